/*
 * Alert settings are read all at once or by id, then saved, updated or deleted by id, with no
 * paging or search.
 */
package appcloud.common.proxy;

import appcloud.common.model.AlertSetting;

import java.util.List;

public interface AlertSettingProxy {

	public List<? extends AlertSetting> findAll() throws Exception;

	public void save(AlertSetting setting) throws Exception;

	public AlertSetting getById(Integer id) throws Exception;

	public void update(AlertSetting setting) throws Exception;

	public void deleteById(Integer id) throws Exception;

}
