/*
 * Admin URL entries can be listed or searched with a QueryObject, each also with first and max.
 * They can be counted, read by id, saved, updated and deleted.
 */
package appcloud.common.proxy;

import appcloud.common.model.AdminURL;
import appcloud.common.util.query.QueryObject;

import java.util.List;

public interface AdminURLProxy {

    public List<? extends AdminURL> findAll() throws Exception;

    public List<? extends AdminURL> findAll(Integer first, Integer max) throws Exception;

    public List<? extends AdminURL> searchAll(QueryObject<AdminURL> qo) throws Exception;

    public List<? extends AdminURL> searchAll(QueryObject<AdminURL> qo, Integer first, Integer max) throws Exception;

    public long countAll() throws Exception;

    public AdminURL getById(Integer id) throws Exception;

    /**
     * Returns a list, so one resource id may match several URLs.
     */
    public List<? extends AdminURL> getByResourceId(Integer resourceId) throws Exception;

    public void save(AdminURL url) throws Exception;

    public void update(AdminURL url) throws Exception;

    public void deleteById(Integer id) throws Exception;

}
