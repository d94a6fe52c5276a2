package atg.commerce.promotion;

import atg.commerce.pricing.Qualifier;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Promotion helpers used by pricing: looking up promotions, reading the
 * version of a promotion's rule, the qualifier service that evaluates a
 * promotion, and the promotions a profile holds through its promotion
 * statuses.
 */
public class PromotionTools
  extends GenericService
{
  //-------------------------------------
  // property: promotions
  Repository mPromotions;

  /**
   * Sets the repository holding the promotions.
   */
  public void setPromotions(Repository pPromotions) {
    mPromotions = pPromotions;
  }

  /**
   * Returns the repository holding the promotions.
   */
  public Repository getPromotions() {
    return mPromotions;
  }

  //-------------------------------------
  // property: promotionItemDescriptorNames
  String[] mPromotionItemDescriptorNames = { "promotion" };

  /**
   * Sets the item descriptors that promotions are looked up in, in order.
   */
  public void setPromotionItemDescriptorNames(String[] pPromotionItemDescriptorNames) {
    mPromotionItemDescriptorNames = pPromotionItemDescriptorNames;
  }

  /**
   * Returns the item descriptors that promotions are looked up in, in order.
   */
  public String[] getPromotionItemDescriptorNames() {
    return mPromotionItemDescriptorNames;
  }

  //-------------------------------------
  // property: pmdlVersionPropertyName
  String mPMDLVersionPropertyName = "pmdlVersion";

  /**
   * Sets the name of the promotion property holding the version of its rule.
   */
  public void setPMDLVersionPropertyName(String pPMDLVersionPropertyName) {
    mPMDLVersionPropertyName = pPMDLVersionPropertyName;
  }

  /**
   * Returns the name of the promotion property holding the version of its rule.
   */
  public String getPMDLVersionPropertyName() {
    return mPMDLVersionPropertyName;
  }

  //-------------------------------------
  // property: activePromotionsPropertyName
  String mActivePromotionsPropertyName = "activePromotions";

  /**
   * Sets the name of the profile property listing its promotion statuses.
   */
  public void setActivePromotionsPropertyName(String pActivePromotionsPropertyName) {
    mActivePromotionsPropertyName = pActivePromotionsPropertyName;
  }

  /**
   * Returns the name of the profile property listing its promotion statuses.
   */
  public String getActivePromotionsPropertyName() {
    return mActivePromotionsPropertyName;
  }

  //-------------------------------------
  // property: promotionStatusPromotionPropertyName
  String mPromotionStatusPromotionPropertyName = "promotion";

  /**
   * Sets the name of the promotion status property holding its promotion.
   */
  public void setPromotionStatusPromotionPropertyName(String pPromotionStatusPromotionPropertyName) {
    mPromotionStatusPromotionPropertyName = pPromotionStatusPromotionPropertyName;
  }

  /**
   * Returns the name of the promotion status property holding its promotion.
   */
  public String getPromotionStatusPromotionPropertyName() {
    return mPromotionStatusPromotionPropertyName;
  }

  //-------------------------------------
  // property: promotionStatusExpirationDatePropertyName
  String mPromotionStatusExpirationDatePropertyName = "expirationDate";

  /**
   * Sets the name of the promotion status property holding the date after
   * which the profile can no longer use the promotion.
   */
  public void setPromotionStatusExpirationDatePropertyName(String pPromotionStatusExpirationDatePropertyName) {
    mPromotionStatusExpirationDatePropertyName = pPromotionStatusExpirationDatePropertyName;
  }

  /**
   * Returns the name of the promotion status property holding the date after
   * which the profile can no longer use the promotion.
   */
  public String getPromotionStatusExpirationDatePropertyName() {
    return mPromotionStatusExpirationDatePropertyName;
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Looks up a promotion by id in each promotion item descriptor in turn.
   * @param pPromotionId the promotion id
   * @return the promotion, or null if there is none with this id
   * @throws RepositoryException if the repository fails
   */
  public RepositoryItem lookupPromotion(String pPromotionId)
    throws RepositoryException
  {
    if (pPromotionId == null || getPromotions() == null)
      return null;
    for (String descriptor : getPromotionItemDescriptorNames()) {
      RepositoryItem promotion = getPromotions().getItem(pPromotionId, descriptor);
      if (promotion != null)
        return promotion;
    }
    if (isLoggingDebug())
      logDebug("No promotion with id " + pPromotionId);
    return null;
  }

  /**
   * Returns the version of the promotion's rule text. Version 1 rules keep the
   * discount on the promotion (discount type and adjuster properties); later
   * versions keep it in the rule's discount structure. A promotion without a
   * version is of version 1.
   * @param pPromotion the promotion
   * @return the version
   */
  public int getPMDLVersion(RepositoryItem pPromotion) {
    Object version = null;
    if (pPromotion != null && getPMDLVersionPropertyName() != null)
      version = pPromotion.getPropertyValue(getPMDLVersionPropertyName());
    if (version instanceof Number)
      return ((Number) version).intValue();
    return 1;
  }

  /**
   * Returns the qualifier service that evaluates the promotion. No promotion
   * names a service of its own, so this is the given default service.
   * @param pPromotion the promotion being evaluated
   * @param pExtraParameters the pricing operation's extra parameters
   * @param pDefaultQualifierService the service configured on the caller
   * @return the qualifier service to use
   */
  public Qualifier getQualifierService(RepositoryItem pPromotion, Map pExtraParameters,
                                       Qualifier pDefaultQualifierService)
  {
    return pDefaultQualifierService;
  }

  /**
   * Returns the profile's promotion statuses that have not expired, in the
   * order the profile lists them.
   * @param pProfile the profile; null gives an empty list
   * @return the promotion status items
   */
  public List<RepositoryItem> getActivePromotionStatuses(RepositoryItem pProfile) {
    List<RepositoryItem> statuses = new ArrayList<RepositoryItem>();
    if (pProfile == null)
      return statuses;
    Object value = pProfile.getPropertyValue(getActivePromotionsPropertyName());
    if (!(value instanceof Collection))
      return statuses;
    Date now = new Date();
    for (Object status : (Collection) value) {
      RepositoryItem statusItem = (RepositoryItem) status;
      Date expiration = (Date) statusItem.getPropertyValue(getPromotionStatusExpirationDatePropertyName());
      if (expiration != null && expiration.before(now)) {
        if (isLoggingDebug())
          logDebug("Promotion status " + statusItem.getRepositoryId() + " expired on " + expiration);
        continue;
      }
      statuses.add(statusItem);
    }
    return statuses;
  }

  /**
   * Returns the promotions of the profile's unexpired promotion statuses.
   * @param pProfile the profile; null gives an empty list
   * @return the promotions, each once
   */
  public List<RepositoryItem> getActivePromotions(RepositoryItem pProfile) {
    List<RepositoryItem> promotions = new ArrayList<RepositoryItem>();
    for (RepositoryItem status : getActivePromotionStatuses(pProfile)) {
      RepositoryItem promotion =
        (RepositoryItem) status.getPropertyValue(getPromotionStatusPromotionPropertyName());
      if (promotion != null && !promotions.contains(promotion))
        promotions.add(promotion);
    }
    return promotions;
  }

  /**
   * Maps each promotion the profile holds to its promotion status.
   * @param pProfile the profile; null gives an empty map
   * @return the map from promotion to promotion status
   */
  public Map<RepositoryItem, RepositoryItem> createPromotionStatusMap(RepositoryItem pProfile) {
    Map<RepositoryItem, RepositoryItem> statusMap = new HashMap<RepositoryItem, RepositoryItem>();
    for (RepositoryItem status : getActivePromotionStatuses(pProfile)) {
      RepositoryItem promotion =
        (RepositoryItem) status.getPropertyValue(getPromotionStatusPromotionPropertyName());
      if (promotion != null && !statusMap.containsKey(promotion))
        statusMap.put(promotion, status);
    }
    return statusMap;
  }
}
