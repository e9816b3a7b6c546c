/*
 * Alert messages can be listed or searched with a QueryObject, each with an overload adding first
 * and max. They can be counted, saved, updated and deleted by id.
 */
package appcloud.common.proxy;

import appcloud.common.model.AlertMsg;
import appcloud.common.util.query.QueryObject;

import java.util.List;

public interface AlertMsgProxy {
	public List<? extends AlertMsg> findAll() throws Exception;

	public List<? extends AlertMsg> findAll(Integer first, Integer max) throws Exception;

	public List<? extends AlertMsg> searchAll(QueryObject<AlertMsg> qo) throws Exception;

	public List<? extends AlertMsg> searchAll(QueryObject<AlertMsg> qo, Integer first, Integer max) throws Exception;

	/**
	 * Counts every message; no count is declared for a QueryObject search.
	 */
	public long countAll() throws Exception;

	public void save(AlertMsg msg) throws Exception;

	public void update(AlertMsg msg) throws Exception;

	public void deleteById(Integer id) throws Exception;
}
