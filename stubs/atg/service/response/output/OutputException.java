/*
 * Stand-in for the platform's OutputException: a response could not be
 * written. It keeps the message and the cause.
 */
package atg.service.response.output;

/**
 * Thrown when response output fails.
 */
public class OutputException extends Exception {

  /** Creates an exception with a message. */
  public OutputException(String pMessage) {
    super(pMessage);
  }
}
