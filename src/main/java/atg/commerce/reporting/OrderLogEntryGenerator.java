package atg.commerce.reporting;

import atg.commerce.fulfillment.SubmitOrder;
import atg.reporting.datacollection.GroupListLogEntryGenerator;
import atg.repository.RepositoryItem;

/**
 * This reporting/datacollection/LogEntryGenerator generates OrderLogEntry objects.
 *
 */
public class OrderLogEntryGenerator extends GroupListLogEntryGenerator {
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/reporting/OrderLogEntryGenerator.java#3 $$Change: 1174377 $"; //$NON-NLS-1$
  
  //---------------------------------------
  // method: addDataItem(Object)
  //---------------------------------------
  /**
   * This method is called when any data item is received by this service.
   * addDataItem is called by DataCollectionService to receive data.
   * 
   * @beaninfo description: If the data item is a SubmitOrder object, it generates an
   * 			order log entry using the SubmitOrder object.
   * @param pDataItem data item received from DataCollectionService
   */
  public synchronized void addDataItem(Object pDataItem) {
    // Synchronized, so entries are generated one at a time; a disabled generator drops items
    // silently.
    if (!isEnabled()) {
      return;
    }

    //Make sure the data item is a SubmitOrder object
    if (!(pDataItem instanceof SubmitOrder)) {
      // Items of the wrong type are logged as errors and dropped, not forwarded.
      if (isLoggingError()) {
        logError("dataItem: " + pDataItem + " is not a SubmitOrder object");   //$NON-NLS-1$ //$NON-NLS-2$
      }
      return;
    }

    //If data item is of the correct type, generate a log entry
    //using the SubmitOrder object.
    SubmitOrder submitOrder = (SubmitOrder) pDataItem;
    OrderLogEntry logEntry = generateOrderLogEntry(submitOrder);

    sendDataItem(logEntry);
  }
  //---------------------------------------
  // method: generateOrderLogEntry(SubmitOrder)
  //---------------------------------------
  /**
   * The generateOrderLogEntry method creates a new OrderLogEntry and 
   * stores the passed in SubmitOrder data item in this log entry.
   * @param pSubmitOrder the submitOrder object to store
   * @return a new OrderLogEntry.
   */
  protected OrderLogEntry generateOrderLogEntry(SubmitOrder pSubmitOrder) {
    if (isLoggingDebug()) {
      logDebug("Generating OrderLogEntry for " + pSubmitOrder); //$NON-NLS-1$
    }
    // Created with a null id, so the entry carries no id of its own.
    OrderLogEntry logEntry = new OrderLogEntry(null);
    logEntry.setSubmitOrder(pSubmitOrder);
    
    //generate segments for the user order was placed for.
    RepositoryItem profile = pSubmitOrder.getProfile();
    // Segments are computed for the order's profile when the entry is generated, using the
    // configured group lists.
    logEntry.setSegmentList(getRepositoryGroupListManager().generateGroupsString(getRepositoryGroupLists(), profile));

    return logEntry;
  }
}
