/*
 * Adds to CommonLoadProxy lookups of a host's latest load, as one HostLoad or as a list given an
 * int limitCount.
 */
package appcloud.common.proxy;

import appcloud.common.model.HostLoad;

import java.util.List;

public interface HostLoadProxy extends CommonLoadProxy {
	
	public HostLoad getLatestLoad(String hostName);
	
	public List<? extends HostLoad> getLatestLoad(String hostName, int limitCount);
}
