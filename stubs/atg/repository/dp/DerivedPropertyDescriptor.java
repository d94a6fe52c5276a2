/*
 * Stand-in for the platform's derived property descriptor: a property whose
 * value its derivation computes from other properties when it is read.
 */
package atg.repository.dp;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * A property computed by a derivation.
 */
public class DerivedPropertyDescriptor extends RepositoryPropertyDescriptor {

  Derivation mDerivation;

  /** Creates a derived property descriptor; the repository sets its derivation. */
  public DerivedPropertyDescriptor() {
    setWritable(false);
  }

  /** Returns the derivation. */
  public Derivation getDerivation() {
    return mDerivation;
  }

  /** Sets the derivation. */
  public void setDerivation(Derivation pDerivation) {
    mDerivation = pDerivation;
  }

  /** Returns true. */
  public boolean isDerived() {
    return true;
  }

  /**
   * Returns the value the derivation computes for the item, a number taken to
   * the property's declared number type.
   */
  public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue) {
    if (mDerivation == null)
      return pValue;
    try {
      Object value = mDerivation.derivePropertyValue(pItem);
      if (value instanceof Number && getPropertyType() == Double.class)
        return ((Number)value).doubleValue();
      if (value instanceof Number && getPropertyType() == Long.class)
        return ((Number)value).longValue();
      return value;
    }
    catch (RepositoryException exc) {
      throw new IllegalStateException("Cannot derive " + getName() + " of " + pItem + ": " + exc.getMessage(), exc);
    }
  }
}
