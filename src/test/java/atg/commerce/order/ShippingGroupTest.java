/*
 * Checks how quantities of one commerce item are split across shipping groups, kept as
 * fixed-quantity or remaining-quantity relationships, and numbered into unit ranges. Tests use the
 * shared order manager and its shipping group and commerce item managers, which are set once in
 * the BeforeClass method, and each test builds its own order of user1 with one shipping group. The
 * rel helper reads an item's relationships by position, so the tests rely on the original group's
 * relationship staying first and a split adding the next one. Other tests cover proration of price
 * over a split, splitting an item held with no relationship, and the exceptions for an unrelated
 * group or an unknown type.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import atg.commerce.pricing.ItemPriceInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: item quantities split across shipping groups (types 100/101) with their ranges. */
public class ShippingGroupTest {
  static SimpleOrderManager sOm;
  static ShippingGroupManager sSgm;
  static CommerceItemManager sCim;

  @BeforeClass
  public static void start() throws Exception {
    sOm = OrderTestSupport.start();
    sSgm = sOm.getShippingGroupManager();
    sCim = sOm.getCommerceItemManager();
  }

  /**
   * Index 0 is the relationship to the group the item was added to, and index 1 the one a split
   * creates.
   */
  static ShippingGroupCommerceItemRelationship rel(CommerceItem pItem, int pIndex) {
    return (ShippingGroupCommerceItemRelationship) pItem.getShippingGroupRelationships().get(pIndex);
  }

  @Test
  public void splitQuantitiesAcrossGroups() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    CommerceItem item = sOm.addItemToShippingGroup(order, "sku1", "prod1", 5, sg);

    // Moves 2 of the item's 5 units into a new group, so the original group keeps 3 and the order
    // grows to two groups.
    sSgm.splitShippingGroup(order, sg.getId(), new String[] { item.getId() }, new long[] { 2 });
    ShippingGroup sg2 = rel(item, 1).getShippingGroup();
    assertNotSame(sg, sg2);
    assertEquals(2, order.getShippingGroupCount());
    assertEquals(3, rel(item, 0).getQuantity());
    assertEquals(2, rel(item, 1).getQuantity());

    // The clone gets a new id but none of the item relationships, and it must be added to the
    // order before any quantity can be assigned to it.
    ShippingGroup sg3 = sSgm.cloneShippingGroup(sg2);
    assertNotSame(sg2.getId(), sg3.getId());
    assertEquals(0, sg3.getCommerceItemRelationshipCount());
    sSgm.addShippingGroupToOrder(order, sg3);
    // Taking all 2 units off sg2 removes that relationship, so after sg3 takes the rest the item
    // still has just two relationships.
    sCim.removeItemQuantityFromShippingGroup(order, item.getId(), sg2.getId(), 2);
    sCim.addRemainingItemQuantityToShippingGroup(order, item.getId(), sg3.getId());
    assertEquals(2, item.getShippingGroupRelationshipCount());
    ShippingGroupCommerceItemRelationship remaining = sSgm.getShippingGroupCommerceItemRelationship(order, item.getId(), sg3.getId());
    assertEquals(RelationshipTypes.SHIPPINGQUANTITYREMAINING, remaining.getRelationshipType());

    // Units are numbered from 0 in relationship order: the 3 in the original group get 0 to 2, so
    // the remaining relationship of 2 starts at 3.
    sCim.generateRangesForOrder(order);
    assertEquals(0, rel(item, 0).getRange().getLowBound());
    assertEquals(2, rel(item, 0).getRange().getHighBound());
    assertEquals(3, remaining.getRange().getLowBound());
    assertEquals(2, remaining.getQuantity());

    // The order has sg, the now empty sg2 and sg3; only sg2 goes, leaving 2.
    sSgm.removeEmptyShippingGroups(order);
    assertEquals(2, order.getShippingGroupCount());
    // Removing a group also removes its relationship to the item, leaving the one to the original
    // group.
    sSgm.removeShippingGroupFromOrder(order, sg3.getId());
    assertEquals(1, item.getShippingGroupRelationshipCount());
  }

  /** A relationship of 1 of an item of 3 priced 10 has a third of its amount and raw total. */
  @Test
  public void amountIsProratedOverAQuantityThatDoesNotDivideIt() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    CommerceItem item = sOm.addItemToShippingGroup(order, "sku1", "prod1", 3, sg);
    ItemPriceInfo price = new ItemPriceInfo();
    price.setAmount(10.0);
    price.setRawTotalPrice(10.0);
    item.setPriceInfo(price);
    sSgm.splitShippingGroup(order, sg.getId(), new String[] { item.getId() }, new long[] { 1 });

    assertEquals(1, rel(item, 1).getQuantity());
    // The item's 10.0 spread over 3 units gives 10/3, about 3.333, per unit, and the relationship
    // of 1 unit takes one such share, compared with a tolerance because it does not divide
    // exactly.
    assertEquals(10.0 / 3, rel(item, 1).getAmountByAverage(), 1e-9);
    assertEquals(10.0 / 3, rel(item, 1).getRawtotalByAverage(), 1e-9);
  }

  /** Splitting part of an item off a group that holds it with no relationship leaves the rest there. */
  @Test
  public void splitOfAGroupWithoutRelationshipsKeepsTheRestInIt() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    // The item joins the order without being assigned to any shipping group, so the group has no
    // relationship to it.
    CommerceItem item = sCim.addItemToOrder(order, sCim.createCommerceItem("sku1", "prod1", 5));
    assertEquals(0, sg.getCommerceItemRelationshipCount());

    // The split still creates a second group for the 2 units, and the 3 left over become a
    // remaining-quantity relationship to the original group.
    sSgm.splitShippingGroup(order, sg.getId(), new String[] { item.getId() }, new long[] { 2 });
    assertEquals(2, order.getShippingGroupCount());
    assertEquals(2, item.getShippingGroupRelationshipCount());
    ShippingGroupCommerceItemRelationship rest = sSgm.getShippingGroupCommerceItemRelationship(order, item.getId(), sg.getId());
    assertEquals(RelationshipTypes.SHIPPINGQUANTITYREMAINING, rest.getRelationshipType());
  }

  @Test
  public void unrelatedGroupOrUnknownTypeIsRefused() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    CommerceItem item = sOm.addItemToShippingGroup(order, "sku1", "prod1", 1, sg);
    ShippingGroup other = sSgm.createShippingGroup();
    sSgm.addShippingGroupToOrder(order, other);
    try {
      // The other group was never given the item, so the manager finds no relationship and throws
      // instead of removing nothing.
      sCim.removeItemQuantityFromShippingGroup(order, item.getId(), other.getId(), 1);
      fail("removed from a group that does not hold the item");
    }
    catch (RelationshipNotFoundException expected) {
    }
    try {
      sSgm.createShippingGroup("nosuchType");
      fail("created an unknown type");
    }
    catch (ObjectCreationException expected) {
    }
  }
}
