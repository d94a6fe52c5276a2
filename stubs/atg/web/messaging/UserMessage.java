// Stand-in for the platform's user message: a message for the shopper (identifier,
// group, summary, priority, type and parameters).
package atg.web.messaging;

import java.io.Serializable;

/**
 * A message for the user, e.g. that a promotion was applied or a coupon removed.
 */
public class UserMessage implements Serializable
{
  /** The message identifier. */
  private String mIdentifier;

  /** The message group. */
  private String mMessageGroup;

  /** The summary text. */
  private String mSummary;

  /** The priority. */
  private int mPriority;

  /** The message type, e.g. "information". */
  private String mType;

  /** The message parameters. */
  private Object[] mParams;

  /**
   * Creates a message.
   * @param pIdentifier the message identifier
   * @param pMessageGroup the message group
   * @param pSummary the summary text, or null
   * @param pPriority the priority
   * @param pType the message type, e.g. "information"
   * @param pParams the parameters
   */
  public UserMessage(String pIdentifier, String pMessageGroup, String pSummary, int pPriority,
                     String pType, Object[] pParams)
  {
    mIdentifier = pIdentifier;
    mMessageGroup = pMessageGroup;
    mSummary = pSummary;
    mPriority = pPriority;
    mType = pType;
    mParams = pParams;
  }

  /** Returns the message identifier. */
  public String getIdentifier()
  {
    return mIdentifier;
  }

  /** Returns the message group. */
  public String getMessageGroup()
  {
    return mMessageGroup;
  }

  /** Returns the summary text. */
  public String getSummary()
  {
    return mSummary;
  }

  /** Returns the parameters. */
  public Object[] getParams()
  {
    return mParams;
  }

  /** Replaces the parameters. */
  public void setParams(Object[] pParams)
  {
    mParams = pParams;
  }
}
