package atg.commerce.csr.reporting;

import atg.commerce.csr.appeasement.AppeasementEvent;
import atg.dms.patchbay.MessageSink;
import atg.service.datacollection.GenericDataListenerService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * This Service aggregates AppeasementEvent as they are sent to the application layer
 * and then forwards them to the data collection service.
 */
public class AppeasementEventListener extends GenericDataListenerService implements MessageSink {

  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/reporting/AppeasementEventListener.java#2 $$Change: 1180345 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  /** State noting if this service is enabled to process data. */
  protected boolean mEnabled;
  
  //-------------------------------------
  /**
   * Sets whether this service is enabled to process data.
   */
  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  //-------------------------------------
  /**
   * @see #setEnabled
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
    // mEnabled starts false, so every message is dropped unread until the service is enabled.
    if (!isEnabled()) {
      return;
    }

    // Messages on this port must be ObjectMessages carrying an AppeasementEvent; any other message
    // or payload makes one of these casts throw ClassCastException.
    ObjectMessage oMessage = (ObjectMessage) pMessage;
    AppeasementEvent event = (AppeasementEvent) oMessage.getObject();
    handleAppeasementEvent(event);
  }

  /**
   * Handle AppeasementEvent objects by putting the event onto
   * the data stream.
   */
  public void handleAppeasementEvent(AppeasementEvent pAppeasementEvent)
    throws JMSException {
    // The type match is exact and case-sensitive, and other event types are dropped. A direct call
    // to this method skips the enabled check in receiveMessage.
    if (pAppeasementEvent.getType().equals("AppeasementProcessed")) {
      sendDataItem(pAppeasementEvent);
    }
  }

}
