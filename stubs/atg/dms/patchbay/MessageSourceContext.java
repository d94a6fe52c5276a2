/*
 * Stand-in for the platform's MessageSourceContext: what a message source
 * sends through. It keeps creating object messages and sending a message on
 * an output port.
 */
package atg.dms.patchbay;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The sending side the patch bay hands to a message source.
 */
public interface MessageSourceContext {

  /** Creates an empty object message for a port. */
  public ObjectMessage createObjectMessage(String pPortName) throws JMSException;

  /** Sends a message on an output port to the sinks wired to it. */
  public void sendMessage(String pPortName, Message pMessage) throws JMSException;
}
