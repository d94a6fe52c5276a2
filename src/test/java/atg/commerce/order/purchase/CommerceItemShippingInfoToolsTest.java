/*
 * Tests the staging of an order's shipping in two containers and applying that staging back to the
 * order: one container holds infos giving an item's quantity in a named group, the other maps
 * names to shipping groups. Class setup resolves the tools and the order manager into static
 * fields and seeds one product with two SKUs. newOrder builds an order with one "Ground" group,
 * and quantityIn adds up a group's relationship quantities for the assertions. Most tests
 * initialize the containers from an order, edit the infos, then apply them. Others test a single
 * tools method, the pickup group naming, or the in-store payment initializer.
 */
package atg.commerce.order.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.HandlingInstructionManager;
import atg.commerce.order.InStorePayment;
import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 1: stage an order's shipping in containers and apply it back
 * (CommerceItemShippingInfoTools), with the in-store pickup and in-store
 * payment initializers.
 */
public class CommerceItemShippingInfoToolsTest {
  static Nucleus sNucleus;
  /**
   * This one tools component is shared by every test. A setting changed in one test reaches the
   * others unless it is restored.
   */
  static CommerceItemShippingInfoTools sTools;
  static SimpleOrderManager sOm;
  static ShippingGroupManager sSgm;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sTools = (CommerceItemShippingInfoTools)
      sNucleus.resolveName("/atg/commerce/order/purchase/CommerceItemShippingInfoTools");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sSgm = sOm.getShippingGroupManager();
    // The catalog is reached through CatalogTools instead of a fixed component path.
    MutableRepository catalog = (MutableRepository)
      ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    MutableRepositoryItem sku = catalog.createItem("cisiSku", "sku");
    catalog.addItem(sku);
    // The second SKU becomes the gift item in keepsOnlyGiftsInMixedGroup.
    MutableRepositoryItem sku2 = catalog.createItem("cisiSku2", "sku");
    catalog.addItem(sku2);
    MutableRepositoryItem product = catalog.createItem("cisiProd", "product");
    product.setPropertyValue("childSKUs", Arrays.asList(sku, sku2));
    catalog.addItem(product);
  }

  /** An order with pQuantity of cisiSku in one hardgood shipping group. */
  static Order newOrder(long pQuantity) throws Exception {
    Order order = sOm.createOrder("user1");
    ShippingGroup group = sSgm.createShippingGroup();
    // Staging copies this "Ground" method into each info, as splitsAndAppliesShipping checks.
    group.setShippingMethod("Ground");
    sSgm.addShippingGroupToOrder(order, group);
    sOm.addItemToShippingGroup(order, "cisiSku", "cisiProd", pQuantity, group);
    return order;
  }

  static long quantityIn(ShippingGroup pGroup) {
    // A group with no relationships sums to 0.
    long qty = 0;
    for (Object rel : pGroup.getCommerceItemRelationships())
      qty += ((ShippingGroupCommerceItemRelationship) rel).getQuantity();
    return qty;
  }

  /** Job 1: stage the order, split 1 of 3 to a second group, apply with consolidation. */
  @Test
  public void splitsAndAppliesShipping() throws Exception {
    Order order = newOrder(3);
    CommerceItemShippingInfoContainer infos = new CommerceItemShippingInfoContainer();
    ShippingGroupMapContainer groups = new ShippingGroupMapContainer();
    // The final false keeps the item's 3 units in one info, and the empty list supplies no
    // matchers. The next test passes true and gets one info per unit.
    sTools.initializeBasedOnOrder(order, infos, groups, Collections.EMPTY_LIST, false);

    List all = infos.getAllCommerceItemShippingInfos();
    assertEquals(1, all.size());
    CommerceItemShippingInfo info = (CommerceItemShippingInfo) all.get(0);
    assertEquals(3, info.getQuantity());
    assertEquals("Ground", info.getShippingMethod());
    // The info names its group by a key into the map, and that key resolves back to the order's
    // own group object.
    ShippingGroup first = groups.getShippingGroup(info.getShippingGroupName());
    assertSame(order.getShippingGroups().get(0), first);

    // The new group matches nothing already in the map, so it gets a name of its own, which
    // becomes the split target.
    String second = groups.addShippingGroupToMap(sSgm.createShippingGroup(), Collections.EMPTY_LIST);
    info.setSplitShippingGroupName(second);
    // Splitting 1 off the info of 3 leaves it at 2 and adds a new info of 1 for the second group,
    // so the container holds two infos.
    sTools.splitCommerceItemShippingInfoByQuantity(infos, info, 1);
    assertEquals(2, infos.getAllCommerceItemShippingInfos().size());

    // With consolidation, as the test's description says, the order ends with two groups holding 2
    // and 1 units.
    sTools.applyCommerceItemShippingInfos(infos, groups, order, true, false);
    assertEquals(2, order.getShippingGroupCount());
    assertEquals(2, quantityIn(first));
    assertEquals(1, quantityIn(groups.getShippingGroup(second)));
  }

  /** Consolidation merges the infos of one item and group; zero quantities are dropped. */
  @Test
  public void consolidatesInfosOfOneGroup() throws Exception {
    Order order = newOrder(4);
    CommerceItemShippingInfoContainer infos = new CommerceItemShippingInfoContainer();
    ShippingGroupMapContainer groups = new ShippingGroupMapContainer();
    // Splitting by unit turns the 4 units into 4 infos of quantity 1.
    sTools.initializeBasedOnOrder(order, infos, groups, Collections.EMPTY_LIST, true);
    assertEquals(4, infos.getAllCommerceItemShippingInfos().size());

    ((CommerceItemShippingInfo) infos.getAllCommerceItemShippingInfos().get(3)).setQuantity(0);
    // The last info was set to 0 above. Consolidation merges the three remaining infos of 1 into
    // one info of 3, drops the zero info, and leaves 3 of the 4 units in the group.
    sTools.applyCommerceItemShippingInfos(infos, groups, order, true, false);
    List left = infos.getAllCommerceItemShippingInfos();
    assertEquals(1, left.size());
    assertEquals(3, ((CommerceItemShippingInfo) left.get(0)).getQuantity());
    assertEquals(3, quantityIn((ShippingGroup) order.getShippingGroups().get(0)));
  }

  /** Default shipping: items are staged to the default group, which takes what is left unassigned. */
  @Test
  public void appliesDefaultShippingGroup() throws Exception {
    Order order = newOrder(2);
    CommerceItem item = (CommerceItem) order.getCommerceItems().get(0);
    CommerceItemShippingInfoContainer infos = new CommerceItemShippingInfoContainer();
    ShippingGroupMapContainer groups = new ShippingGroupMapContainer();
    ShippingGroup home = sSgm.createShippingGroup();
    ShippingGroup office = sSgm.createShippingGroup();
    // The default group name is the name returned for home, and the next assertions show it equals
    // home's id.
    groups.setDefaultShippingGroupName(groups.addShippingGroupToMap(home, null));

    sTools.initializeCommerceItemShippingInfosToDefaultShipping(order, infos, groups, false);
    CommerceItemShippingInfo info = (CommerceItemShippingInfo) infos.getAllCommerceItemShippingInfos().get(0);
    assertEquals(home.getId(), info.getShippingGroupName());
    assertEquals(2, info.getQuantity());
    // Moving the info to office with quantity 1 leaves 1 of the item's 2 units unassigned.
    info.setShippingGroupName(groups.addShippingGroupToMap(office, null));
    info.setQuantity(1);

    // With these flags the unassigned unit goes to the default group. The order ends with office
    // and then home, and the item has two relationships.
    sTools.applyCommerceItemShippingInfos(infos, groups, order, false, true);
    assertEquals(Arrays.asList(office, home), order.getShippingGroups());
    assertEquals(1, quantityIn(office));
    assertEquals(2, item.getShippingGroupRelationshipCount());
  }

  /** Splitting by unit refuses quantities over the limit. */
  @Test
  public void refusesSplitOverLimit() throws Exception {
    Order order = newOrder(3);
    CommerceItemShippingInfoContainer infos = new CommerceItemShippingInfoContainer();
    // The current limit is saved so the finally block can restore it on the shared component.
    int limit = sTools.getSplitByUnitLimit();
    sTools.setSplitByUnitLimit(2);
    try {
      // Splitting 3 units with a limit of 2 must throw an exception whose message mentions
      // "limit". The fail call catches the case where nothing is thrown.
      sTools.initializeBasedOnOrder(order, infos, new ShippingGroupMapContainer(), Collections.EMPTY_LIST, true);
      fail("no exception");
    } catch (CommerceException exc) {
      assertTrue(exc.getMessage().contains("limit"));
    } finally {
      sTools.setSplitByUnitLimit(limit);
    }
  }

  /**
   * Before applying, a group holding a gift and a plain item keeps the gift only: the plain item's
   * handling instruction goes (by its own id), then its relationship.
   */
  @Test
  public void keepsOnlyGiftsInMixedGroup() throws Exception {
    Order order = newOrder(2);
    ShippingGroup group = (ShippingGroup) order.getShippingGroups().get(0);
    CommerceItem plain = (CommerceItem) order.getCommerceItems().get(0);
    CommerceItem gift = sOm.addItemToShippingGroup(order, "cisiSku2", "cisiProd", 1, group);
    HandlingInstructionManager him = sOm.getHandlingInstructionManager();
    // The plain item's ordinary instruction covers its 2 units. The gift-list instruction below
    // covers the gift's single unit.
    HandlingInstruction wrap = him.createHandlingInstruction("handlingInstruction", group.getId(), plain.getId(), 2);
    him.addHandlingInstructionToShippingGroup(order, wrap);
    HandlingInstruction giftHi =
      him.createHandlingInstruction("giftlistHandlingInstruction", group.getId(), gift.getId(), 1);
    him.addHandlingInstructionToShippingGroup(order, giftHi);

    // Only the gift instruction and the gift's relationship of 1 unit should remain in the group.
    sTools.removeShippingGroupsBeforeApply(order);
    assertEquals(Collections.singletonList(giftHi), group.getHandlingInstructions());
    assertEquals(1, group.getCommerceItemRelationshipCount());
    assertEquals(1, quantityIn(group));
  }

  /** With gifts left out, the default info of a whole-unit item holds only its units that are no gifts. */
  @Test
  public void defaultInfoLeavesOutTheGiftUnits() throws Exception {
    Order order = newOrder(3);
    ShippingGroup group = (ShippingGroup) order.getShippingGroups().get(0);
    CommerceItem item = (CommerceItem) order.getCommerceItems().get(0);
    HandlingInstructionManager him = sOm.getHandlingInstructionManager();
    him.addHandlingInstructionToShippingGroup(order,
      him.createHandlingInstruction("giftlistHandlingInstruction", group.getId(), item.getId(), 1));
    CommerceItemShippingInfoContainer infos = new CommerceItemShippingInfoContainer();
    ShippingGroupMapContainer groups = new ShippingGroupMapContainer();

    // One of the item's 3 units carries a gift-list instruction, so the default info gets 3 - 1 =
    // 2 units.
    sTools.initCommerceItemShippingInfoToDefaultShippingGroup(infos, groups, order, item);
    List all = infos.getAllCommerceItemShippingInfos();
    assertEquals(1, all.size());
    assertEquals(2, ((CommerceItemShippingInfo) all.get(0)).getQuantity());
  }

  /** In-store pickup groups at one location share a name; the in-store payment becomes the default. */
  @Test
  public void initializesInStorePickupAndPayment() throws Exception {
    InStorePickupShippingGroupInitializer pickup = (InStorePickupShippingGroupInitializer)
      sNucleus.resolveName("/atg/commerce/order/purchase/InStorePickupShippingGroupInitializer");
    // The pickup initializer is the only matcher, so pickup groups are named by their location.
    Collection matchers = Collections.singletonList(pickup);
    ShippingGroupMapContainer groups = new ShippingGroupMapContainer();
    InStorePickupShippingGroup store1 =
      (InStorePickupShippingGroup) sSgm.createShippingGroup("inStorePickupShippingGroup");
    store1.setLocationId("store1");
    InStorePickupShippingGroup again =
      (InStorePickupShippingGroup) sSgm.createShippingGroup("inStorePickupShippingGroup");
    again.setLocationId("store1");
    // Both groups at "store1" get the name "store1", while a plain hardgood group matches nothing
    // and gets null.
    assertEquals("store1", groups.addShippingGroupToMap(store1, matchers));
    assertEquals("store1", groups.getShippingGroupName(again, matchers));
    assertNull(groups.getShippingGroupName(sSgm.createShippingGroup(), matchers));

    Order order = sOm.createOrder("user1");
    sSgm.addShippingGroupToOrder(order, store1);
    sOm.addItemToShippingGroup(order, "cisiSku", "cisiProd", 1, store1);
    ((OrderHolder) sNucleus.resolveName("/atg/commerce/ShoppingCart")).setCurrent(order);
    InStorePaymentInitializer payment = (InStorePaymentInitializer)
      sNucleus.resolveName("/atg/commerce/order/purchase/InStorePaymentInitializer");
    PaymentGroupMapContainer payments = new PaymentGroupMapContainer();
    payment.initializePaymentGroups(null, payments, null);
    // The default payment group name must resolve to an InStorePayment.
    assertTrue(payments.getPaymentGroup(payments.getDefaultPaymentGroupName()) instanceof InStorePayment);
  }
}
