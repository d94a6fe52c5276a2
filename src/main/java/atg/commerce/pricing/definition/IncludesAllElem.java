package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.nucleus.logging.ApplicationLogging;

import java.util.Collection;

/**
 * The "includes-all" comparison of a pricing rule: whether the first
 * operand, a collection or an array, holds every one of the values of the
 * second operand, also a collection or an array. A null first operand gives
 * FALSE.
 */
public class IncludesAllElem extends IncludesElem {

  /**
   * Tests the collection against each value of the second operand.
   * @exception PricingException if the second operand is not a collection
   */
  @Override
  protected boolean test(ApplicationLogging pApplicationLogging, Collection pCollection, Object pValues)
    throws PricingException
  {
    for (Object value : toCollection(pValues, pCollection)) {
      if (!includes(pApplicationLogging, pCollection, value))
        return false;
    }
    return true;
  }
}
