package atg.commerce.payment.processor;

import atg.commerce.CommerceException;
import atg.commerce.payment.PaymentException;
import atg.commerce.payment.PaymentManagerAction;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.payment.PaymentStatus;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The last step of a payment group's chain: it hands the payment info bean that the chain's first
 * step put in the PaymentManagerPipelineArgs ("PaymentInfoObject") to the processor of its kind,
 * for the action of the args (authorize, debit, credit or decrease the authorization), and puts the
 * processor's PaymentStatus in the args ("PaymentStatus"), where the PaymentManager reads it. A
 * subclass makes the calls of one kind of payment group; an action it does not support throws a
 * PaymentException, which the PaymentManager records as an error status.
 */
public abstract class ProcProcessPaymentGroup extends GenericService implements PipelineProcessor
{
  private final int SUCCESS = 1;

  static final String RESOURCE_NAME = "atg.commerce.payment.PaymentResources";
  private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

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
   * Runs the action of the args on the payment group's processor and keeps its status in the args.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    PaymentManagerPipelineArgs args = (PaymentManagerPipelineArgs) pParam;
    PaymentManagerAction action = args.getAction();
    PaymentStatus status;
    if (action == PaymentManagerAction.AUTHORIZE)
      status = authorizePaymentGroup(args);
    else if (action == PaymentManagerAction.DEBIT)
      status = debitPaymentGroup(args);
    else if (action == PaymentManagerAction.CREDIT)
      status = creditPaymentGroup(args);
    else if (action == PaymentManagerAction.DECREASE_AUTH_AMT)
      status = decreaseAuthorizationForPaymentGroup(args);
    else
      throw unsupportedAction(args);
    if (isLoggingDebug())
      logDebug(action + " of payment group " + args.getPaymentGroup().getId() + ": " +
               (status == null ? null : Boolean.valueOf(status.getTransactionSuccess())));
    args.setPaymentStatus(status);
    return SUCCESS;
  }

  /**
   * Authorizes the amount of the args.
   * @param pArgs the args holding the payment info bean
   * @return the processor's status
   */
  protected abstract PaymentStatus authorizePaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException;

  /**
   * Debits the amount of the args against the group's last authorization.
   * @param pArgs the args holding the payment info bean
   * @return the processor's status
   */
  protected abstract PaymentStatus debitPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException;

  /**
   * Credits the amount of the args against the group's last debit.
   * @param pArgs the args holding the payment info bean
   * @return the processor's status
   */
  protected abstract PaymentStatus creditPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException;

  /**
   * Decreases the group's last authorization by the amount of the args. Not supported unless a
   * subclass says otherwise.
   * @param pArgs the args holding the payment info bean
   * @return the processor's status
   */
  protected PaymentStatus decreaseAuthorizationForPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    throw unsupportedAction(pArgs);
  }

  /**
   * The exception for an action this processor cannot run.
   * @param pArgs the args of the chain
   */
  protected PaymentException unsupportedAction(PaymentManagerPipelineArgs pArgs)
  {
    String msg = ResourceUtils.getMsgResource("UnsupportedPaymentAction", RESOURCE_NAME, sResourceBundle);
    return new PaymentException(MessageFormat.format(msg, pArgs.getPaymentGroup().getId(),
                                                     String.valueOf(pArgs.getAction())));
  }
}
