/*
 * Stand-in for the platform's property descriptor of an SQL repository: a
 * repository property descriptor that also names its database columns
 * (attribute column of the definition file, else the property name).
 */
package atg.adapter.gsa;

import atg.repository.RepositoryPropertyDescriptor;

/**
 * A property of a GSARepository item descriptor, mapped to columns.
 */
public class GSAPropertyDescriptor extends RepositoryPropertyDescriptor {

  String[] mColumnNames;

  /** Returns the column names; by default the property name. */
  public String[] getColumnNames() {
    return mColumnNames != null ? mColumnNames : new String[] {getName()};
  }

  /** Sets the column names. */
  public void setColumnNames(String[] pColumnNames) {
    mColumnNames = pColumnNames;
  }
}
