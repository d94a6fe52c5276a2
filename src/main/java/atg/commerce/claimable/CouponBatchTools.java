package atg.commerce.claimable;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

/**
 * Access to coupon batches. A batch stands for many coupon codes at once:
 * each code is the batch's code prefix followed by a suffix. A batch carries
 * the display name, dates, maximum uses and promotions of its coupons; when a
 * code of the batch is claimed the first time, the ClaimableManager creates a
 * batch promotion claimable for it, whose couponBatch property holds the
 * batch's id.
 */
public class CouponBatchTools
  extends GenericService
{
  //-------------------------------------
  // property: claimableTools
  //-------------------------------------
  ClaimableTools mClaimableTools;

  /**
   * Sets the ClaimableTools whose repository holds the batches.
   * @param pClaimableTools the ClaimableTools
   */
  public void setClaimableTools(ClaimableTools pClaimableTools) {
    mClaimableTools = pClaimableTools;
  }

  /**
   * Returns the ClaimableTools whose repository holds the batches.
   * @return the ClaimableTools
   */
  public ClaimableTools getClaimableTools() {
    return mClaimableTools;
  }

  //-------------------------------------
  // property: couponBatchItemDescriptorName
  //-------------------------------------
  String mCouponBatchItemDescriptorName = "couponBatch";

  /**
   * Sets the item descriptor of coupon batches.
   * @param pCouponBatchItemDescriptorName the item descriptor name
   */
  public void setCouponBatchItemDescriptorName(String pCouponBatchItemDescriptorName) {
    mCouponBatchItemDescriptorName = pCouponBatchItemDescriptorName;
  }

  /**
   * Returns the item descriptor of coupon batches.
   * @return the item descriptor name
   */
  public String getCouponBatchItemDescriptorName() {
    return mCouponBatchItemDescriptorName;
  }

  //-------------------------------------
  // property: codePrefixPropertyName
  //-------------------------------------
  String mCodePrefixPropertyName = "codePrefix";

  /**
   * Sets the batch property holding the prefix of the batch's codes.
   * @param pCodePrefixPropertyName the property name
   */
  public void setCodePrefixPropertyName(String pCodePrefixPropertyName) {
    mCodePrefixPropertyName = pCodePrefixPropertyName;
  }

  /**
   * Returns the batch property holding the prefix of the batch's codes.
   * @return the property name
   */
  public String getCodePrefixPropertyName() {
    return mCodePrefixPropertyName;
  }

  //-------------------------------------
  // property: batchPromotionClaimableItemDescriptorName
  //-------------------------------------
  String mBatchPromotionClaimableItemDescriptorName = "batchPromotionClaimable";

  /**
   * Sets the item descriptor of the coupons created for claimed batch codes.
   * @param pBatchPromotionClaimableItemDescriptorName the item descriptor name
   */
  public void setBatchPromotionClaimableItemDescriptorName(String pBatchPromotionClaimableItemDescriptorName) {
    mBatchPromotionClaimableItemDescriptorName = pBatchPromotionClaimableItemDescriptorName;
  }

  /**
   * Returns the item descriptor of the coupons created for claimed batch codes.
   * @return the item descriptor name
   */
  public String getBatchPromotionClaimableItemDescriptorName() {
    return mBatchPromotionClaimableItemDescriptorName;
  }

  //-------------------------------------
  // property: couponBatchPropertyName
  //-------------------------------------
  String mCouponBatchPropertyName = "couponBatch";

  /**
   * Sets the property of a batch promotion claimable holding its batch's id.
   * @param pCouponBatchPropertyName the property name
   */
  public void setCouponBatchPropertyName(String pCouponBatchPropertyName) {
    mCouponBatchPropertyName = pCouponBatchPropertyName;
  }

  /**
   * Returns the property of a batch promotion claimable holding its batch's id.
   * @return the property name
   */
  public String getCouponBatchPropertyName() {
    return mCouponBatchPropertyName;
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Returns the batch a coupon code belongs to: the batch whose id is the
   * code, else the batch with the longest code prefix that the code starts
   * with.
   * @param pCouponCode the coupon code
   * @return the batch, or null if the code belongs to none
   * @throws ClaimableException if the batches cannot be read
   */
  public RepositoryItem getCouponBatch(String pCouponCode) throws ClaimableException {
    if (pCouponCode == null)
      return null;
    try {
      Repository repository = getClaimableTools().getClaimableRepository();
      RepositoryItem batch = repository.getItem(pCouponCode, getCouponBatchItemDescriptorName());
      if (batch != null)
        return batch;
      RepositoryView view = repository.getView(getCouponBatchItemDescriptorName());
      RepositoryItem[] batches = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
      int longest = 0;
      for (int i = 0; batches != null && i < batches.length; i++) {
        String prefix = (String) batches[i].getPropertyValue(getCodePrefixPropertyName());
        if (prefix != null && prefix.length() > longest && pCouponCode.startsWith(prefix)) {
          batch = batches[i];
          longest = prefix.length();
        }
      }
      if (isLoggingDebug())
        logDebug("coupon code " + pCouponCode + " belongs to batch " + batch);
      return batch;
    }
    catch (RepositoryException re) {
      throw new ClaimableException(re);
    }
  }

  /**
   * Checks that a coupon code is a code of the batch: the batch's code prefix
   * followed by a non-empty suffix.
   * @param pCouponBatch the batch
   * @param pCouponCode the coupon code
   * @return true if the code belongs to the batch
   */
  public boolean validateCouponBatchCode(RepositoryItem pCouponBatch, String pCouponCode) {
    if (pCouponBatch == null || pCouponCode == null)
      return false;
    String prefix = (String) pCouponBatch.getPropertyValue(getCodePrefixPropertyName());
    return prefix != null && pCouponCode.length() > prefix.length() && pCouponCode.startsWith(prefix);
  }
}
