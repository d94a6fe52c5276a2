/*
 * Stand-in for the platform's search indexing output configuration. It
 * keeps the ancestor ids of excluded items and the sites to index.
 */
package atg.endeca.index;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * Configures what is indexed for search.
 */
public class EndecaIndexingOutputConfig extends GenericService {

  String[] mExcludedItemsAncestorIds;
  RepositoryItem[] mSitesToIndex;

  /** Returns the ids of ancestors whose descendants are not indexed. */
  public String[] getExcludedItemsAncestorIds() {
    return mExcludedItemsAncestorIds;
  }

  /** Sets the ids of ancestors whose descendants are not indexed. */
  public void setExcludedItemsAncestorIds(String[] pExcludedItemsAncestorIds) {
    mExcludedItemsAncestorIds = pExcludedItemsAncestorIds;
  }

  /** Returns the sites to index, or null for all. */
  public RepositoryItem[] getSitesToIndex() {
    return mSitesToIndex;
  }

  /** Sets the sites to index. */
  public void setSitesToIndex(RepositoryItem[] pSitesToIndex) {
    mSitesToIndex = pSitesToIndex;
  }
}
