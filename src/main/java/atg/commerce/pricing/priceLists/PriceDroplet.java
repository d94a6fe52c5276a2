package atg.commerce.pricing.priceLists;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * This is a simple Dynamo Servlet Bean which can be used to find the price
 * of a product/sku of a pricelist.
 * 
 */
public class PriceDroplet
    extends DynamoServlet
{
  
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceDroplet.java#4 $$Change: 1179550 $";
  
  //-----------------------------------
  // Class Parameters:
  // And Useful Parameter Constants
  //-----------------------------------
  static final ParameterName PRODUCT = ParameterName
                                          .getParameterName("product");
  static final ParameterName SKU = ParameterName.getParameterName("sku");
  static final ParameterName PARENT_SKU = ParameterName
                                          .getParameterName("parentSku");
  static final ParameterName PRICE_LIST = ParameterName
                                          .getParameterName("priceList");
  static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  static final String PRICE = "price";
  static final ParameterName EMPTY = ParameterName.getParameterName("empty");
  static final String ERROR = "error";

  static final String MY_RESOURCE_NAME = "atg.commerce.pricing.priceLists.Resources";

  /**
   * This bundle is loaded once at class load with the licensed default locale. service() loads its
   * own bundle per call for getDefaultLocale().
   */
  private static ResourceBundle sResourceBundle = ResourceUtils.getBundle(
                                                      MY_RESOURCE_NAME,
                                                      LangLicense
                                                          .getLicensedDefault());

  //-----------------------------------
  /**
   * price list manager to be used to get prices
   */
  private PriceListManager mPriceListManager;
  public void setPriceListManager(PriceListManager pPriceListManager) {
    mPriceListManager = pPriceListManager;
  }

  /**
   * @return the price list manager
   */
  public PriceListManager getPriceListManager() {
    return mPriceListManager;
  }

  private String mProfilePriceListPropertyName;
  public void setProfilePriceListPropertyName(String pProfilePriceListPropertyName) {
    mProfilePriceListPropertyName = pProfilePriceListPropertyName;
  }
  public String getProfilePriceListPropertyName() {
    return mProfilePriceListPropertyName;
  }

  private boolean mUseDefaultPriceList;
  public void setUseDefaultPriceList(boolean pUseDefaultPriceList) {
    mUseDefaultPriceList = pUseDefaultPriceList;
  }
  public boolean isUseDefaultPriceList() {
    return mUseDefaultPriceList;
  }

  //---------------------------------
  private Locale mDefaultLocale = null;
  /**
   *  locale used for error messages
   */
  public void setDefaultLocale(Locale pDefaultLocale) {
    mDefaultLocale = pDefaultLocale;
  }

  /**
   * @return the default locale
   */
  public Locale getDefaultLocale() {
    // Without a configured locale, the JVM default locale is used.
    if (mDefaultLocale != null) {
      return mDefaultLocale;
    }
    else {
      return Locale.getDefault();
    }
  }

  /**
   * This method extracts the price list, product, sku and parent
   * sku from the servlet's parameters. Using these parameters the price list
   * manager is used to determine the price.
   * @param pRequest the parameters and input data sourced from the current request.
   * @param pResponse the current response, which we use to transmit output sourced from the processing of the current request.
   * @exception ServletException an error occurred during the processing of the servlet service method.
   * @exception IOException an error occurred during the processing of this method.
   **/
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse) throws
      ServletException, IOException {
    PriceListManager plManager = getPriceListManager();
    // With no manager, nothing is rendered and no request parameters are set.
    if(plManager != null)
    {
      // error to return to Page as a parameter. If null then no error.
      Exception error = null;
      // product object from request which is either a RepositoryItem or String.
      Object product = pRequest.getObjectParameter(PRODUCT);
      // sku object from request which is either a RepositoryItem or String.
      Object sku = pRequest.getObjectParameter(SKU);
      // parent sku object from request which is either a RepositoryItem or String.
      Object parentSku = pRequest.getObjectParameter(PARENT_SKU);
      // price list object from request which is either a RepositoryItem or String.
      Object priceList = pRequest.getObjectParameter(PRICE_LIST);
      // Final price obtained from price manager.
      Object price = null;
      if(isLoggingDebug()) {
        logDebug("Looking up price(priceList,product,sku) --- (" + priceList + "," + product + "," + sku + ")");
        if (parentSku != null) {
          logDebug("parentSku = " + parentSku);
        }
      }
      
      // When both product and sku are missing, no lookup happens: an error is set and "empty" is
      // rendered.
      if(product == null && sku == null) {
        Locale locale = getDefaultLocale();
        ResourceBundle bundle = ResourceUtils.getBundle(PriceDroplet.MY_RESOURCE_NAME, locale);
        String msg = bundle.getString("productOrSkuIsNecessary");
        error = new PriceListException(msg);
      }
      else {
        // directly get the price list if it is passed as a parameter (repository item or string)
        try {
          if (priceList instanceof String) {
            // A String is treated as a price list id. If no price list is found, the lookup falls
            // through to the profile below.
            priceList = (Object)plManager.getPriceList((String) priceList);
          }
          // if the price list is still NULL take it from the current profile
          if (priceList == null) {
            RepositoryItem profile = ServletUtil.getCurrentUserProfile();
            // This flag only chooses which profile lookup overload is called. The other overload
            // is called with false.
            if (isUseDefaultPriceList()) {
              priceList = (Object) plManager.getPriceList(
                                        profile, 
                                        getProfilePriceListPropertyName());
            } else {
              priceList = (Object) plManager.getPriceList(
                                        profile,
                                        getProfilePriceListPropertyName(), 
                                        false);
            }
          }
          if (priceList != null) {
            // The type of product picks the overload, and sku is checked only when product is
            // neither type. Product, sku and parent sku must all be the same kind, or a cast fails
            // with a ClassCastException, which is not caught here.
            if (parentSku != null) {
              if (product instanceof RepositoryItem) {
                price = plManager.getPrice((RepositoryItem) priceList, (RepositoryItem) product, (RepositoryItem) sku, (RepositoryItem) parentSku);
              } else if (product instanceof String) {
                price = plManager.getPrice((RepositoryItem) priceList, (String) product, (String) sku, (String) parentSku);
              } else if (sku instanceof RepositoryItem) {
                price = plManager.getPrice((RepositoryItem) priceList, (RepositoryItem) product, (RepositoryItem) sku, (RepositoryItem) parentSku);
              } else if (sku instanceof String) {
                price = plManager.getPrice((RepositoryItem) priceList, (String) product, (String) sku, (String) parentSku);
              }
            } else {
              if (product instanceof RepositoryItem) {
                price = plManager.getPrice((RepositoryItem) priceList, (RepositoryItem) product, (RepositoryItem) sku);
              } else if (product instanceof String) {
                price = plManager.getPrice((RepositoryItem) priceList, (String) product, (String) sku);
              } else if (sku instanceof RepositoryItem) {
                price = plManager.getPrice((RepositoryItem) priceList, (RepositoryItem) product, (RepositoryItem) sku);
              } else if (sku instanceof String) {
                price = plManager.getPrice((RepositoryItem) priceList, (String) product, (String) sku);
              }              
            }
          }
          // The price parameter is set even when it is null. It is skipped when a
          // PriceListException ends the lookup early.
          pRequest.setParameter(PRICE, price);
        } 
        catch(PriceListException exc) {
          error = exc;
        }
      }
      // print an error is there was one
      if(error != null) {
        if (isLoggingError()) logError(error);
      }
      // The error parameter is always set, and it is null on success.
      pRequest.setParameter(ERROR, error);
      // A null price renders "empty", including after an error.
      if(price == null) {
        pRequest.serviceLocalParameter(EMPTY, pRequest, pResponse);
      }
      else {
        pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
      }
    }
    
  }
}
