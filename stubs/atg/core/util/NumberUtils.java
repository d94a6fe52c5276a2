/*
 * Stand-in for the platform's NumberUtils. It keeps decimal arithmetic on
 * doubles: each value is taken at its shortest decimal form
 * (BigDecimal.valueOf), so 0.1 + 0.2 gives exactly 0.3.
 */
package atg.core.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Exact decimal arithmetic on double values.
 */
public class NumberUtils {

  /** Sums the values. */
  public static BigDecimal add(double... pValues) {
    BigDecimal sum = BigDecimal.ZERO;
    for (double value : pValues)
      sum = sum.add(BigDecimal.valueOf(value));
    return sum;
  }

  /** Returns pA - pB. */
  public static BigDecimal subtract(double pA, double pB) {
    return BigDecimal.valueOf(pA).subtract(BigDecimal.valueOf(pB));
  }

  /** Returns pA * pB. */
  public static BigDecimal multiply(double pA, double pB) {
    return BigDecimal.valueOf(pA).multiply(BigDecimal.valueOf(pB));
  }

  /**
   * Returns pA / pB to 34 significant digits. Dividing by zero gives a value
   * whose doubleValue is NaN or infinite, as double division would.
   */
  public static BigDecimal divide(double pA, double pB) {
    if (pB == 0)
      return new NonFinite(pA / pB);
    return BigDecimal.valueOf(pA).divide(BigDecimal.valueOf(pB), MathContext.DECIMAL128);
  }

  /** Compares two values as decimals: -1, 0 or 1. */
  public static int compareTo(double pA, double pB) {
    return BigDecimal.valueOf(pA).compareTo(BigDecimal.valueOf(pB));
  }

  /** Rounds down to the whole number at or below the value. */
  public static double roundDownToNextWholeNumber(double pValue) {
    return Math.floor(pValue);
  }

  /** Rounds up to the whole number at or above the value. */
  public static double roundUpToNextWholeNumber(double pValue) {
    return Math.ceil(pValue);
  }

  /** The result of a division by zero: NaN or an infinity as a double. */
  static final class NonFinite extends BigDecimal {
    final double mValue;

    NonFinite(double pValue) {
      super(0);
      mValue = pValue;
    }

    @Override
    public double doubleValue() { return mValue; }

    @Override
    public float floatValue() { return (float)mValue; }

    @Override
    public String toString() { return String.valueOf(mValue); }
  }
}
