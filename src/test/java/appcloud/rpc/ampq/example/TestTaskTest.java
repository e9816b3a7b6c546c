/*
 * Runs TestTask twice against the routing key server-1 and parses the four comma-separated numbers
 * it prints. The first run has a server whose every greeting throws, and the task must still end.
 * The second run uses BasicRpcServerThreadRun, and its numbers must make sense.
 */
package appcloud.rpc.ampq.example;

import static org.junit.Assert.assertTrue;

import appcloud.rpc.ampq.BasicRPCServer;

import com.rabbitmq.client.ConnectionFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

// needs RabbitMQ on 127.0.0.1; the runners call the routing key server-1 on the exchange jlmsg
public class TestTaskTest {

	private static String runTask(ConnectionFactory cf) {
		TestTask task = new TestTask(cf, 2, "x", 3);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			task.run();
		} finally {
			System.setOut(out);
		}
		// trim drops the trailing line break, so the last field parses as a long.
		return printed.toString().trim();
	}

	@Test(timeout = 60000)
	public void theTaskEndsWhenItsCallsFailAndTimesThemAgainstTheServerRunner() throws Exception {
		ConnectionFactory cf = new ConnectionFactory();
		cf.setHost("127.0.0.1");
		// Serves HelloService on the same exchange and routing key the runners call, but greeting
		// always throws, so every call of the task fails.
		final BasicRPCServer failing = new BasicRPCServer("127.0.0.1", "jlmsg", "server-1", HelloService.class,
				new HelloServiceImpl() {
					public String greeting(String routingKey, String name) {
						throw new IllegalStateException("down");
					}
				});
		Thread loop = new Thread() {
			public void run() {
				try {
					failing.mainloop();
				} catch (Exception e) {
				}
			}
		};
		loop.start();
		try {
			// every call fails: no time is measured, and the task still ends
			assertTrue(runTask(cf).startsWith("0, " + Long.MAX_VALUE + ", 0, "));
		} finally {
			failing.terminateMainloop();
			loop.join();
			failing.close();
		}

		// Daemon, because this runner is never stopped and must not keep the JVM alive after the
		// test.
		Thread server = new Thread(new BasicRpcServerThreadRun(cf, "1"));
		server.setDaemon(true);
		server.start();
		String[] times = runTask(cf).split(", ");
		// Expects exactly four fields, the first above zero and the second no greater than the
		// third; for example "6, 2, 9, 4" passes.
		assertTrue(times.length == 4 && Long.parseLong(times[0]) > 0 && Long.parseLong(times[1]) <= Long.parseLong(times[2]));
	}
}
