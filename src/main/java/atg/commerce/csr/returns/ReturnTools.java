package atg.commerce.csr.returns;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.claimable.ClaimableManager;
import atg.commerce.csr.appeasement.AppeasementTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.pricing.AmountInfo;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingTools;
import atg.commerce.promotion.GWPManager;
import atg.commerce.promotion.PromotionTools;
import atg.commerce.states.StateDefinitions;
import atg.core.util.Range;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.userprofiling.ProfileTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.transaction.SystemException;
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
  // A. collaborators and settings

  protected MutableRepository mReturnRepository;
  /** Sets the repository of return requests, return items, refund methods and reasons. */
  public void setReturnRepository(MutableRepository pReturnRepository) { mReturnRepository = pReturnRepository; }
  /** @return the repository of return requests, return items, refund methods and reasons */
  public MutableRepository getReturnRepository() { return mReturnRepository; }

  protected OrderManager mOrderManager;
  /** Sets the order manager. */
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }
  /** @return the order manager */
  public OrderManager getOrderManager() { return mOrderManager; }

  protected PricingTools mPricingTools;
  /** Sets the pricing tools. */
  public void setPricingTools(PricingTools pPricingTools) { mPricingTools = pPricingTools; }
  /** @return the pricing tools */
  public PricingTools getPricingTools() { return mPricingTools; }

  protected PromotionTools mPromotionTools;
  /** Sets the promotion tools. */
  public void setPromotionTools(PromotionTools pPromotionTools) { mPromotionTools = pPromotionTools; }
  /** @return the promotion tools */
  public PromotionTools getPromotionTools() { return mPromotionTools; }

  protected ProfileTools mProfileTools;
  /** Sets the profile tools. */
  public void setProfileTools(ProfileTools pProfileTools) { mProfileTools = pProfileTools; }
  /** @return the profile tools */
  public ProfileTools getProfileTools() { return mProfileTools; }

  protected ClaimableManager mClaimableManager;
  /** Sets the claimable manager (store credits). */
  public void setClaimableManager(ClaimableManager pClaimableManager) { mClaimableManager = pClaimableManager; }
  /** @return the claimable manager (store credits) */
  public ClaimableManager getClaimableManager() { return mClaimableManager; }

  protected GWPManager mGwpManager;
  /** Sets the gift-with-purchase manager. */
  public void setGwpManager(GWPManager pGwpManager) { mGwpManager = pGwpManager; }
  /** @return the gift-with-purchase manager */
  public GWPManager getGwpManager() { return mGwpManager; }

  protected AppeasementTools mAppeasementTools;
  /** Sets the appeasement tools, which list an order's appeasements. */
  public void setAppeasementTools(AppeasementTools pAppeasementTools) { mAppeasementTools = pAppeasementTools; }
  /** @return the appeasement tools */
  public AppeasementTools getAppeasementTools() { return mAppeasementTools; }

  protected TransactionManager mTransactionManager;
  /** Sets the transaction manager. */
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
  /** @return the transaction manager; the order tools' one when none is set */
  public TransactionManager getTransactionManager() {
    if (mTransactionManager == null && getOrderManager() != null)
      return getOrderManager().getOrderTools().getTransactionManager();
    return mTransactionManager;
  }

  protected boolean mPerformanceMonitorEnabled = false;
  /** Sets whether the return operations are timed by the performance monitor. */
  public void setPerformanceMonitorEnabled(boolean pPerformanceMonitorEnabled) { mPerformanceMonitorEnabled = pPerformanceMonitorEnabled; }
  /** @return whether the return operations are timed by the performance monitor */
  public boolean isPerformanceMonitorEnabled() { return mPerformanceMonitorEnabled; }

  protected Properties mRefundMethodTypeMap = new Properties();
  /** Sets the map of refund type (e.g. creditCard, storeCredit) to RefundMethod class name. */
  public void setRefundMethodTypeMap(Properties pRefundMethodTypeMap) { mRefundMethodTypeMap = pRefundMethodTypeMap; }
  /** @return the map of refund type to RefundMethod class name */
  public Properties getRefundMethodTypeMap() { return mRefundMethodTypeMap; }

  protected String[] mReturnableOrderStates = { "no_pending_action" };
  /** Sets the order states in which an order's items may be returned. */
  public void setReturnableOrderStates(String[] pStates) { mReturnableOrderStates = pStates; }
  /** @return the order states in which an order's items may be returned */
  public String[] getReturnableOrderStates() { return mReturnableOrderStates; }

  protected String[] mUnfulfilledOrderStates = { "submitted", "processing", "pending_merchant_action" };
  /** Sets the order states of an order still being fulfilled. */
  public void setUnfulfilledOrderStates(String[] pStates) { mUnfulfilledOrderStates = pStates; }
  /** @return the order states of an order still being fulfilled */
  public String[] getUnfulfilledOrderStates() { return mUnfulfilledOrderStates; }

  protected String[] mNonReturnableItemStates = { "pending_remove", "removed" };
  /** Sets the commerce item states in which an item may not be returned. */
  public void setNonReturnableItemStates(String[] pStates) { mNonReturnableItemStates = pStates; }
  /** @return the commerce item states in which an item may not be returned */
  public String[] getNonReturnableItemStates() { return mNonReturnableItemStates; }

  protected String[] mNonRefundableAppeasementStates = { "failed" };
  /** Sets the appeasement states whose amounts are not counted as refunded. */
  public void setNonRefundableAppeasementStates(String[] pStates) { mNonRefundableAppeasementStates = pStates; }
  /** @return the appeasement states whose amounts are not counted as refunded */
  public String[] getNonRefundableAppeasementStates() { return mNonRefundableAppeasementStates; }

  /** Marks the current transaction for rollback, so a failed return step leaves nothing behind. */
  public void rollbackTransaction() {
    TransactionManager tm = getTransactionManager();
    if (tm == null)
      return;
    try {
      if (tm.getTransaction() != null)
        tm.setRollbackOnly();
    }
    catch (SystemException exc) {
      if (isLoggingError())
        logError(exc);
    }
  }

  /** @return the return reason items, the reasons an agent may give for a returned item */
  public List getReasonCodes() {
    try {
      RepositoryView view = getReturnRepository().getView(getReturnReasonsItemDescriptorName());
      RepositoryItem[] reasons = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
      return reasons == null ? new ArrayList() : new ArrayList(Arrays.asList(reasons));
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
      return new ArrayList();
    }
  }

  //---------------------------------------------------------------------------
  // item descriptor names

  protected String mReturnRequestItemDescriptorName = "returnRequest";
  /** Sets the item descriptor of return requests. */
  public void setReturnRequestItemDescriptorName(String pName) { mReturnRequestItemDescriptorName = pName; }
  /** @return the item descriptor of return requests */
  public String getReturnRequestItemDescriptorName() { return mReturnRequestItemDescriptorName; }

  protected String mReturnItemItemDescriptorName = "returnItem";
  /** Sets the item descriptor of return items. */
  public void setReturnItemItemDescriptorName(String pName) { mReturnItemItemDescriptorName = pName; }
  /** @return the item descriptor of return items */
  public String getReturnItemItemDescriptorName() { return mReturnItemItemDescriptorName; }

  protected String mRefundMethodItemDescriptorName = "refundMethod";
  /** Sets the item descriptor of refund methods (its sub-types are named by refund type). */
  public void setRefundMethodItemDescriptorName(String pName) { mRefundMethodItemDescriptorName = pName; }
  /** @return the item descriptor of refund methods */
  public String getRefundMethodItemDescriptorName() { return mRefundMethodItemDescriptorName; }

  protected String mReturnCommentItemDescriptorName = "returnComment";
  /** Sets the item descriptor of return comments. */
  public void setReturnCommentItemDescriptorName(String pName) { mReturnCommentItemDescriptorName = pName; }
  /** @return the item descriptor of return comments */
  public String getReturnCommentItemDescriptorName() { return mReturnCommentItemDescriptorName; }

  protected String mReturnReasonsItemDescriptorName = "returnReason";
  /** Sets the item descriptor of return reasons. */
  public void setReturnReasonsItemDescriptorName(String pName) { mReturnReasonsItemDescriptorName = pName; }
  /** @return the item descriptor of return reasons */
  public String getReturnReasonsItemDescriptorName() { return mReturnReasonsItemDescriptorName; }

  protected String mDispositionItemDescriptorName = "disposition";
  /** Sets the item descriptor of dispositions. */
  public void setDispositionItemDescriptorName(String pName) { mDispositionItemDescriptorName = pName; }
  /** @return the item descriptor of dispositions */
  public String getDispositionItemDescriptorName() { return mDispositionItemDescriptorName; }

  protected String mItemCostAdjustmentItemDescriptorName = "itemCostAdjustment";
  /** Sets the item descriptor of item cost adjustments. */
  public void setItemCostAdjustmentItemDescriptorName(String pName) { mItemCostAdjustmentItemDescriptorName = pName; }
  /** @return the item descriptor of item cost adjustments */
  public String getItemCostAdjustmentItemDescriptorName() { return mItemCostAdjustmentItemDescriptorName; }

  //---------------------------------------------------------------------------
  // C. repository work

  /**
   * Creates and adds the repository item of a return request, with the request's properties.
   * The request takes the item's id as its request id.
   */
  public MutableRepositoryItem createReturnRequestItem(ReturnRequest pReturnRequest)
    throws RepositoryException, ReturnException {
    MutableRepository repository = getReturnRepository();
    MutableRepositoryItem item = repository.createItem(getReturnRequestItemDescriptorName());
    pReturnRequest.saveReturnRequest(item);
    repository.addItem(item);
    pReturnRequest.setRequestId(item.getRepositoryId());
    return item;
  }

  /**
   * Creates and adds the repository item of a return item of the given request. The return
   * item takes the item's id.
   */
  public MutableRepositoryItem createReturnItemItem(String pRequestId, ReturnItem pReturnItem)
    throws RepositoryException, ReturnException {
    MutableRepository repository = getReturnRepository();
    MutableRepositoryItem item = repository.createItem(getReturnItemItemDescriptorName());
    setReturnItemProperties(pReturnItem, item, pRequestId);
    repository.addItem(item);
    pReturnItem.setId(item.getRepositoryId());
    return item;
  }

  /** Creates and adds the repository item of a refund method, of the sub-type of its refund type. */
  public RepositoryItem createRefundMethodItem(RefundMethod pRefundMethod) throws RepositoryException {
    MutableRepository repository = getReturnRepository();
    String descriptor = getRefundMethodItemDescriptorName();
    if (pRefundMethod.getRefundType() != null
        && Arrays.asList(repository.getItemDescriptorNames()).contains(pRefundMethod.getRefundType()))
      descriptor = pRefundMethod.getRefundType();
    MutableRepositoryItem item = repository.createItem(descriptor);
    try {
      pRefundMethod.saveRefundMethod(item);
    }
    catch (ReturnException exc) {
      throw new RepositoryException(exc);
    }
    return repository.addItem(item);
  }

  /** Adds return item items to a return request item. */
  public void addReturnItemsToReturnRequest(Collection pReturnItems, MutableRepositoryItem pReturnRequestItem) {
    addToCollectionProperty(pReturnRequestItem, getReturnItemsPropertyName(), pReturnItems);
  }

  /** Adds refund method items to a return request item. */
  public void addRefundMethodsToReturnRequest(Collection pRefundMethods, MutableRepositoryItem pReturnRequestItem) {
    addToCollectionProperty(pReturnRequestItem, getRefundMethodsPropertyName(), pRefundMethods);
  }

  /** Adds values to a collection property of an item. */
  protected void addToCollectionProperty(MutableRepositoryItem pItem, String pPropertyName, Collection pValues) {
    if (pValues == null || pValues.isEmpty())
      return;
    Collection current = (Collection)pItem.getPropertyValue(pPropertyName);
    Collection values = current == null ? new ArrayList() : new ArrayList(current);
    values.addAll(pValues);
    pItem.setPropertyValue(pPropertyName, values);
  }

  /** Saves the ids of the item and order promotions of the request. */
  public void saveAppliedPromotions(ReturnRequest pReturnRequest, MutableRepositoryItem pReturnRequestItem)
    throws RepositoryException {
    Set ids = new HashSet();
    addPromotionIds(pReturnRequest.getItemPromotions(), ids);
    addPromotionIds(pReturnRequest.getOrderPromotions(), ids);
    pReturnRequestItem.setPropertyValue(getAppliedPromotionsPropertyName(), ids);
  }

  /** Adds the ids of promotion items (or the strings) of a collection to a set. */
  protected void addPromotionIds(Collection pPromotions, Set pIds) {
    if (pPromotions == null)
      return;
    for (Object promotion : pPromotions)
      pIds.add(promotion instanceof RepositoryItem ? ((RepositoryItem)promotion).getRepositoryId() : promotion);
  }

  /** Saves the request's promotion value adjustments (promotion id to value). */
  public void savePromotionValueAdjustments(ReturnRequest pReturnRequest, MutableRepositoryItem pReturnRequestItem)
    throws RepositoryException {
    Map values = new HashMap();
    if (pReturnRequest.getPromotionValueAdjustments() != null)
      values.putAll(pReturnRequest.getPromotionValueAdjustments());
    pReturnRequestItem.setPropertyValue(getPromotionValueAdjustmentsPropertyName(), values);
  }

  /** Saves the item cost adjustments of the return items and the non-return items. */
  public void saveItemCostAdjustments(ReturnRequest pReturnRequest, MutableRepositoryItem pReturnRequestItem)
    throws RepositoryException {
    List adjustments = new ArrayList();
    for (Object returnItem : pReturnRequest.getReturnItemList())
      adjustments.addAll(((ReturnItem)returnItem).getItemCostAdjustments());
    adjustments.addAll(pReturnRequest.getNonReturnItemCostAdjustments());
    MutableRepository repository = getReturnRepository();
    List items = new ArrayList();
    for (Object o : adjustments) {
      ItemCostAdjustment adjustment = (ItemCostAdjustment)o;
      MutableRepositoryItem item = repository.createItem(getItemCostAdjustmentItemDescriptorName());
      item.setPropertyValue("commerceItemId", adjustment.getCommerceItemId());
      item.setPropertyValue("shippingGroupId", adjustment.getShippingGroupId());
      item.setPropertyValue("quantityAdjusted", Long.valueOf(adjustment.getQuantityAdjusted()));
      item.setPropertyValue("quantityWithFractionAdjusted", Double.valueOf(adjustment.getQuantityWithFractionAdjusted()));
      item.setPropertyValue("amountAdjustment", Double.valueOf(adjustment.getAmountAdjustment()));
      item.setPropertyValue("orderDiscountShareAdjustment", Double.valueOf(adjustment.getOrderDiscountShareAdjustment()));
      item.setPropertyValue("shippingShareAdjustment", Double.valueOf(adjustment.getShippingShareAdjustment()));
      item.setPropertyValue("taxShareAdjustment", Double.valueOf(adjustment.getTaxShareAdjustment()));
      item.setPropertyValue("manualAdjustmentShareAdjustment", Double.valueOf(adjustment.getManualAdjustmentShareAdjustment()));
      items.add(repository.addItem(item));
    }
    pReturnRequestItem.setPropertyValue(getItemCostAdjustmentsPropertyName(), items);
  }

  /** Stores the changes of an item of the return repository. */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException {
    getReturnRepository().updateItem(pItem);
  }

  /** Records an agent's comment on a return request. */
  public RepositoryItem createReturnComment(String pRequestId, String pComment, String pAgentId)
    throws RepositoryException {
    MutableRepository repository = getReturnRepository();
    MutableRepositoryItem item = repository.createItem(getReturnCommentItemDescriptorName());
    item.setPropertyValue(getRequestIdPropertyName(), pRequestId);
    item.setPropertyValue("comment", pComment);
    item.setPropertyValue(getReturnAgentPropertyName(), pAgentId);
    item.setPropertyValue(getCreatedDatePropertyName(), new Date());
    return repository.addItem(item);
  }

  /** @return the return item item of the id, for update */
  public MutableRepositoryItem retrieveReturnItem(String pReturnItemId) throws RepositoryException {
    return getReturnRepository().getItemForUpdate(pReturnItemId, getReturnItemItemDescriptorName());
  }

  /** Copies a return item, and the id of its request, onto its repository item. */
  public void setReturnItemProperties(ReturnItem pReturnItem, MutableRepositoryItem pReturnItemItem, String pRequestId)
    throws ReturnException {
    pReturnItem.saveReturnItem(pReturnItemItem);
    pReturnItemItem.setPropertyValue(getRequestIdPropertyName(), pRequestId);
  }

  /** @return the disposition item of the id */
  public RepositoryItem retrieveDisposition(String pDispositionId) throws RepositoryException {
    return getReturnRepository().getItem(pDispositionId, getDispositionItemDescriptorName());
  }

  /** Stores the state of a return item. */
  public void updateReturnItemState(ReturnItem pReturnItem) throws RepositoryException {
    MutableRepositoryItem item = retrieveReturnItem(pReturnItem.getId());
    if (item == null)
      return;
    item.setPropertyValue(getReturnItemStatePropertyName(), pReturnItem.getState());
    updateItem(item);
  }

  /** Stores the state and the processed flag of a return request. */
  public void updateReturnRequestState(ReturnRequest pReturnRequest) throws RepositoryException {
    MutableRepositoryItem item = getReturnRepository().getItemForUpdate(pReturnRequest.getRequestId(),
                                                                         getReturnRequestItemDescriptorName());
    if (item == null)
      return;
    item.setPropertyValue(getStatePropertyName(), pReturnRequest.getState());
    item.setPropertyValue(getProcessedPropertyName(), Boolean.valueOf(pReturnRequest.isProcessed()));
    updateItem(item);
  }

  /**
   * Loads a stored return request with its original order.
   * @return the request
   * @throws ReturnException if there is none of that id
   */
  public ReturnRequest getReturnRequest(String pReturnRequestId) throws ReturnException, RepositoryException {
    RepositoryItem item = getReturnRepository().getItem(pReturnRequestId, getReturnRequestItemDescriptorName());
    if (item == null)
      throw new ReturnException("No return request " + pReturnRequestId);
    try {
      Order order = getOrderManager().loadOrder((String)item.getPropertyValue(getOriginalOrderIdPropertyName()));
      ReturnRequest request = createReturnRequestInstance(order);
      request.loadReturnRequest(item);
      return request;
    }
    catch (ReturnException exc) {
      throw exc;
    }
    catch (CommerceException exc) {
      throw new ReturnException(exc);
    }
  }

  /** Builds a return item from its repository item, for its commerce item in the order. */
  public ReturnItem getReturnItem(RepositoryItem pReturnItemItem, Order pOrder) throws ReturnException, RepositoryException {
    String commerceItemId = (String)pReturnItemItem.getPropertyValue(getCommerceItemIdPropertyName());
    CommerceItem commerceItem;
    try {
      commerceItem = pOrder.getCommerceItem(commerceItemId);
    }
    catch (CommerceException exc) {
      throw new ReturnException(exc);
    }
    ReturnItem returnItem = ReturnItem.getInstance(commerceItem);
    returnItem.loadReturnItem(pReturnItemItem);
    return returnItem;
  }

  /** Loads the refund methods of a stored request into the request. */
  public void loadRefundMethodsList(ReturnRequest pReturnRequest, RepositoryItem pReturnRequestItem)
    throws ReturnException, RepositoryException {
    Collection items = (Collection)pReturnRequestItem.getPropertyValue(getRefundMethodsPropertyName());
    if (items == null)
      return;
    for (Object o : items) {
      RepositoryItem item = (RepositoryItem)o;
      RefundMethod method = createRefundMethodInstance((String)item.getPropertyValue(getRefundTypePropertyName()));
      method.loadRefundMethod(item, pReturnRequest.getOrder());
      pReturnRequest.getRefundMethodList().add(method);
    }
  }

  /** Loads the stored promotion value adjustments into the request. */
  public void loadPromotionValueAdjustments(ReturnRequest pReturnRequest, RepositoryItem pReturnRequestItem)
    throws RepositoryException {
    Map values = (Map)pReturnRequestItem.getPropertyValue(getPromotionValueAdjustmentsPropertyName());
    pReturnRequest.setPromotionValueAdjustments(values == null ? new HashMap() : new HashMap(values));
  }

  /** Loads the stored applied promotions (as promotion items) into the request's order promotions. */
  public void loadAppliedPromotions(ReturnRequest pReturnRequest, RepositoryItem pReturnRequestItem)
    throws RepositoryException {
    Collection ids = (Collection)pReturnRequestItem.getPropertyValue(getAppliedPromotionsPropertyName());
    if (ids == null || ids.isEmpty())
      return;
    Repository promotions = getPromotionTools() == null ? null : getPromotionTools().getPromotions();
    Collection loaded = new ArrayList();
    for (Object id : ids) {
      RepositoryItem promotion = promotions == null ? null
        : promotions.getItem((String)id, getPromotionTools().getBasePromotionItemType());
      loaded.add(promotion != null ? promotion : id);
    }
    pReturnRequest.setOrderPromotions(loaded);
  }

  /**
   * Loads the stored item cost adjustments: those of a return item go to it, the others to the
   * request's non-return item adjustments.
   */
  public void loadItemCostAdjustments(ReturnRequest pReturnRequest, RepositoryItem pReturnRequestItem)
    throws RepositoryException {
    Collection items = (Collection)pReturnRequestItem.getPropertyValue(getItemCostAdjustmentsPropertyName());
    if (items == null)
      return;
    List adjustments = new ArrayList();
    for (Object o : items) {
      RepositoryItem item = (RepositoryItem)o;
      ItemCostAdjustment adjustment = createItemCostAdjustment();
      adjustment.setCommerceItemId((String)item.getPropertyValue("commerceItemId"));
      adjustment.setShippingGroupId((String)item.getPropertyValue("shippingGroupId"));
      adjustment.setQuantityAdjusted(longValue(item.getPropertyValue("quantityAdjusted")));
      adjustment.setQuantityWithFractionAdjusted(doubleValue(item.getPropertyValue("quantityWithFractionAdjusted")));
      adjustment.setAmountAdjustment(doubleValue(item.getPropertyValue("amountAdjustment")));
      adjustment.setOrderDiscountShareAdjustment(doubleValue(item.getPropertyValue("orderDiscountShareAdjustment")));
      adjustment.setShippingShareAdjustment(doubleValue(item.getPropertyValue("shippingShareAdjustment")));
      adjustment.setTaxShareAdjustment(doubleValue(item.getPropertyValue("taxShareAdjustment")));
      adjustment.setManualAdjustmentShareAdjustment(doubleValue(item.getPropertyValue("manualAdjustmentShareAdjustment")));
      adjustments.add(adjustment);
    }
    for (Object o : pReturnRequest.getReturnItemList()) {
      ReturnItem returnItem = (ReturnItem)o;
      returnItem.addItemCostAdjustments(findAdjustmentsForItem(adjustments, returnItem.getCommerceItem().getId(),
                                                               returnItem.getShippingGroupId()));
    }
    pReturnRequest.addNonReturnItemCostAdjustments(findAllAdjustmentsForNonReturnItems(pReturnRequest, adjustments));
  }

  private static long longValue(Object pValue) {
    return pValue == null ? 0L : ((Number)pValue).longValue();
  }

  private static double doubleValue(Object pValue) {
    return pValue == null ? 0.0 : ((Number)pValue).doubleValue();
  }

  /**
   * @return the return request items of the order, of the requests whose replacement order it is,
   * and of the requests made on those original orders
   */
  public List findAllRelatedReturnRequests(String pOrderId) throws RepositoryException {
    List result = new ArrayList();
    if (pOrderId == null)
      return result;
    RepositoryView view = getReturnRepository().getView(getReturnRequestItemDescriptorName());
    Set orderIds = new LinkedHashSet();
    orderIds.add(pOrderId);
    RepositoryItem[] exchanges = findReturnRequestsByExchangeOrder(pOrderId);
    if (exchanges != null)
      for (RepositoryItem exchange : exchanges)
        orderIds.add(exchange.getPropertyValue(getOriginalOrderIdPropertyName()));
    RqlStatement byOrder = RqlStatement.parseRqlStatement(getOriginalOrderIdPropertyName() + " = ?0");
    for (Object orderId : orderIds) {
      RepositoryItem[] requests = byOrder.executeQuery(view, new Object[] { orderId });
      if (requests != null)
        for (RepositoryItem request : requests)
          if (!result.contains(request))
            result.add(request);
    }
    return result;
  }

  /** @return the return request items whose replacement order is the given order, or null */
  public RepositoryItem[] findReturnRequestsByExchangeOrder(String pOrderId) throws RepositoryException {
    RepositoryView view = getReturnRepository().getView(getReturnRequestItemDescriptorName());
    return RqlStatement.parseRqlStatement(getReplacementOrderIdPropertyName() + " = ?0")
      .executeQuery(view, new Object[] { pOrderId });
  }

  //---------------------------------------------------------------------------
  // D. factories

  /** @return a new return request for the order */
  public ReturnRequest createReturnRequestInstance(Order pOrder) {
    return ReturnRequest.getInstance(pOrder);
  }

  /**
   * Creates the refund method of a refund type, of the class the refundMethodTypeMap names
   * (constructed with the type when the class takes one).
   */
  public RefundMethod createRefundMethodInstance(String pRefundType) throws ReturnException {
    String className = pRefundType == null ? null : getRefundMethodTypeMap().getProperty(pRefundType);
    if (className == null)
      throw new ReturnException("No refund method class for refund type " + pRefundType);
    try {
      Class refundClass = Class.forName(className);
      try {
        return (RefundMethod)refundClass.getConstructor(String.class).newInstance(pRefundType);
      }
      catch (NoSuchMethodException exc) {
        return (RefundMethod)refundClass.getConstructor().newInstance();
      }
    }
    catch (ReflectiveOperationException exc) {
      throw new ReturnException(exc);
    }
  }

  /** @return a new item cost adjustment */
  public ItemCostAdjustment createItemCostAdjustment() {
    return new ItemCostAdjustment();
  }

  /** @return the chain parameters of a return request: the request, these tools and nothing else */
  public Map createPipelineExtraParameterMap(ReturnRequest pReturnRequest) {
    Map params = new HashMap();
    params.put(ReturnsPipelineConstants.RETURNREQUEST_PIPELINE_PARAM, pReturnRequest);
    params.put("ReturnTools", this);
    return params;
  }

  /**
   * Wraps the order's shipping groups, each with a return item per commerce item it ships. A
   * return item starts with the quantities shipped and already returned in that group.
   */
  public Collection<ReturnShippingGroup> getReturnShippingGroups(Order pOrder) throws ReturnException {
    List<ReturnShippingGroup> groups = new ArrayList<ReturnShippingGroup>();
    if (pOrder == null)
      return groups;
    for (Object o : pOrder.getShippingGroups()) {
      ShippingGroup shippingGroup = (ShippingGroup)o;
      ReturnShippingGroup returnGroup = new ReturnShippingGroup(shippingGroup);
      for (Object r : shippingGroup.getCommerceItemRelationships()) {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship)r;
        ReturnItem returnItem = ReturnItem.getInstance(rel.getCommerceItem());
        returnItem.setId(rel.getId());
        returnItem.setShippingGroupId(shippingGroup.getId());
        // The range covers every unit shipped, the returned ones included.
        Range range = rel.getRange();
        returnItem.setQuantityShipped(range != null ? range.getSize() : rel.getQuantity() + rel.getReturnedQuantity());
        returnItem.setQuantityReturned(rel.getReturnedQuantity());
        if (range != null && range.isFractionalRange()) {
          returnItem.setQuantityWithFractionShipped(range.getSizeWithFraction());
          returnItem.setQuantityWithFractionReturned(rel.getReturnedQuantityWithFraction());
        }
        returnGroup.getItemList().add(returnItem);
      }
      groups.add(returnGroup);
    }
    return groups;
  }

  //---------------------------------------------------------------------------
  // E. order lookups, copying and repricing

  /**
   * Sets the request's originating order: following exchanges back, the first order of the
   * chain whose replacement order the request's order is (the order itself if it is none).
   */
  public void determineOriginatingOrder(ReturnRequest pReturnRequest) throws CommerceException {
    Order order = pReturnRequest.getOrder();
    if (order == null)
      return;
    String orderId = order.getId();
    Set seen = new HashSet();
    try {
      while (seen.add(orderId)) {
        RepositoryItem[] requests = findReturnRequestsByExchangeOrder(orderId);
        if (requests == null || requests.length == 0)
          break;
        orderId = (String)requests[0].getPropertyValue(getOriginalOrderIdPropertyName());
      }
    }
    catch (RepositoryException exc) {
      throw new ReturnException(exc);
    }
    pReturnRequest.setOriginatingOrder(orderId.equals(order.getId()) ? order : getOrderManager().loadOrder(orderId));
  }

  /**
   * Sets the request's related replacement orders: the replacement orders of the returns made
   * on the originating order and, in turn, on those replacement orders; not the request's own.
   */
  public void loadRelatedReplacementOrders(ReturnRequest pReturnRequest) throws CommerceException {
    Order originating = pReturnRequest.getOriginatingOrder() != null ? pReturnRequest.getOriginatingOrder()
      : pReturnRequest.getOrder();
    List orders = new ArrayList();
    if (originating == null) {
      pReturnRequest.setRelatedReplacementOrders(orders);
      return;
    }
    String ownReplacementId = pReturnRequest.getReplacementOrder() == null ? null
      : pReturnRequest.getReplacementOrder().getId();
    try {
      RepositoryView view = getReturnRepository().getView(getReturnRequestItemDescriptorName());
      RqlStatement byOrder = RqlStatement.parseRqlStatement(getOriginalOrderIdPropertyName() + " = ?0");
      LinkedList pending = new LinkedList();
      Set seen = new HashSet();
      pending.add(originating.getId());
      seen.add(originating.getId());
      while (!pending.isEmpty()) {
        RepositoryItem[] requests = byOrder.executeQuery(view, new Object[] { pending.removeFirst() });
        if (requests == null)
          continue;
        for (RepositoryItem request : requests) {
          String replacementId = (String)request.getPropertyValue(getReplacementOrderIdPropertyName());
          if (replacementId == null || !seen.add(replacementId))
            continue;
          pending.add(replacementId);
          if (!replacementId.equals(ownReplacementId))
            orders.add(getOrderManager().loadOrder(replacementId));
        }
      }
    }
    catch (RepositoryException exc) {
      throw new ReturnException(exc);
    }
    pReturnRequest.setRelatedReplacementOrders(orders);
  }

  /** Sets the request's price lists: those the originating order's items were priced from. */
  public void determinePricelistsForReturn(ReturnRequest pReturnRequest) throws CommerceException {
    Order order = pReturnRequest.getOriginatingOrder() != null ? pReturnRequest.getOriginatingOrder()
      : pReturnRequest.getOrder();
    for (Object o : order.getCommerceItems()) {
      ItemPriceInfo priceInfo = ((CommerceItem)o).getPriceInfo();
      if (priceInfo == null)
        continue;
      if (pReturnRequest.getPriceList() == null && priceInfo.getPriceList() != null)
        pReturnRequest.setPriceList(priceInfo.getPriceList());
    }
  }

  /**
   * Sets the request's item and order promotions: the promotions that adjusted the originating
   * order's items and shipping (item promotions) and the order (order promotions).
   */
  public void determinePromotionsForReturn(ReturnRequest pReturnRequest) throws CommerceException {
    Order order = pReturnRequest.getOriginatingOrder() != null ? pReturnRequest.getOriginatingOrder()
      : pReturnRequest.getOrder();
    Collection itemPromotions = new ArrayList();
    for (Object o : order.getCommerceItems())
      addPromotions(((CommerceItem)o).getPriceInfo(), itemPromotions);
    Collection orderPromotions = new ArrayList();
    addPromotions(order.getPriceInfo(), orderPromotions);
    pReturnRequest.setItemPromotions(itemPromotions);
    pReturnRequest.setOrderPromotions(orderPromotions);
  }

  /** Adds the promotions of a price info's adjustments to a collection, once each. */
  protected void addPromotions(AmountInfo pPriceInfo, Collection pPromotions) {
    if (pPriceInfo == null || pPriceInfo.getAdjustments() == null)
      return;
    for (Object o : pPriceInfo.getAdjustments()) {
      RepositoryItem promotion = ((PricingAdjustment)o).getPricingModel();
      if (promotion != null && !pPromotions.contains(promotion))
        pPromotions.add(promotion);
    }
  }

  /** @return the id of the order holding the payment group, or null */
  public String getOrderIdFromPaymentGroup(PaymentGroup pPaymentGroup) {
    if (pPaymentGroup == null)
      return null;
    try {
      RepositoryView view = getOrderManager().getOrderTools().getOrderRepository()
        .getView(getOrderManager().getOrderItemDescriptorName());
      RepositoryItem[] orders = RqlStatement.parseRqlStatement("paymentGroups INCLUDES ?0")
        .executeQuery(view, new Object[] { pPaymentGroup.getId() });
      return orders == null || orders.length == 0 ? null : orders[0].getRepositoryId();
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
      return null;
    }
  }

  /** @return the map's value of a key, or null if the map or key is null */
  private static String lookup(Map pMap, String pKey) {
    return pMap == null || pKey == null ? null : (String)pMap.get(pKey);
  }

  /**
   * @return the originating order's item of an item of the return calculation order (through
   * the return adjusted order), or of the return adjusted order
   */
  public String findOriginalItemForWorkingItem(ReturnRequest pReturnRequest, String pItemId) {
    String raoItemId = lookup(pReturnRequest.getRCOToRAOItemMap(), pItemId);
    return lookup(pReturnRequest.getRAOToOriginatingItemMap(), raoItemId != null ? raoItemId : pItemId);
  }

  /** @return the originating order's shipping group of a working order's shipping group */
  public String findOriginalShippingGroupForWorkingShippingGroup(ReturnRequest pReturnRequest, String pShippingGroupId) {
    String raoId = lookup(pReturnRequest.getRCOToRAOShippingGroupMap(), pShippingGroupId);
    return lookup(pReturnRequest.getRAOToOriginatingShippingGroupMap(), raoId != null ? raoId : pShippingGroupId);
  }

  /** @return the return calculation order's item of an originating order's item */
  public String findRCOItemForOriginalItem(ReturnRequest pReturnRequest, String pItemId) {
    return lookup(pReturnRequest.getRAOToRCOItemMap(), findRAOItemForOriginalItem(pReturnRequest, pItemId));
  }

  /** @return the return adjusted order's item of an originating order's item */
  public String findRAOItemForOriginalItem(ReturnRequest pReturnRequest, String pItemId) {
    return lookup(pReturnRequest.getOriginatingToRAOItemMap(), pItemId);
  }

  /** @return the return calculation order's shipping group of an originating order's shipping group */
  public String findRCOShippingGroupForOriginalShippingGroup(ReturnRequest pReturnRequest, String pShippingGroupId) {
    return lookup(pReturnRequest.getRAOToRCOShippingGroupMap(),
                  lookup(pReturnRequest.getOriginatingToRAOShippingGroupMap(), pShippingGroupId));
  }

  /** @return the promotion evaluation order's item of a replacement (exchange) order's item */
  public String findPEOItemForExchangeItem(ReturnRequest pReturnRequest, String pItemId) {
    return lookup(pReturnRequest.getExchangeToPEOItemMap(), pItemId);
  }

  /**
   * Copies the source order's shipping groups and items, with their shipping quantities, into
   * the destination order. The maps receive source id to copy id. The items keep the source's
   * price infos.
   */
  public void copyItemsAndShippingGroups(Order pSourceOrder, Order pDestinationOrder, Map pItemMap, Map pShippingGroupMap,
                                         Map pCloningPropExceptions, Map pExcludedProperties) throws CommerceException {
    ShippingGroupManager sgm = getOrderManager().getShippingGroupManager();
    CommerceItemManager cim = getOrderManager().getCommerceItemManager();
    for (Object o : pSourceOrder.getShippingGroups()) {
      ShippingGroup sg = (ShippingGroup)o;
      ShippingGroup copy = sgm.cloneShippingGroup(sg);
      sgm.addShippingGroupToOrder(pDestinationOrder, copy);
      pShippingGroupMap.put(sg.getId(), copy.getId());
    }
    for (Object o : pSourceOrder.getCommerceItems()) {
      CommerceItem item = (CommerceItem)o;
      CommerceItem copy = cim.createCommerceItem(item.getCommerceItemClassType(), item.getCatalogRefId(),
                                                 item.getAuxiliaryData().getProductId(), item.getQuantity(),
                                                 item.getQuantityWithFraction());
      copy.getAuxiliaryData().setCatalogRef(item.getAuxiliaryData().getCatalogRef());
      copy.getAuxiliaryData().setProductRef(item.getAuxiliaryData().getProductRef());
      copy.setPriceInfo(item.getPriceInfo());
      cim.addAsSeparateItemToOrder(pDestinationOrder, copy);
      pItemMap.put(item.getId(), copy.getId());
      for (Object r : item.getShippingGroupRelationships()) {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship)r;
        cim.addItemQuantityToShippingGroup(pDestinationOrder, copy.getId(),
                                           (String)pShippingGroupMap.get(rel.getShippingGroup().getId()),
                                           rel.getQuantity(), rel.getQuantityWithFraction());
      }
    }
  }

  /** Removes the shipping group / item relationships that have no quantity left. */
  public void removeZeroQuantityRelationships(Order pOrder) throws CommerceException {
    for (Object o : new ArrayList(pOrder.getShippingGroups())) {
      ShippingGroup sg = (ShippingGroup)o;
      for (Object r : new ArrayList(sg.getCommerceItemRelationships())) {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship)r;
        if (rel.getQuantity() <= 0 && rel.getQuantityWithFraction() <= 0.0) {
          sg.removeCommerceItemRelationship(rel.getId());
          rel.getCommerceItem().removeShippingGroupRelationship(rel.getId());
          pOrder.removeRelationship(rel.getId());
        }
      }
    }
  }

  /** Removes the commerce items that have no quantity left. */
  public void removeZeroQuantityItems(Order pOrder) throws CommerceException {
    for (Object o : new ArrayList(pOrder.getCommerceItems())) {
      CommerceItem item = (CommerceItem)o;
      if (item.getQuantity() <= 0 && item.getQuantityWithFraction() <= 0.0)
        getOrderManager().getCommerceItemManager().removeItemFromOrder(pOrder, item.getId());
    }
  }

  /** Removes the shipping groups that ship nothing. */
  public void removeEmptyShippingGroups(Order pOrder) throws CommerceException {
    getOrderManager().getShippingGroupManager().removeEmptyShippingGroups(pOrder);
  }

  /**
   * Prices a working order of the request as the originating order was priced: with the
   * request's promotions, item price sources, price list and discountable map.
   */
  public void repriceWorkingOrder(ReturnRequest pReturnRequest, Order pOrder, Locale pLocale, RepositoryItem pProfile,
                                  Map pExtraParameters) throws CommerceException {
    PricingTools pricingTools = getPricingTools();
    Map params = new HashMap();
    if (pExtraParameters != null)
      params.putAll(pExtraParameters);
    if (pReturnRequest.getItemPriceSources() != null)
      params.put("ItemPriceSourceListParam", pReturnRequest.getItemPriceSources());
    if (pReturnRequest.getPriceList() != null && pricingTools.getPriceListManager() != null)
      params.put(pricingTools.getPriceListManager().getPriceListPropertyName(), pReturnRequest.getPriceList());
    if (pReturnRequest.getSalePriceList() != null && pricingTools.getPriceListManager() != null)
      params.put(pricingTools.getPriceListManager().getSalePriceListPropertyName(), pReturnRequest.getSalePriceList());
    if (pReturnRequest.getDiscountableMap() != null)
      params = pricingTools.addDiscountableMapParameter(params, pReturnRequest.getDiscountableMap());
    Collection itemPromotions = pReturnRequest.getItemPromotions() == null ? new ArrayList() : pReturnRequest.getItemPromotions();
    Collection orderPromotions = pReturnRequest.getOrderPromotions() == null ? new ArrayList() : pReturnRequest.getOrderPromotions();
    Collection shippingPromotions = new ArrayList();
    Order originating = pReturnRequest.getOriginatingOrder() != null ? pReturnRequest.getOriginatingOrder()
      : pReturnRequest.getOrder();
    if (originating != null)
      for (Object o : originating.getShippingGroups())
        addPromotions(((ShippingGroup)o).getPriceInfo(), shippingPromotions);
    pricingTools.priceOrderTotal(pOrder, itemPromotions, shippingPromotions, orderPromotions, new ArrayList(),
                                 pLocale, pProfile, params);
  }

  /** Prices the request's replacement order for the customer, and stores it. */
  public void repriceCurrentExchangeOrder(ReturnRequest pReturnRequest) throws ReturnException {
    Order replacement = pReturnRequest.getReplacementOrder();
    if (replacement == null)
      return;
    try {
      getPricingTools().priceOrderTotal(replacement, null, pReturnRequest.getProfile(), null);
      getOrderManager().updateOrder(replacement);
    }
    catch (CommerceException exc) {
      throw new ReturnException(exc);
    }
  }

  /** @return the request as text, for debug logs */
  public String logReturnRequest(ReturnRequest pReturnRequest) {
    return String.valueOf(pReturnRequest);
  }

  //---------------------------------------------------------------------------
  // F. sums and shares

  /**
   * Sums a property of the item's current price details ("amount", "tax", "orderDiscountShare",
   * "orderManualAdjustmentShare") over a range of its units; a detail only partly in the range
   * adds its share for the units in it. A null range sums all details.
   */
  public double sumDetails(CommerceItem pItem, Range pRange, String pDetailProperty) throws ReturnException {
    ItemPriceInfo priceInfo = pItem.getPriceInfo();
    if (priceInfo == null || priceInfo.getCurrentPriceDetails() == null)
      return 0.0;
    double sum = 0.0;
    for (Object o : priceInfo.getCurrentPriceDetails()) {
      DetailedItemPriceInfo detail = (DetailedItemPriceInfo)o;
      double value;
      try {
        Object v = DynamicBeans.getPropertyValue(detail, pDetailProperty);
        value = v == null ? 0.0 : ((Number)v).doubleValue();
      }
      catch (PropertyNotFoundException exc) {
        throw new ReturnException(exc);
      }
      if (pRange == null)
        sum += value;
      else
        sum += value * overlapRatio(detail.getRange(), pRange);
    }
    return getPricingTools().round(sum, getPricingTools().getCurrencyCode(null, null, priceInfo));
  }

  /**
   * @return the part of a range of units (whole or fractional) that lies in another, as a share
   * of the first range's size
   */
  protected double overlapRatio(Range pDetailRange, Range pRange) {
    if (pDetailRange == null)
      return 0.0;
    if (pDetailRange.isFractionalRange() || pRange.isFractionalRange()) {
      double size = pDetailRange.getSizeWithFraction();
      double low = Math.max(pDetailRange.getLowBoundWithFraction(), pRange.getLowBoundWithFraction());
      double high = Math.min(pDetailRange.getHighBoundWithFraction(), pRange.getHighBoundWithFraction());
      return size <= 0.0 || high <= low ? 0.0 : (high - low) / size;
    }
    long size = pDetailRange.getSize();
    long low = Math.max(pDetailRange.getLowBound(), pRange.getLowBound());
    long high = Math.min(pDetailRange.getHighBound(), pRange.getHighBound());
    return size <= 0 || high < low ? 0.0 : (double)(high - low + 1) / size;
  }

  /** @return the detail's amount for the units of the range that lie in the detail, rounded */
  public double calculateAmountDetailShareForRange(DetailedItemPriceInfo pDetail, Range pRange) {
    double share = pDetail.getAmount() * overlapRatio(pDetail.getRange(), pRange);
    return getPricingTools().round(share, getPricingTools().getCurrencyCode(null, null, pDetail));
  }

  /** @return the rounded sum of a property of item cost adjustments */
  protected double sumAdjustments(Collection pAdjustments, String pCurrencyCode, String pProperty) {
    double sum = 0.0;
    if (pAdjustments != null) {
      for (Object o : pAdjustments) {
        ItemCostAdjustment adjustment = (ItemCostAdjustment)o;
        if ("amount".equals(pProperty)) sum += adjustment.getAmountAdjustment();
        else if ("tax".equals(pProperty)) sum += adjustment.getTaxShareAdjustment();
        else if ("shipping".equals(pProperty)) sum += adjustment.getShippingShareAdjustment();
        else if ("orderDiscount".equals(pProperty)) sum += adjustment.getOrderDiscountShareAdjustment();
        else sum += adjustment.getManualAdjustmentShareAdjustment();
      }
    }
    return getPricingTools().round(sum, pCurrencyCode);
  }

  /** @return the rounded sum of the adjustments' amount adjustments */
  public double getTotalAmountAdjustments(Collection pAdjustments, String pCurrencyCode) {
    return sumAdjustments(pAdjustments, pCurrencyCode, "amount");
  }

  /** @return the rounded sum of the adjustments' tax share adjustments */
  public double getTotalTaxAdjustments(Collection pAdjustments, String pCurrencyCode) {
    return sumAdjustments(pAdjustments, pCurrencyCode, "tax");
  }

  /** @return the rounded sum of the adjustments' shipping share adjustments */
  public double getTotalShippingAdjustments(Collection pAdjustments, String pCurrencyCode) {
    return sumAdjustments(pAdjustments, pCurrencyCode, "shipping");
  }

  /** @return the rounded sum of the adjustments' order discount share adjustments */
  public double getTotalOrderDiscountAdjustments(Collection pAdjustments, String pCurrencyCode) {
    return sumAdjustments(pAdjustments, pCurrencyCode, "orderDiscount");
  }

  /** @return the rounded sum of the adjustments' manual adjustment share adjustments */
  public double getTotalManualAdjustmentAdjustments(Collection pAdjustments, String pCurrencyCode) {
    return sumAdjustments(pAdjustments, pCurrencyCode, "manualAdjustment");
  }

  /** @return the currency of the request's order */
  protected String getCurrencyCode(ReturnRequest pReturnRequest) {
    return getPricingTools().getCurrencyCode(pReturnRequest.getOrder(), null, null);
  }

  /** @return the tax change of the items that are not returned */
  public double getNonReturnItemTotalTaxAdjustment(ReturnRequest pReturnRequest) {
    return getTotalTaxAdjustments(pReturnRequest.getNonReturnItemCostAdjustments(), getCurrencyCode(pReturnRequest));
  }

  /** @return the shipping change of the items that are not returned */
  public double getNonReturnItemTotalShippingAdjustment(ReturnRequest pReturnRequest) {
    return getTotalShippingAdjustments(pReturnRequest.getNonReturnItemCostAdjustments(), getCurrencyCode(pReturnRequest));
  }

  /**
   * Sets the request's non-return item subtotal adjustment: the amount, order discount and
   * manual adjustment changes of the items that are not returned, negated, as what the kept
   * items now cost more is taken from the refund.
   */
  public void calculateNonReturnItemSubtotalAdjustment(ReturnRequest pReturnRequest) {
    Collection adjustments = pReturnRequest.getNonReturnItemCostAdjustments();
    String currencyCode = getCurrencyCode(pReturnRequest);
    double total = getTotalAmountAdjustments(adjustments, currencyCode)
      + getTotalOrderDiscountAdjustments(adjustments, currencyCode)
      + getTotalManualAdjustmentAdjustments(adjustments, currencyCode);
    pReturnRequest.setNonReturnItemSubtotalAdjustment(getPricingTools().round(-total, currencyCode));
  }

  /** Clears the item cost adjustments of the return items and of the non-return items. */
  public void clearAllItemCostAdjustments(ReturnRequest pReturnRequest) {
    for (Object o : pReturnRequest.getReturnItemList())
      ((ReturnItem)o).clearItemCostAdjustments();
    pReturnRequest.clearNonReturnItemCostAdjustments();
  }

  /** @return the adjustments of a commerce item in a shipping group */
  public Collection findAdjustmentsForItem(Collection pAdjustments, String pCommerceItemId, String pShippingGroupId) {
    List found = new ArrayList();
    if (pAdjustments == null)
      return found;
    for (Object o : pAdjustments) {
      ItemCostAdjustment adjustment = (ItemCostAdjustment)o;
      if (equal(adjustment.getCommerceItemId(), pCommerceItemId) && equal(adjustment.getShippingGroupId(), pShippingGroupId))
        found.add(adjustment);
    }
    return found;
  }

  private static boolean equal(Object pA, Object pB) {
    return pA == null ? pB == null : pA.equals(pB);
  }

  /** @return the adjustments that belong to no return item of the request */
  public Collection findAllAdjustmentsForNonReturnItems(ReturnRequest pReturnRequest, Collection pAdjustments) {
    List found = new ArrayList();
    if (pAdjustments == null)
      return found;
    found.addAll(pAdjustments);
    for (Object o : pReturnRequest.getReturnItemList()) {
      ReturnItem returnItem = (ReturnItem)o;
      found.removeAll(findAdjustmentsForItem(pAdjustments, returnItem.getCommerceItem().getId(),
                                             returnItem.getShippingGroupId()));
    }
    return found;
  }

  /** @return the working order that shows the order after the return: the PEO, else the RCO */
  protected Order getPostReturnOrder(ReturnRequest pReturnRequest) {
    return pReturnRequest.getPromotionEvaluationOrder() != null ? pReturnRequest.getPromotionEvaluationOrder()
      : pReturnRequest.getReturnCalculationOrder();
  }

  /**
   * Sets the request's promotion value adjustments: for each promotion of the order before the
   * return, the value it loses through the return (its value before, less its value after on
   * the kept items, the exchange items' share taken out).
   */
  public void generatePromotionValueAdjustmentMap(ReturnRequest pReturnRequest) {
    Map adjustments = new HashMap();
    Map before = pReturnRequest.getPreReturnPromotionValue();
    Order after = getPostReturnOrder(pReturnRequest);
    if (before != null && after != null) {
      Map afterValues = getPromotionTools().createPromotionValueMap(after, true, true, false, false);
      Map exchange = pReturnRequest.getExchangeOrderPromotionValue();
      String currencyCode = getCurrencyCode(pReturnRequest);
      for (Object o : before.entrySet()) {
        Map.Entry entry = (Map.Entry)o;
        double valueBefore = ((Number)entry.getValue()).doubleValue();
        double valueAfter = afterValues.get(entry.getKey()) == null ? 0.0 : ((Number)afterValues.get(entry.getKey())).doubleValue();
        double exchangeShare = exchange == null || exchange.get(entry.getKey()) == null ? 0.0
          : ((Number)exchange.get(entry.getKey())).doubleValue();
        double lost = getPricingTools().round(valueBefore - (valueAfter + exchangeShare), currencyCode);
        if (lost != 0.0)
          adjustments.put(entry.getKey(), Double.valueOf(lost));
      }
    }
    pReturnRequest.setPromotionValueAdjustments(adjustments);
  }

  /** @return the total adjustment the promotion made to the order's own price */
  public double getTotalOrderPromotionValue(Order pOrder, String pPromotionId) {
    double total = 0.0;
    if (pOrder.getPriceInfo() != null && pOrder.getPriceInfo().getAdjustments() != null)
      for (Object o : pOrder.getPriceInfo().getAdjustments()) {
        PricingAdjustment adjustment = (PricingAdjustment)o;
        if (adjustment.getPricingModel() != null && adjustment.getPricingModel().getRepositoryId().equals(pPromotionId))
          total += adjustment.getTotalAdjustment();
      }
    return getPricingTools().round(total, getPricingTools().getCurrencyCode(pOrder, null, null));
  }

  /** @return the total adjustment the manual adjustment made to the order's own price */
  public double getTotalManualAdjustmentValue(Order pOrder, String pAdjustmentId) {
    double total = 0.0;
    if (pOrder.getPriceInfo() != null && pOrder.getPriceInfo().getAdjustments() != null)
      for (Object o : pOrder.getPriceInfo().getAdjustments()) {
        PricingAdjustment adjustment = (PricingAdjustment)o;
        if (adjustment.getManualPricingAdjustment() != null
            && adjustment.getManualPricingAdjustment().getRepositoryId().equals(pAdjustmentId))
          total += adjustment.getTotalAdjustment();
      }
    return getPricingTools().round(total, getPricingTools().getCurrencyCode(pOrder, null, null));
  }

  /**
   * @return the promotions that applied to the order before the return and no longer apply
   * after it (as promotion items where they can be found, else their ids)
   */
  public Collection getPromotionsLost(ReturnRequest pReturnRequest) {
    List lost = new ArrayList();
    Map before = pReturnRequest.getPreReturnPromotionValue();
    Order after = getPostReturnOrder(pReturnRequest);
    if (before == null || after == null)
      return lost;
    Map afterValues = getPromotionTools().createPromotionValueMap(after, true, true, false, false);
    Repository promotions = getPromotionTools().getPromotions();
    for (Object id : before.keySet()) {
      if (afterValues.containsKey(id))
        continue;
      RepositoryItem promotion = null;
      try {
        if (promotions != null)
          promotion = promotions.getItem((String)id, getPromotionTools().getBasePromotionItemType());
      }
      catch (RepositoryException exc) {
        if (isLoggingError())
          logError(exc);
      }
      lost.add(promotion != null ? promotion : id);
    }
    return lost;
  }

  //---------------------------------------------------------------------------
  // G. returnable rules, refund limits, dispositions

  private static boolean contains(String[] pValues, String pValue) {
    return pValues != null && pValue != null && Arrays.asList(pValues).contains(pValue);
  }

  /**
   * @return the returnable state of a commerce item: ITEM_NOT_RETURNABLE in a non-returnable
   * item state, ITEM_ALREADY_RETURNED when every unit was returned (returning a unit takes it off
   * the item's quantity), else ITEM_RETURNABLE
   */
  public String getItemReturnableState(CommerceItem pItem) {
    if (contains(getNonReturnableItemStates(), StateDefinitions.COMMERCEITEMSTATES.getStateString(pItem.getState())))
      return ReturnableStates.ITEM_NOT_RETURNABLE;
    if (pItem.getQuantityDerivedAsFloatingPoint() <= 0.0)
      return ReturnableStates.ITEM_ALREADY_RETURNED;
    return ReturnableStates.ITEM_RETURNABLE;
  }

  /** @return whether units of the commerce item may still be returned */
  public boolean isItemReturnable(CommerceItem pItem) {
    return ReturnableStates.ITEM_RETURNABLE.equals(getItemReturnableState(pItem));
  }

  /** @return whether units of the commerce item (given by its repository item) may still be returned */
  public boolean isItemReturnable(RepositoryItem pItem) {
    return ReturnableStates.ITEM_RETURNABLE.equals(getItemReturnableState(pItem));
  }

  /** @return the returnable state of a commerce item given by its repository item */
  public String getItemReturnableState(RepositoryItem pItem) {
    try {
      RepositoryView view = getOrderManager().getOrderTools().getOrderRepository()
        .getView(getOrderManager().getOrderItemDescriptorName());
      RepositoryItem[] orders = RqlStatement.parseRqlStatement("commerceItems INCLUDES ?0")
        .executeQuery(view, new Object[] { pItem.getRepositoryId() });
      if (orders == null || orders.length == 0)
        return ReturnableStates.ITEM_NOT_RETURNABLE;
      Order order = getOrderManager().loadOrder(orders[0].getRepositoryId());
      return getItemReturnableState(order.getCommerceItem(pItem.getRepositoryId()));
    }
    catch (Exception exc) {
      if (isLoggingError())
        logError(exc);
      return ReturnableStates.ITEM_NOT_RETURNABLE;
    }
  }

  /**
   * @return the returnable state of an order: ORDER_NOT_FULFILLED while it is being fulfilled,
   * ORDER_NOT_RETURNABLE in any other non-returnable state, ORDER_NO_ITEMS_RETURNABLE when no
   * item may be returned, else ORDER_RETURNABLE
   */
  public String getOrderReturnableState(Order pOrder) {
    String state = StateDefinitions.ORDERSTATES.getStateString(pOrder.getState());
    if (contains(getUnfulfilledOrderStates(), state))
      return ReturnableStates.ORDER_NOT_FULFILLED;
    if (!contains(getReturnableOrderStates(), state))
      return ReturnableStates.ORDER_NOT_RETURNABLE;
    for (Object o : pOrder.getCommerceItems())
      if (isItemReturnable((CommerceItem)o))
        return ReturnableStates.ORDER_RETURNABLE;
    return ReturnableStates.ORDER_NO_ITEMS_RETURNABLE;
  }

  /** @return the returnable state of an order given by its repository item */
  public String getOrderReturnableState(RepositoryItem pOrder) {
    try {
      return getOrderReturnableState(getOrderManager().loadOrder(pOrder.getRepositoryId()));
    }
    catch (CommerceException exc) {
      if (isLoggingError())
        logError(exc);
      return ReturnableStates.ORDER_NOT_RETURNABLE;
    }
  }

  /** @return whether items of the order (given by its repository item) may be returned */
  public boolean isReturnable(RepositoryItem pOrder) {
    return ReturnableStates.ORDER_RETURNABLE.equals(getOrderReturnableState(pOrder));
  }

  /** @return the total of the order's appeasements, those in a non-refundable state left out */
  public double getAppeasementRefundTotalForOrder(String pOrderId) throws ReturnException {
    if (getAppeasementTools() == null)
      return 0.0;
    RepositoryItem[] appeasements = getAppeasementTools().getAppeasements(pOrderId);
    double total = 0.0;
    if (appeasements != null)
      for (RepositoryItem appeasement : appeasements) {
        if (contains(getNonRefundableAppeasementStates(),
                     (String)appeasement.getPropertyValue(getAppeasementTools().getAppeasementStatePropertyName())))
          continue;
        total += doubleValue(appeasement.getPropertyValue(getAppeasementTools().getAppeasementAmountPropertyName()));
      }
    return total;
  }

  /** @return the total refunded by the stored return requests of the order */
  public double getReturnRequestRefundTotalForOrder(String pOrderId) throws ReturnException {
    double total = 0.0;
    try {
      RepositoryView view = getReturnRepository().getView(getReturnRequestItemDescriptorName());
      RepositoryItem[] requests = RqlStatement.parseRqlStatement(getOriginalOrderIdPropertyName() + " = ?0")
        .executeQuery(view, new Object[] { pOrderId });
      if (requests != null)
        for (RepositoryItem request : requests) {
          Collection methods = (Collection)request.getPropertyValue(getRefundMethodsPropertyName());
          if (methods != null)
            for (Object method : methods)
              total += doubleValue(((RepositoryItem)method).getPropertyValue(getAmountPropertyName()));
        }
    }
    catch (RepositoryException exc) {
      throw new ReturnException(exc);
    }
    return total;
  }

  /** @return what may still be refunded on the order: its total less appeasements and returns */
  public double getAvailableRefundAmountForOrder(Order pOrder, double pAppeasementTotal, double pReturnsTotal) {
    double total = pOrder.getPriceInfo() == null ? 0.0 : pOrder.getPriceInfo().getTotal();
    double available = getPricingTools().round(total - pAppeasementTotal - pReturnsTotal,
                                               getPricingTools().getCurrencyCode(pOrder, null, null));
    return available < 0.0 ? 0.0 : available;
  }

  /**
   * @return the shipping that may still be refunded on the order: its shipping cost less the
   * shipping refunded by its stored return requests (and, if asked, by shipping appeasements)
   */
  public double getAvailableShippingRefundAmountForOrder(Order pOrder, boolean pIncludeAppeasements) throws ReturnException {
    double shipping = pOrder.getPriceInfo() == null ? 0.0 : pOrder.getPriceInfo().getShipping();
    double refunded = 0.0;
    try {
      RepositoryView view = getReturnRepository().getView(getReturnRequestItemDescriptorName());
      RepositoryItem[] requests = RqlStatement.parseRqlStatement(getOriginalOrderIdPropertyName() + " = ?0")
        .executeQuery(view, new Object[] { pOrder.getId() });
      if (requests != null)
        for (RepositoryItem request : requests)
          refunded += doubleValue(request.getPropertyValue(getActualShippingRefundPropertyName()));
    }
    catch (RepositoryException exc) {
      throw new ReturnException(exc);
    }
    if (pIncludeAppeasements && getAppeasementTools() != null) {
      RepositoryItem[] appeasements = getAppeasementTools().getAppeasements(pOrder.getId());
      if (appeasements != null)
        for (RepositoryItem appeasement : appeasements)
          if ("shipping".equals(appeasement.getPropertyValue(getAppeasementTools().getAppeasementTypePropertyName()))
              && !contains(getNonRefundableAppeasementStates(),
                           (String)appeasement.getPropertyValue(getAppeasementTools().getAppeasementStatePropertyName())))
            refunded += doubleValue(appeasement.getPropertyValue(getAppeasementTools().getAppeasementAmountPropertyName()));
    }
    double available = getPricingTools().round(shipping - refunded, getPricingTools().getCurrencyCode(pOrder, null, null));
    return available < 0.0 ? 0.0 : available;
  }

  /** Removes the refund methods that were given no amount. */
  public void removeUnallocatedRefundMethods(ReturnRequest pReturnRequest) {
    for (Iterator it = pReturnRequest.getRefundMethodList().iterator(); it.hasNext();)
      if (((RefundMethod)it.next()).getAmount() == 0.0)
        it.remove();
  }

  /** @return whether the item's disposition puts received units back into inventory */
  public boolean shouldUpdateInventory(ReturnItem pReturnItem) throws RepositoryException {
    if (pReturnItem.getDisposition() == null)
      return false;
    RepositoryItem disposition = retrieveDisposition(pReturnItem.getDisposition());
    return disposition != null && Boolean.TRUE.equals(disposition.getPropertyValue(getUpdateInventoryPropertyName()));
  }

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
