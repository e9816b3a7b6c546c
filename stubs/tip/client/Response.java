// Replacement for the TIP RPC library (not served by any registry): response payload.
package tip.client;

public class Response {
	private byte[] data;

	public Response() {
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
