/*
 * Declares storage operations for VmZone records: full or paged listing, a total count, save,
 * update, delete by integer id, and single-record lookups by id, name, region id or zone id.
 */
package appcloud.common.proxy;

import appcloud.common.model.VmZone;

import java.util.List;

/**
 * table proxy
 */
public interface VmZoneProxy {

    public List<? extends VmZone> findAll() throws Exception;

    public List<? extends VmZone> findAll(Integer pageNo, Integer pageSize) throws Exception;

    public long countAll() throws Exception;

    public VmZone getById(Integer id) throws Exception;

    public VmZone getByName(String nameEn) throws Exception;

    public VmZone getByRegionId(String regionId) throws Exception;

    public VmZone getByZoneId(String zoneId) throws Exception;

    public void save(VmZone vmZone) throws Exception;

    public void update(VmZone vmZone) throws Exception;

    public void deleteById(Integer id) throws Exception;

}
