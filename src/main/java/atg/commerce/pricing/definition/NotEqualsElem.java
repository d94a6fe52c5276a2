package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.Map;

/**
 * A class to represent the 'not equals' element of pricing markup language.
 */
public class NotEqualsElem extends CompoundPricingModelExpression {
    /**
	 * Class version string
	 */

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/NotEqualsElem.java#3 $$Change: 1174377 $";

    private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
    private static final String PERFORM_MONITOR_ELEM = "NotEqualsElem";

    

    /**
     * Constructor.
     */
    public NotEqualsElem() {
    }

    /**
     * This method executes the NotEquals comparison between the two objects owned by this
     * elements child elements.
     * @param  pNameResolver The name resolver.
     * @param  pLogging The logging interface.
     * @param  pObjectBindings A map of objects in context.
     */
    public Object evaluate(      NameResolver pNameResolver,
                                 ApplicationLogging pLogging,
                                 Map pObjectBindings         )
            throws PricingException
    {
        String perfName = PERFORM_MONITOR_ELEM;
        PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
        boolean perfCancelled = false;
        try
        {

            if(pLogging.isLoggingDebug())
            {
                pLogging.logDebug("Evaluating: " + this);
            }
            // Exactly the first two sub elements are evaluated, in this order, before comparing;
            // at least two must exist and any further ones are ignored.
            Object value1 = ((CompoundPricingModelExpression) getSubElements()[0]).evaluate(pNameResolver, pLogging, pObjectBindings);
            Object value2 = ((CompoundPricingModelExpression) getSubElements()[1]).evaluate(pNameResolver, pLogging, pObjectBindings);

            // then compare the two objects and return the usual Boolean result
            Boolean retbool = matches(pLogging, PERFORM_MONITOR_ELEM, value1, value2);
            // A null from matches is passed on as is rather than being turned into true, so
            // callers see null from this element too.
            if(retbool != null)
            {
                retbool = !retbool.booleanValue(); // flip result if not null
            }

            if(pLogging.isLoggingDebug())
            {
                pLogging.logDebug("Leaving NotEqualsElem with: " + retbool);
            }
            return retbool;
        } finally {

            try
            {

                if (!perfCancelled)
                {
                    // Runs on every path, including exceptions thrown by the sub elements; a stack
                    // mismatch is logged, not thrown, so it cannot mask the result.
                    PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
                    perfCancelled = true;
                }

            } catch (PerfStackMismatchException psme)
            {
                if (pLogging.isLoggingWarning())
                    pLogging.logWarning(psme);
        
            }

        }
    }
}
