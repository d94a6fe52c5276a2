/*
 * Stand-in for the platform's versioning branch. It keeps the name; two
 * branches of the same name are the same branch.
 */
package atg.versionmanager;

/**
 * A branch of versioned content.
 */
public class Branch extends DevelopmentLine {

  /** Creates a branch with a name and a parent branch (null for the main branch). */
  public Branch(String pName, Branch pParentBranch) {
    super(pName, pParentBranch);
  }

  /** Branches are equal when their names are. */
  public boolean equals(Object pOther) {
    return pOther instanceof Branch && String.valueOf(getName()).equals(((Branch) pOther).getName());
  }

  /** Hash of the name. */
  public int hashCode() {
    return String.valueOf(getName()).hashCode();
  }
}
