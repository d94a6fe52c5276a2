package atg.commerce.order;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.claimable.ClaimableManager;
import atg.commerce.claimable.ClaimableTools;
import atg.commerce.gifts.GiftlistManager;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.profile.CommerceProfileTools;
import atg.commerce.profile.CommercePropertyManager;
import atg.repository.RepositoryItem;
import atg.service.lockmanager.ClientLockManager;
import atg.service.pipeline.PipelineManager;

import java.util.Locale;

import javax.transaction.TransactionManager;

/**
 * This component provides configuration values for the ShoppingCartModifier object.
 */
public class ShoppingCartModifierConfiguration {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ShoppingCartModifierConfiguration.java#3 $$Change: 1174377 $";

  /**
   * Every property is a plain reference, stored as given with no validation, and null until
   * configured. Fields other than mGiftlistManager are package-private, so classes in
   * atg.commerce.order can read them without the getters.
   */
  TransactionManager mTransactionManager;

  //-------------------------------------
  // property: TransactionManager
  //-------------------------------------
  /**
   * Sets TransactionManager.
   **/
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager=pTransactionManager;
  }

  /**
   * Returns TransactionManager.
   **/
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  //-------------------------------------
  // property: GiftlistManager
  //-------------------------------------
  private GiftlistManager mGiftlistManager;

  /**
   * Sets giftlist manager.
   **/
  public void setGiftlistManager(GiftlistManager pGiftlistManager) {
    mGiftlistManager=pGiftlistManager;
  }

  /**
   * Returns giftlist manager.
   **/
  public GiftlistManager getGiftlistManager() {
    return mGiftlistManager;
  }

  //-------------------------------------
  // property: UserPricingModels
  //-------------------------------------
  PricingModelHolder mUserPricingModels;

  /**
   * Sets user pricing models
   */
  public void setUserPricingModels(PricingModelHolder pUserPricingModels) {
    mUserPricingModels = pUserPricingModels;
  }

  /**
   * Returns user pricing models
   */
  public PricingModelHolder getUserPricingModels() {
    return mUserPricingModels;
  }

  //-------------------------------------
  // property: shoppingCart
  //-------------------------------------
  /**
   * This is the shopping cart that holds the order.
   */
  OrderHolder mShoppingCart;

  /**
   * Set the cart that will hold the order.
   */
  public void setShoppingCart(OrderHolder pShoppingCart) {
    mShoppingCart=pShoppingCart;
  }

  /**
   * Returns the shopping cart.
   */  
  public OrderHolder getShoppingCart() { return mShoppingCart; }

  //-------------------------------------
  // property: pipelineManager
  //-------------------------------------
  /**
   * The pipeline manager.
   */
  PipelineManager mPipelineManager;

  /**
   * Sets the pipeline manager
   */
  public void setPipelineManager(PipelineManager pPipelineManager) {
    mPipelineManager=pPipelineManager;
  }

  /**
   * Returns the pipeline manager.
   */
  public PipelineManager getPipelineManager() {
    return mPipelineManager;
  }

  //-------------------------------------
  // property: addItemToOrderChainId
  //-------------------------------------
  /**
   *  This is the pipeline chain id used by the add item 
   *  routine.
   */
   String mAddItemToOrderChainId = null;

   /**
    * Sets the chain id for AddItemToOrder.
    */
   public void setAddItemToOrderChainId(String pAddItemToOrderChainId) {
     // Chain ids are stored as given. Nothing here checks that the id names an existing pipeline
     // chain.
     mAddItemToOrderChainId=pAddItemToOrderChainId;
   }

   /**
    * Returns the chain id for AddItemToOrder.
    */
   public String getAddItemToOrderChainId() {
     return mAddItemToOrderChainId;
   }

  //-------------------------------------
  // property: moveToPurchaseInfoChainId
  //-------------------------------------
  /**
   *  This is the pipeline chain id used
   *  to move to the PurchaseInfo page.
   */
   String mMoveToPurchaseInfoChainId = null;

   /**
    * Sets the chain id for MoveToPurchaseInfo.
    */
   public void setMoveToPurchaseInfoChainId(String pMoveToPurchaseInfoChainId) {
     mMoveToPurchaseInfoChainId=pMoveToPurchaseInfoChainId;
   }

   /**
    * Returns the chain id for MoveToPurchaseInfo.
    */
   public String getMoveToPurchaseInfoChainId() {
     return mMoveToPurchaseInfoChainId;
   }

  //-------------------------------------
  // property: moveToConfirmationChainId
  //-------------------------------------
  /**
   *  This is the pipeline chain id used
   *  to move to the confirmation page.
   */
   String mMoveToConfirmationChainId = null;

   /**
    * Sets the chain id for MoveToConfirmation.
    */
   public void setMoveToConfirmationChainId(String pMoveToConfirmationChainId) {
     mMoveToConfirmationChainId=pMoveToConfirmationChainId;
   }

   /**
    * Returns the chain id for MoveToConfirmation.
    */
   public String getMoveToConfirmationChainId() {
     return mMoveToConfirmationChainId;
   }

  //-------------------------------------
  // property: setOrderChainId
  //-------------------------------------
  /**
   *  This is the pipeline chain id used by
   *  the set order routine.
   */
   String mSetOrderChainId = null;

   /**
    * Sets the chain id for SetOrder.
    */
   public void setSetOrderChainId(String pSetOrderChainId) {
     mSetOrderChainId=pSetOrderChainId;
   }

   /**
    * Returns the chain id for SetOrder.
    */
   public String getSetOrderChainId() {
     return mSetOrderChainId;
   }

  //-------------------------------------
  // property: repriceOrderChainId
  //-------------------------------------
  /**
   *  This is the pipeline chain id used to
   *  reprice the order.
   */
   String mRepriceOrderChainId = null;

   /**
    * Sets the chain id for RepriceOrder.
    */
   public void setRepriceOrderChainId(String pRepriceOrderChainId) {
     mRepriceOrderChainId=pRepriceOrderChainId;
   }

   /**
    * Returns the chain id for RepriceOrder.
    */
   public String getRepriceOrderChainId() {
     return mRepriceOrderChainId;
   }

  //-------------------------------------
  // property: validateShippingGroupsChainId
  //-------------------------------------
  /**
   * This is the pipeline chain id used to
   * validate the shipping groups.
   */
   String mValidateShippingGroupsChainId;
  
   /**
    * Sets the chain id for ValidateShippingGroups.
    */
   public void setValidateShippingGroupsChainId(String pValidateShippingGroupsChainId) {
     mValidateShippingGroupsChainId=pValidateShippingGroupsChainId;
   }

   /**
    * Returns the chain id for ValidateShippingGroups.
    */
   public String getValidateShippingGroupsChainId() {
     return mValidateShippingGroupsChainId;
   }

  //-------------------------------------
  // property: profile
  //-------------------------------------
  /**
   * This is the currently being processed profile.
   */
  RepositoryItem mProfile;

  /**
   * Set the currently being processed profile.
   */
  public void setProfile(RepositoryItem pProfile) {
    // Holds one profile at a time. Setting a new one replaces the previous reference.
    mProfile=pProfile;
  }

  /**
   * Returns the currently being processed profile.
   */
  public RepositoryItem getProfile() {
    return mProfile;
  }

  //-------------------------------------
  // property: orderManager
  //-------------------------------------
  /**
   * This is the SimpleOrderManager that will be used to access
   * the order structure and helper functions.
   */
   SimpleOrderManager mOrderManager;

   /**
    * Sets the SimpleOrderManager to be used.
    */
   public void setOrderManager(SimpleOrderManager pOrderManager) {
     // Typed as SimpleOrderManager rather than OrderManager, so the configured component must be
     // that class or a subclass.
     mOrderManager=pOrderManager;
   }

   /**
    * Returns the SimpleOrderManager to be used.
    */
   public SimpleOrderManager getOrderManager() {
     return mOrderManager;
   }

   //-------------------------------------
   // property: catalog
   //-------------------------------------

   /**
    * This is the catalog tools that will be used to access the
    * repository.
    */
   CatalogTools mCatalogTools;

   /**
    * The catalog tools that will be used to access the repository.
    */
   public void setCatalogTools(CatalogTools pCatalogTools){
     mCatalogTools = pCatalogTools;
   }

   /**
    * The catalog tools that will be used to access the repository.
    */
  public CatalogTools getCatalogTools(){
    return mCatalogTools;
  }

  //-------------------------------------
  // property: defaultLocale
  //-------------------------------------
  /**
   * The default Locale, exposed for configuration purposes.
   */
  Locale mDefaultLocale;
 /**
   * Sets the default Locale.
   */
  public void setDefaultLocale(Locale pDefaultLocale){
    // May stay null. Nothing in this class substitutes a fallback Locale.
    this.mDefaultLocale = pDefaultLocale;
  }
  /**
   * Returns the default Locale.
   */
  public Locale getDefaultLocale(){
    return this.mDefaultLocale;
  }

  //-------------------------------------
  // property: claimableManager
  //-------------------------------------
  /**
   * The claimableManager that handles claimable items, such as coupons
   */
   ClaimableManager mClaimableManager;

   /**
    * Sets the claimable manager to be used
    */
   public void setClaimableManager(ClaimableManager pClaimableManager) {
     mClaimableManager=pClaimableManager;
   }
 
   /**
    * Returns the claimable manager
    */
   public ClaimableManager getClaimableManager() {
     return mClaimableManager;
   }

  //-------------------------------------
  // property: claimableTools
  //-------------------------------------
  /**
   * The claimable tools for claimable items, such as coupons
   */
  ClaimableTools mClaimableTools;

  /**
   * Sets the claimable tools to be used
   */
  public void setClaimableTools(ClaimableTools pClaimableTools) {
    mClaimableTools=pClaimableTools;
  }

  /**
   * Returns the claimable tools
   */
  public ClaimableTools getClaimableTools() {
    return mClaimableTools;
  }

  //-------------------------------------
  // property: commerceProfileTools
  //-------------------------------------
  /**
   * Tools to access the repository, provided by the profile tools
   */
  CommerceProfileTools mCommerceProfileTools;

  /**
   * Sets the default commerceProfileTools to be used
   */
  public void setCommerceProfileTools(CommerceProfileTools pCommerceProfileTools) {
    mCommerceProfileTools = pCommerceProfileTools;
  }
 
  /**
   * Returns the commerceProfileTools
   */
  public CommerceProfileTools getCommerceProfileTools() {
    return mCommerceProfileTools;
  }

  //-------------------------------------
  // property: propertyManager
  //-------------------------------------
  /**
   * The commercePropertyManager that this commerce component will
   * use for converting profile information and working with
   * paymentGroup property identifiers.
   */
  CommercePropertyManager mPropertyManager;

  /**
   * The commercePropertyManager that this commerce component will
   * use for converting profile information and working with
   * paymentGroup property identifiers.
   */
  public void setPropertyManager(CommercePropertyManager pPropertyManager){
    this.mPropertyManager = pPropertyManager;
  }

  /**
   * The commercePropertyManager that this commerce component will
   * use for converting profile information and working with
   * paymentGroup property identifiers.
   */
  public CommercePropertyManager getPropertyManager(){
    return this.mPropertyManager;
  }

  //-------------------------------------
  // property: softGoodShippingGroupName
  //-------------------------------------
  /**
   * The bean name of the shipping group that should be used
   * for soft goods items, ie, gift certificates.
   */
  String mSoftGoodShippingGroupName;

  /**
   * The bean name of the shipping group that should be used
   * for soft goods items, ie, gift certificates.
   */
  public void setSoftGoodShippingGroupName
    (String pSoftGoodShippingGroupName)
    {
      // Holds a bean name string, not a shipping group object.
      this.mSoftGoodShippingGroupName = pSoftGoodShippingGroupName;
    }

  /**
   * The bean name of the shipping group that should be used
   * for soft goods items, ie, gift certificates.
   */
  public String getSoftGoodShippingGroupName()
    {
      return this.mSoftGoodShippingGroupName;
    }
  //-------------------------------------
  // property: repriceOrder
  //-------------------------------------
  /**
   * Holds the value of property repriceOrder.
   */
  String mRepriceOrder;
  
  /**
   * Sets the name of the pricing operation to 
   * use for reprice order.
   */
  public void setRepriceOrder(String pRepriceOrder) {
    // Holds a pricing operation name. It is separate from mRepriceOrderChainId, which names a
    // pipeline chain.
    mRepriceOrder = pRepriceOrder;
  }

  /**
   * Returns the name of the pricing operation to 
   * use for reprice order.
   */
  public String getRepriceOrder() {
    return mRepriceOrder;
  }

  //-------------------------------------
  // property: addItemToOrderPricingOp
  //-------------------------------------
  /**
   * Holds the value of property addItemToOrderPricingOp.
   */
  String mAddItemToOrderPricingOp;

  /**
   * Sets the name of the pricing operation to 
   * use for add item to order.
   */
  public void setAddItemToOrderPricingOp(String pAddItemToOrderPricingOp) {
    // Like the other pricing-op properties, this is a name string that is null until configured.
    this.mAddItemToOrderPricingOp = pAddItemToOrderPricingOp;
  } 

  /**
   * Returns the name of the pricing operation to 
   * use for add item to order.
   */
  public String getAddItemToOrderPricingOp() {
    return this.mAddItemToOrderPricingOp;
  } 

  //-------------------------------------
  // property: ModifyOrderPricingOp
  //-------------------------------------
  /**
   * Holds the value of property ModifyOrderPricingOp.
   */
  String mModifyOrderPricingOp;

  /**
   * Sets the name of the pricing operation to 
   * use for modifying an order.
   */
  public void setModifyOrderPricingOp(String pModifyOrderPricingOp) {
    this.mModifyOrderPricingOp = pModifyOrderPricingOp;
  } 

  /**
   * Returns the name of the pricing operation to 
   * use for modifying an order.
   */
  public String getModifyOrderPricingOp() {
    return this.mModifyOrderPricingOp;
  } 

  //-------------------------------------
  // property: DeleteItemsFromOrderPricingOp
  //-------------------------------------
  /**
   * Holds the value of property DeleteItemsFromOrderPricingOp.
   */
  String mDeleteItemsFromOrderPricingOp;

  /**
   * Sets the name of the pricing operation to 
   * use when deleting an item from an order.
   */
  public void setDeleteItemsFromOrderPricingOp(String pDeleteItemsFromOrderPricingOp) {
    this.mDeleteItemsFromOrderPricingOp = pDeleteItemsFromOrderPricingOp;
  }
 
  /**
   * Returns the name of the pricing operation to 
   * use when deleting an item from an order.
   */
  public String getDeleteItemsFromOrderPricingOp() {
    return this.mDeleteItemsFromOrderPricingOp;
  }

  //-------------------------------------
  // property: LocalLockManager
  //-------------------------------------
  /**
   * The local lock manager.
   */
  ClientLockManager mLocalLockManager;

  /**
   * Set the LocalLockManager.
   * @see #getLocalLockManager
   */
  public void setLocalLockManager(ClientLockManager pLocalLockManager) {
    // The property is named LocalLockManager, but any ClientLockManager may be set.
    mLocalLockManager = pLocalLockManager;
  }

  /**
   * Returns the LocalLockManager.
   */
  public ClientLockManager getLocalLockManager() {
    return mLocalLockManager;
  }

}
