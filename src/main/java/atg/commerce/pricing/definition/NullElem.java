package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.Map;

/**
 * A class to represent the 'null' element of pricing markup language.
 */
public class NullElem extends CompoundPricingModelExpression {
   /**
	 * Class version string
	 */

   public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/NullElem.java#3 $$Change: 1174377 $";

   private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
   private static final String PERFORM_MONITOR_ELEM = "NullElem";


  /**
   * Constructor.
   **/
  public NullElem() {
  }

  /**
   * This method will execute the 'null' element during the promotion evaluation
   * process.
   * @param pNameResolver the name resolver.
   * @param pLogging the logging interface.
   * @param ObjectBindings a map of objects in context
   */
  public Object evaluate(    NameResolver pNameResolver,
                             ApplicationLogging pLogging,
                             Map ObjectBindings          )
    throws PricingException
  {
    String perfName = PERFORM_MONITOR_ELEM;
    // The operation is still timed and ended in the finally, so this element is recorded under the
    // same monitor name as the others.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try
    {

        if(pLogging.isLoggingDebug())
        {
            pLogging.logDebug("Evaluating: " + this);
        }

        if (pLogging.isLoggingDebug()) {
            pLogging.logDebug("Leaving NullElem with null.");
        }
        // Always returns null regardless of the bindings; nothing in them is read or changed.
        return null;
    } finally {

        try
        {

            if (!perfCancelled)
            {
                PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
                perfCancelled = true;
            }

        } catch (PerfStackMismatchException psme)
        {
            // A stack mismatch on ending is logged as a warning and never surfaces from evaluate.
            if (pLogging.isLoggingWarning())
                pLogging.logWarning(psme);

        }
  }


  }

}
