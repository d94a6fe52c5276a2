/*
 * Stand-in for the platform's GenericDataListenerService (data collection, a
 * host program). Plain: it keeps its configured data listeners and hands each
 * of them the items sent.
 */
package atg.service.datacollection;

import atg.nucleus.GenericService;

/**
 * A service that sends data items on to its data listeners.
 */
public class GenericDataListenerService extends GenericService {

  DataListener[] mDataListeners = new DataListener[0];

  /** Sets the listeners items are sent to. */
  public void setDataListeners(DataListener[] pDataListeners) {
    mDataListeners = pDataListeners == null ? new DataListener[0] : pDataListeners;
  }

  /** Returns the listeners items are sent to. */
  public DataListener[] getDataListeners() {
    return mDataListeners;
  }

  /** Sends a data item to every listener. */
  public void sendDataItem(Object pDataItem) {
    for (DataListener listener : mDataListeners)
      listener.addDataItem(pDataItem);
  }
}
