package atg.commerce.dp;

import atg.repository.RepositoryItem;

/**
 * The catalog current on a thread, e.g. the catalog a sitemap is being
 * generated for. Catalog code asks it for the current catalog before it
 * falls back on the catalog of the current site.
 */
public class CatalogContext
{
  /** The current catalog of each thread. */
  static final ThreadLocal<RepositoryItem> sCurrentCatalog = new ThreadLocal<RepositoryItem>();

  /**
   * Makes a catalog current on this thread.
   * @param pCatalog the catalog item; null clears it
   */
  public static void setCurrentCatalog(RepositoryItem pCatalog) {
    sCurrentCatalog.set(pCatalog);
  }

  /**
   * Returns the catalog current on this thread.
   * @return the catalog item, or null if none was set
   */
  public static RepositoryItem getCurrentCatalog() {
    return sCurrentCatalog.get();
  }
}
