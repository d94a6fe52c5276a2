/*
 * Stand-in for the platform's PropertyNotFoundException: thrown when a bean,
 * map or repository item has no property of the asked name.
 */
package atg.beans;

/**
 * Thrown when a named property does not exist.
 */
public class PropertyNotFoundException extends Exception {

  /** Creates an exception with a message. */
  public PropertyNotFoundException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception with a message and a cause. */
  public PropertyNotFoundException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
