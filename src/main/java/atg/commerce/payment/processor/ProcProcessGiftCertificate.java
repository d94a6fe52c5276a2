package atg.commerce.payment.processor;

import atg.commerce.CommerceException;
import atg.commerce.payment.Constants;
import atg.commerce.payment.PaymentException;
import atg.commerce.payment.PaymentManager;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.payment.PaymentStatus;
import atg.payment.giftcertificate.DecreaseGiftCertificateAuthorizationProcessor;
import atg.payment.giftcertificate.GiftCertificateInfo;
import atg.payment.giftcertificate.GiftCertificateProcessor;
import atg.payment.giftcertificate.GiftCertificateStatus;

/**
 * The last step of the giftCertificate chain: it calls the PaymentManager's giftCertificateProcessor
 * with the GiftCertificateInfo of the args. A debit goes against the group's last authorization
 * and a credit against its last debit, each of which must be a GiftCertificateStatus; a decrease
 * of the authorization needs a processor that is also a DecreaseGiftCertificateAuthorizationProcessor.
 */
public class ProcProcessGiftCertificate extends ProcProcessPaymentGroup
{
  /** The PaymentManager's giftCertificate processor. */
  GiftCertificateProcessor getProcessor(PaymentManagerPipelineArgs pArgs)
  {
    return pArgs.getPaymentManager().getGiftCertificateProcessor();
  }

  /** Authorizes the amount. */
  protected PaymentStatus authorizePaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    return getProcessor(pArgs).authorize((GiftCertificateInfo) pArgs.getPaymentInfo());
  }

  /** Debits the amount against the last authorization. */
  protected PaymentStatus debitPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus authStatus = pArgs.getPaymentManager().getLastAuthorizationStatus(pArgs.getPaymentGroup());
    if (!(authStatus instanceof GiftCertificateStatus))
      throw new PaymentException(Constants.INVALID_AUTH_STATUS);
    return getProcessor(pArgs).debit((GiftCertificateInfo) pArgs.getPaymentInfo(), authStatus);
  }

  /** Credits the amount against the last debit. */
  protected PaymentStatus creditPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus debitStatus = pArgs.getPaymentManager().getLastDebitStatus(pArgs.getPaymentGroup());
    if (!(debitStatus instanceof GiftCertificateStatus))
      throw new PaymentException(Constants.INVALID_DEBIT_STATUS);
    return getProcessor(pArgs).credit((GiftCertificateInfo) pArgs.getPaymentInfo(), debitStatus);
  }

  /** Decreases the last authorization by the amount. */
  protected PaymentStatus decreaseAuthorizationForPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentManager pm = pArgs.getPaymentManager();
    if (!(pm.getGiftCertificateProcessor() instanceof DecreaseGiftCertificateAuthorizationProcessor))
      throw unsupportedAction(pArgs);
    PaymentStatus authStatus = pm.getLastAuthorizationStatus(pArgs.getPaymentGroup());
    return ((DecreaseGiftCertificateAuthorizationProcessor) pm.getGiftCertificateProcessor())
      .decreaseAuthorization((GiftCertificateInfo) pArgs.getPaymentInfo(), authStatus);
  }
}
