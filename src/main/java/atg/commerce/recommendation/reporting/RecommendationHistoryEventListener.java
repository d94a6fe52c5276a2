package atg.commerce.recommendation.reporting;

import atg.dms.patchbay.MessageSink;
import atg.impression.tracking.event.ImpressionHistoryMessage;
import atg.service.datacollection.GenericDataListenerService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The RecommendationHistoryEventListener is a simple "passthrough" listener for logging and
 * reporting purposes.
 *
 */
public class RecommendationHistoryEventListener extends GenericDataListenerService implements MessageSink {
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/recommendation/reporting/RecommendationHistoryEventListener.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

  //---------------------------------------
  // property: enabled
  //---------------------------------------
  boolean mEnabled = true;

  /**
   * Set the Enabled property.
   * @param pEnabled a boolean value
   */
  public void setEnabled(boolean pEnabled) { 
    // Defaults to true, unlike the order listeners in this package, whose flag starts false.
    mEnabled = pEnabled;
  }

  /**
   * Get the Enabled property.
   * @return the Enabled property.
   */
  public boolean isEnabled() { 
    return mEnabled;
  }

  //---------------------------------------
  // property: recommendationHistoryJmsType
  //---------------------------------------
  private String mRecommendationHistoryJmsType = "atg.commerce.recommendation.RecommendationHistory";

  /**
   * Return the value of the recommendationHistory type.
   * @return The recommendation history type.
   */
  public String getRecommendationHistoryJmsType() {
    // Defaults to "atg.commerce.recommendation.RecommendationHistory"; only messages with exactly
    // this JMS type are handled.
    return mRecommendationHistoryJmsType;
  }

  /**
   * Sets the message type for the Recommendation history message.
   * @param pRecommendationHistoryJmsType The recommendation history message type.
   */
  public void setRecommendationHistoryJmsType (String pRecommendationHistoryJmsType) {
    mRecommendationHistoryJmsType = pRecommendationHistoryJmsType;
  }

  //---------------------------------------
  /**
   * This method is called when any message is received by this service.
   * 
   * @param pPortName The name of the Port.
   * @param pMessage the message received by this service.
   * @exception JMSException if an error occurs
   */
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException {
    // While disabled, messages are dropped, not queued for later.
    if (!isEnabled()) {
      return;
    }

    // Case-sensitive exact match; messages of any other type are ignored without logging.
    if (pMessage.getJMSType().equals(getRecommendationHistoryJmsType())) {      
      handleRecommendationHistoryMessage(pMessage);
    }
  }

  //---------------------------------------
  /**
   * This method handles ImpressionHistoryMessage messages.
   *
   * @param pMessage The message to to handle.
   * @exception JMSException if an error occurs
   */
  public void handleRecommendationHistoryMessage(Message pMessage) throws JMSException {    
    // Requires an ObjectMessage whose payload is an ImpressionHistoryMessage; anything else throws
    // ClassCastException out of receiveMessage.
    ObjectMessage objMsg = (ObjectMessage)pMessage;
    ImpressionHistoryMessage recHistoryMsg = (ImpressionHistoryMessage)objMsg.getObject();

    // The message object is forwarded unchanged to the registered data listeners.
    sendDataItem(recHistoryMsg);
  }
}
