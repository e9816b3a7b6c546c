/*
 * Declares remote calls to start, stop and query a named service on a host, and to read a host's
 * current load. Every method carries RoutingKeyAnnotation with index 0. The first parameter is
 * hostname in all of them except getCurrentLoad, where it is a separate routingKey string passed
 * alongside the Host.
 */
package appcloud.common.service;

import appcloud.common.model.Host;
import appcloud.common.model.HostLoad;
import appcloud.common.model.Service;
import appcloud.rpc.ampq.annotation.RoutingKeyAnnotation;
import appcloud.rpc.tools.RpcException;

public interface NodeMonitorService {
	@RoutingKeyAnnotation(index = 0)
	public Service startService(String hostname, String serviceName) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public void stopService(String hostname, String serviceName) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public Service getService(String hostname, String serviceName) throws RpcException;
	@RoutingKeyAnnotation(index = 0)
	public HostLoad getCurrentLoad(String routingKey, Host host) throws RpcException;
}
