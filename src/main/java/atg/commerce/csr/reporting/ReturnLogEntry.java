package atg.commerce.csr.reporting;

import atg.commerce.csr.returns.ReturnEvent;
import atg.reporting.datacollection.LogEntry;

/**
 * This class holds the information that will be stored for an ReturnEvent.
 */
public class ReturnLogEntry extends LogEntry {
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/reporting/ReturnLogEntry.java#4 $$Change: 1179550 $";

  //---------------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------------

  // Return event for this log entry
  ReturnEvent mReturnEvent;

  //---------------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------------

  /**
   * Set the return event for this log entry.
   */
  public void setReturnEvent(ReturnEvent pReturnEvent) {
    // This replaces any earlier event, and null is accepted.
    mReturnEvent = pReturnEvent;
  }

  /**
   * Get the return event for this log entry.
   */
  public ReturnEvent getReturnEvent() {
    // Returns null until setReturnEvent has been called, because the constructor does not set the
    // event.
    return mReturnEvent;
  }

  //---------------------------------------------------------------------------
  /**
   * Constructs an ReturnLogEntry with the given id.
   */
  public ReturnLogEntry(Long pId) {
    // The id is passed to LogEntry unchanged. ReturnLogEntryGenerator always passes null and sets
    // the event afterward.
    super(pId);
  }
  
}
