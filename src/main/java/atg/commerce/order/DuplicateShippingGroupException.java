/*
 * Exception type derived from CommerceException that adds nothing of its own; every constructor
 * forwards its message and/or cause to the matching superclass constructor.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

public class DuplicateShippingGroupException extends CommerceException {
  public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/DuplicateShippingGroupException.java#3 $$Change: 1174377 $";

  /**
   * Passes no message or cause; the implicit superclass no-argument constructor runs.
   */
  public DuplicateShippingGroupException() {
  } 

  public DuplicateShippingGroupException(String pStr) {
    super(pStr);
  } 

  public DuplicateShippingGroupException(Throwable pSourceException) {
    super(pSourceException);
  } 
  
  public DuplicateShippingGroupException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } 
}
