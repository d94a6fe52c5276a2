package atg.commerce.gifts;

import atg.commerce.CommerceException;

/**
 * Throw this if an erroneous parameter is passed to method which accepts
 * values in a type safe way, but which are garbage none the less.
 * 
 */
public class InvalidGiftParameterException extends CommerceException
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/InvalidGiftParameterException.java#3 $$Change: 1174377 $";

  /**
   * Default constructor
   */
  public InvalidGiftParameterException()
  {
  }

  /**
   * Construct with the message <code>pStr</code>.
   */
  public InvalidGiftParameterException(String pStr)
  {
    // Delegates to CommerceException, so callers that catch CommerceException also receive this
    // exception.
    super(pStr);
  }

  /**
   * Construct with the source exception <code>pSourceException</code>.
   */
  public InvalidGiftParameterException(Throwable pSourceException)
  {
    // Keeps the underlying failure as the cause.
    super(pSourceException);
  }

  /**
   * Construct with the message <code>pStr</code> and the source exception
   * <code>pSourceException</code>.
   */
  public InvalidGiftParameterException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
