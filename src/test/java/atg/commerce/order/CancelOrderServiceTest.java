/*
 * Checks the three outcomes of CancelOrderService.cancelOrder: ORDER_IGNORED, ORDER_DELETED and
 * CANCEL_MESSAGE_SENT. The outcome depends on the order's state, on whether the order is the
 * session's current cart, and on any state lists passed in. Setup creates a user and binds it to
 * the session Profile, resolves the ShoppingCart, and wraps the service sender's
 * MessageSourceContext. The wrapper appends every sent message to sSent and then forwards it to
 * the original patch bay. Tests that touch the cart install their own current request, and the
 * @After method clears it after each test. sSent is static, so a test clears it before it counts
 * messages.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.fulfillment.GenericRemove;
import atg.commerce.fulfillment.ModifyOrder;
import atg.commerce.messaging.MessageSender;
import atg.commerce.states.StateDefinitions;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import java.util.ArrayList;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7: cancelling an order by its state (CancelOrderService), with the cart (OrderHolder). */
public class CancelOrderServiceTest {
  static Nucleus sNucleus;
  static OrderManager sOm;
  static CancelOrderService sService;
  static OrderHolder sCart;
  /** The messages the cancel sender hands to the patch bay */
  static List<Message> sSent = new ArrayList<Message>();

  @BeforeClass
  public static void startNucleus() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sOm = (OrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sService = (CancelOrderService) sNucleus.resolveName("/atg/commerce/order/CancelOrderService");
    // the current user
    MutableRepository users = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = users.createItem("user");
    users.addItem(user);
    ((Profile) sNucleus.resolveName("/atg/userprofiling/Profile")).setDataSource(user);
    sCart = (OrderHolder) sNucleus.resolveName("/atg/commerce/ShoppingCart");
    // record what the sender hands to the patch bay, then let the patch bay deliver it
    MessageSender sender = sService.getMessageSender();
    // Final so the anonymous context below can delegate to the original patch bay.
    final MessageSourceContext patchBay = sender.getMessageSourceContext();
    sender.setMessageSourceContext(new MessageSourceContext() {
      // Creation is passed through unchanged, so recorded messages are the patch bay's own message
      // objects.
      public ObjectMessage createObjectMessage(String pPortName) throws JMSException {
        return patchBay.createObjectMessage(pPortName);
      }
      public void sendMessage(String pPortName, Message pMessage) throws JMSException {
        // Recorded before forwarding, so a message appears in sSent even if delivery then throws.
        sSent.add(pMessage);
        patchBay.sendMessage(pPortName, pMessage);
      }
    });
  }

  @After
  public void endRequest() {
    ServletUtil.setCurrentRequest(null);
  }

  /** Returns a stored order of user1 in the given state. */
  static Order storedOrder(String pState) throws Exception {
    Order order = sOm.createOrder("user1");
    // ORDERSTATES maps the state name to the int value that Order stores.
    order.setState(StateDefinitions.ORDERSTATES.getStateValue(pState));
    // The order must be stored, because the cancel calls that take an id look it up by that id.
    sOm.addOrder(order);
    return order;
  }

  @Test
  public void cancelIgnoresDeletesOrSendsMessage() throws Exception {
    Order removed = storedOrder("removed");
    // A removed order is ignored and stays in the repository.
    assertEquals(CancelOrderService.ORDER_IGNORED, sService.cancelOrder(removed.getId()));
    assertTrue(sOm.orderExists(removed.getId()));

    // an incomplete order in the session's cart is deleted through the cart
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());
    Order current = sCart.getCurrent();
    assertTrue(sOm.orderExists(current.getId()));
    // Cancelling the cart's own incomplete order deletes it through the cart, which empties the
    // current slot and removes the stored order.
    assertEquals(CancelOrderService.ORDER_DELETED, sService.cancelOrder(current.getId()));
    assertTrue(sCart.isCurrentEmpty());
    assertFalse(sOm.orderExists(current.getId()));

    // a submitted order: fulfillment is asked to remove it
    Order submitted = storedOrder("submitted");
    // Cleared so that only the message from this cancel is counted.
    sSent.clear();
    assertEquals(CancelOrderService.CANCEL_MESSAGE_SENT, sService.cancelOrder(submitted.getId()));
    assertEquals(1, sSent.size());
    assertEquals(ModifyOrder.TYPE, sSent.get(0).getJMSType());
    // The JMS object message carries a ModifyOrder whose first modification is a GenericRemove
    // aimed at the order.
    ModifyOrder message = (ModifyOrder) ((ObjectMessage) sSent.get(0)).getObject();
    assertEquals(submitted.getId(), message.getOrderId());
    assertEquals("CancelOrderService", message.getSource());
    GenericRemove remove = (GenericRemove) message.getModifications()[0];
    assertEquals(submitted.getId(), remove.getTargetId());
    assertEquals(4, remove.getTargetType());
    // Sending the cancel message leaves the order stored; fulfillment is expected to do the
    // removal.
    assertTrue(sOm.orderExists(submitted.getId()));
  }

  @Test
  public void orderOutsideTheCartIsRemovedByTheOrderManager() throws Exception {
    Order incomplete = storedOrder("incomplete");
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());
    // Forces the cart to hold a current order, so the later check shows that order was left alone.
    sCart.getCurrent();
    // The overload that takes an Order deletes an incomplete order that is not in the cart through
    // the order manager.
    assertEquals(CancelOrderService.ORDER_DELETED, sService.cancelOrder(incomplete));
    assertFalse(sOm.orderExists(incomplete.getId()));
    assertFalse(sCart.isCurrentEmpty());
  }

  @Test
  public void givenStateListsReplaceTheConfiguredOnesIgnoreFirst() throws Exception {
    Order submitted = storedOrder("submitted");
    String[] submittedOnly = { "submitted" };
    // The first array is the ignore list and the second the delete list; submitted is in both, and
    // the ignore check wins.
    assertEquals(CancelOrderService.ORDER_IGNORED, sService.cancelOrder(submitted, submittedOnly, submittedOnly));
    // An empty ignore list replaces the configured one, so the submitted order is deleted instead
    // of being sent a cancel message.
    assertEquals(CancelOrderService.ORDER_DELETED, sService.cancelOrder(submitted.getId(), new String[0], submittedOnly));
    assertFalse(sOm.orderExists(submitted.getId()));
  }

  @Test
  public void unknownOrderCannotBeCancelled() throws Exception {
    try {
      // An unknown id must throw a CommerceException whose message names the id; fail() catches a
      // silent return.
      sService.cancelOrder("no_such_order");
      fail();
    }
    catch (CommerceException exc) {
      assertTrue(exc.getMessage().contains("no_such_order"));
    }
  }
}
