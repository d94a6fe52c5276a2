package atg.commerce.catalog;

import atg.core.util.ResourceUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A utility class to lookup strings from Resource file and handling error messages
 */
public class UserResourceLookup 
{
  /**
   * Class Version string
   */
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/UserResourceLookup.java#3 $$Change: 1174377 $";
  
  /**
   * This is the same bundle name that UnitOfMeasureDroplet uses for its error messages.
   */
  static String sResourceFileName = "atg.commerce.catalog.UserResources";

  /**
   * Error messages
   */
  public static final String ERROR_ADD_TO_COMPARE_LIST = "ERROR_ADD_TO_COMPARE_LIST";
  public static final String NO_PRODUCT_TO_ADD = "NO_PRODUCT_TO_ADD";
  public static final String ERROR_PRODUCT_NULL = "ERROR_PRODUCT_NULL";
  public static final String ERROR_SKU_NULL = "ERROR_SKU_NULL";
  public static final String MUST_SELECT_SKUS_TO_COMPARE = "MUST_SELECT_SKUS_TO_COMPARE";
  public static final String ERROR_COMPARE_SKUS = "ERROR_COMPARE_SKUS";
  public static final String ERROR_REPOSITORY_NULL = "ERROR_REPOSITORY_NULL";
  public static final String ERROR_DISPLAY_NAME_NULL = "ERROR_DISPLAY_NAME_NULL";
  
//-------------------------------------
// Methods
//-------------------------------------
  
  /**
   * Loads the appropriate resource bundle for a locale, looks up a string in it
   * using the provided id, and returns the value
   * 
   * @param pResourceLookupKey - resource lookup value for the desired string
   * @param pLocale - locale to use for localization
   * @exception MissingResourceException - there was an error in locating the resource or value
   * @return string 
   */
  public static String getStringResource( String pResourceLookupKey,
                                          Locale pLocale )
      throws MissingResourceException
  {
    try {
      // The bundle is looked up on every call with the caller's locale, so each call can be
      // localized differently.
      ResourceBundle resourceBundle = ResourceUtils.getBundle( sResourceFileName, pLocale );
      return resourceBundle.getString( pResourceLookupKey );
    }
    catch( MissingResourceException exc ) {
      // The failure is printed to standard error and then rethrown, so callers still see the
      // MissingResourceException.
      System.err.println("ERROR: Unable to load resource from File:" + sResourceFileName + 
                         ", Locale:" + pLocale + ", ResourceLookupKey:" + pResourceLookupKey + ", Exception:" + exc );
      throw exc;
    }

  }

}
