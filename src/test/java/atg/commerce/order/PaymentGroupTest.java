/*
 * Checks how amounts of an item, of a shipping group's cost and of the whole order are assigned to
 * payment groups through the shared order manager and its payment group manager. Each test builds
 * a fresh order on the catalog and container that OrderTestSupport.start sets up once, and the
 * BeforeClass method must run first because the static managers are only set there. The first test
 * assigns fixed and remaining amounts and then removes a payment group. The second checks which
 * lookups and assignments are refused and with which exception.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3: item, shipping and order amounts assigned to payment groups. */
public class PaymentGroupTest {
  static SimpleOrderManager sOm;
  static PaymentGroupManager sPgm;

  @BeforeClass
  public static void start() throws Exception {
    // Calls after the first return the same manager without restarting the container or adding the
    // catalog items again.
    sOm = OrderTestSupport.start();
    sPgm = sOm.getPaymentGroupManager();
  }

  @Test
  public void assignAmounts() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    CommerceItem item = sOm.addItemToShippingGroup(order, "sku1", "prod1", 1, sg);
    PaymentGroup card = sPgm.createPaymentGroup("creditCard");
    PaymentGroup cert = sPgm.createPaymentGroup("giftCertificate");
    sPgm.addPaymentGroupToOrder(order, card);
    sPgm.addPaymentGroupToOrder(order, cert);

    CommerceItemManager cim = sOm.getCommerceItemManager();
    // Two fixed amounts for the same item and group, 4.0 then 1.0, are expected to add up in a
    // single relationship of 5.0 rather than giving two relationships.
    cim.addItemAmountToPaymentGroup(order, item.getId(), cert.getId(), 4.0);
    cim.addItemAmountToPaymentGroup(order, item.getId(), cert.getId(), 1.0);
    assertEquals(5.0, sPgm.getPaymentGroupCommerceItemRelationship(order, item.getId(), cert.getId()).getAmount(), 0.0);
    // The card takes whatever the certificate does not cover, so its relationship carries the
    // remaining-amount type instead of a fixed amount.
    cim.addRemainingItemAmountToPaymentGroup(order, item.getId(), card.getId());
    assertEquals(RelationshipTypes.PAYMENTAMOUNTREMAINING,
                 sPgm.getPaymentGroupCommerceItemRelationship(order, item.getId(), card.getId()).getRelationshipType());

    sOm.getShippingGroupManager().addShippingCostAmountToPaymentGroup(order, sg.getId(), cert.getId(), 2.5);
    assertEquals(2.5, sPgm.getPaymentGroupShippingGroupRelationship(order, cert.getId(), sg.getId()).getAmount(), 0.0);
    sOm.getShippingGroupManager().addRemainingShippingCostToPaymentGroup(order, sg.getId(), card.getId());
    assertEquals(RelationshipTypes.SHIPPINGAMOUNTREMAINING,
                 sPgm.getPaymentGroupShippingGroupRelationship(order, card.getId(), sg.getId()).getRelationshipType());

    // As with the item, 3.0 and 2.0 on the same group are expected to merge into one order
    // relationship of 5.0.
    sOm.addOrderAmountToPaymentGroup(order, cert.getId(), 3.0);
    sOm.addOrderAmountToPaymentGroup(order, cert.getId(), 2.0);
    assertEquals(5.0, sPgm.getPaymentGroupOrderRelationship(order, cert.getId()).getAmount(), 0.0);
    sOm.addRemainingOrderAmountToPaymentGroup(order, card.getId());
    assertEquals(RelationshipTypes.ORDERAMOUNTREMAINING, sPgm.getPaymentGroupOrderRelationship(order, card.getId()).getRelationshipType());

    // The certificate holds three relationships here (item, shipping cost and order amount), so
    // removing it must drop exactly three from the order's count.
    int before = order.getRelationshipCount();
    sPgm.removePaymentGroupFromOrder(order, cert.getId());
    assertEquals(before - 3, order.getRelationshipCount());
    assertEquals(1, order.getPaymentGroupCount());
    // Only the card's relationship to the item is left after the certificate is removed.
    assertEquals(1, item.getPaymentGroupRelationshipCount());
  }

  @Test
  public void mismatchedRelationshipsAndTypesAreRefused() throws Exception {
    Order order = OrderTestSupport.newOrder();
    PaymentGroup card = sPgm.createPaymentGroup("creditCard");
    sPgm.addPaymentGroupToOrder(order, card);
    // The IfExists lookup returns null when there is no relationship, unlike the plain lookup,
    // which throws as checked further down.
    assertNull(sPgm.getPaymentGroupOrderRelationshipIfExists(order, card.getId()));
    sOm.addRemainingOrderAmountToPaymentGroup(order, card.getId());
    try {
      // Once a group pays the order's remaining amount, a fixed order amount on the same group is
      // refused as the wrong relationship type.
      sOm.addOrderAmountToPaymentGroup(order, card.getId(), 1.0);
      fail("an order amount on a group that pays the remaining amount");
    }
    catch (InvalidTypeException expected) {
    }
    try {
      // The card still pays the remaining amount here, yet a negative amount is expected to raise
      // InvalidParameterException, so the amount is checked before the relationship type.
      sOm.addOrderAmountToPaymentGroup(order, card.getId(), -1.0);
      fail("a negative amount");
    }
    catch (InvalidParameterException expected) {
    }
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    try {
      // No shipping cost was ever assigned to the card, so the plain lookup throws instead of
      // returning null.
      sPgm.getPaymentGroupShippingGroupRelationship(order, card.getId(), sg.getId());
      fail("no such relationship");
    }
    catch (RelationshipNotFoundException expected) {
    }
    try {
      // A payment group type name that is not configured fails creation with
      // ObjectCreationException.
      sPgm.createPaymentGroup("nosuchType");
      fail("created an unknown type");
    }
    catch (ObjectCreationException expected) {
    }
  }
}
