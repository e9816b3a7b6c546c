/*
 * Runtime-retained annotation holding an index that is -1 by default; with no Target it may
 * annotate most declarations.
 */
package appcloud.rpc.ampq.example;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RoutingKeyAnnotation {
	public static final int DEFAULT_INDEX = -1;
	public int index() default DEFAULT_INDEX;
}
