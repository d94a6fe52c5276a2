/*
 * Exercises the item, order, shipping and tax discount calculators through PricingTools, checking
 * amounts, adjustments and how order-level discounts are shared out. Setup adds two skus of the
 * shared product at list prices 10 and 20, and every expected figure is worked out from these. The
 * helpers build a fresh single-group order for each pricing call, wrap one rule in a new promotion
 * item, and feed priceOrderTotal its four promotion lists, using an empty list for each kind not
 * under test. Rules are written as pricing-model text, either through CalculatorTestSupport.rule
 * or assembled directly for order, bulk and group structures.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.OrderImpl;
import atg.commerce.order.OrderTools;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: discounts through the item, order, shipping and tax calculators. */
public class DiscountCalculatorTest {
  /**
   * Template for a target: %s takes a condition on item, and the "every" iterator targets each
   * unit that matches.
   */
  static final String EVERY = "<iterator name=\"every\">%s</iterator>";

  @BeforeClass
  public static void start() throws Exception {
    CalculatorTestSupport.start();
    CalculatorTestSupport.sku("dcSku10", 10.0);
    CalculatorTestSupport.sku("dcSku20", 20.0);
  }

  /** A new order holding pQuantity of the sku in its one shipping group. */
  static Order order(String pSku, long pQuantity) throws Exception {
    // The order has one shipping group, so every item added here lands in group 0.
    Order order = CalculatorTestSupport.order(1);
    CalculatorTestSupport.sOm.addItemToShippingGroup(order, pSku, "calcProd", pQuantity,
                                                     CalculatorTestSupport.group(order, 0));
    return order;
  }

  static CommerceItem item(Order pOrder, int pIndex) {
    return (CommerceItem) pOrder.getCommerceItems().get(pIndex);
  }

  /** Prices one item of pQuantity under an item promotion with the rule. */
  static ItemPriceInfo priceItem(String pSku, long pQuantity, String pRule) throws Exception {
    // A new promotion item is made on each call, so cases never share a rule.
    return priceItem(pSku, pQuantity, CalculatorTestSupport.promotion("itemDiscount", pRule));
  }

  /**
   * A new order is built on each call, which lets one promotion be reused across quantities, as
   * the bulk test does.
   */
  static ItemPriceInfo priceItem(String pSku, long pQuantity, RepositoryItem promotion) throws Exception {
    CommerceItem item = item(order(pSku, pQuantity), 0);
    CalculatorTestSupport.sTools.priceItem(item, (Collection) Arrays.asList(promotion), Locale.US, null, null);
    return item.getPriceInfo();
  }

  static String everyUnitOf(String pSku, String pDiscountType, double pAdjuster) {
    // A null qualifier leaves out the qualifier element, so the discount always qualifies.
    return CalculatorTestSupport.rule(null, "standard", pDiscountType, pAdjuster,
                                      String.format(EVERY, CalculatorTestSupport.isSku(pSku)));
  }

  /** Job 4: each discount type changes every targeted unit's price and records the change. */
  @Test
  public void itemDiscountTypes() throws Exception {
    // Each row is type, adjuster, expected amount for 2 units at 10 (raw 20): amountOff 2 gives 8
    // each → 16; percentOff 25 gives 7.5 each → 15; fixedPrice 6 gives 6 each → 12; amountIncrease
    // 1.5 gives 11.5 each → 23.
    Object[][] cases = { { "amountOff", 2.0, 16.0 }, { "percentOff", 25.0, 15.0 },
                         { "fixedPrice", 6.0, 12.0 }, { "amountIncrease", 1.5, 23.0 } };
    for (Object[] c : cases) {
      ItemPriceInfo price = priceItem("dcSku10", 2, everyUnitOf("dcSku10", (String) c[0], (Double) c[1]));
      assertEquals((String) c[0], (Double) c[2], price.getAmount(), 0.001);
      // The last adjustment in the list is taken to be the one this discount added.
      PricingAdjustment last = (PricingAdjustment) price.getAdjustments().get(price.getAdjustments().size() - 1);
      // The adjustment is the expected amount minus the raw 20, e.g. 16 − 20 = −4 for amountOff
      // and 23 − 20 = +3 for amountIncrease.
      assertEquals((String) c[0], (Double) c[2] - 20.0, last.getTotalAdjustment(), 0.001);
      assertEquals(Constants.ITEM_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION, last.getAdjustmentDescription());
      assertTrue(price.isDiscounted());
    }
  }

  /** A discount of part of an item's quantity splits its detail at the targeted range. */
  @Test
  public void partOfAnItemIsDiscountedInItsOwnDetail() throws Exception {
    // "up-to-and-including" with number 1 targets one unit of the three: (10 − 4) + 2 × 10 = 26.
    ItemPriceInfo price = priceItem("dcSku10", 3, CalculatorTestSupport.rule(null, "standard", "amountOff", 4.0,
      "<iterator name=\"up-to-and-including\" number=\"1\">" + CalculatorTestSupport.isSku("dcSku10") + "</iterator>"));
    assertEquals(26.0, price.getAmount(), 0.001);
    List details = price.getCurrentPriceDetails();
    assertEquals(2, details.size());
    DetailedItemPriceInfo discounted = (DetailedItemPriceInfo) details.get(0);
    DetailedItemPriceInfo rest = (DetailedItemPriceInfo) details.get(1);
    // Which detail comes first is not checked, so the two are swapped if the first one is not the
    // discounted detail.
    if (!discounted.isDiscounted()) {
      rest = discounted;
      discounted = (DetailedItemPriceInfo) details.get(1);
    }
    assertEquals(1, discounted.getQuantity());
    assertEquals(6.0, discounted.getAmount(), 0.001);
    assertEquals(1, discounted.getRange().getSize());
    assertEquals(2, rest.getQuantity());
    assertEquals(20.0, rest.getAmount(), 0.001);
    assertFalse(rest.isDiscounted());
    assertEquals(1, price.getQuantityDiscounted());
  }

  /** A discount larger than the price leaves the unit free rather than negative. */
  @Test
  public void discountNeverGoesBelowZero() throws Exception {
    // Taking 15 off a unit priced at 10 would give −5; the expected amount is 0.
    assertEquals(0.0, priceItem("dcSku10", 1, everyUnitOf("dcSku10", "amountOff", 15.0)).getAmount(), 0.0);
  }

  static final String ALWAYS = "<true/>";

  /** An order rule: the qualifier and a discount structure without a target. */
  static String orderRule(String pQualifier, String pCalculatorType, String pDiscountType, double pAdjuster,
                          String pDetails) {
    // With no target element, the discount applies to the order as a whole; pDetails is placed
    // inside discount-structure, for example bulk bands.
    return "<pricing-model><qualifier>" + pQualifier + "</qualifier><offer><discount-structure calculator-type=\""
      + pCalculatorType + "\" discount-type=\"" + pDiscountType + "\" adjuster=\"" + pAdjuster + "\">"
      + pDetails + "</discount-structure></offer></pricing-model>";
  }

  /** Prices the order's total under the promotions of each kind (null for none). */
  static OrderPriceInfo priceOrder(Order pOrder, RepositoryItem pItemPromo, RepositoryItem pOrderPromo,
                                   RepositoryItem pShippingPromo, RepositoryItem pTaxPromo) throws Exception {
    // priceOrderTotal takes item, shipping, order and tax promotions in that order, which differs
    // from the order of this helper's parameters.
    return CalculatorTestSupport.sTools.priceOrderTotal(pOrder, list(pItemPromo), list(pShippingPromo),
      list(pOrderPromo), list(pTaxPromo), Locale.US, null, null);
  }

  static Collection list(RepositoryItem pPromotion) {
    // An absent promotion becomes an empty list, never null.
    return pPromotion == null ? new ArrayList() : Arrays.asList(pPromotion);
  }

  /**
   * An order discount lowers the order's amount; its share is spread over the items' details and
   * the shipping group's subtotals.
   */
  @Test
  public void orderDiscountIsSharedOverItemsAndShippingGroups() throws Exception {
    // 3 × 10 + 1 × 20 = 50, and 10% off gives 45 with a −5 adjustment. The 5 is shared by item
    // value: 30/50 × 5 = 3 and 20/50 × 5 = 2.
    Order order = order("dcSku10", 3);
    CalculatorTestSupport.sOm.addItemToShippingGroup(order, "dcSku20", "calcProd", 1, CalculatorTestSupport.group(order, 0));
    RepositoryItem promo = CalculatorTestSupport.promotion("orderDiscount",
      orderRule(ALWAYS, "standard", "percentOff", 10, ""));
    OrderPriceInfo price = priceOrder(order, null, promo, null, null);
    assertEquals(45.0, price.getAmount(), 0.001);
    assertEquals(-5.0, ((PricingAdjustment) price.getAdjustments().get(price.getAdjustments().size() - 1)).getTotalAdjustment(), 0.001);
    assertEquals(3.0, orderDiscountShare(item(order, 0)), 0.001);
    assertEquals(2.0, orderDiscountShare(item(order, 1)), 0.001);
    String groupId = CalculatorTestSupport.group(order, 0).getId();
    // Everything ships in the one group, so that group's subtotal and its taxable subtotal both
    // equal the order's 45.
    assertEquals(45.0, ((OrderPriceInfo) price.getShippingItemsSubtotalPriceInfos().get(groupId)).getAmount(), 0.001);
    assertEquals(45.0, ((OrderPriceInfo) price.getTaxableShippingItemsSubtotalPriceInfos().get(groupId)).getAmount(), 0.001);
  }

  static double orderDiscountShare(CommerceItem pItem) {
    double share = 0;
    // An item's share may be spread over several details, so the shares of all its details are
    // summed.
    for (Object detail : pItem.getPriceInfo().getCurrentPriceDetails())
      share += ((DetailedItemPriceInfo) detail).getOrderDiscountShare();
    return share;
  }

  /** An order that does not meet the qualifier keeps its price. */
  @Test
  public void orderDiscountNeedsItsQualifier() throws Exception {
    // The false qualifier keeps the order at its list price of 10.
    Order order = order("dcSku10", 1);
    RepositoryItem promo = CalculatorTestSupport.promotion("orderDiscount",
      orderRule("<false/>", "standard", "amountOff", 3, ""));
    assertEquals(10.0, priceOrder(order, null, promo, null, null).getAmount(), 0.001);
  }

  /** Manual adjustments of an order lower its amount after the discounts. */
  @Test
  public void manualAdjustmentLowersTheOrder() throws Exception {
    OrderTools orderTools = CalculatorTestSupport.sOm.getOrderTools();
    Order order = order("dcSku20", 1);
    MutableRepository repository = (MutableRepository) orderTools.getOrderRepository();
    // The adjustment is an order repository item: amountOff 4.5 on a 20 order gives 15.5, and the
    // only item's one detail carries the whole −4.5 share.
    MutableRepositoryItem adjustment = repository.createItem("manualAdjustment");
    adjustment.setPropertyValue("adjustmentType", "amountOff");
    adjustment.setPropertyValue("amount", Double.valueOf(4.5));
    repository.addItem(adjustment);
    ((OrderImpl) order).setManualAdjustments(new ArrayList(Arrays.asList(adjustment)));
    OrderPriceInfo price = priceOrder(order, null, null, null, null);
    assertEquals(15.5, price.getAmount(), 0.001);
    assertEquals(-4.5, price.getManualAdjustmentTotal(), 0.001);
    assertEquals(-4.5, ((DetailedItemPriceInfo) item(order, 0).getPriceInfo().getCurrentPriceDetails().get(0))
                         .getOrderManualAdjustmentShare(), 0.001);
  }

  /** Bulk: the band the quantity reaches gives the adjuster, in each evaluation of the one rule. */
  @Test
  public void bulkItemDiscountTakesTheBandReached() throws Exception {
    // Two percentOff bands: 10% from quantity 1 and 20% from quantity 3. Two units reach band 1
    // (20 − 10% = 18); three units reach band 3 (30 − 20% = 24). The structure has no adjuster
    // attribute of its own.
    String bands = "<discount-detail><attribute name=\"band\" value=\"1\"/><attribute name=\"adjuster\" value=\"10\"/></discount-detail>"
      + "<discount-detail><attribute name=\"band\" value=\"3\"/><attribute name=\"adjuster\" value=\"20\"/></discount-detail>";
    String rule = "<pricing-model><offer><discount-structure calculator-type=\"bulk\" discount-type=\"percentOff\">"
      + bands + "<target>" + String.format(EVERY, CalculatorTestSupport.isSku("dcSku10"))
      + "</target></discount-structure></offer></pricing-model>";
    RepositoryItem promo = CalculatorTestSupport.promotion("itemDiscount", rule);
    // One promotion priced at two quantities shows that the band is picked at each evaluation and
    // not fixed by the rule.
    assertEquals(18.0, priceItem("dcSku10", 2, promo).getAmount(), 0.001);
    assertEquals(24.0, priceItem("dcSku10", 3, promo).getAmount(), 0.001);
  }

  /** Shipping and tax discounts change the order's shipping and tax (type and adjuster on the promotion). */
  @Test
  public void shippingAndTaxDiscounts() throws Exception {
    Order order = order("dcSku10", 1);
    // This rule has a qualifier but no offer; the discount type and adjuster are set as properties
    // on the promotion items below.
    String rule = "<pricing-model><qualifier>" + ALWAYS + "</qualifier></pricing-model>";
    MutableRepositoryItem shipping = (MutableRepositoryItem)
      CalculatorTestSupport.promotion("shippingDiscount", rule);
    shipping.setPropertyValue("discountType", "fixedPrice");
    shipping.setPropertyValue("adjuster", Double.valueOf(4));
    MutableRepositoryItem tax = (MutableRepositoryItem)
      CalculatorTestSupport.promotion("taxDiscount", rule);
    tax.setPropertyValue("discountType", "amountIncrease");
    tax.setPropertyValue("adjuster", Double.valueOf(1.25));
    OrderPriceInfo price = priceOrder(order, null, null, shipping, tax);
    // fixedPrice 4 sets the shipping to 4.0, and the tax is expected at the 1.25 adjuster.
    assertEquals(4.0, price.getShipping(), 0.001);
    assertEquals(1.25, price.getTax(), 0.001);
  }

  /** Shipping and tax discounts written in the rule text, a bulk one among them. */
  @Test
  public void shippingAndTaxDiscountsFromTheRuleText() throws Exception {
    // One band, adjuster 5 from quantity 1, which an order with one unit reaches, so fixedPrice
    // shipping is 5.0.
    String band = "<discount-detail><attribute name=\"band\" value=\"1\"/><attribute name=\"adjuster\" value=\"5\"/></discount-detail>";
    // orderRule formats a double 0 as "0.0", so removing that text leaves the bulk structure with
    // no adjuster but the band's.
    RepositoryItem shipping = CalculatorTestSupport.promotion("shippingDiscount", orderRule(ALWAYS, "bulk", "fixedPrice", 0, band)
      .replace(" adjuster=\"0.0\"", ""));
    // An adjuster of 1 becomes "1.0" in the rule text; the tax is expected at 1.0.
    RepositoryItem tax = CalculatorTestSupport.promotion("taxDiscount", orderRule(ALWAYS, "standard", "amountIncrease", 1, ""));
    OrderPriceInfo price = priceOrder(order("dcSku10", 1), null, null, shipping, tax);
    assertEquals(5.0, price.getShipping(), 0.001);
    assertEquals(1.0, price.getTax(), 0.001);
  }

  /** The banded helper describes the structure's and the details' attributes. */
  @Test
  public void bulkCalculatorInfoNamesItsDetails() throws Exception {
    // The bulk item calculator is looked up by its component path, and the counts its
    // CalculatorInfo reports are checked.
    CalculatorInfo info = ((CalculatorInfoProvider) CalculatorTestSupport.sNucleus.resolveName(
      "/atg/commerce/pricing/BulkItemDiscountCalculator")).getCalculatorInfo();
    assertEquals("bulk", info.getCalculatorType());
    assertEquals(2, info.getDiscountStructureAttributeInfos().length);
    assertEquals(1, info.getDiscountDetailInfos().length);
    assertEquals(2, info.getDiscountDetailInfos()[0].getDetailAttributes().length);
  }

  /** Group: a group of one of each sku costs the fixed price, shared by their prices. */
  @Test
  public void groupDiscountPricesEachGroup() throws Exception {
    // 2 units of dcSku10 and 1 of dcSku20. The anded-union takes the next one of each, so only one
    // group can form, since there is only one dcSku20. The group's raw 30 goes to 24, shared by
    // price: 10/30 × 24 = 8 and 20/30 × 24 = 16. Item 0 is then 8 plus its ungrouped unit's 10,
    // which is 18; item 1 is 16.
    Order order = order("dcSku10", 2);
    CalculatorTestSupport.sOm.addItemToShippingGroup(order, "dcSku20", "calcProd", 1, CalculatorTestSupport.group(order, 0));
    String next = "<iterator name=\"next\" number=\"1\">%s</iterator>";
    RepositoryItem promo = CalculatorTestSupport.promotion("itemDiscount", CalculatorTestSupport.rule(null, "group",
      "fixedPrice", 24, "<group-iterator name=\"every\"><anded-union>"
        + String.format(next, CalculatorTestSupport.isSku("dcSku10"))
        + String.format(next, CalculatorTestSupport.isSku("dcSku20")) + "</anded-union></group-iterator>"));
    priceOrder(order, promo, null, null, null);
    assertEquals(18.0, item(order, 0).getPriceInfo().getAmount(), 0.001);
    assertEquals(16.0, item(order, 1).getPriceInfo().getAmount(), 0.001);
  }
}
