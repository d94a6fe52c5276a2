/*
 * Stand-in for the platform's derivation expression: one operand of a
 * derivation, with optional attributes from the definition file.
 */
package atg.repository.dp;

import java.util.HashMap;
import java.util.Map;

/**
 * An operand of a derivation.
 */
public abstract class Expression {

  final Map<String, Object> mAttributes = new HashMap<String, Object>();

  /** Returns the value of this expression for an item or bean. */
  public abstract Object evaluate(Object pBean);

  /** Returns an attribute of this expression, or null. */
  public Object getAttribute(String pName) {
    return mAttributes.get(pName);
  }

  /** Sets an attribute of this expression. */
  public void setAttribute(String pName, Object pValue) {
    mAttributes.put(pName, pValue);
  }
}
