package atg.commerce.csr.returns;
import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.CommerceItemNotFoundException;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.ShippingGroupNotFoundException;
import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.promotion.GWPMultiHashKey;
import atg.commerce.promotion.GiftWithPurchaseSelection;
import atg.core.i18n.LocaleTools;
import atg.markers.MarkerException;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

  public class ReturnManager
  extends GenericService
{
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
}
