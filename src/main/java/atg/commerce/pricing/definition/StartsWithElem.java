package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Map;

/**
 * Pricing Model Definition Language StartsWithElem description.
 *
 */
public class StartsWithElem
  extends CompoundPricingModelExpression
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/StartsWithElem.java#3 $$Change: 1174377 $";

  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
  private static final String PERFORM_MONITOR_ELEM = "StartsWithElem";


   /**
   * Evaluates whether the first of the <code>subElements</code> starts
   * with the second and returns a <code>Boolean</code> to indicate the result.
   * @exception PricingException if the two values are not of the same
   * type or are not strings.
   */

   public Object evaluate(NameResolver pNameResolver,
                          ApplicationLogging pApplicationLogging,
                          Map pObjectBindings)
    throws PricingException
  {
    String perfName=PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);
    boolean perfCancelled=false;
    try {

      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug("Evaluating: " + this);
      }

      // Requires at least two sub-elements, each a CompoundPricingModelExpression. Both operands
      // are evaluated before the null test, so the second is evaluated even when the first is
      // null.
      Object value1 = ((CompoundPricingModelExpression) getSubElements()[0]).
        evaluate(pNameResolver, pApplicationLogging, pObjectBindings);

      Object value2 = ((CompoundPricingModelExpression) getSubElements()[1]).
        evaluate(pNameResolver, pApplicationLogging, pObjectBindings);

      //
      // If either value is NULL, return false.
      //

      Boolean retbool;
      
      // This test must come before the getClass() calls below, which would throw on a null
      // operand. A null on either side gives FALSE rather than an exception.
      if (value1 == null || value2 == null) {
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("One of the values is null.");
          pApplicationLogging.logDebug("Leaving StartsWithElem with Boolean.FALSE");
        }
        return Boolean.FALSE;
      }
      
      //
      // If the two values are not the same type, or not a String, throw an exception.
      //

        
      if (value1.getClass() != value2.getClass() || !(value1 instanceof String)) {
        // Equal classes plus instanceof String means both operands are Strings, so the casts below
        // cannot fail.
        throw new PricingException (MessageFormat.format(Constants.CANNOT_COMPARE, "StartsWithElem", value1.getClass().getName(), value2.getClass().getName()));
      }
      
      // The comparison is case-sensitive: "Abc" does not start with "a".
      retbool = 
        (((String) value1).startsWith((String) value2)) ? Boolean.TRUE : Boolean.FALSE;

      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug("Leaving StartsWithElem with: " + retbool);
      }

      return retbool;

    }
    finally {
      // A stack mismatch from the monitor is only logged as a warning. It never replaces the
      // returned value or an exception already thrown.
      try {
        if(!perfCancelled){
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
          perfCancelled=true;
        }
      }
      catch(PerfStackMismatchException e){
        if(pApplicationLogging.isLoggingWarning()){
          pApplicationLogging.logWarning(e);
        }
      }
    }
  }
}
