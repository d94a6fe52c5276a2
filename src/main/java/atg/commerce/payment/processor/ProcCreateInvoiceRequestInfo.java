package atg.commerce.payment.processor;

import atg.commerce.order.InvoiceRequest;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.nucleus.GenericService;
import atg.payment.invoicerequest.GenericInvoiceRequestInfo;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * The first step of the invoice request chain: it makes a GenericInvoiceRequestInfo of the
 * InvoiceRequest payment group of the PaymentManagerPipelineArgs, with the amount of the args as
 * the balance due, and puts it in the args as the payment info ("PaymentInfoObject").
 */
public class ProcCreateInvoiceRequestInfo extends GenericService implements PipelineProcessor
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
   * Puts the invoice request info of the args' payment group in the args.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    PaymentManagerPipelineArgs args = (PaymentManagerPipelineArgs) pParam;
    InvoiceRequest request = (InvoiceRequest) args.getPaymentGroup();
    GenericInvoiceRequestInfo info = new GenericInvoiceRequestInfo();
    info.setPONumber(request.getPONumber());
    info.setBillingAddress(request.getBillingAddress());
    info.setOrder(args.getOrder());
    info.setPaymentGroup(request);
    info.setPreferredFormat(request.getPreferredFormat());
    info.setPreferredDeliveryMode(request.getPreferredDeliveryMode());
    info.setBalanceDue(Double.valueOf(args.getAmount()));
    info.setPaymentDueDate(request.getPaymentDueDate());
    info.setPaymentNetDays(request.getPaymentNetDays());
    info.setPaymentDiscountDays(request.getPaymentDiscountDays());
    info.setPaymentDiscountPercent(request.getPaymentDiscountPercent());
    args.setPaymentInfo(info);
    return SUCCESS;
  }
}
