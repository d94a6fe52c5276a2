package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

import java.util.Map;

/**
 * The "constant" element of a pricing rule: a literal value, already
 * converted to its data type when the rule was parsed (a List when the
 * constant has several string values).
 */
public class ConstantElem extends CompoundPricingModelExpression {

  Object mValue;

  /** The literal value. */
  public Object getValue() {
    return mValue;
  }

  /** Sets the literal value. */
  public void setValue(Object pValue) {
    mValue = pValue;
  }

  /**
   * Creates a constant.
   * @param pValue the literal value
   */
  public ConstantElem(Object pValue) {
    mValue = pValue;
  }

  /** Returns the literal value. */
  @Override
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
    throws PricingException
  {
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Leaving " + this + " with: " + mValue);
    return mValue;
  }

  @Override
  public String toString() {
    return "ConstantElem " + mValue;
  }
}
