/*
 * Declares access to admin privileges: plain listing, QueryObject searches with a matching
 * countSearch, lookup by id or by role id, and save, update and delete. Each listing and search
 * method has a second overload that adds first and max.
 */
package appcloud.common.proxy;

import appcloud.common.model.AdminPrivilege;
import appcloud.common.util.query.QueryObject;

import java.util.List;

public interface AdminPrivilegeProxy {

    public List<? extends AdminPrivilege> findAll() throws Exception;

    public List<? extends AdminPrivilege> findAll(Integer first, Integer max) throws Exception;

    public List<? extends AdminPrivilege> searchAll(QueryObject<AdminPrivilege> qo) throws Exception;

    public List<? extends AdminPrivilege> searchAll(QueryObject<AdminPrivilege> qo, Integer first, Integer max) throws Exception;

    public long countAll() throws Exception;

    public long countSearch(QueryObject<AdminPrivilege> qo) throws Exception;

    public AdminPrivilege getById(Integer id) throws Exception;

    public List<? extends AdminPrivilege> getByRoleId(Integer roleId) throws Exception;

    public void save(AdminPrivilege privilege) throws Exception;

    public void update(AdminPrivilege privilege) throws Exception;

    public void deleteById(Integer id) throws Exception;
    
}
