/*
 * Stand-in for the platform's RangeComparator: orders ranges by low bound,
 * then by high bound.
 */
package atg.core.util;

import java.util.Comparator;

/**
 * Orders Range objects by their low bounds.
 */
public class RangeComparator implements Comparator<Range> {

  /** Creates the comparator. */
  public RangeComparator() {
  }

  /** Compares by low bound, then by end. */
  public int compare(Range pFirst, Range pSecond) {
    int result = Double.compare(pFirst.low(), pSecond.low());
    return result != 0 ? result : Double.compare(pFirst.end(), pSecond.end());
  }
}
