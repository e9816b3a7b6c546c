/*
 * Exercises HelloService through a BasicRPCClient proxy that also receives this object as its
 * callback target: one greeting, one handshake, then a wait of at most ten seconds for the two
 * callbacks before closing.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.ampq.BasicRPCClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AMPQTestAsyncClient implements IHelloServiceCallback {
	/**
	 * One count per expected callback; greetingCallback and handshakeCallback each count it down
	 * once.
	 */
	private final CountDownLatch replies = new CountDownLatch(2);
	
	public static void main(String[] args) throws Exception{
		new AMPQTestAsyncClient().run(args);
	}
	
	public void run(String[] args) throws Exception {
		System.out.println("AMPQTestClient is running!");
		
		Integer serverNum = 2;
		if (args.length > 0)
			serverNum = Integer.parseInt(args[0]) ;
		
		BasicRPCClient rpcClient = new BasicRPCClient("127.0.0.1", "testmsg", "server-2", 10000);
		
		HelloService service = (HelloService)rpcClient.createProxy(HelloService.class ,this);
		
		try {
			String response1 = service.greeting("server-"+serverNum, "Aloha");
			System.out.println("Sync response:"+response1);
			service.handshake("server-"+serverNum, "Aloha");
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Returns after both callbacks or after ten seconds, whichever comes first; the boolean
		// result is ignored, so close runs either way.
		replies.await(10, TimeUnit.SECONDS);
		rpcClient.close();
	}


	@Override
	public void greetingCallback(Object[] params, String ret) {
		System.out.println("greetingCallback: "+ret);		
		replies.countDown();
	}
	@Override
	public void handshakeCallback(Object[] params, Boolean ret) {
		System.out.println("handshakeCallback: "+ret);
		replies.countDown();
	}
	
}
