/*
 * Checks that an order survives a round trip through the order repository. The test builds an
 * order with two shipping groups, a payment group, a handling instruction and a cost center. It
 * stores the order with addOrder and loads it back as a new object. It then checks the quantities,
 * amounts, identifiers and links between the loaded parts. After that it updates and reloads the
 * order, removes it, and confirms the repository items of its parts are gone. Further tests cover
 * unknown order ids and the sub-items of a configurable item.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.repository.Repository;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6: an order saved, loaded, updated and removed in the order repository. */
public class OrderPersistenceTest {
  static SimpleOrderManager sOm;
  static Repository sRepository;

  @BeforeClass
  public static void start() throws Exception {
    sOm = OrderTestSupport.start();
    sRepository = sOm.getOrderTools().getOrderRepository();
  }

  @Test
  public void saveLoadUpdateRemove() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    // The second group is created with the manager's default type.
    ShippingGroup sg2 = sgm.createShippingGroup();
    sgm.addShippingGroupToOrder(order, sg2);
    CommerceItem item = sOm.addItemToShippingGroup(order, "sku1", "prod1", 3, sg);
    // Moving 1 of the 3 units leaves 2 in sg and 1 in sg2.
    sOm.moveItemToShippingGroup(order, item, 1, sg, sg2);
    // Set on the item's existing price info so that the saved order carries 30.
    item.getPriceInfo().setAmount(30.0);
    PaymentGroup pg = sOm.getPaymentGroupManager().createPaymentGroup("creditCard");
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, pg);
    sOm.addOrderAmountToPaymentGroup(order, pg.getId(), 10.0);
    HandlingInstructionManager him = sOm.getHandlingInstructionManager();
    him.addHandlingInstructionToShippingGroup(order, him.createHandlingInstruction(sg.getId(), item.getId(), 2));
    CostCenterManager ccm = sOm.getCostCenterManager();
    CostCenter cc = ccm.createCostCenter("CC-1");
    ccm.addCostCenterToOrder(order, cc);
    ccm.addOrderAmountToCostCenter(order, cc.getId(), 7.0);
    sOm.addOrder(order);

    Order loaded = sOm.loadOrder(order.getId());
    // loadOrder builds a new Order rather than returning the stored instance.
    assertNotSame(order, loaded);
    assertEquals("user1", loaded.getProfileId());
    assertEquals(order.getRelationshipCount(), loaded.getRelationshipCount());
    CommerceItem li = loaded.getCommerceItem(item.getId());
    assertEquals(3, li.getQuantity());
    assertEquals(30.0, li.getPriceInfo().getAmount(), 0.0);
    ShippingGroup lsg = loaded.getShippingGroup(sg.getId());
    // The first relationship of the loaded sg holds 3 - 1 = 2 units.
    assertEquals(2, ((ShippingGroupCommerceItemRelationship) lsg.getCommerceItemRelationships().get(0)).getQuantity());
    // The loaded relationship points at the same item instance the order holds, not at a separate
    // copy.
    assertSame(li, ((ShippingGroupCommerceItemRelationship) lsg.getCommerceItemRelationships().get(0)).getCommerceItem());
    // The item keeps one relationship with each of the two groups.
    assertEquals(2, li.getShippingGroupRelationshipCount());
    assertEquals(2, ((HandlingInstruction) lsg.getHandlingInstructions().get(0)).getQuantity());
    assertEquals(10.0, sOm.getPaymentGroupManager().getPaymentGroupOrderRelationship(loaded, pg.getId()).getAmount(), 0.0);
    assertEquals(7.0, ccm.getCostCenterOrderRelationship(loaded, cc.getId()).getAmount(), 0.0);
    assertEquals("CC-1", loaded.getCostCenter(cc.getId()).getIdentifier());

    // update: drop the second group, raise the quantity
    sgm.removeShippingGroupFromOrder(loaded, sg2.getId());
    // The quantity goes from 3 to 2, and updateOrder saves both this change and the group removal.
    li.setQuantity(2);
    sOm.updateOrder(loaded);
    Order again = sOm.loadOrder(order.getId());
    assertEquals(1, again.getShippingGroupCount());
    assertEquals(2, again.getCommerceItem(item.getId()).getQuantity());
    // Updating without sg2 also deletes sg2's repository item.
    assertNull(sRepository.getItem(sg2.getId(), "shippingGroup"));

    sOm.removeOrder(order.getId());
    assertFalse(sOm.orderExists(order.getId()));
    // Removing the order also deletes the repository items of its commerce item and shipping
    // group.
    assertNull(sRepository.getItem(item.getId(), "commerceItem"));
    assertNull(sRepository.getItem(sg.getId(), "shippingGroup"));
  }

  @Test
  public void loadingOrRemovingAnUnknownOrderFails() throws Exception {
    assertFalse(sOm.orderExists("nosuchorder"));
    try {
      // An unknown id must throw InvalidParameterException, both for loading and for removing.
      sOm.loadOrder("nosuchorder");
      fail("loaded an unknown order");
    }
    catch (InvalidParameterException expected) {
    }
    try {
      sOm.removeOrder("nosuchorder");
      fail("removed an unknown order");
    }
    catch (InvalidParameterException expected) {
    }
  }

  @Test
  public void configurableItemKeepsItsSubItems() throws Exception {
    Order order = OrderTestSupport.newOrder();
    CommerceItemManager cim = sOm.getCommerceItemManager();
    ConfigurableCommerceItem item = (ConfigurableCommerceItem)
      cim.createCommerceItem("configurableCommerceItem", "sku1", null, "prod1", null, 1, (atg.commerce.pricing.ItemPriceInfo) null);
    cim.addSubItemToConfigurableItem(item, (SubSkuCommerceItem)
      cim.createCommerceItem("subSkuCommerceItem", "sku3", null, "prod1", null, 2, (atg.commerce.pricing.ItemPriceInfo) null));
    cim.addItemToOrder(order, item);
    sOm.addOrder(order);
    // The reloaded configurable item keeps its one sub-item, restored as a SubSkuCommerceItem.
    ConfigurableCommerceItem loaded = (ConfigurableCommerceItem) sOm.loadOrder(order.getId()).getCommerceItem(item.getId());
    assertEquals(1, loaded.getCommerceItemCount());
    assertTrue(loaded.getCommerceItems().get(0) instanceof SubSkuCommerceItem);
  }
}
