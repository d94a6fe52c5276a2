package atg.commerce.messaging;

import atg.commerce.CommerceException;
import atg.dms.patchbay.MessageSourceContext;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Routes received messages to the ports configured for their message type.
 */
public class MessageForwardFilter
extends SourceSinkTemplate
{
  //---------------------------------------
  // Constants
  //---------------------------------------
  
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/messaging/MessageForwardFilter.java#4 $$Change: 1179550 $";

  /** Default message source name */
  public static final String DEFAULT_MESSAGE_SOURCE_NAME = "MessageForwardFilter";

  //---------------------------------------
  // Properties
  //---------------------------------------

  /** List of MessageTypes defining which messages will be sent to which of the other ports*/
  private Properties mMessageTypes;

  /**
   * Sets the message types and rebuilds the map of message types to ports.
   * Each value is a whitespace separated list of port names.
   *
   * @param pMessageTypes the message types
   */
  public void setMessageTypes(Properties pMessageTypes)
  {
    // Each call replaces the whole routing map, so types set by an earlier call are dropped.
    // pMessageTypes must not be null.
    mMessageTypes = pMessageTypes;

    mMessageTypesToPorts = new HashMap<String, List<String>>();
    // stringPropertyNames includes defaults and skips entries whose key or value is not a String.
    for (String name: pMessageTypes.stringPropertyNames()) {
      String ports = pMessageTypes.getProperty(name);
      // For example, "portA  portB" becomes [portA, portB]. A blank value gives an empty list, so
      // messages of that type are still matched but sent nowhere.
      List<String> portList = stringToList(ports);
      mMessageTypesToPorts.put(name, portList);
    }
  }

  /**
   * @return the message types
   */
  public Properties getMessageTypes()
  {
    return mMessageTypes; 
  }

  /**
   * mMessageTypesToPorts is a map of MessageTypes to ports
   */
  private HashMap<String, List<String>> mMessageTypesToPorts;

  /**
   *  @return the message types to ports
   */
  public HashMap<String, List<String>> getMessageTypesToPorts()
  {
    return mMessageTypesToPorts;
  }

  /**
   * Source id of the entity transmitting the message.
   */
  private String mMessageSourceName = DEFAULT_MESSAGE_SOURCE_NAME;

  /**
   * @param pMessageSourceName source name of the entity transmitting the message
   */
  public void setMessageSourceName(String pMessageSourceName) { mMessageSourceName = pMessageSourceName; }


  /**
   *  @return source name of the entity transmitting the message
   */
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
  public void setAllowMessageSending(boolean pAllowMessageSending)
  {
    mAllowMessageSending = pAllowMessageSending;
  }

  /** Is message sending allowed? */
  public boolean isAllowMessageSending()
  {
    return mAllowMessageSending;
  }

  //---------------------------------------
  // public methods
  //---------------------------------------

  /**
   * Allows message sending.
   */
  public void startMessageSource()
  {
    if(isLoggingDebug())
    logDebug("You can now start sending messages");

    mAllowMessageSending = true;
  }

  /**
   * Disallows message sending.
   */
  public void stopMessageSource()
  {
    mAllowMessageSending = false;
  }

  /**
   * Forwards the received message to every port configured for its type.
   */
  @Override
  public void receiveMessage(String pPortName, Message pMessage)
    throws JMSException
  {
    if (isLoggingDebug()) {
      logDebug("Just got a message in MessageForwardFilter on: " + pPortName);
    }
    try {
      // Only the JMS type decides routing. The body is read later, and only when the type has
      // ports.
      ObjectMessage oMessage = (ObjectMessage) pMessage;
      String messageType = pMessage.getJMSType();
      if (isLoggingDebug()) {
        logDebug("Message type = " + messageType);
      }
      // Types with no entry are ignored without an error.
      List<String> ports = getMessageTypesToPorts().get(messageType);
      if (ports == null) {
        if (isLoggingDebug()) {
          logDebug("Did not find a part for message of type " + messageType);
        }
        return;
      }
      // This is built once before the loop, so every port gets the same object with the same
      // source and id.
      CommerceMessage message = getUpdatedCommerceMessage(oMessage);
      for (String port : ports) {
        // A JMSException from any port stops the loop and propagates. Ports later in the list are
        // then not sent to.
        sendCommerceMessage(message, port);
      }
    } catch (CommerceException c) {
      // Only CommerceException is logged and swallowed here.
      if (isLoggingError())
        logError(c);
    }
  } //end receiveMessage()

  /**
   * Return a copy of the received message object that has its source and id fields reset
   */
  protected CommerceMessage getUpdatedCommerceMessage(ObjectMessage pObjectMessage) 
    throws CommerceException, JMSException
  {
    // The object from the message is changed in place; no new instance is made in this method.
    CommerceMessage message = (CommerceMessage) pObjectMessage.getObject();
    message.setSource(getMessageSourceName());
    // The id may be null; see getNextMessageId.
    message.setId(getNextMessageId());
    return message;
  }

  /////////////////////////////////////////////////////////////////
  // Id generation
  /////////////////////////////////////////////////////////////////

  public String getNextMessageId()
  {
    IdGenerator idGen = getMessageIdGenerator();
    String space = getMessageIdSpaceName();
    // With no generator configured, messages are stamped with a null id.
    if (idGen == null)
      return null;
    try {
      // The space name is passed as configured, even when null.
      return idGen.generateStringId(space);
    } catch (IdGeneratorException ie) {
      // A generator failure is logged. The message then gets a null id.
      if (isLoggingError())
        logError(ie);
      return null;
    }
  }

  private List<String> stringToList(String pStr)
  {
    // Tokens split on space, tab, newline, carriage return and form feed. Empty tokens never
    // occur.
    StringTokenizer st = new StringTokenizer(pStr);
    List<String> l = new ArrayList<String>();
    while (st.hasMoreTokens()) {
      l.add(st.nextToken());
    }
    return l;
  }
}
