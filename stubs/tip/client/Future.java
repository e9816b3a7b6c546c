// Replacement for the TIP RPC library (not served by any registry): pending reply of an asyncInvoke.
package tip.client;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tip.client.exception.TipException;

public class Future {
	final int id;
	private final int timeout;
	private final CountDownLatch done = new CountDownLatch(1);
	Map<Integer, Future> owner;
	String serviceId;
	byte[] request;
	private byte[] data;
	private String error;

	Future(int id, int timeout) {
		this.id = id;
		this.timeout = timeout;
	}

	void complete(byte[] data) {
		this.data = data;
		done.countDown();
	}

	void fail(String error) {
		this.error = error;
		done.countDown();
	}

	public void await() throws TipException, InterruptedException {
		if (timeout <= 0) {
			done.await();
		} else if (!done.await(timeout, TimeUnit.MILLISECONDS)) {
			if (owner != null)
				owner.remove(id);
			throw new TipException("no response within " + timeout + " ms");
		}
		if (error != null)
			throw new TipException(error);
	}

	public void getResponse(Response response) {
		response.setData(data);
	}
}
