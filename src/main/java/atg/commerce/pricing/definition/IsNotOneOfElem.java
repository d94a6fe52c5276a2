package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is used to load an IsNotOneOf object from XML.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class IsNotOneOfElem extends CompoundPricingModelExpression {
  /**
   * The class version
   */
  public final static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/IsNotOneOfElem.java#3 $$Change: 1174377 $";

  private final static String PERFORM_MONITOR_NAME = "PMDLEvaluation";
  private final static String PERFORM_MONITOR_ELEM = "IsNotOneOfElem";

  /**
   * Perform an isNotOneOf comparison. If no object in the collection matches the specified value, return the Boolean TRUE.
   */
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pLog, Map pObjectBindings)
    throws PricingException {
    // This name starts the operation here and ends it in the finally block, so the monitor's stack
    // stays balanced on both the normal return and the exception path.
    String perfop = "IsNotOneOfElem";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfop);
    boolean perfCancelled = false;
    try {
      if (pLog.isLoggingDebug()) {
        pLog.logDebug("Evaluating: " + this);
      }
  
      // Get the subelements and evaluate, which should return
      // a simple value or a collection.
      Object value1 = ((CompoundPricingModelExpression) getSubElements()[0]).evaluate(pNameResolver, pLog, 
          pObjectBindings);
      // Only the first two sub-elements are read. The first gives the single value to look for and
      // the second gives the candidates.
      Object value2 = ((CompoundPricingModelExpression) getSubElements()[1]).evaluate(pNameResolver, pLog, 
          pObjectBindings);
  
      // Sanity check the subelements
      if ((value1 instanceof Collection) || ((value1 != null) && value1.getClass().isArray())
          || (!(value2 instanceof Collection) && ((value2 == null) || !value2.getClass().isArray()))) {
        // A Collection or array on the left is rejected. So is anything other than a Collection or
        // array on the right, including null. A null left value passes and is compared like any
        // other value.
        throw new PricingException(MessageFormat.format(Constants.CANNOT_COMPARE, "IsNotOneOfElem",
            ((value1 == null) ? "null" : value1.getClass().getName()),
            ((value2 == null) ? "null" : value2.getClass().getName())));
      }
  
      // Determine which collection type we are working with
      int csize = 0;
      Iterator citer = null;
      if (value2 instanceof Collection) {
        csize = ((Collection) value2).size();
        citer = ((Collection) value2).iterator();
      }
      else {
        // Arrays are walked by index, and citer stays null. The loop uses citer to decide whether
        // to read from the iterator or the array.
        csize = ((Object[]) value2).length;
      }
  
      // Iterate on the objects in the collection and compare each 
      // item against the specified value. If it matches anything,
      // return a Boolean FALSE.
      for (int i = 0; i < csize; i++) {
        Object currentObject = null;
        if (citer != null) {
          // This stops early if the collection yields fewer elements than size() reported when the
          // loop began.
          if (!citer.hasNext()) {
            break;
          }
          currentObject = citer.next();
        }
        else {
          currentObject = ((Object[]) value2)[i];
        }
  
        // Is this a match?
        if (matches(pLog, "IsNotOneOfElem", value1, currentObject)) {
          if (pLog.isLoggingDebug()) {
            pLog.logDebug("Leaving IsNotOneOfElem with Boolean.FALSE");
          }
          // The first match settles the result. An empty collection or array never enters the loop
          // and ends up as TRUE.
          return Boolean.FALSE;
        }
      }
  
      // Still here? Then we return a Boolean TRUE
      if (pLog.isLoggingDebug()) {
        pLog.logDebug("Leaving IsNotOneOfElem with Boolean.TRUE");
      }
      return Boolean.TRUE;
    }
    finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfop);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psme) {
        // A monitor stack mismatch is only logged, so it never replaces the method's result or its
        // exception.
        if (pLog.isLoggingWarning()) {
          pLog.logWarning(psme);
        }
      }
    }
  }

}
