package atg.commerce.sitemap;

import atg.commerce.catalog.custom.CatalogProperties;
import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.commerce.dp.CatalogContext;
import atg.multisite.SiteManager;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.sitemap.DynamicSitemapGenerator;
import atg.sitemap.SitemapGeneratorService;

public class CatalogSitemapGenerator extends DynamicSitemapGenerator {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/sitemap/CatalogSitemapGenerator.java#3 $$Change: 1174377 $";
  private String mContextCatalog;
  private Repository mCatalogRepository;
  private CatalogProperties mCatalogProperties;
  private CustomCatalogTools mCatalogTools;

  public String getContextCatalog() {
    return mContextCatalog;
  }

  public void setContextCatalog(String pContextCatalog) {
    mContextCatalog = pContextCatalog;
  }

  public Repository getCatalogRepository() {
    return mCatalogRepository;
  }

  public void setCatalogRepository(Repository pCatalogRepository) {
    mCatalogRepository = pCatalogRepository;
  }

  public void setCatalogProperties(CatalogProperties pCatalogProperties) {
    mCatalogProperties = pCatalogProperties;
  }

  public CatalogProperties getCatalogProperties() {
    return mCatalogProperties;
  }

  public CustomCatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  public void setCatalogTools(CustomCatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  /**
   * Sets the current catalog of the CatalogContext before the sitemap URLs are
   * generated. The default catalog of the given site is used; if there is none,
   * the catalog configured as contextCatalog is loaded from the repository.
   * 
   * @param pSitemapGeneratorService current sitemap generator
   * @param pSiteId the site id, may be null
   */
  @Override
  protected void preGenerateSitemapUrls(SitemapGeneratorService pSitemapGeneratorService, String pSiteId) {

    // The superclass preparation runs before the current catalog is chosen.
    super.preGenerateSitemapUrls(pSitemapGeneratorService, pSiteId);

    RepositoryItem catalog = null;

    // using site manager to get site then get default catalog for the site
    if (pSiteId != null) {
      try {
        // A failed site lookup is only logged. The catalog stays null, and the contextCatalog
        // fallback below is used.
        catalog = getDefaultCatalogForSite(pSiteId, pSitemapGeneratorService);
      } catch (RepositoryException ex) {
        if (isLoggingError()) {
          logError("Failed to get default catalog for site: " + pSiteId, ex);
        }
      }
    }
    // not getting catalog from site
    if (catalog == null) {
      try {
        catalog = getCatalogRepository().getItem(getContextCatalog(), getCatalogProperties().getCatalogItemName());
      } catch (RepositoryException ex) {
        if (isLoggingError()) {
          // This error is logged, and the catalog is left null.
          logError("Failed to get catalog with id=" + getContextCatalog() + " from repository.", ex);
        }
      }
    }

    // This is set even when both lookups failed, so the current catalog can be null here.
    CatalogContext.setCurrentCatalog(catalog);
  }

  /**
   * Get default catalog for site
   * 
   * @param pSiteId
   * @param pSitemapGeneratorService
   * @return the default catalog for site
   * @throws RepositoryException
   */
  protected RepositoryItem getDefaultCatalogForSite(String pSiteId, SitemapGeneratorService pSitemapGeneratorService)
    throws RepositoryException {
    // The site manager comes from the generator service's site URL manager, not from a property of
    // this class.
    SiteManager siteManager = pSitemapGeneratorService.getSiteURLManager().getSiteManager();
    RepositoryItem site = siteManager.getSite(pSiteId);
    return getCatalogTools().getCatalogForSite(site);
  }
}
