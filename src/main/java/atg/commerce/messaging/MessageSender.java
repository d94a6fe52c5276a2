package atg.commerce.messaging;

import atg.dms.patchbay.MessageSourceContext;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;

import javax.jms.JMSException;

public class MessageSender
extends SourceSinkTemplate
{
//---------------------------------------
// Constants
//---------------------------------------

/** Class version string */
public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/messaging/MessageSender.java#3 $$Change: 1174377 $";

/** Default message source name */
public static final String DEFAULT_MESSAGE_SOURCE_NAME = "MessageSender";

//---------------------------------------
// Properties
//---------------------------------------

////////////////////////////////////////////////////////////////
// PortName
private String mPortName;

public void setPortName(String pPortName) { mPortName = pPortName; }
public String getPortName() { return mPortName; }

////////////////////////////////////////////////////////////////
// MessageSourceName

/** Source id of the entity transmitting the message.*/
private String mMessageSourceName = DEFAULT_MESSAGE_SOURCE_NAME;
public void setMessageSourceName(String pMessageSourceName) { mMessageSourceName = pMessageSourceName; }
@Override
public String getMessageSourceName() { return mMessageSourceName; }


////////////////////////////////////////////////////////////////
// MessageSourceContext

MessageSourceContext mMessageSourceContext;
public void setMessageSourceContext(MessageSourceContext pMessageSourceContext) { mMessageSourceContext = pMessageSourceContext; }
public MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }

////////////////////////////////////////////////////////////////
// MessageIdGenerator

private IdGenerator mMessageIdGenerator;
public void setMessageIdGenerator(IdGenerator pMessageIdGenerator) { mMessageIdGenerator = pMessageIdGenerator; }
public IdGenerator getMessageIdGenerator() { return mMessageIdGenerator; }

////////////////////////////////////////////////////////////////
// MessageIdSpaceName

private String mMessageIdSpaceName;
public void setMessageIdSpaceName(String pMessageIdSpaceName) { mMessageIdSpaceName = pMessageIdSpaceName; }
public String getMessageIdSpaceName() { return mMessageIdSpaceName; }



/** Determines if sending of messages is allowed at this point */
boolean mAllowMessageSending = false;

/** Set to true to allow message sending, false otherwise */
public void setAllowMessageSending(boolean pAllowMessageSending) {
  mAllowMessageSending = pAllowMessageSending;
}

/** Is message sending allowed? */
public boolean isAllowMessageSending() {
  return mAllowMessageSending;
}

//---------------------------------------
// public methods
//---------------------------------------

public void startMessageSource()  {
  if(isLoggingDebug())
    logDebug("You can now start sending messages");
  mAllowMessageSending = true;
}

public void stopMessageSource() {
  mAllowMessageSending = false;
}

/**
 * Keeps the original source and id (for CommerceMessageImpl), stamps this
 * sender's source name and a new id, and sends the message on the configured port.
 */
public void sendCommerceMessage(CommerceMessage pMessage) throws JMSException {
  // The original source and id must be copied before the two lines below overwrite them. Other
  // CommerceMessage types keep no record of their earlier values.
  if (pMessage instanceof CommerceMessageImpl) {
    CommerceMessageImpl message = (CommerceMessageImpl) pMessage;
    message.setOriginalSource(pMessage.getSource());
    message.setOriginalId(pMessage.getId());
  }
  pMessage.setSource(getMessageSourceName());
  // This may be null when no generator is set or generation fails.
  pMessage.setId(getNextMessageId());
  // This uses the single configured portName. If it is null, the outcome depends on
  // sendObjectMessage.
  sendCommerceMessage(pMessage, getPortName());
}


/////////////////////////////////////////////////////////////////
// Id generation
/////////////////////////////////////////////////////////////////

public String getNextMessageId()
{
  IdGenerator idGen = getMessageIdGenerator();
  String space = getMessageIdSpaceName();
  // With no generator configured, sent messages carry a null id.
  if (idGen == null)
    return null;
  try {
    return idGen.generateStringId(space);
  } catch (IdGeneratorException ie) {
    // A generator failure is logged, and the message is still sent, with a null id.
    if (isLoggingError())
      logError(ie);
    return null;
  }
}

}
