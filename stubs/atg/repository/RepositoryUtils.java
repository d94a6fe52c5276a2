/*
 * Stand-in for the platform's repository utilities: item type checks and
 * item URIs.
 */
package atg.repository;

/**
 * Helpers for repository items.
 */
public class RepositoryUtils {

  /**
   * Returns true if the item is of the item descriptor or one of its sub-types.
   */
  public static boolean isTypeOfItemDesc(RepositoryItem pItem, RepositoryItemDescriptor pDescriptor)
    throws RepositoryException {
    return pItem != null && pDescriptor != null && pDescriptor.isInstance(pItem);
  }

  /**
   * Returns the URI of an item: atgrep:/repository name/item descriptor/id.
   */
  public static String getUriForRepositoryItem(RepositoryItem pItem) throws RepositoryException {
    return "atgrep:/" + pItem.getRepository().getRepositoryName() + "/"
      + pItem.getItemDescriptor().getItemDescriptorName() + "/" + pItem.getRepositoryId();
  }
}
