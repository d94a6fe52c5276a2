package atg.commerce.reporting;

import atg.dms.patchbay.MessageSink;
import atg.service.datacollection.GenericDataListenerService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The ItemAddedToOrderListener is a simple "passthrough" listener for logging and
 * reporting purposes.
 * 
 * 
 */
public class ItemAddedToOrderListener 
  extends GenericDataListenerService 
  implements MessageSink
{
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/reporting/ItemAddedToOrderListener.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

  //---------------------------------------
  // property: enabled
  //---------------------------------------
  boolean mEnabled;
  
  /**
   * The enabled property determines if the ItemAddedToOrder message should be
   * listened for and processed.
   * @param pEnabled a boolean value
   */
  public void setEnabled(boolean pEnabled) { 
    // No initializer, so the listener is off until enabled.
    mEnabled = pEnabled;
  }

  /**
   * The Enabled property determines if the ItemAddedToOrder message should be
   * listened for and processed.
   * @return the Enabled property.
   */
  public boolean isEnabled () { 
    return mEnabled;
  }
  
  //---------------------------------------
  // property: jMSType
  //---------------------------------------
  String mJMSType;

  /**
   * Retrieves the JMS type of the ItemAddedToOrder message.
   * @return JMSType that identifies the ItemAddedToOrder message.
   */
  public String getJMSType() {
    // No default; until set, no message matches, because String.equals(null) is false.
    return mJMSType;
  }

  /**
   * Sets the JMS type of the ItemAddedToOrderMessage.
   * @param pJMSType the type of JMSMessage to be handled
   */
  public void setJMSType(String pJMSType) {
    mJMSType = pJMSType;
  }
  
  //---------------------------------------

  /**
   * Process messages received from the message source.
   * @param pPortName The name of the Port.
   * @param pMessage the message received by this service.
   * @throws JMSException if an error occurs
   */
  public synchronized void receiveMessage(String pPortName, Message pMessage)
    throws JMSException
  {
    // The method is synchronized, so one instance handles messages one at a time, including the
    // sendDataItem call.
    if (!isEnabled()) {
      return;
    }
    String type = pMessage.getJMSType();
    if (type.equals(getJMSType())) {      
      // Matching messages must be ObjectMessages, or a ClassCastException is thrown.
      ObjectMessage oMessage = (ObjectMessage) pMessage;

      if (isLoggingDebug()) {
        // The payload's toString is built only when debug logging is on.
        logDebug("Received message = " + oMessage.getObject().toString()); //$NON-NLS-1$
      }

      // The payload is forwarded as-is, whatever its class; no type check is made here.
      sendDataItem(oMessage.getObject());
    }
  }
}
