/*
 * Stand-in for the platform's AbstractCache. It keeps a map filled through the
 * cache adapter: a get of a missing (or otherwise expired) key loads the
 * element through the adapter and keeps it; put, remove and flush change the
 * map, and the adapter is told of removed elements. No size or age limits.
 */
package atg.service.cache;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of elements loaded through a CacheAdapter.
 */
public class AbstractCache extends GenericService {

  Map<Object, Object> mElements = new ConcurrentHashMap<Object, Object>();
  CacheAdapter mCacheAdapter;

  /** Sets the adapter that loads elements. */
  public void setCacheAdapter(CacheAdapter pCacheAdapter) {
    mCacheAdapter = pCacheAdapter;
  }

  /** Returns the adapter that loads elements. */
  public CacheAdapter getCacheAdapter() {
    return mCacheAdapter;
  }

  /** Returns the element of a key, loading it if needed; null if the adapter has none. */
  public Object get(Object pKey) throws Exception {
    return get(pKey, true);
  }

  /**
   * Returns the element of a key.
   * @param pKey the key
   * @param pCreate whether to load a missing element through the adapter
   * @return the element, or null
   */
  public Object get(Object pKey, boolean pCreate) throws Exception {
    Object value = mElements.get(pKey);
    if (value != null && hasOtherwiseExpired(pKey, value)) {
      remove(pKey);
      value = null;
    }
    if (value == null && pCreate && mCacheAdapter != null) {
      value = mCacheAdapter.getCacheElement(pKey);
      if (value != null)
        mElements.put(pKey, value);
    }
    return value;
  }

  /** Returns the elements of several keys, loading the missing ones together. */
  public Object[] get(Object[] pKeys) throws Exception {
    Object[] values = new Object[pKeys.length];
    List<Integer> missing = new ArrayList<Integer>();
    for (int i = 0; i < pKeys.length; i++) {
      values[i] = get(pKeys[i], false);
      if (values[i] == null)
        missing.add(Integer.valueOf(i));
    }
    if (!missing.isEmpty() && mCacheAdapter != null) {
      Object[] keys = new Object[missing.size()];
      for (int i = 0; i < keys.length; i++)
        keys[i] = pKeys[missing.get(i).intValue()];
      Object[] loaded = mCacheAdapter.getCacheElements(keys);
      for (int i = 0; loaded != null && i < keys.length; i++) {
        values[missing.get(i).intValue()] = loaded[i];
        if (loaded[i] != null)
          mElements.put(keys[i], loaded[i]);
      }
    }
    return values;
  }

  /** Stores an element; a null element removes the key. */
  public void put(Object pKey, Object pValue) {
    if (pValue == null)
      remove(pKey);
    else
      mElements.put(pKey, pValue);
  }

  /** Removes the element of a key. */
  public void remove(Object pKey) {
    Object value = mElements.remove(pKey);
    if (value != null && mCacheAdapter != null)
      mCacheAdapter.removeCacheElement(value, pKey);
  }

  /** Removes every element. */
  public void flush() {
    for (Object key : new ArrayList<Object>(mElements.keySet()))
      remove(key);
  }

  /** Subclasses tell whether a kept element is stale; this base never says so. */
  protected boolean hasOtherwiseExpired(Object pKey, Object pValue) {
    return false;
  }
}
