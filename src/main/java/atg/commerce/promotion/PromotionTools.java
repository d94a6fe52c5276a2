package atg.commerce.promotion;

import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.AmountInfo;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.pricing.Qualifier;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.util.CurrentDate;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;

/**
 * Promotion helpers used by pricing: looking up promotions, reading the
 * version of a promotion's rule, the qualifier service that evaluates a
 * promotion, and the promotions a profile holds through its promotion
 * statuses. It also grants promotions to profiles and revokes them (a
 * promotion status item on the profile's active promotions, holding the
 * coupons the promotion was claimed with), and sums the promotions an
 * order's price infos carry. As a message source it sends the
 * ScenarioAddedItemToOrder event on its scenario event port.
 */
public class PromotionTools
  extends SourceSinkTemplate
{
  //-------------------------------------
  // property: scenarioEventPort
  String mScenarioEventPort;

  /**
   * Sets the port the scenario events are sent on.
   */
  public void setScenarioEventPort(String pScenarioEventPort) {
    mScenarioEventPort = pScenarioEventPort;
  }

  /**
   * Returns the port the scenario events are sent on.
   */
  public String getScenarioEventPort() {
    return mScenarioEventPort;
  }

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
  // property: promoStatusCouponsPropertyName
  String mPromoStatusCouponsPropertyName = "coupons";

  /**
   * Sets the name of the promotion status property listing the coupons the
   * promotion was claimed with.
   */
  public void setPromoStatusCouponsPropertyName(String pPromoStatusCouponsPropertyName) {
    mPromoStatusCouponsPropertyName = pPromoStatusCouponsPropertyName;
  }

  /**
   * Returns the name of the promotion status property listing the coupons the
   * promotion was claimed with.
   */
  public String getPromoStatusCouponsPropertyName() {
    return mPromoStatusCouponsPropertyName;
  }

  //-------------------------------------
  // property: promoStatusSiteIdPropertyName
  String mPromoStatusSiteIdPropertyName = "siteId";

  /**
   * Sets the name of the promotion status property holding the site the
   * promotion was granted on.
   */
  public void setPromoStatusSiteIdPropertyName(String pPromoStatusSiteIdPropertyName) {
    mPromoStatusSiteIdPropertyName = pPromoStatusSiteIdPropertyName;
  }

  /**
   * Returns the name of the promotion status property holding the site the
   * promotion was granted on.
   */
  public String getPromoStatusSiteIdPropertyName() {
    return mPromoStatusSiteIdPropertyName;
  }

  //-------------------------------------
  // property: promotionStatusItemType
  String mPromotionStatusItemType = "promotionStatus";

  /**
   * Sets the item descriptor of promotion statuses in the profile repository.
   */
  public void setPromotionStatusItemType(String pPromotionStatusItemType) {
    mPromotionStatusItemType = pPromotionStatusItemType;
  }

  /**
   * Returns the item descriptor of promotion statuses in the profile repository.
   */
  public String getPromotionStatusItemType() {
    return mPromotionStatusItemType;
  }

  //-------------------------------------
  // property: profileRepository
  MutableRepository mProfileRepository;

  /**
   * Sets the repository holding the profiles and their promotion statuses.
   */
  public void setProfileRepository(MutableRepository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  /**
   * Returns the repository holding the profiles and their promotion statuses.
   */
  public MutableRepository getProfileRepository() {
    return mProfileRepository;
  }

  //-------------------------------------
  // property: profileItemType
  String mProfileItemType = "user";

  /**
   * Sets the item descriptor of profiles.
   */
  public void setProfileItemType(String pProfileItemType) {
    mProfileItemType = pProfileItemType;
  }

  /**
   * Returns the item descriptor of profiles.
   */
  public String getProfileItemType() {
    return mProfileItemType;
  }

  //-------------------------------------
  // property: basePromotionItemType
  String mBasePromotionItemType = "promotion";

  /**
   * Sets the item descriptor that every promotion type extends.
   */
  public void setBasePromotionItemType(String pBasePromotionItemType) {
    mBasePromotionItemType = pBasePromotionItemType;
  }

  /**
   * Returns the item descriptor that every promotion type extends.
   */
  public String getBasePromotionItemType() {
    return mBasePromotionItemType;
  }

  //-------------------------------------
  // property: enabledPropertyName
  String mEnabledPropertyName = "enabled";

  /**
   * Sets the name of the promotion property telling whether it may be used.
   */
  public void setEnabledPropertyName(String pEnabledPropertyName) {
    mEnabledPropertyName = pEnabledPropertyName;
  }

  /**
   * Returns the name of the promotion property telling whether it may be used.
   */
  public String getEnabledPropertyName() {
    return mEnabledPropertyName;
  }

  //-------------------------------------
  // property: endUsablePropertyName
  String mEndUsablePropertyName = "endUsable";

  /**
   * Sets the name of the promotion property holding the date it ends.
   */
  public void setEndUsablePropertyName(String pEndUsablePropertyName) {
    mEndUsablePropertyName = pEndUsablePropertyName;
  }

  /**
   * Returns the name of the promotion property holding the date it ends.
   */
  public String getEndUsablePropertyName() {
    return mEndUsablePropertyName;
  }

  //-------------------------------------
  // property: allowMultiplePropertyName
  String mAllowMultiplePropertyName = "allowMultiple";

  /**
   * Sets the name of the promotion property telling whether a profile may
   * hold it more than once.
   */
  public void setAllowMultiplePropertyName(String pAllowMultiplePropertyName) {
    mAllowMultiplePropertyName = pAllowMultiplePropertyName;
  }

  /**
   * Returns the name of the promotion property telling whether a profile may
   * hold it more than once.
   */
  public String getAllowMultiplePropertyName() {
    return mAllowMultiplePropertyName;
  }

  //-------------------------------------
  // property: sitesPropertyName
  String mSitesPropertyName = "sites";

  /**
   * Sets the name of the property listing the sites of a promotion or of a
   * site group.
   */
  public void setSitesPropertyName(String pSitesPropertyName) {
    mSitesPropertyName = pSitesPropertyName;
  }

  /**
   * Returns the name of the property listing the sites of a promotion or of a
   * site group.
   */
  public String getSitesPropertyName() {
    return mSitesPropertyName;
  }

  //-------------------------------------
  // property: siteGroupsPropertyName
  String mSiteGroupsPropertyName = "siteGroups";

  /**
   * Sets the name of the promotion property listing its site groups.
   */
  public void setSiteGroupsPropertyName(String pSiteGroupsPropertyName) {
    mSiteGroupsPropertyName = pSiteGroupsPropertyName;
  }

  /**
   * Returns the name of the promotion property listing its site groups.
   */
  public String getSiteGroupsPropertyName() {
    return mSiteGroupsPropertyName;
  }

  //-------------------------------------
  // property: siteIdPropertyName
  String mSiteIdPropertyName = "id";

  /**
   * Sets the name of the site property holding the site id.
   */
  public void setSiteIdPropertyName(String pSiteIdPropertyName) {
    mSiteIdPropertyName = pSiteIdPropertyName;
  }

  /**
   * Returns the name of the site property holding the site id.
   */
  public String getSiteIdPropertyName() {
    return mSiteIdPropertyName;
  }

  //-------------------------------------
  // property: userPricingModelsPath
  String mUserPricingModelsPath = "/atg/commerce/pricing/UserPricingModels";

  /**
   * Sets the path of the session's pricing model holder.
   */
  public void setUserPricingModelsPath(String pUserPricingModelsPath) {
    mUserPricingModelsPath = pUserPricingModelsPath;
  }

  /**
   * Returns the path of the session's pricing model holder.
   */
  public String getUserPricingModelsPath() {
    return mUserPricingModelsPath;
  }

  //-------------------------------------
  // property: currentDate
  CurrentDate mCurrentDate;

  /**
   * Sets the clock that tells whether a promotion has ended.
   */
  public void setCurrentDate(CurrentDate pCurrentDate) {
    mCurrentDate = pCurrentDate;
  }

  /**
   * Returns the clock that tells whether a promotion has ended.
   */
  public CurrentDate getCurrentDate() {
    return mCurrentDate;
  }

  /**
   * Returns the name of the profile property listing its promotion statuses;
   * the same as activePromotionsPropertyName.
   */
  public String getActivePromotionsProperty() {
    return getActivePromotionsPropertyName();
  }

  /**
   * Returns the name of the promotion status property holding its promotion;
   * the same as promotionStatusPromotionPropertyName.
   */
  public String getPromoStatusPromoProperty() {
    return getPromotionStatusPromotionPropertyName();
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
    Date now = now();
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

  /**
   * Looks a profile up by id.
   * @param pProfileId the profile id; null gives null
   * @return the profile, or null if there is none with this id
   * @throws RepositoryException if the repository fails
   */
  public RepositoryItem getProfile(String pProfileId)
    throws RepositoryException
  {
    if (pProfileId == null)
      return null;
    return getProfileRepository().getItem(pProfileId, getProfileItemType());
  }

  /**
   * Tells whether the promotion may be granted to the profile: it must be
   * enabled and not have ended. A promotion the profile already holds may
   * be granted again (grantPromotion then adds the coupon to its status).
   * @param pProfile the profile
   * @param pPromotion the promotion
   * @return true if the promotion may be granted
   * @throws PromotionException if the profile or the promotion is missing
   */
  public boolean checkPromotionGrant(RepositoryItem pProfile, RepositoryItem pPromotion)
    throws PromotionException
  {
    if (pProfile == null || pPromotion == null)
      throw new PromotionException("Cannot grant promotion " + pPromotion + " to profile " + pProfile);
    if (Boolean.FALSE.equals(pPromotion.getPropertyValue(getEnabledPropertyName()))) {
      if (isLoggingDebug())
        logDebug("Promotion " + pPromotion.getRepositoryId() + " is disabled");
      return false;
    }
    Date end = (Date) pPromotion.getPropertyValue(getEndUsablePropertyName());
    if (end != null && end.before(now())) {
      if (isLoggingDebug())
        logDebug("Promotion " + pPromotion.getRepositoryId() + " ended on " + end);
      return false;
    }
    return true;
  }

  /**
   * Grants a promotion to a profile: adds a promotion status holding the
   * promotion, the site and the coupon to the profile's active promotions.
   * If the profile already holds the promotion and the promotion does not
   * allow multiple copies, the coupon is added to the existing status
   * instead; without a coupon that is a duplicate.
   * @param pProfile the profile, to be updated
   * @param pPromotion the promotion
   * @param pExpirationDate the date after which the profile can no longer use
   *        the promotion, or null for none
   * @param pSiteId the site the promotion is granted on, or null
   * @param pCoupon the coupon the promotion was claimed with, or null
   * @throws DuplicatePromotionException if the profile already holds the promotion
   * @throws PromotionException if the promotion may not be granted or the repository fails
   */
  public void grantPromotion(MutableRepositoryItem pProfile, RepositoryItem pPromotion,
                             Date pExpirationDate, String pSiteId, RepositoryItem pCoupon)
    throws PromotionException
  {
    if (!checkPromotionGrant(pProfile, pPromotion))
      throw new PromotionException("Promotion " + pPromotion.getRepositoryId()
                                   + " cannot be granted to profile " + pProfile.getRepositoryId());
    try {
      List statuses = (List) pProfile.getPropertyValue(getActivePromotionsPropertyName());
      RepositoryItem existing = findStatus(statuses, pPromotion);
      if (existing != null && !Boolean.TRUE.equals(pPromotion.getPropertyValue(getAllowMultiplePropertyName()))) {
        List coupons = (List) existing.getPropertyValue(getPromoStatusCouponsPropertyName());
        if (pCoupon == null || coupons.contains(pCoupon))
          throw new DuplicatePromotionException("Profile " + pProfile.getRepositoryId()
                                                + " already holds promotion " + pPromotion.getRepositoryId());
        coupons.add(pCoupon);
        if (isLoggingDebug())
          logDebug("Added coupon " + pCoupon.getRepositoryId() + " to the status of promotion "
                   + pPromotion.getRepositoryId());
      }
      else {
        MutableRepositoryItem status = getProfileRepository().createItem(getPromotionStatusItemType());
        status.setPropertyValue(getPromotionStatusPromotionPropertyName(), pPromotion);
        status.setPropertyValue(getPromotionStatusExpirationDatePropertyName(), pExpirationDate);
        status.setPropertyValue(getPromoStatusSiteIdPropertyName(), pSiteId);
        if (pCoupon != null)
          ((List) status.getPropertyValue(getPromoStatusCouponsPropertyName())).add(pCoupon);
        getProfileRepository().addItem(status);
        statuses.add(status);
        if (isLoggingDebug())
          logDebug("Granted promotion " + pPromotion.getRepositoryId() + " to profile " + pProfile.getRepositoryId());
      }
      getProfileRepository().updateItem(pProfile);
    }
    catch (RepositoryException re) {
      throw new PromotionException(re);
    }
  }

  /**
   * Revokes a promotion from a profile: removes its promotion status from the
   * profile's active promotions.
   * @param pProfile the profile, to be updated
   * @param pPromotion the promotion
   * @param pRemoveAll true to remove every status of the promotion, false for the first only
   * @throws PromotionException if the repository fails
   */
  public void revokePromotion(MutableRepositoryItem pProfile, RepositoryItem pPromotion, boolean pRemoveAll)
    throws PromotionException
  {
    try {
      List statuses = (List) pProfile.getPropertyValue(getActivePromotionsPropertyName());
      RepositoryItem status;
      while ((status = findStatus(statuses, pPromotion)) != null) {
        statuses.remove(status);
        getProfileRepository().removeItem(status.getRepositoryId(), getPromotionStatusItemType());
        if (isLoggingDebug())
          logDebug("Revoked promotion " + pPromotion.getRepositoryId() + " from profile " + pProfile.getRepositoryId());
        if (!pRemoveAll)
          break;
      }
      getProfileRepository().updateItem(pProfile);
    }
    catch (RepositoryException re) {
      throw new PromotionException(re);
    }
  }

  /**
   * Returns the first status in the list that holds the promotion, or null.
   */
  RepositoryItem findStatus(List pStatuses, RepositoryItem pPromotion) {
    for (Object status : pStatuses) {
      RepositoryItem promotion =
        (RepositoryItem) ((RepositoryItem) status).getPropertyValue(getPromotionStatusPromotionPropertyName());
      if (promotion != null && promotion.getRepositoryId().equals(pPromotion.getRepositoryId()))
        return (RepositoryItem) status;
    }
    return null;
  }

  /**
   * Loads the promotions of the current request's pricing model holder again,
   * so that promotions just granted or revoked take effect. Does nothing
   * outside a request.
   * @throws PromotionException never here; declared for subclasses
   */
  public void initializePricingModels()
    throws PromotionException
  {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request == null)
      return;
    PricingModelHolder holder = (PricingModelHolder) request.resolveName(getUserPricingModelsPath());
    if (holder != null)
      holder.initializePricingModels();
  }

  /**
   * Called when a scenario has added an item to an order: sends a
   * ScenarioAddedItemToOrder event for the item, its product, the order and
   * the order's profile on the scenario event port. A failure to send is logged.
   * @param pOrder the order
   * @param pItem the item added
   * @param pQuantity the whole quantity added
   * @param pQuantityWithFraction the fractional quantity added
   * @param pSiteId the site of the item, or null
   */
  public void scenarioAddedItemToOrder(Order pOrder, CommerceItem pItem, long pQuantity,
                                       double pQuantityWithFraction, String pSiteId)
  {
    if (isLoggingDebug())
      logDebug("Scenario added item " + pItem.getId() + " (quantity " + pQuantity + ", "
               + pQuantityWithFraction + ", site " + pSiteId + ") to order " + pOrder.getId());
    ScenarioAddedItemToOrder event = new ScenarioAddedItemToOrder();
    event.setOrder(pOrder);
    event.setCommerceItem(pItem);
    event.setProduct(pItem.getAuxiliaryData().getProductRef());
    event.setProfileId(pOrder.getProfileId());
    event.setSiteId(pSiteId);
    try {
      sendObjectMessage(event, event.getType(), getScenarioEventPort());
    }
    catch (JMSException exc) {
      if (isLoggingError())
        logError(exc);
    }
  }

  /**
   * Adds to the collection each promotion that adjusted the order's own price
   * (order discounts), once.
   * @param pOrder the order
   * @param pPromotions the collection to add to
   */
  public void getOrderPromotions(Order pOrder, Collection pPromotions) {
    for (PricingAdjustment adjustment : getPromotionAdjustments(pOrder, false, true, false, false)) {
      if (!pPromotions.contains(adjustment.getPricingModel()))
        pPromotions.add(adjustment.getPricingModel());
    }
  }

  /**
   * Maps the id of each promotion that adjusted the order to the number of
   * adjustments it made (item, order, shipping and tax price infos).
   * @param pOrder the order
   * @return the map of promotion id to Integer count
   */
  public Map createPromotionCountMap(Order pOrder) {
    Map<String, Integer> counts = new HashMap<String, Integer>();
    for (PricingAdjustment adjustment : getPromotionAdjustments(pOrder, true, true, true, true)) {
      String id = adjustment.getPricingModel().getRepositoryId();
      Integer count = counts.get(id);
      counts.put(id, count == null ? 1 : count + 1);
    }
    return counts;
  }

  /**
   * Maps the id of each promotion that adjusted the chosen price infos of
   * the order to the amount it took off them (a discount is a positive value).
   * @param pOrder the order
   * @param pIncludeItems true to include the items' price infos
   * @param pIncludeOrder true to include the order's price info
   * @param pIncludeShipping true to include the shipping groups' price infos
   * @param pIncludeTax true to include the tax price info
   * @return the map of promotion id to Double value
   */
  public Map createPromotionValueMap(Order pOrder, boolean pIncludeItems, boolean pIncludeOrder,
                                     boolean pIncludeShipping, boolean pIncludeTax)
  {
    Map<String, Double> values = new HashMap<String, Double>();
    for (PricingAdjustment adjustment :
           getPromotionAdjustments(pOrder, pIncludeItems, pIncludeOrder, pIncludeShipping, pIncludeTax)) {
      String id = adjustment.getPricingModel().getRepositoryId();
      Double value = values.get(id);
      values.put(id, (value == null ? 0.0 : value) - adjustment.getTotalAdjustment());
    }
    return values;
  }

  /**
   * Returns the adjustments made by promotions on the chosen price infos of the order.
   */
  List<PricingAdjustment> getPromotionAdjustments(Order pOrder, boolean pIncludeItems, boolean pIncludeOrder,
                                                  boolean pIncludeShipping, boolean pIncludeTax)
  {
    List<AmountInfo> priceInfos = new ArrayList<AmountInfo>();
    if (pIncludeItems)
      for (Object item : pOrder.getCommerceItems())
        priceInfos.add(((CommerceItem) item).getPriceInfo());
    if (pIncludeOrder)
      priceInfos.add(pOrder.getPriceInfo());
    if (pIncludeShipping)
      for (Object group : pOrder.getShippingGroups())
        priceInfos.add(((ShippingGroup) group).getPriceInfo());
    if (pIncludeTax)
      priceInfos.add(pOrder.getTaxPriceInfo());
    List<PricingAdjustment> adjustments = new ArrayList<PricingAdjustment>();
    for (AmountInfo priceInfo : priceInfos) {
      if (priceInfo == null || priceInfo.getAdjustments() == null)
        continue;
      for (Iterator it = priceInfo.getAdjustments().iterator(); it.hasNext(); ) {
        PricingAdjustment adjustment = (PricingAdjustment) it.next();
        if (adjustment.getPricingModel() != null)
          adjustments.add(adjustment);
      }
    }
    return adjustments;
  }

  /**
   * Returns the current date: the configured clock's, else the system's.
   */
  Date now() {
    return getCurrentDate() == null ? new Date() : getCurrentDate().getTimeAsDate();
  }
}
