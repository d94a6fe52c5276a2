package atg.commerce.order.abandoned;

import atg.commerce.CommerceException;
import atg.commerce.messaging.MessageSender;
import atg.commerce.order.OrderManager;
import atg.commerce.pricing.AmountInfo;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.service.dynamo.LangLicense;

import java.util.Date;
import java.util.ResourceBundle;

import javax.jms.JMSException;

/**
 * Keeps the abandonment state of orders: an abandonmentInfo item of the order repository,
 * held in the order's abandonmentInfo property. It stamps the time an order was last
 * updated, and reanimates an abandoned (or lost) order, announcing it with an
 * OrderAbandoned message of type {@link #ORDER_REANIMATED}.
 */
public class AbandonedOrderTools extends GenericService {

  static final String MY_RESOURCE_NAME = "atg.commerce.order.abandoned.AbandonedOrderResources";

  static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** The type of the message sent when an order is reanimated. */
  public static final String ORDER_REANIMATED = "atg.commerce.order.abandoned.OrderReanimated";

  /** Abandonment state of an abandoned order. */
  public static final String ABANDONED = "ABANDONED";
  /** Abandonment state of an order abandoned for so long it is taken as lost. */
  public static final String LOST = "LOST";
  /** Abandonment state of an abandoned or lost order the shopper came back to. */
  public static final String REANIMATED = "REANIMATED";

  /** The item descriptor of abandonment states, and the order property that holds one. */
  public static final String ABANDONMENT_INFO = "abandonmentInfo";

  //-------------------------------------
  // property: orderManager
  OrderManager mOrderManager;

  /** Returns the order manager whose repository holds the orders. */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  /** Sets the order manager whose repository holds the orders. */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  //-------------------------------------
  // property: messageSender
  MessageSender mMessageSender;

  /** Returns the sender of the reanimation messages. */
  public MessageSender getMessageSender() {
    return mMessageSender;
  }

  /** Sets the sender of the reanimation messages. */
  public void setMessageSender(MessageSender pMessageSender) {
    mMessageSender = pMessageSender;
  }

  //-------------------------------------
  /**
   * Stamps the order's lastUpdated time with now, creating its abandonment state if it has none.
   * @param pOrderId the id of the order
   * @exception CommerceException if there is no such order
   */
  public void setLastUpdated(String pOrderId) throws CommerceException, RepositoryException {
    MutableRepositoryItem info = getAbandonmentInfo(pOrderId, true);
    info.setPropertyValue("lastUpdated", new Date());
    getOrderRepository().updateItem(info);
  }

  /**
   * Reanimates an abandoned or lost order: its state becomes REANIMATED with the reanimation
   * date, and an OrderReanimated message is sent. Other orders are left as they are.
   * @param pOrderId the id of the order
   * @exception CommerceException if there is no such order
   * @exception JMSException if the message could not be sent
   */
  public void reanimateAbandonedOrder(String pOrderId)
    throws CommerceException, RepositoryException, JMSException
  {
    MutableRepositoryItem info = getAbandonmentInfo(pOrderId, false);
    String state = info == null ? null : (String) info.getPropertyValue("abandonmentState");
    if (!ABANDONED.equals(state) && !LOST.equals(state)) {
      if (isLoggingDebug())
        logDebug("Order " + pOrderId + " is not abandoned (" + state + "); not reanimated");
      return;
    }
    info.setPropertyValue("abandonmentState", REANIMATED);
    info.setPropertyValue("reanimationDate", new Date());
    getOrderRepository().updateItem(info);

    MutableRepositoryItem order = getOrder(pOrderId);
    OrderAbandoned message = new OrderAbandoned();
    message.setType(ORDER_REANIMATED);
    message.setOrderId(pOrderId);
    message.setProfileId((String) order.getPropertyValue("profileId"));
    message.setAbandonmentState(REANIMATED);
    Object priceInfo = order.getPropertyValue("priceInfo");
    if (priceInfo instanceof AmountInfo) {
      message.setAmount(((AmountInfo) priceInfo).getAmount());
      message.setCurrencyCode(((AmountInfo) priceInfo).getCurrencyCode());
    }
    getMessageSender().sendCommerceMessage(message);
  }

  //-------------------------------------
  /** Returns the order repository. */
  MutableRepository getOrderRepository() {
    return getOrderManager().getOrderTools().getOrderRepository();
  }

  /** Returns the order item of an id, or throws a CommerceException if there is none. */
  MutableRepositoryItem getOrder(String pOrderId) throws CommerceException, RepositoryException {
    MutableRepositoryItem order = pOrderId == null ? null
      : getOrderRepository().getItemForUpdate(pOrderId, getOrderManager().getOrderItemDescriptorName());
    if (order == null)
      throw new CommerceException(ResourceUtils.getMsgResource("noSuchOrder", MY_RESOURCE_NAME, sResourceBundle, pOrderId));
    return order;
  }

  /**
   * Returns the abandonment state of an order; if it has none, a new one when pCreate is
   * true, else null.
   */
  MutableRepositoryItem getAbandonmentInfo(String pOrderId, boolean pCreate)
    throws CommerceException, RepositoryException
  {
    MutableRepositoryItem order = getOrder(pOrderId);
    MutableRepositoryItem info = (MutableRepositoryItem) order.getPropertyValue(ABANDONMENT_INFO);
    if (info == null && pCreate) {
      MutableRepository repository = getOrderRepository();
      info = repository.createItem(ABANDONMENT_INFO);
      info.setPropertyValue("orderId", pOrderId);
      info = (MutableRepositoryItem) repository.addItem(info);
      order.setPropertyValue(ABANDONMENT_INFO, info);
      repository.updateItem(order);
    }
    return info;
  }
}
