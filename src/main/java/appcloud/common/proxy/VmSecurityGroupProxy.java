/*
 * Declares storage operations for VmSecurityGroup records: full, paged and QueryObject-filtered
 * listing, matching counts, lookup by UUID or integer id, save, update and delete by id. Every
 * method that returns groups takes a boolean fetchAll flag, while the count methods do not.
 */
package appcloud.common.proxy;

import appcloud.common.model.VmSecurityGroup;
import appcloud.common.util.query.QueryObject;

import java.util.List;

/**
 * security group table proxy
 */
public interface VmSecurityGroupProxy {

    public List<? extends VmSecurityGroup> findAll(boolean fetchAll) throws Exception;

    public List<? extends VmSecurityGroup> findAll(boolean fetchAll, Integer pageNo, Integer pageSize) throws Exception;

    public long countAll() throws Exception;

    public List<? extends VmSecurityGroup> searchAll(QueryObject<VmSecurityGroup> queryObject, boolean fetchAll) throws Exception;

    public List<? extends VmSecurityGroup> searchAll(QueryObject<VmSecurityGroup> queryObject, boolean fetchAll, Integer pageNo, Integer pageSize) throws Exception;


    /**
     * Takes the same QueryObject as searchAll but no paging arguments, so one count covers every
     * page of a search.
     */
    public long countSearch(QueryObject<VmSecurityGroup> queryObject) throws Exception;

    public VmSecurityGroup getByUuid(String uuid, boolean fetchAll) throws Exception;
    public VmSecurityGroup getById(Integer id, boolean fetchAll) throws Exception;


    public void save(VmSecurityGroup vmSecurityGroup) throws Exception;

    public void update(VmSecurityGroup vmSecurityGroup) throws Exception;

    public void deleteById(Integer id) throws Exception;

}
