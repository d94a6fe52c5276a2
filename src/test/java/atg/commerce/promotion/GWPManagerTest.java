/*
 * Tests gift with purchase handling. A promotion whose gwp offer names a one-sku gift has pricing
 * add that gift free and take it away once the promotion stops applying. A gift with a choice of
 * skus is left for the shopper, who picks or declines it through the selection droplets and the
 * form handler. start boots its own container and catalog: a bought sku, a one-sku gift product
 * and a two-sku choice product, all at 10.0. Each test builds a fresh order and promotion from
 * these, and selection() asserts the order holds exactly one gift selection before returning it.
 */
package atg.commerce.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5: gift with purchase. A GWP promotion records its gift on the order through pricing
 * (order and item markers), adds a one-sku gift itself and leaves a gift with a choice to the
 * shopper (selection droplets, form handler).
 */
public class GWPManagerTest {
  /**
   * Components resolved once in start and shared by all tests.
   */
  static Nucleus sNucleus;
  static PricingTools sTools;
  static SimpleOrderManager sOm;
  static GWPManager sGwp;
  static GWPMarkerManager sMarkers;
  static MutableRepository sPromotions;

  @BeforeClass
  public static void start() throws Exception {
    // Starts the container from the config directory directly rather than through
    // PromotionTestSupport.
    sNucleus = Nucleus.startNucleus("config");
    sTools = (PricingTools) sNucleus.resolveName("/atg/commerce/pricing/PricingTools");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sGwp = (GWPManager) sNucleus.resolveName("/atg/commerce/promotion/GWPManager");
    // The marker manager is taken from the GWP manager itself.
    sMarkers = sGwp.getGwpMarkerManager();
    sPromotions = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
    MutableRepository catalog =
      (MutableRepository) ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    product(catalog, "gwpBuyProd", "gwpBuy");
    product(catalog, "gwpGiftProd", "gwpGift");
    // A product with two skus, so a gift of it needs a choice.
    product(catalog, "gwpChoiceProd", "gwpRed", "gwpBlue");
  }

  /**
   * Creates each sku at list price 10.0, then the product holding them as childSKUs in the order
   * given.
   */
  static void product(MutableRepository pCatalog, String pId, String... pSkus) throws Exception {
    List skus = new ArrayList();
    for (String id : pSkus) {
      MutableRepositoryItem sku = pCatalog.createItem(id, "sku");
      sku.setPropertyValue("listPrice", Double.valueOf(10.0));
      pCatalog.addItem(sku);
      skus.add(sku);
    }
    MutableRepositoryItem product = pCatalog.createItem(pId, "product");
    product.setPropertyValue("childSKUs", skus);
    pCatalog.addItem(product);
  }

  /** A saved order holding one gwpBuy. */
  static Order order() throws Exception {
    Order order = sOm.createOrder("user1");
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    sgm.addShippingGroupToOrder(order, sgm.createShippingGroup());
    sOm.addItemToShippingGroup(order, "gwpBuy", "gwpBuyProd", 1, (atg.commerce.order.ShippingGroup) order.getShippingGroups().get(0));
    // Each call saves a new order for user1 with one gwpBuy at 10.0 before any pricing.
    sOm.addOrder(order);
    return order;
  }

  /** A promotion giving one gift of the type and detail to every order. */
  static RepositoryItem promotion(String pGiftType, String pGiftDetail, String pAutoRemove) throws Exception {
    // The rule's qualifier is always true, and its gwp offer gives one unit of the gift at fixed
    // price 0; autoRemove is written into the rule as the string passed.
    MutableRepositoryItem promo = sPromotions.createItem("itemDiscount");
    promo.setPropertyValue("displayName", "gift " + pGiftDetail);
    promo.setPropertyValue("pmdlVersion", Integer.valueOf(2));
    promo.setPropertyValue("pmdlRule", "<pricing-model><qualifier><true/></qualifier><offer>"
      + "<discount-structure calculator-type=\"gwp\" discount-type=\"fixedPrice\" adjuster=\"0\">"
      + "<discount-detail name=\"gift\"><attribute name=\"giftType\" value=\"" + pGiftType + "\"/>"
      + "<attribute name=\"giftDetail\" value=\"" + pGiftDetail + "\"/><attribute name=\"quantity\" value=\"1\"/>"
      + "<attribute name=\"autoRemove\" value=\"" + pAutoRemove + "\"/></discount-detail>"
      + "</discount-structure></offer></pricing-model>");
    sPromotions.addItem(promo);
    return promo;
  }

  static double price(Order pOrder, RepositoryItem pPromotion) throws Exception {
    Collection none = new ArrayList();
    // A null promotion prices with no promotions at all, which the tests use to make a gift
    // promotion stop applying.
    Collection items = pPromotion == null ? none : Arrays.asList(pPromotion);
    // Returns the order total, e.g. 10.0 for one gwpBuy plus a free gift.
    return sTools.priceOrderTotal(pOrder, items, none, none, none, Locale.US, null, null).getAmount();
  }

  static CommerceItem item(Order pOrder, int pIndex) {
    return (CommerceItem) pOrder.getCommerceItems().get(pIndex);
  }

  static GiftWithPurchaseSelection selection(Order pOrder) {
    Collection<GiftWithPurchaseSelection> selections = sGwp.getSelections(pOrder);
    // Fails the test unless the order has exactly one gift selection.
    assertEquals(1, selections.size());
    return selections.iterator().next();
  }

  /**
   * Job 5: pricing under a GWP promotion of one sku adds the gift to the order, free, as the
   * marker's automatic quantity; once the promotion no longer applies the gift leaves again.
   */
  @Test
  public void gwpPromotionAddsItsGiftThroughPricing() throws Exception {
    Order order = order();
    // Total 10.0 is gwpBuy at 10.0 plus the gift at 0.
    assertEquals(10.0, price(order, promotion("sku", "gwpGift", "true")), 0.001);
    assertEquals(2, order.getCommerceItemCount());
    CommerceItem gift = item(order, 1);
    assertEquals("gwpGift", gift.getCatalogRefId());
    assertEquals(0.0, gift.getPriceInfo().getAmount(), 0.001);
    GiftWithPurchaseSelection selection = selection(order);
    // The gift was added automatically, so none of it is left to select.
    assertEquals(1, selection.getAutomaticQuantity());
    assertEquals(0, selection.getQuantityAvailableForSelection());
    // The gift item maps back to its one selection.
    assertEquals(1, sGwp.getSelections(order, gift).size());

    // Priced without the promotion and with autoRemove true, the gift leaves and the total stays
    // 10.0 from gwpBuy alone.
    assertEquals(10.0, price(order, null), 0.001);
    assertEquals(1, order.getCommerceItemCount());
    assertTrue(sGwp.getSelections(order).isEmpty());
  }

  /**
   * A gift with a choice is not added: the selection droplet shows it selectable, the choices
   * droplet lists the product's skus and the form handler adds the shopper's choice; a second
   * choice beyond the quantity is refused.
   */
  @Test
  public void shopperSelectsAGiftWithAChoice() throws Exception {
    Order order = order();
    RepositoryItem promo = promotion("product", "gwpChoiceProd", "false");
    price(order, promo);
    // The product gift has two skus to choose from, so pricing adds nothing.
    assertEquals(1, order.getCommerceItemCount());

    DynamoHttpServletRequest request = request("order", order);
    // The selections droplet renders output for the order's selectable gift.
    assertTrue(run("/atg/commerce/promotion/GiftWithPurchaseSelectionsDroplet", request));
    GiftWithPurchaseSelection selection = selection(order);
    assertEquals(1, selection.getQuantityAvailableForSelection());

    // alwaysReturnSkus asks for the product's skus to be listed in the choice.
    request = request("selection", selection, "alwaysReturnSkus", Boolean.TRUE);
    assertTrue(run("/atg/commerce/promotion/GiftWithPurchaseSelectionChoicesDroplet", request));
    GiftWithPurchaseSelectionChoice choice =
      ((List<GiftWithPurchaseSelectionChoice>) request.getObjectParameter("choices")).get(0);
    assertEquals("gwpChoiceProd", choice.getProduct().getRepositoryId());
    // The choice offers both skus, gwpRed and gwpBlue.
    assertEquals(2, choice.getSkuCount());

    // The gift hash code ties the handler to this promotion's selection.
    GiftWithPurchaseFormHandler handler = handler(order, promo.getRepositoryId(), selection.getGiftHashCode());
    handler.setSkuId("gwpBlue");
    // the repricing after the choice runs with the shopper's profile
    assertSame(sNucleus.resolveName("/atg/userprofiling/Profile"),
               handler.getPricingContext(new DynamoHttpServletRequest(), null).getProfile());
    // Adds gwpBlue as the second commerce item.
    handler.handleMakeGiftSelection(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(handler.getFormError());
    assertEquals(2, order.getCommerceItemCount());
    assertEquals("gwpBlue", item(order, 1).getCatalogRefId());
    assertEquals(1, selection(order).getSelectedQuantity());
    // Repricing with the promotion still totals 10.0 and keeps the chosen gift free.
    assertEquals(10.0, price(order, promo), 0.001);
    assertEquals(0.0, item(order, 1).getPriceInfo().getAmount(), 0.001);

    handler = handler(order, promo.getRepositoryId(), selection.getGiftHashCode());
    handler.setSkuId("gwpRed");
    // The gift quantity of 1 is already used, so the second choice fails with
    // MSG_ERROR_MAKE_GIFT_SELECTION and no item is added.
    handler.handleMakeGiftSelection(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertEquals(GiftWithPurchaseFormHandler.MSG_ERROR_MAKE_GIFT_SELECTION,
                 handler.getFormExceptions().get(0).getErrorCode());
    assertEquals(2, order.getCommerceItemCount());
  }

  /** The shopper declines a selectable gift: it counts as removed and is no longer selectable. */
  @Test
  public void shopperDeclinesASelectableGift() throws Exception {
    Order order = order();
    RepositoryItem promo = promotion("product", "gwpChoiceProd", "false");
    price(order, promo);
    GiftWithPurchaseFormHandler handler = handler(order, promo.getRepositoryId(), selection(order).getGiftHashCode());
    // Declines the one selectable unit.
    handler.setSelectableQuantityToRemove(1);
    handler.handleRemoveSelectableQuantity(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(handler.getFormError());
    GiftWithPurchaseSelection selection = selection(order);
    assertEquals(1, selection.getRemovedQuantity());
    assertEquals(0, selection.getQuantityAvailableForSelection());
    // Repricing keeps the decline: the removed quantity stays 1 instead of the gift becoming
    // selectable again.
    price(order, promo);
    assertEquals(1, selection(order).getRemovedQuantity());
  }

  /** Choices: a sku gift is the sku with its product; an unknown gift is none; another type fails. */
  @Test
  public void giftSelectionChoices() throws Exception {
    // A sku gift yields one choice: that sku with its product gwpGiftProd.
    GiftWithPurchaseSelectionChoice[] choices = sGwp.getGiftSelectionChoices("sku", "gwpGift", false, null);
    assertEquals("gwpGiftProd", choices[0].getProduct().getRepositoryId());
    assertEquals(1, choices[0].getSkuCount());
    // An unknown product gives null, not an empty array.
    assertNull(sGwp.getGiftSelectionChoices("product", "noSuchProduct", true, null));
    DynamoHttpServletRequest request = request("giftType", "category", "giftDetail", "cat1");
    // With only output and error set, the false result together with errorMsg shows the category
    // type is refused.
    request.setParameter("error", new DynamoServlet());
    assertFalse(run("/atg/commerce/promotion/GiftWithPurchaseSelectionChoicesDroplet", request));
    assertTrue(request.getObjectParameter("errorMsg") != null);
  }

  /** Without a gift type and detail the choices droplet renders error alone, not empty as well. */
  @Test
  public void giftSelectionChoicesWithoutGiftTypeRenderOnlyError() throws Exception {
    // giftType is left out; only giftDetail is given.
    DynamoHttpServletRequest request = request("giftDetail", "gwpChoiceProd");
    request.setParameter("error", new DynamoServlet());
    request.setParameter("empty", new DynamoServlet());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    ((DynamoServlet) sNucleus.resolveName("/atg/commerce/promotion/GiftWithPurchaseSelectionChoicesDroplet"))
      .service(request, response);
    // The first word of the output names the open parameter rendered first.
    assertEquals("error", response.getOutput().split(" ")[0]);
    // The check for "\nempty" makes sure empty was not rendered after error as well.
    assertFalse(response.getOutput(), response.getOutput().contains("\nempty"));
  }

  static GiftWithPurchaseFormHandler handler(Order pOrder, String pPromotionId, int pGiftHashCode) {
    GiftWithPurchaseFormHandler handler =
      (GiftWithPurchaseFormHandler) sNucleus.resolveName("/atg/commerce/promotion/GiftWithPurchaseFormHandler");
    // Clears any form exceptions the handler holds before it is configured, so getFormError
    // reflects only the coming call.
    handler.resetFormExceptions();
    handler.setOrder(pOrder);
    handler.setPromotionId(pPromotionId);
    handler.setGiftHashCode(pGiftHashCode);
    // The product is always gwpChoiceProd; each test sets the sku separately.
    handler.setProductId("gwpChoiceProd");
    handler.setQuantity(1);
    handler.setUserPricingModels(null);
    return handler;
  }

  static DynamoHttpServletRequest request(Object... pParams) {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // Every request gets an output open parameter.
    request.setParameter("output", new DynamoServlet());
    // pParams alternate name and value; an odd count fails with an index out of bounds on the last
    // name.
    for (int i = 0; i < pParams.length; i += 2)
      request.setParameter((String) pParams[i], pParams[i + 1]);
    return request;
  }

  /** Runs the droplet; returns whether output was rendered. */
  static boolean run(String pPath, DynamoHttpServletRequest pRequest) throws Exception {
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    ((DynamoServlet) sNucleus.resolveName(pPath)).service(pRequest, response);
    // True only when the output open parameter rendered first.
    return response.getOutput().startsWith("output ");
  }
}
