/*
 * ServiceMonitor records are read by uuid or all at once; only findAll declares a checked
 * Exception.
 */
package appcloud.common.proxy;

import appcloud.common.model.ServiceMonitor;

import java.util.List;

public interface ServiceMonitorProxy {

	public ServiceMonitor getServicesByUuid(String uuid);

	public List<? extends ServiceMonitor> findAll() throws Exception;
}
