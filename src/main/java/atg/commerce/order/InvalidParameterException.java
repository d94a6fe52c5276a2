/*
 * Signals that a parameter is invalid; each of the four constructors hands its message or cause,
 * or both, unchanged to the matching CommerceException constructor, so code that catches
 * CommerceException also catches this.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * Exception is thrown when a parameter is invalid
 *
 */

public class InvalidParameterException extends CommerceException
{
  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/InvalidParameterException.java#3 $$Change: 1174377 $";

  /**
   * No message or cause is supplied here.
   */
  public InvalidParameterException ()
  {
  }

  public InvalidParameterException  (String pStr)
  {
    super(pStr);
  }

  public InvalidParameterException  (Throwable pSourceException)
  {
    super(pSourceException);
  }

  public InvalidParameterException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }

} // class InvalidParameterException
