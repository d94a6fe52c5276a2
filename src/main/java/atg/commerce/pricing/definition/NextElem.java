package atg.commerce.pricing.definition;

import atg.commerce.pricing.AggregatorInfo;
import atg.commerce.pricing.FilteredCommerceItem;
import atg.commerce.pricing.PricingException;
import atg.core.util.NumberUtils;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class to represent the 'nextelem' element of pricing markup language.
 */
public class NextElem extends IteratorExpression {
   /**
	 * Class version string
	 */

   public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/NextElem.java#4 $$Change: 1179550 $";

   private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
   private static final String PERFORM_MONITOR_ELEM = "NextElem";


  /**
   * Constructor.
   **/
  public NextElem() {
  }

  ////////////////////////////////////////////////////////////////

  /**
   * This method will execute the 'nextelem' element during the promotion evaluation
   * process. It will find the next set of elements that match the nextelem criteria.
   * <p>
   * When nextelem is called in normal mode, it will return a list of MatchingObjects (see
   * that class's documentation for details). These will be used to price the promotion.
   * <p>
   * When nextelem is called in validation mode (known internally
   * when the ObjectBindings has "validatePromotion"), the first set of
   * items to match the whole element gets returned as true. We don't care about
   * MatchingObjects in this case.
   *
   * @param pNameResolver the name resolver.
   * @param pLogging the logging interface.
   * @param pObjectBindings a map of objects in context */
  public Object evaluate(    NameResolver pNameResolver,
                             ApplicationLogging pLogging,
                             Map pObjectBindings          )
    throws PricingException
  {
    String perfName = PERFORM_MONITOR_ELEM;
    // Every return and throw below passes through the finally, which ends this operation; the flag
    // keeps it from being ended twice.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    Iterator elements = null;
    List collectionList = null;

    try
    {
        if(pLogging.isLoggingDebug())
        {
            pLogging.logDebug("Evaluating: " + this);
        }

        // Items are consumed in the order of this list, so the sort settings decide which items
        // count toward the target first.
        collectionList = resolveCollectionList(pNameResolver,
                                               pLogging, 
                                               pObjectBindings,
                                               getClass().getSimpleName(), 
                                               getCollectionName(),                                         
                                               getElementName(),
                                               getSortBy(),
                                               getSortOrder());
      
        if(collectionList == null)
        {
            // there was some problem accessing the collection over which
            // elements are iterating. return null.
            if ( pLogging.isLoggingDebug() )
                pLogging.logDebug("Failed to determine collection over which to iterate.");

            if (pLogging.isLoggingDebug()) {
                pLogging.logDebug("Leaving NextElem with null.");
            }
            // Null here means the collection could not be resolved, which callers cannot tell
            // apart from too few matches.
            return null;
        }

       
        //see if we have sub elements. A properly formed expression should always have
        //just one.
        CompoundPricingModelExpression expression = null;
        // Only the first sub element is evaluated and any others are ignored; with none, every
        // element counts as matching.
        if ( getSubElements().length > 0 )
        {
            expression = (CompoundPricingModelExpression) getSubElements()[0];
        }

        double quantityMatched = (double)0;
        double aggregatedValue = (double)0;
        List nextMatches  = new ArrayList();

        elements = collectionList.iterator();

        // iterate over all commerce items in the order. for each one, evaluate the 'where' condition
        // (sub element).
        // In each iteration, only the quantity still needed to meet the target is matched,
        // so we don't consume too many items.
        do
        {
            // The loop condition keeps the total below the target on every later pass, so the
            // throw below can fire only on the first pass, when the target is zero or negative.
            if (!elements.hasNext() || aggregatedValue >= getNumber())
            {
                // the target is already met before any element was examined
                if (aggregatedValue >= getNumber())
                {
                    throw new PricingException(MessageFormat.format(Constants.ERROR_TOO_MANY_FOUND,
                                                                    new Object[] { new Double(getNumber()) }));
                }

                if ( pLogging.isLoggingDebug() )
                {
                    pLogging.logDebug("Didn't get enough matches. Got " + aggregatedValue + " / " + getNumber());
                    pLogging.logDebug("Leaving NextElem with null.");
                }
                return null;
            }

            Object element = elements.next();
            if(pLogging.isLoggingDebug())
            {
                pLogging.logDebug("Processing element: " + element);
            }

            // The element is visible to the sub expression under its own name only while that
            // runs; the finally removes it so it never leaks to the next element or to the caller.
            pObjectBindings.put(getElementName(), element);

            Boolean matching = Boolean.TRUE; // no sub element to evaluate means they have matched
            try
            {
                if (expression != null)
                   matching = (Boolean) expression.evaluate(pNameResolver, pLogging, pObjectBindings);
            }
            finally
            {
                pObjectBindings.remove(getElementName());
            }


            if(matching.booleanValue() == true)
            {
                AggregatorInfo aggInfo;
                try {
                    // These bindings are the aggregator's inputs: totals so far, the target and
                    // the current item. They are removed even when the aggregator throws.
                    pObjectBindings.put("quantityMatched", new Double(quantityMatched));
                    pObjectBindings.put("aggregatedValue", new Double(aggregatedValue));
                    pObjectBindings.put("targetValue", new Double(getNumber()));
                    pObjectBindings.put("item", element);
                    pObjectBindings.put("elementQuantityProperty", getElementQuantityProperty());
                    aggInfo = (AggregatorInfo) getAggregator().evaluate(pNameResolver, pLogging, pObjectBindings);
                }
                finally {
                    pObjectBindings.remove("quantityMatched");
                    pObjectBindings.remove("aggregatedValue");
                    pObjectBindings.remove("targetValue");
                    pObjectBindings.remove("item");
                    pObjectBindings.remove("elementQuantityProperty");
                }

                // Matching elements that are not FilteredCommerceItems still run the aggregator,
                // but its result is dropped, so they never move the totals toward the target.
                if(element instanceof FilteredCommerceItem)
                {
                    // we only handle filtered commerce items
                    FilteredCommerceItem item = (FilteredCommerceItem)element;

                    // if the element is fractional, create a new MatchingObject with
                    // the newly matched fractional quantity, re-using the existing element

                    if(((FilteredCommerceItem) element).isFractional())
                    {
                        // The aggregator returns a running total, so only the difference is
                        // recorded here: with 2 matched before and 3.5 now, this match holds 1.5.
                        nextMatches.add(new MatchingObject(element, 0L, NumberUtils.subtract(aggInfo.getQuantityMatchedDerivedAsFloatingPoint(), quantityMatched).doubleValue()));

                    } else {
                        double quantity = NumberUtils.subtract(aggInfo.getQuantityMatchedDerivedAsFloatingPoint(), quantityMatched).doubleValue();
                        // The plain cast truncates. If both keys are bound, the target rule wins
                        // because it runs last. For 1.4 the quantity is 2 for a qualifier, 1 for a
                        // target and 1 otherwise.
                        long roundedQuantity = (long) quantity;
                        // when evaluating a qualifier the matched quantity is rounded up
                        if(pObjectBindings.containsKey("evaluatingQualifier"))
                            roundedQuantity = (long) NumberUtils.roundUpToNextWholeNumber(quantity);
                        // when evaluating a target the matched quantity is rounded down
                        if(pObjectBindings.containsKey("evaluatingTarget"))
                            roundedQuantity = (long) NumberUtils.roundDownToNextWholeNumber(quantity);

                        // the item has a whole quantity; match only the newly matched whole part of it
                        nextMatches.add(new MatchingObject(element, roundedQuantity, 0.0));
                    }
                    // Carry the running totals forward; the loop ends as soon as aggregatedValue
                    // reaches getNumber().
                    quantityMatched = aggInfo.getQuantityMatchedDerivedAsFloatingPoint();
                    aggregatedValue = aggInfo.getAggregatedValue();
                } //end if element instanceof FilteredCommerceItem

            } // end of if match

             // If we are to stop collecting the first time the aggregator checks out, do so.
             if((aggregatedValue >= getNumber()) && pObjectBindings.containsKey("validatePromotion"))
             {
                 if(pLogging.isLoggingDebug())
                 {
                     pLogging.logDebug(this + " called in validation mode, found a match so returning true.");
                 }
                 // Validation mode returns Boolean.TRUE instead of the list, so callers must
                 // accept a Boolean, a List or null from this method.
                 return Boolean.TRUE;
             }
          
        } while (aggregatedValue < getNumber()); // end of iteration over collection

        if(pLogging.isLoggingDebug())
        {
            if(nextMatches != null)
            {
                pLogging.logDebug("Leaving NextElem with: " + nextMatches + " items.");
            }
            else {
                pLogging.logDebug("Leaving NextElem with null");
            }

        }
        // Each MatchingObject holds only the quantity newly matched on its own pass, not the
        // running total.
        return nextMatches;
    
    }finally
    {

        try
        {

            if (!perfCancelled)
            {
                PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
                perfCancelled = true;
            }

        } catch (PerfStackMismatchException psme)
        {
            // A stack mismatch is logged, not thrown, so it cannot replace the result or an
            // exception already leaving the try block.
            if (pLogging.isLoggingWarning())
                pLogging.logWarning(psme);

        }
    }
   
   }
}
