package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

import java.text.MessageFormat;
import java.util.Map;

/**
 * The "contains" comparison of a pricing rule: whether the first operand, a
 * string, contains the second (case-sensitive). A null operand gives FALSE.
 */
public class ContainsElem extends CompoundPricingModelExpression {

  /**
   * Evaluates the two operands and tests them.
   * @exception PricingException if an operand is not a String
   */
  @Override
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
    throws PricingException
  {
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Evaluating: " + this);
    Object[] values = evaluateOperands(pNameResolver, pApplicationLogging, pObjectBindings);
    if (values[0] == null || values[1] == null)
      return Boolean.FALSE;
    if (!(values[0] instanceof String) || !(values[1] instanceof String))
      throw new PricingException(MessageFormat.format(Constants.CANNOT_COMPARE, "ContainsElem",
        values[0].getClass().getName(), values[1].getClass().getName()));
    Boolean ret = Boolean.valueOf(((String) values[0]).contains((String) values[1]));
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Leaving ContainsElem with: " + ret);
    return ret;
  }
}
