/*
 * Stand-in for the platform's reporting log entry generator that adds the
 * profile's segments to its entries. It keeps the enabled flag, the group
 * list manager and the group lists; sending entries on is the data listener
 * service's part.
 */
package atg.reporting.datacollection;

import atg.service.datacollection.DataListener;
import atg.service.datacollection.GenericDataListenerService;

/**
 * Turns data items into log entries and sends them to its data listeners.
 */
public abstract class GroupListLogEntryGenerator extends GenericDataListenerService
  implements DataListener {

  boolean mEnabled = true;
  RepositoryGroupListManager mRepositoryGroupListManager;
  String[] mRepositoryGroupLists;

  /** Returns whether data items are turned into entries. */
  public boolean isEnabled() {
    return mEnabled;
  }

  /** Sets whether data items are turned into entries. */
  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  /** Returns the manager that names a profile's segments. */
  public RepositoryGroupListManager getRepositoryGroupListManager() {
    return mRepositoryGroupListManager;
  }

  /** Sets the manager that names a profile's segments. */
  public void setRepositoryGroupListManager(RepositoryGroupListManager pRepositoryGroupListManager) {
    mRepositoryGroupListManager = pRepositoryGroupListManager;
  }

  /** Returns the group lists whose segments are recorded. */
  public String[] getRepositoryGroupLists() {
    return mRepositoryGroupLists;
  }

  /** Sets the group lists whose segments are recorded. */
  public void setRepositoryGroupLists(String[] pRepositoryGroupLists) {
    mRepositoryGroupLists = pRepositoryGroupLists;
  }

  /** Turns a data item into a log entry and sends it on. */
  public abstract void addDataItem(Object pDataItem);
}
