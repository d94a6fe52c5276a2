/*
 * Stand-in for the platform's RangeHolderComparator: orders objects by the
 * Range held in one of their properties (read with DynamicBeans); objects
 * without a range come first.
 */
package atg.core.util;

import java.util.Comparator;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;

/**
 * Orders objects by the range in a named property.
 */
public class RangeHolderComparator implements Comparator<Object> {

  final String mPropertyName;
  final RangeComparator mRangeComparator = new RangeComparator();

  /**
   * Creates the comparator.
   * @param pPropertyName the property holding each object's Range
   */
  public RangeHolderComparator(String pPropertyName) {
    mPropertyName = pPropertyName;
  }

  /** Compares the ranges of two objects. */
  public int compare(Object pFirst, Object pSecond) {
    Range first = getRange(pFirst);
    Range second = getRange(pSecond);
    if (first == null || second == null)
      return first == second ? 0 : (first == null ? -1 : 1);
    return mRangeComparator.compare(first, second);
  }

  /** Reads the range property of an object. */
  Range getRange(Object pObject) {
    try {
      return (Range)DynamicBeans.getPropertyValue(pObject, mPropertyName);
    }
    catch (PropertyNotFoundException exc) {
      throw new IllegalArgumentException(exc);
    }
  }
}
