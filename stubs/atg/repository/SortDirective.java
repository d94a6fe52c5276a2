/*
 * Stand-in for the platform's sort directive: a property and a direction for
 * ordering query results.
 */
package atg.repository;

/**
 * Orders query results by one property.
 */
public class SortDirective {

  /** Ascending order. */
  public static final int DIR_ASCENDING = 1;
  /** Descending order. */
  public static final int DIR_DESCENDING = 2;

  String mDirectedSortProperty;
  int mSortDirection;

  /** Creates an ascending directive on a property. */
  public SortDirective(String pDirectedSortProperty) {
    this(pDirectedSortProperty, DIR_ASCENDING);
  }

  /** Creates a directive on a property in the given direction. */
  public SortDirective(String pDirectedSortProperty, int pSortDirection) {
    mDirectedSortProperty = pDirectedSortProperty;
    mSortDirection = pSortDirection;
  }

  /** Returns the property to sort by. */
  public String getDirectedSortProperty() {
    return mDirectedSortProperty;
  }

  /** Returns the direction, DIR_ASCENDING or DIR_DESCENDING. */
  public int getSortDirection() {
    return mSortDirection;
  }
}
