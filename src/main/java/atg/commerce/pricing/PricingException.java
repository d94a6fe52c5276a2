package atg.commerce.pricing;

import atg.commerce.CommerceException;

/**
 * Thrown when a price cannot be worked out.
 */
public class PricingException
  extends CommerceException
{
  /** Creates an exception with no message. */
  public PricingException() {
    super();
  }

  /**
   * Creates an exception with a message.
   * @param pStr the message
   */
  public PricingException(String pStr) {
    super(pStr);
  }

  /**
   * Creates an exception wrapping its cause.
   * @param pSourceException the cause
   */
  public PricingException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Creates an exception with a message and its cause.
   * @param pStr the message
   * @param pSourceException the cause
   */
  public PricingException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
