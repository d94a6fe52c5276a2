/*
 * Stand-in for the platform's TransactionDemarcationException: a transaction
 * could not be begun or ended. It keeps the message and the cause.
 */
package atg.dtm;

/**
 * Thrown when a transaction demarcation fails.
 */
public class TransactionDemarcationException extends Exception {

  /** Creates an exception with a message and a cause. */
  public TransactionDemarcationException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
