/*
 * Marks enum constants with a message text that stays readable at runtime through reflection.
 */
package appcloud.common.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ErrorAnnotation {
	String msg() default "";
}
