package atg.commerce.pricing;
import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.definition.MatchingObject;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.commerce.promotion.PromotionAnalysisManager.ItemDetails;
import atg.commerce.promotion.PromotionAnalysisModelHolder;
import atg.commerce.promotion.PromotionConstants;
import atg.commerce.promotion.PromotionException;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.nucleus.GenericService;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.web.messaging.UserMessage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This implementation of the qualifier is used to evaluate a set of conditions
 * based on the filtered commerce items.
 */

public class Qualifier 
  extends GenericService
  implements PromotionQualifyingFilter
{

  //-------------------------------------
  // method: processPromotionAnalysisFilterInformation
  //-------------------------------------

  protected void processPromotionAnalysisFilterInformation(Map<ItemDetails, 
      String> pFilterDetails, CommerceItem pCommerceItem, long pQuantity, 
      Integer pGroupIndex, String pTriggerCause, Map pExtraParametersMap) 
  {
    // Passing 0.0 as the fractional quantity makes the long quantity the one used.
    processPromotionAnalysisFilterInformation(pFilterDetails, pCommerceItem, 
      pQuantity, 0.0, pGroupIndex, pTriggerCause, pExtraParametersMap);
  }

  //-------------------------------------
  // method: processPromotionAnalysisFilterInformation
  //-------------------------------------

  protected void processPromotionAnalysisFilterInformation(Map<ItemDetails, 
    String> pFilterDetails, CommerceItem pCommerceItem, double pQuantity, 
    Integer pGroupIndex, String pTriggerCause, Map pExtraParametersMap)
  {
    // Passing 0 as the long quantity makes the fractional quantity the one used when it is
    // positive.
    processPromotionAnalysisFilterInformation(pFilterDetails, pCommerceItem, 0, 
      pQuantity, pGroupIndex, pTriggerCause, pExtraParametersMap);
  }


  //-------------------------------------
  protected void processPromotionAnalysisFilterInformation(Map<ItemDetails, 
      String> pFilterDetails, CommerceItem pCommerceItem, long pQuantity, 
      double pQuantityWithFraction, Integer pGroupIndex, String pTriggerCause, 
      Map pExtraParametersMap)
  {
    if (isLoggingDebug()) {
      logDebug("Entered processPromotionAnalysisFilterInformation.");
    }

    // don't process this filter information for quick promo eval
    if (pExtraParametersMap.containsKey("quickPromoEvaluation")) {
      // pExtraParametersMap must not be null, because containsKey is called on it before anything
      // else.
      return;
    }

    // figure out what quantity we should use, either the quantity with fraction 
    // or the long quantity
    double actualFilterQuantity = pQuantityWithFraction > 0.0 ? 
        pQuantityWithFraction : pQuantity;


    // now find the particular detail that is relevant for this commerce item.  we'll also add up the 
    // quantities filtered so we can properly set the quantity remaining.
    
    double totalFilteredQuantity = 0.0;
    ItemDetails matchingItemDetails = null;
    
    // The sum includes the entry for this trigger cause itself, taken before it is updated. Only
    // entries for the same commerce item and group index count.
    for (Entry<ItemDetails, String> itemDetailsStringEntry : pFilterDetails.entrySet()) {
      
      if (! pCommerceItem.equals(itemDetailsStringEntry.getKey().getCommerceItem())) {
        continue;
      }
      
      // group index check
      if (! (pGroupIndex == null && itemDetailsStringEntry.getKey().getGroupIndex() == null) && 
          ! (pGroupIndex != null && pGroupIndex.equals(itemDetailsStringEntry.getKey().getGroupIndex()))) {
        continue;
      }
      
      // add up the existing filtered quantity
      totalFilteredQuantity = NumberUtils.add(totalFilteredQuantity, 
          itemDetailsStringEntry.getKey().getQuantity()).doubleValue();
      
      // pTriggerCause must not be null. If several entries share this cause, the last one in map
      // iteration order is the one updated.
      if (pTriggerCause.equals(itemDetailsStringEntry.getValue())) {
        matchingItemDetails = itemDetailsStringEntry.getKey();
      }
      
    }
    
    // Remaining quantity = item quantity - quantity already filtered for this item and group -
    // this call's quantity. For example, with an item quantity of 5, existing entries of 2 (cause
    // A) and 1 (cause B), and a new call of 1 with cause A: 5 - 3 - 1 = 1, and entry A grows to 3.
    double quantityRemaining = 
        NumberUtils.subtract(NumberUtils.subtract(pCommerceItem.getQuantityDerivedAsFloatingPoint(), totalFilteredQuantity).doubleValue(), 
        actualFilterQuantity).doubleValue();
    
    // either update the existing entry we have for trigger cause, or create a new one
    if (matchingItemDetails != null) {
        
      double quantityFiltered = NumberUtils.add(matchingItemDetails.getQuantity(), actualFilterQuantity).doubleValue();
        
      matchingItemDetails.setQuantity(quantityFiltered);
      // Only the matched entry receives the new remaining quantity. Other entries for the same
      // item keep the values they were given earlier.
      matchingItemDetails.setQuantityRemaining(quantityRemaining);
        
      if (isLoggingDebug()) {
        logDebug("Existing entry updated; item=" + 
            matchingItemDetails.getCommerceItem().getCatalogRefId() + "; quantityFiltered=" + 
            (pQuantityWithFraction > 0.0 ? pQuantityWithFraction : pQuantity) + "; triggerCause=" + 
            pTriggerCause + "; quantityRemaining=" + quantityRemaining + "; groupIndex=" + pGroupIndex);
      }
        
    } else {
      
      // create a new details
      pFilterDetails.put(
          new ItemDetails(pCommerceItem, (pQuantityWithFraction > 0.0 ? 
          pQuantityWithFraction : pQuantity), quantityRemaining, pGroupIndex), pTriggerCause);

      if (isLoggingDebug()) {
        logDebug("New entry created; item=" + pCommerceItem.getCatalogRefId() + 
          "; quantityFiltered=" + actualFilterQuantity + "; triggerCause=" + 
          pTriggerCause + "; quantityRemaining=" + quantityRemaining + 
          "; groupIndex=" + pGroupIndex);
      }
      
    }
      
    if (isLoggingDebug()) {
      logDebug("Leaving processPromotionAnalysisFilterInformation.");
    }
  }

  
  //-------------------------------------
  // method: processPromotionAnalysisInformation
  //-------------------------------------
  
  protected void processPromotionAnalysisInformation(PricingContext pPricingContext, 
    boolean pConditionEvaluatedFirst, int pIteration, List<ItemDetails> pQualifierItems, 
    Boolean pQualifierPassed, Boolean pOfferPassed, Map pExtraParametersMap) 
    throws PricingException
  {
   if (isLoggingDebug()) {
      logDebug("Entered processPromotionAnalysisInformation.");
    }
    
    // don't process this filter information for quick promo eval or closeness evaluation
    if (pExtraParametersMap.containsKey("quickPromoEvaluation") || 
        pExtraParametersMap.containsKey("closenessQualifierEvaluation")) {
      return;
    }
    
    /* filteredQualifyingItems and filteredTargetItems are expected to be in the 
     * pExtraParametersMap already */
    pExtraParametersMap.put("qualifyingItems", pQualifierItems);
    // These three keys live only for the call below, which removes them again in its finally
    // block. The filtered items and targetItems must already be in the map, supplied by the
    // caller.
    pExtraParametersMap.put("qualifierPassed", pQualifierPassed);
    pExtraParametersMap.put("targetPassed", pOfferPassed);
    
    /* send off to the base processing routine */
    processPromotionAnalysisInformation(pPricingContext, pConditionEvaluatedFirst, false /* validation stage */, 
      pIteration, pExtraParametersMap);
    
    if (isLoggingDebug()) {
      logDebug("Leaving processPromotionAnalysisInformation.");
    }
  }

  
  //-------------------------------------
  // method: processPromotionAnalysisInformation
  //-------------------------------------
  
  protected void processPromotionAnalysisInformation(PricingContext pPricingContext, 
    boolean pConditionEvaluatedFirst, boolean pValidationStageExecuted, int pIteration, Map pExtraParametersMap) 
    throws PricingException
  {
    
    if (isLoggingDebug()) {
      logDebug("Entered processPromotionAnalysisInformation.");
    }

    // don't process this filter information for quick promo eval or closeness evaluation
    if (pExtraParametersMap.containsKey("quickPromoEvaluation") || 
        pExtraParametersMap.containsKey("closenessQualifierEvaluation")) {
      return;
    }
    
    try {
      
      // get the promo analysis manager and call the method responsible for processing the analysis it collected
      PromotionAnalysisManager pamgr = getPricingTools().getPromotionAnalysisManager();
      if (pamgr != null) {
        
        // Each map value is cast to the type shown, so a value of another type fails with
        // ClassCastException. The groupIndex value may be absent, which gives null.
        pamgr.createConditionAndOfferInfo(
          (PromotionAnalysisModelHolder)pExtraParametersMap.get
            ("promotionAnalysisModelHolder"), 
          (String)pExtraParametersMap.get("pricingEngineName"), 
          (Integer) pExtraParametersMap.get("groupIndex"), 
          pPricingContext.getPricingModel(), 
          pIteration, 
          pConditionEvaluatedFirst, 
          pValidationStageExecuted, 
          (Map) pExtraParametersMap.get("filteredQualifyingItems"), 
          (List) pExtraParametersMap.get("qualifyingItems"), 
          (Boolean) pExtraParametersMap.get("qualifierPassed"), 
          (Map) pExtraParametersMap.get("filteredTargetItems"), 
          (List) pExtraParametersMap.get("targetItems"), 
          (Boolean) pExtraParametersMap.get("targetPassed"), 
          getPricingTools().getLocale(pPricingContext.getLocale())
          );
      } else {
        if (isLoggingDebug()) {
          logDebug("Cannot generate promotion analysis;" + 
                   " PromotionAnalysisManager component is null"); 
        }
      }
    }
    catch (PromotionException e) {
      // PromotionException is wrapped so that callers only have to handle PricingException.
      throw new PricingException(e);
    }
    finally {
      // These per-evaluation keys are cleared even when the manager is null or an exception is
      // thrown, so the next evaluation does not read stale values. The holder, the engine name and
      // groupIndex stay in the map.
      pExtraParametersMap.remove("filteredQualifyingItems");
      pExtraParametersMap.remove("qualifyingItems");
      pExtraParametersMap.remove("qualifierPassed");
      pExtraParametersMap.remove("filteredTargetItems");
      pExtraParametersMap.remove("targetItems");
      pExtraParametersMap.remove("targetPassed");
    }
    
    if (isLoggingDebug()) {
      logDebug("Leaving processPromotionAnalysisInformation.");
    }
    
  }
  
  //-------------------------------------
  // method: buildPromotionAnalysisItemDetails(List, boolean)
  //-------------------------------------
  
  protected List<ItemDetails> buildPromotionAnalysisItemDetails(List pItems, boolean pIsQualifier) 
    throws PricingException
  {
    return buildPromotionAnalysisItemDetails(pItems, null, pIsQualifier);
  }
  
  //-------------------------------------
  // method: buildPromotionAnalysisItemDetails(List, Integer, boolean)
  //-------------------------------------
  
  public List<ItemDetails> buildPromotionAnalysisItemDetails(List pItems, Integer pGroupIndex, 
      boolean pIsQualifier) throws PricingException
  {
    
    // A null list fails on iteration, and an empty list gives an empty result. Any element that is
    // not a MatchingObject throws, while a MatchingObject wrapping something other than a
    // FilteredCommerceItem is skipped.
    List<ItemDetails> items = new ArrayList<ItemDetails>();
    
    for (Object match : pItems) {
      
      if (match instanceof MatchingObject) {

        MatchingObject matchingObject = (MatchingObject) match;
        
        if (matchingObject.getMatchingObject() instanceof FilteredCommerceItem) {

          FilteredCommerceItem item = 
              (FilteredCommerceItem) matchingObject.getMatchingObject();

          double matchingQuantity = matchingObject.getQuantityDerivedAsFloatingPoint();
          double quantityRemaining = 0.0;

          // if a group index is provided, report the entire item quantity as remaining
          // instead of calculating how much of the item is left.
          if (pGroupIndex != null) {
            // With a group index, the whole item quantity is reported as remaining, whatever has
            // already been matched.
            quantityRemaining = item.getQuantityDerivedAsFloatingPoint();
          } else {
            if (item.isFractional()) {
              // figure out how much quantity is remaining, which would be
              //
              //   quantityRemaining = quantityAvailable - matchingQuantity
              quantityRemaining = NumberUtils.subtract(
                  calculateItemQuantityAvailableWithFraction(item, pIsQualifier), 
                  matchingQuantity).doubleValue();
            } else {
              // For example, an available quantity of 4 with a matching quantity of 3 leaves 1
              // remaining.
              quantityRemaining = calculateItemQuantityAvailable(item, pIsQualifier) - matchingQuantity;
            }
          }

          items.add(new ItemDetails(item, matchingQuantity, quantityRemaining, pGroupIndex));

        }
      } else {
        throw new PricingException("Elements in the list must be of type " +
            "MatchingObject");
      }
    }
    
    return items;
  }
  
  //-------------------------------------
  // method: createEvaluationLimitMessage(PricingContext, int, Map)
  //-------------------------------------
  
  protected void createEvaluationLimitMessage(PricingContext pPricingContext,
    int pEvaluationLimit, Map pExtraParametersMap) throws PricingException
  {
    
    Locale locale = 
        getPricingTools().getLocale(pPricingContext.getLocale());
    
    String message = MessageFormat.format(PromotionConstants.getStringResource(
      "evaluationLimitReached", locale), Integer.valueOf(pEvaluationLimit));
    
    // The evaluation limit is passed both in the formatted text and as a message argument.
    UserMessage userMessage = new UserMessage("EvaluationLimitReached",
      "ConditionAndOfferMessages", message, -10, 
      "information", new Object[] {pEvaluationLimit});
    
    PromotionAnalysisManager pamgr = getPricingTools().getPromotionAnalysisManager();
    
    try {
      
      // Without a manager the message is dropped and only a debug line is logged.
      if (pamgr != null) {
        
        pamgr.addAdditionalPromotionMessage(
          (PromotionAnalysisModelHolder)pExtraParametersMap.get("promotionAnalysisModelHolder"), 
          (String)pExtraParametersMap.get("pricingEngineName"), 
          pPricingContext.getPricingModel(), 
          userMessage, 
          locale);
          
      } else {
        
        if (isLoggingDebug()) {
          logDebug("Cannot generate promotion analysis;" + 
               " PromotionAnalysisManager component is null"); 
        }
      }
    } catch (PromotionException e) {
      // PromotionException is wrapped so that callers only have to handle PricingException.
      throw new PricingException(e);
    }
  }
  
  //-------------------------------------
  // method: getShippingPromotions(PricingContext, Map)
  //-------------------------------------
  
  private List getShippingPromotions(PricingContext pPricingContext, 
    Map pExtraParametersMap)
  {
    List promos = new ArrayList();
    // An empty list is returned only when the map is null. A map without this key gives null.
    if (pExtraParametersMap != null) {
      promos = (List)pExtraParametersMap.get("ATGSHIPPINGPROMOTIONSFORTHISCONTEXT123");
    }   
    return promos;
  }
  //-------------------------------------  

  
  //-------------------------------------
  // method: rememberItemQuantities(List)
  //
  // Back up the original quantities of all the filteredCommerceItems into a 
  // map of {filteredCommerceItems -> quantities}.  If the commerce item is 
  // fractional, remember the quantity with fraction, otherwise, remember the 
  // standard, long quantity.  The map will be returned back to the caller, so 
  // the caller can use restoreOriginalItemQuantities(..)
  //-------------------------------------------------------------------------- 
  private Map rememberItemQuantities(List pItems)
  {
    // The operation is started here and ended in the finally block, so start and end stay paired
    // even when the body throws.
    final String perfName="rememberItemQuantities";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try
    {
      //----------------------------------
      // Remember the items' current quantities
      //----------------------------------
      Map originalItemQuantities = null;

      // A null list gives a null map, which restoreOriginalItemQuantities treats as nothing to
      // restore.
      if (pItems != null) {    
        originalItemQuantities = new HashMap();
        Iterator itr = pItems.iterator();
        while (itr.hasNext()){
          // Every element must be a FilteredCommerceItem, or the cast fails.
          FilteredCommerceItem item = (FilteredCommerceItem) itr.next();
            // The quantity is boxed as either a double or a long, and the restore reads it back
            // through Number so either form works.
            if (item.isFractional()){
              originalItemQuantities.put( item, 
              item.getQuantityWithFraction());
            } else {
              originalItemQuantities.put( item, 
              item.getQuantity());
            } 
        }
      }
      return originalItemQuantities;
    }
    finally{
      try
      {
        // The flag keeps endOperation from being called twice for one start.
        if (!perfCancelled)
        {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psme) {
        // A stack mismatch is only logged, so it never replaces the value or exception coming from
        // the body.
        if (isLoggingWarning()) {
          logWarning(psme);
        }
      }
    }
  } // end rememberItemQuantities(List)
  
  //-------------------------------------
  // method: restoreOriginalItemQuantities(List, Map)
  //
  // This is a convenience method to restore the original quantities on 
  // all the items in the pItems list based on the map of quantities.  Map is
  // expected to be in format of {filteredCommerceItem -> quantities}.
  //
  // See rememberItemQuantities(..) for the comments.
  //
  //-------------------------------------------------------------------------- 
  private void restoreOriginalItemQuantities(List pItems, 
          Map pOriginalItemQuantities)
  {
    final String perfName="restoreOriginalItemQuantities";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try 
    {
      // A null list or map makes this a no-op, which matches the null map returned for a null
      // list.
      if (pItems == null || pOriginalItemQuantities == null) {
        if (isLoggingDebug()) {
          logDebug("restoreOriginalItemQuantities: Leaving because one of these" +
                   " is null:: items: " + pItems + " original quantities: " + pOriginalItemQuantities);
        }
        return;
      }
      ListIterator it = pItems.listIterator();
      while (it.hasNext()) 
      {
        FilteredCommerceItem item = 
                (FilteredCommerceItem) it.next();
        Number originalItemQuantity = 
                (Number) pOriginalItemQuantities.get(item);

        // The setter is chosen from the wrapped item's fractional flag, and the stored Number is
        // converted to match it.
        boolean isFractional = item.getWrappedItem().isFractional();
        
        // Items missing from the map keep their current quantity.
        if (originalItemQuantity != null) 
        {
          if (isLoggingDebug()) {
            logDebug("restoreOriginalItemQuantities: restoring quantity of " +
                    "item: " + item.getId() + " to: " + originalItemQuantity);
          }
          if (isFractional){
            item.setQuantityWithFraction(originalItemQuantity.doubleValue());
          } else {
            item.setQuantity(originalItemQuantity.longValue());
          }

        }
      }
    }
    finally
    {
      try
      {
        if (!perfCancelled)
        {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psme)
      {
        if (isLoggingWarning()) {
          logWarning(psme);
        }
      }
    }
  } // end restoreOriginalItemQuantities(List, Map)
  
  //------------------------------------------------------
  // method: markQualifierItems
  //
  // Marks the matched qualifier items and their details as used as qualifiers.
  //------------------------------------------------------
  protected void markQualifierItems(List pItemsFromQualifier,
          Map pItemsPendingActingAsQualifier)
          throws PricingException
  {
    final String perfName = "markQualifierItems";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try
    {
      if (isLoggingDebug()){
        logDebug("Entered markQualifierItems");
      }
      // Both arguments are required. If either is null it is logged and the method throws.
      if ((pItemsPendingActingAsQualifier != null) &&
          (pItemsFromQualifier != null)) 
      {
        //------------------------------------------
        // Mark the pending qualifier ranges on each detail item held in the 
        // FilteredCommerceItem.
        //------------------------------------------
        Iterator qualifierIterator = pItemsFromQualifier.iterator();
        
        // sanity checks
        double totalQuantityToBeMarked = 0;
        // The expected total is the sum of every pending range size across all details, taken
        // before any union. Ranges that overlap within one detail are merged further down and then
        // count once, so the final check only passes when the pending ranges of a detail do not
        // overlap.
        Collection rangesObj = pItemsPendingActingAsQualifier.values();
        List <Range> sanityRanges = null;
        for(Iterator iterator=rangesObj.iterator();iterator.hasNext();){
            sanityRanges = (List) iterator.next();
            for (Iterator iterSanityRanges=sanityRanges.iterator(); iterSanityRanges.hasNext(); ) {
                
                Range sanityRange = (Range) iterSanityRanges.next();
                if (sanityRange.isFractionalRange()){
                   totalQuantityToBeMarked = NumberUtils.add(totalQuantityToBeMarked, 
                                             sanityRange.getSizeWithFraction()).doubleValue();
                } else {
                   totalQuantityToBeMarked += sanityRange.getSize();
                }         
            }
        }
        
        double totalQuantityMarkedSoFar = 0.0;
        
        // mark each item as a qualifier
        while (qualifierIterator.hasNext()) {

          Object match = qualifierIterator.next();

          if (match instanceof MatchingObject) {

            MatchingObject matchingObject = (MatchingObject)match;

            if (matchingObject.getMatchingObject() instanceof 
                FilteredCommerceItem) {

              FilteredCommerceItem item =
                  (FilteredCommerceItem)matchingObject.getMatchingObject();

              ItemPriceInfo priceInfo = item.getPriceQuote();
                
              double matchingQuantity =
                      matchingObject.getQuantityDerivedAsFloatingPoint();
              
              // a matching quantity of -1 means none was set; use the item's quantity
              if(matchingQuantity == -1.0){
                matchingQuantity = item.getQuantityDerivedAsFloatingPoint();
              } 

              if (isLoggingDebug()) {
                logDebug("processing matching object: " +
                  item.getId() + " with matching quantity: " + matchingQuantity +
                   " / " + item.getQuantity() +
                  " that was available.");

                logDebug("this commerce item currently has: " +
                        priceInfo.getQuantityAsQualifierDerivedAsFloatingPoint() + 
                        " quantity as qualifiers");
              }

              double newQuantityAsQualifier = 
                          NumberUtils.add(priceInfo.getQuantityAsQualifierDerivedAsFloatingPoint(), 
                      matchingQuantity).doubleValue();
                              
              // sanity check
              if (newQuantityAsQualifier > item.getQuantityDerivedAsFloatingPoint()) {
                logDebug("new quantity greater than actual item quantity; re-adjusting");
                newQuantityAsQualifier = item.getQuantityDerivedAsFloatingPoint();
              }
              
              if (isLoggingDebug()) {
                logDebug("updating priceInfo's quantity as qualifier to: "+newQuantityAsQualifier);
              }

              // The item-level quantity as qualifier is written before the detail checks below. A
              // PricingException thrown later leaves this value already changed.
              if (item.isFractional()) {
                priceInfo.setQuantityWithFractionAsQualifier(newQuantityAsQualifier);   
              } else {
                // The cast drops any fraction for items that are not fractional.
                priceInfo.setQuantityAsQualifier((long) newQuantityAsQualifier);
              }

              DetailedItemPriceInfo pendingDIPI = null;
              List <Range> pendingRanges = null;
              List <Range> currentRanges = null;
              List <Range> currentPendingRanges = null;
              
              // Quantity marked on this item's details, checked against the matching quantity afterwards.
              double itemQuantityMarkedSoFar = 0;

              // now find those matching pendingDIPIs stored in the item, and mark them
              Map qualifierDetailsRanges = item.getQuantityAsQualifierDetails();
              Map pendingQualifierDetailsRanges = item.getPendingQuantityAsQualifierDetails();

              // Pending ranges are looked up by detail, so the map keys must be the same
              // DetailedItemPriceInfo objects held in the current price details.
              for (Iterator iterCurrentDetails = priceInfo.getCurrentPriceDetails().iterator(); iterCurrentDetails.hasNext();) {

                pendingDIPI = (DetailedItemPriceInfo) iterCurrentDetails.next();

                // fetch the listed ranges in the DIPI that match the key
                pendingRanges = (List) pItemsPendingActingAsQualifier.
                                       get(pendingDIPI);   
                
                // Details with no pending ranges are left unmarked and add nothing to the item
                // count.
                if ((pendingRanges == null) || 
                    (pendingRanges.size() == 0)){
                  continue;
                }
                
                // Overlapping pending ranges are merged before they are added and summed, so no
                // unit is counted twice for this detail.
                pendingRanges = Range.union(pendingRanges);
                
                // Obtain the DIPI's current ranges
                currentRanges = (List) qualifierDetailsRanges.get(pendingDIPI);
                currentPendingRanges = (List) pendingQualifierDetailsRanges.get(pendingDIPI);
                
                // The new list is stored in the item's map first, so the addAll below changes the
                // list held by the map.
                if (currentRanges == null) {
                 currentRanges = new ArrayList();
                 qualifierDetailsRanges.put(pendingDIPI, currentRanges);
                }
                
                //-----------------------------------
                // Add the ranges that we are going to mark on this detail
                //-----------------------------------
                currentRanges.addAll(pendingRanges);
                
                // construct a new range from both the DIPI's old ranges and new ranges
                currentRanges = Range.union(currentRanges);

                // The pending list is created and stored the same way as the current list, and
                // pending ranges are added to both.
                if (currentPendingRanges == null) {
                  currentPendingRanges = new ArrayList();
                  pendingQualifierDetailsRanges.put(pendingDIPI, currentPendingRanges);
                }
                
                //-----------------------------------
                // Add the pending ranges that we are going to mark on this detail
                //-----------------------------------
                currentPendingRanges.addAll(pendingRanges);
                currentPendingRanges = Range.union(currentPendingRanges);

                // The detail's new marks are the sum of the merged range sizes. For example, sizes
                // 2 and 1 give 3.
                double newDIPIQuantityAsQualifier = 0.0;
                
                // get new quantities that will be set in the DIPI later
                for (Iterator iterRanges = pendingRanges.iterator();iterRanges.hasNext();){
                  Range pendingRange = (Range)iterRanges.next();
                  if (pendingRange.isFractionalRange()){
                    newDIPIQuantityAsQualifier = NumberUtils.add(newDIPIQuantityAsQualifier, 
                            pendingRange.getSizeWithFraction()).doubleValue();
                  } else {
                    newDIPIQuantityAsQualifier += pendingRange.getSize();
                  }

                } // end iterRanges

                // Keep a count on how much quantity we've marked on this item so far.
                // We'll compare it to the matching quantity later on.
                itemQuantityMarkedSoFar = NumberUtils.add(itemQuantityMarkedSoFar, newDIPIQuantityAsQualifier).doubleValue();
                
                // The existing quantity as qualifier is added here, after the item count was
                // taken, so the result is the detail's new total. It is then capped at the
                // detail's own quantity.
                newDIPIQuantityAsQualifier = NumberUtils.add(newDIPIQuantityAsQualifier, 
                        pendingDIPI.getQuantityAsQualifierDerivedAsFloatingPoint()).doubleValue();
                                
                // sanity check
                if (newDIPIQuantityAsQualifier > pendingDIPI.getQuantityDerivedAsFloatingPoint()) {
                  logDebug("New detail quantity greater than actual dipi" +
                            " quantity; re-adjusting");
                  newDIPIQuantityAsQualifier = pendingDIPI.getQuantityDerivedAsFloatingPoint();
                }

                // the detail here needs to have its quantities marked with the new quantity
                if (pendingDIPI.isFractional()){
                  pendingDIPI.setQuantityWithFractionAsQualifier(newDIPIQuantityAsQualifier);
                } else{
                  pendingDIPI.setQuantityAsQualifier((long)newDIPIQuantityAsQualifier);
                }

                if (isLoggingDebug()) {
                  logDebug("updated detail: "+pendingDIPI.getRange());
                  logDebug("qualifier ranges marked now: "+currentRanges);
                  logDebug("quantityAsQualifier: "+newDIPIQuantityAsQualifier);
                }

                //------------------------------------------
                // sanity check
                //------------------------------------------
                if (newDIPIQuantityAsQualifier > pendingDIPI.getQuantityDerivedAsFloatingPoint()) {
                  throw new PricingException("Detail trying to set quantityAsQualifier: "+
                          newDIPIQuantityAsQualifier+" but only has quantity: "+pendingDIPI.getQuantityDerivedAsFloatingPoint());
                }

              } // end iterCurrentDetails

              // Sanity check- make sure we've marked the same quantity on the dipis as we matched on the item.
              if (NumberUtils.compareTo(itemQuantityMarkedSoFar, matchingQuantity) != 0) {
                throw new PricingException("Failed to mark all matching item's details QuantityAsQualifier.  Expected: "
                        + matchingQuantity + " Got: " + itemQuantityMarkedSoFar);
              }
              
              totalQuantityMarkedSoFar = NumberUtils.add(totalQuantityMarkedSoFar, itemQuantityMarkedSoFar).doubleValue();
              
            } else {
              if (isLoggingDebug()) {
                logDebug("rules evaluation not using FilteredCommerceItems. Not marking any items.");
              }
            }
          } else {
            // Elements that are not MatchingObject objects stop marking with an exception, and
            // items already processed keep their marks.
            throw new PricingException("Elements in the list that comes back from an iterator must be of type MatchingObject");
          }
        }
        
        // The sum over all items must equal the total of the pending ranges. A matching object
        // whose content is not a FilteredCommerceItem adds nothing here, so pending ranges for it
        // make this check throw.
        if (NumberUtils.compareTo(totalQuantityMarkedSoFar, totalQuantityToBeMarked) != 0) {
          throw new PricingException("Failed to mark all qualified item's QuantityAsQualifier.  Expected: "
              + totalQuantityToBeMarked + " Got: " + totalQuantityMarkedSoFar);
        }

      } else {
        if (isLoggingError()) {
          logError("pItemsPendingActingAsQualifier:"+
            pItemsPendingActingAsQualifier);
          logError("pItemsFromQualifier:"+pItemsFromQualifier);
        }

        throw new PricingException("A required parameter to markQualifierItems was null.");
      }
      if (isLoggingDebug()){
        logDebug("Leaving markQualifierItems");
      }
    }
    finally
    {
      try
      {
        if (!perfCancelled)
        {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psme)
      {
        if (isLoggingWarning()) {
          logWarning(psme);
        }
      }
    }
  }

} // end of class
