/*
 * Admin roles can be listed or searched with a QueryObject, each also with a first and max
 * overload. They can be counted in total or per search, read by id, saved, updated and deleted.
 */
package appcloud.common.proxy;

import appcloud.common.model.AdminRole;
import appcloud.common.util.query.QueryObject;

import java.util.List;

public interface AdminRoleProxy {

    public List<? extends AdminRole> findAll() throws Exception;

    public List<? extends AdminRole> findAll(Integer first, Integer max) throws Exception;

    public List<? extends AdminRole> searchAll(QueryObject<AdminRole> qo) throws Exception;

    public List<? extends AdminRole> searchAll(QueryObject<AdminRole> qo, Integer first, Integer max) throws Exception;

    public long countAll() throws Exception;

    /**
     * Takes the same QueryObject type as searchAll, giving the count for that filter.
     */
    public long countSearch(QueryObject<AdminRole> qo) throws Exception;

    public AdminRole getById(Integer id) throws Exception;

    public void save(AdminRole role) throws Exception;

    public void update(AdminRole role) throws Exception;

    public void deleteById(Integer id) throws Exception;

}
