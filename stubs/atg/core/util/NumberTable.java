/*
 * Stand-in for the platform's NumberTable, a cache of boxed numbers. It keeps
 * the boxing methods, handing on to the JDK's valueOf caches.
 */
package atg.core.util;

/**
 * Boxes primitive numbers.
 */
public class NumberTable {

  /** Returns the Integer for a value. */
  public static Integer getInteger(int pValue) {
    return Integer.valueOf(pValue);
  }

  /** Returns the Long for a value. */
  public static Long getLong(long pValue) {
    return Long.valueOf(pValue);
  }

  /** Returns the Double for a value. */
  public static Double getDouble(double pValue) {
    return Double.valueOf(pValue);
  }
}
