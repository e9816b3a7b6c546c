/*
 * RPC exception for invalid arguments; the two-argument form appends the argument's text directly
 * after the reason.
 */
package appcloud.common.exception;

import appcloud.rpc.tools.RpcException;

public class IllegalRpcArgumentException extends RpcException {

	private static final long serialVersionUID = 1L;

	public IllegalRpcArgumentException(String why) {
		super(why);
	}
	
	public IllegalRpcArgumentException(String why, Object argv) {
		// No separator is added; a null argv throws NullPointerException here.
		super(why + argv.toString());
	}
}
