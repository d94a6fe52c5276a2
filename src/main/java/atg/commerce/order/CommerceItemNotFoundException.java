package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * If you try and perform an operation on a commerce item, but that commerce item reference
 * isn't valid (e.g., you have a stale reference to a commerce item that has been removed)
 * this exception gets thrown.
 *
 */
public class CommerceItemNotFoundException extends CommerceException {

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceItemNotFoundException.java#3 $$Change: 1174377 $";

  //-------------------------------------

  /**
   * Constructs a CommerceItemNotFoundException
   */
  public CommerceItemNotFoundException() {
    // Carries neither a message nor a cause, so catchers cannot tell which item was missing.
    super();
  }

  /**
   * Constructs a CommerceItemNotFoundException
   *
   * @param pStr the exception string
   */
  public CommerceItemNotFoundException(String pStr) {
    // The message is the only place to identify the stale item, since the exception holds no item
    // reference.
    super(pStr);
  }
  /**
   * Constructs a CommerceItemNotFoundException
   *
   * @param pSourceException the source exception
   */
  public CommerceItemNotFoundException(Throwable pSourceException) {
    // Passes the cause straight to CommerceException and adds no message of its own.
    super(pSourceException);
  }
  /**
   * Constructs a CommerceItemNotFoundException
   *
   * @param pStr the exception string
   * @param pSourceException the source exception
   */

  public CommerceItemNotFoundException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
