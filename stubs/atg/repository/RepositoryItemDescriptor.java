/*
 * Stand-in for the platform's item descriptor interface: the type of
 * repository items with its properties and its view.
 */
package atg.repository;

import atg.beans.DynamicBeanInfo;

/**
 * The type of a set of repository items.
 */
public interface RepositoryItemDescriptor extends DynamicBeanInfo {

  /** Returns the name of this item descriptor. */
  String getItemDescriptorName();

  /** Returns the repository this item descriptor belongs to. */
  Repository getRepository();

  /** Returns the view used to query items of this type. */
  RepositoryView getRepositoryView() throws RepositoryException;

  /** Returns the descriptor of the named property, or null. */
  RepositoryPropertyDescriptor getPropertyDescriptor(String pPropertyName);

  /** Returns the descriptors of all properties. */
  RepositoryPropertyDescriptor[] getPropertyDescriptors();

  /** Returns the names of all properties. */
  String[] getPropertyNames();

  /** Returns true if this item descriptor has the named property. */
  boolean hasProperty(String pPropertyName);

  /** Returns true if the object is an item of this type or of one of its sub-types. */
  boolean isInstance(Object pObject);
}
