package atg.commerce.gifts;

import atg.commerce.CommerceException;

/**
 * Throw this exception if a GiftlistItem cannot be found.
 * 
 */
public class GiftlistItemNotFoundException extends CommerceException
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/GiftlistItemNotFoundException.java#3 $$Change: 1174377 $";

  /**
   * Default constructor
   */
  public GiftlistItemNotFoundException()
  {
  }

  /**
   * Construct with the message <code>pStr</code>.
   */
  public GiftlistItemNotFoundException(String pStr)
  {
    // All constructors delegate to CommerceException, so code that catches CommerceException also
    // catches this one.
    super(pStr);
  }

  /**
   * Construct with the source exception <code>pSourceException</code>.
   */
  public GiftlistItemNotFoundException(Throwable pSourceException)
  {
    // Keeps the lower-level failure as the cause.
    super(pSourceException);
  }

  /**
   * Construct with the message <code>pStr</code> and the source exception
   * <code>pSourceException</code>.
   */
  public GiftlistItemNotFoundException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
