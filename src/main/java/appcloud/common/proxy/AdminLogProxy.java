/*
 * Admin log entries can be listed in full or with first and max, counted, saved, and deleted by
 * id; every method throws a checked Exception.
 */
package appcloud.common.proxy;

import appcloud.common.model.AdminLog;

import java.util.List;

public interface AdminLogProxy {
	
	public List<? extends AdminLog> findAll() throws Exception;
	
	public List<? extends AdminLog> findAll(Integer first, Integer max)
            throws Exception;
	
	public long countAll() throws Exception;
	
	public void save(AdminLog adminLog) throws Exception;
	
	public void deleteById(Integer id) throws Exception;

}
