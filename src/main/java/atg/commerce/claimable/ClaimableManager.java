package atg.commerce.claimable;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.pricing.PricingMessage;
import atg.commerce.pricing.PricingTools;
import atg.commerce.promotion.PromotionConstants;
import atg.commerce.promotion.PromotionException;
import atg.commerce.promotion.PromotionTools;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.multisite.SiteContextManager;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.dynamo.LangLicense;
import atg.service.util.CurrentDate;
import atg.web.messaging.UserMessage;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

/**
 * This manager class manages claimable objects, which currently include gift
 * certificates, coupons, and store credit.  Methods are provided for creation and
 * validation of claimable items.
 *
 * <P>
 * Gift certificates and store credits keep an amount, an authorized amount
 * and a remaining amount.  Authorizing adds to the authorized amount,
 * expiring an authorization removes from it, crediting adds to the
 * remaining amount and reduces the authorized amount, and debiting
 * deducts from the remaining amount.
 * <P>
 * Coupons hold a set of promotions which are granted to a profile when
 * the coupon is claimed.  Coupons may also come from coupon batches, in
 * which case a claimable item is created for the claimed code.
 */

public class ClaimableManager
  extends GenericService
{
  //-------------------------------------
  // CLASS VERSION INFORMATION
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/claimable/ClaimableManager.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // Resource Bundles

  // Names
  final static String MY_RESOURCE_NAME =
    "atg.commerce.claimable.ClaimableResources";
  final static String PROMOTION_RESOURCE_NAME =
    "atg.commerce.promotion.PromotionResources";

  // Bundles
  protected static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle (MY_RESOURCE_NAME, 
                                     LangLicense.getLicensedDefault ());
  /**
   * Both bundles are loaded once, when the class loads, in the licensed default locale. Messages
   * built from them do not change with the request.
   */
  protected static ResourceBundle sPromotionResourceBundle =
    LayeredResourceBundle.getBundle (PROMOTION_RESOURCE_NAME, 
                                     LangLicense.getLicensedDefault ());

  // Resource Message Properties
  protected static final String INVALID_GIFTCERT_ID_PARAMETER = "InvalidGiftCertIdParameter";
  protected static final String INVALID_STORECREDIT_ID_PARAMETER = "InvalidStoreCreditIdParameter";
  protected static final String INVALID_INITIAL_PROMOTION_PARAMETER = "InvalidInitialPromotionParameter";
  protected static final String INVALID_INITIAL_GIFTCERTIFICATE_PARAMETER = "InvalidInitialGiftCertificateParameter";

  protected static final String MSG_UNABLE_TO_CLAIM = "unableToClaim";
  protected static final String MSG_INSUFFICIENT_FUNDS = "insufficientFunds";
  protected static final String MSG_INSUFFICIENT_AUTH = "insufficientAuth";
  protected static final String MSG_INSUFFICIENT_CRED = "insufficientCred";
  protected static final String MSG_INSUFFICIENT_EXP_AMT = "insufficientExpAmount";
  protected static final String MSG_INSUFFICIENT_AUTH_FOR_DEBIT = "insufficientAuthForDebit";

  protected static final String MSG_INSUFFICIENT_SC_FUNDS = "insufficientStoreCreditFunds";
  protected static final String MSG_INSUFFICIENT_SC_AUTH = "insufficientStoreCreditAuth";
  protected static final String MSG_INSUFFICIENT_SC_CRED = "insufficientStoreCreditCred";
  protected static final String MSG_INSUFFICIENT_SC_EXP_AMT =
    "insufficientStoreCreditExpAmount";
  protected static final String MSG_INSUFFICIENT_SC_AUTH_FOR_DEBIT =
    "insufficientStoreCreditAuthForDebit";
 /**
  * Constants used to determine the behavior when max number of coupons
  * has been claimed for a profile: throw an exception, remove the LRU
  * coupon, or remove the MRU coupon.
  */
  protected static final String MAX_COUPON_THROW_EX = "throwException";
  protected static final String MAX_COUPON_REMOVE_LRU = "removeLRU";
  protected static final String MAX_COUPON_REMOVE_MRU = "removeMRU";

  /**
   * Maximum number of coupons that a profile can have claimed
   */
  private int mMaxCouponsPerProfile = -1;
 /**
  * Retrieves the maximum number of coupons a profile is allowed
  * to claim
  * 
  * @return max number of coupons a profile is allowed to claim
  */
  public int getMaxCouponsPerProfile() {
    return mMaxCouponsPerProfile;
  }
 /**
  * Sets the Max number of coupons that can be redeemed by a Profile.
  * @param pMaxCouponsPerProfile
  */
  public void setMaxCouponsPerProfile(int pMaxCouponsPerProfile) {
    // Negative values, including the default -1, turn the limit off. 0 makes claimCoupon refuse
    // every coupon. A positive value is the number of distinct site-valid coupons a profile may
    // hold.
    mMaxCouponsPerProfile = pMaxCouponsPerProfile;
  }

  ClaimableTools mClaimableTools = null;
  CouponBatchTools mCouponBatchTools = null;
  private PricingTools mPricingTools;
  PromotionTools mPromotionTools;
  TransactionManager mTransactionManager;


  /**
   * These are the item descriptor names that checkPromotionType accepts as coupons. When unset,
   * canClaim skips site and uses checks for every item, and findAndClaimCoupon rejects every
   * directly found item.
   */
  private String[] mValidCouponItemTypes;

  private String[] mValidMaxCouponLimitReachedActions;

  /**
   * This must name one of the actions above. It is compared with equals, so a null value throws
   * once the limit is reached.
   */
  private String mMaxCouponLimitReachedAction;

  //-------------------------------------
  // property: ClaimableTools

  /**
   * @param pClaimableTools the ClaimableTools component
   */
  public void setClaimableTools (ClaimableTools pClaimableTools) {
    mClaimableTools = pClaimableTools;
  }

  /**
   * @return the ClaimableTools component
   */
  public ClaimableTools getClaimableTools ()
  {
    return mClaimableTools;
  } //-- getClaimableTools 

  public void setCouponBatchTools (CouponBatchTools pCouponBatchTools) {
    mCouponBatchTools = pCouponBatchTools;
  }
  public CouponBatchTools getCouponBatchTools () {
    return mCouponBatchTools;
  }
  //-------------------------------------
  // property: PricingTools
  /**
   * @param pPricingTools the PricingTools component used for rounding and
   * sending user messages.
   */
  public void setPricingTools (PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /**
   * @return the PricingTools component
   */
  public PricingTools getPricingTools ()
  {
    return mPricingTools;
  } //-- getPricingTools 

  //-------------------------------------
  // property: PromotionTools
  /**
   * @param pPromotionTools the PromotionTools component that gets used to grant
   * and revoke promotions after coupons are found and claimed.
   */
  public void setPromotionTools (PromotionTools pPromotionTools) {
    mPromotionTools = pPromotionTools;
  }

  /**
   * @return the PromotionTools component
   */
  public PromotionTools getPromotionTools ()
  {
    return mPromotionTools;
  } //-- getPromotionTools 

  //-------------------------------------
  // property: TransactionManager
  /**
   * @param pTransactionManager the TransactionManager component that gets used to control transactions
   */
  public void setTransactionManager (TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  /**
   * @return the TransactionManager component
   */
  public TransactionManager getTransactionManager ()
  {
    return mTransactionManager;
  } //-- getTransactionManager 

  //-------------------------------------
  // property: ValidCouponItemTypes
  /**
   * @param pValidCouponItemTypes types of items that the ClaimableManager validates as coupons
   */
  public void setValidCouponItemTypes (String[] pValidCouponItemTypes) {
    mValidCouponItemTypes = pValidCouponItemTypes;
  } //-- setValidCouponItemTypes 

  /**
   * @return types of items that the ClaimableManager validates as coupons
   */
  public String[] getValidCouponItemTypes () {
    return mValidCouponItemTypes;
  } //-- getValidCouponItemTypes 

  /**
   * @param pValidMaxCouponLimitReachedActions valid actions when the max coupon limit is reached
   */
  public void setValidMaxCouponLimitReachedActions (String[] pValidMaxCouponLimitReachedActions) {
    mValidMaxCouponLimitReachedActions = pValidMaxCouponLimitReachedActions;
  } //-- setValidMaxCouponLimitReachedActions 

  /**
   * @return valid actions when the max coupon limit is reached
   */
  public String[] getValidMaxCouponLimitReachedActions () {
    return mValidMaxCouponLimitReachedActions;
  } //-- getValidMaxCouponLimitReachedActions

  /**
   * @param pMaxCouponLimitReachedAction required action when max number of coupons
   * which can be claimed by a user is reached.
   */
  public void setMaxCouponLimitReachedAction (String pMaxCouponLimitReachedAction) {
    mMaxCouponLimitReachedAction = pMaxCouponLimitReachedAction;
  } //-- setMaxCouponLimitReachedAction 

  /**
   * @return the action to take
   */
  public String getMaxCouponLimitReachedAction () {
    return mMaxCouponLimitReachedAction;
  } //-- getMaxCouponLimitReachedAction 



  //-------------------------------------
  // property: CurrentDate
  private CurrentDate mCurrentDate;

  /**
   * @param pCurrentDate the component providing the current time
   */
  public void setCurrentDate (CurrentDate pCurrentDate)
  {
    mCurrentDate = pCurrentDate;
  } //-- setCurrentDate (CurrentDate)

  /**
   * @return the component providing the current time
   */
  public CurrentDate getCurrentDate ()
  {
    return mCurrentDate;
  } //-- getCurrentDate ()

  // property: mJMSEnabled

  protected boolean mJMSEnabled = false;

  /**
   * Returns true if JMS is enabled.
   *
   * @return true if JMS is enabled.
   **/
  public boolean isJMSEnabled ()
  {
    // This is read only when a coupon is removed for the coupon limit. When true, the removal
    // message is also published as a PricingMessage.
    return mJMSEnabled;
  }

  /**
   * Sets JMSEnabled.
   *
   * @param pJMSEnabled true if JMS is enabled.
   **/
  public void setJMSEnabled (boolean pJMSEnabled)
  {
    mJMSEnabled = pJMSEnabled;
  }

  /**
   * Method canClaim.<br/>
   * <p>Verifies that a given claimable object is still available for
   * claiming. This is determined by the current date versus the
   * start date, current date versus the expire date, and the total
   * number of uses (if specified) in comparison to the number of max
   * uses.
   *
   * @param pId - the claimable item id
   * @return <code>boolean</code> - true if the claimable can be
   *         claimed, false otherwise
   * @throws ClaimableException
   */
  public boolean canClaim (String pId) 
    throws ClaimableException
  {
    try {
      // The id is tried first as a claimable item and then as a coupon batch. A batch code
      // therefore passes or fails on the batch's own dates, site and uses.
      RepositoryItem claimableItem = getClaimableTools().getClaimableItem(pId);
      if (claimableItem == null) {
    	  claimableItem = getCouponBatchTools().getCouponBatch(pId); 
      }
      if (claimableItem == null) return false;
      if (!checkClaimableDates(claimableItem)) return false;
      // Dates are checked for every item type. Site and uses are checked only for items whose
      // descriptor is in validCouponItemTypes; items of other types pass here on dates alone.
      if (checkPromotionType(claimableItem)) {
        if (!checkCouponSite(claimableItem)) return false;
        if (!checkClaimableUses(claimableItem)) return false;
      }
      return true;
    } catch (RepositoryException re) {
      throw new ClaimableException(re);
    }
  } // -- canClaim (String)

  /**
   * <p>Method canClaimCoupon.<br/>
   * <p>Verifies that a given coupon is still available for
   * claiming by the profile. This is determined by the current date versus the
   * start date, current date versus the expire date, and the total
   * number of uses (if specified) in comparison to the number of max
   * uses.
   * <p>Also, limits for number of coupons that a Profile can redeem
   * are applied here too.
   *
   * @param pProfileId - the profile id
   * @param pCouponId - the coupon id
   * @param pCheckCouponLimits - true to apply the coupon limits
   * @return <code>boolean</code> - true if the claimable can be claimed, false otherwise
   * @throws ClaimableException
   */
  public boolean canClaimCoupon (String pProfileId,
                                 String pCouponId,
                                 boolean pCheckCouponLimits)
    throws ClaimableException
  {
    try {
      boolean canClaim=false;
      PromotionTools promotionTools = getPromotionTools();
      // find the profile and coupon in the repository
      RepositoryItem profile = getPromotionTools().getProfile(pProfileId);
      RepositoryItem coupon = getClaimableTools().getClaimableItem(pCouponId);
      // As in canClaim, the lookup falls back to the coupon batch. canClaim below repeats the
      // lookup by id.
      if (coupon == null) {
        coupon = getCouponBatchTools().getCouponBatch(pCouponId); 
      }
      if (isLoggingDebug()) {
        logDebug(MessageFormat.format("Checking if user {0} can claim coupon {1}",
                                      pProfileId, pCouponId));
      }
      // if clear, both can proceed
      if ((profile == null) || (coupon == null)) {
        canClaim=false;
      } else {
        // Verify that the coupon can be claimed (based on dates/redemptions)
        canClaim=canClaim(pCouponId);        
        if(pCheckCouponLimits){
          if(canClaim){
            Map<RepositoryItem,Set<RepositoryItem>> couponPromos=new HashMap();
            // A fresh map is passed because checkMaxCouponLimit fills it as a side effect and
            // nothing here reads it. At the limit, the coupon stays claimable unless the action is
            // throwException, since removeLRU or removeMRU frees a slot during the claim itself.
            if(checkMaxCouponLimit(couponPromos,profile)){
              canClaim=!isMaxCouponLimitReachedThrowException();
            }else if(getMaxCouponsPerProfile() == 0) {
              canClaim=false;
            }
          }
        }  
      }
      // Every promotion on the coupon must pass checkPromotionGrant. The loop stops at the first
      // refusal, and a PromotionException counts as a refusal. claimCoupon differs: it succeeds
      // when any one grant succeeds.
      if (canClaim) {
        // Verify that the promotions associated with the coupon
        // can be granted to the profile
        String promotionsPropertyName = getClaimableTools().getPromotionsPropertyName();
        Set promotions = (Set) coupon.getPropertyValue(promotionsPropertyName);
        // A coupon without a promotions value skips this check and stays claimable here, though
        // claimCoupon rejects it with noCouponPromotions.
        if (promotions != null) {
          if(isLoggingDebug()) {
            logDebug(MessageFormat.format("Multiple promotions for coupon: {0}", pCouponId));   
          }        
          for (Iterator it=promotions.iterator(); it.hasNext() && canClaim;) {
            // test for permissions
            RepositoryItem repositoryItemPromotion = (RepositoryItem) it.next();
            if (isLoggingDebug()) {
              logDebug(MessageFormat.format("Promotion descriptor name: {0}.",repositoryItemPromotion.getItemDescriptor()));
            }
            try {
              canClaim = promotionTools.checkPromotionGrant(profile,repositoryItemPromotion);
            } catch (PromotionException pe) {
              if (isLoggingDebug()) {
                logDebug(MessageFormat.format("Unable to claim coupon: {0} ", pe.getMessage()));  
              }
              canClaim = false;
            }
          }        
        }
      }
      if (isLoggingDebug()) {
        logDebug(MessageFormat.format("User {0} is {1} to claim coupon {2}",
                                      pProfileId, (canClaim?"able":"unable"), pCouponId));
      }     
      return canClaim;
    } catch (RepositoryException re) {
      throw new ClaimableException(re);
    }
  } // -- canClaimCoupon (String,String,boolean)
  
  /**
   * <p>Method canClaimCoupon.<br/>
   * <p>Verifies that a given coupon is still available for
   * claiming by the profile, without applying the coupon limits.
   *
   * @param pProfileId - the profile id
   * @param pCouponId - the coupon id
   * @return <code>boolean</code> - true if the claimable can be claimed, false otherwise
   * @throws ClaimableException
   */
  public boolean canClaimCoupon (String pProfileId,
                                 String pCouponId)
    throws ClaimableException
  {
    return canClaimCoupon(pProfileId, pCouponId, false);
  };

  /**
   * Method claimItem.<br/>
   *
   * <p>This method sets the status of the item to claimed ("claimed").
   *
   * @param pId - the claimable item id
   * @return ClaimableItem
   * @throws ClaimableException
   **/
  public RepositoryItem claimItem (String pId) 
    throws ClaimableException
  {
    // Only claimable items are looked up, never coupon batches, so a batch code returns null here.
    try {
      // get the item
      return claimItem(getClaimableTools().getClaimableItem(pId));
    } catch (RepositoryException re) {
      throw new ClaimableException(re);
    }
  } // -- claimItem (String)

  /**
   * Method claimItem.<br/>
   *
   * This method sets the status of the item to claimed ("claimed").
   *
   * @param pClaimedItem
   * @return ClaimableItem, maybe null
   * @throws ClaimableException
   **/
  public RepositoryItem claimItem (RepositoryItem pClaimedItem) 
    throws ClaimableException
  {
    try {
      // A null item is returned as null without error, so callers test the result instead of
      // catching an exception.
      if (pClaimedItem != null) {
        // a coupon stays in the claimed status so it can be used again;
        // its status is only changed if it is not yet claimed.
        if (checkPromotionType(pClaimedItem)) {
          String status = (String) pClaimedItem.getPropertyValue(getClaimableTools().getStatusPropertyName());
          if (status == null || !status.equals("claimed")) {
            getClaimableTools().adjustStatus(pClaimedItem, "claimed");
          }
        } else {
          // Items of every type other than coupon are set to claimed on each call. Every
          // authorize, expire, credit and debit below does this through claimItem.
          getClaimableTools().adjustStatus(pClaimedItem, "claimed");
        }  
      }
      return pClaimedItem;

    } catch (RepositoryException re) {
      throw new ClaimableException(re);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- claimItem (RepositoryItem)

  /**
   * Method claimItems.<br/>
   *
   * @param pIds - a <code>String[]</code> of claimable item ids
   * @return ClaimableItem[]
   * @throws ClaimableException
   **/
  public RepositoryItem[] claimItems (String[] pIds) 
    throws ClaimableException
  {
    try {
      // get all items
      RepositoryItem[] claimedItems = getClaimableTools().getClaimableItems(pIds);
      if (claimedItems != null && claimedItems.length > 0) {
        // claim each item
        for (int i=0; i<claimedItems.length; i++) {
          claimedItems[i] = claimItem(claimedItems[i]);
        }
      }
      return claimedItems;
    } catch (RepositoryException re) {
      throw new ClaimableException(re);
    }
  } // -- claimItems (String[])

  /**
   * Creates a claimable gift certificate (gift card) item.  The gift certificate
   * should be initialized before passing it to an order as a purchasable item.
   *
   * @return the claimable gift certificate
   * @see atg.commerce.claimable.ClaimableManager#initializeClaimableGiftCertificate(RepositoryItem, Double,
   *             Double, String, Date)
   **/
  public RepositoryItem createClaimableGiftCertificate ()
    throws ClaimableException
  {
    return getClaimableTools().createClaimableItem(getClaimableTools().getGiftCertificateItemDescriptorName());
  } // -- createClaimableGiftCertificate ()

  /**
   * Creates a claimable promotion (coupon) item.  The coupon should be
   * initialized to actually assign the promotion.
   *
   * @return the claimable coupon
   * @see atg.commerce.claimable.ClaimableManager#initializeClaimablePromotion(RepositoryItem, RepositoryItem)
   **/
  public RepositoryItem createClaimablePromotion ()
    throws ClaimableException
  {
    return getClaimableTools().createClaimableItem(getClaimableTools().getCouponItemDescriptorName());
  } // -- createClaimablePromotion ()

  /**
   * Creates a claimable store credit item.
   *
   * @return the claimable store credit
   * @see atg.commerce.claimable.ClaimableManager#initializeClaimableStoreCredit(RepositoryItem, double, 
   *             double, String, Date)
   **/
  public RepositoryItem createClaimableStoreCredit ()
    throws ClaimableException
  {
    return getClaimableTools().createClaimableItem(getClaimableTools().getStoreCreditItemDescriptorName());
  } // -- createClaimableStoreCredit ()
  
  /**
   * Creates a transient claimable store credit item.  The transient store credit
   * is not persisted into the database.
   *
   * @return the transient claimable store credit
   * @see atg.commerce.claimable.ClaimableManager#persistTransientClaimableItem(RepositoryItem)
   **/
  public RepositoryItem createTransientClaimableStoreCredit ()
    throws ClaimableException
  {
    return getClaimableTools().createClaimableItem(null, getClaimableTools().getStoreCreditItemDescriptorName(),true);
  } // -- createTransientClaimableStoreCredit () 

  /**
   * Method initializeClaimablePromotion
   *
   * @param pClaimablePromotion the promotion claimable item
   * @param pPromotion the promotion
   * @exception throws CommerceException
   */
  public void initializeClaimablePromotion (RepositoryItem pClaimablePromotion,
                                            RepositoryItem pPromotion) 
    throws CommerceException
  {
    // The single promotion is wrapped in a new set and passed with no display name and no site
    // flag, so those two properties keep whatever values the item already has.
    Set<RepositoryItem> promotions = new HashSet<RepositoryItem> ();
    promotions.add(pPromotion);
    initializeClaimablePromotion(pClaimablePromotion,promotions,null,null);
  } // -- initilizeClaimablePromotion (RepositoryItem, RepositoryItem)
  
  /**
   * Method initializeClaimablePromotion
   *
   * @param pClaimablePromotion the promotion claimable item
   * @param pPromotionList the set of promotions
   * @param pDisplayName display name for the claimable item 
   * @param pRedeemableOnPromotionSites Flag which indicates if this coupon 
   *         can be claimed only on sites associated with promotions 
   * @exception throws CommerceException
   */
  public void initializeClaimablePromotion (RepositoryItem pClaimablePromotion,
                                            Set<RepositoryItem> pPromotionList,
                                            String pDisplayName,
                                            Boolean pRedeemableOnPromotionSites) 
    throws CommerceException
  {
    try {
      // validate input
      if (pPromotionList == null || pClaimablePromotion == null) {
        String msg = ResourceUtils.getMsgResource(INVALID_INITIAL_PROMOTION_PARAMETER,
                                    MY_RESOURCE_NAME, sResourceBundle);
        throw new InvalidParameterException(msg);
      }
      // set the promotion
      DynamicBeans.setPropertyValue(pClaimablePromotion,
                                    getClaimableTools().getPromotionsPropertyName(),
                                    pPromotionList);
      if (pDisplayName != null) {
        DynamicBeans.setPropertyValue(pClaimablePromotion,
                                      getClaimableTools().getDisplayNamePropertyName(),
                                      pDisplayName);
      }
      if (pRedeemableOnPromotionSites != null) {
        DynamicBeans.setPropertyValue(pClaimablePromotion,
                                      getClaimableTools().getRedeemableOnPromotionSitesPropertyName(),
                                      pRedeemableOnPromotionSites);
      }

      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) pClaimablePromotion);
    } catch (PropertyNotFoundException pnfe) {
      throw new CommerceException(pnfe);
    } catch (RepositoryException re) {
      throw new CommerceException(re);
    }
  } // -- initilizeClaimablePromotion (RepositoryItem, Set, String, Boolean)

  /**
   * Method initializeClaimablePromotion
   *
   * @param pClaimablePromotion the promotion claimable item
   * @param pPromotionList the set of promotions
   * @exception throws CommerceException
   */
  public void initializeClaimablePromotion (RepositoryItem pClaimablePromotion,
                                            Set<RepositoryItem> pPromotionList) 
    throws CommerceException
  {
    initializeClaimablePromotion(pClaimablePromotion,pPromotionList,null,null);
  } // -- initilizeClaimablePromotion (RepositoryItem, Set)

  /**
   * Method initializeClaimableGiftCertificate
   * <p>
   * Initialize the gift certificate properties.
   *
   * @param pClaimableGiftCertificate the claimable gift certificate
   * @param pAmount the full original amount of the gift certificate
   * @param pAmountRemaining the available amount left to credit
   * (normally, same as amount)
   * @param pPurchaserId the profile id of the purchaser of the certificate,
   * if appropriate
   * @param pPurchaseDate the date the certificate was purchased
   * @exception throws CommerceException
   */
  public void initializeClaimableGiftCertificate
    (RepositoryItem pClaimableGiftCertificate, 
     Double pAmount, 
     Double pAmountRemaining, 
     String pPurchaserId, 
     Date pPurchaseDate) 
    throws CommerceException
  {
    // pAmount and pAmountRemaining must be non-null; both are unboxed before the certificate is
    // checked.
    initializeClaimableGiftCertificate
      (pClaimableGiftCertificate, 
       pAmount.doubleValue(), 
       pAmountRemaining.doubleValue(), 
       pPurchaserId, pPurchaseDate);
  } // -- initializeClaimableGiftCertificate (RepositoryItem, Double, Double, String, Date)

  /**
   * Method initializeClaimableGiftCertificate
   * <p>
   * Initialize the gift certificate properties.
   *
   * @param pClaimableGiftCertificate the claimable gift certificate
   * @param pAmount the full original amount of the gift certificate
   * @param pAmountRemaining the available amount left to credit
   * (normally, same as amount)
   * @param pPurchaserId the profile id of the purchaser of the certificate,
   * if appropriate
   * @param pPurchaseDate the date the certificate was purchased
   * @exception throws CommerceException
   */
  public void initializeClaimableGiftCertificate (RepositoryItem pClaimableGiftCertificate,
                                                  double pAmount,
                                                  double pAmountRemaining,
                                                  String pPurchaserId,
                                                  Date pPurchaseDate) 
    throws CommerceException
  {
    try {
      // validate input
      if (pClaimableGiftCertificate == null) {
        String msg = ResourceUtils.getMsgResource(INVALID_INITIAL_GIFTCERTIFICATE_PARAMETER,
                                    MY_RESOURCE_NAME, sResourceBundle);
        throw new InvalidParameterException(msg);
      }
      // set the amount
      DynamicBeans.setPropertyValue(pClaimableGiftCertificate,
                                    getClaimableTools().getGiftCertificateAmountPropertyName(),
                                    new Double(pAmount));

      // set the amount remaining (for further crediting)
      DynamicBeans.setPropertyValue(pClaimableGiftCertificate,
                                    getClaimableTools().getGiftCertificateAmountRemainingPropertyName(),
                                    new Double(pAmountRemaining));

      // set purchaser id
      DynamicBeans.setPropertyValue(pClaimableGiftCertificate,
                                    getClaimableTools().getGiftCertificatePurchaserIdPropertyName(),
                                    pPurchaserId);

      // set purchase date
      DynamicBeans.setPropertyValue(pClaimableGiftCertificate,
                                    getClaimableTools().getGiftCertificatePurchaseDatePropertyName(),
                                    pPurchaseDate);

      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) pClaimableGiftCertificate);
    } catch (PropertyNotFoundException pnfe) {
      throw new CommerceException(pnfe);
    } catch (RepositoryException re) {
      throw new CommerceException(re);
    }
  } // -- initializeClaimableGiftCertificate (RepositoryItem, double, double, String, Date)

  /**
   * Method initializeClaimableStoreCredit
   *
   * @param pClaimableStoreCredit the store credit to initialize
   * @param pAmount the full original amount of the store credit
   * @param pAmountRemaining the available amount left to credit
   * (normally, same as amount)
   * @param pOwnerId the profile id of the store credit owner
   * @param pExpirationDate the date the store credit expires
   * @exception throws CommerceException
   */
  public void initializeClaimableStoreCredit(RepositoryItem pClaimableStoreCredit, 
                                             double pAmount, double pAmountRemaining,
                                             String pOwnerId, Date pExpirationDate) 
    throws CommerceException
  {
    // The item is not checked for null here. The issue date comes from the system clock, not from
    // the CurrentDate component used by the expiry checks.
    try {
      // set the amount credited
      DynamicBeans.setPropertyValue(pClaimableStoreCredit,
                                    getClaimableTools() .getStoreCreditAmountPropertyName(),
                                    new Double(pAmount));
      // set the amount remaining (for further crediting)
      DynamicBeans.setPropertyValue(pClaimableStoreCredit,
                                    getClaimableTools().getStoreCreditAmountRemainingPropertyName(),
                                    new Double(pAmountRemaining));
      // set the owner id
      DynamicBeans.setPropertyValue(pClaimableStoreCredit,
                                    getClaimableTools().getStoreCreditOwnerIdPropertyName(),
                                    pOwnerId);
      // set the issue date
      DynamicBeans.setPropertyValue(pClaimableStoreCredit,
                                    getClaimableTools().getStoreCreditIssueDatePropertyName(),
                                    new Date());

      // set expiration date
      DynamicBeans.setPropertyValue(pClaimableStoreCredit,
                                    getClaimableTools().getStoreCreditExpirationDatePropertyName(),
                                    pExpirationDate);

      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) pClaimableStoreCredit);
    } catch (PropertyNotFoundException pnfe) {
      throw new CommerceException(pnfe);
    } catch (RepositoryException re) {
      throw new CommerceException(re);
    }
  } // -- initializeClaimableStoreCredit (RepositoryItem,double,double,String,Date)

  /**
   * Method getStoreCreditsForProfile
   *
   * @param pProfileId the id of the profile that owns these store credits
   * @return A list of all the store credits for a profile
   * @exception throws CommerceException
   */
  public List getStoreCreditsForProfile(String pProfileId)
    throws CommerceException
  {
    return getStoreCreditsForProfile(pProfileId, true);
  }

  /**
   * Method getStoreCreditsForProfile
   *
   * @param pProfileId the id of the profile that owns these store credits
   * @param pReturnAll if true, returns all store credits, else only the
   *  store credits whose amount is greater than the amount authorized
   * @return A list of the store credits for a profile
   * @exception throws CommerceException
   */
  public List getStoreCreditsForProfile(String pProfileId, boolean pReturnAll)
    throws CommerceException
  {
    Repository claimableRep = getClaimableTools().getClaimableRepository();

    Query[] q = new Query[2];
    RepositoryItem [] items;
    try {
      RepositoryView rv = claimableRep.getView
        (getClaimableTools().getStoreCreditItemDescriptorName());

      QueryBuilder qb = rv.getQueryBuilder();
      { // query for owner id
        QueryExpression expr1 = qb.createPropertyQueryExpression
          (getClaimableTools().getStoreCreditOwnerIdPropertyName());

        // A null profile id selects store credits with no owner, not all store credits.
        if (pProfileId == null) {
          q[0] = qb.createIsNullQuery(expr1);
        }
        else {
          QueryExpression expr2 = qb.createConstantQueryExpression(pProfileId);
          q[0] = qb.createComparisonQuery(expr1, expr2, 4);
        }
      } // query for owner id
      // When pReturnAll is false, a second condition comparing amount with amount authorized is
      // ANDed with the owner condition. Otherwise q[1] stays null and only the owner query runs.
      if (!pReturnAll) { // query for amount compared to amount authorized
        QueryExpression expr1 = qb.createPropertyQueryExpression
          (getClaimableTools().getStoreCreditAmountPropertyName());
        QueryExpression expr2 = qb.createPropertyQueryExpression
          (getClaimableTools().getStoreCreditAmountAuthorizedPropertyName());
        q[1] = qb.createComparisonQuery(expr1, expr2, 7);
      } // query for amount compared to amount authorized
      if (q[1] == null) { // no need for second query
        items = rv.executeQuery(q[0]);
      }
      else { // two queries
        Query query = qb.createAndQuery(q);
        items = rv.executeQuery(query);
     }
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }

    // A null result becomes an empty list, so callers never receive null.
    if (items == null) {
      return new ArrayList(0);
    }

    ArrayList storeCredits = new ArrayList(items.length);
    for (int i = 0; i < items.length; i++) {
      storeCredits.add(items[i]);
    }
    return storeCredits;
  }

  /**
   * Method getGiftCertificatesForProfile
   *
   * @param pProfileId the id of the profile that purchased these gift certificates
   * @return A list of all the gift certificates for a profile
   * @exception throws CommerceException
   */
  public List getGiftCertificatesForProfile(String pProfileId)
    throws CommerceException
  {
    return getGiftCertificatesForProfile(pProfileId, true);
  }

  /**
   * Method getGiftCertificatesForProfile
   *
   * @param pProfileId the id of the profile that purchased these gift certificates
   * @param pReturnAll if true, returns all gift certificates, else only
   *  gift certificates whose amount is greater than the amount authorized
   * @return A list of the gift certificates for a profile
   * @exception throws CommerceException
   */
  public List getGiftCertificatesForProfile(String pProfileId,
                                            boolean pReturnAll)
    throws CommerceException
  {
    Repository claimableRep = getClaimableTools().getClaimableRepository();

    Query[] q = new Query[2];
    RepositoryItem [] items;
    try {
      RepositoryView rv = claimableRep.getView
        (getClaimableTools().getGiftCertificateItemDescriptorName());

      QueryBuilder qb = rv.getQueryBuilder();
      { // query for purchaser id
        QueryExpression expr1 = qb.createPropertyQueryExpression
          (getClaimableTools().getGiftCertificatePurchaserIdPropertyName());
        // Certificates are matched on purchaser id. A null id selects certificates with no
        // purchaser.
        if (pProfileId == null) {
          q[0] = qb.createIsNullQuery(expr1);
        }
        else {
          QueryExpression expr2 = qb.createConstantQueryExpression(pProfileId);
          q[0] = qb.createComparisonQuery(expr1, expr2, 4);
        }
      } // query for purchaser id
      if (!pReturnAll) { // query for amount compared to amount authorized
        QueryExpression expr1 = qb.createPropertyQueryExpression
          (getClaimableTools().getGiftCertificateAmountPropertyName());
        QueryExpression expr2 = qb.createPropertyQueryExpression
          (getClaimableTools().getGiftCertificateAmountAuthorizedPropertyName());
        q[1] = qb.createComparisonQuery(expr1, expr2, 7);
      } // query for amount compared to amount authorized
      if (q[1] == null) { // no need for second query
        items =  rv.executeQuery(q[0]);
      }
      else { // two queries
        Query query = qb.createAndQuery(q);
        items =  rv.executeQuery(query);
      }
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }

    if (items == null) {
      return new ArrayList(0);
    }

    ArrayList giftCerts = new ArrayList(items.length);
    for (int i = 0; i < items.length; i++) {
      giftCerts.add(items[i]);
    }
    return giftCerts;
  }

  /**
   * Method authorizeClaimableGiftCertificate
   * <p>
   * Authorize a claimable gift certificate.  See the class documentation for
   * more information on how authorization of gift certificates occurs.
   *
   * @param pClaimableGiftCertificateId the id of the gift certificate
   * @param pAmount the amount to charge
   * @exception throws InvalidParameterException, ClaimableException, RepositoryException
   */
  public void authorizeClaimableGiftCertificate
                               (String pClaimableGiftCertificateId, Double pAmount)
    throws InvalidParameterException, ClaimableException, RepositoryException
  {
    authorizeClaimableGiftCertificate (pClaimableGiftCertificateId,
                                       pAmount.doubleValue());
  } // -- authorizeClaimableGiftCertificate (String, Double)

  /**
   * Method authorizeClaimableGiftCertificate
   * <p>
   * Authorize a claimable gift certificate.  See the class documentation for
   * more information on how authorization of gift certificates occurs.
   *
   * @param pClaimableGiftCertificateId the id of the gift certificate
   * @param pAmount the amount to charge
   * @exception throws InvalidParameterException, ClaimableException, RepositoryException
   */
  public void authorizeClaimableGiftCertificate
                               (String pClaimableGiftCertificateId, double pAmount)
    throws InvalidParameterException, ClaimableException, RepositoryException

  {
    if (pClaimableGiftCertificateId == null) {
      String msg = ResourceUtils.getMsgResource(INVALID_GIFTCERT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
      throw new InvalidParameterException(msg);
    }
    // claimItem marks the certificate claimed as a side effect. It returns null for an unknown id,
    // which is reported as unableToClaim with the id as argument.
    RepositoryItem giftCertificate = claimItem(pClaimableGiftCertificateId);
    if (giftCertificate == null) {
      Object [] args = {pClaimableGiftCertificateId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }
    String amountPropName = getClaimableTools().getGiftCertificateAmountPropertyName();
    String amountAuthPropName = getClaimableTools().getGiftCertificateAmountAuthorizedPropertyName();
    String amountRemainingPropName = getClaimableTools().getGiftCertificateAmountRemainingPropertyName();
    String lastUsedPropName = getClaimableTools().getGiftCertificateLastUsedPropertyName();
    try {
      // get amount, authorized amount, and balance
      Double amount = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountPropName);
      Double amountAuthorized = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountAuthPropName);
      Double amountRemaining = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountRemainingPropName);
      // check balance against authorize amount
      double zeroCheck = amountRemaining - pAmount;
      zeroCheck = round(zeroCheck);
      if (zeroCheck < 0) {
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_FUNDS,
                                    MY_RESOURCE_NAME, sResourceBundle);
        ClaimableException e = new ClaimableException (MSG_INSUFFICIENT_FUNDS, msg);
        throw e;
      }
      // Strict mode caps the total authorized at the full amount, not at the remaining amount.
      // With amount 50, authorized 40 and a request of 30, the total is 70, which exceeds 50 and
      // throws insufficientAuth. Without strict mode, the authorized total becomes 70.
      double authAmount = amountAuthorized.doubleValue() + pAmount;
      authAmount = round(authAmount);
      if(getClaimableTools().getStrictAuthorization() && authAmount > amount.doubleValue()){
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_AUTH,
                                    MY_RESOURCE_NAME, sResourceBundle);
        ClaimableException e = new ClaimableException (MSG_INSUFFICIENT_AUTH, msg);
        throw e;
      }
      // set the new amount of authorized currency
      Double newAmountAuth = new Double(authAmount);
      DynamicBeans.setPropertyValue (giftCertificate,
                                     amountAuthPropName,
                                     newAmountAuth);
      // set the last used date to today
      DynamicBeans.setPropertyValue (giftCertificate,
                                     lastUsedPropName,
                                     new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) giftCertificate);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- authorizeClaimableGiftCertificate (String, double)

  /**
   * Method decreaseAuthorizationForClaimableGiftCertificate
   * <p>
   * Decrease the authorized amount of a claimable gift certificate by the
   * given amount, not going below zero.
   *
   * @param pClaimableGiftCertificateId the id of the gift certificate
   * @param pAmount the amount to remove from the authorization
   * @exception throws InvalidParameterException, ClaimableException, RepositoryException
   */
  public void decreaseAuthorizationForClaimableGiftCertificate
                            (String pClaimableGiftCertificateId,  double pAmount)
    throws InvalidParameterException, ClaimableException, RepositoryException
  {
    if (pClaimableGiftCertificateId == null) {
      String msg = ResourceUtils.getMsgResource(INVALID_GIFTCERT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
      throw new InvalidParameterException(msg);
    }
    RepositoryItem giftCertificate = claimItem(pClaimableGiftCertificateId);
    if (giftCertificate == null) {
      Object [] args = {pClaimableGiftCertificateId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }

    String amountAuthPropName = getClaimableTools().getGiftCertificateAmountAuthorizedPropertyName();
    String lastUsedPropName = getClaimableTools().getGiftCertificateLastUsedPropertyName();
    try {
      // decrease authorized amount
      Double amountAuthorized = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountAuthPropName);
      double authAmount = amountAuthorized.doubleValue();
      double newamount = 0;
      // Unlike the expire methods, this never throws for an amount that is too large, never
      // rounds, and ignores strict mode. Authorized 20 less 25 gives 0. Less 5 gives 15. Less
      // exactly 20 gives 0.
      if(authAmount > pAmount ) {
         newamount = authAmount - pAmount;
      }
      Double newAmountAuth = new Double(newamount);
      DynamicBeans.setPropertyValue (giftCertificate,
                                     amountAuthPropName,
                                     newAmountAuth);
      // set the last used date to today
      DynamicBeans.setPropertyValue (giftCertificate,
                                     lastUsedPropName,
                                     new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) giftCertificate);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- decreaseAuthorizationForClaimableGiftCertificate (String, double)

  /**
   * Method decreaseAuthorizationForClaimableStoreCredit
   * <p>
   * Decrease the authorized amount of a claimable store credit by the
   * given amount, not going below zero.
   *
   * @param pClaimableStoreCreditId the id of the store credit
   * @param pAmount the amount to remove from the authorization
   * @exception throws InvalidParameterException, ClaimableException, RepositoryException
   */
  public void decreaseAuthorizationForClaimableStoreCredit
                            (String pClaimableStoreCreditId,  double pAmount)
    throws InvalidParameterException, ClaimableException, RepositoryException
  {
    if(pClaimableStoreCreditId == null){
        String msg = ResourceUtils.getMsgResource(INVALID_STORECREDIT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
        throw new InvalidParameterException(msg);
    }
    RepositoryItem storeCredit = claimItem(pClaimableStoreCreditId);
    if (storeCredit == null) {
      Object [] args = {pClaimableStoreCreditId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }

    String amountAuthPropName = getClaimableTools().getStoreCreditAmountAuthorizedPropertyName();
    String lastUsedPropName = getClaimableTools().getStoreCreditLastUsedPropertyName();
    try {
      // decrease authorized amount
      Double amountAuthorized = (Double) DynamicBeans.getPropertyValue(storeCredit, amountAuthPropName);
      if (isLoggingDebug()) {
        logDebug("Decreasing authorization for store credit:\n; pAmount = "
                 + pAmount + "; amountAuthorized = " + amountAuthorized);
      }
      double authAmount = amountAuthorized.doubleValue();
      double newamount = 0;
      // The result is clamped at zero, with no rounding and no strict-mode check, as in the gift
      // certificate version.
      if(authAmount > pAmount ) {
         newamount = authAmount - pAmount;
      }
      Double newAmountAuth = new Double(newamount);
      DynamicBeans.setPropertyValue(storeCredit, amountAuthPropName, newAmountAuth);
      // set the last used date to today
      DynamicBeans.setPropertyValue (storeCredit,
                                     lastUsedPropName,
                                     new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) storeCredit);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- decreaseAuthorizationForClaimableStoreCredit (String, double)


  /**
   * Method authorizeClaimableStoreCredit
   * <p>
   * Authorize a claimable store credit.  See the class documentation for more
   * information on how authorization of store credit occurs.
   *
   * @param pClaimableStoreCreditId - the id of the store credit to use
   * @param pAmount - the amount to redeem for
   * @exception throws InvalidParameterException, ClaimableException, RepositoryException
   */
  public void authorizeClaimableStoreCredit
                               (String pClaimableStoreCreditId, double pAmount)
    throws InvalidParameterException, ClaimableException, RepositoryException
  {
    if(pClaimableStoreCreditId == null){
        String msg = ResourceUtils.getMsgResource(INVALID_STORECREDIT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
        throw new InvalidParameterException(msg);
    }

    RepositoryItem storeCredit = claimItem(pClaimableStoreCreditId);
    if (storeCredit == null) {
      Object [] args = {pClaimableStoreCreditId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }

    String amountPropName = getClaimableTools().getStoreCreditAmountPropertyName();
    String amountAuthPropName = getClaimableTools().getStoreCreditAmountAuthorizedPropertyName();
    String amountRemainingPropName = getClaimableTools().getStoreCreditAmountRemainingPropertyName();
    String lastUsedPropName = getClaimableTools().getStoreCreditLastUsedPropertyName();
    try {
      // get amount, authorized amount, and balance
      Double amount = (Double) DynamicBeans.getPropertyValue(storeCredit, amountPropName);
      Double amountAuthorized = (Double) DynamicBeans.getPropertyValue(storeCredit, amountAuthPropName);
      Double amountRemaining = (Double) DynamicBeans.getPropertyValue(storeCredit, amountRemainingPropName);
      // These are the same two checks as for gift certificates, reported with the store credit
      // message keys. Remaining 50 and a request of 60 fail the funds check. With amount 50 and 40
      // already authorized, a request of 30 fails only in strict mode.
      if (isLoggingDebug()) {
        logDebug("Authorizing store credit:\namount = "
                 + amount + "; pAmount = " + pAmount +"; amountAuthorized = "
                 + amountAuthorized + "; amountRemaining = " + amountRemaining);
      }
      // check balance against authorize amount
      double zeroCheck = amountRemaining.doubleValue() - pAmount;
      zeroCheck = round(zeroCheck);
      if (zeroCheck < 0) {
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_SC_FUNDS,
                                    MY_RESOURCE_NAME, sResourceBundle);
        ClaimableException e = new ClaimableException (MSG_INSUFFICIENT_SC_FUNDS, msg);
        throw e;
      }
      double authAmount = amountAuthorized.doubleValue() + pAmount;
      authAmount = round(authAmount);
      if(getClaimableTools().getStrictAuthorization() && authAmount > amount.doubleValue()){
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_SC_AUTH,
                                    MY_RESOURCE_NAME, sResourceBundle);
        ClaimableException e = new ClaimableException (MSG_INSUFFICIENT_SC_AUTH, msg);
        throw e;
      }
      // set the new amount of authorized currency
      Double newAmountAuth = new Double(authAmount);
      DynamicBeans.setPropertyValue (storeCredit, amountAuthPropName, newAmountAuth);
      // set the last used date to today
      DynamicBeans.setPropertyValue (storeCredit, lastUsedPropName, new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) storeCredit);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- authorizeClaimableStoreCredit (String, double)

  /**
   * Method expireGiftCertificateAuthorization
   * <p>
   * Expire the intermediate authorization for a claimable gift certificate.
   *
   * @param pClaimableGiftCertificateId - the id of the gift certificate
   * @param pAmount - the amount to expire
   * @exception throws InvalidParameterException, ClaimableException, InsufficientFundsException, RepositoryException
   */
  public void expireGiftCertificateAuthorization
                               (String pClaimableGiftCertificateId, double pAmount)
    throws InvalidParameterException,
           ClaimableException, 
           InsufficientFundsException,
           RepositoryException
  {
    if (pClaimableGiftCertificateId == null) {
      String msg = ResourceUtils.getMsgResource(INVALID_GIFTCERT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
      throw new InvalidParameterException(msg);
    }
    RepositoryItem giftCertificate = claimItem(pClaimableGiftCertificateId);
    if (giftCertificate == null) {
      Object [] args = {pClaimableGiftCertificateId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }

    String amountAuthPropName = getClaimableTools().getGiftCertificateAmountAuthorizedPropertyName();
    String lastUsedPropName = getClaimableTools().getGiftCertificateLastUsedPropertyName();
    try {
      Double amountAuth = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountAuthPropName);
      Double newAmountAuth = null;
      double authAmount = amountAuth.doubleValue() - pAmount;
      authAmount = round(authAmount);
      // Authorized 20 with 25 expired gives -5. Strict mode then throws insufficientExpAmount;
      // otherwise the authorized amount is set to 0. Expiring 15 leaves 5.
      if (authAmount < 0) {
        // more was expired than was authorized. with strict authorization
        // this is an error; otherwise the authorized amount is set to zero.
        if (getClaimableTools().getStrictAuthorization()) {
          String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_EXP_AMT,
                                    MY_RESOURCE_NAME, sResourceBundle);
          throw new InsufficientFundsException(msg);
        } else {
          newAmountAuth = new Double(0.0);
          if (isLoggingDebug()) {
            logDebug("Expiration amount less than amount 0.0, setting to 0.0");
          }
        }
      } else {
        newAmountAuth = new Double(authAmount);
      }
      // set the reduced authorized amount
      DynamicBeans.setPropertyValue (giftCertificate,
                                     amountAuthPropName,
                                     newAmountAuth);
      // set the last used date to today
      DynamicBeans.setPropertyValue (giftCertificate,
                                     lastUsedPropName,
                                     new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) giftCertificate);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
 } // -- expireGiftCertificateAuthorization (String, double)

  /**
   * Method expireStoreCreditAuthorization
   * <p>
   * Expire the intermediate authorization for a claimable store credit.
   *
   * @param pClaimableStoreCreditId - the id of the store credit
   * @param pAmount - the amount to expire
   * @exception throws InvalidParameterException, ClaimableException, InsufficientFundsException, RepositoryException
   */
  public void expireStoreCreditAuthorization
                               (String pClaimableStoreCreditId, double pAmount)
    throws InvalidParameterException,
           ClaimableException, 
           InsufficientFundsException,
           RepositoryException
  {
    if (pClaimableStoreCreditId == null) {
      String msg = ResourceUtils.getMsgResource(INVALID_STORECREDIT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
      throw new InvalidParameterException(msg);
    }
    RepositoryItem storeCredit = claimItem(pClaimableStoreCreditId);
    if (storeCredit == null) {
      Object [] args = {pClaimableStoreCreditId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }

    String amountAuthPropName = getClaimableTools().getStoreCreditAmountAuthorizedPropertyName();
    String lastUsedPropName = getClaimableTools().getStoreCreditLastUsedPropertyName();
    try {
      Double amountAuth = (Double) DynamicBeans.getPropertyValue(storeCredit, amountAuthPropName);
      Double newAmountAuth = null;
      double authAmount = amountAuth.doubleValue() - pAmount;
      authAmount = round(authAmount);
      // The same rule and numbers as for gift certificates apply, with the store credit message
      // key.
      if (authAmount < 0) {
        // more was expired than was authorized. with strict authorization
        // this is an error; otherwise the authorized amount is set to zero.
        if (getClaimableTools().getStrictAuthorization()) {
          String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_SC_EXP_AMT,
                                    MY_RESOURCE_NAME, sResourceBundle);
          throw new InsufficientFundsException(msg);
        } else {
          newAmountAuth = new Double(0.0);
          if (isLoggingDebug()) {
            logDebug("Expiration amount less than amount 0.0, setting to 0.0");
          }
        }
      } else {
        newAmountAuth = new Double(authAmount);
      }
      DynamicBeans.setPropertyValue (storeCredit, amountAuthPropName, newAmountAuth);
      // set the last used date to today
      DynamicBeans.setPropertyValue (storeCredit, lastUsedPropName, new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) storeCredit);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- expireStoreCreditAuthorization (String, double)


  /**
   * Method creditClaimableGiftCertificate
   *
   * @param pClaimableGiftCertificateId the id of the gift certificate to credit
   * @param pAmount the amount to credit the gift certificate
   * @exception throws InvalidParameterException, 
                      ClaimableException, 
                      InsufficientFundsException,
                      RepositoryException
   */
  public void creditClaimableGiftCertificate
                               (String pClaimableGiftCertificateId, Double pAmount)
    throws InvalidParameterException, 
           ClaimableException, 
           InsufficientFundsException, 
           RepositoryException
  {
    creditClaimableGiftCertificate (pClaimableGiftCertificateId, pAmount.doubleValue());
  } // -- creditClaimableGiftCertificate (String, Double)

  /**
   * Method creditClaimableGiftCertificate
   * <p>
   * Credit the gift certificate amount remaining and reduce the
   * amount authorized for the gift certificate.  The amount remaining
   * may not exceed the gift certificate amount.
   *
   * @param pClaimableGiftCertificateId the id of the gift certificate to credit
   * @param pAmount the amount to credit the gift certificate
   * @exception throws InvalidParameterException, 
                      ClaimableException, 
                      InsufficientFundsException,
                      RepositoryException
   */
  public void creditClaimableGiftCertificate
                               (String pClaimableGiftCertificateId, double pAmount)
    throws InvalidParameterException, 
           ClaimableException, 
           InsufficientFundsException,
           RepositoryException
  {
    if (pClaimableGiftCertificateId == null) {
      String msg = ResourceUtils.getMsgResource(INVALID_GIFTCERT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
      throw new InvalidParameterException(msg);
    }
    RepositoryItem giftCertificate = claimItem(pClaimableGiftCertificateId);
    if (giftCertificate == null) {
      Object [] args = {pClaimableGiftCertificateId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }

    String amountPropName = getClaimableTools().getGiftCertificateAmountPropertyName();
    String amountAuthPropName = getClaimableTools().getGiftCertificateAmountAuthorizedPropertyName();
    String amountRemainingPropName = getClaimableTools().getGiftCertificateAmountRemainingPropertyName();
    String lastUsedPropName = getClaimableTools().getGiftCertificateLastUsedPropertyName();
    try {
      // get amount
      Double amount = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountPropName);
      Double amountRemaining = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountRemainingPropName);
      Double amountAuth = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountAuthPropName);

      // After the credit, the remaining amount may never exceed the original amount. Amount 50,
      // remaining 30 and a credit of 15 give 45, which passes. A credit of 25 gives 55 and throws
      // before anything has been written.
      double tooHighCheck = amountRemaining.doubleValue() + pAmount;
      tooHighCheck = round(tooHighCheck);
      if (tooHighCheck > amount.doubleValue()) {
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_CRED,
                                    MY_RESOURCE_NAME, sResourceBundle);
        InsufficientFundsException e = new InsufficientFundsException(msg);
        throw e;
      }
      Double newAmountAuth = null;
      // The credit also releases authorization. Authorized 20 less a credit of 15 leaves 5. A
      // credit of 25 leaves -5, which strict mode rejects with the same insufficientCred key and
      // otherwise clamps to 0.
      double authAmount = amountAuth.doubleValue() - pAmount;
      authAmount = round(authAmount);
      if (authAmount < 0 ) {
        if (getClaimableTools().getStrictAuthorization()) {
          String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_CRED,
                                      MY_RESOURCE_NAME, sResourceBundle);
          InsufficientFundsException e = new InsufficientFundsException(msg);
          throw e;
        }
        newAmountAuth = new Double(0.0);
        if (isLoggingDebug()) {
          logDebug ("Credit amount greater than amount authorized, setting to 0.0");
        }
      }
      else {
        newAmountAuth = new Double (authAmount);
      }

      // add the credited amount to the remaining amount
      double remainAmount = amountRemaining.doubleValue() + pAmount;
      remainAmount = round(remainAmount);
      Double newAmountRemaining = new Double(remainAmount);
      // Both new values are set only after both checks have passed, so a failed check leaves the
      // certificate unchanged.
      DynamicBeans.setPropertyValue(giftCertificate,
                                    amountRemainingPropName,
                                    newAmountRemaining);
      DynamicBeans.setPropertyValue (giftCertificate, amountAuthPropName, newAmountAuth);
      // set the last used date to today
      DynamicBeans.setPropertyValue (giftCertificate, lastUsedPropName, new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) giftCertificate);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- creditClaimableGiftCertificate (String, double)

  /**
   * Method creditClaimableStoreCredit
   * <p>
   * Credit the store credit amount remaining and reduce the
   * amount authorized for the store credit.  The amount remaining
   * may not exceed the store credit amount.
   *
   * @param pClaimableStoreCreditId the id of the store credit to credit
   * @param pAmount the amount to credit the store amount remaining
   * @exception throws InvalidParameterException, 
                      ClaimableException, 
                      InsufficientFundsException,
                      RepositoryException
   */
  public void creditClaimableStoreCredit
                               (String pClaimableStoreCreditId, double pAmount)
    throws InvalidParameterException, 
           ClaimableException, 
           InsufficientFundsException,
           RepositoryException
  {
    if (pClaimableStoreCreditId == null) {
      String msg = ResourceUtils.getMsgResource(INVALID_STORECREDIT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
      throw new InvalidParameterException(msg);
    }
    RepositoryItem storeCredit = claimItem(pClaimableStoreCreditId);
    if (storeCredit == null) {
      Object [] args = {pClaimableStoreCreditId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }

    String amountPropName = getClaimableTools().getStoreCreditAmountPropertyName();
    String amountAuthPropName = getClaimableTools().getStoreCreditAmountAuthorizedPropertyName();
    String amountRemainingPropName = getClaimableTools().getStoreCreditAmountRemainingPropertyName();
    String lastUsedPropName = getClaimableTools().getStoreCreditLastUsedPropertyName();
    try {
      // get amount
      Double amount = (Double) DynamicBeans.getPropertyValue(storeCredit, amountPropName);
      Double amountRemaining = (Double) DynamicBeans.getPropertyValue(storeCredit, amountRemainingPropName);
      Double amountAuth = (Double) DynamicBeans.getPropertyValue(storeCredit, amountAuthPropName);

      // The same rules as for gift certificates apply. The exception text here adds remaining,
      // credit and amount after the message, separated by colons.
      double tooHighCheck = amountRemaining.doubleValue() + pAmount;
      tooHighCheck = round(tooHighCheck);
      if (tooHighCheck > amount.doubleValue()) {
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_SC_CRED,
                                    MY_RESOURCE_NAME, sResourceBundle);
        InsufficientFundsException e = new InsufficientFundsException
          (msg + ":" + amountRemaining + ":" + pAmount + ":" + amount);
        throw e;
      }
      Double newAmountAuth = null;
      double authAmount = amountAuth.doubleValue() - pAmount;
      authAmount = round(authAmount);
      if (authAmount < 0 ) {
        System.out.println("***" + getClaimableTools().getStrictAuthorization());
        if (getClaimableTools().getStrictAuthorization()) {
          String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_SC_CRED,
                                      MY_RESOURCE_NAME, sResourceBundle);
          InsufficientFundsException e = new InsufficientFundsException(msg + authAmount);
          throw e;
        }
          newAmountAuth = new Double(0.0);
        if (isLoggingDebug()) {
          logDebug ("Credit amount greater than amount authorized, setting to 0.0");
        }
      }
      else {
        newAmountAuth = new Double (authAmount);
      }

      // add the credited amount to the remaining amount
      double remainAmount = amountRemaining.doubleValue() + pAmount;
      remainAmount = round(remainAmount);
      Double newAmountRemaining = new Double(remainAmount);
      DynamicBeans.setPropertyValue(storeCredit, amountRemainingPropName, newAmountRemaining);
      DynamicBeans.setPropertyValue(storeCredit, amountAuthPropName, newAmountAuth);
      // set the last used date to today
      DynamicBeans.setPropertyValue(storeCredit, lastUsedPropName, new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) storeCredit);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- creditClaimableStoreCredit (String, double)

  /**
   * Method debitClaimableGiftCertificate
   *
   * @param pClaimableGiftCertificateId the id of the gift certificate to debit
   * @param pAmount the amount to debit the gift certificate
   * @exception throws InvalidParameterException, 
                      ClaimableException, 
                      InsufficientFundsException,
                      RepositoryException
   */
  public void debitClaimableGiftCertificate
                               (String pClaimableGiftCertificateId, Double pAmount)
    throws InvalidParameterException, 
           ClaimableException, 
           InsufficientFundsException, 
           RepositoryException
  {
    debitClaimableGiftCertificate (pClaimableGiftCertificateId, pAmount.doubleValue());
  } // -- debitClaimableGiftCertificate (String, Double)

  /**
   * Method debitClaimableGiftCertificate
   * <p>
   * Debit the gift certificate amount remaining without
   * increasing or decreasing the gift certificate authorized
   * amount.
   *
   * @param pClaimableGiftCertificateId the id of the gift certificate to debit
   * @param pAmount the amount to debit the gift certificate
   * @exception throws InvalidParameterException, 
                      ClaimableException, 
                      InsufficientFundsException,
                      RepositoryException
   */
  public void debitClaimableGiftCertificate
                               (String pClaimableGiftCertificateId, double pAmount)
    throws InvalidParameterException, 
           ClaimableException, 
           InsufficientFundsException,
           RepositoryException
  {
    if (pClaimableGiftCertificateId == null) {
      String msg = ResourceUtils.getMsgResource(INVALID_GIFTCERT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
      throw new InvalidParameterException(msg);
    }
    RepositoryItem giftCertificate = claimItem(pClaimableGiftCertificateId);
    if (giftCertificate == null) {
      Object [] args = {pClaimableGiftCertificateId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }

    String amountPropName = getClaimableTools().getGiftCertificateAmountPropertyName();
    String amountAuthPropName = getClaimableTools().getGiftCertificateAmountAuthorizedPropertyName();
    String amountRemainingPropName = getClaimableTools().getGiftCertificateAmountRemainingPropertyName();
    String lastUsedPropName = getClaimableTools().getGiftCertificateLastUsedPropertyName();
    try {
      // get amount
      Double amount = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountPropName);
      Double amountAuth = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountAuthPropName);
      Double amountRemaining = (Double) DynamicBeans.getPropertyValue(giftCertificate, amountRemainingPropName);

      // In strict mode, the amount already spent (amount less remaining) may not exceed the
      // authorized total. Amount 50 with remaining 30 means 20 spent, so an authorized total of 10
      // throws insufficientAuthForDebit. The debit being made is not part of this check.
      double strictCheck = amount.doubleValue() - amountRemaining.doubleValue();
      strictCheck = round(strictCheck);
      if (getClaimableTools().getStrictAuthorization() && strictCheck > amountAuth.doubleValue()) {
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_AUTH_FOR_DEBIT,
                                    MY_RESOURCE_NAME, sResourceBundle);
        InsufficientFundsException e = new InsufficientFundsException(msg);
        throw e;
      }

      // the remaining amount must cover the debit
      if (amountRemaining.doubleValue() < pAmount) {
        // This comparison uses the unrounded values. Remaining 30 with a debit of 30 passes and
        // leaves 0.
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_FUNDS,
                                    MY_RESOURCE_NAME, sResourceBundle);
        InsufficientFundsException e = new InsufficientFundsException(msg);
        throw e;
      }
      // The debit leaves the authorized total as it is; only the expire, decrease and credit
      // methods lower it.
      double remainAmount = amountRemaining.doubleValue() - pAmount;
      remainAmount = round(remainAmount);
      Double newAmountRemaining = new Double(remainAmount);
      DynamicBeans.setPropertyValue(giftCertificate,
                                    amountRemainingPropName,
                                    newAmountRemaining);
      // set the last used date to today
      DynamicBeans.setPropertyValue (giftCertificate, lastUsedPropName, new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) giftCertificate);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- debitClaimableGiftCertificate (String, double)
  
  /**
   * Method debitClaimableStoreCredit
   * <p>
   * Debit the store credit amount remaining without
   * increasing or decreasing the store credit authorized
   * amount.
   *
   * @param pClaimableStoreCreditId the id of the store credit to debit
   * @param pAmount - the amount to debit the store credit
   * @exception throws InvalidParameterException, 
                      ClaimableException, 
                      InsufficientFundsException,
                      RepositoryException
   */
  public void debitClaimableStoreCredit (String pClaimableStoreCreditId, double pAmount)
    throws InvalidParameterException, 
           ClaimableException, 
           InsufficientFundsException,
           RepositoryException
  {
    if(pClaimableStoreCreditId == null){
        String msg = ResourceUtils.getMsgResource(INVALID_STORECREDIT_ID_PARAMETER,
                                  MY_RESOURCE_NAME, sResourceBundle);
        throw new InvalidParameterException(msg);
    }
    RepositoryItem storeCredit = claimItem(pClaimableStoreCreditId);
    if (storeCredit == null) {
      Object [] args = {pClaimableStoreCreditId};
      String msg = ResourceUtils.getMsgResource(MSG_UNABLE_TO_CLAIM,
                                  MY_RESOURCE_NAME,
                                  sResourceBundle,
                                  args);
      ClaimableException e = new ClaimableException(MSG_UNABLE_TO_CLAIM, msg);
      e.setMessageArguments(args);
      throw e;
    }

    String amountPropName = getClaimableTools().getStoreCreditAmountPropertyName();
    String amountAuthPropName = getClaimableTools().getStoreCreditAmountAuthorizedPropertyName();
    String amountRemainingPropName = getClaimableTools().getStoreCreditAmountRemainingPropertyName();
    String lastUsedPropName = getClaimableTools().getStoreCreditLastUsedPropertyName();
    try {
      // get amount
      Double amount = (Double) DynamicBeans.getPropertyValue(storeCredit, amountPropName);
      Double amountAuth = (Double) DynamicBeans.getPropertyValue(storeCredit, amountAuthPropName);
      Double amountRemaining = (Double) DynamicBeans.getPropertyValue(storeCredit, amountRemainingPropName);

      // The same strict check applies as for gift certificates. Amount 50 with remaining 30 needs
      // at least 20 authorized.
      double strictCheck = amount.doubleValue() - amountRemaining.doubleValue();
      strictCheck = round(strictCheck);
      if (getClaimableTools().getStrictAuthorization() && strictCheck > amountAuth.doubleValue()) {
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_SC_AUTH_FOR_DEBIT,
                                    MY_RESOURCE_NAME, sResourceBundle);
        InsufficientFundsException e = new InsufficientFundsException(msg);
        throw e;
      }

      // the remaining amount must cover the debit
      if (amountRemaining.doubleValue() < pAmount) {
        String msg = ResourceUtils.getMsgResource(MSG_INSUFFICIENT_SC_FUNDS,
                                    MY_RESOURCE_NAME, sResourceBundle);
        InsufficientFundsException e = new InsufficientFundsException(msg);
        throw e;
      }
      double remainAmount = amountRemaining.doubleValue() - pAmount;
      remainAmount = round(remainAmount);
      Double newAmountRemaining = new Double(remainAmount);
      DynamicBeans.setPropertyValue(storeCredit, amountRemainingPropName, newAmountRemaining);
      // set the last used date to today
      DynamicBeans.setPropertyValue (storeCredit, lastUsedPropName, new Date());
      // commit changes to the repository
      ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) storeCredit);
    } catch (PropertyNotFoundException pnfe) {
      throw new ClaimableException(pnfe);
    }
  } // -- debitClaimableStoreCredit (String, double)


  // --------------------------------------
  // Utility routines for processing items

  /**
   * Method checkExpireDate
   *
   * @param pClaimableItem the claimable item to check
   * @return <code>boolean</code> - true if it is expired, false if not or no expire time set
   */
  public boolean checkExpireDate(RepositoryItem pClaimableItem) 
  {
    if (pClaimableItem == null) {
      throw new IllegalArgumentException ("pClaimableItem can not be null");
    }

    Timestamp expireDate = (Timestamp) pClaimableItem.getPropertyValue(getClaimableTools().getExpirePropertyName());
    // The date checks take the current time from the CurrentDate component. before() is strict, so
    // an expiry equal to now does not yet count as expired.
    Timestamp now = getCurrentDate().getTimeAsTimestamp();

    // if it does not expire, then it is okay
    if (expireDate == null) return false;
    // if expire date is before current time, then it is invalid
    if (expireDate.before(now)) return true;
    // otherwise it is still valid, so expireDate is after current time
    return false;
  } // -- checkExpireDate (RepositoryItem)

  /**
   * Method checkBeforeStartDate
   *
   * @param pClaimableItem the claimable item to check
   * @return <code>boolean</code> - true if the start date is still in the future
   */
  public boolean checkBeforeStartDate(RepositoryItem pClaimableItem) 
  {
    if (pClaimableItem == null) {
      throw new IllegalArgumentException ("pClaimableItem can not be null");
    }

    Timestamp startDate = (Timestamp) pClaimableItem.getPropertyValue(getClaimableTools().getStartDatePropertyName());
    // A start date equal to now counts as already started.
    Timestamp now = getCurrentDate().getTimeAsTimestamp();

    // if no start date, assume start immediately and therefore it is okay
    if (startDate == null) return false;
    // if the current time is before the start date, it has not begun yet
    if (now.before(startDate)) return true;
    // otherwise it has already started
    return false;
  }

  /**
   * Method checkClaimableDates
   *
   * @param pClaimableItem the claimable item to check (appropriate to the property name used)
   * @return <code>boolean</code> - true if it is valid, false otherwise
   */
  public boolean checkClaimableDates(RepositoryItem pClaimableItem) 
  {
    if (pClaimableItem == null) {
      throw new IllegalArgumentException ("pClaimableItem can not be null");
    }
    // An item is valid when it is not expired and has started. An item with neither date set is
    // always valid.
    return (!checkExpireDate(pClaimableItem) && !checkBeforeStartDate(pClaimableItem));
  } // -- checkClaimableDates

  /**
   * Method checkClaimableUses
   *
   * @param pClaimableItem the claimable item to check
   * @return <code>boolean</code> - true if the claimable uses are fine, false otherwise
   */
  public boolean checkClaimableUses (RepositoryItem pClaimableItem) 
  {
    if (pClaimableItem == null) {
      throw new IllegalArgumentException ("pClaimableItem can not be null");
    }

    // A missing uses value counts as 0, and a missing maxUses as -1, which means unlimited. Uses 2
    // with maxUses 3 passes; uses 3 fails. maxUses 0 always fails, and so does any negative value
    // other than -1.
    Integer value = (Integer) pClaimableItem.getPropertyValue(getClaimableTools().getUsesPropertyName());
    int uses = value != null ? value.intValue() : 0;

    value = (Integer) pClaimableItem.getPropertyValue(getClaimableTools().getMaxUsesPropertyName());
    int maxUses = value != null ? value.intValue() : -1;
    return (maxUses == -1 || uses < maxUses);
  } // -- checkClaimableUses

  /**
   * Method round
   *
   * @param pAmount the amount to round
   * @return <code>double</code> - the rounded amount
   */
  private double round (double pAmount)
  {
    // Every monetary result is rounded through PricingTools. The pricingTools property must be set
    // before any authorize, expire, credit or debit call.
    return getPricingTools().round(pAmount);
  } // -- round (double)

  // ------------------------------------------------------------------
  // --------------- Coupon processing methods

  /**
   * Method checkPromotionType - Verifies if a RepositoryItem is a
   * Coupon object.
   *
   * @param pCoupon the promotion coupon item
   * @return <code>boolean</code> - return true if the promotion meets coupon criteria
   **/
  public boolean checkPromotionType (RepositoryItem pCoupon) 
  {
    try {
      // Matching is by exact item descriptor name against validCouponItemTypes. When the list is
      // unset, nothing counts as a coupon. A failed descriptor lookup is logged and treated as not
      // a coupon. pCoupon must not be null.
      String promotionType = pCoupon.getItemDescriptor().getItemDescriptorName();
      String[] types = getValidCouponItemTypes();
      if (types == null)
        return false;
      int length = types.length;
      for (int i=0; i<length; i++) {
        if (promotionType.equals(types[i])) return true;
      }
      return false;
    } catch (RepositoryException exc) {
      if(isLoggingError()){
        logError(exc);
      }
      return false;
    }
  } // -- checkPromotionType (RepositoryItem)

  /**
   * Method checkCouponSite
   * @param pCoupon - coupon claimable to validate
   * @return <code>boolean</code> - return true if the coupon is valid for the current site
   **/
  public boolean checkCouponSite(RepositoryItem pCoupon){
    String redeemableOnPromotionSitesPropertyName = 
           getClaimableTools().getRedeemableOnPromotionSitesPropertyName();
    Boolean redeemableOnPromotionSites = 
            (Boolean) pCoupon.getPropertyValue(redeemableOnPromotionSitesPropertyName);
    
    if (isLoggingDebug()) {
      logDebug(MessageFormat.format("RedeemableOnPromotionSites coupon {0}.",
                                    redeemableOnPromotionSites));
    }

    // Get current site.
    String currentSiteId = SiteContextManager.getCurrentSiteId();
    
    // Site rules apply only when a current site exists and the coupon's flag is unset or true.
    // With no site context, or with the flag false, the coupon is valid on every site.
    if((currentSiteId != null) && ((redeemableOnPromotionSites == null) || (redeemableOnPromotionSites == true))){
      String promotionsPropertyName = getClaimableTools().getPromotionsPropertyName();
      Set promotions = (Set) pCoupon.getPropertyValue(promotionsPropertyName);
      if(promotions == null){
        // No promotions, nothing restricts the coupon to a site.
        return true;
      }
      if (isLoggingDebug()) {
        logDebug("Promotions are defined for this coupon.");
      }
      // Get site groups and site properties from Repository.
      String siteGroupsPropertyName = getPromotionTools().getSiteGroupsPropertyName();
      String sitesPropertyName = getPromotionTools().getSitesPropertyName();
      String siteIdPropertyName = getPromotionTools().getSiteIdPropertyName();
      // Setup looping variables
      RepositoryItem promotion;
      RepositoryItem siteGroupRepositoryItem;
      RepositoryItem siteRepositoryItem;
      String promotionSiteId;
      Iterator sitesIterator;
      Iterator siteGroupsIterator;
      Iterator siteGroupSitesIterator;
      Set sites;
      Set siteGroups;
      Set siteGroupSites;
      // Iterate thru the promotions linked to coupon and check each of them to check
      // if at least one is valid for the current site.
      for (Iterator it = promotions.iterator(); it.hasNext();) {
        // Promotions are checked in iteration order, and the first match wins. A match is a site
        // reached through one of the promotion's site groups, then a site listed on the promotion
        // directly, then a promotion with neither sites nor groups, which opens the coupon to
        // every site. Both sets are iterated without a null check, so every promotion must carry
        // non-null sites and siteGroups values.
        if (isLoggingDebug()) {
          logDebug("Checking promotions for site group.");
        }
        promotion = (RepositoryItem) it.next();
        if (isLoggingDebug()) {
          logDebug(MessageFormat.format("Promotion being checked {0}.",
                                        promotion));
        }
        // Check to see if there is any site groups defined for promotion
        siteGroups = (Set) promotion.getPropertyValue(siteGroupsPropertyName);
        siteGroupsIterator = siteGroups.iterator();
        while (siteGroupsIterator.hasNext()) {
          siteGroupRepositoryItem = (RepositoryItem) siteGroupsIterator.next();
          if (isLoggingDebug()) {
            logDebug(MessageFormat.format("SiteGroup being checked {0}.",
                                          siteGroupRepositoryItem));
          }
          siteGroupSites = (Set) siteGroupRepositoryItem.getPropertyValue(sitesPropertyName);
          siteGroupSitesIterator = siteGroupSites.iterator();
          while (siteGroupSitesIterator.hasNext()) {
            siteRepositoryItem = (RepositoryItem) siteGroupSitesIterator.next();
            promotionSiteId = (String) siteRepositoryItem.getPropertyValue(siteIdPropertyName);
            if (isLoggingDebug()) {
              logDebug(MessageFormat.format("Current site is:{0}, promotion site being checked:{1}.",
                                            currentSiteId, promotionSiteId));
            }
            // currentSiteId is non-null here, so a null promotion site id simply fails to match.
            if (currentSiteId.equals(promotionSiteId)) {
              if (isLoggingDebug()) {
                logDebug("Promotions are defined for this in the site group coupon.");
              }
              return true;
            }
          }
        }
        if (isLoggingDebug()) {
          logDebug("Checking promotions for site.");
        }
        // Compare directly to sites associated with the promotion.
        sites = (Set) promotion.getPropertyValue(sitesPropertyName);
        sitesIterator = sites.iterator();
        while (sitesIterator.hasNext()) {
          siteRepositoryItem = (RepositoryItem) sitesIterator.next();
          promotionSiteId = (String) siteRepositoryItem.getPropertyValue(siteIdPropertyName);
          if (isLoggingDebug()) {
            logDebug(MessageFormat.format("Current site is:{0}, promotion site being checked:{1}.",
                                            currentSiteId, promotionSiteId));
          }
          if (currentSiteId.equals(promotionSiteId)) {
            if (isLoggingDebug()) {
              logDebug("Promotions are defined for this in the site/coupon.");
            }
            return true;
          }
        }
        // If the promotion's site/site group properties are not set then the coupon is valid on all sites.
        if((sites.size() == 0) && (siteGroups.size() == 0)){
          return true;          
        }
      }
      if (isLoggingDebug()) {
        logDebug("No Valid site/promotions for this coupon.");
      }
      // An empty promotions set ends here as not valid, while a null promotions value was accepted
      // above.
      return false;
    }
    return true;
  };
    
  /**
   * Method claimCoupon - Unique 'claim code' is applied, after which all promotions 
   * set for given coupon item are granted (or none.)
   *
   * @param pProfileId the profile id of the profile claiming the coupon
   * @param pCouponClaimCode the coupon claim code
   * @exception throws ClaimableException
   **/
  public void claimCoupon (String pProfileId, String pCouponClaimCode) 
    throws ClaimableException
  {
    // Everything claimCoupon changes happens under the demarcation begun below: the coupon status,
    // a claimable created from a batch, the uses count, any coupon removed for the limit, and the
    // promotion grants. Every failure path marks the transaction rollback-only before rethrowing,
    // so a later failure does not leave an earlier change in place.
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      // start transaction
      td.begin(getTransactionManager(), 3);

      if (isLoggingDebug()){
        logDebug(MessageFormat.format("Profile Id:{0}.", pProfileId));
      }
      
      // get claimable coupon items and profile
      RepositoryItem profile = getPromotionTools().getProfileRepository()
            .getItemForUpdate(pProfileId, getPromotionTools().getProfileItemType());  
     
      // The profile was read with getItemForUpdate inside this transaction, before the coupon
      // lookup. A missing profile therefore fails before findAndClaimCoupon can change a coupon's
      // status or create a claimable from a batch code.
      if (profile == null){
        throw new ClaimableException("nullProfile",
                                     ResourceUtils.getMsgResource ("nullProfile",
                                                     PROMOTION_RESOURCE_NAME,
                                                     sPromotionResourceBundle));
      }
      // findAndClaimCoupon sets a found item's status to claimed, or creates a new claimable for a
      // batch code. Both changes belong to this transaction and go away with it if any later step
      // throws.
      RepositoryItem coupon = findAndClaimCoupon(pCouponClaimCode);
      
      Map<RepositoryItem,Set<RepositoryItem>> couponPromos=new HashMap();
      // checkMaxCouponLimit fills couponPromos with each site-valid coupon already on the profile,
      // mapped to the active promotion statuses that hold it. handleMaxCouponLimitReached reads
      // that same map to pick and remove a coupon, so the two calls must share one map and run in
      // this order. A negative limit skips counting and returns false, so no limit applies. A
      // limit of zero also returns false, but then falls into the claimingCouponNotAllowed branch,
      // so every coupon is refused. A positive limit is reached once the distinct coupon count
      // equals it.
      if(checkMaxCouponLimit(couponPromos,profile)){
          handleMaxCouponLimitReached(couponPromos,(MutableRepositoryItem)profile);
      }else if(getMaxCouponsPerProfile() == 0){
        throw new ClaimableException("claimingCouponNotAllowed", ResourceUtils.getMsgResource(
            "claimingCouponNotAllowed",
            PROMOTION_RESOURCE_NAME, sPromotionResourceBundle));
      }

      try {
        // validate coupon
        Integer value = (Integer) coupon.getPropertyValue(getClaimableTools().getUsesPropertyName());
        int uses = value != null ? value.intValue() : 0;

        value = (Integer) coupon.getPropertyValue(getClaimableTools().getMaxUsesPropertyName());
        int maxUses = value != null ? value.intValue() : -1;
        // A missing maxUses reads as -1 and leaves the uses counter untouched. With maxUses 3,
        // claims succeed while uses is 0, 1 or 2, each adding one, and the fourth claim fails with
        // noCouponUses. With maxUses 0 every claim fails. The increment is written before any
        // promotion is granted, so it is undone only by the rollback when a grant or a later check
        // fails.
        if (maxUses > -1) {
          if (uses < maxUses) {
            // Update the uses property.
            DynamicBeans.setPropertyValue(coupon,
                                        getClaimableTools().getUsesPropertyName(),
                                        uses + 1);
            // update the repository item.
            ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) coupon);
          } else {
            Object [] args = { pCouponClaimCode};
            ClaimableException e =
              new ClaimableException("noCouponUses",
                                      ResourceUtils.getMsgResource ("noCouponUses",
                                                      PROMOTION_RESOURCE_NAME,
                                                      sPromotionResourceBundle,
                                                      args));
            e.setMessageArguments(args);
            throw e;
          }
        }

        // get promotion name property
        String promotionsName = getClaimableTools().getPromotionsPropertyName();
        if (isLoggingDebug()){
          logDebug(MessageFormat.format("Promotion property name:{0}.", promotionsName));
        }

        // get promotion tools
        PromotionTools promotionTools = getPromotionTools();
            
        // Retrieve multiple promotions from coupon item.
        Set<RepositoryItem> multiplePromotions = (Set) coupon.getPropertyValue(promotionsName);
        
        // grant to the given profile
        if (multiplePromotions != null) {
          if (isLoggingDebug()){
            logDebug("Multiple promotions for this coupon.");
          }
          // The failure counter is compared with the size of the whole set. With three promotions
          // and one failed grant, the claim succeeds with two grants. With three failures, the
          // third rethrows, and the outer catch wraps it in a ClaimableException and rolls back.
          // An empty set never enters the loop and is rejected by the check that follows.
          int grantPromotionExceptionCount = 0;
          // Grant each promotion associated with coupon.
          for (RepositoryItem promotion:multiplePromotions){
            try{
              if (isLoggingDebug()){
                logDebug(MessageFormat.format("Promotion descriptor name:{0}.",promotion.getItemDescriptor()));
              }
              if (isLoggingDebug()){
                logDebug(MessageFormat.format("Promotion to be granted:",promotion.getRepositoryId()));
              }
              
              // Grant promotion for the current site.
              String currentSiteId = SiteContextManager.getCurrentSiteId();
              // The same current site id is passed for every promotion. When there is no site
              // context, the null id is passed through unchanged.
              promotionTools.grantPromotion((MutableRepositoryItem) profile,
                                            promotion,
                                            null,
                                            currentSiteId,
                                            coupon);
            }catch(PromotionException ex){
              // A failed grant is skipped; fail only when no promotion could be granted.
              grantPromotionExceptionCount++;
              if (grantPromotionExceptionCount == multiplePromotions.size()) {
                throw ex;	
              }
            }	
          }
        }      
        // If no promotion we cannot claim coupon.
        if ((multiplePromotions == null) || (multiplePromotions.size() == 0)) {
          // This check runs after the grant loop, so a null or empty promotions value grants
          // nothing and still fails here. The rollback then undoes the uses increment and the
          // claimed status set above.
          throw new ClaimableException("noCouponPromotions",
                                       ResourceUtils.getMsgResource ("noCouponPromotions",
                                                       PROMOTION_RESOURCE_NAME,
                                                       sPromotionResourceBundle));
        }

        // initialize the pricing models
        promotionTools.initializePricingModels();

      } catch (PromotionException pe) {
        throw new ClaimableException(pe);
      }

    } catch (ClaimableException ce) {
      // Every ClaimableException marks rollback and is rethrown unchanged, including ones raised
      // before the inner try, such as nullProfile or the limit errors. This keeps its message key
      // and arguments intact for the caller.
      try {
        getTransactionManager().getTransaction().setRollbackOnly();
      } catch (SystemException se) {
        if (isLoggingError()) {
          logError(se);
        }
      }
      throw ce;

    } catch (Exception exc) {
      // Any other exception is logged, marks rollback and is wrapped. This covers a
      // RepositoryException from the lookups or a failed cast.
      if(isLoggingError()){
        logError(exc);
      }
      try {
        getTransactionManager().getTransaction().setRollbackOnly();
      } catch (SystemException se) {
        if (isLoggingError()) {
          logError(se);
        }
      }
      throw new ClaimableException(exc);
    } finally {
      try {
        // This ends the demarcation begun at the top. A failure to end it is only logged, so the
        // caller gets no exception for it.
        td.end();
      } catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
    }
  } // -- claimCoupon (String, String)
  
  /**
   * Method findAndClaimCoupon - Unique 'claim code' is applied, repository
   * is searched for given coupon item.  If it is found, it is checked for
   * site, type, expiration and start date. Promotions are not granted.
   *
   * @param pCouponClaimCode the promotion coupon item claim code
   * @return <code>RepositoryItem</code> - returns coupon, if verified, when found
   * @exception throws ClaimableException
   **/
  public RepositoryItem findAndClaimCoupon (String pCouponClaimCode) 
    throws ClaimableException
  {
    if(isLoggingDebug()){
      logDebug(MessageFormat.format("in findAndClaimCoupon with {0} coupon code.",pCouponClaimCode));
    }
    // A null, empty or blank code fails as noCouponFound before any repository lookup.
    if(pCouponClaimCode == null || 
       pCouponClaimCode.trim().length() == 0){
      String [] msgArgs = {pCouponClaimCode};
      ClaimableException e =
          new ClaimableException ("noCouponFound",
                                  ResourceUtils.getMsgResource ("noCouponFound",
                                                  PROMOTION_RESOURCE_NAME,
                                                  sPromotionResourceBundle,
                                                  msgArgs));
      e.setMessageArguments(msgArgs);
      throw e;
    }         
    // claimItem changes the status before the site, type and date checks below. So a code that
    // matches a non-coupon item, or an expired coupon, is still set to claimed when the exception
    // is thrown. Inside claimCoupon, the rollback-only mark undoes that change.
    RepositoryItem coupon = claimItem(pCouponClaimCode);
    if(coupon == null){
        // Only codes that match no claimable item reach the batch lookup. findAndClaimCouponBatch
        // throws on every failed check, so null reaches the test below only when the created
        // claimable itself is null.
        coupon = findAndClaimCouponBatch(pCouponClaimCode);
        if(coupon == null){
          String [] msgArgs = {pCouponClaimCode};
          ClaimableException e =
              new ClaimableException ("noCouponFound",
                                      ResourceUtils.getMsgResource ("noCouponFound",
                                                      PROMOTION_RESOURCE_NAME,
                                                      sPromotionResourceBundle,
                                                      msgArgs));
          e.setMessageArguments(msgArgs);
          throw e;
        }
    }else{
        // A directly found coupon must pass the site check and read status "claimed"; either
        // failure reports noPromotions, not noCouponFound. The status here is read by the literal
        // name "status", not through getStatusPropertyName.
        boolean couponValidForSite = checkCouponSite(coupon);
        if(couponValidForSite == false || 
           coupon.getPropertyValue("status") == null || 
           !((String)coupon.getPropertyValue("status")).equals("claimed")){
          String [] msgArgs = {pCouponClaimCode};
          ClaimableException e =
              new ClaimableException ("noPromotions",
                                      ResourceUtils.getMsgResource ("noPromotions",
                                                      PROMOTION_RESOURCE_NAME,
                                                      sPromotionResourceBundle,
                                                      msgArgs));
          e.setMessageArguments(msgArgs);
          throw e;
        }          
        // An item whose descriptor is not in validCouponItemTypes fails as noCouponFound, after
        // its status has already been changed. Uses are not checked here; claimCoupon checks and
        // increments them.
        if (checkPromotionType(coupon) == false) {
              String [] msgArgs = {pCouponClaimCode};
              ClaimableException e =
                  new ClaimableException ("noCouponFound",
                                          ResourceUtils.getMsgResource ("noCouponFound",
                                                          PROMOTION_RESOURCE_NAME,
                                                          sPromotionResourceBundle,
                                                          msgArgs));
              e.setMessageArguments(msgArgs);
              throw e;
        }              
          // check the coupon expiration date for a promotion time limit
      if (checkExpireDate(coupon)) {
        String [] args = {pCouponClaimCode};
        ClaimableException e =
              new ClaimableException("CouponExpired",
                                       ResourceUtils.getMsgResource ("CouponExpired",
                                                       PROMOTION_RESOURCE_NAME,
                                                       sPromotionResourceBundle,
                                                       args));
          e.setMessageArguments(args);
          throw e;  
      }
      // fail if the coupon has not yet started.
      if (checkBeforeStartDate(coupon)) {
            String [] args = {pCouponClaimCode};
            ClaimableException e =
            new ClaimableException("couponPriorToStartDate",
                                     ResourceUtils.getMsgResource ("couponPriorToStartDate",
                                                     PROMOTION_RESOURCE_NAME,
                                                     sPromotionResourceBundle,
                                                     args));
            e.setMessageArguments(args);
            throw e;        
      }     
    }
    return coupon; 
  } // -- findAndClaimCoupon (String)
  
  /**
   * Method findAndClaimCouponBatch - Unique 'claim code' is applied, repository
   * is searched for given coupon batch item.  If it is found, it is checked for
   * site, expiration, start date and code validity. If valid, claimable item for
   * coupon from the batch will be created for the specified code.
   *
   * @param pCouponClaimCode the promotion coupon item claim code
   * @return <code>RepositoryItem</code> - returns the created coupon claimable
   * @exception throws ClaimableException
   **/ 
  public RepositoryItem findAndClaimCouponBatch(String pCouponClaimCode) 
    throws ClaimableException
  {
    RepositoryItem couponBatch = getCouponBatchTools().getCouponBatch(pCouponClaimCode);
    RepositoryItem batchClaimable = null;
    if(couponBatch == null){
      String [] msgArgs = {pCouponClaimCode};
      ClaimableException e =
          new ClaimableException ("noCouponFound",
                                  ResourceUtils.getMsgResource ("noCouponFound",
                                                  PROMOTION_RESOURCE_NAME,
                                                  sPromotionResourceBundle,
                                                  msgArgs));
      e.setMessageArguments(msgArgs);
      throw e;    
    }else{
        // validate coupon batch for current site
        boolean couponValidForSite = checkCouponSite(couponBatch);
        if(couponValidForSite == false){
          String [] msgArgs = {pCouponClaimCode};
          ClaimableException e =
              new ClaimableException ("noPromotions",
                                      ResourceUtils.getMsgResource ("noPromotions",
                                                      PROMOTION_RESOURCE_NAME,
                                                      sPromotionResourceBundle,
                                                      msgArgs));
          e.setMessageArguments(msgArgs);
          throw e;
        }  
        // check the coupon expiration date for a promotion time limit
        if (checkExpireDate(couponBatch)) {
          String [] args = {pCouponClaimCode};
          ClaimableException e =
                new ClaimableException("CouponExpired",
                                         ResourceUtils.getMsgResource ("CouponExpired",
                                                         PROMOTION_RESOURCE_NAME,
                                                         sPromotionResourceBundle,
                                                         args));
            e.setMessageArguments(args);
            throw e;            
        }
        // fail if the coupon batch has not yet started.
        if (checkBeforeStartDate(couponBatch)) {
          String [] args = {pCouponClaimCode};
          ClaimableException e =
              new ClaimableException("couponPriorToStartDate",
                                       ResourceUtils.getMsgResource ("couponPriorToStartDate",
                                                       PROMOTION_RESOURCE_NAME,
                                                       sPromotionResourceBundle,
                                                       args));
         	e.setMessageArguments(args);
          throw e;                      
        }
        
        // Validate the claim code against the batch.
    		if (!getCouponBatchTools().validateCouponBatchCode(couponBatch, pCouponClaimCode)) {
          if (isLoggingDebug()) {
            logDebug("Claim code: " + pCouponClaimCode + " is not valid for the batch: "+couponBatch);
          }    			 			
          String [] msgArgs = {pCouponClaimCode};
          ClaimableException e =
              new ClaimableException("noCouponFound",
                                       ResourceUtils.getMsgResource ("noCouponFound",
                                                       PROMOTION_RESOURCE_NAME,
                                                       sPromotionResourceBundle,
                                                       msgArgs));
          e.setMessageArguments(msgArgs);
          throw e;       		 			
    		}
              
        // The claimable is created only after every check has passed, with the claim code as its
        // id. Any CommerceException from creation is reported as noCouponFound, and its cause is
        // not kept.
        try{
          batchClaimable = createBatchPromotionClaimable(pCouponClaimCode,couponBatch);
        }catch(CommerceException e){
          String [] msgArgs = {pCouponClaimCode}; 
          ClaimableException ce = 
            new ClaimableException("noCouponFound",
                                    ResourceUtils.getMsgResource ("noCouponFound",
                                                    PROMOTION_RESOURCE_NAME,
                                                    sPromotionResourceBundle,
                                                    msgArgs));
          ce.setMessageArguments(msgArgs);
          throw ce; 
        }
    }
    return batchClaimable; 
  } // -- findAndClaimCouponBatch (String)

  
  /**
   * Method getFirstCouponInStatus - Finds the first coupon in the profile's
   * active promotion statuses that is valid for the current site.
   *
   * @param pCouponPromoStatuses - Map of coupons and promotion statuses
   * @param pProfile - Profile object from DB
   * @return <code>RepositoryItem</code> - returns first coupon object found, or null
   * @exception throws RepositoryException
   **/
  protected RepositoryItem getFirstCouponInStatus(Map<RepositoryItem, Set<RepositoryItem>> pCouponPromoStatuses, 
                                               RepositoryItem pProfile)
                                         throws RepositoryException {
    // The search walks the active promotions list in order, then each status's coupon list, and
    // returns the first coupon valid for the current site. It returns null when the limit is zero
    // or less, or when no coupon qualifies.
    if(getMaxCouponsPerProfile()>0){
      List<RepositoryItem> statuses=(List<RepositoryItem>)pProfile.getPropertyValue(getPromotionTools().
                                                                                    getActivePromotionsProperty());
      for(RepositoryItem status : statuses){ 
        List<RepositoryItem> statusCoupons=(List<RepositoryItem>)status.getPropertyValue(getPromotionTools()
                                                                                          .getPromoStatusCouponsPropertyName());
        for(RepositoryItem coupon : statusCoupons){
          if(checkCouponSite(coupon)){
            return coupon;
          }
        }
      }      
    }
    return null;
  }

  /**
   * Method getLastCouponInStatus - Finds the last coupon in the profile's
   * active promotion statuses that is valid for the current site, the most
   * recently claimed one since statuses are added in the order granted.
   *
   * @param pCouponPromoStatuses - Map of coupons and promotion statuses
   * @param pProfile - Profile object from DB
   * @return <code>RepositoryItem</code> - returns last coupon object found, or null
   * @exception throws RepositoryException
   **/
  protected RepositoryItem getLastCouponInStatus(Map<RepositoryItem, Set<RepositoryItem>> pCouponPromoStatuses,
                                              RepositoryItem pProfile)
                                        throws RepositoryException {
    RepositoryItem last = null;
    if(getMaxCouponsPerProfile()>0){
      List<RepositoryItem> statuses=(List<RepositoryItem>)pProfile.getPropertyValue(getPromotionTools().
                                                                                    getActivePromotionsProperty());
      for(RepositoryItem status : statuses){
        List<RepositoryItem> statusCoupons=(List<RepositoryItem>)status.getPropertyValue(getPromotionTools()
                                                                                          .getPromoStatusCouponsPropertyName());
        for(RepositoryItem coupon : statusCoupons){
          if(checkCouponSite(coupon)){
            last = coupon;
          }
        }
      }
    }
    return last;
  }
  
   /**
   * Method checkMaxCouponLimit - Counts the coupons in the profile's active
   * promotion statuses that are valid for the current site and checks whether
   * the maximum number of coupons per profile has been reached.
   * The map of coupons and promotion statuses is filled with the statuses
   * already applied to the profile.
   *
   * @param pCouponPromoStatuses - Map of coupons and promotion statuses
   * @param pProfile - Profile object from DB
   * @return <code>boolean</code> - returns true if limit has been reached
   * @exception throws RepositoryException
   **/
  public boolean checkMaxCouponLimit(Map<RepositoryItem,Set<RepositoryItem>> pCouponPromoStatuses,
                                     RepositoryItem pProfile)
                              throws RepositoryException{
    boolean maxLimitHit=false;
    // With a limit of zero or less, counting is skipped, the map stays empty and the result is
    // false.
    if(getMaxCouponsPerProfile()>0){
      int couponCount=0;
      List<RepositoryItem> statuses=(List<RepositoryItem>)pProfile.getPropertyValue(getPromotionTools()
                                                                                      .getActivePromotionsProperty());
      // Each coupon is counted once, however many statuses hold it; the map gathers every status
      // for that coupon. Coupons not valid for the current site are neither counted nor mapped, so
      // they are never chosen for removal. Both the active promotions list and each status's
      // coupon list must be non-null, since they are iterated directly.
      for(RepositoryItem status : statuses){ 
        List<RepositoryItem> statusCoupons=(List<RepositoryItem>)status.getPropertyValue(getPromotionTools()
                                                                                         .getPromoStatusCouponsPropertyName());
        for(RepositoryItem coupon : statusCoupons){
          if(checkCouponSite(coupon)){
            if(pCouponPromoStatuses.containsKey(coupon)){
              Set<RepositoryItem> promosWithCoupon=pCouponPromoStatuses.get(coupon);
              if(promosWithCoupon!=null){
                promosWithCoupon.add(status);
              }else{
                promosWithCoupon=new HashSet<RepositoryItem>();
                promosWithCoupon.add(status);
              }
            }else{
              Set<RepositoryItem> promosWithCoupon=new HashSet<RepositoryItem>();
              promosWithCoupon.add(status);
              pCouponPromoStatuses.put(coupon,promosWithCoupon);  
              couponCount++;
            }
            // The flag is set when the count equals the limit and is never cleared, so it stays
            // true when a profile already holds more. For example, take a limit of 2 with statuses
            // holding coupons A, A and B. The count is 2 and the result is true. A alone gives a
            // count of 1 and false.
            if(couponCount>0 && couponCount==getMaxCouponsPerProfile()){
              maxLimitHit=true;
            }
          }
        }
      }      
    }
    return maxLimitHit;
  }
  
   /**
   * Creates a CouponBatchPromotionClaimable item.
   *
   * @param pCouponCode claim item code
   * @param pCouponBatch parent coupon batch
   * @return the CouponBatchPromotionClaimable
   **/
  public RepositoryItem createBatchPromotionClaimable(String pCouponCode,
                                                      RepositoryItem pCouponBatch)
    throws CommerceException
  {
    // The claimable's id is the claim code. Display name, expiry, start date and maxUses are
    // copied from the batch, and the batch's repository id is stored as a reference. Later date
    // and uses checks then run on this copy, not on the batch.
    RepositoryItem claimable = 
      getClaimableTools().createClaimableItem(pCouponCode,getCouponBatchTools().getBatchPromotionClaimableItemDescriptorName());
    try {
      DynamicBeans.setPropertyValue(claimable,
                                    getClaimableTools().getDisplayNamePropertyName(),
                                    pCouponBatch.getPropertyValue(getClaimableTools().getDisplayNamePropertyName()));
      DynamicBeans.setPropertyValue(claimable,
                                    getClaimableTools().getExpirePropertyName(),
                                    pCouponBatch.getPropertyValue(getClaimableTools().getExpirePropertyName()));
      DynamicBeans.setPropertyValue(claimable,
                                    getClaimableTools().getStartDatePropertyName(),
                                    pCouponBatch.getPropertyValue(getClaimableTools().getStartDatePropertyName()));
      DynamicBeans.setPropertyValue(claimable,
                                    getClaimableTools().getMaxUsesPropertyName(),
                                    pCouponBatch.getPropertyValue(getClaimableTools().getMaxUsesPropertyName()));
                                    
      DynamicBeans.setPropertyValue(claimable,
                                    getCouponBatchTools().getCouponBatchPropertyName(),
                                    pCouponBatch.getRepositoryId());

      // set the promotion
      Set<RepositoryItem> batchPromotions = new HashSet<RepositoryItem>();
      // The batch's promotions are copied into a new set. The batch must have a non-null
      // promotions value, because addAll throws on null.
      batchPromotions.addAll((Set) pCouponBatch.getPropertyValue(getClaimableTools().getPromotionsPropertyName()));
      
      // A null display name leaves the name copied above in place, since
      // initializeClaimablePromotion only sets it when it is non-null. That call already updates
      // the item; the updateItem after it writes the same item again.
      initializeClaimablePromotion(claimable,batchPromotions,null,
                                   (Boolean)pCouponBatch.getPropertyValue(getClaimableTools().
                                                                          getRedeemableOnPromotionSitesPropertyName()));
      
    ((MutableRepository) getClaimableTools().getClaimableRepository()).updateItem((MutableRepositoryItem) claimable);      
    
    } catch (PropertyNotFoundException pnfe) {
      throw new CommerceException(pnfe);
    } catch (RepositoryException re) {
      throw new CommerceException(re);
    }
    return claimable;
  }

  
  /**
   * Method isMaxCouponLimitReachedThrowException
   *
   * @return <code>boolean</code> - returns true if throwException option is set
   **/
  public boolean isMaxCouponLimitReachedThrowException()
  {
    // maxCouponLimitReachedAction must be set. equals is called on it, so a null action throws
    // whenever the limit is reached in canClaimCoupon or claimCoupon.
    if (getMaxCouponLimitReachedAction().equals(MAX_COUPON_THROW_EX))
    {
      return true;
    }
    return false;
  } // -- isMaxCouponLimitReachedThrowException()

  /**
   * Method handleMaxCouponLimitReached - Action to take when profile has reached
   * its maximum allowable number of coupons.  One of the following will be taken:
   * a) If coupon limit has been reached, the oldest Coupon will have its promotion revoked,
   *    free up the space for the new coupon.  Coupon will be removed.
   * b) Throw an Exception
   *
   *  
   * @param pCouponPromoStatuses - Map of coupons and promotion statuses
   * @param pProfile - the profile
   * @throws ClaimableException
   **/
  public void handleMaxCouponLimitReached(Map<RepositoryItem,Set<RepositoryItem>> pCouponPromoStatuses,
                                          MutableRepositoryItem pProfile) throws ClaimableException  {
    if (isLoggingDebug()){
      logDebug("Max coupon per order limit reached.");
    }        
    // throwException puts the configured limit into the message. removeLRU and removeMRU free one
    // slot. Any other action ends in invalidOtionMaxCouponLimitReachedAction.
    if (isMaxCouponLimitReachedThrowException()) {
      Object[] args = {getMaxCouponsPerProfile()};
      ClaimableException e = new ClaimableException(
                                                    "maxNumOfCouponsPerOrderReached", 
                                                    MessageFormat.format(PromotionConstants.
                                                                           getStringResource(
                                                                            "maxNumOfCouponsPerOrderReached"
                                                                            ), 
                                                                            args[0]
                                                   )
                                                  );
      e.setMessageArguments(args);
      throw e;
    } else {
      try {
          boolean removeLRU = getMaxCouponLimitReachedAction().equals(MAX_COUPON_REMOVE_LRU);
          if(removeLRU || getMaxCouponLimitReachedAction().equals(MAX_COUPON_REMOVE_MRU)){ 
            // The coupon removed is the first (LRU) or last (MRU) site-valid coupon in the
            // profile's status order. pCouponPromoStatuses must come from
            // checkMaxCouponLimit on the same profile; otherwise the get below finds no statuses
            // for this coupon.
            RepositoryItem coupon=removeLRU ? getFirstCouponInStatus(pCouponPromoStatuses,pProfile)
                                            : getLastCouponInStatus(pCouponPromoStatuses,pProfile);
            if(isLoggingDebug()){
              logDebug("First Coupon in statuses:" +coupon);
            }              
            // Each status holding the coupon is handled on its own. If the coupon is that status's
            // only coupon, the status's promotion is revoked from the profile. If the status holds
            // other coupons too, only this coupon is taken off its coupon list and the promotion
            // stays. A status whose coupon list is null is left untouched.
            for(RepositoryItem promoStatus:pCouponPromoStatuses.get(coupon)){
              List<RepositoryItem> coupons=(List<RepositoryItem>)promoStatus
                                             .getPropertyValue(getPromotionTools().getPromoStatusCouponsPropertyName());
              if(coupons!=null && coupons.size()==1){
                  if(isLoggingDebug()){
                    logDebug("Revoking promotion:" +promoStatus);
                  }            
                  RepositoryItem promotion = (RepositoryItem) 
                      promoStatus.getPropertyValue(getPromotionTools().getPromoStatusPromoProperty());
                  getPromotionTools().revokePromotion(pProfile,promotion, false);
              }else if(coupons!=null && coupons.size()>1){
                 if(isLoggingDebug()){
                    logDebug("Removing promotion:" +coupon);
                  }  
                coupons.remove(coupon);
              }
            }
            
            
            // Build the coupon removed message and send it
            UserMessage message = new UserMessage(
                "ClaimableCouponRemoved", "ClaimableMessages", ResourceUtils.getMsgResource(
                    "claimableMessageSummaryCouponRemoved",
                    MY_RESOURCE_NAME, sResourceBundle,
                    coupon.getRepositoryId()),
                -10, "information", new Object[] {
                coupon.getRepositoryId()});

            
            // The user message carries the removed coupon's id. It is sent only when PricingTools
            // is set. When JMS is enabled, it is also published as a PricingMessage.
            PricingTools pricingTools = getPricingTools();
            if (pricingTools != null) {
              pricingTools.sendUserMessage(message, null, null); 
              
            }
            if (isJMSEnabled() && pricingTools != null) {
              PricingMessage pricingMessage = new PricingMessage();
              pricingMessage.setUserMessage(message);
              pricingTools.sendPricingMessage(pricingMessage);
            }
            
          }else{
              throw new ClaimableException("invalidOtionMaxCouponLimitReachedAction", 
                                           ResourceUtils.getMsgResource ("invalidOtionMaxCouponLimitReachedAction",
                                                     PROMOTION_RESOURCE_NAME, sPromotionResourceBundle));
          } 
      } catch (PromotionException pe) {
        throw new ClaimableException(pe);
      } catch (RepositoryException e) {
        throw new ClaimableException(e);
      }
    }
    return;
  }

  /**
   * Method persistTransientClaimableItem
   *
   * @param pClaimableItem the claimable item to persist
   * @exception throws ClaimableException
   */
  public void persistTransientClaimableItem(RepositoryItem pClaimableItem)
    throws ClaimableException
  {
    getClaimableTools().persistTransientClaimableItem(pClaimableItem);
  } // -- persistTransientClaimableItem (RepositoryItem)

  /**
   * Method createCoupon
   *
   * @param pPromotionList the set of promotions
   * @param pDisplayName display name for the claimable item (may be null)
   * @param pUsePromotionSiteConstraint Flag which indicates if this coupon 
   *         can be claimed only on sites associated with promotions 
   * @exception throws ClaimableException
   */
  public RepositoryItem createCoupon(Set<RepositoryItem> pPromotionList,String pDisplayName,
                                     Boolean pUsePromotionSiteConstraint)
    throws ClaimableException
  {
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      // Creation and initialization share one demarcation. If initializeClaimablePromotion rejects
      // its input, the rollback-only mark also undoes the item created just before it.
      td.begin(getTransactionManager(), 3);
      RepositoryItem coupon = createClaimablePromotion();
      initializeClaimablePromotion(coupon, pPromotionList, pDisplayName,pUsePromotionSiteConstraint);
      return coupon;
    } catch (Exception exc) {
      try {
        getTransactionManager().setRollbackOnly();
      } catch(SystemException se) {
        if(isLoggingError()) {
          logError(se);
        }
      }
      throw new ClaimableException(exc);
    } finally {
      try {
        td.end();
      } catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
    }
  } // -- createCoupon (Set, String, Boolean)
} // -- ClaimableManager
