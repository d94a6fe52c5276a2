/*
 * Stand-in for the platform's repository item implementation: an id, an item
 * descriptor and a map of property values. It keeps the values in memory,
 * applies the property descriptors when values are read (live collections,
 * item references by id, computed properties), tracks the former values of
 * changed properties for change events, and knows whether it is transient
 * or removed.
 */
package atg.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A repository item held in memory.
 */
public class RepositoryItemImpl implements MutableRepositoryItem {

  /** The name of the property that holds the id. */
  public static final String ID_PROPERTY_NAME = "id";

  ItemDescriptorImpl mItemDescriptor;
  String mRepositoryId;
  final Map<String, Object> mValues = new HashMap<String, Object>();
  Map<String, Object> mOldValues = new LinkedHashMap<String, Object>();
  boolean mTransient = true;
  boolean mRemoved;

  /**
   * Creates a transient item; the repository creates items through createItem.
   * @param pItemDescriptor the type of the item
   * @param pRepositoryId the id of the item
   */
  public RepositoryItemImpl(ItemDescriptorImpl pItemDescriptor, String pRepositoryId) {
    mItemDescriptor = pItemDescriptor;
    mRepositoryId = pRepositoryId;
  }

  /** {@inheritDoc} */
  public String getRepositoryId() {
    return mRepositoryId;
  }

  /** {@inheritDoc} */
  public RepositoryItemDescriptor getItemDescriptor() {
    return mItemDescriptor;
  }

  /** {@inheritDoc} */
  public Repository getRepository() {
    return mItemDescriptor.getRepository();
  }

  /** {@inheritDoc} */
  public boolean isTransient() {
    return mTransient;
  }

  /** Returns true once the item was removed from its repository. */
  public boolean isRemoved() {
    return mRemoved;
  }

  /** Returns the value of the display-name property, or the id. */
  public String getItemDisplayName() {
    String property = mItemDescriptor.getItemDisplayNameProperty();
    Object name = property != null ? getPropertyValue(property) : null;
    return name != null ? name.toString() : mRepositoryId;
  }

  /**
   * Returns a property value. A multi-valued property that was never set
   * gets an empty live collection, an item-valued property holding an id
   * gets the item, and the property descriptor may compute the value.
   */
  public Object getPropertyValue(String pPropertyName) {
    checkRemoved();
    if (ID_PROPERTY_NAME.equals(pPropertyName))
      return mRepositoryId;
    RepositoryPropertyDescriptor pd = mItemDescriptor.getPropertyDescriptor(pPropertyName);
    synchronized (mValues) {
      Object value = mValues.get(pPropertyName);
      if (pd == null)
        return value;
      if (value == null && !pd.isDerived()) {
        value = newCollection(pd.getPropertyType());
        if (value != null)
          mValues.put(pPropertyName, value);
      }
      if (value instanceof String && pd.getPropertyItemDescriptor() != null)
        value = findItem(pd.getPropertyItemDescriptor(), (String)value);
      return pd.getPropertyValue(this, value);
    }
  }

  /**
   * Sets a property value. Collections and maps are copied into the item's
   * own live collection; the former value is kept for the change event.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void setPropertyValue(String pPropertyName, Object pValue) {
    checkRemoved();
    if (ID_PROPERTY_NAME.equals(pPropertyName)) {
      if (mTransient && pValue != null)
        mRepositoryId = pValue.toString();
      return;
    }
    RepositoryPropertyDescriptor pd = mItemDescriptor.getPropertyDescriptor(pPropertyName);
    if (pd != null && !pd.isWritable())
      throw new IllegalArgumentException("Property " + pPropertyName + " of "
                                         + mItemDescriptor.getItemDescriptorName() + " is not writable");
    Object value = pValue;
    if (pd != null && (pValue instanceof Collection || pValue instanceof Map)) {
      Object own = newCollection(pd.getPropertyType());
      if (own instanceof Map && pValue instanceof Map)
        ((Map)own).putAll((Map)pValue);
      else if (own instanceof Collection && pValue instanceof Collection)
        ((Collection)own).addAll((Collection)pValue);
      else
        own = pValue;
      value = own;
    }
    if (pd != null && pd.getPropertyType() == java.sql.Timestamp.class
        && pValue instanceof java.util.Date && !(pValue instanceof java.sql.Timestamp))
      value = new java.sql.Timestamp(((java.util.Date)pValue).getTime());
    synchronized (mValues) {
      if (!mOldValues.containsKey(pPropertyName))
        mOldValues.put(pPropertyName, mValues.get(pPropertyName));
      mValues.put(pPropertyName, value);
    }
  }

  /** Returns the stored value of a property without the descriptor's computation. */
  public Object getStoredPropertyValue(String pPropertyName) {
    synchronized (mValues) {
      return mValues.get(pPropertyName);
    }
  }

  /** Returns the former values of the properties set since the last update and forgets them. */
  Map<String, Object> takeOldValues() {
    synchronized (mValues) {
      Map<String, Object> old = mOldValues;
      mOldValues = new LinkedHashMap<String, Object>();
      return old;
    }
  }

  /** Throws RemovedItemException for a removed item. */
  void checkRemoved() {
    if (mRemoved)
      throw new RemovedItemException("Item " + this + " was removed");
  }

  /** Looks up a referenced item by id. */
  static RepositoryItem findItem(RepositoryItemDescriptor pDescriptor, String pId) {
    try {
      return pDescriptor.getRepository().getItem(pId, pDescriptor.getItemDescriptorName());
    }
    catch (RepositoryException exc) {
      return null;
    }
  }

  /** Returns a new empty collection for a list, set or map type, else null. */
  static Object newCollection(Class<?> pType) {
    if (pType == null)
      return null;
    if (Set.class.isAssignableFrom(pType))
      return new LinkedHashSet<Object>();
    if (List.class.isAssignableFrom(pType) || pType == Collection.class)
      return new ArrayList<Object>();
    if (Map.class.isAssignableFrom(pType))
      return new LinkedHashMap<Object, Object>();
    return null;
  }

  /** Returns the type name and id. */
  public String toString() {
    return mItemDescriptor.getItemDescriptorName() + ":" + mRepositoryId;
  }
}
