/*
 * Stand-in for the platform's generator of sitemap URLs for dynamic pages.
 * It keeps the hook run before the URLs of a site are generated.
 */
package atg.sitemap;

import atg.nucleus.GenericService;

/**
 * Generates sitemap URLs for dynamic pages.
 */
public class DynamicSitemapGenerator extends GenericService {

  /**
   * Runs before the URLs of a site are generated; the base does nothing.
   * @param pSitemapGeneratorService the service driving the generation
   * @param pSiteId the site, or null
   */
  protected void preGenerateSitemapUrls(SitemapGeneratorService pSitemapGeneratorService,
                                        String pSiteId) {
  }
}
