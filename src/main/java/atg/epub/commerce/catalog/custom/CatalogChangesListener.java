package atg.epub.commerce.catalog.custom;

import atg.repository.PropertiesChangedEvent;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.versionmanager.impl.WorkspaceRepositoryImpl;

/**
 * Same filter as the standard listener, plus events raised while a revert-all is in progress are
 * dropped.
 */
public class CatalogChangesListener
  extends atg.commerce.catalog.custom.CatalogChangesListener
{
  //-------------------------------------
  // Class version string

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/epub/commerce/catalog/custom/CatalogChangesListener.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // Property: VersionManager
  VersionManager mVersionManager;
  /**
   * Must be set before an event reaches the parent-branch comparison, or getMainBranch is called
   * on null.
   */
  public VersionManager getVersionManager() { return mVersionManager; }
  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager; }

  //-------------------------------------
  /** propertiesChanged handler. Filters out events if no workspace is active,
   * if the workspace has been checked in, if a full revert is in progress
   * or if the workspace's parent is not the main branch. Then falls through to
   * the super property change functionality.
   */
  public void propertiesChanged
    (PropertiesChangedEvent pEvent)
  {
    // The line is read from the working context at the time of the call, not from the event.
    DevelopmentLine line = WorkingContext.
      getCurrentDevelopmentLine();

    // VersionException is logged and swallowed, so a failing lookup drops the event instead of
    // passing it on.
    try {
      if (line != null) {
	if (line instanceof Workspace) {
	  // Events for a workspace that has already been checked in are ignored.
	  if (((Workspace)line).isCheckedIn()) {
	    if (isLoggingDebug())
	      logDebug("Ignoring event because current DevelopmentLine " +
		       line.getName() + " is already checked in.");
	  }
	  else {
	    // Checked after the checked-in test and before the branch comparison, so events during a
	    // revert are dropped without consulting the VersionManager.
	    if (WorkspaceRepositoryImpl.inRevertAll()) {
	      if (isLoggingDebug())
		logDebug("Ignoring event because it is being thrown because " +
			 line.getName() + " is doing a full revert.");
	    } else if (! line.getParentBranch().equals(getVersionManager().getMainBranch())) {
	      if (isLoggingDebug())
		logDebug("Ignoring event because current DevelopmentLine " +
			 line.getName() + "'s parent is not the main versioning branch.");
	    } else {
	      // pass it up to the super class to take care of the rest
	      if (isLoggingDebug())
		logDebug("Accepting event because current DevelopmentLine " +
			 line.getName() + " is not checked in yet and its parent is main.");
	      // The only path that reaches the superclass handler.
	      super.propertiesChanged(pEvent);
	    }
	  }
	} else {
	  if (isLoggingDebug())
	    logDebug("Ignoring event because current DevelopmentLine " + line.getName() + " is not a Workspace.");
	}
      }
      else
	{
	  if (isLoggingDebug())
	    logDebug("Ignoring event because no current DevelopmentLine exists.");
	}
    }
    catch (VersionException exc) {
      if (isLoggingError()) {
	logError(exc);
      }
    }
  }
}
