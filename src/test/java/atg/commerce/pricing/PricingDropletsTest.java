/*
 * Runs the pricing droplets the way a page would: each one is resolved from the container and its
 * service method is called with a request filled with parameters. Results are read back as request
 * parameters the droplet set. start creates one sku priced 10/3 and its product, and all tests
 * share them. The request helper always adds an output oparam. run counts a droplet as having
 * rendered when the response text begins with "output ", which separates a rendering from a call
 * that renders nothing.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6: the pricing droplets, called as a page calls them. */
public class PricingDropletsTest {
  static Nucleus sNucleus;
  static MutableRepositoryItem sSku;
  static MutableRepositoryItem sProduct;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    MutableRepository catalog = (MutableRepository)
      ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    sSku = catalog.createItem("pdSku", "sku");
    sSku.setPropertyValue("displayName", "pdSku");
    // 10/3 is 3.333…, so every price needs rounding: one unit prices at 3.33, while three units
    // price at exactly 10.0.
    sSku.setPropertyValue("listPrice", Double.valueOf(10.0 / 3));
    catalog.addItem(sSku);
    sProduct = catalog.createItem("pdProd", "product");
    // The product has this sku as its only child.
    sProduct.setPropertyValue("childSKUs", Collections.singletonList(sSku));
    catalog.addItem(sProduct);
  }

  /** A request with an output oparam and the given parameters (name, value pairs). */
  static DynamoHttpServletRequest request(Object... pParams) {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // The output oparam is a plain DynamoServlet; whether it rendered is read from the response
    // text in run.
    request.setParameter("output", new DynamoServlet());
    // Parameters come as name, value pairs. An odd count runs past the end of the array, and a
    // name that is not a String fails the cast.
    for (int i = 0; i < pParams.length; i += 2)
      request.setParameter((String) pParams[i], pParams[i + 1]);
    return request;
  }

  /** Runs the droplet at the path; returns whether output was rendered. */
  static boolean run(String pPath, DynamoHttpServletRequest pRequest) throws Exception {
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    ((DynamoServlet) sNucleus.resolveName(pPath)).service(pRequest, response);
    // Only the text of the response is checked, so a droplet that renders another oparam or
    // nothing counts as false.
    return response.getOutput().startsWith("output ");
  }

  /** PriceItemDroplet prices a sku at the quantity asked and UnitPriceDetailDroplet breaks it down. */
  @Test
  public void priceItemThenUnitPriceBreakdown() throws Exception {
    // The quantity is passed as a String, and elementName names the parameter the priced item is
    // put in (read back just below as "priced").
    DynamoHttpServletRequest request = request("item", sSku, "product", sProduct, "quantity", "3",
                                               "elementName", "priced", "pricingModels", Collections.emptyList());
    assertTrue(run("/atg/commerce/pricing/PriceItemDroplet", request));
    CommerceItem item = (CommerceItem) request.getObjectParameter("priced");
    assertEquals("pdSku", item.getCatalogRefId());
    // Three units price to 10.0 as a whole, not 3 × 3.33 = 9.99.
    assertEquals(10.0, item.getPriceInfo().getAmount(), 0.0);

    // 10.00 over 3 units: two at 3.33 and one at 3.34, so the beans add up to the amount.
    request = request("item", item);
    assertTrue(run("/atg/commerce/pricing/UnitPriceDetailDroplet", request));
    // Units with the same unit price share one bean, so three units give two beans.
    List beans = (List) request.getObjectParameter("unitPriceBeans");
    assertEquals(2, beans.size());
    UnitPriceBean first = (UnitPriceBean) beans.get(0);
    UnitPriceBean split = (UnitPriceBean) beans.get(1);
    assertEquals(2, first.getQuantity());
    assertEquals(3.33, first.getUnitPrice(), 0.0);
    assertEquals(1, split.getQuantity());
    assertEquals(3.34, split.getUnitPrice(), 0.0);
  }

  /** A fractional quantity given as a BigDecimal prices the fraction, not the whole units below it. */
  @Test
  public void priceItemOfDecimalQuantity() throws Exception {
    // The quantity is 1.5 × 3.333… = 5.0, not the 3.33 that one whole unit would give.
    DynamoHttpServletRequest request = request("item", sSku, "product", sProduct, "quantity", new BigDecimal("1.5"),
                                               "elementName", "priced", "pricingModels", Collections.emptyList());
    assertTrue(run("/atg/commerce/pricing/PriceItemDroplet", request));
    assertEquals(5.0, ((CommerceItem) request.getObjectParameter("priced")).getPriceInfo().getAmount(), 0.0);
  }

  /** A missing or wrong item is an error, not a rendering; a wrong-typed parameter renders nothing. */
  @Test
  public void badItemParameters() throws Exception {
    // A String where an item is expected makes PriceItemDroplet throw ServletException, whereas
    // UnitPriceDetailDroplet below just renders nothing.
    try {
      run("/atg/commerce/pricing/PriceItemDroplet", request("item", "pdSku"));
      fail("a String item was priced");
    }
    catch (ServletException expected) {
    }
    assertTrue(!run("/atg/commerce/pricing/UnitPriceDetailDroplet", request("item", "pdSku")));
  }

  /** GetApplicablePromotions prices like PriceItemDroplet and lists the adjusting promotions (none here). */
  @Test
  public void applicablePromotionsOfUnpromotedItem() throws Exception {
    // The priced item is set as "element" and the adjusting promotions as "promotions". One unit
    // gives the rounded 3.33.
    DynamoHttpServletRequest request = request("item", sSku, "quantity", "1", "pricingModels", Collections.emptyList());
    assertTrue(run("/atg/commerce/pricing/GetApplicablePromotions", request));
    assertEquals(3.33, ((CommerceItem) request.getObjectParameter("element")).getPriceInfo().getAmount(), 0.0);
    assertEquals(Collections.emptyList(), request.getObjectParameter("promotions"));

    // No model qualifies, so GetApplicableItemPromotions renders nothing.
    assertTrue(!run("/atg/commerce/pricing/GetApplicableItemPromotions",
                    request("item", sSku, "quantity", "1", "pricingModels", Collections.emptyList())));
  }

  /** A 10% off promotion on every item adjusts the price: both droplets list it. */
  @Test
  public void applicablePromotionsOfPromotedItem() throws Exception {
    MutableRepository promotions = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
    MutableRepositoryItem promotion = promotions.createItem("itemDiscount");
    // pmdlVersion 2 marks the rule as the XML pricing-model format set just below.
    promotion.setPropertyValue("pmdlVersion", Integer.valueOf(2));
    // 10 percent off every item: 3.333… × 0.9 = 3.0, matching the amount checked below.
    promotion.setPropertyValue("pmdlRule", "<pricing-model><offer>"
      + "<discount-structure calculator-type=\"standard\" discount-type=\"percentOff\" adjuster=\"10\">"
      + "<target><iterator name=\"every\"><true/></iterator></target></discount-structure></offer></pricing-model>");
    promotions.addItem(promotion);
    // The list passed in as the models is the one expected back, because the single promotion in
    // it adjusts the price.
    List models = Collections.singletonList(promotion);

    DynamoHttpServletRequest request = request("item", sSku, "quantity", "1", "pricingModels", models);
    assertTrue(run("/atg/commerce/pricing/GetApplicablePromotions", request));
    assertEquals(3.0, ((CommerceItem) request.getObjectParameter("element")).getPriceInfo().getAmount(), 0.0);
    assertEquals(models, request.getObjectParameter("promotions"));

    // A fresh request is needed, because the previous one already holds the first droplet's output
    // parameters.
    request = request("item", sSku, "quantity", "1", "pricingModels", models);
    assertTrue(run("/atg/commerce/pricing/GetApplicableItemPromotions", request));
    assertEquals(models, request.getObjectParameter("promotions"));
  }

  /** Currency code and symbol of a locale, given as a Locale or a String; decimals of a currency. */
  @Test
  public void currencyDroplets() throws Exception {
    // The locale is accepted both as a Locale object and, further down, as a String such as
    // "ja_JP".
    DynamoHttpServletRequest request = request("locale", Locale.US);
    assertTrue(run("/atg/commerce/pricing/CurrencyCodeDroplet", request));
    assertEquals("USD", request.getObjectParameter("currencyCode"));
    assertEquals("$", request.getObjectParameter("currencySymbol"));
    request = request("locale", "ja_JP");
    assertTrue(run("/atg/commerce/pricing/CurrencyCodeDroplet", request));
    assertEquals("JPY", request.getObjectParameter("currencyCode"));
    // With no locale parameter the droplet renders nothing.
    assertTrue(!run("/atg/commerce/pricing/CurrencyCodeDroplet", request()));

    request = request("currencyCode", "JPY");
    assertTrue(run("/atg/commerce/pricing/CurrencyDecimalPlacesDroplet", request));
    // The expected 0 autoboxes to an Integer, so the droplet must set an Integer for the equals
    // check to pass.
    assertEquals(0, request.getObjectParameter("currencyDecimalPlaces"));
    request = request("currencyCode", "USD");
    assertTrue(run("/atg/commerce/pricing/CurrencyDecimalPlacesDroplet", request));
    assertEquals(2, request.getObjectParameter("currencyDecimalPlaces"));
  }

  /** The shipping methods the shipping engine's calculators offer (none are configured); a group is required. */
  @Test
  public void availableShippingMethods() throws Exception {
    SimpleOrderManager om = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    Order order = om.createOrder("user1");
    ShippingGroupManager sgm = om.getShippingGroupManager();
    ShippingGroup group = sgm.createShippingGroup();
    // The shipping group is attached to an order before being passed to the droplet.
    sgm.addShippingGroupToOrder(order, group);
    DynamoHttpServletRequest request = request("shippingGroup", group, "locale", "en_US");
    assertTrue(run("/atg/commerce/pricing/AvailableShippingMethodsDroplet", request));
    assertEquals(Collections.emptyList(), request.getObjectParameter("availableShippingMethods"));
    // An Order given where a shipping group is expected renders nothing rather than throwing.
    assertTrue(!run("/atg/commerce/pricing/AvailableShippingMethodsDroplet", request("shippingGroup", order)));
  }
}
