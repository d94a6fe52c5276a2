/*
 * Evaluates an AND node of a pricing model definition: each sub-expression is evaluated in order
 * against the same name resolver, logger and object bindings, and the node yields Boolean.TRUE
 * only when every one returns Boolean.TRUE. Evaluation stops at the first Boolean.FALSE, and a
 * child result that is not a Boolean raises a PricingException. A performance monitor operation
 * wraps the whole evaluation and is ended in the finally block, so it closes on every return and
 * on exceptions.
 */
package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Map;

//-------------------------------------------------------------------------

/**
 * This class represents an "AND" element of a pricing model definition.
 *
 * Logically connects its sub-expressions using the AND operation, i.e.
 * matches iff all sub-expressions match.
 **/
  
public class AndElem extends CompoundPricingModelExpression {
  //---------------------------------------------------------------------
   /** Class version string **/
   public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/AndElem.java#3 $$Change: 1174377 $";
   
  // PerformanceMonitor constants	
  private static final String PERFORM_MONITOR_NAME = "PMDLEvalutation";
  private static final String PERFORM_MONITOR_ELEM = "AndElem";

  //-------------------------------------
  
  @Override
  public Object evaluate(NameResolver pNameResolver,
                         ApplicationLogging pApplicationLogging,
                         Map ObjectBindings) throws PricingException {
                       // Start of the Performance Monitor
    String perfName = PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    
    try {
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Evaluating: " + this);
      
    boolean ret = true;
    // With no sub-elements the loop is skipped and the node yields Boolean.TRUE.
    for (int i = 0; i < getSubElements().length; i ++)
    {
      // Every child shares the same bindings map, so a child that changes the bindings affects the
      // children evaluated after it.
      Object value = 
       ((CompoundPricingModelExpression)getSubElements()[i]).evaluate(pNameResolver,
                                      pApplicationLogging,
                                      ObjectBindings);
      if (!(value instanceof Boolean))
      {
        throw new PricingException(
          MessageFormat.format(Constants.BAD_CHILD_EVALUATION,
                               "AndElem",
                               "Boolean"));
      }
      // Example: children TRUE, FALSE, TRUE leave ret false after the second child, so FALSE is
      // returned and the third child is never evaluated.
      ret = ret & ((Boolean)value).booleanValue();
      if (ret == false)
      {
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("A subelement didn't match.");
          pApplicationLogging.logDebug("Leaving AndElem with Boolean.FALSE");
        }
        return Boolean.FALSE;
      }
    }
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Leaving AndElem with Boolean.TRUE");
    return Boolean.TRUE;
    } finally {
      try {
        // End of the Performance Monitor
        if (!perfCancelled) {
          // Pairs with the startOperation call above; a PerfStackMismatchException here is only
          // logged as a warning, so it does not replace the returned value or an exception already
          // in flight.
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
