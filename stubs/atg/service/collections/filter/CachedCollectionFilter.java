/*
 * Stand-in for the platform's CachedCollectionFilter, the base of collection
 * filters. It keeps the filter call, which hands the collection to the
 * subclass's generateFilteredCollection; results are not cached.
 */
package atg.service.collections.filter;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Map;

/**
 * A filter of collections, for a profile.
 */
public abstract class CachedCollectionFilter extends GenericService {

  /**
   * Filters a collection.
   * @param pUnfilteredCollection the collection
   * @param pCollectionIdentifierKey a key naming the collection
   * @param pProfile the profile the collection is filtered for
   * @param pExtraParameters extra parameters, or null
   * @return the filtered collection
   */
  public Collection filterCollection(Collection pUnfilteredCollection, String pCollectionIdentifierKey,
                                     RepositoryItem pProfile, Map pExtraParameters) throws FilterException {
    return generateFilteredCollection(pUnfilteredCollection, pCollectionIdentifierKey, pProfile, pExtraParameters);
  }

  /** Makes the filtered collection; subclasses decide. */
  protected abstract Collection generateFilteredCollection(Collection pUnfilteredCollection,
                                                           String pCollectionIdentifierKey,
                                                           RepositoryItem pProfile,
                                                           Map pExtraParameters) throws FilterException;
}
