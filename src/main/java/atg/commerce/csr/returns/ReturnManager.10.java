package atg.commerce.csr.returns;
import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.pricing.PricingTools;
import atg.core.i18n.LocaleTools;
import atg.core.util.ResourceUtils;
import atg.markers.MarkerException;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.pipeline.PipelineResult;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * This is the Nucleus component which acts as controller holding most of the business logic behind the
 * return process.
 * 
 * See the following classes
 * <ul>
 * <li> {@link atg.commerce.csr.returns.ReturnRequest}
 * <li> {@link atg.commerce.csr.returns.ReturnTools}
 * </ul>
 */
public class ReturnManager extends GenericService {

  /**
   * The bundle is loaded once, at class load, with the JVM default locale. Messages built from it
   * therefore use the server's locale, not the agent's.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(ReturnUserMessage.RESOURCE_BUNDLE, Locale.getDefault());

  /** Cached instance resolved from Nucleus by getReturnManager() */
  protected static ReturnManager mReturnManager;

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
  public static String mReturnManagerComponentPath = "/atg/commerce/custsvc/returns/ReturnManager";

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
      
      result = getOrderManager().getPipelineManager().runProcess(getPrepareReplacementOrderChainId(), params);
      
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
