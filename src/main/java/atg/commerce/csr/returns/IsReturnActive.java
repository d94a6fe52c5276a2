package atg.commerce.csr.returns;

import atg.commerce.order.OrderHolder;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This servlet gives the capability to see if we are 
 * currently in the return process. If there is an active return request
 * this servlet will service the true parameter 
 * with the returnRequest of the active return set as a parameter, otherwise 
 * the false parameter is serviced.
 */



public class IsReturnActive
  extends DynamoServlet
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/IsReturnActive.java#4 $$Change: 1179550 $";

  //--------------------------------------------------------------
  public static final ParameterName TRUE =
    ParameterName.getParameterName("true");
  public static final ParameterName FALSE =
    ParameterName.getParameterName("false");
  /**
   * Name under which the active ReturnRequest is exposed to the true oparam.
   */
  public static final String RETURN_REQUEST = "returnRequest";

  //---------------------------------------
  // property: OrderHolder
  /** Component to get the current return request 
   * from being processed
   */
  protected OrderHolder mOrderHolder;

  /**
   * Returns the property OrderHolder which may be used to get the current 
   * ReturnRequest being processed.
   * @return the OrderHolder instance
   */
  public OrderHolder getOrderHolder() {
    return mOrderHolder;
  }
  
  /**
   * Sets the property OrderHolder which may be used to get info about
   * the current ReturnRequest being processed
   * @param pOrderHolder the OrderHolder instance
   */
  public void setOrderHolder(OrderHolder pOrderHolder) {
    mOrderHolder = pOrderHolder;
  }

  /**
   * Services the true parameter with the active return request set as a
   * parameter if there is one, otherwise services the false parameter.
   *
   * @param pRequest  the servlet's request object
   * @param pResponse the servlet's response object
   */
  
  public void service(DynamoHttpServletRequest pRequest, 
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The order holder must be configured, and whatever it holds as the return request is cast to
    // ReturnRequest.
    ReturnRequest returnRequest = 
      getOrderHolder().getReturnRequest();
    // A null return request means no return is in progress. The false oparam is then serviced
    // without setting any parameter.
    if (returnRequest != null) {
      // The parameter is set before servicing so that the true oparam can read it.
      pRequest.setParameter(RETURN_REQUEST, returnRequest);
      pRequest.serviceLocalParameter(
        TRUE,
        pRequest,
        pResponse);
    } else {
      pRequest.serviceLocalParameter(
        FALSE,
        pRequest,
        pResponse);
    }
    
  }

}
