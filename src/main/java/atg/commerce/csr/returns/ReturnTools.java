package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.claimable.ClaimableManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.PricingTools;
import atg.commerce.promotion.GWPManager;
import atg.commerce.promotion.PromotionTools;
import atg.core.util.Range;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.userprofiling.ProfileTools;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * The helper of the return and exchange process: the return repository's property names and
 * item work, the factories of return objects, the lookups between the original order and its
 * working copies, the sums and shares of item prices and adjustments, and the returnable rules.
 * The component started last is also reachable through {@link #getReturnTools()}.
 */
public class ReturnTools extends GenericService {

  /** The started instance, for the return objects that have no reference to a component. */
  protected static ReturnTools sReturnTools;

  /** @return the started ReturnTools component */
  public static ReturnTools getReturnTools() {
    return sReturnTools;
  }

  /** Registers this instance as the one {@link #getReturnTools()} returns. */
  public void doStartService() throws ServiceException {
    sReturnTools = this;
  }

  //---------------------------------------------------------------------------
  // A. collaborators

  protected MutableRepository mReturnRepository;
  public void setReturnRepository(MutableRepository pReturnRepository) { mReturnRepository = pReturnRepository; }
  /** @return the repository of return requests, return items, refund methods and reasons */
  public MutableRepository getReturnRepository() { return mReturnRepository; }

  protected OrderManager mOrderManager;
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }
  /** @return the order manager */
  public OrderManager getOrderManager() { return mOrderManager; }

  protected PricingTools mPricingTools;
  public void setPricingTools(PricingTools pPricingTools) { mPricingTools = pPricingTools; }
  /** @return the pricing tools */
  public PricingTools getPricingTools() { return mPricingTools; }

  protected PromotionTools mPromotionTools;
  public void setPromotionTools(PromotionTools pPromotionTools) { mPromotionTools = pPromotionTools; }
  /** @return the promotion tools */
  public PromotionTools getPromotionTools() { return mPromotionTools; }

  protected ProfileTools mProfileTools;
  public void setProfileTools(ProfileTools pProfileTools) { mProfileTools = pProfileTools; }
  /** @return the profile tools */
  public ProfileTools getProfileTools() { return mProfileTools; }

  protected ClaimableManager mClaimableManager;
  public void setClaimableManager(ClaimableManager pClaimableManager) { mClaimableManager = pClaimableManager; }
  /** @return the claimable manager (store credits) */
  public ClaimableManager getClaimableManager() { return mClaimableManager; }

  protected GWPManager mGwpManager;
  public void setGwpManager(GWPManager pGwpManager) { mGwpManager = pGwpManager; }
  /** @return the gift-with-purchase manager */
  public GWPManager getGwpManager() { return mGwpManager; }

  protected TransactionManager mTransactionManager;
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
  /** @return the transaction manager */
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  protected boolean mPerformanceMonitorEnabled = false;
  public void setPerformanceMonitorEnabled(boolean pPerformanceMonitorEnabled) { mPerformanceMonitorEnabled = pPerformanceMonitorEnabled; }
  /** @return whether the return operations are timed by the performance monitor */
  public boolean isPerformanceMonitorEnabled() { return mPerformanceMonitorEnabled; }

  /** Marks the current transaction for rollback. */
  public void rollbackTransaction() { throw new UnsupportedOperationException(); }

  /** @return the return reason items */
  public List getReasonCodes() { throw new UnsupportedOperationException(); }

  //---------------------------------------------------------------------------
  // C. repository work

  public MutableRepositoryItem createReturnRequestItem(ReturnRequest pReturnRequest) throws RepositoryException, ReturnException { throw new UnsupportedOperationException(); }
  public MutableRepositoryItem createReturnItemItem(String pRequestId, ReturnItem pReturnItem) throws RepositoryException, ReturnException { throw new UnsupportedOperationException(); }
  public RepositoryItem createRefundMethodItem(RefundMethod pRefundMethod) throws RepositoryException { throw new UnsupportedOperationException(); }
  public void addReturnItemsToReturnRequest(Collection pReturnItems, MutableRepositoryItem pReturnRequestItem) { throw new UnsupportedOperationException(); }
  public void addRefundMethodsToReturnRequest(Collection pRefundMethods, MutableRepositoryItem pReturnRequestItem) { throw new UnsupportedOperationException(); }
  public void saveAppliedPromotions(ReturnRequest pReturnRequest, MutableRepositoryItem pReturnRequestItem) throws RepositoryException { throw new UnsupportedOperationException(); }
  public void savePromotionValueAdjustments(ReturnRequest pReturnRequest, MutableRepositoryItem pReturnRequestItem) throws RepositoryException { throw new UnsupportedOperationException(); }
  public void saveItemCostAdjustments(ReturnRequest pReturnRequest, MutableRepositoryItem pReturnRequestItem) throws RepositoryException { throw new UnsupportedOperationException(); }
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException { throw new UnsupportedOperationException(); }
  public RepositoryItem createReturnComment(String pRequestId, String pComment, String pAgentId) throws RepositoryException { throw new UnsupportedOperationException(); }
  public MutableRepositoryItem retrieveReturnItem(String pReturnItemId) throws RepositoryException { throw new UnsupportedOperationException(); }
  public void setReturnItemProperties(ReturnItem pReturnItem, MutableRepositoryItem pReturnItemItem, String pRequestId) throws ReturnException { throw new UnsupportedOperationException(); }
  public RepositoryItem retrieveDisposition(String pDispositionId) throws RepositoryException { throw new UnsupportedOperationException(); }
  public void updateReturnItemState(ReturnItem pReturnItem) throws RepositoryException { throw new UnsupportedOperationException(); }
  public void updateReturnRequestState(ReturnRequest pReturnRequest) throws RepositoryException { throw new UnsupportedOperationException(); }
  public ReturnRequest getReturnRequest(String pReturnRequestId) throws ReturnException { throw new UnsupportedOperationException(); }
  public ReturnItem getReturnItem(RepositoryItem pReturnItemItem, Order pOrder) throws ReturnException, RepositoryException { throw new UnsupportedOperationException(); }
  public void loadRefundMethodsList(ReturnRequest pReturnRequest, RepositoryItem pReturnRequestItem) throws ReturnException, RepositoryException { throw new UnsupportedOperationException(); }
  public void loadPromotionValueAdjustments(ReturnRequest pReturnRequest, RepositoryItem pReturnRequestItem) throws RepositoryException { throw new UnsupportedOperationException(); }
  public void loadAppliedPromotions(ReturnRequest pReturnRequest, RepositoryItem pReturnRequestItem) throws RepositoryException { throw new UnsupportedOperationException(); }
  public void loadItemCostAdjustments(ReturnRequest pReturnRequest, RepositoryItem pReturnRequestItem) throws RepositoryException { throw new UnsupportedOperationException(); }
  public List findAllRelatedReturnRequests(String pOrderId) throws RepositoryException { throw new UnsupportedOperationException(); }
  public RepositoryItem[] findReturnRequestsByExchangeOrder(String pOrderId) throws RepositoryException { throw new UnsupportedOperationException(); }

  //---------------------------------------------------------------------------
  // D. factories

  public ReturnRequest createReturnRequestInstance(Order pOrder) { throw new UnsupportedOperationException(); }
  public RefundMethod createRefundMethodInstance(String pRefundType) throws ReturnException { throw new UnsupportedOperationException(); }
  public ItemCostAdjustment createItemCostAdjustment() { throw new UnsupportedOperationException(); }
  public Map createPipelineExtraParameterMap(ReturnRequest pReturnRequest) { throw new UnsupportedOperationException(); }
  public Collection<ReturnShippingGroup> getReturnShippingGroups(Order pOrder) throws ReturnException { throw new UnsupportedOperationException(); }

  //---------------------------------------------------------------------------
  // E. order lookups, copying and repricing

  public void determineOriginatingOrder(ReturnRequest pReturnRequest) throws CommerceException { throw new UnsupportedOperationException(); }
  public void loadRelatedReplacementOrders(ReturnRequest pReturnRequest) throws CommerceException { throw new UnsupportedOperationException(); }
  public void determinePricelistsForReturn(ReturnRequest pReturnRequest) throws CommerceException { throw new UnsupportedOperationException(); }
  public void determinePromotionsForReturn(ReturnRequest pReturnRequest) throws CommerceException { throw new UnsupportedOperationException(); }
  public String getOrderIdFromPaymentGroup(PaymentGroup pPaymentGroup) { throw new UnsupportedOperationException(); }
  public String findOriginalItemForWorkingItem(ReturnRequest pReturnRequest, String pItemId) { throw new UnsupportedOperationException(); }
  public String findOriginalShippingGroupForWorkingShippingGroup(ReturnRequest pReturnRequest, String pShippingGroupId) { throw new UnsupportedOperationException(); }
  public String findRCOItemForOriginalItem(ReturnRequest pReturnRequest, String pItemId) { throw new UnsupportedOperationException(); }
  public String findRAOItemForOriginalItem(ReturnRequest pReturnRequest, String pItemId) { throw new UnsupportedOperationException(); }
  public String findRCOShippingGroupForOriginalShippingGroup(ReturnRequest pReturnRequest, String pShippingGroupId) { throw new UnsupportedOperationException(); }
  public String findPEOItemForExchangeItem(ReturnRequest pReturnRequest, String pItemId) { throw new UnsupportedOperationException(); }
  public void copyItemsAndShippingGroups(Order pSourceOrder, Order pDestinationOrder, Map pItemMap, Map pShippingGroupMap, Map pCloningPropExceptions, Map pExcludedProperties) throws CommerceException { throw new UnsupportedOperationException(); }
  public void removeZeroQuantityRelationships(Order pOrder) throws CommerceException { throw new UnsupportedOperationException(); }
  public void removeZeroQuantityItems(Order pOrder) throws CommerceException { throw new UnsupportedOperationException(); }
  public void removeEmptyShippingGroups(Order pOrder) throws CommerceException { throw new UnsupportedOperationException(); }
  public void repriceWorkingOrder(ReturnRequest pReturnRequest, Order pOrder, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters) throws CommerceException { throw new UnsupportedOperationException(); }
  public void repriceCurrentExchangeOrder(ReturnRequest pReturnRequest) throws CommerceException { throw new UnsupportedOperationException(); }
  public String logReturnRequest(ReturnRequest pReturnRequest) { throw new UnsupportedOperationException(); }

  //---------------------------------------------------------------------------
  // F. sums and shares

  public double sumDetails(CommerceItem pItem, Range pRange, String pDetailProperty) throws ReturnException { throw new UnsupportedOperationException(); }
  public double calculateAmountDetailShareForRange(DetailedItemPriceInfo pDetail, Range pRange) { throw new UnsupportedOperationException(); }
  public double getTotalAmountAdjustments(Collection pAdjustments, String pCurrencyCode) { throw new UnsupportedOperationException(); }
  public double getTotalTaxAdjustments(Collection pAdjustments, String pCurrencyCode) { throw new UnsupportedOperationException(); }
  public double getTotalShippingAdjustments(Collection pAdjustments, String pCurrencyCode) { throw new UnsupportedOperationException(); }
  public double getTotalOrderDiscountAdjustments(Collection pAdjustments, String pCurrencyCode) { throw new UnsupportedOperationException(); }
  public double getTotalManualAdjustmentAdjustments(Collection pAdjustments, String pCurrencyCode) { throw new UnsupportedOperationException(); }
  public double getNonReturnItemTotalTaxAdjustment(ReturnRequest pReturnRequest) { throw new UnsupportedOperationException(); }
  public double getNonReturnItemTotalShippingAdjustment(ReturnRequest pReturnRequest) { throw new UnsupportedOperationException(); }
  public void calculateNonReturnItemSubtotalAdjustment(ReturnRequest pReturnRequest) { throw new UnsupportedOperationException(); }
  public void clearAllItemCostAdjustments(ReturnRequest pReturnRequest) { throw new UnsupportedOperationException(); }
  public Collection findAdjustmentsForItem(Collection pAdjustments, String pCommerceItemId, String pShippingGroupId) { throw new UnsupportedOperationException(); }
  public Collection findAllAdjustmentsForNonReturnItems(ReturnRequest pReturnRequest, Collection pAdjustments) { throw new UnsupportedOperationException(); }
  public void generatePromotionValueAdjustmentMap(ReturnRequest pReturnRequest) { throw new UnsupportedOperationException(); }
  public double getTotalOrderPromotionValue(Order pOrder, String pPromotionId) { throw new UnsupportedOperationException(); }
  public double getTotalManualAdjustmentValue(Order pOrder, String pAdjustmentId) { throw new UnsupportedOperationException(); }
  public Collection getPromotionsLost(ReturnRequest pReturnRequest) { throw new UnsupportedOperationException(); }

  //---------------------------------------------------------------------------
  // G. returnable rules, refund limits, dispositions

  public boolean isItemReturnable(CommerceItem pItem) { throw new UnsupportedOperationException(); }
  public boolean isItemReturnable(RepositoryItem pItem) { throw new UnsupportedOperationException(); }
  public String getItemReturnableState(RepositoryItem pItem) { throw new UnsupportedOperationException(); }
  public boolean isReturnable(RepositoryItem pOrder) { throw new UnsupportedOperationException(); }
  public String getOrderReturnableState(RepositoryItem pOrder) { throw new UnsupportedOperationException(); }
  public double getAppeasementRefundTotalForOrder(String pOrderId) throws ReturnException { throw new UnsupportedOperationException(); }
  public double getReturnRequestRefundTotalForOrder(String pOrderId) throws ReturnException { throw new UnsupportedOperationException(); }
  public double getAvailableRefundAmountForOrder(Order pOrder, double pAppeasementTotal, double pReturnsTotal) { throw new UnsupportedOperationException(); }
  public double getAvailableShippingRefundAmountForOrder(Order pOrder, boolean pIncludeAppeasements) throws ReturnException { throw new UnsupportedOperationException(); }
  public void removeUnallocatedRefundMethods(ReturnRequest pReturnRequest) { throw new UnsupportedOperationException(); }
  public boolean shouldUpdateInventory(ReturnItem pReturnItem) throws RepositoryException { throw new UnsupportedOperationException(); }

  //---------------------------------------------------------------------------
  // B. property names

  protected String mActualShippingRefundPropertyName = "actualShippingRefund";

  /** Sets the name of the repository property holding actualShippingRefund. */
  public void setActualShippingRefundPropertyName(String pActualShippingRefundPropertyName) {
    mActualShippingRefundPropertyName = pActualShippingRefundPropertyName;
  }

  /** @return the name of the repository property holding actualShippingRefund */
  public String getActualShippingRefundPropertyName() {
    return mActualShippingRefundPropertyName;
  }

  protected String mActualShippingRefundSharePropertyName = "actualShippingRefundShare";

  /** Sets the name of the repository property holding actualShippingRefundShare. */
  public void setActualShippingRefundSharePropertyName(String pActualShippingRefundSharePropertyName) {
    mActualShippingRefundSharePropertyName = pActualShippingRefundSharePropertyName;
  }

  /** @return the name of the repository property holding actualShippingRefundShare */
  public String getActualShippingRefundSharePropertyName() {
    return mActualShippingRefundSharePropertyName;
  }

  protected String mActualTaxRefundPropertyName = "actualTaxRefund";

  /** Sets the name of the repository property holding actualTaxRefund. */
  public void setActualTaxRefundPropertyName(String pActualTaxRefundPropertyName) {
    mActualTaxRefundPropertyName = pActualTaxRefundPropertyName;
  }

  /** @return the name of the repository property holding actualTaxRefund */
  public String getActualTaxRefundPropertyName() {
    return mActualTaxRefundPropertyName;
  }

  protected String mActualTaxRefundSharePropertyName = "actualTaxRefundShare";

  /** Sets the name of the repository property holding actualTaxRefundShare. */
  public void setActualTaxRefundSharePropertyName(String pActualTaxRefundSharePropertyName) {
    mActualTaxRefundSharePropertyName = pActualTaxRefundSharePropertyName;
  }

  /** @return the name of the repository property holding actualTaxRefundShare */
  public String getActualTaxRefundSharePropertyName() {
    return mActualTaxRefundSharePropertyName;
  }

  protected String mBalancingPaymentIdPropertyName = "balancingPaymentId";

  /** Sets the name of the repository property holding balancingPaymentId. */
  public void setBalancingPaymentIdPropertyName(String pBalancingPaymentIdPropertyName) {
    mBalancingPaymentIdPropertyName = pBalancingPaymentIdPropertyName;
  }

  /** @return the name of the repository property holding balancingPaymentId */
  public String getBalancingPaymentIdPropertyName() {
    return mBalancingPaymentIdPropertyName;
  }

  protected String mCommerceItemIdPropertyName = "commerceItemId";

  /** Sets the name of the repository property holding commerceItemId. */
  public void setCommerceItemIdPropertyName(String pCommerceItemIdPropertyName) {
    mCommerceItemIdPropertyName = pCommerceItemIdPropertyName;
  }

  /** @return the name of the repository property holding commerceItemId */
  public String getCommerceItemIdPropertyName() {
    return mCommerceItemIdPropertyName;
  }

  protected String mCreatedDatePropertyName = "createdDate";

  /** Sets the name of the repository property holding createdDate. */
  public void setCreatedDatePropertyName(String pCreatedDatePropertyName) {
    mCreatedDatePropertyName = pCreatedDatePropertyName;
  }

  /** @return the name of the repository property holding createdDate */
  public String getCreatedDatePropertyName() {
    return mCreatedDatePropertyName;
  }

  protected String mDispositionPropertyName = "disposition";

  /** Sets the name of the repository property holding disposition. */
  public void setDispositionPropertyName(String pDispositionPropertyName) {
    mDispositionPropertyName = pDispositionPropertyName;
  }

  /** @return the name of the repository property holding disposition */
  public String getDispositionPropertyName() {
    return mDispositionPropertyName;
  }

  protected String mOriginalOrderIdPropertyName = "originalOrderId";

  /** Sets the name of the repository property holding originalOrderId. */
  public void setOriginalOrderIdPropertyName(String pOriginalOrderIdPropertyName) {
    mOriginalOrderIdPropertyName = pOriginalOrderIdPropertyName;
  }

  /** @return the name of the repository property holding originalOrderId */
  public String getOriginalOrderIdPropertyName() {
    return mOriginalOrderIdPropertyName;
  }

  protected String mOtherRefundPropertyName = "otherRefund";

  /** Sets the name of the repository property holding otherRefund. */
  public void setOtherRefundPropertyName(String pOtherRefundPropertyName) {
    mOtherRefundPropertyName = pOtherRefundPropertyName;
  }

  /** @return the name of the repository property holding otherRefund */
  public String getOtherRefundPropertyName() {
    return mOtherRefundPropertyName;
  }

  protected String mPaymentGroupIdPropertyName = "paymentGroupId";

  /** Sets the name of the repository property holding paymentGroupId. */
  public void setPaymentGroupIdPropertyName(String pPaymentGroupIdPropertyName) {
    mPaymentGroupIdPropertyName = pPaymentGroupIdPropertyName;
  }

  /** @return the name of the repository property holding paymentGroupId */
  public String getPaymentGroupIdPropertyName() {
    return mPaymentGroupIdPropertyName;
  }

  protected String mProcessImmediatelyPropertyName = "processImmediately";

  /** Sets the name of the repository property holding processImmediately. */
  public void setProcessImmediatelyPropertyName(String pProcessImmediatelyPropertyName) {
    mProcessImmediatelyPropertyName = pProcessImmediatelyPropertyName;
  }

  /** @return the name of the repository property holding processImmediately */
  public String getProcessImmediatelyPropertyName() {
    return mProcessImmediatelyPropertyName;
  }

  protected String mProcessedPropertyName = "processed";

  /** Sets the name of the repository property holding processed. */
  public void setProcessedPropertyName(String pProcessedPropertyName) {
    mProcessedPropertyName = pProcessedPropertyName;
  }

  /** @return the name of the repository property holding processed */
  public String getProcessedPropertyName() {
    return mProcessedPropertyName;
  }

  protected String mQuantityReceivedPropertyName = "quantityReceived";

  /** Sets the name of the repository property holding quantityReceived. */
  public void setQuantityReceivedPropertyName(String pQuantityReceivedPropertyName) {
    mQuantityReceivedPropertyName = pQuantityReceivedPropertyName;
  }

  /** @return the name of the repository property holding quantityReceived */
  public String getQuantityReceivedPropertyName() {
    return mQuantityReceivedPropertyName;
  }

  protected String mQuantityToExchangePropertyName = "quantityToExchange";

  /** Sets the name of the repository property holding quantityToExchange. */
  public void setQuantityToExchangePropertyName(String pQuantityToExchangePropertyName) {
    mQuantityToExchangePropertyName = pQuantityToExchangePropertyName;
  }

  /** @return the name of the repository property holding quantityToExchange */
  public String getQuantityToExchangePropertyName() {
    return mQuantityToExchangePropertyName;
  }

  protected String mQuantityToReturnPropertyName = "quantityToReturn";

  /** Sets the name of the repository property holding quantityToReturn. */
  public void setQuantityToReturnPropertyName(String pQuantityToReturnPropertyName) {
    mQuantityToReturnPropertyName = pQuantityToReturnPropertyName;
  }

  /** @return the name of the repository property holding quantityToReturn */
  public String getQuantityToReturnPropertyName() {
    return mQuantityToReturnPropertyName;
  }

  protected String mQuantityWithFractionReceivedPropertyName = "quantityWithFractionReceived";

  /** Sets the name of the repository property holding quantityWithFractionReceived. */
  public void setQuantityWithFractionReceivedPropertyName(String pQuantityWithFractionReceivedPropertyName) {
    mQuantityWithFractionReceivedPropertyName = pQuantityWithFractionReceivedPropertyName;
  }

  /** @return the name of the repository property holding quantityWithFractionReceived */
  public String getQuantityWithFractionReceivedPropertyName() {
    return mQuantityWithFractionReceivedPropertyName;
  }

  protected String mQuantityWithFractionToExchangePropertyName = "quantityWithFractionToExchange";

  /** Sets the name of the repository property holding quantityWithFractionToExchange. */
  public void setQuantityWithFractionToExchangePropertyName(String pQuantityWithFractionToExchangePropertyName) {
    mQuantityWithFractionToExchangePropertyName = pQuantityWithFractionToExchangePropertyName;
  }

  /** @return the name of the repository property holding quantityWithFractionToExchange */
  public String getQuantityWithFractionToExchangePropertyName() {
    return mQuantityWithFractionToExchangePropertyName;
  }

  protected String mQuantityWithFractionToReturnPropertyName = "quantityWithFractionToReturn";

  /** Sets the name of the repository property holding quantityWithFractionToReturn. */
  public void setQuantityWithFractionToReturnPropertyName(String pQuantityWithFractionToReturnPropertyName) {
    mQuantityWithFractionToReturnPropertyName = pQuantityWithFractionToReturnPropertyName;
  }

  /** @return the name of the repository property holding quantityWithFractionToReturn */
  public String getQuantityWithFractionToReturnPropertyName() {
    return mQuantityWithFractionToReturnPropertyName;
  }

  protected String mReasonPropertyName = "reason";

  /** Sets the name of the repository property holding reason. */
  public void setReasonPropertyName(String pReasonPropertyName) {
    mReasonPropertyName = pReasonPropertyName;
  }

  /** @return the name of the repository property holding reason */
  public String getReasonPropertyName() {
    return mReasonPropertyName;
  }

  protected String mRefundAmountPropertyName = "refundAmount";

  /** Sets the name of the repository property holding refundAmount. */
  public void setRefundAmountPropertyName(String pRefundAmountPropertyName) {
    mRefundAmountPropertyName = pRefundAmountPropertyName;
  }

  /** @return the name of the repository property holding refundAmount */
  public String getRefundAmountPropertyName() {
    return mRefundAmountPropertyName;
  }

  protected String mReplacementOrderIdPropertyName = "replacementOrderId";

  /** Sets the name of the repository property holding replacementOrderId. */
  public void setReplacementOrderIdPropertyName(String pReplacementOrderIdPropertyName) {
    mReplacementOrderIdPropertyName = pReplacementOrderIdPropertyName;
  }

  /** @return the name of the repository property holding replacementOrderId */
  public String getReplacementOrderIdPropertyName() {
    return mReplacementOrderIdPropertyName;
  }

  protected String mReturnAgentPropertyName = "agent";

  /** Sets the name of the repository property holding agent. */
  public void setReturnAgentPropertyName(String pReturnAgentPropertyName) {
    mReturnAgentPropertyName = pReturnAgentPropertyName;
  }

  /** @return the name of the repository property holding agent */
  public String getReturnAgentPropertyName() {
    return mReturnAgentPropertyName;
  }

  protected String mReturnFeePropertyName = "returnFee";

  /** Sets the name of the repository property holding returnFee. */
  public void setReturnFeePropertyName(String pReturnFeePropertyName) {
    mReturnFeePropertyName = pReturnFeePropertyName;
  }

  /** @return the name of the repository property holding returnFee */
  public String getReturnFeePropertyName() {
    return mReturnFeePropertyName;
  }

  protected String mReturnItemStatePropertyName = "state";

  /** Sets the name of the repository property holding state. */
  public void setReturnItemStatePropertyName(String pReturnItemStatePropertyName) {
    mReturnItemStatePropertyName = pReturnItemStatePropertyName;
  }

  /** @return the name of the repository property holding state */
  public String getReturnItemStatePropertyName() {
    return mReturnItemStatePropertyName;
  }

  protected String mReturnItemsPropertyName = "returnItems";

  /** Sets the name of the repository property holding returnItems. */
  public void setReturnItemsPropertyName(String pReturnItemsPropertyName) {
    mReturnItemsPropertyName = pReturnItemsPropertyName;
  }

  /** @return the name of the repository property holding returnItems */
  public String getReturnItemsPropertyName() {
    return mReturnItemsPropertyName;
  }

  protected String mReturnOriginOfReturnPropertyName = "originOfReturn";

  /** Sets the name of the repository property holding originOfReturn. */
  public void setReturnOriginOfReturnPropertyName(String pReturnOriginOfReturnPropertyName) {
    mReturnOriginOfReturnPropertyName = pReturnOriginOfReturnPropertyName;
  }

  /** @return the name of the repository property holding originOfReturn */
  public String getReturnOriginOfReturnPropertyName() {
    return mReturnOriginOfReturnPropertyName;
  }

  protected String mReturnRequiredPropertyName = "returnRequired";

  /** Sets the name of the repository property holding returnRequired. */
  public void setReturnRequiredPropertyName(String pReturnRequiredPropertyName) {
    mReturnRequiredPropertyName = pReturnRequiredPropertyName;
  }

  /** @return the name of the repository property holding returnRequired */
  public String getReturnRequiredPropertyName() {
    return mReturnRequiredPropertyName;
  }

  protected String mRmaPropertyName = "rma";

  /** Sets the name of the repository property holding rma. */
  public void setRmaPropertyName(String pRmaPropertyName) {
    mRmaPropertyName = pRmaPropertyName;
  }

  /** @return the name of the repository property holding rma */
  public String getRmaPropertyName() {
    return mRmaPropertyName;
  }

  protected String mShippingGroupIdPropertyName = "shippingGroupId";

  /** Sets the name of the repository property holding shippingGroupId. */
  public void setShippingGroupIdPropertyName(String pShippingGroupIdPropertyName) {
    mShippingGroupIdPropertyName = pShippingGroupIdPropertyName;
  }

  /** @return the name of the repository property holding shippingGroupId */
  public String getShippingGroupIdPropertyName() {
    return mShippingGroupIdPropertyName;
  }

  protected String mStatePropertyName = "state";

  /** Sets the name of the repository property holding state. */
  public void setStatePropertyName(String pStatePropertyName) {
    mStatePropertyName = pStatePropertyName;
  }

  /** @return the name of the repository property holding state */
  public String getStatePropertyName() {
    return mStatePropertyName;
  }

  protected String mStoreCreditNumberPropertyName = "storeCreditNumber";

  /** Sets the name of the repository property holding storeCreditNumber. */
  public void setStoreCreditNumberPropertyName(String pStoreCreditNumberPropertyName) {
    mStoreCreditNumberPropertyName = pStoreCreditNumberPropertyName;
  }

  /** @return the name of the repository property holding storeCreditNumber */
  public String getStoreCreditNumberPropertyName() {
    return mStoreCreditNumberPropertyName;
  }

  protected String mSuggestedShippingRefundPropertyName = "suggestedShippingRefund";

  /** Sets the name of the repository property holding suggestedShippingRefund. */
  public void setSuggestedShippingRefundPropertyName(String pSuggestedShippingRefundPropertyName) {
    mSuggestedShippingRefundPropertyName = pSuggestedShippingRefundPropertyName;
  }

  /** @return the name of the repository property holding suggestedShippingRefund */
  public String getSuggestedShippingRefundPropertyName() {
    return mSuggestedShippingRefundPropertyName;
  }

  protected String mSuggestedShippingRefundSharePropertyName = "suggestedShippingRefundShare";

  /** Sets the name of the repository property holding suggestedShippingRefundShare. */
  public void setSuggestedShippingRefundSharePropertyName(String pSuggestedShippingRefundSharePropertyName) {
    mSuggestedShippingRefundSharePropertyName = pSuggestedShippingRefundSharePropertyName;
  }

  /** @return the name of the repository property holding suggestedShippingRefundShare */
  public String getSuggestedShippingRefundSharePropertyName() {
    return mSuggestedShippingRefundSharePropertyName;
  }

  protected String mSuggestedTaxRefundPropertyName = "suggestedTaxRefund";

  /** Sets the name of the repository property holding suggestedTaxRefund. */
  public void setSuggestedTaxRefundPropertyName(String pSuggestedTaxRefundPropertyName) {
    mSuggestedTaxRefundPropertyName = pSuggestedTaxRefundPropertyName;
  }

  /** @return the name of the repository property holding suggestedTaxRefund */
  public String getSuggestedTaxRefundPropertyName() {
    return mSuggestedTaxRefundPropertyName;
  }

  protected String mSuggestedTaxRefundSharePropertyName = "suggestedTaxRefundShare";

  /** Sets the name of the repository property holding suggestedTaxRefundShare. */
  public void setSuggestedTaxRefundSharePropertyName(String pSuggestedTaxRefundSharePropertyName) {
    mSuggestedTaxRefundSharePropertyName = pSuggestedTaxRefundSharePropertyName;
  }

  /** @return the name of the repository property holding suggestedTaxRefundShare */
  public String getSuggestedTaxRefundSharePropertyName() {
    return mSuggestedTaxRefundSharePropertyName;
  }

  protected String mAmountPropertyName = "amount";

  /** Sets the name of the repository property holding amount. */
  public void setAmountPropertyName(String pAmountPropertyName) {
    mAmountPropertyName = pAmountPropertyName;
  }

  /** @return the name of the repository property holding amount */
  public String getAmountPropertyName() {
    return mAmountPropertyName;
  }

  protected String mRefundTypePropertyName = "refundType";

  /** Sets the name of the repository property holding refundType. */
  public void setRefundTypePropertyName(String pRefundTypePropertyName) {
    mRefundTypePropertyName = pRefundTypePropertyName;
  }

  /** @return the name of the repository property holding refundType */
  public String getRefundTypePropertyName() {
    return mRefundTypePropertyName;
  }

  protected String mRefundMethodsPropertyName = "refundMethods";

  /** Sets the name of the repository property holding refundMethods. */
  public void setRefundMethodsPropertyName(String pRefundMethodsPropertyName) {
    mRefundMethodsPropertyName = pRefundMethodsPropertyName;
  }

  /** @return the name of the repository property holding refundMethods */
  public String getRefundMethodsPropertyName() {
    return mRefundMethodsPropertyName;
  }

  protected String mRequestIdPropertyName = "requestId";

  /** Sets the name of the repository property holding requestId. */
  public void setRequestIdPropertyName(String pRequestIdPropertyName) {
    mRequestIdPropertyName = pRequestIdPropertyName;
  }

  /** @return the name of the repository property holding requestId */
  public String getRequestIdPropertyName() {
    return mRequestIdPropertyName;
  }

  protected String mAppliedPromotionsPropertyName = "appliedPromotions";

  /** Sets the name of the repository property holding appliedPromotions. */
  public void setAppliedPromotionsPropertyName(String pAppliedPromotionsPropertyName) {
    mAppliedPromotionsPropertyName = pAppliedPromotionsPropertyName;
  }

  /** @return the name of the repository property holding appliedPromotions */
  public String getAppliedPromotionsPropertyName() {
    return mAppliedPromotionsPropertyName;
  }

  protected String mPromotionValueAdjustmentsPropertyName = "promotionValueAdjustments";

  /** Sets the name of the repository property holding promotionValueAdjustments. */
  public void setPromotionValueAdjustmentsPropertyName(String pPromotionValueAdjustmentsPropertyName) {
    mPromotionValueAdjustmentsPropertyName = pPromotionValueAdjustmentsPropertyName;
  }

  /** @return the name of the repository property holding promotionValueAdjustments */
  public String getPromotionValueAdjustmentsPropertyName() {
    return mPromotionValueAdjustmentsPropertyName;
  }

  protected String mItemCostAdjustmentsPropertyName = "itemCostAdjustments";

  /** Sets the name of the repository property holding itemCostAdjustments. */
  public void setItemCostAdjustmentsPropertyName(String pItemCostAdjustmentsPropertyName) {
    mItemCostAdjustmentsPropertyName = pItemCostAdjustmentsPropertyName;
  }

  /** @return the name of the repository property holding itemCostAdjustments */
  public String getItemCostAdjustmentsPropertyName() {
    return mItemCostAdjustmentsPropertyName;
  }

  protected String mUpdateInventoryPropertyName = "updateInventory";

  /** Sets the name of the repository property holding updateInventory. */
  public void setUpdateInventoryPropertyName(String pUpdateInventoryPropertyName) {
    mUpdateInventoryPropertyName = pUpdateInventoryPropertyName;
  }

  /** @return the name of the repository property holding updateInventory */
  public String getUpdateInventoryPropertyName() {
    return mUpdateInventoryPropertyName;
  }

}
