package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//-------------------------------------------------------------------------

/**
 *  This class combines the matching objects returned by its sub-expressions
 *  into one union list, but only matches if every sub-expression matches.
 **/
  
public class AndedUnionElem extends UnionElem {
  //---------------------------------------------------------------------
   /** Class version string **/
   public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/AndedUnionElem.java#3 $$Change: 1174377 $";

    // performance monitor constants	
  private static final String PERFORM_MONITOR_NAME = "PMDLEvalutation";
  private static final String PERFORM_MONITOR_ELEM = "AndedUnionElem";

  //-------------------------------------

  /**
   * Evaluates each sub-element and adds the matching objects it returns to
   * the union list.  Returns null as soon as a sub-element returns null, and
   * also when the resulting union list is empty.
   *
   * In validation mode ("validatePromotion" bound) the first sub-element
   * result that is Boolean.TRUE is returned.
   **/

  @Override
  public Object evaluate(NameResolver pNameResolver,
                         ApplicationLogging pApplicationLogging,
                         Map pObjectBindings) throws PricingException {
                         
                       // Start performance monitor
    String perfName = PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
    
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Evaluating: " + this);

    createFilteredCIMap(pObjectBindings);

    // collects the matching objects of all sub-expressions
    List<MatchingObject> unionList =  new ArrayList<MatchingObject>();    

    for (int i = 0; i < getSubElements().length; i ++) {
      
      Object ret =
       ((CompoundPricingModelExpression)getSubElements()[i]).evaluate(pNameResolver,
                                            pApplicationLogging,
                                            pObjectBindings);
      // In validation mode results are treated as Booleans and nothing is added to the union list.
      // Unless some sub-element returns TRUE, the loop ends with an empty list and the method
      // returns null.
      if(pObjectBindings.containsKey("validatePromotion")) {
        if(ret != null) {
          if( ((Boolean)ret).booleanValue())                      
            return ret;
        }
      } else {                                       
        // Only null stops the loop; a sub-element returning an empty list does not.
        if (ret == null) {
          // a sub-expression doesn't match, short-circuit and return
          return null;
        }
           
        // The depth passed to addAll is 1-based: the first sub-element passes 1, the second passes
        // 2.
        List<MatchingObject> matchingObjects  = (List<MatchingObject>) ret;
        
        // pass the sub-element's depth along to addAll()
        addAll(unionList, matchingObjects, i + 1);

      }
    }
    if (pApplicationLogging.isLoggingDebug()) {
      pApplicationLogging.logDebug("Leaving AndedUnionElem");
    }

    // Callers get null, never an empty list, when nothing matched.
    return (unionList.isEmpty()) ? null : unionList;
    } finally {
      // This ends the started operation once. A mismatch is only logged, so it never masks the
      // result or an exception.
      try {
        // Stop Performance monitor	
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException pse) {
        // log the performance monitor mismatch
        if (pApplicationLogging.isLoggingWarning())
          pApplicationLogging.logWarning(pse);
      }
    }
  }
  //---------------------------------------------------------------------
}
