package atg.commerce.messaging;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * Base class for commerce Source Sinks.
 * 
 * 
 */
public class SourceSinkTemplate
        extends atg.dms.forward.SourceSinkTemplate {
    //---------------------------------------
    // Properties
    //---------------------------------------

    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/messaging/SourceSinkTemplate.java#4 $$Change: 1179550 $";

    //---------------------------------------
    // public methods
    //---------------------------------------
    /**
     * Sends the commerce message as an object message, using pCommerceMessage.getType() as the message type.
     * 
     * @param pCommerceMessage
     *            the object to send
     * @param pPortName
     *            the port name
     * @throws JMSException
     *             would be received if there is a problem with a JMS API, e.g. the directory service providers are not setup correctly
     */
    public void sendCommerceMessage(CommerceMessage pCommerceMessage,
            String pPortName) throws JMSException {
        // The message's own getType() is passed as the message type. MessageForwardFilter reads
        // the JMS type of received messages to pick ports.
        sendObjectMessage(pCommerceMessage, pCommerceMessage.getType(),
                pPortName);
    }

    /**
     * Does nothing; subclasses that receive messages override this.
     * 
     * @param pPortName
     *            the port name
     * @param pMessage
     *            the message
     * @throws JMSException
     *             would be received if there is a problem with a JMS API, e.g. the directory service providers are not setup correctly
     */
    public void receiveMessage(String pPortName,
            Message pMessage) throws JMSException {
    }

}
