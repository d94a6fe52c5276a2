/*
 * Stand-in for the platform's FilterException: a collection could not be
 * filtered. It keeps the message and the cause.
 */
package atg.service.collections.filter;

/**
 * Thrown when a collection cannot be filtered.
 */
public class FilterException extends Exception {

  /** Creates an exception with a message and a cause. */
  public FilterException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
