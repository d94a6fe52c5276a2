/*
 * Stand-in for the platform's reporting log entry: one record written by
 * reporting data collection. It keeps the id and the time stamp.
 */
package atg.reporting.datacollection;

import java.io.Serializable;

/**
 * A record written by reporting data collection.
 */
public class LogEntry implements Serializable {

  static final long serialVersionUID = 0L;

  Long mId;
  long mTimestamp;

  /** Creates an entry stamped with the current time. */
  public LogEntry(Long pId) {
    this(pId, System.currentTimeMillis());
  }

  /** Creates an entry with a time stamp in milliseconds. */
  public LogEntry(Long pId, long pTimestamp) {
    mId = pId;
    mTimestamp = pTimestamp;
  }

  /** Returns the id of the entry, or null. */
  public Long getId() {
    return mId;
  }

  /** Returns the time stamp of the entry, in milliseconds. */
  public long getTimestamp() {
    return mTimestamp;
  }
}
