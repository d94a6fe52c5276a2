/*
 * Stand-in for the platform's versioned repository. It keeps only the
 * question whether a full revert of a workspace is running on this thread;
 * no revert runs here.
 */
package atg.versionmanager.impl;

/**
 * The versioned repository of a workspace.
 */
public class WorkspaceRepositoryImpl {

  /** Returns whether a full revert runs on this thread; never here. */
  public static boolean inRevertAll() {
    return false;
  }
}
