package appcloud.rpc.ampq;

import appcloud.rpc.ServerWrapper;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.ConsumerCancelledException;
import com.rabbitmq.client.QueueingConsumer;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * RPC server that consumes one queue with manual acks and runs each request on a pool of five
 * threads. Replies go to the request's replyTo through the same exchange.
 */
public class BasicRPCServer
{
	private static Logger logger = Logger.getLogger(BasicRPCServer.class);
	private Connection __connection;
	private Channel    __channel;
	private String     __queueName;
	private QueueingConsumer  __consumer;
	private volatile boolean __mainloopRunning=true;
	private int        MAX_THREADPOOL_SIZE = 5;
	private ExecutorService  __threadpool = Executors.newFixedThreadPool(MAX_THREADPOOL_SIZE);
	
	private ServerWrapper __service;
	private String        __exchange;
	
	private static final String QUEUE_PREFIX = "server_of.";
	private static final String DEFAULT_EXCHANGE = "default";

	/*
	 * Creates an RpcServer bound to the given hostname, using the 
	 * given interface class and instance to handle inbound RPC
	 * requests.  Requests are executed on a thread pool.
	 */
	public BasicRPCServer(String hostName, String exchange, String queueName,
					 Class<?> interfaceClass,
					 Object interfaceInstance) 
	throws IOException
	{
		int portNumber = ConnectionFactory.DEFAULT_AMQP_PORT;
		// The binding key is the unprefixed name: clients route with "svc" while the queue is
		// "server_of.svc".
		String routingKey    = queueName;
		
		ConnectionFactory connFactory = new ConnectionFactory();
		connFactory.setHost(hostName);
		connFactory.setPort(portNumber);
						
		__connection = connFactory.newConnection();
		__channel    = __connection.createChannel();

		// Without a queue name the broker generates one; otherwise the name gets QUEUE_PREFIX
		if (queueName == null || queueName.equals("")){
			// The broker-named queue is bound under its own name.
			__queueName = __channel.queueDeclare().getQueue();
			routingKey = __queueName;
		}else{
			__queueName = QUEUE_PREFIX + queueName;
			// throws IOException if there is a mismatch in queue properties.
			__channel.queueDeclare(__queueName, false, false, true, null);
		}
		
		// A null exchange throws NullPointerException here.
		if (!exchange.trim().isEmpty())
			__exchange = exchange;
		else 
			__exchange = DEFAULT_EXCHANGE;
		__channel.exchangeDeclare(__exchange, "direct", true);
		__channel.queueBind(__queueName, __exchange, routingKey);
		
		__service = new ServerWrapper(interfaceClass, interfaceInstance);
		__consumer  = setupConsumer();
	}

	/*
	 * Main loop of RpcServer.  Call this from the thread you want
	 * to be the RpcServer's thread. 
	 */
	public ShutdownSignalException mainloop()
	    throws ConsumerCancelledException, InterruptedException
	{
		try{
			int count = 0;
			while(__mainloopRunning)
			{
				count ++;
				if(count == 60){//each cycle waits for 1000 millisecond. total=60000 millisecond = 1 minute
					count = 0;
					logger.info("BasicRPCServer Mainloop still alive.");
				}
				// The one-second poll means terminateMainloop is noticed within about a second.
				QueueingConsumer.Delivery delivery = __consumer.nextDelivery(1000);
				if (delivery != null){
					// A delivery resets the counter, so "still alive" is logged only after 60 idle
					// polls.
					count = 0;
					try {
						// The ack is sent by the worker after the reply is published, so a message
						// is not acked before it is handled.
						__threadpool.execute(new DeliveryProcessor(this, delivery));
					} catch (Exception e) {
						logger.error("BasicRPCServer threadpool execute exception.", e);
					}
				}
			}
			logger.info("BasicRPCServer Mainloop End.");
			return null;
		}catch(ShutdownSignalException sse){
			// A shutdown is returned to the caller, not thrown.
			return sse;
		}
		
	}

	/*
	 * Closes all channels and connections.
	 */
	public void close() throws IOException
	{
		if (__consumer != null){
			try{
				__channel.basicCancel(__consumer.getConsumerTag());
			}catch(IOException e){
			}
			__consumer = null;
			__channel.queueDelete(__queueName);
			        
			__channel.close();
		}
		terminateMainloop();
		__connection.close();
		__connection.abort();
		
		__threadpool.shutdown();
		try {
			__threadpool.awaitTermination(1000,TimeUnit.MICROSECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	/*
	 * Stops the mainloop. If the mainloop is currently running in
	 * another thread, that thread returns from the mainloop method
	 * after its current wait for a delivery.  Otherwise, the next
	 * call to mainloop() will immediately return.
	 */
	public void terminateMainloop()
	{
		__mainloopRunning = false;
	}
	
	/**
	 * Called by multiple threads; publishing is synchronized.
	 * @param delivery
	 * @throws IOException 
	 */
	public void processRequest(QueueingConsumer.Delivery delivery) throws IOException
	{
			Channel channel = this.__channel;
			AMQP.BasicProperties props = delivery.getProperties();
			AMQP.BasicProperties replyProps =
				new AMQP.BasicProperties.Builder().correlationId(props.getCorrelationId()).build();
			byte[] response;
			try {
				response = __service.doCall(delivery.getBody());
			} catch (IOException e) {
				// the request could not be read or its result not be written: the caller gets the error
				response = ServerWrapper.errorResponse(null, e.getClass().getName(), 500, e.getMessage(), null);
			}
			// Worker threads share one channel, so publish and sendAck both lock this server to
			// keep their frames from interleaving.
			synchronized (this) {
				channel.basicPublish(__exchange, props.getReplyTo(), replyProps, response); 
			}
	}
	
	public synchronized void sendAck(QueueingConsumer.Delivery delivery) throws IOException
	{
		__channel.basicAck(delivery.getEnvelope().getDeliveryTag(), false);
	}

	protected QueueingConsumer setupConsumer() throws IOException
	{
		QueueingConsumer consumer = new QueueingConsumer(__channel);
		__channel.basicConsume(__queueName, false, consumer);
		return consumer;
	}


}
