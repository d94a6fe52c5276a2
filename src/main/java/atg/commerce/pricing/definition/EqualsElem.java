package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.Map;

/**
 * Checks to see if the two elements under consideration pass the
 * "equals" test.
 * @see atg.commerce.pricing.definition.CompoundPricingModelExpression
 */
@SuppressWarnings("unchecked")
public class EqualsElem
  extends CompoundPricingModelExpression
{
    
  // -------------------------------------
  // Static declarations
  // -------------------------------------
  
  /** The Constant CLASS_VERSION. */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/EqualsElem.java#3 $$Change: 1174377 $";
  
  // Definitions used to identify performance monitoring parameters.
  /** The Constant PERFORM_MONITOR_NAME. */
  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";

  /** The Constant PERFORM_MONITOR_ELEM. */
  private static final String PERFORM_MONITOR_ELEM = "EqualsElem";

  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /**
   * Evaluates this pricing model expression to a value.
   *
   * @param pNameResolver The repository against which queries are made
   * @param pApplicationLogging The service for logging error messages
   * @param pObjectBindings objects bound into this model.
   * @see #getSubElements
   * @exception PricingException if there was an error while executing the compound element
   * @return the result of this evaluation
   */
  @Override
  public Object evaluate(NameResolver pNameResolver,
                         ApplicationLogging pApplicationLogging,
                         Map pObjectBindings)
    throws PricingException
  {
    // Starts a monitored operation under this element's name. The finally block below ends it on
    // every exit path, including a thrown PricingException.
    String perfName = PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug("Evaluating: " + this);
      }

      // Both sub-elements are always evaluated, first then second, before any comparison is made.
      Object ret1 = ((CompoundPricingModelExpression)getSubElements()[0]).
        evaluate(pNameResolver,pApplicationLogging,pObjectBindings);
      Object ret2 = ((CompoundPricingModelExpression)getSubElements()[1]).
        evaluate(pNameResolver,pApplicationLogging,pObjectBindings);

      // The comparison, including how null and mismatched values are handled, is left to matches.
      // This element's name is passed along with both values.
      Boolean retbool = matches (pApplicationLogging,"EqualsElem",ret1,ret2);

      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug("Leaving EqualsElem with: " + retbool);
      }

      return retbool;
    }
    finally {
      // The flag ensures endOperation runs at most once. A stack mismatch is logged as a warning
      // and does not replace the result.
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
