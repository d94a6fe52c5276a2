/*
 * Seeds the catalog repository with two SKUs and a parent product, then builds an order whose
 * items refer to them by id, prices it and prints each item and the order totals. The input rows
 * drive both loops, so row order ties each SKU to the quantity at the same index. The product is
 * created after its SKUs so that childSKUs can hold the items already added.
 */
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Starts the component container on config/ and runs one job: it puts a
 * product with two priced skus into the catalog, places an order for both
 * skus, prices the order and prints its total.
 */
public class Start {
  public static void main(String[] pArgs) throws Exception {
    Nucleus nucleus = Nucleus.startNucleus("config");
    MutableRepository catalog =
      (MutableRepository) nucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    List<MutableRepositoryItem> skus = new ArrayList<MutableRepositoryItem>();
    String[][] input = { { "sku-mug", "Mug", "7.50" }, { "sku-tea", "Tea, 100 g", "4.25" } };
    for (String[] row : input) {
      MutableRepositoryItem sku = catalog.createItem(row[0], "sku");
      sku.setPropertyValue("displayName", row[1]);
      sku.setPropertyValue("listPrice", Double.valueOf(row[2]));
      catalog.addItem(sku);
      skus.add(sku);
    }
    MutableRepositoryItem product = catalog.createItem("prod-teaset", "product");
    product.setPropertyValue("displayName", "Tea set");
    product.setPropertyValue("childSKUs", skus);
    catalog.addItem(product);

    OrderManager orderManager = (OrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    CommerceItemManager itemManager = orderManager.getCommerceItemManager();
    ShippingGroupManager groupManager = orderManager.getShippingGroupManager();
    Order order = orderManager.createOrder("user1");
    ShippingGroup group = groupManager.createShippingGroup();
    groupManager.addShippingGroupToOrder(order, group);
    // quantities[i] belongs to input[i]: two mugs and one tea. The loop runs over input.length, so
    // a shorter array throws ArrayIndexOutOfBoundsException.
    long[] quantities = { 2, 1 };
    for (int i = 0; i < input.length; i++) {
      CommerceItem item = itemManager.createCommerceItem(input[i][0], "prod-teaset", quantities[i]);
      itemManager.addItemToOrder(order, item);
      // The whole quantity of each item goes to the single shipping group created above.
      itemManager.addItemQuantityToShippingGroup(order, item.getId(), group.getId(), quantities[i]);
    }

    PricingTools pricingTools = (PricingTools) nucleus.resolveName("/atg/commerce/pricing/PricingTools");
    // At list prices the items come to 2 × 7.50 + 1 × 4.25 = 19.25; the printed amounts come from
    // the configured pricing and may differ.
    OrderPriceInfo price = pricingTools.priceOrderTotal(order, Locale.US);
    System.out.println("Order " + order.getId() + " (" + price.getCurrencyCode() + ")");
    for (Object item : order.getCommerceItems()) {
      CommerceItem ci = (CommerceItem) item;
      System.out.println("  " + ci.getQuantity() + " x " + ci.getCatalogRefId() + " at "
                         + ci.getPriceInfo().getListPrice() + " = " + ci.getPriceInfo().getAmount());
    }
    System.out.println("Subtotal " + price.getAmount() + ", shipping " + price.getShipping()
                       + ", tax " + price.getTax() + ", total " + price.getTotal());
  }
}
