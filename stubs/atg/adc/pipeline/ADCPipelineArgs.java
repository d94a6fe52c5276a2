/*
 * Stand-in for the platform's activity data collection pipeline argument.
 * It keeps the request data, the session data and the message being
 * processed.
 */
package atg.adc.pipeline;

import atg.adc.ADCRequestData;
import atg.adc.ADCSessionData;

import javax.jms.Message;

/**
 * The argument passed along the activity data collection pipeline.
 */
public class ADCPipelineArgs {

  ADCRequestData mADCRequestData;
  ADCSessionData mADCSessionData;
  Message mMessage;

  /** Returns the request's activity data. */
  public ADCRequestData getADCRequestData() {
    return mADCRequestData;
  }

  /** Sets the request's activity data. */
  public void setADCRequestData(ADCRequestData pADCRequestData) {
    mADCRequestData = pADCRequestData;
  }

  /** Returns the session's activity data. */
  public ADCSessionData getADCSessionData() {
    return mADCSessionData;
  }

  /** Sets the session's activity data. */
  public void setADCSessionData(ADCSessionData pADCSessionData) {
    mADCSessionData = pADCSessionData;
  }

  /** Returns the message being processed, or null. */
  public Message getMessage() {
    return mMessage;
  }

  /** Sets the message being processed. */
  public void setMessage(Message pMessage) {
    mMessage = pMessage;
  }
}
