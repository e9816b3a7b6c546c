/*
 * Runtime, inherited method annotation whose timeout can be read by reflection; HelloService sets
 * it to 5 on handshake.
 */
package appcloud.rpc.ampq.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Timeout of an RPC method call.
 */


@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD }) 
@Inherited
public @interface RPCTimeout {
	public int timeout();
	
}
