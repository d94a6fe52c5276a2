/*
 * Holds no fields of its own; its four constructors only forward an optional message, an optional
 * cause, or both, to CommerceException.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

public class ObjectRemovalException
  extends CommerceException
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ObjectRemovalException.java#3 $$Change: 1174377 $";
  
  public ObjectRemovalException() {}
  
  public ObjectRemovalException(String pStr)
  {
    super(pStr);
  }
  
  public ObjectRemovalException(Throwable pSourceException)
  {
    super(pSourceException);
  }
  
  /**
   * Passing both keeps the text and the underlying failure together.
   */
  public ObjectRemovalException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
