/*
 * Stand-in for the platform's ConcurrentCache: the AbstractCache map (already
 * safe for concurrent use) filled through the cache adapter.
 */
package atg.service.cache;

/**
 * A cache for concurrent use, loading elements through a CacheAdapter.
 */
public class ConcurrentCache extends AbstractCache {
}
