package appcloud.rpc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import appcloud.rpc.tip.example.AnotherService;
import appcloud.rpc.tip.example.HelloClient;
import appcloud.rpc.tip.example.HelloServer;
import appcloud.rpc.tip.example.HelloService;
import appcloud.rpc.tip.example.Simple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import tip.client.Request;
import tip.client.Response;
import tip.server.TipServer;

public class TipExampleTest {

	/**
	 * Its implementation below returns a bare new Object(), which is the result the second test
	 * expects to be rejected.
	 */
	public interface Unwritable {
		Object get();
	}

	private static Simple simple(String name) {
		Simple s = new Simple();
		s.setName(name);
		return s;
	}

	@Test(timeout = 30000)
	public void helloClientRunsItsCallsAndBothServicesAnswerThroughTheOneServer() throws Exception {
		Thread server = new Thread() {
			public void run() {
				try {
					HelloServer.main(new String[0]);
				} catch (Exception e) {
					// Rethrowing ends the thread on a startup failure; the wait loop below then
					// spins until the 30 s test timeout.
					throw new RuntimeException(e);
				}
			}
		};
		server.start();
		// Polls every 50 ms; the calls below would fail if they ran before the server accepts
		// connections.
		while (!TipServer.getInstance().isRunning())
			Thread.sleep(50);
		try {
			HelloClient.main(new String[0]);

			TipRPCClient client = new TipRPCClient("tcp://127.0.0.1:9001", 10000);
			HelloService hello = (HelloService) client.createProxy(HelloService.class);
			TipRPCClient client2 = new TipRPCClient("tcp://127.0.0.1:9001", 10000);
			AnotherService another = (AnotherService) client2.createProxy(AnotherService.class);
			Simple name = simple("parent");
			name.setSimples(Arrays.asList(simple("a"), simple("b")));
			List<Simple> result = hello.otherMethod(new ArrayList<Simple>(), name, "getit!");
			assertEquals("bdealed", result.get(1).getName());
			assertEquals("child", result.get(1).getSimples().get(0).getName());
			assertEquals("ddd says hello to x", hello.greeting("x"));
			assertEquals(5, another.sum(2, 3));
			client.close();
			client2.close();
		} finally {
			// Stopping in finally lets the server thread return, so join does not hang when an
			// assertion fails.
			TipServer.getInstance().stop();
			server.join();
		}
	}

	@Test
	public void aResultThatCannotBeWrittenIsNotHandledAsASuccess() {
		new TipRPCServer("xxx").addService(Unwritable.class, (Unwritable) Object::new);
		// The id field is the interface's full class name and the method is get with no params.
		String request = "{\"version\":\"1.1\",\"id\":\"" + Unwritable.class.getName() + "\",\"method\":\"get\",\"params\":[]}";
		assertFalse(new ServerComponent().handleMessage("default", new Request(request.getBytes()), new Response()));
	}
}
