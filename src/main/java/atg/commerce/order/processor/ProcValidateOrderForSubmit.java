package atg.commerce.order.processor;

import atg.commerce.order.InStorePayment;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.PipelineConstants;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The first processor of the chain "processOrder": refuses an order ("Order") that has no
 * commerce items or no payment group, and one where an in-store payment shares the order with
 * other payment groups unless the parameter "allowPartialInStorePayment" is true. Each fault is
 * added to the result under its key and stops the chain.
 */
public class ProcValidateOrderForSubmit extends ApplicationLoggingImpl implements PipelineProcessor
{
  private final int SUCCESS = 1;

  static final String RESOURCE_NAME = "atg.commerce.order.OrderResources";
  private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** The error key of an order without commerce items */
  public static final String NO_ITEMS = "OrderHasNoItems";

  /** Return retcodes */
  protected int[] mRetCodes = {SUCCESS};

  /**
   * Return values for this pipelineprocessor.
   */
  public int[] getRetCodes()
  {
    return mRetCodes;
  }

  /**
   * Checks the order in the map; "Locale" picks the language of the messages.
   * @return SUCCESS, or STOP_CHAIN_EXECUTION when the order is refused
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    Map map = (Map) pParam;
    Order order = (Order) map.get(PipelineConstants.ORDER);
    Locale locale = (Locale) map.get(PipelineConstants.LOCALE);
    if (order == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          RESOURCE_NAME, sResourceBundle));
    ResourceBundle res = (locale == null) ? sResourceBundle
                                          : LayeredResourceBundle.getBundle(RESOURCE_NAME, locale);

    if (order.getCommerceItemCount() == 0)
      pResult.addError(NO_ITEMS, ResourceUtils.getMsgResource(NO_ITEMS, RESOURCE_NAME, res, order.getId()));
    if (order.getPaymentGroupCount() == 0)
      pResult.addError(PipelineConstants.VALIDATEPAYMENTGROUPSFAILED,
          ResourceUtils.getMsgResource(PipelineConstants.VALIDATEPAYMENTGROUPSFAILED, RESOURCE_NAME, res, order.getId()));
    else if (order.getPaymentGroupCount() > 1 && hasInStorePayment(order)
             && !Boolean.TRUE.equals(map.get(PipelineConstants.ALLOWPARTIALINSTOREPAYMENT)))
      pResult.addError(PipelineConstants.INVALIDINSTOREPAYMENTUSE,
          ResourceUtils.getMsgResource(PipelineConstants.INVALIDINSTOREPAYMENTUSE, RESOURCE_NAME, res, order.getId()));

    if (pResult.hasErrors()) {
      if (isLoggingDebug())
        logDebug("Order " + order.getId() + " refused for processing");
      return STOP_CHAIN_EXECUTION;
    }
    return SUCCESS;
  }

  /** Returns whether one of the order's payment groups is an in-store payment. */
  private boolean hasInStorePayment(Order pOrder)
  {
    for (Iterator iter = pOrder.getPaymentGroups().iterator(); iter.hasNext();)
      if (iter.next() instanceof InStorePayment)
        return true;
    return false;
  }
} // ProcValidateOrderForSubmit
