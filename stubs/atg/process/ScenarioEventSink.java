/*
 * Stand-in for the scenario engine's intake of scenario events (the engine
 * itself is a host program and is not rebuilt). It keeps the events that the
 * patch bay hands it, in the order they came, for the scenarios to read.
 */
package atg.process;

import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;

/**
 * Receives scenario events from the patch bay and keeps them.
 */
public class ScenarioEventSink extends GenericService implements MessageSink {

  List<Message> mReceivedEvents = new ArrayList<Message>();

  /** Returns the events received so far, oldest first. */
  public List<Message> getReceivedEvents() {
    return mReceivedEvents;
  }

  /** Keeps the event. */
  @Override
  public void receiveMessage(String pPortName, Message pMessage) {
    if (isLoggingDebug())
      logDebug("Scenario event on " + pPortName + ": " + pMessage);
    mReceivedEvents.add(pMessage);
  }
}
