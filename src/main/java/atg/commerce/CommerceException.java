package atg.commerce;

import atg.core.exception.ContainerException;

/**
 *
 * CommerceException is a generic e-commerce exception
 * class. Whenever methods throw exceptions,
 * their could be a more specific exception to throw.
 * Note, CommerceException extends ContainerException
 * so it will report it's source exception
 * if one is provided.
 *
 */
public class CommerceException 
  extends ContainerException 
{
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/CommerceException.java#3 $$Change: 1174377 $";
    
  public CommerceException() { super(); }
  
  /**
   * Only a message is kept here; use the two-argument form to keep the lower-level exception as
   * well.
   */
  public CommerceException(String pStr) {
    super(pStr);
  }
  
  public CommerceException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Use this form to wrap a lower-level failure so the context text and the original exception are
   * reported together.
   */
  public CommerceException(String pStr, Throwable pSourceException) 
  {
    super(pStr, pSourceException);
  }
}
