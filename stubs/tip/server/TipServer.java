// Replacement for the TIP RPC library (not served by any registry): TCP server handing requests to a component.
package tip.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import tip.client.Request;
import tip.client.Response;
import tip.server.component.AbstractComponent;
import tip.server.configuration.TipConfiguration;
import tip.server.service.BlackBoardService;
import tip.util.Properties;
import tip.util.log.Log;

public class TipServer {
	private static final TipServer INSTANCE = new TipServer();
	private final BlackBoardService blackBoard = new BlackBoardService();
	private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
	private TipConfiguration config;
	private volatile AbstractComponent component;
	private ServerSocket listener;
	private ExecutorService workers;
	private Thread acceptor;
	private volatile boolean running;

	public static TipServer getInstance() {
		return INSTANCE;
	}

	public BlackBoardService getBlackBoardService() {
		return blackBoard;
	}

	public synchronized void setTipConfig(TipConfiguration config) {
		this.config = config;
	}

	public synchronized void init() {
		if (config == null)
			throw new IllegalStateException("no TIP configuration set");
		try {
			AbstractComponent prototype = (AbstractComponent) Class.forName(config.getComponentClass())
					.getDeclaredConstructor().newInstance();
			AbstractComponent created = prototype.create();
			created.init(new Properties());
			component = created;
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalStateException("cannot create component " + config.getComponentClass(), e);
		}
	}

	public synchronized void start() {
		if (listener != null)
			return;
		if (config == null)
			throw new IllegalStateException("no TIP configuration set");
		URI address = URI.create(config.getAddress());
		try {
			ServerSocket socket = new ServerSocket();
			try {
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress(address.getHost(), address.getPort()));
			} catch (IOException e) {
				socket.close();
				throw e;
			}
			listener = socket;
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on " + address + ": " + e.getMessage(), e);
		}
		ServerSocket socket = listener;
		ExecutorService pool = Executors.newCachedThreadPool(TipServer::daemon);
		workers = pool;
		running = true;
		acceptor = daemon(() -> accept(socket, pool));
		acceptor.start();
		Log.info("TIP server listening on " + address);
	}

	public boolean isRunning() {
		return running;
	}

	public synchronized void stop() {
		running = false;
		if (listener != null)
			close(listener);
		listener = null;
		if (acceptor != null) {
			// the port is only released once the thread blocked in accept() has left it
			try {
				acceptor.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		acceptor = null;
		for (Socket c : connections)
			close(c);
		connections.clear();
		if (workers != null)
			workers.shutdownNow();
		workers = null;
		if (component != null)
			component.free();
		component = null;
		Log.info("TIP server stopped");
	}

	public void markAsStopped() {
		running = false;
	}

	private void accept(ServerSocket socket, ExecutorService pool) {
		while (!socket.isClosed()) {
			try {
				Socket c = socket.accept();
				c.setTcpNoDelay(true);
				connections.add(c);
				try {
					pool.execute(() -> serve(c, pool));
				} catch (RejectedExecutionException e) {
					connections.remove(c);
					close(c);
				}
			} catch (IOException e) {
				if (!socket.isClosed())
					Log.warn("TIP server accept failed: " + e);
			}
		}
	}

	// Reads the requests of one connection; each is handled in its own pool thread.
	private void serve(Socket c, ExecutorService pool) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(c.getOutputStream()));
			while (true) {
				int id = in.readInt();
				String serviceId = in.readUTF();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				pool.execute(() -> handle(out, id, serviceId, data));
			}
		} catch (IOException | RejectedExecutionException e) {
			Log.debug("TIP connection closed: " + e);
		} finally {
			connections.remove(c);
			close(c);
		}
	}

	private void handle(DataOutputStream out, int id, String serviceId, byte[] data) {
		AbstractComponent handler = component;
		Response response = new Response();
		String error = null;
		try {
			if (handler == null)
				error = "TIP server has no component";
			else if (!handler.handleMessage(serviceId, new Request(data), response))
				error = "no component handled the request for service " + serviceId;
		} catch (Throwable e) {
			error = "component failed on service " + serviceId + ": " + e;
			Log.warn(error);
		}
		byte[] body = error != null ? error.getBytes(StandardCharsets.UTF_8)
				: response.getData() != null ? response.getData() : new byte[0];
		try {
			synchronized (out) {
				out.writeInt(id);
				out.writeBoolean(error == null);
				out.writeInt(body.length);
				out.write(body);
				out.flush();
			}
		} catch (IOException e) {
			Log.debug("TIP reply " + id + " not sent: " + e);
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "tip-server");
		t.setDaemon(true);
		return t;
	}

	private static void close(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
