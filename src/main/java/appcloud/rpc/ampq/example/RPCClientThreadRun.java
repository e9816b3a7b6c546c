/*
 * Load-test worker created by TestTask: it makes times greeting calls through its own HelloService
 * proxy, measures the elapsed milliseconds and reports them to TestTask, or reports a failure if
 * any call throws.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.ampq.BasicRPCClient;

import com.rabbitmq.tools.jsonrpc.JsonRpcException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

class RPCClientThreadRun implements Runnable {
	private TestTask testTask = null; 
	private int times = 1;
	private String payload;
	private long executeTime;
	private BasicRPCClient rpcClient;
	private HelloService service;
	
	public long getExecuteTime() throws InterruptedException {
		return executeTime;
	}	
	
	public RPCClientThreadRun(TestTask testTask, BasicRPCClient rpcClient) throws IOException, JsonRpcException, TimeoutException {
		this.testTask = testTask;
		this.rpcClient = rpcClient;		
		this.service = (HelloService)rpcClient.createProxy(HelloService.class);	
		this.times = testTask.getTimes();
		this.payload = testTask.getPayload();
	}

	@Override
	public void run() {
				
 	    try {
			long timeStart =  System.currentTimeMillis();		
			for ( int i=0; i< times; i++ ) {
				// Every request is routed to server-1 and the payload is prefixed with 1, so each
				// call sends the same string.
				Integer serverName = 1;
				String request = serverName.toString()+payload;
				
				service.greeting("server-"+serverName,request);	
			}
			long timeEnd =  System.currentTimeMillis();
			executeTime =  timeEnd-timeStart;
			
			// Success reports through submitExecuteTime and any exception through submitFailure;
			// both release one permit of TestTask's finish semaphore.
			try {
				testTask.submitExecuteTime(executeTime);
			}catch(InterruptedException e) {
				e.printStackTrace();
			}
			
		} catch( Exception e ) {
			e.printStackTrace();
			testTask.submitFailure();
		}
	}
}
