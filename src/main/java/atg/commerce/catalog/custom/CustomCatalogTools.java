package atg.commerce.catalog.custom;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.dp.CatalogContext;
import atg.multisite.SiteContextManager;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Catalog tools for a catalog made of catalog, category, product and SKU
 * items: finds catalogs, the catalog of a site and of the current request,
 * and the root categories of a catalog.
 */
public class CustomCatalogTools
  extends CatalogTools
{
  //-------------------------------------
  // property: catalogProperties
  CatalogProperties mCatalogProperties;

  /**
   * Sets the names of the catalog item descriptors and properties.
   * @param pCatalogProperties the catalog properties
   */
  public void setCatalogProperties(CatalogProperties pCatalogProperties) {
    mCatalogProperties = pCatalogProperties;
  }

  /**
   * Returns the names of the catalog item descriptors and properties.
   * @return the catalog properties
   */
  public CatalogProperties getCatalogProperties() {
    return mCatalogProperties;
  }

  //-------------------------------------
  // property: baseCatalogItemType
  String mBaseCatalogItemType = "catalog";

  /**
   * Sets the item descriptor of catalogs.
   * @param pBaseCatalogItemType the item descriptor name
   */
  public void setBaseCatalogItemType(String pBaseCatalogItemType) {
    mBaseCatalogItemType = pBaseCatalogItemType;
  }

  /**
   * Returns the item descriptor of catalogs; default "catalog".
   * @return the item descriptor name
   */
  public String getBaseCatalogItemType() {
    return mBaseCatalogItemType;
  }

  //-------------------------------------
  // property: siteDefaultCatalogPropertyName
  String mSiteDefaultCatalogPropertyName = "defaultCatalog";

  /**
   * Sets the site property holding the site's catalog.
   * @param pSiteDefaultCatalogPropertyName the property name
   */
  public void setSiteDefaultCatalogPropertyName(String pSiteDefaultCatalogPropertyName) {
    mSiteDefaultCatalogPropertyName = pSiteDefaultCatalogPropertyName;
  }

  /**
   * Returns the site property holding the site's catalog; default "defaultCatalog".
   * @return the property name
   */
  public String getSiteDefaultCatalogPropertyName() {
    return mSiteDefaultCatalogPropertyName;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Returns the catalog of a site.
   * @param pSite the site item, may be null
   * @return the site's default catalog, or null for no site or no catalog
   */
  public RepositoryItem getCatalogForSite(RepositoryItem pSite) {
    if (pSite == null)
      return null;
    return (RepositoryItem) pSite.getPropertyValue(getSiteDefaultCatalogPropertyName());
  }

  /**
   * Returns the catalog in use: the catalog of the CatalogContext if one is
   * set, else the catalog of the current site.
   * @return the catalog item, or null if there is none
   */
  public RepositoryItem getCurrentCatalog() {
    RepositoryItem catalog = CatalogContext.getCurrentCatalog();
    if (catalog == null)
      catalog = getCatalogForSite(SiteContextManager.getCurrentSite());
    if (isLoggingDebug())
      logDebug("current catalog: " + catalog);
    return catalog;
  }

  /**
   * Returns the root categories of a catalog: its own and, in turn, those of
   * its sub-catalogs.
   * @param pCatalog the catalog item
   * @param pSiteId a site the categories are meant for; null, no filtering
   *   (the categories are not filtered by site)
   * @return the root categories, in order, each once; empty for a null catalog
   * @throws RepositoryException if the catalog cannot be read
   */
  public Collection<RepositoryItem> getRootCategoriesForCatalog(RepositoryItem pCatalog, String pSiteId)
    throws RepositoryException
  {
    Set<RepositoryItem> rootCategories = new LinkedHashSet<RepositoryItem>();
    List<RepositoryItem> catalogs = new ArrayList<RepositoryItem>();
    Set<RepositoryItem> seen = new HashSet<RepositoryItem>();
    if (pCatalog != null)
      catalogs.add(pCatalog);
    for (int i = 0; i < catalogs.size(); i++) {
      RepositoryItem catalog = catalogs.get(i);
      if (!seen.add(catalog))
        continue;
      Collection<RepositoryItem> own = (Collection<RepositoryItem>)
        catalog.getPropertyValue(getCatalogProperties().getDirectRootCategoriesPropertyName());
      if (own != null)
        rootCategories.addAll(own);
      Collection<RepositoryItem> subCatalogs = (Collection<RepositoryItem>)
        catalog.getPropertyValue(getCatalogProperties().getSubCatalogsPropertyName());
      if (subCatalogs != null)
        catalogs.addAll(subCatalogs);
    }
    return rootCategories;
  }

  /**
   * Looks catalogs up by id.
   * @param pIds the catalog ids
   * @return the catalogs found, in the order of the ids; ids of no catalog are skipped
   * @throws RepositoryException if the catalog repository cannot be read
   */
  public RepositoryItem[] findCatalogItems(String[] pIds) throws RepositoryException {
    List<RepositoryItem> catalogs = new ArrayList<RepositoryItem>();
    for (String id : pIds) {
      RepositoryItem catalog = getCatalog().getItem(id, getBaseCatalogItemType());
      if (catalog != null)
        catalogs.add(catalog);
      else if (isLoggingWarning())
        logWarning("No catalog with id " + id);
    }
    return catalogs.toArray(new RepositoryItem[catalogs.size()]);
  }
}
