/*
 * Exception type built on CommerceException with no state of its own; its constructors pass a
 * message, a cause, or both straight to the superclass.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

public class DuplicateCostCenterException extends CommerceException {
  public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/DuplicateCostCenterException.java#3 $$Change: 1174377 $";

  /**
   * Sets neither message nor cause; only the implicit superclass no-argument constructor runs.
   */
  public DuplicateCostCenterException() {
  } 

  public DuplicateCostCenterException(String pStr) {
    super(pStr);
  } 

  public DuplicateCostCenterException(Throwable pSourceException) {
    super(pSourceException);
  } 
  
  public DuplicateCostCenterException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } 
}
