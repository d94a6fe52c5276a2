package atg.commerce.pricing.priceLists;

/**
 * An enum to indicate what kind of filtering, if any, should be applied.
 * <ul>
 * <li>{@code NONE} This mode applies no filtering to the prices.
 * <li>{@code FILTER_FOR_CACHING} Filtering for the purpose of caching.
 * <li>{@code FILTER_FOR_CURRENT_TIME} Filtering for the current time.
 * </ul>
 *
 * @see atg.commerce.pricing.priceLists.PriceFilter
 */
public enum FilterMode {
  /**
   * No filtering.
   **/
  NONE,
  /**
   * Filter prices for the purpose of caching.
   */
  FILTER_FOR_CACHING,
  /**
   * Filter prices for the current time.
   */
  FILTER_FOR_CURRENT_TIME;
}
