/*
 * Stand-in for the indexing framework's variant producer interface (a host
 * program).
 */
package atg.repository.search.indexing;

import atg.repository.RepositoryItem;

import java.util.Map;

/**
 * Produces variants of a document, one per index.
 */
public interface VariantProducer {

  /** Prepares the variant of the given index; returns false when there is none. */
  boolean prepareNextVariant(Context pContext, String pPropertyName, RepositoryItem pItem, int pIndex,
                             Map pUniqueParams);
}
