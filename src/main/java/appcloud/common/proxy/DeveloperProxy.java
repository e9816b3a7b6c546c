/*
 * Developers are listed, searched with a QueryObject and read by id. Each finder's loadDetails
 * flag chooses whether details come with each Developer. Listing and search each also take first
 * and max, and both have matching counts.
 */
package appcloud.common.proxy;

import appcloud.common.model.Developer;
import appcloud.common.util.query.QueryObject;

import java.util.List;

public interface DeveloperProxy {
	public List<? extends Developer> findAll(boolean loadDetails) throws Exception;

	public List<? extends Developer> findAll(boolean loadDetails, Integer first, Integer max) throws Exception;

	public long countAll() throws Exception;

	public List<? extends Developer> searchAll(QueryObject<Developer> qo, boolean loadDetails) throws Exception;

	public List<? extends Developer> searchAll(QueryObject<Developer> qo, boolean loadDetails, Integer first, Integer max) throws Exception;

	public long countSearch(QueryObject<Developer> qo) throws Exception;

	public Developer getById(Integer id, boolean loadDetails) throws Exception;

	/**
	 * Save is the only write declared; there is no update or delete.
	 */
	public void save(Developer developer) throws Exception;
}
