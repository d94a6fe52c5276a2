package atg.commerce.payment.processor;

import atg.commerce.CommerceException;
import atg.commerce.payment.Constants;
import atg.commerce.payment.PaymentException;
import atg.commerce.payment.PaymentManager;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.payment.PaymentStatus;
import atg.payment.creditcard.CreditCardInfo;
import atg.payment.creditcard.CreditCardProcessor;
import atg.payment.creditcard.CreditCardStatus;
import atg.payment.creditcard.DecreaseCreditCardAuthorizationProcessor;

/**
 * The last step of the credit card chain: it calls the PaymentManager's creditCardProcessor with
 * the CreditCardInfo of the args. A debit goes against the group's last authorization and a credit
 * against its last debit, each of which must be a CreditCardStatus; a decrease of the
 * authorization needs a processor that is also a DecreaseCreditCardAuthorizationProcessor.
 */
public class ProcProcessCreditCard extends ProcProcessPaymentGroup
{
  /** The PaymentManager's credit card processor. */
  CreditCardProcessor getProcessor(PaymentManagerPipelineArgs pArgs)
  {
    return pArgs.getPaymentManager().getCreditCardProcessor();
  }

  /** Authorizes the amount on the card. */
  protected PaymentStatus authorizePaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    return getProcessor(pArgs).authorize((CreditCardInfo) pArgs.getPaymentInfo());
  }

  /** Debits the amount from the card against its last authorization. */
  protected PaymentStatus debitPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus authStatus = pArgs.getPaymentManager().getLastAuthorizationStatus(pArgs.getPaymentGroup());
    if (!(authStatus instanceof CreditCardStatus))
      throw new PaymentException(Constants.INVALID_AUTH_STATUS);
    return getProcessor(pArgs).debit((CreditCardInfo) pArgs.getPaymentInfo(), (CreditCardStatus) authStatus);
  }

  /** Credits the amount to the card against its last debit. */
  protected PaymentStatus creditPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus debitStatus = pArgs.getPaymentManager().getLastDebitStatus(pArgs.getPaymentGroup());
    if (!(debitStatus instanceof CreditCardStatus))
      throw new PaymentException(Constants.INVALID_DEBIT_STATUS);
    return getProcessor(pArgs).credit((CreditCardInfo) pArgs.getPaymentInfo(), (CreditCardStatus) debitStatus);
  }

  /** Decreases the card's last authorization by the amount. */
  protected PaymentStatus decreaseAuthorizationForPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentManager pm = pArgs.getPaymentManager();
    if (!(pm.getCreditCardProcessor() instanceof DecreaseCreditCardAuthorizationProcessor))
      throw unsupportedAction(pArgs);
    PaymentStatus authStatus = pm.getLastAuthorizationStatus(pArgs.getPaymentGroup());
    return ((DecreaseCreditCardAuthorizationProcessor) pm.getCreditCardProcessor())
      .decreaseAuthorization((CreditCardInfo) pArgs.getPaymentInfo(), authStatus);
  }
}
