/*
 * Stand-in for the platform's CurrentDate service: the clock components ask
 * for "now". It keeps the time in the forms callers read.
 */
package atg.service.util;

import atg.nucleus.GenericService;

import java.sql.Timestamp;
import java.util.Date;

/**
 * The current time.
 */
public class CurrentDate extends GenericService {

  /** Returns the current time in milliseconds. */
  public long getTime() {
    return System.currentTimeMillis();
  }

  /** Returns the current time as a Date. */
  public Date getTimeAsDate() {
    return new Date(getTime());
  }

  /** Returns the current time as a Timestamp. */
  public Timestamp getTimeAsTimestamp() {
    return new Timestamp(getTime());
  }
}
