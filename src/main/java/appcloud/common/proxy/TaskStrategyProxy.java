package appcloud.common.proxy;

import appcloud.common.model.TaskStrategy;

import java.util.List;

/**
 * 任务调度策略 table proxy
 *
 */
public interface TaskStrategyProxy {
	/**
	 * Returns every task strategy row. The wildcard type means callers cannot add a TaskStrategy
	 * to the returned list.
	 */
	public List<? extends TaskStrategy> findAll() throws Exception;
	
	/**
	 * 根据id主键查找对应对象
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public  TaskStrategy    getById(Integer id)	throws Exception;

	/**
	 * 新增对象
	 * @param taskStrategy
	 * @throws Exception
	 */
	public void save(TaskStrategy taskStrategy) throws Exception;
	/**
	 * 修改对象
	 * @param taskStrategy
	 * @throws Exception
	 */
	public void update(TaskStrategy taskStrategy) throws Exception;

	/**
	 * 根据id主键删除对应对象
	 * @param id
	 * @throws Exception
	 */
	public void deleteById(Integer id) throws Exception;
}
