package atg.commerce.payment.processor;

import atg.commerce.order.StoreCredit;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.nucleus.GenericService;
import atg.payment.storecredit.GenericStoreCreditInfo;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * The first step of the storeCredit chain: it makes a GenericStoreCreditInfo of the StoreCredit
 * payment group of the PaymentManagerPipelineArgs (its profile, its number and the amount of the
 * args) and puts it in the args as the payment info ("PaymentInfoObject").
 */
public class ProcCreateStoreCreditInfo extends GenericService implements PipelineProcessor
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
   * Puts the storeCredit info of the args' payment group in the args.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    PaymentManagerPipelineArgs args = (PaymentManagerPipelineArgs) pParam;
    StoreCredit group = (StoreCredit) args.getPaymentGroup();
    GenericStoreCreditInfo info = new GenericStoreCreditInfo();
    info.setProfileId(group.getProfileId());
    info.setStoreCreditNumber(group.getStoreCreditNumber());
    info.setAmount(args.getAmount());
    args.setPaymentInfo(info);
    return SUCCESS;
  }
}
