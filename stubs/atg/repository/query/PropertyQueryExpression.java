/*
 * Stand-in for the platform's property query expression: it names a property
 * (a dotted path names sub-properties) and reads it from the item under test.
 */
package atg.repository.query;

import atg.repository.QueryExpression;

/**
 * A query operand that reads a property of the item under test.
 */
public class PropertyQueryExpression implements QueryExpression {

  QueryExpression mParent;
  String mPropertyName;

  /** Creates an expression for the given property name or dotted path. */
  public PropertyQueryExpression(String pPropertyName) {
    mPropertyName = pPropertyName;
  }

  /** Creates an expression for a property of the value of the parent expression. */
  public PropertyQueryExpression(QueryExpression pParent, String pPropertyName) {
    mParent = pParent;
    mPropertyName = pPropertyName;
  }

  /** Returns the property name or dotted path. */
  public String getPropertyName() {
    return mPropertyName;
  }

  /** Returns the property value of the item; values of a path through collections are gathered in a list. */
  public Object evaluate(Object pItem) {
    return QueryBuilderImpl.getPathValue(mParent != null ? mParent.evaluate(pItem) : pItem, mPropertyName);
  }

  /** Two expressions are equal when they name the same property. */
  public boolean equals(Object pOther) {
    return pOther instanceof PropertyQueryExpression
      && mPropertyName.equals(((PropertyQueryExpression)pOther).mPropertyName)
      && String.valueOf(mParent).equals(String.valueOf(((PropertyQueryExpression)pOther).mParent));
  }

  /** Returns the hash of the property name. */
  public int hashCode() {
    return mPropertyName.hashCode();
  }

  /** Returns the property path. */
  public String toString() {
    return mParent != null ? mParent + "." + mPropertyName : mPropertyName;
  }
}
