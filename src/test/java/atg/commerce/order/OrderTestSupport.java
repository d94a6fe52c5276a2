package atg.commerce.order;

import atg.commerce.catalog.CatalogTools;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.List;

/** Starts the container once and fills the product catalog: product prod1 with skus sku1 and sku2; sku3 alone. */
class OrderTestSupport {
  static SimpleOrderManager sOrderManager;

  static synchronized SimpleOrderManager start() throws Exception {
    if (sOrderManager == null) {
      Nucleus nucleus = Nucleus.startNucleus("config");
      sOrderManager = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
      MutableRepository catalog =
        (MutableRepository) ((CatalogTools) nucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
      List skus = new ArrayList();
      for (String id : new String[] { "sku1", "sku2", "sku3" }) {
        MutableRepositoryItem sku = catalog.createItem(id, "sku");
        sku.setPropertyValue("displayName", id);
        catalog.addItem(sku);
        if (!id.equals("sku3"))
          skus.add(sku);
      }
      MutableRepositoryItem product = catalog.createItem("prod1", "product");
      product.setPropertyValue("childSKUs", skus);
      product.setPropertyValue("displayName", "prod1");
      catalog.addItem(product);
    }
    return sOrderManager;
  }

  /** Returns a new order of user1 with one hardgood shipping group. */
  static Order newOrder() throws Exception {
    Order order = sOrderManager.createOrder("user1");
    ShippingGroupManager sgm = sOrderManager.getShippingGroupManager();
    sgm.addShippingGroupToOrder(order, sgm.createShippingGroup());
    return order;
  }

  /** Returns the first shipping group of the order. */
  static ShippingGroup firstGroup(Order pOrder) {
    return (ShippingGroup) pOrder.getShippingGroups().get(0);
  }
}
