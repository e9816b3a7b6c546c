/*
 * Starts a BasicRPCServer serving DemoServiceImpl under the name server-N, where N is the first
 * argument or 2 by default, and blocks in its mainloop.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.ampq.BasicRPCServer;

import com.rabbitmq.client.ConsumerCancelledException;

import java.io.IOException;

public class AMPQDemoServer {
	public static void main(String[] args) throws IOException {
		System.out.println("AMPQTestServer is running!");
		Integer serverNum = 2;
		if (args.length > 0)
			serverNum = Integer.parseInt(args[0]) ;
		
		DemoServiceImpl serverInstance = new DemoServiceImpl();
		serverInstance.setName("server-"+serverNum);
		
		BasicRPCServer server = new BasicRPCServer("127.0.0.1", "testmsg", "server-"+serverNum, DemoService.class, serverInstance );
		
		try {
			// Blocks here; cancellation or interruption only prints the trace, then main returns.
			server.mainloop();
		}catch(ConsumerCancelledException e) {
			e.printStackTrace();
		}catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
}
