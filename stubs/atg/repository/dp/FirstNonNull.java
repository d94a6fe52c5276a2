/*
 * Stand-in for the platform's first-non-null derivation: the value of the
 * first expression that is not null.
 */
package atg.repository.dp;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;

import java.util.LinkedList;
import java.util.List;

/**
 * Derives the first non-null value of the expressions.
 */
public class FirstNonNull extends DerivationMethodImpl {

  /** The registered name. */
  static final String DERIVATION_NAME = "firstNonNull";

  /** Creates the derivation method. */
  public FirstNonNull() {
    setName(DERIVATION_NAME);
    setDisplayName("First non-null");
    setShortDescription("The first expression value that is not null");
  }

  /** {@inheritDoc} */
  public Object derivePropertyValue(RepositoryItemImpl pItem) throws RepositoryException {
    return derivePropertyValue((Object)pItem);
  }

  /** Returns the first non-null expression value, or null. */
  public Object derivePropertyValue(Object pBean) throws RepositoryException {
    for (Object expression : getDerivation().getExpressionList()) {
      Object value = ((Expression)expression).evaluate(pBean);
      if (value != null)
        return wrap(pBean, value);
    }
    return wrap(pBean, null);
  }

  /** Returns true. */
  public boolean isQueryable() {
    return true;
  }

  /** Reports expressions that do not resolve or whose type does not fit the derived property. */
  public List<RepositoryException> validate() {
    List<RepositoryException> errors = new LinkedList<RepositoryException>();
    DerivedPropertyDescriptor pd = getPropertyDescriptor();
    for (Object expression : getDerivation().getExpressionList()) {
      if (!(expression instanceof PropertyExpression))
        continue;
      PropertyExpression pe = (PropertyExpression)expression;
      try {
        pe.resolve();
      }
      catch (RepositoryException exc) {
        errors.add(exc);
        continue;
      }
      RepositoryPropertyDescriptor epd = pe.getPropertyDescriptor();
      if (!pd.getPropertyType().isAssignableFrom(epd.getPropertyType()))
        errors.add(new RepositoryException(DerivedProperties.format("ERR_INCOMPATIBLE_DP_EXP", pe)));
    }
    return errors;
  }
}
