package atg.commerce.util;

import atg.repository.RepositoryItem;

/**
 * This is a bean used to carry around arguments for retrieving a context
 * value (e.g. catalog).
 */
public class ContextValueRetrieverArguments
{

  public static String CLASS_VERSION =  "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/ContextValueRetrieverArguments.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // Properties
  //-------------------------------------

  //-------------------------------------
  // property: Profile
  protected RepositoryItem mProfile;
  /**
   * Get the Profile property.
   **/
  public RepositoryItem getProfile() {
    // When this is null, retrieveValue skips the profile lookup entirely.
    return mProfile;
  }

  /**
   * Set the Profile property.
   **/
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }

  //-------------------------------------
  // property: ProfilePropertyName
  protected String mProfilePropertyName;
  /**
   * Get the ProfilePropertyName property.
   **/
  public String getProfilePropertyName() {
    // This must name a property on the profile's item descriptor, or the profile is not used.
    return mProfilePropertyName;
  }

  /**
   * Set the ProfilePropertyName property.
   **/
  public void setProfilePropertyName(String pProfilePropertyName) {
    mProfilePropertyName = pProfilePropertyName;
  }

  //-------------------------------------
  // property: Site
  protected RepositoryItem mSite;
  /**
   * Get the Site property.
   **/
  public RepositoryItem getSite() {
    // When this is null, there is no site fallback and retrieveValue returns null.
    return mSite;
  }

  /**
   * Set the Site property.
   **/
  public void setSite(RepositoryItem pSite) {
    mSite = pSite;
  }

  //-------------------------------------
  // property: SitePropertyName
  protected String mSitePropertyName;
  /**
   * Get the SitePropertyName property.
   **/
  public String getSitePropertyName() {
    // This is read only when the profile yielded no value.
    return mSitePropertyName;
  }

  /**
   * Set the SitePropertyName property.
   **/
  public void setSitePropertyName(String pSitePropertyName) {
    mSitePropertyName = pSitePropertyName;
  }
}
