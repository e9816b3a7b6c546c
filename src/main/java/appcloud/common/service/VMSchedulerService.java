package appcloud.common.service;

import appcloud.common.errorcode.VMSEC;
import appcloud.common.exception.IllegalRpcArgumentException;
import appcloud.common.model.Host;
import appcloud.common.model.RpcExtra;
import appcloud.common.model.VmInstance;
import appcloud.common.model.VmInstanceMetadata;
import appcloud.common.model.VmSecurityGroup;
import appcloud.common.model.VmSecurityGroupRule;
import appcloud.common.model.VmVirtualInterface;
import appcloud.common.model.VmVolume;
import appcloud.rpc.ampq.annotation.RPCTimeout;
import appcloud.rpc.tools.RpcException;

import java.util.List;

public interface VMSchedulerService {

    // RPC	
    // vm instance
    public List<Host> selectHost(String vmId,Integer cpuNum,Integer memNum, Integer diskGb,RpcExtra extra)throws RpcException;

    /**
     * Takes a single host id but returns List<Host>, the same type as selectHost, so the results
     * of both calls can go through the same caller code.
     */
    public List<Host> selectSpecificHost(String hostid, RpcExtra extra) throws RpcException;
    /**
     * init a vm and system volume
     * @param hostId ,host id
     * @param vmInstanceMetadataList ,vm basic message  and os user password etc.
     * @param vmVolumeList ,system volume and history system volume
     * @param SGroup ,security group
     * @param vmVlanList ,vlan tag
     * @throws IllegalRpcArgumentException
     * @throws RpcException
     */
      
    @RPCTimeout(timeout = 20)
    public void createVM(String hostId,
                         String hypervisor,
                         List<VmInstanceMetadata> vmInstanceMetadataList,
                         List<VmVolume> vmVolumeList,
                         VmSecurityGroup SGroup,
                         List<VmVirtualInterface> vmVlanList,
                         RpcExtra extra)throws IllegalRpcArgumentException,RpcException;
    
    /**
     * start a vm
     * @param vm
     * @throws IllegalRpcArgumentException
     * @throws RpcException
     */
    public void startVM(VmInstance vm,RpcExtra extra)throws IllegalRpcArgumentException,RpcException;
    
    /**
     * destroy a vm 
     * @param uuid ,vm uuid
     * @throws IllegalRpcArgumentException
     * @throws RpcException
     */
    public void deleteVM(String uuid,RpcExtra extra)throws IllegalRpcArgumentException,RpcException;
    
    public void stopVM(String uuid,RpcExtra extra)throws IllegalRpcArgumentException,RpcException;
    
    /**
     * Kept as a separate call from stopVM with the same arguments, so the caller chooses the kind
     * of stop by which method it calls rather than by a flag.
     */
    public void forceStopVM(String uuid,RpcExtra extra)throws IllegalRpcArgumentException,RpcException;
    
    public void rebootVM(String uuid,RpcExtra extra)throws IllegalRpcArgumentException,RpcException;
    
    public void suspendVM(String uuid,RpcExtra extra)throws IllegalRpcArgumentException,RpcException;
    
    /**
     * Counterpart of suspendVM; it takes the same uuid and declares the same exceptions.
     */
    public void resumeVM(String uuid,RpcExtra extra)throws IllegalRpcArgumentException,RpcException;

    /**
     * resize a vm instance
     * @param uuid
     * @param instanceTypeId
     * @param vmInstanceMetadataList ,must have same uuid
     * @throws IllegalRpcArgumentException
     * @throws RpcException
     */
     
    @RPCTimeout(timeout = 20)
    public void resizeVM(String uuid,
    		             String instanceTypeId,
    		             List<VmInstanceMetadata> vmInstanceMetadataList,
    		             RpcExtra extra)throws IllegalRpcArgumentException,RpcException;	
    /**
     * get vm state by uuid
     * @param uuid ,vm uuid
     * @return VmInstance.VmStatusEnum
     * @throws IllegalRpcArgumentException
     * @throws RpcException
     */
    public VmInstance.VmStatusEnum getVMState(String uuid,RpcExtra extra)throws IllegalRpcArgumentException,RpcException;
    
    /**
     * attach a volume
     * @param hostId ,host id
     * @param vmVolume
     * @throws IllegalRpcArgumentException
     * @throws RpcException
     */
    public void attachVolume(String hostId,VmVolume vmVolume,RpcExtra extra) throws IllegalRpcArgumentException,RpcException;
    
    /**
     * detach a volume
     * @param hostId ,host id
     * @param vmVolume
     * @throws IllegalRpcArgumentException
     * @throws RpcException
     */
    public void detachVolume(String hostId,VmVolume vmVolume,RpcExtra extra) throws IllegalRpcArgumentException,RpcException;
       
    
    /**
     * define security group
     * @param SGroup ,security group not default
     * @param SGroupRuleList ,rules
     * @throws IllegalRpcArgumentException
     * @throws RpcException
     */
    @RPCTimeout(timeout = 80)
    public void defineSecurityGroup(VmSecurityGroup SGroup, List<VmSecurityGroupRule> SGroupRuleList,RpcExtra extra)throws IllegalRpcArgumentException,RpcException;
    
    /**
     * attach one security group to vm
     * @param hostId
     * @param SGroup ,default group to be added if it's a group name
     * @throws IllegalRpcArgumentException
     * @throws RpcException
     */
    @RPCTimeout(timeout = 20)
    public void attachSecurityGroup(String hostId, VmSecurityGroup SGroup, RpcExtra extra)throws IllegalRpcArgumentException,RpcException;

    /**
     * delete security group
     * @param SGroup
     * @throws RpcException
     */
    public VMSEC delSecurityGroup(VmSecurityGroup SGroup, RpcExtra extra)throws RpcException;
    
    /**
     * instance offline migrate.
     * @param vmId
     * @param hostId
     * @param extra
     * @throws RpcException
     */
    
    @RPCTimeout(timeout = 30)
    public void offlineMigrate(String vmId, String hostId, RpcExtra extra)throws RpcException;
    
    /**
     * instance online migrate.
     * @param vmId
     * @param hostId
     * @param extra
     * @throws RpcException
     */
    
    @RPCTimeout(timeout = 300)
    public void onlineMigrate(String vmId, String hostId, RpcExtra extra)throws RpcException;
    
    /**
     * is alive
     * @throws Exception
     */
    
    @RPCTimeout(timeout = 5)
    public String KeepAlive()throws Exception;
    
}
