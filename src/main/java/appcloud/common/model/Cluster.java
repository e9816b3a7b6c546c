package appcloud.common.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.sql.Timestamp;
import java.util.List;

@JsonIdentityInfo(generator=ObjectIdGenerators.IntSequenceGenerator.class,property="@jid")
public class Cluster {
    private Integer id;
    private String name;
    /**
     * Kept independently of resrcStrategys; setting one never updates the other.
     */
    private String resrcStrategyUuid;
    private Integer taskStrategyId;
    private String extend;
    private Timestamp createdTime;
    private Timestamp updatedTime;
    private Integer availabilityZoneId;
    /**
     * VLAN ids are only held here; no range is checked.
     */
    private Integer publicVLAN;
    private Integer privateVLAN;
    /**
     * Oversell fields are Integer and may be null; unboxing a null one to int throws
     * NullPointerException.
     */
    private Integer cpuOversell;
    private Integer memoryOversell;
    private Integer diskOversell;
    // cluster store resrcStrategyUuid, but we return the whole resourceStrategy to web
    private List<ResourceStrategy> resrcStrategys;
    private TaskStrategy taskStrategy;
    
    // caculation property
    private List<Host> hosts;
    /**
     * Set separately from hosts. Nothing here keeps it equal to hosts.size(), and either may be
     * null.
     */
    private Integer hostNum;
    /**
     * Filled separately from availabilityZoneId; the two are not checked against each other.
     */
    private VmZone availabilityZone;

    
    /**
     * @param id 集群ID
     * @param name 集群名
     * @param resrcStrategyUuid 对应的资源调度策略组UUID
     * @param taskStrategyId 对应的任务调度策略
     * @param extend 扩展信息
     * @param availabilityZoneId 所在区域ID
     * @param resrcStrategys 文档类数据
     * @param taskStrategy 文档类数据
     */
    public Cluster(Integer id, String name, String resrcStrategyUuid,
            Integer taskStrategyId, String extend, Timestamp createdTime, Timestamp updatedTime,
            Integer availabilityZoneId,
            List<ResourceStrategy> resrcStrategys, TaskStrategy taskStrategy, List<Host> hosts,
            Integer hostNum, VmZone avaZone) {
        // Leaves publicVLAN, privateVLAN and the three oversell fields null.
        super();
        this.id = id;
        this.name = name;
        this.resrcStrategyUuid = resrcStrategyUuid;
        this.taskStrategyId = taskStrategyId;
        this.extend = extend;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.availabilityZoneId=availabilityZoneId;
        
        this.resrcStrategys=resrcStrategys;
        this.taskStrategy=taskStrategy;
        this.hosts = hosts;
        this.hostNum = hostNum;
        this.availabilityZone=avaZone;
    }
    
    /**
     * @param id 集群ID
     * @param name 集群名
     * @param resrcStrategyUuid 对应的资源调度策略组UUID
     * @param taskStrategyId 对应的任务调度策略
     * @param extend 扩展信息
     * @param availabilityZoneId 所在区域ID
     * @param resrcStrategys 文档类数据
     * @param taskStrategy 文档类数据
     */
    public Cluster(Integer id, String name, String resrcStrategyUuid,
            Integer taskStrategyId, String extend, Timestamp createdTime, Timestamp updatedTime,
            Integer availabilityZoneId, 
            List<ResourceStrategy> resrcStrategys, TaskStrategy taskStrategy,
            Integer hostNum, Integer publicVLAN, Integer privateVLAN) {
        // Leaves hosts, availabilityZone and the three oversell fields null, so callers must not
        // expect them from this form.
        super();
        this.id = id;
        this.name = name;
        this.resrcStrategyUuid = resrcStrategyUuid;
        this.taskStrategyId = taskStrategyId;
        this.extend = extend;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.availabilityZoneId=availabilityZoneId;
        this.resrcStrategys=resrcStrategys;
        this.taskStrategy=taskStrategy;
        this.hostNum = hostNum;
        this.publicVLAN=publicVLAN;
        this.privateVLAN=privateVLAN;
    }
    
    /**
     * @param id 集群ID
     * @param name 集群名
     * @param resrcStrategyUuid 对应的资源调度策略组UUID
     * @param taskStrategyId 对应的任务调度策略
     * @param extend 扩展信息
     * @param availabilityZoneId 所在区域ID
     * @param resrcStrategys 文档类数据
     * @param taskStrategy 文档类数据
     */
    public Cluster(Integer id, String name, String resrcStrategyUuid,
            Integer taskStrategyId, String extend, Timestamp createdTime, Timestamp updatedTime,
            Integer availabilityZoneId, 
            Integer publicVLAN, Integer privateVLAN, Integer cpuOversell,
            Integer memoryOversell, Integer diskOversell, 
            String cpuMemoryStrategy, String diskStrategy,
            List<ResourceStrategy> resrcStrategys, TaskStrategy taskStrategy,
            List<Host> hosts, Integer hostNum,
            VmZone availabilityZone) {
        // The only constructor that sets every field.
        super();
        this.id = id;
        this.name = name;
        this.resrcStrategyUuid = resrcStrategyUuid;
        this.taskStrategyId = taskStrategyId;
        this.extend = extend;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.availabilityZoneId=availabilityZoneId;
        this.publicVLAN=publicVLAN;
        this.privateVLAN=privateVLAN;
        this.cpuOversell=cpuOversell;
        this.memoryOversell=memoryOversell;
        this.diskOversell=diskOversell;
        
        this.resrcStrategys=resrcStrategys;
        this.taskStrategy=taskStrategy;
        this.hosts = hosts;
        this.hostNum = hostNum;
        this.availabilityZone=availabilityZone;
    }
    
    /**
     * Needed by Jackson and other bean tools; every field starts null.
     */
    public Cluster() {
    }
    /**
     * @return the availabilityZoneId
     */
    public Integer getAvailabilityZoneId() {
        return availabilityZoneId;
    }

    /**
     * @param availabilityZoneId the availabilityZoneId to set
     */
    public void setAvailabilityZoneId(Integer availabilityZoneId) {
        this.availabilityZoneId = availabilityZoneId;
    }

    /**
     * @return the availabilityZone
     */
    public VmZone getAvailabilityZone() {
        return availabilityZone;
    }

    /**
     * @param availabilityZone the availabilityZone to set
     */
    public void setAvailabilityZone(VmZone availabilityZone) {
        this.availabilityZone = availabilityZone;
    }
    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the resrcStrategyUuid
     */
    public String getResrcStrategyUuid() {
        return resrcStrategyUuid;
    }

    /**
     * @param resrcStrategyUuid the resrcStrategyUuid to set
     */
    public void setResrcStrategyUuid(String resrcStrategyUuid) {
        this.resrcStrategyUuid = resrcStrategyUuid;
    }

    /**
     * @return the resrcStrategys
     */
    public List<ResourceStrategy> getResrcStrategys() {
        // Returns the stored list itself, not a copy, so changes made by the caller show in this
        // Cluster.
        return resrcStrategys;
    }

    /**
     * @param resrcStrategys the resrcStrategys to set
     */
    public void setResrcStrategys(List<ResourceStrategy> resrcStrategys) {
        this.resrcStrategys = resrcStrategys;
    }

    /**
     * @return the taskStrategyId
     */
    public Integer getTaskStrategyId() {
        return taskStrategyId;
    }

    /**
     * @param taskStrategyId the taskStrategyId to set
     */
    public void setTaskStrategyId(Integer taskStrategyId) {
        this.taskStrategyId = taskStrategyId;
    }

    /**
     * @return the taskStrategy
     */
    public TaskStrategy getTaskStrategy() {
        return taskStrategy;
    }

    /**
     * @param taskStrategy the taskStrategy to set
     */
    public void setTaskStrategy(TaskStrategy taskStrategy) {
        this.taskStrategy = taskStrategy;
    }

    /**
     * @return the extend
     */
    public String getExtend() {
        return extend;
    }

    /**
     * @param extend the extend to set
     */
    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * @return the hosts
     */
    public List<Host> getHosts() {
        // Same list object as stored; adding hosts through it does not update hostNum.
        return hosts;
    }

    /**
     * @param hosts the hosts to set
     */
    public void setHosts(List<Host> hosts) {
        this.hosts = hosts;
    }

    /**
     * @return the hostNum
     */
    public Integer getHostNum() {
        return hostNum;
    }

    /**
     * @param hostNum the hostNum to set
     */
    public void setHostNum(Integer hostNum) {
        this.hostNum = hostNum;
    }

    
    /**
     * @return the createdTime
     */
    public Timestamp getCreatedTime() {
        return createdTime;
    }

    /**
     * @param createdTime the createdTime to set
     */
    public void setCreatedTime(Timestamp createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * @return the updatedTime
     */
    public Timestamp getUpdatedTime() {
        return updatedTime;
    }

    /**
     * @param updatedTime the updatedTime to set
     */
    public void setUpdatedTime(Timestamp updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * @return the publicVLAN
     */
    public Integer getPublicVLAN() {
        return publicVLAN;
    }

    /**
     * @param publicVLAN the publicVLAN to set
     */
    public void setPublicVLAN(Integer publicVLAN) {
        this.publicVLAN = publicVLAN;
    }

    /**
     * @return the privateVLAN
     */
    public Integer getPrivateVLAN() {
        return privateVLAN;
    }

    /**
     * @param privateVLAN the privateVLAN to set
     */
    public void setPrivateVLAN(Integer privateVLAN) {
        this.privateVLAN = privateVLAN;
    }

    /**
     * @return the cpuOversell
     */
    public Integer getCpuOversell() {
        return cpuOversell;
    }

    /**
     * @param cpuOversell the cpuOversell to set
     */
    public void setCpuOversell(Integer cpuOversell) {
        this.cpuOversell = cpuOversell;
    }

    /**
     * @return the memoryOversell
     */
    public Integer getMemoryOversell() {
        return memoryOversell;
    }

    /**
     * @param memoryOversell the memoryOversell to set
     */
    public void setMemoryOversell(Integer memoryOversell) {
        this.memoryOversell = memoryOversell;
    }

    /**
     * @return the diskOversell
     */
    public Integer getDiskOversell() {
        return diskOversell;
    }

    /**
     * @param diskOversell the diskOversell to set
     */
    public void setDiskOversell(Integer diskOversell) {
        this.diskOversell = diskOversell;
    }

    @Override
    public String toString() {
        // Prints nested strategies, hosts and zone through their own toString, so output grows
        // with host count. Null fields print as "null".
        return "Cluster [id=" + id + ", name=" + name + ", resrcStrategyId=" + resrcStrategyUuid
                + ", resrcStrategyUuid=" + taskStrategyId + ", extend=" + extend + ", createdTime="
                + createdTime + ", updatedTime=" + updatedTime + ", availabilityZoneId="
                + availabilityZoneId + ", publicVLAN=" + publicVLAN + ", privateVLAN=" + privateVLAN
                + ", cpuOversell=" + cpuOversell + ", memoryOversell=" + memoryOversell
                + ", diskOversell=" + diskOversell + ", resrcStrategy=" + resrcStrategys 
                + ", taskStrategys=" + taskStrategy + ", hosts=" + hosts + ", hostNum=" + hostNum
                + ", availabilityZone=" + availabilityZone + "]";
    }

    
}
