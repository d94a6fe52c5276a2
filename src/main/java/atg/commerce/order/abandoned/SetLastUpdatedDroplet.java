package atg.commerce.order.abandoned;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 *  A Droplet that sets the last updated value for the given order's abandonment state.
 */
public class SetLastUpdatedDroplet
  extends AbandonmentDroplet {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/abandoned/SetLastUpdatedDroplet.java#3 $$Change: 1174377 $";

  //-------------------------------------
  /**
   * service method - within a transaction, sets the last updated value for the given
   * order, then renders the "output" parameter, or the "error" parameter with
   * "errorMsg" set if that fails.
   **/
  @Override
  public void service( DynamoHttpServletRequest pRequest,
          DynamoHttpServletResponse pResponse )
    throws ServletException, IOException
  {
    // Update the last updated value
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      // transaction mode 3
      td.begin( getTransactionManager(), 3 );
      
      // There is no null check. A missing "orderId" parameter reaches the tools as null.
      String orderId = pRequest.getParameter( ORDER_ID );
      
      getAbandonedOrderTools().setLastUpdated( orderId );

      // "output" renders only if the update returned normally. Any exception switches rendering to
      // "error" instead.
      pRequest.serviceLocalParameter( "output", pRequest, pResponse );
      
    } catch ( Exception e ) {
      // The message is the exception's class name plus its message, exposed to the page as
      // "errorMsg".
      String errMsg = e.toString();
      pRequest.setParameter( "errorMsg", errMsg );
      pRequest.serviceLocalParameter( "error", pRequest, pResponse );
      
    } finally {
      try {
        // This runs on both paths. A failure here surfaces as a ServletException after output may
        // already have been written.
        td.end();
      } catch (TransactionDemarcationException tde) {
        throw new ServletException (tde);
      }
    }
    
  }
}
