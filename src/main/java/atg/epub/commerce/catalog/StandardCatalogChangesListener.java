package atg.epub.commerce.catalog;

import atg.repository.PropertiesChangedEvent;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

/**
 * Only forwards catalog change events raised while an open workspace branched from the main branch
 * is current; every other event is dropped after a debug message.
 */
public class StandardCatalogChangesListener
  extends atg.commerce.catalog.StandardCatalogChangesListener
{
  //-------------------------------------
  // Class version string

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/epub/commerce/catalog/StandardCatalogChangesListener.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // Property: VersionManager
  VersionManager mVersionManager;
  /**
   * The VersionManager must be set before an event reaches the parent-branch check, or
   * getMainBranch is called on null.
   */
  public VersionManager getVersionManager() { return mVersionManager; }
  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager; }

  //-------------------------------------
  /** propertiesChanged handler. Ignores events unless the current development
   * line is a workspace that is not checked in and whose parent is the main
   * branch, and then falls through to the super property change functionality.
   */
  public void propertiesChanged(PropertiesChangedEvent pEvent)
  {
    // The development line comes from the working context at the time of the call, not from the
    // event.
    DevelopmentLine line = WorkingContext.getCurrentDevelopmentLine();

    // A VersionException raised while checking the line is logged, and the event is dropped rather
    // than passed on.
    try {
      if (line != null) {
	if (line instanceof Workspace) {
	  // Events for a workspace that has already been checked in are ignored.
	  if (((Workspace)line).isCheckedIn()) {
	    if (isLoggingDebug())
	      logDebug("Ignoring event because current DevelopmentLine " +
		       line.getName() + " is already checked in.");
	  } 	  
	  else if (! line.getParentBranch().equals(getVersionManager().getMainBranch())) {
	    if (isLoggingDebug())
	      logDebug("Ignoring event because current DevelopmentLine " +
		       line.getName() + "'s parent is not the main versioning branch.");
	  }
	  else {
	    // pass it up to the super class to take care of the rest
	    if (isLoggingDebug())
	      logDebug("Accepting event because current DevelopmentLine " +
		       line.getName() + " is not checked in yet and its parent is main.");
	    // This is the only path that reaches the superclass handler.
	    super.propertiesChanged(pEvent);
	  }
	}
	else {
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
      if (isLoggingError())
	logError(exc);
    }
  }
}
