/*
 * Handles order merge notifications by writing the event's text (source id, destination id and
 * delete flag) to the debug log; when debug logging is off, the call has no effect.
 */
package atg.commerce.order;

import atg.nucleus.GenericService;

public class OrderMergeListenerImpl
  extends GenericService
  implements OrderMergeListener 
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderMergeListenerImpl.java#3 $ $Change: 1174377 $";
  
  /*(non-Javadoc)
   * @see atg.commerce.order.OrderMergeListener#ordersMerged(atg.commerce.order.OrderMergeEvent)
   */
  public void ordersMerged(OrderMergeEvent pEvent)
  {
    if (isLoggingDebug())
      {
        logDebug(pEvent.toString());
      }
  }

}
