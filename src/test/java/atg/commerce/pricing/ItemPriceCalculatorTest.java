/*
 * Tests undiscounted item pricing: list price times quantity, pricing a sku without an order,
 * configurable items built from a base and its options, one price detail per shipping group, and
 * the error raised for a sku that has no price. Setup only starts the shared container; each test
 * adds its own sku under a distinct id and prices with a null promotion list, so each amount is
 * plain arithmetic on list prices.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.ConfigurableCommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.SubSkuCommerceItem;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: pricing one item at its catalog price, configurable items, and the price details. */
public class ItemPriceCalculatorTest {
  @BeforeClass
  public static void start() throws Exception {
    // Skus are added inside the tests, each with its own id, because the catalog is shared with
    // the other test classes.
    CalculatorTestSupport.start();
  }

  /** Job 2: the list price times the quantity, with one detail for the item's shipping group. */
  @Test
  public void priceItemAtItsListPrice() throws Exception {
    // 12.5 × 3 = 37.5, which is the expected amount, raw total and single detail amount.
    CalculatorTestSupport.sku("ipcSku1", 12.5);
    Order order = CalculatorTestSupport.order(1);
    CommerceItem item = CalculatorTestSupport.sOm.addItemToShippingGroup(order, "ipcSku1", "calcProd", 3,
                                                                        CalculatorTestSupport.group(order, 0));
    // With no promotions, the amount equals the raw total.
    CalculatorTestSupport.sTools.priceItem(item, (java.util.Collection) null, Locale.US, null, null);
    ItemPriceInfo price = item.getPriceInfo();
    assertEquals(37.5, price.getAmount(), 0.0);
    assertEquals(12.5, price.getListPrice(), 0.0);
    assertEquals(37.5, price.getRawTotalPrice(), 0.0);
    // All three units are in one shipping group, so there is one detail holding the full 37.5.
    List details = price.getCurrentPriceDetails();
    assertEquals(1, details.size());
    assertEquals(37.5, ((DetailedItemPriceInfo) details.get(0)).getAmount(), 0.0);
  }

  /** A catalog price: the price info of a quantity of a sku, without an order. */
  @Test
  public void calculatePriceOfASku() throws Exception {
    RepositoryItem sku = CalculatorTestSupport.sku("ipcSku2", 4.25);
    // Priced from the product and sku alone: 4.25 × 4 = 17.0.
    ItemPriceInfo price = CalculatorTestSupport.sTools.calculatePrice(CalculatorTestSupport.sProduct, sku, 4);
    assertEquals(17.0, price.getAmount(), 0.0);
    assertEquals(4.25, price.getListPrice(), 0.0);
  }

  /** A configurable item costs its base sku's price plus each option's price, times its quantity. */
  @Test
  public void configurableItemIsBasePlusOptions() throws Exception {
    // The sub sku's list price is 1.0, but the sub item is expected to cost the option's 15, not
    // its own list price.
    RepositoryItem sub = CalculatorTestSupport.sku("ipcSub", 1.0);
    MutableRepositoryItem option = CalculatorTestSupport.sCatalog.createItem("ipcOption", "configurationOption");
    option.setPropertyValue("displayName", "memory");
    option.setPropertyValue("sku", sub);
    option.setPropertyValue("price", Double.valueOf(15));
    CalculatorTestSupport.sCatalog.addItem(option);
    MutableRepositoryItem property = CalculatorTestSupport.sCatalog.createItem("ipcProperty", "configurableProperty");
    // The linking runs base sku → configurableProperties → configurationOptions → option, with the
    // option's sku being ipcSub.
    property.setPropertyValue("configurationOptions", Arrays.asList(option));
    CalculatorTestSupport.sCatalog.addItem(property);
    MutableRepositoryItem base = CalculatorTestSupport.sku("ipcBase", 100.0);
    base.setPropertyValue("configurableProperties", Arrays.asList(property));

    CommerceItemManager cim = CalculatorTestSupport.sOm.getCommerceItemManager();
    // Quantity 2 of the base, with one sub item: (100 + 15) × 2 = 230, and a per-unit list price
    // of 115.
    ConfigurableCommerceItem item = (ConfigurableCommerceItem) cim.createCommerceItem(
      "configurableCommerceItem", "ipcBase", null, "calcProd", null, 2, (ItemPriceInfo) null);
    cim.addSubItemToConfigurableItem(item, (SubSkuCommerceItem) cim.createCommerceItem(
      "subSkuCommerceItem", "ipcSub", null, "calcProd", null, 1, (ItemPriceInfo) null));
    CalculatorTestSupport.sTools.priceItem(item, (Collection) null, Locale.US, null, null);
    assertEquals(230.0, item.getPriceInfo().getAmount(), 0.0);
    assertEquals(115.0, item.getPriceInfo().getListPrice(), 0.0);
    assertEquals(15.0, ((CommerceItem) item.getCommerceItems().get(0)).getPriceInfo().getAmount(), 0.0);
  }

  /** An item shipped to two groups gets one price detail per group, for its quantity there. */
  @Test
  public void detailsFollowTheShippingGroups() throws Exception {
    CalculatorTestSupport.sku("ipcSku3", 10.0);
    // Two shipping groups. The test expects the second add of the same sku to land on the same
    // item, so 1 + 3 units at 10 give 40, split into details of 10 and 30 in group order.
    Order order = CalculatorTestSupport.order(2);
    CommerceItem item = CalculatorTestSupport.sOm.addItemToShippingGroup(order, "ipcSku3", "calcProd", 1,
                                                                        CalculatorTestSupport.group(order, 0));
    CalculatorTestSupport.sOm.addItemToShippingGroup(order, "ipcSku3", "calcProd", 3, CalculatorTestSupport.group(order, 1));
    CalculatorTestSupport.sTools.priceItem(item, (Collection) null, Locale.US, null, null);
    List details = item.getPriceInfo().getCurrentPriceDetails();
    assertEquals(2, details.size());
    assertEquals(10.0, ((DetailedItemPriceInfo) details.get(0)).getAmount(), 0.0);
    assertEquals(30.0, ((DetailedItemPriceInfo) details.get(1)).getAmount(), 0.0);
    assertEquals(40.0, item.getPriceInfo().getAmount(), 0.0);
  }

  /** A sku without a price cannot be priced while a price value is required. */
  @Test
  public void skuWithoutAPriceIsAnError() throws Exception {
    // A null price leaves listPrice unset on the sku.
    CalculatorTestSupport.sku("ipcNoPrice", null);
    Order order = CalculatorTestSupport.order(1);
    CommerceItem item = CalculatorTestSupport.sOm.addItemToShippingGroup(order, "ipcNoPrice", "calcProd", 1,
                                                                        CalculatorTestSupport.group(order, 0));
    // Only a PricingException passes; any other exception escapes through the throws clause and
    // fails the test.
    try {
      CalculatorTestSupport.sTools.priceItem(item, (Collection) null, Locale.US, null, null);
      fail("priced a sku without a price");
    }
    catch (PricingException expected) {
    }
  }
}
