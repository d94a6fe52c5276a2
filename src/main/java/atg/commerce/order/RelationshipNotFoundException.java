package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 *  This commerce exception is thrown if a relationship with the specified
 *  id is requested but cannot be found in a relationship container.
 **/
public class RelationshipNotFoundException
  extends CommerceException
{
  //----------------------------------
  /**
   * Relationship CLASS_VERSION.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/RelationshipNotFoundException.java#3 $$Change: 1174377 $";

  //----------------------------------
  /**
   * Relationship no args constructor.
   */
  public RelationshipNotFoundException()
  {
  }
  
  /**
   * Relationship message constructor.
   * @param pStr message
   */
  public RelationshipNotFoundException(String pStr)
  {
    // RelationshipContainerImpl passes the "RelationshipNotFound" resource message, formatted with
    // the missing id.
    super(pStr);
  }

  /**
   * Relationship Throwable source exception constructor.
   * @param pSourceException source exception 
   */
  public RelationshipNotFoundException(Throwable pSourceException)
  {
    // This wraps the underlying cause without a message of its own.
    super(pSourceException);
  }

  /**
   * Relationship message and Throwable source exception constructor.
   * @param pStr message
   * @param pSourceException source exception 
   */
  public RelationshipNotFoundException(String pStr, Throwable pSourceException)
  {
    // This keeps both the message and the underlying cause for callers that report the chain.
    super(pStr, pSourceException);
  }
}
