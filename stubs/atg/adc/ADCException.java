/*
 * Stand-in for the platform's activity data collection exception. It keeps
 * the message.
 */
package atg.adc;

/**
 * Thrown when activity data cannot be collected.
 */
public class ADCException extends Exception {

  /** Creates an exception with a message. */
  public ADCException(String pMessage) {
    super(pMessage);
  }
}
