/*
 * Stand-in for the platform's repository interface: read access to items by
 * id and item descriptor, views for queries, and the item descriptors.
 */
package atg.repository;

/**
 * A store of repository items, each of an item descriptor.
 */
public interface Repository {

  /** Returns the item of the given id and type, or null if there is none. */
  RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException;

  /** Returns the item of the given id in the default item descriptor, or null. */
  RepositoryItem getItem(String pId) throws RepositoryException;

  /** Returns the items of the given ids and type; missing items are null entries. */
  RepositoryItem[] getItems(String[] pIds, String pDescriptorName) throws RepositoryException;

  /** Returns the view used to query items of the given type. */
  RepositoryView getView(String pDescriptorName) throws RepositoryException;

  /** Returns the item descriptor of the given name. */
  RepositoryItemDescriptor getItemDescriptor(String pDescriptorName) throws RepositoryException;

  /** Returns the names of all item descriptors. */
  String[] getItemDescriptorNames();

  /** Returns the name of this repository. */
  String getRepositoryName();
}
