package atg.commerce.payment.processor;

import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.nucleus.GenericService;
import atg.payment.instorepayment.GenericInStorePaymentInfo;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * The first step of the in-store payment chain: it makes a GenericInStorePaymentInfo for the
 * amount of the PaymentManagerPipelineArgs and puts it in the args as the payment info
 * ("PaymentInfoObject").
 */
public class ProcCreateInStorePaymentInfo extends GenericService implements PipelineProcessor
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
   * Puts the in-store payment info of the args' amount in the args.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    PaymentManagerPipelineArgs args = (PaymentManagerPipelineArgs) pParam;
    GenericInStorePaymentInfo info = new GenericInStorePaymentInfo();
    info.setAmount(args.getAmount());
    args.setPaymentInfo(info);
    return SUCCESS;
  }
}
