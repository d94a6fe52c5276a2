/*
 * Stand-in for the platform's mutable repository interface: creating,
 * adding, updating and removing items.
 */
package atg.repository;

/**
 * A repository whose items can be changed.
 */
public interface MutableRepository extends Repository {

  /** Creates a transient item of the given type with a new id. */
  MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException;

  /** Creates a transient item of the given type and id. */
  MutableRepositoryItem createItem(String pId, String pDescriptorName) throws RepositoryException;

  /** Adds a transient item to the repository and returns the stored item. */
  RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException;

  /** Returns the item of the given id and type for changing, or null. */
  MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException;

  /** Writes the changes of an item to the repository. */
  void updateItem(MutableRepositoryItem pItem) throws RepositoryException;

  /** Removes the item of the given id and type. */
  void removeItem(String pId, String pDescriptorName) throws RepositoryException;
}
