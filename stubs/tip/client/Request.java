// Replacement for the TIP RPC library (not served by any registry): request payload.
package tip.client;

public class Request {
	private final byte[] data;

	public Request(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
