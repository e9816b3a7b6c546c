/*
 * Handles one delivery on a server pool thread: the server processes the request and publishes the
 * reply, then the delivery is acknowledged.
 */
package appcloud.rpc.ampq;

import com.rabbitmq.client.QueueingConsumer;

import java.io.IOException;

class DeliveryProcessor implements Runnable{

	private BasicRPCServer server;
	private QueueingConsumer.Delivery delivery;
	
	
	public DeliveryProcessor(BasicRPCServer server, QueueingConsumer.Delivery delivery) {
		this.server = server;
		this.delivery   = delivery;
		
	}


	@Override
	public void run() {
		try {
			server.processRequest(delivery);
			// The acknowledgement comes only after the reply is published; if processRequest
			// throws, the delivery is left unacknowledged.
			server.sendAck(delivery);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
