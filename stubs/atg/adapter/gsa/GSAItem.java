/*
 * Stand-in for the platform's item of an SQL repository: the in-memory item
 * of a GSARepository.
 */
package atg.adapter.gsa;

import atg.repository.ItemDescriptorImpl;
import atg.repository.RepositoryItemImpl;

/**
 * An item of a GSARepository.
 */
public class GSAItem extends RepositoryItemImpl {

  /** Creates a transient item. */
  public GSAItem(ItemDescriptorImpl pItemDescriptor, String pRepositoryId) {
    super(pItemDescriptor, pRepositoryId);
  }
}
