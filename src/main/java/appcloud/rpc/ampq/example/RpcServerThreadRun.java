/*
 * Raw-channel echo server: the constructor declares queue server-NAME, binds it on exchange jlmsg
 * and subscribes with manual acks, and run loops forever, taking one delivery at a time, replying
 * with a prefixed string and acking afterwards.
 */
package appcloud.rpc.ampq.example;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;

class RpcServerThreadRun implements Runnable{
	
	private Channel channel;
	private QueueingConsumer consumer;

	
	public RpcServerThreadRun(ConnectionFactory connFactory, String serverName)  throws IOException {
	  
		Connection connection = connFactory.newConnection();		
		channel = connection.createChannel();
		channel.queueDeclare("server-"+serverName, false, false, false, null);
		channel.exchangeDeclare("jlmsg", "direct", true);
		channel.queueBind("server-"+serverName, "jlmsg", "server-"+serverName);
		
		// A prefetch of one makes the broker hold back the next message until this one is acked,
		// so requests are handled one at a time.
		channel.basicQos(1);
		consumer = new  QueueingConsumer(channel);
		channel.basicConsume("server-"+serverName, false, consumer);
	}

    @Override
    public void run() {
		while (true) {
            	
				QueueingConsumer.Delivery delivery;
				try {
					delivery = consumer.nextDelivery();
	                     AMQP.BasicProperties props = delivery.getProperties();
	                     // Only the correlation id is copied, which lets the caller match this
	                     // reply to its request.
	                     AMQP.BasicProperties replyProps = new AMQP.BasicProperties
	                                                      .Builder()
	                                                      .correlationId(props.getCorrelationId())
	                                                      .build();
	                     String message = new String(delivery.getBody());
	                     String response = "Says hello to "+message;
	                    		try {
	                    			Thread.sleep(20);
	                    		}catch(InterruptedException e) {
	                    			e.printStackTrace();
	                    		}
	                                 // The reply goes through jlmsg with the request's reply-to as
	                                 // routing key, so it reaches the caller only if a queue is
	                                 // bound to jlmsg under that name.
	                                 channel.basicPublish( "jlmsg", props.getReplyTo(), replyProps, response.getBytes());

	                                 channel.basicAck(delivery.getEnvelope().getDeliveryTag(), false);                  	
		            	  
				} catch (ShutdownSignalException e1) {
					// A shutdown signal ends the loop; other exceptions are printed and the loop
					// continues.
					e1.printStackTrace();
					return;
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
		   		
            }   
    }

    
}
