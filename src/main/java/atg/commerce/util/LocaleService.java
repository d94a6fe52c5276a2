package atg.commerce.util;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.RequestLocale;
import atg.servlet.ServletUtil;

import java.util.Locale;

/**
 * Provides a mechanism for pieces of JSP code and servlet objects
 * to resolve the current locale.
 */
public class LocaleService extends GenericService implements atg.repository.dp.RepositoryKeyService
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/LocaleService.java#3 $$Change: 1174377 $";

  // ------------------------------------
  //  GENERAL PROPERTIES SECTION
  // ------------------------------------

  //---------------------------------------------------------------------------
  // ProfileLocalePropertyName
  //---------------------------------------------------------------------------

  private String mProfileLocalePropertyName = "locale";

  /**
   * Set the Profile property name of the preferred user's locale.
   * Either a javaLocale item or String beans is expected.
   * @beansinfo
   *   displayName: Profile locale property name
   *   description: Name of the property in the Profile object
   *     containing preferred locale spec for this application.
   * @param pProfileLocalePropertyName locale property name
   */
  public void setProfileLocalePropertyName(String pProfileLocalePropertyName){
    mProfileLocalePropertyName = pProfileLocalePropertyName;
  }

  /**
   * Get the Profile property name of the preferred user's locale.
   * @return locale property name
   */
  public String getProfileLocalePropertyName(){
    return mProfileLocalePropertyName;
  }

  // ------------------------------------
  /**
   * Implements RepositoryKeyService.getRepositoryKey
   */
  public Object getRepositoryKey() {
    // The key is the resolved locale, so repository mapping follows the same profile, request and
    // default order.
    return getLocale();
  }
  // ------------------------------------
  /**
   * First try to get the locale preference from
   * profile, then try to get it from request object,
   * otherwise fall back to the default locale.
   * @return preferred user locale
   */
  public Locale getLocale()
  {
    Locale locale = null;
    
    // Look in the profile for a locale property
    RepositoryItem profile = ServletUtil.getCurrentUserProfile();
    if (profile != null) {
      Object localeStr = null;
      try {
        // A missing profile property is ignored, and the lookup moves on to the request.
        localeStr = DynamicBeans.getSubPropertyValue(profile, getProfileLocalePropertyName());
      } catch (PropertyNotFoundException pnfexc) {}

      if (localeStr != null) {
        // A String goes through the locale cache and a Locale is used as is. Any other type counts
        // as no preference.
        if (localeStr instanceof String) {
          locale = RequestLocale.getCachedLocale((String)localeStr);
        } 
        else if (localeStr instanceof Locale) {
          locale = (Locale)localeStr;
        } else {
          locale = null;
        }
        // A null locale here does not return. The request is tried next.
        if (locale != null) {
          if ( isLoggingDebug() )
            logDebug("Got locale from profile: " + locale);
          
          return locale;
        }
      }
    }
    
    // Look in the request for its locale
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // With no current request, or no request locale, the method falls through to the JVM default.
    if (   (request != null)
        && (request.getRequestLocale() != null)
       )
    {
      locale = request.getRequestLocale().getLocale();
      if (locale != null) {
        if (isLoggingDebug()) {
          logDebug("Got locale from request: " + locale);
        }
        return locale;
      }
    }
      
    
    if ( isLoggingDebug() )
      logDebug("Got default locale: " + Locale.getDefault());
    
    // This final step means the method never returns null.
    return Locale.getDefault();
  }
}
