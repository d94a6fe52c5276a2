/*
 * Stand-in for the platform's marker helper methods. It keeps the lookup of
 * a writable copy of a marker item.
 */
package atg.markers;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * Helper methods for markers.
 */
public class MarkerUtils {

  /**
   * Returns the item itself if it is writable, else the writable item that
   * its repository hands out for it.
   * @throws RepositoryException if the item cannot be fetched for update
   */
  public static MutableRepositoryItem getMutableRepositoryItem(RepositoryItem pItem)
    throws RepositoryException {
    if (pItem == null || pItem instanceof MutableRepositoryItem)
      return (MutableRepositoryItem) pItem;
    MutableRepository repository = (MutableRepository) pItem.getRepository();
    return repository.getItemForUpdate(pItem.getRepositoryId(),
                                       pItem.getItemDescriptor().getItemDescriptorName());
  }
}
