// Stand-in server for two other AppCloud programs, the DB proxy and the VM controller: one TIP
// server (its address is in rpc_tip.xml, ConnectionConfigs.DB_PROXY_ADDRESS) serving both stand-ins.
package appcloud.stubs;

import appcloud.common.constant.ConnectionConfigs;
import appcloud.common.proxy.AlertMsgProxy;
import appcloud.common.service.VMControllerService;
import appcloud.rpc.tip.TipRPCServer;

public class StandInServer {
	public static void main(String[] args) {
		TipRPCServer server = new TipRPCServer(ConnectionConfigs.DB_PROXY_ADDRESS, AlertMsgProxy.class, new DBProxyStandIn());
		server.addService(VMControllerService.class, new VMControllerStandIn());
		server.mainLoop();
	}
}
