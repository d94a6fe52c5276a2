/*
 * Stand-in for the platform's base class of derivation methods: name and
 * descriptions, the derivation served, and the helpers subclasses use.
 */
package atg.repository.dp;

import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;
import atg.repository.query.PropertyQueryExpression;
import atg.repository.query.QueryBuilderImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of derivation methods.
 */
public abstract class DerivationMethodImpl implements DerivationMethod {

  String mName;
  String mDisplayName;
  String mShortDescription;
  Derivation mDerivation;

  /** Returns the registered name. */
  public String getName() {
    return mName;
  }

  /** Sets the registered name. */
  public void setName(String pName) {
    mName = pName;
  }

  /** Returns the display name. */
  public String getDisplayName() {
    return mDisplayName;
  }

  /** Sets the display name. */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  /** Returns the short description. */
  public String getShortDescription() {
    return mShortDescription;
  }

  /** Sets the short description. */
  public void setShortDescription(String pShortDescription) {
    mShortDescription = pShortDescription;
  }

  /** Returns the derivation served. */
  public Derivation getDerivation() {
    return mDerivation;
  }

  /** Sets the derivation served. */
  public void setDerivation(Derivation pDerivation) {
    mDerivation = pDerivation;
  }

  /** Returns the derived property, or null before a derivation is set. */
  public DerivedPropertyDescriptor getPropertyDescriptor() {
    return mDerivation == null ? null : mDerivation.getPropertyDescriptor();
  }

  /** Computes the value for an item or bean; by default as for a repository item. */
  public Object derivePropertyValue(Object pBean) throws RepositoryException {
    if (pBean instanceof RepositoryItemImpl)
      return derivePropertyValue((RepositoryItemImpl)pBean);
    throw new RepositoryException(getClass().getName() + " derives only repository items");
  }

  /** Returns no problems. */
  public List validate() {
    return new ArrayList<RepositoryException>();
  }

  /** Returns false. */
  public boolean isQueryable() {
    return false;
  }

  /** Returns the derived value for the bean; values are kept as they are here. */
  protected Object wrap(Object pBean, Object pValue) {
    return pValue;
  }

  /** Returns true for null, an empty string and an empty collection, map or array. */
  protected boolean isEmpty(Object pValue) {
    if (pValue == null)
      return true;
    if (pValue instanceof String)
      return ((String)pValue).length() == 0;
    return QueryBuilderImpl.isMultiValued(pValue) && QueryBuilderImpl.asCollection(pValue).isEmpty();
  }

  /**
   * Places a property expression below the parent property of a nested
   * query, so it reads parentProperty.path.
   */
  protected QueryExpression rebuildExpression(QueryBuilder pBuilder, QueryExpression pExpression,
                                              PropertyQueryExpression pParentProperty, List pChildPropertyList)
    throws RepositoryException {
    if (pParentProperty == null || !(pExpression instanceof PropertyQueryExpression))
      return pExpression;
    return pBuilder.createPropertyQueryExpression(pParentProperty,
                                                  ((PropertyQueryExpression)pExpression).getPropertyName());
  }
}
