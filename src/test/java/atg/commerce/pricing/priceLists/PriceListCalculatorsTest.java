/*
 * Prices orders' items with PriceListPricingTools.priceEachItem from prices kept in a price-list
 * repository. The tests check list and sale prices, the choice of price list, bulk and tiered
 * schemes, and repricing from frozen item price sources. start builds one product and two price
 * lists, listPrices and salePrices, shared by all tests. Each test adds its own skus to that
 * product with sku, creates prices through PriceListManager, builds an order with order and prices
 * it with price. Because the catalog and lists persist across tests, each test uses sku ids of its
 * own.
 */
package atg.commerce.pricing.priceLists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.ItemPriceSource;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5 of the price lists: pricing an order's items from price lists through the price-list item
 * engine (list, bulk, tiered and sale schemes), and repricing from frozen price sources.
 */
public class PriceListCalculatorsTest {
  static Nucleus sNucleus;
  static PricingTools sTools;
  static PriceListManager sPlm;
  static SimpleOrderManager sOm;
  static MutableRepository sCatalog;
  /**
   * The one product all tests share; its childSKUs list grows each time sku is called.
   */
  static MutableRepositoryItem sProduct;
  /** The default list and the default sale list. */
  static RepositoryItem sList, sSale;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    // The price-list variant of PricingTools, whose item engine prices from price lists.
    sTools = (PricingTools) sNucleus.resolveName("/atg/commerce/pricing/priceLists/PriceListPricingTools");
    sPlm = (PriceListManager) sNucleus.resolveName("/atg/commerce/pricing/priceLists/PriceListManager");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sCatalog = (MutableRepository)
      ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    sProduct = sCatalog.createItem("plProd", "product");
    // Starts with an empty childSKUs list, which sku appends to.
    sProduct.setPropertyValue("childSKUs", new ArrayList());
    sCatalog.addItem(sProduct);
    // The list ids matter: pricingErrors expects listPrices to appear in its error message.
    sList = priceList("listPrices");
    sSale = priceList("salePrices");
  }

  static RepositoryItem priceList(String pId) throws Exception {
    // A priceList item with the given id, added at once so prices can refer to it.
    MutableRepositoryItem list = sPlm.getPriceListRepository().createItem(pId, "priceList");
    sPlm.getPriceListRepository().addItem(list);
    return list;
  }

  /** Adds a sku of plProd to the catalog (with no catalog price). */
  static void sku(String pId) throws Exception {
    MutableRepositoryItem sku = sCatalog.createItem(pId, "sku");
    sku.setPropertyValue("displayName", pId);
    // Once added, the sku is also appended in place to the product's childSKUs list, so the
    // product lists it.
    sCatalog.addItem(sku);
    ((List) sProduct.getPropertyValue("childSKUs")).add(sku);
  }

  /** Returns a new order (priced in USD) holding one item of each quantity of the sku. */
  static Order order(String pSku, long... pQuantities) throws Exception {
    // Each call makes a separate order; with no quantities it has no items, and items can be added
    // to it later.
    Order order = sOm.createOrder("user1");
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    sgm.addShippingGroupToOrder(order, sgm.createShippingGroup());
    // Sets USD on the order's price info before any item is priced.
    OrderPriceInfo price = new OrderPriceInfo();
    price.setCurrencyCode("USD");
    order.setPriceInfo(price);
    CommerceItemManager cim = sOm.getCommerceItemManager();
    // Each quantity becomes an item of its own through addItemToOrder.
    for (long quantity : pQuantities)
      cim.addItemToOrder(order, cim.createCommerceItem(pSku, "plProd", quantity));
    return order;
  }

  static CommerceItem item(Order pOrder, int pIndex) {
    return (CommerceItem) pOrder.getCommerceItems().get(pIndex);
  }

  /** Returns the amounts of the order's items. */
  static List<Double> amounts(Order pOrder) {
    List<Double> amounts = new ArrayList<Double>();
    for (Object item : pOrder.getCommerceItems())
      amounts.add(((CommerceItem) item).getPriceInfo().getAmount());
    return amounts;
  }

  /** Prices the order's items with the extra parameters. */
  static void price(Order pOrder, Map pExtraParameters) throws Exception {
    // Passes null for the pricing models and the profile, so the price list comes from the
    // defaults or pExtraParameters.
    sTools.priceEachItem(pOrder.getCommerceItems(), (Collection) null, Locale.US, null, pExtraParameters);
  }

  /** Job 5: an item's price list price times its quantity; a sale price from the sale list replaces it. */
  @Test
  public void priceItemsFromPriceLists() throws Exception {
    sku("plListSku");
    sku("plSaleSku");
    // plSaleSku has 10.0 in listPrices and an entry in salePrices whose sale price is then set to
    // 7.5.
    sPlm.createListPrice(sList, null, "plListSku", 4.0);
    sPlm.createListPrice(sList, null, "plSaleSku", 10.0);
    MutableRepositoryItem sale = (MutableRepositoryItem) sPlm.createListPrice(sSale, null, "plSaleSku", 10.0);
    sPlm.setSaleListPrice(sale, 7.5);

    // 3 units at 4.0 give 12.0, taken from listPrices and not on sale.
    Order order = order("plListSku", 3);
    price(order, null);
    ItemPriceInfo price = item(order, 0).getPriceInfo();
    assertEquals(12.0, price.getAmount(), 0.0);
    assertEquals(4.0, price.getListPrice(), 0.0);
    assertFalse(price.isOnSale());
    assertSame(sList, price.getPriceList());

    // 2 units at the sale price of 7.5 give 15.0, while the list price of 10.0 is kept alongside;
    // the price info records two adjustments.
    order = order("plSaleSku", 2);
    price(order, null);
    price = item(order, 0).getPriceInfo();
    assertEquals(15.0, price.getAmount(), 0.0);
    assertEquals(10.0, price.getListPrice(), 0.0);
    assertEquals(7.5, price.getSalePrice(), 0.0);
    assertTrue(price.isOnSale());
    assertEquals(2, price.getAdjustments().size());
  }

  /** A price list given in the extra parameters (or the profile's) is used before the default one. */
  @Test
  public void priceListFromParametersOrProfile() throws Exception {
    sku("plOwnSku");
    RepositoryItem own = priceList("plOwnList");
    sPlm.createListPrice(own, null, "plOwnSku", 2.0);
    Order order = order("plOwnSku", 5);
    Map params = new HashMap();
    // The priceList parameter holds the list's id; 5 units at 2.0 give 10.0 from plOwnList.
    params.put("priceList", "plOwnList");
    price(order, params);
    assertEquals(10.0, item(order, 0).getPriceInfo().getAmount(), 0.0);
    assertSame(own, item(order, 0).getPriceInfo().getPriceList());

    MutableRepository profiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem profile = profiles.createItem("user");
    // The profile's priceList property holds the list item itself; with no extra parameters, 1
    // unit prices at 2.0 from it.
    profile.setPropertyValue("priceList", own);
    profiles.addItem(profile);
    order = order("plOwnSku", 1);
    sTools.priceEachItem(order.getCommerceItems(), (Collection) null, Locale.US, profile, null);
    assertEquals(2.0, item(order, 0).getPriceInfo().getAmount(), 0.0);
  }

  /** Bulk: the whole quantity at the level it reaches; tiered: each part of it at its own level. */
  @Test
  public void bulkAndTieredPrices() throws Exception {
    sku("plBulkSku");
    sku("plTierSku");
    // Levels pair by index: from quantity 1 at 5.0, and from quantity 10 at 4.0.
    List<Long> quantities = Arrays.asList(1L, 10L);
    List<Double> prices = Arrays.asList(5.0, 4.0);
    sPlm.createPriceWithComplexPrice(sList, null, "plBulkSku", quantities, prices, "bulkPrice");
    sPlm.createPriceWithComplexPrice(sList, null, "plTierSku", quantities, prices, "tieredPrice");

    // Bulk: 12 units reach the level at 10, so all 12 cost 4.0 each, for 48.0.
    Order order = order("plBulkSku", 12);
    price(order, null);
    assertEquals(48.0, item(order, 0).getPriceInfo().getAmount(), 0.0);
    // Tiered: units 1–9 at 5.0 (45.0) plus units 10–12 at 4.0 (12.0) give 57.0.
    order = order("plTierSku", 12);
    price(order, null);
    assertEquals(57.0, item(order, 0).getPriceInfo().getAmount(), 0.0);
  }

  /** A tiered item shipped in two groups: each tier's details are charged for the units they hold. */
  @Test
  public void tieredItemInTwoShippingGroups() throws Exception {
    sku("plTierSplitSku");
    sPlm.createPriceWithComplexPrice(sList, null, "plTierSplitSku", Arrays.asList(1L, 10L),
      Arrays.asList(5.0, 4.0), "tieredPrice");
    // order has already added one shipping group; a second is added, and the 12 units are split 10
    // and 2 between them.
    Order order = order("plTierSplitSku", 12);
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    sgm.addShippingGroupToOrder(order, sgm.createShippingGroup());
    CommerceItemManager cim = sOm.getCommerceItemManager();
    cim.addItemQuantityToShippingGroup(order, item(order, 0).getId(),
      ((ShippingGroup) order.getShippingGroups().get(0)).getId(), 10L);
    cim.addItemQuantityToShippingGroup(order, item(order, 0).getId(),
      ((ShippingGroup) order.getShippingGroups().get(1)).getId(), 2L);
    // Splitting across groups leaves the item's total at 57.0.
    price(order, null);
    ItemPriceInfo price = item(order, 0).getPriceInfo();
    assertEquals(57.0, price.getAmount(), 0.0);
    double total = 0.0;
    // Details can split at the tier boundary and at the group boundary; each detail's amount must
    // equal its unit price times its quantity, and the details must sum to the item's amount.
    for (Object detail : price.getCurrentPriceDetails()) {
      DetailedItemPriceInfo info = (DetailedItemPriceInfo) detail;
      // units 0..8 at 5, units 9..11 at 4
      double unitPrice = info.getRange().getHighBound() <= 8 ? 5.0 : 4.0;
      assertEquals(unitPrice * info.getQuantity(), info.getAmount(), 0.001);
      total += info.getAmount();
    }
    assertEquals(57.0, total, 0.001);
  }

  /** Repricing from frozen price sources keeps the prices the items had, though the price list changed. */
  @Test
  public void repricingFromFrozenPriceSources() throws Exception {
    sku("plFrozenSku");
    sku("plFrozenTierSku");
    // The price items are kept so the test can change them after the price sources are taken.
    MutableRepositoryItem listPrice = (MutableRepositoryItem) sPlm.createListPrice(sList, null, "plFrozenSku", 3.0);
    RepositoryItem tiered = sPlm.createPriceWithComplexPrice(sList, null, "plFrozenTierSku",
      Arrays.asList(1L, 10L), Arrays.asList(5.0, 4.0), "tieredPrice");
    sku("plFrozenSaleSku");
    // list and sale price of an item follow the same scheme
    sPlm.createPriceWithComplexPrice(sList, null, "plFrozenSaleSku", Arrays.asList(1L), Arrays.asList(5.0), "tieredPrice");
    MutableRepositoryItem sale = (MutableRepositoryItem) sPlm.createPriceWithComplexPrice(sSale, null,
      "plFrozenSaleSku", Arrays.asList(1L), Arrays.asList(5.0), "tieredPrice");
    // The sale's tiers are from 1 at 4.0 and from 4 at 3.0, counted across both plFrozenSaleSku
    // items.
    sPlm.setSaleComplexPrice(sale, Arrays.asList(1L, 4L), Arrays.asList(4.0, 3.0));
    // The items in order: plFrozenSku ×2, plFrozenSaleSku ×2 and ×3, then plFrozenTierSku ×12 and
    // ×3, each added as a separate item.
    Order order = order("plFrozenSku", 2);
    CommerceItemManager cim = sOm.getCommerceItemManager();
    cim.addAsSeparateItemToOrder(order, cim.createCommerceItem("plFrozenSaleSku", "plProd", 2));
    cim.addAsSeparateItemToOrder(order, cim.createCommerceItem("plFrozenSaleSku", "plProd", 3));
    // two items of one (sale) tiered sku: the second continues the first's tiers, also in the price source
    cim.addAsSeparateItemToOrder(order, cim.createCommerceItem("plFrozenTierSku", "plProd", 12));
    cim.addAsSeparateItemToOrder(order, cim.createCommerceItem("plFrozenTierSku", "plProd", 3));
    price(order, null);
    // 6 = 2 × 3.0; 8 = 2 × 4.0; the three-unit sale item holds units 3–5, so 4.0 + 2 × 3.0 = 10;
    // 57 is the tiered twelve; the last three are units 13–15 at 4.0 = 12.
    assertEquals(Arrays.asList(6.0, 8.0, 10.0, 57.0, 12.0), amounts(order));

    Map params = new HashMap();
    params.put("CurrencyCode", "USD");
    // Captures each item's prices as price sources, then maps them by item for the
    // ItemPriceSourceMapParam parameter.
    List sources = sTools.generateItemPriceSources(order, params);
    Map sourceMap = sTools.generateItemPricingSourceMap(sources, order.getCommerceItems(), null, "USD");
    // After the sources are taken, the list price, the tiered first level and the sale's first
    // level change to 9.0, 6.0 and 4.5.
    listPrice.setPropertyValue("listPrice", 9.0);
    List levels = (List) ((RepositoryItem) tiered.getPropertyValue("complexPrice")).getPropertyValue("levels");
    ((MutableRepositoryItem) levels.get(0)).setPropertyValue("price", 6.0);
    Map frozen = new HashMap();
    frozen.put("ItemPriceSourceMapParam", sourceMap);
    ((MutableRepositoryItem) ((List) ((RepositoryItem) sale.getPropertyValue("saleComplexPrice"))
      .getPropertyValue("levels")).get(0)).setPropertyValue("price", 4.5);
    // Priced from the frozen map, the amounts stay as they were before the changes.
    price(order, frozen);
    assertEquals(Arrays.asList(6.0, 8.0, 10.0, 57.0, 12.0), amounts(order));
    // Without the frozen map the new prices apply: 2 × 9.0 = 18; 2 × 4.5 = 9; 4.5 + 2 × 3.0 =
    // 10.5; 9 × 6.0 + 3 × 4.0 = 66; the last item stays at 12 because its units 13–15 are in the
    // unchanged level.
    price(order, null);
    assertEquals(Arrays.asList(18.0, 9.0, 10.5, 66.0, 12.0), amounts(order));
  }

  /** Three items of one tiered sku: the middle one only continues a tier, the last starts the next tier where it begins. */
  @Test
  public void tieredPricesOfThreeItemsFromFrozenPriceSources() throws Exception {
    sku("plThreeTierSku");
    // Three levels: from 1 at 5.0, from 10 at 4.0 and from 20 at 3.0.
    sPlm.createPriceWithComplexPrice(sList, null, "plThreeTierSku", Arrays.asList(1L, 10L, 20L),
      Arrays.asList(5.0, 4.0, 3.0), "tieredPrice");
    // An order with no items; the three items are added separately so they stay apart.
    Order order = order("plThreeTierSku");
    CommerceItemManager cim = sOm.getCommerceItemManager();
    for (long quantity : new long[] { 12, 3, 10 })
      cim.addAsSeparateItemToOrder(order, cim.createCommerceItem("plThreeTierSku", "plProd", quantity));
    price(order, null);
    // 12 units give 57; units 13–15 at 4.0 give 12; units 16–25 give 4 × 4.0 + 6 × 3.0 = 34,
    // because the last item crosses into the third tier at unit 20.
    assertEquals(Arrays.asList(57.0, 12.0, 34.0), amounts(order));

    Map params = new HashMap();
    params.put("CurrencyCode", "USD");
    List sources = sTools.generateItemPriceSources(order, params);
    Map frozen = new HashMap();
    frozen.put("ItemPriceSourceMapParam",
               sTools.generateItemPricingSourceMap(sources, order.getCommerceItems(), null, "USD"));
    // Repricing from the generated sources, with no prices changed, must reproduce the same three
    // amounts.
    price(order, frozen);
    assertEquals(Arrays.asList(57.0, 12.0, 34.0), amounts(order));
  }

  /** No price list, no price in the list, and a price source without a sale price are errors. */
  @Test
  public void pricingErrors() throws Exception {
    sku("plMissingSku");
    Order order = order("plMissingSku", 1);
    try {
      // plMissingSku has no price in listPrices, so pricing throws with a message naming the list,
      // the product and the sku.
      price(order, null);
      fail();
    } catch (PricingException exc) {
      assertEquals("Price list listPrices has no price for product plProd, sku plMissingSku.", exc.getMessage());
    }

    // A price source with only a list price, keyed by the item's id in the source map.
    ItemPriceSource source = new ItemPriceSource("plProd", "plMissingSku", null, null, "USD");
    source.setListPrice(1.0);
    Map sourceMap = new HashMap();
    sourceMap.put(item(order, 0).getId(), source);
    Map params = new HashMap();
    params.put("ItemPriceSourceMapParam", sourceMap);
    ItemSalesPriceCalculator sales = (ItemSalesPriceCalculator)
      sNucleus.resolveName("/atg/commerce/pricing/priceLists/ItemSalesPriceCalculator");
    try {
      // The sale-price calculator, called directly with a fresh ItemPriceInfo, finds no sale price
      // in the source and throws.
      sales.priceItem(null, new ItemPriceInfo(), item(order, 0), null, Locale.US, null, params);
      fail();
    } catch (PricingException exc) {
      assertEquals("The sale price of plMissingSku is not set.", exc.getMessage());
    }
  }
}
