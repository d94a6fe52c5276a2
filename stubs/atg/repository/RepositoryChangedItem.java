/*
 * Stand-in for the platform's record of one changed item: the item and the
 * values its changed properties had before the change.
 */
package atg.repository;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * An item that was changed, with the former values of its changed properties.
 */
public class RepositoryChangedItem {

  RepositoryItem mItem;
  Map<String, Object> mOldValues;

  /** Creates the record of a changed item. */
  public RepositoryChangedItem(RepositoryItem pItem, Map<String, Object> pOldValues) {
    mItem = pItem;
    mOldValues = pOldValues != null ? pOldValues : Collections.<String, Object>emptyMap();
  }

  /** Returns the changed item. */
  public RepositoryItem getItem() {
    return mItem;
  }

  /** Returns the id of the changed item. */
  public String getRepositoryId() {
    return mItem.getRepositoryId();
  }

  /** Returns the names of the properties that were set. */
  public Set<String> getChangedPropertyNames() {
    return mOldValues.keySet();
  }

  /** Returns the value a changed property had before the change. */
  public Object getOldValue(String pPropertyName) {
    return mOldValues.get(pPropertyName);
  }

  /** Returns the current value of a property. */
  public Object getNewValue(String pPropertyName) {
    return mItem.getPropertyValue(pPropertyName);
  }
}
