// Replacement for the TIP RPC library (not served by any registry): server address "tcp://host:port".
package tip.client;

import java.net.URI;

public class TipEndPoint {
	final String url;
	final String host;
	final int port;

	public TipEndPoint(String url) {
		URI uri = URI.create(url);
		this.url = url;
		this.host = uri.getHost();
		this.port = uri.getPort();
	}
}
