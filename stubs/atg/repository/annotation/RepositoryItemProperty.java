/*
 * Stand-in for the platform's annotation marking a bean getter that returns
 * a repository item; it names the component configuring how the item is
 * handled.
 */
package atg.repository.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter returning a repository item.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RepositoryItemProperty {

  /** The path of the configuring component. */
  String configuration() default "";
}
