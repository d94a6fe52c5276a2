package atg.commerce.claimable;

import atg.nucleus.GenericService;
import atg.repository.Repository;

/**
 * Access to the repository of claimable items (gift certificates, store
 * credits, coupons).
 */
public class ClaimableTools
  extends GenericService
{
  //-------------------------------------
  // property: claimableRepository
  //-------------------------------------
  Repository mClaimableRepository;

  /**
   * Sets the repository that holds the claimable items.
   * @param pClaimableRepository the claimable repository
   */
  public void setClaimableRepository(Repository pClaimableRepository) {
    mClaimableRepository = pClaimableRepository;
  }

  /**
   * Returns the repository that holds the claimable items.
   * @return the claimable repository
   */
  public Repository getClaimableRepository() {
    return mClaimableRepository;
  }

  //-------------------------------------
  // property: claimableItemDescriptorName
  //-------------------------------------
  String mClaimableItemDescriptorName = "claimable";

  /**
   * Sets the item descriptor of claimable items.
   * @param pClaimableItemDescriptorName the item descriptor name
   */
  public void setClaimableItemDescriptorName(String pClaimableItemDescriptorName) {
    mClaimableItemDescriptorName = pClaimableItemDescriptorName;
  }

  /**
   * Returns the item descriptor of claimable items; a claimable's id is its
   * claim code, e.g. a store credit number.
   * @return the item descriptor name
   */
  public String getClaimableItemDescriptorName() {
    return mClaimableItemDescriptorName;
  }
}
