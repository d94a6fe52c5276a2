package atg.commerce.promotion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class to hold all the required statuses about GiftMemento compliance
 * and referencing.  This information will be used during a
 * single pass through the shopping cart algorithm.  
 *
 */
public class GWPStatusHolder {

  //-------------------------------------
  // Class version string
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GWPStatusHolder.java#3 $$Change: 1174377 $";


  //----------------------------------
  // Promotions

  //----------------------------------
  // PROPERTY: QualifiedPromotionIds
  //----------------------------------
  protected Set<String> mQualifiedPromotionIds = new HashSet<String>(); 
  /**
   * Getters return the live sets and map, not copies. The add methods also go through the getters,
   * so a collection passed to a setter is the one they change afterwards.
   */
  public Set<String> getQualifiedPromotionIds() { return mQualifiedPromotionIds; }
  public void setQualifiedPromotionIds(Set<String> pQualifiedPromotionIds)
  { mQualifiedPromotionIds = pQualifiedPromotionIds; }

  //----------------------------------
  // PROPERTY: InvalidatedPromotionIdsMap
  //----------------------------------
  protected Map<String, Boolean> mInvalidatedPromotionIdsMap = new HashMap<String, Boolean>(); 
  public Map<String, Boolean> getInvalidatedPromotionIdsMap() { return mInvalidatedPromotionIdsMap; }
  public void setInvalidatedPromotionIdsMap(Map<String, Boolean> pInvalidatedPromotionIdsMap)
  { mInvalidatedPromotionIdsMap = pInvalidatedPromotionIdsMap; }


  //----------------------------------
  // PROPERTY: SuccessPromotionIds
  //----------------------------------
  protected Set<String> mSuccessPromotionIds = new HashSet<String>(); 
  /**
   * The success, failure and new failure sets have no setters; they can only be changed through
   * the sets these getters return.
   */
  public Set<String> getSuccessPromotionIds() { return mSuccessPromotionIds; }


  //----------------------------------
  // PROPERTY: FailurePromotionIds
  //----------------------------------
  protected Set<String> mFailurePromotionIds = new HashSet<String>(); 
  public Set<String> getFailurePromotionIds() { return mFailurePromotionIds; }


  //----------------------------------
  // PROPERTY: NewFailurePromotionIds
  //----------------------------------
  protected Set<String> mNewFailurePromotionIds = new HashSet<String>(); 
  public Set<String> getNewFailurePromotionIds() { return mNewFailurePromotionIds; }


  //----------------------------------
  // METHOD: addQualifiedPromotion
  //----------------------------------
  /**
   * Add the promotion to those that have been automatically qualified for.
   */
  public void addQualifiedPromotion(String pPromotionId) {
    // The qualified set and the invalidated map are kept mutually exclusive, so the last add call
    // for an id wins: qualify then invalidate leaves the id only in the map.
    getQualifiedPromotionIds().add(pPromotionId);
    getInvalidatedPromotionIdsMap().remove(pPromotionId);
  } // addQualifiedPromotion

  //----------------------------------
  // METHOD: addInvalidatedPromotion
  //----------------------------------
  /**
   * Add the promotion to those that have been invalidated, recording whether
   * gifts were removed.
   */
  public void addInvalidatedPromotion(String pPromotionId, boolean pRemovedGifts) {
    getQualifiedPromotionIds().remove(pPromotionId);
    // A repeated invalidation replaces the earlier removed-gifts flag.
    getInvalidatedPromotionIdsMap().put(pPromotionId, pRemovedGifts);
  } // addInvalidatedPromotion

  //----------------------------------
  // METHOD: addSuccessPromotion
  //----------------------------------
  /**
   * Add the promotion to those that have been used successfully, in terms
   * of adding gifts.
   */
  public void addSuccessPromotion(String pPromotionId) {
    // Being a set, adding the same id twice has no further effect.
    getSuccessPromotionIds().add(pPromotionId);
  } // addSuccessPromotion

  //----------------------------------
  // METHOD: addFailurePromotion
  //----------------------------------
  /**
   * Add the promotion to those that will fail when applied.
   */
  public void addFailurePromotion(String pPromotionId) {
    // The failure set is read only for ids that are also qualified; see the two getters below.
    getFailurePromotionIds().add(pPromotionId);
  } // addFailurePromotion

  //----------------------------------
  // METHOD: addNewFailurePromotion
  //----------------------------------
  /**
   * Add the promotion to those that newly fail when applied.  These are
   * counted as failures whether or not the promotion is among the
   * qualified promotions.
   */
  public void addNewFailurePromotion(String pPromotionId) {
    // New failures are read without regard to the qualified set.
    getNewFailurePromotionIds().add(pPromotionId);
  } // addNewFailurePromotion


  //----------------------------------
  // METHOD: getPartialFailurePromotionIds
  //----------------------------------
  /**
   * Get the promotions that are partial failures.
   * These are promotions that:
   * <ul>
   * <li> appear in the set of failure promotions
   * <li> appear in the set of qualified promotions
   * <li> appear in the set of success promotions
   * </ul>
   * as well as new failure promotions that appear in the set of success
   * promotions.
   * @return Set
   */
  public Set<String> getPartialFailurePromotionIds() {
    Set<String> partialIds = new HashSet <String>();
    Set<String> successIds = getSuccessPromotionIds();
    Set<String> failureIds = getFailurePromotionIds();
    // Only qualified ids are taken from the failure set; a failed id that is not qualified is not
    // counted here.
    for (String id : getQualifiedPromotionIds()) {
      if (failureIds.contains(id) && successIds.contains(id)) {
        partialIds.add(id);
      }
    }

    //Also lets check the new failures...
    for (String id : getNewFailurePromotionIds()) {
      // A new failure counts as partial whenever it also succeeded, qualified or not.
      if (successIds.contains(id)) {
        partialIds.add(id);
      }
    }
    // A fresh set on each call; changing it does not change the holder, and an id matched by both
    // loops appears once.
    return partialIds;
  } // getPartialFailurePromotionIds


  //----------------------------------
  // METHOD: getFullFailurePromotionIds
  //----------------------------------
  /**
   * Get the promotions that are full failures.
   * These are promotions that:
   * <ul>
   * <li> appear in the set of failure promotions
   * <li> appear in the set of qualified promotions
   * <li> do NOT appear in the set of success promotions
   * </ul>
   * as well as new failure promotions that do NOT appear in the set of
   * success promotions.
   * @return Set
   */
  public Set<String> getFullFailurePromotionIds() {
    Set<String> failedIds = new HashSet <String>();
    Set<String> successIds = getSuccessPromotionIds();
    Set<String> failureIds = getFailurePromotionIds();
    for (String id : getQualifiedPromotionIds()) {
      // Partial and full failures are split only by membership in the success set, so with the
      // same data no id is in both results. Qualified "a" in failures and successes is partial;
      // qualified "b" in failures only is full.
      if (failureIds.contains(id) && !successIds.contains(id)) {
        failedIds.add(id);
      }
    }

    //Also lets check the new failures...
    for (String id : getNewFailurePromotionIds()) {
      // A new failure with no success is a full failure, even if it is not qualified.
      if (!successIds.contains(id)) {
        failedIds.add(id);
      }
    }
    return failedIds;
  } // getFullFailurePromotionIds

} // GWPStatusHolder
