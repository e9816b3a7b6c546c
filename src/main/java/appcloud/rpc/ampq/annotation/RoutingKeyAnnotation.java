package appcloud.rpc.ampq.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Index of the AMPQ RPC method parameter that holds the routing key.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD}) 
@Inherited
public @interface RoutingKeyAnnotation {
	// Default of -1 lies outside any parameter position, so it marks that no index was set.
	public static final int DEFAULT_INDEX = -1;
	public int index() default DEFAULT_INDEX;
}
