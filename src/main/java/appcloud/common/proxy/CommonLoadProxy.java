/*
 * Shared host-load contract extended by the host, daily and month load proxies. It saves loads,
 * fetches raw or averaged loads between two dates, and deletes by id or by date. None of its
 * methods declares a checked exception.
 */
package appcloud.common.proxy;

import appcloud.common.model.HostLoad;

import java.util.Date;
import java.util.List;

public interface CommonLoadProxy {
	
	public void save(HostLoad load);

	public List<? extends HostLoad> getLoads(String hostName, Date startTime, Date endTime);

	public HostLoad getAvgLoad(String hostName, Date startTime, Date endTime);

	public List<? extends HostLoad> getAvgLoads(Date startTime, Date endTime);

	public int deleteBefore(String timeField, Date date);

	public int deleteAllBefore(Date date);

	public void delete(Integer id);

	public int deleteByDate(Date date);
	
}
