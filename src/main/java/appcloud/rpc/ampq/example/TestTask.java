/*
 * Timer task that runs a load test: the constructor builds nums BasicRPCClients and one
 * RPCClientThreadRun for each, and every run starts a fresh thread per runner, waits until each
 * has reported, and prints the average, minimum and maximum per-thread time plus the total wall
 * time. Runners report through submitExecuteTime and submitFailure, which share the finish
 * semaphore and the time queue with run.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.ampq.BasicRPCClient;

import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.tools.jsonrpc.JsonRpcException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeoutException;

class TestTask extends TimerTask{
	
	private ConnectionFactory cfconn;
	private int nums;						
	private String payload;					
	private int times;						
	
	private List<BasicRPCClient> rpcClients = new ArrayList<BasicRPCClient>();
	private List<RPCClientThreadRun> runners = new ArrayList<RPCClientThreadRun>();
	
	/* for threads sync */
	private Semaphore finish = new Semaphore(0);
	private BlockingQueue<Long> execTimeQueue = new LinkedBlockingQueue<Long>();
	
	public void submitExecuteTime(long time) throws InterruptedException {
		
		execTimeQueue.put(time);
		
		// The time is queued before the permit is released, so run sees it once acquire returns.
		finish.release(1);
		
	}
	
	public void submitFailure() {
		finish.release(1);
	}
	
	public TestTask(ConnectionFactory cfconn, int nums, String payload, int times) {
		this.cfconn = cfconn;
		this.nums = nums;
	 	this.payload = payload;
		this.times = times;
		for ( int i=0; i< nums; i++ ) {
			BasicRPCClient rpcClient = null;
			try {
				rpcClient = new BasicRPCClient(cfconn);
			}catch(Exception e) {
				e.printStackTrace();
			}
			// A client that failed to build is stored as null, so index i still pairs with runner
			// i.
			rpcClients.add(rpcClient);
		}
		
		for ( int i=0; i< nums; i++) {
			RPCClientThreadRun runner = null;
			try {
				runner = new RPCClientThreadRun(this, rpcClients.get(i));
			}catch(IOException e) {
				e.printStackTrace();
			}catch(JsonRpcException e) {
				e.printStackTrace();
			}catch(TimeoutException e) {
				e.printStackTrace();
			}			
			runners.add(runner);
		}		
	}
	
	@Override
	public void run() {
		// Cleared on each run because the task may fire repeatedly and old times would skew the
		// statistics.
		execTimeQueue.clear();

		List<Thread> tList = new ArrayList<Thread>();
		
		for ( int i=0; i< nums; i++) {			
			Thread newThread = new Thread(runners.get(i));			
			tList.add(newThread);					
		}		

		long timeStart =  System.currentTimeMillis();
		for ( Thread t: tList ) {
			t.start();
		}
		
		try {
			// Waits for one permit per runner, whether it succeeded or failed.
			finish.acquire(nums);
		}catch(InterruptedException e) {
			e.printStackTrace();
		}
		
		long timeEnd =  System.currentTimeMillis();
		
		// With times 40, 60 and 80 ms the line reads 60, 40, 80 and then the wall time; if every
		// runner failed, it prints 0, Long.MAX_VALUE, 0.
		long minTime = Long.MAX_VALUE;
		long averTime = 0;
		long maxTime = 0;
		for ( Long time: execTimeQueue ) { 
			if ( time < minTime ) 
				minTime = time;
			if ( time > maxTime )
				maxTime = time;
			
			averTime += time;
		}
		if ( !execTimeQueue.isEmpty() )
			averTime /= execTimeQueue.size();
		System.out.println(averTime+", "+minTime+", "+maxTime+", "+(timeEnd - timeStart));
	}

	
	public ConnectionFactory getCfconn() {
		return cfconn;
	}

	public int getNums() {
		return nums;
	}

	public String getPayload() {
		return payload;
	}

	public int getTimes() {
		return times;
	}
	
}
