/*
 * Runs the fulfillment components inside a started Nucleus against a catalog of six SKUs,
 * inventory rows for three of them, and a message catcher that both fulfillers send through. Each
 * test builds orders with storedOrder or backorderedOrder, then either posts an object message to
 * receiveMessage or calls processOrder, modifyOrder or processShippingGroup directly, and checks
 * the saved states and the ModifyOrderNotification payloads collected in sSent. The Nucleus,
 * repositories and fulfillers are static and shared, so stock taken from inventory and fulfiller
 * settings changed by one test carry over to the tests that run after it.
 */
package atg.commerce.fulfillment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.StateDefinitions;
import atg.dms.patchbay.MessageSourceContext;
import atg.dms.patchbay.ObjectMessageImpl;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1: a submitted order through the fulfillment chains; back-ordered items through the inventory. */
public class FulfillmentTest {
  /**
   * Set once by startNucleus and used by every test; nothing resets repository or inventory data
   * between tests.
   */
  static Nucleus sNucleus;
  static SimpleOrderManager sOm;
  static OrderFulfiller sOrderFulfiller;
  static InventoryFulfiller sInventoryFulfiller;
  /** The notifications the fulfillers send */
  static List<ModifyOrderNotification> sSent = new ArrayList<ModifyOrderNotification>();

  @BeforeClass
  public static void startNucleus() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sOrderFulfiller = (OrderFulfiller) sNucleus.resolveName("/atg/commerce/fulfillment/OrderFulfiller");
    sInventoryFulfiller = (InventoryFulfiller) sNucleus.resolveName("/atg/commerce/fulfillment/InventoryFulfiller");
    // skus: ful1 shipped by the default fulfiller, ful2 by the softgood one
    MutableRepository catalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    List<Object> skus = new ArrayList<Object>();
    for (String id : new String[] { "ful1", "ful2", "ful3", "ful4", "ful5", "ful6" }) {
      MutableRepositoryItem sku = catalog.createItem(id, "sku");
      sku.setPropertyValue("displayName", id);
      // Only ful2 gets a fulfiller of its own; the other SKUs keep the catalog's default
      // fulfiller, which is what splits an order holding ful1 and ful2 into two shipping groups.
      if (id.equals("ful2"))
        sku.setPropertyValue("fulfiller", "SoftgoodFulfiller");
      catalog.addItem(sku);
      skus.add(sku);
    }
    // All six SKUs hang off one product, so storedOrder can add any of them with "fulprod" as the
    // product id.
    MutableRepositoryItem product = catalog.createItem("fulprod", "product");
    product.setPropertyValue("childSKUs", skus);
    catalog.addItem(product);
    // inventory: ful3 in stock, ful4 out of stock, ful6 one in stock and five back-orderable, ful5 unknown
    MutableRepository inventory = (MutableRepository) sNucleus.resolveName("/atg/commerce/inventory/InventoryRepository");
    // Each row is catalogRefId, stockLevel and backorderLevel, with the levels as Long values.
    for (Object[] level : new Object[][] { { "ful3", 10L, 0L }, { "ful4", 0L, 0L }, { "ful6", 1L, 5L } }) {
      MutableRepositoryItem item = inventory.createItem("inventory");
      item.setPropertyValue("catalogRefId", level[0]);
      item.setPropertyValue("stockLevel", level[1]);
      item.setPropertyValue("backorderLevel", level[2]);
      inventory.addItem(item);
    }
    // Stands in for the messaging layer: messages are built in memory, and any send on another
    // port or with another JMS type fails its assertion inside the fulfiller call that sent it.
    MessageSourceContext catcher = new MessageSourceContext() {
      public ObjectMessage createObjectMessage(String pPortName) {
        return new ObjectMessageImpl();
      }
      public void sendMessage(String pPortName, Message pMessage) throws javax.jms.JMSException {
        assertEquals("ModifyOrderNotificationPort", pPortName);
        assertEquals(ModifyOrderNotification.TYPE, pMessage.getJMSType());
        sSent.add((ModifyOrderNotification) ((ObjectMessage) pMessage).getObject());
      }
    };
    // Both fulfillers get the catcher before startMessageSource, so every notification either of
    // them sends lands in sSent.
    for (FulfillerSystem fs : new FulfillerSystem[] { sOrderFulfiller, sInventoryFulfiller }) {
      fs.setMessageSourceContext(catcher);
      fs.startMessageSource();
    }
  }

  /**
   * Clearing before each test makes sSent.size() count only that test's notifications.
   */
  @Before
  public void clearSent() {
    sSent.clear();
  }

  /** Returns a stored order of one hardgood group holding one of each sku, in the given order state. */
  static Order storedOrder(String pState, String... pSkus) throws Exception {
    Order order = sOm.createOrder("user1");
    ShippingGroup group = sOm.getShippingGroupManager().createShippingGroup();
    sOm.getShippingGroupManager().addShippingGroupToOrder(order, group);
    // Each SKU is added with quantity 2, which is why the inventory tests expect a stock level to
    // drop by 2 per order.
    for (String sku : pSkus)
      sOm.addItemToShippingGroup(order, sku, "fulprod", 2, group);
    // The state name is turned into its numeric value before addOrder saves the order, so a test
    // can start an order in any order state.
    order.setState(StateDefinitions.ORDERSTATES.getStateValue(pState));
    sOm.addOrder(order);
    return order;
  }

  /**
   * The JMS type set here is what receiveMessage sees on the incoming message, alongside the port
   * name it is given.
   */
  static ObjectMessage message(String pType, Serializable pObject) throws Exception {
    ObjectMessage message = new ObjectMessageImpl();
    message.setJMSType(pType);
    message.setObject(pObject);
    return message;
  }

  static String state(ShippingGroupCommerceItemRelationship pRel) {
    return StateDefinitions.SHIPITEMRELATIONSHIPSTATES.getStateString(pRel.getState());
  }

  /**
   * Relationships are read by position, in the order the SKUs were passed to storedOrder.
   */
  static ShippingGroupCommerceItemRelationship rel(ShippingGroup pGroup, int pIndex) {
    return (ShippingGroupCommerceItemRelationship) pGroup.getCommerceItemRelationships().get(pIndex);
  }

  @Test
  public void submittedOrderIsSplitByFulfillerSavedAndNotified() throws Exception {
    Order submitted = storedOrder("submitted", "ful1", "ful2");
    SubmitOrder submit = new SubmitOrder();
    submit.setOrder(submitted);
    sOrderFulfiller.receiveMessage("SubmitOrderPort", message(SubmitOrder.TYPE, submit));

    // The order is reloaded so the assertions check what the fulfiller saved, not the in-memory
    // object that was submitted.
    Order order = sOm.loadOrder(submitted.getId());
    assertEquals("processing", StateDefinitions.ORDERSTATES.getStateString(order.getState()));
    assertEquals(2, order.getShippingGroupCount());
    for (Object o : order.getShippingGroups()) {
      ShippingGroup group = (ShippingGroup) o;
      assertEquals(1, group.getCommerceItemRelationshipCount());
      assertEquals("processing", StateDefinitions.SHIPPINGGROUPSTATES.getStateString(group.getState()));
    }
    // The group at index 1 is the one split off for the softgood SKU, so its single relationship
    // is ful2.
    assertEquals("ful2", rel((ShippingGroup) order.getShippingGroups().get(1), 0).getCommerceItem().getCatalogRefId());
    // the hard good ful1 has no inventory item; the soft good ful2 is not taken from inventory
    assertEquals("item_not_found", state(rel((ShippingGroup) order.getShippingGroups().get(0), 0)));
    assertEquals("initial", state(rel((ShippingGroup) order.getShippingGroups().get(1), 0)));

    // A single notification carries every change made while handling one submit.
    assertEquals(1, sSent.size());
    ModifyOrderNotification notice = sSent.get(0);
    assertEquals(order.getId(), notice.getOrderId());
    assertEquals("OrderFulfiller", notice.getSource());
    // two groups and the order went to processing, the ful1 relationship to item_not_found
    assertEquals(4, notice.getModifications().length);
    // With the two shipping-group updates at indexes 0 and 1, the order's own state change comes
    // third.
    GenericUpdate orderUpdate = (GenericUpdate) notice.getModifications()[2];
    assertEquals(Modification.TARGET_ORDER, orderUpdate.getTargetType());
    assertEquals("submitted", orderUpdate.getOriginalValue());
    assertEquals("processing", orderUpdate.getNewValue());
  }

  @Test
  public void orderThatFailsVerificationIsLeftAlone() throws Exception {
    // already being processed
    Order processing = storedOrder("processing", "ful1", "ful2");
    // An order already in processing fails verification: no modifications come back and its single
    // group is not split.
    assertTrue(sOrderFulfiller.processOrder(processing).isEmpty());
    // an item in no shipping group
    Order loose = storedOrder("submitted", "ful1");
    // The item goes into the order but gets no shipping-group relationship, which is the second
    // kind of order that verification turns away.
    CommerceItem item = sOm.getCommerceItemManager().createCommerceItem("ful2", "fulprod", 1);
    sOm.getCommerceItemManager().addItemToOrder(loose, item);
    assertTrue(sOrderFulfiller.processOrder(loose).isEmpty());

    assertEquals(1, sOm.loadOrder(processing.getId()).getShippingGroupCount());
    // The in-memory order is read here because the fulfiller returned without changing it.
    assertEquals("submitted", StateDefinitions.ORDERSTATES.getStateString(loose.getState()));
    assertTrue(sSent.isEmpty());
  }

  @Test
  public void missingPipelineParameterIsRefusedWithItsMessage() throws Exception {
    // The map has an Order but no fulfiller system entry, and runPipeline reports that absence as
    // a CommerceException.
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("Order", storedOrder("submitted", "ful1"));
    try {
      sOrderFulfiller.runPipeline("handleSubmitOrder", params);
      fail("ran without a fulfiller");
    }
    catch (CommerceException expected) {
      assertEquals("The fulfiller system parameter is missing.", expected.getMessage());
    }
  }

  @Test
  public void modifyOrderRemovesAnOrderOnlyWhileRemovable() throws Exception {
    Order submitted = storedOrder("submitted", "ful1");
    GenericRemove remove = new GenericRemove();
    remove.setTargetType(Modification.TARGET_ORDER);
    remove.setTargetId(submitted.getId());
    ModifyOrder request = new ModifyOrder();
    request.setOrderId(submitted.getId());
    request.setModifications(new Modification[] { remove });
    sOrderFulfiller.receiveMessage("ModifyOrderPort", message(ModifyOrder.TYPE, request));

    // The fulfiller writes the outcome onto the GenericRemove object it received, so the test
    // reads it from its own instance.
    assertEquals(Modification.STATUS_SUCCESS, remove.getModificationStatus());
    Order order = sOm.loadOrder(submitted.getId());
    assertEquals("removed", StateDefinitions.ORDERSTATES.getStateString(order.getState()));
    ShippingGroup group = (ShippingGroup) order.getShippingGroups().get(0);
    assertEquals("removed", StateDefinitions.SHIPPINGGROUPSTATES.getStateString(group.getState()));
    assertEquals("removed", state(rel(group, 0)));
    // relationship, group, order, and the removal itself
    assertEquals(4, sSent.get(0).getModifications().length);

    // a removed order cannot be removed again: nothing is saved or sent
    sSent.clear();
    // Resetting the status lets the same request be processed again; the removed order then turns
    // it to failed.
    remove.setModificationStatus(Modification.STATUS_PENDING);
    assertTrue(sOrderFulfiller.modifyOrder(request).isEmpty());
    assertEquals(Modification.STATUS_FAILED, remove.getModificationStatus());
    assertTrue(sSent.isEmpty());
  }

  /** Returns a stored order whose items are all back-ordered. */
  static Order backorderedOrder(String... pSkus) throws Exception {
    // Each relationship is marked back_ordered and saved with updateOrder, so processShippingGroup
    // loads them in that state.
    Order order = storedOrder("processing", pSkus);
    ShippingGroup group = (ShippingGroup) order.getShippingGroups().get(0);
    for (Object rel : group.getCommerceItemRelationships())
      ((ShippingGroupCommerceItemRelationship) rel).setState(
        StateDefinitions.SHIPITEMRELATIONSHIPSTATES.getStateValue("back_ordered"));
    sOm.updateOrder(order);
    return order;
  }

  @Test
  public void backorderedItemsTakeTheirStateFromInventory() throws Exception {
    Order order = backorderedOrder("ful3", "ful4", "ful5");
    ShippingGroup group = (ShippingGroup) order.getShippingGroups().get(0);
    // Stock is read first because an earlier test may already have taken ful3 from inventory; only
    // the change of 2 is asserted.
    long stock = sInventoryFulfiller.getInventoryManager().queryStockLevel("ful3");
    // One modification per relationship: ful3, ful4 and ful5.
    assertEquals(3, sInventoryFulfiller.processShippingGroup(order, group).size());

    group = (ShippingGroup) sOm.loadOrder(order.getId()).getShippingGroups().get(0);
    // ful3 has stock and is purchased, ful4 has no stock or backorder level, and ful5 has no
    // inventory item at all.
    assertEquals("pending_delivery", state(rel(group, 0)));
    assertEquals("out_of_stock", state(rel(group, 1)));
    assertEquals("Item ful4 is out of stock.", rel(group, 1).getStateDetail());
    assertEquals("item_not_found", state(rel(group, 2)));
    // not all items can ship: the group waits
    assertEquals("initial", StateDefinitions.SHIPPINGGROUPSTATES.getStateString(group.getState()));
    assertEquals(stock - 2, sInventoryFulfiller.getInventoryManager().queryStockLevel("ful3"));
    assertEquals(1, sSent.size());
  }

  @Test
  public void itemsArePurchasedOnlyWhenTheGroupMayShipPartially() throws Exception {
    Order order = backorderedOrder("ful3");
    ShippingGroup group = (ShippingGroup) order.getShippingGroups().get(0);
    // The setting is restored in finally because the InventoryFulfiller is shared, and later tests
    // expect partial shipment to be allowed.
    sInventoryFulfiller.setAllowPartialShipmentDefault(false);
    try {
      assertTrue(sInventoryFulfiller.processShippingGroup(order, group).isEmpty());
      // The in-memory group is checked; with partial shipment refused, the relationship keeps its
      // back_ordered state.
      assertEquals("back_ordered", state(rel(group, 0)));
    }
    finally {
      sInventoryFulfiller.setAllowPartialShipmentDefault(true);
    }
    // With partial shipment allowed again, the single ful3 item is purchased, and the group, whose
    // items can now all ship, moves to pending_shipment.
    sInventoryFulfiller.processShippingGroup(order, group);
    assertEquals("pending_delivery", state(rel(group, 0)));
    assertEquals("pending_shipment", StateDefinitions.SHIPPINGGROUPSTATES.getStateString(group.getState()));
  }

  /** A submitted order back-orders what the stock lacks; the inventory's update message takes it off back order. */
  @Test
  public void inventoryUpdateShipsTheBackorderedItems() throws Exception {
    Order submitted = storedOrder("submitted", "ful6");
    // ful6 has a stock level of 1 against a quantity of 2, with back orders allowed, so processing
    // the submitted order leaves its relationship back_ordered.
    sOrderFulfiller.processOrder(submitted);
    assertEquals("back_ordered", state(rel((ShippingGroup) sOm.loadOrder(submitted.getId()).getShippingGroups().get(0), 0)));

    InventoryManager inventory = sInventoryFulfiller.getInventoryManager();
    inventory.setStockLevel("ful6", 10L);
    // inventoryWasUpdated is what takes the waiting ful6 relationship off back order; raising the
    // stock level alone is not asserted to do so.
    inventory.inventoryWasUpdated(Arrays.asList("ful6"));
    ShippingGroup group = (ShippingGroup) sOm.loadOrder(submitted.getId()).getShippingGroups().get(0);
    assertEquals("pending_delivery", state(rel(group, 0)));
    assertEquals("pending_shipment", StateDefinitions.SHIPPINGGROUPSTATES.getStateString(group.getState()));
    // Stock was set to 10 and the order's quantity of 2 was then purchased: 10 - 2 = 8.
    assertEquals(8, inventory.queryStockLevel("ful6"));
  }
}
