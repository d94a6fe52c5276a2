/*
 * Stand-in for the platform's DataListener (data collection, a host
 * program). Plain: it keeps the call that hands a listener a data item.
 */
package atg.service.datacollection;

/**
 * Receives data items.
 */
public interface DataListener {

  /** Receives one data item. */
  public void addDataItem(Object pDataItem);
}
