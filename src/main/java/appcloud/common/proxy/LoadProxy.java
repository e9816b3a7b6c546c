/*
 * Load records are keyed by uuid: read the current load, save, or delete by uuid.
 */
package appcloud.common.proxy;

import appcloud.common.model.Load;

public interface LoadProxy {

	public Load getCurLoadByUuid(String uuid) throws Exception;

	public void save(Load load) throws Exception;

	public void deleteByUuid(String uuid) throws Exception;

}
