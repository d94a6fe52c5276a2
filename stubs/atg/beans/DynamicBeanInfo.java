/*
 * Stand-in for the platform's DynamicBeanInfo: the description of the
 * properties of a bean, map or repository item.
 */
package atg.beans;

/**
 * Describes the properties of a dynamic bean.
 */
public interface DynamicBeanInfo {

  /** Returns the descriptors of all properties. */
  DynamicPropertyDescriptor[] getPropertyDescriptors();

  /** Returns the descriptor of a property, or null if there is none. */
  DynamicPropertyDescriptor getPropertyDescriptor(String pName);

  /** Returns true if there is a property of that name. */
  boolean hasProperty(String pName);
}
