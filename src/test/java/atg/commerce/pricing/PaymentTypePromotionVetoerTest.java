/*
 * Tests the vetoer that refuses a promotion when the payment groups on an order do not fit the
 * promotion's paymentTypes set. It does this two ways: directly through prepareForVetoing and
 * vetoPromotion, and end to end by pricing an order. The static components are resolved once from
 * the shared test container and used by every test. The helpers build an order with one payment
 * group per listed type, a promotion item with an optional type set, and a pricing context fed to
 * the vetoer in the engine's call order. The vetoer is shared, so its partial-payment flag and
 * exclusion list are restored after each test.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8: a promotion limited to payment types is vetoed unless the order pays with them. */
public class PaymentTypePromotionVetoerTest {
  static SimpleOrderManager sOm;
  static PaymentGroupManager sPgm;
  static PricingEngineService sEngine;
  static PaymentTypePromotionVetoer sVetoer;
  /**
   * Promotion items created here are added to the repository and never removed, so they stay there
   * for the rest of the run.
   */
  static MutableRepository sPromotions;

  @BeforeClass
  public static void start() throws Exception {
    // Starts the container and sets CalculatorTestSupport.sNucleus, which is read on the next
    // line, so this call must come first.
    CalculatorTestSupport.start();
    Nucleus nucleus = CalculatorTestSupport.sNucleus;
    sOm = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    sPgm = sOm.getPaymentGroupManager();
    sEngine = (PricingEngineService) nucleus.resolveName("/atg/commerce/pricing/ItemPricingEngine");
    sPromotions = (MutableRepository) nucleus.resolveName("/atg/commerce/pricing/Promotions");
    sVetoer = (PaymentTypePromotionVetoer) nucleus.resolveName("/atg/commerce/pricing/PaymentTypePromotionVetoer");
  }

  @After
  public void reset() {
    // Put back the defaults that fullPaymentRequiredUnlessAllowedOrExcluded expects at its start;
    // without this, a flag left set by one test would stop another test's vetoes.
    sVetoer.setAllowPartialPayment(false);
    sVetoer.setPaymentTypeExclusionList(null);
  }

  /** An order paying with the given payment group types (only those). */
  static Order order(String... pTypes) throws Exception {
    Order order = sOm.createOrder("user1");
    // Clearing any payment groups the new order starts with makes the listed types the only ones
    // the vetoer sees. A leftover group would count as one more payment type.
    sPgm.removeAllPaymentGroupsFromOrder(order, null);
    for (String type : pTypes) {
      PaymentGroup group = sPgm.createPaymentGroup(type);
      sPgm.addPaymentGroupToOrder(order, group);
      // Assigns 1.0 of the order amount to each new group, so every listed type carries part of
      // the payment.
      sOm.addOrderAmountToPaymentGroup(order, group.getId(), 1.0);
    }
    return order;
  }

  /** A promotion limited to the given payment types (none: not limited). */
  static RepositoryItem promotion(String... pTypes) throws Exception {
    MutableRepositoryItem promotion = sPromotions.createItem("itemDiscount");
    // With no types given, paymentTypes stays unset, and the vetoer then lets the promotion
    // through, as the second check in promotionNeedsOneOfItsPaymentTypes shows.
    if (pTypes.length > 0)
      promotion.setPropertyValue("paymentTypes", new HashSet<String>(Arrays.asList(pTypes)));
    sPromotions.addItem(promotion);
    return promotion;
  }

  /** Asks the vetoer about the promotion for the order, as the engine does; null means not vetoed. */
  static String veto(Order pOrder, RepositoryItem pPromotion) throws Exception {
    PricingContext context = new PricingContext();
    context.setOrder(pOrder);
    // The vetoer is prepared once with the order set but no pricing model yet. Its result is then
    // handed back as the param for the per-promotion veto, after the model is put in the context.
    Object param = sVetoer.prepareForVetoing(sEngine, context, null);
    context.setPricingModel(pPromotion);
    return sVetoer.vetoPromotion(sEngine, context, null, param);
  }

  /** Job 8 as the engines run it: $1 off for gift certificates leaves a card-paid order at 30. */
  @Test
  public void enginesVetoPromotionsOfOtherPaymentTypes() throws Exception {
    CalculatorTestSupport.sku("ptSku30", 30.0);
    Order order = order("creditCard");
    // Items are added to a shipping group, so the order needs one before the sku can go in.
    sOm.getShippingGroupManager().addShippingGroupToOrder(order, sOm.getShippingGroupManager().createShippingGroup());
    sOm.addItemToShippingGroup(order, "ptSku30", "calcProd", 1, CalculatorTestSupport.group(order, 0));
    // An order rule that always applies and takes 1 off the order amount, using the standard
    // calculator.
    MutableRepositoryItem promotion = (MutableRepositoryItem) CalculatorTestSupport.promotion("orderDiscount",
      DiscountCalculatorTest.orderRule(DiscountCalculatorTest.ALWAYS, "standard", "amountOff", 1, ""));
    promotion.setPropertyValue("paymentTypes", new HashSet<String>(Arrays.asList("giftCertificate")));
    // The promotion accepts only gift certificates while the order pays by credit card, so it is
    // vetoed and the total stays 30.0.
    assertEquals(30.0, DiscountCalculatorTest.priceOrder(order, null, promotion, null, null).getAmount(), 0.001);
    promotion.setPropertyValue("paymentTypes", new HashSet<String>(Arrays.asList("creditCard")));
    // The same promotion, now limited to credit cards, is applied: 30.0 - 1 = 29.0.
    assertEquals(29.0, DiscountCalculatorTest.priceOrder(order, null, promotion, null, null).getAmount(), 0.001);
  }

  @Test
  public void promotionNeedsOneOfItsPaymentTypes() throws Exception {
    // A matching type and an unrestricted promotion both pass (null); a promotion limited to a
    // type the order does not use is vetoed with its own reason.
    assertNull(veto(order("creditCard"), promotion("creditCard")));
    assertNull(veto(order("creditCard"), promotion()));
    assertEquals(Constants.VETO_REASON_ORDER_WITHOUT_PROMOTION_PAYMENT_TYPES,
                 veto(order("creditCard"), promotion("giftCertificate")));
  }

  /** Other payment types on the order veto, unless partial payment is allowed or they are excluded. */
  @Test
  public void fullPaymentRequiredUnlessAllowedOrExcluded() throws Exception {
    // The promotion names only creditCard, but giftCertificate also pays. With the defaults (no
    // partial payment, no exclusion list) that extra type causes the veto.
    Order order = order("creditCard", "giftCertificate");
    RepositoryItem promotion = promotion("creditCard");
    assertEquals(Constants.VETO_REASON_ORDER_PAYMENT_TYPES_CANNOT_BE_EXCLUDED, veto(order, promotion));
    // Excluding giftCertificate takes it out of the check, leaving only creditCard, which the
    // promotion accepts.
    sVetoer.setPaymentTypeExclusionList(Collections.singleton("giftCertificate"));
    assertNull(veto(order, promotion));
    sVetoer.setPaymentTypeExclusionList(null);
    // With the exclusion list cleared again, allowing partial payment alone is enough to accept
    // the extra payment type.
    sVetoer.setAllowPartialPayment(true);
    assertNull(veto(order, promotion));
  }

  /** A veto parameter that prepareForVetoing could not build vetoes every promotion. */
  @Test
  public void badVetoParameter() throws Exception {
    // The context has no order because prepareForVetoing is skipped. The param passed in stands in
    // for what it would have built.
    PricingContext context = new PricingContext();
    context.setPricingModel(promotion("creditCard"));
    // A param of the wrong kind and a null param each give a different veto reason.
    assertEquals(Constants.VETO_REASON_INVALID_VETO_PARAM, sVetoer.vetoPromotion(sEngine, context, null, Boolean.FALSE));
    assertEquals(Constants.VETO_REASON_PARAM_PAYMENT_TYPE_NOT_SET, sVetoer.vetoPromotion(sEngine, context, null, null));
  }
}
