/*
 * Stand-in for the platform's property expression of a derivation: a
 * property name or dotted path read from the item being derived.
 */
package atg.repository.dp;

import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.query.QueryBuilderImpl;

/**
 * A derivation operand reading a property path.
 */
public class PropertyExpression extends Expression {

  Derivation mDerivation;
  String mPropertyPath;
  RepositoryPropertyDescriptor mPropertyDescriptor;

  /**
   * Creates an expression of a derivation.
   * @param pDerivation the derivation
   * @param pPropertyPath the property name or dotted path
   */
  public PropertyExpression(Derivation pDerivation, String pPropertyPath) {
    mDerivation = pDerivation;
    mPropertyPath = pPropertyPath;
  }

  /** Returns the property name or dotted path. */
  public String getPropertyPath() {
    return mPropertyPath;
  }

  /** Returns the value of the path on the item or bean. */
  public Object evaluate(Object pBean) {
    return QueryBuilderImpl.getPathValue(pBean, mPropertyPath);
  }

  /**
   * Finds the descriptor of the last property of the path, starting at the
   * item descriptor of the derived property.
   * @throws RepositoryException if a step of the path is no property
   */
  public void resolve() throws RepositoryException {
    RepositoryItemDescriptor descriptor = mDerivation.getPropertyDescriptor().getItemDescriptor();
    RepositoryPropertyDescriptor pd = null;
    for (String name : mPropertyPath.split("\\.")) {
      pd = descriptor == null ? null : descriptor.getPropertyDescriptor(name);
      if (pd == null)
        throw new RepositoryException("Expression " + mPropertyPath + ": no property " + name);
      descriptor = pd.getPropertyItemDescriptor() != null ? pd.getPropertyItemDescriptor()
        : pd.getComponentItemDescriptor();
    }
    mPropertyDescriptor = pd;
  }

  /** Returns the descriptor of the last property of the path, resolving it if needed; null if unresolvable. */
  public RepositoryPropertyDescriptor getPropertyDescriptor() {
    if (mPropertyDescriptor == null) {
      try {
        resolve();
      }
      catch (RepositoryException exc) {
        return null;
      }
    }
    return mPropertyDescriptor;
  }

  /** Returns true if the path starts with the given property of the same item descriptor. */
  public boolean references(RepositoryPropertyDescriptor pDescriptor) {
    RepositoryItemDescriptor descriptor = mDerivation.getPropertyDescriptor().getItemDescriptor();
    String first = mPropertyPath.split("\\.")[0];
    return descriptor != null && descriptor.getPropertyDescriptor(first) == pDescriptor;
  }

  /** Returns a query expression reading the same path. */
  public QueryExpression toQueryExpression(QueryBuilder pBuilder) throws RepositoryException {
    return pBuilder.createPropertyQueryExpression(mPropertyPath);
  }

  /** Returns the path. */
  public String toString() {
    return mPropertyPath;
  }
}
