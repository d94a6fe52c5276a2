/*
 * Stand-in for the platform's DynamicPropertyDescriptor: describes one
 * property of a bean, map or repository item. It keeps the name, type,
 * component type of collections, readability and writability; display name,
 * hidden flag and named attributes come from java.beans.FeatureDescriptor.
 */
package atg.beans;

import java.beans.FeatureDescriptor;

/**
 * Describes a dynamic property.
 */
public class DynamicPropertyDescriptor extends FeatureDescriptor {

  Class mPropertyType;
  Class mComponentPropertyType;
  boolean mReadable = true;
  boolean mWritable = true;

  /** Creates a descriptor without a name. */
  public DynamicPropertyDescriptor() {
  }

  /** Creates a descriptor for a property name. */
  public DynamicPropertyDescriptor(String pName) {
    setName(pName);
  }

  /** Creates a descriptor for a property name and type. */
  public DynamicPropertyDescriptor(String pName, Class pPropertyType) {
    setName(pName);
    mPropertyType = pPropertyType;
  }

  /** Returns the property's type. */
  public Class getPropertyType() { return mPropertyType; }
  /** Sets the property's type. */
  public void setPropertyType(Class pPropertyType) { mPropertyType = pPropertyType; }
  /** Returns the element type of an array or collection property, or null. */
  public Class getComponentPropertyType() { return mComponentPropertyType; }
  /** Sets the element type of an array or collection property. */
  public void setComponentPropertyType(Class pType) { mComponentPropertyType = pType; }
  /** Returns true if the property can be read. */
  public boolean isReadable() { return mReadable; }
  /** Sets whether the property can be read. */
  public void setReadable(boolean pReadable) { mReadable = pReadable; }
  /** Returns true if the property can be written. */
  public boolean isWritable() { return mWritable; }
  /** Sets whether the property can be written. */
  public void setWritable(boolean pWritable) { mWritable = pWritable; }
}
