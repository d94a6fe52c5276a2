package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * Thrown by a UserPaymentTypeAuthorizer when it cannot decide whether a user may use a payment type.
 */
public class PaymentTypeAuthorizationException extends CommerceException {

  /**
   * Constructs a PaymentTypeAuthorizationException
   */
  public PaymentTypeAuthorizationException() {
    super();
  }

  /**
   * Constructs a PaymentTypeAuthorizationException
   * @param pStr the exception string
   */
  public PaymentTypeAuthorizationException(String pStr) {
    super(pStr);
  }

  /**
   * Constructs a PaymentTypeAuthorizationException
   * @param pSourceException the source exception
   */
  public PaymentTypeAuthorizationException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Constructs a PaymentTypeAuthorizationException
   * @param pStr the exception string
   * @param pSourceException the source exception
   */
  public PaymentTypeAuthorizationException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
