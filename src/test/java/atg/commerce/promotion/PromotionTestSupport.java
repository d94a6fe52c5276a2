package atg.commerce.promotion;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the container once for the promotion tests and makes their catalog items (skus of
 * product "promoProd"), orders, promotions and profiles.
 */
class PromotionTestSupport {
  static Nucleus sNucleus;
  static PricingTools sPricingTools;
  static PromotionTools sPromotionTools;
  static SimpleOrderManager sOm;
  static MutableRepository sPromotions;
  static MutableRepository sProfiles;
  static MutableRepository sCatalog;
  static MutableRepositoryItem sProduct;

  static synchronized void start() throws Exception {
    if (sNucleus != null)
      return;
    sNucleus = Nucleus.startNucleus("config");
    sPricingTools = (PricingTools) sNucleus.resolveName("/atg/commerce/pricing/PricingTools");
    sPromotionTools = (PromotionTools) sNucleus.resolveName("/atg/commerce/promotion/PromotionTools");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sPromotions = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
    sProfiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    sCatalog = (MutableRepository)
      ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    sProduct = sCatalog.createItem("promoProd", "product");
    sProduct.setPropertyValue("childSKUs", new ArrayList());
    sCatalog.addItem(sProduct);
  }

  /** Adds a sku of promoProd with the list price. */
  static MutableRepositoryItem sku(String pId, double pListPrice) throws Exception {
    MutableRepositoryItem sku = sCatalog.createItem(pId, "sku");
    sku.setPropertyValue("listPrice", Double.valueOf(pListPrice));
    sCatalog.addItem(sku);
    ((List) sProduct.getPropertyValue("childSKUs")).add(sku);
    return sku;
  }

  /** Returns a new order of the profile with one shipping group holding the quantity of the sku. */
  static Order order(String pProfileId, String pSkuId, long pQuantity) throws Exception {
    Order order = sOm.createOrder(pProfileId);
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    ShippingGroup group = sgm.createShippingGroup();
    sgm.addShippingGroupToOrder(order, group);
    sOm.addItemToShippingGroup(order, pSkuId, "promoProd", pQuantity, group);
    return order;
  }

  /** Adds a promotion of the type ("itemDiscount", "orderDiscount", ...) with a version 2 rule. */
  static MutableRepositoryItem promotion(String pType, String pRule) throws Exception {
    MutableRepositoryItem promo = sPromotions.createItem(pType);
    promo.setPropertyValue("displayName", pType);
    promo.setPropertyValue("pmdlRule", pRule);
    promo.setPropertyValue("pmdlVersion", Integer.valueOf(2));
    sPromotions.addItem(promo);
    return promo;
  }

  /** A rule taking the amount off each unit of the sku. */
  static String itemAmountOff(String pSkuId, double pAmount) {
    return "<pricing-model><offer><discount-structure calculator-type=\"standard\" discount-type=\"amountOff\""
      + " adjuster=\"" + pAmount + "\"><target><iterator name=\"every\"><equals><value>item.catalogRefId</value>"
      + "<constant><data-type>java.lang.String</data-type><string-value>" + pSkuId + "</string-value></constant>"
      + "</equals></iterator></target></discount-structure></offer></pricing-model>";
  }

  /** A rule taking the amount off every order. */
  static String orderAmountOff(double pAmount) {
    return "<pricing-model><qualifier><true/></qualifier><offer><discount-structure calculator-type=\"standard\""
      + " discount-type=\"amountOff\" adjuster=\"" + pAmount + "\"></discount-structure></offer></pricing-model>";
  }

  /** Adds a user profile. */
  static MutableRepositoryItem profile(String pId) throws Exception {
    MutableRepositoryItem profile = sProfiles.createItem(pId, "user");
    sProfiles.addItem(profile);
    return (MutableRepositoryItem) sProfiles.getItemForUpdate(pId, "user");
  }
}
