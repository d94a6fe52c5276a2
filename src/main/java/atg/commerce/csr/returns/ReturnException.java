package atg.commerce.csr.returns;

import atg.commerce.CommerceException;

/**
 * The exception thrown by the return, exchange and refund operations.
 */
public class ReturnException extends CommerceException {

  private static final long serialVersionUID = 1L;

  /** Creates an exception with a message. */
  public ReturnException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception wrapping its cause. */
  public ReturnException(Throwable pSourceException) {
    super(pSourceException);
  }

  /** Creates an exception with a message and its cause. */
  public ReturnException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
