/*
 * Stand-in for the platform's ServiceException: the exception a component
 * throws when it cannot start. It keeps the message and the cause.
 */
package atg.nucleus;

/**
 * Thrown when a service fails to start or stop.
 */
public class ServiceException extends Exception {

  /** Creates an exception with no message. */
  public ServiceException() {
    super();
  }

  /** Creates an exception with a message. */
  public ServiceException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception wrapping a cause. */
  public ServiceException(Throwable pCause) {
    super(pCause);
  }

  /** Creates an exception with a message and a cause. */
  public ServiceException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
