/*
 * Stand-in for the platform's patch bay (the message wiring). It keeps the
 * wiring in one property, connections, a list of entries
 *   /source/Path:outPort=/sink/Path            (the sink sees outPort)
 *   /source/Path:outPort=/sink/Path:inPort     (the sink sees inPort)
 * one entry per sink. At start every source named is resolved, handed a
 * MessageSourceContext and started; a message sent on a port is handed
 * in-process, at once and in entry order, to each sink wired to that port.
 * Sources and sinks are components of the patch bay's own container.
 */
package atg.dms.patchbay;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Wires message sources to message sinks in this JVM.
 */
public class PatchBayManager extends GenericService {

  /** Sink paths and input port names, by source path and then by output port. */
  Map<String, Map<String, List<String[]>>> mWiring = new LinkedHashMap<String, Map<String, List<String[]>>>();
  String[] mConnections = new String[0];

  /** Sets the wiring: entries "/source:outPort=/sink[:inPort]". */
  public void setConnections(String[] pConnections) {
    mConnections = pConnections;
  }

  /** Returns the wiring entries. */
  public String[] getConnections() {
    return mConnections;
  }

  /** Reads the wiring, then hands each source its context and starts it. */
  @Override
  public void doStartService() throws ServiceException {
    for (String connection : mConnections) {
      int eq = connection.indexOf('=');
      int colon = connection.lastIndexOf(':', eq);
      if (eq < 0 || colon < 0)
        throw new ServiceException("Bad patch bay connection " + connection + "; want /source:port=/sink[:port]");
      String source = connection.substring(0, colon).trim();
      String port = connection.substring(colon + 1, eq).trim();
      String sink = connection.substring(eq + 1).trim();
      int sinkColon = sink.indexOf(':');
      String inPort = sinkColon < 0 ? port : sink.substring(sinkColon + 1).trim();
      if (sinkColon >= 0)
        sink = sink.substring(0, sinkColon).trim();
      mWiring.computeIfAbsent(source, pKey -> new LinkedHashMap<String, List<String[]>>())
             .computeIfAbsent(port, pKey -> new ArrayList<String[]>()).add(new String[] { sink, inPort });
    }
    for (String source : mWiring.keySet()) {
      Object component = getNucleus().resolveName(source);
      if (!(component instanceof MessageSource)) {
        if (isLoggingError())
          logError("Patch bay source " + source + " is not a message source");
        continue;
      }
      ((MessageSource) component).setMessageSourceContext(new Context(source));
      ((MessageSource) component).startMessageSource();
    }
  }

  /** The context of one source: sends to the sinks wired to its ports. */
  class Context implements MessageSourceContext {
    String mSource;

    Context(String pSource) {
      mSource = pSource;
    }

    @Override
    public ObjectMessage createObjectMessage(String pPortName) {
      return new ObjectMessageImpl();
    }

    @Override
    public void sendMessage(String pPortName, Message pMessage) throws JMSException {
      List<String[]> sinks = mWiring.get(mSource).get(pPortName);
      if (sinks == null) {
        if (isLoggingDebug())
          logDebug("No sink wired to " + mSource + ":" + pPortName);
        return;
      }
      for (String[] sink : sinks) {
        Object component = getNucleus().resolveName(sink[0]);
        if (component instanceof MessageSink)
          ((MessageSink) component).receiveMessage(sink[1], pMessage);
        else if (isLoggingError())
          logError("Patch bay sink " + sink[0] + " is not a message sink");
      }
    }
  }
}
