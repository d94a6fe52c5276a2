/*
 * Checks the scenario events raised when an order, its shipping groups or its payment groups
 * change, and the property editors that map their subtype constants to labels and back. One
 * container is started for the whole class, and a new user is set as the data source of the
 * session Profile. An event built while a current request is set should therefore report that user
 * as its shopper. The first test builds one event of each kind and compares profile, type name and
 * toString text. The second drives each editor through getTags, setAsText and setValue.
 */
package atg.commerce.fulfillment.scenario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.ShippingGroup;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import java.beans.PropertyEditor;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: the scenario events about changed orders, shipping and payment groups, and their type editors. */
public class ScenarioEventsTest {
  /**
   * Shared order manager, resolved once from the running container; both tests create their orders
   * and groups through it.
   */
  static OrderManager sOm;
  /**
   * User item placed behind the session Profile; its repository id is what an event built inside a
   * request must report as its profile id.
   */
  static MutableRepositoryItem sUser;

  @BeforeClass
  public static void startNucleus() throws Exception {
    // Starts the container on the config directory; every component below is looked up by its
    // Nucleus path in this one instance.
    Nucleus nucleus = Nucleus.startNucleus("config");
    sOm = (OrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    MutableRepository users = (MutableRepository) nucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    // createItem only makes the item; addItem on the next line stores it, so it has a repository
    // id the event can later report.
    sUser = users.createItem("user");
    users.addItem(sUser);
    ((Profile) nucleus.resolveName("/atg/userprofiling/Profile")).setDataSource(sUser);
  }

  @Test
  public void eventsDescribeTheChangeAndTheShopper() throws Exception {
    Order order = sOm.createOrder("user1");
    ShippingGroup group = sOm.getShippingGroupManager().createShippingGroup();
    sOm.getShippingGroupManager().addShippingGroupToOrder(order, group);
    PaymentGroup payment = sOm.getPaymentGroupManager().createPaymentGroup();

    // made during a request: the shopper's profile is taken from it
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());
    // Declared outside the try so the event is still usable after the finally block has cleared
    // the request.
    ShippingGroupModified split;
    try {
      // Only the constructor runs while the request is current, so the expected profile must be
      // captured at construction, not by the getters called later.
      split = new ShippingGroupModified();
    }
    finally {
      // Clearing the request in finally keeps the OrderModified built below, outside any request,
      // from seeing the shopper, even if the constructor throws.
      ServletUtil.setCurrentRequest(null);
    }
    split.setOrder(order);
    split.setShippingGroup(group);
    // The same group as old and new, so the toString check below can look for this one id after
    // newSgId.
    split.setNewShippingGroup(group);
    split.setSubType(ShippingGroupModified.SPLIT);
    assertEquals(sUser.getRepositoryId(), split.getProfileId());
    assertEquals(sUser.getRepositoryId(), split.getProfile().getRepositoryId());
    // The type reported is the fully qualified class name of the event.
    assertEquals("atg.commerce.fulfillment.scenario.ShippingGroupModified", split.getType());
    assertTrue(split.toString().contains("newSgId = " + group.getId()));
    // endsWith shows that the profile id is the last field in the text.
    assertTrue(split.toString().endsWith("profile = " + sUser.getRepositoryId()));

    // made outside a request: no shopper
    OrderModified finished = new OrderModified();
    finished.setOrder(order);
    finished.setSubType(OrderModified.FINISHED);
    // No request was current when this event was built, so it has no profile.
    assertNull(finished.getProfile());
    assertEquals("atg.commerce.fulfillment.scenario.OrderModified", finished.getType());
    assertTrue(finished.toString().contains("orderId = " + order.getId()));

    PaymentGroupModified debited = new PaymentGroupModified();
    debited.setPaymentGroups(new PaymentGroup[] { payment });
    debited.setSubType(PaymentGroupModified.DEBITED);
    // No order was set on this event, and its text is expected to print orderId as null.
    assertTrue(debited.toString().contains("orderId = null"));
    // The expected text has two spaces after "pg's =", followed by the id of the single payment
    // group.
    assertTrue(debited.toString().contains("pg's =  " + payment.getId()));
  }

  @Test
  public void typeEditorsOfferEachSubtypeByItsLabel() {
    PropertyEditor orders = new OrderTypePropertyEditor();
    // The tags are the human-readable labels, four for orders, in exactly this order.
    assertArrayEquals(new String[] { "Order finished", "Order has unavailable items",
                                     "Order pending merchant action", "Order removed" }, orders.getTags());
    // setAsText maps a label to its subtype constant: "Order removed" must give
    // OrderModified.REMOVED.
    orders.setAsText("Order removed");
    assertEquals(OrderModified.REMOVED, orders.getValue());

    PropertyEditor groups = new ShippingGroupTypePropertyEditor();
    // Only the number of shipping-group labels is checked: six.
    assertEquals(6, groups.getTags().length);
    // setValue followed by getAsText checks the reverse direction, from constant to label.
    groups.setValue(ShippingGroupModified.SPLITFORFULFILLER);
    assertEquals("Shipping group split for fulfiller", groups.getAsText());

    PropertyEditor payments = new PaymentGroupTypePropertyEditor();
    payments.setAsText("Payment group debit failed");
    assertEquals(PaymentGroupModified.DEBIT_FAILED, payments.getValue());
  }
}
