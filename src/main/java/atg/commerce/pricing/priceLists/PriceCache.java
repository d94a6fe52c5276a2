package atg.commerce.pricing.priceLists;

import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;
import atg.service.cache.Cache;
import atg.service.util.CurrentDate;

/**
 * Cache whose stored values are RepositoryItems or PriceCacheItems. Reads unwrap a PriceCacheItem
 * to the price effective at the CurrentDate time. Expiry is left to the PriceFilterAdapter unless
 * it is ignored or absent.
 */
public class PriceCache extends Cache {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceCache.java#5 $$Change: 1184675 $";

	// ///////////////////////////////////
	// Local Members
	// ///////////////////////////////////

	/** This is whether or not the PriceCache should ignore the FilterAdapter. */
	private boolean mIgnoreFilterAdapter;

	/**
	 * This is the PriceFilterAdapter used by the PriceCache, if the
	 * PriceCacheAdapter caches cache items.
	 **/
	private PriceFilterAdapter mPriceFilterAdapter;

	/** This is the CurrentDate service. */
	private CurrentDate mCurrentDate;

	// ///////////////////////////////////
	// Accessors
	// ///////////////////////////////////

	/**
	 * This is whether or not the PriceCache should ignore the FilterAdapter.
	 * The value is taken from the PriceCacheAdapter on startup.
	 **/
	public boolean isIgnoreFilterAdapter() {
		return mIgnoreFilterAdapter;
	}

	/**
	 * This is the filter adapter used by the PriceCache, if the PriceCache
	 * caches cache items.
	 **/
	public void setPriceFilterAdapter(PriceFilterAdapter pPriceFilterAdapter) {
		mPriceFilterAdapter = pPriceFilterAdapter;
	}

	/**
	 * This is the filter adapter used by the PriceCache, if the PriceCache
	 * caches cache items.
	 **/
	public PriceFilterAdapter getPriceFilterAdapter() {
		return mPriceFilterAdapter;
	}

	/**
	 * This is the CurrentDate service used to find the currently effective
	 * price of a cache item.
	 **/
	public void setCurrentDate(CurrentDate pCurrentDate) {
		mCurrentDate = pCurrentDate;
	}

	/**
	 * This is the CurrentDate service used to find the currently effective
	 * price of a cache item.
	 **/
	public CurrentDate getCurrentDate() {
		return mCurrentDate;
	}

	// ---------------------------------------
	/**
	 * This retrieves the filter adapter from the price list manager of the
	 * cache adapter.
	 **/
	protected PriceFilterAdapter fetchPriceFilterAdapter() {
		// The cache adapter, when set, must be a PriceCacheAdapter. A missing adapter or price
		// list manager yields null.
		PriceCacheAdapter cacheAdapter = (PriceCacheAdapter) getCacheAdapter();
		PriceFilterAdapter result = null;
		if (cacheAdapter != null) {
			if (cacheAdapter.getPriceListManager() != null) {
				result = cacheAdapter.getPriceListManager().getPriceFilterAdapter();
			}
		}
		return result;
	}

	// ---------------------------------------
	/**
	 * This retrieves the ignoreFilterAdapter boolean from the cache adapter.
	 **/
	protected boolean fetchIgnoreFilterAdapter() {
		PriceCacheAdapter cacheAdapter = (PriceCacheAdapter) getCacheAdapter();
		boolean result = false;
		if (cacheAdapter != null) {
			result = cacheAdapter.isIgnoreFilterAdapter();
		}
		return result;
	}

	// ---------------------------------------
	/**
	 * This retrieves the price list manager from the cache adapter.
	 **/
	protected PriceListManager fetchPriceListManager() {
		PriceCacheAdapter cacheAdapter = (PriceCacheAdapter) getCacheAdapter();
		if (cacheAdapter != null) {
			return cacheAdapter.getPriceListManager();
		}
		return (PriceListManager) null;
	}

	// ///////////////////////////////////
	// ATG Methods
	// ///////////////////////////////////

	/**
	 * This method handles determining if the input values are expired. If the
	 * PriceCache is set to ignore the FilterAdapter, or there is no
	 * FilterAdapter, the key, value is never expired.
	 **/
	protected boolean hasOtherwiseExpired(Object pKey, Object pValue) {

		// Keys must be PriceCacheKeys whenever a filter adapter is in use.
		if ((!isIgnoreFilterAdapter()) && (getPriceFilterAdapter() != null)) {
			return getPriceFilterAdapter().hasCacheEntryExpired((PriceCacheKey) pKey, pValue);
		}
		return false;
	}

	/**
	 * This method provides the property value associated with specified key from
	 * the cache.
	 * 
	 * @param pKey the key specified
	 * @param pCreate boolean used by the method to determine whether to create
	 *            the mapping or not.
	 * @return property value from the cache.
	 */
	@Override
	public Object get(Object pKey, boolean pCreate) throws Exception {
		Object extractedPrice = null;

		try {
			extractedPrice = extractPriceFromCacheItem(super.get(pKey, pCreate));
		} catch (PriceListException e) {
			if (isLoggingError()) {
				logError("Exception received while extracting price from cache item", e); //$NON-NLS-1$
			}
		}

		// Boolean.FALSE marks an empty slot and is returned as null. A null means the entry could
		// not be turned into a price: an unknown type, a null from the cache item, or a logged
		// extraction error. In that case the entry is dropped and loaded once more, and an
		// extraction error on that second try is thrown.
		if (extractedPrice instanceof Boolean && Boolean.FALSE.equals(extractedPrice)) {
			return null;
		} else if (extractedPrice == null) {
			if (isLoggingDebug()) {
				logDebug("ConcurrentPriceCache extractedPrice=null");//$NON-NLS-1$
			}
			// Drop the cache entry.
			remove(pKey);
			// Make another call to fetch a different cache element
			extractedPrice = extractPriceFromCacheItem(super.get(pKey, pCreate));
		}
		return extractedPrice;
	}

	/**
	 * This method provides the property values associated with specified keys
	 * from the cache.
	 * 
	 * @param pKeys the keys specified
	 * @return property values from the cache.
	 */
	@Override
	public Object[] get(Object[] pKeys) throws Exception {
		Object[] results = null;

		// Unlike the single-key get, this has no retry. An empty slot comes back as Boolean.FALSE
		// rather than null, and extraction errors are thrown.
		Object[] cacheItems = super.get(pKeys);
		if (cacheItems != null) {
			results = new Object[cacheItems.length];
			for (int x = 0; x < results.length; x++) {
				results[x] = extractPriceFromCacheItem(cacheItems[x]);
			}
		}

		return results;
	}

	/**
	 * Boolean.FALSE for a null slot lets callers tell a missing entry from an unusable one, which
	 * yields null.
	 */
	protected Object extractPriceFromCacheItem(Object pCacheItem) throws PriceListException {
		if (pCacheItem == null) {
			return Boolean.FALSE;
		} else if (pCacheItem instanceof RepositoryItem) {
			return (RepositoryItem) pCacheItem;
		} else if (!(pCacheItem instanceof PriceCacheItem)) {
			if (isLoggingError()) {
				logError("Price cache contained an object " + //$NON-NLS-1$
						"which was neither a repository item nor a recognized cache item."); //$NON-NLS-1$
			}
			return null;
		} else {
			PriceCacheItem cacheItem = (PriceCacheItem) pCacheItem;
			// Get the price of the cache item that is effective now.
			return cacheItem.retrieveCurrentlyEffectivePrice(getCurrentDate().getTime(), fetchPriceListManager());
		}
	}

	/**
	 * This method handles resolving the ordering problem of having both a
	 * CacheManager and a PriceFilterAdapter running local. If the FilterAdapter
	 * is ignored, the Cache is not started. If the PriceFilterAdapter is
	 * available, the Cache starts immediately. If not, a PostStartupAction is
	 * added, which starts the cache under a try/catch for a ServiceException.
	 **/
	@Override
	public void doStartService() throws ServiceException {
		// The field is set from the adapter only after this check, so on a first start it still
		// holds its default false and the check passes.
		if (isIgnoreFilterAdapter()) {
			return;
		}

		PriceFilterAdapter filterAdapter = fetchPriceFilterAdapter();
		mIgnoreFilterAdapter = fetchIgnoreFilterAdapter();

		// With no filter adapter yet, the start is deferred to a post-startup action. If the
		// adapter is still absent then, the cache starts anyway and entries never expire through
		// the filter.
		if (filterAdapter != null) {
			// the PriceFilterAdapter is ready
			mPriceFilterAdapter = filterAdapter;
			super.doStartService();
		} else {
			// add a PostStartupAction.
			getNucleus().addPostStartupAction(new PostStartupAction() {
				public void performAction() {

					mPriceFilterAdapter = fetchPriceFilterAdapter();
					mIgnoreFilterAdapter = fetchIgnoreFilterAdapter();
					try {
						PriceCache.super.doStartService();
					} catch (ServiceException e) {
						// No caller is left to receive a startup failure here, so it is only
						// logged.
						if (isLoggingError()) {
							logError(e);
						}
					}
				}
			});
		}
	}
}
