/*
 * Drives gift certificate and store credit payment groups through the payment manager against
 * claimable items made by the claimable manager. After each step it reads the claimable item's
 * amountAuthorized and amountRemaining properties to see the effect. Each test builds its own
 * claimable item and order, so the two tests share only the components resolved once in start.
 */
package atg.commerce.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import atg.commerce.claimable.ClaimableManager;
import atg.commerce.order.GiftCertificate;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.StoreCredit;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.Nucleus;
import atg.payment.PaymentStatus;
import atg.repository.RepositoryItem;

import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 and 4: paying with a gift certificate or store credit through the PaymentManager. */
public class ClaimablePaymentTest {
  static PaymentManager sPm;
  static OrderManager sOm;
  static ClaimableManager sCm;

  @BeforeClass
  public static void start() {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sPm = (PaymentManager) nucleus.resolveName("/atg/commerce/payment/PaymentManager");
    sOm = (OrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    sCm = (ClaimableManager) nucleus.resolveName("/atg/commerce/claimable/ClaimableManager");
  }

  /**
   * Reads a claimable item's property as a Double; the helpers assume the property is set, since
   * unboxing a null would throw.
   */
  static double remaining(RepositoryItem pItem) {
    return ((Double) pItem.getPropertyValue("amountRemaining")).doubleValue();
  }

  static double authorized(RepositoryItem pItem) {
    return ((Double) pItem.getPropertyValue("amountAuthorized")).doubleValue();
  }

  /**
   * The newest payment status is the last entry; an empty list would make the index -1 and throw.
   */
  static PaymentStatus last(List pStatuses) {
    return (PaymentStatus) pStatuses.get(pStatuses.size() - 1);
  }

  @Test
  public void giftCertificatePaysAnOrder() throws Exception {
    RepositoryItem gc = sCm.createClaimableGiftCertificate();
    sCm.initializeClaimableGiftCertificate(gc, 50.0, 50.0, "payer", new Date());
    Order order = sOm.createOrder("payer");
    GiftCertificate group = (GiftCertificate) sOm.getPaymentGroupManager().createPaymentGroup("giftCertificate");
    group.setGiftCertificateNumber(gc.getRepositoryId());
    group.setProfileId("payer");
    group.setAmount(30.0);
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, group);

    sPm.authorize(order, group);
    assertEquals(30.0, authorized(gc), 0.0);
    sPm.decreaseAuthorization(order, group, 10.0);
    // Authorizing 30 holds 30 on the certificate; decreasing by 10 leaves 20 held.
    assertEquals(20.0, authorized(gc), 0.0);
    sPm.debit(order, group, 20.0);
    // The debit draws on the remaining balance: 50 less the 20 debited leaves 30, and the credit
    // of 5 afterwards raises it to 35.
    assertEquals(30.0, remaining(gc), 0.0);
    assertEquals("settled", StateDefinitions.PAYMENTGROUPSTATES.getStateString(group.getState()));
    sPm.credit(order, group, 5.0);
    assertEquals(35.0, remaining(gc), 0.0);
    sPm.expireGiftCertificateAuthorization(order, group, 15.0);
    // Expiring the authorization is expected to leave nothing held on the certificate.
    assertEquals(0.0, authorized(gc), 0.0);
  }

  @Test
  public void storeCreditWithTooLittleLeftIsDeclined() throws Exception {
    RepositoryItem sc = sCm.createClaimableStoreCredit();
    sCm.initializeClaimableStoreCredit(sc, 10.0, 10.0, "payer", null);
    Order order = sOm.createOrder("payer");
    StoreCredit group = (StoreCredit) sOm.getPaymentGroupManager().createPaymentGroup("storeCredit");
    group.setStoreCreditNumber(sc.getRepositoryId());
    group.setProfileId("payer");
    // The group asks for 15 while the store credit holds 10, so authorization must fail and record
    // a failing status without holding anything on the item.
    group.setAmount(15.0);
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, group);
    try {
      sPm.authorize(order, group);
      fail("the store credit holds 10");
    }
    catch (PaymentException expected) {
    }
    assertFalse(last(group.getAuthorizationStatus()).getTransactionSuccess());
    assertEquals(0.0, authorized(sc), 0.0);

    // Once the group asks for no more than the credit holds, authorization passes, and the debit
    // with no amount takes all 10, leaving nothing.
    group.setAmount(10.0);
    sPm.authorize(order, group);
    sPm.debit(order, group);
    assertEquals(0.0, remaining(sc), 0.0);
  }
}
