/*
 * Stand-in for a payment gateway: the card billing service that a shop's credit card processor
 * talks to. The service is not rebuilt. This stand-in keeps only its answer to an unpaid request:
 * every authorize, debit, credit and decrease of an authorization is DECLINED (a status with
 * transactionSuccess false, the requested amount, the message "declined", a fresh transaction id
 * and the time). No configuration or public setter makes it approve; only a subclass written among
 * the tests may override approves() to have requests approved.
 */
package atg.payment.gateway;

import atg.payment.PaymentStatus;
import atg.payment.creditcard.CreditCardInfo;
import atg.payment.creditcard.CreditCardProcessor;
import atg.payment.creditcard.CreditCardStatus;
import atg.payment.creditcard.CreditCardStatusImpl;
import atg.payment.creditcard.DecreaseCreditCardAuthorizationProcessor;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A credit card processor that declines every request.
 */
public class CreditCardGateway
  implements CreditCardProcessor, DecreaseCreditCardAuthorizationProcessor
{
  /** The message of a declined request. */
  public static final String DECLINED = "declined";

  static final AtomicLong sTransactionCount = new AtomicLong();

  /**
   * Whether the gateway approves a request: never. Only test code overrides this.
   * @param pCreditCard the card of the request
   */
  protected boolean approves(CreditCardInfo pCreditCard) {
    return false;
  }

  /** The answer to one request for the card's amount. */
  CreditCardStatus answer(CreditCardInfo pCreditCard) {
    boolean approved = approves(pCreditCard);
    return new CreditCardStatusImpl("gw" + sTransactionCount.incrementAndGet(), pCreditCard.getAmount(),
                                    approved, approved ? null : DECLINED, new Date(), null);
  }

  /** Authorizes the card's amount: declined. */
  public CreditCardStatus authorize(CreditCardInfo pCreditCard) {
    return answer(pCreditCard);
  }

  /** Debits the card's amount: declined. */
  public CreditCardStatus debit(CreditCardInfo pCreditCard, CreditCardStatus pAuthorizationStatus) {
    return answer(pCreditCard);
  }

  /** Credits the card's amount against a debit: declined. */
  public CreditCardStatus credit(CreditCardInfo pCreditCard, CreditCardStatus pAuthorizationStatus) {
    return answer(pCreditCard);
  }

  /** Credits the card's amount: declined. */
  public CreditCardStatus credit(CreditCardInfo pCreditCard) {
    return answer(pCreditCard);
  }

  /** Decreases an authorization by the card's amount: declined. */
  public CreditCardStatus decreaseAuthorization(CreditCardInfo pCreditCard,
                                                PaymentStatus pOldAuthorizationStatus) {
    return answer(pCreditCard);
  }
}
