/*
 * Declares storage operations for VmVlan records: full or paged listing, a total count, and
 * lookup, save, update and delete keyed by integer id.
 */
package appcloud.common.proxy;

import appcloud.common.model.VmVlan;

import java.util.List;

/**
 * table proxy
 */
public interface VmVlanProxy {

    public List<? extends VmVlan> findAll() throws Exception;

    public List<? extends VmVlan> findAll(Integer pageNo, Integer pageSize) throws Exception;

    public long countAll() throws Exception;

    public VmVlan getById(Integer id) throws Exception;

    public void save(VmVlan vmVlan) throws Exception;

    public void update(VmVlan vmVlan) throws Exception;

    public void deleteById(Integer id) throws Exception;
}
