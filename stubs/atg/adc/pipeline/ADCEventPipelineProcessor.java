/*
 * Stand-in for the platform's activity data collection processor for
 * events. It runs in a pipeline, hands the argument's message to
 * processEvent and takes the object out of an object message.
 */
package atg.adc.pipeline;

import atg.adc.ADCException;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * A pipeline processor that collects activity data from an event message.
 */
public abstract class ADCEventPipelineProcessor extends GenericService
  implements PipelineProcessor {

  /** The only return code */
  public static final int SUCCESS = 1;

  /** Returns the return codes of this processor. */
  public int[] getRetCodes() {
    return new int[] { SUCCESS };
  }

  /** Hands the argument and its message to processEvent. */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    ADCPipelineArgs args = (ADCPipelineArgs) pParam;
    return processEvent(args, args.getMessage());
  }

  /**
   * Collects the activity data of one event message.
   * @return the return code
   */
  public abstract int processEvent(ADCPipelineArgs pArgs, Message pMessage);

  /**
   * Returns the object carried by an object message.
   * @throws ADCException if the message is not an object message
   */
  public Serializable getObjectFromMessage(Message pMessage)
    throws ADCException, JMSException {
    if (!(pMessage instanceof ObjectMessage))
      throw new ADCException("Not an object message: " + pMessage);
    return ((ObjectMessage) pMessage).getObject();
  }
}
