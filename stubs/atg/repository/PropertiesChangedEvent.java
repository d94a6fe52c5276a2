/*
 * Stand-in for the platform's item change event: the kind of change, the
 * item, its item descriptor and the changed properties.
 */
package atg.repository;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells listeners that an item was added, updated or removed.
 */
public class PropertiesChangedEvent extends EventObject {

  /** Properties of an item were updated. */
  public static final int UPDATE = 0;
  /** An item was added. */
  public static final int INSERT = 1;
  /** An item was removed. */
  public static final int DELETE = 2;
  /** Cached items were invalidated. */
  public static final int CACHE_INVALIDATE = 3;

  int mType;
  RepositoryChangedItem mChangedItem;
  String mItemDescriptorName;

  /**
   * Creates an event.
   * @param pSource the item descriptor of the item
   * @param pType UPDATE, INSERT, DELETE or CACHE_INVALIDATE
   * @param pChangedItem the changed item
   */
  public PropertiesChangedEvent(RepositoryItemDescriptor pSource, int pType, RepositoryChangedItem pChangedItem) {
    super(pSource);
    mType = pType;
    mChangedItem = pChangedItem;
    mItemDescriptorName = pSource.getItemDescriptorName();
  }

  /** Returns the kind of change. */
  public int getType() {
    return mType;
  }

  /** Returns the item descriptor whose listeners receive the event. */
  public RepositoryItemDescriptor getItemDescriptor() {
    return (RepositoryItemDescriptor)getSource();
  }

  /** Returns the name of that item descriptor. */
  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  /** Returns the changed item with the former values. */
  public RepositoryChangedItem getChangedItem() {
    return mChangedItem;
  }

  /** Returns the changed item. */
  public RepositoryItem getItem() {
    return mChangedItem.getItem();
  }

  /** Returns the id of the changed item. */
  public String getRepositoryId() {
    return mChangedItem.getRepositoryId();
  }

  /** Returns the changed properties with their current values. */
  public Map<String, Object> getProperties() {
    Map<String, Object> properties = new HashMap<String, Object>();
    if (mType != DELETE)
      for (String name : mChangedItem.getChangedPropertyNames())
        properties.put(name, mChangedItem.getNewValue(name));
    return properties;
  }

  /** Returns the kind, type and id. */
  public String toString() {
    return "PropertiesChangedEvent[type=" + mType + " " + mItemDescriptorName + ":" + getRepositoryId() + "]";
  }
}
