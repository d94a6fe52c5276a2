package atg.commerce.fulfillment;

import atg.commerce.messaging.CommerceMessageImpl;

/**
 * A message asking the fulfillment system to modify an order, e.g. to remove
 * it when it is cancelled.
 */
public class ModifyOrder
  extends CommerceMessageImpl
{
  /** The message type */
  public static final String TYPE = "atg.commerce.fulfillment.ModifyOrder";

  /** Creates a message of type {@link #TYPE}. */
  public ModifyOrder() {
    setType(TYPE);
  }

  //-------------------------------------
  // property: orderId
  //-------------------------------------
  String mOrderId;

  /**
   * Sets the id of the order to modify.
   * @param pOrderId the order id
   */
  public void setOrderId(String pOrderId) {
    mOrderId = pOrderId;
  }

  /**
   * Returns the id of the order to modify.
   * @return the order id
   */
  public String getOrderId() {
    return mOrderId;
  }

  //-------------------------------------
  // property: modifications
  //-------------------------------------
  Modification[] mModifications;

  /**
   * Sets the changes asked for.
   * @param pModifications the modifications
   */
  public void setModifications(Modification[] pModifications) {
    mModifications = pModifications;
  }

  /**
   * Returns the changes asked for.
   * @return the modifications
   */
  public Modification[] getModifications() {
    return mModifications;
  }
}
