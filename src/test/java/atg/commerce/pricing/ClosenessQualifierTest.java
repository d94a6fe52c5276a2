/*
 * Checks that pricing attaches closeness qualifiers that match to item, order and tax price infos,
 * and leaves off those that don't. Setup runs the shared container start, which does nothing after
 * its first run, and adds sku cqSku at a list price of 8.0. Each promotion here carries the NEVER
 * rule, so the promotion itself never discounts and only its closeness qualifiers are evaluated;
 * prices therefore stay at list price. Every test builds its own order but shares the container
 * and repositories with the other calculator tests.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5: closeness ("spend X more") qualifiers attached to price infos by the evaluators. */
public class ClosenessQualifierTest {
  /**
   * A rule whose qualifier is always false: a promotion holding it never applies, and a closeness
   * qualifier holding it never matches.
   */
  static final String NEVER = "<pricing-model><qualifier><false/></qualifier></pricing-model>";

  @BeforeClass
  public static void start() throws Exception {
    CalculatorTestSupport.start();
    // The 8.0 list price is where the expected amounts come from: 8.0 for one unit and 16.0 for
    // two.
    CalculatorTestSupport.sku("cqSku", 8.0);
  }

  /** A closeness qualifier with the rule. */
  static RepositoryItem closenessQualifier(String pName, String pRule) throws Exception {
    // Built like a promotion (name, rule, rule version 2), but as a "closenessQualifier" item in
    // the promotions repository.
    MutableRepositoryItem cq = CalculatorTestSupport.sPromotions.createItem("closenessQualifier");
    cq.setPropertyValue("name", pName);
    cq.setPropertyValue("pmdlRule", pRule);
    cq.setPropertyValue("pmdlVersion", Integer.valueOf(2));
    CalculatorTestSupport.sPromotions.addItem(cq);
    return cq;
  }

  /** A promotion of the type that never applies, holding the closeness qualifiers. */
  static RepositoryItem promotion(String pType, RepositoryItem... pClosenessQualifiers) throws Exception {
    MutableRepositoryItem promo = (MutableRepositoryItem) CalculatorTestSupport.promotion(pType, NEVER);
    // The qualifiers are stored as a set, so the order of the arguments does not set the order of
    // the qualifiers that get attached.
    promo.setPropertyValue("closenessQualifiers", new HashSet(Arrays.asList(pClosenessQualifiers)));
    return promo;
  }

  /** A rule whose targets are every unit of the sku, given the qualifier. */
  static String itemRule(String pQualifier) {
    // An amountOff of 0 over every unit of cqSku, so even a match could not change the price.
    return CalculatorTestSupport.rule(pQualifier, "standard", "amountOff", 0,
      "<iterator name=\"every\">" + CalculatorTestSupport.isSku("cqSku") + "</iterator>");
  }

  /** Job 5: an item close to a promotion carries the closeness qualifier that matched. */
  @Test
  public void itemCarriesTheMatchingClosenessQualifier() throws Exception {
    // A true qualifier makes this closeness qualifier match, while the promotion's own rule still
    // never applies, so the amount stays at 8.0.
    RepositoryItem near = closenessQualifier("near", itemRule("<true/>"));
    Order order = CalculatorTestSupport.order(1);
    CommerceItem item = CalculatorTestSupport.sOm.addItemToShippingGroup(order, "cqSku", "calcProd", 1,
                                                                        CalculatorTestSupport.group(order, 0));
    CalculatorTestSupport.sTools.priceItem(item, (Collection) Arrays.asList(promotion("itemDiscount", near)),
                                           Locale.US, null, null);
    assertEquals(Arrays.asList(near), item.getPriceInfo().getClosenessQualifiers());
    assertEquals(8.0, item.getPriceInfo().getAmount(), 0.0);
  }

  /** The order and tax evaluators attach the qualifiers that match, and not the others. */
  @Test
  public void orderAndTaxCarryTheMatchingClosenessQualifier() throws Exception {
    // A whole rule with only a true qualifier and no target, suited to the order and tax
    // evaluators.
    String always = "<pricing-model><qualifier><true/></qualifier></pricing-model>";
    RepositoryItem orderNear = closenessQualifier("orderNear", always);
    RepositoryItem orderFar = closenessQualifier("orderFar", NEVER);
    RepositoryItem taxNear = closenessQualifier("taxNear", always);
    Order order = CalculatorTestSupport.order(1);
    CalculatorTestSupport.sOm.addItemToShippingGroup(order, "cqSku", "calcProd", 2, CalculatorTestSupport.group(order, 0));
    // Matching the argument order of DiscountCalculatorTest.priceOrder, the two nulls are the item
    // and shipping promotions, followed by the order and then the tax promotion lists.
    OrderPriceInfo price = CalculatorTestSupport.sTools.priceOrderTotal(order, null, null,
      Arrays.asList(promotion("orderDiscount", orderFar, orderNear)), Arrays.asList(promotion("taxDiscount", taxNear)),
      Locale.US, null, null);
    assertEquals(Arrays.asList(orderNear), price.getClosenessQualifiers());
    // 2 units × 8.0 = 16.0; the order promotion never applies, so there is no discount.
    assertEquals(16.0, price.getAmount(), 0.0);
    // After priceOrderTotal, the tax result is read from the order itself.
    assertEquals(Arrays.asList(taxNear), order.getTaxPriceInfo().getClosenessQualifiers());
  }

  /** No qualifier matches: nothing is attached. */
  @Test
  public void noMatchAttachesNothing() throws Exception {
    Order order = CalculatorTestSupport.order(1);
    CommerceItem item = CalculatorTestSupport.sOm.addItemToShippingGroup(order, "cqSku", "calcProd", 1,
                                                                        CalculatorTestSupport.group(order, 0));
    // A false qualifier means this closeness qualifier can never match the item.
    RepositoryItem far = closenessQualifier("far", itemRule("<false/>"));
    CalculatorTestSupport.sTools.priceItem(item, (Collection) Arrays.asList(promotion("itemDiscount", far)),
                                           Locale.US, null, null);
    List qualifiers = item.getPriceInfo().getClosenessQualifiers();
    // Either a null list or an empty one counts as nothing attached.
    assertTrue(qualifiers == null || qualifiers.isEmpty());
  }
}
