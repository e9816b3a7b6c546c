/*
 * Declares the scheduler's remote calls for J2EE apps and instances, virtual machines, volumes,
 * snapshots, backups, zones, aggregates, flavors, security groups, IP segments, bandwidth and
 * images. Two styles sit side by side: the J2EE calls and the short VM calls return an RSEC code,
 * while the other VM and storage calls take an RpcExtra last and return a String, Integer, flag or
 * nothing. Many calls override the timeout through RPCTimeout, from 5 for KeepAlive up to 6000 for
 * the image calls; the rest have no override.
 */
package appcloud.common.service;

import appcloud.common.errorcode.RSEC;
import appcloud.common.model.FlowType;
import appcloud.common.model.J2EEApp;
import appcloud.common.model.NetSegment;
import appcloud.common.model.RpcExtra;
import appcloud.common.model.VmImage;
import appcloud.common.model.VmInstance;
import appcloud.common.model.VmIpSegMent;
import appcloud.rpc.ampq.annotation.RPCTimeout;
import appcloud.rpc.tools.RpcException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ResourceSchedulerService {
    /**
     * j2ee application create
     * @param j2EEApp
     * @return
     * @throws RpcException
     */
    public RSEC createJ2EEApp(J2EEApp j2EEApp, int op, int type) throws RpcException;
    /**
     * j2ee application stop
     * @param appId
     * @return
     * @throws RpcException
     */
    public RSEC stopJ2EEApp(String appId, int op) throws RpcException;

    /**
     * Takes a j2eeType string in addition to appId and op, which the create and stop calls do not.
     */
    public RSEC deleteJ2EEApp(String appId, int op, String j2eeType) throws RpcException;

	/**
	 * 删除实例
	 * @param instanceId 实例ID
	 * @return
	 * @throws RpcException
	 */
	public RSEC deleteJ2EEInstance(String instanceId) throws RpcException;
    /**
     * 增加j2ee实例部署份数
     * @param instanceId 实例ID
     * @param copy 增加份数
     * @return 返回码
     * @throws RpcException
     */
    public RSEC increaseInstanceCopy(String instanceId, int copy) throws RpcException;

    /**
     * 创建云主机实例
     * @param vmId               虚拟机全网唯一id标识
     * @param vmName             虚拟机在分域中的名称
     * @param imageId            虚拟机镜像id或者loginImage
     * @param vcpu               虚拟机vCpu数
     * @param ram		    虚拟机内存
     * @param disk               虚拟机硬盘大小
     * @param network            虚拟机连接的网络id或者networkSet
     * @param availabilityZoneId 虚拟机所在availabilityZone的id
     * @param keypair            虚拟机使用的keypair
     * @param connectImageId     虚拟机连接的不同物理机上基础镜像返回的对应虚拟机id列表
     */
    @RPCTimeout(timeout = 60)
    public String createVM(final String vmId, final String vmName, final String imageId, final Integer vcpu,
            final Integer ram, final Integer disk, final List<Integer> network, final String availabilityZoneId, final String keypair,
            final Map<String, String> connectImageId,final RpcExtra rpcExtra) throws RpcException;

    /**
     * Mirrors the first createVM and also returns a String, but takes network as a single String
     * instead of a list of Integer ids, and has no keypair.
     */
    @RPCTimeout(timeout = 60)
    public String recoveryVM(final String vmId, final String vmName, final String imageId, final Integer vcpu, final Integer ram,
            final Integer disk, final String network, final String availabilityZoneId, final Map<String, String> connectImageId,
            final RpcExtra rpcExtra) throws RpcException;
    
    /**
     * onlineMigrateVM and migrateVM have the same signature, a VM id and a target host string, and
     * neither has a timeout override.
     */
    public void onlineMigrateVM(final String vmId, final String host,final RpcExtra rpcExtra) throws RpcException;

    public void migrateVM(final String vmId, final String host,final RpcExtra rpcExtra) throws RpcException;
    /**
     * 启动云主机实例
     * @param vmId 虚拟机id
     */
    public void startVM(final String vmId,final RpcExtra rpcExtra) throws RpcException;
    /**
     * 停止云主机实例
     * @param vmId 虚拟机id
     */
    public void stopVM(final String vmId,final RpcExtra rpcExtra) throws RpcException;
    /**
     * 强制停止云主机实例
     * @param vmId 虚拟机id
     */
    public void forceStopVM(final String vmId,final RpcExtra rpcExtra) throws RpcException;

    /**
     * 恢复云主机实例
     * @param vmId 虚拟机id
     */
    public void resumeVM(final String vmId,final RpcExtra rpcExtra) throws RpcException;

    /**
     * 重启云主机实例
     * @param vmId 虚拟机id
     */
    public void rebootVM(final String vmId,final RpcExtra rpcExtra) throws RpcException;

    /**
     * 重建云主机实例
     * @param vmId 虚拟机id
     */
    @RPCTimeout(timeout = 60)
    public void rebuildVM(final String vmId, final Integer vcpu,final Integer ram,final Integer disk, final RpcExtra rpcExtra) throws RpcException;

    /**
     * 挂起云主机实例
     * @param vmId 虚拟机id
     */
    public void suspendVM(final String vmId,final RpcExtra rpcExtra) throws RpcException;

    /**
     * 强制删除云主机实例
     * @param vmId 虚拟机id
     */
    @RPCTimeout(timeout = 60)
    public void forceDeleteVM(final String vmId,final RpcExtra rpcExtra) throws RpcException;
    /**
     * Takes the same arguments and uses the same timeout value as forceDeleteVM above it.
     */
    @RPCTimeout(timeout = 60)
    public void terminateVM(final String vmId,final RpcExtra rpcExtra) throws RpcException;
    /**
     * 创建VM
     * @param vmname
     * @param type
     * @param imgname
     * @param datadisksize
     * @return
     * @throws RpcException
     */
    public RSEC createVM(String vmname, Integer type, String imgname, String datadisksize) throws RpcException;
    /**
     * 删除VM
     * @param vmId vmId
     * @return
     */
    public RSEC deleteVM(String vmId) throws RpcException;


    /**
     * 下单实例处理
     * @param vmId
     * @param orderNum
     * @return
     * @throws RpcException
     */
    public RSEC dealVM(String vmId, String orderNum,Integer vmcopy) throws RpcException;

    /**
     * Returns the state as the VmStatusEnum nested in VmInstance, not as an RSEC code.
     */
    public VmInstance.VmStatusEnum getVMState(String vmid, RpcExtra rpcExtra) throws RpcException;


    /**
     * Takes a size, a storage id, an integer list v, name and description, a volume type, restore,
     * snapshotId and metadata as any Map, and returns a String.
     */
    @RPCTimeout(timeout = 60)
    public String createVolume(final Integer size,final Integer storageId,final List<Integer> v, final String name, final String description,
            final String volumeType, final Integer restore, final String snapshotId, final Map<String, String> metadata,
            final RpcExtra rpcExtra) throws RpcException;
    /**
     * Takes a source storage id, a cinder volume string, a tenant id and a display name, and
     * returns a String; its parameter names use underscores, as in the snapshot and backup calls.
     */
    @RPCTimeout(timeout = 60)
    public String createVolumeImageBack(final Integer sourceSrorageId,final String cinder_volume,final String tenant_id,final String display_name,final RpcExtra rpcId) throws RpcException;
    @RPCTimeout(timeout = 60)
    public String revertVolume(final String volumeId, final String snapshotId,final RpcExtra rpcExtra) throws RpcException;
    /**
     * attachVolume returns a String, while detachVolume, which has the same arguments and timeout
     * value, returns nothing.
     */
    @RPCTimeout(timeout = 60)
    public String attachVolume(final String volumeId, final String vmid,final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 60)
    public void detachVolume(final String volumeId, final String vmid,final RpcExtra rpcExtra) throws RpcException;
    /**
     * Metadata must be a HashMap here because the parameter uses that concrete type, while
     * createVolume accepts any Map.
     */
    public void updateVolume(final String volumeId, final String displayName, final String displayDescription, final HashMap<String, String> metadata,final RpcExtra rpcExtra) throws RpcException;
    /**
     * deleteVolume and forceDeleteVolume share one signature and, unlike attach and detach, have
     * no timeout override.
     */
    public void deleteVolume(final String volumeId,final RpcExtra rpcExtra) throws RpcException;
    public void forceDeleteVolume(final String volumeId,final RpcExtra rpcExtra) throws RpcException;
    /**
     * Snapshot and backup creation both use timeout 90 and take a volume id, name, description and
     * a Boolean force; deleting either uses the default timeout, while reverting uses 60.
     */
    @RPCTimeout(timeout = 90)
    public String createSnapshot(final String cinder_volumeid, final String name, final String description, final Boolean force, final RpcExtra rpcExtra) throws RpcException;
    public void deleteSnapshot(final String cinder_snapshotid,final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 60)
    public void revertSnapshot(final String cinder_snapshotid,final RpcExtra rpcExtra) throws RpcException;
    /**
     * updateSnapshot also takes an Integer status, which updateBackUp does not.
     */
    public void updateSnapshot(final String cinder_snapshotid, final String display_name, final String display_description, final Integer status,final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 90)
    public String createBackUp(final String cinder_volumeid, final String name, final String description, final Boolean force,final RpcExtra rpcExtra) throws RpcException;
    public void deleteBackUp(final String backupid,final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 60)
    public void revertBackUp(final String cinder_backupid,final RpcExtra rpcExtra) throws RpcException;
    public void updateBackUp(final String volume_backupid, final String display_name, final String display_description,final RpcExtra rpcExtra) throws RpcException;
    
    /**
     * The zone calls work with Integer storage ids: createVmZone returns one, updateVmZone takes
     * the old id and a new storage name and returns an Integer, and deleteVmZone takes the id.
     */
    public Integer createVmZone(final String storageName, final RpcExtra rpcExtra) throws RpcException;

    public Integer updateVmZone(final Integer oldStorageId, final String storageName, final RpcExtra rpcExtra) throws RpcException;

    public void deleteVmZone(final Integer storageId, final RpcExtra rpcExtra) throws RpcException;

    /**
     * createAggregate takes Integer metadata and returns an Integer; the calls that add and remove
     * hosts name the aggregate by String and the host by Integer id.
     */
    public Integer createAggregate(final String name, final Integer metadata, final RpcExtra rpcExtra) throws RpcException;

    public Integer addHostToAggregate(final String aggregate, final Integer hostId, final RpcExtra rpcExtra) throws RpcException;

    public Integer removeHostFromAggregate(final String aggregate, final Integer hostId, final RpcExtra rpcExtra) throws RpcException;

    /**
     * Takes vcpu, ram and disk as Integers, the same three sizes that rebuildVM takes, and returns
     * an Integer.
     */
    public Integer createFlavor(final String name,final Integer vcpu,final Integer ram,final Integer disk,final RpcExtra rpcExtra) throws RpcException;

    /**
     * Returns an Integer; deleteSecurityGroup and updateSecurityGroup each take an Integer group
     * id.
     */
    @RPCTimeout(timeout = 90)
    public Integer createSecurityGroup(final String name, final String description, final String tenant_id,final RpcExtra rpcExtra) throws RpcException;

    public Boolean deleteSecurityGroup(final Integer oldSecId,final RpcExtra rpcExtra) throws RpcException;
    
    public void updateSecurityGroup(final Integer secId, final String name, final String desc, final Integer routeId,final RpcExtra rpcExtra)
	            throws RpcException;

    /**
     * A rule is given by secGroupId, a fromPort to toPort range, a protocol string and a cidr
     * string; the Integer it returns has the same type that deleteSecurityGroupRule takes.
     */
    @RPCTimeout(timeout = 60)
    public Integer createSecurityGroupRule(Integer secGroupId, Integer fromPort, Integer toPort, final String protocol, final String cidr,final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 60)
    public void deleteSecurityGroupRule(final Integer secRuleId,final RpcExtra rpcExtra) throws RpcException;

    /**
     * createIpSegment takes both a pool id and a net segment id, while delNetIpSegment takes only
     * the segment id and returns a boolean.
     */
    public void createIpSegment(Integer poolId,Integer netSegId,final VmIpSegMent segment,final RpcExtra rpcExtra) throws RpcException;
    public boolean delNetIpSegment(final Integer segmentId,final RpcExtra rpcExtra) throws RpcException;
    /**
     * Works by VM id with a string map of bandwidth values and an isPublic flag, and returns an
     * int; cancelVmMaxBandwidth instead takes a server id, a NetSegment and a FlowType.
     */
    @RPCTimeout(timeout = 60)
    public int setVmMaxBandwidth(final String vmId, final Map<String,String> maxBandwidthInfo, final boolean isPublic,final RpcExtra rpcExtra) throws RpcException;
    public boolean cancelVmMaxBandwidth(String serverId, NetSegment netSegment, FlowType flowType,RpcExtra rpcExtra) throws RpcException;

    /**
     * The three image calls share the largest timeout value here, 6000.
     */
    @RPCTimeout(timeout = 6000)
    public String authorizeImage(VmImage image,RpcExtra rpcExtra) throws RpcException;
    /**
     * Passes the image fields as separate Strings, including is_public as a String rather than a
     * boolean.
     */
    @RPCTimeout(timeout = 6000)
    public String createImage(Integer storageId, String vmid, String imageinfo, String osType, String osName, String imgFormat,String contaninerFormat,String is_public, String desc, RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 6000)
    public boolean deleteImage(String imageId, String ownerId, RpcExtra rpcExtra) throws RpcException;

    /**
     * updateImage and modVmPasswd omit the public modifier but are public anyway, as every
     * interface method is.
     */
    void updateImage(String imageId, String imageinfo, String ostype, String osname, String imgformat, String imgdesc,
            RpcExtra rpcExtra) throws RpcException;

    /**
     * bootFromISO takes an ISO URL string for the VM, while detachISO takes only the VM id.
     */
    public void bootFromISO(String vmId, String isoUrl,RpcExtra rpcExtra) throws RpcException;

    public void detachISO(String vmId,RpcExtra rpcExtra) throws RpcException;

    /**
     * Both guest changes, host name and password, need the image OS type, use timeout 120 and
     * return a Boolean.
     */
    @RPCTimeout(timeout = 120)
    public Boolean modVmHostName(String vmId, String hostName, VmImage.VmImageOSTypeEnum osType,RpcExtra rpcExtra) throws RpcException;

    @RPCTimeout(timeout = 120)
    Boolean modVmPasswd(String vmId, String user, String password, VmImage.VmImageOSTypeEnum osType, RpcExtra rpcExtra)
            throws RpcException;
    
    /**
     * Uses timeout 5, the same value KeepAlive has in NetworkProviderService.
     */
    @RPCTimeout(timeout = 5)
	public String KeepAlive() throws Exception;

}
