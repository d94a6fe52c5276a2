package atg.commerce.promotion;

import static org.junit.Assert.assertEquals;

import atg.commerce.order.Order;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.messaging.UserMessage;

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
    PromotionTestSupport.start();
    PromotionTestSupport.sku("pamSku", 4.0);
  }

  /** Returns whether the analysis marks the promotion applied, or null if it has no message for it. */
  static Boolean applied(PromotionAnalysisModelHolder pHolder, RepositoryItem pPromotion) {
    Boolean applied = null;
    for (List<UserMessage> messages : pHolder.getPromotionAnalysisInfo().values())
      for (UserMessage message : messages)
        if (pPromotion.equals(message.getParams()[0]))
          applied = (Boolean) message.getParams()[1];
    return applied;
  }

  /** Job 7: the holder tells which of the shopper's promotions applied to the priced order and which did not. */
  @Test
  public void analysisTellsWhichPromotionsApplied() throws Exception {
    Order order = PromotionTestSupport.order("pamUser", "pamSku", 2);
    RepositoryItem itemPromo = PromotionTestSupport.promotion("itemDiscount", PromotionTestSupport.itemAmountOff("pamSku", 1));
    RepositoryItem neverPromo = PromotionTestSupport.promotion("orderDiscount",
      "<pricing-model><qualifier><false/></qualifier><offer><discount-structure calculator-type=\"standard\""
      + " discount-type=\"amountOff\" adjuster=\"1\"></discount-structure></offer></pricing-model>");
    // the shopper holds both promotions
    MutableRepositoryItem profile = PromotionTestSupport.profile("pamUser");
    PromotionTestSupport.sPromotionTools.grantPromotion(profile, itemPromo, null, null, null);
    PromotionTestSupport.sPromotionTools.grantPromotion(profile, neverPromo, null, null, null);
    Map extra = new HashMap();
    extra.put("generatePromotionAnalysis", Boolean.TRUE);
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());
    try {
      PromotionTestSupport.sPricingTools.performPricingOperation("ORDER_TOTAL", order, null, Locale.US, profile, extra);
    } finally {
      ServletUtil.setCurrentRequest(null);
    }
    assertEquals(6.0, order.getPriceInfo().getAmount(), 0.001);
    PromotionAnalysisModelHolder holder = (PromotionAnalysisModelHolder)
      PromotionTestSupport.sNucleus.resolveName("/atg/commerce/promotion/PromotionAnalysisModelHolder");
    assertEquals(order.getId(), holder.getOrderId());
    assertEquals(Boolean.TRUE, applied(holder, itemPromo));
    assertEquals(Boolean.FALSE, applied(holder, neverPromo));
  }
}
