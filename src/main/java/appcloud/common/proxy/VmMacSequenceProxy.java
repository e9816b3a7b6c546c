/*
 * Declares storage operations for VmMacSequence records, which can be found or deleted either by
 * their own integer id or by cluster id, plus full or paged listing and saving.
 */
package appcloud.common.proxy;

import appcloud.common.model.VmMacSequence;

import java.util.List;

/**
 * table proxy
 * VM的MAC sequence
 */
public interface VmMacSequenceProxy {


	/**
	 * 查找所有
	 * @return
	 * @throws Exception
	 */
	public List<? extends VmMacSequence> findAll()	throws Exception;
	public List<? extends VmMacSequence> findAll(Integer pageNo, Integer pageSize)	throws Exception;
	
	public VmMacSequence getById(Integer id) throws  Exception;
	/**
	 * Returns a single record, not a list, for a cluster id.
	 */
	public VmMacSequence getByClusterId(Integer clusterId) throws  Exception;
	public void save(VmMacSequence vmMacSequence) throws  Exception;

	public void deleteById(Integer id) throws  Exception;
	public void deleteByClusterId(Integer clusterId) throws  Exception;
	
}
