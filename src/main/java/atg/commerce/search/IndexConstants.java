package atg.commerce.search;

/**
 * Names of the attributes that the catalog indexing shares on the indexing
 * context.
 */
public class IndexConstants {

  /**
   * Context attribute holding the catalog item being indexed (or
   * atg.core.util.Null.NULL for none); set by the indexing run.
   */
  public static final String CATALOG_ATTR = "atg.commerce.search.catalog";
}
