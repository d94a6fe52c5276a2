package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.OrderManager;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.util.HashMap;

/**
 * Base of the fulfillment components. A fulfiller system runs its pipeline
 * chains on orders, saves them through the order manager and, as a message
 * source, sends a ModifyOrderNotification on its notification port for the
 * changes it made.
 */
public class FulfillerSystem
  extends SourceSinkTemplate
{
  //-------------------------------------
  // property: orderFulfillmentTools
  //-------------------------------------
  OrderFulfillmentTools mOrderFulfillmentTools;

  /**
   * Sets the tools that change and verify orders.
   * @param pOrderFulfillmentTools the tools
   */
  public void setOrderFulfillmentTools(OrderFulfillmentTools pOrderFulfillmentTools) {
    mOrderFulfillmentTools = pOrderFulfillmentTools;
  }

  /**
   * Returns the tools that change and verify orders.
   * @return the tools
   */
  public OrderFulfillmentTools getOrderFulfillmentTools() {
    return mOrderFulfillmentTools;
  }

  //-------------------------------------
  // property: orderManager
  //-------------------------------------
  OrderManager mOrderManager;

  /**
   * Sets the manager that loads and saves orders.
   * @param pOrderManager the order manager
   */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /**
   * Returns the manager that loads and saves orders.
   * @return the order manager
   */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  //-------------------------------------
  // property: pipelineManager
  //-------------------------------------
  PipelineManager mPipelineManager;

  /**
   * Sets the pipeline manager that runs the fulfillment chains.
   * @param pPipelineManager the pipeline manager
   */
  public void setPipelineManager(PipelineManager pPipelineManager) {
    mPipelineManager = pPipelineManager;
  }

  /**
   * Returns the pipeline manager that runs the fulfillment chains.
   * @return the pipeline manager
   */
  public PipelineManager getPipelineManager() {
    return mPipelineManager;
  }

  //-------------------------------------
  // property: updateOrderChainName
  //-------------------------------------
  String mUpdateOrderChainName = "updateOrder";

  /**
   * Sets the chain that saves a changed order and sends the notification.
   * @param pUpdateOrderChainName the chain name
   */
  public void setUpdateOrderChainName(String pUpdateOrderChainName) {
    mUpdateOrderChainName = pUpdateOrderChainName;
  }

  /**
   * Returns the chain that saves a changed order and sends the notification.
   * @return the chain name
   */
  public String getUpdateOrderChainName() {
    return mUpdateOrderChainName;
  }

  //-------------------------------------
  // property: modifyOrderNotificationPort
  //-------------------------------------
  String mModifyOrderNotificationPort = "ModifyOrderNotificationPort";

  /**
   * Sets the output port of the ModifyOrderNotification messages.
   * @param pModifyOrderNotificationPort the port name
   */
  public void setModifyOrderNotificationPort(String pModifyOrderNotificationPort) {
    mModifyOrderNotificationPort = pModifyOrderNotificationPort;
  }

  /**
   * Returns the output port of the ModifyOrderNotification messages.
   * @return the port name
   */
  public String getModifyOrderNotificationPort() {
    return mModifyOrderNotificationPort;
  }

  //-------------------------------------
  // property: messageIdGenerator
  //-------------------------------------
  IdGenerator mMessageIdGenerator;

  /**
   * Sets the generator of the ids of the messages sent.
   * @param pMessageIdGenerator the id generator
   */
  public void setMessageIdGenerator(IdGenerator pMessageIdGenerator) {
    mMessageIdGenerator = pMessageIdGenerator;
  }

  /**
   * Returns the generator of the ids of the messages sent.
   * @return the id generator
   */
  public IdGenerator getMessageIdGenerator() {
    return mMessageIdGenerator;
  }

  //-------------------------------------
  // property: messageIdSpaceName
  //-------------------------------------
  String mMessageIdSpaceName;

  /**
   * Sets the id space of the message ids.
   * @param pMessageIdSpaceName the id space name
   */
  public void setMessageIdSpaceName(String pMessageIdSpaceName) {
    mMessageIdSpaceName = pMessageIdSpaceName;
  }

  /**
   * Returns the id space of the message ids.
   * @return the id space name
   */
  public String getMessageIdSpaceName() {
    return mMessageIdSpaceName;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Returns a new message id, or null if there is no generator or it fails.
   * @return the id
   */
  public String getNextMessageId() {
    if (getMessageIdGenerator() == null)
      return null;
    try {
      return getMessageIdGenerator().generateStringId(getMessageIdSpaceName());
    }
    catch (IdGeneratorException exc) {
      if (isLoggingError())
        logError(exc);
      return null;
    }
  }

  /**
   * Runs a chain of the pipeline manager. The errors the processors record
   * are logged as debug messages and returned in the result.
   * @param pChainName the chain
   * @param pParams the pipeline parameters
   * @return the result of the chain
   * @throws CommerceException if the chain cannot run or a processor throws
   */
  protected PipelineResult runPipeline(String pChainName, HashMap pParams)
    throws CommerceException
  {
    PipelineResult result;
    try {
      result = getPipelineManager().runProcess(pChainName, pParams);
    }
    catch (RunProcessException exc) {
      Throwable cause = exc.getCause() != null ? exc.getCause() : exc;
      if (cause instanceof CommerceException)
        throw (CommerceException) cause;
      throw new CommerceException(cause);
    }
    if (result.hasErrors() && isLoggingDebug()) {
      Object[] keys = result.getErrorKeys();
      for (int i = 0; i < keys.length; i++)
        logDebug("Chain " + pChainName + ": " + keys[i] + ": " + result.getError(keys[i]));
    }
    return result;
  }
}
