package appcloud.common.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

@JsonIdentityInfo(generator=ObjectIdGenerators.IntSequenceGenerator.class,property="@jid")
public class Instance {
    private Integer id;         // PrimaryKey
    private String uuid;
    private InstanceTypeEnum type;
    private String appUuid;     // InParams
    private String hostUuid;    // ResultParams
    private String serviceIP;
    /**
     * Kept as a String, so no numeric range is checked here.
     */
    private String servicePort;
    private InstanceStatusEnum status;
    private String extend;
    
    // caculation property
    private J2EEApp j2eeApp;    // ResultParams.app ==> apps.uuid ==> Instance
    private VMApp vmApp;
    private Host host;          // ResultParams.host ==> hosts.uuid ==> Instance
    private Load load;
    
    
    /*
     * NOTICE: for java POJO deserialization !!!
     */
    public Instance() {
    }
    
    /**
     * @param id
     * @param uuid
     * @param type
     * @param appUuid
     * @param hostUuid
     * @param serviceIP
     * @param servicePort
     * @param status
     * @param extend
     */
    public Instance(Integer id, String uuid, InstanceTypeEnum type,
            String appUuid, String hostUuid, String serviceIP,
            String servicePort, InstanceStatusEnum status, String extend) {
        // Leaves j2eeApp, vmApp, host and load null.
        super();
        this.id = id;
        this.uuid = uuid;
        this.type = type;
        this.appUuid = appUuid;
        this.hostUuid = hostUuid;
        this.serviceIP = serviceIP;
        this.servicePort = servicePort;
        this.status = status;
        this.extend = extend;
    }
    
    /**
     * Copies only the nine stored fields; j2eeApp, vmApp, host and load stay null in the copy.
     * String and enum fields are immutable, so sharing them is enough.
     */
    public Instance shallowCopy() {
        Instance instance = new Instance();
        instance.id           = id;
        instance.uuid         = uuid;
        instance.type         = type;
        instance.appUuid      = appUuid;
        instance.hostUuid     = hostUuid;
        instance.serviceIP    = serviceIP;
        instance.servicePort  = servicePort;
        instance.status       = status;
        instance.extend       = extend;
        return instance;
    }

    public enum InstanceTypeEnum
    {
        J2EE, VM;
        
        /**
         * toString gives lower-case "j2ee" or "vm", while name() and valueOf() still use "J2EE"
         * and "VM". Parse with valueOf on the name, not on the printed text.
         */
        @Override
        public String toString(){
        
            switch(this){
                case J2EE:
                    return "j2ee";
                case VM:
                    return "vm";
                default:
                    // Unreachable for current constants; a constant added without a case prints
                    // its name.
                    return super.toString();
            }   
        }
    }
    public enum InstanceStatusEnum
    {
        HIGH_LOAD,
        NORMAL_LOAD,
        LOW_LOAD,
        CRASH;
        
        /**
         * Returns Chinese display labels. valueOf() accepts only the constant names, so parsing a
         * label throws IllegalArgumentException.
         */
        @Override
        public String toString(){
        
            switch(this){
                case HIGH_LOAD:
                    return "高负载";
                case NORMAL_LOAD:
                    return "负载正常";
                case LOW_LOAD:
                    return "低负载";
                case CRASH:
                    return "异常宕掉";
                default:
                    return super.toString();
            }   
        }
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
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @return the type
     */
    public InstanceTypeEnum getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(InstanceTypeEnum type) {
        this.type = type;
    }

    /**
     * @return the appUuid
     */
    public String getAppUuid() {
        return appUuid;
    }

    /**
     * @param appUuid the appUuid to set
     */
    public void setAppUuid(String appUuid) {
        this.appUuid = appUuid;
    }

    /**
     * @return the hostUuid
     */
    public String getHostUuid() {
        return hostUuid;
    }

    /**
     * @param hostUuid the hostUuid to set
     */
    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    /**
     * @return the host
     */
    public Host getHost() {
        return host;
    }

    /**
     * @param host the host to set
     */
    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * @return the serviceIP
     */
    public String getServiceIP() {
        return serviceIP;
    }

    /**
     * @param serviceIP the serviceIP to set
     */
    public void setServiceIP(String serviceIP) {
        this.serviceIP = serviceIP;
    }

    /**
     * @return the servicePort
     */
    public String getServicePort() {
        return servicePort;
    }

    /**
     * @param servicePort the servicePort to set
     */
    public void setServicePort(String servicePort) {
        this.servicePort = servicePort;
    }

    /**
     * @return the status
     */
    public InstanceStatusEnum getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(InstanceStatusEnum status) {
        this.status = status;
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
     * @return the load
     */
    public Load getLoad() {
        return load;
    }

    /**
     * @param load the load to set
     */
    public void setLoad(Load load) {
        this.load = load;
    }

    /**
     * @return the j2eeApp
     */
    public J2EEApp getJ2eeApp() {
        return j2eeApp;
    }

    /**
     * @param j2eeApp the j2eeApp to set
     */
    public void setJ2eeApp(J2EEApp j2eeApp) {
        this.j2eeApp = j2eeApp;
    }

    /**
     * @return the vmApp
     */
    public VMApp getVmApp() {
        return vmApp;
    }

    /**
     * @param vmApp the vmApp to set
     */
    public void setVmApp(VMApp vmApp) {
        this.vmApp = vmApp;
    }

    
    @Override
    public String toString() {
        // Includes nested j2eeApp, vmApp, host and load through their toString; null ones print as
        // "null".
        return "Instance [id=" + id + ", uuid=" + uuid + ", type=" + type + ", appUuid=" + appUuid
                + ", hostUuid=" + hostUuid + ", serviceIP=" + serviceIP + ", servicePort="
                + servicePort + ", status=" + status + ", extend=" + extend + ", j2eeApp="
                + j2eeApp + ", vmApp=" + vmApp + ", host=" + host + ", load=" + load + "]";
    }

}
