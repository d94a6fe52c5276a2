/*
 * Stand-in for the platform's repository item implementation: an id, an item
 * descriptor and a map of property values. It keeps the values in memory,
 * applies the property descriptors when values are read (live collections,
 * item references by id, computed properties), tracks the former values of
 * changed properties for change events, and knows whether it is transient
 * or removed. It serializes as the path of its repository, its type and id
 * (and a transient item's values), and reads back as the stored item.
 */
package atg.repository;

import atg.nucleus.Nucleus;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A repository item held in memory.
 */
public class RepositoryItemImpl implements MutableRepositoryItem, Serializable {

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
      if ((value instanceof Collection || value instanceof Map) && !mTransient)
        mItemDescriptor.mRepository.keepForRollback(this);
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
    if (!mTransient)
      mItemDescriptor.mRepository.keepForRollback(this);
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

  /**
   * Returns the item's state: its values, copies of the contents of its
   * collections and maps, and whether it is transient and removed.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  Object[] saveState() {
    synchronized (mValues) {
      Map<Object, Object> contents = new IdentityHashMap<Object, Object>();
      for (Object value : mValues.values()) {
        if (value instanceof Collection)
          contents.put(value, new ArrayList((Collection)value));
        else if (value instanceof Map)
          contents.put(value, new LinkedHashMap((Map)value));
      }
      return new Object[] { new HashMap<String, Object>(mValues), contents, mTransient, mRemoved };
    }
  }

  /** Puts back a state that saveState returned; live collections keep their identity. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  void restoreState(Object[] pState) {
    synchronized (mValues) {
      mValues.clear();
      mValues.putAll((Map<String, Object>)pState[0]);
      for (Map.Entry<Object, Object> entry : ((Map<Object, Object>)pState[1]).entrySet()) {
        Object live = entry.getKey();
        if (live instanceof Collection && !new ArrayList((Collection)live).equals(entry.getValue())) {
          ((Collection)live).clear();
          ((Collection)live).addAll((Collection)entry.getValue());
        }
        else if (live instanceof Map && !live.equals(entry.getValue())) {
          ((Map)live).clear();
          ((Map)live).putAll((Map)entry.getValue());
        }
      }
      mOldValues.clear();
      mTransient = (Boolean)pState[2];
      mRemoved = (Boolean)pState[3];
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

  /** Writes the item as a Handle. */
  protected Object writeReplace() {
    return new Handle(this);
  }

  /**
   * The serialized form of an item: its repository's component path, its
   * type and id, and the values of a transient item.
   */
  static class Handle implements Serializable {
    String mRepositoryPath;
    String mType;
    String mId;
    HashMap<String, Object> mValues;

    Handle(RepositoryItemImpl pItem) {
      mRepositoryPath = ((RepositoryImpl)pItem.getRepository()).getAbsoluteName();
      mType = pItem.mItemDescriptor.getItemDescriptorName();
      mId = pItem.mRepositoryId;
      if (pItem.mTransient)
        synchronized (pItem.mValues) {
          mValues = new HashMap<String, Object>(pItem.mValues);
        }
    }

    /** Returns the stored item, or a transient item with the values. */
    Object readResolve() throws ObjectStreamException {
      RepositoryImpl repository = (RepositoryImpl)Nucleus.getGlobalNucleus().resolveName(mRepositoryPath);
      ItemDescriptorImpl descriptor = repository.mItemDescriptors.get(mType);
      RepositoryItemImpl item = mValues == null ? repository.findItem(mId, descriptor) : null;
      if (item == null) {
        item = repository.createItemImpl(descriptor, mId);
        if (mValues != null)
          item.mValues.putAll(mValues);
      }
      return item;
    }
  }

  /** Returns the type name and id. */
  public String toString() {
    return mItemDescriptor.getItemDescriptorName() + ":" + mRepositoryId;
  }
}
