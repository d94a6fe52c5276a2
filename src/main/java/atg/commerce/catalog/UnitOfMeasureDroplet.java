package atg.commerce.catalog;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.purchase.UnitOfMeasure;
import atg.commerce.order.purchase.UnitOfMeasureManager;
import atg.commerce.order.purchase.UnitOfMeasureOption;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.RequestLocale;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * This renders units of measure and valid quantities given a unit and product id pair.
 *
 * <P>
 *
 * INPUT PARAMETERS: 
 * <DL>
 * <DT>unit</DT>
 * <DD> The unit of measure id. If this parameter is not given, then unit of measure is
 * retrieved using the product id and sku id, taken from the <code>item</code> input parameter
 * if it is supplied, otherwise from the <code>product</code> and <code>sku</code> input parameters.
 * 
 * <DT>product</DT>
 * <DD>The product, as a repository item or id. Either this parameter or <code>item</code>
 * must be supplied.</DD>
 *
 * <DT>sku</DT>
 * <DD>The sku, as a repository item or id.</DD>
 * 
 * <DT>item</DT>
 * <DD>The commerce item. If supplied, the product id and sku id are retrieved from <code>item</code>
 * and used instead of the <code>product</code> and <code>sku</code> parameter values.<DD>
 * 
 * <DT>country</DT>
 * <DD>The country code that should be used in determining locale of quantity descriptions. This
 * usually is the country code of the requesting user and it is used in conjunction with <code>language</code>
 * parameter to get the requested user locale. If both <code>country</code> and <code>language</code>
 * parameters are not supplied, the default locale or the request is used to determine the locale.
 *
 * <DT>language</DT>
 * <DD>The language code that should be used in determining locale of quantity descriptions. 
 * See <code>country</code> parameter documentation.<DD>
 *
 * <P>
 * <BR>OUTPUT PARAMETERS: 
 * <DL>
 * <DT>type</DT>
 * <DD>The type of the unit of measure. Either <code>options</code> or <code>increment</code>.</DD>
 * <DT>options</DT>
 * <DD>A list of UnitOfMeasureOption objects. Only set if the type is <code>options</code>.</DD>
 * <DT>increment</DT>
 * <DD>The incremental value for valid quantities of the product. Only set if type is <code>increment</code>.</DD>
 * <DT>errorMessage</DT>
 * <DD>Error message if an error occurs.</DD>
 * <DT>fractional</DT>
 * <DD>Boolean value that indicates whether or not fractional quantities are allowed.
 * </DL>
 *
 * <P>
 * <BR>OPARAM NAMES:
 * <DL>
 * <DT>output</dt>
 * <DD> Rendered on initial execution.</DD>
 * <DT>error</DT>
 * <DD>Rendered if an error occurs running the servlet.</DD>
 * </DL>
 *
 * @beaninfo
 *   description: Droplet used to render unit of measure for a given product.
 *     attribute: displayName="UnitOfMeasure"
  */

public class UnitOfMeasureDroplet extends DynamoServlet {

  //-------------------------------------
  // Member variables
  //-------------------------------------
  
  /** Class version string */
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/UnitOfMeasureDroplet.java#2 $$Change: 1180345 $";

  /** Unit of measure type */
  static final String OPTIONS = "options";

  /** Unit of measure type */
  static final String INCREMENT = "increment";

  /** Input parameter name */
  static final ParameterName UNIT = ParameterName.getParameterName("unit");

  /** Input parameter name */
  static final ParameterName ITEM = ParameterName.getParameterName("item");

  /** Input parameter name */
  static final ParameterName PRODUCT = ParameterName.getParameterName("product");

  /** Input parameter name */
  static final ParameterName SKU = ParameterName.getParameterName("sku");

  /** Input parameter name */
  static final ParameterName COUNTRY_CODE = ParameterName.getParameterName("country");

  /** Input parameter name */
  static final ParameterName LANGUAGE = ParameterName.getParameterName("language");

  /** Output parameter descriptor name */
  static final String FRACTIONAL = "fractional";

  /** Output parameter descriptor name */
  static final String TYPE = "type";

  /** Output parameter descriptor name */
  static final String OPTIONS_PARAMETER = "options";

  /** Output parameter descriptor name */
  static final String INCREMENT_PARAMETER = "increment";

  /** Oparam name */
  static final String ERROR = "error";

  /** Output parameter name */
  static final String ERRORMESSAGE = "errorMessage";

  /** Oparam name */
  static final String OUTPUT = "output";

  /** Error messages */
  static final String MSG_NO_INPUTS_ERROR = "unitOfMeasureDropletNoInputs";
  
  /** Error message */
  static final String MSG_NO_UNIT_DEFINED = "unitOfMeasureDropletNoUnitDefined";

  // Resource handling
  /** Resource name */
  static final String MY_RESOURCE_NAME = "atg.commerce.catalog.UserResources";
  
  /** Resource bundle */
  static final ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

	Locale mDefaultLocale;
	/** Set up this droplet's default locale.
	 * @param pLocale The new locale.
	 */
	public void setDefaultLocale(Locale pLocale){
		mDefaultLocale = pLocale;
	}
	/**
	 * Get the default locale.
	 * @return The default locale.
	 */
	public Locale getDefaultLocale(){
		return mDefaultLocale;
	}
	
	/** Member variable. UnitOfMeasure manager -- provides unit of measure information */
	private UnitOfMeasureManager mUnitOfMeasureManager;

	/** 
	 * Set UnitOfMeasureManager property. 
	 * @param pUnitOfMeasureManager the unit of measure manager.
	 */
	public void setUnitOfMeasureManager(UnitOfMeasureManager pUnitOfMeasureManager) {
	  mUnitOfMeasureManager = pUnitOfMeasureManager;
	}

	/** 
	 * Get UnitOfMeasureManager property.
	 * @return the unit of measure manager.
	 */
	public UnitOfMeasureManager getUnitOfMeasureManager() {
	  return mUnitOfMeasureManager;
	}  

	/**  
	 * Member variable. CommerceItemManager -- manage the creation and removal of commerce items.
	 */
	private CommerceItemManager mCommerceItemManager = null;

  /**
   * Get CommerceItemManager property.
   * @return the commerce item manager.
   */
	public CommerceItemManager getCommerceItemManager() {
	  return mCommerceItemManager;
	}

  /**
   * Set CommerceitemManager property.
   * @param pCommerceItemManager
   */
	public void setCommerceItemManager(CommerceItemManager pCommerceItemManager) {
	  mCommerceItemManager = pCommerceItemManager;
	}

  // CatalogTools to retrieve certain properties of SKU and other catalog related objects.
  protected CatalogTools mCatalogTools = null;

  /**
   * Set CatalogTools property.
   * @param pCatalogTools the catalog tools.
   */
	public void setCatalogTools(CatalogTools pCatalogTools) {
	  mCatalogTools = pCatalogTools;
	}

  /**
   * Get CatalogTools property
   * @return the catalog tools.
   */
	public CatalogTools getCatalogTools() {
	  return mCatalogTools;
	}	
  
  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Handle the request.
   * @param pRequest the dynamo http servlet request
   * @param pResponse the dynamo http servlet response
   * @throws ServletException
   * @throws IOException
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    // The locale is resolved before any input check. It is only used for the option descriptions
    // further down.
    Locale locale = getLocale(pRequest);

    // The item parameter must be a CommerceItem if it is given at all. Any other object type fails
    // this cast with a ClassCastException.
    CommerceItem item = (CommerceItem) pRequest.getObjectParameter(ITEM);
    Object product = pRequest.getObjectParameter(PRODUCT);
    Object sku = pRequest.getObjectParameter(SKU);
    String unit = pRequest.getParameter(UNIT);

    getCommerceItemManager();

    CatalogTools catalogTools = getCatalogTools();

    // A sku alone is not enough. Either a product or an item must be given, otherwise the error
    // oparam is rendered and output is not.
    if(product == null && item == null){
      // This text comes from the bundle loaded once with the licensed default locale, not from the
      // request locale resolved above.
      String errorMessage = ResourceUtils.getMsgResource(MSG_NO_INPUTS_ERROR, MY_RESOURCE_NAME, sResourceBundle);
      if (isLoggingError()){
        logError(errorMessage);
      }
      pRequest.setParameter(ERRORMESSAGE, errorMessage);
      pRequest.serviceLocalParameter( ERROR, pRequest, pResponse );
      return;
	  }// unexpected error

	// the item input parameter takes priority over product and sku
	String productId = null;
	String skuId = null;

	// When an item is given, the product and sku parameters are ignored entirely. This relies on
	// the item carrying auxiliary data with a product id.
	if (item != null){
	  skuId = item.getCatalogRefId();
	  productId = item.getAuxiliaryData().getProductId();
	} else {
	  // otherwise use the product and sku parameters, given as repository items or ids
		if (product != null){
		  // A product given as neither a RepositoryItem nor a String leaves productId null. That
		  // null is then passed on to the catalog lookups.
		  if (product instanceof RepositoryItem) {
		    productId = ((RepositoryItem)product).getRepositoryId();
		  }
		  if (product instanceof String) {
		    productId = (String) product;
		  }

		}
		// The sku is optional here, so skuId may stay null for the catalog lookups below.
		if (sku != null){
		  if (sku instanceof RepositoryItem) {
		    skuId = ((RepositoryItem)sku).getRepositoryId();
		  }
		  if (sku instanceof String) {
		    skuId = (String) sku;
		  }
		}
	}
	
    
    // The flag defaults to false. A repository failure is only logged, and rendering goes on with
    // that default.
    Boolean fractionalQuantityAllowed = false;
    try {
      fractionalQuantityAllowed = catalogTools.isFractionalQuantityAllowed(productId, skuId);
    } catch (RepositoryException re) {
    	if ( isLoggingError() ) {
    		logError("error thrown while determining if fractional quantities are allowed for product:" + product + " , and sku:" + sku, re);
    	}    	
    }
    // The flag is set before the unit lookup, so it is also visible when the error oparam is
    // rendered below.
    pRequest.setParameter(FRACTIONAL, fractionalQuantityAllowed);    
    
	
	// if unit is not supplied, we check if we can retrieve one using the sku/product info
    if (unit == null) {
      try {
    	unit = catalogTools.getUnitOfMeasure(productId, skuId);
      }catch (RepositoryException re) {
	    // A repository failure here renders error and returns, so output is not rendered for this
	    // request.
	    String errorMessage = ResourceUtils.getMsgResource(MSG_NO_UNIT_DEFINED, MY_RESOURCE_NAME, sResourceBundle);
        if (isLoggingError()){
          logError("No unit of measure defined");
        }
	    pRequest.setParameter(ERRORMESSAGE, errorMessage);
	    pRequest.serviceLocalParameter( ERROR, pRequest, pResponse );
	    if (isLoggingError()){
	      logError("Cannot retrieve unit of measure", re);
	    }
	    return;
      }
    }

	// The catalog lookup may yield null. Then output is still rendered, with only the fractional
	// parameter set.
	if (unit != null) {
	  // This reads the field directly, so unitOfMeasureManager must be configured. An unknown unit
	  // id returns null and sets no type.
	  UnitOfMeasure uom = mUnitOfMeasureManager.getUnitOfMeasure(unit);
	  if (uom != null) {
	    pRequest.setParameter(TYPE, uom.getType());
	    // A type other than options or increment sets only the type parameter, with neither list
	    // nor increment.
	    if (uom.getType().equals(OPTIONS)){				  
		  LinkedList<UnitOfMeasureOption> options = uom.getUnitOfMeasureOptionsList(locale);
		  pRequest.setParameter(OPTIONS_PARAMETER, options);
	    }else if (uom.getType().equals(INCREMENT)) {
		  double increment = uom.getIncrement();
		  pRequest.setParameter(INCREMENT_PARAMETER, increment);
	    }
	  }
	}     
    // Output is rendered on every path that did not return early above, even when no unit was
    // found.
    pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
  }
  
  /**
   * Compute the appropriate locale from the request given. Used to localize description of
   * quantity options.
   *
   * @param pRequest - The dynamo request.
   * @return locale - Java Locale object to be used in rendering localized description of quantity
   *                  increments/values.
   */
  protected Locale getLocale(DynamoHttpServletRequest pRequest) {
    // Precedence is: both request parameters, then the defaultLocale property, then the request
    // locale, then the JVM default.
    String language = pRequest.getParameter(LANGUAGE);
    String countryCode = pRequest.getParameter(COUNTRY_CODE);

    // Language and countryCode parameters are passed in the request
    if (language != null && countryCode != null) { 
      // Language and country are used only as a pair. Either one given alone is ignored.
      return new Locale(language, countryCode);
    }
    
    if (getDefaultLocale() != null){
    	return getDefaultLocale();
    }

    RequestLocale requestLocale = pRequest.getRequestLocale();

    // RequestLocale is found
    if (requestLocale != null) {
      return requestLocale.getLocale();
    }

    // By default, we use the system locale
    return Locale.getDefault();
  }
}
