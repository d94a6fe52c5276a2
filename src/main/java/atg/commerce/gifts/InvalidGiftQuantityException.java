package atg.commerce.gifts;

import atg.commerce.CommerceException;

/**
 * Throw this if a quantity parameter could not be converted to a number.
 * (Datatype verification.)
 * 
 */
public class InvalidGiftQuantityException extends CommerceException
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/InvalidGiftQuantityException.java#3 $$Change: 1174377 $";

  /**
   * Default constructor
   */
  public InvalidGiftQuantityException()
  {
  }

  /**
   * Construct with the message <code>pStr</code>.
   */
  public InvalidGiftQuantityException(String pStr)
  {
    // All constructors delegate to CommerceException, so a CommerceException handler also catches
    // this.
    super(pStr);
  }

  /**
   * Construct with the source exception <code>pSourceException</code>.
   */
  public InvalidGiftQuantityException(Throwable pSourceException)
  {
    // Keeps the conversion failure as the cause.
    super(pSourceException);
  }

  /**
   * Construct with the message <code>pStr</code> and the source exception
   * <code>pSourceException</code>.
   */
  public InvalidGiftQuantityException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
