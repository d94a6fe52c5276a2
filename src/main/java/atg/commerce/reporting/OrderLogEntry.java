package atg.commerce.reporting;

import atg.commerce.fulfillment.SubmitOrder;
import atg.reporting.datacollection.LogEntry;

/**
 * This atg/reporting/datacollection/LogEntry contains a SubmitOrder object.
 *
 */
public class OrderLogEntry extends LogEntry {
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/reporting/OrderLogEntry.java#3 $$Change: 1174377 $"; //$NON-NLS-1$
  
  /**
   * Holds the SubmitOrder passed in by the generator.
   */
  SubmitOrder mSubmitOrder;

  /**
   * Set the SubmitOrder property.
   * @param pSubmitOrder the submitOrder property 
   */
  public void setSubmitOrder(SubmitOrder pSubmitOrder) {
    mSubmitOrder = pSubmitOrder;
  }
  /**
   * Retrieve the value of the submitOrder property.
   * @return SumbitOrder the value of the submitOrder
   */
  public SubmitOrder getSubmitOrder() {
    return mSubmitOrder;
  }

  /**
   * Filled by OrderLogEntryGenerator with the string built for the order's profile.
   */
  String mSegmentList;

  /**
   * Property: segmentList.
   * @return comma-separated segment list as string for those that are active in this session
   */
  public String getSegmentList() {
    return mSegmentList;
  }

  /**
   * Property: segmentList. Generated in OrderLogEntryGenerator
   * @param pSegmentList the list of segments to add to order
   */
  public void setSegmentList(String pSegmentList) {
    mSegmentList = pSegmentList;
  }


  /**
   * Instantiates a new OrderLogEntry.
   * @param pId the id
   */
  public OrderLogEntry(Long pId) { 
    // The id may be null; OrderLogEntryGenerator always passes null.
    super(pId);
  }
}
