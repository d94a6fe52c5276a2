/*
 * Stand-in for the platform's item descriptor implementation: the name, the
 * super-type and sub-type value of the definition file, the property
 * descriptors (inherited from the super-type), the view over its items and
 * the listeners to item changes; descriptors sort by name.
 */
package atg.repository;

import atg.beans.DynamicBeanInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An item descriptor of an in-memory repository.
 */
public class ItemDescriptorImpl implements RepositoryItemDescriptor, Comparable<Object> {

  RepositoryImpl mRepository;
  String mItemDescriptorName;
  ItemDescriptorImpl mSuperType;
  String mSubTypeProperty;
  String mSubTypeValue;
  String mItemDisplayNameProperty;
  final Map<String, RepositoryPropertyDescriptor> mPropertyDescriptors =
    new LinkedHashMap<String, RepositoryPropertyDescriptor>();
  final List<PropertiesChangedListener> mListeners = new CopyOnWriteArrayList<PropertiesChangedListener>();
  RepositoryView mRepositoryView;

  /**
   * Creates an item descriptor; repositories create them from their definition files.
   * @param pRepository the repository
   * @param pItemDescriptorName the name
   */
  public ItemDescriptorImpl(RepositoryImpl pRepository, String pItemDescriptorName) {
    mRepository = pRepository;
    mItemDescriptorName = pItemDescriptorName;
    mRepositoryView = new RepositoryViewImpl(this);
  }

  /** {@inheritDoc} */
  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  /** {@inheritDoc} */
  public Repository getRepository() {
    return mRepository;
  }

  /** {@inheritDoc} */
  public RepositoryView getRepositoryView() {
    return mRepositoryView;
  }

  /** Returns the super-type, or null. */
  public ItemDescriptorImpl getSuperType() {
    return mSuperType;
  }

  /** Returns the topmost super-type, whose items share one id space. */
  ItemDescriptorImpl getRootType() {
    return mSuperType == null ? this : mSuperType.getRootType();
  }

  /** Returns the property naming the sub-type of an item, or null. */
  public String getSubTypeProperty() {
    return mSubTypeProperty != null || mSuperType == null ? mSubTypeProperty : mSuperType.getSubTypeProperty();
  }

  /** Returns the value of the sub-type property for items of this type, or null. */
  public String getSubTypeValue() {
    return mSubTypeValue;
  }

  /** Returns the property used as display name, or null. */
  public String getItemDisplayNameProperty() {
    return mItemDisplayNameProperty != null || mSuperType == null ? mItemDisplayNameProperty
      : mSuperType.getItemDisplayNameProperty();
  }

  /** {@inheritDoc} */
  public RepositoryPropertyDescriptor getPropertyDescriptor(String pPropertyName) {
    RepositoryPropertyDescriptor pd = mPropertyDescriptors.get(pPropertyName);
    return pd != null || mSuperType == null ? pd : mSuperType.getPropertyDescriptor(pPropertyName);
  }

  /** Returns the descriptor of the named property, or null. */
  public RepositoryPropertyDescriptor getRepositoryPropertyDescriptor(String pPropertyName) {
    return getPropertyDescriptor(pPropertyName);
  }

  /** {@inheritDoc} */
  public RepositoryPropertyDescriptor[] getPropertyDescriptors() {
    Map<String, RepositoryPropertyDescriptor> all = new LinkedHashMap<String, RepositoryPropertyDescriptor>();
    collectPropertyDescriptors(all);
    return all.values().toArray(new RepositoryPropertyDescriptor[all.size()]);
  }

  /** Gathers the descriptors of the super-types first, then this type's own. */
  void collectPropertyDescriptors(Map<String, RepositoryPropertyDescriptor> pAll) {
    if (mSuperType != null)
      mSuperType.collectPropertyDescriptors(pAll);
    pAll.putAll(mPropertyDescriptors);
  }

  /** {@inheritDoc} */
  public String[] getPropertyNames() {
    RepositoryPropertyDescriptor[] pds = getPropertyDescriptors();
    String[] names = new String[pds.length];
    for (int i = 0; i < pds.length; i++)
      names[i] = pds[i].getName();
    return names;
  }

  /** {@inheritDoc} */
  public boolean hasProperty(String pPropertyName) {
    return RepositoryItemImpl.ID_PROPERTY_NAME.equals(pPropertyName) || getPropertyDescriptor(pPropertyName) != null;
  }

  /** Adds a property descriptor of this type. */
  public void addPropertyDescriptor(RepositoryPropertyDescriptor pDescriptor) {
    pDescriptor.setItemDescriptor(this);
    mPropertyDescriptors.put(pDescriptor.getName(), pDescriptor);
  }

  /** Returns true if this type is pType or one of its sub-types. */
  public boolean isSubTypeOf(RepositoryItemDescriptor pType) {
    for (ItemDescriptorImpl type = this; type != null; type = type.mSuperType)
      if (type == pType)
        return true;
    return false;
  }

  /** {@inheritDoc} */
  public boolean isInstance(Object pObject) {
    return pObject instanceof RepositoryItemImpl && ((RepositoryItemImpl)pObject).mItemDescriptor.isSubTypeOf(this);
  }

  /** Adds a listener to changes of items of this type and its sub-types. */
  public void addPropertiesChangedListener(PropertiesChangedListener pListener) {
    mListeners.add(pListener);
  }

  /** Removes a listener. */
  public void removePropertiesChangedListener(PropertiesChangedListener pListener) {
    mListeners.remove(pListener);
  }

  /** Sends an event to the listeners of this type and of its super-types. */
  void firePropertiesChanged(int pType, RepositoryChangedItem pChangedItem) {
    for (ItemDescriptorImpl type = this; type != null; type = type.mSuperType) {
      if (type.mListeners.isEmpty())
        continue;
      PropertiesChangedEvent event = new PropertiesChangedEvent(type, pType, pChangedItem);
      for (PropertiesChangedListener listener : type.mListeners)
        listener.propertiesChanged(event);
    }
  }

  /** Returns the sub-types of this type, this type included. */
  List<ItemDescriptorImpl> getTypeAndSubTypes() {
    List<ItemDescriptorImpl> types = new ArrayList<ItemDescriptorImpl>();
    for (ItemDescriptorImpl type : mRepository.mItemDescriptors.values())
      if (type.isSubTypeOf(this))
        types.add(type);
    return types;
  }

  /** Returns the name. */
  public String toString() {
    return mItemDescriptorName;
  }

  /** Compares item descriptors by name. */
  public int compareTo(Object pOther) {
    return mItemDescriptorName.compareTo(((ItemDescriptorImpl)pOther).mItemDescriptorName);
  }
}
