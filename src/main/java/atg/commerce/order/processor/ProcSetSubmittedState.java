package atg.commerce.order.processor;

import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PipelineConstants;
import atg.commerce.states.OrderStates;
import atg.commerce.states.StateDefinitions;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;
import java.util.ResourceBundle;

/**
 * The processor of the chain "processOrder" that puts the order ("Order") in the state
 * submitted and stamps its submitted date with the current date of the order manager
 * ("OrderManager").
 */
public class ProcSetSubmittedState extends ApplicationLoggingImpl implements PipelineProcessor
{
  private final int SUCCESS = 1;

  static final String RESOURCE_NAME = "atg.commerce.order.OrderResources";
  private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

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
   * Sets the state and the submitted date of the order in the map.
   * @return SUCCESS
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    Map map = (Map) pParam;
    Order order = (Order) map.get(PipelineConstants.ORDER);
    OrderManager orderManager = (OrderManager) map.get(PipelineConstants.ORDERMANAGER);
    if (order == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          RESOURCE_NAME, sResourceBundle));
    order.setState(StateDefinitions.ORDERSTATES.getStateValue(OrderStates.SUBMITTED));
    order.setSubmittedTime(orderManager.getCurrentDate().getTime());
    if (isLoggingDebug())
      logDebug("Order " + order.getId() + " submitted");
    return SUCCESS;
  }
} // ProcSetSubmittedState
