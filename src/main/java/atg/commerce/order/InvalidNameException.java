/*
 * Signals a failure while processing a repository object name, as a CommerceException subtype that
 * forwards its message and cause to the superclass.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * Exception is thrown when processing a repository object name
 *
 */

public class InvalidNameException extends CommerceException
{
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/InvalidNameException.java#3 $$Change: 1174377 $";

  /**
   * Calls the superclass's no-argument constructor, attaching no message or cause here.
   */
  public InvalidNameException()
  {
  }

  public InvalidNameException(String pStr)
  {
    super(pStr);
  }

  public InvalidNameException(Throwable pSourceException)
  {
    super(pSourceException);
  }

  public InvalidNameException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }

  
}
