/*
 * Rebuilds the output map produced by the bean-filtering sender so that each non-transient Order
 * value is replaced by a fresh copy loaded by id through the configured OrderManager. All other
 * entries, transient orders included, are copied under their original keys. A CommerceException
 * from loading aborts the whole map as a WebHookException.
 */
package atg.commerce.service.webhook;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderImpl;
import atg.commerce.order.OrderManager;
import atg.dms.forward.ForwardMessage;
import atg.service.webhook.BeanFilterWebHookMessageSender;
import atg.service.webhook.WebHookException;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * Bean filtering message sender that reloads non-transient orders from the order manager
 * before they are written to the output map.
 */
public class OrderRefetchingMessageSender extends BeanFilterWebHookMessageSender {
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/service/webhook/OrderRefetchingMessageSender.java#1 $";
    
    private OrderManager mOrderManager;

    public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }
    public @NotNull OrderManager getOrderManager() { return mOrderManager; }
    
    @Override
    protected Map<String, Object> createOutputMap(ForwardMessage pMessage) throws WebHookException {
        Map<String, Object> mapOld = super.createOutputMap(pMessage);
        // Results go into a separate map, so the map returned by the superclass is left unchanged.
        Map<String, Object> mapNew = new HashMap<>();
        
        for (Map.Entry<String, Object> entryCur : mapOld.entrySet()) {
            Object objValue = entryCur.getValue();
            // Only non-transient orders are reloaded; transient ones fall through to the plain
            // copy at the end of the loop.
            if (objValue instanceof Order && !((Order) objValue).isTransient()) {
                Order orderOld = (Order) entryCur.getValue();                
                try {
                    vlogDebug("Reloading order {0.id}.", orderOld);
                    Order orderNew = getOrderManager().loadOrder(orderOld.getId());
                    // Only OrderImpl instances are invalidated; other Order implementations are
                    // stored as loaded.
                    if (orderNew instanceof OrderImpl) {
                        ((OrderImpl) orderNew).invalidateOrder();
                    }
                    mapNew.put(entryCur.getKey(), orderNew);
                    // Skips the plain copy below, which would otherwise overwrite the reloaded
                    // order with the old one.
                    continue;
                } catch (CommerceException e) {
                    throw new WebHookException(e);
                }                
            } else if (objValue instanceof Order) {
                vlogDebug("Order {0.id} is a transient order, not refetching.", objValue);
            }
            mapNew.put(entryCur.getKey(), entryCur.getValue());
        }
        return mapNew;
    }
}
