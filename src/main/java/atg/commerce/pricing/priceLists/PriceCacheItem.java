package atg.commerce.pricing.priceLists;

import atg.repository.RepositoryItem;

import java.util.List;

/** 
 *  This is the base class for the values used in the price cache
 *
 *  A price cache item might hold just one price item or more. The latter is true for price lists with time limits.
 * 
 */
abstract class PriceCacheItem {
  
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceCacheItem.java#2 $$Change: 1180345 $";
  
  
  /**
   * This is null when null was passed to the constructor or setter.
   */
  private List<RepositoryItem> mPriceItems = null;
  /**
   * @return priceItems The list of RepositoryItems containing the prices (RepositoryItem list)
   */
  public List<RepositoryItem> getPriceItems() {
    return mPriceItems;
  }
  
  /**
   * @param pPriceItems A list of price items (List of RepositoryItem)
   */
  public void setPriceItems(List<RepositoryItem> pPriceItems) {
    mPriceItems = pPriceItems;
  }
  
  /**
   * lastUsedPriceItem is a repositoryItem representing the price last used.
   * It can be different from the current item and is used in the strategy to replace elements
   *
   */
  private RepositoryItem mLastUsedPriceItem;
  
  /**
   * @return lastUsedPriceItem
   */
  public RepositoryItem getLastUsedPriceItem() {
    // This can differ from the price currently in effect. It is kept separately from the full
    // price list.
    return mLastUsedPriceItem;
  }
  
  /**
   * @param pLastUsedPriceItem the last used price item
   */
  public void setLastUsedPriceItem(RepositoryItem pLastUsedPriceItem) {
    mLastUsedPriceItem = pLastUsedPriceItem;
  }
  
  /**
   * expiry of the last used price item
   */
  private Long mLastUsedPriceItemExpiry;
  
  /**
   * @return lastUsedPriceItemExpiry
   */
  public Long getLastUsedPriceItemExpiry() {
    // This is a boxed Long and stays null until it is set, so unboxing it before then throws.
    return mLastUsedPriceItemExpiry;
  }
  
  /**
   * @param pLastUsedPriceItemExpiry the expiry of the last used price item
   */
  public void setLastUsedPriceItemExpiry(Long pLastUsedPriceItemExpiry) {
    mLastUsedPriceItemExpiry = pLastUsedPriceItemExpiry;
  }

  
  /**
   * Constructor
   * @param pPrices the price items
   */
  public PriceCacheItem(List<RepositoryItem> pPrices) {
    // The caller's list is stored by reference, not copied, so later changes to it show through in
    // this item.
    mPriceItems = pPrices;
  }
  
  /**
   * abstract method overriden in the subclasses
   * @param pConceptOfNow the date
   * @param pPriceListManager the price list manager
   * @return RepositoryItem the item for the specified point in time
   */
  public abstract RepositoryItem retrieveCurrentlyEffectivePrice(long pConceptOfNow, PriceListManager pPriceListManager) throws PriceListException;

}
