package atg.commerce.payment.processor;

import atg.commerce.order.CreditCard;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.nucleus.GenericService;
import atg.payment.creditcard.GenericCreditCardInfo;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * The first step of the credit card chain: it makes a GenericCreditCardInfo of the CreditCard
 * payment group of the PaymentManagerPipelineArgs, for the amount of the args, and puts it in the
 * args as the payment info ("PaymentInfoObject").
 */
public class ProcCreateCreditCardInfo extends GenericService implements PipelineProcessor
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
   * Puts the credit card info of the args' payment group in the args.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    PaymentManagerPipelineArgs args = (PaymentManagerPipelineArgs) pParam;
    CreditCard card = (CreditCard) args.getPaymentGroup();
    GenericCreditCardInfo info = new GenericCreditCardInfo();
    info.setAmount(args.getAmount());
    info.setBillingAddress(card.getBillingAddress());
    info.setCreditCardNumber(card.getCreditCardNumber());
    info.setCreditCardType(card.getCreditCardType());
    info.setCurrencyCode(card.getCurrencyCode());
    info.setExpirationMonth(card.getExpirationMonth());
    info.setExpirationDayOfMonth(card.getExpirationDayOfMonth());
    info.setExpirationYear(card.getExpirationYear());
    info.setPaymentId(card.getId());
    info.setOrder(args.getOrder());
    args.setPaymentInfo(info);
    return SUCCESS;
  }
}
