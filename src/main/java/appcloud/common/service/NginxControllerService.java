/*
 * Declares one remote call that requests an Nginx routing table update by nginxId and returns an
 * NCEC code.
 */
package appcloud.common.service;

import appcloud.common.errorcode.NCEC;
import appcloud.rpc.ampq.annotation.RoutingKeyAnnotation;
import appcloud.rpc.tools.RpcException;

public interface NginxControllerService {
	@RoutingKeyAnnotation(index = 0)
	public NCEC updateRoutingTable(String nginxId) throws RpcException;
}
