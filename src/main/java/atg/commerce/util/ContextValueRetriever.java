package atg.commerce.util;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * This is a utility class used to retrieve a context value 
 * (e.g. catalog, pricing model, locale).  
 */
public class ContextValueRetriever extends GenericService 
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/ContextValueRetriever.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // property: UseProfile
  protected boolean mUseProfile;
  /**
   * Get the UseProfile property.
   * This flag is used to determine if the value from the profile 
   * should be used.  If the shouldUseProfile() method is overridden
   * this property may not have an effect.
   **/
  public boolean isUseProfile()
  {
    return mUseProfile;
  }

  /**
   * Set the UseProfile property.
   * @beaninfo defaultValue: false
   **/
  public void setUseProfile(boolean pUseProfile)
  {
    mUseProfile = pUseProfile;
  }

  //-------------------------------------
  /**
   * Retrieves a value from either the profile or site objects.
   * 
   * @param pArguments The arguments to use to retrieve the value.
   * @return The new context value, or null if no context value could be found.
   * @exception RepositoryException Thrown during an error accessing a profile
   * or site object.
   **/
  public RepositoryItem retrieveValue (ContextValueRetrieverArguments pArguments)
    throws RepositoryException
  {
    // The profile takes precedence. The site is read only when the profile gives no value,
    // including when the profile property holds null.
    RepositoryItem value = null;

    if (isLoggingDebug()) {
      logDebug("Arguments: site=" + pArguments.getSite() +
                ", profile=" + pArguments.getProfile() +
                ", profilePropertyName=" +  pArguments.getProfilePropertyName());
    }

    RepositoryItem profile = pArguments.getProfile();
    if (profile != null) {
      String profilePropertyName = pArguments.getProfilePropertyName();
 
      // The profile is skipped silently unless shouldUseProfile agrees and its item descriptor
      // declares the named property.
      if (shouldUseProfile(profile) && 
          profile.getItemDescriptor().hasProperty(profilePropertyName)) {
        // The property must hold a RepositoryItem, or the cast throws ClassCastException.
        value = (RepositoryItem)profile.getPropertyValue(profilePropertyName);

        if (isLoggingDebug()) {
          logDebug("Old profile value=" + value);
        } 
      }
    }
 
    // If we did not find a value in the profile, get it from the site 
    if (value == null) {
      RepositoryItem site = pArguments.getSite();
      if (site != null) {
        String sitePropertyName = pArguments.getSitePropertyName();

        if (site.getItemDescriptor().hasProperty(sitePropertyName)) {
          value = (RepositoryItem)site.getPropertyValue(sitePropertyName);

          if (isLoggingDebug()) {
            logDebug("Site value=" + value);
          } 
        }
      }
    }

    return value;
  }

  /**
   * This method should be overridden if the default logic for determining 
   * whether or not to use the profile needs to be changed.
   * 
   * @param pProfile The profile to consider for use.
   * @return True if the profile should be used.
   **/
  public boolean shouldUseProfile (RepositoryItem pProfile)
  {
    // useProfile defaults to false, so by default the profile is ignored and only the site is
    // used.
    return isUseProfile();
  }
}
