/*
 * J2EE info records are reached two ways. Per developer, they are listed, also with first and max,
 * and counted by devId. Across all records, finders take flags choosing whether developers and
 * details are loaded, with QueryObject search and matching counts. Single records are read,
 * updated and deleted by id.
 */
package appcloud.common.proxy;

import appcloud.common.model.J2EEInfo;
import appcloud.common.util.query.QueryObject;

import java.util.List;

public interface J2EEInfoProxy {
	public List<? extends J2EEInfo> getByDevId(Integer devId) throws Exception;

	public List<? extends J2EEInfo> getByDevId(Integer devId, Integer first,
			Integer max) throws Exception;

	public long countByDevId(Integer devId) throws Exception;

	public J2EEInfo getById(Integer id) throws Exception;

	/**
	 * Save returns an Integer, while update returns nothing.
	 */
	public Integer save(J2EEInfo info) throws Exception;

	public void update(J2EEInfo info) throws Exception;

	public void deleteById(Integer id) throws Exception;

	
	public List<? extends J2EEInfo> findAll(boolean loadDevelopers, boolean loadDetails) throws Exception;

	public List<? extends J2EEInfo> findAll(boolean loadDevelopers, boolean loadDetails, Integer first, Integer max) throws Exception;

	public List<? extends J2EEInfo> searchAll(QueryObject<J2EEInfo> qo, boolean loadDevelopers, boolean loadDetails) throws Exception;

	public List<? extends J2EEInfo> searchAll(QueryObject<J2EEInfo> qo, boolean loadDevelopers, boolean loadDetails, Integer first, Integer max) throws Exception;

	public long countAll() throws Exception;

	public long countSearch(QueryObject<J2EEInfo> qo) throws Exception;
	
}
