/*
 * RpcException subtype for timeouts, with matching constructors and the same default code of 500.
 */
package appcloud.rpc.tools;

public class RpcTimeoutException extends RpcException {

	public RpcTimeoutException(String why) {
		super(why);
		this.code = 500;
	}

	public RpcTimeoutException(String why, int code) {
		super(why);
		this.code = code;
	}

	public RpcTimeoutException(String why, Throwable t) {
		// Uses the same " || " message format as the parent and likewise does not chain the cause.
		super(why + " || " + t.getMessage());
		this.code = 500;
	}

	public RpcTimeoutException(Throwable e) {
		super(e.getMessage());
		this.code = 500;
	}

	public RpcTimeoutException(Throwable e, int code) {
		super(e.getMessage());
		this.code = code;
	}

	private static final long serialVersionUID = -4241069388328882541L;

}
