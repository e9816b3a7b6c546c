package appcloud.rpc.ampq;

import appcloud.rpc.ClientWrapper;
import appcloud.rpc.ampq.annotation.RoutingKeyAnnotation;
import appcloud.rpc.tools.RpcException;
import appcloud.rpc.tools.RpcTimeoutException;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownSignalException;
import com.rabbitmq.client.StringRpcServer;
import com.rabbitmq.utility.BlockingCell;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * RPC client over AMQP. Each call gets its own correlation id, and replies come back on a private
 * reply queue bound to the exchange under its own name. All mutable state changes while holding
 * __continuationMap.
 */
public class BasicRPCClient extends ClientWrapper
{
	private static Logger logger = Logger.getLogger(BasicRPCClient.class);
	private Connection    __connection;
	private Channel       __channel;
	private String        __exchange;
	private String        __routingKey;
	private String        __replyQueueName;
	private DefaultConsumer       __consumer;
	private int           __correlationId;
	
	// Used to set the consumer if it is excpcted for it to be null
	private String __hostName;
	private int    __portNumber;
	
	private static final String QUEUE_PREFIX = "client_to.";
	
	protected static final int NO_TIMEOUT = -1;
	private int __timeout = NO_TIMEOUT;
	private final static String DEFAULT_EXCHANGE = "default";
	
	/**
	 * Maps a correlation id to the cell its caller waits on. It is also the lock that guards the
	 * consumer, channel and connection fields.
	 */
	private final Map<String, BlockingCell<Object>> __continuationMap = new HashMap<String, BlockingCell<Object>>();

	/*
	 * Constructs a BasicRpcClient given the host name of the RabbitMQ
	 * server, an exchange name, a routing key and a timeout.
	 * 
	 * An empty exchange name falls back to DEFAULT_EXCHANGE. The timeout
	 * must be NO_TIMEOUT or non-negative.
	 */
	public BasicRPCClient(String hostName, String exchange, 
									String routingKey, int timeout) 
	throws IOException
	{
		

		__hostName = hostName;
		__portNumber = ConnectionFactory.DEFAULT_AMQP_PORT;
		
		ConnectionFactory cfconn = new ConnectionFactory();
		cfconn.setHost(__hostName);
		cfconn.setPort(__portNumber);
				
		__connection = cfconn.newConnection();
		__channel    = __connection.createChannel();
		// An empty or whitespace-only exchange becomes DEFAULT_EXCHANGE; a null exchange throws
		// NullPointerException from trim().
		__exchange = exchange.trim().isEmpty() ? DEFAULT_EXCHANGE : exchange;
		__routingKey = routingKey;
		
		// NO_TIMEOUT (-1) is passed through to uninterruptibleGet and means wait without limit;
		// anything below -1 is rejected.
		if ( timeout < NO_TIMEOUT ){
			throw new IllegalArgumentException("Timeout arguument must be NO_TIMEOUT(-1) or non-negative.");
		}
		__timeout = timeout;
		
		__correlationId = 0;
		__replyQueueName = setupReplyQueue(routingKey);
		__channel.exchangeDeclare(__exchange, "direct", true);
		// The server publishes replies to the same exchange with replyTo as routing key, so
		// binding the reply queue under its own name is what delivers them here.
		__channel.queueBind(__replyQueueName, __exchange, __replyQueueName);
		
		__consumer = setupConsumer();
	}
	
	/*
	 * Convenience constructor for BasicRpcClient that just takes
	 * a hostname, exchange, and routing key.  This calls 
	 * BasicRpcClient() with NO_TIMEOUT.
	 */
	public BasicRPCClient(String hostName, String exchange, String routingKey) 
	throws IOException
	{
		this(hostName, exchange, routingKey, NO_TIMEOUT);
	}
	
	


	/**
	 * Uses the fixed exchange "jlmsg" and a broker-named reply queue. __routingKey and __timeout
	 * keep their defaults (null and NO_TIMEOUT).
	 */
	public BasicRPCClient(ConnectionFactory connf) throws Exception
	{
	    this.__connection = connf.newConnection();
	    this.__channel = __connection.createChannel();
	    this.__exchange = "jlmsg";
	    this.__replyQueueName = __channel.queueDeclare().getQueue();
	    this.__channel.exchangeDeclare(__exchange, "direct", true);
	    this.__channel.queueBind(__replyQueueName, __exchange, __replyQueueName);
	    this.__consumer = setupConsumer();

	
    }




	@Override
    protected byte[] byteCall(byte[] request, Method method, Object[] params) throws RpcException
	{
		return byteCall(request, method, params, __timeout);
	}
	@Override
	protected byte[] byteCall(byte[] request, Method method, Object[]params, int timeout) throws RpcException
	{
		String routingKey = null;
		
		// The annotation's index picks which argument is the routing key; DEFAULT_INDEX keeps the
		// constructor's key. A non-String argument throws ClassCastException here, before the try,
		// so it is not wrapped in RpcException.
		RoutingKeyAnnotation rkAnnotaion = method.getAnnotation(RoutingKeyAnnotation.class);
		if ( rkAnnotaion != null ){
			int index = rkAnnotaion.index();
			if ( index != RoutingKeyAnnotation.DEFAULT_INDEX){
				routingKey = (String)params[index];
			}
		}
		
		try{
			return primitiveCall(request, routingKey, timeout);
		}catch(java.util.concurrent.TimeoutException e){
			throw new RpcTimeoutException("timeout");
		}catch(Exception e){
			throw new RpcException("Primitive call failed!", e);
		}
	}

	/*
	 * Basic publish function, useful if you want to send a message
	 * asynchronously.  The caller is responsible for setting all
	 * properties appropriately.
	 */
	public void publish(AMQP.BasicProperties props, byte[] message, String routingKey) throws IOException
	{
		// A null routing key falls back to the one given to the constructor.
		if(routingKey == null ){
			__channel.basicPublish(__exchange, __routingKey, 
								   props,
								   message);
		}else{
			__channel.basicPublish(__exchange, routingKey,
								   props,
								   message);
		}
		
	}
	
	/*
	 * Normal use is to just supply message.  Exchange and, when
	 * routingKey is null, the routing key come from the invocation
	 * of BasicRpcClient constructor.
	 */
	public byte[] primitiveCall(AMQP.BasicProperties props, byte[] message, String routingKey, int timeout)
	throws
	   IOException,
	   ShutdownSignalException,
	   java.util.concurrent.TimeoutException
	{
		BlockingCell<Object> cell = new BlockingCell<Object>();
		String replyId;
		// Id assignment, registration and publish happen under one lock. handleDelivery takes the
		// same lock, so a fast reply cannot arrive before its cell is registered. Ids start at "1"
		// and count up per client.
		synchronized(__continuationMap){
			// Reconnect if the consumer was reset
			checkConsumer();
			__correlationId++;
			replyId = ""+__correlationId;
			// The caller's properties are kept, but correlationId and replyTo are always
			// overwritten.
			props = (props == null ? new AMQP.BasicProperties.Builder() : props.builder())
						.correlationId(replyId)
						.replyTo(__replyQueueName)
						.build();
			__continuationMap.put(replyId, cell);
			publish(props, message, routingKey);
		}
		Object reply;
		try{
			// The wait happens outside the lock so replies and other calls can proceed. Interrupts
			// do not end the wait.
			reply = cell.uninterruptibleGet(timeout);
		}catch(TimeoutException e){
			// the reply will not be waited for any more
			synchronized(__continuationMap){
				// With the entry gone, a late reply finds no cell and is dropped in
				// handleDelivery.
				__continuationMap.remove(replyId);
			}
			throw e;
		}
		
		/*
		 * A shutdown signal is rethrown as a new exception that keeps
		 * the original signal as its cause.
		 */
		if (reply instanceof ShutdownSignalException){
			ShutdownSignalException sig = (ShutdownSignalException) reply;
			ShutdownSignalException wrapper = new ShutdownSignalException(sig.isHardError(), 
										                                  sig.isInitiatedByApplication(), 
										                                  sig.getReason(), 
										                                  sig.getReference());
			wrapper.initCause(sig);
			throw wrapper;
		}
		else{
			// Only a byte[] from handleDelivery or a ShutdownSignalException is ever put in a
			// cell.
			return (byte[]) reply;
		}
	}
	
	public byte[] primitiveCall(byte[] message, String routingKey, int timeout) 
	throws IOException, ShutdownSignalException, java.util.concurrent.TimeoutException{
		return primitiveCall(null, message, routingKey, timeout);
	}
	
	/*
	 * Similar to primitiveCall(byte[] message), but converts strings to byte[]
	 * and then converts reply byte[] back to String.
	 */
	public String stringCall(String message, String routingKey) 
	throws
	   IOException, 
	   ShutdownSignalException,
	   java.util.concurrent.TimeoutException
	{
		byte[] request, reply;
		
		/*
		 * getBytes() throws UnsupportedEncodingException, so fall back
		 * to the system default encoding if StringRpcServer.STRING_ENCODING
		 * is not supported.
		 */
		try{
			 request = message.getBytes(StringRpcServer.STRING_ENCODING);
		}
		catch(IOException e)
		{
			request = message.getBytes();
		}
		
		// Always uses the client's own timeout, not a per-call one.
		reply = primitiveCall(request, routingKey, __timeout);
		
		try{
			return new String(reply, StringRpcServer.STRING_ENCODING);
		}
		catch(IOException e)
		{
			return new String(reply);
		}		
	}

	/*
	 * Cleans up resources attached to channel and connection.
	 * 
	 * If all resources are freed, the underlying 
	 * connection and channel actor threads should exit.
	 * 
	 * If this method is called while primitiveCall() is being
	 * executed in some thread, the thread in primitiveCall()
	 * should get a ShutdownSignalException
	 */
	public void close() throws Exception
	{
		// Taken under the lock so no call publishes while the consumer is being cancelled. Because
		// __consumer becomes null, a later primitiveCall reconnects through checkConsumer.
		synchronized(__continuationMap){
			if (__consumer != null){
				try{
					__channel.basicCancel(__consumer.getConsumerTag());
				}catch(IOException e){
					// If the cancel fails, the channel is aborted instead.
					__channel.abort();
				}
				__consumer = null;
			}
			__connection.close();
		}
	}
	
	/*
	 * default naming scheme: "client_to." + routingKey + <random Id without dashes>
	 */
	protected String setupReplyQueue(String routingKey) throws IOException 
	{
		String tempUID = UUID.randomUUID().toString();
		// For example, routing key "svc" gives "client_to.svc" followed by 32 hex characters. The
		// queue is non-durable, exclusive and auto-delete.
		String replyQueueName = QUEUE_PREFIX + routingKey + tempUID.replace("-","");
		return __channel.queueDeclare(replyQueueName, false, true, true, null)
				     .getQueue();
	}
	
	protected DefaultConsumer setupConsumer() throws IOException
	{
		DefaultConsumer consumer = new DefaultConsumer(__channel)
		{
			@Override
			public void handleShutdownSignal(String consumerTag,
	                                         ShutdownSignalException signal)
			{
				// Hand the shutdown signal to every pending call and reset the consumer
				synchronized(__continuationMap)
				{
					for (Map.Entry<String, BlockingCell<Object> > entry
		                     : __continuationMap.entrySet())
					{
						// Every waiting call is woken with the signal. Clearing __consumer makes
						// the next call reconnect.
						entry.getValue().set(signal);
					}
					__consumer = null;
				}
			}
			
			@Override public void handleDelivery(String consumerTag,
	                                             Envelope envelope,
	                                             AMQP.BasicProperties properties,
	                                             byte[] body) throws IOException
	        {
        		synchronized(__continuationMap)
        		{
        			// A reply whose correlation id has no entry, such as one for a timed-out call,
        			// is discarded. Auto-ack means it is not redelivered.
        			String replyId = properties.getCorrelationId();
        			BlockingCell<Object> blocker =
        				__continuationMap.get(replyId);
        			__continuationMap.remove(replyId);
        			// null when the call has timed out
        			if (blocker != null)
        				blocker.set(body);
        		}
            }
		};
			__channel.basicConsume(__replyQueueName, true, consumer);
		return consumer;
	}

	/**
	 * Callers must hold the __continuationMap lock, as primitiveCall does. It reconnects with the
	 * stored host and port and reports any IOException as EOFException.
	 */
	public void checkConsumer() throws IOException
	{
		// Reconnect and set up a new reply queue if the consumer was reset
		if (__consumer == null){
			logger.fatal("Consumer reset!");
			ConnectionFactory cfconn = new ConnectionFactory();
			cfconn.setHost(__hostName);
			cfconn.setPort(__portNumber);
			Connection conn = null;
			try{
				conn= cfconn.newConnection();
				__connection = conn;
				__channel    = __connection.createChannel();
				
				__replyQueueName = setupReplyQueue(__routingKey);
				__channel.exchangeDeclare(__exchange, "direct", true);
				__channel.queueBind(__replyQueueName, __exchange, __replyQueueName);
				__consumer = setupConsumer();
			}catch(IOException ex){
				throw new EOFException("RpcClient is closed");
			}
		}
	}
}
