/*
 * Tests the OrderLookup droplet and IsHardGoodsDroplet through a shared run helper. Setup stores
 * three orders of "lookupUser" once, and makes the second one submitted. run sets the given
 * parameters as name/value pairs, binds "output", "error", "true" and "false" to plain
 * DynamoServlets, and services the droplet found at the path. Because of that binding, the first
 * word of the rendered text names the open parameter that was rendered, and the result and paging
 * values are read back from the request.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;

import atg.commerce.states.StateDefinitions;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: looking up orders (OrderLookup) and asking whether an order has hard goods (IsHardGoodsDroplet). */
public class OrderLookupTest {
  static Nucleus sNucleus;
  static OrderManager sOm;
  static Order[] sOrders = new Order[3];

  /** Three stored orders of user "lookupUser", the second one submitted. */
  @BeforeClass
  public static void startNucleus() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sOm = (OrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    for (int i = 0; i < sOrders.length; i++) {
      sOrders[i] = sOm.createOrder("lookupUser");
      // Only the second order is made submitted; the "incomplete" query later expects the first
      // and third.
      if (i == 1)
        sOrders[i].setState(StateDefinitions.ORDERSTATES.getStateValue("submitted"));
      sOm.addOrder(sOrders[i]);
    }
  }

  /** Runs a droplet with the parameters (name, value, ...); returns the request after it ran. */
  static DynamoHttpServletRequest run(String pPath, DynamoHttpServletResponse pResponse, Object... pParams)
    throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // Parameters come as name/value pairs; an odd count would throw
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < pParams.length; i += 2)
      request.setParameter((String) pParams[i], pParams[i + 1]);
    // Each open parameter renders its own name, so the output shows which branch ran.
    for (String open : new String[] { "output", "error", "true", "false" })
      request.setParameter(open, new DynamoServlet());
    ((DynamoServlet) sNucleus.resolveName(pPath)).service(request, pResponse);
    return request;
  }

  static List ids(Object pOrders) {
    // Reduces a result list to order ids so the test can compare it with expected ids; every
    // element must be an Order.
    String[] ids = new String[((List) pOrders).size()];
    for (int i = 0; i < ids.length; i++)
      ids[i] = ((Order) ((List) pOrders).get(i)).getId();
    return Arrays.asList(ids);
  }

  @Test
  public void lookupByOrderIdOrByUserPageAndState() throws Exception {
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    DynamoHttpServletRequest request = run("/atg/commerce/order/OrderLookup", response, "orderId", sOrders[2].getId());
    assertEquals(sOrders[2].getId(), ((Order) request.getObjectParameter("result")).getId());
    // Looking up an existing order renders "output".
    assertEquals("output", response.getOutput().split(" ")[0]);

    // the second page of one order
    request = run("/atg/commerce/order/OrderLookup", new DynamoHttpServletResponse(),
                  "userId", "lookupUser", "startIndex", "1", "numOrders", "1");
    // startIndex 1 with numOrders 1 returns only the second of the three orders.
    assertEquals(Arrays.asList(sOrders[1].getId()), ids(request.getObjectParameter("result")));
    assertEquals("1", request.getParameter("count"));
    assertEquals("3", request.getParameter("totalCount"));
    assertEquals("3", request.getParameter("total_count"));
    // The next index is 1 + 1 = 2 and the previous index is 1 - 1 = 0, both zero-based.
    assertEquals("2", request.getParameter("nextIndex"));
    assertEquals("0", request.getParameter("previousIndex"));
    // startRange and endRange are one-based positions, so index 1 shows as 2 to 2.
    assertEquals("2", request.getParameter("startRange"));
    assertEquals("2", request.getParameter("endRange"));

    // all incomplete orders: the last page, so no next index
    request = run("/atg/commerce/order/OrderLookup", new DynamoHttpServletResponse(),
                  "userId", "lookupUser", "state", "incomplete");
    // With no page size both incomplete orders come back on one page starting at 0, so the droplet
    // sets neither nextIndex nor previousIndex.
    assertEquals(Arrays.asList(sOrders[0].getId(), sOrders[2].getId()), ids(request.getObjectParameter("result")));
    assertEquals(null, request.getParameter("nextIndex"));
    assertEquals(null, request.getParameter("previousIndex"));
  }

  @Test
  public void missingParameterUnknownStateOrUnknownOrderRenderError() throws Exception {
    // No parameters, an unknown state, and an unknown order id must each render "error".
    Object[][] calls = { {}, { "userId", "lookupUser", "state", "no_such_state" }, { "orderId", "no_such_order" } };
    for (Object[] params : calls) {
      DynamoHttpServletResponse response = new DynamoHttpServletResponse();
      DynamoHttpServletRequest request = run("/atg/commerce/order/OrderLookup", response, params);
      assertEquals("error", response.getOutput().split(" ")[0]);
      assertEquals(null, request.getObjectParameter("result"));
      // Each error also sets a non-empty errorMsg and leaves result unset.
      assertEquals(true, request.getParameter("errorMsg").length() > 0);
    }
  }

  @Test
  public void orderHasHardGoodsOnlyWithItemsInAHardgoodGroup() throws Exception {
    Order order = sOm.createOrder("lookupUser");
    ShippingGroup group = sOm.getShippingGroupManager().createShippingGroup("hardgoodShippingGroup");
    sOm.getShippingGroupManager().addShippingGroupToOrder(order, group);
    // A hardgood group with no items does not make the order count as having hard goods.
    assertEquals("false", isHardGoods(order));
    CommerceItem item = sOm.getCommerceItemManager().createCommerceItem("sku1", "prod1", 1);
    sOm.getCommerceItemManager().addItemToOrder(order, item);
    sOm.getCommerceItemManager().addItemQuantityToShippingGroup(order, item.getId(), group.getId(), 1);
    // Once an item has a quantity in that group, the droplet renders "true".
    assertEquals("true", isHardGoods(order));
    // A null order renders "false".
    assertEquals("false", isHardGoods(null));
  }

  static String isHardGoods(Order pOrder) throws Exception {
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    run("/atg/commerce/order/IsHardGoodsDroplet", response, "order", pOrder);
    // The first word of the output is the open parameter the droplet rendered.
    return response.getOutput().split(" ")[0];
  }
}
