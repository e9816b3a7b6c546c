// Replacement for the TIP RPC library (not served by any registry): creates clients and closes them all.
package tip.client;

import java.util.ArrayList;
import java.util.List;

public class ClientFactory {
	private static final ClientFactory INSTANCE = new ClientFactory();
	private final List<TipClient> clients = new ArrayList<TipClient>();

	public static ClientFactory getInstance() {
		return INSTANCE;
	}

	public synchronized TipClient newClient(TipEndPoint endPoint) {
		TipClient client = new TipClient(endPoint);
		clients.add(client);
		return client;
	}

	public synchronized void close() {
		for (TipClient client : clients)
			client.close();
		clients.clear();
	}
}
