/*
 * Admin resources can be listed or searched with a QueryObject, each also with first and max. They
 * can be counted, read by id, saved, updated and deleted by id.
 */
package appcloud.common.proxy;

import appcloud.common.model.AdminResource;
import appcloud.common.util.query.QueryObject;

import java.util.List;

public interface AdminResourceProxy {

    public List<? extends AdminResource> findAll() throws Exception;

    public List<? extends AdminResource> findAll(Integer first, Integer max) throws Exception;

    public List<? extends AdminResource> searchAll(QueryObject<AdminResource> qo) throws Exception;

    public List<? extends AdminResource> searchAll(QueryObject<AdminResource> qo, Integer first, Integer max) throws Exception;

    /**
     * No countSearch is declared, so only the unfiltered total can be counted.
     */
    public long countAll() throws Exception;

    public AdminResource getById(Integer id) throws Exception;

    public void save(AdminResource resource) throws Exception;

    public void update(AdminResource resource) throws Exception;

    public void deleteById(Integer id) throws Exception;

}
