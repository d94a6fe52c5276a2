/*
 * Stand-in for the platform's development line (a branch or a workspace) of
 * versioned content. It keeps the name and the parent branch.
 */
package atg.versionmanager;

import atg.versionmanager.exceptions.VersionException;

/**
 * A line of development of versioned content.
 */
public abstract class DevelopmentLine {

  String mName;
  Branch mParentBranch;

  /** Creates a line with a name and a parent branch (null for the main branch). */
  protected DevelopmentLine(String pName, Branch pParentBranch) {
    mName = pName;
    mParentBranch = pParentBranch;
  }

  /** Returns the name of this line. */
  public String getName() {
    return mName;
  }

  /** Returns the branch this line was made from, or null. */
  public Branch getParentBranch() throws VersionException {
    return mParentBranch;
  }
}
