package atg.commerce.pricing.priceLists;

import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;
import atg.service.cache.ConcurrentCache;
import atg.service.util.CurrentDate;

/**
    * This class represents a price cache.
    * It extends from the ConcurrentCache. It obtains its PriceFilterAdapter
    * and PriceListManager through its PriceCacheAdapter. Cache entries are
    * considered expired when the PriceFilterAdapter says so, unless the
    * filter adapter is ignored. For cached price items, the currently
    * effective price is returned.
 */
public class ConcurrentPriceCache extends ConcurrentCache {
  /* Constants */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ConcurrentPriceCache.java#5 $$Change: 1184675 $";
  /**
   *  Whether or not the price filter adapter is ignored.
   */
  private boolean mIgnoreFilterAdapter;
  /**
   * The flag is only set in doStartService, from the cache adapter, so it stays false until the
   * service starts.
   */
  public boolean isIgnoreFilterAdapter(){ return mIgnoreFilterAdapter; }

  /**
   * Contains the PriceFilterAdapter which helps the cache identify expired price cache entries
   * */
  private PriceFilterAdapter mPriceFilterAdapter;
  public void setPriceFilterAdapter(PriceFilterAdapter pPriceFilterAdapter) {
    mPriceFilterAdapter = pPriceFilterAdapter;
  }
  public PriceFilterAdapter getPriceFilterAdapter() {
    return mPriceFilterAdapter;
  }

  /** Contains the CurrentDate component which is used to interpret "now" */
  private CurrentDate mCurrentDate;
  public void setCurrentDate(CurrentDate pCurrentDate) {
    mCurrentDate = pCurrentDate;
  }
  public CurrentDate getCurrentDate() {
    return mCurrentDate;
  }

  /**
   * Retrieves the getPriceFilterAdapter from its PriceCacheAdapter.
   * */
  protected PriceFilterAdapter fetchPriceFilterAdapter() {
    // Assumes the cache adapter is a PriceCacheAdapter; any other adapter type fails the cast.
    PriceCacheAdapter cacheAdapter = (PriceCacheAdapter) getCacheAdapter();
    PriceFilterAdapter result = null;
    // Yields null when either the adapter or its price list manager is not yet set.
    if(cacheAdapter != null && cacheAdapter.getPriceListManager() != null) {
      result = cacheAdapter.getPriceListManager().getPriceFilterAdapter();
    }
    return result;
  }

  /**
   * Retrieves the getPriceListManager from its PriceCacheAdapter.
   * */
  protected PriceListManager fetchPriceListManager() {
    PriceCacheAdapter cacheAdapter = (PriceCacheAdapter) getCacheAdapter();
    if(cacheAdapter != null)
      return cacheAdapter.getPriceListManager();
    return null;
  }

  /**
   * Fetches the ignore adapter flag from Price Cache Adapter
   * @return boolean -- Flag whether or not to ignore the adapter.
   */
  protected boolean fetchIgnoreFilterAdapter() {
    PriceCacheAdapter cacheAdapter = (PriceCacheAdapter) getCacheAdapter();
    boolean result = false;
    if(cacheAdapter != null) {
      result = cacheAdapter.isIgnoreFilterAdapter();
    }
    return result;
  }
  /**
   * It overrides the method in the super class, ConcurrentCache
   * */
  protected boolean hasOtherwiseExpired(Object pKey, Object pValue) {
    // With the filter adapter ignored or absent, entries never expire through this check.
    if(!isIgnoreFilterAdapter() && (getPriceFilterAdapter() != null))
      return getPriceFilterAdapter().hasCacheEntryExpired((PriceCacheKey)pKey, pValue);
    return false;
  }
  /**
   *
   * Overrides the base get() method to extract the currently effective
   * price from the cached value. If no price could be extracted, the entry
   * is removed and the value is fetched again.
   *
   * @param pKey
   *            Key for which we are fetching a cached value.
   * @param pCreate
   *            Flag for whether or not to create an item
   * @return The cached value
   * @exception Exception
   *                if it fails
   **/
  public RepositoryItem get(Object pKey, boolean pCreate) throws Exception {
    Object extractedPrice = null;
    
    try {
      // Boolean FALSE means the cache had no value, so null is returned without a second fetch. A
      // null result, including one left by a logged PriceListException, removes the entry and
      // loads it again.
      extractedPrice = extractPriceFromCacheItem(super.get(pKey, pCreate));    
    } catch (PriceListException e) {
      if (isLoggingError()) {
        logError("Exception received while extracting price from cache item", e);
      }
    }
    
    // If there was no cached value, return null (don't call super twice)
    if((extractedPrice instanceof Boolean) && (Boolean.FALSE.equals(extractedPrice)))
      return null;
    
    // Otherwise, no information was found.  Remove the prev null entry and re-call super to create a new one.
    if(extractedPrice == null) {
      if (isLoggingDebug()) {
        logDebug("ConcurrentPriceCache extractedPrice=null");           
      }
      // Remove the prev null entry to enable the call in "super" to actually create the placeholder for the priceobject.
      remove(pKey);
      // This second extraction is not caught, so a PriceListException here reaches the caller.
      extractedPrice = extractPriceFromCacheItem(super.get(pKey, pCreate));
    }
    
    return (RepositoryItem) extractedPrice;
  }

  /**
   * Determines the active price object for a value returned by the cache.
   * @param pCacheItem -- The results returned by the call to super, which go to the cache itself.
   * @return -- Boolean FALSE if pCacheItem is null; the item itself if it is a repository item;
   *            the currently effective price if it is a price cache item; otherwise null.
   */
  protected Object extractPriceFromCacheItem(Object pCacheItem) throws PriceListException {
    Object result = null;

    // FALSE marks "nothing cached", which get() tells apart from null, meaning "no effective price
    // could be extracted".
    if(pCacheItem == null) {  
      // There was no information in the cache for this complexPrice.
      result = Boolean.FALSE;      
    }    
    else if(pCacheItem instanceof RepositoryItem) {                    
      result = (RepositoryItem)pCacheItem;
    }    
    else if(pCacheItem instanceof PriceCacheItem) {
      PriceCacheItem cacheItem = (PriceCacheItem)pCacheItem;

      // Determine the price that is effective at the current date.
      result = cacheItem.retrieveCurrentlyEffectivePrice(getCurrentDate().getTime(), fetchPriceListManager());           
    }
    else {     
      if(isLoggingError()) logError("Price cache contained an object which was neither a repository item nor a cache item.");
      result = null;
    }
    return result;
  }
  /**
   * Initializes this service. Does nothing if the filter adapter is ignored.
   * If a price filter adapter is available, the cache is started right away;
   * otherwise starting is deferred to a post startup action.
   *
   * @exception ServiceException
   *                if initialization fails
   **/
   public void doStartService() throws ServiceException {
    // If we've got a filter adapter, then start now.
    if(isIgnoreFilterAdapter()) return; // Skip it if this is the case.
    // The adapter and ignore flag come from the cache adapter's price list manager, so they
    // override any directly configured filter adapter.
    PriceFilterAdapter filterAdapter = fetchPriceFilterAdapter();
    mIgnoreFilterAdapter = fetchIgnoreFilterAdapter();
    if((filterAdapter != null)) {
      mPriceFilterAdapter = filterAdapter;
      super.doStartService();
    }
    else {
      // If no filter adapter is reachable yet, both values are fetched again after Nucleus startup
      // and the cache starts then. A start failure at that point is only logged.
      getNucleus().addPostStartupAction(new PostStartupAction(){
        public void performAction(){
          // Ensure the ignore flag is reset.
          mPriceFilterAdapter = fetchPriceFilterAdapter();
          mIgnoreFilterAdapter = fetchIgnoreFilterAdapter();
          try{
            // The qualified super call runs ConcurrentCache's start directly, so this override's
            // ignore check and deferral are not repeated.
            ConcurrentPriceCache.super.doStartService();
          } catch (ServiceException se) {
            if (isLoggingError())
            logError(se);
          }
        }
      });
    }
  }

}
