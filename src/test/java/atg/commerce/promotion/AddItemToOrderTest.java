/*
 * Tests the AddItemToOrder scenario action against a Nucleus started once on "config". Setup adds
 * two skus priced at 4.0, one of which allows fractional quantities, and a product whose only
 * child sku is aioSku. run builds a new order with one shipping group and makes it the
 * ShoppingCart's current order. It then configures and initializes the action with sku, product
 * and an optional quantity, and executes it inside a request set as the current request. Tests
 * inspect the resulting order, the data-collection session data, or the ProcessException thrown.
 */
package atg.commerce.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import atg.commerce.adc.CommerceADCSessionData;
import atg.commerce.adc.ProductViewed;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.messaging.MessageSender;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.ItemRemovedFromOrder;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.RequestLocale;
import atg.servlet.ServletUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8: the scenario action that adds an item to the shopper's current order. */
public class AddItemToOrderTest {
  static Nucleus sNucleus;
  static SimpleOrderManager sOm;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    MutableRepository catalog =
      (MutableRepository) ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    // Both skus get the same 4.0 list price, so an order total is the quantity times 4.
    for (String id : new String[] { "aioSku", "aioFractionSku" }) {
      MutableRepositoryItem sku = catalog.createItem(id, "sku");
      sku.setPropertyValue("listPrice", Double.valueOf(4.0));
      catalog.addItem(sku);
    }
    ((MutableRepositoryItem) catalog.getItemForUpdate("aioFractionSku", "sku"))
      .setPropertyValue("fractionalQuantitiesAllowed", Boolean.TRUE);
    // The product lists only aioSku as a child, yet run passes "aioProd" as the product for both
    // skus.
    MutableRepositoryItem product = catalog.createItem("aioProd", "product");
    product.setPropertyValue("childSKUs", Collections.singletonList(catalog.getItem("aioSku", "sku")));
    catalog.addItem(product);
  }

  /** Runs the configured action for the sku and quantity (null: none) on a new cart order. */
  static Order run(String pSkuId, String pQuantity) throws Exception {
    // Each run uses a fresh order, which is why onlyItem can expect exactly one item.
    Order order = sOm.createOrder("aioUser");
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    // The order has a shipping group before the action runs; the first test checks that there is
    // still exactly one afterwards.
    sgm.addShippingGroupToOrder(order, sgm.createShippingGroup());
    sOm.addOrder(order);
    ((OrderHolder) sNucleus.resolveName("/atg/commerce/ShoppingCart")).setCurrent(order);

    AddItemToOrder action = new AddItemToOrder();
    // The action is configured, then initialized with its parameters, then executed, in that
    // order.
    action.configure(sNucleus.resolveName("/atg/commerce/promotion/AddItemToOrderConfiguration"));
    Map parameters = new HashMap();
    parameters.put(AddItemToOrder.SKU_PARAM, pSkuId);
    parameters.put(AddItemToOrder.PRODUCT_PARAM, "aioProd");
    // A null quantity leaves the parameter out entirely, which the quantity test expects to yield
    // one unit.
    if (pQuantity != null)
      parameters.put(AddItemToOrder.QUANTITY_PARAM, pQuantity);
    action.initialize(parameters);
    // the scenario runs in the shopper's request, whose locale sets the currency
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setRequestLocale(new RequestLocale(Locale.US));
    // Clearing the current request in finally keeps a failing action from leaving it set for later
    // tests.
    ServletUtil.setCurrentRequest(request);
    try {
      action.executeAction(new ProcessExecutionContext(null, null, request));
    } finally {
      ServletUtil.setCurrentRequest(null);
    }
    return order;
  }

  static CommerceItem onlyItem(Order pOrder) {
    assertEquals(1, pOrder.getCommerceItemCount());
    return (CommerceItem) pOrder.getCommerceItems().get(0);
  }

  /** Job 8: the item is added to the cart's order and its shipping group, and the order is priced. */
  @Test
  public void addsThePricedItemToTheCurrentOrder() throws Exception {
    Order order = run("aioSku", "3");
    CommerceItem item = onlyItem(order);
    assertEquals("aioSku", item.getCatalogRefId());
    assertEquals(3, item.getQuantity());
    assertEquals(1, order.getShippingGroups().size());
    assertNotNull(order.getPriceInfo());
    // Three units at 4.0 each give the order total of 12.0.
    assertEquals(12.0, order.getPriceInfo().getAmount(), 0.0);
  }

  /** The added product is recorded by data collection as added by a scenario and in the cart; a removal takes it out. */
  @Test
  public void scenarioAddAndRemovalReachDataCollection() throws Exception {
    CommerceItem item = onlyItem(run("aioSku", "1"));
    Hashtable viewed = ((CommerceADCSessionData) sNucleus.resolveName("/atg/commerce/adc/ADCSessionData")).getProductsViewed();
    ProductViewed product = (ProductViewed) viewed.get("aioProd");
    // The category id "scenario" records that a scenario, not the shopper, added the product.
    assertEquals("scenario", product.getCategoryId());
    assertTrue(product.isInCart());

    ItemRemovedFromOrder removed = new ItemRemovedFromOrder();
    removed.setCommerceItem(item);
    removed.setProduct(item.getAuxiliaryData().getProductRef());
    MessageSender sender = (MessageSender) sNucleus.resolveName("/atg/commerce/messaging/MessageSender");
    // The assertion right after the send expects the removal to be handled before
    // sendObjectMessage returns.
    sender.sendObjectMessage(removed, ItemRemovedFromOrder.TYPE, sender.getPortName());
    assertFalse(product.isInCart());
  }

  /** Without a quantity one unit is added; a fractional sku takes a fractional quantity. */
  @Test
  public void quantityDefaultsToOneAndMayBeFractional() throws Exception {
    assertEquals(1, onlyItem(run("aioSku", null)).getQuantity());
    // The fractional quantity is read with getQuantityWithFraction, since the whole-unit getter
    // would not show 2.5.
    assertEquals(2.5, onlyItem(run("aioFractionSku", "2.5")).getQuantityWithFraction(), 0.0);
  }

  /** A fractional or unreadable quantity for a whole-unit sku is refused, not turned into 1. */
  @Test
  public void invalidQuantityIsRefused() throws Exception {
    // "2.5" is fractional for a whole-unit sku and "abc" is not a number; each must throw the
    // invalidQuantity message rather than add an item.
    for (String quantity : new String[] { "2.5", "abc" }) {
      try {
        run("aioSku", quantity);
        fail("quantity " + quantity + " was accepted");
      } catch (ProcessException exc) {
        assertEquals(PromotionConstants.getStringResource("invalidQuantity"), exc.getMessage());
      }
    }
  }
}
