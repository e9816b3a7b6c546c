/*
 * Client that builds a HelloService proxy with no callback target, calls greeting and prints its
 * reply, then calls handshake, and closes the client.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.ampq.BasicRPCClient;

public class AMPQTestClient implements IHelloServiceCallback {
	
	public static void main(String[] args) throws Exception{
		new AMPQTestClient().run(args);
	}
	
	public void run(String[] args) throws Exception {
		System.out.println("AMPQTestClient is running!");

		
		Integer serverNum = 2;
		if (args.length > 0)
			serverNum = Integer.parseInt(args[0]) ;
		BasicRPCClient rpcClient = new BasicRPCClient("127.0.0.1", "testmsg", "server-2", 10000);
		
		HelloService service = (HelloService)rpcClient.createProxy(HelloService.class);
		
		try {
			String response1 = service.greeting("server-"+serverNum, "Aloha");
			System.out.println("Sync response:"+response1);
					
		}catch(Exception e) {
			e.printStackTrace();
		}
			
		// A separate try block lets handshake still run when greeting threw.
		try {
			service.handshake("server-"+serverNum, "Aloha");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		rpcClient.close();
	}

	/**
	 * These callbacks only print; no call in this class passes this object to createProxy, so run
	 * does not register them.
	 */
	@Override
	public void greetingCallback(Object[] param, String ret) {
		System.out.println("call back: "+ret);		
	}

	@Override
	public void handshakeCallback(Object[] param, Boolean ret) {
		System.out.println("handshakeCallback: "+ret);
	}

	
}
