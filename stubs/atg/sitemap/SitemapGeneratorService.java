/*
 * Stand-in for the platform's sitemap generator service, the host program
 * that writes sitemaps. It keeps the site URL manager that generators use.
 */
package atg.sitemap;

import atg.multisite.SiteURLManager;
import atg.nucleus.GenericService;

/**
 * Drives the sitemap generators.
 */
public class SitemapGeneratorService extends GenericService {

  SiteURLManager mSiteURLManager;

  /** Returns the site URL manager. */
  public SiteURLManager getSiteURLManager() {
    return mSiteURLManager;
  }

  /** Sets the site URL manager. */
  public void setSiteURLManager(SiteURLManager pSiteURLManager) {
    mSiteURLManager = pSiteURLManager;
  }
}
