package atg.commerce.csr.reporting;

import atg.commerce.csr.appeasement.AppeasementEvent;
import atg.reporting.datacollection.LogEntry;

/**
 * A log entry for a single atg.commerce.csr.appeasement.AppeasementEvent.
 */
public class AppeasementLogEntry extends LogEntry {
  
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/reporting/AppeasementLogEntry.java#2 $$Change: 1180345 $";

  //---------------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------------

  /** The AppeasementEvent for this entry */
  protected AppeasementEvent mAppeasementEvent;

  //---------------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------------

  /**
   * Set the AppeasementEvent which is wrapped by this log entry
   * @beaninfo description: Used to set the actual event that occurred
   */
  public void setAppeasementEvent(AppeasementEvent pAppeasementEvent) {
    // This replaces any earlier event, and null is accepted.
    mAppeasementEvent = pAppeasementEvent;
  }

  /**
   * Retrieve the AppeasementEvent set for this log entry 
   */
  public AppeasementEvent getAppeasementEvent() {
    // Returns null until setAppeasementEvent has been called, because the constructor does not set
    // the event.
    return mAppeasementEvent;
  }

  //---------------------------------------------------------------------------
  /**
   * Constructs an AppeasementLogEntry with the given id.
   */
  public AppeasementLogEntry(Long pId) {
    // The id goes to LogEntry unchanged. AppeasementLogEntryGenerator always passes null here and
    // sets the event afterward.
    super(pId);
  }
}
