/*
 * Reads a currency code request parameter, asks PricingTools how many decimal places that currency
 * uses, and renders the "output" open parameter with that count set as "currencyDecimalPlaces". A
 * missing currency code logs an error and renders nothing. A missing PricingTools renders the
 * "error" open parameter and then throws ServletException, so pricingTools must be set before
 * service is called.
 */
package atg.commerce.pricing;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 *   Returns the number of decimal places used in a currency.
 * 
 */

public class CurrencyDecimalPlacesDroplet extends DynamoServlet {

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/CurrencyDecimalPlacesDroplet.java#2 $$Change: 1180345 $";
  

  //---------------------------------------------
  // constants
  //---------------------------------------------
  static final String MY_RESOURCE_NAME = "atg.commerce.pricing.Resources";

  /**
   * Name of the open parameter rendered when PricingTools is absent, just before the
   * ServletException is thrown.
   */
  public static final String ERROR = "error";

  private static final ParameterName OUTPUT = ParameterName.getParameterName("output");

  /**
   * Resource keys looked up in sResourceBundle to build the log and exception messages below.
   */
  public static final String MSG_MISSING_COMPONENT = "missingComponent";
  public static final String INVALID_INPUT_PARAM = "invalidInputParam";

  //---------------------------------------------
  // instance variables
  //---------------------------------------------

  private static final ParameterName PARAM_CURRENCY_CODE = 
        ParameterName.getParameterName("currencyCode");

  /**
   * Request parameter name under which the decimal count is placed for the output body to read.
   */
  private static final String PARAM_CURRENCY_CODE_DECIMAL_PLACES =
    "currencyDecimalPlaces";
  
  /**
   * Loaded once when the class loads, using the licensed default locale; the message keys above
   * are resolved against it.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle
    (MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  private PricingTools mPricingTools;

  //-------------------------------------
  // properties
  //-------------------------------------

  //-------------------------------------
  // property: PricingTools
  //-------------------------------------
  
  /** 
   * @return property PricingTools 
   **/
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  /** 
   * Sets property PricingTools 
   **/
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }


  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Does the work of the servlet.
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
    // The cast expects a String value; a parameter of any other type raises ClassCastException
    // here.
    String currencyCode = (String) pRequest.getObjectParameter(
          PARAM_CURRENCY_CODE);
    if (null == currencyCode) {
      // There is no currency code. Handle error.
      if (isLoggingError()) {
        String[] args = {PARAM_CURRENCY_CODE.toString()};
        logError(ResourceUtils.getMsgResource
          (INVALID_INPUT_PARAM, MY_RESOURCE_NAME, sResourceBundle, args));
      }
      // Returning at this point renders neither output nor error, so the page gets no content from
      // this droplet.
      return;
    }

    if (isLoggingDebug()) {
      logDebug("Looking up number of decimal places for currency code " +
            currencyCode);
    }

    if (null == getPricingTools()) {
      if (isLoggingError()) {
        logError("The PricingTools component is not available during service routine.");
      }
      // The error body is rendered before the throw, so the page still receives its error content
      // even though the request then fails.
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      String[] args = {"PricingTools"};
      String msg = ResourceUtils.getMsgResource(MSG_MISSING_COMPONENT,
        MY_RESOURCE_NAME, sResourceBundle, args);
      throw new ServletException(msg);
    }

    int numberOfDecimalPlaces = getPricingTools().getNumberDecimalPlacesForCurrency(currencyCode);

    if (isLoggingDebug()) {
      logDebug("Number of decimal places for currency code : " +
            currencyCode + " is " + numberOfDecimalPlaces);
    }
    
    // Set before servicing output so the output body can read the count, for example 2 for a
    // currency with cents.
    pRequest.setParameter(PARAM_CURRENCY_CODE_DECIMAL_PLACES,
  				numberOfDecimalPlaces);
		pRequest.serviceLocalParameter(OUTPUT,pRequest,pResponse);
  
  }

}
