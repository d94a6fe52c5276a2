/*
 * Stand-in for the platform's BeanFilterWebHookMessageSender, which posts
 * received messages to web hooks. Plain: it receives messages from the patch
 * bay and builds the output map (the message's bean properties); nothing is
 * posted.
 */
package atg.service.webhook;

import atg.dms.forward.ForwardMessage;
import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Turns received messages into web hook output maps.
 */
public class BeanFilterWebHookMessageSender extends GenericService implements MessageSink {

  /** Builds the output map of a received forward message. */
  @Override
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException {
    if (!(pMessage instanceof ObjectMessage) || !(((ObjectMessage) pMessage).getObject() instanceof ForwardMessage))
      return;
    try {
      Map<String, Object> output = createOutputMap((ForwardMessage) ((ObjectMessage) pMessage).getObject());
      if (isLoggingDebug())
        logDebug("Web hook output on " + pPortName + ": " + output);
    }
    catch (WebHookException exc) {
      if (isLoggingError())
        logError(exc);
    }
  }

  /** Returns the message's readable bean properties by name. */
  protected Map<String, Object> createOutputMap(ForwardMessage pMessage) throws WebHookException {
    Map<String, Object> output = new LinkedHashMap<String, Object>();
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pMessage.getClass(), Object.class).getPropertyDescriptors()) {
        if (pd.getReadMethod() != null && pd.getReadMethod().getParameterCount() == 0)
          output.put(pd.getName(), pd.getReadMethod().invoke(pMessage));
      }
    }
    catch (Exception exc) {
      throw new WebHookException(exc);
    }
    return output;
  }
}
