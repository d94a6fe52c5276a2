/*
 * Tests promotion analysis. Pricing a shopper's order with the generatePromotionAnalysis extra
 * parameter fills the analysis holder with user messages. For each promotion these say whether it
 * applied and, for a gift promotion, which gift item each application gave. priceWithAnalysis
 * prices inside a temporary current request and returns the holder; applied() and the gift test
 * read the messages by position in their parameter arrays. Both tests grant promotions to a new
 * profile and rely on PromotionTestSupport for the shared container, the skus of promoProd and the
 * promotions.
 */
package atg.commerce.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import atg.commerce.order.Order;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.web.messaging.UserMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7: pricing asked for a promotion analysis builds its messages into the session's holder. */
public class PromotionAnalysisManagerTest {

  @BeforeClass
  public static void start() throws Exception {
    // Starts the shared container if needed and adds pamSku at 4.0.
    PromotionTestSupport.start();
    PromotionTestSupport.sku("pamSku", 4.0);
  }

  /** Returns whether the analysis marks the promotion applied, or null if it has no message for it. */
  static Boolean applied(PromotionAnalysisModelHolder pHolder, RepositoryItem pPromotion) {
    // Stays null when no message names the promotion.
    Boolean applied = null;
    // Scans every message list; parameter 0 is the promotion and parameter 1 its applied flag, and
    // the last matching message wins.
    for (List<UserMessage> messages : pHolder.getPromotionAnalysisInfo().values())
      for (UserMessage message : messages)
        if (pPromotion.equals(message.getParams()[0]))
          applied = (Boolean) message.getParams()[1];
    return applied;
  }

  /** Job 7: the holder tells which of the shopper's promotions applied to the priced order and which did not. */
  @Test
  public void analysisTellsWhichPromotionsApplied() throws Exception {
    // Two units at 4.0 each, so 8.0 before discounts.
    Order order = PromotionTestSupport.order("pamUser", "pamSku", 2);
    // Takes 1 off each unit of pamSku.
    RepositoryItem itemPromo = PromotionTestSupport.promotion("itemDiscount", PromotionTestSupport.itemAmountOff("pamSku", 1));
    // A false qualifier means this order promotion never applies.
    RepositoryItem neverPromo = PromotionTestSupport.promotion("orderDiscount",
      "<pricing-model><qualifier><false/></qualifier><offer><discount-structure calculator-type=\"standard\""
      + " discount-type=\"amountOff\" adjuster=\"1\"></discount-structure></offer></pricing-model>");
    // the shopper holds both promotions
    MutableRepositoryItem profile = PromotionTestSupport.profile("pamUser");
    // Both promotions are granted to the profile, so pricing takes them from the profile rather
    // than from lists passed in.
    PromotionTestSupport.sPromotionTools.grantPromotion(profile, itemPromo, null, null, null);
    PromotionTestSupport.sPromotionTools.grantPromotion(profile, neverPromo, null, null, null);
    PromotionAnalysisModelHolder holder = priceWithAnalysis(order, profile);
    // 8.0 minus 1 off each of two units gives 6.0; the never promotion takes nothing off.
    assertEquals(6.0, order.getPriceInfo().getAmount(), 0.001);
    // The holder records the id of the order it analysed.
    assertEquals(order.getId(), holder.getOrderId());
    assertEquals(Boolean.TRUE, applied(holder, itemPromo));
    assertEquals(Boolean.FALSE, applied(holder, neverPromo));
  }

  /**
   * A gift promotion applied twice (once per unit bought) whose two gifts the shopper chose: each
   * application's offer lists the commerce item of the gift it gave.
   */
  @Test
  public void eachApplicationOfAGiftPromotionListsItsChosenGift() throws Exception {
    // pamBuy at 10.0 is the item that qualifies for the gift.
    PromotionTestSupport.sku("pamBuy", 10.0);
    MutableRepositoryItem red = PromotionTestSupport.sCatalog.createItem("pamRed", "sku");
    MutableRepositoryItem blue = PromotionTestSupport.sCatalog.createItem("pamBlue", "sku");
    MutableRepositoryItem gifts = PromotionTestSupport.sCatalog.createItem("pamGifts", "product");
    List skus = new ArrayList();
    for (MutableRepositoryItem sku : new MutableRepositoryItem[] {red, blue}) {
      // Both gift skus cost 5.0 and become the childSKUs of product pamGifts.
      sku.setPropertyValue("listPrice", Double.valueOf(5.0));
      PromotionTestSupport.sCatalog.addItem(sku);
      skus.add(sku);
    }
    gifts.setPropertyValue("childSKUs", skus);
    PromotionTestSupport.sCatalog.addItem(gifts);
    // The qualifier's iterator takes one pamBuy unit at a time, so two units let the promotion
    // apply twice. Each application offers one gift of pamGifts, with autoRemove false.
    RepositoryItem promo = PromotionTestSupport.promotion("itemDiscount",
      "<pricing-model><qualifier><iterator name=\"next\" number=\"1\"><equals><value>item.catalogRefId</value>"
      + "<constant><data-type>java.lang.String</data-type><string-value>pamBuy</string-value></constant></equals>"
      + "</iterator></qualifier><offer><discount-structure calculator-type=\"gwp\" discount-type=\"fixedPrice\" adjuster=\"0\">"
      + "<discount-detail name=\"gift\"><attribute name=\"giftType\" value=\"product\"/>"
      + "<attribute name=\"giftDetail\" value=\"pamGifts\"/><attribute name=\"quantity\" value=\"1\"/>"
      + "<attribute name=\"autoRemove\" value=\"false\"/></discount-detail></discount-structure></offer></pricing-model>");
    MutableRepositoryItem profile = PromotionTestSupport.profile("pamGiftUser");
    PromotionTestSupport.sPromotionTools.grantPromotion(profile, promo, null, null, null);
    Order order = PromotionTestSupport.order("pamGiftUser", "pamBuy", 2);
    // Saved before pricing and before the form handler changes it.
    PromotionTestSupport.sOm.addOrder(order);
    // Plain pricing without analysis creates the gift selection that the shopper then fills.
    PromotionTestSupport.sPricingTools.performPricingOperation("ORDER_TOTAL", order, null, Locale.US, profile, null);
    GWPManager gwp = (GWPManager) PromotionTestSupport.sNucleus.resolveName("/atg/commerce/promotion/GWPManager");
    // Both choices go to the same selection, identified by this hash code.
    int giftHashCode = gwp.getSelections(order).iterator().next().getGiftHashCode();
    // the shopper chooses the red gift and then the blue one
    for (String sku : new String[] {"pamRed", "pamBlue"}) {
      GiftWithPurchaseFormHandler handler = (GiftWithPurchaseFormHandler)
        PromotionTestSupport.sNucleus.resolveName("/atg/commerce/promotion/GiftWithPurchaseFormHandler");
      handler.resetFormExceptions();
      handler.setOrder(order);
      handler.setPromotionId(promo.getRepositoryId());
      handler.setGiftHashCode(giftHashCode);
      handler.setProductId("pamGifts");
      handler.setSkuId(sku);
      handler.setQuantity(1);
      handler.setUserPricingModels(null);
      // Each pass adds one chosen gift sku to the order.
      handler.handleMakeGiftSelection(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    }
    // One pamBuy line plus the red and the blue gift.
    assertEquals(3, order.getCommerceItemCount());

    // Prices again, this time with analysis.
    PromotionAnalysisModelHolder holder = priceWithAnalysis(order, profile);
    List<Object> giftItems = new ArrayList<Object>();
    // Walks the nested messages. For this promotion, parameter 3 lists one message per
    // application, and each application's parameter 2 lists its offers. An OfferAnalysis offer
    // with more than three parameters holds, at index 3, a map whose values are the gift commerce
    // items.
    for (List<UserMessage> messages : holder.getPromotionAnalysisInfo().values())
      for (UserMessage message : messages)
        if (promo.equals(message.getParams()[0]))
          for (UserMessage iteration : (List<UserMessage>) message.getParams()[3])
            for (UserMessage offer : (List<UserMessage>) iteration.getParams()[2])
              if ("OfferAnalysis".equals(offer.getIdentifier()) && offer.getParams().length > 3)
                giftItems.addAll(((Map) offer.getParams()[3]).values());
    // One gift item per application, and none of them null.
    assertEquals(2, giftItems.size());
    assertFalse(giftItems.contains(null));
  }

  /** Prices the order for the profile with promotion analysis, as a shopper's request does; returns the holder. */
  static PromotionAnalysisModelHolder priceWithAnalysis(Order pOrder, RepositoryItem pProfile) throws Exception {
    Map extra = new HashMap();
    // This extra parameter makes pricing build the analysis.
    extra.put("generatePromotionAnalysis", Boolean.TRUE);
    // Sets a current request for the pricing call, as a shopper's request would supply one.
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());
    try {
      PromotionTestSupport.sPricingTools.performPricingOperation("ORDER_TOTAL", pOrder, null, Locale.US, pProfile, extra);
    } finally {
      // Cleared in finally, so the request does not outlive this call even if pricing throws.
      ServletUtil.setCurrentRequest(null);
    }
    return (PromotionAnalysisModelHolder)
      PromotionTestSupport.sNucleus.resolveName("/atg/commerce/promotion/PromotionAnalysisModelHolder");
  }
}
