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
import atg.commerce.order.CreditCard;
import atg.commerce.order.PaymentGroup;
import atg.core.util.Range;
import atg.markers.MarkerException;
import atg.repository.RepositoryException;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemRelationship;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.core.util.NumberUtils;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.ItemPriceInfo;
import atg.core.util.RangeHolderComparator;
import atg.repository.MutableRepositoryItem;
import atg.userprofiling.Profile;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.Vector;
import javax.servlet.ServletException;
import atg.commerce.claimable.ClaimableTools;
import atg.commerce.inventory.InventoryException;
import atg.commerce.order.ShippingGroupImpl;
import atg.repository.MutableRepository;
import atg.commerce.order.PaymentGroupNotFoundException;
import atg.commerce.order.PaymentGroupOrderRelationship;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.states.ObjectStates;
import atg.dtm.TransactionUtil;
import atg.userprofiling.PropertyUpdate;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import atg.commerce.order.CommerceItemNotFoundException;
import atg.commerce.order.ElectronicShippingGroup;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.RelationshipNotFoundException;
import atg.commerce.order.ShippingGroupNotFoundException;
import atg.core.util.StringUtils;
import atg.commerce.pricing.ItemPriceSource;
import atg.core.i18n.LocaleTools;
import atg.commerce.promotion.GWPMultiHashKey;
import atg.commerce.promotion.GiftWithPurchaseSelection;
import atg.nucleus.Nucleus;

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
  // Property: PipelineManager
  //--------------------------------------------------------------------------

  /** The pipeline manager that runs the return chains */
  protected PipelineManager mPipelineManager;

  /** @param pPipelineManager the pipeline manager that runs the return chains */
  public void setPipelineManager(PipelineManager pPipelineManager) {
    mPipelineManager = pPipelineManager;
  }

  /** @return the pipeline manager that runs the return chains; by default the order manager's */
  public PipelineManager getPipelineManager() {
    return mPipelineManager != null ? mPipelineManager : getOrderManager().getPipelineManager();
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
      
      // The remainder method is left out of the allocation, so a store credit amount set above is
      // not overwritten; what the other methods cannot take is added to it below.
      double allocatedAmount = allocateRefundAmountForReturn(pOriginalOrder, 
                                                             pReturnRequest, 
                                                             remainingRefundAmount, 
                                                             refundMethods);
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





  /**
   * This method loops through the set of RefundMethods, allocating
   * refund amounts in order until the refund amount has been fully
   * allocated or the refund methods are used up.
   * @param pOriginalOrder the original order
   * @param pReturnRequest the ReturnRequest object
   * @param pRefundAmountToBeAllocated refund amount to be distributed to refund methods
   * @param pRefundMethods the refund methods
   * @return the allocated refund amount
   * @exception ReturnException if an error occurs
   */
  protected double allocateRefundAmountForReturn (Order pOriginalOrder,
                                                  ReturnRequest pReturnRequest,
                                                  double pRefundAmountToBeAllocated,
                                                  Collection<RefundMethod> pRefundMethods)
    throws ReturnException {
    double unallocatedRefundAmount = pRefundAmountToBeAllocated;
    PricingTools pricingtools = getPricingTools();
    String currencyCode = pricingtools.getCurrencyCode(pOriginalOrder, null, null);

    if(isLoggingDebug()) {
        logDebug("Starting to distribute refund amount to refund methods.");
    }
    // Methods are filled greedily in iteration order, so earlier methods are used up before later
    // ones. Example: 100 over maxima 30 and -1 gives 30 and 70 and returns 100. Over maxima 30 and
    // 50 it gives 30 and 50, leaves 20 and returns 80. Methods after the point where the amount
    // runs out keep whatever amount they already had.
    for (Iterator<RefundMethod> refundMethodIterator = pRefundMethods.iterator() ; refundMethodIterator.hasNext();) {
      RefundMethod refundMethod = refundMethodIterator.next();
      // A zero or negative request also stops here at once, so no method is set and 0 is returned.
      if (unallocatedRefundAmount <= 0) {
        //nothing left to allocate
        break;
      }
      // A maximum exactly equal to the remainder takes the path below. It brings the remainder to
      // 0, and the loop then ends on the next pass.
      double maximumRefundAmount = refundMethod.getMaximumRefundAmount();
      // -1 means the refund method has no maximum
      if (maximumRefundAmount == -1.0
          || maximumRefundAmount > unallocatedRefundAmount) {
        //no maximum, or the maximum is larger than the remaining amount, so set what's left, and we're done
        refundMethod.setAmount(unallocatedRefundAmount);
        unallocatedRefundAmount = 0;
        break;  //done
      }
      //the amount left is at least the max, so set the limit and continue
      refundMethod.setAmount(maximumRefundAmount);
      // The remainder is rounded to the order currency after each subtraction, so floating-point
      // error does not build up across methods.
      unallocatedRefundAmount = pricingtools.round(
        unallocatedRefundAmount - maximumRefundAmount, currencyCode);
    }
    if(isLoggingDebug()) {
        logDebug("End of distribute refund amount to refund methods.");
    }
    // This is less than the request when the maxima sum to less than it. The shortfall is not
    // recorded anywhere in this method.
    double allocatedAmount = pricingtools.round
      (pRefundAmountToBeAllocated - unallocatedRefundAmount, currencyCode);
    
    if(isLoggingDebug()) {
        logDebug("The total distributed refund amount is ::" +allocatedAmount);
    }
    if(isLoggingDebug()) {
        logDebug("The remaining refund amount after the distribution ::" +unallocatedRefundAmount);
    }
    return allocatedAmount;
  }

  /**
   * Generate the refund methods for the return.
   * Extracts the refund methods from the original order and from any
   * replacement orders.
   * 
   * @param pReturnRequest the ReturnRequest object
   * @return the list of refund methods for the request
   * @exception ReturnException if an error occurs
   */
  protected List<RefundMethod> generateRefundMethodsForReturn (ReturnRequest pReturnRequest)
    throws ReturnException {
    // The original order's methods come first, then each replacement order's methods in list
    // order. Allocation fills methods in collection order, so this ordering decides which payment
    // is refunded first.
    List refundMethods = new ArrayList();
    //original order
    List orderRefundMethods = generateRefundMethodsFromOrder
      (pReturnRequest.getOriginatingOrder());
    refundMethods.addAll(orderRefundMethods);

    //replacement orders
    List replacementOrders = pReturnRequest.getRelatedReplacementOrders();
    // A null or empty replacement list leaves only the original order's methods.
    if (replacementOrders != null && replacementOrders.size() > 0) {
      for (Iterator replacementOrderIterator = replacementOrders.iterator(); 
           replacementOrderIterator.hasNext();) {
        Order replacementOrder = (Order) replacementOrderIterator.next();
        orderRefundMethods = generateRefundMethodsFromOrder(replacementOrder);
        refundMethods.addAll(orderRefundMethods);
      }
    }
    return refundMethods;
  }

  /**
   * Generate list of refund methods for order.
   * @param pOrder the order to generate the refund methods
   * @return the list of refund methods for the order
   * @exception ReturnException if an error occurs
   */
  protected List generateRefundMethodsFromOrder (Order pOrder)
    throws ReturnException {
    List refundMethods = new ArrayList();
    // Only credit cards yield a method. A method whose maximum is 0 or below, other than -1 for no
    // limit, is dropped, so nothing is allocated to an exhausted card.
    for (Iterator payGroupIterator = pOrder.getPaymentGroups().iterator();
         payGroupIterator.hasNext(); ) {
      PaymentGroup paymentGroup = (PaymentGroup) payGroupIterator.next();
      RefundMethod refundMethod = generateRefundMethodFromPaymentGroup (paymentGroup);
      if (refundMethod != null) {
        String currencyCode = getPricingTools().getCurrencyCode(pOrder, null, null);
        double maxAmount = getMaximumRefundAmount(paymentGroup, currencyCode);
        // keep methods with a positive maximum or no maximum (-1)
        if (maxAmount > 0 || maxAmount == -1.0) {
          refundMethod.setMaximumRefundAmount(maxAmount);
          refundMethods.add(refundMethod);
        }
      }
    }
    return refundMethods;
  }

  /**
   * Generate the refund method for a payment group.
   * Only credit cards produce a refund method.
   * @param pPaymentGroup the PaymentGroup
   * @return the refund method, or null
   * @exception ReturnException if an error occurs
   */
  protected RefundMethod generateRefundMethodFromPaymentGroup (PaymentGroup pPaymentGroup)
    throws ReturnException {
    RefundMethod refundMethod = null;
    ReturnTools returnTools = getReturnTools();
    if (pPaymentGroup instanceof CreditCard) {
      CreditCard cc = (CreditCard) pPaymentGroup;
      // The instance is chosen by the payment group class type and then cast to
      // CreditCardRefundMethod. The type registered for a credit card must therefore produce that
      // class, or a ClassCastException follows.
      refundMethod = returnTools.createRefundMethodInstance(cc.getPaymentGroupClassType());
      ((CreditCardRefundMethod) refundMethod).setCreditCard(cc);
    }
    return refundMethod;
  }

  /**
   * Finds all return items in the collection of return items whose commerce items
   * match the passed in commerce item id. 
   * @param pCommerceItemId the id of the commerce item
   * @param pReturnItems the collection of return items
   * @return a list of return items whose commerce items match pCommerceItemId
   */
  private List findReturnItemsForCommerceItem(String pCommerceItemId,List pReturnItems) {
    List items = new ArrayList();
    for(int i=0; i<pReturnItems.size();i++) {
      ReturnItem returnItem = (ReturnItem) pReturnItems.get(i);
      // Matches on commerce item id alone, so items of one commerce item in different shipping
      // groups end up in the same group.
      if (returnItem.getCommerceItem().getId().equals(pCommerceItemId)) {
        items.add(pReturnItems.get(i));
      }
      
    }
    return items;
  }
 
  /**
   * Calculates Suggested Refunds for all return items in the given collection.
   * @param pReturnRequest The current return request
   * @param pReturnItems The return items currently being processed by the return request.
   */
  protected void calculateSuggestedRefunds(ReturnRequest pReturnRequest,List pReturnItems){
    Iterator itemIterator = pReturnItems.iterator();
    // This count carries over from one item to the next, so every item in pReturnItems must belong
    // to the same commerce item. calculateReturnItemSuggestedRefunds groups them that way.
    BigDecimal quantityAlreadyReturned = new BigDecimal(0);
    BigDecimal quantityToReturn = new BigDecimal(0);    
    Order order = pReturnRequest.getOrder();
    String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
    while(itemIterator.hasNext()) {
       ReturnItem returnItem = (ReturnItem) itemIterator.next();
      if(isLoggingDebug()) {
        logDebug("calculateSuggestedRefunds: Calculating refund for return item: "+ returnItem);
      }        
      quantityToReturn =  BigDecimal.valueOf(returnItem.getQuantityToProcessDerivedAsFloatingPoint()); 
      
      Range returnRange;        
      
      if (returnItem.getCommerceItem().isFractional()) {
        // Fractional quantities are continuous, so the bounds need no -1. Example: quantity 2.5
        // with 0.5 already returned and 1.0 to return gives the range 1.0 to 2.0. Subtracting in
        // BigDecimal keeps binary rounding noise out of the bounds.
        double highboundWithFraction = BigDecimal.valueOf(returnItem.getCommerceItem().getQuantityWithFraction()).subtract(quantityAlreadyReturned).doubleValue(); 
        double lowboundWithFraction = BigDecimal.valueOf(highboundWithFraction).subtract(quantityToReturn).doubleValue();
        returnRange = new Range(lowboundWithFraction, highboundWithFraction);
        if(isLoggingDebug()) {
          logDebug("calculateSuggestedRefunds: Return Range HighboundWithFraction is: "+ highboundWithFraction);
          logDebug("calculateSuggestedRefunds: Return Range LowboundWithFraction is: "+ lowboundWithFraction);
        } 
      }  
      else { 
        //the following assumes that returns are applied traversing backward
        //from the end of returnable units
        long highbound = returnItem.getCommerceItem().getQuantity()-quantityAlreadyReturned.longValue()  - 1;
        // Returns are taken from the end of the returnable units backward. Example: quantity 10,
        // nothing returned yet, 3 to return gives highbound 9 and lowbound 7, so zero-based units
        // 7 to 9. A following item returning 2 gets 5 to 6. longValue drops any fractional part of
        // the quantity to return.
        long lowbound = highbound -quantityToReturn.longValue() + 1;
        returnRange = new Range(lowbound,highbound);
        if(isLoggingDebug()) {
          logDebug("calculateSuggestedRefunds: Return Range Highbound is: "+ highbound);
          logDebug("calculateSuggestedRefunds: Return Range Lowbound is: "+ lowbound);
        }      
      }
     
      double itemRefund = calculateRefundForItem(pReturnRequest,returnItem,returnRange);
      if (isLoggingDebug()) {
        logDebug("calculateSuggestedRefunds: Return for Item is: "+ itemRefund);
      }      
      returnItem.setSuggestedRefundAmount(itemRefund);
      // The editable refund starts out equal to the suggestion.
      returnItem.setRefundAmount(itemRefund);
      
      double taxRefund = calculateTaxRefundForItem(pReturnRequest,returnItem,returnRange);
      if (isLoggingDebug()) {
        logDebug("calculateSuggestedRefunds: Return for Tax is: "+ taxRefund);
      } 
      double totalRequestSuggestedTaxRefund =getPricingTools().round(pReturnRequest.getSuggestedTaxRefund()+taxRefund, currencyCode);
      if (isLoggingDebug()) {
        logDebug("calculateSuggestedRefunds: total request return for Tax is: "+ totalRequestSuggestedTaxRefund);
      }
      returnItem.setSuggestedTaxRefundShare(taxRefund);
      
      // When shipping refunds are off, the share is forced to 0 so an earlier value cannot be
      // summed into the request total.
      if (isDoShippingRefunds()) {
        double shippingRefund = calculateShippingRefundForItem(pReturnRequest,returnItem,returnRange);
        if (isLoggingDebug()) {
          logDebug("calculateSuggestedRefunds: Return for Shipping is: "+ shippingRefund);
        }  
        returnItem.setSuggestedShippingRefundShare(shippingRefund);
        double totalRequestSuggestedShippingRefund = getPricingTools().round(pReturnRequest.getSuggestedShippingRefund()+shippingRefund, currencyCode);
        if (isLoggingDebug()) {
          logDebug("calculateSuggestedRefunds: total request return for Shipping is: "+ totalRequestSuggestedShippingRefund);
        }
      }
      else {
        //default the shipping refund amount
        returnItem.setSuggestedShippingRefundShare(0);
      }

      // Moves the window so the next item of the same commerce item takes the units just below
      // this one.
      quantityAlreadyReturned = quantityAlreadyReturned.add(quantityToReturn);
    }
  }
  
  /**
   * Calculates the refund amounts for the return request, logging
   * any ReturnException instead of throwing it.
   * @param pReturnRequest the ReturnRequest object
   */
  public void calculateSuggestedAmounts(ReturnRequest pReturnRequest){
    String perfName = "calculateSuggestedAmounts";
    if(getReturnTools().isPerformanceMonitorEnabled())
      PerformanceMonitor.startOperation("ReturnManager", perfName);  
    if (isLoggingDebug()) {
      logDebug("calculateSuggestedAmounts: Started");
    }
   
    // Errors are logged and not rethrown, so a caller cannot tell from this method whether the
    // amounts were computed.
    try {    
      //Run Pipeline to calculate Refund Amounts
      calculateRefundAmounts(pReturnRequest, null);
    
    } catch (ReturnException e) {
      if (isLoggingError()) {
        logError(e);
      }
    } finally {
      // Ending in finally keeps the monitor's start and end paired even when the calculation
      // fails. A stack mismatch only produces a warning.
      try {
        if(getReturnTools().isPerformanceMonitorEnabled())
          PerformanceMonitor.endOperation("ReturnManager", perfName);
      } catch (PerfStackMismatchException e) {
        if(isLoggingWarning())
          logWarning(e);
      }
    }  
    if (isLoggingDebug()) {
      logDebug("calculateSuggestedAmounts: Ended");
    }   
  } 
  
  /**
   * This method calls the CalculateRefundAmounts Pipeline for setting the properties of the
   * ReturnRequest regarding refunded amounts.  Calls
   * CalculateRefundAmounts pipeline with a map containing as params the ReturnRequest object,
   * a ReturnTools object and this ReturnManager.
   * 
   * @param pReturnRequest The current return request
   * @param pExtraParameters contains any extra parameters that are needed by the pipeline processors
   * @exception ReturnException if an error occurs
   * @exception PipelineErrorReturnException if an error occurs within the pipeline
   */
  public void calculateRefundAmounts(ReturnRequest pReturnRequest,
                                     Map pExtraParameters)
    throws ReturnException,
           PipelineErrorReturnException {
    // A caller-supplied map is filled in place. Any entries it already has under ReturnRequest,
    // ReturnTools or ReturnManager are overwritten.
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }
    params.put("ReturnRequest", pReturnRequest);
    params.put("ReturnTools", getReturnTools());
    params.put("ReturnManager", this);

    try {
      PipelineResult result = getPipelineManager().runProcess
        (getCalculateRefundAmountsPipelineChainId(), params);
      // A null result counts as success. When the pipeline reports errors, the transaction is
      // rolled back before the exception is raised.
      if (result != null && result.hasErrors()){
        getReturnTools().rollbackTransaction();
        String msg = ResourceUtils.getMsgResource("pipelineErrorCalculatingRefund", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
        throw new PipelineErrorReturnException(msg, result);
      }
    }
    catch (RunProcessException e) {
      throw new ReturnException(e);
    }
  }
  
  /**
   * Calculates the suggested refunds for the return items. Return items are
   * grouped by commerce item, so that the quantity of a commerce item already
   * returned by other ReturnItems is taken into account.
   * 
   * @param pReturnRequest the ReturnRequest object
   */
  public void calculateReturnItemSuggestedRefunds(ReturnRequest pReturnRequest) {
    List returnItemList = pReturnRequest.getReturnItemList();        
    // Works on a copy, so removing processed groups leaves the request's own list intact.
    List workingReturnItemList = new ArrayList(returnItemList);

    List sameItems = null;
    
    //process one commerce item group at a time and drop it from the working list
    while(workingReturnItemList.size() >0) {
      ReturnItem returnItem = (ReturnItem)workingReturnItemList.get(0);
      // The result always contains the first item itself, so each pass removes at least one item
      // and the loop ends. The group is matched by commerce item id, so the commerce item and its
      // id must be non-null.
      sameItems = findReturnItemsForCommerceItem(returnItem.getCommerceItem().getId(),workingReturnItemList);
      calculateSuggestedRefunds(pReturnRequest, sameItems);
      workingReturnItemList.removeAll(sameItems);      
    }
  }     
  
  /**
   * Sets the actual tax and shipping refunds of the return request from the
   * suggested ones, then calculates the actual refunds for the return items.
   * 
   * @param pReturnRequest the ReturnRequest
   * @exception ReturnException if an error occurs
   */
  public void setActualRefundsFromSuggestedRefunds(ReturnRequest pReturnRequest)
  throws ReturnException {    

    pReturnRequest.setActualTaxRefund(pReturnRequest.getSuggestedTaxRefund());
    if (isInitializeActualShippingRefund()) {
    	pReturnRequest.setActualShippingRefund(pReturnRequest.getSuggestedShippingRefund());
    }
    else {
    	pReturnRequest.setActualShippingRefund(0.0);
    }
    calculateActualRefundsForReturnItems(pReturnRequest);

  }

  /**
   * set the suggested return request refund amounts based on the aggregation of the 
   * return items refund amounts
   * 
   * @param pReturnRequest the ReturnRequest
   * @exception ReturnException if an error occurs
   */
  public void setSuggestedAmountsFromItems(ReturnRequest pReturnRequest)
    throws ReturnException {
    List returnItemList = pReturnRequest.getReturnItemList();
    PricingTools pricingTools = getPricingTools();
    Order order = pReturnRequest.getOrder();
    String currencyCode = pricingTools.getCurrencyCode(order, null, null);
    // Each share is added to the totals already on the request rather than replacing them. The
    // totals must be zeroed first, as resetRefundAmounts does, or the shares are counted twice.
    // Each addition is rounded to the order currency.
    for (int i=0; i< returnItemList.size(); i++) {
      ReturnItem returnItem = (ReturnItem) returnItemList.get(i);
      pReturnRequest.setSuggestedShippingRefund(pricingTools.round(pReturnRequest.getSuggestedShippingRefund()+returnItem.getSuggestedShippingRefundShare(), currencyCode));
      pReturnRequest.setSuggestedTaxRefund(pricingTools.round(pReturnRequest.getSuggestedTaxRefund()+returnItem.getSuggestedTaxRefundShare(), currencyCode));
    }
  }
  
  /**
   * set the refund amounts on the return request and its return items to 0
   * @param pReturnRequest the ReturnRequest
   */
  public void resetRefundAmounts(ReturnRequest pReturnRequest) {
    pReturnRequest.setSuggestedShippingRefund(0);
    pReturnRequest.setSuggestedTaxRefund(0);
    pReturnRequest.setOtherRefund(0);
    pReturnRequest.setActualShippingRefund(0);
    pReturnRequest.setActualTaxRefund(0);
    List returnItemList = pReturnRequest.getReturnItemList();
    for (int i=0; i<returnItemList.size(); i++) {
      ReturnItem returnItem = (ReturnItem) returnItemList.get(i);
      returnItem.setSuggestedRefundAmount(0);
      returnItem.setSuggestedShippingRefundShare(0);
      returnItem.setSuggestedTaxRefundShare(0);
      returnItem.setActualShippingRefundShare(0);
      returnItem.setActualTaxRefundShare(0);
    }
  }
  
  /**
   * This method adjusts the return suggested refunds to account for any non-return items. 
   * The tax and shipping adjustments of the non-return items are subtracted from the
   * suggested refunds, and the non-return item subtotal adjustment is calculated.
   * 
   * @param pReturnRequest the ReturnRequest
   * @exception ReturnException if an error occurs
   */
  public void adjustSuggestedAmountsForNonReturnItems(ReturnRequest pReturnRequest) 
    throws ReturnException {
    ReturnTools returnTools = getReturnTools();
    double nonReturnTax = returnTools.getNonReturnItemTotalTaxAdjustment(pReturnRequest);
    Order order = pReturnRequest.getOrder();
    String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

    //negate the adjustment so it is subtracted from the suggested tax refund
    if (nonReturnTax != 0) {
      // The zero check keeps a zero adjustment from becoming negative zero.
      nonReturnTax = -nonReturnTax;
    }
    // Subtracts from whatever suggested tax total the request holds at this point, so a second
    // call subtracts again.
    double totalRequestSuggestedTaxRefund =
      getPricingTools().round(pReturnRequest.getSuggestedTaxRefund()+nonReturnTax, currencyCode);
    pReturnRequest.setSuggestedTaxRefund(totalRequestSuggestedTaxRefund);
    if (isDoShippingRefunds()) {
      double nonReturnShipping = returnTools.getNonReturnItemTotalShippingAdjustment(pReturnRequest);
      if (nonReturnShipping != 0) {
        nonReturnShipping = -nonReturnShipping;
      }
      double totalRequestSuggestedShippingRefund = 
        getPricingTools().round(pReturnRequest.getSuggestedShippingRefund()+nonReturnShipping, currencyCode);
      pReturnRequest.setSuggestedShippingRefund(totalRequestSuggestedShippingRefund);
    }
    
    returnTools.calculateNonReturnItemSubtotalAdjustment(pReturnRequest);
  }  
  
  /**
   * This method generates the item cost adjustments for all return items.
   * ItemCostAdjustments are retrieved from the following sources:
   * <ul>
   *   <li>return calculation adjustments for return request</li>
   *   <li>promotion evaluation adjustments for return request</li>
   *   <li>shipping refund adjustments for return request, if shipping refunds are done</li>
   * </ul>
   * The existing adjustments are cleared first. The adjustments of each return item are
   * then added to the ReturnItem object itself, and the adjustments of non-return items
   * are added to the ReturnRequest object.
   * 
   * @param pReturnRequest the ReturnRequest
   * @exception ReturnException if an error occurs
   */
  public void generateItemCostAdjustments(ReturnRequest pReturnRequest) 
    throws ReturnException {
    
    String perfName = "generateItemCostAdjustments";
    if(getReturnTools().isPerformanceMonitorEnabled())
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    
    ReturnTools returnTools = getReturnTools();
    // Cleared before collecting, so adjustments from an earlier run are not added to the items a
    // second time.
    returnTools.clearAllItemCostAdjustments(pReturnRequest);
    
    try {
    	// A HashSet is used, so an adjustment produced by more than one source is kept once, as
    	// decided by its equals method.
    	Collection allAdjustments = new HashSet();
	    Collection adjustments = null;
	
	    //calculate return calculation adjustments and add to allAdjustments
	    adjustments = generateReturnCalculationAdjustments(pReturnRequest);
	    if (adjustments != null) { allAdjustments.addAll(adjustments); }
	    
	    //calculate promotion evaluation adjustments
	    adjustments = generatePromotionEvaluationAdjustments(pReturnRequest);
	    if (adjustments != null) { allAdjustments.addAll(adjustments); }
	    
	    //calculate shipping refund adjustments
	    if (isDoShippingRefunds()) {
	    	adjustments = generateShippingRefundAdjustments(pReturnRequest);
	    	if (adjustments != null) { allAdjustments.addAll(adjustments); }
	    }
	    
	    //allocate adjustments to return items
	    Iterator itemList = pReturnRequest.getReturnItemList().iterator();
	    
	    while (itemList.hasNext()) {
	      ReturnItem item = (ReturnItem) itemList.next();
	      // The lookup uses both the commerce item id and the shipping group id. The same commerce
	      // item returned from two shipping groups therefore gets separate adjustments.
	      adjustments = returnTools.findAdjustmentsForItem(allAdjustments,
	    		  item.getCommerceItem().getId(), item.getShippingGroupId());
	      if (adjustments != null && adjustments.size() > 0) {
	        item.addItemCostAdjustments(adjustments);
	      } 
	    }
	    
	    //adjustments associated with non-return items
	    adjustments = returnTools.findAllAdjustmentsForNonReturnItems(pReturnRequest, allAdjustments);
	    if (adjustments != null && adjustments.size() > 0) {
	      pReturnRequest.addNonReturnItemCostAdjustments(adjustments);
	    }   
    } finally {
	    try {
	      if(getReturnTools().isPerformanceMonitorEnabled())
	        PerformanceMonitor.endOperation("ReturnManager", perfName);
	    } catch (PerfStackMismatchException e) {
	      if(isLoggingWarning())
	        logWarning(e);
	    }
    }
  }  
  
  /**
   * This method is called to process the selected return items.
   * 
   * It initializes the return calculation order, resets the promotion
   * evaluation properties and GWP data, and calculates the new amounts.
   * The work is tracked by the performance monitor when it is enabled.
   * 	
   * @param pReturnRequest the ReturnRequest object
   * @exception ReturnException if an error occurs
   */
  public void processSelectedReturnItems(ReturnRequest pReturnRequest) throws ReturnException {
    String perfName = "processSelectedReturnItems";
    if(getReturnTools().isPerformanceMonitorEnabled())
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    
    if (isLoggingDebug()) {
      logDebug("processSelectedReturnItems: started");      
    } 
    // The return calculation order is initialized and stale promotion and GWP data cleared before
    // calculateNewAmounts runs. That way it does not work from a previous evaluation.
    try {
      //init the return order
      initReturnCalculationOrder(pReturnRequest);
      //clean up promotion evaluation properties and GWP flags
      resetPromotionEvaluationProperties(pReturnRequest);
      resetGWPMetaData(pReturnRequest);
      //run exchange repricing and/or promotion rule
      //and then calculate amounts
      calculateNewAmounts(pReturnRequest, null);
    } finally {
      try {
        if(getReturnTools().isPerformanceMonitorEnabled())
          PerformanceMonitor.endOperation("ReturnManager", perfName);
      } catch (PerfStackMismatchException e) {
        if(isLoggingWarning())
          logWarning(e);
      }
    }
    if (isLoggingDebug()) {
      logDebug("processSelectedReturnItems: ended");
    }
    if (isLoggingDebug()) {
      logDebug(getReturnTools().logReturnRequest(pReturnRequest));      
    }
  }  
  
  /** 
   * This method calls repricing operation and promotion rule evaluation for the exchange.
   * For an exchange whose replacement order has items, the exchange order is repriced
   * and the promotion evaluation order processed. Otherwise the promotion rule is evaluated if
   * there is a replacement order, and then the refund amounts are calculated.
   * @param pReturnRequest the ReturnRequest object
   * @param pExtraParameters contains any extra parameters that are needed by the pipeline processors
   * @exception ReturnException if an error occurs
   */
  public void calculateNewAmounts(ReturnRequest pReturnRequest, Map pExtraParameters) throws ReturnException {
    ReturnTools returnTools = getReturnTools();
    //run promotion rule only if processName is Exchange
    ProcessName processName = pReturnRequest.getCurrentProcessName();

    if (processName == ProcessName.Exchange) {
      Order replacementOrder = pReturnRequest.getReplacementOrder();
      if (replacementOrder != null) {
        if (replacementOrder.getCommerceItemCount() > 0) {
          //reprice
          returnTools.repriceCurrentExchangeOrder(pReturnRequest);          
          // The promotion evaluation order takes the exchange items; the refund pipeline then pays
          // the replacement order from the refund.
          processPromotionEvaluationOrder(pReturnRequest);
          return;
        } else {
          //run promotion rule
          try {
            // An exchange with an empty replacement order gets promotion evaluation and then falls
            // through to the refund calculation. Repository, marker and commerce errors are all
            // wrapped in ReturnException.
            updatePromotionEvaluationOrder(pReturnRequest);
          }catch (RepositoryException e) {
            throw new ReturnException(e);
          } catch (MarkerException e) {
            throw new ReturnException(e);
          } catch (CommerceException e) {
            throw new ReturnException(e);
          }
        }
      }      
    }
    //generate promotion value adjustment map
    getReturnTools().generatePromotionValueAdjustmentMap(pReturnRequest);
    //then call calculateRefundAmounts
    calculateRefundAmounts(pReturnRequest, pExtraParameters);
  }  
  
  /**
   * This method creates the ReturnItemList from the ReturnShippingGroup element.
   * First, the lists to hold the return items are cleared.  From there, each return
   * shipping group is traversed and any return items with a quantity to process are 
   * added to the list.
   * @param pReturnRequest the ReturnRequest object
   * @exception ReturnException if an error occurs
   */
  public void createReturnItemList(ReturnRequest pReturnRequest) throws ReturnException{
    int shippingGroupIndex =1;
    //clear flattened return item lists
    pReturnRequest.getReturnItemList().clear();
    pReturnRequest.getReturnItemMap().clear();
    for (Iterator itemIterator = pReturnRequest.getShippingGroupList().iterator(); itemIterator.hasNext(); shippingGroupIndex++) {
        ReturnShippingGroup returnShipGroup = (ReturnShippingGroup) itemIterator.next();
        for (Iterator returnItemIterator = returnShipGroup.getItemList().iterator(); returnItemIterator.hasNext();) {
          ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
          // Items with nothing to process are left out of both the list and the map. The map is
          // keyed by return item id, so a repeated id keeps only the last item while the list
          // keeps both.
          if (returnItem.getQuantityToProcessDerivedAsFloatingPoint() > 0.0) {
            pReturnRequest.getReturnItemList().add(returnItem);
            pReturnRequest.getReturnItemMap().put(returnItem.getId(), returnItem);
          }
        }
    }
  }
  

  /** 
   * Clear properties associated with generated replacement order.  The generated
   * store credit is cleared. For return processes the replacement order is cleared;
   * for exchange processes a replacement order is generated if there is none yet
   * or it has no profile id.
   * @param pReturnRequest the ReturnRequest object
   * @param pExtraParameters contains any extra parameters that are needed by the pipeline processors
   * @exception ReturnException if an error occurs
   */
  public void resetReplacementOrderProperties (ReturnRequest pReturnRequest, Map pExtraParameters) 
    throws ReturnException {
    pReturnRequest.setGeneratedStoreCredit(null);
    // Any other process name clears only the store credit. For an exchange, an existing
    // replacement order that has a profile id is kept as it is.
    if (pReturnRequest.getProcessName().equals(ProcessName.Return)) {
      pReturnRequest.setReplacementOrder(null);
    } else if (pReturnRequest.getProcessName().equals(ProcessName.Exchange) &&
        (pReturnRequest.getReplacementOrder() == null || 
            pReturnRequest.getReplacementOrder().getProfileId() == null)) {
      try {
        if(isLoggingDebug()) {
          logDebug("about to prepare replacement order");
        }
        generateReplacementOrder(pReturnRequest, pExtraParameters);
        if(isLoggingDebug()) {
          logDebug("successfully prepared replacement order");
        }
      }
      catch (CommerceException ce) {
        throw new ReturnException(ce);
      }
    }
  }

  /*
   * Call this method when you're going to do a promotion evaluation, so as to
   * start with a clean slate, without data associated with a proposed or
   * completed promotion evaluation operation.
   * @param pReturnRequest the ReturnRequest object
   */
   public void resetPromotionEvaluationProperties(ReturnRequest pReturnRequest) {
    pReturnRequest.setPromotionEvaluationOrder(null);
    // New maps are assigned rather than the old ones cleared, so any holder of the previous maps
    // keeps their contents.
    pReturnRequest.setExchangeManualAdjustmentValue(new HashMap());
    pReturnRequest.setExchangeOrderPromotionValue(new HashMap());
  }

  





	// ---------------------------------------
	//
	// Methods Related to GWP (Gift with purchase) in exchange mode
	// 
	// ---------------------------------------

	/**
	 * This method will remove all gift with purchase marker information off of 
	 * the replacement order (in the case of exchange mode).  
	 */

	protected void removeGWPMetaDataFromExchangeOrder(
			ReturnRequest pReturnRequest) {
		// With no replacement order there is nothing to clear.
		Order exchangeOrder = pReturnRequest.getReplacementOrder();
		if (exchangeOrder != null) {
			try {
				// The same null and -1 arguments are used for the order markers and for each
				// item's markers.
				getReturnTools().getGwpManager().getGwpMarkerManager().removeOrderMarkers(null, -1, exchangeOrder);
				Collection items = exchangeOrder.getCommerceItems();
				Iterator itemIterator = items.iterator();
				while (itemIterator.hasNext()) {
					CommerceItem item = (CommerceItem)itemIterator.next();
					getReturnTools().getGwpManager().getGwpMarkerManager().removeItemMarkers(null, -1, item);
				}
			} catch (MarkerException e) {
				// The loop sits inside the try, so a MarkerException on one item stops removal for
				// the remaining items. It is only logged and never reaches the caller.
				if (isLoggingError())
					logError(e);
			}
		}
	}

	/**
	 * This method will whack all gift with purchase information that we know about, and go out
	 * and get a brand new set of gift with purchase choices.
	 * @param pReturnRequest return request
	 * @throws ReturnException 
	 */

	public void resetGWPMetaData(ReturnRequest pReturnRequest) throws ReturnException {

		// clean up gift with purchase info
		pReturnRequest.setGWPSelections(null);
		
		// Selections are cleared for every process, but markers are reset only in exchange mode.
		// The current process name must not be null.
		if (pReturnRequest.getCurrentProcessName().equals(ProcessName.Exchange)) {

			// Old markers are removed before initialization so the removal cannot wipe out the
			// choices that were just set up.
			removeGWPMetaDataFromExchangeOrder(pReturnRequest);
			initializeReplacementOrderGWPMetaData(pReturnRequest);

		}
	}	

	// ---------------------------------------
	//
	// Methods Related to tax/shipping/discount refunds
	//
	// ---------------------------------------

	/**
	 * NOTE: This method only deals with tax and shipping, not discount.<br>
	 * 
	 * This method is responsible for distributing the actual tax and
	 * shipping amounts out across the return items, in proportion to the
	 * suggested tax and shipping refund shares of each item.
	 * 
	 * @param pReturnRequest return request
	 */
	public void calculateActualRefundsForReturnItems(ReturnRequest pReturnRequest) {

		PricingTools pricingTools = getPricingTools();

		// determine all of the actual item refunds
		if (pReturnRequest.getReturnItemList() != null) {
	
			Order order = pReturnRequest.getOrder();
			String currencyCode = pricingTools.getCurrencyCode(order, null, null);

			// get default tax and shipping values, they need to be rounded
			double actualtax = pReturnRequest.getActualTaxRefund();
			// add tax on the non return items
			double nonreturnitemtaxadjustments = getReturnTools().getNonReturnItemTotalTaxAdjustment(pReturnRequest);
			// The amount to distribute is the actual refund plus the adjustments on items that are
			// not being returned, rounded once, before any split is made.
			double taxRefundToDistribute = pricingTools.round(actualtax + nonreturnitemtaxadjustments, currencyCode);
			double remainingTaxRefund = taxRefundToDistribute;
			
			double actualshipping = pReturnRequest.getActualShippingRefund();
			// add shipping on the non return items
			double nonreturnitemshippingadjustments = getReturnTools().getNonReturnItemTotalShippingAdjustment(pReturnRequest);
			double shippingRefundToDistribute = pricingTools.round(actualshipping + nonreturnitemshippingadjustments, currencyCode);
			double remainingShippingRefund = shippingRefundToDistribute;
			
			// The count is taken once, and both loops read the list by index. The list must not
			// change size while the shares are being set.
			int returnItemsCount = pReturnRequest.getReturnItemList().size();
			
			// setup some values for easy calculations
			double totalQuantityToReturn = 0;
			double returnItemSuggestedTaxTotal = 0;
			double returnItemSuggestedShippingTotal = 0;
			double returnItemSuggestedRefundTotal = 0;
			// All totals must be known before any share is computed, so they are summed in a
			// separate first pass. Each running total is rounded at every step. An empty list
			// leaves both loops with nothing to do.
			for (int i = 0; i < returnItemsCount; i++) {
			
				ReturnItem returnItem = (ReturnItem)pReturnRequest.getReturnItemList().get(i);
				
				// setup total sums
				totalQuantityToReturn = NumberUtils.add(totalQuantityToReturn, returnItem.getQuantityToProcessDerivedAsFloatingPoint()).doubleValue();
				
				returnItemSuggestedTaxTotal = pricingTools.round(returnItemSuggestedTaxTotal + returnItem.getSuggestedTaxRefundShare(), currencyCode);
				returnItemSuggestedShippingTotal = pricingTools.round(returnItemSuggestedShippingTotal + returnItem.getSuggestedShippingRefundShare(), currencyCode);
				returnItemSuggestedRefundTotal = pricingTools.round(returnItemSuggestedRefundTotal + returnItem.getSuggestedRefundAmount(), currencyCode);
			}
			
			// process return items at this point
			for (int i = 0; i < returnItemsCount; i++) {
				
				ReturnItem returnItem = (ReturnItem)pReturnRequest.getReturnItemList().get(i);
			
				double actualTaxShare;
				double actualShippingShare;

				// last item does the remainder
				if (i == returnItemsCount-1) {
					// The last item receives whatever is left rather than a proportional share, so
					// the actual shares add up exactly to the amount being distributed despite
					// rounding each one. For example, 10.00 tax over three items with equal
					// suggested shares gives 3.33, 3.33 and 3.34. A single item receives the whole
					// amount.
					actualTaxShare = remainingTaxRefund;
					actualShippingShare = remainingShippingRefund;
				}
	
				else {

					// first check what the actual amounts are, based on suggested tax shares
					if (returnItemSuggestedTaxTotal > 0)
						actualTaxShare = taxRefundToDistribute * (returnItem.getSuggestedTaxRefundShare()/returnItemSuggestedTaxTotal);

					// next check what the actual amounts are, based on suggested return amount shares
					else if (returnItemSuggestedRefundTotal > 0)
						actualTaxShare = taxRefundToDistribute * (returnItem.getSuggestedRefundAmount()/returnItemSuggestedRefundTotal);

					// finally, base actual amount on quantity total to be returned
					else {
						actualTaxShare = NumberUtils.divide(taxRefundToDistribute, totalQuantityToReturn).
							multiply(BigDecimal.valueOf(returnItem.getQuantityToProcessDerivedAsFloatingPoint())).
							doubleValue();						
					}
					// Each non-last share is rounded on its own, and any rounding difference ends
					// up in the last item's share.
					actualTaxShare = getPricingTools().round(actualTaxShare, currencyCode);

					// next check what the actual amounts are, based on suggested shipping shares
					if (returnItemSuggestedShippingTotal > 0)
						actualShippingShare = shippingRefundToDistribute * (returnItem.getSuggestedShippingRefundShare()/returnItemSuggestedShippingTotal);

					// next check what the actual amounts are, based on suggested return amount shares
					else if (returnItemSuggestedRefundTotal > 0)
						actualShippingShare = shippingRefundToDistribute * (returnItem.getSuggestedRefundAmount()/returnItemSuggestedRefundTotal);

					// finally, base actual amount on quantity total to be returned
					else {
						actualShippingShare = NumberUtils.divide(shippingRefundToDistribute, totalQuantityToReturn).
							multiply(BigDecimal.valueOf(returnItem.getQuantityToProcessDerivedAsFloatingPoint())).
							doubleValue();												
					}
					actualShippingShare = pricingTools.round(actualShippingShare, currencyCode);
				}
						
				// finally set both return values
				returnItem.setActualTaxRefundShare(actualTaxShare);
				returnItem.setActualShippingRefundShare(actualShippingShare);
							
				// subtract out the return item totals from the remaining amounts
				remainingTaxRefund = pricingTools.round(remainingTaxRefund - actualTaxShare, currencyCode);
				remainingShippingRefund = pricingTools.round(remainingShippingRefund - actualShippingShare, currencyCode);

			}

		}
	}
	
	/**
	 * Initializes the shipping cost shares of the return request
	 * @param pReturnRequest return request
	 * @throws ReturnException 
	 */
	
	public void initShippingCostShares(ReturnRequest pReturnRequest) throws ReturnException {
		calculateShippingCostShare(pReturnRequest);
	}

	/**
	 * Calculates the shipping cost share for each of the items in the return request.  
	 */

	protected void calculateShippingCostShare(ReturnRequest pReturnRequest) {

		if (isLoggingDebug())
			logDebug("calculateShippingCostShare: Started");
	
		Order order = pReturnRequest.getOrder();
		// On a ReturnException the request gets an empty map rather than keeping a previous one,
		// so the shipping cost map is never left null by this method.
		try {
			Map shippingShareMap = calculateShippingCostShareMap(pReturnRequest, order);
			pReturnRequest.setShippingCostMap(shippingShareMap);
		} catch (ReturnException e) {
			if (isLoggingError())
				logError(e);
			pReturnRequest.setShippingCostMap(new HashMap());
		}

		if (isLoggingDebug())
			logDebug("calculateShippingCostShare: ended");

	}

	/**
	 * Calculates share of shipping cost for the specified shipping group commerce item relationship
	 * @param pReturnRequest return request
	 * @param pShippingGroupCommerceItemRelationship shipping group commerce item relationship
	 * @param pRelsAlreadyCalculated map of relationships already calculated
	 * @return share of shipping cost for the specified shipping group commerce item relationship
	 */
	protected double calculateShippingShareForRelationship(
										   ReturnRequest pReturnRequest,
		                                   ShippingGroupCommerceItemRelationship pShippingGroupCommerceItemRelationship,
							               Map pRelsAlreadyCalculated) {

		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: started for rel "+pShippingGroupCommerceItemRelationship.getId());
			logDebug("calculateShippingShareForRelationship: shipping group: "+pShippingGroupCommerceItemRelationship.getShippingGroup().getId());
			logDebug("calculateShippingShareForRelationship: commerce item: "+pShippingGroupCommerceItemRelationship.getCommerceItem().getId());
		}	
	
		double share = 0;
	
		BigDecimal totalQuantity = new BigDecimal(0);
		BigDecimal quantityAlreadyProcessed = new BigDecimal(0);

		ShippingGroup sg = pShippingGroupCommerceItemRelationship.getShippingGroup();
		double shippingCost = sg.getPriceInfo().getAmount();
		List rels = sg.getCommerceItemRelationships();
	
		// cycle through the shipping group to get info
		Iterator relIterator = rels.iterator();
		
		// if there is no shipping cost, then exit function, we don't need
		// a shipping refund
		if (shippingCost == 0 || Double.isNaN(shippingCost) || Double.isInfinite(shippingCost)) {
			// A zero, NaN or infinite shipping cost gives a share of 0 before any quantities are
			// summed.
			return 0;
		}

		// The total counts current plus returned quantity. Units that were already returned still
		// hold their part of the original cost, so a relationship's share does not grow after
		// other items come back.
		while (relIterator.hasNext()) {
					 
			CommerceItemRelationship cir = (CommerceItemRelationship)relIterator.next();
	
			// sum the current and returned quantities of every relationship
			totalQuantity = totalQuantity.add(
											   NumberUtils.add(
												cir.getQuantityDerivedAsFloatingPoint(), 
												cir.getReturnedQuantityDerivedAsFloatingPoint()
											   )
											  );

		}
	
		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: Total unit quantity in shipping group is "+totalQuantity);
		}

		// sum the quantities of the relationships whose share
		// has already been calculated
		 relIterator = rels.iterator();
		while (relIterator.hasNext()) {
				 
			CommerceItemRelationship cir = (CommerceItemRelationship)relIterator.next();
			// Only relationships whose ids are already keys in the map count as processed.
			if (pRelsAlreadyCalculated.containsKey(cir.getId())) {
				quantityAlreadyProcessed = quantityAlreadyProcessed.add(
					NumberUtils.add(
						cir.getQuantityDerivedAsFloatingPoint(),
						cir.getReturnedQuantityDerivedAsFloatingPoint()));
			}
		}
	
		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: quantity already processed: "+quantityAlreadyProcessed);
		}

		// The long quantities are passed as 0. Because the fractional total is positive whenever
		// the group has units, the callee uses the fractional values.
		share = calculateShippingShareForRelationship(pReturnRequest, pShippingGroupCommerceItemRelationship,
			shippingCost, pRelsAlreadyCalculated, 0, totalQuantity.doubleValue(), 0, quantityAlreadyProcessed.doubleValue());
	
		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: share: "+share);
		}

		return share;
	}
	
	/**
	 * Calculates the shipping cost share for each shipping group commerce item
	 * relationship in the specified order.  It returns it in the form of a 
	 * map, so that the return attributes ReturnRequest.ShippingCostMap attribute can be filled in.
	 * @param pReturnRequest return request
	 * @param pOrder order associated with the return request
	 * @return a map of shipping group commerce item relationship ids to shipping cost shares
	 * @throws ReturnException 
	 */

	protected Map calculateShippingCostShareMap(
		                                        ReturnRequest pReturnRequest,
		                                        Order pOrder
		                                       ) throws ReturnException {

		if (isLoggingDebug())
			logDebug("calculateShippingCostShareMap: Started");
		
		// Shipping share information
		// map of ShippingGroupCommerceItemRelationship info -> ShippingCostShare
		HashMap shareMap = new HashMap();
		
		// Shipping cost is calculated a simple classic way -- uses share naively divided based on quantities
	
		List shippingGroups = pOrder.getShippingGroups();
		// get shipping group data, then figure out how much shipping cost should be on each.
		Iterator shippingGroupIterator = shippingGroups.iterator();

		// shipping cost share of the current relationship
		double relShare = 0;
		
		while (shippingGroupIterator.hasNext()) {
	
			// A new map is started for each shipping group, so the remainder for a group's last
			// relationship subtracts only the shares of that same group.
			HashMap tempShareMap = new HashMap();
			
			// shipping groups are processed one by one
			ShippingGroup sg = (ShippingGroup) shippingGroupIterator.next();
			List rels = sg.getCommerceItemRelationships();
			Iterator relIterator = rels.iterator();

			rels = sg.getCommerceItemRelationships();
			relIterator = rels.iterator();
			
			while (relIterator.hasNext()) {
				ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relIterator.next();

				// calculate the shipping share for each relationship using the helper function
				relShare = calculateShippingShareForRelationship(pReturnRequest, rel, tempShareMap);

				if (isLoggingDebug()) {
					logDebug("calculateShippingCostShareMap: Share for rel "+rel.getId()+" is "+relShare);
				}
				// Values are stored as boxed Double, keyed by relationship id. The remainder step
				// casts every value back to Double, so nothing else may be put into this map.
				tempShareMap.put(rel.getId(), relShare);

			}

			// final result. both for this shipping group and overall
			shareMap.putAll(tempShareMap);

		}
		
		if (isLoggingDebug()) {
			logDebug("calculateShippingCostShareMap: Entire shipping cost share map is "+shareMap);
			logDebug("calculateShippingCostShareMap: Ended");
		}

		// return the map
		return shareMap;
		
	}
	
	/**
	 * Calculates a shipping cost share for the specified relationship
	 * @param pShippingGroupCommerceItemRelationship the relationship
	 * @param pShippingGroupTotalAmount shipping group total amount
	 * @param pRelsAlreadyCalculated shipping information for this shipping cost
	 * @param pTotalQuantityInShippingGroup total quantity in the shipping group
	 * @param pTotalQuantityAlreadyProcessed total quantity already processed in the shipping group
	 * @return shipping cost share for the relationship
	 */
	protected double calculateShippingShareForRelationship(ReturnRequest pReturnRequest, 
								                           ShippingGroupCommerceItemRelationship pShippingGroupCommerceItemRelationship,
								                           double pShippingGroupTotalAmount,
								                           Map pRelsAlreadyCalculated,
								                           long pTotalQuantityInShippingGroup,
								                           long pTotalQuantityAlreadyProcessed) {

		return calculateShippingShareForRelationship(pReturnRequest, pShippingGroupCommerceItemRelationship,
													 pShippingGroupTotalAmount, pRelsAlreadyCalculated, 
							                         pTotalQuantityInShippingGroup, 0, pTotalQuantityAlreadyProcessed, 0);
	}

	/**
	 * Calculates a shipping cost share for the specified relationship
	 * @param pShippingGroupCommerceItemRelationship the relationship
	 * @param pShippingGroupTotalAmount shipping group total amount
	 * @param pRelsAlreadyCalculated shipping information for this shipping cost
	 * @param pTotalQuantityInShippingGroup total quantity in the shipping group
	 * @param pTotalQuantityWithFractionInShippingGroup total quantity (including fractional) in the shipping group
	 * @param pTotalQuantityAlreadyProcessed total quantity already processed in the shipping group
	 * @param pTotalQuantityWithFractionAlreadyProcessed total quantity (including fractional) already processed in the shipping group
	 * @return shipping cost share for the relationship
	 */
	protected double calculateShippingShareForRelationship(ReturnRequest pReturnRequest, 
 	                               		       			   ShippingGroupCommerceItemRelationship pShippingGroupCommerceItemRelationship,
							               				   double pShippingGroupTotalAmount,
							               				   Map pRelsAlreadyCalculated,
							               				   long pTotalQuantityInShippingGroup,
						               				       double pTotalQuantityWithFractionInShippingGroup,
	                           				               long pTotalQuantityAlreadyProcessed,
	                           				               double pTotalQuantityWithFractionAlreadyProcessed) {

		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: started for rel "+pShippingGroupCommerceItemRelationship.getId());
			logDebug("calculateShippingShareForRelationship: shipping group: "+pShippingGroupCommerceItemRelationship.getShippingGroup().getId());
			logDebug("calculateShippingShareForRelationship: commerce item: "+pShippingGroupCommerceItemRelationship.getCommerceItem().getId());
		}

		double totalQuantityInShippingGroup = 0;
		// Fractional quantities are used whenever the fractional total is positive. Otherwise the
		// long values are used, as they are in the long-only overload, which passes 0 for the
		// fractional arguments.
		if (pTotalQuantityWithFractionInShippingGroup > 0)
			totalQuantityInShippingGroup = pTotalQuantityWithFractionInShippingGroup;
		else
			totalQuantityInShippingGroup = pTotalQuantityInShippingGroup;
		
		double totalQuantityAlreadyProcessed = 0;
		// The same in-group test decides this as well, so the total and the processed quantity
		// always come from the same pair of arguments.
		if (pTotalQuantityWithFractionInShippingGroup > 0)
			totalQuantityAlreadyProcessed = pTotalQuantityWithFractionAlreadyProcessed;
		else
			totalQuantityAlreadyProcessed = pTotalQuantityAlreadyProcessed;
	
		double shareperunit = NumberUtils.divide(pShippingGroupTotalAmount, totalQuantityInShippingGroup).doubleValue();

		// if there is no shipping cost, or no units in the shipping group, then there is 
		// no shipping cost to calculate
		if (Double.isNaN(shareperunit) || 
			Double.isInfinite(shareperunit)) {
			return 0;
		}
		PricingTools pricingTools = getPricingTools();

		Order order = pReturnRequest.getOrder();
		String currencyCode = pricingTools.getCurrencyCode(order, null, null);
		// The per-unit share is rounded down, so the shares given before the last relationship can
		// never add up to more than the cost. The last relationship picks up the cents that were
		// cut off. For example, a cost of 10.00 over three single-unit relationships gives 3.33
		// per unit: the first two get 3.33 each, and the last gets 10.00 - 6.66 = 3.34.
		shareperunit = pricingTools.roundDown(shareperunit, currencyCode);
		BigDecimal shippingGroupQuantity = NumberUtils.add(pShippingGroupCommerceItemRelationship.getQuantityDerivedAsFloatingPoint(),pShippingGroupCommerceItemRelationship.getReturnedQuantityDerivedAsFloatingPoint());
		BigDecimal quantityToBeProcessed = NumberUtils.subtract(totalQuantityInShippingGroup, totalQuantityAlreadyProcessed);

		double share;
		// when this relationship holds the last unprocessed units of the shipping
		// group, it gets whatever remains of the shipping cost
		if (NumberUtils.subtract(quantityToBeProcessed.doubleValue(), shippingGroupQuantity.doubleValue()).doubleValue() == 0) {
 			if (isLoggingDebug()) {
				logDebug("calculateShippingShareForRelationship: process last of the units in the shipping group");
			}
			// calculate amount that has been used up from this shipping group already
			BigDecimal costofothers = new BigDecimal(0);
			
			// cycle through calculation shipping amounts.
			if (pRelsAlreadyCalculated != null && !pRelsAlreadyCalculated.isEmpty()) {
				// Adds the shares of every entry in the map. The caller keeps this map limited to
				// the current shipping group.
				for (Object o : pRelsAlreadyCalculated.values()) {
						costofothers = NumberUtils.add(costofothers.doubleValue(),((Double)o).doubleValue());
				}
			}
			if (isLoggingDebug()) {
			    logDebug("calculateShippingShareForRelationship: cost of others: "+costofothers.doubleValue());
			}
			// the share for this item is simply the remaining amount of shipping cost
			share = NumberUtils.subtract(pShippingGroupTotalAmount, costofothers.doubleValue()).doubleValue();
		} else {
			share = BigDecimal.valueOf(shareperunit).multiply(shippingGroupQuantity).doubleValue();
		}
		
		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: share: "+share);
		}

		// The result is rounded to the currency in both branches. The remainder branch can
		// therefore differ from an exact subtraction only by that rounding.
		return pricingTools.round(share, currencyCode);

	} 
	
	// ---------------------------------------
	//
	// Methods related to return Fees
	//
	// ---------------------------------------

	/**
	 * Returns the default return fee
	 * @return the default return fee
	 */
		
	protected double calculateReturnFee(ReturnRequest pReturnRequest) {
		// The request is not consulted, so every return gets the default fee.
		return getDefaultReturnFee();
	}

	/**
	 * This method sets the return fee of the return request
	 * @param pReturnRequest return request
	 * @throws ReturnException 
	 */
	public void setReturnFee(ReturnRequest pReturnRequest) throws ReturnException {
		pReturnRequest.setReturnFee(calculateReturnFee(pReturnRequest));
	}
	
	
	// ---------------------------------------
	//
	// Methods related to refund calculations
	//
	// ---------------------------------------
	
	/**
	 * Calculates the suggested refund for a particular return item.
	 * @param pReturnItem return item
	 */

	protected double calculateSuggestedRefundAmount(ReturnItem pReturnItem) {
		
		// A zero quantity to process returns 0 before the item is read or any division is done.
		if (pReturnItem.getQuantityToProcess()==0) {
			return 0;
		}
		
		CommerceItem item = pReturnItem.getCommerceItem();
		if (item != null) {
			// Built from a double, so the value carries the full binary expansion until the
			// two-place rounding below.
			BigDecimal amount = new BigDecimal(item.getPriceInfo().getAmount());
			// The unit price is the item amount divided by current plus returned quantity, rounded
			// half-down to two places before multiplying. For example, 10.00 over 3 units is 3.33
			// per unit, so returning 2 gives 6.66, not 6.67. The sum of current and returned
			// quantity must not be zero here.
			amount = amount.divide(new BigDecimal(item.getQuantity()+item.getReturnedQuantity()), 2, BigDecimal.ROUND_HALF_DOWN);
			amount = amount.multiply(new BigDecimal(pReturnItem.getQuantityToProcess()));
			amount = amount.setScale(2, BigDecimal.ROUND_HALF_DOWN);
			return amount.doubleValue();
		} else {
			return 0;
		}
	}

	/**
	 * This method is used to break up order discounts across items in the
	 * return request.
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the discount share of the return item
	 */
	protected double calculateOrderDiscountShare(
			                                         ReturnRequest pReturnRequest, 
			                                         ReturnItem pReturnItem, 
			                                         Range pReturnRange
		                                             )  {
		
		if (isLoggingDebug()) {
			logDebug("calculateOrderDiscountShare: started");
		}

		double totalrefund = 0;
		
		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

		Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();
		totalrefund = getReturnTools().getTotalOrderDiscountAdjustments(itemCostAdjustments, currencyCode);

		// just in case it comes back not a number
		if (Double.isNaN(totalrefund) || Double.isInfinite(totalrefund)) {
			// A NaN or infinite total from the adjustments is treated as no discount.
			totalrefund = 0;
		}

		// want to return as the negation of this
		if (totalrefund != 0) {
			// Adjustments come back with the opposite sign to the refund. Zero is left as it is
			// because negating 0.0 would give -0.0.
			totalrefund = -totalrefund;
		}

		if (isLoggingDebug()) {
			logDebug("calculateOrderDiscountShare: started");
		}
		
		return totalrefund;
		
	}

	/**
	 * This method is used to break up manual adjustments across items in the
	 * return request.
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the manual adjustment refund amount of the return item
	 */
	protected double calculateManualAdjustmentShare(
												   ReturnRequest pReturnRequest, 
			                                       ReturnItem pReturnItem, 
			                                       Range pReturnRange 
										          )  {

		if (isLoggingDebug()) {
			logDebug("calculateManualAdjustmentShare: started");
		}
		if (isLoggingDebug()) {
			logDebug("calculateManualAdjustmentShare: ended");
		}
		
		double totalrefund = 0;

		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
	
		Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();
		totalrefund = getReturnTools().getTotalManualAdjustmentAdjustments(itemCostAdjustments, currencyCode);

		// just in case it comes back not a number
		if (Double.isNaN(totalrefund) || Double.isInfinite(totalrefund)) {
			// A NaN or infinite total is treated as no manual adjustment.
			totalrefund = 0;
		}	

		// want to return as the negation of this
		if (totalrefund != 0) {
			// Zero is kept as 0.0, not negated into -0.0.
			totalrefund = -totalrefund;
		}

		return totalrefund;

	}


	/**
	 * This method is used to break up shipping across items in the return
	 * request.
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the shipping refund amount of the return item
	 */
	protected double calculateShippingRefundForItem(
													ReturnRequest pReturnRequest, 
													ReturnItem pReturnItem, 
			                       					Range pReturnRange 
												   ) {

		if (isLoggingDebug()) {
			logDebug("calculateShippingRefundForItem: started for return item: "+pReturnItem);
		}

		double totalrefund = 0;
		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
	
		Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();
		totalrefund = getReturnTools().getTotalShippingAdjustments(itemCostAdjustments, currencyCode);

		if (isLoggingDebug()) {
				logDebug("calculateShippingRefundForItem: calculated share is: "+totalrefund);
		}
		// want to return as the negation of this
		if (totalrefund != 0) {
			// Same sign flip as the other shares. Zero is left unnegated.
			totalrefund = -totalrefund;
		}

		return totalrefund;
		
	}
	
	/**
	 * Calculates the refund amount for the given return item as the sum of
	 * its item amount, order discount and manual adjustment shares
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the rounded refund amount of the return item
	 */
	protected double calculateRefundForItem(
											ReturnRequest pReturnRequest, 
											ReturnItem pReturnItem, 
			                       			Range pReturnRange 
											) {
	
		if (isLoggingDebug()) {
			logDebug("calculateRefundForItem: started for return item: "+pReturnItem);
		}
		if (isLoggingDebug()) {
			logDebug("calculateRefundForItem: Range highbound: "+pReturnRange.getHighBound()+" highboundWithFraction: "+pReturnRange.getHighBoundWithFraction());
		}
		if (isLoggingDebug()) {
			logDebug("calculateRefundForItem: Range lowbound: "+pReturnRange.getLowBound()+" lowboundWithFraction: "+pReturnRange.getLowBoundWithFraction());
		}
		
		double totalrefund = 0;

		double amount = calculateItemAmountShare(
				                                 pReturnRequest, 
				                                 pReturnItem, 
				                                 pReturnRange 
				                                );

		double orderdiscountshare = calculateOrderDiscountShare(
			                                                    pReturnRequest, 
			                                                    pReturnItem, 
			                                                    pReturnRange
		                                                       );

		double manualdiscountshare = calculateManualAdjustmentShare(
				                                                    pReturnRequest, 
				                                                    pReturnItem, 
				                                                    pReturnRange
			                                                       );

		// finally, add up all the amounts together.
		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
		// The three parts are summed first and rounded once. The shipping refund is not part of
		// this amount.
		totalrefund = getPricingTools().round(amount+orderdiscountshare+manualdiscountshare, currencyCode);
		
		return totalrefund;
	}
			
	/**
	 * Calculates the item amount share of the refund for the given return item
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the item amount share of the return item
	 */

	protected double calculateItemAmountShare(
			                                  ReturnRequest pReturnRequest, 
			                                  ReturnItem pReturnItem,  
											  Range pReturnRange 
			                                 ) {
		
		if (isLoggingDebug())
			logDebug("calculateItemAmountShare: started");
		
		double totalrefund = 0;
		
		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

		Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();
		
		totalrefund = getReturnTools().getTotalAmountAdjustments(itemCostAdjustments, currencyCode);

		// just in case it comes back not a number
		if (Double.isNaN(totalrefund) || Double.isInfinite(totalrefund)) {
			// A NaN or infinite total is treated as an item amount of 0.
			totalrefund = 0;
		}

		// want to return as the negation of this
		if (totalrefund != 0) {
			// Zero is left unnegated so the result is never -0.0.
			totalrefund = -totalrefund;
		}
		
		return totalrefund;

	}


  
 
	

	
	
	//-----------------------------------
	// Calculation Routines
	//-----------------------------------

	/**
	 * Calculate the share for a returned amount, given the range from a price info.
	 * Note: this is for internal reference only and does not check for
	 * matching ranges.
	 * @param pReturnItem return item being processed
	 * @param pDetailedItemPriceInfo the price quote that we will compute share for.
	 * @param pRange range we will use to determine the share.
	 * @param pAmount the amount being refunded we use to compute the share.
	 * @return share of the amount for the range that is to be refunded, rounded.
	 */
	protected double calculateShareForRange(ReturnItem pReturnItem, DetailedItemPriceInfo pDetailedItemPriceInfo, 
			Range pRange, double pAmount) {
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: started");
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: return item: " + pReturnItem);		
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: Amount: " + pAmount);		
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: Range highbound: " + pRange.getHighBound()
				+ " highboundWithFraction: " + pRange.getHighBoundWithFraction());	
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: Range lowbound: " + pRange.getLowBound()
				+ " lowboundWithFraction: " + pRange.getLowBoundWithFraction());
		//get the range the detail amount is over
		Range dipiRange = pDetailedItemPriceInfo.getRange();
		//Get the range size, this is what will be refunded
		long quantityCoveredByRange = pRange.getSize();
		double quantityWithFractionCoveredByRange = pRange.getSizeWithFraction();
		double share = 0.0;
		//Get the pricing tools, this will be used to get the currency code and round the info
		PricingTools pricingTools = getPricingTools();
		// The currency code comes from the detail itself and sets the rounding precision for every
		// share below.
		String currencyCode = pricingTools.getCurrencyCode(null, null, pDetailedItemPriceInfo);
		double unitShare = 0.0;
		//get the single unit portion of the amount
		//divide the detail amount by the size of the detail entry range
		if(dipiRange.isFractionalRange()) {
	        // The unit share is rounded down so that shares taken from the same detail can never
	        // add up to more than pAmount. The range that starts at the detail's low bound absorbs
	        // what the rounding leaves over.
	        unitShare = pricingTools.roundDown(NumberUtils.
        		divide(pAmount, dipiRange.getSizeWithFraction()).doubleValue(), currencyCode);
		} else {
			// Whole-unit detail ranges divide by the integer size, so a range of 3 units divides
			// the amount by 3.
			unitShare = pricingTools.roundDown(pAmount/dipiRange.getSize(), currencyCode);
		}
		//if the detail range starts at the same place as the range,
		//then this range takes what is left of the amount after the other units' shares
		if(((!dipiRange.isFractionalRange()) && (dipiRange.getLowBound() == pRange.getLowBound())) 
			|| (dipiRange.isFractionalRange() && 
				(NumberUtils.compareTo(dipiRange.getLowBoundWithFraction(), 
					pRange.getLowBoundWithFraction()) == 0))) {
			//this is the last record or the only record we are finding a share for
			//so we assume that the shareOfAmount passed in should be prorated across any and all 
			//additional units, in order to prevent anything from slipping through the cracks on a 
			//refund.
			if(isLoggingDebug()) 
				logDebug("calculateShareForRange: using last in range");
			// Worked example with cents: amount 10.00 over a detail range of 3 units, unitShare =
			// 3.33. If pRange is the 1 unit at the detail's low bound, unitMultiplier = 3 - 1 = 2,
			// the others get 6.66 and this range gets 10.00 - 6.66 = 3.34. The other two units
			// each get 3.33, so the three shares add up to exactly 10.00.
			double unitMultiplier = 0.0;
			// If either range is fractional, the sizes are compared with fractions so that a
			// partial unit is not lost.
			if((dipiRange.isFractionalRange()) || (pRange.isFractionalRange())) {
				//get the difference between the detail entry range size and the range size
				unitMultiplier = NumberUtils.subtract(dipiRange.getSizeWithFraction(),
						(pRange.getSizeWithFraction())).doubleValue();
			} else {
				//get the difference between the detail entry range size and the range size
				unitMultiplier = dipiRange.getSize() - quantityCoveredByRange;
			}
			//multiply by the single share amount and set as total share to use
			double shareOfOthersInRange = pricingTools.roundDown(unitShare * unitMultiplier, currencyCode);
			//subtract this from share to ensure that any excess gets applied
			share = pAmount - shareOfOthersInRange;
		} else {
			// A range that does not start at the detail's low bound gets only its weighted share,
			// rounded down. The remainder is left to the range that does start there.
			double unitMultiplier = 0.0;
			if(pRange.isFractionalRange()) {
				unitMultiplier = quantityWithFractionCoveredByRange;
			} else {
				unitMultiplier = quantityCoveredByRange;
			}
			if(isLoggingDebug()) 
				logDebug("calculateShareForRange: unit multiplier: " + unitMultiplier);
			//if we aren't using the remainder, we need to take a share based on weight
			//take single share  and multiply by number of units being returned
			share = (pricingTools.roundDown((unitShare * unitMultiplier), currencyCode));
		}
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: return share: " + share);				
		return share;
	}
	
	/**
	 * computes share
	 * @param pReturnItem return item that is part of the return items being processed
	 * @param pDetailAmountProperty detail entry amount being considered (ex. openQuantity)
	 * @param pReturnRange the range that represents what is being processed
	 * @return a double value that represents the share being applied for the return range, rounded
	 */
	protected double calculateDetailShare(ReturnItem pReturnItem, 
		String pDetailAmountProperty, Range pReturnRange) {
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: started");
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: return item: " + pReturnItem);
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: Return Range highbound: " + pReturnRange.getHighBound()
				+ " highboundWithFraction: " + pReturnRange.getHighBoundWithFraction());	
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: Return Range lowbound: " + pReturnRange.getLowBound()
				+ " lowboundWithFraction: " + pReturnRange.getLowBoundWithFraction());			
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: detail amount property: " + pDetailAmountProperty);
		//get the commercebitem and item priceInfo
		CommerceItem commerceItem = pReturnItem.getCommerceItem();
		ItemPriceInfo itemPriceInfo = commerceItem.getPriceInfo();
		//initialize the return amount
		//this is what this routine will return when completely processed
		double share = 0.0;
		//Get the currently ranged price quotes in the quote that are within range of the pReturnRange
		List details = itemPriceInfo.getCurrentPriceDetailsForRange(pReturnRange);
		//sort the details from low to high
		Collections.sort(details, new RangeHolderComparator("range"));
		//while there are still return amount and price entries, we will process
		long quantityRemaining = 0l;
		// Only one of the two counters is set, depending on the kind of range, so their sum in the
		// loop condition is the quantity still to distribute.
		double quantityRemainingWithFraction = 0.0;
		if(pReturnRange.isFractionalRange()) {
			quantityRemainingWithFraction = NumberUtils.
				subtract(pReturnRange.getHighBoundWithFraction(), pReturnRange.getLowBoundWithFraction()).doubleValue();			
		} else {
			// Whole-unit bounds are inclusive, so a return range of 2..4 covers 3 units. The
			// fractional size at line 185 is high minus low, with no +1.
			quantityRemaining = pReturnRange.getHighBound() - pReturnRange.getLowBound() + 1;
		}
		
		//while all amounts haven't been distributed and that there are price entries
		//we will find the amounts to distribute across pieces
		for (int i = (details.size() - 1); i >= 0 && 
			(quantityRemaining + quantityRemainingWithFraction) > 0.0; i--) {
			// After the ascending sort, details are read from the highest range down. The loop
			// stops when the return range is used up or there are no details left.
			DetailedItemPriceInfo dipi = null;
			//get the entry that we are using in the quote
			dipi = (DetailedItemPriceInfo)details.get(i);
			//get the range that the detail entry is over
			Range dipiRange = dipi.getRange();
			if(isLoggingDebug()) 
				logDebug("calculateDetailShare: processing dipi Range highbound: " + dipiRange.getHighBound()
					+ " highboundWithFraction: " + dipiRange.getHighBoundWithFraction());
			if(isLoggingDebug()) 
				logDebug("calculateDetailShare: processing dipi Range lowbound: " + dipiRange.getLowBound()
					+ " lowboundWithFraction: " + dipiRange.getLowBoundWithFraction());
			//need to know which range we actually use here
			//when the intersection is calculated for pReturnRange and dipiRange.
			//We don't modify pReturnRange, nor dipiRange.
			Range rangeToUse = getRangeWithinDetail(dipi, pReturnRange);
			
			//Ensure that we are only considering the part of the dipi where the pReturnRange overlaps
			if(isLoggingDebug()) 
				logDebug("calculateDetailShare: range to use highbound: " + rangeToUse.getHighBound()
						+ " highboundWithFraction: " + rangeToUse.getHighBoundWithFraction());
			if(isLoggingDebug()) 
				logDebug("calculateDetailShare: range to use lowbound: " + rangeToUse.getLowBound()
						+ " lowboundWithFraction: " + rangeToUse.getLowBoundWithFraction());
			
			
			
			//use the amount property we are working with, get us the property and use it to 
			//compute a share from this entry for the return range
			Double amount = null;
			try {	
				// The named property must hold a Double; any other type fails the cast with a
				// ClassCastException.
				amount = (Double)(DynamicBeans.getPropertyValue(dipi, pDetailAmountProperty));
			} catch (PropertyNotFoundException pnfe) {				
				if(isLoggingError()) 
					logError(pnfe);
				// A missing property ends the whole calculation with 0.0 and discards any share
				// already added from earlier details.
				return 0.0;
			}
			//if the amount is 0 or null, we skip this one
			if(amount != null && amount.doubleValue() != 0.0) {
				//compute a share from this entry for the return range
				if(isLoggingDebug()) 
					logDebug("calculateDetailShare: amount is: " + amount);
				// Details whose amount is null or 0.0 add nothing. The sum is rounded only once,
				// in the return below, so the remainder cents from calculateShareForRange are
				// kept.
				share += calculateShareForRange(pReturnItem, dipi, rangeToUse, amount);
				if(isLoggingDebug()) 
					logDebug("calculateDetailShare: calculated share for range: " + share);
			}			
			//reduce what is left to process by the size of the range used for this entry
			if(rangeToUse.isFractionalRange()) {
				quantityRemainingWithFraction = NumberUtils.subtract(quantityRemainingWithFraction, 
					rangeToUse.getSizeWithFraction()).doubleValue();
			} else {
				quantityRemaining = (quantityRemaining - rangeToUse.getSize());
			}
		}
		//get the pricing tools and retrieve the currencyCode, used to round
		PricingTools pricingTools = getPricingTools();
		// The final rounding uses the currency of the item's price info, not that of the
		// individual details.
		String currencyCode = pricingTools.getCurrencyCode(null, 
				null, itemPriceInfo);
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: ended with share: " + share);
		//return the rounded value
		return pricingTools.round(share, currencyCode);
	}
	
	/**
	 * Returns the part of pRange that lies within the range of the detail.
	 */
	protected Range getRangeWithinDetail(DetailedItemPriceInfo pDetailedItemPriceInfo, Range pRange) {
		Range dipiRange = pDetailedItemPriceInfo.getRange();
		Range rangeToUse = new Range();
		if(pRange.isFractionalRange()) {
			//range ends with the details range
            if(NumberUtils.compareTo(dipiRange.getHighBoundWithFraction(), 
            	pRange.getHighBoundWithFraction()) == 1) {
            	rangeToUse.setHighBoundWithFraction(pRange.getHighBoundWithFraction());
            } else {
            	//otherwise got to end of details
            	rangeToUse.setHighBoundWithFraction(dipiRange.getHighBoundWithFraction());
            }
            //start with return range if we are past the beginning of the details range
            if(NumberUtils
            .compareTo(dipiRange.getLowBoundWithFraction(), pRange.getLowBoundWithFraction()) == -1) {
            	rangeToUse.setLowBoundWithFraction(pRange.getLowBoundWithFraction());
            } else {
            	rangeToUse.setLowBoundWithFraction(dipiRange.getLowBoundWithFraction());
            }
		} else {
			//range ends with the details range
            if(dipiRange.getHighBound() > pRange.getHighBound()) {
            	// The result is the overlap of the two ranges: the lower of the two high bounds
            	// and the higher of the two low bounds. For example, a detail over 0..4 and a
            	// return range of 2..6 give 2..4.
            	rangeToUse.setHighBound(pRange.getHighBound());
            } else {
            	//otherwise got to end of details
            	rangeToUse.setHighBound(dipiRange.getHighBound());
            }
            //start with return range if we are past the beginning of the details range
            if(dipiRange.getLowBound() < pRange.getLowBound()) {
            	rangeToUse.setLowBound(pRange.getLowBound());
            } else {
            	rangeToUse.setLowBound(dipiRange.getLowBound());
            }				
		}	
		return rangeToUse;
	}
	/**
	 * Calculate the amount of tax to apply as a refund for an item
	 * @param pReturnRequest return request that is part of the return items being processed
	 * @param pReturnItem return item that is part of the return items being processed
	 * @param pReturnRange the range that represents what is being processed
	  * 
	 * @return amount of tax to refund
	 */
	protected double calculateTaxRefundForItem(ReturnRequest pReturnRequest, ReturnItem pReturnItem, Range pReturnRange) {
		double totalrefund = 0;
		Order order = pReturnRequest.getOrder();
		// Lookup the currency code
        String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
        
        Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();   
        // The result starts as the sum of tax adjustments on the item's cost adjustments, in the
        // order's currency.
        totalrefund = getReturnTools().getTotalTaxAdjustments(itemCostAdjustments, currencyCode);
        // see if we got back a NaN or Infinite
        if (Double.isNaN(totalrefund) || Double.isInfinite(totalrefund)) {
        	// A NaN or infinite total is treated as no tax refund, so it never reaches the refund
        	// amounts.
        	totalrefund = 0d;
        }
        // flip tax adjustment to a credit
        if (totalrefund != 0)
        	totalrefund = -totalrefund;
    	
		// The result is the negated total, so adjustments summing to -1.50 give a refund of 1.50,
		// and no adjustments give 0.
		return totalrefund;
	}
	
		
	/**
	 * creates the refund method repository items for the request.
	 * @param pReturnRequest the return request we are processing.
	 * @return a set of created refund methods records.
	 * @throws RepositoryException in case of errors.
	 */
	protected Set createRefundMethods(ReturnRequest pReturnRequest) throws  RepositoryException {
		//initialize the set of refund method records
		HashSet refundMethods = new HashSet();
		//for each of the refund methods in the request
		Iterator refundMethodIterator = pReturnRequest.getRefundMethodList().iterator();
		while(refundMethodIterator.hasNext()) {
			//get each refund method in the request
			RefundMethod refundMethod = (RefundMethod)refundMethodIterator.next();
			//only create the record if the amount > 0
			if((refundMethod != null) && (refundMethod.getAmount() > 0)) {
				// Null methods and methods with an amount of zero or less get no record, so the
				// set may come back empty.
				RepositoryItem refundMethodItem = getReturnTools().createRefundMethodItem(refundMethod);			
				//add the newly created refund method item
				refundMethods.add(refundMethodItem);
				//add the new item to the item set
				if(isLoggingDebug()) 
					logDebug("added record id " + refundMethodItem.getRepositoryId() + " to the method set");
			}
		}
		return refundMethods;
	}

	
	/**
	 * creates a new return request repository item.
	 * @param pReturnRequest the return request object from which the repository item is created.
	 * @param pAgentProfile the agent profile (may be null)
	 * @return the repository item created for the return request.
	 * @throws ReturnException if the new return request item could not be created because of errors.
	 */
	protected MutableRepositoryItem createRequestItem(ReturnRequest pReturnRequest, Profile pAgentProfile) 
		throws  RepositoryException, ServletException, CommerceException {

		if(isLoggingDebug()) 
			logDebug("entered createRequest");

		
		try {
			//the return tools component creates all repository items.
			ReturnTools returnTools = getReturnTools();
	
			//save the refund request info
			if(isLoggingDebug()) 
				logDebug("creating the request record");
			//create the return request item	
			MutableRepositoryItem returnRequestItem = returnTools.createReturnRequestItem(pReturnRequest);
	
			//create the items records and add to return request	
			if(isLoggingDebug()) 
				logDebug("creating the request items");
			//create the return item items and add to request
			Set returnItems = createReturnItems(pReturnRequest, returnRequestItem.getRepositoryId());
			// Return items are created only after the request item, because each of them needs the
			// request's repository id.
			returnTools.addReturnItemsToReturnRequest(returnItems, returnRequestItem);
	
			//create the refund method records and add to return request	
			if(isLoggingDebug()) 
				logDebug("creating the refund methods");
			//create the refund method records and add to the return request
			Set refundMethods = createRefundMethods(pReturnRequest);
			returnTools.addRefundMethodsToReturnRequest(refundMethods, returnRequestItem);
	
			//save any applied promotions
			returnTools.saveAppliedPromotions(pReturnRequest, returnRequestItem);
	
			//save any value promotions
			returnTools.savePromotionValueAdjustments(pReturnRequest, returnRequestItem);

			//save any return adustments
			returnTools.saveItemCostAdjustments(pReturnRequest, returnRequestItem);

			// The update runs after all the add and save calls above, so it carries their changes
			// to returnRequestItem.
			if(isLoggingDebug()) 
				logDebug("About to update the request");
			//update the request record
			returnTools.updateItem(returnRequestItem);
	
			//get the comment
			String comments = pReturnRequest.getComments();
	
			//if the comment is not empty, we create a comment log record	
			if(comments != null && comments.trim().length() != 0) {
				if(isLoggingDebug()) 
					logDebug("Logging the comment");
				// A comment made only of whitespace creates no record. The comment is keyed by the
				// request id created above.
				getReturnTools().createReturnComment(returnRequestItem.getRepositoryId(), 
						comments, pReturnRequest.getAgentId());
			}
			
			//get the id of the replacement order and store it in the original order                        
			Order replacementOrder = pReturnRequest.getReplacementOrder();
			if (replacementOrder != null) {
				if(isLoggingDebug()) {
					logDebug("building association between original order and replacement order");
					logDebug("original order id = " + pReturnRequest.getOrder().getId());
					logDebug("replacement order id = " + replacementOrder.getId());
				}
				Order originalOrder = pReturnRequest.getOrder();
				// Only the original order records the link to the replacement order, but both
				// orders are saved.
				originalOrder.addOrderIdToRelatedOrders(replacementOrder.getId());
				
				// save the orders
				OrderManager orderManager = getOrderManager();	
				if(isLoggingDebug()) 
					logDebug("saving original order");
				orderManager.updateOrder(originalOrder);
				if(isLoggingDebug()) 
					logDebug("saving replacement order");
				orderManager.updateOrder(replacementOrder);			
				}
			
			
			
			if(isLoggingDebug()) 
				logDebug("leaving createRequest");
			return returnRequestItem;
		} catch (RepositoryException re) {
			// Repository and commerce failures reach callers as ReturnException with the cause
			// attached.
			throw new ReturnException(re);
		} catch (CommerceException ce) {
			throw new ReturnException(ce);
			
		}
	}
	
	/**
	 * create the return items for the request.
	 * @param pReturnRequest the return request being processed.
	 * @param pRequestId the repository item id of the parent return request record.
	 * @return the set of created return items.
	 */
	protected Set createReturnItems(ReturnRequest pReturnRequest, String pRequestId) throws  RepositoryException, CommerceException {
		
		HashSet returnItems = new  HashSet();  //initialize
		
		//helper
		ReturnTools returnTools = getReturnTools();
	
		//iterate through the submitted items
		for (Iterator returnItemIterator = pReturnRequest.getReturnItemList().iterator(); returnItemIterator.hasNext(); ) {
			//for each item
			ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
			//create the record
			if(isLoggingDebug()) 
				logDebug("Processing Item " + 
					returnItem.getCommerceItem().getCatalogRefId());
			// Each return item record is tied to the parent request through pRequestId and saved
			// before it is added to the set.
			MutableRepositoryItem returnItemItem = returnTools.createReturnItemItem(pRequestId, returnItem);
			if(isLoggingDebug()) 
				logDebug("ReturnItem repository id is " + returnItemItem.getRepositoryId());
			
			returnTools.updateItem(returnItemItem);
			//add it to the returnItems set
			returnItems.add(returnItemItem);
			if(isLoggingDebug()) 
				logDebug("added item with record id " + returnItemItem.getRepositoryId() + " to the item set");
	
		} 
		//return the collection now
		return returnItems;
	
	} 
	
	/**
	 * calls the commerce item manager to return the requested items.
	 * @param pReturnRequest the request whose items are to be returned.
	 */
	public void returnCommerceItems(ReturnRequest pReturnRequest)
		throws ReturnException {
		OrderManager orderManager = getOrderManager();
		Order order = pReturnRequest.getOrder();

		try {
			//return the items
			Iterator returnItemIterator = pReturnRequest.getReturnItemList().iterator();
			while(returnItemIterator.hasNext()) {
				//get the return item
				ReturnItem returnItem = (ReturnItem)returnItemIterator.next();
				//if it's a fractional commerce item, send as a fractional item
				if(returnItem.getCommerceItem().isFractional()) {
					getCommerceItemManager().returnCommerceItem(pReturnRequest.getOrder(), 
						returnItem.getCommerceItem().getId(), returnItem.getShippingGroupId(),
						returnItem.getQuantityToProcess(), returnItem.getQuantityWithFractionToProcess());
				} else {
					//otherwise return the whole quantity
					getCommerceItemManager().returnCommerceItem(pReturnRequest.getOrder(), 
						returnItem.getCommerceItem().getId(), returnItem.getShippingGroupId(),
						returnItem.getQuantityToProcess());
				}
			}
			// The order is saved once, after every item has been returned. A CommerceException
			// from any item skips this save and is rethrown as ReturnException.
			orderManager.updateOrder(order);
		} catch (CommerceException ce) {
			throw new ReturnException(ce);
		}
	}
	
	/**
	 * Uses order to create a return request and return it.
	 * 
	 * @param pOrder
	 *            the order from which to create the ReturnRequest
	 * @exception atg.commerce.CommerceException
	 *                if there is an error initializing the ReturnRequest
	 * @return a <code>ReturnRequest</code> that encapsulates the given
	 *         <code>Order</code>.
	 */
	public ReturnRequest createReturnRequest(Order pOrder) throws CommerceException {
		// No process name and no extra parameters are passed, so the request keeps its default
		// process name.
		return createReturnRequest(pOrder, null, null);
	}

	/**
	 * Uses the order to create a return request and return it.
	 * 
	 * @param pOrderId
	 *            id of the order from which to create the ReturnRequest
	 * @param pProcessName the name of the return process
	 * @param pExtraParameters a Map of additional params
	 * @exception atg.commerce.CommerceException
	 *                if there is an error initializing the ReturnRequest
	 * @return a <code>ReturnRequest</code> that encapsulates the given
	 *         <code>Order</code>.
	 */
	public ReturnRequest createReturnRequest(String pOrderId, ProcessName pProcessName, Map pExtraParameters) 
		throws CommerceException, PipelineErrorReturnException {

		// The order is loaded before the request is built, so every path goes through the Order
		// overload.
		Order order = getOrderManager().loadOrder (pOrderId);
		
		return createReturnRequest (order, pProcessName, pExtraParameters);
	}	
	
	/**
	 * Uses the order to create a return request and return it
	 * 
	 * @param pOrder
	 *            the order from which to create the ReturnRequest
	 * @param pProcessName the name of the return process
	 * @param pExtraParameters a Map of additional params
	 * @exception atg.commerce.CommerceException
	 *                if there is an error initializing the ReturnRequest
	 * @return a <code>ReturnRequest</code> that encapsulates the given
	 *         <code>Order</code>.
	 */
	public ReturnRequest createReturnRequest(Order pOrder, ProcessName pProcessName, Map pExtraParameters) 
		throws CommerceException, PipelineErrorReturnException {
		
		Map  params = pExtraParameters;

		// A caller's map is used as is and gets the three entries added below; only a null map is
		// replaced by a new one.
		if (params == null) {
			params = new HashMap();
		}
		
		ReturnTools returnTools = getReturnTools();

		ReturnRequest returnRequest = returnTools.createReturnRequestInstance(pOrder);

		if(returnRequest != null) {
			//set the processImmediatly property according to value in
			//configuration component
			returnRequest.setProcessImmediately(isProcessImmediately());
			// Set the profile
			RepositoryItem customerProfileItem = null;
			Profile customerProfile = new Profile ();
			// The profile is set only when the order's profile id can be located; otherwise the
			// request has no profile.
			if (returnTools.getProfileTools().locateUserFromId(pOrder.getProfileId(), customerProfile)) {
				customerProfileItem = customerProfile.getDataSource();
				returnRequest.setProfile(customerProfileItem);
			}
		
			// Set the name of the/a return process
			if (pProcessName != null) {
				returnRequest.setProcessName (pProcessName);
			}
			
			// Add the ReturnRequest, ReturnTools and ReturnManager (this one)
			// to the params Map
			params.put ("ReturnRequest", returnRequest);
			// These keys are the names under which the request, tools and manager are placed in
			// the map given to the pipeline chain.
			params.put ("ReturnTools", returnTools);
			params.put ("ReturnManager", this);

			// Run process
			// Chain id?
			String chainId = getCreateReturnRequestPipelineChainId();

			try {
				// With no chain id configured, no pipeline runs and the request is returned as the
				// tools created it.
				if (chainId != null) {
					PipelineResult result = getPipelineManager().runProcess (chainId, params);

					// Any problems?
					if (result != null && result.hasErrors()) {
						//rollback the transaction
                        getReturnTools().rollbackTransaction();
						// The transaction has already been rolled back at this point, and the
						// exception carries the pipeline result with its errors.
						String msg = ResourceUtils.getMsgResource("pipelineErrorCreatingReturnRequest",
							ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
						throw new PipelineErrorReturnException (msg, result);
					}
				}
			}
			catch (RunProcessException e) {
				// A failure to run the chain surfaces as a plain CommerceException, not as
				// PipelineErrorReturnException.
				throw new CommerceException (e);
			}
			
			if(isLoggingDebug()) {
				logDebug ("*********** ReturnRequest after createReturnRequest: ");
				logDebug (getReturnTools().logReturnRequest(returnRequest));
			}
			
			//return the return request
			return returnRequest;

		} else {
			// A null instance from the tools is reported as a CommerceException; the request is
			// never returned as null.
			throw new CommerceException("Unable to create the ReturnRequest instance");
		}
	}
     
	/**
	 * Creates a ClaimableStoreCredit record in the database.
	 * @param pProfileId    profile that owns the store credit
	 * @param pAmount       initial amount of the credit (and remaining amount)
	 * @param pExpirationDate  expiration date of the credit
	 * @return StoreCredit  the created store credit.
	 */	
	protected MutableRepositoryItem createStoreCredit(String pProfileId, double pAmount, Date pExpirationDate)
	throws ReturnException, CommerceException {
		// The credit created here is not transient.
		return createStoreCredit(pProfileId, pAmount, pExpirationDate, false);
	}
	/**
	 * Creates a ClaimableStoreCredit record in the database.
	 * @param pProfileId    profile that owns the store credit
	 * @param pAmount       initial amount of the credit (and remaining amount)
	 * @param pExpirationDate  expiration date of the credit
	 * @param pTransient  set to true to create transient credit
	 * @return StoreCredit  the created store credit.
	 */	
	protected MutableRepositoryItem createStoreCredit(String pProfileId, double pAmount, Date pExpirationDate, boolean pTransient)
	throws ReturnException, CommerceException {
		MutableRepositoryItem storeCredit = null;  //default
		if(isLoggingDebug()) {
			logDebug("entered createStoreCredit");
			logDebug("pProfile Id =" + pProfileId);
			logDebug("pAmount=" + pAmount);
			logDebug("pExpirationDate=" + pExpirationDate);
		}	
		//get the component that creates and initializes the store credit
		ClaimableManager claimableManager = getClaimableManager();
			

		//create a store credit item
		if(isLoggingDebug()) { logDebug("Create a new store Credit"); }
		if (pTransient)
			storeCredit = (MutableRepositoryItem)claimableManager.createTransientClaimableStoreCredit();
		else
			storeCredit = (MutableRepositoryItem)claimableManager.createClaimableStoreCredit();
		if(isLoggingDebug()) { logDebug("StoreCredit.id=" + storeCredit.getRepositoryId()); }

		//check whether the store credit was created successfully
		if(storeCredit == null) {
			if(isLoggingDebug()) { logDebug("Problem creating store credit"); }
			throw new ReturnException(
					ResourceUtils.getMsgResource 
					("storeCreditNotCreated", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
		}

		//initialize the store credit record
		if(isLoggingDebug()) { logDebug("Initialize the store credit"); }
		// The initial amount and the remaining amount are both set to pAmount, so a new credit is
		// fully unused.
		claimableManager.initializeClaimableStoreCredit(storeCredit, pAmount, pAmount, pProfileId, pExpirationDate);
		return storeCredit;

	}	

	/**
	 * Calculates and returns the maximum refund amount for the payment group.
	 * @param pCreditCard  the payment group whose refund amount is to be determined.
	 * @return  the maximum refund amount.
	 */
	public double getMaximumRefundAmount(CreditCard pCreditCard) {
	    return getMaximumRefundAmount(pCreditCard, null);
	}

	/**
	 * Calculates and returns the maximum refund amount for the payment group.
	 * @param pCreditCard  the payment group whose refund amount is to be determined.
	 * @param pCurrencyCode a valid ISO currency code
	 * @return the maximum refund amount.
	 */
	public double getMaximumRefundAmount(CreditCard pCreditCard, String pCurrencyCode) {
		// -1 signals that there is no card to refund against.
		double maxRefundAmount = -1;
		if(pCreditCard != null) {
			// The refundable amount is what was debited minus what was already credited, so 50.00
			// debited and 20.00 credited gives 30.00, rounded in pCurrencyCode.
			maxRefundAmount = 
				(getPricingTools().round((pCreditCard.getAmountDebited() - pCreditCard.getAmountCredited()), pCurrencyCode));
		}
		return maxRefundAmount;
	}


	/**
	 * Calculates the maximum refund amount for a payment group.
	 * @param pPaymentGroup  the object for which the maximum refund value is to be calculated.
	 * @return the maximum amount that may be refunded for this payment group.
	 * @throws ReturnException in case of errors.
	 */
	public double getMaximumRefundAmount(PaymentGroup pPaymentGroup)
		throws ReturnException {
		return getMaximumRefundAmount(pPaymentGroup, null);
	} 
	/**
	 * Calculates the maximum refund amount for a payment group.
	 * @param pPaymentGroup  the object for which the maximum refund value is to be calculated.
	 * @param pCurrencyCode a valid ISO currency code
	 * @return the maximum amount that may be refunded for this payment group.
	 * @throws ReturnException in case of errors.
	 */
	public double getMaximumRefundAmount(PaymentGroup pPaymentGroup, String pCurrencyCode)
		throws ReturnException {
			// Only credit cards have a maximum; every other payment group type yields -1.
			double maxRefundAmount = -1;

		//process the payment group depending on it's type
		if(pPaymentGroup instanceof CreditCard) {
			maxRefundAmount = getMaximumRefundAmount((CreditCard) pPaymentGroup, pCurrencyCode);
		}
		return maxRefundAmount;
	} 

	/**
	 * Calculates the maximum refund amount, which is the remaining amount of a ClaimableStoreCredit.
	 * @param pStoreCredit  a ClaimableStoreCredit record whose amount is to be determined.
	 * @return the maximum amount that is refundable for this StoreCredit record.
	 */
	public double getMaxStoreCreditRefundAmount(RepositoryItem pStoreCredit) {
		// -1 is returned both for a null credit and when the remaining amount cannot be read; in
		// the second case the error is logged.
		double maxRefundAmount = -1;
		if(pStoreCredit != null) {
			try {
				maxRefundAmount = getClaimableManager().getClaimableTools().
				getRemainingAmount(pStoreCredit);
			} catch (RepositoryException re) {
				if(isLoggingError()) {
					logError(re);
				}
			}
		}
		return maxRefundAmount;
	}  

	/**
	 * Issues a credit of an alternate type. Does nothing here.
	 * @param pOrder  the order the credit relates to.
	 * @param pReturnRequest  the return request that initiated the action.
	 * @param pCredits  the collection of credit objects that relate to the credit.
	 * @param pProfileId  the profile receiving the credit.
	 * @param pRefundMethod  the refund method being processed.
	 * @param pRefundAmount  the amount to credit.
	 */
	public void issueAlternateCreditType(Order pOrder, ReturnRequest pReturnRequest, Vector pCredits, String pProfileId, 
			RefundMethod pRefundMethod, double pRefundAmount) {
	}






  /**
   * Issues the refunds of the given request. Credit card refund methods are
   * credited back to their credit card, up to the maximum refund amount of the
   * card; any remainder is issued as a store credit. Store credit refund
   * methods assign or create a store credit for the recipient. Other refund
   * types are handled by issueAlternateCreditType.
   * @param pOrder The order the request is being submitted for
   * @param pReturnRequest the return request
   * @return the store credits issued
   */
  protected List issueCredits(Order pOrder, ReturnRequest pReturnRequest)
      throws ClaimableException, CommerceException, ReturnException, RepositoryException {
    if (isLoggingDebug()) { logDebug("entered issueCredits"); }

    Order order = pReturnRequest.getOrder();

    Vector credits = new Vector();
    Map ordersLoaded = new HashMap();
    // Seeded with the request's order so that cards belonging to it are credited on that instance
    // rather than on a reloaded copy.
    ordersLoaded.put(order.getId(), order);

    // The request's profile takes precedence over the order's owner. It can still end up null,
    // which only the store credit branch rejects.
    String profileId = null;
    if (pReturnRequest.getProfile() != null) {
      profileId = pReturnRequest.getProfile().getRepositoryId();
    } else {
      profileId = order.getProfileId();
    }

    PaymentManager paymentManager = getPaymentManager();
    List refundMethods = pReturnRequest.getRefundMethodList();
    Iterator refundMethodIterator = refundMethods.iterator();
    try {
      while (refundMethodIterator.hasNext()) {
        RefundMethod refundMethod = (RefundMethod) refundMethodIterator.next();
        if (isLoggingDebug()) { logDebug("processing RefundMethod " + refundMethod); }

        String refundType = refundMethod.getRefundType();
        if (isLoggingDebug()) { logDebug("refundType=" + refundType); }
        double refundAmount = refundMethod.getAmount();
        if (isLoggingDebug()) { logDebug("refundAmount=" + refundAmount); }

        // Zero or negative amounts are skipped entirely and add nothing to the returned credits.
        if (refundAmount > 0f) {
          if (isLoggingDebug()) { logDebug("this is a refund method with a positive amount"); }
          if ("creditCard".equals(refundType)) {
            CreditCardRefundMethod ccRefundMethod = (CreditCardRefundMethod) refundMethod;
            if (isLoggingDebug()) {
              logDebug("this is a credit-card refund method");
              logDebug("paymentGroupId=" + ccRefundMethod.getCreditCard().getId());
            }
            PaymentGroup paymentGroup = ccRefundMethod.getCreditCard();
            String orderIdForPaymentGroup = getReturnTools().getOrderIdFromPaymentGroup(paymentGroup);
            Order orderForPaymentGroup;
            // Orders are loaded at most once per call. Refund methods on payment groups of the
            // same order share one Order instance, so credits against it build on each other.
            if (ordersLoaded.containsKey(orderIdForPaymentGroup)) {
              orderForPaymentGroup = (Order) ordersLoaded.get(orderIdForPaymentGroup);
            } else {
              orderForPaymentGroup = getOrderManager().loadOrder(orderIdForPaymentGroup);
              ordersLoaded.put(orderIdForPaymentGroup, orderForPaymentGroup);
            }

            double maxAmountAllowed = getMaximumRefundAmount(paymentGroup);
            try {
              // The value read here is discarded; the read only checks that the payment group has
              // the amount-credited property. If the property is missing, the error is only logged
              // and nothing is credited for this refund method, not even as store credit.
              DynamicBeans.getPropertyValue(paymentGroup, getAmountCreditedPropertyName());

              // Example: refund 80.00 against a card whose maximum is 50.00 credits 50.00 to the
              // card and issues a 30.00 store credit. The remainder is rounded using the currency
              // of the request's order.
              if (refundAmount > maxAmountAllowed) {
                // Refund as much as we can back to the credit card.
                paymentManager.credit(orderForPaymentGroup, paymentGroup, maxAmountAllowed);

                // Create store credit with the remainder, rounded for the order's currency.
                String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
                credits.add(createStoreCredit(profileId,
                    getPricingTools().round(refundAmount - maxAmountAllowed, currencyCode), null));
              } else {
                // Refund the refund amount back to the credit card.
                paymentManager.credit(orderForPaymentGroup, paymentGroup, refundAmount);
              }
            } catch (PropertyNotFoundException exc) {
              if (isLoggingError()) {
                logError(exc);
              }
            }
          } else if ("storeCredit".equals(refundType)) {
            if (isLoggingDebug()) { logDebug("this is a store credit refund method"); }
            // A store credit needs a recipient. Cards credited by earlier refund methods in this
            // loop are not undone by this exception.
            if (profileId == null) {
              if (isLoggingDebug()) {
                logDebug("No store credit recipient was identified");
              }
              throw new ReturnException(ResourceUtils.getMsgResource("noRecipientIdentified",
                  ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
            }

            // An existing store credit is reassigned to the recipient and saved. It is persisted
            // only if it was still transient.
            RepositoryItem storeCreditItem = ((StoreCreditRefundMethod) refundMethod).getStoreCredit();
            if (storeCreditItem != null) {
              try {
                ClaimableTools ct = getClaimableManager().getClaimableTools();
                DynamicBeans.setPropertyValue(storeCreditItem, ct.getStoreCreditOwnerIdPropertyName(), profileId);
                ((MutableRepository)ct.getClaimableRepository()).updateItem((MutableRepositoryItem)storeCreditItem);
                if (storeCreditItem.isTransient()) {
                  ct.persistTransientClaimableItem(storeCreditItem);
                }
              } catch (PropertyNotFoundException pnfe) {
                throw new ReturnException(ResourceUtils.getMsgResource("errorStoreCreditOwnerPropNotFound",
                    ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), pnfe);
              } catch (RepositoryException re) {
                throw new ReturnException(ResourceUtils.getMsgResource("errorWhileUpdatingStoreCredit",
                    ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), re);
              }
            }

            // A new store credit carries the full refund amount, unlike the card remainder above,
            // which is rounded.
            if (storeCreditItem == null) {
              storeCreditItem = createStoreCredit(profileId, refundAmount, null);
            }

            credits.add(storeCreditItem);
          } else {
            // Other refund types may add their own entries to credits.
            issueAlternateCreditType(order, pReturnRequest, credits, profileId, refundMethod, refundAmount);
          }
        }
      }

      // The list holds the store credits issued here plus whatever issueAlternateCreditType adds.
      // Card credits are not included.
      return credits;
    } catch (ClaimableException e) {
      //We want the same type of exception thrown from us, so we need to rethrow a ReturnException
      throw new ReturnException(e);
    } catch (CommerceException e) {
      //We want the same type of exception thrown from us, so we need to rethrow a ReturnException
      throw new ReturnException(e);
    }
  }

  /**
   * Returns a list of repository items for the credits to be given
   * 
   * @param pReturnRequest the return request to be processed
   * @return a List with all the credits to be given
   */
  public List settleCredits(ReturnRequest pReturnRequest) throws ReturnException {
    // Checked exceptions are wrapped so callers only have to handle ReturnException.
    try {
      return issueCredits(pReturnRequest.getOrder(), pReturnRequest);
    } catch (ClaimableException e) {
      throw new ReturnException(e);
    } catch (CommerceException e) {
      throw new ReturnException(e);
    } catch (RepositoryException e) {
      throw new ReturnException(e);
    }
  }

  /**
   * Returns a replacement order to be submitted for the return request. Calls generateReplacementOrder to create the order.
   * 
   * @param pReturnRequest the return request the replacement order will be made for
   * @return a replacement order to be submitted for the return request
   */
  public Order prepareReplacementOrder(ReturnRequest pReturnRequest) throws CommerceException {
    if (isLoggingDebug()) { logDebug("entered prepareReplacementOrder"); }
    // The pipeline is expected to set the replacement order on the request. Without a chain id,
    // this returns whatever the request already held, possibly null.
    generateReplacementOrder(pReturnRequest, null);
    return pReturnRequest.getReplacementOrder();
  }

  /**
   * Creates an empty replacement order for the profile of the original order.
   * 
   * @param pReturnRequest the return request the replacement order will be made for
   */
  public void instantiateReplacementOrder(ReturnRequest pReturnRequest) throws ReturnException {
    try {
      // The replacement order belongs to the original order's profile, not to the request's
      // profile.
      Order replacementOrder = getOrderManager().createOrder(pReturnRequest.getOrder().getProfileId());
      pReturnRequest.setReplacementOrder(replacementOrder);
    } catch (CommerceException e) {
      throw new ReturnException(e);
    }

  }

  /**
   * Creates the shipping groups for the replacement order.
   * 
   * @param pReturnRequest the return request the replacement order will be made for
   */
  public void createReplacementOrderShippingGroups(ReturnRequest pReturnRequest) throws ReturnException {
    try {
      ShippingGroupManager shippingGroupManager = getShippingGroupManager();
      Order replacementOrder = pReturnRequest.getReplacementOrder();


      // The order is cleared first so that repeated calls rebuild its shipping groups instead of
      // appending to them.
      shippingGroupManager.removeAllShippingGroupsFromOrder(replacementOrder);
      if (isLoggingDebug()) { logDebug("Removed all shipping groups"); }

      Map currentSGMap = pReturnRequest.getShippingGroupMap();
      // A missing map is treated as empty, which leaves the replacement order with no shipping
      // groups.
      if (currentSGMap == null) {
        currentSGMap = Collections.EMPTY_MAP;
      }

      HashMap newShippingGroupMap = new HashMap();
      Iterator sgIterator = currentSGMap.keySet().iterator();
      while (sgIterator.hasNext()) {
        ReturnShippingGroup returnShippingGroup = (ReturnShippingGroup) pReturnRequest.getShippingGroupMap().get((String) sgIterator.next());
        ShippingGroup originalShippingGroup = returnShippingGroup.getShippingGroup();
        if (isLoggingDebug()) { logDebug("class type of original ship group => " + originalShippingGroup.getShippingGroupClassType()); }

        // Keyed by the original group's id, so several return shipping groups that point to the
        // same original group share one replacement group.
        ShippingGroup replacementShippingGroup = (ShippingGroup) newShippingGroupMap.get(originalShippingGroup.getId());
        if (replacementShippingGroup == null) {
          if (isLoggingDebug()) {
            logDebug("the replacement shipping group is null");
          }
          replacementShippingGroup = shippingGroupManager.createShippingGroup(originalShippingGroup.getShippingGroupClassType());
          if (isLoggingDebug()) {
            logDebug("created the replacement shipping group");
          }
          // The created group must be a ShippingGroupImpl, otherwise this cast throws
          // ClassCastException.
          shippingGroupManager.copyShippingAddress(originalShippingGroup, (ShippingGroupImpl) replacementShippingGroup);
          shippingGroupManager.copySpecialInstructions(originalShippingGroup, (ShippingGroupImpl) replacementShippingGroup);
          if (isLoggingDebug()) {
            logDebug("about to add shipping group " + replacementShippingGroup.getId() + ", type=" + replacementShippingGroup.getShippingGroupClassType() + " to the order");
          }
          shippingGroupManager.addShippingGroupToOrder(replacementOrder, replacementShippingGroup);
          if (isLoggingDebug()) {
            logDebug("added shipping group " + replacementShippingGroup.getId() + ", type=" + replacementShippingGroup.getShippingGroupClassType() + " to the order");
          }
          newShippingGroupMap.put(originalShippingGroup.getId(), replacementShippingGroup);
        }
      } //end while more shipping groups
    } catch (CommerceException e) {
      throw new ReturnException(e);
    }
  }

  /**
   * Creates the payment groups for the replacement order.
   * 
   * @param pReturnRequest the return request the replacement order will be made for
   */
  public void createReplacementOrderPaymentGroups(ReturnRequest pReturnRequest) throws ReturnException {
    // Payment groups are copied from the original order to the replacement order.
    copyPaymentGroups(pReturnRequest, pReturnRequest.getOrder(), pReturnRequest.getReplacementOrder());
  }

  /**
   * Copies the GWP markers of the return calculation order onto the replacement order.
   * 
   * @param pReturnRequest the return request the replacement order will be made for
   */
  public void initializeReplacementOrderGWPMetaData(ReturnRequest pReturnRequest)  throws ReturnException {
    try {
      Order returnCalculationOrder = pReturnRequest.getReturnCalculationOrder();
      
      if (isLoggingDebug()) {logDebug("*********** initializeReplacementOrderGWPMetaData RCO MARKERS BEFORE MIRROR TO REPLACEMENT ORDER  *******");}
      if (isLoggingDebug()) {logDebug(getReturnTools().getGwpManager().getGwpMarkerManager().getOrderMarkersAsString(returnCalculationOrder));}
      // Markers come from the return calculation order, not from the original order.
      getReturnTools().getGwpManager().getGwpMarkerManager().mirrorOrderMarkers(returnCalculationOrder, pReturnRequest.getReplacementOrder());
    
    } catch (MarkerException e) {
      throw new ReturnException(e);  
    }
    
  }

  /**
   * Generates an order to use in the place of an item that was returned,
   * by running the generate replacement order pipeline chain.
   *
   * @param pReturnRequest the return request the replacement order will be made for
   * @param pExtraParameters a Map containing extra parameters to be passed to
   * the pipeline being executed
   */
  public void generateReplacementOrder(ReturnRequest pReturnRequest, Map pExtraParameters) throws ReturnException {
    // A caller's map is modified in place: the ReturnRequest, ReturnTools and ReturnManager keys
    // are overwritten.
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    params.put("ReturnRequest", pReturnRequest);
    params.put("ReturnTools", getReturnTools());
    params.put("ReturnManager", this);

    String chainId = getGenerateReplacementOrderPipelineChainId();
    try {
      // With no chain id configured, nothing runs and no error is raised.
      if (chainId != null) {
        PipelineResult result = getPipelineManager().runProcess(chainId, params);
        // A null result counts as success. On errors the transaction is rolled back through
        // ReturnTools before throwing, and the PipelineResult is carried in the exception.
        if ((result != null) && result.hasErrors()) {
          getReturnTools().rollbackTransaction();
          String msg = ResourceUtils.getMsgResource("errorWhileGeneratingReplacementOrder", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
          throw new PipelineErrorReturnException(msg, result);
        }
      }
    } catch (RunProcessException e) {
      throw new ReturnException(e);
    }
  }

  /**
   * Processes the return request for the order
   *
   * @param pOrder -
   *            the order being processed
   * @param pReturnRequest -
   *            the return request for this order
   */
  protected void processRequest(Order pOrder, ReturnRequest pReturnRequest) throws RepositoryException, ClaimableException, CommerceException, ReturnException {
    if (isLoggingDebug()) { logDebug("entered processRequest"); }
    if (isLoggingDebug()) { logDebug("RequestId=" + pReturnRequest.getRequestId()); }
    // Processing is guarded so a request already processed is never credited twice.
    if (pReturnRequest.isProcessed()) {
      if (isLoggingDebug()) {
        logDebug("This request has already been processed.");
      }

      return;
    }

    boolean processImmediately = pReturnRequest.isProcessImmediately();

    String currentState = pReturnRequest.getState();

    if (isLoggingDebug()) {
      logDebug("currentState=" + currentState);
      logDebug("full return state=" + stateToString(getReturnStates(), "full_return"));
      logDebug("processImmediately=" + processImmediately);
    }

    // Process the return now if it is in full_return state or is to be processed immediately
    if (currentState.equals(stateToString(getReturnStates(), "full_return")) || processImmediately) {
      if (isLoggingDebug()) {
        logDebug("we can process this request at this time.");
      }
      issueCredits(pOrder, pReturnRequest);
      // Marked processed only after credits succeed, so a failed credit leaves the request
      // eligible for another attempt. A failure in submitReplacementOrder leaves it marked
      // processed.
      pReturnRequest.setProcessed(true);
      submitReplacementOrder(pReturnRequest, null);
    } else {
      // Otherwise the replacement order is parked in the pending-customer-return state until the
      // return can be processed.
      Order replacementOrder = pReturnRequest.getReplacementOrder();
      if (replacementOrder != null) {
        // An order that is already persisted is updated. A transient one has never been stored, so
        // it is prepared and then added.
        if (!replacementOrder.isTransient()) {
          replacementOrder.setState(getOrderStates().getStateFromString(getPendingCustomerReturnOrderState()));
          getOrderManager().updateOrder(replacementOrder);
        } else {
          prepareReplacementOrderToSubmit(pReturnRequest);
          replacementOrder.setState(getOrderStates().getStateFromString(getPendingCustomerReturnOrderState()));
          getOrderManager().addOrder(replacementOrder);
        }
      }
    }
  }

  /**
   * Updates replacement order state
   *
   * @param pReturnRequest -
   *            the return request
   */
  public void updateReplacementOrderStateOnConfirm(ReturnRequest pReturnRequest) throws CommerceException {
    Order replacementOrder = pReturnRequest.getReplacementOrder();
    // Only the in-memory state changes; nothing is saved here. The request must already have a
    // replacement order.
    replacementOrder.setState(getOrderStates().getStateFromString(getPendingCustomerReturnOrderState()));
  }

  /**
   * Records the merchandise received for the given return request.
   * @param pReturnRequestId the return request whose merchandise is received
   * @param pQuantityBeingReceived a Map whose keys are return item IDs, and
   * whose values are Longs representing the quantity of the return item that
   * is being received
   * @param pDispositionReceived a Map whose keys are return item IDs, and whose
   * values are the disposition of the received return items
   * @param pExtraParameters a Map containing extra parameters to be passed to
   * the pipeline being executed
   * @throws ReturnException
   */
    public void recordMerchandiseReturn(String pReturnRequestId,
                               Map<String, Long> pQuantityBeingReceived,
                               Map<String, String> pDispositionReceived,
                               Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {

      // Delegates with no fractional quantities.
      recordMerchandiseReturn(pReturnRequestId,
                              pQuantityBeingReceived,
                              null,
                              pDispositionReceived,
                              pExtraParameters);
    }

  /**
   * Records the merchandise received for the given return request.
   * @param pReturnRequestId the return request whose merchandise is received
   * @param pQuantityBeingReceived a Map whose keys are return item IDs, and
   * whose values are Longs representing the quantity of the return item that
   * is being received
   * @param pQuantityWithFractionBeingReceived a Map whose keys are return item IDs, and
   * whose values are Doubles representing the quantity with fraction of the return item that
   * is being received
   * @param pDispositionReceived a Map whose keys are return item IDs, and whose
   * values are the disposition of the received return items
   * @param pExtraParameters a Map containing extra parameters to be passed to
   * the pipeline being executed
   * @throws ReturnException
   */
  public void recordMerchandiseReturn(String pReturnRequestId, 
                                      Map<String, Long> pQuantityBeingReceived, 
                                      Map<String, Double> pQuantityWithFractionBeingReceived,
                                      Map<String, String> pDispositionReceived, 
                                      Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {
                                
    Map.Entry quantityReceivedEntry;
    String returnItemId;
    String disposition;
    ReturnItem returnItem;
    Iterator quantityReceivedEntries=null, 
              quantityReceivedWithFractionEntries=null;
    
    if (pQuantityBeingReceived != null) {
      quantityReceivedEntries = pQuantityBeingReceived.entrySet().iterator();
    }
    
    if (pQuantityWithFractionBeingReceived != null) {
      quantityReceivedWithFractionEntries = pQuantityWithFractionBeingReceived.entrySet().iterator();
    }
    
    try {
      ReturnRequest returnRequest = getReturnTools().getReturnRequest(pReturnRequestId);
      // Fractional quantities are recorded first, each with a whole quantity of 0, then whole
      // quantities with a fraction of 0.0. An item id present in both maps is recorded twice, once
      // per map.
      if (quantityReceivedWithFractionEntries != null ) {
        while (quantityReceivedWithFractionEntries.hasNext()) {
          quantityReceivedEntry = (Map.Entry) quantityReceivedWithFractionEntries.next();
          returnItemId = (String) quantityReceivedEntry.getKey();
          // The disposition map must be non-null whenever either quantity map has entries. An id
          // missing from it passes a null disposition, and an unknown return item id passes a null
          // return item.
          disposition = pDispositionReceived.get(returnItemId);
          returnItem = (ReturnItem) returnRequest.getReturnItemMap().get(returnItemId);
          recordMerchandiseReturn(returnRequest, returnItem, 0L, ((Double)quantityReceivedEntry.getValue()).doubleValue(), disposition, pExtraParameters);
        }
      }           
      if (quantityReceivedEntries != null ) {
        while (quantityReceivedEntries.hasNext()) {
          quantityReceivedEntry = (Map.Entry) quantityReceivedEntries.next();
          returnItemId = (String) quantityReceivedEntry.getKey();
          disposition = pDispositionReceived.get(returnItemId);
          returnItem = (ReturnItem) returnRequest.getReturnItemMap().get(returnItemId);
          recordMerchandiseReturn(returnRequest, returnItem, ((Long)quantityReceivedEntry.getValue()).longValue(), 0.0, disposition, pExtraParameters);
        }
      }
      // Runs only after every item was recorded. A pipeline error on any item throws before the
      // event, and items recorded before it stay recorded.
      sendReturnMerchandiseReceivedEvent(returnRequest, pQuantityBeingReceived, pQuantityWithFractionBeingReceived, pDispositionReceived);
    } catch (RepositoryException e) {
      throw new ReturnException(e);
    } catch (CommerceException e) {
      throw new ReturnException(e);
    }

  }

  /**
   * Records the merchandise received for the given return item.
   * @param pReturnRequest the return request
   * @param pReturnItem the return item being received
   * @param pQuantityReceived the quantity received
   * @param pDisposition the disposition for the items
   * @param pExtraParameters a Map containing extra parameters to be passed to
   * the pipeline being executed
   * @throws ReturnException
   */
  public void recordMerchandiseReturn(ReturnRequest pReturnRequest, 
                                      ReturnItem pReturnItem, 
                                      long pQuantityReceived, 
                                      String pDisposition, 
                                      Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {

    // Delegates with a fractional quantity of 0.0.
    recordMerchandiseReturn(pReturnRequest, pReturnItem, pQuantityReceived, 0.0, pDisposition, pExtraParameters);
  }


  /**
   * Records the merchandise received for the given return item by running
   * the receive item pipeline chain.
   * @param pReturnRequest the return request
   * @param pReturnItem the return item being received
   * @param pQuantityReceived the quantity received
   * @param pQuantityWithFractionReceived the quantity with fraction received
   * @param pDisposition the disposition for the items
   * @param pExtraParameters a Map containing extra parameters to be passed to
   * the pipeline being executed
   * @throws ReturnException
   */
  public void recordMerchandiseReturn(ReturnRequest pReturnRequest, ReturnItem pReturnItem,
      long pQuantityReceived, double pQuantityWithFractionReceived, String pDisposition, Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {

    // A caller's map is modified in place; the keys below overwrite any entries of the same name.
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    params.put("ReturnRequest", pReturnRequest);
    params.put("ReturnTools", getReturnTools());
    params.put("ReturnManager", this);
    params.put("ReturnItem", pReturnItem);
    params.put("ReceiveDisposition", pDisposition);
    // Both quantities are always passed, and callers set the unused one to zero.
    params.put("ReceiveQuantity", Long.valueOf(pQuantityReceived));
    params.put("ReceiveQuantityWithFraction", Double.valueOf(pQuantityWithFractionReceived));

    String chainId = getReceiveItemPipelineChainId();

    try {
      if (chainId != null) {
        PipelineResult result = getPipelineManager().runProcess(chainId, params);
        // A null result counts as success. On errors the transaction is rolled back through
        // ReturnTools before throwing.
        if ((result != null) && result.hasErrors()) {
          getReturnTools().rollbackTransaction();
          String msg = ResourceUtils.getMsgResource("pipelineErrorReceivingMerchandise", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
          throw new PipelineErrorReturnException(msg, result);
        }
      }
    } catch (RunProcessException e) {
      throw new ReturnException(e);
    }
  }

  /**
   * Updates the inventory amount for the given return item. This method
   * relies on the InventoryManager.increaseStockLevel() to update inventory.
   * @param pReturnRequest the return request
   * @param pReturnItem the return item to update
   * @param pQuantityReceived the number of items to add to inventory
   * @throws ReturnException if there is a problem relating to inventory
   */
  public void updateInventoryOnReceive(ReturnRequest pReturnRequest,ReturnItem pReturnItem, long pQuantityReceived) throws ReturnException {
    // Delegates with a fractional quantity of 0.0, so the whole count is used.
    updateInventoryOnReceive(pReturnRequest, pReturnItem, pQuantityReceived, 0.0);
  }

  /**
   * Updates the inventory amount for the given return item. This method
   * relies on the InventoryManager.increaseStockLevel() to update inventory.
   * @param pReturnRequest the return request
   * @param pReturnItem the return item to update
   * @param pQuantityReceived the number of items to add to inventory
   * @param pQuantityWithFractionReceived the number of items with fraction to add to inventory
   * @throws ReturnException if there is a problem relating to inventory
   */
  public void updateInventoryOnReceive(ReturnRequest pReturnRequest, ReturnItem pReturnItem,
      long pQuantityReceived, double pQuantityWithFractionReceived) throws ReturnException {
    try {
      // Inventory is changed only for items ReturnTools says should restock.
      if (getReturnTools().shouldUpdateInventory(pReturnItem)) {
        if (isLoggingDebug()) {
          logDebug("about to update inventory");
        }
        InventoryManager inventoryManager = getInventoryManager();
        // With no inventory manager configured, inventory is left unchanged and no error is
        // raised.
        if (inventoryManager != null) {
          if (isLoggingDebug()) {
            logDebug("We have an inventory manager");
          }
          CommerceItem commerceItem = pReturnItem.getCommerceItem();
          if (isLoggingDebug()) {
            logDebug("Got the commerce item");
          }
          if (isLoggingDebug()) {
            logDebug("CatalogRefId=" + commerceItem.getCatalogRefId());
          }
          int rc = 0;
          // A positive fractional quantity takes precedence; otherwise the whole count is used,
          // even when it is 0. Example: (2, 0.0) adds 2 and (0, 1.5) adds 1.5. The return code is
          // only logged.
          if (pQuantityWithFractionReceived > 0.0) {
            rc = inventoryManager.increaseStockLevel(commerceItem.getCatalogRefId(),
                                                     pQuantityWithFractionReceived);
          }
          else {
            rc = inventoryManager.increaseStockLevel(commerceItem.getCatalogRefId(),
                                                     pQuantityReceived);  
          }
          if (isLoggingDebug()) {
            logDebug("after updating inventory");
          }
          if (isLoggingDebug()) {
            logDebug("rc = " + rc);
          }
        }
      }
    }
    catch (InventoryException e) {
      throw new ReturnException(e);
    }
    catch (RepositoryException e) {
      throw new ReturnException(e);
    }
  }

  /**
   * Adds the received quantity to the return item, sets its disposition and
   * state, and saves the return item.
   * @param pReturnRequest the return request
   * @param pReturnItem the return item to update
   * @param pQuantityReceived the quantity to add to the quantity received
   * @param pDisposition the disposition
   * @throws ReturnException if there is a problem relating to the repository
   */
  public void updateReturnItemOnReceive(ReturnRequest pReturnRequest, ReturnItem pReturnItem,
      long pQuantityReceived, String pDisposition) throws ReturnException {
    // Delegates with a fractional quantity of 0.0, leaving the fractional total unchanged.
    updateReturnItemOnReceive(pReturnRequest, pReturnItem, pQuantityReceived, 0.0, pDisposition);
  }

  /**
   * Adds the received quantity to the return item, sets its disposition and
   * state, and saves the return item.
   * @param pReturnRequest the return request
   * @param pReturnItem the return item to update
   * @param pQuantityReceived the quantity to add to the quantity received
   * @param pQuantityReceivedWithFraction the quantity with fraction to add to the quantity with fraction received
   * @param pDisposition the disposition
   * @throws ReturnException if there is a problem relating to the repository
   */
  public void updateReturnItemOnReceive(ReturnRequest pReturnRequest, ReturnItem pReturnItem,
      long pQuantityReceived, double pQuantityReceivedWithFraction, String pDisposition)
  throws ReturnException {
    try {
      // Quantities accumulate across receipts. Receiving 1 and later 2 leaves a received quantity
      // of 3, and 0.5 then 0.25 leaves a fractional quantity of 0.75.
      pReturnItem.setQuantityReceived(pReturnItem.getQuantityReceived() + pQuantityReceived);
      pReturnItem.setQuantityWithFractionReceived(NumberUtils.add(
          pReturnItem.getQuantityWithFractionReceived(), pQuantityReceivedWithFraction).doubleValue());
      // The disposition is replaced, so the latest receipt's disposition wins.
      pReturnItem.setDisposition(pDisposition);
      // The state is updated after both quantities so it sees the new totals.
      updateReturnItemState(pReturnItem);
      ReturnTools returnTools = getReturnTools();
      // The in-memory return item is copied onto its repository item before saving; changes above
      // are lost if this fails.
      MutableRepositoryItem returnItemItem = returnTools.retrieveReturnItem(pReturnItem.getId());
      returnTools.setReturnItemProperties(pReturnItem, returnItemItem, pReturnRequest.getRequestId());
      returnTools.updateItem(returnItemItem);
    } catch (RepositoryException e) {
      throw new ReturnException(e);
    }
  }

  /**
   * Confirms the return request by calling confirmReturn.
   */
  public void saveReturnRequest(ReturnRequest pReturnRequest, Profile pAgentProfile) throws CommerceException, RepositoryException, ServletException {
    confirmReturn(pReturnRequest, null);
  }





	static {
		// Loaded once for the default locale and used as the fallback source for every message
		// this class builds.
		sResourceBundle = ResourceBundle.getBundle(ReturnUserMessage.RESOURCE_BUNDLE,Locale.getDefault());
	}

	public void saveReturnRequestToRepository (ReturnRequest pReturnRequest) throws ReturnException {
		MutableRepositoryItem requestItem = null;
		try {
			requestItem = createRequestItem( pReturnRequest, null );
			// The new repository item's id becomes the request id.
			pReturnRequest.setRequestId( requestItem.getRepositoryId() );
		}
		catch (RepositoryException e) {
			throw new ReturnException (e);
		}
		catch (CommerceException e) {
			throw new ReturnException (e);
		}
		catch (ServletException e) {
			throw new ReturnException (e);
		}
	}

	public void confirmReturn(ReturnRequest pReturnRequest, Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {
		// set up parameters
		Map params = pExtraParameters;
		if (params == null) {
			params = new HashMap(); 
		}
		params.put("ReturnRequest", pReturnRequest);
		params.put("ReturnTools", getReturnTools());
		 // also include reference back to this for additional services
		params.put("ReturnManager", this);
		String chainId = getConfirmReturnRequestPipelineChainId();
		try {
			// With no configured chain id, nothing runs and the call succeeds silently.
			if (chainId != null) {
				PipelineResult result = getPipelineManager().runProcess(chainId, params);
				if (result != null && result.hasErrors()) {	
					// Rolls back before throwing so that work done by the failed chain is not
					// kept.
					getReturnTools().rollbackTransaction();
					String msg = ResourceUtils.getMsgResource("pipelineErrorConfirmingReturn", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
					throw new PipelineErrorReturnException(msg, result);
			 	}
			}
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
		if (isLoggingDebug()) {
			logDebug("*********** ReturnRequest after confirm: ");
			logDebug(getReturnTools().logReturnRequest(pReturnRequest));
		}
	}
	
	/**
	 * Resets the specified return request for the given process and runs the
	 * apply selected items pipeline chain on it.
	 * @param pReturnRequest the ReturnRequest object to be processed
	 * @param pProcessName the name of the process method to be used to prepare the return request
	 * @param pExtraParameters a Map of additional parameter values needed for the pipeline
	 */
	public void applySelectedItems(ReturnRequest pReturnRequest, ProcessName pProcessName, Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {
		// set up parameters
		Map params = pExtraParameters;
		if (params == null) {
			params = new HashMap(); 
		}
		// The reset receives the caller's map as passed, possibly null; the defaulted map goes
		// only to the pipeline.
		resetReturnRequestForCurrentProcess(pReturnRequest, pProcessName, pExtraParameters);
		params.put("ReturnRequest", pReturnRequest);
		params.put("ReturnTools", getReturnTools());
		 // also include reference back to this for additional services
		params.put("ReturnManager", this);
		String chainId = getApplySelectedItemsPipelineChainId();
		try {
			if (chainId != null) {
				PipelineResult result = getPipelineManager().runProcess(chainId, params);
				if (result != null && result.hasErrors()) {	
					getReturnTools().rollbackTransaction();
					String msg = ResourceUtils.getMsgResource("pipelineErrorApplyingSelectedItems", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
					throw new PipelineErrorReturnException(msg, result);
			 	}
			}
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
		if (isLoggingDebug()) {
			logDebug("*********** ReturnRequest after applySelectedItems: ");
			logDebug(getReturnTools().logReturnRequest(pReturnRequest));
		}
	}
	
	public void applyRefundMethodAllocations(ReturnRequest pReturnRequest, Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {
		// set up parameters
		Map params = pExtraParameters;
		if (params == null) {
			params = new HashMap(); 
		}
		params.put("ReturnRequest", pReturnRequest);
		params.put("ReturnTools", getReturnTools());
		 // also include reference back to this for additional services
		params.put("ReturnManager", this);
		String chainId = getApplyRefundAllocationsPipelineChainId();
		try {
			if (chainId != null) {
				PipelineResult result = getPipelineManager().runProcess(chainId, params);
				if (result != null && result.hasErrors()) {	
					getReturnTools().rollbackTransaction();
					String msg = ResourceUtils.getMsgResource("pipelineErrorApplyingRefundAllocations", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
					throw new PipelineErrorReturnException(msg, result);
			 	}
			}
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
	}
	
	/**
	 * Convenience method to retrieve the string representation of a particular state value.
	 * @param pObjectStates the ObjectStates class to use
	 * @param pStateString the string representation of the state value to lookup
	 * @return the string representation of the corresponding state value
	 */
	protected String stateToString(ObjectStates pObjectStates, String pStateString) {
		// The round trip through the state value turns the given name into the canonical state
		// string that items and requests store.
		return pObjectStates.getStateString(pObjectStates.getStateValue(pStateString));
	}
	
	/**
	 * Runs the submit replacement order pipeline chain for the given return request.
	 */
	public void submitReplacementOrder (ReturnRequest pReturnRequest, Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {
		String chainId = getSubmitReplacementOrderPipelineChainId();
		try {
			if (chainId != null) {
				// Only built when a chain is configured; the three standard entries then overwrite
				// any of the same name.
				Map params = generateSubmitReplacementOrderParameterMap(pReturnRequest, null, pExtraParameters);
				// add to the parameters
				params.put("ReturnRequest", pReturnRequest);
				params.put("ReturnTools", getReturnTools());
				 // also include reference back to this for additional services
				params.put("ReturnManager", this);
				PipelineResult result = getPipelineManager().runProcess(chainId, params);
				if (result != null && result.hasErrors()) {	
					getReturnTools().rollbackTransaction();
					String msg = ResourceUtils.getMsgResource("pipelineErrorSubmittingReplacementOrder", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
					throw new PipelineErrorReturnException(msg, result);
			 	}
			}
		} catch (CommerceException e) {
			throw new ReturnException(e);
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
	}
	
	/**
	 * This method marks the return request as processed.
	 */
	public void markReturnRequestAsProcessed( ReturnRequest pReturnRequest ) {
		// Sets the flag on the object only; nothing is persisted here.
		pReturnRequest.setProcessed( true );
	}

	/**
	 * Runs the settlement pipeline chain for the return request, using the given chain id
	 * or the configured one if none is given.
	 */
	public void settleReturnRequest( ReturnRequest pReturnRequest, String pSettleReturnRequestPipelineChainId, Map pExtraParameters ) 
		throws ReturnException, PipelineErrorReturnException 
	{
		// set up parameters
		Map params = pExtraParameters;
		if (params == null) {
			params = new HashMap(); 
		}
		params.put("ReturnRequest", pReturnRequest);
		params.put("ReturnTools", getReturnTools());
	    // also include reference back to this for additional services
		params.put("ReturnManager", this);
		// Settlement alone also gets the original order and the order manager.
		params.put("Order", pReturnRequest.getOrder());
		params.put("OrderManager", getOrderManager());
		try {
			// A passed chain id overrides the configured one. Unlike the other chains, no null
			// check is made here.
			String chainId = pSettleReturnRequestPipelineChainId != null ? pSettleReturnRequestPipelineChainId : getSettleReturnRequestPipelineChainId();
			PipelineResult result = getPipelineManager().runProcess(chainId, params);
			if (result != null && result.hasErrors()) {	
				getReturnTools().rollbackTransaction();
				String msg = ResourceUtils.getMsgResource("pipelineErrorSettlingReturn", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
				throw new PipelineErrorReturnException(msg, result);
		 	}
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
	}
	
	/**
	 * Updates the state property of the given ReturnItem according to the setting of
	 * the returnShipmentRequired flag and the quantity received amount.
	 * Also updates the corresponding ReturnItem Repository item.
	 * @param pReturnItem the ReturnItem to update
	 * @return true if the state of the return item was changed; false if no action was necessary
	 * @throws RepositoryException
	 */
	protected boolean updateReturnItemState(ReturnItem pReturnItem) throws RepositoryException
	{
		boolean returnRequired = pReturnItem.isReturnShipmentRequired();
		String currentState = pReturnItem.getState();
		// Always replaced by one of the branches below.
		String newState = ""; // start with new item
		if (returnRequired) {
			double quantityReceived = pReturnItem.getQuantityReceivedDerivedAsFloatingPoint();
			// Exact comparison of a double; only a received quantity of exactly zero is
			// awaiting_return.
			if (quantityReceived == 0) {
				newState = stateToString(getReturnItemStates(), "awaiting_return");
			} else if (NumberUtils.compareTo(quantityReceived,pReturnItem.getQuantityToProcessDerivedAsFloatingPoint()) == -1) {
				newState = stateToString(getReturnItemStates(), "partial_return");
			} else {
				newState = stateToString(getReturnItemStates(), "returned");
			}
		} else {
			newState = stateToString(getReturnItemStates(), "return_not_required");
		}
		// The in-memory state is always set, but the repository is written only when the state
		// differs. A null current state always counts as a change.
		pReturnItem.setState(newState);
		if (currentState != null && currentState.equals(newState)) {
			return false;
		} else {
			getReturnTools().updateReturnItemState(pReturnItem);
			return true;
		}
	}
	
	public void updateStateOfReturnItems( ReturnRequest pReturnRequest ) throws RepositoryException {
		// walk through each return item and update the state
		List returnItems = pReturnRequest.getReturnItemList();
		Iterator returnItemIterator = returnItems.iterator();
		while (returnItemIterator.hasNext()) {
			ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
			updateReturnItemState(returnItem);
		} // end while
	}
	
	/**
	 * Determines the overall state of a ReturnRequest based on the state
	 * of each of its ReturnItems. If there is any difference between the corresponding
	 * state values, it also updates the corresponding ReturnRequest repository
	 * object.
	 * @param pReturnRequest the ReturnRequest object to check
	 * @return true if the state of the return request object was changed, false otherwise
	 */
	protected boolean updateReturnState(ReturnRequest pReturnRequest) throws RepositoryException, ReturnException {
		if (isLoggingDebug()) logDebug("entered updateReturnState");
		// walk through each return item and count the number of each type of state
		List returnItems = pReturnRequest.getReturnItemList();
		Iterator returnItemIterator = returnItems.iterator();
		int partial = 0; // 0 total
		int awaiting = 0; // 0 total
		int returned = 0; // 0 total
		int returnNotRequired = 0; // 0 total
		while (returnItemIterator.hasNext()) {
			ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
			// Items whose state matches none of the four names are counted nowhere.
			if (returnItem.getState().equals(stateToString(getReturnItemStates(), "partial_return"))) {
				partial++;
			} else if (returnItem.getState().equals(stateToString(getReturnItemStates(), "awaiting_return"))) {
				awaiting++;
			} else if (returnItem.getState().equals(stateToString(getReturnItemStates(), "returned"))) {
				returned++;
			} else if (returnItem.getState().equals(stateToString(getReturnItemStates(), "return_not_required"))) {
				returnNotRequired++;
			}
		} // end while
		// determine overall return request state
		String currentState = pReturnRequest.getState();
		if (isLoggingDebug()) logDebug("current state is " + currentState);
		// Items in an uncounted state still count here. Example: 3 items, 1 return_not_required, 1
		// returned, 1 awaiting gives a total of 2, which is neither all returned nor all awaiting,
		// so the state is partial_return.
		int totalItemsRequiringReturn = returnItems.size() - returnNotRequired;
		// full_return is the fallback when no branch below matches. That happens only when some
		// items requiring return are in none of the four counted states and none is returned or
		// partial.
		String newState = stateToString(getReturnStates(), "full_return");
		// An empty item list, or one where no item requires return, yields 0 and counts as
		// full_return.
		if (totalItemsRequiringReturn == 0 || returned == totalItemsRequiringReturn) {
			newState = stateToString(getReturnStates(), "full_return");
		} else if (awaiting == totalItemsRequiringReturn) {
			newState = stateToString(getReturnStates(), "pending_customer_action");
		} else if (partial > 0 || returned > 0) {
			newState = stateToString(getReturnStates(), "partial_return");
		}
		if (isLoggingDebug()) logDebug("new state is " + newState);
		pReturnRequest.setState(newState);
		// Same rule as for items: the repository write happens only on a change, and a null
		// current state forces it.
		if (currentState != null && currentState.equals(newState)) {
			return false;
		} else {
			// update Repository representation
			getReturnTools().updateReturnRequestState(pReturnRequest);
			return true;
		}
	}
	
	public boolean updateStateFromReturnItemState( ReturnRequest pReturnRequest ) throws ReturnException {
		try {
			return updateReturnState(pReturnRequest);
		} catch (RepositoryException e) {
			throw new ReturnException(e);
		}
	}
	
	public boolean isReadyForSettlement(ReturnRequest pReturnRequest) {
		String currentState = pReturnRequest.getState();
		if (isLoggingDebug()) {
			logDebug("currentState=" + currentState);
			logDebug("full return state=" + stateToString(getReturnStates(), "full_return"));
		}
		// Only full_return is ready; partial and pending states are not.
		if (currentState.equals(stateToString(getReturnStates(), "full_return"))){
			return true;
		}
		return false;
	}
	
    /**
     * Begins a transaction only when none is active and returns that new one. It returns null when
     * a transaction already exists, when no transaction manager is configured, or on failure. So a
     * non-null result means this call owns the transaction and should later pass it to
     * commitTransaction.
     */
    protected Transaction ensureTransaction() {
	    try {
	        TransactionManager tm = getTransactionManager();
	        if (tm == null) {
	          if (isLoggingError()) {
	        	  logError(ResourceUtils.getMsgResource("missingTransactionManager", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
	          }
	          return null;
	        }
	        Transaction t = tm.getTransaction();
	        if(t == null){
	            tm.begin();
	            t = tm.getTransaction();
	            return t;
	        }
	    }   
	    catch(NotSupportedException e){
	        if(isLoggingError()){
	            logError(e);
	        }
	    } catch(SystemException exc){
	        if(isLoggingError()){logError(exc);}
	    }
	    return null;
    } // end ensureTransaction
    
    /**
     * A null transaction is a no-op. A transaction marked rollback-only is rolled back instead of
     * committed. Commit and rollback failures are only logged and never reach the caller.
     */
    protected void commitTransaction(Transaction pTransaction) {
    	boolean exception = false;
	    //transaction management
	    if (pTransaction != null) {
	    	//attempt to commit transaction
    		try {
    			if (isTransactionMarkedAsRollBack()) {
    				pTransaction.rollback();		
    			} // end if we've been asked to rollback
    			else
	            { //we haven't been asked to rollback
	                pTransaction.commit();
            } // end "if isTransactionMarkedAsRollBack"
    		} catch (RollbackException exc) {
    			exception = true;
    			if(isLoggingError())
	                logError(exc);
		    } catch(HeuristicMixedException exc) {
                exception = true;
                if(isLoggingError()){logError(exc);}
            } catch(HeuristicRollbackException exc) {
                exception = true;
                if(isLoggingError()){logError(exc);}
            } catch(SystemException exc) {
                exception = true;
                if(isLoggingError()){logError(exc);}
		    } // end transaction commit exception handling
        } // end if transaction exists
    } //end commitTransaction   
    
 		  
    /**
     * Returns false when no transaction manager is configured or the status cannot be read.
     */
    protected boolean isTransactionMarkedAsRollBack() {
    	try {
	        TransactionManager tm = getTransactionManager();
	        if (tm == null) {
	          return false;
	        }
	        int transactionStatus = tm.getStatus();		    
		    if(TransactionUtil.isRollbackStatus(transactionStatus))
		    {
		        return true; 
		    } // end if transaction marked as rollback
  
     	} catch (SystemException exc) {
     		if(isLoggingError())
		    {
		        logError(exc);
		    } // end transaction marked as rollback exception handling
     	} // end try/catch
		return false;
    } //end isTransactionMarkedAsRollBack
    
    public void addPropertyUpdate(Object pNewValue,
    							  Object pOldValue, 
			 					  String pPropertyName,
			 					  List pUpdates) 
    { 	
    	// An update is recorded only on a real change: null to a value, or a value to a different
    	// value or to null. Null to null records nothing. Nulls appear as "", so old null and new
    	// "A" records "" to "A".
    	if (pOldValue == null && pNewValue != null ||
    	    pOldValue != null && !pOldValue.equals(pNewValue)) {
    		
    		PropertyUpdate update = new PropertyUpdate(0,pPropertyName, 
    			(pOldValue == null ? "" : pOldValue.toString()), 
    			(pNewValue == null ? "" : pNewValue.toString()));
    		pUpdates.add(update);
    	} // end if we need to add a new PropertyUpdate
   } // end addPropertyUpdate

    /**
	 * This method adjusts the payments of the replacement order for an exchange.
	 * @param pReturnRequest the ReturnRequest object to use
	 * @return the ReturnPaymentState constant that reflects the status of the refund
	 * @throws ReturnException
	 */
	public ReturnPaymentState applyExchangeProcessPayments(ReturnRequest pReturnRequest)
	throws ReturnException {
		if (isLoggingDebug()) logDebug("Entering applyExchangeProcessPayments()");
		if (pReturnRequest == null) {
			throw new ReturnException(ResourceUtils.getMsgResource("noReturnRequest", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
		}
		Order replacementOrder = pReturnRequest.getReplacementOrder();
		if (replacementOrder == null) {
			throw new ReturnException(ResourceUtils.getMsgResource("noReplacementOrder", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
		}
	    OrderPriceInfo opi = replacementOrder.getPriceInfo();
	    if (opi == null) {
			throw new ReturnException(ResourceUtils.getMsgResource("noReplacementOrderPriceInfo", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));	    	
	    }
	    Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
	    double refundAmount = pReturnRequest.getTotalRefundAmount();
	    double replacementOrderAmount = getPricingTools().round(opi.getTotal(), currencyCode);

	    // Only the replacement total is rounded here, and the two doubles must match exactly to
	    // count as equal.
	    if (refundAmount == replacementOrderAmount) {
	    	// remove store credit if any and all refund methods 
	    	adjustOrderPayments(pReturnRequest, refundAmount, true); 	
	    } else if (refundAmount > replacementOrderAmount) {
	    	// Example: refund 50.00 and replacement 30.00 gives an excess of 20.00, passed to
	    	// buildRefundMethodList. Store credit of 30.00 then pays the replacement order.
	    	double excessRefundAmount = getPricingTools().round(refundAmount - replacementOrderAmount, currencyCode);
	    	// create store credit for excess and remove cash refunds if any  
	    	buildRefundMethodList(pReturnRequest.getOrder(), pReturnRequest, 0d, excessRefundAmount);

	    	// False keeps the refund methods just built for the excess.
	    	adjustOrderPayments(pReturnRequest, replacementOrderAmount, false);
	    } else {
	    	// remove a applicable cash refund methods
	    	adjustOrderPayments(pReturnRequest, refundAmount, true);
	    }
          	    	    
	    // The payment state is read, not set, here.
	    return pReturnRequest.getReturnPaymentState();
	}

	public ReturnPaymentState determineReturnPaymentValues(ReturnRequest pReturnRequest)
	throws ReturnException {
			
		if (pReturnRequest == null) {
			throw new ReturnException(ResourceUtils.getMsgResource("noReturnRequest", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
		}
		initializeRefundMethodList(pReturnRequest);
		return pReturnRequest.getReturnPaymentState();
	}

	public void setReturnPaymentState(ReturnRequest pReturnRequest)
	throws ReturnException {
		
		ProcessName pn = pReturnRequest.getCurrentProcessName();

		// Return uses the sign of the refund total. Exchange compares it with the replacement
		// total. Any other process name leaves the payment state unchanged.
		if (ProcessName.Return.equals(pn)) {
			double refundAmount = pReturnRequest.getTotalRefundAmount();
			if(refundAmount > 0) {				
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.Refund);
			} else if(refundAmount < 0) {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.Due);
			} else {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.None);
			}
		} else if(ProcessName.Exchange.equals(pn)) {
			double refundAmount = pReturnRequest.getTotalRefundAmount();
			double replacementOrderAmount = 0;
			// A missing replacement order or price info counts as a replacement total of 0, so any
			// positive refund is Refund.
			Order replacementOrder = pReturnRequest.getReplacementOrder();
			if (replacementOrder != null) {
		    	OrderPriceInfo opi = replacementOrder.getPriceInfo();
		    	if (opi != null) {
					Order order = pReturnRequest.getOrder();
					String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
			    	replacementOrderAmount = getPricingTools().round(opi.getTotal(), currencyCode);
		    	} 		    				
			} 
			
			if (refundAmount == replacementOrderAmount) {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.None);
			} else if (refundAmount > replacementOrderAmount) {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.Refund);
			} else {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.Due);		
			}
		} 
	}

	/**
	 * This method adjust the payments for a return or exchange. It will attempt to re-use
	 * an existing store credit if possible.
	 * @param pReturnRequest the ReturnRequest object to use
	 * @param pRefundAmount the amount of store credit to apply to the replacement order
	 * @param pClearRefundMethods true to clear the existing refund methods first, false otherwise
	 * @throws ReturnException
	 */
	public void adjustOrderPayments(ReturnRequest pReturnRequest, double pRefundAmount, boolean pClearRefundMethods)
	throws ReturnException {
		if (isLoggingDebug()) {
			logDebug("Entering adjustOrderPayments()");
			logDebug("The refund amount value is ::"+pRefundAmount);
		}
		RepositoryItem storeCreditItem = null;
		StoreCredit storeCreditPaymentGroup = null;
		PaymentGroupManager paymentGroupManager = getPaymentGroupManager();
		OrderManager orderManager = getOrderManager();
		
		Order replacementOrder = pReturnRequest.getReplacementOrder();
		ReturnTools returnTools = getReturnTools();
		try {
			//*** store credit creation and amount adjustment ***//
			// first find any existing  store credit
			if (pReturnRequest.getGeneratedStoreCredit() == null){ 
				if (pRefundAmount > 0) {
					// no existing store credit and store credit amount entered, so create a new one
					storeCreditItem = createStoreCredit(null, pRefundAmount, null, true);
					// create new payment group and add the amount from the claimable returned to the order
					storeCreditPaymentGroup = (StoreCredit)paymentGroupManager.createPaymentGroup(getStoreCreditType());
					// The payment group's store credit number is the claimable item's repository
					// id. The adjust branch looks the item up again by that number.
					storeCreditPaymentGroup.setStoreCreditNumber(storeCreditItem.getRepositoryId());
					pReturnRequest.setGeneratedStoreCredit(storeCreditPaymentGroup, storeCreditItem);
					paymentGroupManager.addPaymentGroupToOrder(replacementOrder, storeCreditPaymentGroup);
					orderManager.addOrderAmountToPaymentGroup(replacementOrder, storeCreditPaymentGroup.getId(), pRefundAmount);
				}
			} else {
				// existing store credit that should be adjusted
				try {
					storeCreditPaymentGroup = pReturnRequest.getGeneratedStoreCredit();
					if (storeCreditPaymentGroup != null) {
						if (pRefundAmount > 0) {
							// existing return generated store credit that needs adjustment
							PaymentGroupOrderRelationship rel = paymentGroupManager.getPaymentGroupOrderRelationship(replacementOrder, storeCreditPaymentGroup.getId());
							// With no relationship found, the order amount is left as is, but the
							// claimable item is still reinitialized.
							if(rel != null) {
								rel.setAmount(pRefundAmount);  					
							} 
    				        ClaimableTools claimableTools =getClaimableManager().getClaimableTools();
					        storeCreditItem = claimableTools.getClaimableRepository().getItem(storeCreditPaymentGroup.getStoreCreditNumber(), claimableTools.getClaimableItemDescriptorName());
							// The store credit item is reset so both amounts it takes equal the
							// new refund amount.
							getClaimableManager().initializeClaimableStoreCredit(storeCreditItem, pRefundAmount, pRefundAmount, null, null);
    					
						} else {
							// otherwise remove if there is now a zero amount to apply to the store credit
							try {						
								// A group already gone from the order is ignored. The generated
								// store credit is dropped from the request either way.
								paymentGroupManager.removePaymentGroupFromOrder(replacementOrder, storeCreditPaymentGroup.getId());
							} catch (PaymentGroupNotFoundException e){
								// ignore
							}
							pReturnRequest.setGeneratedStoreCredit(null);
							storeCreditItem = null;
						}
					}
				} catch (RepositoryException re) {
					// Repository failures while adjusting an existing store credit are reported as
					// store credit not found.
					throw new ReturnException(ResourceUtils.getMsgResource("errorStoreCreditNotFound", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), re);
				}
			}			
			//***	refund method creation ***//
			List refundMethodList = pReturnRequest.getRefundMethodList();
			if (pClearRefundMethods) {
				// Clearing happens after the store credit adjustment, so at most the one store
				// credit method below is left when true.
				refundMethodList.clear();
			}
			// Null when the amount was zero or less, so no refund method is added then.
			if (storeCreditItem != null) {
				// now create the refund method
				StoreCreditRefundMethod storeCreditRefundMethod = (StoreCreditRefundMethod)returnTools.createRefundMethodInstance("storeCredit");
				storeCreditRefundMethod.setStoreCredit(storeCreditItem);
				storeCreditRefundMethod.setAmount(pRefundAmount);
				storeCreditRefundMethod.setAppGeneratedStoreCredit(true);
				if (storeCreditPaymentGroup != null) {
					storeCreditRefundMethod.setPaymentGroupId(storeCreditPaymentGroup.getId());
				}
				refundMethodList.add(storeCreditRefundMethod);
			}
			// update the order as well after any change
			orderManager.updateOrder(replacementOrder);
			
		} catch (CommerceException ce) {
			// Any commerce failure here, including from updateOrder, is reported as store credit
			// not created.
			throw new ReturnException(ResourceUtils.getMsgResource("storeCreditNotCreated", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), ce);
		}		
	}





    /**
     * copies the payment groups of the given source order into the
     * destination order
     * @param pReturnRequest
     *            the return request
     * @param pSrcOrder
     *            the order to pull payment groups from
     * @param pDestinationOrder
     *            the order to add the payment groups to
     * @exception ReturnException if an error occurs while copying the payment groups
     */
    public void copyPaymentGroups(ReturnRequest pReturnRequest, Order pSrcOrder, Order pDestinationOrder)
        throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("Entering copyPaymentGroups()");
        }
        // A missing order on either side is a silent no-op. The return request is not used.
        if (pSrcOrder == null || pDestinationOrder == null) {
            return;
        }

        try {
            getPaymentGroupCopyManager().copyPaymentGroup(pSrcOrder, pDestinationOrder);
        } catch (CopierException ce) {
            // Copier failures are rethrown with a localized message and the original cause
            // attached.
            throw new ReturnException(ResourceUtils
                    .getMsgResource("errorWhileCopyingPaymentGroups",
                            ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), ce);
        }
    }

    /**
     * updates the amount of the given pStoreCreditRefundMethod
     * @param pStoreCreditRefundMethod the refund method being processed
     * @param pRefundMethodsList the list of refund methods
     * @param pReturnRequest the return request
     * @exception ReturnException if an error occurs while updating the store credit amount
     */
    public void updateStoreCreditAmount(StoreCreditRefundMethod pStoreCreditRefundMethod, List pRefundMethodsList,
            ReturnRequest pReturnRequest) throws ReturnException {
        // update the amount
        if (pStoreCreditRefundMethod != null
                && !pStoreCreditRefundMethod.isAppGeneratedStoreCredit()
                && pStoreCreditRefundMethod.isNoUpperLimit()
                && pStoreCreditRefundMethod.getStoreCredit() != null) {
            double storeCreditAmount = pStoreCreditRefundMethod.getAmount();

            try {
                // For a user-supplied store credit with no upper limit, the refund amount is
                // passed for both amount arguments, so the claimable is re-initialised to exactly
                // that amount.
                getClaimableManager().initializeClaimableStoreCredit(pStoreCreditRefundMethod.getStoreCredit(),
                        storeCreditAmount, storeCreditAmount, null, null);
            } catch (CommerceException ce) {
                throw new ReturnException(ResourceUtils
                        .getMsgResource("errorWhileUpdatingStoreCreditAmount",
                                ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), ce);
            }
        }

        // The two branches are exclusive on isAppGeneratedStoreCredit. A method meeting neither
        // set of conditions is left unchanged.
        PaymentGroupManager paymentGroupManager = getPaymentGroupManager();
        // For an app generated store credit, make the generated store credit
        // payment group in the replacement order match the amount of the
        // refund method.
        if (pStoreCreditRefundMethod != null
                && pStoreCreditRefundMethod.isAppGeneratedStoreCredit()
                && pStoreCreditRefundMethod.getStoreCredit() != null
                && pReturnRequest != null
                && pReturnRequest.getReplacementOrder() != null
                && pReturnRequest.getGeneratedStoreCredit() != null) {
            double storeCreditAmount = pStoreCreditRefundMethod.getAmount();

            try {
                Order replacementOrder = pReturnRequest.getReplacementOrder();
                String pgId = pReturnRequest.getGeneratedStoreCredit().getId();
                PaymentGroup pg = replacementOrder.getPaymentGroup(pgId);
                // only adjust when the new amount is
                // different from the previous amount
                if (pg.getAmount() != storeCreditAmount) {
                    // The generated store credit is removed, re-added and then given the new
                    // amount. updateOrder must follow for the change to be saved.
                    paymentGroupManager.removePaymentGroupFromOrder(replacementOrder, pgId);
                    paymentGroupManager.addPaymentGroupToOrder(replacementOrder, pReturnRequest
                            .getGeneratedStoreCredit());
                    getOrderManager().addOrderAmountToPaymentGroup(replacementOrder, pgId, storeCreditAmount);
                    getOrderManager().updateOrder(replacementOrder);
                }
            } catch (CommerceException ce) {
                throw new ReturnException(ResourceUtils
                        .getMsgResource("errorWhileAdjustingPayment",
                                ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), ce);
            }
        }
    }

    /**
     * Iterates through the list of refund methods listed in the given return
     * request and calls <code>updateStoreCreditAmount</code> for each store
     * credit refund method
     * @param pReturnRequest
     *            the return request
     * @exception ReturnException if an error occurs while updating the store credit amounts
     */
    public void updateAmountOfStoreCredits(ReturnRequest pReturnRequest) throws ReturnException {
        // The request and its refund method list must be non-null. Refund methods of other types
        // are skipped.
        for (Iterator refundMethodIterator = pReturnRequest.getRefundMethodList().iterator(); refundMethodIterator
                .hasNext();) {
            Object refundMethod = refundMethodIterator.next();
            if (refundMethod instanceof StoreCreditRefundMethod) {
                updateStoreCreditAmount((StoreCreditRefundMethod) refundMethod, pReturnRequest.getRefundMethodList(),
                        pReturnRequest);
            }
        }
    }

    /**
     * creates the process order parameter <code>HashMap</code> for the given
     * locale
     * @param pLocale
     *            the locale
     * @return the generated <code>HashMap</code>
     * @exception CommerceException if an error occurs while generating the map
     */
    public HashMap getProcessOrderMap(Locale pLocale) throws CommerceException {
        // No return request or extra parameters are passed. The cast requires the order manager to
        // return a HashMap, otherwise a ClassCastException is thrown.
        return (HashMap) generateSubmitReplacementOrderParameterMap(null, pLocale, null);
    }

    /**
     * Creates a <code>Map</code> of the parameters used when the process
     * order pipeline is run for the replacement order.
     * @param pReturnRequest
     *            the return request to submit replacement order
     * @param pLocale
     *            the user's locale
     * @param pExtraParmeters
     *            extra parameters passed on to the order manager
     * @exception CommerceException
     *             if an error occurs while generating the map
     * @return the process order parameter <code>Map</code>
     */
    public Map generateSubmitReplacementOrderParameterMap(ReturnRequest pReturnRequest, Locale pLocale,
            Map pExtraParmeters) throws CommerceException {
        // Each helper returns the map to use, so the result is reassigned after every call. The
        // return request is not consulted.
        Map pomap = getOrderManager().getProcessOrderMap(pLocale, pExtraParmeters);
        pomap = getOrderManager().getOrderTools().addBypassPaymentGroupAuthorizationParameter(pomap);
        pomap = getOrderManager().getOrderTools().addBypassExpiredPromotionsCheckParameter(pomap);
        pomap = getOrderManager().getOrderTools().addAllowPartialInStorePayment(pomap);
        return pomap;
    }

    /**
     * sets returnShipmentRequired for the given return item
     * @param pReturnItem
     *            the return item
     * @param pReturnRequest
     *            the return request
     * @exception ReturnException if an error occurs while setting return shipment
     */
    public void setReturnShipmentRequiredForReturnItem(ReturnItem pReturnItem,
                                                       ReturnRequest pReturnRequest) throws ReturnException {
        // This method only ever sets the flag to false. On every other path the item keeps its
        // existing value.
        if (pReturnItem == null || pReturnRequest == null) {
            return;
        }

        //if the return request is processed immediately, no
        // shipment is required
        if (pReturnRequest.isProcessImmediately()) {
            pReturnItem.setReturnShipmentRequired(false);
            return;
        }

        /*
         * check the item's shipping group: items in an electronic shipping
         * group do not require a return shipment.
         */

        ShippingGroup sg = null;
        Order order = pReturnRequest.getOrder();
        if (order == null) {
            return;
        }
        // An empty shipping group id leaves the flag as it is.
        String shippingGroupId = pReturnItem.getShippingGroupId();
        if (!StringUtils.isEmpty(shippingGroupId)) {
            try {
                sg = order.getShippingGroup(shippingGroupId);
            } catch (ShippingGroupNotFoundException e) {
                // A failed shipping group lookup is wrapped rather than treated as "no shipment
                // required".
                throw new ReturnException(e);
            } catch (InvalidParameterException e) {
                throw new ReturnException(e);
            }
            if (sg instanceof ElectronicShippingGroup) {
                pReturnItem.setReturnShipmentRequired(false);
            }
        }
    }

    /**
     * this method generates <code>ItemCostAdjustment</code>s for the shipping
     * group relationships of the items being returned in the given return
     * request. The shipping cost is set to negative for refund.
     * @param pReturnRequest
     *            the return request
     * @exception ReturnException if an error occurs while generating the shipping refund adjustments
     * @return collection of ItemCostAdjustments, or null if the request has no shipping costs
     */
    protected Collection generateShippingRefundAdjustments(ReturnRequest pReturnRequest)
            throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("generateShippingRefundAdjustments started");
        }

        Collection adjustments = new HashSet();
        Map shippingShareMap = pReturnRequest.getShippingCostMap();

        // Null, not an empty collection, signals that there are no shipping costs to refund.
        if (shippingShareMap == null || shippingShareMap.size() == 0) {
            return null;
        }

        Order order = pReturnRequest.getOrder();
        String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

        List returnItems = pReturnRequest.getReturnItemList();
        for (Iterator returnItemIterator = returnItems.iterator(); returnItemIterator.hasNext();) {
            ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
            // Items with nothing to process in this return add no shipping refund.
            if (returnItem.getQuantityToProcessDerivedAsFloatingPoint() > 0) {
                CommerceItem item = returnItem.getCommerceItem();
                String shippingGroupId = returnItem.getShippingGroupId();

                for (Iterator relIterator = item.getShippingGroupRelationships().iterator(); relIterator.hasNext();) {
                    ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relIterator
                            .next();
                    // Only the relationship in the shipping group the return item came from is
                    // refunded; other groups holding the same item are skipped.
                    if (rel.getShippingGroup().getId().equals(shippingGroupId)) {
                        double returnedAlready = rel.getReturnedQuantityDerivedAsFloatingPoint();
                        // The relationship quantity excludes units already returned, so adding
                        // them back restores the original quantity used as the divisor.
                        double totalRelQuantity = NumberUtils.add(rel.getQuantityDerivedAsFloatingPoint(),
                                returnedAlready).doubleValue();
                        double quantityBeingReturned = returnItem.getQuantityToProcessDerivedAsFloatingPoint();
                        // The shipping cost map is keyed by relationship id. The cast expects a
                        // Double for every relationship matched below.
                        double relationshipCost = ((Double) shippingShareMap.get(rel.getId())).doubleValue();

                        // Unit cost spreads the relationship's shipping cost over the quantity
                        // originally on it, rounded to the currency. Example: 10.00 over 3 units
                        // gives 3.33.
                        double unitcost = getPricingTools().round(
                                NumberUtils.divide(relationshipCost, totalRelQuantity).doubleValue(), currencyCode);
                        double shippingRefund = 0.0;
                        // When this return takes everything still on the relationship, the refund
                        // is the full relationship cost minus what earlier returns were credited,
                        // so rounding remainders land here and the total refunded equals the cost.
                        // Example: 10.00 over 3 units with 1 already returned at 3.33; returning
                        // the last 2 gives 6.67, not 6.66.
                        if (NumberUtils.compareTo(rel.getQuantityDerivedAsFloatingPoint(),
                                quantityBeingReturned) == 0) {
                            double costofothers = getPricingTools().round(returnedAlready * unitcost, currencyCode);
                            shippingRefund = relationshipCost - costofothers;
                        } else {
                            // A partial return is credited at the rounded unit cost. Example: 1 of
                            // 3 remaining at 3.33 gives 3.33.
                            shippingRefund = NumberUtils.multiply(unitcost,
                                    quantityBeingReturned).doubleValue();
                        }
                        shippingRefund = getPricingTools().round(shippingRefund, currencyCode);

                        // shipping cost is positive - negate the amount
                        // for refund
                        shippingRefund = -shippingRefund;

                        ItemCostAdjustment adjustment = getReturnTools().createItemCostAdjustment();
                        adjustment.setCommerceItemId(returnItem.getCommerceItem().getId());
                        adjustment.setShippingGroupId(shippingGroupId);
                        adjustment.setShippingShareAdjustment(shippingRefund);

                        // Adjustments that report no content are dropped, so the result can be
                        // empty even when the map is not.
                        if (adjustment.containsAdjustments()) {
                            adjustments.add(adjustment);
                            if (isLoggingDebug()) {
                                logDebug("generateShippingRefundAdjustments shipping adjustment created: "
                                        + adjustment);
                            }
                        }
                    }
                }
            }
        }

        if (isLoggingDebug()) {
            logDebug("generateShippingRefundAdjustments adjustments: " + adjustments);
        }

        if (isLoggingDebug()) {
            logDebug("generateShippingRefundAdjustments ended");
        }
        return adjustments;
    }

    /**
     * generates <code>ItemCostAdjustment</code>s by comparing the return
     * adjusted order with the return calculation order
     * @param pReturnRequest
     *            the return request
     * @return collection of ItemCostAdjustments, or null if either order is missing
     * @exception ReturnException if an error occurs while generating the return calculation adjustments
     */
    protected Collection generateReturnCalculationAdjustments(ReturnRequest pReturnRequest)
            throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("generateReturnCalculationAdjustments started");
        }

        Order returnAdjustedOrder = pReturnRequest.getReturnAdjustedOrder();
        Order returnCalculationOrder = pReturnRequest.getReturnCalculationOrder();

        if (returnAdjustedOrder == null || returnCalculationOrder == null) {
            return null;
        }

        // The return adjusted order is iterated and the return calculation order is the
        // counterpart, so differences read calculation minus adjusted.
        Collection adjustments = generateOrderComparisonAdjustments(pReturnRequest, returnAdjustedOrder,
                returnCalculationOrder, pReturnRequest.getRAOToRCOItemMap(), pReturnRequest
                        .getRAOToRCOShippingGroupMap());

        // The comparison works on working-order ids because the maps above are keyed by them. The
        // ids are translated to original-order ids only afterwards.
        resetCommerceIds(pReturnRequest, adjustments);

        if (isLoggingDebug()) {
            logDebug("generateReturnCalculationAdjustments adjustments: " + adjustments);
        }

        if (isLoggingDebug()) {
            logDebug("generateReturnCalculationAdjustments ended");
        }

        return adjustments;
    }

    /**
     * sets commerce item ids and shipping group ids to the original order ids
     * corresponding to the working order ids in the collection
     * @param pReturnRequest
     *            the return request
     * @param pAdjustments
     *            the ItemCostAdjustments to update
     */
    protected void resetCommerceIds(ReturnRequest pReturnRequest, Collection pAdjustments) {
        ReturnTools returnTools = getReturnTools();
        for (Iterator adjustmentIterator = pAdjustments.iterator(); adjustmentIterator.hasNext();) {
            ItemCostAdjustment adjustment = (ItemCostAdjustment) adjustmentIterator.next();
            // Each adjustment is rewritten in place; the collection itself is not replaced.
            adjustment.setCommerceItemId(returnTools.findOriginalItemForWorkingItem(pReturnRequest, adjustment
                    .getCommerceItemId()));
            adjustment.setShippingGroupId(returnTools.findOriginalShippingGroupForWorkingShippingGroup(
                    pReturnRequest, adjustment.getShippingGroupId()));
        }
    }

    /**
     * generates <code>ItemCostAdjustment</code>s by comparing the return
     * calculation order with the promotion evaluation order
     * @param pReturnRequest
     *            the return request
     * @return collection of ItemCostAdjustments, or null if either order is missing
     * @exception ReturnException if an error occurs while generating the promotion evaluation adjustments
     */
    protected Collection generatePromotionEvaluationAdjustments(ReturnRequest pReturnRequest)
            throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("generatePromotionEvaluationRefundAdjustments started");
        }

        Order promotionEvaluationOrder = pReturnRequest.getPromotionEvaluationOrder();
        Order returnCalculationOrder = pReturnRequest.getReturnCalculationOrder();

        if (promotionEvaluationOrder == null || returnCalculationOrder == null) {
            return null;
        }

        // Here the return calculation order is iterated and the promotion evaluation order is the
        // counterpart, so differences read evaluation minus calculation.
        Collection adjustments = generateOrderComparisonAdjustments(pReturnRequest, returnCalculationOrder,
                promotionEvaluationOrder, pReturnRequest.getRCOToPEOItemMap(), pReturnRequest
                        .getRCOToPEOShippingGroupMap());

        // Translation to original ids must follow the comparison, which relies on working ids.
        resetCommerceIds(pReturnRequest, adjustments);

        if (isLoggingDebug()) {
            logDebug("generatePromotionEvaluationRefundAdjustments adjustments: " + adjustments);
        }

        if (isLoggingDebug()) {
            logDebug("generatePromotionEvaluationRefundAdjustments ended. ");
        }

        return adjustments;
    }

    /**
     * For each commerce item : shipping group relationship in the given order,
     * generates an adjustment against the corresponding relationship in the
     * corresponding order, and collects those that contain adjustments.
     * @param pReturnRequest
     *            the return request
     * @param pOrder
     *            the order being iterated over
     * @param pCorrespondingOrder
     *            the corresponding order to compare the order to
     * @param pItemToCorrespondingItemMap
     *            map used to map CommerceItemIds to counterpart CommerceItemIds
     * @param pShippingGroupToCorrespondingShippingGroupMap
     *            map used to map SGIds to counterpart SGIds
     * @return Collection of ItemCostAdjustments, each one corresponding to a
     *         commerce item: shipping group relationship in the order being
     *         iterated over.
     * @exception ReturnException
     *                Signals that a problem occurred
     */
    protected Collection generateOrderComparisonAdjustments(ReturnRequest pReturnRequest, Order pOrder,
            Order pCorrespondingOrder, Map pItemToCorrespondingItemMap,
            Map pShippingGroupToCorrespondingShippingGroupMap) throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("generateOrderComparisonAdjustments: started ");
        }
        Collection adjustments = new HashSet();
        // One adjustment is built per item and shipping group relationship of pOrder. Counterpart
        // items with no match in pOrder are never visited.
        for (Iterator commerceItemIterator = pOrder.getCommerceItems().iterator(); commerceItemIterator.hasNext();) {
            CommerceItem item = (CommerceItem) commerceItemIterator.next();

            String itemId = item.getId();
            // Both maps are keyed by this order's ids. An item or shipping group absent from a map
            // gives a null counterpart id.
            String correspondingItemId = (String) pItemToCorrespondingItemMap.get(itemId);

            Collection shippingGroupRelationships = item.getShippingGroupRelationships();
            for (Iterator relationshipIterator = shippingGroupRelationships.iterator(); relationshipIterator
                    .hasNext();) {
                ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relationshipIterator
                        .next();
                String shippingGroupId = rel.getShippingGroup().getId();

                ItemCostAdjustment adjustment;
                try {
                    adjustment = generateItemComparisonAdjustment(pReturnRequest, pOrder, pCorrespondingOrder,
                            itemId, correspondingItemId, shippingGroupId, (String) pShippingGroupToCorrespondingShippingGroupMap
                                    .get(shippingGroupId));
                } catch (CommerceException e) {
                    // Any lookup failure aborts the whole comparison as a ReturnException.
                    throw new ReturnException(e);
                }
                if (adjustment.containsAdjustments()) {
                    adjustments.add(adjustment);
                }
            }
        }
        if (isLoggingDebug()) {
            logDebug("generateOrderComparisonAdjustments: ended");
        }

        return adjustments;
    }

    /**
     * returns an ItemCostAdjustment representing an adjustment value between an
     * item:shipping group relationship. This adjustment is calculated by
     * looking at the detail amounts of the counterpart item:shipping group
     * relationship in the corresponding order, and comparing them with the
     * given item's detail amounts. This method accounts for
     * noninteger item quantities.
     * @param pReturnRequest
     *            the return request
     * @param pOrder
     *            the order being iterated over for adjustments
     * @param pCounterpartOrder
     *            the counterpart order
     * @param pItemId
     *            the id of the item being compared
     * @param pCounterpartItemId
     *            the id of the counterpart item being compared
     * @param pShippingGroupId
     *            the shipping group id
     * @param pCounterpartShippingGroupId
     *            the counterpart shipping group id
     * @return the generated adjustment
     * @exception CommerceException if an error occurs while creating the item comparison adjustment
     */
    protected ItemCostAdjustment generateItemComparisonAdjustment(ReturnRequest pReturnRequest, Order pOrder,
            Order pCounterpartOrder, String pItemId, String pCounterpartItemId, String pShippingGroupId,
            String pCounterpartShippingGroupId) throws CommerceException {
        if (isLoggingDebug()) {
            logDebug("generateItemComparisonAdjustment: started");
        }
        // Lookups on pOrder are not guarded here; if the item or relationship is missing, the
        // exception reaches the caller.
        CommerceItem pItem = pOrder.getCommerceItem(pItemId);
        ShippingGroupManager sgm = getOrderManager().getShippingGroupManager();
        PricingTools pricingTools = getPricingTools();

        double counterpartAmount = 0.0;
        double counterpartOrderDiscounts = 0.0;
        double counterpartTaxShare = 0.0;
        double counterpartManualAdjustShare = 0.0;

        ReturnTools returnTools = getReturnTools();

        ShippingGroupCommerceItemRelationship itemRel = sgm.getShippingGroupCommerceItemRelationship(
                pOrder, pItem.getId(), pShippingGroupId);
        // Each value is summed from the item's price details over the unit range this relationship
        // covers, so an item split across shipping groups is compared per group.
        double amount = returnTools.sumDetails(pItem, itemRel.getRange(), "amount");
        double orderDiscounts = returnTools.sumDetails(pItem, itemRel.getRange(), "orderDiscountShare");
        double taxShare = returnTools.sumDetails(pItem, itemRel.getRange(), "tax");
        double manualAdjustShare = returnTools.sumDetails(pItem, itemRel.getRange(), "orderManualAdjustmentShare");
        long itemRelQuantity = itemRel.getQuantity();
        double itemRelQuantityWithFraction = itemRel.getQuantityWithFraction();
        CommerceItem countpartItem = null;
        long counterpartRelQuantity = 0;
        double counterpartRelQuantityWithFraction = 0.0;
        // If the counterpart item, shipping group or relationship is not found, the counterpart
        // values stay zero. The amount, tax and manual shares then become the negatives of this
        // relationship's values and the discount share its own value. Any other CommerceException
        // is rethrown as ReturnException.
        try {
            // attempt to find the counterpart of this relationship in the other order
            countpartItem = pCounterpartOrder.getCommerceItem(pCounterpartItemId);
            // ensure that the counterpart shipping group exists before
            // looking up the relationship
            pCounterpartOrder.getShippingGroup(pCounterpartShippingGroupId);
            ShippingGroupCommerceItemRelationship counterpartRel = sgm
                    .getShippingGroupCommerceItemRelationship(pCounterpartOrder, countpartItem.getId(),
                    pCounterpartShippingGroupId);

            // A null relationship is treated like a missing one and leaves the counterpart values
            // at zero.
            if (counterpartRel != null) {
                Range relrange = counterpartRel.getRange();
                counterpartAmount = returnTools.sumDetails(countpartItem, relrange, "amount");
                counterpartOrderDiscounts = returnTools.sumDetails(countpartItem, relrange, "orderDiscountShare");
                counterpartTaxShare = returnTools.sumDetails(countpartItem, relrange, "tax");
                counterpartManualAdjustShare = returnTools.sumDetails(countpartItem, relrange,
                        "orderManualAdjustmentShare");
                counterpartRelQuantity = counterpartRel.getQuantity();
                counterpartRelQuantityWithFraction = counterpartRel.getQuantityWithFraction();
            }
        } catch (ShippingGroupNotFoundException e) {
            //do nothing
        } catch (RelationshipNotFoundException rnfe) {
            //do nothing
        } catch (CommerceItemNotFoundException e) {
            //do nothing
        } catch (CommerceException ce) {
            throw new ReturnException(ce);
        }
        ItemCostAdjustment itemAdjustment = getReturnTools().createItemCostAdjustment();
        itemAdjustment.setCommerceItemId(pItemId);
        itemAdjustment.setShippingGroupId(pShippingGroupId);

        Order order = pReturnRequest.getOrder();
        // Rounding uses the currency of the request's original order, not that of pOrder or the
        // counterpart.
        String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

        // Amount, tax and manual adjustment share are counterpart minus this order, but the order
        // discount share below is this order minus counterpart. Example: amount 20.00 vs
        // counterpart 15.00 gives -5.00; discount 2.00 vs counterpart 1.00 gives 1.00.
        double totaladjustment = pricingTools.round((counterpartAmount - amount), currencyCode);

        // A NaN or infinite difference is stored as zero instead of being passed into the
        // adjustment.
        if (Double.isNaN(totaladjustment) || Double.isInfinite(totaladjustment)) {
            totaladjustment = 0.0d;
        }

        itemAdjustment.setAmountAdjustment(totaladjustment);
        totaladjustment = pricingTools.round((orderDiscounts - counterpartOrderDiscounts), currencyCode);

        if (Double.isNaN(totaladjustment) || Double.isInfinite(totaladjustment)) {
            totaladjustment = 0.0d;
        }
        itemAdjustment.setOrderDiscountShareAdjustment(totaladjustment);
        totaladjustment = pricingTools.round((counterpartTaxShare - taxShare), currencyCode);

        if (Double.isNaN(totaladjustment) || Double.isInfinite(totaladjustment)) {
            totaladjustment = 0.0d;
        }

        itemAdjustment.setTaxShareAdjustment(totaladjustment);
        totaladjustment = pricingTools.round((counterpartManualAdjustShare - manualAdjustShare), currencyCode);

        if (Double.isNaN(totaladjustment) || Double.isInfinite(totaladjustment)) {
            totaladjustment = 0.0d;
        }

        itemAdjustment.setManualAdjustmentShareAdjustment(totaladjustment);

        // When both quantities match, the adjusted quantity is the full quantity on this
        // relationship, not zero; otherwise it is the difference. Fractional relationships use
        // quantities with fractions, others whole quantities. Example: 3 vs 3 gives 3, 3 vs 1
        // gives 2, and no counterpart gives 3.
        if (itemRel.isFractional()) {
            itemAdjustment.setQuantityWithFractionAdjusted(NumberUtils.compareTo(
                    itemRelQuantityWithFraction, counterpartRelQuantityWithFraction) == 0 ? itemRelQuantityWithFraction
                    : NumberUtils.subtract(itemRelQuantityWithFraction,
                            counterpartRelQuantityWithFraction).doubleValue());
        } else {
            itemAdjustment.setQuantityAdjusted((itemRelQuantity == counterpartRelQuantity) ? itemRelQuantity
                    : itemRelQuantity - counterpartRelQuantity);
        }
        if (isLoggingDebug()) {
            logDebug("generateItemComparisonAdjustment adjustment: " + itemAdjustment);
        }
        if (isLoggingDebug()) {
            logDebug("generateItemComparisonAdjustment: ended");
        }
        return itemAdjustment;
    }




  /**
    * Creates the Return Adjusted Order for a return request. The order edit is
    * initialized from the originating order with the create return adjusted
    * order pipeline; replacement items are then added, zero quantity
    * relationships, items and empty shipping groups are removed, final item
    * prices are adjusted for the returned quantities, and the order is
    * repriced and updated.
    *
    * @param pReturnRequest the return request
    * @return the Return Adjusted Order
    * @exception ReturnException wrapping any RepositoryException,
    * MarkerException or CommerceException
    */
  public Order createReturnAdjustedOrder(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    final String perfOperation = "createReturnAdjustedOrder";
    if (getReturnTools().isPerformanceMonitorEnabled())
    {
      PerformanceMonitor.startOperation("ReturnManager", perfOperation);
    }

    if (isLoggingDebug()) {
      logDebug("createReturnAdjustedOrder started");
    }

    try {
      Order originatingOrder =  pReturnRequest.getOriginatingOrder();

      // Initialize the order edit with the pipeline extra parameters.
      CloneEditManager cem = getCloneEditManager();
      ReturnTools returnTools = getReturnTools();
      Map params = returnTools.createPipelineExtraParameterMap(pReturnRequest);

      cem.initializeOrderEdit(originatingOrder, getCreateReturnAdjustedOrderPipeline(), params);

      // Get the Return Adjusted Order created by the pipeline.
      Order returnAdjustedort = pReturnRequest.getReturnAdjustedOrder();

      // Add the replacement items to the adjusted order.
      addReplacementItemsToReturnAdjustedOrder(pReturnRequest, returnAdjustedort);

      // Remove all the zero quantity relationships, commerce items, shipping groups
      //from return adjusted order.
      returnTools.removeZeroQuantityRelationships(returnAdjustedort);
      // Zero quantity relationships are removed first, so items and shipping groups left empty by
      // that removal are caught by this call and the next.
      returnTools.removeZeroQuantityItems(returnAdjustedort);
      returnTools.removeEmptyShippingGroups(returnAdjustedort);

      // adjust the final prices by the returned quantities
      adjustReturnAdjustedOrderFinalItemPrices(pReturnRequest,
          returnAdjustedort);

      // Reset the order marker quantities from the item markers before repricing.
      getReturnTools().getGwpManager().getGwpMarkerManager().resetOrderMarkerQuantitiesfromItemMarkers(returnAdjustedort);

      // Reprice the order.
      LocaleTools localeTools = LocaleTools.getInstance();

      // Repricing runs after the final prices are adjusted and the marker quantities are reset, so
      // both feed into the new price.
      getReturnTools().repriceWorkingOrder(pReturnRequest, returnAdjustedort,
        localeTools.getUserLocaleHelper().getLocale(), pReturnRequest.getProfile(),
        null); 

      // Persist the order.
      getOrderManager().updateOrder(returnAdjustedort);

      if(isLoggingDebug()) {
        logDebug("createReturnAdjustedOrder ended");
      }
      return returnAdjustedort;
    } catch (RepositoryException e) {
      // RepositoryException, MarkerException and CommerceException all reach callers as a
      // ReturnException wrapping the cause.
      throw new ReturnException(e); 
    } catch (MarkerException e) {
      throw new ReturnException(e); 
    } catch (CommerceException e) {
      throw new ReturnException(e); 
    } finally {
      // The monitored operation is ended on every path. A stack mismatch is only logged, so it
      // never replaces the returned order or the exception already in flight.
      try {
        if(getReturnTools().isPerformanceMonitorEnabled()) {
          PerformanceMonitor.endOperation("ReturnManager", perfOperation);
        }
      } catch (PerfStackMismatchException e1) {
        if(isLoggingWarning()) {
          logWarning(e1);
        }
      }
    }
  }

  /**
    * Collects the item price sources of the originating order and of the
    * related replacement orders, without duplicates, into the return request.
    */
  public void generateItemPriceSources(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    // The originating order's sources come first, and any duplicates inside that first list are
    // kept.
    List itemPriceSources = getPricingTools().generateItemPriceSources(pReturnRequest.getOriginatingOrder(), generateItemPriceSourceParameters(pReturnRequest, pReturnRequest.getOriginatingOrder()));
    // With no related replacement orders, only the originating order's sources are stored.
    if (pReturnRequest.getRelatedReplacementOrders() != null) {
      Iterator replacementOrdererator = pReturnRequest.getRelatedReplacementOrders().iterator();
      while (replacementOrdererator.hasNext()) {
        Order replOrder = (Order) replacementOrdererator.next();
        List reploverrides = getPricingTools().generateItemPriceSources(replOrder, generateItemPriceSourceParameters(pReturnRequest, replOrder));
        if (reploverrides != null) {
          Iterator reploverrideserator = reploverrides.iterator();
          while (reploverrideserator.hasNext()) {
            ItemPriceSource ps = (ItemPriceSource) reploverrideserator.next();
            // Duplicates are judged by equals, and only for sources added from replacement orders.
            if (!itemPriceSources.contains(ps)) {
              itemPriceSources.add(ps);
            }
          }
        }
      }
    }
    pReturnRequest.setItemPriceSources(itemPriceSources);
  }

  /**
    * Merges the discountable maps of the originating order and of the related
    * replacement orders into the return request.
    */
  public void generateDiscountableMap(ReturnRequest pReturnRequest)
  {

    Map discountable = new HashMap();

    try {
      Collection replOrders = pReturnRequest.getRelatedReplacementOrders();
      Order originatingOrder = pReturnRequest.getOriginatingOrder();
      // Maps are merged in order with putAll, so for a shared key a replacement order's entry
      // replaces the originating order's.
      Map orderDiscountable = getPricingTools().getDiscountableMap(originatingOrder);
      if (orderDiscountable != null) {
        discountable.putAll(orderDiscountable);
      }
      if (replOrders != null && replOrders.size() > 0) {
        Iterator replOrderator = replOrders.iterator();
        while (replOrderator.hasNext()) {
          Order order = (Order) replOrderator.next();
          orderDiscountable = getPricingTools().getDiscountableMap(order);
          if (orderDiscountable != null) {
            discountable.putAll(orderDiscountable);
          }
        }
      }
    } catch (CommerceException ce) {
      // On a CommerceException the error is only logged, and whatever was merged before the
      // failure is still stored below.
      if (isLoggingError()) {
        logError(ce);
      }
    }

    pReturnRequest.setDiscountableMap(discountable);
  }

  /**
    * Returns the parameters used to generate the item price sources of an
    * order; none by default.
    */
  protected Map generateItemPriceSourceParameters(ReturnRequest pReturnRequest,
      Order pOrder)
  {

    // A null map is passed to the pricing tools for every order unless a subclass overrides this.
    return null;
  }

  /**
    * Adjusts the final prices of the Return Calculation Order items whose
    * amount is final, for the quantities being returned.
    */
  protected void adjustReturnCalculationOrderFinalItemPrices(ReturnRequest pReturnRequest,
      Order pReturnCalculationOrder)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("adjustReturnCalculationOrderFinalItemPrices started");
    }

    Collection returnItems = pReturnRequest.getReturnItemList();
    Iterator returnItemerator = returnItems.iterator();

    try {
      while (returnItemerator.hasNext()) {

        ReturnItem returnItem = (ReturnItem) returnItemerator.next();

        // Only items with a positive quantity to process change a price.
        if (returnItem.getQuantityToProcessDerivedAsFloatingPoint() > 0.0) {

          String rcoItemId  = getReturnTools().findRCOItemForOriginalItem(pReturnRequest,returnItem.getCommerceItem().getId());

          if (rcoItemId != null) {

            CommerceItem  rcoItem = null;

            try {
              rcoItem = pReturnCalculationOrder.getCommerceItem(rcoItemId);

              // Items whose amount is not final are left for normal pricing to handle.
              if (! rcoItem.getPriceInfo().isAmountIsFinal()) {
                continue;
              }
            } catch (CommerceItemNotFoundException cinfe) {
              // An item missing from the Return Calculation Order is skipped here, unlike in
              // adjustReturnCalculationOrderForReturnItems, where it is an error.
              continue;
            }

            if (isLoggingDebug()) {
              logDebug("adjustReturnCalculationOrderFinalItemPrices found agent override price for item: " + rcoItem);
            }

            // returnCalculationOrder item and order have been found.  Now we have to calculate the new amount and set it.

            // we need to find the final price detail to adjust.  figure out what shippingGroup this thing has

            String rcoShippingGroupId = getReturnTools().findRCOShippingGroupForOriginalShippingGroup(pReturnRequest,returnItem.getShippingGroupId());

            // Without a matching Return Calculation Order shipping group there is no relationship
            // to adjust, so the item is skipped.
            if (rcoShippingGroupId == null) {
              continue;
            }

            List rels = rcoItem.getShippingGroupRelationships();
            Iterator relerator = rels.iterator();
            while (relerator.hasNext()) {
              ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relerator.next();
              if (rel.getShippingGroup().getId().equals(rcoShippingGroupId)) {
                // The commerce item's fractional flag decides whether the fractional quantity is
                // passed along.
                if (rel.getCommerceItem().isFractional()) {
                  calculateNewFinalPriceForRCOItem(pReturnRequest, rcoItem, rel.getShippingGroup(), returnItem.getQuantityToProcess(), returnItem.getQuantityWithFractionToProcess());
                } else {
                  calculateNewFinalPriceForRCOItem(pReturnRequest, rcoItem, rel.getShippingGroup(), returnItem.getQuantityToProcess());
                }
              }
            }
          }
        }
      }
    } catch (InvalidParameterException ipe) {
      throw new ReturnException(ipe);
    }

    if (isLoggingDebug()) {
      logDebug("adjustReturnCalculationOrderFinalItemPrices ended");
    }
  }

  /**
    * Adjusts the final prices of the Return Adjusted Order items that have a
    * returned quantity and a final amount.
    */
  protected void adjustReturnAdjustedOrderFinalItemPrices(ReturnRequest pReturnRequest,
      Order pReturnAdjustedOrder)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("adjustReturnAdjustedOrderFinalItemPrices started");
    }

    Collection  commerceItems = pReturnAdjustedOrder.getCommerceItems();
    Iterator commerceItemerator = commerceItems.iterator();
    while (commerceItemerator.hasNext()) {
      CommerceItem commerceItem = (CommerceItem) commerceItemerator.next();
      // Only items with returned quantity and a final amount are changed; every other item keeps
      // its price until repricing.
      if (commerceItem.getReturnedQuantityDerivedAsFloatingPoint() > 0.0) {
        if (commerceItem.getPriceInfo().isAmountIsFinal()) {
          calculateNewFinalPriceForRAOItem(pReturnRequest, commerceItem);
        }
      }
    }
    if (isLoggingDebug()) {
      logDebug("adjustReturnAdjustedOrderFinalItemPrices ended");
    }
  }

  /**
    * Removes the returned share from the final amount of a Return Adjusted
    * Order item, for each shipping group relationship with a returned quantity.
    */
  protected void calculateNewFinalPriceForRAOItem(ReturnRequest pReturnRequest, CommerceItem pRAOItem)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("calculateNewFinalPriceForRAOItem started for item: " + pRAOItem);
    }

    Collection rels = pRAOItem.getShippingGroupRelationships();
    Iterator  relerator = rels.iterator();

    while (relerator.hasNext()) {

      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relerator.next();
      // Each relationship with returned quantity gets its own adjustment, so an item returned from
      // two shipping groups is reduced twice.
      if (rel.getReturnedQuantityDerivedAsFloatingPoint() > 0.0) {
        Range sgrange = rel.getRange();
        Range detailRange = new Range();
        // the returned quantity starts at the low bound of the relationship range
        if (sgrange.isFractionalRange()) {
          detailRange.setLowBoundWithFraction(sgrange.getLowBoundWithFraction());
          // Fractional ranges are measured as high minus low rather than inclusive: low 0.0 with
          // 1.5 returned gives 0.0..1.5.
          detailRange.setHighBoundWithFraction(NumberUtils.add(sgrange.getLowBoundWithFraction(), rel.getReturnedQuantityWithFraction()).doubleValue());
        } else {
          detailRange.setLowBound(sgrange.getLowBound());
          // Integer ranges are inclusive, so the returned slice starts at the relationship's low
          // bound and spans the returned quantity: low 3 with 2 returned gives 3..4.
          detailRange.setHighBound(sgrange.getLowBound() + rel.getReturnedQuantity() - 1);
        }
        adjustFinalItemAmountForRelationshipRangeValue(pReturnRequest, pRAOItem, rel, detailRange);
      }
    }

    if (isLoggingDebug()) {
      logDebug("calculateNewFinalPriceForRAOItem ended for item: " + pRAOItem);
    }
  }

  /**
    * Same as the fractional variant, with no fractional quantity to return.
    */
  protected void calculateNewFinalPriceForRCOItem(ReturnRequest pReturnRequest,
      CommerceItem pRCOItem, ShippingGroup pShippingGroup, long pQuantityToReturn)
    throws ReturnException
  {
    // The 0.0 fraction is used only if the relationship is fractional.
    calculateNewFinalPriceForRCOItem(pReturnRequest, pRCOItem, pShippingGroup, pQuantityToReturn, 0.0);
  }

  /**
    * Removes the share of the quantity to return from the final amount of a
    * Return Calculation Order item in the given shipping group.
    */
  protected void calculateNewFinalPriceForRCOItem(ReturnRequest pReturnRequest,
      CommerceItem pRCOItem, ShippingGroup pShippingGroup, long pQuantityToReturn,
      double pQuantityToReturnWithFraction)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("calculateNewFinalPriceForRCOItem started for item: " + pRCOItem);
    }

    List rels = pRCOItem.getShippingGroupRelationships();
    Iterator relerator = rels.iterator();
    while (relerator.hasNext()) {
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relerator.next();

      // Only relationships to the given shipping group are adjusted.
      if (rel.getShippingGroup().getId().equals(pShippingGroup.getId())) {
        Range sgrange = rel.getRange();
        Range detailRange = new Range();

        // Adjust the relationship range to accomodate items which have previously
        //been partially or fully returned on a relationship.
        if(rel.isFractional()) {
          // Fractional form of the same shift: low 0.0, 1.0 already returned and 0.5 to return
          // gives 1.0..1.5.
          detailRange.setLowBoundWithFraction(NumberUtils.add(sgrange.getLowBoundWithFraction(), rel.getReturnedQuantityWithFraction()).doubleValue());
          detailRange.setHighBoundWithFraction(NumberUtils.add(detailRange.getLowBoundWithFraction(), pQuantityToReturnWithFraction).doubleValue());
        } else {
          // The slice starts after the quantity already returned on this relationship, so earlier
          // returns are not charged twice: low 0, 2 already returned and 3 to return gives 2..4.
          detailRange.setLowBound(sgrange.getLowBound() + rel.getReturnedQuantity());
          detailRange.setHighBound(detailRange.getLowBound() + pQuantityToReturn - 1);
        }
        adjustFinalItemAmountForRelationshipRangeValue(pReturnRequest, pRCOItem, rel, detailRange);
      }
    }

    if (isLoggingDebug()) {
      logDebug("calculateNewFinalPriceForRCOItem ended for item: " + pRCOItem);
    }
  }

  /**
    * Subtracts from the item's final amount the share of the price details
    * covering the given range, then recreates the item's price details.
    */
  protected void adjustFinalItemAmountForRelationshipRangeValue(ReturnRequest pReturnRequest,
      CommerceItem pCommerceItem, ShippingGroupCommerceItemRelationship pShippingGroupCommerceItemRelationship,
      Range pRange)
    throws ReturnException
  {

    if (isLoggingDebug()) {
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: started for item: " + pCommerceItem);
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: relationship: " + pShippingGroupCommerceItemRelationship);
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: Range lowbound: " + pRange.getLowBound());
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: Range highbound: " + pRange.getHighBound());
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: Range lowboundWithFraction: " + pRange.getLowBoundWithFraction());
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: Range highboundWithFraction: " + pRange.getHighBoundWithFraction());
    }

    double amountAdjust;

    ItemPriceInfo  priceInfo = pCommerceItem.getPriceInfo();
    double  currentAmount = priceInfo.getAmount();
    long quantityToRemove= 0;
    double quantityToRemoveWithFraction = 0.0;

    if (pRange.isFractionalRange()) {
      // A fractional range has no +1: 1.0..1.5 removes 0.5.
      quantityToRemoveWithFraction = NumberUtils.subtract(pRange.getHighBoundWithFraction(), pRange.getLowBoundWithFraction()).doubleValue();
    } else {
      // The +1 matches the inclusive integer bounds: range 2..4 removes 3 units.
      quantityToRemove = pRange.getHighBound() - pRange.getLowBound() + 1 ;
    }

    // okay, for each of these details, calculate it's new quantity and the adjustment for it's rounded amount.
    List details = priceInfo.getCurrentPriceDetailsForRange(pRange);
    Range workingRange = new Range();

    PricingTools pricingTools  = getPricingTools();
    Order  order = pReturnRequest.getOrder();
    String currencyCode = pricingTools.getCurrencyCode(order, null, null);

    amountAdjust  = 0.0;

    Iterator detailerator = details.iterator();
    // Details are consumed in list order until the quantity runs out. If the details run out
    // first, the leftover quantity adds nothing to the adjustment.
    while ( detailerator.hasNext() && (quantityToRemove > 0  || quantityToRemoveWithFraction > 0.0)) {

      DetailedItemPriceInfo detailInfo = (DetailedItemPriceInfo) detailerator.next();
      Range dipiRange = detailInfo.getRange();
      long quantityCoveredByDetail = dipiRange.getSize();
      double quantityWithFractionCoveredByDetail = dipiRange.getSizeWithFraction();

      if (dipiRange.isFractionalRange()) {
        // A result of 1 means this detail covers more than is still to remove, so only a leading
        // part of it is taken. When the two are equal, the else branch takes the whole detail and
        // the remainder drops to zero.
        if (NumberUtils.compareTo(quantityWithFractionCoveredByDetail, quantityToRemoveWithFraction) == 1 ) {
          workingRange.setLowBoundWithFraction(dipiRange.getLowBoundWithFraction());
          workingRange.setHighBoundWithFraction(NumberUtils.add(dipiRange.getLowBoundWithFraction(), quantityToRemoveWithFraction).doubleValue());
          quantityToRemoveWithFraction = 0.0;
        } else {
          quantityToRemoveWithFraction = NumberUtils.subtract(quantityToRemoveWithFraction, quantityWithFractionCoveredByDetail).doubleValue();
          workingRange.setLowBoundWithFraction(dipiRange.getLowBoundWithFraction());
          workingRange.setHighBoundWithFraction(dipiRange.getHighBoundWithFraction());
        }
      } else if (quantityCoveredByDetail > quantityToRemove) {
        // we own only a part of this detail.  make a new range that covers only what we own.
        workingRange.setLowBound(dipiRange.getLowBound());
        // Only the leading part of the detail is taken: detail 5..9 with 2 left to remove gives
        // 5..6.
        workingRange.setHighBound((dipiRange.getLowBound() + quantityToRemove) - 1);
        quantityToRemove = 0;
      } else {
        // we own all of it.  remove from the range as is
        quantityToRemove -= quantityCoveredByDetail;
        workingRange.setLowBound(dipiRange.getLowBound());
        workingRange.setHighBound(dipiRange.getHighBound());
      }

      // The running total is rounded to the currency after each detail, so the adjustment is the
      // sum of rounded shares. The currency comes from the request's order, not from the item.
      amountAdjust = pricingTools.round(amountAdjust + getReturnTools().calculateAmountDetailShareForRange(detailInfo, workingRange), currencyCode);
    }

    // The subtracted total is rounded again so the stored amount stays on the currency's
    // precision: 30.00 minus 12.34 gives 17.66.
    double newAmount = pricingTools.round((currentAmount - amountAdjust), currencyCode);


    if (isLoggingDebug()) {
      logDebug("adjustFinalItemAmountForRelationshipRangeValue setting new amount on item: " + newAmount);
    }
    // The amount is set before the details are recreated, and the new details are built to total
    // this same newAmount.
    priceInfo.setAmount(newAmount);

    // recreate the price details for this item.
    try {
      // Any CommerceException from rebuilding the details surfaces as a ReturnException. The
      // amount set above is not rolled back.
      pricingTools.recreateInitialDetailsForItemMarkedAsFinal(pCommerceItem, newAmount, null, null, "return item detail update");
    } catch (CommerceException e) {
      throw new ReturnException(e);
    }

    if (isLoggingDebug()) {
      logDebug("adjustFinalItemAmountForRelationshipRangeValue ended");
    }

  }

  /**
    * Returns the property exceptions used when cloning an exchange order;
    * none by default.
    */
  protected Map createExchangeOrderCloningPropExceptionsMap()
  {
    return null;
  }

  /**
    * Removes the quantities being returned from the Return Calculation Order,
    * removing an item entirely when its whole quantity is returned.
    */
  protected void adjustReturnCalculationOrderForReturnItems(ReturnRequest pReturnRequest,
      Order pReturnCalculationOrder)
    throws ReturnException
  {

    if (isLoggingDebug()) {
      logDebug("adjustReturnCalculationOrderForReturnItems started");
    }

    ReturnTools returnTools = getReturnTools();
    List returnItems = pReturnRequest.getReturnItemList();

    if (returnItems != null) {
      try {
        Iterator returnItemerator =  returnItems.iterator();
        while (returnItemerator.hasNext()) {
          ReturnItem returnItem = (ReturnItem) returnItemerator.next();

          // Items with nothing to process are left untouched.
          if (returnItem.getQuantityToProcessDerivedAsFloatingPoint() > 0) {
            CommerceItemManager cim = getOrderManager().getCommerceItemManager();

            String rcoItemId  = returnTools.findRCOItemForOriginalItem(pReturnRequest,returnItem.getCommerceItem().getId());
            // Unlike the price adjustment, a missing Return Calculation Order item or shipping
            // group stops the whole request here.
            if (rcoItemId == null) {
              String msg = ResourceUtils.getMsgResource("rcoItemNotFound", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle, returnItem);
              throw new ReturnException(msg);
            }
            CommerceItem rcoItem = pReturnCalculationOrder.getCommerceItem(rcoItemId);
            // When the whole quantity is returned, the item is removed outright instead of being
            // reduced to zero.
            if (NumberUtils.compareTo(rcoItem.getQuantityDerivedAsFloatingPoint(),
              returnItem.getQuantityToProcessDerivedAsFloatingPoint()) == 0)
            {
              if (isLoggingDebug()) {
                logDebug("adjustReturnCalculationOrderForReturnItems removing item from order: " + rcoItemId);
              }
              cim.removeItemFromOrder(pReturnCalculationOrder, rcoItemId);

            } else { // only part of the item is returned; remove the returned quantity from its shipping group

              if (isLoggingDebug()) {
                logDebug("adjustReturnCalculationOrderForReturnItems adjusting relationship quantity: " + rcoItemId);
              }

              String rcoShippingGroupId = returnTools.findRCOShippingGroupForOriginalShippingGroup(pReturnRequest,returnItem.getShippingGroupId());

              if (rcoShippingGroupId == null) {
                String msg = ResourceUtils.getMsgResource("rcoShippingGroupNotFound", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle, returnItem);
                throw new ReturnException(msg);
              }

              if (returnItem.getCommerceItem().isFractional()) {
                cim.removeItemQuantityFromShippingGroup(pReturnCalculationOrder, rcoItemId, rcoShippingGroupId, returnItem.getQuantityToProcess(), returnItem.getQuantityWithFractionToProcess());
              } else {
                cim.removeItemQuantityFromShippingGroup(pReturnCalculationOrder, rcoItemId, rcoShippingGroupId, returnItem.getQuantityToProcess());
              }

              // The integer and fractional item quantities are both reduced after the relationship
              // quantity, keeping them in step: quantity 5 with 2 returned leaves 3.
              rcoItem.setQuantity(rcoItem.getQuantity() - returnItem.getQuantityToProcess());
              rcoItem.setQuantityWithFraction(NumberUtils.subtract(rcoItem.getQuantityWithFraction(), returnItem.getQuantityWithFractionToProcess()).doubleValue());
            }
          }
        }
      } catch (CommerceException ce) {
        // Failures from the commerce item manager reach callers as a ReturnException.
        throw new ReturnException(ce);
      }
    }

    if (isLoggingDebug()) {
      logDebug("adjustReturnCalculationOrderForReturnItems ended");
    }
  }


  public Collection generateFilteredReturnRequestSelections(ReturnRequest pReturnRequest)
    throws CommerceException, ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("generateFilteredReturnRequestSelections started");
    }
    

    Map<GWPMultiHashKey, GiftWithPurchaseSelection> requestSelections = pReturnRequest.getGWPSelections();
    if (requestSelections == null)
    {
      generateGWPSelectionsForReturnItems(pReturnRequest);
      requestSelections = pReturnRequest.getGWPSelections();
    }
    
    // An empty map gives null rather than an empty collection, so callers must handle both null
    // and an empty result. The result is also empty when every selection is already fully used by
    // the exchange order.
    if (requestSelections.isEmpty()) {
      return null;
    }
    
    Order exchangeOrder = pReturnRequest.getReplacementOrder();
    Collection selections = requestSelections.values();
    Collection filteredSelections = new ArrayList();
    
    // Each remaining selection is the request quantity minus what the exchange order already uses
    // under the same promotion id and gift hash code. Only targeted and selected quantities are
    // subtracted; automatic quantities are not. For example, with a quantity of 3, one exchange
    // item targeting 1 and selecting 1 leaves 1.
    for (Iterator selectionerator = selections.iterator(); selectionerator.hasNext();)
    {
      GiftWithPurchaseSelection selection = (GiftWithPurchaseSelection)selectionerator.next();
      
      long selectionQuantity = selection.getQuantity();
      
      int selectionGiftHashCode = selection.getGiftHashCode();

      // subtract what the exchange order already uses of this gift
      for (Iterator<CommerceItem> itemerator = exchangeOrder.getCommerceItems().iterator(); itemerator.hasNext();) 
      {
        CommerceItem item = itemerator.next();
        
        Collection<GiftWithPurchaseSelection> itemSelections = getReturnTools().getGwpManager().getSelections(exchangeOrder, item);
        
        for (Iterator<GiftWithPurchaseSelection> itemSelectionerator = itemSelections.iterator(); itemSelectionerator.hasNext(); ) 
        {
          GiftWithPurchaseSelection itemSelection = itemSelectionerator.next();
          
          if ((itemSelection.getPromotionId().equals(selection.getPromotionId())) && (itemSelection.getGiftHashCode() == selectionGiftHashCode))
          {
            selectionQuantity -= itemSelection.getTargetedQuantity();
            selectionQuantity -= itemSelection.getSelectedQuantity();
          }
        }
      }
      

      // A fresh selection is built so the request's stored selections keep their original
      // quantities. Zero or negative remainders are dropped.
      if (selectionQuantity > 0L) {
        GiftWithPurchaseSelection newselection = new GiftWithPurchaseSelection();
        
        newselection.setGiftDetail(selection.getGiftDetail());
        newselection.setGiftType(selection.getGiftType());
        newselection.setQuantity(selectionQuantity);
        newselection.setGiftHashCode(selection.getGiftHashCode());
        newselection.setPromotionId(selection.getPromotionId());
        
        filteredSelections.add(newselection);
      }
    }
    

    if (isLoggingDebug()) {
      logDebug("generateFilteredReturnRequestSelections ended");
    }

    return filteredSelections;
  }
  
  public void generateGWPSelectionsForReturnItems(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("generateGWPSelectionsForReturnItems started");
    }
    
    Map<GWPMultiHashKey, GiftWithPurchaseSelection> exchangeSelections = new HashMap<GWPMultiHashKey, GiftWithPurchaseSelection>();
    
    Order returnAdjustedOrder = pReturnRequest.getReturnAdjustedOrder();
    
    Order rcoOrder = pReturnRequest.getReturnCalculationOrder();
    
    ReturnTools returnTools = getReturnTools();
    
    List returnItems = pReturnRequest.getReturnItemList();
    if (returnItems != null)
    {
      try {
         
        Iterator returnItemerator = returnItems.iterator();
        
        CommerceItem returnCommerceItem = null;
        CommerceItem matchingRCOCommerceItem = null;
        String matchingRCOCommerceItemId = null;
        
        while (returnItemerator.hasNext())
        {
          ReturnItem returnItem = (ReturnItem)returnItemerator.next();
          
          returnCommerceItem = returnItem.getCommerceItem();
          matchingRCOCommerceItemId = returnTools.findRCOItemForOriginalItem(pReturnRequest, returnCommerceItem.getId());

          try{
            // A missing calculation-order item is not an error; it leads to the full-quantity
            // branch below.
            matchingRCOCommerceItem = rcoOrder.getCommerceItem(matchingRCOCommerceItemId);
          }
          catch (CommerceItemNotFoundException e) { matchingRCOCommerceItem = null;
          }
                 
          String matchingRAOCommerceItemId = returnTools.findRAOItemForOriginalItem(pReturnRequest, returnCommerceItem.getId());
          CommerceItem matchingRAOCommerceItem;
          
          try {
            // Unlike the calculation-order lookup above, a missing return-adjusted item is fatal
            // here.
            matchingRAOCommerceItem = returnAdjustedOrder.getCommerceItem(matchingRAOCommerceItemId);
          }
          catch (CommerceItemNotFoundException e) {
            throw new ReturnException(e);
          }
                    
          Collection<GiftWithPurchaseSelection> raoSelections = returnTools.getGwpManager().getSelections(returnAdjustedOrder, matchingRAOCommerceItem);
          if ((raoSelections == null) || (raoSelections.size() <= 0))
            continue;
          Iterator<GiftWithPurchaseSelection> raoSelectionerator = raoSelections.iterator();
          
          while (raoSelectionerator.hasNext()) {
            GiftWithPurchaseSelection raoSelection = raoSelectionerator.next();
            
            // Selections with nothing selected, automatic or targeted add no gift and are skipped.
            if ((raoSelection.getSelectedQuantity() <= 0L) && 
              (raoSelection.getAutomaticQuantity() <= 0L) && 
              (raoSelection.getTargetedQuantity() <= 0L))
              continue;
            // The exchange quantity is what the return adjusted order grants minus what the return
            // calculation order still grants, summed over the selected, automatic and targeted
            // kinds. For example, RAO 2/1/0 against RCO 1/1/0 gives 1. A single kind may go
            // negative; only the total is tested.
            long quantityForExchangeSelection = 0L;
            
            // With no calculation-order counterpart, the whole RAO quantity counts toward the
            // exchange.
            if (matchingRCOCommerceItem == null) {
              quantityForExchangeSelection += raoSelection.getSelectedQuantity();
              quantityForExchangeSelection += raoSelection.getAutomaticQuantity();
              quantityForExchangeSelection += raoSelection.getTargetedQuantity();
            }
            else
            {
              GiftWithPurchaseSelection matchingSelection = findMatchingRCOSelection(pReturnRequest, matchingRCOCommerceItem, raoSelection);
              
              if (matchingSelection == null) {
                quantityForExchangeSelection += raoSelection.getSelectedQuantity();
                quantityForExchangeSelection += raoSelection.getAutomaticQuantity();
                quantityForExchangeSelection += raoSelection.getTargetedQuantity();
              } else {
                quantityForExchangeSelection += raoSelection.getSelectedQuantity() - matchingSelection.getSelectedQuantity();

                quantityForExchangeSelection += raoSelection.getAutomaticQuantity() - matchingSelection.getAutomaticQuantity();

                quantityForExchangeSelection += raoSelection.getTargetedQuantity() - matchingSelection.getTargetedQuantity();
              }

            }

            if (quantityForExchangeSelection > 0L)
            {

              GiftWithPurchaseSelection selection = new GiftWithPurchaseSelection();
              selection.setGiftDetail(raoSelection.getGiftDetail());
              selection.setGiftType(raoSelection.getGiftType());
              selection.setGiftHashCode(raoSelection.getGiftHashCode());
              selection.setPromotionId(raoSelection.getPromotionId());
              selection.setQuantity(quantityForExchangeSelection);
              
              // Selections are keyed by promotion id plus gift hash code. The same gift reached
              // through several return items is merged by adding quantities rather than kept as
              // separate entries.
              GWPMultiHashKey existingKey = new GWPMultiHashKey(new Object[] { selection.getPromotionId(), selection.getGiftHashCode() });
              

              GiftWithPurchaseSelection existingSelection = exchangeSelections.get(existingKey);
              if (existingSelection != null) {
                existingSelection.setQuantity(existingSelection.getQuantity() + selection.getQuantity());
              }
              else {
                exchangeSelections.put(existingKey, selection);
              }
            }
          }
        }
      } catch (InvalidParameterException e) {
        throw new ReturnException(e);
      } catch (CommerceException e) {
        throw new ReturnException(e);
      }
    }
      
    // This is set even when there are no return items, leaving an empty map. A later filtered call
    // then returns null instead of regenerating.
    pReturnRequest.setGWPSelections(exchangeSelections);

    if (isLoggingDebug()) {
      logDebug("generateGWPSelectionsForReturnItems ended");
    }
  }
  
  /**
   * Returns the first calculation-order selection with the same promotion id and gift hash code,
   * or null. A lookup failure is logged and also yields null, so the caller then counts the full
   * RAO quantity.
   */
  protected GiftWithPurchaseSelection findMatchingRCOSelection(ReturnRequest pReturnRequest, CommerceItem pRCOCommerceItem, GiftWithPurchaseSelection pGiftWithPurchaseSelection)
    throws ReturnException
  {
    Collection<GiftWithPurchaseSelection> rcoSelections = null;
    
    try
    {
      rcoSelections = getReturnTools().getGwpManager().getSelections(pReturnRequest.getReturnCalculationOrder(), pRCOCommerceItem);
    }
    catch (CommerceException e) {
      if (isLoggingError()) {
        logError(e);
      }
      
      return null;
    }
    if ((rcoSelections != null) && (rcoSelections.size() != 0))
    {
      Iterator<GiftWithPurchaseSelection> rcoSelectionerator = rcoSelections.iterator();
      
      while (rcoSelectionerator.hasNext()) {
        GiftWithPurchaseSelection rcoSelection = rcoSelectionerator.next();
        
        if ((rcoSelection.getPromotionId().equals(pGiftWithPurchaseSelection.getPromotionId())) && (rcoSelection.getGiftHashCode() == pGiftWithPurchaseSelection.getGiftHashCode()))
        {
          return rcoSelection;
        }
      }
    } else {
      return null;
    }
    
    return null;
  }
        
  
  protected void addReplacementItemsToReturnAdjustedOrder(ReturnRequest pReturnRequest, Order pReturnAdjustedOrder)
    throws CommerceException
  {
    String perfName = "addReplacementItemsToReturnAdjustedOrder";
    if (getReturnTools().isPerformanceMonitorEnabled()) {
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    }
    
    try {
      if (isLoggingDebug()) {
        logDebug("addReplacementItemsToReturnAdjustedOrder started");
      }
      
      ReturnTools returnTools = getReturnTools();
      List exchangeOrders = pReturnRequest.getRelatedReplacementOrders();
      if ((exchangeOrders != null) && (exchangeOrders.size() > 0))
      {
        Map replacementItemMap = new HashMap();
        Map replacementShippingGroupMap = new HashMap();
        Iterator exchangeOrdererator = exchangeOrders.iterator();
        while (exchangeOrdererator.hasNext()) {
          Order exchangeOrder = (Order)exchangeOrdererator
            .next();
          // The two maps are shared across all exchange orders, so they collect mappings from
          // every replacement order into this one order.
          returnTools.copyItemsAndShippingGroups(exchangeOrder, pReturnAdjustedOrder, replacementItemMap, 
            replacementShippingGroupMap, createExchangeOrderCloningPropExceptionsMap(), 
            getExchangeOrderExcludedPropertiesMap());
        }
        // The maps are stored only when there is at least one replacement order. Otherwise the
        // request keeps whatever maps it already had.
        pReturnRequest.setReplacementToRAOItemMap(replacementItemMap);
        pReturnRequest.setReplacementToRAOShippingGroupMap(replacementShippingGroupMap);
        if (isLoggingDebug()) {
          logDebug("addReplacementItemsToReturnAdjustedOrder replacement item map: " + replacementItemMap);
        }
        if (isLoggingDebug()) {
          logDebug("addReplacementItemsToReturnAdjustedOrder replacement item map: " + replacementShippingGroupMap);
        }
      }
      
      if (isLoggingDebug()) {
        logDebug("addReplacementItemsToReturnAdjustedOrder ended");
      }
    }
    finally {
      try {
        // A perf stack mismatch is only logged, so monitoring problems never mask the method's
        // result or its exception.
        if (getReturnTools().isPerformanceMonitorEnabled())
          PerformanceMonitor.endOperation("ReturnManager", perfName);
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }
    }
  }
  
  protected void copyAgentFinalPriceInfoToPEO(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    Collection items = pReturnRequest.getReplacementOrder().getCommerceItems();
    
    Iterator itemerator = items.iterator();
    
    while (itemerator.hasNext())
    {
      CommerceItem exchangeItem = (CommerceItem)itemerator.next();
      ItemPriceInfo priceInfo = exchangeItem.getPriceInfo();
      
      // Only agent-finalized exchange prices are carried over, and only to PEO items that have no
      // price info yet. Existing PEO prices are left as they are.
      if ((priceInfo != null) && (priceInfo.isAmountIsFinal()))
      {
        String peoItemId = getReturnTools().findPEOItemForExchangeItem(pReturnRequest, exchangeItem.getId());
        
        if (peoItemId != null) {
          try
          {
            ItemPriceInfo exchangePriceInfo = exchangeItem.getPriceInfo();
            
            CommerceItem peoItem = pReturnRequest.getPromotionEvaluationOrder().getCommerceItem(peoItemId);
            ItemPriceInfo peoItemPriceInfo = peoItem.getPriceInfo();
            if (peoItemPriceInfo == null)
            {
              peoItemPriceInfo = (ItemPriceInfo)getOrderManager().getOrderTools().getDefaultItemPriceInfoClass().newInstance();
              

              // The new price info is marked final with the exchange item's amount and the PEO
              // item's own quantities, so promotion evaluation keeps that amount.
              peoItemPriceInfo.markAsFinal("copied at clone time", "manuallyApplied", peoItem.getQuantity(), peoItem.getQuantityWithFraction(), exchangePriceInfo.getAmount(), true);
              
              peoItem.setPriceInfo(peoItemPriceInfo);
            }
          }
          catch (CommerceException e) {
            throw new ReturnException(e);
          } catch (IllegalAccessException e) {
            throw new ReturnException(e);
          } catch (InstantiationException e) {
            throw new ReturnException(e);
          }
        }
      }
    }
  }
  
  protected Order createReturnCalculationOrder(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    String perfName = "createReturnCalculationOrder";
    if (getReturnTools().isPerformanceMonitorEnabled()) {
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    }
    if (isLoggingDebug()) {
      logDebug("createReturnCalculationOrder started");
    }
    
    try
    {
      Order returnAdjustedOrder = pReturnRequest.getReturnAdjustedOrder();
      ReturnTools returnTools = getReturnTools();
      // Without a return adjusted order there is nothing to clone. Null is returned, and the init
      // method ignores the result.
      if (returnAdjustedOrder == null) {
        if (isLoggingDebug()) {
          logDebug("cannot create return calculation order - no return adjusted found in the return request");
        }
        
        return null;
      }
      
      Map params = returnTools.createPipelineExtraParameterMap(pReturnRequest);
      
      CloneEditManager cem = getCloneEditManager();
      // The pipeline clones the return adjusted order. The result is read back from the request on
      // the next line, so the pipeline must store it there.
      cem.initializeOrderEdit(returnAdjustedOrder, getCreateReturnCalculationOrderPipeline(), params);      
      Order returnCalculationOrder = pReturnRequest.getReturnCalculationOrder();

      // Order matters here. Items are adjusted first so that the next step can drop shipping
      // groups left empty. Final prices are adjusted afterwards, on the trimmed order.
      adjustReturnCalculationOrderForReturnItems(pReturnRequest, returnCalculationOrder);

      returnTools.removeEmptyShippingGroups(returnCalculationOrder);
      
      adjustReturnCalculationOrderFinalItemPrices(pReturnRequest, returnCalculationOrder);
      
      LocaleTools localeTools = LocaleTools.getInstance();

      // Order-level marker quantities are rebuilt from item markers before repricing, so
      // gift-with-purchase pricing sees the adjusted item counts.
      returnTools.getGwpManager().getGwpMarkerManager().resetOrderMarkerQuantitiesfromItemMarkers(returnCalculationOrder);
      
      returnTools.repriceWorkingOrder(pReturnRequest, returnCalculationOrder, localeTools.getUserLocaleHelper().getLocale(), 
        pReturnRequest.getProfile(), null);
      
      // The calculation order is persisted only after a successful reprice. Any failure becomes a
      // ReturnException.
      getOrderManager().updateOrder(returnCalculationOrder);
      
      if (isLoggingDebug())
        logDebug("createReturnCalculationOrder ended");
      return returnCalculationOrder;
    }
    catch (RepositoryException e) {
      throw new ReturnException(e);
    } catch (MarkerException e) {
      throw new ReturnException(e);
    } catch (CommerceException e) {
      throw new ReturnException(e);
    } finally {
      try {
        if (getReturnTools().isPerformanceMonitorEnabled())
          PerformanceMonitor.endOperation("ReturnManager", perfName);
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }
    }
  }
  
  public void initReturnAdjustedOrder(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    // Any returned order is discarded. Results reach callers only through the request.
    createReturnAdjustedOrder(pReturnRequest);
  }
  
  public void initReturnCalculationOrder(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    createReturnCalculationOrder(pReturnRequest);
  }
  
  protected Order createPromotionEvaluationOrder(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    String perfName = "createPromotionEvaluationOrder";
    if (getReturnTools().isPerformanceMonitorEnabled())
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    if (isLoggingDebug()) {
      logDebug("createPromotionEvaluationOrder started");
    }
    try {
      ReturnTools returnTools = getReturnTools();
      Order returnCalculationOrder = pReturnRequest.getReturnCalculationOrder();
      // The promotion evaluation order is cloned from the calculation order. The calculation order
      // must be created first, or this returns null.
      if (returnCalculationOrder == null) {
        if (isLoggingDebug()) {
          logDebug("cannot create promotion evaluation order - no return calculation found in the return request");
        }
        
        return null;
      }
      
      Map params = returnTools.createPipelineExtraParameterMap(pReturnRequest);
      

      CloneEditManager cem = getCloneEditManager();
      cem.initializeOrderEdit(returnCalculationOrder, getCreatePromotionEvaluationOrderPipeline(), params);      
      Order promotionEvaluation = pReturnRequest.getPromotionEvaluationOrder();
            
      // As with the calculation order, the pipeline is expected to have placed the new order on
      // the request before it is persisted here.
      getOrderManager().updateOrder(promotionEvaluation);
      
      if (isLoggingDebug())
        logDebug("createPromotionEvaluationOrder ended");
      return promotionEvaluation;
    }
    catch (CommerceException e)
    {
      throw new ReturnException(e);
    }
    finally {
      try {
        if (getReturnTools().isPerformanceMonitorEnabled())
          PerformanceMonitor.endOperation("ReturnManager", perfName);
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }
    }
  }
  
  protected void clearExchangeItemsFromPEO(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("clearExchangeItemsFromPEO started");
    }
    
    Order peoOrder = pReturnRequest.getPromotionEvaluationOrder();
    // A null map means nothing was copied, so there is nothing to remove. The map itself is left
    // unchanged after removal.
    Map exchangeItemMap = pReturnRequest.getExchangeToPEOItemMap();
    if (exchangeItemMap == null) {
      return;
    }
    
    CommerceItemManager cim = getOrderManager().getCommerceItemManager();
    
    Collection values = exchangeItemMap.values();
    Iterator valuerator = values.iterator();
    
    while (valuerator.hasNext()) {
      String peoItemId = (String)valuerator.next();
      try {
        cim.removeItemFromOrder(peoOrder, peoItemId);
        if (isLoggingDebug()) {
          logDebug("clearExchangeItemsFromPEO removed item: " + peoItemId);
        }
      }
      catch (CommerceItemNotFoundException e) {
        if (isLoggingDebug())
          logDebug("clearExchangeItemsFromPEO failed to find item in PEO " + peoItemId);
      } catch (CommerceException e) {
        throw new ReturnException(e);
      }
    }
    

    if (isLoggingDebug())
      logDebug("clearExchangeItemsFromPEO ended");
  }
  
  protected void clearExchangeShippingGroupsFromPEO(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("clearExchangeShippingGroupsFromPEO started");
    }
    
    Order peoOrder = pReturnRequest.getPromotionEvaluationOrder();
    Map exchangeShippingGroupMap = pReturnRequest.getExchangeToPEOShippingGroupMap();
    if (exchangeShippingGroupMap == null) {
      return;
    }
    
    ShippingGroupManager sgm = getOrderManager().getShippingGroupManager();
    
    Collection values = exchangeShippingGroupMap.values();
    Iterator valuerator = values.iterator();
    
    String peoShippingGroupId = null;
    
    while (valuerator.hasNext()) {
      peoShippingGroupId = (String)valuerator.next();
      try {
        sgm.removeShippingGroupFromOrder(peoOrder, peoShippingGroupId);
        if (isLoggingDebug()) {
          logDebug("clearExchangeShippingGroupsFromPEO removed shipping group: " + peoShippingGroupId);
        }
      }
      catch (ShippingGroupNotFoundException e) {
        if (isLoggingDebug()) {
          logDebug("clearExchangeShippingGroupsFromPEO failed to find shipping group in PEO " + peoShippingGroupId, e);
        }
      }
      catch (CommerceException e) {
        if (isLoggingDebug()) {
          logDebug("clearExchangeShippingGroupsFromPEO failed to remove shipping group in PEO " + peoShippingGroupId, e);
        }
        
        throw new ReturnException(e);
      }
    }
    
    if (isLoggingDebug())
      logDebug("clearExchangeShippingGroupsFromPEO ended");
  }





  /**
   * This updates the promotion evaluation order with new quantities of returned and exchanged items.
   * 
   * @param pReturnRequest
   * 
   * @throws RepositoryException
   * @throws MarkerException
   * @throws CommerceException
   */
  protected void updatePromotionEvaluationOrder (ReturnRequest pReturnRequest) 
                  throws RepositoryException, MarkerException, CommerceException {
    
    String perfName  = "updatePromotionEvaluationOrder";
    
    ReturnTools returnTools = getReturnTools();
    
    if (returnTools.isPerformanceMonitorEnabled()) {
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    }
    
    if (isLoggingDebug()) {
      logDebug("updatePromotionEvaluationOrder started");
    }
    
    try {
      Order promotionEvalOrder = pReturnRequest.getPromotionEvaluationOrder();
      
      if (promotionEvalOrder == null) {
        // createPromotionEvaluationOrder must also store the new order on the request.
        // copyExchangeItemAndShippingGroupInfoToPEO reads the PEO from the request, not from this
        // local variable.
        promotionEvalOrder = createPromotionEvaluationOrder(pReturnRequest);
      }
      
      // Register a synchronization with the current transaction for the PEO.
      registerProcessPEOSynchronization(pReturnRequest);

      // clear the current items in the promotion evaluation order's workspaces and 
      // copy the latest set of items from the exchange order. 
      copyExchangeItemAndShippingGroupInfoToPEO(pReturnRequest);

      if (isLoggingDebug()) {
        logDebug("*********** updatePromotionEvaluationOrder PEO MARKERS BEFORE RECONCILE ARE *******");
        logDebug(returnTools.getGwpManager().getGwpMarkerManager().getOrderMarkersAsString(promotionEvalOrder));
      }

      // reconcile the order level gift markers to match the cloned gift items in the order 
      returnTools.getGwpManager().getGwpMarkerManager().resetOrderMarkerQuantitiesfromItemMarkers(promotionEvalOrder);

      if (isLoggingDebug()) {
        logDebug("*********** updatePromotionEvaluationOrder PEO MARKERS AFTER RECONCILE ARE *******");
        logDebug(returnTools.getGwpManager().getGwpMarkerManager().getOrderMarkersAsString(promotionEvalOrder));
      }
      
      LocaleTools localeTools = LocaleTools.getInstance();
      
      // Reprice the working order in the PEO workspace.
      getReturnTools().repriceWorkingOrder(pReturnRequest
          , promotionEvalOrder
          , localeTools.getUserLocaleHelper().getLocale()
          , pReturnRequest.getProfile()
          , null);

      // Mirror the order markers of the PEO onto the replacement order
      returnTools.getGwpManager().getGwpMarkerManager().
                      mirrorOrderMarkers(promotionEvalOrder, pReturnRequest.getReplacementOrder());

      // Call the OrderManager to update the order to make sure the PEO is persisted correctly.
      getOrderManager().updateOrder(promotionEvalOrder);
      
      if (isLoggingDebug()) {
        logDebug("*********** updatePromotionEvaluationOrder State of the ReturnRequest *******");
        logDebug(getReturnTools().logReturnRequest(pReturnRequest));
        logDebug("updatePromotionEvaluationOrder ended");
      }
    } finally {
      // If performance monitoring enabled, stop monitoring
      try {
        // The enabled flag is read again here. If it changed since the start call, the resulting
        // mismatch is only logged, so the finally block never replaces an exception already in
        // flight.
        if (getReturnTools().isPerformanceMonitorEnabled()) {
          PerformanceMonitor.endOperation("ReturnManager", perfName);
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  }
  
  /**
   * This updates the promotion evaluation order, generates the promotion value adjustment map
   * and calculates the refund amounts.
   * 
   * @param pReturnRequest
   * 
   * @throws ReturnException
   */
  @SuppressWarnings("unchecked")
  public void processPromotionEvaluationOrder (ReturnRequest pReturnRequest) 
                  throws ReturnException {
    
    String perfName  = "processPromotionEvaluationOrder";
    
    ReturnTools returnTools = getReturnTools();
    
    if (returnTools.isPerformanceMonitorEnabled()) {
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    }
    
    if (isLoggingDebug()) {
      logDebug("processPromotionEvaluationOrder started");
    }
    
    try {
      // Order matters here. The adjustment map is built from the repriced PEO, and refund amounts
      // are calculated from that map.
      updatePromotionEvaluationOrder(pReturnRequest);
      
      returnTools.generatePromotionValueAdjustmentMap(pReturnRequest);
      
      calculateRefundAmounts(pReturnRequest, null);
      
      if (isLoggingDebug()) {
        logDebug("*********** processPromotionEvaluationOrder State of the ReturnRequest *******");
        logDebug(getReturnTools().logReturnRequest(pReturnRequest));
        logDebug("processPromotionEvaluationOrder ended");
      }
      
    } catch (RepositoryException e1) {
      throw (new ReturnException(e1));
    } catch (MarkerException e1) {
      throw (new ReturnException(e1));
    } catch (CommerceException e1) {
      throw (new ReturnException(e1));
    } finally {
      // If performance monitoring enabled, stop monitoring
      try {
        if (getReturnTools().isPerformanceMonitorEnabled()) {
          PerformanceMonitor.endOperation("ReturnManager", perfName);
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  }

  /**
   * This clears any existing exchange items and shipping groups in the promotion evaluation order
   * and copies the replacement order's items and shipping groups into it.
   * 
   * This will also store maps from the exchange items and shipping groups to their copies in the
   * promotion evaluation order.
   * @param pReturnRequest
   * @throws ReturnException
   */
  @SuppressWarnings("unchecked")
  protected void copyExchangeItemAndShippingGroupInfoToPEO (ReturnRequest pReturnRequest) throws ReturnException {
    String perfName  = "copyExchangeItemAndShippingGroupInfoToPEO";
    
    if (getReturnTools().isPerformanceMonitorEnabled()) {
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    }
    
    try {
      Order promotionEvalOrder = pReturnRequest.getPromotionEvaluationOrder();
      
      // Remove current exchange items and shipping groups from the promotion evaluation order.
      clearExchangeItemsFromPEO(pReturnRequest);
      clearExchangeShippingGroupsFromPEO(pReturnRequest);
      
      // The removal is persisted before the new copies are added.
      getOrderManager().updateOrder(promotionEvalOrder);

      // Fresh maps are set on the request before copying. A replacement order with no items then
      // leaves empty maps rather than the previous ones.
      Map exchangeItemToPEOItemMap = new HashMap();
      Map exchangeShippingGroupsMap = new HashMap();
      pReturnRequest.setExchangeToPEOItemMap(exchangeItemToPEOItemMap);
      pReturnRequest.setExchangeToPEOShippingGroupMap(exchangeShippingGroupsMap);
      

      // Now copy in the items and shipping groups from the replacementOrder.  Maintain a map of the
      // exchange items to the new item ids.
      Order replorder = pReturnRequest.getReplacementOrder();
      
      // With no replacement items, nothing is copied, and no agent-entered prices are applied to
      // the PEO.
      if (replorder.getCommerceItemCount() > 0) {
        getReturnTools().copyItemsAndShippingGroups(pReturnRequest.getReplacementOrder(),
                                                    promotionEvalOrder, 
                                                    exchangeItemToPEOItemMap, 
                                                    exchangeShippingGroupsMap,
                                                    createExchangeOrderCloningPropExceptionsMap(),
                                                    getExchangeOrderExcludedPropertiesMap());
      
        pReturnRequest.setExchangeToPEOItemMap(exchangeItemToPEOItemMap);
        pReturnRequest.setExchangeToPEOShippingGroupMap(exchangeShippingGroupsMap);
        // Copy any price info that was entered by the agent to the promotion evaluation order.
        copyAgentFinalPriceInfoToPEO(pReturnRequest);
      }
    } catch (CommerceException e) {
      throw (new ReturnException(e));
    } finally {
      // If performance monitoring enabled, stop monitoring
      try {
        if (getReturnTools().isPerformanceMonitorEnabled()) {
          PerformanceMonitor.endOperation("ReturnManager", perfName);
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  }

  /**
   * Register a ProcessPEOSynchronization with the current transaction, if there is one.
   * @param pReturnRequest
   */
  public void registerProcessPEOSynchronization(ReturnRequest pReturnRequest){
    try {
      TransactionManager tm = getOrderManager().getOrderTools().getTransactionManager();
      // With no transaction manager or no active transaction, nothing is registered and nothing is
      // reported.
      if (tm != null) {
        Transaction t = tm.getTransaction();
        if (t != null) {
          t.registerSynchronization(createProcessPEOSynchronization(pReturnRequest));
        }
      }
    } catch (RollbackException exc) {
      if (isLoggingWarning()) {
        logWarning("Transaction is marked for rollback", exc);
      }
    } catch (IllegalStateException exc) {
      if (isLoggingWarning()) {
        logWarning("Transaction is not in a ready state", exc);
      }
    } catch (SystemException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
  }

  /**
   * Create a new ProcessPEOSynchronization
   * 
   * @param pReturnRequest return request to create synchronization for
   * @return newly created synchronization
   */
  protected ProcessPEOSynchronization createProcessPEOSynchronization(ReturnRequest pReturnRequest){
    return new ProcessPEOSynchronization(pReturnRequest);
  }

  /**
   * Sums up the orderDiscountShares of all the items in the exchange
   * and ratios the total amount of this sum versus the entire adjustments of the promotion evaluation order
   * weighted by the value of the discount. 
   * 
   * Sets the result in the exchangeOrderPromotionValue map.
   * 
   * @param pReturnRequest
   */
  @SuppressWarnings("unchecked")
  public void calculateExchangeOrderPromotionDiscountValues (ReturnRequest pReturnRequest) 
    throws ReturnException {

    if (isLoggingDebug()) {
      logDebug("calculateExchangeOrderPromotionDiscountValues started");
    }
    ReturnTools returnTools = getReturnTools();
    PricingTools pricingTools = getPricingTools();

    Order peoOrder = pReturnRequest.getPromotionEvaluationOrder();
    double totalExchangeItemDiscounts=0.0;
    
    double runningtotal = 0.0;

    Map exchangepromovalues = pReturnRequest.getExchangeOrderPromotionValue();
    // The map is cleared before any early return. A missing item map or a zero discount then
    // leaves it empty rather than holding values from an earlier pass.
    exchangepromovalues.clear();

    Map peoToExchangeItemMap = pReturnRequest.getPEOToExchangeItemMap();
    if (peoToExchangeItemMap == null) {
      return;
    }

    // Find the total discount for the entire exchange order
    Collection peoItemIds = peoToExchangeItemMap.keySet();

    Order order = pReturnRequest.getOrder();
    String currencyCode = pricingTools.getCurrencyCode(order, null, null);
    
    Iterator peoItemIderator = peoItemIds.iterator();
    try {
      while (peoItemIderator.hasNext()) {
        CommerceItem peoItem = peoOrder.getCommerceItem((String)peoItemIderator.next());
        double itemshare = peoItem.getPriceInfo().getOrderDiscountShare();
        if (isLoggingDebug()) {
          logDebug("calculateExchangeOrderPromotionDiscountValues item: " + peoItem.getId() + " order discount share: " + itemshare);
        }
        // round the discount share to the currency code. We are working only with monetary values for every amount we deal with here.
        totalExchangeItemDiscounts = pricingTools.round(totalExchangeItemDiscounts + itemshare, currencyCode);
      }
    } catch  (CommerceException e) {
      throw (new ReturnException(e));
    }

    // Negating this total, not just the ratio's inputs, decides the sign of every stored promotion
    // value. runningtotal is compared against this negated sum, so the map entries add up to minus
    // the summed item shares.
    totalExchangeItemDiscounts = -totalExchangeItemDiscounts; // flipping the sign so we can get a proper ratio

    // A NaN or infinite sum is treated as no discount, which takes the early return below.
    if (Double.isNaN(totalExchangeItemDiscounts) || Double.isInfinite(totalExchangeItemDiscounts)) {
      totalExchangeItemDiscounts = 0.0;
    }

    if (totalExchangeItemDiscounts == 0.0) {
      return;
    }

    // Now retrieve the order's total discount amount from its price info.
    double totaladjustments = pricingTools.round(peoOrder.getPriceInfo().getDiscountAmount(), currencyCode);
    // Negating both operands leaves the ratio's sign unchanged. Only the sign of
    // totalExchangeItemDiscounts affects the stored values.
    totaladjustments = -totaladjustments;

    // the magic ratio. If this is 1, then the exchange items have a discount equal to the discount of order.
    // less than 1 the exchange items have a smaller share of the overall discount and 
    // more than 1 the exchange items have a larger share of the overall discount.
    double adjustmentRatio = pricingTools.round(totalExchangeItemDiscounts / totaladjustments, currencyCode);
    // A zero order discount amount divides to infinity or NaN, and the ratio becomes 0 here. Every
    // promotion but the last is then valued at 0, and the last one absorbs the whole exchange
    // discount.
    if (Double.isNaN(adjustmentRatio) || Double.isInfinite(adjustmentRatio)) {
      adjustmentRatio = 0.0;
    }

    Collection promotions;

    promotions = new HashSet();
    // A HashSet gives no iteration order. Which promotion receives the rounding remainder is
    // therefore not fixed between runs.
    returnTools.getPromotionTools().getOrderPromotions(peoOrder, promotions);
    
    double promovalue;
    // With no order promotions, the map stays empty even though a nonzero exchange discount was
    // found.
    if (promotions.size() > 0) {
      Iterator promoerator = promotions.iterator();
      while (promoerator.hasNext()) {
        RepositoryItem promo = (RepositoryItem)promoerator.next();
        double totalvalueofpromo = returnTools.getTotalOrderPromotionValue(peoOrder, promo.getRepositoryId());
        promovalue = pricingTools.round(totalvalueofpromo * adjustmentRatio, currencyCode);
  
        runningtotal = pricingTools.round(promovalue + runningtotal, currencyCode);
  
        // Catch the last promotion and adjust it
        // so that the calculated promotion values
        // total up exactly to the total exchange item discounts.
        if (!promoerator.hasNext()){
          if (runningtotal != totalExchangeItemDiscounts) {
            promovalue = pricingTools.round((promovalue + (totalExchangeItemDiscounts - runningtotal)), currencyCode); 
          }
        }
        exchangepromovalues.put(promo.getRepositoryId(), promovalue);
      }
    } 
    if (isLoggingDebug()){
      logDebug("calculateExchangeOrderPromotionDiscountValues ended");
    }
  }
  
  /**
   * Generate the promotion value map and store it in the ReturnRequest.
   * 
   * @param pReturnRequest
   */
  protected void generatePreReturnPromotionValueMap(ReturnRequest pReturnRequest) {
    Map preReturnPromoValue = null;
    Order rao = pReturnRequest.getReturnAdjustedOrder();

    if (rao != null){
      preReturnPromoValue = getReturnTools().getPromotionTools().createPromotionValueMap(rao, true, true, false, false);
    }
    // only set the pre-return promo value only if it has value.
    if (preReturnPromoValue!=null){
      pReturnRequest.setPreReturnPromotionValue(preReturnPromoValue);
    }
  }

  /**
   * Sets the pre return promo values in the ReturnRequest.
   * @param pReturnRequest
   */
  public void initPreReturnPromotionValues(ReturnRequest pReturnRequest) throws ReturnException{
    generatePreReturnPromotionValueMap(pReturnRequest); 
  }

  /**
   * Sums up the amounts and the orderManualAdjustmentShares of all the items in the exchange
   * and ratios the total amount of the items versus the raw subtotal of the promotion evaluation order
   * to split the value of each manual adjustment. 
   * 
   * Sets the result in the exchangeManualAdjustmentValue map.
   * 
   * @param pReturnRequest
   */
  @SuppressWarnings("unchecked")
  public void calculateExchangeManualAdjustmentDiscountValues (ReturnRequest pReturnRequest) 
                  throws ReturnException {

    Order peoOrder = pReturnRequest.getPromotionEvaluationOrder();
    double totalExchangeItemDiscounts=0.0;
    double totalExchangeItemAmount=0.0;

    double runningtotal = 0.0;

    PricingTools pricingTools = getPricingTools();

    // Cleared first for the same reason as the promotion map: an early return must not leave stale
    // values behind.
    Map exchangemanualadjustmentvalues = pReturnRequest.getExchangeManualAdjustmentValue();
    exchangemanualadjustmentvalues.clear();

    Map peoToExchangeItemMap = pReturnRequest.getPEOToExchangeItemMap();
    if (peoToExchangeItemMap == null) {
      return;
    }

    // Find the total amount and manual adjustment share for the entire exchange order
    CommerceItem peoItem;
    Order order = pReturnRequest.getOrder();
    String currencyCode = pricingTools.getCurrencyCode(order, null, null);
    Collection peoItemIds = peoToExchangeItemMap.keySet();
    Iterator peoItemIderator = peoItemIds.iterator();
    try {
      while (peoItemIderator.hasNext()) {
        peoItem = peoOrder.getCommerceItem((String)peoItemIderator.next());
        totalExchangeItemAmount = pricingTools.round(totalExchangeItemAmount + peoItem.getPriceInfo().getAmount(), currencyCode);
        // The target total is the sum of the items' manual adjustment shares, not ratio times
        // adjustment. The last adjustment in the collection is forced to close any gap between the
        // two. Unlike the promotion calculation, no sign flip is applied.
        double itemshare = getReturnTools().sumDetails(peoItem, null, "orderManualAdjustmentShare");
        totalExchangeItemDiscounts = pricingTools.round(totalExchangeItemDiscounts + itemshare, currencyCode);
      }
    } catch  (CommerceException e) {
      throw (new ReturnException(e));
    }

    if (Double.isNaN(totalExchangeItemDiscounts) || Double.isInfinite(totalExchangeItemDiscounts)) {
      totalExchangeItemDiscounts = 0.0;
    }

    if (totalExchangeItemDiscounts == 0.0) {
      return;
    }

    // The share of the exchange items' amount in the order's raw subtotal.
    double adjustmentRatio = pricingTools.round(totalExchangeItemAmount / peoOrder.getPriceInfo().getRawSubtotal(), currencyCode);
    if (Double.isNaN(adjustmentRatio) || Double.isInfinite(adjustmentRatio)) {
      adjustmentRatio = 0.0;
    }

    Collection manualadjustments;

    manualadjustments = peoOrder.getManualAdjustments();
    double adjustmentvalue;
    if (manualadjustments.size() > 0) {
      Iterator manualadjusterator = manualadjustments.iterator();
      while (manualadjusterator.hasNext()) {
        RepositoryItem manualadjustment = (RepositoryItem)manualadjusterator.next();
        double totalvalueofmanualadjustment = getReturnTools().getTotalManualAdjustmentValue(peoOrder, manualadjustment.getRepositoryId());
        adjustmentvalue = getPricingTools().round(totalvalueofmanualadjustment * adjustmentRatio, currencyCode);

        runningtotal = getPricingTools().round(adjustmentvalue + runningtotal, currencyCode);

        // Catch the last manual adjustment and adjust it
        // so that the calculated adjustment values
        // total up exactly to the total exchange item discounts.
        if (!manualadjusterator.hasNext()){
          if (runningtotal != totalExchangeItemDiscounts) {
            adjustmentvalue = getPricingTools().round((adjustmentvalue + (totalExchangeItemDiscounts - runningtotal)), currencyCode);
          }
        }
        exchangemanualadjustmentvalues.put(manualadjustment.getRepositoryId(), adjustmentvalue);
      }
    } 
  }

  /**
   * Nucleus path of the ReturnManager component, used by getReturnManager().
   */
  public static String mReturnManagerComponentPath = "/atg/commerce/csr/returns/ReturnManager";

  public static ReturnManager getReturnManager() {
   // This lazy cache has no locking, so concurrent first calls may each resolve the component. A
   // null result is not cached and is resolved again on the next call. Changing
   // mReturnManagerComponentPath has no effect once an instance is cached.
   if (mReturnManager == null) {
     mReturnManager = (ReturnManager)Nucleus
      .getGlobalNucleus().resolveName(mReturnManagerComponentPath);
   }
   return mReturnManager;
  }
  
  /**
   * This calls the preprocess pipeline on the replacement order in order to prepare it to be submitted.
   *   
   * @param pReturnRequest
   * @throws ReturnException 
   */
  protected void prepareReplacementOrderToSubmit(ReturnRequest pReturnRequest) 
                  throws ReturnException {
    prepareReplacementOrderToSubmit(pReturnRequest, null);
  }

  /**
   * This calls the preprocess pipeline on the replacement order in order to prepare it to be submitted.
   * @param pReturnRequest
   * @param pExtraParams Custom parameters for pipeline processing
   * 
   * @throws ReturnException
   * @throws PipelineErrorReturnException
   */
  public void prepareReplacementOrderToSubmit(ReturnRequest pReturnRequest
                                             ,Map pExtraParams) 
                  throws ReturnException
                        ,PipelineErrorReturnException {
    if (isLoggingDebug()) {
      logDebug("entered prepareReplacementOrderToSubmit");
    }
    
    Order replacementOrder = pReturnRequest.getReplacementOrder();
    PipelineResult result = null;
    try {
      
      // When the caller passes a map, that map itself is modified. These entries overwrite any of
      // the caller's keys with the same names.
      Map params = pExtraParams;
      if (params == null) params = new HashMap(); 
      params.put("Order", replacementOrder);
      params.put("OrderManager", getOrderManager());
      params.put("CatalogTools", getOrderManager().getOrderTools().getCatalogTools());
      params.put("InventoryManager", getOrderManager().getOrderTools().getInventoryManager());
      
      result = getPipelineManager().runProcess(getPrepareReplacementOrderChainId(), params);
      
    } catch (Exception e) {
      throw (new ReturnException(e));
    }
    
    // A null result counts as success. On errors, the transaction is rolled back before the
    // exception carrying the pipeline result is thrown.
    if (result != null && result.hasErrors()) {
      getReturnTools().rollbackTransaction();
	  String msg = ResourceUtils.getMsgResource("pipelineErrorPreparingExchangeOrder", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
      throw (new PipelineErrorReturnException(msg, result));
    }
  }
  
  /**
   * This returns true as soon as any non-null payment group has a non-empty authorization status.
   * An order with no payment groups yields false.
   */
  protected boolean isOrderPaymentGroupsAuthorized(Order pOrder) {
    boolean alreadyAuthorized = false;
    
    for (Object entry: pOrder.getPaymentGroups()) {
      PaymentGroup pg = (PaymentGroup)entry;
      if ((pg != null) && (pg.getAuthorizationStatus() !=null) && !pg.getAuthorizationStatus().isEmpty()) {
        return true;
      }
    }
    
    return alreadyAuthorized;
  }
 
  /**
   * Only the Exchange and Return processes are checked. Any other process name counts as valid.
   */
  public boolean isValidRefundValue(ReturnRequest pReturnRequest) {
    ProcessName pname = pReturnRequest.getCurrentProcessName();

    if (ProcessName.Exchange.equals(pname)) {
      if (! isValidExchangeRefundValue(pReturnRequest)) {
        return false;
      }
    }

    if (ProcessName.Return.equals(pname)) {
      if (! isValidReturnRefundValue(pReturnRequest)) {
        return false;
      }
    }
    return true;
  }
  
  public boolean isValidReturnRefundValue(ReturnRequest pReturnRequest) {
    double refundAmount = pReturnRequest.getTotalRefundAmount();
    // A return must refund a strictly positive amount. Zero is rejected.
    if (refundAmount <=0) {
      return false;
    } 
    return true;
  }

  /**
   * Checks to see if the shipping refund amount being returned is greater than
   * what is available for the order. 
   * 
   * @param pReturnRequest
   * @param pIncludeAppeasements whether appeasements are taken into account when
   * determining the available shipping refund amount
   * @return true if valid, false otherwise.
   */
  public boolean isValidShippingRefundValue(ReturnRequest pReturnRequest, boolean pIncludeAppeasements) {
    try {
      // A refund equal to the available amount is accepted. Failing to load appeasements makes the
      // value invalid rather than throwing.
      if (pReturnRequest.getActualShippingRefund()
          > getReturnTools().getAvailableShippingRefundAmountForOrder(pReturnRequest.getOrder(), pIncludeAppeasements)) {
        return false;
      }
    } catch (ReturnException e) {
      if (isLoggingError()){
        logError("Failed to load appeasements for order : " + pReturnRequest.getOrder().getId(), e);
      }
      return false;
    }
    return true;
  }
  
  public boolean isValidExchangeRefundValue(ReturnRequest pReturnRequest) {
    double refundAmount = pReturnRequest.getTotalRefundAmount();
    // An exchange may refund exactly zero. Only negative totals are rejected.
    if (refundAmount <0) {
      return false;
    }
    return true;
  }
  
  /**
   * Sends a ReturnSubmitted event for the return request.
   * @param pReturnRequest
   */
  public void sendReturnSubmittedEvent(ReturnRequest pReturnRequest) {
    ReturnEvent event = new ReturnEvent();
    // Profile and site are taken from the original order, not the replacement order.
    event.setProfileId(pReturnRequest.getOrder().getProfileId());
    event.setReturnRequest(pReturnRequest);
    event.setType("ReturnSubmitted");
    event.setSiteId(pReturnRequest.getOrder().getSiteId());
    getReturnEventMessageSource().sendReturnEventMessage(event);
  }

  /**
   * Sends a ReturnCompleted event for the return request.
   * @param pReturnRequest
   */
  public void sendReturnCompletedEvent(ReturnRequest pReturnRequest) {
    ReturnEvent event = new ReturnEvent();
    event.setProfileId(pReturnRequest.getOrder().getProfileId());
    event.setReturnRequest(pReturnRequest);
    event.setType("ReturnCompleted");
    event.setSiteId(pReturnRequest.getOrder().getSiteId());
    getReturnEventMessageSource().sendReturnEventMessage(event);
  }

  /**
   * Notifies that a return has received returned merchandise, with whole quantities.
   * @param pReturnRequest
   * @param pReturnItemToQuantityReceived 
   * @param pReturnItemToReceivedDisposition 
   */
  public void sendReturnMerchandiseReceivedEvent(ReturnRequest pReturnRequest
                                                ,Map<String, Long> pReturnItemToQuantityReceived 
                                                ,Map<String, String> pReturnItemToReceivedDisposition) {
    // Whole quantities only. The fractional quantity map is sent as null.
    sendReturnMerchandiseReceivedEvent(pReturnRequest, pReturnItemToQuantityReceived, null, pReturnItemToReceivedDisposition);
  }


  /**
   * Notifies that a return has received returned merchandise.
   * @param pReturnRequest
   * @param pReturnItemToQuantityReceived may be null. Only one of pReturnItemToQuantityReceived 
   * or pReturnItemToQuantityWithFractionReceived should not be null.
   * @param pReturnItemToQuantityWithFractionReceived may be null. Only one of pReturnItemToQuantityReceived 
   * or pReturnItemToQuantityWithFractionReceived should not be null.
   * @param pReturnItemToReceivedDisposition 
   */
  public void sendReturnMerchandiseReceivedEvent(ReturnRequest pReturnRequest
                                                ,Map<String, Long> pReturnItemToQuantityReceived 
                                                ,Map<String, Double> pReturnItemToQuantityWithFractionReceived 
                                                ,Map<String, String> pReturnItemToReceivedDisposition) {
    ReturnMerchandiseReceived event = new ReturnMerchandiseReceived();
    event.setProfileId(pReturnRequest.getOrder().getProfileId());
    event.setReturnRequest(pReturnRequest);
    event.setType("ReturnMerchandiseReceived");
    event.setReturnItemToQuantityReceived(pReturnItemToQuantityReceived);
    event.setReturnItemToQuantityWithFractionReceived(pReturnItemToQuantityWithFractionReceived);
    event.setReturnItemToReceivedDisposition(pReturnItemToReceivedDisposition);
    event.setSiteId(pReturnRequest.getOrder().getSiteId());
    getReturnEventMessageSource().sendReturnEventMessage(event);
  }

}
