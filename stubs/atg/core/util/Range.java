/*
 * Stand-in for the platform's Range: a span of units of an item. A whole
 * range holds the units lowBound..highBound, both included (size high-low+1);
 * a fractional range spans lowBoundWithFraction..highBoundWithFraction (size
 * high-low). A range is fractional when its fractional high bound lies above
 * its fractional low bound. It keeps union, intersection and complement of
 * lists of ranges. Every computation reads the bounds through the getters, so
 * subclasses may store them elsewhere.
 */
package atg.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A whole or fractional range of units.
 */
public class Range {

  long mLowBound;
  long mHighBound;
  double mLowBoundWithFraction;
  double mHighBoundWithFraction;

  /** Creates the empty whole range 0..0. */
  public Range() {
  }

  /** Creates the whole range pLowBound..pHighBound, both included. */
  public Range(long pLowBound, long pHighBound) {
    mLowBound = pLowBound;
    mHighBound = pHighBound;
  }

  /** Creates the fractional range pLowBound..pHighBound. */
  public Range(double pLowBound, double pHighBound) {
    mLowBoundWithFraction = pLowBound;
    mHighBoundWithFraction = pHighBound;
  }

  /** Returns the whole low bound. */
  public long getLowBound() { return mLowBound; }
  /** Sets the whole low bound. */
  public void setLowBound(long pLowBound) { mLowBound = pLowBound; }
  /** Returns the whole high bound (included). */
  public long getHighBound() { return mHighBound; }
  /** Sets the whole high bound (included). */
  public void setHighBound(long pHighBound) { mHighBound = pHighBound; }
  /** Returns the fractional low bound. */
  public double getLowBoundWithFraction() { return mLowBoundWithFraction; }
  /** Sets the fractional low bound. */
  public void setLowBoundWithFraction(double pLowBound) { mLowBoundWithFraction = pLowBound; }
  /** Returns the fractional high bound. */
  public double getHighBoundWithFraction() { return mHighBoundWithFraction; }
  /** Sets the fractional high bound. */
  public void setHighBoundWithFraction(double pHighBound) { mHighBoundWithFraction = pHighBound; }

  /** Returns true if the range is fractional: its fractional high bound lies above its low bound. */
  public boolean isFractionalRange() {
    return getHighBoundWithFraction() > getLowBoundWithFraction();
  }

  /** Returns the number of whole units: high - low + 1. */
  public long getSize() {
    return getHighBound() - getLowBound() + 1;
  }

  /** Returns the fractional size: high - low. */
  public double getSizeWithFraction() {
    return NumberUtils.subtract(getHighBoundWithFraction(), getLowBoundWithFraction()).doubleValue();
  }

  /** Returns the low bound as a double, fractional or whole. */
  double low() {
    return isFractionalRange() ? getLowBoundWithFraction() : getLowBound();
  }

  /** Returns the end as a double: the fractional high bound, or the whole high bound + 1. */
  double end() {
    return isFractionalRange() ? getHighBoundWithFraction() : getHighBound() + 1;
  }

  /** Makes a range of the kind of pKind from pLow (included) to pEnd (excluded for whole ranges). */
  static Range make(Range pKind, double pLow, double pEnd) {
    if (pKind.isFractionalRange())
      return new Range(pLow, pEnd);
    return new Range((long)pLow, (long)pEnd - 1);
  }

  /** Returns the ranges sorted by low bound. */
  static List<Range> sorted(List pRanges) {
    List<Range> ranges = new ArrayList<Range>();
    for (Object range : pRanges)
      if (range != null)
        ranges.add((Range)range);
    Collections.sort(ranges, new RangeComparator());
    return ranges;
  }

  /**
   * Merges overlapping and touching ranges.
   * @param pRanges a list of Range
   * @return the merged ranges, sorted by low bound
   */
  public static List union(List pRanges) {
    List<Range> result = new ArrayList<Range>();
    if (pRanges == null)
      return result;
    Range current = null;
    double low = 0, end = 0;
    for (Range range : sorted(pRanges)) {
      if (current != null && range.low() <= end) {
        end = Math.max(end, range.end());
        continue;
      }
      if (current != null)
        result.add(make(current, low, end));
      current = range;
      low = range.low();
      end = range.end();
    }
    if (current != null)
      result.add(make(current, low, end));
    return result;
  }

  /**
   * Returns the parts that lie in both lists of ranges.
   * @param pFirst a list of Range, may be null
   * @param pSecond a list of Range, may be null
   * @return the common parts, sorted by low bound
   */
  public static List intersection(List pFirst, List pSecond) {
    List<Range> result = new ArrayList<Range>();
    if (pFirst == null || pSecond == null)
      return result;
    for (Object first : union(pFirst)) {
      Range a = (Range)first;
      for (Object second : union(pSecond)) {
        Range b = (Range)second;
        double low = Math.max(a.low(), b.low());
        double end = Math.min(a.end(), b.end());
        if (low < end)
          result.add(make(a, low, end));
      }
    }
    return result;
  }

  /**
   * Returns the parts of pWithin that none of the ranges cover.
   * @param pRanges a list of Range, may be null
   * @param pWithin the range to take the parts from
   * @return the uncovered parts, sorted by low bound
   */
  public static List findComplementRanges(List pRanges, Range pWithin) {
    List<Range> result = new ArrayList<Range>();
    double low = pWithin.low();
    double end = pWithin.end();
    if (pRanges != null) {
      for (Object covered : union(pRanges)) {
        Range range = (Range)covered;
        if (range.end() <= low)
          continue;
        if (range.low() >= end)
          break;
        if (range.low() > low)
          result.add(make(pWithin, low, range.low()));
        low = Math.max(low, range.end());
      }
    }
    if (low < end)
      result.add(make(pWithin, low, end));
    return result;
  }

  /** Returns the bounds, e.g. "[2..4]" or "[0.5..2.0]". */
  @Override
  public String toString() {
    if (isFractionalRange())
      return "[" + getLowBoundWithFraction() + ".." + getHighBoundWithFraction() + "]";
    return "[" + getLowBound() + ".." + getHighBound() + "]";
  }
}
