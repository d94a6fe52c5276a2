package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * The "includes" comparison of a pricing rule: whether the first operand, a
 * collection or an array, holds the second operand (compared as the equals
 * element compares). A null collection gives FALSE.
 */
public class IncludesElem extends CompoundPricingModelExpression {

  /**
   * Evaluates the two operands and tests them.
   * @exception PricingException if the first operand is not a collection
   */
  @Override
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
    throws PricingException
  {
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Evaluating: " + this);
    Object[] values = evaluateOperands(pNameResolver, pApplicationLogging, pObjectBindings);
    Boolean ret = Boolean.FALSE;
    if (values[0] != null)
      ret = Boolean.valueOf(test(pApplicationLogging, toCollection(values[0], values[1]), values[1]));
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Leaving " + getClass().getSimpleName() + " with: " + ret);
    return ret;
  }

  /**
   * Tests the collection against the second operand.
   * @return whether the collection holds the value
   */
  protected boolean test(ApplicationLogging pApplicationLogging, Collection pCollection, Object pValue)
    throws PricingException
  {
    return includes(pApplicationLogging, pCollection, pValue);
  }

  /** Whether the collection holds a value equal to pValue. */
  protected boolean includes(ApplicationLogging pApplicationLogging, Collection pCollection, Object pValue) {
    for (Object element : pCollection) {
      if (matches(pApplicationLogging, getClass().getSimpleName(), element, pValue).booleanValue())
        return true;
    }
    return false;
  }

  /**
   * Returns an operand as a collection.
   * @param pValue the operand
   * @param pOther the other operand, for the error message
   * @exception PricingException if the operand is neither a collection nor an array
   */
  protected Collection toCollection(Object pValue, Object pOther) throws PricingException {
    if (pValue instanceof Collection)
      return (Collection) pValue;
    if (pValue instanceof Object[])
      return Arrays.asList((Object[]) pValue);
    throw new PricingException(MessageFormat.format(Constants.CANNOT_COMPARE, getClass().getSimpleName(),
      pValue == null ? "null" : pValue.getClass().getName(), pOther == null ? "null" : pOther.getClass().getName()));
  }
}
