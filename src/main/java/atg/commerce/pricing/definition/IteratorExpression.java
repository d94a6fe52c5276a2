package atg.commerce.pricing.definition;

/**
 * Abstract class for quantifier expressions whose matching objects can be sorted.
 */
public abstract class IteratorExpression extends QuantifierExpression {
  /**
   * The class version
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/IteratorExpression.java#3 $$Change: 1174377 $";

  /**
   * If non-null, we sort the matching objects by the specified value.
   */
  String mSortBy;

  /**
   * If non-null, the sort order.
   */
  String mSortOrder;

  /**
   * Retrieve the sortBy order for this object.
   */
  public String getSortBy() {
    return mSortBy;
  }

  /**
   * Set the sortBy order for this object.
   */
  public void setSortBy(String pSortBy) {
    // This compares references, not contents. Either way the field ends up holding pSortBy, and
    // null is accepted.
    if (mSortBy != pSortBy) {
      mSortBy = pSortBy;
    }
  }

  /**
   * Retrieve the sortOrder for this object.
   */
  public String getSortOrder() {
    return mSortOrder;
  }

  /**
   * Set the sortOrder for this object.
   */
  public void setSortOrder(String pSortOrder) {
    // This compares references, not contents. Either way the field ends up holding pSortOrder, and
    // null is accepted.
    if (mSortOrder != pSortOrder) {
      mSortOrder = pSortOrder;
    }
  }
}
