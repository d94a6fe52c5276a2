package atg.commerce.order.processor;

import atg.commerce.order.Order;
import atg.dms.forward.ForwardMessage;
import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.io.Serializable;
import java.util.Map;

import javax.jms.ObjectMessage;

/**
 * Base of the pipeline processors that send a message: the subclass makes the
 * event from the pipeline parameters, this class sends it as an object message
 * on the configured port (wired in the patch bay).
 */
public abstract class EventSender extends GenericService
  implements PipelineProcessor, MessageSource
{
  /** Return value of runProcess: the chain goes on. */
  public static final int SUCCESS = 1;

  int[] mRetCodes = { SUCCESS };

  //-------------------------------------
  // property: portName
  String mPortName;

  /** Sets the port the events are sent on. */
  public void setPortName(String pPortName) {
    mPortName = pPortName;
  }

  /** Returns the port the events are sent on. */
  public String getPortName() {
    return mPortName;
  }

  //-------------------------------------
  // property: messageIdGenerator
  IdGenerator mMessageIdGenerator;

  /** Sets the generator of message ids. */
  public void setMessageIdGenerator(IdGenerator pMessageIdGenerator) {
    mMessageIdGenerator = pMessageIdGenerator;
  }

  /** Returns the generator of message ids. */
  public IdGenerator getMessageIdGenerator() {
    return mMessageIdGenerator;
  }

  //-------------------------------------
  // property: messageIdSpaceName
  String mMessageIdSpaceName;

  /** Sets the id space message ids are taken from. */
  public void setMessageIdSpaceName(String pMessageIdSpaceName) {
    mMessageIdSpaceName = pMessageIdSpaceName;
  }

  /** Returns the id space message ids are taken from. */
  public String getMessageIdSpaceName() {
    return mMessageIdSpaceName;
  }

  //-------------------------------------
  // MessageSource
  MessageSourceContext mMessageSourceContext;
  boolean mSendingMessages;

  /** Takes the context the patch bay sends this source's messages through. */
  @Override
  public void setMessageSourceContext(MessageSourceContext pContext) {
    mMessageSourceContext = pContext;
  }

  /** Allows sending. */
  @Override
  public void startMessageSource() {
    mSendingMessages = true;
  }

  /** Stops sending. */
  @Override
  public void stopMessageSource() {
    mSendingMessages = false;
  }

  //-------------------------------------
  /**
   * Makes the event to send from the pipeline parameters.
   * @param pParam the pipeline parameters
   * @param pResult the pipeline result
   * @return the event, or null to send nothing
   * @throws Exception if the parameters do not make an event
   */
  public abstract Serializable createEventToSend(Object pParam, PipelineResult pResult) throws Exception;

  /** Returns the values runProcess returns: SUCCESS. */
  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Makes the event and sends it on portName, its JMS type being the event's
   * type (its class name if it is no forward message).
   * @return SUCCESS
   * @throws Exception if the event cannot be made or sent
   */
  @Override
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Serializable event = createEventToSend(pParam, pResult);
    if (event == null)
      return SUCCESS;
    if (!mSendingMessages || mMessageSourceContext == null) {
      if (isLoggingWarning())
        logWarning("Message source not started; not sending " + event);
      return SUCCESS;
    }
    ObjectMessage message = mMessageSourceContext.createObjectMessage(getPortName());
    message.setJMSType(event instanceof ForwardMessage ? ((ForwardMessage) event).getType()
                       : event.getClass().getName());
    message.setObject(event);
    mMessageSourceContext.sendMessage(getPortName(), message);
    return SUCCESS;
  }

  /**
   * Returns a new message id, or null when there is no generator or it fails.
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
   * Returns the site id of the order in the pipeline parameters, or null.
   * @param pParam the pipeline parameters (a Map holding "Order")
   */
  protected String getSiteId(Object pParam) {
    Object order = pParam instanceof Map ? ((Map) pParam).get("Order") : null;
    return order instanceof Order ? ((Order) order).getSiteId() : null;
  }
}
