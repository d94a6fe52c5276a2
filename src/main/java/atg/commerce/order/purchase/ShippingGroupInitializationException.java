package atg.commerce.order.purchase;

import atg.commerce.CommerceException;

/**
 * An exception thrown when a ShippingGroup cannot be initialized
 * correctly.
 */
public class ShippingGroupInitializationException
  extends CommerceException
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/ShippingGroupInitializationException.java#3 $$Change: 1174377 $";


  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Creates an empty ShippingGroupInitializationException.
   */
  public ShippingGroupInitializationException() {
  }
  
  /**
   * Constructs a ShippingGroupInitializationException with the given message.
   * @param pStr the String message for this exception
   */
  public ShippingGroupInitializationException(String pStr) {
    // Message-only form, for failures found directly with no underlying exception to carry.
    super(pStr);
  }

  /**
   * Constructs a ShippingGroupInitializationException based on the given
   * sourceException
   * @param pSourceException the exception based on which the current exception
   *  is created
   */
  public ShippingGroupInitializationException(Throwable pSourceException) {
    // The cause goes to CommerceException unchanged, so an initializer can rethrow a lower-level
    // failure as the checked type its interface declares.
    super(pSourceException);
  }

  /**
   * Constructs a ShippingGroupInitializationException with the given message.
   * @param pStr the String message for this exception
   * @param pSourceException the exception based on which the current exception
   *  is created
   */
  public ShippingGroupInitializationException(String pStr,
                                              Throwable pSourceException) {
    // Both are passed up: the message describes the shipping group failure, while the cause keeps
    // the original error.
    super(pStr, pSourceException);
  }


}   // End, ShippingGroupInitializationException class
