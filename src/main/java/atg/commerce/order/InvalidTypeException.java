package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * Exception is thrown when an ID refers to an object of the incorrect type.
 *
 * @see atg.commerce.order.Order
 * @see atg.commerce.order.OrderImpl
 *
 */

public class InvalidTypeException extends CommerceException
{
  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/InvalidTypeException.java#3 $$Change: 1174377 $";

  /**
   * The no-argument form carries neither a message nor a cause for callers to inspect.
   */
  public InvalidTypeException()
  {
  }

  public InvalidTypeException(String pStr)
  {
    super(pStr);
  }

  /**
   * Wraps a lower-level failure as the cause, so the original stack trace is kept.
   */
  public InvalidTypeException(Throwable pSourceException)
  {
    super(pSourceException);
  }

  public InvalidTypeException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }

} // class InvalidTypeException
