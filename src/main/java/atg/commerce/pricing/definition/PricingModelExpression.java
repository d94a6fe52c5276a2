package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

import java.util.Map;

/**
 * An expression of a parsed pricing rule (PMDL). It is evaluated against
 * named objects (bindings) such as "items", "order", "profile", "locale" and
 * "shippingGroup".
 */
public interface PricingModelExpression {

  /**
   * Evaluates this expression.
   * @param pNameResolver resolves component names the expression refers to
   * @param pApplicationLogging where debug and error messages go
   * @param pObjectBindings the objects bound by name for this evaluation
   * @return the value: a Boolean for conditions, a List of MatchingObject for
   *   item selections, or a plain value for operands
   * @exception PricingException if the expression cannot be evaluated
   */
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
    throws PricingException;
}
