package atg.commerce.pricing.priceLists;

import atg.repository.RepositoryItem;

import java.util.List;

/** 
 * This class extends atg.commerce.pricing.priceLists.PriceCacheItem to implement
 * additional functionality for retrieving the currently effective price in the case
 * where the price is a date-based effective price list.  It saves it's state and 
 * allows a new effective price to be retrieved if the current effective price's effective
 * end date has been past.  
 */
public class DateBasedPriceCacheItem extends PriceCacheItem {
  
  //-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/DateBasedPriceCacheItem.java#2 $$Change: 1180345 $";


  /**
   * Constructs a new DateBasedPriceCacheItem object to manage caching of several
   * prices.
   * 
   * @param pPrices List of prices to be managed
   */
  public DateBasedPriceCacheItem(List<RepositoryItem> pPrices) {
    super(pPrices);
  }
  
  /**
   * 
   * @param pCurrentTime - the current time to be used in processing price effective dates.
   * @param pPriceListManager - the PriceListManager responsible for this item.
   * @return the currently effective price
   * @throws PriceListException
   */
  @Override
  public RepositoryItem retrieveCurrentlyEffectivePrice(long pCurrentTime, PriceListManager pPriceListManager) throws PriceListException {
    RepositoryItem acceptedPrice = null;
    // The cached price is reused only while its expiry is strictly after pCurrentTime. With an
    // expiry of 1000, a call at 999 returns the cached price and a call at 1000 filters again.
    if (getLastUsedPriceItem() != null) {
      if (getLastUsedPriceItemExpiry() > pCurrentTime) {
        return getLastUsedPriceItem();
      }
    }
    PriceFilter priceFilter = pPriceListManager.createPriceFilter(null, null, null, null, null);
    List<RepositoryItem> priceItems = getPriceItems();
    // The filter must accept at most one price. More than one throws PriceListException. None
    // returns null and leaves the previous cached item and expiry unchanged.
    List<RepositoryItem> acceptedPriceAsList = priceFilter.filterPrices(null, null, priceItems);
    if (acceptedPriceAsList != null && acceptedPriceAsList.size() > 0) {
      acceptedPrice = acceptedPriceAsList.get(0);
      //expecting just one price from the date priceFilter in the list
      if (acceptedPriceAsList.size() > 1) {
        throw new PriceListException(Constants.PRICE_FILTER_ERROR_TOO_MANY_ITEMS);
      }
    }
    if (acceptedPrice == null) {
      return null;
    }
    // This cast assumes createPriceFilter returned a DatePriceFilter; any other type throws
    // ClassCastException. The filter's end date becomes the new cache expiry.
    DatePriceFilterAdapter.DatePriceFilter datePriceFilter = (DatePriceFilterAdapter.DatePriceFilter)priceFilter;
    setLastUsedPriceItemExpiry(datePriceFilter.getEndDate());
    setLastUsedPriceItem(acceptedPrice);
    return acceptedPrice;
  }
}
