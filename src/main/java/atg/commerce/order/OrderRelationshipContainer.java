package atg.commerce.order;

import java.io.Serializable;

/**
 * This interface defines the behaviors for order relationship implementors'
 */
public interface OrderRelationshipContainer
  extends Serializable
{
  /**
   *  CLASS_VERSION string
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderRelationshipContainer.java#3 $$Change: 1174377 $";

  //---------------------------------------------------------------------------
  // Property: OrderRelationship
  //---------------------------------------------------------------------------

  /**
   * @param pOrderRelationship an order relationship to set
   * @exception DuplicateRelationshipException if the order relationship is a duplicate
   * @exception InvalidParameterException if the parameter is invalid
   */
  void addOrderRelationship(OrderRelationship pOrderRelationship)
    throws DuplicateRelationshipException, InvalidParameterException;

  /**
   * @exception RelationshipNotFoundException the order relationship is not found
   * @exception InvalidParameterException if the parameter is invalid
   * @return the OrderRelationship to be removed
   */
  OrderRelationship removeOrderRelationship()
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * @exception RelationshipNotFoundException the order relationship is not found
   * @exception InvalidParameterException if the parameter is invalid
   * @return the OrderRelationship
   */
  OrderRelationship getOrderRelationship()
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * @return a count of the order relationships (1 or 0)
   */
  int getOrderRelationshipCount();

}
