package atg.commerce.gifts;

import atg.multisite.SiteContextManager;
import atg.multisite.SiteGroupManager;
import atg.multisite.SiteManager;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.collections.filter.CachedCollectionFilter;
import atg.service.collections.filter.FilterException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * This filtered collection component filters a collection so that
 * it has the same site association as a provided site ID. The collection
 * must be of a type that has a site property.
 * 
 */
public class GiftlistSiteFilter extends CachedCollectionFilter {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/GiftlistSiteFilter.java#3 $$Change: 1174377 $";

  // -------------------------------------
  // Constants
  private static final String SITE_SCOPE = "siteScope";
  private static final String SITE_IDS = "siteIds";

  // -------------------------------------
  // Member Variables
  protected boolean mIncludeDisabledSites;
  /**
   * Both include flags default to false, so elements on disabled or inactive sites are dropped
   * unless configured otherwise.
   */
  protected boolean mIncludeInactiveSites;
  protected SiteGroupManager mSiteGroupManager;
  protected SiteManager mSiteManager;
  protected GiftlistManager mGiftlistManager;

  // -------------------------------------
  // Methods

  public boolean isIncludeDisabledSites() {
    return mIncludeDisabledSites;
  }

  public void setIncludeDisabledSites(boolean pIncludeDisabledSites) {
    mIncludeDisabledSites = pIncludeDisabledSites;
  }

  public boolean isIncludeInactiveSites() {
    return mIncludeInactiveSites;
  }

  public void setIncludeInactiveSites(boolean pIncludeInactiveSites) {
    mIncludeInactiveSites = pIncludeInactiveSites;
  }

  protected SiteGroupManager getSiteGroupManager() {
    return mSiteGroupManager;
  }

  public void setSiteGroupManager (SiteGroupManager pSiteGroupManager) {
    mSiteGroupManager = pSiteGroupManager;
  }

  public SiteManager getSiteManager() {
    return mSiteManager;
  }

  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }
  
  public GiftlistManager getGiftlistManager() {
    return mGiftlistManager;
  }
  
  public void setGiftlistManager(GiftlistManager giftlistManager) {
    mGiftlistManager = giftlistManager;
  }

  /**
   * Generate the filtered collection from the unfiltered collection.
   * 
   * @param pUnfilteredCollection The unfiltered collection
   * @param pCollectionIdentifierKey The collection identifier key
   * @param pProfile The Profile repository item associated with the collection
   * @param pExtraParameters An optional Map of any extra parameters passed to the component
   * 
   * @return The filtered collection
   * 
   * @throws FilterException
   */
  @SuppressWarnings("unchecked")
  @Override
  protected Collection generateFilteredCollection(Collection pUnfilteredCollection,
                                                  String pCollectionIdentifierKey, 
                                                  RepositoryItem pProfile,
                                                  Map pExtraParameters) throws FilterException {

    Collection resultCollection = new ArrayList();
    // Null or empty input returns a new empty list before the giftlist manager is touched.
    if (pUnfilteredCollection == null || pUnfilteredCollection.isEmpty()) {
      return resultCollection;
    }
    
    GiftlistTools giftlistTools = getGiftlistManager().getGiftlistTools();
    
    // site ids to check, comma-delimited. We will use the current site if none are specified
    String[] siteIds = null;
    
    // the type of site scope (all, current site, current site group)
    String siteScope = null;
    if (pExtraParameters != null) {
      String siteIdsInRequest = (String)pExtraParameters.get(SITE_IDS);
      if (siteIdsInRequest != null) {
        // Splits on commas only and keeps spaces, so "s1, s2" yields "s1" and " s2".
        siteIds = siteIdsInRequest.split(",");
      }
      
      // A null siteScope selects the two-argument compatibility check below.
      siteScope = (String)pExtraParameters.get(SITE_SCOPE);
    }
    
    // no need to get the site group manager here because we're using getGiftlistManager().areSitesCompatible
    if (siteIds == null) {
      // With no siteIds given, only the current site is checked.
      siteIds = new String[]{SiteContextManager.getCurrentSiteId()};
    }

    // iterate over the collection items to filter each of them
    for (Object element : pUnfilteredCollection) {
      RepositoryItem item = (RepositoryItem) element;
      
      // get the site id of the object
      String elementSiteId = (String) item.getPropertyValue(giftlistTools.getSiteProperty());
      
      // if including disabled/inactive sites is false, then make sure we don't include them.
      if (elementSiteId != null && (!isIncludeDisabledSites() || !isIncludeInactiveSites()) ) {

        // get the site so we can check its state.
        try {
          // Site state is checked only for elements that have a site id and when at least one
          // include flag is false. Elements with no site id go straight to the compatibility
          // check.
          SiteManager mgr = getSiteManager();
          RepositoryItem site = mgr.getSite(elementSiteId);
  
          // An unknown site id excludes nothing here; the element still goes through the
          // compatibility check.
          if (site != null) {
            // if including disabled sites was false, then exclude disabled sites
            if (!isIncludeDisabledSites() && ! mgr.isSiteEnabled(site)) {
              if (isLoggingDebug()) {
                logDebug("Site " + elementSiteId + " is disabled. Removing collection element "
                         + item.getRepositoryId());
              }
              continue; // onto the next elemnt
            }
            
            // same for inactive sites...
            if (! isIncludeInactiveSites() && ! mgr.isSiteActive(site)) {
              if (isLoggingDebug()) {
                logDebug("Site " + elementSiteId + " is inactive. Removing collection element "
                         + item.getRepositoryId());
              }
              continue; // onto the next elemnt
            }
          }
        } catch (RepositoryException exc) {
          // A lookup failure is logged and does not exclude the element; it falls through to the
          // compatibility check.
          if (isLoggingError()) {
            logError (exc);
          }
        }
      }

      // An element is kept on its first compatible site and the loop breaks, so it appears at most
      // once.
      boolean compatible = false;
      // Check to see if the element's site is compatible with any of the specified sites
      for (String siteId : siteIds) {
        if (isLoggingDebug()) {
          logDebug("Checking site compatibility between element (" + elementSiteId + ") and " +
                   "specified site(" + siteId + "), siteScope " + siteScope);
        }
        if(siteScope != null) {
          compatible = getGiftlistManager().areSitesCompatible(elementSiteId,siteId,siteScope);
        }else {
          compatible = getGiftlistManager().areSitesCompatible(elementSiteId, siteId);
        }

        if (compatible) {
          resultCollection.add(element);
          break;
        }
      }
    }
    
    // A new list in input order; the unfiltered collection is not modified.
    return resultCollection;
  }
}
