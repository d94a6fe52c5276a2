package atg.commerce.csr.returns;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.claimable.ClaimableException;
import atg.commerce.claimable.ClaimableTools;
import atg.commerce.inventory.InventoryException;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupImpl;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.payment.PaymentManager;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.markers.MarkerException;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.userprofiling.Profile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;

/**
 * Settles return credits, builds and submits replacement orders, and records received merchandise.
 * Lower-level exceptions are wrapped in ReturnException.
 */
public class ReturnManager extends GenericService {

  /**
   * Loaded once with the default locale; all ReturnException messages here come from it.
   */
  static protected ResourceBundle sResourceBundle = ResourceBundle.getBundle(ReturnUserMessage.RESOURCE_BUNDLE,
      Locale.getDefault());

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
        PipelineResult result = getOrderManager().getOrderTools().getPipelineManager().runProcess(chainId, params);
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
      // event, and items recorded before it stay recorded. The event receives the whole-number map
      // only.
      sendReturnMerchandiseReceivedEvent(returnRequest, pQuantityBeingReceived, pDispositionReceived);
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
        PipelineResult result = getOrderManager().getOrderTools().getPipelineManager().runProcess(chainId, params);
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

}
