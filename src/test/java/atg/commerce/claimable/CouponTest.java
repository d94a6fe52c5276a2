/*
 * Checks coupon creation and claiming through the ClaimableManager against the Promotions, profile
 * and claimable repositories. Helpers create promotions, profiles and coupons, and read back the
 * promotions a profile holds in the order granted. The refused helper returns the error code of
 * the ClaimableException a call throws. Tests cover limited uses, coupon batches whose prefixed
 * codes become coupons on first claim, and the reasons a claim is refused. They also cover the
 * per-profile coupon limit with its three actions and the coupon droplet. Tests that change the
 * manager's limits restore them in finally, because the manager is one shared component.
 */
package atg.commerce.claimable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.promotion.PromotionTools;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1 and 2: creating coupons and claiming them (and batch codes) for a profile. */
public class CouponTest {
  static Nucleus sNucleus;
  static ClaimableManager sCm;
  static PromotionTools sPt;
  static MutableRepository sPromotions;
  static MutableRepository sProfiles;
  static MutableRepository sClaimables;

  @BeforeClass
  public static void start() {
    sNucleus = Nucleus.startNucleus("config");
    sCm = (ClaimableManager) sNucleus.resolveName("/atg/commerce/claimable/ClaimableManager");
    sPt = sCm.getPromotionTools();
    sPromotions = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
    sProfiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    // The claimable repository is cast to mutable so tests can create coupon batch items directly.
    sClaimables = (MutableRepository) sCm.getClaimableTools().getClaimableRepository();
  }

  static RepositoryItem promotion() throws Exception {
    return sPromotions.addItem(sPromotions.createItem("orderDiscount"));
  }

  static String profile() throws Exception {
    return sProfiles.addItem(sProfiles.createItem("user")).getRepositoryId();
  }

  static RepositoryItem coupon(RepositoryItem... pPromotions) throws Exception {
    // Passes null for both the display name and the promotion-sites flag; the full use of those
    // arguments is checked in the last test.
    return sCm.createCoupon(new HashSet<RepositoryItem>(Arrays.asList(pPromotions)), null, null);
  }

  /**
   * Sets the property on the item after createCoupon returns; the tests that use this helper then
   * expect the claim to see the value.
   */
  static RepositoryItem coupon(String pProperty, Object pValue) throws Exception {
    RepositoryItem coupon = coupon(promotion());
    ((MutableRepositoryItem) coupon).setPropertyValue(pProperty, pValue);
    return coupon;
  }

  /** The promotions the profile holds, in the order granted. */
  static List<RepositoryItem> granted(String pProfileId) throws Exception {
    return sPt.getActivePromotions(sPt.getProfile(pProfileId));
  }

  static Timestamp daysFromNow(int pDays) {
    // Uses one day as 86400000 ms, with a long literal so the product is computed in long; -1
    // gives a time one day in the past.
    return new Timestamp(System.currentTimeMillis() + pDays * 86400000L);
  }

  /**
   * Lets the tests pass lambdas that throw checked exceptions to refused.
   */
  interface Call { void run() throws Exception; }

  /** The error code of the ClaimableException the call throws. */
  static String refused(Call pCall) throws Exception {
    try {
      pCall.run();
    }
    catch (ClaimableException expected) {
      return expected.getErrorCode();
    }
    // fail always throws AssertionError, so the return that follows only satisfies the compiler.
    fail("refused expected");
    return null;
  }

  @Test
  public void claimedCouponGrantsItsPromotionsUntilItsUsesAreSpent() throws Exception {
    RepositoryItem promoA = promotion();
    RepositoryItem promoB = promotion();
    RepositoryItem coupon = coupon(promoA, promoB);
    ((MutableRepositoryItem) coupon).setPropertyValue("maxUses", 2);
    String profile = profile();
    assertTrue(sCm.canClaimCoupon(profile, coupon.getRepositoryId(), true));

    // With maxUses 2, this first claim counts one use and grants both promotions on the coupon to
    // the profile.
    sCm.claimCoupon(profile, coupon.getRepositoryId());
    assertEquals(new HashSet<RepositoryItem>(Arrays.asList(promoA, promoB)), new HashSet<RepositoryItem>(granted(profile)));
    // Looks at the first active promotion status and expects it to record the coupon that granted
    // it.
    RepositoryItem status = sPt.getActivePromotionStatuses(sPt.getProfile(profile)).get(0);
    assertEquals(Collections.singletonList(coupon), status.getPropertyValue("coupons"));
    assertEquals("claimed", coupon.getPropertyValue("status"));
    assertEquals(1, coupon.getPropertyValue("uses"));
    // claimed again by the same profile: refused, and the rollback takes back the use it counted
    refused(() -> sCm.claimCoupon(profile, coupon.getRepositoryId()));
    assertEquals(1, coupon.getPropertyValue("uses"));

    // A second profile spends the last use, 2 of 2, so canClaim then reports the coupon as used
    // up.
    sCm.claimCoupon(profile(), coupon.getRepositoryId());
    assertEquals(2, coupon.getPropertyValue("uses"));
    assertFalse(sCm.canClaim(coupon.getRepositoryId()));
    String third = profile();
    assertEquals("noCouponUses", refused(() -> sCm.claimCoupon(third, coupon.getRepositoryId())));
    assertTrue(granted(third).isEmpty());
  }

  @Test
  public void batchCodeBecomesACouponOfTheBatch() throws Exception {
    RepositoryItem promo = promotion();
    MutableRepositoryItem batch = sClaimables.createItem("couponBatch");
    // Codes that start with SPRING- are expected to be claimable through this batch before any
    // coupon exists for them.
    batch.setPropertyValue("codePrefix", "SPRING-");
    batch.setPropertyValue("maxUses", 3);
    batch.setPropertyValue("promotions", Collections.singleton(promo));
    sClaimables.addItem(batch);
    assertTrue(sCm.canClaim("SPRING-17"));

    String profile = profile();
    // The first claim of SPRING-17 creates a batchPromotionClaimable item under that code. It
    // links the item to the batch by the batch's id and copies maxUses 3 from the batch.
    sCm.claimCoupon(profile, "SPRING-17");
    assertEquals(Collections.singletonList(promo), granted(profile));
    RepositoryItem coupon = sCm.getClaimableTools().getClaimableItem("SPRING-17");
    assertEquals("batchPromotionClaimable", coupon.getItemDescriptor().getItemDescriptorName());
    assertEquals(batch.getRepositoryId(), coupon.getPropertyValue("couponBatch"));
    assertEquals(3, coupon.getPropertyValue("maxUses"));
    assertEquals(1, coupon.getPropertyValue("uses"));
    // the code claimed again is the coupon made the first time
    sCm.claimCoupon(profile(), "SPRING-17");
    assertEquals(2, coupon.getPropertyValue("uses"));

    // The bare prefix with no suffix is not accepted as a code of the batch.
    assertEquals("noCouponFound", refused(() -> sCm.findAndClaimCoupon("SPRING-")));
    // The expiry is set on the batch, so a code not yet claimed, SPRING-18, is then refused as
    // expired.
    batch.setPropertyValue("expirationDate", daysFromNow(-1));
    assertEquals("CouponExpired", refused(() -> sCm.findAndClaimCoupon("SPRING-18")));
    assertFalse(sCm.canClaim("SPRING-18"));
  }

  @Test
  public void couponsThatCannotBeClaimedAreRefused() throws Exception {
    String profile = profile();
    RepositoryItem expired = coupon("expirationDate", daysFromNow(-1));
    assertEquals("CouponExpired", refused(() -> sCm.claimCoupon(profile, expired.getRepositoryId())));
    assertFalse(sCm.canClaimCoupon(profile, expired.getRepositoryId()));
    RepositoryItem future = coupon("startDate", daysFromNow(1));
    assertEquals("couponPriorToStartDate", refused(() -> sCm.findAndClaimCoupon(future.getRepositoryId())));
    // A coupon with an empty promotion set can be created, but claiming it is refused.
    RepositoryItem empty = sCm.createCoupon(new HashSet<RepositoryItem>(), null, null);
    assertEquals("noCouponPromotions", refused(() -> sCm.claimCoupon(profile, empty.getRepositoryId())));
    assertEquals("noCouponFound", refused(() -> sCm.claimCoupon(profile, "noSuchCode")));
    assertEquals("noCouponFound", refused(() -> sCm.findAndClaimCoupon(" ")));
    RepositoryItem gc = sCm.createClaimableGiftCertificate();
    // A gift certificate id names a claimable item that is not a coupon, so it is refused as not
    // found.
    assertEquals("noCouponFound", refused(() -> sCm.findAndClaimCoupon(gc.getRepositoryId())));
    RepositoryItem good = coupon(promotion());
    // The coupon is valid here, so the refusal comes only from the unknown profile id.
    assertEquals("nullProfile", refused(() -> sCm.claimCoupon("noSuchProfile", good.getRepositoryId())));
    assertFalse(sCm.canClaimCoupon("noSuchProfile", good.getRepositoryId()));
    assertTrue(granted(profile).isEmpty());
  }

  /** Claims three coupons, each with its own promotion, under a limit of two; returns the promotions. */
  static List<RepositoryItem> claimThreeUnderLimitOfTwo(String pAction, String pProfile) throws Exception {
    List<RepositoryItem> promotions = new ArrayList<RepositoryItem>();
    List<String> coupons = new ArrayList<String>();
    for (int i = 0; i < 3; i++) {
      promotions.add(promotion());
      coupons.add(coupon(promotions.get(i)).getRepositoryId());
    }
    sCm.setMaxCouponsPerProfile(2);
    sCm.setMaxCouponLimitReachedAction(pAction);
    try {
      sCm.claimCoupon(pProfile, coupons.get(0));
      sCm.claimCoupon(pProfile, coupons.get(1));
      assertEquals(!"throwException".equals(pAction), sCm.canClaimCoupon(pProfile, coupons.get(2), true));
      assertTrue(sCm.canClaimCoupon(pProfile, coupons.get(2)));
      sCm.claimCoupon(pProfile, coupons.get(2));
    }
    finally {
      sCm.setMaxCouponsPerProfile(-1);
      sCm.setMaxCouponLimitReachedAction("throwException");
    }
    return promotions;
  }

  @Test
  public void maxCouponsPerProfileRemovesTheOldestOrNewestCouponOrRefuses() throws Exception {
    String lru = profile();
    List<RepositoryItem> promos = claimThreeUnderLimitOfTwo("removeLRU", lru);
    // removeLRU drops the oldest of the two held coupons: after promos 0 and 1 are held, claiming
    // 2 leaves [1, 2].
    assertEquals(Arrays.asList(promos.get(1), promos.get(2)), granted(lru));

    String mru = profile();
    promos = claimThreeUnderLimitOfTwo("removeMRU", mru);
    // removeMRU drops the newest held coupon, promo 1, before adding the third, which leaves [0,
    // 2].
    assertEquals(Arrays.asList(promos.get(0), promos.get(2)), granted(mru));

    String strict = profile();
    // With throwException the third claim is refused, so the two earlier grants stay.
    assertEquals("maxNumOfCouponsPerOrderReached", refused(() -> claimThreeUnderLimitOfTwo("throwException", strict)));
    assertEquals(2, granted(strict).size());
  }

  @Test
  public void limitOfZeroRefusesEveryCoupon() throws Exception {
    String profile = profile();
    String coupon = coupon(promotion()).getRepositoryId();
    // A limit of 0 refuses even the first coupon, with its own error code, unlike the limit
    // reached in the helper above.
    sCm.setMaxCouponsPerProfile(0);
    try {
      assertFalse(sCm.canClaimCoupon(profile, coupon, true));
      assertEquals("claimingCouponNotAllowed", refused(() -> sCm.claimCoupon(profile, coupon)));
    }
    finally {
      sCm.setMaxCouponsPerProfile(-1);
    }
  }

  @Test
  public void couponsAreCreatedForPromotionsAndByTheDroplet() throws Exception {
    RepositoryItem promo = promotion();
    RepositoryItem coupon = sCm.createClaimablePromotion();
    sCm.initializeClaimablePromotion(coupon, promo);
    assertEquals(Collections.singleton(promo), coupon.getPropertyValue("promotions"));
    // Getting the coupon back by id is expected to return the very same object that was created.
    assertSame(coupon, sCm.getClaimableTools().getClaimableItem(coupon.getRepositoryId()));

    Set<RepositoryItem> promos = Collections.singleton(promo);
    RepositoryItem named = sCm.createCoupon(promos, "Spring sale", Boolean.FALSE);
    assertEquals("Spring sale", named.getPropertyValue("displayName"));
    assertEquals(Boolean.FALSE, named.getPropertyValue("redeemableOnPromotionSites"));
    try {
      sCm.initializeClaimablePromotion(null, promos, null, null);
      fail("no coupon");
    }
    catch (InvalidParameterException expected) {
    }
    try {
      // Without a promotion set, createCoupon throws a ClaimableException, whereas a null coupon
      // item above gives InvalidParameterException.
      sCm.createCoupon(null, null, null);
      fail("no promotions");
    }
    catch (ClaimableException expected) {
    }

    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setParameter("promoId", promo.getRepositoryId());
    request.setParameter("output", new DynamoServlet());
    request.setParameter("error", new DynamoServlet());
    DynamoServlet droplet = (DynamoServlet) sNucleus.resolveName("/atg/commerce/promotion/CouponDroplet");
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    droplet.service(request, response);
    assertTrue(response.getOutput().startsWith("output"));
    // On success the droplet puts the new coupon into the request parameter named coupon.
    RepositoryItem made = (RepositoryItem) request.getObjectParameter("coupon");
    assertEquals(Collections.singleton(promo), made.getPropertyValue("promotions"));

    request = new DynamoHttpServletRequest();
    // An unknown promotion id makes the droplet render its error oparam instead.
    request.setParameter("promoId", "noSuchPromotion");
    request.setParameter("output", new DynamoServlet());
    request.setParameter("error", new DynamoServlet());
    response = new DynamoHttpServletResponse();
    droplet.service(request, response);
    assertTrue(response.getOutput().startsWith("error"));
  }
}
