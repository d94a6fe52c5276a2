package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * Like its name suggests, when a version mismatch occurs during
 * version control operations, this exception is thrown.
 *
 * @see atg.commerce.order.Order
 * @see atg.commerce.order.OrderImpl
 *
 */

public class InvalidVersionException extends CommerceException
{
  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/InvalidVersionException.java#3 $$Change: 1174377 $";

  /**
   * The no-argument form carries neither a message nor a cause describing the mismatched versions.
   */
  public InvalidVersionException()
  {
  }

  public InvalidVersionException(String pStr)
  {
    super(pStr);
  }

  /**
   * Wraps a lower-level failure as the cause, so the original stack trace stays available.
   */
  public InvalidVersionException(Throwable pSourceException)
  {
    super(pSourceException);
  }

  public InvalidVersionException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }

} // class InvalidVersionException
