/*
 * Stand-in for the platform's MessageSink: a component that receives
 * messages from the patch bay. It keeps the receive call.
 */
package atg.dms.patchbay;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * A receiver of messages, wired by the patch bay.
 */
public interface MessageSink {

  /**
   * Receives a message.
   * @param pPortName the port the message came in on
   * @param pMessage the message
   */
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException;
}
