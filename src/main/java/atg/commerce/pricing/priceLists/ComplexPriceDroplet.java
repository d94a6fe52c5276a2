package atg.commerce.pricing.priceLists;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * Returns the levels of a complex price.
 * 
 * <dl>
 *  <dt> Parameters
 * <dd>
 * 	<dl>
 * 	  <dt> complexPrice
 * 		<dd>
 *      A complex price repository item, or the id of one.
 * 	  <dt> output
 * 		<dd>
 * 		Serviced when the levels were looked up. The <code>error</code> output parameter is serviced if an
 * 		<code>error</code> occurs in the process of looking up the complex price.
 * 	</dl>
 * <dt> Variables
 *  <dd>
 * 	<dl>
 * 	  <dt> levelMinimums
 * 	    <dd>An array, each entry representing the minimum quantity of this level.
 * 		<dt> levelMaximums
 * 	    <dd>An array, each entry representing the maximum quantity of this level. 
 * 	  <dt> prices
 * 	    <dd>An array, each entry representing the price for this level.
 *    <dt> numLevels
 * 	    <dd>An <code>Integer</code> indicating the number of levels in this complex price.
 * 	</dl>
 * </dl>
 * 	@see atg.repository.RepositoryItem
 * 	
 */
public class ComplexPriceDroplet extends DynamoServlet {
  
  /* Constants */
  public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ComplexPriceDroplet.java#4 $$Change: 1179550 $";

	/**
	 * Input and open parameter names used by the page; they must match the names declared in
	 * ComplexPriceDropletBeanInfo.
	 */
	static final ParameterName COMPLEX_PRICE = ParameterName.getParameterName("complexPrice");
	static final ParameterName OUTPUT = ParameterName.getParameterName("output");

	// Variables returned to the page as output parameters
	static final String LEVELMINIMUMS = "levelMinimums";
	/**
	 * Page variables set before output is serviced; these names are also declared in the BeanInfo.
	 */
	static final String LEVELMAXIMUMS = "levelMaximums";
	static final String PRICES = "prices";
  static final String NUM_LEVELS = "numLevels"; 
	// Output line to display error 
  static final String ERROR = "error"; 
  /** Name of resource bundle for user facing strings. */
  final static String MY_RESOURCE_NAME = "atg.commerce.pricing.priceLists.Resources";

  /** Resource bundle. */
  private static ResourceBundle sResourceBundle = ResourceUtils.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

	/************************************************************************************
	 * A pointer to a PriceListManager
	 */

	private PriceListManager mPriceListManager;

	/** The price list manager to use for pricing via the droplet */
  public void setPriceListManager(PriceListManager pPriceListManager) {
  	mPriceListManager = pPriceListManager;
  }

  /** The price list manager to use for pricing via the droplet. */
  public PriceListManager getPriceListManager() {
  	return mPriceListManager;
  }
	
	/************************************************************************************
	 * Describes the name of the property that contains the quantity from the Level. Default is "quantity". 
	 * If this property on the level Atom is changed, then this property needs to be updated accordingly.
	 */
	private String mQuantityPropertyName = "quantity";

	/** The name of the property that contains the quantity. */
  public void setQuantityPropertyName(String pQuantityPropertyName) {
    mQuantityPropertyName = pQuantityPropertyName;
  }

  /** The name of the property that contains the quantity value. */
  public String getQuantityPropertyName() {
    return mQuantityPropertyName;
  }
  
  /************************************************************************************
   * Describes the name of the property that contains the Level list from the ConcurrentPrice.
   * Default is "levels". If this property on the concurrentPrice Atom is changed, then this property needs to be updated accordingly.
   */
  private String mLevelsPropertyName = "levels";

  /** The name of the property that contains the level list. */
  public void setLevelsPropertyName(String pLevelsPropertyName) {
    mLevelsPropertyName = pLevelsPropertyName;
  }

  /** The name of the property that contains the level list. */
  public String getLevelsPropertyName() {
    return mLevelsPropertyName;
  }
  
	/************************************************************************************
	 * Describes the name of the property that contains the price from the Level. Default is "price". 
	 * If this property on the level Atom is changed, then this property needs to be updated accordingly.
	 */
	private String mLevelsPricePropertyName = "price";

	/** The name of the property that contains the price from the Level. */
  public void setLevelsPricePropertyName(String pLevelsPricePropertyName) {
    mLevelsPricePropertyName = pLevelsPricePropertyName;
  }

  /** The name of the property that contains the price from the Level. */
  public String getLevelsPricePropertyName() {
    return mLevelsPricePropertyName;
  }
  
  /****************************************************************************
   * The default locale to be used for user facing strings. Intended to
   * be used when something has gone wrong and we need to make up an error
   * message string with no locale present to draw upon.
   */
  private Locale mDefaultLocale = null;

  /** The default locale to be used for user facing strings. */
  public void setDefaultLocale(Locale pDefaultLocale) {
    mDefaultLocale = pDefaultLocale;
  }

  /** The default locale to be used for user facing strings. */
  public Locale getDefaultLocale() {
    // Falls back to the JVM default locale when none is configured.
    if (mDefaultLocale != null) {
      return mDefaultLocale;
    } else {
      return Locale.getDefault();
    }
  }

	/**
	 * Looks up the levels of the complex price and services the output or error parameter.
	 * 
	 * @param pRequest - Dynamo HTTP Servlet Request
	 * @param pResponse - Dynamo HTTP Servlet Response
	 * @throws ServletException if there is an error with servlet processing
	 * @throws IOException if there is an error with servlet I/O
   */
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException 
  {
    PriceListManager plManager = getPriceListManager();
		// Without a price list manager nothing is serviced, neither output nor error.
		if (plManager != null) {
			Exception error = null;
			
		  // get complex price RepositoryItem, and grab levels for it
			Object complexPrice = pRequest.getObjectParameter(COMPLEX_PRICE);
			if(isLoggingDebug()){
			  logDebug("Looking up complex price.");
			}
			
			// go get item complex price
			if(complexPrice != null){
			  try {
			    RepositoryItem complexPriceItem = null;
			    // Accepts either the item itself or its id. Any other type leaves the item null,
			    // and output is then serviced without level variables.
			    if (complexPrice instanceof RepositoryItem) 
			    	complexPriceItem = (RepositoryItem)complexPrice;
			    else if (complexPrice instanceof String)
			    	complexPriceItem = plManager.getComplexPrice((String)complexPrice);
			    // An unknown id sets no error, so output is still serviced, with none of the level
			    // variables set.
			    if (complexPriceItem != null) {
		      	List levels = (List)complexPriceItem.getPropertyValue(getLevelsPropertyName());
		        Object[] minimums = new Object[levels.size()];
		        // The last level has no upper bound, so there is one maximum fewer than levels.
		        // For example, minimums 1, 10, 50 give maximums 9, 49, and the top level is
		        // open-ended.
		        Object[] maximums = new Object[Math.max(levels.size()-1, 0)];
		        Object[] prices = new Object[levels.size()];
		        int levelNum = 0;
		        
		    		// for each level, grab the minimum, maximum, and price
			      for (levelNum = 0; levelNum < levels.size(); levelNum++) {
			        RepositoryItem level = (RepositoryItem)levels.get(levelNum);
			        // The first level only supplies a minimum; each later level closes the
			        // previous one.
			        if (levelNum == 0)
			        	minimums[levelNum] = level.getPropertyValue(getQuantityPropertyName());
			        else {
			        	minimums[levelNum] = level.getPropertyValue(getQuantityPropertyName());
			      		// to calculate maximums, we need to subtract 1 from the minimum quantity
			      		Object lastMax = minimums[levelNum];
			      		// Only Integer, Long, Double and Float are decremented. A quantity of any
			      		// other type becomes the previous maximum unchanged.
			      		if (lastMax instanceof Integer)
			      			lastMax = ((Integer)lastMax).intValue() - 1;
			  					else if (lastMax instanceof Long)
			  					lastMax = (Long)lastMax - 1;
			  				else if (lastMax instanceof Double)
			  					lastMax = (Double)lastMax - 1;
			        else if (lastMax instanceof Float)
			  					lastMax = (Float)lastMax - 1;
			      		// The previous level ends one below where this level starts.
			      		maximums[levelNum-1] = lastMax;
			      	}	      		      	
			        prices[levelNum] = level.getPropertyValue(getLevelsPricePropertyName());
			      }
	
			      // finally, pass the minimums, maximums, and prices to the page
	          pRequest.setParameter(LEVELMINIMUMS, minimums);
	          pRequest.setParameter(LEVELMAXIMUMS, maximums);
	          pRequest.setParameter(PRICES, prices);
	          // numLevels equals the number of levels, which is also the length of the minimums
	          // and prices arrays.
	          pRequest.setParameter(NUM_LEVELS, prices.length);	          
	        } // if complex price record exists
			  } catch (PriceListException exc) {
			    error = exc;
			  }
			} else { // complex price not set
				// No request locale is consulted here; the message always uses the configured or
				// JVM default locale.
				Locale locale = getDefaultLocale();
		    ResourceBundle bundle = atg.core.util.ResourceUtils.getBundle(MY_RESOURCE_NAME, locale);
		    String msg = bundle.getString("complexPriceIsNecessary");
		    error = new PriceListException(msg);
			}
			// Error logging only records the problem; whether error or output is serviced depends
			// on the error alone.
			if (error != null && isLoggingError()) 
			  logError(error);
	        
			// Service the appropriate output parameter depending on whether an error occurred or not.
			if (error != null) {
			  pRequest.setParameter(ERROR, error);
			  pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
			} 
			else  
			  pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
		} // If there is a price list manager
	}

}
