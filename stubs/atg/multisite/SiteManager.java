/*
 * Stand-in for the platform's SiteManager. It keeps the sites as repository
 * items of one item descriptor of the site repository; a site is enabled
 * unless its "enabled" property is false, and active if enabled and its
 * "active" property is not false.
 */
package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

/**
 * Looks up sites in the site repository.
 */
public class SiteManager extends GenericService {

  Repository mSiteRepository;
  String mSiteItemDescriptorName = "siteConfiguration";
  String mEnabledPropertyName = "enabled";
  String mActivePropertyName = "active";

  /** Sets the repository holding the sites. */
  public void setSiteRepository(Repository pSiteRepository) {
    mSiteRepository = pSiteRepository;
  }

  /** Returns the repository holding the sites. */
  public Repository getSiteRepository() {
    return mSiteRepository;
  }

  /** Sets the item descriptor of sites. */
  public void setSiteItemDescriptorName(String pSiteItemDescriptorName) {
    mSiteItemDescriptorName = pSiteItemDescriptorName;
  }

  /** Returns the item descriptor of sites. */
  public String getSiteItemDescriptorName() {
    return mSiteItemDescriptorName;
  }

  /** Sets the boolean site property that says whether a site is enabled. */
  public void setEnabledPropertyName(String pEnabledPropertyName) {
    mEnabledPropertyName = pEnabledPropertyName;
  }

  /** Sets the boolean site property that says whether a site is active. */
  public void setActivePropertyName(String pActivePropertyName) {
    mActivePropertyName = pActivePropertyName;
  }

  /** Returns true if a site repository is configured. */
  public boolean isMultisiteEnabled() {
    return mSiteRepository != null;
  }

  /** Returns the site item of an id, or null. */
  public RepositoryItem getSite(String pSiteId) throws RepositoryException {
    if (pSiteId == null || mSiteRepository == null)
      return null;
    return mSiteRepository.getItem(pSiteId, mSiteItemDescriptorName);
  }

  /** Returns all site items; empty without a site repository. */
  public RepositoryItem[] getAllSites() throws RepositoryException {
    if (mSiteRepository == null)
      return new RepositoryItem[0];
    RepositoryView view = mSiteRepository.getView(mSiteItemDescriptorName);
    RepositoryItem[] sites = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
    return sites == null ? new RepositoryItem[0] : sites;
  }

  /** Returns false only if the site's enabled property is false. */
  public boolean isSiteEnabled(RepositoryItem pSite) {
    return !Boolean.FALSE.equals(pSite.getPropertyValue(mEnabledPropertyName));
  }

  /** Returns true if the site is enabled and its active property is not false. */
  public boolean isSiteActive(RepositoryItem pSite) {
    return isSiteEnabled(pSite) && !Boolean.FALSE.equals(pSite.getPropertyValue(mActivePropertyName));
  }
}
