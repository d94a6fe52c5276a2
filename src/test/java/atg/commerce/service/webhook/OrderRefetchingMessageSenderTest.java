/*
 * Checks OrderRefetchingMessageSender.createOutputMap for an ApprovalMessage. The approval status
 * is copied under approvalStatus. The order entry is a freshly loaded instance with the same id
 * for a saved order and the same instance for a transient one. A WebHookException is thrown when a
 * saved order has since been removed.
 */
package atg.commerce.service.webhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import atg.commerce.approval.ApprovalMessage;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.nucleus.Nucleus;
import atg.service.webhook.WebHookException;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7: the web hook output carries the saved order as reloaded, a transient order as it is. */
public class OrderRefetchingMessageSenderTest {
  static OrderManager sOm;
  static OrderRefetchingMessageSender sSender;

  @BeforeClass
  public static void start() {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sOm = (OrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    sSender = (OrderRefetchingMessageSender) nucleus.resolveName("/atg/commerce/service/webhook/OrderRefetchingMessageSender");
  }

  /**
   * Shared by both tests; it checks the status copy each time and returns the map's order entry
   * for the caller to compare.
   */
  static Object outputOrder(Order pOrder) throws WebHookException {
    ApprovalMessage message = new ApprovalMessage();
    message.setOrder(pOrder);
    message.setApprovalStatus("approval_passed");
    Map<String, Object> out = sSender.createOutputMap(message);
    assertEquals("approval_passed", out.get("approvalStatus"));
    return out.get("order");
  }

  @Test
  public void savedOrderIsReloadedTransientOrderIsNot() throws Exception {
    Order saved = sOm.createOrder("hookUser");
    sOm.addOrder(saved);
    Order out = (Order) outputOrder(saved);
    // assertNotSame shows the order was reloaded rather than taken from the message, while the
    // equal ids show it is the same order.
    assertNotSame(saved, out);
    assertEquals(saved.getId(), out.getId());

    Order unsaved = sOm.createOrder("hookUser");
    // A transient order is returned as the very object the message carried.
    unsaved.setTransient(true);
    assertSame(unsaved, outputOrder(unsaved));
  }

  @Test(expected = WebHookException.class)
  public void orderThatCannotBeReloadedFailsTheOutput() throws Exception {
    Order saved = sOm.createOrder("hookUser");
    sOm.addOrder(saved);
    sOm.removeOrder(saved.getId());
    // After removal the order is marked non-transient so the sender takes the reload path, which
    // fails because the order is gone.
    saved.setTransient(false);
    outputOrder(saved);
  }
}
