package atg.commerce.gifts;

import atg.commerce.CommerceException;

/**
 * Throw this exception if the date lookup cannot be performed (such as the
 * string doesn't represent a date).
 * 
 */
public class InvalidDateException extends CommerceException
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/InvalidDateException.java#3 $$Change: 1174377 $";

  /**
   * Default constructor.
   */
  public InvalidDateException()
  {
  }

  /**
   * Construct with the message <code>pStr</code>.
   */
  public InvalidDateException(String pStr)
  {
    // All constructors delegate to CommerceException, so a CommerceException handler also catches
    // this.
    super(pStr);
  }

  /**
   * Construct with the source exception <code>pSourceException</code>.
   */
  public InvalidDateException(Throwable pSourceException)
  {
    // Keeps the underlying failure as the cause.
    super(pSourceException);
  }

  /**
   * Construct with the message <code>pStr</code> and the source exception
   * <code>pSourceException</code>.
   */
  public InvalidDateException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
