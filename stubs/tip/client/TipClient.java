// Replacement for the TIP RPC library (not served by any registry): client of one TIP server over TCP.
package tip.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TipClient {
	private final TipEndPoint endPoint;
	private final AtomicInteger ids = new AtomicInteger();
	private volatile int timeout = 30000;
	private Connection connection;
	private boolean closed;

	TipClient(TipEndPoint endPoint) {
		this.endPoint = endPoint;
	}

	public void setTimeout(int ms) {
		timeout = ms;
	}

	public Future asyncInvoke(String serviceId, Request request) {
		Future future = new Future(ids.incrementAndGet(), timeout);
		Connection c;
		try {
			c = connection();
		} catch (IOException e) {
			future.fail("cannot connect to " + endPoint.url + ": " + e.getMessage());
			return future;
		}
		future.serviceId = serviceId;
		future.request = request.getData() == null ? new byte[0] : request.getData();
		c.send(future);
		return future;
	}

	public synchronized void close() {
		closed = true;
		if (connection != null)
			connection.close("client closed");
		connection = null;
	}

	private synchronized Connection connection() throws IOException {
		if (closed)
			throw new IOException("client closed");
		if (connection == null || connection.dead)
			connection = new Connection();
		return connection;
	}

	// One TCP connection; a daemon thread reads replies and hands them to the waiting futures by id.
	private class Connection implements Runnable {
		final Map<Integer, Future> pending = new ConcurrentHashMap<Integer, Future>();
		final Socket socket = new Socket();
		final DataOutputStream out;
		volatile boolean dead;

		Connection() throws IOException {
			try {
				socket.connect(new InetSocketAddress(endPoint.host, endPoint.port), Math.max(timeout, 0));
				socket.setTcpNoDelay(true);
				out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			} catch (IOException e) {
				socket.close();
				throw e;
			}
			Thread reader = new Thread(this, "tip-client " + endPoint.url);
			reader.setDaemon(true);
			reader.start();
		}

		void send(Future future) {
			future.owner = pending;
			synchronized (out) {
				pending.put(future.id, future);
				try {
					out.writeInt(future.id);
					out.writeUTF(future.serviceId);
					out.writeInt(future.request.length);
					out.write(future.request);
					out.flush();
				} catch (IOException e) {
					close("cannot send to " + endPoint.url + ": " + e.getMessage());
				}
			}
		}

		public void run() {
			String reason = "connection to " + endPoint.url + " lost";
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					int id = in.readInt();
					boolean ok = in.readBoolean();
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					Future future = pending.remove(id);
					if (future == null)
						continue;
					if (ok)
						future.complete(body);
					else
						future.fail(new String(body, StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				reason += ": " + e.getMessage();
			} finally {
				close(reason);
			}
		}

		void close(String reason) {
			dead = true;
			try {
				socket.close();
			} catch (IOException e) {
			}
			for (Integer id : pending.keySet()) {
				Future future = pending.remove(id);
				if (future != null)
					future.fail(reason);
			}
		}
	}
}
