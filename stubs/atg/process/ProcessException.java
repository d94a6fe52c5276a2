/*
 * Stand-in for the platform's scenario engine exception. It keeps the message
 * and the cause.
 */
package atg.process;

/**
 * Thrown when a scenario action or filter cannot be configured or run.
 */
public class ProcessException extends Exception {

  /** Creates an exception with a message. */
  public ProcessException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception wrapping a cause. */
  public ProcessException(Throwable pCause) {
    super(pCause);
  }
}
