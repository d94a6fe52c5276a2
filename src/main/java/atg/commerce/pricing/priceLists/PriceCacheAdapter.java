package atg.commerce.pricing.priceLists;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.cache.CacheAdapter;

import java.util.List;

/**
 *
 * This class provides implementations for the LocalCache's pessimistic loading capability.
 *
 * @see PriceCacheKey
 *
 */
public class PriceCacheAdapter implements CacheAdapter {
    
    
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceCacheAdapter.java#4 $$Change: 1179550 $";
    
    
    /**
     * the price list manager using the cache
     **/
    private PriceListManager mPriceListManager;
    // property: priceListManager
    
    /**
     * Sets property priceListManager.
     * @beaninfo- description: the price list manager using the cache
     * @param pPriceListManager the price list manager using the cache.
     **/
    public void setPriceListManager(PriceListManager pPriceListManager) {
        mPriceListManager = pPriceListManager;
    }

    /**
     * @return the price list manager using the cache.
     */
    public PriceListManager getPriceListManager() {
        return mPriceListManager;
    }
    
    
    private boolean mIgnoreFilterAdapter;
    // property: ignoreFilterAdapter
    
    public void setIgnoreFilterAdapter(boolean pIgnoreFilterAdapter) {
        mIgnoreFilterAdapter = pIgnoreFilterAdapter;
    }
    
    public boolean isIgnoreFilterAdapter() {
        return mIgnoreFilterAdapter;
    }
    
    
    /**
     * Loads the value for a PriceCacheKey which is looked up in the LocalCache.
     * @param pKey The PriceCacheKey which is looked up in the LocalCache
     * @return The value of the cache.
     * @exception Exception An error occured while retrieving the object
     **/
    public Object getCacheElement(Object pKey) throws Exception {
        // The result stays null for a null key or when getUncachedPrices returns null, and that
        // null is handed back to the cache as the value.
        Object itemForCache = null;
        if (pKey != null) {
            // A non-null key that is not a PriceCacheKey fails here with a ClassCastException.
            PriceCacheKey key = (PriceCacheKey)pKey;
            
            String priceListId = key.getPriceListId();
            String productId   = key.getProductId();
            String skuId       = key.getSkuId();            
            String parentSkuId = key.getParentSkuId();
            
            Repository priceListRep = getPriceListManager().getPriceListRepository();
            RepositoryItem priceList = null;
            try {
                priceList = priceListRep.getItem(priceListId, getPriceListManager().getPriceListItemType());
            } catch (RepositoryException exc) {
                // Repository failures are rethrown as PriceListException so callers handle a
                // single exception type.
                throw new PriceListException(exc);
            }
            
            // find the prices for the price list
            List<RepositoryItem> uncachedPrices = getPriceListManager().getUncachedPrices(priceList, productId, skuId, parentSkuId, key, FilterMode.FILTER_FOR_CACHING, null);
            if (uncachedPrices != null) {
                // A single price is cached as the bare RepositoryItem. Only the multi-price branch
                // below records price id to key mappings.
                if (uncachedPrices.size() == 1) {
                    itemForCache = uncachedPrices.get(0);
                } else {
                    // Any size other than one comes here, including an empty list, which yields a
                    // wrapper around no prices.
                    itemForCache = new DateBasedPriceCacheItem(uncachedPrices);
                    for (RepositoryItem priceItem : uncachedPrices) {
                        // Each price id is mapped to this key so that removing the element can
                        // later clear every id it holds.
                        getPriceListManager().addPriceIdToPriceIdToKeyMap(priceItem, key);
                    }
                }
            
            }
        }
        return itemForCache;
    }
    

    /**
     * Gets an array of PriceCacheKey objects which is looked up in the LocalCache. 
     * @param pKeys The array of PriceCacheKey which is looked up in the LocalCache.
     * @return The values of the found keys in the cache
     * @exception Exception An error occured while retrieving the object
     **/
    public Object[] getCacheElements(Object[] pKeys) throws Exception {
        
        if (pKeys != null) {
            int length = pKeys.length;
            // The result array matches the keys in length and order. A null key gives a null entry
            // at the same index.
            Object[] ret = new Object[length];
            for (int i=0;i<length;i++) {
                ret[i] = getCacheElement(pKeys[i]);
            }
            return ret;
        }
        // A null key array gives null, not an empty array.
        return null;
    }
    
    /**
     * This implementation always returns 0
     * @param pKey The object which is the key of the cache
     * @return Always 0 in this implemenation
     **/        
    public int getCacheKeySize(Object pKey) {
        // Keys and elements report zero size, so no size-based accounting can be driven by this
        // adapter.
        return 0;
    }
    
    /**
     * This implementation always returns 0
     * @param pElement The element of the cache which size should be calculated
     * @param pKey The key of the element of the cache which size should be calculated
     * @return Always 0 in this implemenation
     **/    
    public int getCacheElementSize(Object pElement, Object pKey)  {
        return 0;
    }
    
    
    /**
     * Removes an element from the cache. This element within this implementation is a repositoryItem
     * representing a price or a PriceCacheItem which wraps price Items. In both cases the price
     * items need to be removed from the map <price id -> price cache keys>
     * @param pElement The element to be removed
     * @param pKey The key of the element to be removed.
     */
    public void removeCacheElement(Object pElement, Object pKey) {
        if (pElement != null) {
            // The two element shapes here match what getCacheElement produces. Any other element
            // type is ignored and nothing is unmapped.
            if (pElement instanceof RepositoryItem) {
                getPriceListManager().removeFromPriceIdToCachedKeys(((RepositoryItem) pElement).getRepositoryId(), (PriceCacheKey) pKey);
            } else if (pElement instanceof PriceCacheItem) {
                PriceCacheItem cacheItem = (PriceCacheItem) pElement;
                for (RepositoryItem priceItem : cacheItem.getPriceItems()) {
                    getPriceListManager().removeFromPriceIdToCachedKeys(priceItem.getRepositoryId(), (PriceCacheKey)pKey);
                }
            }
        }
    }
}
