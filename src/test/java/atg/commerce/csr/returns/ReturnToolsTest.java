/*
 * Tests ReturnTools, resolved once per class from a Nucleus started on "config", along with its
 * order manager. Each test that needs an order builds a fresh one through order(), so tests share
 * no order state. The tests check four things: sums of price details weighted by how many units of
 * a range they cover, the split of item cost adjustments between returned and other items,
 * returnable states as the order's state and its returned quantities change, and refund methods
 * made by type name.
 */
package atg.commerce.csr.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.states.StateDefinitions;
import atg.core.util.Range;
import atg.nucleus.Nucleus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of ReturnTools that the job tests do not reach: sums of price details over a range
 * of units, sums of item cost adjustments, and the returnable states of items and orders.
 */
public class ReturnToolsTest {
  static ReturnTools sTools;
  static OrderManager sOrderManager;

  @BeforeClass
  public static void start() {
    Nucleus nucleus = Nucleus.startNucleus("config");
    // A component of another class makes this cast throw ClassCastException, and every test of the
    // class then fails.
    sTools = (ReturnTools) nucleus.resolveName("/atg/commerce/csr/returns/ReturnTools");
    sOrderManager = sTools.getOrderManager();
  }

  /**
   * Builds a detail over units pLow..pHigh inclusive, so the quantity is pHigh - pLow + 1; for
   * 2..4 that gives 3, keeping the range and the quantity in agreement.
   */
  static DetailedItemPriceInfo detail(long pLow, long pHigh, double pAmount, double pTax) {
    DetailedItemPriceInfo detail = new DetailedItemPriceInfo();
    detail.setRange(new Range(pLow, pHigh));
    detail.setQuantity(pHigh - pLow + 1);
    detail.setAmount(pAmount);
    detail.setTax(pTax);
    detail.setCurrencyCode("USD");
    return detail;
  }

  /** An order of 5 units of one item, shipped in one group, priced 2 x 10.00 then 3 x 10.00. */
  static Order order() throws Exception {
    // Each call creates a new order, so one test's returns or state changes never reach another
    // test.
    Order order = sOrderManager.createOrder("returnToolsUser");
    ShippingGroup sg = sOrderManager.getShippingGroupManager().createShippingGroup();
    sOrderManager.getShippingGroupManager().addShippingGroupToOrder(order, sg);
    CommerceItem item = sOrderManager.getCommerceItemManager().createCommerceItem("rtSku", "rtProd", 5);
    ItemPriceInfo priceInfo = new ItemPriceInfo();
    priceInfo.setCurrencyCode("USD");
    priceInfo.setAmount(50.0);
    // The two details cover units 0..1 and 2..4, all five units of the item, and their amounts 20
    // + 30 add up to the 50.0 set above; the ArrayList copy makes the fixed-size list from
    // Arrays.asList mutable.
    priceInfo.setCurrentPriceDetails(new ArrayList(Arrays.asList(detail(0, 1, 20.0, 2.0), detail(2, 4, 30.0, 3.0))));
    item.setPriceInfo(priceInfo);
    sOrderManager.getCommerceItemManager().addItemToOrder(order, item);
    // All 5 units go to the single group, which is where the quantity available of 5 checked in
    // the request test comes from.
    sOrderManager.getCommerceItemManager().addItemQuantityToShippingGroup(order, item.getId(), sg.getId(), 5);
    return order;
  }

  @Test
  public void sumsDetailsOverARangeOfUnits() throws Exception {
    CommerceItem item = (CommerceItem) order().getCommerceItems().get(0);
    // units 1..3: half of the first detail and two thirds of the second
    assertEquals(30.0, sTools.sumDetails(item, new Range(1, 3), "amount"), 0.001);
    assertEquals(3.0, sTools.sumDetails(item, new Range(1, 3), "tax"), 0.001);
    // A null range covers every unit, so the whole 20 + 30 is summed.
    assertEquals(50.0, sTools.sumDetails(item, null, "amount"), 0.001);
    DetailedItemPriceInfo second = (DetailedItemPriceInfo) item.getPriceInfo().getCurrentPriceDetails().get(1);
    // For the second detail alone, units 2..3 are its share of range 1..3: 2/3 of 30.0 is 20.0;
    // range 0..1 shares no unit with 2..4, so the share is 0.
    assertEquals(20.0, sTools.calculateAmountDetailShareForRange(second, new Range(1, 3)), 0.001);
    assertEquals(0.0, sTools.calculateAmountDetailShareForRange(second, new Range(0, 1)), 0.001);
  }

  @Test
  public void splitsAdjustmentsBetweenReturnAndNonReturnItems() throws Exception {
    Order order = order();
    ReturnRequest request = sTools.createReturnRequestInstance(order);
    ReturnShippingGroup group = (ReturnShippingGroup) request.getShippingGroupList().get(0);
    ReturnItem returnItem = group.getItemList().get(0);
    assertEquals(5, returnItem.getQuantityAvailable());
    // Adding the item to the return list is what makes it count as returned; the adjustments of
    // items not in this list are the non-return ones.
    request.getReturnItemList().add(returnItem);

    ItemCostAdjustment own = sTools.createItemCostAdjustment();
    own.setCommerceItemId(returnItem.getCommerceItem().getId());
    own.setShippingGroupId(returnItem.getShippingGroupId());
    own.setAmountAdjustment(-4.0);
    ItemCostAdjustment other = sTools.createItemCostAdjustment();
    other.setCommerceItemId("otherItem");
    other.setShippingGroupId(returnItem.getShippingGroupId());
    other.setAmountAdjustment(10.0);
    other.setOrderDiscountShareAdjustment(-1.25);
    other.setManualAdjustmentShareAdjustment(0.5);
    other.setTaxShareAdjustment(0.7);
    List all = Arrays.asList(own, other);

    // Matching uses both the item id and the group id; other shares the group but not the item, so
    // only own is found.
    assertEquals(Arrays.asList(own), sTools.findAdjustmentsForItem(all, own.getCommerceItemId(), own.getShippingGroupId()));
    request.addNonReturnItemCostAdjustments(sTools.findAllAdjustmentsForNonReturnItems(request, all));
    assertEquals(Arrays.asList(other), new ArrayList(request.getNonReturnItemCostAdjustments()));
    // -4.0 + 10.0 = 6.0 across both adjustments.
    assertEquals(6.0, sTools.getTotalAmountAdjustments(all, "USD"), 0.001);
    sTools.calculateNonReturnItemSubtotalAdjustment(request);
    // The expected -9.25 equals -(10.0 - 1.25 + 0.5) from other alone; own's -4.0 is left out, and
    // other's 0.7 tax share is reported on its own in the next check.
    assertEquals(-9.25, request.getNonReturnItemSubtotalAdjustment(), 0.001);
    assertEquals(0.7, sTools.getNonReturnItemTotalTaxAdjustment(request), 0.001);
  }

  @Test
  public void decidesWhatIsReturnable() throws Exception {
    Order order = order();
    CommerceItem item = (CommerceItem) order.getCommerceItems().get(0);
    // A new order is not returnable, a processing order is not yet fulfilled, and only
    // no_pending_action makes it returnable.
    assertEquals(ReturnableStates.ORDER_NOT_RETURNABLE, sTools.getOrderReturnableState(order));
    order.setState(StateDefinitions.ORDERSTATES.getStateValue("processing"));
    assertEquals(ReturnableStates.ORDER_NOT_FULFILLED, sTools.getOrderReturnableState(order));
    order.setState(StateDefinitions.ORDERSTATES.getStateValue("no_pending_action"));
    assertEquals(ReturnableStates.ORDER_RETURNABLE, sTools.getOrderReturnableState(order));
    assertTrue(sTools.isItemReturnable(item));

    // returning units takes them off the item: 2 of 5 back leave it returnable, all 5 do not
    String groupId = ((ShippingGroup) order.getShippingGroups().get(0)).getId();
    sOrderManager.getCommerceItemManager().returnCommerceItem(order, item.getId(), groupId, 2);
    assertEquals(ReturnableStates.ORDER_RETURNABLE, sTools.getOrderReturnableState(order));
    sOrderManager.getCommerceItemManager().returnCommerceItem(order, item.getId(), groupId, 3);
    // Once all 5 units are returned, the item counts as already returned, and with no other item
    // the order has nothing left to return.
    assertEquals(ReturnableStates.ITEM_ALREADY_RETURNED, sTools.getItemReturnableState(item));
    assertEquals(ReturnableStates.ORDER_NO_ITEMS_RETURNABLE, sTools.getOrderReturnableState(order));
  }

  @Test
  public void makesRefundMethodsByTypeWithNoLimit() throws Exception {
    RefundMethod card = sTools.createRefundMethodInstance("creditCard");
    assertTrue(card instanceof CreditCardRefundMethod);
    // A new credit card method has -1.0 as its maximum refund amount, the case the test name calls
    // no limit.
    assertEquals(-1.0, card.getMaximumRefundAmount(), 0.0);
    assertTrue(sTools.createRefundMethodInstance("storeCredit") instanceof StoreCreditRefundMethod);
    try {
      // A type with no refund method behind it must throw ReturnException; fail() is reached only
      // if nothing is thrown.
      sTools.createRefundMethodInstance("cash");
      org.junit.Assert.fail();
    }
    catch (ReturnException expected) {
    }
  }
}
