package atg.commerce.order.edit;

/**
 * An object of the clone order that has no original: applying it adds the object to the original
 * container that matches its clone container.
 */
public class AddItem {

  Object mOriginalItem;
  Object mOriginalContainer;
  Object mCloneContainer;
  boolean mAutoRecoveredItem;

  /**
   * @param pItem the clone object to add
   * @param pOriginalContainer the original container to add it to
   * @param pCloneContainer the clone container that holds it
   * @param pAutoRecoveredItem true if the object was put back by the system, not added by the user
   */
  public AddItem(Object pItem, Object pOriginalContainer, Object pCloneContainer, boolean pAutoRecoveredItem) {
    mOriginalItem = pItem;
    mOriginalContainer = pOriginalContainer;
    mCloneContainer = pCloneContainer;
    mAutoRecoveredItem = pAutoRecoveredItem;
  }

  /** @return the object to add (a clone object) */
  public Object getOriginalItem() {
    return mOriginalItem;
  }

  /** @return the original container the object is added to */
  public Object getOriginalContainer() {
    return mOriginalContainer;
  }

  /** @return the clone container that holds the object */
  public Object getCloneContainer() {
    return mCloneContainer;
  }

  /** @return true if the object was put back by the system rather than added by the user */
  public boolean isAutoRecoveredItem() {
    return mAutoRecoveredItem;
  }

  /** @return a description of the add */
  public String toString() {
    return "AddItem[" + mOriginalItem + " to " + mOriginalContainer + "]";
  }
}
