package atg.commerce.order.purchase;

import atg.commerce.CommerceException;

/**
 * Signals a failure to set up payment groups. InStorePaymentInitializer uses the Throwable
 * constructor to wrap the CommerceException from payment group creation.
 */
public class PaymentGroupInitializationException extends CommerceException
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/PaymentGroupInitializationException.java#3 $$Change: 1174377 $";

  /**
   * Constructor
   **/
  public PaymentGroupInitializationException() { super(); }

  /**
   * Constructor with error message
   * @param pStr
   **/
  public PaymentGroupInitializationException(String pStr) {
    super(pStr);
  }

  /**
   * Constructor with source exception
   * @param pSourceException
   **/
  public PaymentGroupInitializationException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Constructor with source exception and an error message
   * @param pStr
   * @param pSourceException
   **/
  public PaymentGroupInitializationException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
