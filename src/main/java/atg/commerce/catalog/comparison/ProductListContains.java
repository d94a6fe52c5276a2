package atg.commerce.catalog.comparison;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.RequestLocale;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * Renders TRUE if a given product is in a product comparison list or one or more
 * of its SKUs are in the list; otherwise FALSE.
 * 
 * <DL>
 * <DT>INPUT PARAMETERS:</DT>
 * <DD>The product comparison list to be examined, a product ID, and optional
 * parameters for category ID, SKU ID, repository key, and site ID. If a
 * productList parameter isn't specified, the servlet will attempt to get the
 * value from the productList property.</DD>
 * 
 * <DT>OUTPUT PARAMETERS:&nbsp;</DT>
 * <DD>None</DD>
 * 
 * <DT>OPARAM NAMES:</DT>
 * <DD>
 * <DL>
 * <DT>true</DT>
 * <DD>Rendered if the list contains the specified product/category/SKU</DD>
 * 
 * <DT>false</DT>
 * <DD>Rendered if the list doesn't contains the specified product/category/SKU</DD>
 * </DL>
 * </DD>
 */
public class ProductListContains extends DynamoServlet 
{
  /**
   * Class Version string
   */
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/comparison/ProductListContains.java#3 $$Change: 1174377 $";

  public static final String MY_RESOURCE_NAME = "atg.commerce.catalog.comparison.UserMessages";
  
  //-------------------------------------
  // constants
  // These are defined as ParamDescriptors in the associated BeanInfoClass
  //-------------------------------------
  public static final ParameterName PRODUCT_LIST = ParameterName.getParameterName("productList");
  public static final ParameterName PRODUCT_ID = ParameterName.getParameterName("productID");
  public static final ParameterName CATEGORY_ID = ParameterName.getParameterName("categoryID");
  public static final ParameterName SKU_ID = ParameterName.getParameterName("skuID");
  public static final ParameterName SITE_ID = ParameterName.getParameterName("siteID");
  public static final ParameterName CATALOG_KEY = ParameterName.getParameterName("repositoryKey");
  public static final ParameterName TRUE = ParameterName.getParameterName("true");
  public static final ParameterName FALSE = ParameterName.getParameterName("false");

  //-------------------------------------
  // property: ProductList
  ProductComparisonList mProductList;
  
  /**
   * Sets the property mProductList.  
   * @see #getProductList
   **/
  public void setProductList( ProductComparisonList pProductList ) {
    mProductList = pProductList;
  }
  
  /**
   * Gets the property mProductList. 
   **/
  public ProductComparisonList getProductList() {
    return mProductList;
  }

  //-------------------------------------
  // method: service
  //-------------------------------------
  /**
   * Main service method
   * @param pRequest
   * @param pResponse
   * @exception ServletException
   * @exception IOException
   */
  public void service(DynamoHttpServletRequest pRequest, 
		      DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException
  {
    // If the productList parameter was specified, use it.  Otherwise get the default product list.
    ProductComparisonList list = (ProductComparisonList)pRequest.getObjectParameter(PRODUCT_LIST);
    String productId = pRequest.getParameter(PRODUCT_ID);
    String categoryId = pRequest.getParameter(CATEGORY_ID);
    String skuId = pRequest.getParameter(SKU_ID);
    String catalogKey = pRequest.getParameter(CATALOG_KEY);
    String siteId = pRequest.getParameter(SITE_ID);
    
    // A productList request parameter overrides the configured property. With neither one present,
    // the request fails with a ServletException.
    if (list == null) {
      if ((list = getProductList()) == null) {
        throw new ServletException (getUserMessage("noProductList", pRequest));
      }
    }
    
    // An empty or whitespace-only product id is rejected. Category, sku, catalog key and site may
    // each be null.
    if (StringUtils.isBlank(productId)) {
      throw new ServletException (getUserMessage("noProductId", pRequest));
    }
    
    // By the time this test is made, the product list should be non-null.
    // If not specified, categoryId will be null, and be handled accordingly by the contains() method.
    try {
      // Exactly one of the true and false oparams is rendered.
      if(list.contains(productId, categoryId, skuId, catalogKey, siteId, true)){
	pRequest.serviceLocalParameter(TRUE, pRequest, pResponse);
      }else{
	pRequest.serviceLocalParameter(FALSE, pRequest, pResponse);
      }
    } catch (RepositoryException e){
      // A repository error is logged and then rethrown wrapped, so neither oparam is rendered.
      if (isLoggingError()){
	logError(e);
      }
      throw new ServletException (e);
    }
  }

  /**
   * The name is static and fixed, and both getUserMessage overloads read it through this method.
   */
  public static String getResourceBundleName() {
    return MY_RESOURCE_NAME;
  }
  
  /**
   * user locale
   */
  String mUserLocale;
  
  /**  
   * This is the locale valid for the given user's request.
   *
   * @beaninfo
   *   description: The locale valid for the given user
   */
  public void setUserLocale(String pUserLocale){
    mUserLocale = pUserLocale;
  }

  /**  
   * This is the locale valid for the given user's request.
   */
  public String getUserLocale(){
    return mUserLocale;
  }

  //-------------------------------------
  /**
  * The method used to get the locale used to localize the message.
  * The userLocale property is used if set, otherwise the locale of
  * the request, otherwise the system default locale.
  * 
  * @param pRequest the request possibly containing the request locale
  * @return the locale to be used in localising the message 

  */
  protected Locale getLocale(DynamoHttpServletRequest pRequest){
    // A non-blank userLocale property takes precedence over the request locale.
    if (!StringUtils.isBlank(getUserLocale())){
	    // The locale string is resolved through the RequestLocale cache rather than being parsed
	    // here.
	    return RequestLocale.getCachedLocale(getUserLocale());
	  }
    if (pRequest.getRequestLocale() != null)
      return pRequest.getRequestLocale().getLocale();
    else
      return Locale.getDefault();
  }

  //-------------------------------------
  /**
   * Retrieve a user message, given its key.
   * 
   * @param pMessageKey - the key to look for in the resource bundle.
   * @param pRequest - The Dynamo request.
   * @return the hopefully now localized message.
   */
  protected String getUserMessage(String pMessageKey, DynamoHttpServletRequest pRequest){
    String bundle_name = this.getResourceBundleName();
    
    // With no bundle name, the raw key is returned as the message.
    if (bundle_name == null) {
      if (isLoggingError()) {
        logError("resourceBundleName not specified for " + getClass().getName());
      }
      
      return pMessageKey;
    }
    
    try {
      // The bundle follows the same locale precedence as getLocale.
      ResourceBundle bundle = LayeredResourceBundle.getBundle(bundle_name, getLocale(pRequest));
      return ResourceUtils.getUserMsgResource(pMessageKey, bundle_name, bundle);
    } 
    catch(MissingResourceException mre) {
      
      if (isLoggingError())
        logError("Unable to load resource " + bundle_name + "->" + pMessageKey + ": " + mre);
    }
    
    // A missing bundle or key falls back to the key itself, so callers always get a non-null
    // string.
    return pMessageKey;
  }

  //-------------------------------------
  /**
   * Retrieve a user message, given its key, and localised using a given String array.
   * 
   * @param pMessageKey - the key to look for in the resource bundle.
   * @param args - the list of values to use in this localised message.
   * @param pRequest - The Dynamo request.
   * @return the hopefully now localized message.
   */
  protected String getUserMessage(String pMessageKey, Object[] args, DynamoHttpServletRequest pRequest){
    String bundle_name = this.getResourceBundleName();
    
    if (bundle_name == null) {
      if (isLoggingError()) {
        logError("resourceBundleName not specified for " + getClass().getName());
      }
      
      return pMessageKey;
    }
    
    try {
      ResourceBundle bundle = LayeredResourceBundle.getBundle(bundle_name, getLocale(pRequest));
      // The args are substituted into the message text. On failure the bare key is returned
      // without them.
      return ResourceUtils.getUserMsgResource(pMessageKey, bundle_name, bundle, args);
    } 
    catch(MissingResourceException mre) {
      
      if (isLoggingError())
        logError("Unable to load resource " + bundle_name + "->" + pMessageKey + ": " + mre);
    }
    
    // As in the overload above, failure yields the key itself.
    return pMessageKey;
  }

}
