package atg.commerce.fulfillment;

import java.io.Serializable;

/**
 * One change to an order that a ModifyOrder message asks for or reports. The
 * target is the object changed, given by its type and id; the status tells
 * whether the change was made.
 */
public abstract class Modification
  implements Serializable
{
  /** Target type: a relationship of an item to a shipping group */
  public static final int TARGET_RELATIONSHIP = 2;

  /** Target type: a shipping group */
  public static final int TARGET_SHIPPING_GROUP = 3;

  /** Target type: the whole order */
  public static final int TARGET_ORDER = 4;

  /** Status: not yet handled */
  public static final int STATUS_PENDING = 0;

  /** Status: the change was made */
  public static final int STATUS_SUCCESS = 1;

  /** Status: the change could not be made */
  public static final int STATUS_FAILED = 2;

  //-------------------------------------
  // property: targetType
  //-------------------------------------
  int mTargetType;

  /**
   * Sets the kind of object changed (one of the TARGET_ constants).
   * @param pTargetType the target type
   */
  public void setTargetType(int pTargetType) {
    mTargetType = pTargetType;
  }

  /**
   * Returns the kind of object changed.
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
   * Sets the id of the object changed.
   * @param pTargetId the target id
   */
  public void setTargetId(String pTargetId) {
    mTargetId = pTargetId;
  }

  /**
   * Returns the id of the object changed.
   * @return the target id
   */
  public String getTargetId() {
    return mTargetId;
  }

  //-------------------------------------
  // property: modificationStatus
  //-------------------------------------
  int mModificationStatus = STATUS_PENDING;

  /**
   * Sets whether the change was made (one of the STATUS_ constants).
   * @param pModificationStatus the status
   */
  public void setModificationStatus(int pModificationStatus) {
    mModificationStatus = pModificationStatus;
  }

  /**
   * Returns whether the change was made.
   * @return the status
   */
  public int getModificationStatus() {
    return mModificationStatus;
  }
}
