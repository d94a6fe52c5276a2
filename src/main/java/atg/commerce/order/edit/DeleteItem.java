package atg.commerce.order.edit;

/**
 * An original object whose clone was removed: applying it removes the object from its original
 * container.
 */
public class DeleteItem {

  Object mId;
  Object mOriginalItem;
  Object mOriginalContainer;
  Object mCloneContainer;
  boolean mAutoRecoveredItem;

  /**
   * @param pId the key of the original object
   * @param pOriginalItem the original object
   * @param pOriginalContainer the original container that holds it
   * @param pCloneContainer the clone container it was removed from, or null
   * @param pAutoRecoveredItem true if the removal was made by the system
   */
  public DeleteItem(Object pId, Object pOriginalItem, Object pOriginalContainer, Object pCloneContainer,
                    boolean pAutoRecoveredItem) {
    mId = pId;
    mOriginalItem = pOriginalItem;
    mOriginalContainer = pOriginalContainer;
    mCloneContainer = pCloneContainer;
    mAutoRecoveredItem = pAutoRecoveredItem;
  }

  /** @return the id of the original object */
  public String getId() {
    return (String) mId;
  }

  /** @return the original object */
  public Object getOriginalItem() {
    return mOriginalItem;
  }

  /** @return the original container that holds the object */
  public Object getOriginalContainer() {
    return mOriginalContainer;
  }

  /** @return a description of the removal */
  public String toString() {
    return "DeleteItem[" + mId + " from " + mOriginalContainer + "]";
  }
}
