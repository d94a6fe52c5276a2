package atg.commerce.fulfillment.scenario;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;

/**
 * OrderModified represents a change to an order.
 * There are four subtypes, represented as constants:
 * FINISHED, HASUNAVAILABLEITEMS, PENDING_MERCHANT_ACTION, REMOVED
 * You can use these to match on them when watching this event
 * in a scenario.
 */
public class OrderModified 
  extends ScenarioEvent
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/scenario/OrderModified.java#3 $$Change: 1174377 $";
  
  //-------------------------------------
  /** Constants **/

  /** FINISHED **/
  public static final String FINISHED = "OrderFinished";

  /** HASUNAVAILABLEITEMS **/
  public static final String HASUNAVAILABLEITEMS = "OrderHasUnavailableItems";

  /** PENDING_MERCHANT_ACTION **/
  public static final String PENDING_MERCHANT_ACTION = "OrderPendingMerchantAction";

  /** REMOVED **/
  public static final String REMOVED = "OrderRemoved";
  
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
  // shipItemRels
  //-------------------------------------
  private ShippingGroupCommerceItemRelationship[] mShipItemRels;
  /** shipItemRels */
  public void setShipItemRels(ShippingGroupCommerceItemRelationship[] pShipItemRels) {
    mShipItemRels = pShipItemRels;
  }
   
  /** shipItemRels */
  public ShippingGroupCommerceItemRelationship[] getShipItemRels() {
    return mShipItemRels;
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
    // Nothing passed to setType changes it.
    return "atg.commerce.fulfillment.scenario.OrderModified";
  }

  //-------------------------------------
  // subType
  //-------------------------------------
  private String mSubType;
  /**
   * subType
   * Can be one of FINISHED, HASUNAVAILABLEITEMS, PENDING_MERCHANT_ACTION, or REMOVED
   */
  public void setSubType(String pSubType) {
    // No check is made: any string, including null, is stored. The listed values are a convention,
    // not enforced here.
    mSubType = pSubType;
  }

  /**
   * subType
   * Returns one of FINISHED, HASUNAVAILABLEITEMS, PENDING_MERCHANT_ACTION, or REMOVED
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
    // getProfile may do a repository lookup when no profile is cached, so building this string can
    // reach the profile repository.
    StringBuffer sb = new StringBuffer();
    sb.append("OrderModified: " + getId() + "\n");
    sb.append("       subType = " + getSubType() + "\n");
    // With no order, the line reads "orderId = null", because concatenating null yields "null".
    if (getOrder() != null)
      sb.append("       orderId = " + getOrder().getId() + "\n");
    else
      sb.append("       orderId = " + (getOrder() + "") + "\n");

    ShippingGroupCommerceItemRelationship[] sgcirs = getShipItemRels();
    // A null array leaves out the items line entirely. An empty array prints "items =" with no
    // ids.
    if (sgcirs != null) {
      sb.append("         items =");
      for (int i = 0; i < sgcirs.length; i++)
        sb.append(" " + sgcirs[i].getId() );
      sb.append("\n");
    }
    // The profile line has no trailing newline, so it must stay last.
    if (getProfile() != null)
      sb.append("       profile = " + getProfile().getRepositoryId());
    else
      sb.append("       profile = " + getProfile());
    return sb.toString();
  }

}
