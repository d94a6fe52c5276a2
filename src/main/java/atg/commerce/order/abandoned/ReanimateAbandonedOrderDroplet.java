package atg.commerce.order.abandoned;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A Droplet to resurrect an abandoned order by:
 * <ul>
 * <li> marking the reanimation as having occurred
 * </ul>
 *
 */
public class ReanimateAbandonedOrderDroplet 
  extends AbandonmentDroplet {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/abandoned/ReanimateAbandonedOrderDroplet.java#3 $$Change: 1174377 $";

  /**
   * service method - within a transaction, optionally sets the last updated value
   * and reanimates the given abandoned order, then renders the "output" parameter,
   * or the "error" parameter with "errorMsg" set if that fails.
   **/
  @Override
  public void service( DynamoHttpServletRequest pRequest,
          DynamoHttpServletResponse pResponse )
    throws ServletException, IOException
  {
    // GENERATE a reanimation
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      // transaction mode 3
      td.begin( getTransactionManager(), 3 );
      
      // The order id is not checked here. A null value goes straight to the tools.
      String orderId = pRequest.getParameter( ORDER_ID );
      
      String setLastUpdated = pRequest.getParameter( SET_LAST_UPDATED );

      // Only "true" in any letter case triggers the update. A missing parameter or any other
      // value, such as "yes", skips it.
      if ( setLastUpdated != null && setLastUpdated.equalsIgnoreCase( "true" ) ) {
        // The update runs before the reanimation and inside the same demarcation, so both happen
        // under one transaction.
        getAbandonedOrderTools().setLastUpdated( orderId );
      }

      getAbandonedOrderTools().reanimateAbandonedOrder( orderId );

      pRequest.serviceLocalParameter( "output", pRequest, pResponse );
      
    } catch ( Exception e ) {
      // Every exception, including runtime ones, is turned into the "error" output instead of
      // propagating to the page.
      String errMsg = e.toString();
      pRequest.setParameter( "errorMsg", errMsg );
      pRequest.serviceLocalParameter( "error", pRequest, pResponse );
      
    } finally {
      try {
        // This runs on both the success and error paths. A failure to end the transaction is
        // raised as a ServletException even after a parameter has already rendered.
        td.end();
      } catch (TransactionDemarcationException tde) {
        throw new ServletException (tde);
      }
    }
    
  }

  
}
