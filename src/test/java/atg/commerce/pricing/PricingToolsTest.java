/*
 * Tests PricingTools against the container on config/. It covers each pricing operation on an
 * order, the operation used for a quoted order, and the money rules: rounding, decimal places per
 * currency, currency symbols and codes. start adds two skus at 10.00 and 5.50 under one product,
 * and sets sNoPromotions to empty model lists so promotions left by other tests do not change the
 * sums. newOrder makes a fresh order of 2 × 10.00 + 5.50 = 25.50 for each test. Shipping and tax
 * come out as 0 throughout, so totals equal the item amounts.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 1 (price an order with each operation) and job 7 (money rules) of the
 * pricing tools, through the container on config/.
 */
public class PricingToolsTest {
  static PricingTools sTools;
  static SimpleOrderManager sOm;
  static MutableRepository sCatalog;
  /** Prices with no promotions, so that promotions other tests leave do not change the sums. */
  static PricingModelHolder sNoPromotions = new PricingModelHolder();

  @BeforeClass
  public static void start() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sTools = (PricingTools) nucleus.resolveName("/atg/commerce/pricing/PricingTools");
    sOm = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    // An empty list is given for each of the four kinds of pricing model: item, order, shipping
    // and tax.
    sNoPromotions.setItemPricingModels(new ArrayList());
    sNoPromotions.setOrderPricingModels(new ArrayList());
    sNoPromotions.setShippingPricingModels(new ArrayList());
    sNoPromotions.setTaxPricingModels(new ArrayList());
    sCatalog = (MutableRepository)
      ((CatalogTools) nucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    List skus = new ArrayList();
    // Each pair is a sku id and its list price, parsed with Double.valueOf.
    for (String[] sku : new String[][] { { "ptSku1", "10.0" }, { "ptSku2", "5.5" } }) {
      MutableRepositoryItem item = sCatalog.createItem(sku[0], "sku");
      item.setPropertyValue("displayName", sku[0]);
      item.setPropertyValue("listPrice", Double.valueOf(sku[1]));
      sCatalog.addItem(item);
      skus.add(item);
    }
    MutableRepositoryItem product = sCatalog.createItem("ptProd", "product");
    product.setPropertyValue("childSKUs", skus);
    sCatalog.addItem(product);
  }

  /** An order of two ptSku1 at 10.00 and one ptSku2 at 5.50 in one shipping group. */
  static Order newOrder() throws Exception {
    Order order = sOm.createOrder("user1");
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    ShippingGroup group = sgm.createShippingGroup();
    sgm.addShippingGroupToOrder(order, group);
    sOm.addItemToShippingGroup(order, "ptSku1", "ptProd", 2, group);
    sOm.addItemToShippingGroup(order, "ptSku2", "ptProd", 1, group);
    return order;
  }

  /**
   * Items are indexed in the order they were added: 0 is ptSku1 and 1 is ptSku2.
   */
  static double itemAmount(Order pOrder, int pIndex) {
    return ((CommerceItem) pOrder.getCommerceItems().get(pIndex)).getPriceInfo().getAmount();
  }

  /** Job 1: the order total is items, then order, shipping per group and tax, and adds up. */
  @Test
  public void priceOrderTotalAddsUp() throws Exception {
    Order order = newOrder();
    sTools.performPricingOperation("ORDER_TOTAL", order, sNoPromotions, Locale.US, null, null);
    OrderPriceInfo info = order.getPriceInfo();
    // Item 0 is 2 × 10.0 = 20.0, and the subtotal is 20.0 + 5.5 = 25.5.
    assertEquals(20.0, itemAmount(order, 0), 0.0);
    assertEquals(5.5, itemAmount(order, 1), 0.0);
    assertEquals(25.5, info.getRawSubtotal(), 0.0);
    assertEquals(25.5, info.getAmount(), 0.0);
    assertEquals(0.0, info.getShipping(), 0.0);
    assertEquals(0.0, info.getTax(), 0.0);
    // The total is the amount plus shipping plus tax: 25.5 + 0 + 0.
    assertEquals(info.getAmount() + info.getShipping() + info.getTax(), info.getTotal(), 0.0);
    assertEquals("USD", info.getCurrencyCode());
    ShippingGroup group = (ShippingGroup) order.getShippingGroups().get(0);
    assertEquals(0.0, group.getPriceInfo().getAmount(), 0.0);
    // Per-group subtotals are kept in maps keyed by shipping group id. With one group, each holds
    // the whole 25.5.
    assertEquals(25.5, ((OrderPriceInfo) info.getShippingItemsSubtotalPriceInfos().get(group.getId())).getAmount(), 0.0);
    assertEquals(25.5, ((OrderPriceInfo) info.getTaxableShippingItemsSubtotalPriceInfos().get(group.getId())).getAmount(), 0.0);
    assertEquals(0.0, order.getTaxPriceInfo().getAmount(), 0.0);
  }

  /** Each operation prices only its part: ITEMS leaves the order total, ORDER then follows. */
  @Test
  public void eachOperationPricesItsPart() throws Exception {
    Order order = newOrder();
    for (String op : new String[] { "ORDER_SUBTOTAL", "ORDER_SUBTOTAL_SHIPPING", "ORDER_SUBTOTAL_TAX" }) {
      // The price info is cleared so each operation builds it from nothing; all three reach a
      // total of 25.5.
      order.setPriceInfo(null);
      sTools.performPricingOperation(op, order, sNoPromotions, Locale.US, null, null);
      assertEquals(op, 25.5, order.getPriceInfo().getTotal(), 0.0);
    }
    ShippingGroup group = (ShippingGroup) order.getShippingGroups().get(0);
    // Adding one more ptSku1 goes into the existing item 0, which ITEMS then prices as 3 × 10.0 =
    // 30.0.
    sOm.addItemToShippingGroup(order, "ptSku1", "ptProd", 1, group);

    // NO_REPRICE leaves item 0 at its earlier 20.0 despite the new unit.
    sTools.performPricingOperation("NO_REPRICE", order, sNoPromotions, Locale.US, null, null);
    assertEquals(20.0, itemAmount(order, 0), 0.0);
    sTools.performPricingOperation("ITEMS", order, sNoPromotions, Locale.US, null, null);
    assertEquals(30.0, itemAmount(order, 0), 0.0);
    // ITEMS reprices only the items; the order amount keeps its old 25.5 until ORDER runs.
    assertEquals(25.5, order.getPriceInfo().getAmount(), 0.0);
    sTools.performPricingOperation("ORDER", order, sNoPromotions, Locale.US, null, null);
    // ORDER sums the repriced items: 30.0 + 5.5 = 35.5.
    assertEquals(35.5, order.getPriceInfo().getAmount(), 0.0);
    sTools.performPricingOperation("SHIPPING", order, sNoPromotions, Locale.US, null, null);
    sTools.performPricingOperation("TAX", order, sNoPromotions, Locale.US, null, null);
    assertEquals(0.0, order.getTaxPriceInfo().getAmount(), 0.0);
    assertEquals(35.5, order.getPriceInfo().getTotal(), 0.0);
  }

  /** A quoted order is priced only by the restricted operation its operation maps to. */
  @Test
  public void quotedOrderUsesRestrictedOperation() throws Exception {
    Order order = newOrder();
    sTools.performPricingOperation("ORDER_TOTAL", order, sNoPromotions, Locale.US, null, null);
    // Moving the order to the quoted state makes it restricted for pricing.
    order.setState(StateDefinitions.ORDERSTATES.getStateValue("quoted"));
    assertTrue(sTools.isOrderRestrictedForPricing(order));
    ShippingGroup group = (ShippingGroup) order.getShippingGroups().get(0);
    sOm.addItemToShippingGroup(order, "ptSku1", "ptProd", 1, group);

    // The map sends ORDER_TOTAL to SHIPPING for restricted orders; the operation actually used is
    // written back to extra under "pricingOperation".
    Map restricted = new HashMap();
    restricted.put("ORDER_TOTAL", "SHIPPING");
    Map extra = new HashMap();
    extra.put("restrictedPricingOperations", restricted);
    sTools.performPricingOperation("ORDER_TOTAL", order, sNoPromotions, Locale.US, null, extra);
    assertEquals("SHIPPING", extra.get("pricingOperation"));
    // Only shipping ran, so item 0 stays at 20.0 although it now holds three units.
    assertEquals(20.0, itemAmount(order, 0), 0.0);

    // an operation with no mapping is not priced at all
    assertEquals("NO_REPRICE", sTools.getRestrictedPricingOperation("ITEMS", extra));
    sTools.performPricingOperation("ITEMS", order, sNoPromotions, Locale.US, null, extra);
    assertEquals(20.0, itemAmount(order, 0), 0.0);
    // ITEMS has no mapping, so it becomes NO_REPRICE: nothing changes and the total stays 25.5.
    assertEquals(25.5, order.getPriceInfo().getTotal(), 0.0);
  }

  /** Job 7: rounding half-down to the currency's decimals, rounding down, symbols and codes. */
  @Test
  public void moneyRules() throws Exception {
    // Rounding is half-down to the currency's decimals: 2.345 becomes 2.34, and anything past the
    // half, like 2.3451, becomes 2.35.
    assertEquals(2.34, sTools.round(2.345, "USD"), 0.0);
    assertEquals(2.35, sTools.round(2.3451, "USD"), 0.0);
    // Negative values round the same way by size: -2.345 becomes -2.34.
    assertEquals(-2.34, sTools.round(-2.345, "USD"), 0.0);
    // JPY has no decimals, so 12.5 rounds down to 12; KWD has three, so 1.23451 becomes 1.235.
    assertEquals(12.0, sTools.round(12.5, "JPY"), 0.0);
    assertEquals(1.235, sTools.round(1.23451, "KWD"), 0.0);
    assertEquals(2.35, sTools.round(2.3451), 0.0);
    // roundDown cuts toward zero at the currency's decimals, so -1.239 becomes -1.23, not -1.24.
    assertEquals(1.23, sTools.roundDown(1.239, "USD"), 0.0);
    assertEquals(-1.23, sTools.roundDown(-1.239, "USD"), 0.0);
    // 19.999 has more decimals than USD's two, so it needs rounding; 19.99 does not.
    assertTrue(sTools.needsRounding(19.999, "USD"));
    assertFalse(sTools.needsRounding(19.99, "USD"));
    assertEquals(0, sTools.getNumberDecimalPlacesForCurrency("JPY"));
    // an unknown code and no code fall back to the rounding decimal places
    assertEquals(sTools.getRoundingDecimalPlaces(), sTools.getNumberDecimalPlacesForCurrency("QQQ"));
    assertEquals(sTools.getRoundingDecimalPlaces(), sTools.getNumberDecimalPlacesForCurrency((String) null));

    assertEquals("$", PricingTools.getCurrencySymbol(Locale.US));
    assertEquals("USD", PricingTools.getInternationalCurrencySymbol(Locale.US));
    assertEquals("GBP", PricingTools.getInternationalCurrencySymbol("en_GB"));
    assertEquals("JPY", sTools.getCurrencyCode(null, Locale.JAPAN, null));
  }

  /** Job 7: configured overrides of the decimals per currency, "default", and a bad value. */
  @Test
  public void decimalPlacesOverrides() throws Exception {
    // A separate PricingTools built outside the container; startService reads the overrides into
    // effect.
    PricingTools tools = new PricingTools();
    tools.setRoundingDecimalPlaces(3);
    Map<String, String> overrides = new HashMap<String, String>();
    overrides.put("JPY", "2");
    // "default" means the configured rounding decimal places, here 3.
    overrides.put("EUR", "default");
    tools.setCurrencyCodeDecimalPlacesOverrides(overrides);
    tools.startService(null);
    assertEquals(2, tools.getNumberDecimalPlacesForCurrency("JPY"));
    assertEquals(3, tools.getNumberDecimalPlacesForCurrency("EUR"));
    // With JPY overridden to two places, 12.351 rounds to 12.35 instead of 12.
    assertEquals(12.35, tools.round(12.351, "JPY"), 0.0);

    // A value that is not a number makes startService fail with a ServiceException whose cause is
    // the NumberFormatException.
    overrides.put("USD", "two");
    try {
      tools.startService(null);
      fail("a value that is not a number stops the start");
    }
    catch (ServiceException exc) {
      assertTrue(exc.getCause() instanceof NumberFormatException);
    }
  }

  /** With no price list manager a price item's list price is read directly (the :324 slip). */
  @Test
  public void priceFromItemWithoutPriceListManager() throws Exception {
    // A PricingTools built directly has no price list manager, so the sku's listPrice of 10.0 is
    // returned as a Double.
    PricingTools tools = new PricingTools();
    assertNull(tools.getPriceListManager());
    assertEquals(Double.valueOf(10.0), tools.getPriceFromItem(sCatalog.getItem("ptSku1", "sku"), 1L));
  }
}
