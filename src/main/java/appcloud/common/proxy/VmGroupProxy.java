package appcloud.common.proxy;

import appcloud.common.model.VmGroup;
import appcloud.common.util.query.QueryObject;

import java.util.List;

/**
 * VM分组 table proxy
 *
 */
public interface VmGroupProxy{
	
	public List<? extends  VmGroup>	findAll()			throws Exception;
	/**
	 * Paged form of findAll. pageNo and pageSize are boxed Integer, not int.
	 */
	public List<? extends  VmGroup>	findAll(Integer pageNo, Integer pageSize)			throws Exception;
	/**
	 * Total row count returned as long, so callers can work out the number of pages from the paged
	 * findAll.
	 */
	public long						countAll()			throws Exception;
	
	/**
	 * 根据组名模糊查找
	 * @param queryObject
	 * @return
	 * @throws Exception
	 */
	public List<? extends  VmGroup>	searchAll(QueryObject<VmGroup> queryObject)			throws Exception;
	/**
	 * 根据组名模糊查找
	 * @param queryObject
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws Exception
	 */
	public List<? extends  VmGroup>	searchAll(QueryObject<VmGroup> queryObject,Integer pageNo, Integer pageSize)			throws Exception;
     
	/***
	 * 根据组名模糊查找  获取对应数量
	 * @return
	 * @throws Exception
	 */
	public long countSearch(QueryObject<VmGroup> queryObject)			throws Exception;
	
	/***
	 * 根据主键查找
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public	VmGroup	getById(Integer id)		throws Exception;
	
	/***
	 * 添加实例
	 * @param vmGroup
	 * @throws Exception
	 */
	public void save(VmGroup vmGroup)			throws Exception;
	
	/**
	 * 修改实例
	 * @param vmGroup
	 * @throws Exception
	 */
	public void update(VmGroup vmGroup)			throws Exception;

	/**
	 * 根据主键删除实例
	 * @param id
	 * @throws Exception
	 */
	public void deleteById(Integer id) throws Exception;
}
