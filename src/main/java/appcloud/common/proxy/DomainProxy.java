/*
 * Domains are keyed by a name plus a domain suffix. They can be listed, counted, saved and deleted
 * by id, looked up or deleted by the name and suffix pair, or listed for one suffix.
 */
package appcloud.common.proxy;

import appcloud.common.model.Domain;

import java.util.List;

public interface DomainProxy {
	public List<? extends Domain> findAll() throws Exception;

	public List<? extends Domain> findAll(Integer first, Integer max)
			throws Exception;

	public long countAll() throws Exception;

	public void save(Domain projectDomain) throws Exception;

	public void deleteById(Integer id) throws Exception;

	public Domain getByFullName(String name, String domainSuffix)
			throws Exception;

	public List<? extends Domain> getBySuffix(String domainSuffix)
			throws Exception;

	public void deleteByFullName(String name, String domainSuffix)
			throws Exception;

}
