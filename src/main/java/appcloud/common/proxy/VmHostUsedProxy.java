/*
 * Declares storage operations for VmHostUsed records: listing all, reading one by host UUID,
 * saving, updating, and deleting either by host UUID or by integer id.
 */
package appcloud.common.proxy;

import appcloud.common.model.VmHostUsed;

import java.util.List;

/**
 * table proxy
 */
public interface VmHostUsedProxy {

    /**
     * 查找所有
     *
     * @return
     * @throws Exception
     */
    public List<? extends VmHostUsed> findAll() throws Exception;

    public VmHostUsed getByHostUuid(String hostUuid) throws Exception;

    public void save(VmHostUsed vmHostUsed) throws Exception;

    public void update(VmHostUsed vmHostUsed) throws Exception;

    public void deleteByHostUuid(String hostUuid) throws Exception;

    /**
     * Deletion by integer id sits beside deletion by host UUID, so callers can remove a record
     * with either key.
     */
    public void deleteById(Integer vmHostUsedId) throws Exception;

}
