package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;

import atg.nucleus.Nucleus;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The group calculator's leftover rounding keeps an item's adjustments equal to its details'. */
public class GroupDiscountLeftoverTest {
  static GroupDiscountCalculator sCalculator;

  @BeforeClass
  public static void start() throws Exception {
    sCalculator = (GroupDiscountCalculator)
      Nucleus.startNucleus("config").resolveName("/atg/commerce/pricing/GroupDiscountCalculator");
  }

  /** A detail of the item with an amount and the group's adjustment, added to the detail and item. */
  static DetailedItemPriceInfo detail(ItemPriceInfo pItemPrice, double pAmount, double pAdjustment) {
    DetailedItemPriceInfo detail = new DetailedItemPriceInfo();
    detail.setItemPriceInfo(pItemPrice);
    detail.setQuantity(1);
    detail.setAmount(pAmount);
    detail.getAdjustments().add(new PricingAdjustment("group", null, pAdjustment, 1));
    pItemPrice.getAdjustments().add(new PricingAdjustment("group", null, pAdjustment, 1));
    return detail;
  }

  static double total(java.util.List pAdjustments) {
    double total = 0;
    for (Object adjustment : pAdjustments)
      total += ((PricingAdjustment) adjustment).getTotalAdjustment();
    return total;
  }

  /** The leftover passes a detail with nothing to absorb and lands on the item's other detail. */
  @Test
  public void leftoverOnAnEarlierDetailIsAddedToTheItem() {
    ItemPriceInfo itemPrice = new ItemPriceInfo();
    DetailedItemPriceInfo first = detail(itemPrice, 5.00, -1.00);
    DetailedItemPriceInfo last = detail(itemPrice, 0.00, -2.00);
    sCalculator.handleLeftOvers(Arrays.asList(first, last), 0.01, "USD");
    assertEquals(5.01, first.getAmount(), 0.0);
    double details = total(first.getAdjustments()) + total(last.getAdjustments());
    assertEquals(-2.99, details, 0.0001);
    assertEquals(details, total(itemPrice.getAdjustments()), 0.0001);
  }
}
