/*
 * Exercises cart building through SimpleOrderManager and its CommerceItemManager, both set up once
 * by OrderTestSupport.start. Each test builds a fresh order with OrderTestSupport.newOrder, so
 * only the managers are shared. The enforce flag is the one setting a test changes on a shared
 * manager, and that test resets it in finally. The tests cover merging repeated SKUs, partial and
 * full removal, sub-items of configurable items, rejected parameters, and items from sites that
 * cannot share a cart.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.IncompatibleSitesException;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1: building a cart with SimpleOrderManager and CommerceItemManager. */
public class CartTest {
  static SimpleOrderManager sOm;
  static CommerceItemManager sCim;

  @BeforeClass
  public static void start() throws Exception {
    sOm = OrderTestSupport.start();
    sCim = sOm.getCommerceItemManager();
  }

  @Test
  public void buildCart() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    CommerceItem item = sOm.addItemToShippingGroup(order, "sku1", "prod1", 2, sg);
    // The same sku and product in the same group returns the existing item, and its quantity grows
    // from 2 to 5.
    assertSame(item, sOm.addItemToShippingGroup(order, "sku1", "prod1", 3, sg));
    // A different sku becomes a second item, so the order holds 2 items.
    sOm.addItemToShippingGroup(order, "sku2", "prod1", 1, sg);
    assertEquals(2, order.getCommerceItemCount());
    assertEquals(5, item.getQuantity());
    // The shipping-group relationship quantity follows the item: 5.
    assertEquals(5, ((ShippingGroupCommerceItemRelationship) item.getShippingGroupRelationships().get(0)).getQuantity());

    // Removing 2 of the 5 leaves quantity 3.
    sOm.removeItemFromShippingGroup(order, item.getId(), sg.getId(), 2);
    assertEquals(3, item.getQuantity());
    // Removing the remaining 3 drops the item and its relationship; only the sku2 item is left.
    sOm.removeItemFromShippingGroup(order, item.getId(), sg.getId(), 3);
    assertEquals(1, order.getCommerceItemCount());
    assertEquals(1, sg.getCommerceItemRelationshipCount());
  }

  @Test
  public void configurableItemHoldsSubItems() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ConfigurableCommerceItem item = (ConfigurableCommerceItem)
      sCim.createCommerceItem("configurableCommerceItem", "sku1", null, "prod1", null, 1, (atg.commerce.pricing.ItemPriceInfo) null);
    SubSkuCommerceItem sub = (SubSkuCommerceItem)
      sCim.createCommerceItem("subSkuCommerceItem", "sku3", null, "prod1", null, 2, (atg.commerce.pricing.ItemPriceInfo) null);
    // The sub-item is attached to the configurable item, so the order counts 1 item and the
    // configurable item counts 1 sub-item.
    sCim.addSubItemToConfigurableItem(item, sub);
    sCim.addItemToOrder(order, item);
    assertEquals(1, order.getCommerceItemCount());
    assertEquals(1, item.getCommerceItemCount());
    sCim.removeSubItemFromConfigurableItem(item, sub.getId());
    assertEquals(0, item.getCommerceItemCount());
  }

  @Test
  public void unknownSkuOrProductIsAnInvalidParameter() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    // The loop tries an unknown sku, then an unknown product; each must throw
    // InvalidParameterException.
    for (String[] ids : new String[][] { { "nosuch", "prod1" }, { "sku1", "nosuch" } }) {
      try {
        sOm.addItemToShippingGroup(order, ids[0], ids[1], 1, sg);
        fail("added " + ids[0] + "/" + ids[1]);
      }
      catch (InvalidParameterException expected) {
      }
    }
    try {
      // A zero quantity is rejected the same way.
      sOm.addItemToShippingGroup(order, "sku1", "prod1", 0, sg);
      fail("added a zero quantity");
    }
    catch (InvalidParameterException expected) {
    }
  }

  @Test
  public void skuMustBeAChildOfTheProductWhenEnforced() throws Exception {
    sCim.setEnforceProductSkuRelationship(true);
    try {
      sCim.createCommerceItem("sku3", "prod1", 1);
      fail("sku3 is not a child of prod1");
    }
    catch (CommerceException expected) {
    }
    finally {
      // Reset in finally because the flag lives on the shared manager, and
      // configurableItemHoldsSubItems pairs sku3 with prod1.
      sCim.setEnforceProductSkuRelationship(false);
    }
  }

  @Test
  public void itemOfAnUnsharedSiteIsRejected() throws Exception {
    Order order = OrderTestSupport.newOrder();
    CommerceItem a = sCim.createCommerceItem("sku1", "prod1", 1);
    a.getAuxiliaryData().setSiteId("siteA");
    sCim.addItemToOrder(order, a);
    CommerceItem b = sCim.createCommerceItem("sku2", "prod1", 1);
    b.getAuxiliaryData().setSiteId("siteB");
    // Items from siteA and siteB are both accepted into the same order.
    sCim.addItemToOrder(order, b);
    CommerceItem c = sCim.createCommerceItem("sku1", "prod1", 1);
    c.getAuxiliaryData().setSiteId("siteC");
    try {
      // Adding c from siteC must throw IncompatibleSitesException.
      sCim.addAsSeparateItemToOrder(order, c);
      fail("siteC does not share the cart with siteB");
    }
    catch (IncompatibleSitesException expected) {
    }
  }
}
