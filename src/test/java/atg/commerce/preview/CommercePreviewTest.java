/*
 * Starts the container with the config and servers/preview layers and sets up two profiles, a sku
 * at list price 10 under a product, a global promotion taking 1 off each unit of that sku, and two
 * sites. Each test gets a fresh current request in a French locale, an ORDER_TOTAL pricing
 * operation on the promotion analysis holder and single-site processing, and the current request
 * is cleared afterwards. Tests fill the shopping cart with cartOrder, then ask the info provider
 * for its JSON or run the preview command processor, and check the cart's price, the analysis, and
 * the site and locale left behind.
 */
package atg.commerce.preview;

import static org.junit.Assert.*;

import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.pricing.PricingTools;
import atg.commerce.promotion.PromotionAnalysisModelHolder;
import atg.json.JSONObject;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteSessionManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.RequestLocale;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A merchandiser previews a shopper's cart: the cart is repriced for the previewed profile and
 * the preview information (promotion analysis, currency locale, item count, total) is JSON.
 */
public class CommercePreviewTest {

  static Nucleus sNucleus;
  static ShoppingCartPreviewCommandProcessor sProcessor;
  static CommercePreviewInfoProvider sProvider;
  static OrderHolder sCart;
  static PromotionAnalysisModelHolder sAnalysis;
  static SimpleOrderManager sOm;
  static MutableRepository sPromotions;
  static RepositoryItem sPromotion;
  DynamoHttpServletRequest mRequest;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config", "servers/preview");
    sProcessor = (ShoppingCartPreviewCommandProcessor) sNucleus.resolveName("/atg/commerce/preview/ShoppingCartPreviewCommandProcessor");
    sProvider = (CommercePreviewInfoProvider) sNucleus.resolveName("/atg/commerce/preview/CommercePreviewInfoProvider");
    sCart = (OrderHolder) sNucleus.resolveName("/atg/commerce/ShoppingCart");
    sAnalysis = (PromotionAnalysisModelHolder) sNucleus.resolveName("/atg/commerce/promotion/PromotionAnalysisModelHolder");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");

    MutableRepository profiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    // Two user profiles: shopper is bound to the session profile below, and other owns a cart that
    // the preview must replace.
    for (String id : new String[] { "shopper", "other" })
      profiles.addItem(profiles.createItem(id, "user"));
    ((Profile) sNucleus.resolveName("/atg/userprofiling/Profile")).setDataSource(profiles.getItem("shopper", "user"));

    MutableRepository catalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    MutableRepositoryItem sku = catalog.createItem("pvSku", "sku");
    // A list price of 10 per unit; with the promotion each unit costs 9.
    sku.setPropertyValue("listPrice", Double.valueOf(10));
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("pvProd", "product");
    product.setPropertyValue("childSKUs", new ArrayList(Arrays.asList(sku)));
    catalog.addItem(product);

    // a global promotion: 1 off each unit
    sPromotions = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
    sPromotion = promotion(true, null, "<pricing-model><offer><discount-structure calculator-type=\"standard\""
      + " discount-type=\"amountOff\" adjuster=\"1\"><target><iterator name=\"every\"><equals><value>item.catalogRefId"
      + "</value><constant><data-type>java.lang.String</data-type><string-value>pvSku</string-value></constant>"
      + "</equals></iterator></target></discount-structure></offer></pricing-model>");

    MutableRepository sites = (MutableRepository) sNucleus.resolveName("/atg/multisite/SiteRepository");
    // Sites siteA and siteB exist so that the last visited site and the all-sites pass have sites
    // to work on.
    for (String id : new String[] { "siteA", "siteB" })
      sites.addItem(sites.createItem(id, "siteConfiguration"));
  }

  static RepositoryItem promotion(boolean pEnabled, Date pEndUsable, String pRule) throws Exception {
    MutableRepositoryItem promo = sPromotions.createItem("itemDiscount");
    // Only a promotion given a rule is global; without one, the rule text is an empty pricing
    // model and the item serves only the usability query.
    promo.setPropertyValue("global", Boolean.valueOf(pRule != null));
    promo.setPropertyValue("enabled", Boolean.valueOf(pEnabled));
    promo.setPropertyValue("endUsable", pEndUsable);
    promo.setPropertyValue("pmdlRule", pRule == null ? "<pricing-model/>" : pRule);
    promo.setPropertyValue("pmdlVersion", Integer.valueOf(2));
    sPromotions.addItem(promo);
    return promo;
  }

  @Before
  public void request() {
    mRequest = new DynamoHttpServletRequest();
    // The French request locale is what the JSON reports as the currency locale, fr_FR.
    mRequest.setRequestLocale(new RequestLocale(Locale.FRANCE));
    ServletUtil.setCurrentRequest(mRequest);
    sAnalysis.setPricingOperation("ORDER_TOTAL");
    // The all-sites switch is reset because one test turns it on and the processor is shared.
    sProcessor.setDoForAllSites(false);
  }

  @After
  public void noRequest() {
    // Clearing the current request keeps one test's request from carrying over into the next.
    ServletUtil.setCurrentRequest(null);
  }

  /** Puts a new order of the profile in the cart: 2 units of pvSku. */
  static Order cartOrder(String pProfileId) throws Exception {
    Order order = sOm.createOrder(pProfileId);
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    ShippingGroup group = sgm.createShippingGroup();
    sgm.addShippingGroupToOrder(order, group);
    sOm.addItemToShippingGroup(order, "pvSku", "pvProd", 2, group);
    // Adding the order stores it, so later orderExists checks can see a deletion.
    sOm.addOrder(order);
    sCart.setCurrent(order);
    return order;
  }

  @Test
  public void infoJsonReportsTheRepricedCart() throws Exception {
    Order order = cartOrder("shopper");
    JSONObject info = sProvider.getInfoJson();
    // Two units at 10, each 1 off by the global promotion: 2 × 9 = 18.
    assertEquals(18.0, order.getPriceInfo().getTotal(), 0.001);
    assertEquals(18.0, info.getDouble(CommercePreviewInfoProvider.INFO_KEY_ORDER_TOTAL), 0.001);
    assertEquals(2.0, info.getDouble(CommercePreviewInfoProvider.INFO_KEY_ORDER_ITEMS_NUMBER), 0.001);
    assertEquals("fr_FR", info.getString(CommercePreviewInfoProvider.INFO_KEY_CURRENCY_LOCALE));
    // the item engine's analysis: the global promotion applied
    JSONObject analysis = (JSONObject) info.getJSONObject(CommercePreviewInfoProvider.INFO_KEY_PROMOTIONS_ANALYSIS)
      .getJSONArray("atg.commerce.pricing.ItemPricingEngineImpl").get(0);
    // The analysis is grouped by pricing engine class name, and the first item engine entry names
    // the global promotion.
    assertEquals(sPromotion.getRepositoryId(), analysis.getString(CommercePreviewInfoProvider.INFO_KEY_PROMOTION));
    assertTrue(analysis.toString().contains("\"applied\":true"));
    // the analysis keeps its pricing operation, so the next preview prices again
    assertEquals("ORDER_TOTAL", sAnalysis.getPricingOperation());
  }

  /** On the preview server the cart's pricing in a request is recorded, so the preview prices a unit added since. */
  @Test
  public void previewRepricesTheCartPricedInARequest() throws Exception {
    // The holder starts this test with no recorded data, so the pricing run below is the one the
    // preview draws on.
    sAnalysis.clearAllData();
    Order order = cartOrder("shopper");
    ((PricingTools) sNucleus.resolveName("/atg/commerce/pricing/PricingTools")).performPricingOperation(null, order,
      (PricingModelHolder) sNucleus.resolveName("/atg/commerce/pricing/UserPricingModels"), Locale.US, null, new HashMap());
    // A third unit is added after that pricing; the preview prices all three: 3 × 9 = 27.
    sOm.addItemToShippingGroup(order, "pvSku", "pvProd", 1, (ShippingGroup) order.getShippingGroups().get(0));
    JSONObject info = sProvider.getInfoJson();
    assertEquals(27.0, info.getDouble(CommercePreviewInfoProvider.INFO_KEY_ORDER_TOTAL), 0.001);
    assertTrue(info.getJSONObject(CommercePreviewInfoProvider.INFO_KEY_PROMOTIONS_ANALYSIS).toString()
               .contains("\"promotion\":\"" + sPromotion.getRepositoryId() + "\""));
  }

  @Test
  public void withoutPricingOperationTheCartIsNotPriced() throws Exception {
    sAnalysis.clearAllData();
    Order order = cartOrder("shopper");
    JSONObject info = sProvider.getInfoJson();
    // With the holder's data cleared, the cart keeps a zero total and the analysis is an empty
    // object, yet the item count of 2 is still reported.
    assertEquals(0.0, order.getPriceInfo().getTotal(), 0.001);
    assertEquals("{}", info.getJSONObject(CommercePreviewInfoProvider.INFO_KEY_PROMOTIONS_ANALYSIS).toString());
    assertEquals(0.0, info.getDouble(CommercePreviewInfoProvider.INFO_KEY_ORDER_TOTAL), 0.001);
    assertEquals(2.0, info.getDouble(CommercePreviewInfoProvider.INFO_KEY_ORDER_ITEMS_NUMBER), 0.001);
  }

  @Test
  public void cartOfAnotherProfileIsDeletedAndANewOnePriced() throws Exception {
    Order other = cartOrder("other");
    sProcessor.processPreviewCommand(mRequest);
    // The cart of other is deleted, and the cart now holds a new order for the previewed shopper.
    assertFalse(sOm.orderExists(other.getId()));
    Order current = sCart.getCurrent();
    assertEquals("shopper", current.getProfileId());
    // the pricing was for the new order
    assertEquals(current.getId(), sAnalysis.getOrderId());
  }

  @Test
  public void pricesOnTheLastVisitedSiteOrOnEverySite() throws Exception {
    SiteContextManager contexts = (SiteContextManager) sNucleus.resolveName("/atg/multisite/SiteContextManager");
    SiteSessionManager sessions = (SiteSessionManager) sNucleus.resolveName("/atg/multisite/SiteSessionManager");
    // Puts siteA in the session as the last visited site, so single-site processing prices there.
    sessions.setAttribute("lastVisitedSite", contexts.getSite("siteA"));
    Order order = cartOrder("shopper");
    sProcessor.processPreviewCommand(mRequest);
    assertEquals(18.0, order.getPriceInfo().getTotal(), 0.001);
    // After processing, no site context remains and the request locale is back to France, so the
    // preview's site and locale changes do not outlive it.
    assertNull(SiteContextManager.getCurrentSiteContext());
    assertEquals(Locale.FRANCE, mRequest.getRequestLocale().getLocale());

    sProcessor.setDoForAllSites(true);
    order = cartOrder("shopper");
    sProcessor.processPreviewCommand(mRequest);
    // With every site processed, the new cart is priced to the same 18 and again no site context
    // is left.
    assertEquals(18.0, order.getPriceInfo().getTotal(), 0.001);
    assertNull(SiteContextManager.getCurrentSiteContext());
  }

  @Test
  public void notUsablePromotionsQueryFindsDisabledAndExpiredPromotions() throws Exception {
    RepositoryItem disabled = promotion(false, null, null);
    // An enabled promotion whose end date is already past.
    RepositoryItem expired = promotion(true, new Date(System.currentTimeMillis() - 86400000L), null);
    List<RepositoryItem> found = Arrays.asList(sProvider.findNotUsablePromotions());
    assertTrue(found.contains(disabled));
    assertTrue(found.contains(expired));
    // The enabled global promotion with no end date is not returned.
    assertFalse(found.contains(sPromotion));
  }
}
