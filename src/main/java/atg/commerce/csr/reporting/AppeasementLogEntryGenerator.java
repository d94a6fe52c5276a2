package atg.commerce.csr.reporting;

import atg.commerce.csr.appeasement.AppeasementEvent;
import atg.service.datacollection.DataCollector;
import atg.service.datacollection.GenericDataListenerService;

/**
 * This Service receives AppeasementEvent objects and transforms each of them 
 * into an AppeasementLogEntry.
 */
public class AppeasementLogEntryGenerator extends GenericDataListenerService implements DataCollector {
  
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/reporting/AppeasementLogEntryGenerator.java#2 $$Change: 1180345 $";
  
  //-------------------------------------
  // Member variables
  //-------------------------------------

  /** State noting if this service is enabled to process data. */
  protected boolean mEnabled;

  //-------------------------------------
  //-------------------------------------
  /**
   * Sets whether this service is enabled to process data.
   */
  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  //-------------------------------------
  /**
   * @see #setEnabled
   */
  public boolean isEnabled() {
    return mEnabled;
  }

  /**
   * Generates an AppeasementLogEntry object from the given AppeasementEvent 
   * and stuffs it back onto the datastream for recording or processing
   * down stream.
   */
  public synchronized void addDataItem(Object pDataItem) {

    // mEnabled starts false, so items are dropped until the service is enabled.
    if (!isEnabled()) {
      return;
    }

    // An item that is not an AppeasementEvent is dropped, and so is null, because instanceof is
    // false for null. It is logged only when error logging is on.
    if (!(pDataItem instanceof AppeasementEvent)) {
      if (isLoggingError()) {
        logError("DataItem: " + pDataItem + " is not a AppeasementEvent object");
      }
      return;
    }

    AppeasementLogEntry logEntry = generateAppeasementLogEntry((AppeasementEvent) pDataItem);
    // Only the new log entry goes downstream, not the original event.
    sendDataItem(logEntry);
  }

  //---------------------------------------------------------------------------
  /**
   * Nothing is cached, so there is nothing to flush.
   */
  public void flush() {}

  protected AppeasementLogEntry generateAppeasementLogEntry(AppeasementEvent pAppeasementEvent) {
    if (isLoggingDebug()) {
      logDebug("Generating AppeasementLogEntry for " + pAppeasementEvent);
    }

    // Each event gets its own new entry, built with a null id.
    AppeasementLogEntry logEntry = new AppeasementLogEntry(null);
    logEntry.setAppeasementEvent(pAppeasementEvent);
    return logEntry;
  }
}
