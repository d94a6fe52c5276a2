/*
 * Checks that the abandonment droplets and scenario actions record an order's last update and
 * bring back an abandoned or lost order, through one AbandonedOrderTools component. The
 * BeforeClass method starts the container and swaps the tools' message sender for one that records
 * each message in the static sSent list, which is cleared before every test so each test sees only
 * its own messages. The helpers store a new order, read the order's abandonmentInfo item straight
 * from the order repository, and render a droplet so its chosen open parameter can be read from
 * the response. The abandonment state is set by hand on that item to stand for the abandonment
 * service.
 */
package atg.commerce.order.abandoned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.messaging.CommerceMessage;
import atg.commerce.messaging.MessageSender;
import atg.commerce.order.OrderManager;
import atg.nucleus.Nucleus;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 6: the abandoned-order droplets and scenario actions stamp the last update of an order and
 * reanimate an abandoned order, through AbandonedOrderTools.
 */
public class AbandonedOrderTest {
  static Nucleus sNucleus;
  static OrderManager sOrderManager;
  static AbandonedOrderTools sTools;
  /**
   * Shared by every test in the class; correct counts depend on the Before method clearing it.
   */
  static List<CommerceMessage> sSent = new ArrayList<CommerceMessage>();

  @BeforeClass
  public static void start() {
    sNucleus = Nucleus.startNucleus("config");
    sOrderManager = (OrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sTools = (AbandonedOrderTools) sNucleus.resolveName("/atg/commerce/order/abandoned/AbandonedOrderTools");
    // record the reanimation messages instead of sending them
    sTools.setMessageSender(new MessageSender() {
      @Override
      public void sendCommerceMessage(CommerceMessage pMessage) {
        sSent.add(pMessage);
      }
    });
  }

  @Before
  public void clear() {
    sSent.clear();
  }

  /** Returns the id of a new stored order of user1. */
  static String newOrder() throws Exception {
    atg.commerce.order.Order order = sOrderManager.createOrder("user1");
    // The order is stored so that the droplets, the tools and the info helper can load it from the
    // repository by its id.
    sOrderManager.addOrder(order);
    return order.getId();
  }

  /** Returns the abandonment state item of an order, or null. */
  static MutableRepositoryItem info(String pOrderId) throws Exception {
    RepositoryItem order = sOrderManager.getOrderTools().getOrderRepository().getItem(pOrderId, "order");
    // Null when the order has no abandonment information item yet.
    return (MutableRepositoryItem) order.getPropertyValue("abandonmentInfo");
  }

  /** Runs a droplet on an order; returns the first open parameter it rendered. */
  static String render(String pDroplet, String pOrderId, String pSetLastUpdated) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    request.setParameter(AbandonmentDroplet.ORDER_ID, pOrderId);
    request.setParameter(AbandonmentDroplet.SET_LAST_UPDATED, pSetLastUpdated);
    // Both open parameters are supplied so whichever one the droplet renders shows up in the
    // response output.
    request.setParameter("output", new DynamoServlet());
    request.setParameter("error", new DynamoServlet());
    ((DynamoServlet) sNucleus.resolveName("/atg/commerce/order/abandoned/" + pDroplet)).service(request, response);
    // The first space-separated word of the output is what the tests compare with "output" or
    // "error".
    return response.getOutput().split(" ")[0];
  }

  @Test
  public void dropletsStampLastUpdateAndReanimateAnAbandonedOrder() throws Exception {
    String orderId = newOrder();
    // SET_LAST_UPDATED is null here; rendering the setter droplet still stamps lastUpdated and
    // fills in the order id.
    assertEquals("output", render("SetLastUpdatedDroplet", orderId, null));
    MutableRepositoryItem info = info(orderId);
    assertNotNull(info.getPropertyValue("lastUpdated"));
    assertEquals(orderId, info.getPropertyValue("orderId"));

    // the abandonment service marks the order abandoned
    info.setPropertyValue("abandonmentState", "ABANDONED");
    // Clearing the stamp lets the check below prove that the reanimate droplet, given "TRUE", sets
    // lastUpdated again.
    info.setPropertyValue("lastUpdated", null);
    assertEquals("output", render("ReanimateAbandonedOrderDroplet", orderId, "TRUE"));
    assertEquals("REANIMATED", info.getPropertyValue("abandonmentState"));
    assertNotNull(info.getPropertyValue("reanimationDate"));
    assertNotNull(info.getPropertyValue("lastUpdated"));
    // The recorded message must be an OrderAbandoned carrying the reanimated type, the order and
    // profile ids and the new state.
    OrderAbandoned message = (OrderAbandoned) sSent.get(0);
    assertEquals(AbandonedOrderTools.ORDER_REANIMATED, message.getType());
    assertEquals(orderId, message.getOrderId());
    assertEquals("user1", message.getProfileId());
    assertEquals("REANIMATED", message.getAbandonmentState());
  }

  @Test
  public void onlyAnAbandonedOrLostOrderIsReanimated() throws Exception {
    String orderId = newOrder();
    // no abandonment state: nothing is created or sent
    sTools.reanimateAbandonedOrder(orderId);
    // No info item exists, and the call does not create one.
    assertNull(info(orderId));
    // Creates the info item with lastUpdated but no abandonment state, which again does not count
    // as abandoned.
    sTools.setLastUpdated(orderId);
    sTools.reanimateAbandonedOrder(orderId);
    assertNull(info(orderId).getPropertyValue("abandonmentState"));
    assertTrue(sSent.isEmpty());

    // LOST is reanimated just like ABANDONED.
    info(orderId).setPropertyValue("abandonmentState", "LOST");
    sTools.reanimateAbandonedOrder(orderId);
    assertEquals("REANIMATED", info(orderId).getPropertyValue("abandonmentState"));
    // already reanimated: not announced again
    sTools.reanimateAbandonedOrder(orderId);
    // One message in total: the LOST order announced once, the second call nothing.
    assertEquals(1, sSent.size());
  }

  @Test
  public void unknownOrderRendersTheErrorParameter() throws Exception {
    // An id with no order, and a missing id, both make the droplets render the error parameter.
    assertEquals("error", render("SetLastUpdatedDroplet", "nosuch", null));
    assertEquals("error", render("ReanimateAbandonedOrderDroplet", null, null));
  }

  @Test
  public void scenarioActionsWorkThroughTheConfiguredTools() throws Exception {
    String orderId = newOrder();
    // The one configuration component given to both actions supplies the tools they call.
    Object config = sNucleus.resolveName("/atg/commerce/order/abandoned/AbandonmentActionConfiguration");
    SetLastUpdated setLastUpdated = new SetLastUpdated();
    setLastUpdated.configure(config);
    // The action reads the order id from the parameter map given to initialize.
    setLastUpdated.initialize(Collections.singletonMap("orderId", orderId));
    // A context built from nulls is enough for this action, since the order comes from the
    // initialize parameters.
    setLastUpdated.executeAction(new ProcessExecutionContext(null, null, null));
    assertNotNull(info(orderId).getPropertyValue("lastUpdated"));

    info(orderId).setPropertyValue("abandonmentState", "ABANDONED");
    ReanimateAbandonedOrder reanimate = new ReanimateAbandonedOrder();
    reanimate.configure(config);
    reanimate.initialize(Collections.singletonMap("orderId", orderId));
    reanimate.executeAction(new ProcessExecutionContext(null, null, null));
    assertEquals("REANIMATED", info(orderId).getPropertyValue("abandonmentState"));

    // an unknown order fails the action with the tools' exception as the cause
    reanimate.initialize(Collections.singletonMap("orderId", "nosuch"));
    try {
      reanimate.executeAction(new ProcessExecutionContext(null, null, null));
      fail();
    }
    catch (ProcessException expected) {
      // The cause must be exactly CommerceException, not a subclass of it.
      assertEquals(atg.commerce.CommerceException.class, expected.getCause().getClass());
    }
  }

  @Test
  public void actionsRefuseAConfigurationOfAnotherTypeOrWithoutTools() throws Exception {
    try {
      // A configuration of the wrong class is refused already when configure is called.
      new SetLastUpdated().configure(new Object());
      fail();
    }
    catch (ProcessException expected) {
      assertEquals("The action's configuration is not an AbandonmentActionConfiguration.", expected.getMessage());
    }
    ReanimateAbandonedOrder reanimate = new ReanimateAbandonedOrder();
    // A configuration with no tools is accepted by configure and refused only when the action
    // executes.
    reanimate.configure(new AbandonmentActionConfiguration());
    reanimate.initialize(Collections.singletonMap("orderId", "any"));
    try {
      reanimate.executeAction(new ProcessExecutionContext(null, null, null));
      fail();
    }
    catch (ProcessException expected) {
      assertEquals("The action's configuration has no AbandonedOrderTools.", expected.getMessage());
    }
  }
}
