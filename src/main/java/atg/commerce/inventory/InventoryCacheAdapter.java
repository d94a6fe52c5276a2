package atg.commerce.inventory;

import atg.service.cache.CacheAdapter;

/**
 * The cache adapter of a CachingInventoryManager's inventory cache. It
 * builds a CachedInventoryInfo for a cache key, which is an item id or
 * an item id, the manager's delimiter and a location id (see
 * CachingInventoryManager.getKey). The info reads each value from the
 * uncached inventory manager once, when it is first asked for.
 * <p>
 * An item the uncached manager does not know gives no element, so the
 * caching manager reports it missing and nothing is kept in the cache.
 */
public class InventoryCacheAdapter implements CacheAdapter
{
  //-------------------------------------
  // property: CachingInventoryManager
  CachingInventoryManager mCachingInventoryManager;

  /**
   * Sets the caching inventory manager whose delimiter splits the keys
   * and whose uncached inventory manager supplies the values.
   */
  public void setCachingInventoryManager(CachingInventoryManager pCachingInventoryManager) {
    mCachingInventoryManager = pCachingInventoryManager;
  }

  /**
   * Returns the caching inventory manager this adapter loads for.
   */
  public CachingInventoryManager getCachingInventoryManager() {
    return mCachingInventoryManager;
  }

  //-------------------------------------
  /**
   * Returns the CachedInventoryInfo of a key, or null if the uncached
   * inventory manager has no such item.
   * @param pKey the item id, or item id, delimiter and location id
   * @exception Exception an InventoryException if the uncached manager fails
   */
  public Object getCacheElement(Object pKey) throws Exception
  {
    InventoryManager manager = mCachingInventoryManager.getUncachedInventoryManager();
    String key = (String)pKey;
    String itemId = key;
    String locationId = null;
    int pos = key.indexOf(mCachingInventoryManager.getDelimiter());
    if (pos >= 0) {
      itemId = key.substring(0, pos);
      locationId = key.substring(pos + mCachingInventoryManager.getDelimiter().length());
    }
    // ask once whether the item exists; the info loads its values lazily
    try {
      if (locationId != null && manager instanceof LocationInventoryManager)
        ((LocationInventoryManager)manager).queryAvailabilityStatus(itemId, locationId);
      else
        manager.queryAvailabilityStatus(itemId);
    }
    catch (MissingInventoryItemException exc) {
      return null;
    }
    return new CachedInventoryInfo(itemId, locationId, manager);
  }

  /**
   * Returns the CachedInventoryInfos of several keys, in key order.
   */
  public Object[] getCacheElements(Object[] pKeys) throws Exception
  {
    Object[] elements = new Object[pKeys.length];
    for (int i = 0; i < pKeys.length; i++)
      elements[i] = getCacheElement(pKeys[i]);
    return elements;
  }

  /**
   * Each key counts as one.
   */
  public int getCacheKeySize(Object pKey) {
    return 1;
  }

  /**
   * Each element counts as one.
   */
  public int getCacheElementSize(Object pElement, Object pKey) {
    return 1;
  }

  /**
   * Nothing to release when an element leaves the cache.
   */
  public void removeCacheElement(Object pElement, Object pKey) {
  }
}
