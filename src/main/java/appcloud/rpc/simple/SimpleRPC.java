/*
 * Runs RPC inside one process: the byte request that ClientWrapper builds is handed straight to a
 * ServerWrapper made from the interface and its implementation, with no transport in between.
 */
package appcloud.rpc.simple;

import appcloud.rpc.ClientWrapper;
import appcloud.rpc.ServerWrapper;
import appcloud.rpc.tools.RpcException;

import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Method;

public class SimpleRPC extends ClientWrapper {
	private ServerWrapper server;

	public SimpleRPC(Class<?> interfaceClass, Object interfaceInstance) {
		server = new ServerWrapper(interfaceClass, interfaceInstance);
	}

	@Override
	protected byte[] byteCall(byte[] request, Method method, Object[] params)
			throws RpcException {
		byte[] result = null;
		try {
			// Parse and I/O failures are printed and rethrown as RpcException, their message
			// prefixed with "ex!!!".
			result = server.doCall(request);
		} catch (JsonParseException e) {
			e.printStackTrace();
			throw new RpcException("ex!!!" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new RpcException("ex!!!" + e.getMessage());
		}
		return result;
	}

	@Override
	protected byte[] byteCall(byte[] request, Method method, Object[] params,
			int timeout) throws RpcException {
		return null;
	}

}
