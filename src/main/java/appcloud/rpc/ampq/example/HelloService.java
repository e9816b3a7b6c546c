/*
 * Same shape as DemoService but tied to IHelloServiceCallback; handshake also carries an
 * RPCTimeout of 5 alongside its callback timeout, and argument 0 is the routing key for both
 * methods.
 */
package appcloud.rpc.ampq.example;

import appcloud.rpc.ampq.annotation.RPCTimeout;
import appcloud.rpc.callback.annotation.CallbackInterface;
import appcloud.rpc.callback.annotation.CallbackMethod;

@CallbackInterface(name="IHelloServiceCallback")
public interface HelloService {
	@CallbackMethod(name="greetingCallback", timeout=5)
	@appcloud.rpc.ampq.annotation.RoutingKeyAnnotation(index=0)
	public String greeting(String routingKey, String name);
	
	@CallbackMethod(name="handshakeCallback", timeout=5)
	@appcloud.rpc.ampq.annotation.RoutingKeyAnnotation(index=0)
	@RPCTimeout(timeout=5)
	public void handshake(String routingKey, String name);
}
