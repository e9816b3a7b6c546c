/*
 * ResrcStrategy records are listed in full, read by id, saved, updated and deleted by id, each
 * call throwing a checked Exception.
 */
package appcloud.common.proxy;

import appcloud.common.model.ResrcStrategy;

import java.util.List;

public interface ResrcStrategyProxy {

	public List<? extends ResrcStrategy> findAll() throws Exception;

	public ResrcStrategy getById(Integer id) throws Exception;

	public void save(ResrcStrategy strategy) throws Exception;

	public void update(ResrcStrategy strategy) throws Exception;

	public void deleteById(Integer id) throws Exception;

}
