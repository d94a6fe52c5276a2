package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;

import atg.commerce.order.CommerceItem;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The spend aggregator counts the fractional quantity that reaches a spend target. */
public class SpendAmountAggregatorTest {
  static SpendAmountAggregator sAggregator;

  @BeforeClass
  public static void start() throws Exception {
    CalculatorTestSupport.start();
    CalculatorTestSupport.sku("saSku", 8.0);
    sAggregator = (SpendAmountAggregator)
      CalculatorTestSupport.sNucleus.resolveName("/atg/commerce/pricing/SpendAmountAggregator");
  }

  static DetailedItemPriceInfo detail(ItemPriceInfo pPrice, double pQuantity) {
    DetailedItemPriceInfo detail = new DetailedItemPriceInfo();
    detail.setQuantityWithFraction(pQuantity);
    detail.setAmount(8.0 * pQuantity);
    detail.setItemPriceInfo(pPrice);
    pPrice.getCurrentPriceDetails().add(detail);
    return detail;
  }

  /** Aggregates the item, priced in details of the given quantities, as a validating qualifier does. */
  static AggregatorInfo calculate(CommerceItem pItem, double pValueSoFar, long pQuantitySoFar,
                                  double pFractionSoFar, double pTarget, double... pDetails) throws Exception {
    ItemPriceInfo price = new ItemPriceInfo();
    for (double quantity : pDetails)
      detail(price, quantity);
    pItem.setPriceInfo(price);
    FilteredCommerceItem filtered = new FilteredCommerceItem(pItem);
    filtered.setPriceQuote(price);
    Map attributes = new HashMap();
    attributes.put("qualifierCallingContext", Integer.valueOf(1));
    attributes.put("validatePromotion", Boolean.TRUE);
    return sAggregator.calculate("total", pValueSoFar, Long.valueOf(pQuantitySoFar), pFractionSoFar, pTarget,
                                 filtered, attributes);
  }

  /**
   * 1.5 units matched so far for 10.00; a 2.5 unit item at 8.00 in details of 1.0 and 1.5 reaches
   * the 30.00 target with all of its 2.5 units: 4.0 in all.
   */
  @Test
  public void fractionMatchedSoFarAndByEarlierDetailsIsKept() throws Exception {
    CommerceItem item = CalculatorTestSupport.sOm.getCommerceItemManager().createCommerceItem("saSku", "calcProd", 1);
    item.setQuantityWithFraction(2.5);
    AggregatorInfo info = calculate(item, 10.0, 1, 1.5, 30.0, 1.0, 1.5);
    assertEquals(30.0, info.getAggregatedValue(), 0.0001);
    assertEquals(4.0, info.getQuantityWithFractionMatched(), 0.0001);
  }

  /**
   * A 3 unit item at 8.00 in details of 2 and 1 units: the first detail reaches the 16.00 target
   * with its 2 units, and the unit of the second detail is not counted.
   */
  @Test
  public void aDetailAfterTheTargetIsReachedCountsNoUnit() throws Exception {
    CommerceItem item = CalculatorTestSupport.sOm.getCommerceItemManager().createCommerceItem("saSku", "calcProd", 3);
    AggregatorInfo info = calculate(item, 0.0, 0, 0.0, 16.0, 2.0, 1.0);
    assertEquals(2L, info.getQuantityMatched().longValue());
  }
}
