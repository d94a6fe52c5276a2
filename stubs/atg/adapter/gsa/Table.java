/*
 * Stand-in for the platform's table of an SQL item descriptor: the name of
 * the database table the product's own SQL reads.
 */
package atg.adapter.gsa;

/**
 * A database table of an item descriptor.
 */
public class Table {

  String mName;

  /** Creates a table of the given name. */
  public Table(String pName) {
    mName = pName;
  }

  /** Returns the table name. */
  public String getName() {
    return mName;
  }
}
