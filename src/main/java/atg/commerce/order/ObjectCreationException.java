/*
 * An exception type with no state of its own: each constructor hands an optional message and an
 * optional cause straight to the matching CommerceException constructor.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

public class ObjectCreationException
  extends CommerceException
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ObjectCreationException.java#3 $$Change: 1174377 $";
  
  /**
   * Carries neither a message nor a cause.
   */
  public ObjectCreationException() {}
  
  public ObjectCreationException(String pStr)
  {
    super(pStr);
  }
  
  public ObjectCreationException(Throwable pSourceException)
  {
    super(pSourceException);
  }
  
  public ObjectCreationException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
