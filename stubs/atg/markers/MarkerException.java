/*
 * Stand-in for the platform's marker exception. It keeps the message and the
 * cause.
 */
package atg.markers;

/**
 * Thrown when markers cannot be read or written.
 */
public class MarkerException extends Exception {

  /** Creates an exception with a message. */
  public MarkerException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception wrapping a cause. */
  public MarkerException(Throwable pCause) {
    super(pCause);
  }
}
