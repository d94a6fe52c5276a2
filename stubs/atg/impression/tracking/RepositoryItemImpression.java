/*
 * Stand-in for the platform's impression of a repository item. It keeps the
 * id and item descriptor name of the item shown.
 */
package atg.impression.tracking;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * An impression of a repository item.
 */
public class RepositoryItemImpression extends Impression {

  static final long serialVersionUID = 0L;

  String mItemId;
  String mItemType;

  /** Creates an impression of no item yet. */
  public RepositoryItemImpression(long pId) {
    super(pId);
  }

  /**
   * Creates an impression of an item.
   * @throws RepositoryException if the item's descriptor cannot be read
   */
  public RepositoryItemImpression(long pId, RepositoryItem pItem) throws RepositoryException {
    super(pId);
    if (pItem != null) {
      mItemId = pItem.getRepositoryId();
      mItemType = pItem.getItemDescriptor().getItemDescriptorName();
    }
  }

  /** Returns the repository id of the item shown. */
  public String getItemId() {
    return mItemId;
  }

  /** Returns the item descriptor name of the item shown. */
  public String getItemType() {
    return mItemType;
  }
}
