/*
 * Tests CostCenterManager, which charges parts of an order to cost centers. Those parts are item
 * quantities, shipping cost, tax, the order amount, and the remainders of each. The tests move
 * quantities between centers and find orders by cost center once the order is stored. They also
 * check that mixed relationship types are refused. recalculateCostCenterAmounts turns the
 * relationships into each center's amount. Managers come once from OrderTestSupport.start, and
 * each test builds its own order.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.ShippingPriceInfo;
import atg.commerce.pricing.TaxPriceInfo;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: amounts of an order charged to cost centers, and orders found by cost center. */
public class CostCenterTest {
  static SimpleOrderManager sOm;
  static CostCenterManager sCcm;

  @BeforeClass
  public static void start() throws Exception {
    sOm = OrderTestSupport.start();
    sCcm = sOm.getCostCenterManager();
  }

  @Test
  public void assignAndMoveAmounts() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    CommerceItem item = sOm.addItemToShippingGroup(order, "sku1", "prod1", 4, sg);
    CostCenter sales = sCcm.addCostCenterToOrder(order, sCcm.createCostCenter("SALES"));
    CostCenter ops = sCcm.addCostCenterToOrder(order, sCcm.createCostCenter("OPS"));

    sCcm.addItemQuantityToCostCenter(order, item.getId(), sales.getId(), 3);
    // Of the 3 units on sales, 1 moves to ops, leaving sales 2 and ops 1.
    sCcm.moveItemToCostCenter(order, item, 1, sales, ops);
    assertEquals(2, sCcm.getCostCenterCommerceItemRelationship(order, item.getId(), sales.getId()).getQuantity());
    assertEquals(1, sCcm.getCostCenterCommerceItemRelationship(order, item.getId(), ops.getId()).getQuantity());

    sCcm.addShippingCostAmountToCostCenter(order, sg.getId(), ops.getId(), 4.0);
    assertEquals(4.0, sCcm.getCostCenterShippingGroupRelationship(order, ops.getId(), sg.getId()).getAmount(), 0.0);
    sCcm.addTaxAmountToCostCenter(order, sales.getId(), 1.5);
    // Tax and plain order amounts share the cost-center-order relationship; its type tells them
    // apart.
    assertEquals(RelationshipTypes.CCTAXAMOUNT, sCcm.getCostCenterOrderRelationship(order, sales.getId()).getRelationshipType());
    sCcm.addOrderAmountToCostCenter(order, ops.getId(), 9.0);
    assertEquals(9.0, sCcm.getCostCenterOrderRelationship(order, ops.getId()).getAmount(), 0.0);

    // The order must be stored before the manager can find it by cost center.
    sOm.addOrder(order);
    // The two numbers are the start index and the page size.
    assertEquals(order.getId(), sCcm.getOrderIdsForCostCenter(sales.getId(), 0, 10).get(0));
    assertEquals(1, sCcm.getOrderCount(ops.getId(), null, null));
    assertEquals(order.getId(), ((Order) sCcm.getOrdersForCostCenter(ops.getId(), 0, 10).get(0)).getId());

    // Removing sales leaves ops as the order's only cost center.
    sCcm.removeCostCenterFromOrder(order, sales.getId());
    assertEquals(1, order.getCostCenterCount());
  }

  @Test
  public void mismatchedRelationshipTypesAreRefused() throws Exception {
    Order order = OrderTestSupport.newOrder();
    CostCenter cc = sCcm.addCostCenterToOrder(order, sCcm.createCostCenter("X"));
    sCcm.addRemainingOrderAmountToCostCenter(order, cc.getId());
    try {
      // The center already holds a remaining-amount relationship, so adding a fixed order amount
      // must throw InvalidTypeException.
      sCcm.addOrderAmountToCostCenter(order, cc.getId(), 1.0);
      fail("an order amount on a cost center that takes the remaining amount");
    }
    catch (InvalidTypeException expected) {
    }
    try {
      // An unknown cost center id must throw a CommerceException.
      sCcm.addOrderAmountToCostCenter(order, "nosuch", 1.0);
      fail("an unknown cost center");
    }
    catch (CommerceException expected) {
    }
  }

  @Test
  public void recalculateAmountsThroughTheChain() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    CommerceItem item = sOm.addItemToShippingGroup(order, "sku1", "prod1", 4, sg);
    item.setPriceInfo(new ItemPriceInfo());
    // 40 for 4 units is 10 per unit, which is what the item-quantity shares are measured in.
    item.getPriceInfo().setAmount(40.0);
    sg.setPriceInfo(new ShippingPriceInfo());
    sg.getPriceInfo().setAmount(5.0);
    order.setTaxPriceInfo(new TaxPriceInfo());
    order.getTaxPriceInfo().setAmount(2.0);
    order.setPriceInfo(new OrderPriceInfo());
    order.getPriceInfo().setAmount(40.0);
    CostCenter a = sCcm.addCostCenterToOrder(order, sCcm.createCostCenter("A"));
    CostCenter b = sCcm.addCostCenterToOrder(order, sCcm.createCostCenter("B"));
    CostCenter c = sCcm.addCostCenterToOrder(order, sCcm.createCostCenter("C"));
    sCcm.addItemQuantityToCostCenter(order, item.getId(), a.getId(), 3);
    sCcm.addShippingCostAmountToCostCenter(order, sg.getId(), a.getId(), 2.0);
    sCcm.addTaxAmountToCostCenter(order, a.getId(), 1.5);
    sCcm.addRemainingItemQuantityToCostCenter(order, item.getId(), b.getId());
    sCcm.addRemainingShippingCostToCostCenter(order, sg.getId(), b.getId());
    // With a remaining-order-amount relationship, C takes whatever A and B leave of the total.
    sCcm.addRemainingOrderAmountToCostCenter(order, c.getId());

    sCcm.recalculateCostCenterAmounts(order);
    // A gets 3 units at 10, plus 2 of shipping, plus 1.5 of tax: 33.5.
    assertEquals(30.0 + 2.0 + 1.5, a.getAmount(), 1e-9);
    // B gets the remaining 1 unit at 10, plus the shipping left over, 5 - 2 = 3: 13.
    assertEquals(10.0 + 3.0, b.getAmount(), 1e-9);
    // The total of 47 is the order 40 plus shipping 5 plus tax 2; C gets 47 - 33.5 - 13 = 0.5.
    assertEquals(47.0 - 33.5 - 13.0, c.getAmount(), 1e-9);
  }
}
