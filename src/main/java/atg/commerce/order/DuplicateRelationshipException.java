/*
 * Exception type derived from CommerceException with no added behavior; its four constructors just
 * forward a message, a cause, or both to the superclass.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

public class DuplicateRelationshipException extends CommerceException {
  public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/DuplicateRelationshipException.java#3 $$Change: 1174377 $";

  /**
   * Gives neither message nor cause; only the implicit superclass no-argument constructor is
   * called.
   */
  public DuplicateRelationshipException() {
  } 

  public DuplicateRelationshipException(String pStr) {
    super(pStr);
  } 

  public DuplicateRelationshipException(Throwable pSourceException) {
    super(pSourceException);
  } 
  
  public DuplicateRelationshipException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } 
}
