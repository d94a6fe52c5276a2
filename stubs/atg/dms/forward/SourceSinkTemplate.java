/*
 * Stand-in for the platform's SourceSinkTemplate: a component that is both a
 * message source and a message sink. It keeps the context the patch bay hands
 * it, whether sending is allowed (from start until stop), sending an object
 * as an object message of a type on a port, and a transaction manager
 * property and the source name for subclasses.
 */
package atg.dms.forward;

import atg.dms.patchbay.MessageSink;
import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.transaction.TransactionManager;

/**
 * Base for components that send and receive messages.
 */
public class SourceSinkTemplate extends GenericService implements MessageSource, MessageSink {

  MessageSourceContext mMessageSourceContext;
  boolean mAllowMessageSending;
  TransactionManager mTransactionManager;
  String mMessageSourceName;

  /** Returns the name this source puts on the messages it sends. */
  public String getMessageSourceName() {
    return mMessageSourceName;
  }

  /** Sets the name this source puts on the messages it sends. */
  public void setMessageSourceName(String pMessageSourceName) {
    mMessageSourceName = pMessageSourceName;
  }

  /** Returns the transaction manager. */
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  /** Sets the transaction manager. */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  /** Sets the context messages are sent through. */
  @Override
  public void setMessageSourceContext(MessageSourceContext pMessageSourceContext) {
    mMessageSourceContext = pMessageSourceContext;
  }

  /** Returns the context messages are sent through. */
  public MessageSourceContext getMessageSourceContext() {
    return mMessageSourceContext;
  }

  /** Allows sending. */
  @Override
  public void startMessageSource() {
    mAllowMessageSending = true;
  }

  /** Stops sending. */
  @Override
  public void stopMessageSource() {
    mAllowMessageSending = false;
  }

  /** Returns true while sending is allowed. */
  public boolean isAllowMessageSending() {
    return mAllowMessageSending;
  }

  /**
   * Sends an object as an object message; nothing is sent while sending is
   * not allowed or there is no context.
   * @param pObject the object carried
   * @param pType the message type
   * @param pPortName the output port
   */
  public void sendObjectMessage(Serializable pObject, String pType, String pPortName) throws JMSException {
    MessageSourceContext context = getMessageSourceContext();
    if (!isAllowMessageSending() || context == null) {
      if (isLoggingDebug())
        logDebug("Not sending message of type " + pType + ": message source not started");
      return;
    }
    ObjectMessage message = context.createObjectMessage(pPortName);
    message.setJMSType(pType);
    message.setObject(pObject);
    context.sendMessage(pPortName, message);
  }

  /** Receives a message; this base does nothing with it. */
  @Override
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException {
  }
}
