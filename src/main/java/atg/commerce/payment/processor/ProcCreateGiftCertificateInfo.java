package atg.commerce.payment.processor;

import atg.commerce.order.GiftCertificate;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.nucleus.GenericService;
import atg.payment.giftcertificate.GenericGiftCertificateInfo;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * The first step of the giftCertificate chain: it makes a GenericGiftCertificateInfo of the GiftCertificate
 * payment group of the PaymentManagerPipelineArgs (its profile, its number and the amount of the
 * args) and puts it in the args as the payment info ("PaymentInfoObject").
 */
public class ProcCreateGiftCertificateInfo extends GenericService implements PipelineProcessor
{
  private final int SUCCESS = 1;

  /**
   * Return retcodes
   */
  protected int[] mRetCodes = {SUCCESS};

  /**
   * Return values for this pipelineprocessor.
   */
  public int[] getRetCodes()
  {
    return mRetCodes;
  }

  /**
   * Puts the giftCertificate info of the args' payment group in the args.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    PaymentManagerPipelineArgs args = (PaymentManagerPipelineArgs) pParam;
    GiftCertificate group = (GiftCertificate) args.getPaymentGroup();
    GenericGiftCertificateInfo info = new GenericGiftCertificateInfo();
    info.setProfileId(group.getProfileId());
    info.setGiftCertificateNumber(group.getGiftCertificateNumber());
    info.setAmount(args.getAmount());
    args.setPaymentInfo(info);
    return SUCCESS;
  }
}
