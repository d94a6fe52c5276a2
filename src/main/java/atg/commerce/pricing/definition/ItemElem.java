package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.Map;

/**
 * This class is used as an interim item for the root value for the priceable element. It evaluates to the value of
 * its first sub-element.
 */
public class ItemElem extends CompoundPricingModelExpression {
  /**
   * The class version
   */
  public final static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/ItemElem.java#3 $$Change: 1174377 $";

  private final static String PERFORM_MONITOR_NAME = "PMDLEvaluation";
  private final static String PERFORM_MONITOR_ELEM = "ItemElem";

  /**
   * The default constructor
   */
  public ItemElem() {
    super();
  }

  /**
   * Evaluates the first sub-element and returns its value.
   */
  @SuppressWarnings({ "rawtypes" })
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pLog, Map pObjectBindings)
    throws PricingException {
    String perfop = "ItemElem";
    // This is balanced by endOperation in the finally block, which runs whether evaluate returns
    // or throws.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfop);
    boolean perfCancelled = false;
    try {
      if (pLog.isLoggingDebug()) {
        pLog.logDebug("Evaluating: " + this);
      }
      // Only the first sub-element counts, and any others are ignored. Its result, even null, is
      // passed up unchanged.
      Object ret = ((CompoundPricingModelExpression) getSubElements()[0]).evaluate(pNameResolver, pLog, 
          pObjectBindings);
      if (pLog.isLoggingDebug()) {
        pLog.logDebug("Leaving ItemElem with: " + ret);
      }
      return ret;
    }
    finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfop);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psme) {
        // A monitor stack mismatch is only logged, so it never hides the sub-element's result or
        // exception.
        if (pLog.isLoggingWarning()) {
          pLog.logWarning(psme);
        }
      }
    }
  }
}
