package atg.commerce.payment.processor;

import atg.commerce.CommerceException;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.payment.PaymentStatus;
import atg.payment.instorepayment.InStorePaymentInfo;
import atg.payment.instorepayment.InStorePaymentProcessor;

/**
 * The last step of the in-store payment chain: it calls the PaymentManager's
 * inStorePaymentProcessor with the InStorePaymentInfo of the args. A debit goes against the
 * group's last authorization and a credit against its last debit; a decrease of the
 * authorization is not supported.
 */
public class ProcProcessInStorePayment extends ProcProcessPaymentGroup
{
  /** The PaymentManager's in-store payment processor. */
  InStorePaymentProcessor getProcessor(PaymentManagerPipelineArgs pArgs)
  {
    return pArgs.getPaymentManager().getInStorePaymentProcessor();
  }

  /** Authorizes the amount. */
  protected PaymentStatus authorizePaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    return getProcessor(pArgs).authorize((InStorePaymentInfo) pArgs.getPaymentInfo());
  }

  /** Debits the amount against the last authorization. */
  protected PaymentStatus debitPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus authStatus = pArgs.getPaymentManager().getLastAuthorizationStatus(pArgs.getPaymentGroup());
    return getProcessor(pArgs).debit((InStorePaymentInfo) pArgs.getPaymentInfo(), authStatus);
  }

  /** Credits the amount against the last debit. */
  protected PaymentStatus creditPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus debitStatus = pArgs.getPaymentManager().getLastDebitStatus(pArgs.getPaymentGroup());
    return getProcessor(pArgs).credit((InStorePaymentInfo) pArgs.getPaymentInfo(), debitStatus);
  }
}
