/*
 * RPC interface whose CallbackInterface and CallbackMethod annotations name the callback interface
 * and the callback methods, each with timeout 5, and whose RoutingKeyAnnotation marks argument 0
 * as the routing key.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.callback.annotation.CallbackInterface;
import appcloud.rpc.callback.annotation.CallbackMethod;

@CallbackInterface(name="IDemoServiceCallback")
public interface DemoService {
	@CallbackMethod(name="greetingCallback", timeout=5)
	@appcloud.rpc.ampq.annotation.RoutingKeyAnnotation(index=0)
	public String greeting(String routingKey, String name);
	
	@CallbackMethod(name="handshakeCallback", timeout=5)
	@appcloud.rpc.ampq.annotation.RoutingKeyAnnotation(index=0)
	public void handshake(String routingKey, String name);
}
