/*
 * Sends ClientWrapper's encoded requests through a TIP client to the endpoint given by a URL, with
 * the constructor's timeout set on that client. Each call does an async invoke on the "default"
 * service and blocks until the future completes. It then copies the response body back as the
 * result.
 */
package appcloud.rpc.tip;

import appcloud.rpc.ClientWrapper;
import appcloud.rpc.tools.RpcException;

import java.lang.reflect.Method;

import tip.client.ClientFactory;
import tip.client.Future;
import tip.client.Request;
import tip.client.Response;
import tip.client.TipClient;
import tip.client.TipEndPoint;
import tip.client.exception.TipException;

public class TipRPCClient extends ClientWrapper {

	TipClient tipClient;
	ClientFactory factory = ClientFactory.getInstance();

	public TipRPCClient(String serviceURL, int timeout) {
		TipEndPoint serverEndpoint = new TipEndPoint(serviceURL);
		tipClient = factory.newClient(serverEndpoint);
		tipClient.setTimeout(timeout);
	}

	@Override
	protected byte[] byteCall(byte[] request, Method method, Object[] params)
			throws RpcException {
		Response tipResponse = new Response();
		Request tipRequest = new Request(request);
		int ret = 0;
		try {
			Future future = null;
			// Only the submit holds the lock on tipClient; the wait below runs outside it, so
			// concurrent callers can have requests in flight together.
			synchronized (tipClient) {
				future = tipClient.asyncInvoke("default", tipRequest);
			}
			future.await();
			future.getResponse(tipResponse);
		} catch (TipException e) {
			throw new RpcException("TIP Client return " + ret + "msg:"
					+ e.getMessage());
		} catch (InterruptedException e) {
			throw new RpcException("TIP Client return " + ret + "msg:"
					+ e.getMessage());
		}
		return tipResponse.getData();
	}

	public void close() {
		tipClient.close();
	}

	/**
	 * Shuts down the process-wide ClientFactory singleton, not just this client.
	 */
	public static void closeFactory() {
		ClientFactory.getInstance().close();
	}

	@Override
	protected byte[] byteCall(byte[] request, Method method, Object[] params,
			int timeout) throws RpcException {
		return null;
	}

}
