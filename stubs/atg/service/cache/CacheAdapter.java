/*
 * Stand-in for the platform's CacheAdapter: loads the values a cache holds.
 * It keeps the calls a cache makes on it.
 */
package atg.service.cache;

/**
 * Loads cache elements for keys.
 */
public interface CacheAdapter {

  /** Loads the element of a key; null if there is none. */
  public Object getCacheElement(Object pKey) throws Exception;

  /** Loads the elements of several keys, in key order. */
  public Object[] getCacheElements(Object[] pKeys) throws Exception;

  /** Returns the size of a key, for cache accounting. */
  public int getCacheKeySize(Object pKey);

  /** Returns the size of an element, for cache accounting. */
  public int getCacheElementSize(Object pElement, Object pKey);

  /** Told when an element leaves the cache. */
  public void removeCacheElement(Object pElement, Object pKey);
}
