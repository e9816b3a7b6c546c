/*
 * Checked exception for RPC failures that carries a numeric code, 500 unless one is given. On the
 * client side its extra fields are filled from a decoded error map.
 */
package appcloud.rpc.tools;

import java.util.Map;

public class RpcException extends Exception {
	private static final long serialVersionUID = -2172791572556513104L;
	public String name;
	public int code;
	public String message;
	public Object error;

	public RpcException(String why) {
		super(why);
		this.code = 500;
	}

	public RpcException(String why, int code) {
		super(why);
		this.code = code;

	}

	/**
	 * The message joins both texts with " || ", e.g. "call failed || refused". The cause itself is
	 * not chained.
	 */
	public RpcException(String why, Throwable t) {
		super(why + " || " + t.getMessage());
		this.code = 500;
	}

	public RpcException(Throwable e) {
		super(e.getMessage());
		this.code = 500;

	}

	public RpcException(Throwable e, int code) {
		super(e.getMessage());
		this.code = code;
	}

	
	@SuppressWarnings("unchecked")
	public void initForClient( Map<String, Object> errorMap) {
		this.name = (String) (errorMap.get("name")); 
		this.code = 0;
		if(errorMap.get("code")!=null)this.code =(Integer) (errorMap.get("code"));
		this.message = (String) (errorMap.get("message")); 
		// should lookup type first;
		this.error = errorMap.get("error");
	}
}
