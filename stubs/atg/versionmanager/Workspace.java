/*
 * Stand-in for the platform's versioning workspace, where changes are made
 * before they are checked in to a branch. It keeps the checked-in flag.
 */
package atg.versionmanager;

/**
 * A workspace of versioned content.
 */
public class Workspace extends DevelopmentLine {

  boolean mCheckedIn;

  /** Creates a workspace on a branch. */
  public Workspace(String pName, Branch pParentBranch) {
    super(pName, pParentBranch);
  }

  /** Returns whether the workspace has been checked in. */
  public boolean isCheckedIn() {
    return mCheckedIn;
  }

  /** Sets whether the workspace has been checked in. */
  public void setCheckedIn(boolean pCheckedIn) {
    mCheckedIn = pCheckedIn;
  }
}
