/*
 * Stand-in for the platform's impression event message. It keeps the
 * profile and session the event belongs to.
 */
package atg.impression.tracking.event;

import java.io.Serializable;

/**
 * Base class of impression event messages.
 */
public class ImpressionMessage implements Serializable {

  static final long serialVersionUID = 0L;

  String mProfileId;
  String mSessionId;

  /** Returns the id of the profile the event belongs to. */
  public String getProfileId() {
    return mProfileId;
  }

  /** Sets the id of the profile the event belongs to. */
  public void setProfileId(String pProfileId) {
    mProfileId = pProfileId;
  }

  /** Returns the id of the session the event belongs to. */
  public String getSessionId() {
    return mSessionId;
  }

  /** Sets the id of the session the event belongs to. */
  public void setSessionId(String pSessionId) {
    mSessionId = pSessionId;
  }
}
