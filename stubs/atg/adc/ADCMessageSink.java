/*
 * Stand-in for the platform's activity data collection of event messages.
 * It keeps a message sink that runs, for a message whose JMS type names a
 * chain (chainsByJMSType), that chain of its pipeline manager with an
 * ADCPipelineArgs holding the session's activity data (the sessionData
 * component: this container has one global scope), new request data and the
 * message. Messages of other types are ignored; a failing chain is logged.
 */
package atg.adc;

import atg.adc.pipeline.ADCPipelineArgs;
import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.RunProcessException;

import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * Collects activity data from event messages through pipeline chains.
 */
public class ADCMessageSink extends GenericService implements MessageSink {

  PipelineManager mPipelineManager;
  Map<String, String> mChainsByJMSType = new HashMap<String, String>();
  ADCSessionData mSessionData;

  /** Returns the pipeline manager that runs the chains. */
  public PipelineManager getPipelineManager() {
    return mPipelineManager;
  }

  /** Sets the pipeline manager that runs the chains. */
  public void setPipelineManager(PipelineManager pPipelineManager) {
    mPipelineManager = pPipelineManager;
  }

  /** Returns the chain names by JMS type. */
  public Map<String, String> getChainsByJMSType() {
    return mChainsByJMSType;
  }

  /** Sets the chain names by JMS type. */
  public void setChainsByJMSType(Map<String, String> pChainsByJMSType) {
    mChainsByJMSType = pChainsByJMSType;
  }

  /** Returns the session's activity data. */
  public ADCSessionData getSessionData() {
    return mSessionData;
  }

  /** Sets the session's activity data. */
  public void setSessionData(ADCSessionData pSessionData) {
    mSessionData = pSessionData;
  }

  /** Runs the chain of the message's type, if any, on the message. */
  @Override
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException {
    String chain = getChainsByJMSType().get(pMessage.getJMSType());
    if (chain == null)
      return;
    ADCPipelineArgs args = new ADCPipelineArgs();
    args.setADCRequestData(new ADCRequestData());
    args.setADCSessionData(getSessionData());
    args.setMessage(pMessage);
    try {
      getPipelineManager().runProcess(chain, args);
    }
    catch (RunProcessException exc) {
      if (isLoggingError())
        logError(exc);
    }
  }
}
