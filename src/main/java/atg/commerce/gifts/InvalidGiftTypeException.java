package atg.commerce.gifts;

import atg.commerce.CommerceException;

/**
 * Thrown when the item descriptor named for gift lists or gift list items
 * does not exist in the gift list repository.
 */
public class InvalidGiftTypeException extends CommerceException
{
  /**
   * Construct with the message <code>pStr</code>.
   */
  public InvalidGiftTypeException(String pStr)
  {
    super(pStr);
  }

  /**
   * Construct with the message <code>pStr</code> and the source exception
   * <code>pSourceException</code>.
   */
  public InvalidGiftTypeException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
