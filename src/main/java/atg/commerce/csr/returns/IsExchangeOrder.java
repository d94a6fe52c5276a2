package atg.commerce.csr.returns;

import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This servlet determines whether the order referred to by the 
 * input parameter is an exchange order. If it is, the true parameter 
 * is serviced with the id of the ReturnRequest as a parameter. Otherwise, 
 * the false parameter is serviced.
 * 
 */



public class IsExchangeOrder
  extends DynamoServlet
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/IsExchangeOrder.java#4 $$Change: 1179550 $";


  /** Convenience constant for orderId */
  public static final ParameterName ORDERID_PARAM =
    ParameterName.getParameterName("orderId");
  /** Convenience constant for returnRequestId */
  public static final String RETURNREQUESTID =
    "returnRequestId";
  /** Convenience constant for true param */
  public static final String TRUE_OPARAM =
    "true";
  /** Convenience constant for false param */
  public static final String FALSE_OPARAM =
    "false";
  /**
   * IsExchangeOrder property: ReturnTools
   * This holds the ReturnTools component from 
   * which methods on this servlet will be used.
   */
  protected ReturnTools mReturnTools;

  /** Sets the returnTools property.
   * @param pReturnTools the ReturnTools instance
   */
  public void setReturnTools(ReturnTools pReturnTools)
  {
    mReturnTools = pReturnTools;
  }

  /** Returns the returnTools property.
   * @return  the returnTools property.
   */
  public ReturnTools getReturnTools()
  {
    return mReturnTools;
  }
  
  /**
   * This servlet methods determines whether the order referred to by the input 
   * parameter is an exchange order.  If it is, the id of the first matching
   * return request is set on the request and the true parameter is serviced.
   * Otherwise, the false parameter is serviced.
   *
   * @param pRequest  the servlet's request object
   * @param pResponse the servlet's response object
   */
  
  public void service(DynamoHttpServletRequest pRequest, 
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The order id is passed to the lookup as given, even when it is absent.
    String orderId = (String) pRequest.getObjectParameter(ORDERID_PARAM);
    try {
      RepositoryItem[] returns = 
            this.getReturnTools().findReturnRequestsByExchangeOrder(orderId);
      // A null or empty result means the order is not an exchange order.
      if(returns != null && returns.length > 0) {
        // Only the first matching return request is exposed, even when several refer to this
        // order.
        pRequest.setParameter(RETURNREQUESTID, returns[0].getRepositoryId());
        pRequest.serviceLocalParameter(TRUE_OPARAM, pRequest, pResponse);
      }
      else {
        pRequest.serviceLocalParameter(FALSE_OPARAM, pRequest, pResponse);
      }
    } catch (RepositoryException re) {
      // On a repository failure neither oparam is serviced and the error is only logged.
      if(isLoggingError())
        logError(re);
    }
  }

}
