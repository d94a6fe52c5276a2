/*
 * Stand-in for the platform's impression tracking: an impression is
 * something shown to a visitor, tracked by id. It keeps the id.
 */
package atg.impression.tracking;

import java.io.Serializable;

/**
 * Something shown to a visitor, identified by an id.
 */
public class Impression implements Serializable {

  static final long serialVersionUID = 0L;

  Long mId;

  /** Creates an impression with an id. */
  public Impression(long pId) {
    mId = Long.valueOf(pId);
  }

  /** Returns the id of this impression. */
  public Long getId() {
    return mId;
  }
}
