/*
 * Keeps at most one order relationship in a single field. Adding fills the empty slot, getting
 * returns the held relationship or fails, and removing returns it and empties the slot. The count
 * reads 0 or 1 depending on whether the field is null. The slot can be reused, since a remove lets
 * a later add succeed again.
 */
package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * This class implements functionality to hold and maintain a single
 * order relationship, as required by the OrderRelationshipContainer.
 */
public class OrderRelationshipContainerImpl
  implements OrderRelationshipContainer
{
  /**
   *  CLASS_VERSION string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderRelationshipContainerImpl.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // Resources
  //-------------------------------------

  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";
  /**
   * Loaded once for the class, in the licensed default locale, to supply the localized text of
   * every exception thrown here.
   */
  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  // Variables
  //-------------------------------------
  private OrderRelationship mOrderRelationship = null;

  //-------------------------------------
  // Property: OrderRelationship    
  //-------------------------------------

  /**
   * @param pOrderRelationship
   * @exception DuplicateRelationshipException
   * @exception InvalidParameterException
   */
  public void addOrderRelationship(OrderRelationship pOrderRelationship)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    // Null is rejected before the slot is checked, so a null add fails with
    // InvalidParameterException even when the slot is full.
    if (pOrderRelationship == null) {
      String msg = ResourceUtils.getMsgResource("InvalidOrderRelationship",
                                                MY_RESOURCE_NAME,
                                                sResourceBundle);
      throw new InvalidParameterException(msg);
    }

    // Only emptiness is tested, so re-adding the very object already held is also reported as a
    // duplicate.
    if (mOrderRelationship == null) {
      mOrderRelationship = pOrderRelationship;
    } else {
      // The message names the rejected relationship's id, not the id of the one already held.
      Object[] msgArgs = { pOrderRelationship.getId() };
      String msg = ResourceUtils.getMsgResource("DuplicateOrderRelationship",
                                                MY_RESOURCE_NAME,
                                                sResourceBundle, msgArgs);
      throw new DuplicateRelationshipException(msg);
    }
  }

  /**
   * @exception RelationshipNotFoundException
   * @exception InvalidParameterException
   * @return the OrderRelationship being removed
   */
  public OrderRelationship removeOrderRelationship()
    throws RelationshipNotFoundException, InvalidParameterException
  {
    // Going through getOrderRelationship means removing from an empty container throws
    // RelationshipNotFoundException before the field is cleared.
    OrderRelationship rel = getOrderRelationship();

    mOrderRelationship = null;

    return rel;
  }

  /**
   * @exception RelationshipNotFoundException
   * @exception InvalidParameterException
   * @return the OrderRelationship held by this container
   */
  public OrderRelationship getOrderRelationship()
    throws RelationshipNotFoundException, InvalidParameterException
  {
    // Never returns null; an empty slot is reported by an exception instead.
    if (mOrderRelationship != null) {
      OrderRelationship rel = mOrderRelationship;

      return rel;
    } else {
      String msg = ResourceUtils.getMsgResource("OrderRelationshipNotFound",
                                                MY_RESOURCE_NAME,
                                                sResourceBundle);
      throw new RelationshipNotFoundException(msg);
    }
  }

  /**
   * @return the number of order relationships held (1 or 0)
   */
  public int getOrderRelationshipCount()
  {
    return (mOrderRelationship == null) ? 0 : 1;
  }
}
