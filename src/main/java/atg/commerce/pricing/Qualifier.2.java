package atg.commerce.pricing;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.definition.MatchingObject;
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
import java.util.Map;

/**
 * Repeatedly evaluates a promotion's qualifier and target against the items in a pricing context
 * and collects the target items that should receive the discount.
 */
public class Qualifier extends GenericService 
  implements PromotionQualifyingFilter
{
  
  //-------------------------------------
  // member variables
  //-------------------------------------
  PricingTools mPricingTools = null;
  
  //-------------------------------------
  /**
   * local class that holds the return value from processQualifier and processTarget method calls
   */
  private class ProcessReturn {
    Object evaluationReturn;
    boolean stopProcessing;
    
    public Object getEvaluationReturn() {
      return evaluationReturn;
    }
    
    public boolean getStopProcessing(){
      return stopProcessing;
    }
    
    public ProcessReturn(Object pEvaluationReturn, boolean pStopProcessing) {
      evaluationReturn = pEvaluationReturn;
      stopProcessing = pStopProcessing;
    }
  }

  /**
   * Returns a list of target items that qualify for the given promotion.
   * @param pPricingContext object containing items, promotions and other related objects that applies to the current price operation.
   * @param pExtraParametersMap map of extra parameters.
   * @exception PricingException if an error occurs during processing
   * @return List object containing list of QualifiedItem that aggregates quantities and price quotes of items that are tagged to receive discounts.
   */
  public Collection findQualifyingItems( PricingContext pPricingContext, Map pExtraParametersMap)
    throws PricingException
  {
    // Returns null rather than an empty collection whenever nothing qualified, so callers must
    // check for null. Both null items and a null pricing model in the context are rejected before
    // anything else runs.
    String name = "findQualifyingItems";
    PerformanceMonitor.startOperation("Qualifier", name);
    boolean cancelled = false;
    try{
      if(pPricingContext.getItems() == null)
        throw new PricingException(MessageFormat.format(Constants.NO_ITEMS, new Object[]{}));

      if(pPricingContext.getPricingModel() == null)
        throw new PricingException(MessageFormat.format(Constants.NO_PRICING_MODEL, new Object[]{}));

      if (isLoggingDebug()) {
          logDebug("****************************");
          logDebug("Entered findQualifyingItems.");
          logDebug("****************************");
          logDebug("pPricingContext: " + pPricingContext);
          logDebug("pricing model: " + pPricingContext.getPricingModel().getItemDisplayName());
          // Closeness qualifiers are skipped here because only regular promotions are asked for a
          // PMDL version.
          if (!isClosenessQualifier(pPricingContext.getPricingModel()))
            logDebug("pmdl version: " + getPromotionTools().getPMDLVersion(pPricingContext.getPricingModel()));
          logDebug("items: " + pPricingContext.getItems());
      } // end if-then
      HashMap detailsTaggedToReceiveDiscount = new HashMap();
      Collection qualifiedItems = new ArrayList();
      Map qualifiedItemsDetails = new HashMap();
      if(isLoggingDebug()) logDebug("preserve the original item quantities");
      // Filtering and evaluation may change item quantities. These values are restored after every
      // evaluation so that each pass starts from the same quantities.
      Map originalItemQuantities = rememberItemQuantities(pPricingContext.getItems());
      boolean generatePromotionAnalysisInfo = ((pExtraParametersMap != null) && pExtraParametersMap.containsKey("generatePromotionAnalysis"));

      if(!validatePromotion(pPricingContext, pExtraParametersMap)){
        if (isLoggingDebug())
          logDebug("Leaving findQualifyingItems since promotion cannot possibly qualify.");
          
        return null;
      }

      // A "pricingModel" entry in the extra parameters overrides the context's model, but only
      // when choosing promotion filters. The target-first flag and the evaluation limit below
      // still come from the context's model.
      RepositoryItem pricingModel = (
        (pExtraParametersMap != null) && 
        pExtraParametersMap.containsKey("pricingModel")
      ) ?
        (RepositoryItem)pExtraParametersMap.get("pricingModel") :
        pPricingContext.getPricingModel();

      // This entry is removed again in the finally block, so the caller's map does not keep it
      // after this call.
      if (pExtraParametersMap != null)
        pExtraParametersMap.put("promotionFilters", getPromotionFilters(pricingModel));
      
      boolean evaluateTargetItemsFirst = false;
      
      if (!isClosenessQualifier(pPricingContext.getPricingModel())){
        Object property;
        property = pPricingContext.getPricingModel().getPropertyValue(getPricingModelProperties().getEvaluateTargetItemsFirst());  
        if (property != null)
          evaluateTargetItemsFirst = ((Boolean)property).booleanValue();
      }

      int evaluationLimit = getEvaluationLimit(pPricingContext.getPricingModel(), pExtraParametersMap);
      // Stays null if the map has no "quickPromoEvaluation" entry. That is why it is null-checked
      // before it is unboxed below.
      Boolean quickPromoEvaluation = false;
      if (pExtraParametersMap!=null){
        quickPromoEvaluation = (Boolean)pExtraParametersMap.get("quickPromoEvaluation");
      }
      
      int iteration = 1;
      // Reset pendingQuantityAsQualifierDetails before starting pricing engine iterations
      if(pPricingContext.getItems() != null){
        List<CommerceItem> items = pPricingContext.getItems();
        for (CommerceItem item : items){
          if(item instanceof FilteredCommerceItem){          
            FilteredCommerceItem fci = (FilteredCommerceItem) item;
            fci.getPendingQuantityAsQualifierDetails().clear();
          }
        }
      }
      
      // Each pass evaluates the qualifier and the target, then consumes the qualifier items. A
      // limit of -1 means no limit. With a limit of 2, passes 1 and 2 run, and pass 3 returns
      // whatever has been collected.
      while(true){
        ProcessReturn processReturn = null;
        
        Object qualifierRet = null;
        Object targetRet;
        List filteredTargetItems = new ArrayList();
        Map detailsPendingActingAsQualifier = new HashMap();

      //loop till limit has not been reached or no qualifying items have been found for the promotion
        if ((evaluationLimit != -1) && (evaluationLimit < iteration)){
          if (isLoggingDebug()){
            logDebug("The limit on the number of times a promotion can get evaluated has already reached.");
            logDebug("Leaving findQualifyingItems.");
          
            if (qualifiedItems != null) {
              logDebug("Returning the qualified items: ");
              for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
            }
            else
              logDebug("Promotion did not find any target items.");
          }
          
          if (generatePromotionAnalysisInfo)
            createEvaluationLimitMessage(pPricingContext, evaluationLimit, pExtraParametersMap);

          return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
        } // end if-then
 
        // Target-first evaluation tags target amounts only in a per-pass copy. The lists are
        // copied too, so tagging never changes detailsTaggedToReceiveDiscount itself. The
        // qualifier is then checked against the copy, so amounts already claimed by the target
        // cannot also qualify. processTarget later records the real tags.
        if (evaluateTargetItemsFirst){
          //Using this detailsTaggedToReceiveDiscount for temporary storage while evaluating targetItems first
          Map tempDetailsTaggedToReceiveDiscount = new HashMap();
          for(Iterator toeEntries = detailsTaggedToReceiveDiscount.keySet().iterator(); toeEntries.hasNext();){
			Object priceInfoNode = toeEntries.next();
			tempDetailsTaggedToReceiveDiscount.put(priceInfoNode, new ArrayList((List)detailsTaggedToReceiveDiscount.get(priceInfoNode)));
          }
			
		  doFilters(2, pPricingContext, pExtraParametersMap, detailsPendingActingAsQualifier,
          	tempDetailsTaggedToReceiveDiscount, filteredTargetItems);

          try {
            targetRet = evaluateTarget(pPricingContext, pExtraParametersMap, filteredTargetItems);
          } 
          finally {
            // Quantities are restored even when evaluation throws.
            restoreOriginalItemQuantities(filteredTargetItems, originalItemQuantities);
          } // end finally

          // A null or Boolean target result names no items to discount, so the loop ends here.
          if( (targetRet == null) || (targetRet instanceof Boolean) ){
            
            if (isLoggingDebug()){
              logDebug("Leaving findQualifyingItems.");
          
              if (qualifiedItems != null) {
                logDebug("Returning the qualified items: ");
                for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
              } // end if-then
              else
                logDebug("Promotion did not find any target items.");
            } // end if-then
            
            if (generatePromotionAnalysisInfo){
              //the target did not pass
              pExtraParametersMap.put("targetItems", new ArrayList());
              pExtraParametersMap.put("targetPassed", Boolean.FALSE);
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);
            }
          
            return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
          }

          //tagging this detailsTaggedToReceiveDiscount (which is used to tag amounts used by targetItems)
          tagTargetItems(targetRet, tempDetailsTaggedToReceiveDiscount);
          
          if (generatePromotionAnalysisInfo){
        	  
            // An existing "targetItems" entry is left in place and not overwritten.
            if (!pExtraParametersMap.containsKey("targetItems")){
              if (targetRet instanceof List)
                pExtraParametersMap.put("targetItems", buildPromotionAnalysisItemDetails((List)targetRet, false));           
              else
                pExtraParametersMap.put("targetItems", buildPromotionAnalysisItemDetails(new ArrayList(), false));
            }
            
            pExtraParametersMap.put("targetPassed", Boolean.TRUE);
          }
          
          processReturn = processQualifier(pPricingContext, pExtraParametersMap, detailsPendingActingAsQualifier, 
                                          tempDetailsTaggedToReceiveDiscount, originalItemQuantities);
        
          if(processReturn.getStopProcessing()){
            if (isLoggingDebug()){
              logDebug("Leaving findQualifyingItems.");

              if (qualifiedItems != null) {
                logDebug("Returning the qualified items: ");
                for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
              } // end if-then
              else
                logDebug("Promotion did not find any qualifying items.");
            } // end if-then

            if (generatePromotionAnalysisInfo)
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);
          
            return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
          } // end if-then

          qualifierRet = processReturn.getEvaluationReturn();

          //when quickPromoEvaluation is set to true we return qualifyingItems since they are the one which
          // presumably fulfill the promotion requirement. null if they do not
          if ((quickPromoEvaluation != null) && (quickPromoEvaluation)){
            // In quick mode, only pass or fail matters. An empty list signals a pass and null
            // signals a fail, and no items are tagged or collected.
            if (qualifierRet == null)
              return null;
            
            return new ArrayList();
          }          
        } // end of if-then
        else{
          processReturn = processQualifier(pPricingContext, pExtraParametersMap, detailsPendingActingAsQualifier, 
                                          detailsTaggedToReceiveDiscount, originalItemQuantities);
         
          if(processReturn.getStopProcessing()){
            if (isLoggingDebug()){
              logDebug("Leaving findQualifyingItems.");

              if (qualifiedItems != null) {
                logDebug("Returning the qualified items: ");
                for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
              } // end if-then
              else
                logDebug("Promotion did not find any qualifying items.");
            } // end if-then

          if (generatePromotionAnalysisInfo)
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);
          
            return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
          } // end if-then

          qualifierRet = processReturn.getEvaluationReturn();

          // In qualifier-first order, the target is filtered only after the qualifier has passed.
          // The qualifier's pending details are passed in so the target filters can take them into
          // account.
          doFilters(2, pPricingContext, pExtraParametersMap, detailsPendingActingAsQualifier,
          detailsTaggedToReceiveDiscount, filteredTargetItems);

          try {
            targetRet = evaluateTarget(pPricingContext, pExtraParametersMap, filteredTargetItems);
          } 
          finally {
            restoreOriginalItemQuantities(filteredTargetItems, originalItemQuantities);
          } // end finally

          //when quickPromoEvaluation is set to true we return targetItems since they are the one which
          // presumably fulfill the promotion requirement. null if they do not
          if ((quickPromoEvaluation != null) && (quickPromoEvaluation)){
            // The same quick-mode contract applies, except that here the target result decides it.
            if (targetRet == null)
              return null;
            
            return new ArrayList();
          }
        } // end of else

        
        // Only this call adds to qualifiedItems and records tags in
        // detailsTaggedToReceiveDiscount.
        processReturn = processTarget(targetRet, pPricingContext, pExtraParametersMap, qualifiedItems,
                                      qualifiedItemsDetails, detailsTaggedToReceiveDiscount);

        if(processReturn.getStopProcessing()){
          if (isLoggingDebug()) {
            logDebug("Leaving findQualifyingItems.");

            if (qualifiedItems != null) {
              logDebug("Returning the qualified items: ");
              for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
            } // end if-then
            else
              logDebug("Promotion did not find any target items.");
          } // end if-then


          if(generatePromotionAnalysisInfo)
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);

          return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
        } // end if-then

        if(isLoggingDebug()) {
          logDebug("This evaluation iteration:");
          logDebug("Qualifier: " + qualifierRet);
          logDebug("Targets: " + qualifiedItems);
        } // end if-then

        // A true Boolean means the qualifier passed without naming items, so there is nothing to
        // consume. Another pass would find the same result, so one pass is all that runs.
        if(qualifierRet instanceof Boolean){
          if (isLoggingDebug()){
            logDebug("Leaving findQualifyingItems.");
            if (qualifiedItems != null){
              logDebug("Returning the qualified items: ");
              for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                  logDebug(((QualifiedItem)iter.next()).toString());
            } // end if-then
            else
               logDebug("Promotion did not find any target items.");
          } // end if-then


          if(generatePromotionAnalysisInfo)
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);

          return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
        } // end if-then
        
        if (generatePromotionAnalysisInfo)
            processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);
        
        // Now find the items that are going to get consumed in this trip through the pricing engine if any.
        if(qualifierRet instanceof List)
          markQualifierItems((List)qualifierRet, detailsPendingActingAsQualifier);

        // The qualifier items marked above are now consumed, so the next pass must be satisfied by
        // the remaining quantities.
        iteration++;
      } // end of forever looping till limit has not been reached
      //or no qualifying items have been found for the promotion
    }
    finally{
      if (pExtraParametersMap != null)
        pExtraParametersMap.remove("promotionFilters");
      try{
        // The flag ensures endOperation runs at most once. A stack mismatch is only logged, so it
        // does not hide the method's own result or exception.
        if(!cancelled){
          PerformanceMonitor.endOperation("Qualifier", name);
          cancelled = true;
        }
      }
      catch(PerfStackMismatchException exc){
        if(isLoggingWarning())
          logWarning(exc);
      }
    }
  } // end findQualifyingItems

  /**
   * Utility method in other implementations of PromotionQualifyingFilter to get the discountable property for
   * an item. It is better to use this method to get hold of discountable property of an item as soon as it gets
   * added to internal collection of eligible items and use it later in pricing operations instead of making a call
   * to PricingEngine for each pricing operation.
   * @param pItem Object containing CommerceItem object that is being price operated on and ItemPriceInfo object classified by the promotion
   * @exception throws CommerceException
   */
  public boolean isDiscountableItem(FilteredCommerceItem pItem) throws CommerceException {
    // The discountable flag is computed once and cached on the item, with a null field meaning not
    // yet computed. The first computation is also copied onto the item's price info when one
    // exists.
    boolean discountable = false;
    
    if  (pItem.mDiscountable == null) {
        pItem.setDiscountable(mPricingTools.isDiscountableItem(pItem));
        if(pItem.getPriceInfo() != null) {
          pItem.getPriceInfo().setDiscountable(pItem.getDiscountable());
        } // end if
        discountable = pItem.getDiscountable();
    } else {
        discountable = pItem.getDiscountable();
    } // end if
    return discountable;
  } // end isDiscountableItem 

  /**
   * Evaluates the target objects and tag them for discounts
   * @param pTargetEvalValue result of evaluation of the target
   * @param pDetailsTaggedToReceiveDiscount map in which the details tagged to receive a discount are recorded
   */ 
  protected void tagTargetItems(Object pTargetEvalValue, Map pDetailsTaggedToReceiveDiscount)
  {
  //tag the items involved in Target evaluation, and create targetItems list simultaneously with details to send to PromotionTarget
    if (    (pTargetEvalValue != null) && 
            (pTargetEvalValue instanceof List)  )
    {
      // Only List results name items. For a null or Boolean result, nothing is tagged. Matches
      // whose object is not a FilteredCommerceItem are skipped.
      for (Iterator iter = ((List)pTargetEvalValue).iterator(); iter.hasNext();){
        MatchingObject match = (MatchingObject)iter.next();
        if (match.getMatchingObject() instanceof FilteredCommerceItem){
          FilteredCommerceItem item = (FilteredCommerceItem)match.getMatchingObject();
          if(item.isFractional()) {
            // A matched quantity of -1 means the whole item. For example, an item of quantity 3
            // matched with -1 tags all 3.
            double matchingQuantity = (match.getQuantityWithFraction() == -1.0) ?  
                      item.getQuantityWithFraction() : match.getQuantityWithFraction();
            tagDetailsAsDiscounted(item.getPriceQuote(), item, matchingQuantity, 
                    new QualifiedItem(item), pDetailsTaggedToReceiveDiscount);
          } else {
            long matchingQuantity = (match.getQuantity() == -1L) ?  
                      item.getQuantity() : match.getQuantity();
            tagDetailsAsDiscounted(item.getPriceQuote(), item, matchingQuantity, 
                    new QualifiedItem(item), pDetailsTaggedToReceiveDiscount);
          } // end if-then-else
        } // end if-then
      } // end for (... Targets ...)
    } // end if-then
  } // end tagTargetItems

  /**
   * Evaluates the qualifying objects
   * @exception PricingException if an error occurs during processing
   */
  protected ProcessReturn processQualifier(PricingContext pPricingContext, Map pExtraParametersMap, Map pDetailsPendingActingAsQualifier, 
                                      Map pDetailsTaggedToReceiveDiscount, Map pOriginalItemQuantities)
    throws PricingException
  {
    List filteredQualifierItems = new ArrayList();
    // The qualifier is filtered without the pending-details map. Details already tagged to receive
    // a discount are still passed, so they can be kept out of qualifying.
    doFilters(1, pPricingContext, pExtraParametersMap, null,
          pDetailsTaggedToReceiveDiscount, filteredQualifierItems);

    Object qualifierRet;
    try {
      qualifierRet = evaluateQualifier(pPricingContext, pExtraParametersMap, filteredQualifierItems);
    } 
    finally {
      restoreOriginalItemQuantities(filteredQualifierItems, pOriginalItemQuantities);
    } // end finally

    boolean generatePromotionAnalysisInfo = ((pExtraParametersMap != null) && pExtraParametersMap.containsKey("generatePromotionAnalysis"));

    // A null result and a false result both stop processing. A true result continues with no
    // pending details.
    if (qualifierRet == null){
      if(isLoggingDebug()){
       logDebug("Leaving processQualifier.");
      } // end if-then

      if (generatePromotionAnalysisInfo){
        //the qualifier did not return any even a boolean
        pExtraParametersMap.put("qualifyingItems", new ArrayList());
        pExtraParametersMap.put("qualifierPassed", Boolean.FALSE);
      }

      return new ProcessReturn(qualifierRet, true);
    } // end if-then

    boolean qualRetIsBool = false;
    if(qualifierRet instanceof Boolean){
      if(!((Boolean)qualifierRet).booleanValue()){
        if(isLoggingDebug()){
          logDebug("Leaving processQualifier.");
          logDebug("Promotion did not qualify.");
        }

        if (generatePromotionAnalysisInfo){
          //the qualifier did not pass
          pExtraParametersMap.put("qualifyingItems", new ArrayList());
          pExtraParametersMap.put("qualifierPassed", Boolean.FALSE);
        }
      
        return new ProcessReturn(qualifierRet, true);
      } // end if-then
      else{
        qualRetIsBool = true;
        if (generatePromotionAnalysisInfo){
          //the qualifier passed without any matching objects
          pExtraParametersMap.put("qualifyingItems", new ArrayList());
          pExtraParametersMap.put("qualifierPassed", Boolean.TRUE);
        }
      } // end else
    } // end if-then

    // Pending qualifier details are replaced on each pass rather than accumulated. The new set is
    // recorded only when the qualifier returned actual matching items.
    if(!qualRetIsBool){
      //reset the pendingQtyAsQualifierMap on each item.
      pDetailsPendingActingAsQualifier.clear();
      //store details in pDetailsPendingActingAsQualifier ----  to be added to pendingQtyAsQualifier on MCI and will be set to 0
      //when marking pricequote as qualifier according to transaction requirements
      pDetailsPendingActingAsQualifier.putAll(findDetailsPendingActingAsQualifier(pPricingContext, pExtraParametersMap, (List) qualifierRet, pDetailsTaggedToReceiveDiscount) );

      if (generatePromotionAnalysisInfo){
        pExtraParametersMap.put("qualifyingItems", buildPromotionAnalysisItemDetails((List) qualifierRet, true));
        pExtraParametersMap.put("qualifierPassed", Boolean.TRUE);
      }
    } // end if-then

    return new ProcessReturn(qualifierRet, false);
  } // end processQualifier

}
