/*
 * Runs credit card payment groups through the payment manager's authorize, decrease, debit and
 * credit calls, and checks the amounts, state strings and status lists each call leaves on the
 * group. The configured gateway declines, so the approving test swaps ApprovingGateway into the
 * shared manager and puts the old processor back in finally. The card helper builds and attaches a
 * card group, and last reads the newest status of a list.
 */
package atg.commerce.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.order.CreditCard;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.Nucleus;
import atg.payment.PaymentStatus;
import atg.payment.creditcard.CreditCardInfo;
import atg.payment.creditcard.CreditCardProcessor;
import atg.payment.gateway.CreditCardGateway;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1: authorize, debit, credit and decrease the authorization of a card through its chain. */
public class PaymentManagerTest {
  static PaymentManager sPm;
  static OrderManager sOm;

  /** The gateway as a test may have it: approving every request. */
  static class ApprovingGateway extends CreditCardGateway {
    protected boolean approves(CreditCardInfo pCreditCard) {
      return true;
    }
  }

  @BeforeClass
  public static void start() {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sPm = (PaymentManager) nucleus.resolveName("/atg/commerce/payment/PaymentManager");
    sOm = (OrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
  }

  /** An order paid by one visa card of the given amount. */
  static CreditCard card(Order pOrder, double pAmount) throws Exception {
    // Each call makes a new card group on the given order, so several cards can sit on one order,
    // as in the bad-parameter test.
    CreditCard card = (CreditCard) sOm.getPaymentGroupManager().createPaymentGroup("creditCard");
    card.setCreditCardNumber("4111111111111111");
    card.setCreditCardType("visa");
    card.setExpirationMonth("12");
    card.setExpirationYear("2099");
    card.setAmount(pAmount);
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(pOrder, card);
    return card;
  }

  static String state(PaymentGroup pGroup) {
    return StateDefinitions.PAYMENTGROUPSTATES.getStateString(pGroup.getState());
  }

  static PaymentStatus last(List pStatuses) {
    return (PaymentStatus) pStatuses.get(pStatuses.size() - 1);
  }

  @Test
  public void approvedCardIsAuthorizedDecreasedDebitedAndCredited() throws Exception {
    // The current processor is kept so that finally can put it back; the manager is shared by
    // every test in this class, and the decline test needs the declining gateway.
    CreditCardProcessor gateway = sPm.getCreditCardProcessor();
    sPm.setCreditCardProcessor(new ApprovingGateway());
    try {
      Order order = sOm.createOrder("user1");
      CreditCard card = card(order, 50.0);
      sPm.authorize(order, card);
      assertEquals(50.0, card.getAmountAuthorized(), 0.0);
      assertEquals("authorized", state(card));
      sPm.decreaseAuthorization(order, card, 20.0);
      assertEquals(30.0, card.getAmountAuthorized(), 0.0);
      // Decreasing 50 by 20 leaves 30 authorized and adds a second authorization status after the
      // first one.
      assertEquals(2, card.getAuthorizationStatus().size());
      // A full debit of the 30 authorized returns a status with no error keys.
      assertTrue(sPm.debit(order, card, 30.0).getErrorKeys().length == 0);
      assertEquals(30.0, card.getAmountDebited(), 0.0);
      assertEquals("settled", state(card));
      sPm.credit(order, card, 10.0);
      assertEquals(10.0, card.getAmountCredited(), 0.0);
      assertTrue(last(card.getCreditStatus()).getTransactionSuccess());
    }
    finally {
      sPm.setCreditCardProcessor(gateway);
    }
  }

  @Test
  public void declinedCardFailsEachAction() throws Exception {
    Order order = sOm.createOrder("user1");
    CreditCard card = card(order, 50.0);
    try {
      sPm.authorize(order, card);
      fail("the gateway declines");
    }
    catch (PaymentException expected) {
    }
    assertEquals("authorize_failed", state(card));
    assertEquals(0.0, card.getAmountAuthorized(), 0.0);
    assertFalse(last(card.getAuthorizationStatus()).getTransactionSuccess());
    // The decline reaches the group: state authorize_failed, nothing authorized, and the gateway's
    // DECLINED text on the newest authorization status.
    assertEquals(CreditCardGateway.DECLINED, last(card.getAuthorizationStatus()).getErrorMessage());

    try {
      sPm.debit(order, card, 10.0);
      fail("the gateway declines");
    }
    catch (PaymentException expected) {
    }
    assertEquals("settle_failed", state(card));
    assertEquals(0.0, card.getAmountDebited(), 0.0);

    try {
      sPm.decreaseAuthorization(order, card, 5.0);
      fail("the gateway declines");
    }
    catch (PaymentException expected) {
    }
    // A failed decrease puts the state back to authorize_failed, although the previous step left
    // it settle_failed.
    assertEquals("authorize_failed", state(card));

    // a credit needs a debit status: the declined one is there
    try {
      sPm.credit(order, card, 10.0);
      fail("the gateway declines");
    }
    catch (PaymentException expected) {
    }
    assertEquals("credit_failed", state(card));
    // The failing credit still records its status, the first one on the credit list.
    assertEquals(1, card.getCreditStatus().size());

    // the list forms return the groups that failed
    assertEquals(1, sPm.authorize(order, order.getPaymentGroups()).size());
  }

  @Test
  public void amountsBeyondTheGroupAndBadParametersAreRefused() throws Exception {
    Order order = sOm.createOrder("user1");
    CreditCard card = card(order, 50.0);
    try {
      // One cent more than the group's 50 is refused; the expected message is built from the same
      // constant with the amount text 50.01 and the group id.
      sPm.authorize(order, card, 50.01);
      fail("more than the group amount");
    }
    catch (PaymentException expected) {
      assertEquals(java.text.MessageFormat.format(Constants.ATTEMPT_TO_AUTH_MORE_THAN_PG_AMT, "50.01", card.getId()),
                   expected.getMessage());
    }
    // The refusal still records one authorization status.
    assertEquals(1, card.getAuthorizationStatus().size());
    try {
      sPm.debit(order, card, 60.0);
      fail("more than the group amount");
    }
    catch (PaymentException expected) {
    }
    // Likewise a debit of 60 against 50 leaves exactly one debit status.
    assertEquals(1, card.getDebitStatus().size());

    // a decrease's error status goes to the authorization list
    try {
      sPm.decreaseAuthorization(order, card, 0.0);
      fail("a decrease must be positive");
    }
    catch (InvalidParameterException expected) {
    }
    assertEquals(2, card.getAuthorizationStatus().size());
    assertEquals(Constants.INVALID_AUTH_AMOUNT, last(card.getAuthorizationStatus()).getErrorMessage());

    // no payment group: refused, with no status to record
    try {
      sPm.authorize(order, null, 1.0);
      fail("no payment group");
    }
    catch (InvalidParameterException expected) {
      assertEquals(Constants.INVALID_PAYMENT_GROUP, expected.getMessage());
    }
    // A decrease checks the group the same way, refusing null with InvalidParameterException.
    try {
      sPm.decreaseAuthorization(order, null, 1.0);
      fail("no payment group");
    }
    catch (InvalidParameterException expected) {
    }

    // a debit with no authorization status fails in the chain and records an error status
    CreditCard fresh = card(order, 10.0);
    try {
      sPm.debit(order, fresh, 10.0);
      fail("no authorization");
    }
    catch (CommerceException expected) {
    }
    // The chain still appends a debit status, and it is a failure.
    assertFalse(last(fresh.getDebitStatus()).getTransactionSuccess());
  }
}
