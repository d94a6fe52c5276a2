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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implement a group iterator using a CompoundPricingModelExpression.
 * The purpose of this operator is to repeatedly evaluate the subelements,
 * forming groups of matching items for as long as groups can be formed.
 * @see atg.commerce.pricing.definition.IteratorExpression
 */
@SuppressWarnings("unchecked")
public class EveryGroupElem
  extends IteratorExpression
{
    
  // Definitions used to identify performance monitoring parameters.
  /** The Constant PERFORM_MONITOR_NAME. */
  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";

  /** The Constant PERFORM_MONITOR_ELEM. */
  private static final String PERFORM_MONITOR_ELEM = "EveryGroupElem";

  public static final String CLASS_VERSION =
   "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/EveryGroupElem.java#4 $$Change: 1179550 $";


  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /**
   * Evaluates element over which to iterate must be an iteration.  If no group
   * could be formed, null is returned.
   *
   * @param pNameResolver The repository against which queries are made
   * @param pApplicationLogging The service for logging error messages
   * @param pObjectBindings objects bound into this model.
   * @see #setSubElements
   * @exception PricingException if there is an error executing the compound element.
   * @return <code>List</code> of <code>MatchingObjects</code> that passed the condition.
   */  
  @Override
  public Object evaluate(NameResolver pNameResolver,
                         ApplicationLogging pApplicationLogging,
                         Map pObjectBindings)
    throws PricingException
  {
    // Repeats passes over all sub-elements. Each non-null list a sub-element returns is one group,
    // and passes continue while the last sub-element returned a non-empty list.
    String perfName = PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      if (pApplicationLogging.isLoggingDebug()) pApplicationLogging.logDebug("Evaluating: " + this);
      // Used only for price filtering and promotion analysis. Price filtering reads it again from
      // the bindings before use.
      Qualifier qualifierService = (Qualifier) pObjectBindings.get("qualifierService");
      // Promotion analysis: tracking qualification details
      Map extraParams = (Map)pObjectBindings.get ("extraParams");
      // Only the presence of the key matters; its value is never read.
      boolean generatePromotionAnalysisInfo = (extraParams != null) && extraParams.containsKey ("generatePromotionAnalysis");
      List<PromotionAnalysisManager.ItemDetails> promotionAnalysisDetails = null;
      if (generatePromotionAnalysisInfo) promotionAnalysisDetails = new ArrayList ();
      
      // Price filtering is switched on only when filterCheaperItems is TRUE, a discount structure
      // with an adjuster is bound, and its type is fixedPrice, compared case-insensitively.
      boolean checkPrice = false;
      DiscountStructure discountStructure = null;
      Boolean checkCheaper = (Boolean) pObjectBindings.get("filterCheaperItems");
      if(checkCheaper != null && checkCheaper.booleanValue()) {// check if groups could have cheaper items
         discountStructure = (DiscountStructure) pObjectBindings.get(Constants.DISCOUNT_STRUCTURE);
        
         if(discountStructure != null) {
            String discountType = discountStructure.getDiscountType();

	    if(discountType != null && discountStructure.getAdjuster() != null) {
               //Loop through each of the groups, listing cheapest items
               if("fixedPrice".equalsIgnoreCase(discountType)) {
                  checkPrice = true;
               }
            }
         }
      }
      
      //create filtered CI ->qty map
      createFilteredCIMap(pObjectBindings);
      
      // One entry per commerce item across all groups. Its quantity is the sum over groups, and
      // the group index maps record each group's share.
      List<MatchingObject> groupList = new ArrayList<MatchingObject>(); //a flatlist of all matching items in every group across iterations
      List<MatchingObject> matchingObjects = null; //matching items list for a given iteration
      // Outside promotion validation, group numbering continues from the index left in
      // extraParams, so groups in nested trees do not reuse indexes. A missing value starts the
      // count at 0.
      Integer groupIndex = 0;
      if (extraParams != null && !pObjectBindings.containsKey("validatePromotion")) {
			groupIndex = (Integer) extraParams.get("groupDiscountGroupIndex");
			if (groupIndex == null) {
				groupIndex = 0;
			}
		}
      
      do{
         //continue to iterate through all groups. as long as groups can be formed within given subelement.
         //reassign matchingObjects each time
         matchingObjects = null;
         for (int i=0; i < getSubElements().length; i++) {
            //reassign modelExpression
            PricingModelExpression modelExpression = getSubElements()[i];
            //reassign returned object
            Object ret =  ((CompoundPricingModelExpression)modelExpression).
                  evaluate(pNameResolver,pApplicationLogging,pObjectBindings);
                  // In validation mode, the first sub-element that returns TRUE ends the whole
                  // evaluation with that value, and no groups are recorded.
                  if (pObjectBindings.containsKey("validatePromotion")) {
                	  if (ret != null && ((Boolean) ret).booleanValue()) {
                		  return ret;
                	  }
                  } else {
                         if (ret != null) {
                                matchingObjects = (List<MatchingObject>) ret;

                     boolean wasGroupFiltered = false;
                if (checkPrice) {
                   qualifierService = (Qualifier) pObjectBindings.get("qualifierService");
                   // A group removed by the price filter is dropped. None of its items are merged,
                   // and the group index does not advance.
                   wasGroupFiltered = qualifierService.filterGroupByPrice(matchingObjects, groupIndex, discountStructure, (Map) pObjectBindings.get("extraParams"));

                           if (wasGroupFiltered) {
                      continue;
                           }
                             }
                               // Promotion analysis
                         if (generatePromotionAnalysisInfo) {
                            // Analysis details are taken before merging, tagged with the current
                            // group index.
                            promotionAnalysisDetails.addAll (qualifierService.buildPromotionAnalysisItemDetails(matchingObjects, groupIndex, false));
                           
                         }
                         //while iterating thru Matching objects in this list for this iteration
                                for (MatchingObject matchingObject:matchingObjects) {
                                       /*  If the groupList already has a MatchingObject with the same commerce item,
                                        *  add this iteration's quantity to it and record the quantity for the current
                                        *  group index; otherwise record the quantity on this MatchingObject and add it.
                                        */
                                      MatchingObject matchingObjectWithSameItem = findMatchingObject(groupList, (CommerceItem) matchingObject.getMatchingObject());
                                      // Example: an item matching 2 in group 0 and 1 in group 1
                                      // leaves one entry with quantity 3 and the map {0=2, 1=1}.
                                      if(matchingObjectWithSameItem != null) {                                         
                                       // The existing entry's fractional flag decides whether the
                                       // fractional or the whole quantity is summed.
                                       if(matchingObjectWithSameItem.isFractional()) {
                                            double quantityWithFraction = matchingObjectWithSameItem.getQuantityWithFraction();
                                            matchingObjectWithSameItem.setQuantityWithFraction(NumberUtils.add(quantityWithFraction,matchingObject.getQuantityWithFraction()).doubleValue());
                                            matchingObjectWithSameItem.getGroupIndexQuantityWithFractionMap().put(groupIndex, matchingObject.getQuantityWithFraction());
                                       } else {
                                          long quantity = matchingObjectWithSameItem.getQuantity();
                                          matchingObjectWithSameItem.setQuantity(quantity + matchingObject.getQuantity());
                                            matchingObjectWithSameItem.getGroupIndexQuantityMap().put(groupIndex, matchingObject.getQuantity());
                                       }
                                      } else {
                                         if (matchingObject.isFractional()) {
                                      matchingObject.getGroupIndexQuantityWithFractionMap().put(groupIndex, matchingObject.getQuantityWithFraction());
                                   } else {
                                         matchingObject.getGroupIndexQuantityMap().put(groupIndex, matchingObject.getQuantity());
                           }
                                         // The first occurrence is stored as-is, so later groups
                                         // update this same object.
                                         groupList.add(matchingObject);
                                      }
                                   }
                                // The index advances only for groups that were kept. The final
                                // value is written back to extraParams for child trees.
                                groupIndex++;
                         } else {
                                // this means that the value for matchingObjects should be null.
                                matchingObjects = null;
                         }
                  }
          }//for of next subelement
         if (pApplicationLogging.isLoggingDebug())
            pApplicationLogging.logDebug("Number of groups identified so far:" + groupIndex);
      }while (matchingObjects != null && matchingObjects.size() > 0);
      
      //Place the next group index to be used in extraParams, so that it can be used by child trees
      if (extraParams != null)
    	  extraParams.put("groupDiscountGroupIndex", groupIndex);
      
      // Promotion analysis: Update tracking information with qualification details
      if (generatePromotionAnalysisInfo)
         extraParams.put("targetItems", promotionAnalysisDetails);
      
      if (pApplicationLogging.isLoggingDebug()) pApplicationLogging.logDebug("Leaving EveryGroupElem");
      // Returns null when no group was formed, never an empty list.
      return groupList.isEmpty()? null: groupList;
    }
    finally {
      try{
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (pApplicationLogging.isLoggingWarning()) {
          pApplicationLogging.logWarning(e);
        }
      }
    }
  }

  /**
   * Initializes a new Map with available quantity for each commerce item. Used to determine final quantity after tree execution 
   * @param pObjectBindings
   */
   void createFilteredCIMap(Map pObjectBindings) {
      // Each commerce item starts with its full quantity. The item list must be bound under
      // "items" and be non-null.
      Map<CommerceItem, Long> filteredCIQuantities = new HashMap<CommerceItem, Long>();
      List<CommerceItem> commerceItems = (List<CommerceItem>) pObjectBindings.get("items");
      for (CommerceItem commerceItem : commerceItems) {
         filteredCIQuantities.put(commerceItem, commerceItem.getQuantity());
      }
      // Replaces any earlier map on every evaluation, so counts from a previous evaluation are not
      // carried over.
      pObjectBindings.put("filteredCIQuantities", filteredCIQuantities);
   }

}
