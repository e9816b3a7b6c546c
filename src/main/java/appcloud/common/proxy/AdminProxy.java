/*
 * Declares access to admin accounts, where every finder takes three flags choosing whether roles,
 * privileges and resources are loaded with each Admin. Lookups go by id, by username, or through a
 * QueryObject search with a matching countSearch. The list and search methods each have an
 * overload that adds first and max.
 */
package appcloud.common.proxy;

import appcloud.common.model.Admin;
import appcloud.common.util.query.QueryObject;

import java.util.List;

public interface AdminProxy {

    /**
     * The three flags keep the same order on every finder: roles, then privileges, then resources.
     */
    public List<? extends Admin> findAll(boolean loadRoles, boolean loadPrivileges, boolean loadResources) throws Exception;

    public List<? extends Admin> findAll(boolean loadRoles, boolean loadPrivileges, boolean loadResources, Integer first, Integer max) throws Exception;

    public List<? extends Admin> searchAll(QueryObject<Admin> qo, boolean loadRoles, boolean loadPrivileges, boolean loadResources) throws Exception;

    public List<? extends Admin> searchAll(QueryObject<Admin> qo, boolean loadRoles, boolean loadPrivileges, boolean loadResources, Integer first, Integer max) throws Exception;

    public long countAll() throws Exception;

    public long countSearch(QueryObject<Admin> qo) throws Exception;

    public Admin getById(Integer id, boolean loadRoles, boolean loadPrivileges, boolean loadResources) throws Exception;

    public Admin getByUsername(String username, boolean loadRoles, boolean loadPrivileges, boolean loadResources) throws Exception;

    public void save(Admin admin) throws Exception;

    public void update(Admin admin) throws Exception;

    public void deleteById(Integer id) throws Exception;

}
