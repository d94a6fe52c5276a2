package atg.commerce.catalog.comparison;

import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Contains constants representing repository object property names.
 * Each constant is initialized when this class is loaded with a value loaded
 * from a resource file.
 */
public class PropertyNameConstants
{
  /**
   * Class Version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/comparison/PropertyNameConstants.java#3 $$Change: 1174377 $";

  /**
   * Resource bundle holding the property names
   */
  private static ResourceBundle sResourceBundle
    = LayeredResourceBundle.getBundle("atg.commerce.catalog.comparison.PropertyNameResources",
                                      LangLicense.getLicensedDefault());


  //############## Product Catalog Repository Property Names  ##############

  //----------------------------------------
  // Product Item Descriptor property names
  //----------------------------------------
  /**
   * Category object property name description constant
   */
  public static final String PARENT_CATEGORY = getStringResource( "parentCategory" );

  /**
   * SKU object property name description constant
   */
  public static final String CHILD_SKUS = getStringResource( "childSKUs" );


  //----------------------------
  // Component property names
  //----------------------------

  /**
   * Component property name description constant
   */
  public static final String CATEGORY = getStringResource( "category" );

  /**
   * Component property name description constant
   */
  public static final String PRODUCT = getStringResource( "product" );

  /**
   * Component property name description constant
   */
  public static final String SKU = getStringResource( "sku" );

  /**
   * Component property name description constant
   */
  public static final String INVENTORY = getStringResource( "inventoryInfo" );

  /**
   * Component property name description constant
   */
  public static final String PRICE_INFO = getStringResource( "priceInfo" );


  //------------------------------------------
  // Common Repository Item property names
  //------------------------------------------

  /**
   * Product/Category/SKU property name description constant
   */
  public static final String ID = getStringResource( "id" );

  /**
   * Category property name description constant
   */
  public static final String PRODUCT_LINK = getStringResource( "productLink" );

  /**
   * Category property name description constant
   */
  public static final String CATEGORY_LINK = getStringResource( "categoryLink" );

  /**
   * Site property name description constant
   */
  public static final String SITE_ID = getStringResource( "siteID" );

  //-------------------------------------
  // method: getStringResource
  //-------------------------------------
  public static String getStringResource( String pResourceName )
    throws MissingResourceException
  {
    // sResourceBundle is declared above the constants that call this method. Static fields
    // initialise in text order, so declaring it below them would leave it null here. A key absent
    // from the bundle makes getString throw, and class initialisation then fails.
    String ret = sResourceBundle.getString( pResourceName );
    // A null value is reported with the same exception type that a missing key produces.
    if ( ret == null )
    {
      // The class name and the key are passed to the exception, so handlers can see which lookup
      // failed.
      throw new MissingResourceException( "ERROR: Unable to load resource " + pResourceName,
                                          "atg.commerce.catalog.comparison.PropertyNameConstants",
                                          pResourceName );
    }
    return ret;
  }
}
