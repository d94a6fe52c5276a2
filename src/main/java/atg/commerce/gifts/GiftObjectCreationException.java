package atg.commerce.gifts;

import atg.commerce.CommerceException;

/**
 * Thrown when a gift list or a gift list item cannot be created, found or
 * updated in the repository. The cause holds the failure underneath.
 */
public class GiftObjectCreationException extends CommerceException
{
  /**
   * Construct with the message <code>pStr</code>.
   */
  public GiftObjectCreationException(String pStr)
  {
    super(pStr);
  }

  /**
   * Construct with the message <code>pStr</code> and the source exception
   * <code>pSourceException</code>.
   */
  public GiftObjectCreationException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
