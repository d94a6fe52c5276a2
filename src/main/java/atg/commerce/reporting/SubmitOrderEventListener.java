package atg.commerce.reporting;

import atg.commerce.fulfillment.SubmitOrder;
import atg.dms.patchbay.MessageSink;
import atg.service.datacollection.GenericDataListenerService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The SubmitOrderEventListener is a simple "passthrough" listener for logging and
 * reporting purposes.
 *
 */
public class SubmitOrderEventListener 
  extends GenericDataListenerService 
  implements MessageSink
{
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/reporting/SubmitOrderEventListener.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

  //---------------------------------------
  // property: enabled
  //---------------------------------------
  boolean mEnabled;

  /**
   * Set Enabled property.
   * @param pEnabled a boolean value
   */
  public void setEnabled(boolean pEnabled) {
    // No initializer, so the listener is off until enabled.
    mEnabled = pEnabled;
  }

  /**
   * Get Enabled property.
   * @return the Enabled property.
   */
  public boolean isEnabled() {
    return mEnabled;
  }

  /**
   * setSubmitOrderJMSType method.
   * @param pSubmitOrderJMSType the type of submit order message
   */
  public void setSubmitOrderJMSType(String pSubmitOrderJMSType) {
    // No default type; until it is set, no message matches, because String.equals(null) is false.
    mSubmitOrderJMSType = pSubmitOrderJMSType;
  }

  /**
   * getSubmitOrderJMSType method.
   * @return SubmitOrderJMSType that identifies order messages
   */
  public String getSubmitOrderJMSType() {
    return mSubmitOrderJMSType;
  }

  //---------------------------------------
  // property: JMSType
  //---------------------------------------
  String mSubmitOrderJMSType;

  //---------------------------------------
  /**
   * This method is called when any message is received by this service.
   * @param pPortName The name of the Port.
   * @param pMessage the message received by this service.
   * @exception JMSException if an error occurs
   */
  public synchronized void receiveMessage(String pPortName, Message pMessage)
    throws JMSException
  {
    // Synchronized and checked first, so while disabled, messages are dropped one at a time with
    // no work done.
    if (!isEnabled()) {
      return;
    }

    // The type comparison is exact and case-sensitive; other types are ignored silently.
    String type = pMessage.getJMSType();

    //If type matches the submitOrder type, it considers the message.
    if (type.equals(getSubmitOrderJMSType())) {      
      handleSubmitOrderMessage(pMessage);
    }
  }

  //---------------------------------------
  /**
   * Handles SubmitOrder messages.
   *
   * @param pMessage The message to to handle
   * @throws JMSException if an error occurs
   */
  public void handleSubmitOrderMessage(Message pMessage) 
    throws JMSException
  {
    // Requires an ObjectMessage carrying a SubmitOrder; anything else throws ClassCastException
    // out of receiveMessage.
    ObjectMessage oMessage = (ObjectMessage) pMessage;
    SubmitOrder submitOrder = (SubmitOrder) oMessage.getObject();
    
    // The SubmitOrder is forwarded unchanged to the registered data listeners.
    sendDataItem(submitOrder);
  }
}
