package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.pricing.definition.MatchingObject;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.core.util.NumberUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Decides how often a promotion's qualifier is met and turns target results into qualified items.
 */
public class Qualifier 
extends GenericService
  implements PromotionQualifyingFilter
{


    /**
     * Nested class ProcessReturn will return the corresponding flags value from target evaluation.
     */

    private class ProcessReturn
    {
        /**
         * Null or a Boolean when the target yielded no objects.
         */
        Object evaluationReturn;
        /**
         * True when the caller should not go on with the target result.
         */
        boolean stopProcessing;
        
        public Object getEvaluationReturn(){
          return evaluationReturn;
        }
        
        public boolean getStopProcessing(){
          return stopProcessing;
        }
        
        public ProcessReturn(Object pEvaluationReturn, boolean pStopProcessing){
          evaluationReturn = pEvaluationReturn;
          stopProcessing   = pStopProcessing;
        }
    }
    
    
    /**
     * ProcessTarget will process the return value from target evaluation.
     * @return ProcessReturn holding the evaluation return and whether processing should stop
     */
    
    protected ProcessReturn
      processTarget( Object pTargetRet, PricingContext pPricingContext, Map pExtraParametersMap, Collection<QualifiedItem> pQualifiedItems,
                     Map<String, Map<String,QualifiedItem>> pQualifiedItemsDetails, Map pDetailsTaggedToReceiveDiscount )
      throws PricingException
    {
      // Only the presence of the key matters, so even a false value turns analysis on.
      boolean generatePromotionAnalysisInfo = pExtraParametersMap != null 
                                && pExtraParametersMap.containsKey("generatePromotionAnalysis");
      MatchingObject match = null;
      List<PromotionAnalysisManager.ItemDetails> items = null;
      
        
      // Null or a Boolean means there are no target objects. The caller is told to stop
      // processing; List and MatchingObject results continue, and any other type throws.
      if (pTargetRet != null && !(pTargetRet instanceof Boolean))
      {
        // All qualified items created from this one target result share this UUID.
        UUID targetSetUUID = UUID.randomUUID();
        if (pTargetRet instanceof List)
        {
          if (generatePromotionAnalysisInfo)
          {
            items = new ArrayList<PromotionAnalysisManager.ItemDetails>();
          }
          Iterator itemIterator = ((List) pTargetRet).iterator();
          while (itemIterator.hasNext())
          {
            match = (MatchingObject) itemIterator.next();
            if (match.getMatchingObject() instanceof FilteredCommerceItem)
            {
              FilteredCommerceItem item = (FilteredCommerceItem) match.getMatchingObject();
              // A match quantity of -1 means the whole item quantity matched.
              Number matchingQuantity = (match.getQuantityDerivedAsFloatingPoint()==-1)?item.getQuantityDerivedAsFloatingPoint():match.getQuantityDerivedAsFloatingPoint();
              ItemPriceInfo itemPrice = item.getPriceQuote();
              
              if (generatePromotionAnalysisInfo)
              {
                boolean currentItemIsFractional = item.isFractional();
                if(currentItemIsFractional)
                {
                  // Analysis records the matched quantity and what would still be left, e.g. 5
                  // available and 2 matched gives 3.
                  items.add(new PromotionAnalysisManager.ItemDetails(item, matchingQuantity.doubleValue(), NumberUtils.subtract(calculateItemQuantityAvailableWithFraction(item, false),matchingQuantity.doubleValue()).doubleValue()));
                }
                else
                {
                  items.add(new PromotionAnalysisManager.ItemDetails(item, matchingQuantity.doubleValue(), (calculateItemQuantityAvailable(item, false) - matchingQuantity.longValue())));
                }
              }
              
              if(isLoggingDebug()) {
                logDebug("matching item: " + ((FilteredCommerceItem) match.getMatchingObject()).getId());
                logDebug("quantity that matched: " + matchingQuantity);
              }
              // Qualified items are keyed first by item id, then by discount index. "null" is the
              // key when the match has no discounts.
              Map<String, QualifiedItem> qualifiedItemDiscountMap = pQualifiedItemsDetails.get(item.getId());
              if (qualifiedItemDiscountMap == null)
              {
                qualifiedItemDiscountMap = new HashMap<String, QualifiedItem>();
                pQualifiedItemsDetails.put(item.getId(), qualifiedItemDiscountMap);
              }
              String discountId = null;
              DiscountStructure discount = null;
              List<DiscountStructure> matchedDiscounts = match.getDiscounts();
              if ((matchedDiscounts == null) || (matchedDiscounts.size() <= 0)) {
                discountId = "null";
              } else {
                if (matchedDiscounts.size() > 1 && isLoggingDebug()) {
                  logDebug(
                    "item promotion: " + 
                    pPricingContext.getPricingModel() + 
                    " is an item " + 
                    "promotion but has a matching object with " + 
                    matchedDiscounts.size() + " discounts." + 
                    " Only the first discount will be applied.");
                }
                // Only the first discount of a match is used; any others are ignored.
                discount = (DiscountStructure)matchedDiscounts.get(0);
                discountId = "" + discount.getDiscountIndex();
              }
              QualifiedItem qualifiedItem = (QualifiedItem)qualifiedItemDiscountMap.get(discountId);
              // A repeat match of the same item and discount adds no new QualifiedItem. It raises
              // the offer count and merges the group index quantities into the existing entry.
              if (qualifiedItem == null)
              {
                qualifiedItem = new QualifiedItem(item);
                qualifiedItem.setTargetSetUUID(targetSetUUID);
                qualifiedItem.setDiscount(discount);
                qualifiedItem.setIteratorIndexMap(match.getIteratorIndexMap());
                qualifiedItem.setIteratorQuantityIndexWithFractionMap(match.getIteratorIndexQuantityWithFractionMap());
                qualifiedItem.setGroupIndexQuantityMap(match.getGroupIndexQuantityMap());
                qualifiedItem.setGroupIndexQuantityWithFractionMap(match.getGroupIndexQuantityWithFractionMap());
                qualifiedItemDiscountMap.put(discountId, qualifiedItem);
                pQualifiedItems.add(qualifiedItem);
              }
              else
              {
                
                
                int offerCount = qualifiedItem.getOfferCount();
                offerCount++;
                qualifiedItem.setOfferCount(offerCount);
                // The merge happens only when the first match supplied a map; otherwise the new
                // match's quantities are not kept.
                if (qualifiedItem.getGroupIndexQuantityMap() != null) {
                  qualifiedItem.getGroupIndexQuantityMap().putAll(match.getGroupIndexQuantityMap());
                }
                if (qualifiedItem.getGroupIndexQuantityWithFractionMap() != null) {
                  qualifiedItem.getGroupIndexQuantityWithFractionMap().putAll(match.getGroupIndexQuantityWithFractionMap());
                }
              }
              Map qualifyingDetailsMap = null;
              boolean isFractional = item.isFractional();
              if (isFractional) {
                qualifyingDetailsMap = tagDetailsAsDiscounted(
                  itemPrice, item, matchingQuantity.doubleValue(), qualifiedItem, pDetailsTaggedToReceiveDiscount);
              } else {
                // longValue truncates, so a matched quantity of 2.7 would be tagged as 2.
                qualifyingDetailsMap = tagDetailsAsDiscounted(
                  itemPrice, item, matchingQuantity.longValue(), qualifiedItem, pDetailsTaggedToReceiveDiscount);
              }
              // Each match replaces the details map rather than adding to it.
              qualifiedItem.setQualifyingDetailsMap(qualifyingDetailsMap);
              
              if (isLoggingDebug()) {
                logDebug("updated the qualified item: " + qualifiedItem + " in the details map");
              }
            }
            else
            {
              if (isLoggingDebug()) {
                logDebug("matching object is not a FilteredCommerceItem.");
              }
              if (match.getMatchingObject() instanceof DiscountStructure)
              {
                QualifiedItem qualifiedItem = new QualifiedItem(null);
                qualifiedItem.setTargetSetUUID(targetSetUUID);
                qualifiedItem.setDiscount((DiscountStructure)match.getMatchingObject());
                pQualifiedItems.add(qualifiedItem);
              }
            }
          } // while
          if (generatePromotionAnalysisInfo)
          {
            // An earlier "targetItems" entry is kept, but "targetPassed" is always set to true.
            if(!pExtraParametersMap.containsKey("targetItems"))
            {
              pExtraParametersMap.put("targetItems", items);
            }
            pExtraParametersMap.put("targetPassed", true);
          }
        }
        else
        {
          if (pTargetRet instanceof MatchingObject)
          {
            match = (MatchingObject)pTargetRet;
            if ((match.getDiscounts() != null) && (match.getDiscounts().size() > 0))
            {
              if(pQualifiedItems == null )
              {
                pQualifiedItems = new ArrayList<QualifiedItem>();
              }
              QualifiedItem qualifiedItem = new QualifiedItem(null);
              qualifiedItem.setTargetSetUUID(targetSetUUID);
              qualifiedItem.setDiscount((DiscountStructure)match.getDiscounts().get(0));
              pQualifiedItems.add(qualifiedItem);
              
              if (generatePromotionAnalysisInfo)
              {
              pExtraParametersMap.put("targetItems", new ArrayList<PromotionAnalysisManager.ItemDetails>());
              pExtraParametersMap.put("targetPassed", true);
            }
            }
          }
          else
          {
            throw new PricingException(MessageFormat.format(Constants.INVALID_TARGET_RETURN, 
              new Object[] { pTargetRet.getClass().getName()}));
          }
        }
      }
      else 
      {
        
            if(isLoggingDebug()) {
              logDebug("Leaving processTarget.");
            }
            if (generatePromotionAnalysisInfo)
            {
              boolean stagePassed = false;
              // Only Boolean.TRUE counts as passed; a null target result is recorded as not
              // passed.
              if(pTargetRet != null && (Boolean)pTargetRet) {
                stagePassed = true;
              }
              pExtraParametersMap.put("targetItems", new ArrayList<PromotionAnalysisManager.ItemDetails>());
              pExtraParametersMap.put("targetPassed", stagePassed);
            }
        
          return new ProcessReturn(pTargetRet, true);  
      }
      return new ProcessReturn(pTargetRet,false);  
     }

  @Deprecated
  protected MatchingObject
   findQualifyingObjectNoTargetEvaluation(
	List pPriceQuotes, 
	List pItems,
    RepositoryItem pPricingModel, 
    RepositoryItem pProfile, 
    Locale pLocale, 
	Order pOrder,
	OrderPriceInfo pOrderPriceInfo, 
	ShippingGroup pShippingGroup, 
	ShippingPriceInfo pShippingPriceInfo, 
    Map pExtraParametersMap, 
    Object pTarget) 
    throws PricingException
  {
	// This builds a pricing context from the separate order and shipping arguments, then delegates
	// to the context-based overload.
	List wrappedItems = wrapCommerceItems(pItems, pPriceQuotes);
	PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(
        wrappedItems, pPricingModel, pProfile, pLocale, pOrder, null);
	pricingContext.setOrderPriceQuote(pOrderPriceInfo);
	pricingContext.setShippingPriceQuote(pShippingPriceInfo);
	pricingContext.setShippingGroup(pShippingGroup);

	return findQualifyingObjectNoTargetEvaluation(pricingContext, pExtraParametersMap, pTarget);
  } 
  
  
  /**
   * This method loops through the qualifier as many times as is possible given the current
   * available items.  If the evaluation limit is reached, we stop and return.  This method
   * returns the MatchingObject returned by the target evaluation.  Even if the target evaluation is zero.
   */
  protected MatchingObject
    findQualifyingObjectNoTargetEvaluation(
      PricingContext pPricingContext, 
      Map pExtraParametersMap, 
      Object pTarget) 
      throws PricingException
  {
    String perfName = "findQualifyingObjectNoTargetEvaluation";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;

    if (isLoggingDebug()) {
      logDebug("see if " + pTarget + " qualifies for " + pPricingContext.getPricingModel());
    }

    try
    {
      RepositoryItem pricingModel = null;
      if (pPricingContext.getPricingModel() == null) {
        throw new PricingException(MessageFormat.format(Constants.NO_PRICING_MODEL, new Object[0]));
      }
      
      // A "pricingModel" entry in the extra parameters overrides the context's model for filter
      // lookup. The context must still hold a model, or the check above throws.
      pricingModel = pExtraParametersMap != null && pExtraParametersMap.containsKey("pricingModel") ? 
        (RepositoryItem)pExtraParametersMap.get("pricingModel") : 
        pPricingContext.getPricingModel();
      if (pExtraParametersMap != null)
      {
        // "promotionFilters" lives in the caller's map only for this call; the finally block
        // removes it on every exit.
        pExtraParametersMap.put("promotionFilters", getPromotionFilters(pricingModel));
      }
      
      

      MatchingObject match = null;
      long timesQualified = 0L;
      Map originalItemQuantities = rememberItemQuantities(pPricingContext.getItems());

      Map detailsTaggedToReceiveDiscount = new HashMap();
      List filteredQualifierItems = new ArrayList();

      // As in processTarget, the key's presence alone turns analysis on.
      boolean generatePromotionAnalysisInfo = (pExtraParametersMap != null) && pExtraParametersMap.containsKey("generatePromotionAnalysis");
      
      int evaluationLimit = getEvaluationLimit(pPricingContext.getPricingModel(), pExtraParametersMap);

      
      int iteration = 1;
      // The loop only ends in the Boolean branch, the null-or-limit branch, the quick-evaluation
      // return or an exception. A List result always leads to another pass.
      while(true)
      {
       boolean evaluationLimitCrossed = false;
       // A limit of -1 means unlimited. Otherwise the pass number is compared with the limit: with
       // a limit of 3, passes 1 to 3 evaluate the qualifier and pass 4 goes straight to the limit
       // branch.
       if(!(evaluationLimit == -1 || evaluationLimit >= iteration))
       {
         evaluationLimitCrossed = true;
       }
       
       Object qualifierRet = null;
       if(!evaluationLimitCrossed)
       {
         // A fresh list each pass means the restore below touches only the items filtered in this
         // pass.
         filteredQualifierItems = new ArrayList();

         doFilters(
           1, 
           pPricingContext, 
           pExtraParametersMap, 
           null, 
           detailsTaggedToReceiveDiscount,
           filteredQualifierItems);
         try
         {
           qualifierRet = evaluateQualifier(pPricingContext, pExtraParametersMap, filteredQualifierItems);
         }
         finally
         {
           // Item quantities are put back after every qualifier evaluation, even when it throws.
           // Filtering therefore never leaves altered quantities behind for the next pass or the
           // caller.
           restoreOriginalItemQuantities(filteredQualifierItems, originalItemQuantities);
         }
       }
       
       // A Boolean qualifier answers once for the whole order. No further passes run, and a true
       // result takes its quantity from the target, or 1 when the target gives null or a Boolean.
       if (qualifierRet instanceof Boolean)
       {
         if (isLoggingDebug()) {
           logDebug("qualifier evaluated to: " + qualifierRet);
         }
         if (((Boolean)qualifierRet).booleanValue())
         {
           Object retObj = evaluateTarget(pPricingContext, pExtraParametersMap, null);
           if (retObj != null && retObj instanceof MatchingObject)
           {
             match = (MatchingObject)retObj;
             match.setMatchingObject(pTarget);
           }
           else
           {
             if ((retObj == null) || ((retObj instanceof Boolean)))
             {
               match = new MatchingObject(pTarget, 1L);
             } else {
               throw new PricingException(MessageFormat.format(Constants.INVALID_OFFER_RETURN, new Object[] { retObj }));
             }
           }
          if(generatePromotionAnalysisInfo)
          {
            processPromotionAnalysisInformation(pPricingContext, true, iteration, new ArrayList<PromotionAnalysisManager.ItemDetails>(), true, true, pExtraParametersMap);
          }
         }
         else
         {
           if(generatePromotionAnalysisInfo)
           {
            processPromotionAnalysisInformation(pPricingContext, true, iteration, new ArrayList<PromotionAnalysisManager.ItemDetails>(), false, null, pExtraParametersMap);
           }
           match = null;
           return match;
         }
        
         return match;
        }
       
       else if(evaluationLimitCrossed || qualifierRet == null)
       {
        if (evaluationLimitCrossed)
        {
          if(isLoggingDebug())
          {
            logDebug("The limit on the number of times a promotion can get evaluated has already reached.");
            logDebug("Leaving findQualifyingObjectNoTargetEvaluation.");
          }
          if (generatePromotionAnalysisInfo)
          {
            createEvaluationLimitMessage(pPricingContext, evaluationLimit, pExtraParametersMap);
          }
        }
        // When the qualifier never returned a List, match is still null here and null is returned.
        // A MatchingObject from the target carries the number of List passes as its quantity, e.g.
        // three passes give quantity 3.
        if(timesQualified > 0L)
        {
          Object retObj = evaluateTarget(pPricingContext, pExtraParametersMap, null);
          if (retObj != null && retObj instanceof MatchingObject)
          {
            match = (MatchingObject)retObj;
            match.setMatchingObject(pTarget);
            match.setQuantity(timesQualified);
          }
          else
          {
            if ((retObj == null) || ((retObj instanceof Boolean)))
            {
              match = new MatchingObject(pTarget, 1L);
            } else {
              throw new PricingException(MessageFormat.format(Constants.INVALID_OFFER_RETURN, new Object[] { retObj }));
            }
          }
        }
        if (generatePromotionAnalysisInfo)
        {
          processPromotionAnalysisInformation(pPricingContext, true, iteration, new ArrayList<PromotionAnalysisManager.ItemDetails>(), false, null, pExtraParametersMap);
        }
        if (isLoggingDebug()) {
          logDebug("Done iterating. returning qualified object: " + match);
        }
        return match;
      }
      else
      {
        if(!(qualifierRet instanceof List ))
        {
          throw new PricingException(
            MessageFormat.format(Constants.INVALID_QUALIFIER_RETURN, new Object[] { qualifierRet }));
        }
        if (isLoggingDebug()) {
          logDebug("qualifier evaluated to List");
        }
        
        // Quick evaluation stops at the first List result, before any details are marked. It
        // returns a null object with quantity 0 as a bare "qualifies" answer.
        Boolean quickPromoEvaluation = pExtraParametersMap != null ? (Boolean) pExtraParametersMap.get("quickPromoEvaluation") : null; 
        if(quickPromoEvaluation !=null && quickPromoEvaluation)
        {  
          return new MatchingObject(null, 0L);
        }
        // Pending details must be found before markQualifierItems runs, because marking uses the
        // map built here.
        Map detailsPendingActingAsQualifier = findDetailsPendingActingAsQualifier(
          pPricingContext, 
          pExtraParametersMap, 
          (List)qualifierRet, 
          detailsTaggedToReceiveDiscount);
        
        timesQualified += 1L;
        
        if(generatePromotionAnalysisInfo)
        {
          processPromotionAnalysisInformation(pPricingContext, true, iteration, buildPromotionAnalysisItemDetails((List) qualifierRet, true), true, true, pExtraParametersMap);
        }
        markQualifierItems((List)qualifierRet,detailsPendingActingAsQualifier);
      }
      ++iteration;
      }
    }
    finally
    {
      if (pExtraParametersMap != null)
      {
       pExtraParametersMap.remove("promotionFilters");
       }
       try 
      {
        // The monitor operation is ended at most once. A stack mismatch is only logged, so it
        // cannot replace an exception already leaving the try block.
        if ( !perfCancelled ) 
        {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException warn) 
      {
        if ( isLoggingWarning() ) 
        {
          logWarning(warn);
        }
      }
    }
  }
  
  /**
   * Overloaded method which takes in a long as quantity.
   */
  protected Map tagDetailsAsDiscounted(ItemPriceInfo pItemPrice, FilteredCommerceItem pItem, long pMatchingQuantity, QualifiedItem pQualifiedItem, Map pDetailsTaggedToReceiveDiscount)
  {
	  // The long is widened to double, which is exact for quantities up to 2^53.
	  return tagDetailsAsDiscounted(pItemPrice, pItem, (double)pMatchingQuantity, pQualifiedItem, pDetailsTaggedToReceiveDiscount);
  }
}
