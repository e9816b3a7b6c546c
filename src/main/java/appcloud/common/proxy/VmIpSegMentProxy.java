/*
 * Declares storage operations for VmIpSegMent records: full or paged listing, lookup and deletion
 * by integer id, and saving.
 */
package appcloud.common.proxy;

import appcloud.common.model.VmIpSegMent;

import java.util.List;

/**
 * table proxy
 */
public interface VmIpSegMentProxy {
    public List<VmIpSegMent> findAll() throws Exception;

    public List<VmIpSegMent> findAll(Integer pageNo, Integer pageSize) throws Exception;

    public VmIpSegMent getById(Integer id) throws Exception;

    public void save(VmIpSegMent vmIpSegMent) throws Exception;

    public void deleteById(Integer id) throws Exception;

}
