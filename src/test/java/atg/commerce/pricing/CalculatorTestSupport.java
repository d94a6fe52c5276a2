package atg.commerce.pricing;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the container once for the calculator tests and makes their catalog items (skus of
 * product "calcProd"), orders and promotions.
 */
class CalculatorTestSupport {
  static Nucleus sNucleus;
  static PricingTools sTools;
  static SimpleOrderManager sOm;
  static MutableRepository sCatalog;
  static MutableRepository sPromotions;
  static MutableRepositoryItem sProduct;

  static synchronized void start() throws Exception {
    if (sNucleus != null)
      return;
    sNucleus = Nucleus.startNucleus("config");
    sTools = (PricingTools) sNucleus.resolveName("/atg/commerce/pricing/PricingTools");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sCatalog = (MutableRepository)
      ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    sPromotions = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
    sProduct = sCatalog.createItem("calcProd", "product");
    sProduct.setPropertyValue("childSKUs", new ArrayList());
    sCatalog.addItem(sProduct);
  }

  /** Adds a sku of calcProd with the list price (null for none). */
  static MutableRepositoryItem sku(String pId, Double pListPrice) throws Exception {
    MutableRepositoryItem sku = sCatalog.createItem(pId, "sku");
    sku.setPropertyValue("displayName", pId);
    if (pListPrice != null)
      sku.setPropertyValue("listPrice", pListPrice);
    sCatalog.addItem(sku);
    ((List) sProduct.getPropertyValue("childSKUs")).add(sku);
    return sku;
  }

  /** Returns a new order with the given number of shipping groups. */
  static Order order(int pGroups) throws Exception {
    Order order = sOm.createOrder("user1");
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    for (int i = 0; i < pGroups; i++)
      sgm.addShippingGroupToOrder(order, sgm.createShippingGroup());
    return order;
  }

  static ShippingGroup group(Order pOrder, int pIndex) {
    return (ShippingGroup) pOrder.getShippingGroups().get(pIndex);
  }

  /** Adds a promotion of the type ("itemDiscount", "orderDiscount", ...) with a version 2 rule. */
  static RepositoryItem promotion(String pType, String pRule) throws Exception {
    MutableRepositoryItem promo = sPromotions.createItem(pType);
    promo.setPropertyValue("displayName", pType);
    promo.setPropertyValue("pmdlRule", pRule);
    promo.setPropertyValue("pmdlVersion", Integer.valueOf(2));
    sPromotions.addItem(promo);
    return promo;
  }

  /**
   * A rule that discounts the items matching pTarget (a condition on "item") by the discount, with
   * pQualifier (null: always) as the qualifier.
   */
  static String rule(String pQualifier, String pCalculatorType, String pDiscountType, double pAdjuster,
                     String pTarget) {
    return "<pricing-model>" + (pQualifier == null ? "" : "<qualifier>" + pQualifier + "</qualifier>")
      + "<offer><discount-structure calculator-type=\"" + pCalculatorType + "\" discount-type=\""
      + pDiscountType + "\" adjuster=\"" + pAdjuster + "\"><target>" + pTarget
      + "</target></discount-structure></offer></pricing-model>";
  }

  /** A condition that item is the sku. */
  static String isSku(String pSkuId) {
    return "<equals><value>item.catalogRefId</value><constant><data-type>java.lang.String</data-type>"
      + "<string-value>" + pSkuId + "</string-value></constant></equals>";
  }
}
