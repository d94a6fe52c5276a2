/*
 * Stand-in for the platform's repository item interface: an id, an item
 * descriptor and property values.
 */
package atg.repository;

/**
 * An item in a repository.
 */
public interface RepositoryItem {

  /** Returns the id of this item. */
  String getRepositoryId();

  /** Returns the value of a property. */
  Object getPropertyValue(String pPropertyName);

  /** Returns the item descriptor of this item. */
  RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;

  /** Returns the repository of this item. */
  Repository getRepository();

  /** Returns the display name of this item. */
  String getItemDisplayName();

  /** Returns true while the item has not been added to its repository. */
  boolean isTransient();
}
