package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implement a simple iterator using a CompoundPricingModelExpression.
 * The purpose of this operator is to collect every element of a collection
 * that matches the criteria given by the first subelement.
 * @see atg.commerce.pricing.definition.IteratorExpression
 */
@SuppressWarnings("unchecked")
public class EveryElem
  extends IteratorExpression
{
  
  // -------------------------------------
  // Static declarations
  // -------------------------------------
  
  /** The Constant CLASS_VERSION. */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/EveryElem.java#3 $$Change: 1174377 $";
    
  // Definitions used to identify performance monitoring parameters.
  /** The Constant PERFORM_MONITOR_NAME. */
  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";

  /** The Constant PERFORM_MONITOR_ELEM. */
  private static final String PERFORM_MONITOR_ELEM = "EveryElem";

  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /**
   * Evaluates element over which to iterate must be an iteration. A list of those 
   * items that matched the given qualification is returned.
   *
   * @param pNameResolver The repository against which queries are made
   * @param pApplicationLogging The service for logging error messages
   * @param pObjectBindings objects bound into this model.
   * @see #setSubElements
   * @exception PricingException if there is an error executing the compound element.
   * @return List of objects that passed the condition; null if no element passed the condition
   */
  @Override
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
    throws PricingException
  {
    String perfName = PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    List collectionList = null;
    try {

      if (pApplicationLogging.isLoggingDebug()) pApplicationLogging.logDebug("Evaluating: " + this);
      // The order of the resolved list is the order in which matches are collected and returned.
      collectionList = resolveCollectionList(pNameResolver, pApplicationLogging, pObjectBindings, 
          getClass().getSimpleName(),
          getCollectionName(), 
          getElementName(), 
          getSortBy(), 
          getSortOrder());
      // A collection that cannot be resolved returns null. That is the same value returned when no
      // element matches, so callers cannot tell the two cases apart.
      if (collectionList == null) {
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Failed to determine collection over which to iterate.");
          pApplicationLogging.logDebug("Leaving EveryElem with null.");
        }
        return null;
      }

      // Evaluate each of the elements in the collection. If one enters the list,
      // "matches" is set to true for that element.
      CompoundPricingModelExpression expression = null;
      // With no sub-elements, expression stays null and every element of the collection counts as
      // a match.
      if (getSubElements().length > 0)
        expression = (CompoundPricingModelExpression)getSubElements()[0];
      List nextMatches = null;
      for (Iterator collectionIterator = collectionList.iterator();
           collectionIterator.hasNext()
           ;
           )
      {
        Object element = collectionIterator.next();
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Processing element: " + element);
        }
  
        // The element is bound under the element name so the sub-expression can refer to it. It is
        // removed in finally, even if evaluation throws, so it never leaks into later elements or
        // into callers.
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
          // The list is created lazily, so a run with no matches returns null rather than an empty
          // list.
          if(nextMatches == null) {//for first successful matching
            nextMatches = new ArrayList();
          }
          //since match found add this to the next matches list
          nextMatches.add(new MatchingObject(element, -1L));
        }
          
      }
      //return success expressions if found, else null
      if (pApplicationLogging.isLoggingDebug()){
        if(nextMatches == null)
          pApplicationLogging.logDebug("Leaving EveryElem with " + null);
        else
          pApplicationLogging.logDebug("Leaving EveryElem with: " + nextMatches.size() + " items.");
      }

      // Returns null when nothing matched, otherwise the matches in collection order.
      return nextMatches;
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

}
