/*
 * Runnable that prepares the broker for one HelloService server and then runs that server's
 * BasicRPCServer mainloop on whichever thread executes it.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.ampq.BasicRPCServer;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.ConsumerCancelledException;

import java.io.IOException;

class BasicRpcServerThreadRun implements Runnable{
	
	private BasicRPCServer server;

	
	public BasicRpcServerThreadRun(ConnectionFactory connFactory, String serverName)  throws IOException {
	  
		// A short-lived connection declares a non-durable queue server-NAME and the durable direct
		// exchange jlmsg, and binds the queue under its own name, so the queue exists before the
		// server starts.
		Connection conn = connFactory.newConnection();

		Channel ch = conn.createChannel();
		ch.queueDeclare("server-"+serverName, false, false, false, null);
		ch.exchangeDeclare("jlmsg", "direct", true);
		ch.queueBind("server-"+serverName, "jlmsg", "server-"+serverName);
		conn.close();
		
		
		// The implementation gets the bare name, while the queue gets the server- prefix.
		HelloServiceImpl serverInstance = new HelloServiceImpl();
		serverInstance.setName(serverName);
		server = new BasicRPCServer(connFactory.getHost(), "jlmsg", "server-"+serverName, HelloService.class, serverInstance);
	
	}
	
    @Override
    public void run() {
		try {
			server.mainloop();
		}catch(ConsumerCancelledException e) {
			e.printStackTrace();
		}catch(InterruptedException e) {
			e.printStackTrace();
		}
    }

    
}
