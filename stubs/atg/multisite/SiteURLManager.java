/*
 * Stand-in for the platform's SiteURLManager, which maps URLs to sites.
 * Plain: it keeps the site manager sites are looked up in.
 */
package atg.multisite;

import atg.nucleus.GenericService;

/**
 * Maps URLs to sites.
 */
public class SiteURLManager extends GenericService {

  SiteManager mSiteManager;

  /** Sets the site manager. */
  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }

  /** Returns the site manager. */
  public SiteManager getSiteManager() {
    return mSiteManager;
  }
}
