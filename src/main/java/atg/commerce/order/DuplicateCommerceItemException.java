/*
 * Exception type derived from CommerceException that adds no fields or behavior; each constructor
 * only forwards its arguments to the matching superclass constructor.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

public class DuplicateCommerceItemException extends CommerceException {
  public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/DuplicateCommerceItemException.java#3 $$Change: 1174377 $";

  /**
   * Supplies no message or cause; the superclass no-argument constructor runs implicitly.
   */
  public DuplicateCommerceItemException() {
  } 

  public DuplicateCommerceItemException(String pStr) {
    super(pStr);
  } 

  public DuplicateCommerceItemException(Throwable pSourceException) {
    super(pSourceException);
  } 
  
  public DuplicateCommerceItemException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } 
}
