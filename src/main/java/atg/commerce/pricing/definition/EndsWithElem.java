/*
 * Evaluates two child expressions and returns Boolean.TRUE when the first string ends with the
 * second, all wrapped in a performance-monitor operation. Both sub-elements are evaluated in order
 * against the same bindings. A null from either one yields FALSE. Values of differing classes, or
 * values that are not strings, raise a PricingException. The operation begun at the start is ended
 * in the finally block.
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
 * The purpose of this operator is to check that a string
 * ends with another string.
 * 
 * param1 : Data Property to compare
 * param2 : Value with which to compare 
 */
@SuppressWarnings("unchecked")
public class EndsWithElem extends CompoundPricingModelExpression {

    /** The Constant CLASS_VERSION. */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/EndsWithElem.java#3 $$Change: 1174377 $";
    
    // Definitions used to identify performance monitoring parameters.
    /** The Constant PERFORM_MONITOR_NAME. */
    private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";

    /** The Constant PERFORM_MONITOR_ELEM. */
    private static final String PERFORM_MONITOR_ELEM = "EndsWithElem";
    
    /**
     * Expects at least two sub-elements, each a CompoundPricingModelExpression; only indexes 0 and
     * 1 are read, so any further sub-elements are ignored.
     */
    @Override
    public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
            throws PricingException {
        String perfName = PERFORM_MONITOR_ELEM;
        PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
        boolean perfCancelled = false;
        try {

            if (pApplicationLogging.isLoggingDebug()) pApplicationLogging.logDebug("Evaluating: " + this);
            Object ret1 = ((CompoundPricingModelExpression) getSubElements()[0]).evaluate(pNameResolver,
                    pApplicationLogging, pObjectBindings);
            Object ret2 = ((CompoundPricingModelExpression) getSubElements()[1]).evaluate(pNameResolver,
                    pApplicationLogging, pObjectBindings);

            // A null operand gives FALSE rather than an error, so an unresolved property simply
            // fails the condition.
            if (ret1 == null || ret2 == null) {
                if (pApplicationLogging.isLoggingDebug()) {
                    pApplicationLogging.logDebug("One of the values is null.");
                    pApplicationLogging.logDebug("Leaving EndsWithElem with Boolean.FALSE");
                }
                return Boolean.FALSE;
            } else if (ret1.getClass() != ret2.getClass() || !(ret1 instanceof String)) {
                throw new PricingException(MessageFormat.format(Constants.CANNOT_COMPARE, "EndsWithElem",
                        ret1.getClass().getName(), ret2.getClass().getName()));
            } else {
                // Uses String.endsWith semantics: "shirt-red" against "red" gives TRUE, and an
                // empty second string gives TRUE for any first string.
                Boolean retbool = ((String) ret1).endsWith((String) ret2) ? Boolean.TRUE : Boolean.FALSE;
                if (pApplicationLogging.isLoggingDebug())
                    pApplicationLogging.logDebug("Leaving EndsWithElem with: " + retbool);
                return retbool;
            }
        } finally {
            // Runs on every exit, including the exception path; a PerfStackMismatchException is
            // only logged as a warning, so it never replaces the computed result or a pending
            // PricingException.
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
