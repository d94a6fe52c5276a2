package atg.commerce.pricing;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * Gets the ISO 4217 currency code and the currency symbol for a Locale. The
 * "locale" parameter contains the Locale. If the "locale" parameter is not
 * specified it displays a error message in the log indicating the parameter's absence.
 * 
 * @beaninfo bundle: atg.commerce.pricing.Resources
 *
 */

public class CurrencyCodeDroplet extends DynamoServlet {

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/CurrencyCodeDroplet.java#3 $$Change: 1174377 $";

  //---------------------------------------------
  // constants
  //---------------------------------------------
  static final String MY_RESOURCE_NAME = "atg.commerce.pricing.Resources";

  //---------------------------------------------
  // instance variables
  //---------------------------------------------
  /** Resource bundle for this component **/
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle
    (MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
  /**
   * The locale parameter may be a Locale or a String. Any other type fails at the String cast in
   * service.
   */
  private static final ParameterName LOCALE = ParameterName.getParameterName("locale");
  private static final ParameterName OUTPUT = ParameterName.getParameterName("output");


  //---------------------------------------------
  // constants
  //---------------------------------------------
  private static final String CURRENCYCODE = "currencyCode";
  private static final String CURRENCYSYMBOL = "currencySymbol";
  
  //---------------------------------------------
  // property: pricingTool
  //---------------------------------------------  
  PricingTools mPricingTools;

  /**
   * @return property pricingTools
   **/
  public PricingTools getPricingTools() {
    return mPricingTools;
  }
  
  /**
   * Sets property pricingTools
   **/
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }



  /**
   * 
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   */
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Object locale = pRequest.getObjectParameter(LOCALE);
    String currencyCode = null;
    String currencySymbol = null;
    
    // Without a locale, an error is logged and nothing is rendered, not even output.
    if (locale == null) {
      if (isLoggingError()) {
        String[] args = {LOCALE.toString()};
        logError(ResourceUtils.getMsgResource
                 ("invalidInputParam", MY_RESOURCE_NAME, sResourceBundle, args));
      }
      return;
    }
    
    getPricingTools();
    // A Locale and a String locale go to different PricingTools overloads. The same split is
    // repeated for the symbol.
    if(locale instanceof Locale) {
    	currencyCode = PricingTools.getInternationalCurrencySymbol((Locale) locale);
    } else {
    	currencyCode = PricingTools.getInternationalCurrencySymbol((String) locale);
    }
    
    if(isLoggingDebug())
    	logDebug(" Currency Code is " + currencyCode + " for locale " + locale);
    if(locale instanceof Locale) {
    	currencySymbol = PricingTools.getCurrencySymbol((Locale) locale);
    } else {
    	currencySymbol = PricingTools.getCurrencySymbol((String) locale);
    }
    if(isLoggingDebug()) 
    	logDebug(" Currency Symbol is " + currencySymbol + " for locale " + locale);
		// Both values are set before output is rendered, so the output oparam can read
		// currencyCode and currencySymbol.
		pRequest.setParameter(CURRENCYCODE, currencyCode);
		pRequest.setParameter(CURRENCYSYMBOL, currencySymbol);
    pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
  }

}
