/*
 * Starts the container, replaces the data listeners of OrderLogEntryGenerator with one that
 * collects entries into sLogEntries, and sends messages through MessageSender. A SubmitOrder for a
 * saved, submitted order yields one log entry that holds that same message, with its first source
 * and id kept as originals and the forward filter's own stamped on it. A message of an unlisted
 * type produces no entry and carries only the sender's stamp. sLogEntries is static and shared, so
 * each test clears it before sending.
 */
package atg.commerce.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.commerce.fulfillment.SubmitOrder;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.reporting.OrderLogEntry;
import atg.commerce.reporting.OrderLogEntryGenerator;
import atg.commerce.states.OrderStates;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.Nucleus;
import atg.service.datacollection.DataListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3: a commerce message sent by the MessageSender is forwarded by type to its sinks. */
public class MessageForwardFilterTest {
  static Nucleus sNucleus;
  static MessageSender sSender;
  static List<Object> sLogEntries = new ArrayList<Object>();

  @BeforeClass
  public static void start() {
    sNucleus = Nucleus.startNucleus("config");
    sSender = (MessageSender) sNucleus.resolveName("/atg/commerce/messaging/MessageSender");
    // the reporting chain's end: collect the log entries it makes
    ((OrderLogEntryGenerator) sNucleus.resolveName("/atg/commerce/reporting/OrderLogEntryGenerator"))
      .setDataListeners(new DataListener[] { pItem -> sLogEntries.add(pItem) });
  }

  @Test
  public void submitOrderReachesReportingWithNewSourceAndId() throws Exception {
    OrderManager om = (OrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    Order order = om.createOrder("msgUser");
    order.setState(StateDefinitions.ORDERSTATES.getStateValue(OrderStates.SUBMITTED));
    om.addOrder(order);
    SubmitOrder message = new SubmitOrder();
    message.setOrder(order);
    message.setSource("Checkout");
    message.setId("m1");
    // Cleared right before sending so that only this send's entries are counted.
    sLogEntries.clear();

    sSender.sendCommerceMessage(message);

    assertEquals(1, sLogEntries.size());
    // assertSame: the log entry holds the very message object that was sent.
    assertSame(message, ((OrderLogEntry) sLogEntries.get(0)).getSubmitOrder());
    // the sender kept the first source and id, the filter stamped its own
    assertEquals("Checkout", message.getOriginalSource());
    assertEquals("m1", message.getOriginalId());
    assertEquals("MessageForwardFilter", message.getSource());
    // The filter gave the message a new id, different from m1.
    assertNotEquals("m1", message.getId());
  }

  @Test
  public void messageOfAnUnlistedTypeIsNotForwarded() throws Exception {
    CommerceMessageImpl message = new CommerceMessageImpl();
    // A type the filter does not forward, so nothing reaches reporting.
    message.setType("some.other.Type");
    sLogEntries.clear();
    sSender.sendCommerceMessage(message);
    assertTrue(sLogEntries.isEmpty());
    // stamped by the sender only
    assertEquals("MessageSender", message.getSource());
  }
}
