/*
 * Declares storage operations for VmUsedIp records, scoped by cluster id: listing a cluster's
 * records, saving one, deleting one by cluster id and IP string, and counting a cluster's records.
 */
package appcloud.common.proxy;

import appcloud.common.model.VmUsedIp;

import java.util.List;

/**
 * table proxy
 * VM的IP
 */
public interface VmUsedIpProxy {


    /**
     * 查找所有
     *
     * @return
     * @throws Exception
     */
    public List<VmUsedIp> findAll(Integer vmClusterId) throws Exception;

    public void save(VmUsedIp vmUsedIp) throws Exception;

    public void deleteIp(Integer clusterId, String ip) throws Exception;
    
    public Long countUsedIp(Integer clusterId)	throws Exception;

}
