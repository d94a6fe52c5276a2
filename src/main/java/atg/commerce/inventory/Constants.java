package atg.commerce.inventory;

import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

//------------------------------------------------------------------------
//
// class Constants
//
//------------------------------------------------------------------------
/**
 * Supply all of the constants for the Inventory and related API's
 **/
class Constants 
{
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/Constants.java#3 $$Change: 1174377 $";

  /** The resource bundle file */
  static ResourceBundle sResources =
    LayeredResourceBundle.getBundle
      ("atg.commerce.inventory.Resources", LangLicense.getLicensedDefault());

  /**
   * Static fields initialize in textual order, so sResources must stay declared above these
   * constants. Each key is looked up once, during class initialization. A missing key makes that
   * fail with ExceptionInInitializerError, and any later use of Constants then fails with
   * NoClassDefFoundError.
   */
  public static final String QUERY_NOT_IMPLEMENTED = getStringResource
    ("queryNotImplemented");
  public static final String NO_SUCH_ITEM = getStringResource
    ("noSuchItem");
  public static final String CANT_UPDATE_INVENTORY = getStringResource
    ("cantUpdateInventory");
  public static final String INVALID_AVAILABILITY_STATUS = getStringResource
    ("invalidAvailabilityStatus");
  public static final String INVALID_INVENTORY_VALUE = getStringResource
    ("invalidInventoryValue");
  public static final String INVENTORY_STATUS_FAIL = getStringResource
    ("inventoryStatusFail");
  public static final String INVENTORY_INSUFFICIENT_SUPPLY = getStringResource
    ("inventoryInsufficientSupply");
  public static final String INVENTORY_MANAGER_NULL = getStringResource
    ("inventoryManagerNull");
  public static final String EXAMPLE_DATE = getStringResource
    ("exampleDate");

  //----------------------------------------
  /**
   Fetch a resource string from the resource bundle.
   @param pResourceName The name of the resource to load.
   @return The string.
   @exception MissingResourceException if the resource was not loaded.
  **/
  public static String getStringResource( String pResourceName )
    throws MissingResourceException
  {
    try {
      String ret = sResources.getString( pResourceName );
      // A null from the bundle is turned into the same MissingResourceException that a missing key
      // produces.
      if (ret == null) {
        String str = "ERROR: Unable to load resource " + pResourceName;
        throw new MissingResourceException( str, 
                                              "atg.adapter.documentum.Constants",
                                              pResourceName );
      }
      return (ret);
    } catch (MissingResourceException exc) {
      throw exc;
    } 
  }

  /**
   Fetch a resource integer from the resource bundle.
   @param pResourceName The name of the resource to load.
   @return The integer.
   @exception MissingResourceException if the resource was not loaded.
  **/
  public static int getIntResource( String pResourceName )
    throws MissingResourceException
  {
    String sval = getStringResource( pResourceName );
    // Integer.valueOf throws NumberFormatException for text that is not a plain decimal int. For
    // example, "42" gives 42 but "42 " fails, and that exception is not declared in the throws
    // clause.
    return (Integer.valueOf( sval ).intValue());
  }

  //----------------------------------------
}
