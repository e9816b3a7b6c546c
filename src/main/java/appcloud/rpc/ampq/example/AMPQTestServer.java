/*
 * Serves HelloServiceImpl named server-N, with N from the first argument or 2 by default, through
 * a BasicRPCServer whose mainloop blocks main.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.ampq.BasicRPCServer;

import java.io.IOException;

public class AMPQTestServer {
	public static void main(String[] args) throws IOException {
		System.out.println("AMPQTestServer is running!");
		Integer serverNum = 2;
		if (args.length > 0)
			serverNum = Integer.parseInt(args[0]) ;
		
		HelloServiceImpl serverInstance = new HelloServiceImpl();
		serverInstance.setName("server-"+serverNum);
		
		BasicRPCServer server = new BasicRPCServer("127.0.0.1", "testmsg", "server-"+serverNum, HelloService.class, serverInstance );
		try {
			server.mainloop();
			
		}catch(Exception e) {
			// Any exception from mainloop is printed, and the server is closed before main
			// returns.
			e.printStackTrace();
			System.out.println("close");
			server.close();
		}
	}


}
