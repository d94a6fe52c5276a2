package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//-------------------------------------------------------------------------

/**
 *  This class represents an "ALL" (universal) quantifier element of a pricing
 *  model definition.
 *
 *  This operator matches if and only if ALL the elements in a non-empty
 *  collection match the sub-expression beneath them.  Each element is bound
 *  under the element name while the sub-expression is evaluated.
 **/
  
public class AllElem extends QuantifierExpression {
  //---------------------------------------------------------------------
   /** Class version string **/
   public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/AllElem.java#4 $$Change: 1179550 $";
   
  // PerformanceMonitor constants	
  private static final String PERFORM_MONITOR_NAME = "PMDLEvalutation";
  private static final String PERFORM_MONITOR_ELEM = "AllElem";
  //-------------------------------------

  /**
   * Iterates over the resolved collection, binds each element into the
   * object bindings and evaluates the first sub-element on it.  Returns
   * Boolean.TRUE if every element matches, Boolean.FALSE if the collection
   * cannot be resolved, is empty, or an element doesn't match.  In
   * validation mode ("validatePromotion" bound) Boolean.TRUE is returned
   * right away.
   **/
  
  @Override
  public Object evaluate(NameResolver pNameResolver,
                         ApplicationLogging pApplicationLogging,
                         Map pObjectBindings) throws PricingException {

    // This is checked before the performance monitor starts, so validation mode neither starts nor
    // ends an operation.
    if (pObjectBindings.containsKey("validatePromotion")) {
      // we are in validation mode, return true.
      if (pApplicationLogging.isLoggingDebug())
        pApplicationLogging.logDebug(
          this + " called in validation mode so returning true.");
      return Boolean.TRUE;
    }
                         
                       // Start of the Performance Monitor
    String perfName = PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    List collectionList = null;
    try {
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Evaluating: " + this);


    collectionList = resolveCollectionList(
      pNameResolver,
      pApplicationLogging,
      pObjectBindings,
      getClass().getSimpleName(),
      getCollectionName(),
      getElementName(),
      null,
      null);

    // A collection that cannot be resolved gives FALSE rather than an exception.
    if (collectionList == null) {
      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug(
          "AllElem: failed to determine collection over which to iterate.");
        pApplicationLogging.logDebug(
          "Leaving AllElem with: Boolean.FALSE");
      }
      return Boolean.FALSE;
    }

    // An empty collection does not match: ALL never holds vacuously here.
    if (collectionList.size() <= 0) {
      /* no items, it doesn't match */
      if (pApplicationLogging.isLoggingDebug()) {
        pApplicationLogging.logDebug(
          "AllElem: there are no items in the collection.");
        pApplicationLogging.logDebug(
          "Leaving AllElem with: Boolean.FALSE");
      }
      return Boolean.FALSE;
    }

    CompoundPricingModelExpression expression = null;
    // Only the first sub-element is evaluated. With no sub-elements, every element counts as
    // matching, so a non-empty collection yields TRUE.
    if (getSubElements().length > 0) {
      expression = (CompoundPricingModelExpression) getSubElements()[0];
    }

    Iterator collectionIterator = collectionList.iterator();
    while (collectionIterator.hasNext()) {
      // hold the result for the sub-element
      Boolean result = Boolean.FALSE;
      Object element = collectionIterator.next();

      // Bind the current element into the current bindings so it is available
      // as bindings to the subexpression
      pObjectBindings.put(getElementName(),element);
      // The binding is removed in finally, so a throwing sub-expression leaves no element bound
      // under the element name.
      try {
        Object ret = Boolean.TRUE;
        if (expression != null) {
          ret =
          expression.evaluate(pNameResolver,
                              pApplicationLogging,
                              pObjectBindings);
        }
        // A non-Boolean result, including null, is an error rather than a non-match.
        if (!(ret instanceof Boolean))
          throw new PricingException(
            MessageFormat.format(Constants.BAD_CHILD_EVALUATION,
                                 "AllElem",
                                 "Boolean"));
        result = (Boolean) ret;

      } finally { // always remove bindings no matter what
        pObjectBindings.remove(getElementName());
      }
      // The loop stops at the first non-matching element; later elements are neither bound nor
      // evaluated.
      if (!result.booleanValue()) {
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug(
            "A subelement didn't match.");
          pApplicationLogging.logDebug("Leaving AllElem with: Boolean.FALSE");
        }
        return Boolean.FALSE;
      }
    }
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Leaving AllElem with: Boolean.TRUE");
    return Boolean.TRUE;
    } finally {
      // This ends the started operation once. A stack mismatch is only logged, so it never
      // replaces the result or a thrown exception.
      try {
        // End of the Performance Monitor
        if (!perfCancelled) {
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
