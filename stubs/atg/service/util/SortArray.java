/*
 * Stand-in for the platform's SortArray. It keeps sorting an array of beans
 * or repository items by property values (read with DynamicBeans), one
 * direction per property ("+" ascending, "-" descending, by position), with
 * strings compared by a Collator of the locale. The output array has the
 * input array's type; the input is not changed.
 */
package atg.service.util;

import atg.beans.DynamicBeans;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Sorts an array by property values.
 */
public class SortArray {

  Object[] mInputArray;
  String[] mSortProperties = new String[0];
  String mSortDirections = "";
  Locale mLocale = Locale.getDefault();

  /** Sets the array to sort. */
  public void setInputArray(Object[] pInputArray) {
    mInputArray = pInputArray;
  }

  /** Sets the properties to sort by, most significant first. */
  public void setSortProperties(String[] pSortProperties) {
    mSortProperties = pSortProperties;
  }

  /** Sets the directions, "+" or "-" per property by position; missing ones are "+". */
  public void setSortDirections(String pSortDirections) {
    mSortDirections = pSortDirections == null ? "" : pSortDirections.replaceAll("[^+-]", "");
  }

  /** Sets the locale strings are compared in. */
  public void setLocale(Locale pLocale) {
    mLocale = pLocale == null ? Locale.getDefault() : pLocale;
  }

  /** Returns a sorted copy of the input array, or null without one. */
  public Object[] getOutputArray() {
    if (mInputArray == null)
      return null;
    Object[] output = Arrays.copyOf(mInputArray, mInputArray.length);
    Collator collator = Collator.getInstance(mLocale);
    Comparator<Object> order = (pA, pB) -> 0;
    for (int i = 0; i < mSortProperties.length; i++) {
      String property = mSortProperties[i];
      boolean descending = i < mSortDirections.length() && mSortDirections.charAt(i) == '-';
      Comparator<Object> byProperty = (pA, pB) -> compare(value(pA, property), value(pB, property), collator);
      order = order.thenComparing(descending ? byProperty.reversed() : byProperty);
    }
    Arrays.sort(output, order);
    return output;
  }

  /** Reads a property of an element; unreadable values count as null. */
  static Object value(Object pElement, String pProperty) {
    try {
      return pElement == null ? null : DynamicBeans.getSubPropertyValue(pElement, pProperty);
    }
    catch (Exception exc) {
      return null;
    }
  }

  /** Compares values; nulls first, strings by the collator. */
  @SuppressWarnings("unchecked")
  static int compare(Object pA, Object pB, Collator pCollator) {
    if (pA == null || pB == null)
      return pA == null ? (pB == null ? 0 : -1) : 1;
    if (pA instanceof String && pB instanceof String)
      return pCollator.compare(pA, pB);
    if (pA instanceof Comparable)
      return ((Comparable<Object>) pA).compareTo(pB);
    return pCollator.compare(pA.toString(), pB.toString());
  }
}
