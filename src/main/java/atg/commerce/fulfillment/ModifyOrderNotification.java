package atg.commerce.fulfillment;

/**
 * A message telling who listens that the fulfillment system changed an order:
 * its modifications are the changes made.
 */
public class ModifyOrderNotification
  extends ModifyOrder
{
  /** The message type */
  public static final String TYPE = "atg.commerce.fulfillment.ModifyOrderNotification";

  /** Creates a message of type {@link #TYPE}. */
  public ModifyOrderNotification() {
    setType(TYPE);
  }

  //-------------------------------------
  // property: modifyOrderId
  //-------------------------------------
  String mModifyOrderId;

  /**
   * Sets the id of the ModifyOrder request that caused the changes, if any.
   * @param pModifyOrderId the request's message id
   */
  public void setModifyOrderId(String pModifyOrderId) {
    mModifyOrderId = pModifyOrderId;
  }

  /**
   * Returns the id of the ModifyOrder request that caused the changes, or null.
   * @return the request's message id
   */
  public String getModifyOrderId() {
    return mModifyOrderId;
  }
}
