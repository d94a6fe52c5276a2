package atg.commerce.pricing.definition;

import atg.commerce.pricing.AggregatorInfo;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.Qualifier;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The purpose of this operator is to determine whether exactly a number of
 * items of a given criteria are present.
 * @see atg.commerce.pricing.definition.QuantifierExpression
 * @see atg.commerce.pricing.definition.IteratorExpression
 */
@SuppressWarnings("unchecked")
public class ExactlyElem
  extends QuantifierExpression
{
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/ExactlyElem.java#4 $$Change: 1179550 $";
    
    // Definitions used to identify performance monitoring parameters.
  /** The Constant PERFORM_MONITOR_NAME. */
  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";

  /** The Constant PERFORM_MONITOR_ELEM. */
  private static final String PERFORM_MONITOR_ELEM = "ExactlyElem";

  /** The Constant QUALIFIERSERVICE_PATH. */
  private static final String QUALIFIERSERVICE_PATH = "/atg/commerce/pricing/QualifierService";
  

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Evaluates elements until there are an exact match of the results.
   * If they are not exactly equal, return false.
   *
   * @param pNameResolver The repository against which queries are made
   * @param pApplicationLogging The service for logging error messages
   * @param pObjectBindings objects bound into this model.
   * @exception PricingException if there is an error evaluating this expression
   * @see #getSubElements
   * @return the result of this evaluation
   */
  @Override
  public Object evaluate(NameResolver pNameResolver,
                         ApplicationLogging pApplicationLogging,
                         Map pObjectBindings)
    throws PricingException
  {
    // Returns TRUE only when the aggregated value over matching elements equals the target number
    // exactly.
    String perfName = PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    List collectionList = null;
    try {
   
      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug("Evaluating: " + this);
      }
  
      // No sorting is passed, so elements are visited in the order the collection resolves to.
      collectionList = resolveCollectionList(pNameResolver, pApplicationLogging, pObjectBindings,
          getClass().getSimpleName(),
          getCollectionName(),
          getElementName(),
          null, // sorting is not applied here
          null );
      // An unresolvable collection gives FALSE, even when the target is 0.
      if (collectionList == null) {
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Failed to determine collection over which to iterate.");
          pApplicationLogging.logDebug("Leaving ExactlyElem with Boolean.FALSE");
        }
        return Boolean.FALSE;
      }
  
      // The quantity with which we are matching
      double quantityMatched = 0.0;
  
      // Value of all (aggregate) items that match the criteria.
      double aggregatedValue = 0.0;
  
      // Evaluate each of the elements in the collection. If one enters the list,
      // "matches" is set to true for that element.
      CompoundPricingModelExpression expression = null;
      if (getSubElements().length > 0)
        expression = (CompoundPricingModelExpression)getSubElements()[0];
      boolean isZeroNumber = (getNumber() == 0.0);
      // Decides whether running totals carry across matches or restart from zero for each match.
      boolean isLoopThrough = isLoopThrough (pNameResolver, pApplicationLogging, pObjectBindings);
      for (Iterator collectionIterator = collectionList.iterator();
           collectionIterator.hasNext();
           )
      {
        // When the goal is 0 the first element is always evaluated;
        // otherwise stop as soon as the goal has been exceeded.
        if (isZeroNumber)
          isZeroNumber = false;
        else if (aggregatedValue > getNumber())
          break;
  
        Object element = collectionIterator.next();
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Processing element: " + element);
        }
  
        // The element binding is removed in finally so it does not survive into the aggregator
        // call or later elements.
        pObjectBindings.put(getElementName(),element);
        Boolean matching = Boolean.TRUE;
        try {
          if (expression != null) {
            matching = (Boolean)expression.evaluate(pNameResolver, pApplicationLogging, pObjectBindings);
          }
        } finally {
          pObjectBindings.remove(getElementName());
        }
        if (matching) {
          try {
            // Without loop-through, the aggregator receives zero running totals for each match, so
            // only the latest match's result is kept.
            if (!isLoopThrough) {
              quantityMatched = 0.0;
              aggregatedValue = 0.0;
            }
  
            // The aggregator reads the running totals, the target, the item and the quantity
            // property from these bindings. All of them are removed in finally, even on failure.
            pObjectBindings.put("quantityMatched",new Double(quantityMatched));
            pObjectBindings.put("aggregatedValue",new Double(aggregatedValue));
            pObjectBindings.put("targetValue",new Double(getNumber()));
            pObjectBindings.put("item",element);
            pObjectBindings.put("elementQuantityProperty", getElementQuantityProperty());
            AggregatorInfo aggInfo = (AggregatorInfo)getAggregator().evaluate(pNameResolver, pApplicationLogging, pObjectBindings);
            quantityMatched = aggInfo.getQuantityMatchedDerivedAsFloatingPoint();
            aggregatedValue = aggInfo.getAggregatedValue();
          }
          finally {
            pObjectBindings.remove ("quantityMatched");
            pObjectBindings.remove ("aggregatedValue");
            pObjectBindings.remove ("targetValue");
            pObjectBindings.remove ("item");
            pObjectBindings.remove ("elementQuantityProperty");
          }
        }
        // Once the value passes the target the loop stops, and the equality test below then
        // returns FALSE.
        if (aggregatedValue > getNumber())
          break;
      }
      // The double comparison is exact. With a target of 3, an aggregate of 3.0 passes and 2.9999
      // fails.
      if (aggregatedValue == getNumber()) {
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Leaving ExactlyElem with Boolean.TRUE");
        }
        return Boolean.TRUE;
      }
      else {
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Not exact match. Got " + aggregatedValue + " / " + getNumber());
          pApplicationLogging.logDebug("Leaving ExactlyElem with Boolean.FALSE");
        }
        return Boolean.FALSE;
      }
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
   * Checks to see if the promotion has stopping condition as
   * LoopThrough encountering a 'True Evaluation'.
   * @param pNameResolver the name resolver
   * @param pApplicationLogging the application logging 
   * @param pObjectBindings the object bindings
   * @return true unless the qualifier service reports otherwise; also true
   * if the qualifier service could not be found or queried.
   */
  protected boolean isLoopThrough (NameResolver pNameResolver,
                                   ApplicationLogging pApplicationLogging,
                                   Map pObjectBindings) {

    // Defaults to true. The service is looked up first in the bindings and then by path through
    // the resolver.
    boolean isLoopThrough = true;
    Qualifier qualifierService = null;
    try {
      if (pObjectBindings != null) 
        qualifierService = (Qualifier) pObjectBindings.get("qualifierService");
      if (qualifierService == null && pNameResolver != null)
        qualifierService = (Qualifier)pNameResolver.resolveName(QUALIFIERSERVICE_PATH);
      if (qualifierService != null) 
        isLoopThrough = qualifierService.isExactlyPromotionLoopThrough ();
      if (pApplicationLogging.isLoggingDebug()) { 
        pApplicationLogging.logDebug("ExactlyElem: isLoopThrough  " + isLoopThrough);
      }
    } catch (Exception exc) {
      if (pApplicationLogging.isLoggingError()) {
        pApplicationLogging.logError("ExactlyElem: isLoopThrough  ", exc);
      }
    }
    return isLoopThrough;

  } // end of method isLoopThrough


} // end of the ExactlyElem
