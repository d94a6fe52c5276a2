/*
 * Stand-in for the platform's SiteContextManager. It keeps the current site
 * per thread, as a stack of site contexts: pushing a context makes its site
 * current until it is popped.
 */
package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The current site of each thread.
 */
public class SiteContextManager extends GenericService {

  static ThreadLocal<Deque<SiteContext>> sContexts = ThreadLocal.withInitial(ArrayDeque::new);

  SiteManager mSiteManager;

  /** Sets the site manager sites are looked up in. */
  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }

  /** Returns the site manager sites are looked up in. */
  public SiteManager getSiteManager() {
    return mSiteManager;
  }

  /** Returns the current thread's site context, or null. */
  public static SiteContext getCurrentSiteContext() {
    return sContexts.get().peek();
  }

  /** Returns the current thread's site, or null. */
  public static Site getCurrentSite() {
    SiteContext context = getCurrentSiteContext();
    return context == null ? null : context.getSite();
  }

  /** Returns the current thread's site id, or null. */
  public static String getCurrentSiteId() {
    Site site = getCurrentSite();
    return site == null ? null : site.getId();
  }

  /**
   * Returns the site of an id.
   * @throws SiteContextException if there is no such site or the lookup fails
   */
  public Site getSite(String pSiteId) throws SiteContextException {
    try {
      RepositoryItem item = mSiteManager == null ? null : mSiteManager.getSite(pSiteId);
      if (item == null)
        throw new SiteContextException("No site " + pSiteId, null);
      return new Site(item);
    }
    catch (RepositoryException exc) {
      throw new SiteContextException("Cannot look up site " + pSiteId, exc);
    }
  }

  /** Returns a context for a site; null for a null site. */
  public SiteContext getSiteContext(Site pSite) throws SiteContextException {
    return pSite == null ? null : new SiteContext(pSite);
  }

  /** Makes a context current on this thread. */
  public void pushSiteContext(SiteContext pContext) {
    sContexts.get().push(pContext);
  }

  /**
   * Ends a context pushed on this thread, with any pushed after it.
   * @return false if the context was not on this thread's stack
   */
  public boolean popSiteContext(SiteContext pContext) {
    Deque<SiteContext> contexts = sContexts.get();
    if (!contexts.contains(pContext))
      return false;
    while (contexts.pop() != pContext)
      ;
    return true;
  }
}
