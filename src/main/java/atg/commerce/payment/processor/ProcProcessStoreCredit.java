package atg.commerce.payment.processor;

import atg.commerce.CommerceException;
import atg.commerce.payment.Constants;
import atg.commerce.payment.PaymentException;
import atg.commerce.payment.PaymentManager;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.payment.PaymentStatus;
import atg.payment.storecredit.DecreaseStoreCreditAuthorizationProcessor;
import atg.payment.storecredit.StoreCreditInfo;
import atg.payment.storecredit.StoreCreditProcessor;
import atg.payment.storecredit.StoreCreditStatus;

/**
 * The last step of the storeCredit chain: it calls the PaymentManager's storeCreditProcessor
 * with the StoreCreditInfo of the args. A debit goes against the group's last authorization
 * and a credit against its last debit, each of which must be a StoreCreditStatus; a decrease
 * of the authorization needs a processor that is also a DecreaseStoreCreditAuthorizationProcessor.
 */
public class ProcProcessStoreCredit extends ProcProcessPaymentGroup
{
  /** The PaymentManager's storeCredit processor. */
  StoreCreditProcessor getProcessor(PaymentManagerPipelineArgs pArgs)
  {
    return pArgs.getPaymentManager().getStoreCreditProcessor();
  }

  /** Authorizes the amount. */
  protected PaymentStatus authorizePaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    return getProcessor(pArgs).authorize((StoreCreditInfo) pArgs.getPaymentInfo());
  }

  /** Debits the amount against the last authorization. */
  protected PaymentStatus debitPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus authStatus = pArgs.getPaymentManager().getLastAuthorizationStatus(pArgs.getPaymentGroup());
    if (!(authStatus instanceof StoreCreditStatus))
      throw new PaymentException(Constants.INVALID_AUTH_STATUS);
    return getProcessor(pArgs).debit((StoreCreditInfo) pArgs.getPaymentInfo(), authStatus);
  }

  /** Credits the amount against the last debit. */
  protected PaymentStatus creditPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus debitStatus = pArgs.getPaymentManager().getLastDebitStatus(pArgs.getPaymentGroup());
    if (!(debitStatus instanceof StoreCreditStatus))
      throw new PaymentException(Constants.INVALID_DEBIT_STATUS);
    return getProcessor(pArgs).credit((StoreCreditInfo) pArgs.getPaymentInfo(), debitStatus);
  }

  /** Decreases the last authorization by the amount. */
  protected PaymentStatus decreaseAuthorizationForPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentManager pm = pArgs.getPaymentManager();
    if (!(pm.getStoreCreditProcessor() instanceof DecreaseStoreCreditAuthorizationProcessor))
      throw unsupportedAction(pArgs);
    PaymentStatus authStatus = pm.getLastAuthorizationStatus(pArgs.getPaymentGroup());
    return ((DecreaseStoreCreditAuthorizationProcessor) pm.getStoreCreditProcessor())
      .decreaseAuthorization((StoreCreditInfo) pArgs.getPaymentInfo(), authStatus);
  }
}
