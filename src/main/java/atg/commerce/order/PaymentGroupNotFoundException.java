package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * Thrown when a payment group id names no payment group in the container.
 */
public class PaymentGroupNotFoundException extends CommerceException {

  /**
   * Constructs a PaymentGroupNotFoundException
   */
  public PaymentGroupNotFoundException() {
    super();
  }

  /**
   * Constructs a PaymentGroupNotFoundException
   * @param pStr the exception string
   */
  public PaymentGroupNotFoundException(String pStr) {
    super(pStr);
  }

  /**
   * Constructs a PaymentGroupNotFoundException
   * @param pSourceException the source exception
   */
  public PaymentGroupNotFoundException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Constructs a PaymentGroupNotFoundException
   * @param pStr the exception string
   * @param pSourceException the source exception
   */
  public PaymentGroupNotFoundException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
