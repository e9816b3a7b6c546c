/*
 * Adds to CommonLoadProxy per-host queries for every day of a month and for one day.
 */
package appcloud.common.proxy;

import appcloud.common.model.HostLoad;

import java.util.Date;
import java.util.List;

public interface DailyLoadProxy extends CommonLoadProxy {
	
	public List<? extends HostLoad> getAllDayLoadOfMonth(String hostName,
			Date month);

	public HostLoad getOneDayLoad(String hostName, Date day);
}
