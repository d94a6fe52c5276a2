package atg.commerce.fulfillment;

/**
 * A modification that removes one target from an order. The target is given
 * by its type and id; type 4 is the whole order.
 */
public class GenericRemove
  extends Modification
{
  //-------------------------------------
  // property: targetType
  //-------------------------------------
  int mTargetType;

  /**
   * Sets the kind of object to remove (4 for the whole order).
   * @param pTargetType the target type
   */
  public void setTargetType(int pTargetType) {
    mTargetType = pTargetType;
  }

  /**
   * Returns the kind of object to remove.
   * @return the target type
   */
  public int getTargetType() {
    return mTargetType;
  }

  //-------------------------------------
  // property: targetId
  //-------------------------------------
  String mTargetId;

  /**
   * Sets the id of the object to remove.
   * @param pTargetId the target id
   */
  public void setTargetId(String pTargetId) {
    mTargetId = pTargetId;
  }

  /**
   * Returns the id of the object to remove.
   * @return the target id
   */
  public String getTargetId() {
    return mTargetId;
  }
}
