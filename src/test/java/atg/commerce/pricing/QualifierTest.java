/*
 * Exercises the promotion qualifier against one shared order, built once in start: a single
 * shipping group holding two qSkuA, one qSkuB and one qSkuZ of product qProd. Each test stores a
 * promotion whose rule text is put together from itemRule, atLeast and the iterator strings. It
 * then calls findQualifyingItems, findQualifyingOrder or findQualifyingShipping, using price
 * quotes from quotes(), which reprices the items with no pricing models before every evaluation.
 * qualify turns the returned QualifiedItems into units per sku, so each expected result reads as
 * one map string. The qualifier, order and item list are static and shared by all tests, so a test
 * that changes the qualifier's filters puts them back afterwards.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.pricing.definition.MatchingObject;
import atg.commerce.pricing.definition.PricingModelElem;
import atg.core.util.Range;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.cache.Cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3: a promotion's rule text is parsed and cached, and the qualifier
 * service finds the items, order or shipping group that qualify. The order
 * is two qSkuA at 10.00, one qSkuB at 30.00 and one qSkuZ at 0.00.
 */
public class QualifierTest {
  /**
   * The Nucleus qualifier service; qualifyingFiltersRemoveItems swaps its filter array and
   * restores it, so later tests see the configured filters.
   */
  static Qualifier sQualifier;
  /**
   * A cache keyed by the promotion item that holds its parsed rule; a second get for the same
   * promotion must return the identical PricingModelElem.
   */
  static Cache sPMDLCache;
  static MutableRepository sPromotions;
  static Order sOrder;
  /**
   * The order's commerce items in the order they were added; index 0 is qSkuA, which
   * thePropertyAggregatorRoundsATargetDown relies on.
   */
  static List sItems;
  static PricingTools sTools;

  @BeforeClass
  public static void start() throws Exception {
    // Starts Nucleus from the config directory; every other component here is resolved by path
    // from it.
    Nucleus nucleus = Nucleus.startNucleus("config");
    sQualifier = (Qualifier) nucleus.resolveName("/atg/commerce/pricing/QualifierService");
    sPMDLCache = (Cache) nucleus.resolveName("/atg/commerce/pricing/PMDLCache");
    sPromotions = (MutableRepository) nucleus.resolveName("/atg/commerce/pricing/Promotions");
    PricingTools tools = (PricingTools) nucleus.resolveName("/atg/commerce/pricing/PricingTools");
    SimpleOrderManager om = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    MutableRepository catalog = (MutableRepository)
      ((CatalogTools) nucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    List skus = new ArrayList();
    // Each pair is an id and a list price parsed with Double.valueOf, so qSkuZ gets 0.0, the
    // zero-price unit that the target filters leave out by default.
    for (String[] sku : new String[][] { { "qSkuA", "10" }, { "qSkuB", "30" }, { "qSkuZ", "0" } }) {
      MutableRepositoryItem item = catalog.createItem(sku[0], "sku");
      item.setPropertyValue("listPrice", Double.valueOf(sku[1]));
      catalog.addItem(item);
      skus.add(item);
    }
    // All three skus hang off one product, since addItemToShippingGroup below names both the sku
    // and qProd.
    MutableRepositoryItem product = catalog.createItem("qProd", "product");
    product.setPropertyValue("childSKUs", skus);
    catalog.addItem(product);

    sOrder = om.createOrder("user1");
    ShippingGroupManager sgm = om.getShippingGroupManager();
    ShippingGroup group = sgm.createShippingGroup();
    sgm.addShippingGroupToOrder(sOrder, group);
    // Quantities 2, 1 and 1 give four units, and at list price the order comes to 2 × 10 + 30 + 0
    // = 50, the figure the spend tests below straddle.
    om.addItemToShippingGroup(sOrder, "qSkuA", "qProd", 2, group);
    om.addItemToShippingGroup(sOrder, "qSkuB", "qProd", 1, group);
    om.addItemToShippingGroup(sOrder, "qSkuZ", "qProd", 1, group);
    sTools = tools;
    sItems = sOrder.getCommerceItems();
  }

  /** Prices the items afresh (an evaluation marks the details it uses) and returns their price infos. */
  static List quotes() throws Exception {
    // A holder with four empty model lists, so the ITEMS operation applies list prices only and no
    // promotion changes the amounts the rules compare.
    PricingModelHolder none = new PricingModelHolder();
    none.setItemPricingModels(new ArrayList());
    none.setOrderPricingModels(new ArrayList());
    none.setShippingPricingModels(new ArrayList());
    none.setTaxPricingModels(new ArrayList());
    // Reprices into each item's own price info, which is then collected in sItems order so the
    // quotes line up with the items by index.
    sTools.performPricingOperation("ITEMS", sOrder, none, Locale.US, null, null);
    List quotes = new ArrayList();
    for (Object item : sItems)
      quotes.add(((CommerceItem) item).getPriceInfo());
    return quotes;
  }

  /** A promotion of the given type with the given rule and other properties (name, value, ...). */
  static RepositoryItem promotion(String pType, String pRule, Object... pProperties) throws Exception {
    MutableRepositoryItem promotion = sPromotions.createItem(pType);
    promotion.setPropertyValue("pmdlRule", pRule);
    promotion.setPropertyValue("pmdlVersion", Integer.valueOf(2));
    // Properties come in name/value pairs, so pProperties must have an even length; an odd one
    // runs past the end of the array.
    for (int i = 0; i < pProperties.length; i += 2)
      promotion.setPropertyValue((String) pProperties[i], pProperties[i + 1]);
    sPromotions.addItem(promotion);
    return promotion;
  }

  /** An item rule: the qualifier condition (may be empty) and the target's iterator. */
  static String itemRule(String pQualifier, String pTarget) {
    // Every item promotion built here is an amountOff of 2 with the standard calculator, so only
    // the qualifier and the target vary between tests.
    return "<pricing-model><qualifier>" + pQualifier + "</qualifier><offer>"
      + "<discount-structure calculator-type=\"standard\" discount-type=\"amountOff\" adjuster=\"2\">"
      + "<target>" + pTarget + "</target></discount-structure></offer></pricing-model>";
  }

  static final String EVERY_ITEM = "<iterator name=\"every\"><true/></iterator>";

  static String atLeast(String pNumber, String pAggregator) {
    // An empty pAggregator leaves the quantifier without an aggregator, so it counts quantity; the
    // <true/> condition lets every item count.
    return "<quantifier name=\"at-least\" number=\"" + pNumber + "\">" + pAggregator + "<true/></quantifier>";
  }

  /** The units qualified per sku, e.g. {qSkuA=2, qSkuB=1}; null when nothing qualifies. */
  static Map<String, Long> qualify(RepositoryItem pPromotion) throws Exception {
    // Passes fresh quotes and a fresh extra-parameters map on each call, so nothing from a
    // previous evaluation carries over.
    Collection qualified = sQualifier.findQualifyingItems(quotes(), sItems, pPromotion, null, Locale.US, sOrder,
                                                          null, null, null, new HashMap());
    // A null collection means the qualifier failed, which is kept apart from an empty map.
    if (qualified == null)
      return null;
    Map<String, Long> units = new TreeMap<String, Long>();
    for (Iterator i = qualified.iterator(); i.hasNext(); ) {
      QualifiedItem item = (QualifiedItem) i.next();
      long count = 0;
      // Each detail maps to a list of Range objects over unit indexes with both bounds inclusive,
      // so a range 0..1 counts 2 units.
      for (Object ranges : item.getQualifyingDetailsMap().values())
        for (Object range : (List) ranges)
          count += ((Range) range).getHighBound() - ((Range) range).getLowBound() + 1;
      String sku = item.getItem().getCatalogRefId();
      // Units of the same sku from several QualifiedItems are summed; the TreeMap sorts by sku so
      // toString is stable, e.g. {qSkuA=2, qSkuB=1}.
      units.put(sku, (units.containsKey(sku) ? units.get(sku) : 0L) + count);
    }
    return units;
  }

  /** Job 3: the rule is parsed once and cached; the items the target selects qualify, with the discount. */
  @Test
  public void aPromotionsRuleSelectsTheQualifyingItems() throws Exception {
    // At-least 3 with no aggregator counts units, and the order has four. The target keeps items
    // whose price amount is over 25: qSkuA's item is 2 × 10 = 20, qSkuB's is 30 and qSkuZ's is 0,
    // so only qSkuB remains.
    RepositoryItem promotion = promotion("itemDiscount", itemRule(atLeast("3", ""),
      "<iterator name=\"every\"><greater-than><value>item.priceInfo.amount</value>"
      + "<constant><data-type>java.lang.Double</data-type><string-value>25</string-value></constant>"
      + "</greater-than></iterator>"));
    // Getting the promotion from the cache parses its rule; the second get returning the identical
    // object shows it was kept rather than parsed again.
    PricingModelElem model = (PricingModelElem) sPMDLCache.get(promotion);
    assertSame(model, sPMDLCache.get(promotion));

    Collection qualified = sQualifier.findQualifyingItems(quotes(), sItems, promotion, null, Locale.US, sOrder,
                                                          null, null, null, new HashMap());
    assertEquals(1, qualified.size());
    QualifiedItem item = (QualifiedItem) qualified.iterator().next();
    assertEquals("qSkuB", item.getItem().getCatalogRefId());
    // The discount comes from the structure itemRule writes: amountOff with adjuster 2.
    assertEquals("amountOff", item.getDiscount().getDiscountType());
    assertEquals(Double.valueOf(2), item.getDiscount().getAdjuster());
  }

  /** A qualifier that fails gives null; the quantity, spend and property aggregators count as named. */
  @Test
  public void theQualifierCountsWithItsAggregator() throws Exception {
    // Five units are required but the order has only four, so nothing qualifies.
    assertNull(qualify(promotion("itemDiscount", itemRule(atLeast("5", ""), EVERY_ITEM))));
    String amount = "<aggregator name=\"amount\" operation=\"total\"/>";
    // The amount total is 2 × 10 + 30 + 0 = 50, which is enough for 50 and one short of 51.
    assertNotNull(qualify(promotion("itemDiscount", itemRule(atLeast("50", amount), EVERY_ITEM))));
    assertNull(qualify(promotion("itemDiscount", itemRule(atLeast("51", amount), EVERY_ITEM))));
    // Totals each item's sku list price through the property path; this also sums to 50, giving
    // the same pass at 50 and fail at 51.
    String listPrice = "<aggregator name=\"property\" operation=\"total\">"
      + "<attribute name=\"property\" value=\"item.auxiliaryData.catalogRef.listPrice\"/></aggregator>";
    assertNotNull(qualify(promotion("itemDiscount", itemRule(atLeast("50", listPrice), EVERY_ITEM))));
    assertNull(qualify(promotion("itemDiscount", itemRule(atLeast("51", listPrice), EVERY_ITEM))));
  }

  /**
   * With a "next" qualifier each evaluation consumes one qualifying unit and targets the dearest
   * unit left; the evaluation limit stops the passes. The filter flags decide which units may be
   * targets: those that acted as qualifiers, or cost nothing.
   */
  @Test
  public void theEvaluationLimitAndFilterFlagsBoundTheTargets() throws Exception {
    String next = "<iterator name=\"next\" number=\"1\"><true/></iterator>";
    String dearest = "<iterator name=\"up-to-and-including\" number=\"1\" sort-by=\"priceInfo.amount\" "
      + "sort-order=\"descending\"><true/></iterator>";
    // The dearest target sorts by item amount descending, so qSkuB (30) is picked before qSkuA
    // (20).
    String rule = itemRule(next, dearest);
    // By default a unit that acted as a qualifier cannot also be a target, so only one qSkuB unit
    // is discounted.
    assertEquals("{qSkuB=1}", qualify(promotion("itemDiscount", rule)).toString());
    // With that filter off, a second pass also targets the next dearest unit, a qSkuA.
    assertEquals("{qSkuA=1, qSkuB=1}",
      qualify(promotion("itemDiscount", rule, "filterForTargetActedAsQualifier", Boolean.FALSE)).toString());
    // Limiting the promotion to one evaluation stops after the first pass, leaving qSkuB alone.
    assertEquals("{qSkuB=1}", qualify(promotion("itemDiscount", rule, "filterForTargetActedAsQualifier", Boolean.FALSE,
      "evaluationLimit", Integer.valueOf(1))).toString());

    // With an empty qualifier every priced unit is a target except qSkuZ, whose zero price is
    // filtered out by default.
    assertEquals("{qSkuA=2, qSkuB=1}", qualify(promotion("itemDiscount", itemRule("", EVERY_ITEM))).toString());
    assertEquals("{qSkuA=2, qSkuB=1, qSkuZ=1}", qualify(promotion("itemDiscount", itemRule("", EVERY_ITEM),
      "filterForTargetZeroPrices", Boolean.FALSE)).toString());
  }

  /** A configured qualifying filter runs after the qualifier's own and removes what it rejects. */
  @Test
  public void qualifyingFiltersRemoveItems() throws Exception {
    PromotionQualifyingFilter[] filters = sQualifier.getFilters();
    // The array is copied into one a slot longer, so the configured filters still run before the
    // added one.
    PromotionQualifyingFilter[] withB = new PromotionQualifyingFilter[filters.length + 1];
    System.arraycopy(filters, 0, withB, 0, filters.length);
    withB[filters.length] = new PromotionQualifyingFilter() {
      public void filterItems(int pFilterContext, PricingContext pPricingContext, Map pExtraParametersMap,
                              Map pDetailsPendingActingAsQualifier, Map pDetailsRangesToReceiveDiscount,
                              List pFilteredItems) {
        // Acts only in the target context, and removes qSkuB items through the iterator, which
        // lets the list change during the walk.
        if (pFilterContext == Constants.TARGET_FILTER_CONTEXT)
          for (Iterator i = pFilteredItems.iterator(); i.hasNext(); )
            if ("qSkuB".equals(((CommerceItem) i.next()).getCatalogRefId()))
              i.remove();
      }
    };
    sQualifier.setFilters(withB);
    try {
      // qSkuB is removed by the added filter and qSkuZ by the zero-price filter, leaving the two
      // qSkuA units.
      assertEquals("{qSkuA=2}", qualify(promotion("itemDiscount", itemRule("", EVERY_ITEM))).toString());
    }
    finally {
      // Restoring in finally keeps the shared service's filters unchanged for the other tests even
      // when the assertion fails.
      sQualifier.setFilters(filters);
    }
  }

  /** The order and a shipping group qualify with the offer's discount; a null extra map is allowed. */
  @Test
  public void orderAndShippingQualifyWithTheirDiscount() throws Exception {
    // An offer with a discount structure but no target: 10 percentOff, applied to the order or
    // shipping group as a whole.
    String rule = "<pricing-model><qualifier>" + atLeast("3", "") + "</qualifier><offer>"
      + "<discount-structure calculator-type=\"standard\" discount-type=\"percentOff\" adjuster=\"10\"/>"
      + "</offer></pricing-model>";
    // Takes the order's own price info, and a fresh map as the last, extra-parameters argument.
    MatchingObject order = sQualifier.findQualifyingOrder(quotes(), sItems, promotion("orderDiscount", rule),
      null, Locale.US, sOrder, sOrder.getPriceInfo(), null, null, new HashMap());
    assertSame(sOrder, order.getMatchingObject());
    assertEquals("percentOff", order.getDiscounts().get(0).getDiscountType());

    ShippingGroup group = (ShippingGroup) sOrder.getShippingGroups().get(0);
    // The shipping call takes the group and its price info, and passes null for the
    // extra-parameters map.
    MatchingObject shipping = sQualifier.findQualifyingShipping(quotes(), sItems, promotion("shippingDiscount", rule),
      null, Locale.US, sOrder, sOrder.getPriceInfo(), group, group.getPriceInfo(), null);
    assertSame(group, shipping.getMatchingObject());
    // A qualifying shipping match carries a positive quantity.
    assertTrue(shipping.getQuantity() > 0);
    // Raising the at-least number from 3 to 4 makes the shipping group fail to qualify, giving
    // null; the replace touches only the quoted "3", not the adjuster.
    assertNull(sQualifier.findQualifyingShipping(quotes(), sItems,
      promotion("shippingDiscount", rule.replace("\"3\"", "\"4\"")), null, Locale.US, sOrder, sOrder.getPriceInfo(),
      group, group.getPriceInfo(), null));
  }

  /**
   * As a target the property aggregator counts only the whole units within the threshold: 5.00 so
   * far and two qSkuA at 10.00 against 20.00 count one unit, for 15.00.
   */
  @Test
  public void thePropertyAggregatorRoundsATargetDown() throws Exception {
    // Resolved through the global Nucleus that start already launched, not a new one.
    PropertyAggregator aggregator = (PropertyAggregator)
      Nucleus.getGlobalNucleus().resolveName("/atg/commerce/pricing/PropertyAggregator");
    CommerceItem itemA = (CommerceItem) sItems.get(0);
    // The expected one-unit result depends on the first item being qSkuA with quantity 2.
    assertEquals("qSkuA", itemA.getCatalogRefId());
    Map attributes = new HashMap();
    attributes.put("property", Double.valueOf(10));
    attributes.put("evaluatingTarget", null);
    AggregatorInfo info = aggregator.calculate("total", 5.0, Long.valueOf(0), 0.0, 20.0, itemA, attributes);
    assertEquals(1L, info.getQuantityMatched().longValue());
    assertEquals(15.0, info.getAggregatedValue(), 0.0);
  }
}
