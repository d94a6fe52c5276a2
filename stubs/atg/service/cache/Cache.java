/*
 * Stand-in for the platform's Cache: the AbstractCache map filled through the
 * cache adapter.
 */
package atg.service.cache;

/**
 * A cache of elements loaded through a CacheAdapter.
 */
public class Cache extends AbstractCache {
}
