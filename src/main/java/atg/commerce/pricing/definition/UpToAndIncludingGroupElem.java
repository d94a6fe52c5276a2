package atg.commerce.pricing.definition;

import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.Qualifier;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.core.util.NumberUtils;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/************************************************************************************************************************
 * This Expression iterates over the list of expressions (sub elements) specified and extracts items that match the
 * search criteria. It also keeps track of the number of groups identified so far and appends it to the items extracted.
 * The getNumber() method of the super class allows specification of a number up to which the iteration should continue.
 ***********************************************************************************************************************/
@SuppressWarnings("unchecked")
public class UpToAndIncludingGroupElem
  extends IteratorExpression
{
  /*
   * Constants
   */
  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
  private static final String PERFORM_MONITOR_ELEM = "UpToAndIncludingGroupElem";
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/UpToAndIncludingGroupElem.java#4 $$Change: 1179550 $";

  /***********************************************************************************************************************************
   * evaluate() evaluates the expression and returns the list of matching objects collected over all groups,
   * or null if there are none
   * 
   **********************************************************************************************************************************/
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
    throws PricingException
  {

    String perfName = "UpToAndIncludingGroupElem";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);

    // Guards endOperation so it runs at most once in the finally block. A mismatch exception from
    // the monitor is only logged, so it never replaces the method's result.
    boolean perfCancelled = false;
    // get the "numberOfIterations" attribute value
    double maxNumberOfIterations = getNumber();
    try {
      // Log the input data
      if (pApplicationLogging.isLoggingDebug()) pApplicationLogging.logDebug("Evaluating: " + this);

      // get the qualifierService
      Qualifier qualifierService = (Qualifier) pObjectBindings.get("qualifierService");

      // get the extraParams map
      Map extraParams = (Map) pObjectBindings.get("extraParams");

      // check if promotion analysis needs to be generated
      boolean generatePromotionAnalysisInfo = (extraParams != null && extraParams.containsKey("generatePromotionAnalysis"));
      // The list exists only when extraParams carries generatePromotionAnalysis. Every later use
      // is behind the same flag, so it is never touched while null.
      List<PromotionAnalysisManager.ItemDetails> promotionAnalysisDetails = null;
      if (generatePromotionAnalysisInfo) {
      promotionAnalysisDetails = new ArrayList();
      }
      
      // for a fixed price discount, the group is filtered by price
      boolean checkPrice = false;
      DiscountStructure discountStructure = null;
      // Price filtering applies only when filterCheaperItems is Boolean TRUE and the bound
      // discount structure has an adjuster and a discount type of "fixedPrice", in any case.
      Boolean checkCheaper = (Boolean)pObjectBindings.get("filterCheaperItems");      
      if (checkCheaper != null && checkCheaper.booleanValue()) {
        discountStructure = (DiscountStructure)pObjectBindings.get(Constants.DISCOUNT_STRUCTURE);
        if (discountStructure != null && discountStructure.getDiscountType() != null && 
            discountStructure.getAdjuster() != null && 
          "fixedPrice".equalsIgnoreCase(discountStructure.getDiscountType())) {
        checkPrice = true;
        }
      }

      // Instantiate the variables
      List<MatchingObject> matchingObjects = null, groupList = new ArrayList();
      int numOfCompletedIterations = 0;
      Object ret;
      Integer groupIndex = 0;
      // Group numbering continues from the index an earlier evaluation stored in extraParams, and
      // the next free index is written back there at the end. In validation mode numbering
      // restarts at 0 and nothing is read.
      if(extraParams != null && !pObjectBindings.containsKey("validatePromotion")) {
        groupIndex = (Integer)extraParams.get("groupDiscountGroupIndex");
        if(groupIndex == null) {
          groupIndex = 0;
        }
      }
      // Do the actual exploration
      do {
        // Counts passes over the whole sub-element list. If getNumber() is 3, at most three passes
        // run, even while groups keep matching.
        numOfCompletedIterations++;
        // For each expression in the list to explore...
        for(PricingModelExpression modelExpression:getSubElements()) {
          // Evaluate the expression
          CompoundPricingModelExpression expr = (CompoundPricingModelExpression) modelExpression;
          ret = expr.evaluate(pNameResolver, pApplicationLogging, pObjectBindings);
          
          // check whether to validate the promotion or return the items that match the qualifier
          if(pObjectBindings.containsKey("validatePromotion")) {
            // check if valid or not
            if(ret != null && (Boolean)ret) {
              // In validation mode the first sub-expression that yields TRUE ends evaluation with
              // that Boolean. Otherwise the loop falls through and an empty group list gives null.
              return ret;
            }
          } else {
            // Add the matching objects to the group list
            if (ret != null) {
              matchingObjects = (List) ret;
              
              // check to see if the quantity needs to be checked by price
              if (checkPrice) {
                // get the qualifier service from the bindings
                qualifierService = (Qualifier) pObjectBindings.get("qualifierService");
                // A group rejected by the price filter is skipped entirely. It adds no analysis
                // details, merges no items and does not use up a group index. matchingObjects
                // stays non-empty, so the loop may continue.
                boolean wasGroupFiltered = qualifierService.filterGroupByPrice(matchingObjects, groupIndex, discountStructure, (Map) pObjectBindings.get("extraParams"));
                if (wasGroupFiltered) continue;
              }
              
              // add the promotion analysis info to the extra params
              if (generatePromotionAnalysisInfo) {
                  promotionAnalysisDetails.addAll(qualifierService.buildPromotionAnalysisItemDetails(matchingObjects, groupIndex, false));
                }

              // go through each object
              for (MatchingObject matchingObject : matchingObjects) {
                // check if matching object already exists
                MatchingObject matchingObjectWithSameItem = findMatchingObject(groupList, (CommerceItem)matchingObject.getMatchingObject());

                // if it exists then update the quanty
                if(matchingObjectWithSameItem != null) {
                  // unless this is fractional
                  if (matchingObjectWithSameItem.isFractional()) {
                    // The same item found in another group is merged into one entry. Its total
                    // grows, for example 0.5 + 0.25 = 0.75, and this group's own share is kept per
                    // group index.
                    double quantityWithFraction = matchingObjectWithSameItem.getQuantityWithFraction();
                    matchingObjectWithSameItem.setQuantityWithFraction(NumberUtils.add(quantityWithFraction, matchingObject.getQuantityWithFraction()).doubleValue());
                    // also set the quantity for this group
                    matchingObjectWithSameItem.getGroupIndexQuantityWithFractionMap().put(groupIndex, matchingObject.getQuantityWithFraction());
                  } else {
                  // Whole quantities add up the same way. For example, 2 from group 0 plus 1 from
                  // group 1 gives 3, and the map records 1 under index 1.
                  long quantity =  matchingObjectWithSameItem.getQuantity();
                  matchingObjectWithSameItem.setQuantity(quantity+matchingObject.getQuantity());
                    // also set the quantity for this group
                    matchingObjectWithSameItem.getGroupIndexQuantityMap().put(groupIndex, matchingObject.getQuantity());
                  }
                } else {
                  // set the quantity map if fractional
                  if (matchingObject.isFractional()) {
                    // The first time an item is seen, its quantity is recorded under the current
                    // group index before the object joins the result list.
                    matchingObject.getGroupIndexQuantityWithFractionMap().put(groupIndex, matchingObject.getQuantityWithFraction());
                  } else { 
                    matchingObject.getGroupIndexQuantityMap().put(groupIndex, matchingObject.getQuantity());
                  }
                  // add to the list
                  groupList.add(matchingObject);
                }
              }
              // Only groups that were accepted and merged advance the index.
              groupIndex++;
            } else {
              // Only the last sub-expression's result reaches the loop condition. A null result
              // there ends the loop after this pass.
              matchingObjects = null;
            }
          }
        }
        if (pApplicationLogging.isLoggingDebug()) pApplicationLogging.logDebug("Number of groups identified so far:" + groupIndex);
      } while ( matchingObjects != null && matchingObjects.size() > 0 && numOfCompletedIterations < maxNumberOfIterations);

      // Add the result back to the extraParams in the pObjectBindings
      if(extraParams != null) {
        // Stores the next unused group index so a later evaluation numbers its groups after these.
        extraParams.put("groupDiscountGroupIndex", groupIndex);
      }
      
      // Add the result to the promotion analysis context
      if(generatePromotionAnalysisInfo) {
      // extraParams is non-null here because the analysis flag can only be set when it exists.
      extraParams.put("targetItems", promotionAnalysisDetails);
      }
      // Log the output data
      if (pApplicationLogging.isLoggingDebug()) pApplicationLogging.logDebug("Leaving UpToAndIncludingGroupElem");

      // An empty result is reported as null, not as an empty list.
      return (groupList.isEmpty())? null:groupList;
    } finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (pApplicationLogging.isLoggingWarning()) pApplicationLogging.logWarning(e);
      }

    }
  }
}
