// Stand-in for the platform's message tools component: collects the user messages of
// a session until they are cleared.
package atg.web.messaging;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects user messages.
 */
public class MessageTools
{
  /** The messages, in the order added. */
  private List<UserMessage> mMessages = new ArrayList<UserMessage>();

  /** Adds a message. */
  public synchronized void addMessage(UserMessage pMessage)
  {
    mMessages.add(pMessage);
  }

  /** Adds a message of the given text and type (e.g. "information"). */
  public void addMessage(String pSummary, String pType)
  {
    addMessage(new UserMessage(null, null, pSummary, 0, pType, null));
  }

  /** Removes all messages. */
  public synchronized void removeMessages()
  {
    mMessages.clear();
  }

  /** Returns a copy of the messages. */
  public synchronized List<UserMessage> getMessages()
  {
    return new ArrayList<UserMessage>(mMessages);
  }
}
