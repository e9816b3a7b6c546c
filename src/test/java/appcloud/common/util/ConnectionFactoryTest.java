/*
 * Starts two example RPC servers on fresh random routing keys, each on its own thread. It then
 * checks that ConnectionFactory.getAMQPService keeps one proxy per routing key and that the proxy
 * reaches a server. It also checks that ConnectionFactory.close closes every client it handed out.
 * A broker at the configured AMQP address must be running.
 */
package appcloud.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import appcloud.common.constant.ConnectionConfigs;
import appcloud.rpc.ampq.BasicRPCClient;
import appcloud.rpc.ampq.BasicRPCServer;
import appcloud.rpc.ampq.example.HelloService;
import appcloud.rpc.ampq.example.HelloServiceImpl;

import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.rabbitmq.client.AlreadyClosedException;

public class ConnectionFactoryTest {
	// keys of their own, so no other server on the broker takes the calls
	private static final String[] KEYS = { "hello." + UuidUtil.getRandomUuid(), "hello." + UuidUtil.getRandomUuid() };
	private static final BasicRPCServer[] servers = new BasicRPCServer[KEYS.length];

	// the AMQP example server, on the exchange that ConnectionFactory's clients use
	@BeforeClass
	public static void startServers() throws Exception {
		for (int i = 0; i < KEYS.length; i++) {
			HelloServiceImpl hello = new HelloServiceImpl();
			hello.setName(KEYS[i]);
			final BasicRPCServer server = new BasicRPCServer(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", KEYS[i],
					HelloService.class, hello);
			servers[i] = server;
			// mainloop blocks, so each server runs on its own thread; an exception there is only
			// printed and does not fail the test.
			new Thread(() -> {
				try {
					server.mainloop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
		}
	}

	@AfterClass
	public static void stopServers() throws Exception {
		// A slot stays null if a server failed to be built in startServers.
		for (BasicRPCServer server : servers)
			if (server != null)
				server.close();
	}

	@Test
	public void amqpProxiesAreKeptPerRoutingKeyAndClosed() throws Exception {
		HelloService first = (HelloService) ConnectionFactory.getAMQPService(HelloService.class, KEYS[0]);
		assertSame(first, ConnectionFactory.getAMQPService(HelloService.class, KEYS[0]));
		HelloService other = (HelloService) ConnectionFactory.getAMQPService(HelloService.class, KEYS[1]);
		assertNotSame(first, other);
		// A real round trip through the broker, to the server listening on KEYS[1].
		assertEquals(KEYS[1] + " says hello to Aloha", other.greeting(KEYS[1], "Aloha"));

		ConnectionFactory.close();
		for (HelloService proxy : new HelloService[] { first, other }) {
			try {
				((BasicRPCClient) Proxy.getInvocationHandler(proxy)).close();
				fail("ConnectionFactory.close() left a client open");
			} catch (AlreadyClosedException e) {
			}
		}
	}
}
