/*
 * Exercises PromotionTools on items built by PromotionTestSupport. Grants create status items on a
 * profile's activePromotions list, and the tests check the refusals for a duplicate, disabled or
 * ended promotion. They also revoke one status or all of them, and read value and count maps back
 * from an order priced with one item promotion and one order promotion. The tools and the
 * claimable repository are set once in start, and each test uses its own user id so statuses from
 * one test never show up in another.
 */
package atg.commerce.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.order.Order;
import atg.commerce.pricing.PricingModelHolder;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Granting promotions to profiles (the grant side of claiming a coupon), revoking them, and the
 * promotion values of a priced order.
 */
public class PromotionToolsTest {
  static PromotionTools sTools;
  static MutableRepository sClaimables;

  @BeforeClass
  public static void start() throws Exception {
    // PromotionTestSupport.start has to run first, because sNucleus and sPromotionTools are read
    // from it on the next lines.
    PromotionTestSupport.start();
    sTools = PromotionTestSupport.sPromotionTools;
    sClaimables = (MutableRepository) PromotionTestSupport.sNucleus.resolveName("/atg/commerce/claimable/ClaimableRepository");
    // The sku at 10.0 that itemAmountOff targets by id; the priced-order test's expected totals
    // depend on this price.
    PromotionTestSupport.sku("ptSku", 10.0);
  }

  /**
   * Each call creates and adds a coupon with a repository-generated id, so two calls give two
   * distinct coupons that a status's coupons list can tell apart.
   */
  static RepositoryItem coupon() throws Exception {
    MutableRepositoryItem coupon = sClaimables.createItem("coupon");
    sClaimables.addItem(coupon);
    return coupon;
  }

  /**
   * Returns the profile's status items, not the promotions themselves; each status carries siteId
   * and coupons, while the promotions are read through getActivePromotions.
   */
  static List<RepositoryItem> statuses(RepositoryItem pProfile) {
    return (List<RepositoryItem>) pProfile.getPropertyValue("activePromotions");
  }

  /** A granted promotion is held through a status and reaches the session's pricing models. */
  @Test
  public void grantedPromotionReachesThePricingModels() throws Exception {
    MutableRepositoryItem profile = PromotionTestSupport.profile("ptUser1");
    RepositoryItem promo = PromotionTestSupport.promotion("itemDiscount", PromotionTestSupport.itemAmountOff("ptSku", 1));
    RepositoryItem coupon = coupon();
    // The holder found at the tools' user pricing models path; giving it the profile lets the
    // assertion below find the granted promotion among its item pricing models.
    PricingModelHolder holder = (PricingModelHolder) PromotionTestSupport.sNucleus.resolveName(sTools.getUserPricingModelsPath());
    holder.setProfile(profile);
    // A current request is installed only around the grant and the model initialization, and
    // cleared in finally so no later test inherits it.
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());
    try {
      // siteA and the coupon passed here are what the status is expected to hold below.
      sTools.grantPromotion(profile, promo, null, "siteA", coupon);
      sTools.initializePricingModels();
    } finally {
      ServletUtil.setCurrentRequest(null);
    }
    assertEquals(Arrays.asList(promo), sTools.getActivePromotions(profile));
    RepositoryItem status = statuses(profile).get(0);
    assertEquals("siteA", status.getPropertyValue("siteId"));
    assertEquals(Arrays.asList(coupon), status.getPropertyValue("coupons"));
    assertTrue(holder.getItemPricingModels().contains(promo));
  }

  /**
   * Granting a held promotion again adds the coupon to its status, is a duplicate without a coupon,
   * and adds a second status when the promotion allows multiple; revoking removes one status or all.
   */
  @Test
  public void grantingAgainAndRevoking() throws Exception {
    MutableRepositoryItem profile = PromotionTestSupport.profile("ptUser2");
    RepositoryItem once = PromotionTestSupport.promotion("orderDiscount", PromotionTestSupport.orderAmountOff(1));
    RepositoryItem first = coupon();
    RepositoryItem second = coupon();
    // Both grants of the same promotion share one status, and its coupons list keeps them in grant
    // order: first, then second.
    sTools.grantPromotion(profile, once, null, null, first);
    sTools.grantPromotion(profile, once, null, null, second);
    assertEquals(1, statuses(profile).size());
    assertEquals(Arrays.asList(first, second), statuses(profile).get(0).getPropertyValue("coupons"));
    try {
      // A repeat grant without a coupon is refused with DuplicatePromotionException and leaves the
      // single status as it was.
      sTools.grantPromotion(profile, once, null, null, null);
      fail("granted twice");
    } catch (DuplicatePromotionException exc) {
      assertEquals(1, statuses(profile).size());
    }

    MutableRepositoryItem multiple = PromotionTestSupport.promotion("orderDiscount", PromotionTestSupport.orderAmountOff(2));
    // allowMultiple lets every grant add a status of its own instead of being refused.
    multiple.setPropertyValue("allowMultiple", Boolean.TRUE);
    for (int i = 0; i < 3; i++)
      sTools.grantPromotion(profile, multiple, null, null, null);
    // One status for once plus three for multiple gives 4.
    assertEquals(4, statuses(profile).size());
    // With false only one status of multiple goes (4 to 3); with true every remaining one goes,
    // leaving only once.
    sTools.revokePromotion(profile, multiple, false);
    assertEquals(3, statuses(profile).size());
    sTools.revokePromotion(profile, multiple, true);
    assertEquals(Arrays.asList(once), sTools.getActivePromotions(profile));
  }

  /** A disabled or ended promotion is not granted. */
  @Test
  public void disabledOrEndedPromotionIsRefused() throws Exception {
    MutableRepositoryItem profile = PromotionTestSupport.profile("ptUser3");
    MutableRepositoryItem disabled = PromotionTestSupport.promotion("orderDiscount", PromotionTestSupport.orderAmountOff(1));
    disabled.setPropertyValue("enabled", Boolean.FALSE);
    MutableRepositoryItem ended = PromotionTestSupport.promotion("orderDiscount", PromotionTestSupport.orderAmountOff(1));
    // endUsable one minute (60000 ms) in the past makes the promotion ended.
    ended.setPropertyValue("endUsable", new Date(System.currentTimeMillis() - 60000));
    // Both promotions are tried on the same profile, so the empty check after the second refusal
    // also shows the first left nothing behind.
    for (RepositoryItem promo : new RepositoryItem[] { disabled, ended }) {
      // checkPromotionGrant reports the refusal as false without throwing, while grantPromotion
      // throws PromotionException for the same promotion.
      assertFalse(sTools.checkPromotionGrant(profile, promo));
      try {
        sTools.grantPromotion(profile, promo, null, null, null);
        fail("granted " + promo);
      } catch (PromotionException exc) {
        assertTrue(statuses(profile).isEmpty());
      }
    }
  }

  /** The promotions of a priced order: their values, their counts and the order's own promotions. */
  @Test
  public void promotionValuesOfAPricedOrder() throws Exception {
    Order order = PromotionTestSupport.order("ptUser4", "ptSku", 3);
    RepositoryItem itemPromo = PromotionTestSupport.promotion("itemDiscount", PromotionTestSupport.itemAmountOff("ptSku", 1));
    RepositoryItem orderPromo = PromotionTestSupport.promotion("orderDiscount", PromotionTestSupport.orderAmountOff(2));
    // itemPromo is passed as the item pricing models and orderPromo as the order pricing models;
    // the remaining arguments are null apart from the locale.
    PromotionTestSupport.sPricingTools.priceOrderTotal(order, Arrays.asList(itemPromo), null, Arrays.asList(orderPromo),
                                                       null, Locale.US, null, null);
    // 3 units at 10.0 give 30.0; less 3.0 from itemPromo (1 off each of the 3 units) and 2.0 from
    // orderPromo leaves 25.0.
    assertEquals(25.0, order.getPriceInfo().getAmount(), 0.001);

    // Keyed by promotion repository id, with the total discount each promotion gave as a Double.
    Map values = sTools.createPromotionValueMap(order, true, true, false, false);
    assertEquals(3.0, (Double) values.get(itemPromo.getRepositoryId()), 0.001);
    assertEquals(2.0, (Double) values.get(orderPromo.getRepositoryId()), 0.001);
    // Turning off the third argument leaves only the item promotion's id as a key.
    assertEquals(Collections.singleton(itemPromo.getRepositoryId()),
                 sTools.createPromotionValueMap(order, true, false, false, false).keySet());
    // Counts are keyed by promotion id; orderPromo was applied once.
    Map counts = sTools.createPromotionCountMap(order);
    assertEquals(Integer.valueOf(1), counts.get(orderPromo.getRepositoryId()));
    HashSet orderPromotions = new HashSet();
    // Fills the given set rather than returning one; only the order-level promotion ends up in it.
    sTools.getOrderPromotions(order, orderPromotions);
    assertEquals(Collections.singleton(orderPromo), orderPromotions);
  }
}
