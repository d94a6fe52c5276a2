package atg.commerce.claimable;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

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

  //-------------------------------------
  // property: strictAuthorization
  //-------------------------------------
  boolean mStrictAuthorization = true;

  /**
   * Sets whether authorizations are strict: when true, more than the amount of
   * a gift certificate or store credit may not be authorized, expired or
   * credited, and a debit needs authorization for what was spent.
   * @param pStrictAuthorization true for strict authorization
   */
  public void setStrictAuthorization(boolean pStrictAuthorization) {
    mStrictAuthorization = pStrictAuthorization;
  }

  /**
   * Returns whether authorizations are strict.
   * @return true for strict authorization
   */
  public boolean getStrictAuthorization() {
    return mStrictAuthorization;
  }

  //-------------------------------------
  // property: statusPropertyName
  //-------------------------------------
  String mStatusPropertyName = "status";

  /**
   * Sets the property holding a claimable's status (e.g. claimed).
   * @param pStatusPropertyName the name
   */
  public void setStatusPropertyName(String pStatusPropertyName) {
    mStatusPropertyName = pStatusPropertyName;
  }

  /**
   * Returns the property holding a claimable's status (e.g. claimed).
   * @return the name
   */
  public String getStatusPropertyName() {
    return mStatusPropertyName;
  }

  //-------------------------------------
  // property: displayNamePropertyName
  //-------------------------------------
  String mDisplayNamePropertyName = "displayName";

  /**
   * Sets the property holding a claimable's display name.
   * @param pDisplayNamePropertyName the name
   */
  public void setDisplayNamePropertyName(String pDisplayNamePropertyName) {
    mDisplayNamePropertyName = pDisplayNamePropertyName;
  }

  /**
   * Returns the property holding a claimable's display name.
   * @return the name
   */
  public String getDisplayNamePropertyName() {
    return mDisplayNamePropertyName;
  }

  //-------------------------------------
  // property: startDatePropertyName
  //-------------------------------------
  String mStartDatePropertyName = "startDate";

  /**
   * Sets the property holding the date from which a claimable may be claimed.
   * @param pStartDatePropertyName the name
   */
  public void setStartDatePropertyName(String pStartDatePropertyName) {
    mStartDatePropertyName = pStartDatePropertyName;
  }

  /**
   * Returns the property holding the date from which a claimable may be claimed.
   * @return the name
   */
  public String getStartDatePropertyName() {
    return mStartDatePropertyName;
  }

  //-------------------------------------
  // property: expirePropertyName
  //-------------------------------------
  String mExpirePropertyName = "expirationDate";

  /**
   * Sets the property holding the date after which a claimable may no longer be claimed.
   * @param pExpirePropertyName the name
   */
  public void setExpirePropertyName(String pExpirePropertyName) {
    mExpirePropertyName = pExpirePropertyName;
  }

  /**
   * Returns the property holding the date after which a claimable may no longer be claimed.
   * @return the name
   */
  public String getExpirePropertyName() {
    return mExpirePropertyName;
  }

  //-------------------------------------
  // property: usesPropertyName
  //-------------------------------------
  String mUsesPropertyName = "uses";

  /**
   * Sets the property counting a coupon's uses.
   * @param pUsesPropertyName the name
   */
  public void setUsesPropertyName(String pUsesPropertyName) {
    mUsesPropertyName = pUsesPropertyName;
  }

  /**
   * Returns the property counting a coupon's uses.
   * @return the name
   */
  public String getUsesPropertyName() {
    return mUsesPropertyName;
  }

  //-------------------------------------
  // property: maxUsesPropertyName
  //-------------------------------------
  String mMaxUsesPropertyName = "maxUses";

  /**
   * Sets the property holding a coupon's maximum uses (-1: unlimited).
   * @param pMaxUsesPropertyName the name
   */
  public void setMaxUsesPropertyName(String pMaxUsesPropertyName) {
    mMaxUsesPropertyName = pMaxUsesPropertyName;
  }

  /**
   * Returns the property holding a coupon's maximum uses (-1: unlimited).
   * @return the name
   */
  public String getMaxUsesPropertyName() {
    return mMaxUsesPropertyName;
  }

  //-------------------------------------
  // property: promotionsPropertyName
  //-------------------------------------
  String mPromotionsPropertyName = "promotions";

  /**
   * Sets the property holding a coupon's set of promotions.
   * @param pPromotionsPropertyName the name
   */
  public void setPromotionsPropertyName(String pPromotionsPropertyName) {
    mPromotionsPropertyName = pPromotionsPropertyName;
  }

  /**
   * Returns the property holding a coupon's set of promotions.
   * @return the name
   */
  public String getPromotionsPropertyName() {
    return mPromotionsPropertyName;
  }

  //-------------------------------------
  // property: redeemableOnPromotionSitesPropertyName
  //-------------------------------------
  String mRedeemableOnPromotionSitesPropertyName = "redeemableOnPromotionSites";

  /**
   * Sets the property telling whether a coupon may be claimed only on its promotions' sites.
   * @param pRedeemableOnPromotionSitesPropertyName the name
   */
  public void setRedeemableOnPromotionSitesPropertyName(String pRedeemableOnPromotionSitesPropertyName) {
    mRedeemableOnPromotionSitesPropertyName = pRedeemableOnPromotionSitesPropertyName;
  }

  /**
   * Returns the property telling whether a coupon may be claimed only on its promotions' sites.
   * @return the name
   */
  public String getRedeemableOnPromotionSitesPropertyName() {
    return mRedeemableOnPromotionSitesPropertyName;
  }

  //-------------------------------------
  // property: couponItemDescriptorName
  //-------------------------------------
  String mCouponItemDescriptorName = "coupon";

  /**
   * Sets the item descriptor of coupons.
   * @param pCouponItemDescriptorName the name
   */
  public void setCouponItemDescriptorName(String pCouponItemDescriptorName) {
    mCouponItemDescriptorName = pCouponItemDescriptorName;
  }

  /**
   * Returns the item descriptor of coupons.
   * @return the name
   */
  public String getCouponItemDescriptorName() {
    return mCouponItemDescriptorName;
  }

  //-------------------------------------
  // property: giftCertificateItemDescriptorName
  //-------------------------------------
  String mGiftCertificateItemDescriptorName = "giftCertificate";

  /**
   * Sets the item descriptor of gift certificates.
   * @param pGiftCertificateItemDescriptorName the name
   */
  public void setGiftCertificateItemDescriptorName(String pGiftCertificateItemDescriptorName) {
    mGiftCertificateItemDescriptorName = pGiftCertificateItemDescriptorName;
  }

  /**
   * Returns the item descriptor of gift certificates.
   * @return the name
   */
  public String getGiftCertificateItemDescriptorName() {
    return mGiftCertificateItemDescriptorName;
  }

  //-------------------------------------
  // property: storeCreditItemDescriptorName
  //-------------------------------------
  String mStoreCreditItemDescriptorName = "storeCredit";

  /**
   * Sets the item descriptor of store credits.
   * @param pStoreCreditItemDescriptorName the name
   */
  public void setStoreCreditItemDescriptorName(String pStoreCreditItemDescriptorName) {
    mStoreCreditItemDescriptorName = pStoreCreditItemDescriptorName;
  }

  /**
   * Returns the item descriptor of store credits.
   * @return the name
   */
  public String getStoreCreditItemDescriptorName() {
    return mStoreCreditItemDescriptorName;
  }

  //-------------------------------------
  // property: giftCertificateAmountPropertyName
  //-------------------------------------
  String mGiftCertificateAmountPropertyName = "amount";

  /**
   * Sets the property holding a gift certificate's original amount.
   * @param pGiftCertificateAmountPropertyName the name
   */
  public void setGiftCertificateAmountPropertyName(String pGiftCertificateAmountPropertyName) {
    mGiftCertificateAmountPropertyName = pGiftCertificateAmountPropertyName;
  }

  /**
   * Returns the property holding a gift certificate's original amount.
   * @return the name
   */
  public String getGiftCertificateAmountPropertyName() {
    return mGiftCertificateAmountPropertyName;
  }

  //-------------------------------------
  // property: giftCertificateAmountAuthorizedPropertyName
  //-------------------------------------
  String mGiftCertificateAmountAuthorizedPropertyName = "amountAuthorized";

  /**
   * Sets the property holding a gift certificate's authorized amount.
   * @param pGiftCertificateAmountAuthorizedPropertyName the name
   */
  public void setGiftCertificateAmountAuthorizedPropertyName(String pGiftCertificateAmountAuthorizedPropertyName) {
    mGiftCertificateAmountAuthorizedPropertyName = pGiftCertificateAmountAuthorizedPropertyName;
  }

  /**
   * Returns the property holding a gift certificate's authorized amount.
   * @return the name
   */
  public String getGiftCertificateAmountAuthorizedPropertyName() {
    return mGiftCertificateAmountAuthorizedPropertyName;
  }

  //-------------------------------------
  // property: giftCertificateAmountRemainingPropertyName
  //-------------------------------------
  String mGiftCertificateAmountRemainingPropertyName = "amountRemaining";

  /**
   * Sets the property holding a gift certificate's remaining amount.
   * @param pGiftCertificateAmountRemainingPropertyName the name
   */
  public void setGiftCertificateAmountRemainingPropertyName(String pGiftCertificateAmountRemainingPropertyName) {
    mGiftCertificateAmountRemainingPropertyName = pGiftCertificateAmountRemainingPropertyName;
  }

  /**
   * Returns the property holding a gift certificate's remaining amount.
   * @return the name
   */
  public String getGiftCertificateAmountRemainingPropertyName() {
    return mGiftCertificateAmountRemainingPropertyName;
  }

  //-------------------------------------
  // property: giftCertificatePurchaserIdPropertyName
  //-------------------------------------
  String mGiftCertificatePurchaserIdPropertyName = "purchaserId";

  /**
   * Sets the property holding the profile id of a gift certificate's purchaser.
   * @param pGiftCertificatePurchaserIdPropertyName the name
   */
  public void setGiftCertificatePurchaserIdPropertyName(String pGiftCertificatePurchaserIdPropertyName) {
    mGiftCertificatePurchaserIdPropertyName = pGiftCertificatePurchaserIdPropertyName;
  }

  /**
   * Returns the property holding the profile id of a gift certificate's purchaser.
   * @return the name
   */
  public String getGiftCertificatePurchaserIdPropertyName() {
    return mGiftCertificatePurchaserIdPropertyName;
  }

  //-------------------------------------
  // property: giftCertificatePurchaseDatePropertyName
  //-------------------------------------
  String mGiftCertificatePurchaseDatePropertyName = "purchaseDate";

  /**
   * Sets the property holding a gift certificate's purchase date.
   * @param pGiftCertificatePurchaseDatePropertyName the name
   */
  public void setGiftCertificatePurchaseDatePropertyName(String pGiftCertificatePurchaseDatePropertyName) {
    mGiftCertificatePurchaseDatePropertyName = pGiftCertificatePurchaseDatePropertyName;
  }

  /**
   * Returns the property holding a gift certificate's purchase date.
   * @return the name
   */
  public String getGiftCertificatePurchaseDatePropertyName() {
    return mGiftCertificatePurchaseDatePropertyName;
  }

  //-------------------------------------
  // property: giftCertificateLastUsedPropertyName
  //-------------------------------------
  String mGiftCertificateLastUsedPropertyName = "lastUsed";

  /**
   * Sets the property holding the date a gift certificate was last used.
   * @param pGiftCertificateLastUsedPropertyName the name
   */
  public void setGiftCertificateLastUsedPropertyName(String pGiftCertificateLastUsedPropertyName) {
    mGiftCertificateLastUsedPropertyName = pGiftCertificateLastUsedPropertyName;
  }

  /**
   * Returns the property holding the date a gift certificate was last used.
   * @return the name
   */
  public String getGiftCertificateLastUsedPropertyName() {
    return mGiftCertificateLastUsedPropertyName;
  }

  //-------------------------------------
  // property: storeCreditAmountPropertyName
  //-------------------------------------
  String mStoreCreditAmountPropertyName = "amount";

  /**
   * Sets the property holding a store credit's original amount.
   * @param pStoreCreditAmountPropertyName the name
   */
  public void setStoreCreditAmountPropertyName(String pStoreCreditAmountPropertyName) {
    mStoreCreditAmountPropertyName = pStoreCreditAmountPropertyName;
  }

  /**
   * Returns the property holding a store credit's original amount.
   * @return the name
   */
  public String getStoreCreditAmountPropertyName() {
    return mStoreCreditAmountPropertyName;
  }

  //-------------------------------------
  // property: storeCreditAmountAuthorizedPropertyName
  //-------------------------------------
  String mStoreCreditAmountAuthorizedPropertyName = "amountAuthorized";

  /**
   * Sets the property holding a store credit's authorized amount.
   * @param pStoreCreditAmountAuthorizedPropertyName the name
   */
  public void setStoreCreditAmountAuthorizedPropertyName(String pStoreCreditAmountAuthorizedPropertyName) {
    mStoreCreditAmountAuthorizedPropertyName = pStoreCreditAmountAuthorizedPropertyName;
  }

  /**
   * Returns the property holding a store credit's authorized amount.
   * @return the name
   */
  public String getStoreCreditAmountAuthorizedPropertyName() {
    return mStoreCreditAmountAuthorizedPropertyName;
  }

  //-------------------------------------
  // property: storeCreditAmountRemainingPropertyName
  //-------------------------------------
  String mStoreCreditAmountRemainingPropertyName = "amountRemaining";

  /**
   * Sets the property holding a store credit's remaining amount.
   * @param pStoreCreditAmountRemainingPropertyName the name
   */
  public void setStoreCreditAmountRemainingPropertyName(String pStoreCreditAmountRemainingPropertyName) {
    mStoreCreditAmountRemainingPropertyName = pStoreCreditAmountRemainingPropertyName;
  }

  /**
   * Returns the property holding a store credit's remaining amount.
   * @return the name
   */
  public String getStoreCreditAmountRemainingPropertyName() {
    return mStoreCreditAmountRemainingPropertyName;
  }

  //-------------------------------------
  // property: storeCreditOwnerIdPropertyName
  //-------------------------------------
  String mStoreCreditOwnerIdPropertyName = "ownerId";

  /**
   * Sets the property holding the profile id of a store credit's owner.
   * @param pStoreCreditOwnerIdPropertyName the name
   */
  public void setStoreCreditOwnerIdPropertyName(String pStoreCreditOwnerIdPropertyName) {
    mStoreCreditOwnerIdPropertyName = pStoreCreditOwnerIdPropertyName;
  }

  /**
   * Returns the property holding the profile id of a store credit's owner.
   * @return the name
   */
  public String getStoreCreditOwnerIdPropertyName() {
    return mStoreCreditOwnerIdPropertyName;
  }

  //-------------------------------------
  // property: storeCreditIssueDatePropertyName
  //-------------------------------------
  String mStoreCreditIssueDatePropertyName = "issueDate";

  /**
   * Sets the property holding a store credit's issue date.
   * @param pStoreCreditIssueDatePropertyName the name
   */
  public void setStoreCreditIssueDatePropertyName(String pStoreCreditIssueDatePropertyName) {
    mStoreCreditIssueDatePropertyName = pStoreCreditIssueDatePropertyName;
  }

  /**
   * Returns the property holding a store credit's issue date.
   * @return the name
   */
  public String getStoreCreditIssueDatePropertyName() {
    return mStoreCreditIssueDatePropertyName;
  }

  //-------------------------------------
  // property: storeCreditExpirationDatePropertyName
  //-------------------------------------
  String mStoreCreditExpirationDatePropertyName = "expirationDate";

  /**
   * Sets the property holding a store credit's expiration date.
   * @param pStoreCreditExpirationDatePropertyName the name
   */
  public void setStoreCreditExpirationDatePropertyName(String pStoreCreditExpirationDatePropertyName) {
    mStoreCreditExpirationDatePropertyName = pStoreCreditExpirationDatePropertyName;
  }

  /**
   * Returns the property holding a store credit's expiration date.
   * @return the name
   */
  public String getStoreCreditExpirationDatePropertyName() {
    return mStoreCreditExpirationDatePropertyName;
  }

  //-------------------------------------
  // property: storeCreditLastUsedPropertyName
  //-------------------------------------
  String mStoreCreditLastUsedPropertyName = "lastUsed";

  /**
   * Sets the property holding the date a store credit was last used.
   * @param pStoreCreditLastUsedPropertyName the name
   */
  public void setStoreCreditLastUsedPropertyName(String pStoreCreditLastUsedPropertyName) {
    mStoreCreditLastUsedPropertyName = pStoreCreditLastUsedPropertyName;
  }

  /**
   * Returns the property holding the date a store credit was last used.
   * @return the name
   */
  public String getStoreCreditLastUsedPropertyName() {
    return mStoreCreditLastUsedPropertyName;
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Returns the claimable item of an id; coupons, gift certificates and store
   * credits are all found, since they are sub-types of the claimable item
   * descriptor.
   * @param pId the claimable id (claim code), may be null
   * @return the item, or null if there is none
   * @throws RepositoryException if the lookup fails
   */
  public RepositoryItem getClaimableItem(String pId) throws RepositoryException {
    if (pId == null)
      return null;
    return getClaimableRepository().getItem(pId, getClaimableItemDescriptorName());
  }

  /**
   * Returns the claimable items of the ids, null where there is none.
   * @param pIds the claimable ids
   * @return the items, in the order of the ids
   * @throws RepositoryException if the lookup fails
   */
  public RepositoryItem[] getClaimableItems(String[] pIds) throws RepositoryException {
    if (pIds == null)
      return null;
    return getClaimableRepository().getItems(pIds, getClaimableItemDescriptorName());
  }

  /**
   * Creates and stores a claimable item of the given type with a new id.
   * @param pItemDescriptorName the item descriptor, e.g. the coupon descriptor
   * @return the new item
   * @throws ClaimableException if the item cannot be created
   */
  public MutableRepositoryItem createClaimableItem(String pItemDescriptorName)
    throws ClaimableException
  {
    return createClaimableItem(null, pItemDescriptorName, false);
  }

  /**
   * Creates and stores a claimable item of the given type and id.
   * @param pId the id (claim code); null for a new id
   * @param pItemDescriptorName the item descriptor
   * @return the new item
   * @throws ClaimableException if the item cannot be created, e.g. the id is taken
   */
  public MutableRepositoryItem createClaimableItem(String pId, String pItemDescriptorName)
    throws ClaimableException
  {
    return createClaimableItem(pId, pItemDescriptorName, false);
  }

  /**
   * Creates a claimable item of the given type and id; a transient item is
   * not stored until {@link #persistTransientClaimableItem} is called.
   * @param pId the id (claim code); null for a new id
   * @param pItemDescriptorName the item descriptor
   * @param pTransient true to leave the item unstored
   * @return the new item
   * @throws ClaimableException if the item cannot be created
   */
  public MutableRepositoryItem createClaimableItem(String pId, String pItemDescriptorName,
                                                   boolean pTransient)
    throws ClaimableException
  {
    try {
      MutableRepository repository = (MutableRepository) getClaimableRepository();
      MutableRepositoryItem item = repository.createItem(pId, pItemDescriptorName);
      if (!pTransient)
        item = (MutableRepositoryItem) repository.addItem(item);
      if (isLoggingDebug())
        logDebug("created claimable " + item + (pTransient ? " (transient)" : ""));
      return item;
    }
    catch (RepositoryException re) {
      throw new ClaimableException(re);
    }
  }

  /**
   * Stores a transient claimable item; a stored item is left as it is.
   * @param pItem the item made by createClaimableItem with pTransient true
   * @throws ClaimableException if the item cannot be stored
   */
  public void persistTransientClaimableItem(RepositoryItem pItem) throws ClaimableException {
    if (pItem == null || !pItem.isTransient())
      return;
    try {
      ((MutableRepository) getClaimableRepository()).addItem((MutableRepositoryItem) pItem);
    }
    catch (RepositoryException re) {
      throw new ClaimableException(re);
    }
  }

  /**
   * Sets the status of a claimable item and updates it.
   * @param pItem the claimable item
   * @param pStatus the new status, e.g. claimed
   * @throws RepositoryException if the update fails
   * @throws PropertyNotFoundException if the item has no status property
   */
  public void adjustStatus(RepositoryItem pItem, String pStatus)
    throws RepositoryException, PropertyNotFoundException
  {
    DynamicBeans.setPropertyValue(pItem, getStatusPropertyName(), pStatus);
    ((MutableRepository) getClaimableRepository()).updateItem((MutableRepositoryItem) pItem);
  }

  /**
   * Returns the amount remaining on a gift certificate or store credit; 0 for
   * other claimable items or when none is set.
   * @param pItem the gift certificate or store credit
   * @return the remaining amount
   * @throws RepositoryException if the item's type cannot be read
   */
  public double getRemainingAmount(RepositoryItem pItem) throws RepositoryException {
    String type = pItem.getItemDescriptor().getItemDescriptorName();
    String property = null;
    if (type.equals(getGiftCertificateItemDescriptorName()))
      property = getGiftCertificateAmountRemainingPropertyName();
    else if (type.equals(getStoreCreditItemDescriptorName()))
      property = getStoreCreditAmountRemainingPropertyName();
    Object value = property == null ? null : pItem.getPropertyValue(property);
    return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
  }
}
