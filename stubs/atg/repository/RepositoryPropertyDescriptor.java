/*
 * Stand-in for the platform's repository property descriptor. It keeps the
 * property's name, Java type, the item descriptors of item-valued
 * properties, the default value, the access flags and the attributes of the
 * definition file, and the hook through which subclasses compute a value
 * when an item's property is read. Subclasses may register under a type name
 * used as data-type in definition files.
 */
package atg.repository;

import atg.beans.DynamicPropertyDescriptor;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Describes one property of an item descriptor.
 */
public class RepositoryPropertyDescriptor extends DynamicPropertyDescriptor {

  static final Map<String, Class<?>> sPropertyDescriptorClasses = new ConcurrentHashMap<String, Class<?>>();

  /**
   * Registers a property descriptor class under a type name; a definition
   * file property whose data-type is that name is built with this class.
   * @param pTypeName the type name
   * @param pClass the property descriptor class
   */
  public static void registerPropertyDescriptorClass(String pTypeName, Class pClass) {
    sPropertyDescriptorClasses.put(pTypeName, pClass);
  }

  /** Returns the class registered under a type name, or null. */
  static Class<?> getPropertyDescriptorClass(String pTypeName) {
    return sPropertyDescriptorClasses.get(pTypeName);
  }

  RepositoryItemDescriptor mItemDescriptor;
  RepositoryItemDescriptor mPropertyItemDescriptor;
  RepositoryItemDescriptor mComponentItemDescriptor;
  String mTypeName;
  Object mDefaultValue;
  boolean mQueryable = true;

  /** Creates a descriptor; the repository sets name and types. */
  public RepositoryPropertyDescriptor() {
    super(null, Object.class);
  }

  /** Creates a descriptor of the given name. */
  public RepositoryPropertyDescriptor(String pName) {
    super(pName, Object.class);
  }

  /** Creates a descriptor of the given name, Java type and short description. */
  public RepositoryPropertyDescriptor(String pName, Class pPropertyType, String pShortDescription) {
    super(pName, pPropertyType);
    setShortDescription(pShortDescription);
  }

  /** Returns the item descriptor this property belongs to. */
  public RepositoryItemDescriptor getItemDescriptor() {
    return mItemDescriptor;
  }

  /** Sets the item descriptor this property belongs to. */
  public void setItemDescriptor(RepositoryItemDescriptor pItemDescriptor) {
    mItemDescriptor = pItemDescriptor;
  }





  /** Returns the item descriptor of an item-valued property, or null. */
  public RepositoryItemDescriptor getPropertyItemDescriptor() {
    return mPropertyItemDescriptor;
  }

  /** Sets the item descriptor of an item-valued property. */
  public void setPropertyItemDescriptor(RepositoryItemDescriptor pPropertyItemDescriptor) {
    mPropertyItemDescriptor = pPropertyItemDescriptor;
  }

  /** Returns the item descriptor of the elements of a multi-valued property, or null. */
  public RepositoryItemDescriptor getComponentItemDescriptor() {
    return mComponentItemDescriptor;
  }

  /** Sets the item descriptor of the elements. */
  public void setComponentItemDescriptor(RepositoryItemDescriptor pComponentItemDescriptor) {
    mComponentItemDescriptor = pComponentItemDescriptor;
  }

  /** Returns the data-type name of the definition file. */
  public String getTypeName() {
    return mTypeName;
  }

  /** Sets the data-type name. */
  public void setTypeName(String pTypeName) {
    mTypeName = pTypeName;
  }

  /** Returns the value a new item gets, or null. */
  public Object getDefaultValue() {
    return mDefaultValue;
  }

  /** Sets the value a new item gets. */
  public void setDefaultValue(Object pDefaultValue) {
    mDefaultValue = pDefaultValue;
  }





  /** Returns true if queries may use the property. */
  public boolean isQueryable() {
    return mQueryable;
  }

  /** Sets whether queries may use the property. */
  public void setQueryable(boolean pQueryable) {
    mQueryable = pQueryable;
  }

  /** Returns true if the value is computed from other properties. */
  public boolean isDerived() {
    return false;
  }

  /** Returns true for list, set, map and array properties. */
  public boolean isMultiValued() {
    Class type = getPropertyType();
    return type != null && (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)
                            || type.isArray());
  }

  /**
   * Returns the value of this property of an item. The base class returns
   * the stored value; subclasses compute values here.
   * @param pItem the item read
   * @param pValue the stored value
   * @return the value the item reports
   */
  public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue) {
    return pValue;
  }

  /** Returns the name and type. */
  public String toString() {
    return getName() + "(" + (mTypeName != null ? mTypeName : String.valueOf(getPropertyType())) + ")";
  }
}
