package atg.commerce.pricing.definition;

import atg.commerce.pricing.AggregatorInfo;
import atg.commerce.pricing.FilteredCommerceItem;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.Qualifier;
import atg.core.util.NumberUtils;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Describes an iterator over a collection of objects that collects the matching
 * elements until the aggregated value reaches the target number.
 *
 */
public class UpToAndIncludingElem
  extends IteratorExpression
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/UpToAndIncludingElem.java#4 $$Change: 1179550 $";

  //
  // Performance Logging Contants
  //

  private static final String PERFORM_MONITOR_NAME="PMDLEvaluation";
  private static final String PERFORM_MONITOR_ELEM="UpToAndIncludingElem";
  
  //--------------------------------------------------------------------------------------------------------------------------------
  //
  // Method:  evaluate
  // Returns: Object - The return value of the evaluation of the tree of expressions.  This will be one of:
  //           List - If a list of matches (List of MatchingObject instances)
  //           Boolean - If this UpToAndIncluding is in a validation evaluation.
  //--------------------------------------------------------------------------------------------------------------------------------
  public Object evaluate( NameResolver pNameResolver, 
                          ApplicationLogging pApplicationLogging,
                          Map pObjectBindings)
    throws PricingException
  {
    String perfName=PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);

    boolean perfCanceled=false;

    List collectionList = null;
    
    try {
      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug("Evaluating: " + this);
      }

      //
      // First, resolve the collection
      //

      collectionList = resolveCollectionList(pNameResolver, pApplicationLogging,
                                             pObjectBindings, getClass().getSimpleName(),
                                             getCollectionName(), getElementName(),
                                             getSortBy(), getSortOrder());

      //
      // If we could not resolve the collection, return null.
      //

      if (collectionList == null) {
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Failed to determine collection over which to iterate.");
          pApplicationLogging.logDebug("Leaving UpToAndIncludingElem with null.");
        }
        return null;
      }      
     
      boolean checkPrice = false;
      DiscountStructure discountStructure = null;
      // Price filtering applies only when "filterCheaperItems" is TRUE and the discount structure
      // has a type and an adjuster, with the type "fixedPrice" in any case.
      Boolean checkCheaper = (Boolean) pObjectBindings.get ("filterCheaperItems");
      if (checkCheaper != null && checkCheaper) {
        discountStructure = (DiscountStructure) pObjectBindings.get (Constants.DISCOUNT_STRUCTURE);
        if (discountStructure != null && discountStructure.getDiscountType() != null && discountStructure.getAdjuster() != null &&
            "fixedPrice".equalsIgnoreCase(discountStructure.getDiscountType())) {
          checkPrice = true;
        }  
      }
      
      //The expression is optional
      CompoundPricingModelExpression expression = null;
      // With no sub-element every element matches.
      if (getSubElements().length > 0) {
        expression = (CompoundPricingModelExpression)getSubElements()[0];
      }
      
      double quantityMatched = 0.0;
      double aggregatedValue = 0.0;
      double aggregatedQuantity = 0.0;
      List nextMatches = null;

      // A negative number means no target, so the whole collection is walked. Otherwise iteration
      // stops once aggregatedValue reaches the number.
      for (Iterator collectionIterator = collectionList.iterator(); 
           collectionIterator.hasNext() && 
             (!(getNumber() >= 0.0f) || !(aggregatedValue >= getNumber()));) {
        Object element = collectionIterator.next();
        
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Processing element: " + element);
        }

        //
        // Place the element in the binding collection under our
        // elemName
        //
        
        pObjectBindings.put(getElementName(), element);
        Boolean matching = Boolean.TRUE;
        try {
          //
          // Now, if we have children, then evaluate the sub-expression
          // If this expression returns true, add it to the return list
          //
          
          if (expression != null) {
            // The sub-expression must return a non-null Boolean, because it is unboxed below.
            matching = (Boolean) expression.
              evaluate(pNameResolver, pApplicationLogging, pObjectBindings);
          }
        }
        finally {
          // The element binding is removed even if evaluation throws, so it never leaks into later
          // evaluations.
          pObjectBindings.remove(getElementName());
        }
        if (matching) {    
          //
          // If the discount type is fixed price, let the qualifier service
          // filter the item by price; if it returns a different item, that
          // item is used in place of the current element.
          //
          Qualifier qualifierService = null;

          if (checkPrice && element instanceof FilteredCommerceItem) {
            FilteredCommerceItem item = (FilteredCommerceItem)element;
            // When checkPrice is set, the "qualifierService" binding must be present.
            qualifierService = (Qualifier) pObjectBindings.get ("qualifierService");
            FilteredCommerceItem filteredItem =
              qualifierService.filterItemByPrice (item, discountStructure, (Map)pObjectBindings.get ("extraParams"));
            // Only a different object returned by the qualifier triggers substitution. An item
            // with nothing left is skipped: it is neither aggregated nor counted as a validation
            // match.
            if (item != filteredItem) {
              // Use the filtered item's quantity (passed to the aggregator) and
              // skip it if nothing is left of it.
              element = filteredItem;

              double elementQuantity = 0;

              if (filteredItem.isFractional()) {
                elementQuantity = filteredItem.getQuantityWithFraction();
              }
              else {
                elementQuantity = filteredItem.getQuantity();
              }

              if (elementQuantity <= 0.0) {
                continue;
              }
            }      
          }
          
          // In validation mode the first surviving match returns TRUE before any aggregation.
          if(pObjectBindings.containsKey("validatePromotion"))  { 
             if (pApplicationLogging.isLoggingDebug()) {
              pApplicationLogging.logDebug(
                this + " called in validation mode, found a match so returning true.");
            }
            
            return Boolean.TRUE;
          }

          //
          // Evaluate the aggregator expression: it results in an AggregatorInfo
          // holding the quantity matched and the aggregated value so far.
          //
          AggregatorInfo aggInfo;
          
          try {
            pObjectBindings.put("quantityMatched", quantityMatched);
            pObjectBindings.put("aggregatedValue", aggregatedValue);
            pObjectBindings.put("targetValue", getNumber());
            pObjectBindings.put("item", element);
            pObjectBindings.put("elementQuantityProperty", getElementQuantityProperty());

            aggInfo = 
              (AggregatorInfo) getAggregator().evaluate(pNameResolver,
                pApplicationLogging, pObjectBindings);
          }
          finally {
            // These keys are removed unconditionally, so any value a caller had bound under them
            // is lost as well.
            pObjectBindings.remove("quantityMatched");
            pObjectBindings.remove("aggregatedValue");
            pObjectBindings.remove("targetValue");
            pObjectBindings.remove("item");
            pObjectBindings.remove("elementQuantityProperty");
          }

          // The list is created on the first match, so an element list with no matches yields
          // null.
          if(nextMatches == null) {
            nextMatches = new ArrayList();
          }
          
          // Elements that are not FilteredCommerceItems still go through the aggregator, but they
          // are never added and never advance quantityMatched or aggregatedValue.
          if (element instanceof FilteredCommerceItem) {
            FilteredCommerceItem item = (FilteredCommerceItem)element;
            //
            // Determine how many quantities of this item is left 
            // to match and set in matched object.
            //
            
            aggregatedQuantity = NumberUtils.add(aggregatedQuantity, aggInfo.getQuantityMatchedDerivedAsFloatingPoint()).doubleValue();
            
            if (!((FilteredCommerceItem)element).isFractional()) {
              // The aggregator reports a cumulative quantity, so this item's share is the
              // difference. Example: 3 matched before and 5 reported now gives 2.
              double itemQuantityMatching = aggInfo.getQuantityMatchedDerivedAsFloatingPoint() - quantityMatched;
              
              // compareTo == 1 means strictly greater. When a target other than -1 is exceeded,
              // the share is capped at target minus what was matched before. Example: target 4
              // with 3 already matched gives 1.
              if (NumberUtils.compareTo(getNumber(), -1.0) != 0 && NumberUtils.compareTo(aggregatedQuantity, getNumber()) == 1) {
                if (quantityMatched == 0.0) {
                  quantityMatched = aggInfo.getQuantityMatchedDerivedAsFloatingPoint();
                }
                
                itemQuantityMatching = NumberUtils.subtract(getNumber(), quantityMatched).doubleValue();
              }
              
              // Whole-number items get a floored share: 1.7 becomes 1.
              itemQuantityMatching = NumberUtils.roundDownToNextWholeNumber(itemQuantityMatching);
              
              nextMatches.add(new MatchingObject (element, (long)itemQuantityMatching, 0.0));
            }
            else {
              // Fractional items keep the exact difference in the fractional slot, with a whole
              // quantity of 0.
              nextMatches.add(new MatchingObject (element, 0L, NumberUtils.subtract(
            		  aggInfo.getQuantityMatchedDerivedAsFloatingPoint(), quantityMatched).doubleValue()));
            }

            // Update quantity matched & value
            quantityMatched = aggInfo.getQuantityMatchedDerivedAsFloatingPoint();
            aggregatedValue = aggInfo.getAggregatedValue();
          }
        }

        // Check if required qty matched 
        if (getNumber() >= 0.0 && aggregatedValue >= getNumber()) {
          if (pApplicationLogging.isLoggingDebug()) {
            if (nextMatches != null) {
              pApplicationLogging.logDebug("Leaving UpToandIncludingElem with: " + nextMatches.size() + " items.");
            }
            else {
              pApplicationLogging.logDebug("Leaving UpToAndIncludingElem with null.");
            }
          }

          return nextMatches;
        }
      }

      // Should be entire list handled so check for success
      if (getNumber() < 0.0) {
        // All items match 
        if (pApplicationLogging.isLoggingDebug()) {
          if (nextMatches != null) {
            pApplicationLogging.logDebug("Leaving UpToandIncludingElem with: " + nextMatches.size() + " items.");
          }
          else {
            pApplicationLogging.logDebug("Leaving UpToAndIncludingElem with null.");
          }
        }

        return nextMatches;
      }

      // The target check inside the loop returns as soon as it is met, so reaching here with the
      // target met means the loop never ran. That happens with a number of 0, since 0 >= 0 ends
      // the loop before the first element.
      if (aggregatedValue >= getNumber()) {
        throw new PricingException(
          "FATAL: Should have already returned the next " + getNumber() + " items ");
      }
      else {
        // Target amount not reached
        if (pApplicationLogging.isLoggingDebug()) {
          if (nextMatches != null) {
            pApplicationLogging.logDebug("Leaving UpToandIncludingElem with: " + nextMatches.size() + " items.");
          }
          else {
            pApplicationLogging.logDebug("Leaving UpToAndIncludingElem with null.");
          }
        }
        // Target not reached: partial matches are still returned, and null only if nothing
        // matched.
        return nextMatches;
      }
    }
    finally {
      // Monitor failures are logged and not rethrown, so they never mask the result or an earlier
      // exception.
      try {
        if(!perfCanceled){
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
          perfCanceled=true;
        }
      }
      catch(PerfStackMismatchException e){
        if(pApplicationLogging.isLoggingWarning()){
          pApplicationLogging.logWarning(e);
        }
      }


    }
  }
}
