package atg.commerce.order;

import java.util.EventListener;

/**
 * Listeners are notified after a source order has been merged into a destination order.
 */
public interface OrderMergeListener
  extends EventListener 
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderMergeListener.java#3 $ $Change: 1174377 $";
  
  /**
   * Called to notify listeners that orders have been merged
   * @param pEvent The {@link OrderMergeEvent}
   */
  public void ordersMerged(OrderMergeEvent pEvent);
}
