package atg.commerce.csr.reporting;

import atg.commerce.csr.returns.ReturnEvent;
import atg.dms.patchbay.MessageSink;
import atg.service.datacollection.GenericDataListenerService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * This Service aggregates ReturnEvent instances as they are sent to the application layer 
 * and then forwards them to the data collection service.
 */
public class ReturnEventListener extends GenericDataListenerService implements MessageSink {

  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/reporting/ReturnEventListener.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------
  
  boolean mEnabled = false;
  
  /**
   * Set enabled property used to determine if DataCollection should occur.
   */
  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  /**
   * Get enabled property used to determine if DataCollection should occur.
   */
  public boolean isEnabled() {
    return mEnabled;
  }

  //-------------------------------------
  
  /**
   * Receive and process an object message from the source "pPortName".
   *
   * @param pPortName - the source of the message
   * @param pMessage - the message received
   */
  public synchronized void receiveMessage(String pPortName, Message pMessage) throws JMSException {
    // mEnabled starts false, so messages are dropped unread until the service is enabled.
    if (!isEnabled()) {
      return;
    }

    // Messages must be ObjectMessages carrying a ReturnEvent. Anything else makes one of these
    // casts throw ClassCastException.
    ObjectMessage oMessage = (ObjectMessage) pMessage;
    ReturnEvent event = (ReturnEvent) oMessage.getObject();
    handleReturnEvent(event);
  }

  /**
   * Handle ReturnEvent objects by putting submitted return events onto
   * the data stream; other event types are ignored.
   */
  public void handleReturnEvent(ReturnEvent pReturnEvent)
      throws JMSException {
    // Only an exact, case-sensitive "ReturnSubmitted" type is forwarded. A direct call to this
    // method skips the enabled check in receiveMessage.
    if (pReturnEvent.getType().equals("ReturnSubmitted")) {
      sendDataItem(pReturnEvent);
    }
  }
}
