/*
 * Runs the AMQP example clients end to end against a broker on 127.0.0.1. The run helper serves
 * one implementation with a BasicRPCServer on a background thread, calls an example client's
 * static main with the random server number, captures what it prints and shuts the server down.
 * The sync and async tests check the printed lines. The last test calls a routing key no server
 * listens on and expects a timeout.
 */
package appcloud.rpc.ampq;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import appcloud.rpc.ampq.example.AMPQDemoAsyncClient;
import appcloud.rpc.ampq.example.AMPQTestAsyncClient;
import appcloud.rpc.ampq.example.AMPQTestClient;
import appcloud.rpc.ampq.example.DemoService;
import appcloud.rpc.ampq.example.DemoServiceImpl;
import appcloud.rpc.ampq.example.HelloService;
import appcloud.rpc.ampq.example.HelloServiceImpl;
import appcloud.rpc.tools.RpcTimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Random;

import org.junit.Test;

// needs RabbitMQ on 127.0.0.1, as the examples do
public class AmqpExamplesTest {
	/**
	 * A random suffix from 1000 to 100999 keeps this run's routing key "server-<n>" apart from
	 * other runs on the same broker; each client's main gets the same number.
	 */
	private final String serverNum = "" + (1000 + new Random().nextInt(100000));

	// serves the instance the way AMPQTestServer and AMPQDemoServer do, runs the client's main, returns what was printed
	private String run(Class<?> service, Object instance, Class<?> client) throws Exception {
		final BasicRPCServer server = new BasicRPCServer("127.0.0.1", "testmsg", "server-" + serverNum, service, instance);
		// mainloop blocks until terminateMainloop, so it gets its own thread; an exception that
		// ends the loop is dropped, and only the printed output is checked.
		Thread loop = new Thread() {
			public void run() {
				try {
					server.mainloop();
				} catch (Exception e) {
				}
			}
		};
		loop.start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once, so toString sees everything the
		// client printed.
		System.setOut(new PrintStream(printed, true));
		try {
			// main is static, so the target is null; the cast to Object passes the array as the
			// one String[] argument instead of spreading it as varargs.
			client.getMethod("main", String[].class).invoke(null, (Object) new String[] { serverNum });
		} finally {
			// Output is restored first, then the loop is stopped and joined before close, even
			// when main throws.
			System.setOut(out);
			server.terminateMainloop();
			loop.join();
			server.close();
		}
		// Echoes the captured text to the real console so a failing assertion can be read against
		// it.
		System.out.print(printed);
		return printed.toString();
	}

	private HelloServiceImpl hello() {
		HelloServiceImpl hello = new HelloServiceImpl();
		hello.setName("server-" + serverNum);
		return hello;
	}

	@Test
	public void syncClientGetsTheGreetingAndTheServerTheHandshake() throws Exception {
		String printed = run(HelloService.class, hello(), AMPQTestClient.class);
		assertTrue(printed, printed.contains("Sync response:server-" + serverNum + " says hello to Aloha"));
		assertTrue(printed, printed.contains("server-" + serverNum + " hand shake with Aloha"));
	}

	@Test
	public void asyncClientsHandTheRepliesToTheirCallbacks() throws Exception {
		DemoServiceImpl demo = new DemoServiceImpl();
		demo.setName("server-" + serverNum);
		String printed = run(HelloService.class, hello(), AMPQTestAsyncClient.class)
				+ run(DemoService.class, demo, AMPQDemoAsyncClient.class);
		String greeting = "greetingCallback: server-" + serverNum + " says hello to Aloha";
		// indexOf differs from lastIndexOf only when the line occurs at least twice in the two
		// runs' combined output.
		assertTrue(printed, printed.indexOf(greeting) != printed.lastIndexOf(greeting));
		assertTrue(printed, printed.indexOf("handshakeCallback: true") != printed.lastIndexOf("handshakeCallback: true"));
	}

	@Test(timeout = 20000)
	public void aCallToARoutingKeyWithoutServerTimesOutAfterItsRpcTimeout() throws Exception {
		// Built without a timeout argument, so the timeout comes from the service method's
		// annotation.
		BasicRPCClient client = new BasicRPCClient("127.0.0.1", "testmsg", "server-" + serverNum);
		HelloService service = (HelloService) client.createProxy(HelloService.class);
		long start = System.currentTimeMillis();
		try {
			// No server consumes "nobody-<n>", so no reply ever arrives.
			service.handshake("nobody-" + serverNum, "Aloha");
			fail("no server listens there");
		} catch (UndeclaredThrowableException e) {
			// The proxy surfaces the failure as an UndeclaredThrowableException whose cause is the
			// RpcTimeoutException.
			assertTrue(e.getCause() instanceof RpcTimeoutException);
			// the client has no timeout of its own: @RPCTimeout(timeout=5) applies
			assertTrue(System.currentTimeMillis() - start >= 5000);
		} finally {
			client.close();
		}
	}
}
