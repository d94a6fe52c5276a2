package atg.commerce.promotion;

import atg.commerce.CommerceException;

/**
 * Thrown when a promotion operation, such as building promotion analysis
 * data, fails.
 */
public class PromotionException
  extends CommerceException
{
  String mErrorCode;

  /** Returns the error code given at creation, or null. */
  public String getErrorCode() {
    return mErrorCode;
  }

  /** Creates an exception with no message. */
  public PromotionException() {
    super();
  }

  /** Creates an exception with a message. */
  public PromotionException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception with an error code and a message. */
  public PromotionException(String pErrorCode, String pMessage) {
    super(pMessage);
    mErrorCode = pErrorCode;
  }

  /** Creates an exception wrapping its cause. */
  public PromotionException(Throwable pSourceException) {
    super(pSourceException);
  }

  /** Creates an exception with a message and its cause. */
  public PromotionException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
