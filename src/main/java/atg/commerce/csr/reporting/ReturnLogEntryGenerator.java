package atg.commerce.csr.reporting;

import atg.commerce.csr.returns.ReturnEvent;
import atg.service.datacollection.DataCollector;
import atg.service.datacollection.GenericDataListenerService;

/**
 * This class receives ReturnEvent objects and transforms each of them
 * into a ReturnLogEntry.
 *
 * If an object is placed in the data stream that is not an
 * instance of a ReturnEvent object, the object will be ignored.
 *
 */
public class ReturnLogEntryGenerator extends GenericDataListenerService implements DataCollector {
  
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/reporting/ReturnLogEntryGenerator.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------
  
  boolean mEnabled = false;

  /**
   * If enabled is true, this instance will process data collected.
   * Otherwise it will ignore it.
   */
  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  /**
   * Returns true if this instance is enabled to process data.
   */
  public boolean isEnabled() {
    return mEnabled;
  }

  /**
   * Generates a ReturnLogEntry object from the given ReturnEvent 
   * and stuffs it back onto the datastream for recording or processing
   * down stream.
   */
  public synchronized void addDataItem(Object pDataItem) {

    // mEnabled starts false, so all items are dropped until the service is enabled.
    if (!isEnabled()) {
      return;
    }

    // A null item also fails instanceof, so it is dropped like any other non-ReturnEvent. The
    // error is logged only when error logging is on.
    if  (!(pDataItem instanceof ReturnEvent)) {
      if (isLoggingError()) {
        logError("DataItem: " + pDataItem + " is not a ReturnEvent object");
      }
      return;
    }

    ReturnLogEntry logEntry = generateReturnLogEntry((ReturnEvent) pDataItem);
    // Only the log entry is passed downstream, not the original event.
    sendDataItem(logEntry);
  }

  /**
   * Nothing is cached, so there is nothing to flush.
   */
  public void flush() {
  }

  protected ReturnLogEntry generateReturnLogEntry(ReturnEvent pReturnEvent) {
    if (isLoggingDebug()) {
      logDebug("Generating ReturnLogEntry for " + pReturnEvent);
    }

    // Each event gets its own new entry, built with a null id.
    ReturnLogEntry logEntry = new ReturnLogEntry(null);
    logEntry.setReturnEvent(pReturnEvent);
    return logEntry;
  }

}
