/*
 * Stand-in for the platform's constant query expression: a fixed value.
 */
package atg.repository.query;

import atg.repository.QueryExpression;

/**
 * A query operand holding a fixed value.
 */
public class ConstantQueryExpression implements QueryExpression {

  Object mValue;

  /** Creates an expression for the given value. */
  public ConstantQueryExpression(Object pValue) {
    mValue = pValue;
  }

  /** Returns the value. */
  public Object getValue() {
    return mValue;
  }

  /** Returns the value, whatever the item. */
  public Object evaluate(Object pItem) {
    return mValue;
  }

  /** Two constants are equal when their values are equal. */
  public boolean equals(Object pOther) {
    if (!(pOther instanceof ConstantQueryExpression))
      return false;
    Object other = ((ConstantQueryExpression)pOther).mValue;
    return mValue == null ? other == null : mValue.equals(other);
  }

  /** Returns the hash of the value. */
  public int hashCode() {
    return mValue == null ? 0 : mValue.hashCode();
  }

  /** Returns the value as text. */
  public String toString() {
    return String.valueOf(mValue);
  }
}
