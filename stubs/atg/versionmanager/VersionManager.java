/*
 * Stand-in for the platform's version manager. It keeps the main branch,
 * named by the mainBranchName property.
 */
package atg.versionmanager;

import atg.nucleus.GenericService;
import atg.versionmanager.exceptions.VersionException;

/**
 * Manages the branches and workspaces of versioned content.
 */
public class VersionManager extends GenericService {

  String mMainBranchName = "main";

  /** Returns the name of the main branch. */
  public String getMainBranchName() {
    return mMainBranchName;
  }

  /** Sets the name of the main branch. */
  public void setMainBranchName(String pMainBranchName) {
    mMainBranchName = pMainBranchName;
  }

  /** Returns the main branch. */
  public Branch getMainBranch() throws VersionException {
    return new Branch(getMainBranchName(), null);
  }
}
