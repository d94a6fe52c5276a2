package atg.commerce.order.edit;

import java.util.Collection;

/**
 * An original object whose clone has changed: the property updates hold the changed properties
 * only, with the original's value as the old value and the clone's as the new one.
 */
public class UpdateItem {

  Object mOriginalItem;
  Object mCloneItem;
  Object mOriginalContainer;
  Object mCloneContainer;
  Collection mPropertyUpdates;

  /**
   * @param pOriginalItem the original object
   * @param pCloneItem its clone
   * @param pOriginalContainer the original container holding the original object
   * @param pCloneContainer the clone container holding the clone
   * @param pPropertyUpdates the PropertyUpdates of the changed properties
   */
  public UpdateItem(Object pOriginalItem, Object pCloneItem, Object pOriginalContainer, Object pCloneContainer,
                    Collection pPropertyUpdates) {
    mOriginalItem = pOriginalItem;
    mCloneItem = pCloneItem;
    mOriginalContainer = pOriginalContainer;
    mCloneContainer = pCloneContainer;
    mPropertyUpdates = pPropertyUpdates;
  }

  /** @return the original object */
  public Object getOriginalItem() {
    return mOriginalItem;
  }

  /** @return the clone object */
  public Object getCloneItem() {
    return mCloneItem;
  }

  /** @return the original container */
  public Object getOriginalContainer() {
    return mOriginalContainer;
  }

  /** @return the clone container */
  public Object getCloneContainer() {
    return mCloneContainer;
  }

  /** @return the PropertyUpdates (atg.userprofiling.PropertyUpdate) of the changed properties */
  public Collection getPropertyUpdates() {
    return mPropertyUpdates;
  }

  /** @return a description of the update */
  public String toString() {
    return "UpdateItem[" + mOriginalItem + " " + mPropertyUpdates + "]";
  }
}
