package atg.commerce.fulfillment;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

/**
 * The message that hands a submitted order to fulfillment (and to reporting).
 */
public class SubmitOrder
  extends CommerceMessageImpl
{
  /** The message type */
  public static final String TYPE = "atg.commerce.fulfillment.SubmitOrder";

  /** Creates a message of type {@link #TYPE}. */
  public SubmitOrder() {
    setType(TYPE);
  }

  //-------------------------------------
  // property: order
  //-------------------------------------
  Order mOrder;

  /**
   * Sets the submitted order.
   * @param pOrder the order
   */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }

  /**
   * Returns the submitted order.
   * @return the order
   */
  public Order getOrder() {
    return mOrder;
  }

  //-------------------------------------
  // property: profile
  //-------------------------------------
  transient RepositoryItem mProfile;

  /**
   * Sets the profile of the shopper who submitted the order.
   * @param pProfile the profile
   */
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }

  /**
   * Returns the profile of the shopper who submitted the order.
   * @return the profile
   */
  public RepositoryItem getProfile() {
    return mProfile;
  }
}
