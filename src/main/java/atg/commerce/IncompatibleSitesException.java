/*
 * Defines a CommerceException subtype with no state of its own; each constructor hands its message
 * and source exception unchanged to the CommerceException constructor of the same shape.
 */
package atg.commerce;

public class IncompatibleSitesException extends atg.commerce.CommerceException {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/IncompatibleSitesException.java#3 $$Change: 1174377 $";

  public IncompatibleSitesException() { super(); }

  public IncompatibleSitesException(String pStr) {
    super(pStr);
  }

  public IncompatibleSitesException(Throwable pSourceException) {
    super(pSourceException);
  }

  public IncompatibleSitesException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
