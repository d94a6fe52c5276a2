package atg.commerce.order.processor;

import atg.commerce.fulfillment.SubmitOrder;
import atg.commerce.messaging.MessageSender;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.PipelineConstants;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;
import java.util.ResourceBundle;

/**
 * The last processor of the chain "processOrder": hands the submitted order ("Order") to
 * fulfillment with a SubmitOrder message (carrying the "Profile" when given) sent through the
 * message sender.
 */
public class ProcSendFulfillmentMessage extends GenericService implements PipelineProcessor
{
  private final int SUCCESS = 1;

  static final String RESOURCE_NAME = "atg.commerce.order.OrderResources";
  private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** Return retcodes */
  protected int[] mRetCodes = {SUCCESS};

  MessageSender mMessageSender;

  /**
   * Sets the sender the SubmitOrder message goes through.
   * @param pMessageSender the message sender
   */
  public void setMessageSender(MessageSender pMessageSender) {
    mMessageSender = pMessageSender;
  }

  /**
   * Returns the sender the SubmitOrder message goes through.
   * @return the message sender
   */
  public MessageSender getMessageSender() {
    return mMessageSender;
  }

  /**
   * Return values for this pipelineprocessor.
   */
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Sends a SubmitOrder message for the order in the map.
   * @return SUCCESS
   * @throws Exception if the order is missing or the message cannot be sent
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    Map map = (Map) pParam;
    Order order = (Order) map.get(PipelineConstants.ORDER);
    if (order == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          RESOURCE_NAME, sResourceBundle));
    SubmitOrder message = new SubmitOrder();
    message.setOrder(order);
    message.setProfile((RepositoryItem) map.get(PipelineConstants.PROFILE));
    getMessageSender().sendCommerceMessage(message);
    if (isLoggingDebug())
      logDebug("Sent SubmitOrder for order " + order.getId());
    return SUCCESS;
  }
} // ProcSendFulfillmentMessage
