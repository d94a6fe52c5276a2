/*
 * Checks that CatalogSitemapGenerator.preGenerateSitemapUrls sets CatalogContext's current catalog
 * from the site repository. A site with a defaultCatalog gives that catalog. A site without one, a
 * null site id or an unknown site id gives the generator's context catalog, and an unknown context
 * catalog id gives null. The catalogs and sites are added to the Nucleus repositories within each
 * test, and CatalogContext is global state that each test sets and clears.
 */
package atg.commerce.sitemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.commerce.dp.CatalogContext;
import atg.multisite.Site;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteManager;
import atg.multisite.SiteURLManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.sitemap.SitemapGeneratorService;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 7: before a site's sitemap URLs are generated, the site's catalog becomes the current
 * catalog; without a site or a site catalog, the configured context catalog does.
 */
public class CatalogSitemapGeneratorTest {

  static Nucleus sNucleus;
  static CatalogSitemapGenerator sGenerator;
  static SitemapGeneratorService sService;

  @BeforeClass
  public static void startNucleus() {
    sNucleus = Nucleus.startNucleus("config");
    sGenerator = (CatalogSitemapGenerator) sNucleus.resolveName("/atg/commerce/sitemap/CatalogSitemapGenerator");
    // the sitemap host's service, with its site URL manager
    SiteURLManager urls = new SiteURLManager();
    // The SitemapGeneratorService built here is passed to every preGenerateSitemapUrls call; its
    // URL manager is wired to the Nucleus SiteManager.
    urls.setSiteManager((SiteManager) sNucleus.resolveName("/atg/multisite/SiteManager"));
    sService = new SitemapGeneratorService();
    sService.setSiteURLManager(urls);
  }

  /**
   * Creates and adds an item of pType under pId in the named repository; the catalog property is
   * set only when pCatalog is non-null, so pCatalogProperty may be null then.
   */
  static MutableRepositoryItem add(String pRepository, String pType, String pId, String pCatalogProperty,
                                   Object pCatalog) throws Exception {
    MutableRepository repository = (MutableRepository) sNucleus.resolveName(pRepository);
    MutableRepositoryItem item = repository.createItem(pId, pType);
    if (pCatalog != null)
      item.setPropertyValue(pCatalogProperty, pCatalog);
    repository.addItem(item);
    return item;
  }

  @Test
  public void theSiteCatalogBecomesCurrent() throws Exception {
    RepositoryItem catalog = add("/atg/commerce/catalog/ProductCatalog", "catalog", "siteCatalog", null, null);
    RepositoryItem site = add("/atg/multisite/SiteRepository", "siteConfiguration", "catalogSite", "defaultCatalog",
                              catalog);

    // The site's defaultCatalog becomes the current catalog in CatalogContext.
    sGenerator.preGenerateSitemapUrls(sService, "catalogSite");
    assertEquals(catalog, CatalogContext.getCurrentCatalog());

    // a page request: no catalog set, the current site's catalog is current
    CatalogContext.setCurrentCatalog(null);
    // With CatalogContext cleared, CustomCatalogTools can only find the catalog through the site
    // context pushed below.
    CustomCatalogTools tools = (CustomCatalogTools) sNucleus.resolveName("/atg/commerce/catalog/custom/CatalogTools");
    SiteContextManager contexts = new SiteContextManager();
    SiteContext context = new SiteContext(new Site(site));
    contexts.pushSiteContext(context);
    try {
      assertEquals(catalog, tools.getCurrentCatalog());
    }
    finally {
      // Popping in finally keeps the pushed site from staying current after the test.
      contexts.popSiteContext(context);
    }
  }

  @Test
  public void withoutASiteCatalogTheContextCatalogBecomesCurrent() throws Exception {
    RepositoryItem master = add("/atg/commerce/catalog/ProductCatalog", "catalog", "masterCatalog", null, null);
    // This site has no defaultCatalog, so the generator falls back to its context catalog.
    add("/atg/multisite/SiteRepository", "siteConfiguration", "plainSite", null, null);

    // The site without a catalog, a null site id and an unknown site id each leave masterCatalog
    // as the current catalog.
    sGenerator.preGenerateSitemapUrls(sService, "plainSite");
    assertEquals(master, CatalogContext.getCurrentCatalog());
    CatalogContext.setCurrentCatalog(null);
    sGenerator.preGenerateSitemapUrls(sService, null);
    assertEquals(master, CatalogContext.getCurrentCatalog());
    sGenerator.preGenerateSitemapUrls(sService, "noSuchSite");
    assertEquals(master, CatalogContext.getCurrentCatalog());

    // An id that names no catalog leaves no current catalog at all.
    sGenerator.setContextCatalog("noSuchCatalog");
    sGenerator.preGenerateSitemapUrls(sService, null);
    assertNull(CatalogContext.getCurrentCatalog());
    // Puts back masterCatalog, the id the earlier assertions in this test relied on, on the shared
    // generator.
    sGenerator.setContextCatalog("masterCatalog");
  }
}
