/*
 * Stand-in for the platform's SiteContext: the site a piece of work runs
 * for. It keeps the site.
 */
package atg.multisite;

/**
 * The context of one site.
 */
public class SiteContext {

  Site mSite;

  /** Creates the context of a site. */
  public SiteContext(Site pSite) {
    mSite = pSite;
  }

  /** Returns the site. */
  public Site getSite() {
    return mSite;
  }
}
