/*
 * Negates one boolean sub-expression: it evaluates the first sub-element with the same resolver,
 * logger and bindings, requires a Boolean result, and returns the inverse. A performance-monitor
 * operation is opened before evaluation and closed in the finally block, so it ends whether
 * evaluation returns or throws.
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
 * A class to represent the 'notelem' element of pricing markup language.
 */
public class NotElem extends CompoundPricingModelExpression {
   /**
	 * Class version string
	 */

   public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/NotElem.java#3 $$Change: 1174377 $";

   private static final String PERFORM_MONITOR_NAME = "PMDLEvalutation";
   private static final String PERFORM_MONITOR_ELEM = "NotElem";



  /**
   * Constructor.
   **/
  public NotElem() {
  }

  ////////////////////////////////////////////////////////////////

  public Object evaluate( NameResolver pNameResolver,
                          ApplicationLogging pLogging,
                          Map ObjectBindings          )
    throws PricingException
  {
    String perfName = PERFORM_MONITOR_ELEM;
    // Started before the try so the endOperation in finally has an operation to close; both calls
    // must use the same name pair.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try
    {

        if(pLogging.isLoggingDebug())
        {
            pLogging.logDebug("Evaluating: " + this);
        }
        // this operator only has (or rather, SHOULD only have) one sub-element
        Object value = ((CompoundPricingModelExpression) getSubElements()[0]).evaluate(pNameResolver, pLogging, ObjectBindings);

        // Null fails this check too, since instanceof is false for null, as does any other type
        // such as a Double from a numeric child.
        if (!(value instanceof Boolean))
           throw new PricingException( MessageFormat.format(Constants.BAD_CHILD_EVALUATION, "NotElem", "Boolean"));

        // Flip the boolean result of the evaluation of the sub comparison
        Boolean retbool = new Boolean(!((Boolean) value).booleanValue());

        if (pLogging.isLoggingDebug()) {
          pLogging.logDebug("Leaving NotElem with: " + retbool);
        }
        // For example, a child evaluating to TRUE yields FALSE, and FALSE yields TRUE.
        return retbool;
    } finally 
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
            // A monitor stack mismatch is only logged, so it never replaces the returned value or
            // an exception already thrown.
            if (pLogging.isLoggingWarning())
                pLogging.logWarning(psme);

        }
    }

 }

}
