/*
 * Runs the order manager's processOrder chain against a Nucleus started from "config" and checks
 * the pipeline results and the stored order states. Class setup resolves the order manager into a
 * static field and seeds a product and SKU in the catalog. Each test then builds and stores its
 * own order through the order helper, runs processOrder with a null or prepared parameter map, and
 * asserts the errors, amounts and state names. The static manager is null until start runs, so
 * every helper and test depends on the @BeforeClass step.
 */
package atg.commerce.order.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.commerce.claimable.ClaimableManager;
import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PipelineConstants;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.order.StoreCredit;
import atg.commerce.order.purchase.PurchaseProcessHelper;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The processOrder chain: validate, authorize payment, submit, save, hand to fulfillment. */
public class ProcessOrderTest {
  static SimpleOrderManager sOm;

  @BeforeClass
  public static void start() throws Exception {
    // Every resolveName in these tests depends on the components this startup configures.
    Nucleus nucleus = Nucleus.startNucleus("config");
    sOm = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    MutableRepository catalog = (MutableRepository) nucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    // The helper adds "posku" under "poprod" to each order, so both catalog items must exist
    // before any test builds one.
    MutableRepositoryItem sku = catalog.createItem("posku", "sku");
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("poprod", "product");
    // Making the SKU a child of the product lets addItemToShippingGroup pair the two ids.
    product.setPropertyValue("childSKUs", Arrays.asList(sku));
    catalog.addItem(product);
  }

  /** A stored order of one item, paid by a group of the given type (none if null) for 10. */
  static Order order(String pPaymentType) throws Exception {
    // Each call makes a new order for "user1", so no two tests share an order.
    Order order = sOm.createOrder("user1");
    ShippingGroup group = sOm.getShippingGroupManager().createShippingGroup();
    sOm.getShippingGroupManager().addShippingGroupToOrder(order, group);
    sOm.addItemToShippingGroup(order, "posku", "poprod", 1, group);
    // A null type leaves the order with no payment group, which the refusal test needs.
    if (pPaymentType != null) {
      PaymentGroup payment = sOm.getPaymentGroupManager().createPaymentGroup(pPaymentType);
      // This amount of 10 is what the in-store test later expects to be authorized in full.
      payment.setAmount(10.0);
      // Only credit card groups get card details. The refusal test still expects authorization of
      // this card to fail.
      if (payment instanceof CreditCard) {
        CreditCard card = (CreditCard) payment;
        card.setCreditCardNumber("4111111111111111");
        card.setCreditCardType("visa");
        card.setExpirationMonth("12");
        card.setExpirationYear("2099");
      }
      sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, payment);
    }
    // Storing the order lets the tests reload it by id and check its persisted state.
    sOm.addOrder(order);
    return order;
  }

  static String state(Order pOrder) {
    // Turns the numeric state into its name, such as "incomplete" or "processing", because the
    // assertions compare strings.
    return StateDefinitions.ORDERSTATES.getStateString(pOrder.getState());
  }

  @Test
  public void inStorePaidOrderIsSubmittedAndFulfilled() throws Exception {
    Order order = order("inStorePayment");
    // This test passes a map built for Locale.US, while the refusal test passes null for the
    // parameters.
    PipelineResult result = sOm.processOrder(order, sOm.getProcessOrderMap(Locale.US, null));
    assertFalse(result.hasErrors());
    assertNotNull(order.getSubmittedDate());
    PaymentGroup payment = (PaymentGroup) order.getPaymentGroups().get(0);
    // The delta of 0.0 requires the whole 10 to be authorized exactly.
    assertEquals(10.0, payment.getAmountAuthorized(), 0.0);
    // the fulfiller received the SubmitOrder and moved the submitted order on (it leaves others alone)
    assertEquals("processing", state(sOm.loadOrder(order.getId())));
  }

  @Test
  public void orderWithoutPaymentOrWithDeclinedCardIsRefused() throws Exception {
    Order unpaid = order(null);
    // Validation names the order's id in its message, and the reloaded order stays "incomplete".
    PipelineResult result = sOm.processOrder(unpaid, null);
    assertEquals("Order " + unpaid.getId() + " has no payment group",
                 result.getError(PipelineConstants.VALIDATEPAYMENTGROUPSFAILED));
    assertEquals("incomplete", state(sOm.loadOrder(unpaid.getId())));

    Order carded = order("creditCard");
    result = sOm.processOrder(carded, null);
    String cardId = ((PaymentGroup) carded.getPaymentGroups().get(0)).getId();
    // The authorization error is a map keyed by payment group id, so the test looks for its own
    // card's id.
    assertTrue(((Map) result.getError(ProcAuthorizePayment.FAILED_AUTHORIZATION)).containsKey(cardId));
    assertEquals("incomplete", state(carded));

    // an in-store payment pays the whole order unless a part is allowed
    Order mixed = order("inStorePayment");
    // A gift certificate added next to the in-store payment, with no part allowed, must produce
    // the in-store use error.
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(mixed,
      sOm.getPaymentGroupManager().createPaymentGroup("giftCertificate"));
    assertNotNull(sOm.processOrder(mixed, null).getError(PipelineConstants.INVALIDINSTOREPAYMENTUSE));

    // a replacement order skips the authorization
    Map params = sOm.getOrderTools().addBypassPaymentGroupAuthorizationParameter(sOm.getProcessOrderMap(null, null));
    // With the bypass parameter added, the card order that was declined earlier goes through and
    // reaches "processing".
    assertFalse(sOm.processOrder(carded, (HashMap) params).hasErrors());
    assertEquals("processing", state(carded));
  }

  /** A group paying a fixed amount with no relationship leaves the group taking the remainder the rest. */
  @Test
  public void remainderIsTheTotalLessAFixedAmountWithoutRelationship() throws Exception {
    Order order = order("giftCertificate");
    // A total of 30 with a fixed group of 10 gives the remainder group 30 - 10 = 20, as the last
    // assertion expects.
    order.getPriceInfo().setAmount(30.0);
    PaymentGroup rest = sOm.getPaymentGroupManager().createPaymentGroup("giftCertificate");
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, rest);
    sOm.addRemainingOrderAmountToPaymentGroup(order, rest.getId());
    // Bypassing authorization keeps the gift certificates from failing the run, so only the
    // amounts are under test.
    Map params = sOm.getOrderTools().addBypassPaymentGroupAuthorizationParameter(sOm.getProcessOrderMap(null, null));
    assertFalse(sOm.processOrder(order, (HashMap) params).hasErrors());
    assertEquals(10.0, ((PaymentGroup) order.getPaymentGroups().get(0)).getAmount(), 0.0);
    assertEquals(20.0, rest.getAmount(), 0.0);
  }

  /** A store credit given its share the purchase process's way is authorized for that share. */
  @Test
  public void storeCreditIsAuthorizedForTheAmountAssignedToIt() throws Exception {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    ClaimableManager claimables = (ClaimableManager) nucleus.resolveName("/atg/commerce/claimable/ClaimableManager");
    RepositoryItem credit = claimables.createClaimableStoreCredit();
    // The claimable is initialized with 50 for both amounts, which is more than the 38 assigned to
    // it below.
    claimables.initializeClaimableStoreCredit(credit, 50.0, 50.0, "user1", null);
    Order order = order("storeCredit");
    StoreCredit group = (StoreCredit) order.getPaymentGroups().get(0);
    // The group reaches the claimable item through its repository id and the same profile.
    group.setStoreCreditNumber(credit.getRepositoryId());
    group.setProfileId("user1");
    ((PurchaseProcessHelper) nucleus.resolveName("/atg/commerce/order/purchase/PurchaseProcessHelper"))
      .setOrderAmountToPaymentGroup(order, group.getId(), 38.0);
    assertFalse(sOm.processOrder(order, null).hasErrors());
    assertEquals(38.0, group.getAmountAuthorized(), 0.0);
    // The claimable item records the 38 that was assigned to the group, not the 50 it holds.
    assertEquals(38.0, ((Double) credit.getPropertyValue("amountAuthorized")).doubleValue(), 0.0);
  }
}
