/*
 * Exception type derived from CommerceException that holds no fields; each of its constructors
 * hands its message and/or underlying cause to the superclass unchanged.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

public class DuplicatePaymentGroupException extends CommerceException {
  public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/DuplicatePaymentGroupException.java#3 $$Change: 1174377 $";

  /**
   * No message or cause is set; the superclass no-argument constructor runs implicitly.
   */
  public DuplicatePaymentGroupException() {
  } 

  public DuplicatePaymentGroupException(String pStr) {
    super(pStr);
  } 

  public DuplicatePaymentGroupException(Throwable pSourceException) {
    super(pSourceException);
  } 
  
  public DuplicatePaymentGroupException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } 
}
