/*
 * Seeds the catalog with one sku and one product so items can be added to orders, then builds
 * orders with the order manager and runs the two droplets. The service helper supplies every open
 * parameter the droplets may render and returns the response text. The split helper reads the
 * first word of that text, which names the parameter ItemsSplitbyType rendered. The subtotal case
 * reads the value the droplet sets on the request.
 */
package atg.projects.b2bstore.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5: the B2B order views ItemsSplitbyType and ShippingGroupSubtotal. */
public class OrderViewDropletsTest {
  /**
   * Shared by all tests; the order manager creates a separate order for each test.
   */
  static Nucleus sNucleus;
  static SimpleOrderManager sOm;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    MutableRepository catalog =
      (MutableRepository) ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    // Fixed ids, which addItemToShippingGroup is given later as sku and product.
    MutableRepositoryItem sku = catalog.createItem("b2bSku", "sku");
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("b2bProd", "product");
    product.setPropertyValue("childSKUs", Collections.singletonList(sku));
    catalog.addItem(product);
  }

  /** Runs a droplet with every open parameter supplied; returns the response output. */
  static String service(String pPath, DynamoHttpServletRequest pRequest) throws Exception {
    // Each name is given a servlet, so whichever branch the droplet takes has something to render.
    for (String open : new String[] { "true", "false", "output" })
      pRequest.setParameter(open, new DynamoServlet());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    ((DynamoServlet) sNucleus.resolveName(pPath)).service(pRequest, response);
    return response.getOutput();
  }

  static String split(Order pOrder, String pType) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setParameter("order", pOrder);
    request.setParameter("type", pType);
    return service("/atg/projects/b2bstore/order/ItemsSplitbyType", request).split(" ")[0];
  }

  @Test
  public void orderIsSplitByItemWhenItHasSeveralGroupsOfTheType() throws Exception {
    Order order = sOm.createOrder("b2bUser");
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    // One shipping group gives "false" and a second gives "true"; the shipping groups leave the
    // payment-group answer at "false".
    sgm.addShippingGroupToOrder(order, sgm.createShippingGroup());
    assertEquals("false", split(order, "shippingGroup"));
    sgm.addShippingGroupToOrder(order, sgm.createShippingGroup());
    assertEquals("true", split(order, "shippingGroup"));
    assertEquals("false", split(order, "paymentGroup"));
  }

  /** A payment split by order amounts is at order level; one with an item's amount at item level. */
  @Test
  public void paymentIsSplitByItemOnlyWhenGroupsHoldItems() throws Exception {
    Order order = sOm.createOrder("b2bUser");
    ShippingGroup sg = sOm.getShippingGroupManager().createShippingGroup();
    sOm.getShippingGroupManager().addShippingGroupToOrder(order, sg);
    // One unit, held by sg.
    CommerceItem item = sOm.addItemToShippingGroup(order, "b2bSku", "b2bProd", 1, sg);
    PaymentGroup first = sOm.getPaymentGroupManager().createPaymentGroup();
    PaymentGroup second = sOm.getPaymentGroupManager().createPaymentGroup();
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, first);
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, second);
    // 4.0 of the order goes to the first group and the rest to the second, both at order level.
    sOm.addOrderAmountToPaymentGroup(order, first.getId(), 4.0);
    sOm.addRemainingOrderAmountToPaymentGroup(order, second.getId());
    assertEquals("false", split(order, "paymentGroup"));
    // Adding 2.0 of the item's amount to the first group turns the split to "true".
    sOm.getCommerceItemManager().addItemAmountToPaymentGroup(order, item.getId(), first.getId(), 2.0);
    assertEquals("true", split(order, "paymentGroup"));
  }

  @Test
  public void subtotalIsTheGroupsShareOfItsItems() throws Exception {
    Order order = sOm.createOrder("b2bUser");
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    ShippingGroup sg = sgm.createShippingGroup();
    ShippingGroup sg2 = sgm.createShippingGroup();
    sgm.addShippingGroupToOrder(order, sg);
    sgm.addShippingGroupToOrder(order, sg2);
    // Three units total 30.0; moving one to sg2 leaves two in sg, so sg's share is 30.0 * 2 / 3 =
    // 20.0.
    CommerceItem item = sOm.addItemToShippingGroup(order, "b2bSku", "b2bProd", 3, sg);
    item.getPriceInfo().setAmount(30.0);
    sOm.moveItemToShippingGroup(order, item, 1, sg, sg2);

    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // Only sg is passed, so the subtotal covers just the units left in it.
    request.setParameter("sg", sg);
    String output = service("/atg/projects/b2bstore/order/ShippingGroupSubtotal", request);
    // The output parameter was rendered, and the droplet put the subtotal on the request as text.
    assertTrue(output, output.startsWith("output "));
    assertEquals("20.0", request.getParameter("subtotal"));
  }
}
