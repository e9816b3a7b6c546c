/*
 * Callback methods whose names match the CallbackMethod names declared on DemoService.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.callback.ICallback;

public interface IDemoServiceCallback extends ICallback{
	public void greetingCallback(Object[] params, String ret);
	
	public void handshakeCallback(Object[] params, Boolean ret);	
}
