/*
 * Times RPC calls from the client side. It builds two proxies on the same TCP endpoint and calls
 * otherMethod on the HelloService proxy one hundred times, each time with freshly built Simple
 * objects. It prints the elapsed milliseconds, then closes both clients before the shared factory.
 */
package appcloud.rpc.tip.example;

import appcloud.rpc.tip.TipRPCClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HelloClient {
	public static void main(String args[]) throws Exception {
		TipRPCClient client = new TipRPCClient("tcp://127.0.0.1:9001", 10000);
		HelloService service = (HelloService)client.createProxy(HelloService.class);
		TipRPCClient client2 = new TipRPCClient("tcp://127.0.0.1:9001", 10000);
		AnotherService service2 = (AnotherService)client2.createProxy(AnotherService.class);
	   long timeStart = 0;
	   Random rand = new Random();
		for( int i = 0; i < 100;i++ ) {
			// Each pass sends a one-element list ll, plus a parent Simple whose child list holds
			// two more nodes. Every node gets a random two-character name.
			Simple s = new Simple();
			s.setName(HelloClient.getRandomString(2));
			List<Simple> ll = new ArrayList<Simple>();
			ll.add(s);
			List<Simple> list2 = new ArrayList<Simple>();
			s = new Simple();
			s.setName(HelloClient.getRandomString(2));
			list2.add(s);
			s = new Simple();
			s.setName(HelloClient.getRandomString(2));
			list2.add(s);
			s = new Simple();
			s.setName(HelloClient.getRandomString(2));
			s.setSimples(list2);
			ll = service.otherMethod(ll, s, "getit!");
			// timing starts after the first (warm-up) call
			if( i==0)
				timeStart = System.currentTimeMillis();
		}
		// timeStart is taken after call 0 returns, so the figure covers the remaining 99 calls.
		System.out.println("time consumes:" + (System.currentTimeMillis() - timeStart) );
		client.close();
		client2.close();
		// The factory is closed only after both clients have been closed.
		TipRPCClient.closeFactory();
	}

	/**
	 * Draws length characters uniformly from the 62 letters and digits, so length 0 yields an
	 * empty string. A new Random is created on each call.
	 */
	private static String getRandomString(int length){
		String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<length;i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}
}
