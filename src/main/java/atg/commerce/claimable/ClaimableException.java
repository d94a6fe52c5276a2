package atg.commerce.claimable;

import atg.commerce.CommerceException;

/**
 * Thrown when a claimable item (coupon, gift certificate, store credit) cannot
 * be found, claimed or changed. It may carry an error code (the resource key of
 * its message) and the arguments of that message.
 */
public class ClaimableException
  extends CommerceException
{
  String mErrorCode;
  Object[] mMessageArguments;

  /** Creates an exception with no message. */
  public ClaimableException() {
    super();
  }

  /** Creates an exception with a message. */
  public ClaimableException(String pMessage) {
    super(pMessage);
  }

  /**
   * Creates an exception with an error code and a message.
   * @param pErrorCode the error code, the resource key of the message
   * @param pMessage the message
   */
  public ClaimableException(String pErrorCode, String pMessage) {
    super(pMessage);
    mErrorCode = pErrorCode;
  }

  /** Creates an exception wrapping its cause. */
  public ClaimableException(Throwable pSourceException) {
    super(pSourceException);
  }

  /** Creates an exception with a message and its cause. */
  public ClaimableException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  /**
   * Returns the error code given at creation, or null.
   * @return the error code
   */
  public String getErrorCode() {
    return mErrorCode;
  }

  /**
   * Sets the arguments of the message, e.g. the claim code.
   * @param pMessageArguments the message arguments
   */
  public void setMessageArguments(Object[] pMessageArguments) {
    mMessageArguments = pMessageArguments;
  }

  /**
   * Returns the arguments of the message, or null.
   * @return the message arguments
   */
  public Object[] getMessageArguments() {
    return mMessageArguments;
  }
}
