package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;

//-------------------------------------------------------------------------

/**
 * The UnitPriceDetailDroplet takes the order and commerce item as input
 * parameters and outputs the list of price beans generated for them by the
 * pricing tools.
 *
 * <pre>
 * example:
 *      <atg:droplet bean="/atg/commerce/pricing/UnitPriceDetailDroplet">
 *          <atg:oparam name="output">
 *              <dsp:droplet name="PromotionStatusDroplet">
 *                 <dsp:param param="unitPriceBeans" name="priceBeans"/>
 *                   <dsp:oparam name="output">
 *                   </dsp:oparam>
 *                   <dsp:oparam name="notApplied">
 *                   </dsp:oparam>
 *                   <dsp:oparam name="error">
 *                   </dsp:oparam>
 *              </dsp:droplet>
 *           </dsp:oparam>
 *        </atg:droplet>
 * </pre>
 * Input Parameters:
 *   item
 *     the commerce item for which price beans will be generated
 *   order
 *     the order used for pricing operations
 *   requestedBeans
 *      a String naming the price beans that are requested
 *
 *  Output Parameters:
 *   unitPriceBeans
 *      the price beans generated for the commerce item and order
 *
 *  Open Parameters:
 *    output
 *      Rendered when all parameters are valid
 */
public class UnitPriceDetailDroplet extends DynamoServlet
{
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION =
  "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/UnitPriceDetailDroplet.java#3 $$Change: 1174377 $";
    
  //-------------------------------------
  // constants
  //-------------------------------------
  public static final ParameterName ITEM = 
   ParameterName.getParameterName("item");
  public static final ParameterName OUTPUT = 
   ParameterName.getParameterName("output");
  public static final ParameterName ORDER =
   ParameterName.getParameterName("order"); 
  public static final ParameterName REQUESTED_BEANS =
   ParameterName.getParameterName("requestedBeans");
  /**
   * Name of the request parameter that carries the generated bean list into the output oparam.
   */
  public static final String PRICEBEANS = "unitPriceBeans";

  //-------------------------------------
  // property: PricingTools
  protected PricingTools mPricingTools;
  /**
   * Returns the pricing tools.
   **/
  public PricingTools getPricingTools() { return mPricingTools; }
  /**
   * Sets the pricing tools
   **/
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  //-------------------------------------
  /**
   * Validates the item, order and requestedBeans parameters, generates the
   * price beans for them through the pricing tools and renders the output
   * oparam. Invalid parameters are logged as errors.
   **/
  public void service(DynamoHttpServletRequest pRequest,
		      DynamoHttpServletResponse pResponse)
   throws ServletException, IOException
  {
    // A missing parameter reads as null and passes the type checks below, so a null item, order or
    // requestedBeans reaches generatePriceBeans as null. Only a value of the wrong type counts as
    // an error.
    Object commerceItem = pRequest.getObjectParameter(ITEM);
    Object order = pRequest.getObjectParameter(ORDER);
    Object requestedBeans = pRequest.getObjectParameter(REQUESTED_BEANS);
    boolean paramError = false;
    String err  = "";
    // Every parameter is checked before deciding, so err collects one line per bad parameter, each
    // ending with the request URI.
    if (commerceItem != null && 
        !(commerceItem instanceof CommerceItem)) {
      paramError = true;
      err += "invalid parameter passed for parameter '"+ ITEM +
	"'"+ pRequest.getRequestURI() +"\n";
    }
    if (order != null &&
	!(order instanceof Order)) {
      paramError = true;
      err += "invalid parameter passed for parameter '"+ ORDER +
	"'"+ pRequest.getRequestURI() +"\n";
    }
    if (requestedBeans != null &&
	!(requestedBeans instanceof String))
    {
      paramError = true;
      err += "invalid parameter passed for parameter '"+ REQUESTED_BEANS +
	"'"+ pRequest.getRequestURI() +"\n";
    }
    if (!paramError) {
      PricingTools pTools = getPricingTools();
      List priceBeans = null;
      try
      {
        // These casts cannot fail: each value is either null or was checked above to be of the
        // cast type.
        priceBeans = pTools.generatePriceBeans((Order)order,
                                               (CommerceItem)commerceItem,
                                               (String)requestedBeans);
      }
      catch (PricingException e)
      {
        // A pricing failure propagates as a ServletException, and the output oparam is not
        // rendered.
        throw new ServletException (e);
      }
      // This must be set before the oparam is serviced, because the oparam reads the beans under
      // this name.
      pRequest.setParameter(PRICEBEANS, priceBeans);
      pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
    } else if (isLoggingError()) {
      logError(err);
    }
  }
}
