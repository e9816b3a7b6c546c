/*
 * Domain suffixes can be listed in full or with first and max, counted, read by id, updated and
 * deleted by id.
 */
package appcloud.common.proxy;

import appcloud.common.model.DomainSuffix;

import java.util.List;

public interface DomainSuffixProxy {
	public List<? extends DomainSuffix> findAll() throws Exception;

	public List<? extends DomainSuffix> findAll(Integer first, Integer max)
			throws Exception;

	public long countAll() throws Exception;

	public DomainSuffix getById(Integer id) throws Exception;

	/**
	 * Returns an Integer to the caller, unlike update, which returns nothing.
	 */
	public Integer save(DomainSuffix domainSuffix) throws Exception;

	public void update(DomainSuffix domainSuffix) throws Exception;

	public void deleteById(Integer id) throws Exception;

}
