// Replacement for the TIP RPC library (not served by any registry): error reported by a TIP call.
package tip.client.exception;

public class TipException extends Exception {
	private static final long serialVersionUID = 1L;

	public TipException(String message) {
		super(message);
	}
}
