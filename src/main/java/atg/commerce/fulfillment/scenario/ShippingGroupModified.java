package atg.commerce.fulfillment.scenario;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;

/**
 * ShippingGroupModified represents a change to a shipping group.
 * The subtypes are represented as constants:
 * REMOVED, SHIPPED, SPLIT, SPLITFORSHIPPING, SPLITFORFULFILLER,
 * PENDING_MERCHANT_ACTION
 * You can use these to match on them when watching this event
 * in a scenario.
 */
public class ShippingGroupModified 
  extends ScenarioEvent
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/scenario/ShippingGroupModified.java#3 $$Change: 1174377 $";
  
  //-------------------------------------
  /** Constants **/

  /** REMOVED **/
  public static final String REMOVED = "ShippingGroupRemoved";

  /** SHIPPED **/
  public static final String SHIPPED = "ShippingGroupShipped";

  /** SPLIT **/
  public static final String SPLIT = "ShippingGroupSplit";

  /** SPLITFORSHIPPING **/
  public static final String SPLITFORSHIPPING = "ShippingGroupSplitForShipping";

  /** SPLITFORFULFILLER **/
  public static final String SPLITFORFULFILLER = "ShippingGroupSplitForFulfiller";

  /** PENDING_MERCHANT_ACTION **/
  public static final String PENDING_MERCHANT_ACTION = "ShippingGroupPendingMerchantAction";

  /** Subtype indicating that this is only a partial shipment */
  public static final String PARTIALSHIPMENT = "partialShipment";
  
  /** Subtype indicating that the sg is being shipped from multiple fulfillers */
  public static final String MULTIPLEFULFILLERS = "multipleFulfillers";
  
  /** UNKNOWN **/
  public static final String UNKNOWN = "unknown";
  
  //-------------------------------------
  /** Properties **/

  //-------------------------------------
  // order
  //-------------------------------------
  private Order mOrder;
  /** order */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }
   
  /** order */
  public Order getOrder() {
    return mOrder;
  }

  //-------------------------------------
  // shippingGroup
  //-------------------------------------
  private ShippingGroup mShippingGroup;
  /** shippingGroup */
  public void setShippingGroup(ShippingGroup pShippingGroup) {
    mShippingGroup = pShippingGroup;
  }
   
  /** shippingGroup */
  public ShippingGroup getShippingGroup() {
    return mShippingGroup;
  }

  //-------------------------------------
  // new shipping group (from split)
  //-------------------------------------
  private ShippingGroup mNewShippingGroup;
  /** shipping group */
  public void setNewShippingGroup(ShippingGroup pNewShippingGroup) {
    // Filled for splits. toString prints it only for the SPLIT subtype, not for SPLITFORSHIPPING
    // or SPLITFORFULFILLER.
    mNewShippingGroup = pNewShippingGroup;
  }
   
  /** shipping group */
  public ShippingGroup getNewShippingGroup() {
    return mNewShippingGroup;
  }

  //-------------------------------------
  // type
  //-------------------------------------
  private String mType;
  /**
   * type
   * The value is stored but getType always returns the class name.
   */
  public void setType(String pType) {
    mType = pType;
  }

  /**
   * type
   * Returns the fully qualified class name of this event
   */
  @Override
  public String getType() {
    // The name is a literal, so it must be kept in step with the package and class name by hand.
    // setType never changes it.
    return "atg.commerce.fulfillment.scenario.ShippingGroupModified";
  }

  //-------------------------------------
  // subType
  //-------------------------------------
  private String mSubType;
  /**
   * subType
   * Can be one of the subtype constants such as REMOVED, SHIPPED or SPLIT.
   * Use the constants to match them.
   */
  public void setSubType(String pSubType) {
    // No check is made: any string, including null, is stored. PARTIALSHIPMENT, MULTIPLEFULFILLERS
    // and UNKNOWN are declared here but are not offered by ShippingGroupTypePropertyEditor.
    mSubType = pSubType;
  }

  /**
   * subType
   * Returns one of the subtype constants
   */
  public String getSubType() {
    return mSubType;
  }
  
  //-------------------------------------
  /**
   * Returns a string representation of this object.
   **/
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("ShippingGroupModified: " + getId() + "\n");
    sb.append("       subType = " + getSubType() + "\n");
    // Unlike the order and payment events, a null order or shipping group leaves its line out
    // instead of printing null.
    if (getOrder() != null)
      sb.append("       orderId = " + getOrder().getId() + "\n");
    if (getShippingGroup() != null)
      sb.append("          sgId = " + getShippingGroup().getId() + "\n");
    // The constant comes first, so a null subType gives false instead of a NullPointerException.
    if (ShippingGroupModified.SPLIT.equals(getSubType()) && getNewShippingGroup() != null)
      sb.append("       newSgId = " + getNewShippingGroup().getId() + "\n");

    // getProfile may do a repository lookup. This line has no trailing newline, so it must stay
    // last.
    if (getProfile() != null)
      sb.append("       profile = " + getProfile().getRepositoryId());
    else
      sb.append("       profile = " + getProfile());
    return sb.toString();
  }

}
