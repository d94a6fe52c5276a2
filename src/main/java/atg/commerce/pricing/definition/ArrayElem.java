/*
 * Builds an Object array from the results of evaluating each sub-expression in order, so position
 * i of the array holds the value of sub-element i. Results are not type-checked: null or any other
 * value is stored exactly as returned. A PricingException from a sub-element propagates, and the
 * performance monitor operation is still ended in the finally block.
 */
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
 * This class represents an array of pricing expressions (constants, target
 * operands, qualifiers, etc).
 **/
  
public class ArrayElem extends CompoundPricingModelExpression {
  //---------------------------------------------------------------------
   /** Class version string **/
   public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/ArrayElem.java#3 $$Change: 1174377 $";
   
  // PerformanceMonitor constants	
  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
  private static final String PERFORM_MONITOR_ELEM = "ArrayElem";
  //-------------------------------------

  /**
   * This method produces an Object array composed of the values obtained
   * by evaluating the "subElements" of this object, in order.
   **/
  
  @Override
  public Object evaluate(NameResolver pNameResolver,
                         ApplicationLogging pApplicationLogging,
                         Map pObjectBindings) throws PricingException {
                         
                         // Start of Performance Monitor
    String perfName = PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    
    try {
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Evaluating: " + this);
      
    // Sized to the sub-element count up front; a node with no sub-elements yields a zero-length
    // array.
    List arrayValues = new
                    ArrayList(getSubElements().length);
    for (int i = 0; i < getSubElements().length; i ++)
    {
      Object value = 
        ((CompoundPricingModelExpression)getSubElements()[i]).evaluate(pNameResolver,
                                      pApplicationLogging,
                                      pObjectBindings);
      // Null results are kept so positions stay aligned, e.g. three sub-elements returning 5, null
      // and "x" give [5, null, "x"].
      arrayValues.add(value);
    }
    
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Leaving ArrayElem with: " + arrayValues);
      
    // Callers receive a plain Object[] rather than the working List.
    return arrayValues.toArray();
    } finally {
      try {
        // End of Performance Monitor
        if (!perfCancelled) {
          // A PerfStackMismatchException from ending the operation is logged as a warning rather
          // than thrown, so it never replaces the array being returned.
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
