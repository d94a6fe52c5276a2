/*
 * Evaluates a pricing-expression node whose value is the value of its first sub-element, passed
 * through unchanged. With no usable first child it returns Boolean.TRUE. The evaluation is
 * bracketed by a performance-monitor operation that the finally block always ends, whether the
 * method returns or throws.
 */
package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Map;

/**
 * Pricing Model Definition Language TargetElem description.
 *
 */
public class TargetElem
  extends CompoundPricingModelExpression
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/TargetElem.java#3 $$Change: 1174377 $";

  /**
   * The monitor name and element key must be the same in startOperation and endOperation so the
   * two calls pair up.
   */
  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
  private static final String PERFORM_MONITOR_ELEM = "TargetElem";

  /**
   * Evaluate the sub-expression
   * @param pNameResolver
   * @param pApplicationLogging
   * @param pObjectBindings
   * @return The return value from the evaluation.
   * @exception PricingException if an error occurs.
   */

  public Object evaluate( NameResolver pNameResolver, 
                          ApplicationLogging pApplicationLogging,
                          Map pObjectBindings)
    throws PricingException
  {
    String perfName=PERFORM_MONITOR_ELEM;

    // Started before the try, so every path through the try, including an exception, reaches the
    // matching endOperation.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);

    boolean perfCanceled=false;
    try {
      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug("Evaluating: " + this);
      }

      // A null or empty child array, or a null first child, counts as a match. Only index 0 is
      // ever evaluated, so any further children are ignored.
      if (getSubElements() == null || getSubElements().length == 0 || getSubElements()[0] == null) {
        if(pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Leaving TargetElem with Boolean.TRUE");
        }
        return Boolean.TRUE;
      }

      // Checked before the cast so a wrong child type raises a PricingException rather than a
      // ClassCastException.
      if(!(getSubElements()[0] instanceof CompoundPricingModelExpression)) {
        throw new PricingException (MessageFormat.format(Constants.BAD_CHILD_EXPRESSION, "TargetElem", "CompoundPricingModelExpression"));
      }
      
      Object retobj = ((CompoundPricingModelExpression) getSubElements()[0]).
        evaluate(pNameResolver, pApplicationLogging, pObjectBindings);

      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug("Leaving TargetElem with: " + retobj);
      }
      
      return retobj;
    }
    finally {
      try {
        if(!perfCanceled){
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCanceled=true;
        }
      }
      catch(PerfStackMismatchException e){
        // A stack mismatch is only logged, so it never replaces the returned value or an exception
        // already in flight.
        if(pApplicationLogging.isLoggingWarning()){
          pApplicationLogging.logWarning(e);
        }
      }


    }
  }

}
