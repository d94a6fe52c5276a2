package atg.commerce.csr.returns;
import atg.commerce.CommerceException;
import atg.commerce.claimable.ClaimableException;
import atg.commerce.claimable.ClaimableManager;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.StoreCredit;
import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.payment.PaymentManager;
import atg.commerce.pricing.PricingTools;
import atg.commerce.states.OrderStates;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import javax.transaction.TransactionManager;

public class ReturnManager
  extends GenericService
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnManager.java#7 $$Change: 1199632 $";

  private static final String PERFORM_MONITOR_NAME = "ReturnManager";

  //-----------------------------------------------------------------------------------
  // PROPERTIES
  //-----------------------------------------------------------------------------------
  
  //--------------------------------------------------------------------------
  // Property: ReturnEventMessageSource
  //--------------------------------------------------------------------------
  protected ReturnEventMessageSource mReturnEventMessageSource;
  /**
   * Get ReturnEventMessageSource.
   * 
   * @return <code>ReturnEventMessageSource</code>
   */
  public ReturnEventMessageSource getReturnEventMessageSource() 
  {
    return mReturnEventMessageSource;
  }

  /**
   * Set ReturnEventMessageSource.
   * 
   * @param pReturnEventMessageSource - ReturnEventMessageSource
   */
  public void setReturnEventMessageSource(
    ReturnEventMessageSource pReturnEventMessageSource)
  {
    mReturnEventMessageSource = pReturnEventMessageSource;
  }

  //--------------------------------------------------------------------------
  // Property: PrepareReplacementOrderChainId
  //--------------------------------------------------------------------------
  /**
   * Pipeline chain id for preparing replacement order
   */
  protected String mPrepareReplacementOrderChainId = "prepareReplacementOrder";
  
  /**
   * Get PrepareReplacementOrderChainId.
   * 
   * @return String prepareReplacementOrderChainId
   */
  public String getPrepareReplacementOrderChainId() 
  {
    // Defaults to "prepareReplacementOrder" when it is not configured.
    return mPrepareReplacementOrderChainId;
  }

  /**
   * Set PrepareReplacementOrderChainId.
   * 
   * @param pPrepareReplacementOrderChainId - String replacement order chain id
   */
  public void setPrepareReplacementOrderChainId(
    String pPrepareReplacementOrderChainId)
  {
    mPrepareReplacementOrderChainId = pPrepareReplacementOrderChainId;
  }

  /**
   * Resource bundle for return user messages
   */
  protected static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(ReturnUserMessage.RESOURCE_BUNDLE,
    Locale.getDefault());
  
  //--------------------------------------------------------------------------
  // Property: GenerateReplacementOrderPipelineChainId
  // Returns the pipeline chain processor to generate replacement orders
  //--------------------------------------------------------------------------
  /**
   * Pipeline chain id for generating replacement orders
   */
  protected String mGenerateReplacementOrderPipelineChainId;

  /**
   * Gets the pipeline chain processor to generate replacement orders for
   * exchanges
   * 
   * @return the pipeline chain processor to generate replacement orders for
   * exchanges
   */
  public String getGenerateReplacementOrderPipelineChainId() {
    return mGenerateReplacementOrderPipelineChainId;
  }

  /**
   * Sets the pipeline chain processor to generate replacement orders for
   * exchanges
   * 
   * @param pGenerateReplacementOrderPipelineChainId - generate replacement
   * order pipeline chain id
   */
  public void setGenerateReplacementOrderPipelineChainId(
    String pGenerateReplacementOrderPipelineChainId) 
  {
    mGenerateReplacementOrderPipelineChainId =
      pGenerateReplacementOrderPipelineChainId;
  }

  //--------------------------------------------------------------------------
  // Property: CalculateRefundAmountsPipelineChainId
  // Returns the pipeline chain processor to calculate refund amounts for
  // return items.
  //--------------------------------------------------------------------------

  /**
   * Pipeline chain id for calculating refund amounts
   */
  protected String mCalculateRefundAmountsPipelineChainId;

  /**
   * Gets the pipeline chain processor to calculate refund amounts for return
   * items
   * 
   * @return the pipeline chain processor to calculate refund amounts for
   * return items
   */
  public String getCalculateRefundAmountsPipelineChainId() {
    return mCalculateRefundAmountsPipelineChainId;
  }

  /**
   * Sets the pipeline chain processor to calculate refund amounts for return
   * items
   * 
   * @param pCalculateRefundAmountsPipelineChainId - pipeline chain id
   */
  public void setCalculateRefundAmountsPipelineChainId(
    String pCalculateRefundAmountsPipelineChainId) 
  {
    mCalculateRefundAmountsPipelineChainId =
      pCalculateRefundAmountsPipelineChainId;
  }
 
  //--------------------------------------------------------------------------
  // Property: ApplySelectedItemsPipelineChainId
  // Returns the pipeline chain processor to move selected items into the
  // return order and consider them in the calculations
  //--------------------------------------------------------------------------

  /**
   * Pipeline chain id for applying selected items
   */
  protected String mApplySelectedItemsPipelineChainId;

  /**
   * Gets the pipeline chain processor to move selected items into the return
   * order and consider them in the calculations
   * 
   * @return the pipeline chain processor to move selected items into the
   * return order
   */
  public String getApplySelectedItemsPipelineChainId() {
    return mApplySelectedItemsPipelineChainId;
  }
  
  /**
   * Sets the pipeline chain processor to move selected items into the
   * return order
   * 
   * @param pApplySelectedItemsPipelineChainId - pipeline chain id
   */
  public void setApplySelectedItemsPipelineChainId(
    String pApplySelectedItemsPipelineChainId) 
  {
    mApplySelectedItemsPipelineChainId = pApplySelectedItemsPipelineChainId;
  }

  //--------------------------------------------------------------------------
  // Property: ApplyRefundAllocationsPipelineChainId
  // Returns the pipeline chain processor to apply refund allocations to the
  // return order and return items.
  //--------------------------------------------------------------------------

  /**
   * Pipeline chain id for applying refund allocations to return order and
   * return items
   */
  protected String mApplyRefundAllocationsPipelineChainId;

  /**
   * Gets the pipeline chain processor to apply refund allocations to the
   * return order and return items
   * 
   * @return the pipeline chain processor to apply refund allocations to the
   * return order and return items
   */
  public String getApplyRefundAllocationsPipelineChainId() {
    return mApplyRefundAllocationsPipelineChainId;
  }
  
  /**
   * Sets the pipeline chain processor to apply refund allocations to the
   * return order and return items
   * 
   * @param pApplyRefundAllocationsPipelineChainId - pipeline chain id
   */
  public void setApplyRefundAllocationsPipelineChainId(
    String pApplyRefundAllocationsPipelineChainId) 
  {
    mApplyRefundAllocationsPipelineChainId =
      pApplyRefundAllocationsPipelineChainId;
  }

  //--------------------------------------------------------------------------
  // Property: ReceiveItemPipelineChainId
  // Returns the pipeline chain processor to receive items.
  //--------------------------------------------------------------------------

  /**
   * Pipeline chain id for receiving return items
   */
  protected String mReceiveItemPipelineChainId;

  /**
   * Gets the pipeline chain processor to receive items
   * 
   * @return the pipeline chain processor to receive items
   */
  public String getReceiveItemPipelineChainId() {
    return mReceiveItemPipelineChainId;
  }
  
  /**
   * Sets the pipeline chain processor to receive items
   * 
   * @param pReceiveItemPipelineChainId - pipeline chain id
   */
  public void setReceiveItemPipelineChainId(
    String pReceiveItemPipelineChainId) 
  {
    mReceiveItemPipelineChainId = pReceiveItemPipelineChainId;
  }


  //--------------------------------------------------------------------------
  // Property: SettleReturnRequestPipelineChainId
  //--------------------------------------------------------------------------
  /**
   * Pipeline chain id for settling return requests
   */
  protected String mSettleReturnRequestPipelineChainId;
  
  
  /**
   * Get SettleReturnRequestPipelineChainId
   * 
   * @return String settle return pipeline chain id
   */
  public String getSettleReturnRequestPipelineChainId() {
    return mSettleReturnRequestPipelineChainId;
  }
  
  /**
   * Set SettleReturnRequestPipelineChainId
   * @param pSettleReturnRequestPipelineChainId - String settle return pipeline id
   */
  public void setSettleReturnRequestPipelineChainId(
    String pSettleReturnRequestPipelineChainId) 
  {
    mSettleReturnRequestPipelineChainId = pSettleReturnRequestPipelineChainId;
  }
  
  //--------------------------------------------------------------------------
  // Property: SubmitReplacementOrderPipelineChainId
  //--------------------------------------------------------------------------
  /**
   * Pipeline chain id for submitting replacement orders
   */
  protected String mSubmitReplacementOrderPipelineChainId;
  
  /**
   * Get SubmitReplacementOrderPipelineChainId
   * 
   * @return String submit replacement order pipeline chain id
   */
  public String getSubmitReplacementOrderPipelineChainId() {
    return mSubmitReplacementOrderPipelineChainId;
  }
  
  /**
   * Set SubmitReplacementOrderPipelineChainId
   * 
   * @param pSubmitReplacementOrderPipelineChainId - String submit replacement
   * order pipeline id
   */
  public void setSubmitReplacementOrderPipelineChainId(
    String pSubmitReplacementOrderPipelineChainId) 
  {
    mSubmitReplacementOrderPipelineChainId =
      pSubmitReplacementOrderPipelineChainId;
  }
  
  //--------------------------------------------------------------------------
  // Property: ConfirmReturnRequestPipelineChainId
  //--------------------------------------------------------------------------
  /**
   * Pipeline chain id for confirming return requests
   */
  protected String mConfirmReturnRequestPipelineChainId;
  
  /**
   * Get ConfirmReturnRequestPipelineChainId
   * 
   * @return String confirm return request pipeline chain id
   */
  public String getConfirmReturnRequestPipelineChainId() {
    return mConfirmReturnRequestPipelineChainId;
  }
  
  /**
   * Set ConfirmReturnRequestPipelineChainId
   * 
   * @param pConfirmReturnRequestPipelineChainId - String confirm return request
   * pipeline id
   */
  public void setConfirmReturnRequestPipelineChainId(
    String pConfirmReturnRequestPipelineChainId) 
  {
    mConfirmReturnRequestPipelineChainId = 
      pConfirmReturnRequestPipelineChainId;
  }
  
  
  //--------------------------------------------------------------------------
  // Property: CreateReturnRequestPipelineChainId
  //--------------------------------------------------------------------------
  /**
   * Pipeline chain id for creating return requests
   */
  protected String mCreateReturnRequestPipelineChainId;
  
  /**
   * Get CreateReturnRequestPipelineChainId
   * 
   * @return String create return request pipeline chain id
   */
  public String getCreateReturnRequestPipelineChainId() {
    return mCreateReturnRequestPipelineChainId;
  }

  /**
   * Set CreateReturnRequestPipelineChainId
   * 
   * @param pCreateReturnRequestPipelineChainId - String create return request  
   * pipeline id
   */
  public void setCreateReturnRequestPipelineChainId(
    String pCreateReturnRequestPipelineChainId) 
  {
    mCreateReturnRequestPipelineChainId = 
      pCreateReturnRequestPipelineChainId;
  }
  
  
  //--------------------------------------------------------------------------
  // Property: CreateReturnAdjustedOrderPipeline
  //--------------------------------------------------------------------------
  /**
   * Pipeline to be executed to create the order used for the adjusted order
   * during the return process.
   */
  protected String mCreateReturnAdjustedOrderPipeline;
  
  /**
   * Get CreateReturnAdjustedOrderPipeline
   * 
   * @return String create return adjusted order pipeline chain id
   */
  public String getCreateReturnAdjustedOrderPipeline() {
    return mCreateReturnAdjustedOrderPipeline;
  }
  
  /**
   * Set CreateReturnAdjustedOrderPipeline
   * 
   * @param pCreateReturnAdjustedOrderPipeline - String create return adjusted 
   * order pipeline id
   */
  public void setCreateReturnAdjustedOrderPipeline(
    String pCreateReturnAdjustedOrderPipeline) 
  {
    mCreateReturnAdjustedOrderPipeline = pCreateReturnAdjustedOrderPipeline;
  }
  
  //--------------------------------------------------------------------------
  // Property: CreateReturnCalculationOrderPipeline
  //--------------------------------------------------------------------------
  /**
   * Pipeline to be executed to create the order used for calculating the
   * refund amount during the return.
   */
  protected String mCreateReturnCalculationOrderPipeline;
  
  /**
   * Get CreateReturnCalculationOrderPipeline
   * 
   * @return String create calculation order pipeline chain id
   */
  public String getCreateReturnCalculationOrderPipeline() {
    return mCreateReturnCalculationOrderPipeline;
  }
  
  /**
   * Set CreateReturnCalculationOrderPipeline
   * 
   * @param pCreateReturnCalculationOrderPipeline - String create calculation 
   * order pipeline id
   */
  public void setCreateReturnCalculationOrderPipeline(
    String pCreateReturnCalculationOrderPipeline) 
  {
    mCreateReturnCalculationOrderPipeline = 
      pCreateReturnCalculationOrderPipeline;
  }
  
  //--------------------------------------------------------------------------
  // Property: CreatePromotionEvaluationOrderPipeline
  //--------------------------------------------------------------------------
  /**
   * Pipeline chain id for creating a promotion evaluation order
   */
  protected String mCreatePromotionEvaluationOrderPipeline;
  
  /**
   * Get CreatePromotionEvaluationOrderPipeline
   * @return String promotion evaluation order pipeline id
   */
  public String getCreatePromotionEvaluationOrderPipeline() {
    return mCreatePromotionEvaluationOrderPipeline;
  }
  
  /**
   * Set CreatePromotionEvaluationOrderPipeline
   * 
   * @param pCreatePromotionEvaluationOrderPipeline - String promotion
   * evaluation order pipeline chain id
   */
  public void setCreatePromotionEvaluationOrderPipeline(
    String pCreatePromotionEvaluationOrderPipeline) 
  {
    mCreatePromotionEvaluationOrderPipeline = 
      pCreatePromotionEvaluationOrderPipeline;
  }
  

  //--------------------------------------------------------------------------
  // Property: CloneEditManager
  // Gets the manager used to generate cloned and edited orders and orderitems
  //--------------------------------------------------------------------------
  private CloneEditManager mCloneEditManager;

  /**
   * Gets the manager used to generate cloned and edited orders and orderitems.
   * 
   * @return the manager used to generate cloned and edited orders and
   * orderitems
   */
  public CloneEditManager getCloneEditManager() {
    return mCloneEditManager;
  }
  
  /**
   * Sets the manager used to generate cloned and edited orders and orderitems.
   * 
   * @param pCloneEditManager - The manager used to generate cloned and edited
   * orders and orderitems
   */
  public void setCloneEditManager(CloneEditManager pCloneEditManager) {
    mCloneEditManager = pCloneEditManager;
  }

  //--------------------------------------------------------------------------
  // Property: ExchangeOrderExcludedProperties
  //--------------------------------------------------------------------------

  /**
   * Properties, keyed by item descriptor name, to be excluded when creating
   * the items of replacement/exchange orders.
   */
  protected Properties mExchangeOrderExcludedProperties;

  /**
   * Set the ExchangeOrderExcludedProperties property.
   * @param pExchangeOrderExcludedProperties the new properties
   */
  public void setExchangeOrderExcludedProperties (
    Properties pExchangeOrderExcludedProperties) 
  {
    mExchangeOrderExcludedProperties = pExchangeOrderExcludedProperties;
  }

  /**
   * Get the ExchangeOrderExcludedProperties property.
   * @return the properties
   */
  public Properties getExchangeOrderExcludedProperties () {
    return mExchangeOrderExcludedProperties;
  }

  /**
   * The excluded properties once they've been normalized into a map
   * format recognized by CloneEditManager.
   */
  protected Map mExchangeOrderExcludedPropertiesMap;

  /**
   * Lazily built from the ExchangeOrderExcludedProperties property.
   * @return - The excluded properties for exchange order item properties
   * formatted as a map.
   */
  public Map getExchangeOrderExcludedPropertiesMap () {
    // The map is built once, on first use, and then cached. Setting
    // ExchangeOrderExcludedProperties after that first call does not change the map returned here.
    if (mExchangeOrderExcludedPropertiesMap == null) {
      mExchangeOrderExcludedPropertiesMap = new HashMap();
      // With no properties configured, an empty map is cached and returned rather than null.
      if (mExchangeOrderExcludedProperties != null) {
        Enumeration e = mExchangeOrderExcludedProperties.keys();
        while (e.hasMoreElements()) {
          // Keys are cast to String, so every key in ExchangeOrderExcludedProperties must be a
          // String item descriptor name.
          String itemDescriptorName = (String) e.nextElement();
          String propertyString = 
            mExchangeOrderExcludedProperties.getProperty(itemDescriptorName);
          Collection properties = 
            CloneEditManager.parseConfigurationString(propertyString);
          // Each item descriptor name maps to the collection parsed from its configured string.
          mExchangeOrderExcludedPropertiesMap.put(itemDescriptorName,
            properties);
        }
      }
    }
    return mExchangeOrderExcludedPropertiesMap;
  }


  //--------------------------------------------------------------------------
  // Property: SalesChannel
  // The sales channel to be used for submitting replacement orders 
  //--------------------------------------------------------------------------

  /**
   * The sales channel to be used for submitting Replacement 
   * orders 
   */
  protected String mSalesChannel;

  /**
   * Get the sales channel to be used for submitting
   * replacement orders
   * 
   * @return String sales channel
   */
  public String getSalesChannel() {
    return mSalesChannel;
  }
  
  /**
   * Set the sales channel to be used for submitting 
   * Replacement orders
   * 
   * @param pSalesChannel - String sales channel
   */
  public void setSalesChannel(String pSalesChannel) {
    mSalesChannel = pSalesChannel;
  }

  //--------------------------------------------------------------------------
  // Property: ProcessImmediately
  //--------------------------------------------------------------------------
  
  /**
   * Process immediately flag
   */
  protected boolean mProcessImmediately;
  
  /**
   * @param pProcessImmediately - boolean process immediately flag
   */
  public void setProcessImmediately(boolean pProcessImmediately)
  {
    mProcessImmediately = pProcessImmediately;
  }
  
  /**
   * @return process immediately flag
   */
  public boolean isProcessImmediately()
  {
    // Defaults to false when it is not configured.
    return mProcessImmediately;
  }
  
  //--------------------------------------------------------------------------
  // Property: DoShippingRefunds
  //--------------------------------------------------------------------------

  /** Whether to refund shipping amounts */
  protected boolean mDoShippingRefunds=true;
  
  /**
   * Get the flag to indicate whether to refund shipping amounts or not
   * 
   * @return boolean flag to indicate whether to refund shipping amounts or not
   */
  public boolean isDoShippingRefunds()
  {
    // Defaults to true, so shipping is refunded unless this is configured off.
    return mDoShippingRefunds;
  }

  /**
   * Set the flag to indicate whether to refund shipping amounts or not
   * 
   * @param pDoShippingRefunds
   *          flag to indicate whether to refund shipping amounts or not
   */
  public void setDoShippingRefunds(boolean pDoShippingRefunds)
  {
    mDoShippingRefunds = pDoShippingRefunds;
  }

  //--------------------------------------------------------------------------
  // Property: IncludeAppeasementsInValidation
  //--------------------------------------------------------------------------

  /** Whether to include the appeasements while performing validation */
  protected boolean mIncludeAppeasementsInValidation;

  /**
   * Checks whether appeasements is to be included in validation.
   * 
   * @return <code>true</code> if appeasements are to be included in
   * validation, <code>false</code> otherwise
   */
  public boolean isIncludeAppeasementsInValidation() {
    // Defaults to false, so appeasements are left out of validation unless this is turned on.
    return mIncludeAppeasementsInValidation;
  }
  
  /**
   * Configuration to control whether appeasements are included in validation
   * 
   * @param pIncludeAppeasementsInValidation - boolean True if appeasements
   * are to be included in validations
   */
  public void setIncludeAppeasementsInValidation(
    boolean pIncludeAppeasementsInValidation) 
  {
    mIncludeAppeasementsInValidation = pIncludeAppeasementsInValidation;
  }
  
  
  //--------------------------------------------------------------------------
  // Property: InitializeActualShippingRefund
  // Controls whether to initialize the actual shipping refund.
  //--------------------------------------------------------------------------
  protected boolean mInitializeActualShippingRefund = true;
  
  /**
   * @return true if the actual shipping refund should be initialized
   */
  public boolean isInitializeActualShippingRefund() {
    // Defaults to true.
    return mInitializeActualShippingRefund;
  }
  
  /**
   * @param pInitializeActualShippingRefund Controls whether to initialize
   * the actual shipping refund
   */
  public void setInitializeActualShippingRefund(
    boolean pInitializeActualShippingRefund) 
  {
    mInitializeActualShippingRefund = pInitializeActualShippingRefund;
  }
  

  
  //--------------------------------------------------------------------------
  // Property: PaymentGroupCopyManagerPath
  // Path of the payment group copy manager.
  //--------------------------------------------------------------------------

  /** Path of payment group copy manager. */
  String mPaymentGroupCopyManagerPath;

  /**
   * Get the path of the payment group copy manager
   * 
   * @return String path of the payment group copy manager
   */
  public String getPaymentGroupCopyManagerPath(){
    return mPaymentGroupCopyManagerPath;
  }

  /**
   * Set the path of the payment group copy manager
   * 
   * @param pPaymentGroupCopyManagerPath - String path of the payment group copy
   * manager
   */
  public void setPaymentGroupCopyManagerPath(String pPaymentGroupCopyManagerPath)
  {
    mPaymentGroupCopyManagerPath = pPaymentGroupCopyManagerPath;
  }

  
  //--------------------------------------------------------------------------
  // Property: PaymentGroupCopyManager
  //--------------------------------------------------------------------------
  
  /** Payment group copy manager */
  protected PaymentGroupCopyManager mPaymentGroupCopyManager;

  /** Payment group type for gift certificates */
  protected String mGiftCertificateType;

  /** Payment group type for credit cards */
  protected String mCreditCardType;

  public String getGiftCertificateType(){
    return mGiftCertificateType;
  }

  public void setGiftCertificateType(String pGiftCertificateType){
    mGiftCertificateType = pGiftCertificateType;
  }

  public String getCreditCardType(){
    return mCreditCardType;
  }

  public void setCreditCardType(String pCreditCardType){
    mCreditCardType = pCreditCardType;
  }

  //--------------------------------------------------------------------------
  // Property: AmountCreditedPropertyName
  // Name of the property used to store the amount credited.
  //--------------------------------------------------------------------------

  /** Amount credited property name, "amountCredited" by default. */
  protected String mAmountCreditedPropertyName = "amountCredited";

  /**
   * Gets the property name for amount credited
   * 
   * @return the property name for amount credited
   */
  public String getAmountCreditedPropertyName() {
    // Defaults to "amountCredited". This class has no setter for it.
    return mAmountCreditedPropertyName;
  }


  //--------------------------------------------------------------------------
  // Property: ClaimableManager
  // Manages claimable items such as store credits
  //--------------------------------------------------------------------------
  
  /* The manager for services associated with claimable items. */
  protected ClaimableManager mClaimableManager;

  /**
   * Set ClaimableManager.
   * 
   * @param pClaimableManager - ClaimableManager
   */
  public void setClaimableManager(ClaimableManager pClaimableManager) {
    mClaimableManager = pClaimableManager;
  }

  /**
   * Get ClaimableManager.
   * 
   * @return ClaimableManager.
   */
  public ClaimableManager getClaimableManager() {
    return mClaimableManager;
  }

  //--------------------------------------------------------------------------
  // Property: CommerceItemManager
  // Manager for commerce items.
  //--------------------------------------------------------------------------

  /** The manager for commerce items. */
  protected CommerceItemManager mCommerceItemManager;

  /**
   * Set the CommerceItemManager.
   * 
   * @param pCommerceItemManager - The CommerceItemManager
   */
  public void setCommerceItemManager(
    CommerceItemManager pCommerceItemManager) 
  {
    mCommerceItemManager = pCommerceItemManager;
  }

  /**
   * Get the CommerceItemManager.
   * 
   * @return the CommerceItemManager
   */
  public CommerceItemManager getCommerceItemManager() {
    return mCommerceItemManager;
  }

  //--------------------------------------------------------------------------
  // Property: DefaultReturnFee
  // The default return fee.
  //--------------------------------------------------------------------------
  /** Default return fee */
  protected double mDefaultReturnFee;

  /**
   * Set the DefaultReturnFee.
   * 
   * @param pDefaultReturnFee - double DefaultReturnFee
   */
  public void setDefaultReturnFee(double pDefaultReturnFee) {
    mDefaultReturnFee = pDefaultReturnFee;
  }

  /**
   * Get the DefaultReturnFee.
   * 
   * @return DefaultReturnFee
   */
  public double getDefaultReturnFee() {
    // Defaults to 0.0 when it is not configured.
    return mDefaultReturnFee;
  }

  //--------------------------------------------------------------------------
  // Property: InventoryManager
  // Manager for updating Inventory
  //--------------------------------------------------------------------------
  
  /** Inventory manager */
  protected InventoryManager mInventoryManager;

  /**
   * Set the inventory manager
   * 
   * @param pInventoryManager - InventoryManager
   */
  public void setInventoryManager(InventoryManager pInventoryManager) {
    mInventoryManager = pInventoryManager;
  }

  /**
   * Get the InventoryManager
   * 
   * @return InventoryManager
   */
  public InventoryManager getInventoryManager() {
    return mInventoryManager;
  }

  //--------------------------------------------------------------------------
  // Property: OrderManager
  // Manager for orders.
  //--------------------------------------------------------------------------
  
    
  /** The order manager */
  protected OrderManager mOrderManager;

  /**
   * Set the OrderManager
   * 
   * @param pOrderManager - OrderManager
   */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /**
   * Get the OrderManager
   * 
   * @return OrderManager
   */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  //--------------------------------------------------------------------------
  // Property: OrderStates
  // Order states.
  //--------------------------------------------------------------------------

  /** Order states */
  protected OrderStates mOrderStates;

  /**
   * Set orderStates
   * 
   * @param pOrderStates - OrderStates
   */
  public void setOrderStates(OrderStates pOrderStates) {
    mOrderStates = pOrderStates;
  }

  /**
   * Get the OrderStates
   * 
   * @return the OrderStates
   */
  public OrderStates getOrderStates() {
    return mOrderStates;
  }

  //--------------------------------------------------------------------------
  // Property: PaymentGroupManager
  // The payment group manager for this service.
  //--------------------------------------------------------------------------
  
  /**  PaymentGroupManager */
  protected PaymentGroupManager mPaymentGroupManager;
  
  /**
   * Set PaymentGroupManager
   * 
   * @param pPaymentGroupManager - PaymentGroupManager
   */
  public void setPaymentGroupManager(
    PaymentGroupManager pPaymentGroupManager) 
  {
    mPaymentGroupManager = pPaymentGroupManager;
  }
  
  /**
   * Get PaymentGroupManager
   * 
   * @return the PaymentGroupManager
   */
  public PaymentGroupManager getPaymentGroupManager() {
    return mPaymentGroupManager;
  }

  //--------------------------------------------------------------------------
  // Property: PaymentManager
  // The PaymentManager
  //--------------------------------------------------------------------------
  
  /** PaymentManager*/
  protected PaymentManager mPaymentManager;

  /**
   * Set the PaymentManager
   * 
   * @param pPaymentManager - PaymentManager
   */
  public void setPaymentManager(PaymentManager pPaymentManager) {
    mPaymentManager = pPaymentManager;
  }

  /**
   * Get PaymentManager
   * 
   * @return PaymentManager
   */
  public PaymentManager getPaymentManager() {
    return mPaymentManager;
  }

  //--------------------------------------------------------------------------
  // Property: PendingCustomerReturnOrderState
  //--------------------------------------------------------------------------
  
  /** Order state pending a customer return */
  protected String mPendingCustomerReturnOrderState;

  /**
   * Set the PendingCustomerReturnOrderState   
   * 
   * @param pPendingCustomerReturnOrderState - 
   * String PendingCustomerReturnOrderState
   */
  public void setPendingCustomerReturnOrderState(
    String pPendingCustomerReturnOrderState) 
  {
    mPendingCustomerReturnOrderState = pPendingCustomerReturnOrderState;
  }

  /**
   * Get PendingCustomerReturnOrderState
   * 
   * @return String PendingCustomerReturnOrderState
   */
  public String getPendingCustomerReturnOrderState() {
    return mPendingCustomerReturnOrderState;
  }

  //--------------------------------------------------------------------------
  // Property: PricingTools
  // Pricing tools.
  //--------------------------------------------------------------------------

  /** Pricing tools, used here for currency lookup and rounding. */
  protected PricingTools mPricingTools;

  /**
   * Set the PricingTools
   * 
   * @param pPricingTools - PricingTools
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /**
   * Get PricingTools
   * @return PricingTools
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  //--------------------------------------------------------------------------
  // Property: ProfileRepository
  // The profile repository for this service.
  //--------------------------------------------------------------------------

  /**
   * ProfileRepository
   */
  protected Repository mProfileRepository;

  /**
   * Get the ProfileRepository
   * 
   * @return Repository ProfileRepository
   */
  public Repository getProfileRepository() {
    return mProfileRepository;
  }

  /**
   * Sets the ProfileRepository
   * 
   * @param pProfileRepository - Repository ProfileRepository
   */
  public void setProfileRepository(Repository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  //--------------------------------------------------------------------------
  // Property: ReturnItemStates
  // The return item states for this Service
  //--------------------------------------------------------------------------
  
  /** ReturnItemStates */
  protected ReturnItemStates mReturnItemStates;

  /**
   * Set ReturnItemStates
   * 
   * @param pReturnItemStates - ReturnItemStates
   */
  public void setReturnItemStates(ReturnItemStates pReturnItemStates) {
    mReturnItemStates = pReturnItemStates;
  }

  /**
   * Get the ReturnItemStates
   * 
   * @return the ReturnItemStates
   */
  public ReturnItemStates getReturnItemStates() {
    return mReturnItemStates;
  }

  //--------------------------------------------------------------------------
  // Property: ReturnTools
  // The return tools to create return classes
  //--------------------------------------------------------------------------

  /** Return tools for creating return Items and RefundMethods*/
  protected ReturnTools mReturnTools;

  /**
   * Set ReturnTools
   * 
   * @param pReturnTools - ReturnTools
   */
  public void setReturnTools(ReturnTools pReturnTools) {
    mReturnTools = pReturnTools;
  }
  
  /**
   * Get ReturnTools
   * 
   * @return ReturnTools
   */
  public ReturnTools getReturnTools() {
    return mReturnTools;
  }

  //--------------------------------------------------------------------------
  // Property: ReturnStates
  // The return states for this Service
  //--------------------------------------------------------------------------
  
  /** ReturnStates */
  protected ReturnStates mReturnStates;

  /**
   * Set ReturnStates
   * 
   * @param pReturnStates - ReturnStates
   */
  public void setReturnStates(ReturnStates pReturnStates) {
    mReturnStates = pReturnStates;
  }

  /**
   * Get ReturnStates
   * 
   * @return ReturnStates
   */
  public ReturnStates getReturnStates() {
    return mReturnStates;
  }

  //--------------------------------------------------------------------------
  // Property: ShippingGroupManager
  // The shipping group manager
  //--------------------------------------------------------------------------
  
  /** ShippingGroupManager */
  protected ShippingGroupManager mShippingGroupManager;

  /**
   * Set the ShippingGroupManager
   * 
   * @param pShippingGroupManager - ShippingGroupManager
   */
  public void setShippingGroupManager(
    ShippingGroupManager pShippingGroupManager) 
  {
    mShippingGroupManager = pShippingGroupManager;
  }

  /**
   * Get ShippingGroupManager
   * 
   * @return ShippingGroupManager
   */
  public ShippingGroupManager getShippingGroupManager() {
    return mShippingGroupManager;
  }

  //--------------------------------------------------------------------------
  // Property: StoreCreditType
  // The paymentgroup type for storeCredits
  //--------------------------------------------------------------------------

  /** StoreCreditType */
  protected String mStoreCreditType;

  /**
   * Set the StoreCreditType
   * 
   * @param pStoreCreditType - StoreCreditType 
   */
  public void setStoreCreditType(String pStoreCreditType) {
    mStoreCreditType = pStoreCreditType;
  }

  /**
   * Get the StoreCreditType
   * 
   * @return String StoreCreditType
   */
  public String getStoreCreditType() {
    return mStoreCreditType;
  }

  //--------------------------------------------------------------------------
  // Property: TransactionManager
  //--------------------------------------------------------------------------

  /** TransactionManager */
  protected TransactionManager mTransactionManager;

  protected static ReturnManager mReturnManager;

  /**
   * Set the TransactionManager
   * 
   * @param pTransactionManager - TransactionManager
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }
  
  /**
   * Get TransactionManager
   * 
   * @return TransactionManager
   */
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  //--------------------------------------------------------------------------
  // Property: paymentGroupCopyManager
  // Payment group copy manager
  //--------------------------------------------------------------------------

  /**
   * Set the paymentGroupCopyManager
   * @param pPaymentGroupCopyManager PaymentGroupCopyManager
   */
  public void setPaymentGroupCopyManager
    (PaymentGroupCopyManager pPaymentGroupCopyManager) {
    mPaymentGroupCopyManager = pPaymentGroupCopyManager;
  }

  /**
   * Get the paymentGroupCopyManager
   * 
   * @return paymentGroupCopyManager PaymentGroupCopyManager
   */
  public PaymentGroupCopyManager getPaymentGroupCopyManager () {
    return mPaymentGroupCopyManager;
  }

  /**
   * Creates a store credit for the store credit refund amount of the
   * specified ReturnRequest and applies a store credit payment group for
   * it to the replacement order.
   * 
   * @param pReturnRequest - The return request
   * @exception atg.commerce.CommerceException
   * indicating that there was a problem when creating or applying the
   * store credit
   */
  public void applyStoreCredit(ReturnRequest pReturnRequest)
    throws CommerceException
  {
    String profileId =
      pReturnRequest.getOrder().getProfileId();

    List refundMethodList = pReturnRequest.getRefundMethodList();
    Iterator refundMethodIterator = refundMethodList.iterator();
    // Take the amount of the first store credit refund method with a
    // non-zero amount.
    double amount = 0.0;
    // The loop stops at the first store credit method with a non-zero amount. If the list has
    // none, the amount stays 0.0 and a store credit for 0.0 is still created and applied. The
    // refund method list must not be null.
    while (amount == 0.0 && refundMethodIterator.hasNext()) {
      RefundMethod refundMethod =
        (RefundMethod) refundMethodIterator.next();
      // This literal must match the refund type used to create the remainder method in
      // getRefundAmountRemaningRefundMethod. If they drift apart, the store credit amount is never
      // found here.
      if ("storeCredit".equals(refundMethod.
        getRefundType())) 
      {
        amount = refundMethod.getAmount();
      }
    }

    // Create store credit
    RepositoryItem storeCreditItem = null;
    // The same amount found above is used for both the store credit item and the payment group, so
    // the two always agree.
    storeCreditItem = createStoreCredit(profileId, amount, null);

    // Create the new store credit payment group and associate it with the
    // replacement order as well as the store credit to be generated
    PaymentGroupManager paymentGroupManager = getPaymentGroupManager();
    // The configured StoreCreditType must name a payment group type whose class is StoreCredit, or
    // this cast fails.
    StoreCredit storeCredit = (StoreCredit) paymentGroupManager
      .createPaymentGroup(getStoreCreditType());
    // The payment group is tied to the new store credit item through that item's repository id.
    // The item must therefore be created before the group is filled in.
    storeCredit.setStoreCreditNumber(storeCreditItem.getRepositoryId());
    storeCredit.setProfileId(profileId);
    storeCredit.setAmount(amount);

    Order replacementOrder = pReturnRequest.getReplacementOrder();
    // The group must be on the order before an amount is assigned to it, because the assignment
    // looks the group up by its id.
    paymentGroupManager.addPaymentGroupToOrder(replacementOrder, 
      storeCredit);
    
    OrderManager orderManager = getOrderManager();
    orderManager.addOrderAmountToPaymentGroup(replacementOrder, 
      storeCredit.getId(), 
      amount);
    
    // Persist the replacement order only after the group and its amount are both in place, so no
    // partial state is saved.
    orderManager.updateOrder(replacementOrder);
  }

  /**
   * Initializes the refund method list for the return request. This will
   * generate zero or more refund methods of various types. 
   * 
   * @param pReturnRequest - The return request for which the refund method
   * list is to be generated
   * @exception ReturnException
   * indicating that an error occurred when generating the list of refund
   * methods for the specified return request
   */
  public void initializeRefundMethodList(ReturnRequest pReturnRequest) 
    throws ReturnException 
  {
    ProcessName pn = pReturnRequest.getCurrentProcessName();
    // Only the Return and Exchange processes touch refunds here. Any other process name leaves the
    // refund method list as it is.
    if (ProcessName.Return.equals(pn)) {
       // Passing 0.0 means nothing is set aside for store credit up front. The whole refund goes
       // through allocation, and only what is left over lands on store credit.
       buildRefundMethodList(pReturnRequest, 0.0);
    }
    else if (ProcessName.Exchange.equals(pn)) {
      applyExchangeProcessPayments(pReturnRequest);
    }
  }

  /**
   * Performs reset of any return request properties supporting the current
   * process.
   * 
   * @param pReturnRequest - ReturnRequest
   * @param pNewProcessName - new ProcessName
   * @param pExtraParameters - Map extra parameters
   * @exception ReturnException
   * indicating that there was a problem resetting the replacement order to
   * reflect a new return process
   */
  protected void
    resetReturnRequestForCurrentProcess(
    ReturnRequest pReturnRequest, 
    ProcessName pNewProcessName, 
    Map pExtraParameters) 
    throws ReturnException 
  {
    // Update the ReturnRequest's ProcessName
    if (pNewProcessName != null) {
      // A null name keeps the current process name, but both resets below still run.
      pReturnRequest.setProcessName(pNewProcessName);
    }

    // The replacement order properties are reset first, then the promotion evaluation properties,
    // for every call.
    resetReplacementOrderProperties(pReturnRequest, pExtraParameters);
    resetPromotionEvaluationProperties(pReturnRequest);
  }

  /**
   * Generates a List of RefundMethods corresponding to a given amount
   * 
   * @param pReturnRequest - Order to be returned
   * @param pStoreCreditAmount the amount out of a refund that will go to
   * store credit.
   * @exception ReturnException
   * indicating that an error occurred when generating the list of
   * refund methods associated with the specified return request
   */
  public void buildRefundMethodList(ReturnRequest pReturnRequest,
                                    double pStoreCreditAmount)
    throws ReturnException 
  {
    // This uses the request's original order and its total refund amount as the amount to
    // distribute.
    buildRefundMethodList(pReturnRequest.getOrder(),
                          pReturnRequest,
                          pStoreCreditAmount,
                          pReturnRequest.getTotalRefundAmount());
  }

  /**
   * Generates a List of RefundMethods corresponding to a given amount
   * 
   * @param pOriginalOrder - Original Order to be returned
   * @param pReturnRequest - A return request that has had ReturnItems and
   * ReturnShippingGroups associated with it
   * @param pStoreCreditAmount the amount out of a refund that will go to
   * store credit
   * @param pTotalRefundAmount the total amount to be refunded
   * @exception ReturnException
   * indicating that an error occurred when generating the list of
   * refund methods associated with the specified ReturnRequest
   */
  public void buildRefundMethodList(Order pOriginalOrder,
                                    ReturnRequest pReturnRequest,
                                    double pStoreCreditAmount,
                                    double pTotalRefundAmount)
    throws ReturnException 
  {
    // Worked example: a total of 100.00 with 30.00 asked for store credit puts 30.00 on the
    // remainder method and leaves 70.00. If allocation then places 60.00, the last 10.00 is added
    // back to store credit, which ends at 40.00. With 150.00 asked for store credit instead, the
    // store credit is capped at 100.00 and nothing is left to allocate.
    double remainingRefundAmount = pTotalRefundAmount;

    if (isLoggingDebug()) {
      // The total and the requested store credit amount are logged before any allocation, so later
      // debug lines can be compared with them.
      logDebug("The total refund amount is ::" + pTotalRefundAmount);
      logDebug("The store credit amount to be allocated is ::" + pStoreCreditAmount);
    }
    
    List<RefundMethod> refundMethodList = pReturnRequest.getRefundMethodList();
    
    // Clear out any existing refund methods
    refundMethodList.clear();

    // Add the refund methods generated for the return request
    List<RefundMethod> refundMethods = generateRefundMethodsForReturn(pReturnRequest);
    // Generated methods come first. The remainder method is appended after them, so it always sits
    // last in the list.
    refundMethodList.addAll(refundMethods);
    
    // Record the pricing tool
    PricingTools pricingtools = getPricingTools();

    // Record the currency code
    String currencyCode = pricingtools.getCurrencyCode(pOriginalOrder,
                                                       null,
                                                       null);
    
    // Get refund method to hold the remaining amount and append it at the end
    RefundMethod refundAmtRemaningrm = getRefundAmountRemaningRefundMethod();   
    // The remainder method is created fresh on every build. Any store credit amount from an
    // earlier build is discarded along with the cleared list.
    if (refundAmtRemaningrm != null) {
      refundMethodList.add(refundAmtRemaningrm);
      
      // Honor the requested allocation of refund amount to store credit, if provided.
      if (pStoreCreditAmount > 0.0) {

        // Make sure that the refund method for capturing the remaining refund amount is a 
        // store credit refund method.
        if (! (refundAmtRemaningrm instanceof StoreCreditRefundMethod)) {

          // A store credit amount is accepted only when the remainder holder is a store credit
          // method. The implementation in this class always creates one, so only an override can
          // raise this.
          throw new ReturnException(
            ResourceUtils.getMsgResource("amtRemainingStoreCreditRefundMethodNotFound", 
            ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
        }

        // If the amount to be allocated to store credit is greater than the
        // remaining refund amount, truncate it.
        if (pStoreCreditAmount > remainingRefundAmount) {
          // The cap is the remaining total rather than the requested amount, so store credit never
          // exceeds what is being refunded. No rounding is needed because the remaining amount is
          // copied as is.
          refundAmtRemaningrm.setAmount(remainingRefundAmount);
          remainingRefundAmount = 0.0;
        } else {  // assign store credit refund amount and reduce total refund amount by allocation to store credit.
          // This sets the amount and does not add to it. Rebuilding the list therefore never
          // stacks earlier store credit amounts.
          refundAmtRemaningrm.setAmount(pStoreCreditAmount);
          // The difference is rounded to the currency so that floating point residue such as a few
          // billionths does not survive. Without rounding, that residue would pass the later ">
          // 0.0" checks and push a near-zero amount through allocation and onto the store credit.
          remainingRefundAmount = 
            pricingtools.round(remainingRefundAmount
                               - pStoreCreditAmount,
                               currencyCode);
        }  // close if-else on whether store credit amount > total to be allocated.
      }  // close if on whether store credit amount is greater than zero.
    }  // close if on whether refund amt remaining refund method is null.

    if (isLoggingDebug()) {
      logDebug("The remaining refund amount after allocating store credit amount is ::" + remainingRefundAmount);
    }
    
    
    // Allocate any refund amount still remaining to the refund methods.
    if (remainingRefundAmount > 0.0) {
      
      // The list passed in already ends with the remainder method, so it is part of the list being
      // allocated over. The return value is treated as the amount actually placed and is
      // subtracted from what remains.
      double allocatedAmount = allocateRefundAmountForReturn(pOriginalOrder, 
                                                             pReturnRequest, 
                                                             remainingRefundAmount, 
                                                             refundMethodList);
      // Round again after allocation. Only a real positive leftover should reach the remainder
      // method.
      remainingRefundAmount = 
        pricingtools.round(remainingRefundAmount - allocatedAmount,
                           currencyCode);
    }
    
    // Apply any amount still remaining to the refund method holding the
    // remaining amount
    if (remainingRefundAmount > 0.0) {

      // A positive leftover needs a method to hold it. The implementation in this class returns a
      // method or throws, so this null branch is reached only when an override returns null.
      if (refundAmtRemaningrm == null) {
        throw new ReturnException(
          ResourceUtils.getMsgResource("amtRemainingRefundMethodNotFound", 
            ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
      }

      // When no store credit amount was requested above, this reads whatever amount a newly
      // created method starts with.
      double remainingRefundMethodAmount = refundAmtRemaningrm.getAmount();
      // The leftover is added to whatever the remainder method already holds, such as any store
      // credit set above. It does not replace it, so 30.00 already allocated plus 10.00 left over
      // gives 40.00. The sum is rounded for the same reason as the subtraction above.
      double totalRemainingRefundMethodAmount =
        pricingtools.round(remainingRefundAmount + remainingRefundMethodAmount,
                           currencyCode);
      if (isLoggingDebug()) {
        logDebug("The total remaining refund method amount is ::" + totalRemainingRefundMethodAmount);
      }
      
      // Set the total amount to the refund method that is holding the remaining amount.
      refundAmtRemaningrm.setAmount(totalRemainingRefundMethodAmount);      
    } 
  }

  /**
   * Creates the store credit refund method that holds the remaining refund
   * amount, backed by a transient store credit item and without upper limit.
   * 
   * @return the refund method holding the remaining refund amount
   * @exception ReturnException
   * indicating that the store credit could not be created
   */
  protected RefundMethod getRefundAmountRemaningRefundMethod()
    throws ReturnException 
  {
    // A new store credit refund method and a new transient store credit item are made on every
    // call. Nothing is shared between builds.
    ReturnTools returnTools = getReturnTools();
    // The "storeCredit" refund type must map to a StoreCreditRefundMethod, or this cast fails. The
    // same literal is used when looking up store credit amounts in applyStoreCredit.
    StoreCreditRefundMethod storeCreditRefundMethod = (StoreCreditRefundMethod) 
      returnTools.createRefundMethodInstance("storeCredit");
    
    // Use a transient store credit item
    try {
      RepositoryItem scItem = getClaimableManager().
          createTransientClaimableStoreCredit();
      
      storeCreditRefundMethod.setStoreCredit(scItem);
      // With no upper limit, this method can take any leftover amount. That is why it is used as
      // the holder of the remainder.
      storeCreditRefundMethod.setNoUpperLimit(true);
      
      return storeCreditRefundMethod;
    } catch (ClaimableException ce) {
      // Only the localized bundle message reaches the caller. The ClaimableException itself is not
      // attached.
      throw new ReturnException (
          ResourceUtils.getMsgResource("storeCreditNotCreated", 
              ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
    }

  }

}
