package atg.commerce.csr.returns;

import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;

/**
 * This servlet takes a ReturnRequest as an input parameter and looks 
 * for any promotions that are lost as a result of the return. 
 * If there are lost promotions, output is serviced with the collection 
 * of promotions. Otherwise, the empty oparameter is serviced. It calls 
 * ReturnTools.getPromotionsLost to determine the promotions lost.
 */

public class LostPromotions
  extends DynamoServlet
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/LostPromotions.java#4 $$Change: 1179550 $";

  /** Convenience constant for return request. */
  public static final ParameterName RETURN_REQUEST =
    ParameterName.getParameterName("returnRequest");
  /** Convenience constant for output param. */
  public static final ParameterName OUTPUT =
    ParameterName.getParameterName("output");
  public static final ParameterName EMPTY =
    ParameterName.getParameterName("empty");

  public static final String PROMOTIONS_LOST = "promotionsLost";

  //-------------------------------------
  /** Property: ReturnTools
   * Reference to a ReturnTools component.
   */
  protected ReturnTools mReturnTools;

  /**
   * Returns the returnTools property.
   * @return returnTools property.
   */
  public ReturnTools getReturnTools() {
    return mReturnTools;
  }

  /**
   * Sets the returnTools property.
   */
  public void setReturnTools(ReturnTools pReturnTools)
  {
    mReturnTools = pReturnTools;
  }

  /**
   * This method services the output parameter if lost promotions exist. 
   * If the return results in no lost promotions, the empty parameter
   * is serviced.
   *
   * @param pRequest  the servlet's request object
   * @param pResponse the servlet's response object
   */
  
  public void service(DynamoHttpServletRequest pRequest, 
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    ReturnRequest returnRequest = (ReturnRequest) pRequest.
      getObjectParameter(RETURN_REQUEST);
    // Without a return request, nothing is serviced and only a debug message is logged.
    if(returnRequest == null) {
      if(isLoggingDebug()) {
        logDebug("missing return request input parameter");
      }
      return;
    }
    
    // The ReturnTools property must be configured. Deciding which promotions are lost is left
    // entirely to it.
    Collection promosLost = getReturnTools().getPromotionsLost(returnRequest);
    // A null and an empty collection are treated alike. Both service the empty oparam without
    // setting promotionsLost.
    if(promosLost == null || promosLost.size() == 0) {
      pRequest.serviceLocalParameter(EMPTY, pRequest, pResponse);
    }
    else {
      // Set before servicing so that the output oparam can iterate the lost promotions.
      pRequest.setParameter(PROMOTIONS_LOST, promosLost);
      pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
    }
  }
}
