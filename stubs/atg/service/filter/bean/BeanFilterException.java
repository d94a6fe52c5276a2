/*
 * Stand-in for the platform's BeanFilterException: a bean could not be
 * filtered. It keeps the message and the cause.
 */
package atg.service.filter.bean;

/**
 * Thrown when a bean cannot be filtered.
 */
public class BeanFilterException extends Exception {

  /** Creates an exception with a message and a cause. */
  public BeanFilterException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
