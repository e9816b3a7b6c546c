/*
 * Starts an RPC server hosting two services: a HelloServiceImpl named "ddd" passed at
 * construction, and an AnotherServiceImpl added afterwards. It then enters mainLoop.
 */
package appcloud.rpc.tip.example;

import appcloud.rpc.tip.TipRPCServer;

public class HelloServer {
	public static void main(String args[]) throws Exception{
		HelloServiceImpl serverInstance = new HelloServiceImpl();
		serverInstance.setName("ddd");
		TipRPCServer server = new TipRPCServer("xxx", HelloService.class, serverInstance);
		AnotherServiceImpl anotherServiceInstance = new AnotherServiceImpl();
		server.addService(AnotherService.class, anotherServiceInstance);
		server.mainLoop();
	}
}
