/*
 * Stand-in for the platform's CollectionFilterPropertyCustomizer (used by the
 * search indexing host program). Plain: it keeps the accept test of elements
 * and the property-based variant.
 */
package atg.service.filter.bean;

import atg.beans.DynamicBeans;

import java.util.Arrays;
import java.util.Collection;

/**
 * Decides which elements of a collection property are kept.
 */
public abstract class CollectionFilterPropertyCustomizer<E, C extends Collection<E>> {

  /** Returns true if an element is kept. */
  public abstract boolean accept(E pElement);

  /**
   * Keeps elements whose property propertyName has one of the
   * acceptedValues (compared as strings); with no property set, keeps all.
   */
  public static class PropertyCollectionFilterPropertyCustomizer<E, C extends Collection<E>>
    extends CollectionFilterPropertyCustomizer<E, C> {

    String mPropertyName;
    String[] mAcceptedValues = new String[0];

    /** Sets the property tested. */
    public void setPropertyName(String pPropertyName) {
      mPropertyName = pPropertyName;
    }

    /** Sets the values that keep an element. */
    public void setAcceptedValues(String[] pAcceptedValues) {
      mAcceptedValues = pAcceptedValues;
    }

    @Override
    public boolean accept(E pElement) {
      if (mPropertyName == null)
        return true;
      try {
        Object value = DynamicBeans.getSubPropertyValue(pElement, mPropertyName);
        return value != null && Arrays.asList(mAcceptedValues).contains(value.toString());
      }
      catch (Exception exc) {
        return false;
      }
    }
  }
}
