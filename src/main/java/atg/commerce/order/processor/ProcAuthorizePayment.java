package atg.commerce.order.processor;

import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.PipelineConstants;
import atg.commerce.payment.PaymentManager;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The processor of the chain "processOrder" that authorizes every payment group of the order
 * ("Order") through the payment manager, unless the parameter "bypassPaymentAuthorizations" is
 * true. Each group that fails adds an error under the key "FailedPaymentGroupAuthorization"
 * (a map of group id to message) and stops the chain.
 */
public class ProcAuthorizePayment extends GenericService implements PipelineProcessor
{
  private final int SUCCESS = 1;

  static final String RESOURCE_NAME = "atg.commerce.order.OrderResources";
  private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** The error key of a payment group that was not authorized */
  public static final String FAILED_AUTHORIZATION = "FailedPaymentGroupAuthorization";

  /** Return retcodes */
  protected int[] mRetCodes = {SUCCESS};

  PaymentManager mPaymentManager;

  /**
   * Sets the payment manager the groups are authorized through.
   * @param pPaymentManager the payment manager
   */
  public void setPaymentManager(PaymentManager pPaymentManager) {
    mPaymentManager = pPaymentManager;
  }

  /**
   * Returns the payment manager the groups are authorized through.
   * @return the payment manager
   */
  public PaymentManager getPaymentManager() {
    return mPaymentManager;
  }

  /**
   * Return values for this pipelineprocessor.
   */
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Authorizes the payment groups of the order in the map.
   * @return SUCCESS, or STOP_CHAIN_EXECUTION when a group fails
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    Map map = (Map) pParam;
    Order order = (Order) map.get(PipelineConstants.ORDER);
    if (order == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          RESOURCE_NAME, sResourceBundle));
    if (Boolean.TRUE.equals(map.get(PipelineConstants.BYPASSPAYMENTAUTHORIZATIONS))) {
      if (isLoggingDebug())
        logDebug("Payment authorization bypassed for order " + order.getId());
      return SUCCESS;
    }

    List failed = getPaymentManager().authorize(order, order.getPaymentGroups());
    if (failed.isEmpty())
      return SUCCESS;

    Locale locale = (Locale) map.get(PipelineConstants.LOCALE);
    ResourceBundle res = (locale == null) ? sResourceBundle
                                          : LayeredResourceBundle.getBundle(RESOURCE_NAME, locale);
    Map errors = new HashMap();
    for (Iterator iter = failed.iterator(); iter.hasNext();) {
      String id = (String) iter.next();
      errors.put(id, ResourceUtils.getMsgResource(FAILED_AUTHORIZATION, RESOURCE_NAME, res, id, order.getId()));
    }
    pResult.addError(FAILED_AUTHORIZATION, errors);
    if (isLoggingDebug())
      logDebug("Payment groups " + failed + " of order " + order.getId() + " not authorized");
    return STOP_CHAIN_EXECUTION;
  }
} // ProcAuthorizePayment
