/*
 * Stand-in for the platform's PerfStackMismatchException: an operation was
 * ended that was not the last started. The stand-in monitor never throws it.
 */
package atg.service.perfmonitor;

/**
 * Thrown when performance monitor brackets do not match.
 */
public class PerfStackMismatchException extends Exception {

  /** Creates an exception with a message. */
  public PerfStackMismatchException(String pMessage) {
    super(pMessage);
  }
}
