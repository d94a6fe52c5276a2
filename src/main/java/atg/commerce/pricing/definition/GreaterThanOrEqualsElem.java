package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

import java.util.Map;

/**
 * The "greater-than-or-equals" comparison of a pricing rule: whether the first operand is
 * greater than or equal to the second. A null operand gives FALSE; otherwise the
 * operands are ordered as the less-than element orders them.
 */
public class GreaterThanOrEqualsElem extends CompoundPricingModelExpression {

  /**
   * Compares the first two sub-expressions.
   * @return Boolean.TRUE if the first is greater than or equal to the second
   * @exception PricingException if the two values cannot be ordered
   */
  @Override
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
    throws PricingException
  {
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Evaluating: " + this);
    Object[] values = evaluateOperands(pNameResolver, pApplicationLogging, pObjectBindings);
    Boolean ret = Boolean.FALSE;
    if (values[0] != null && values[1] != null)
      ret = Boolean.valueOf(compareValues("GreaterThanOrEqualsElem", values[0], values[1]) >= 0);
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Leaving GreaterThanOrEqualsElem with: " + ret);
    return ret;
  }
}
