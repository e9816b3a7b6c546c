/*
 * Declares storage operations for VmSnapshot records: full, paged and QueryObject-filtered
 * listing, matching counts, lookup by integer id, name or UUID, save, update and delete by id.
 * Each lookup and listing method takes a boolean fetchAll flag; the two count methods take none.
 */
package appcloud.common.proxy;

import appcloud.common.model.VmSnapshot;
import appcloud.common.util.query.QueryObject;

import java.util.List;

/**
 * table proxy
 */
public interface VmSnapshotProxy {

    public List<? extends VmSnapshot> findAll(boolean fetchAll) throws Exception;

    public List<? extends VmSnapshot> findAll(boolean fetchAll, Integer pageNo, Integer pageSize) throws Exception;

    public long countAll() throws Exception;

    public List<? extends VmSnapshot> searchAll(QueryObject<VmSnapshot> queryObject, boolean fetchAll) throws Exception;

    public List<? extends VmSnapshot> searchAll(QueryObject<VmSnapshot> queryObject, boolean fetchAll, Integer pageNo, Integer pageSize) throws Exception;

    public long countSearch(QueryObject<VmSnapshot> queryObject) throws Exception;


    public VmSnapshot getById(Integer id, boolean fetchAll) throws Exception;

    /**
     * Returns one snapshot, not a list, for a given name.
     */
    public VmSnapshot getByName(String name, boolean fetchAll) throws Exception;

    public void save(VmSnapshot vmSnapshot) throws Exception;

    public void update(VmSnapshot vmSnapshot) throws Exception;

    public void deleteById(Integer id) throws Exception;

	public VmSnapshot getByUuid(String uuid, boolean fetchAll) throws Exception;

}
