/*
 * Stand-in for the platform's SiteId annotation: marks the getter of a bean
 * that returns the bean's site id.
 */
package atg.multisite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that returns a bean's site id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SiteId {
}
