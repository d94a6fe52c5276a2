/*
 * Stand-in for the platform's TableInfo, the column and sort setup of a
 * displayed table. Plain: it keeps the configured columns and sort strings.
 */
package atg.service.util;

import atg.nucleus.GenericService;

/**
 * Columns and sort order of a table.
 */
public class TableInfo extends GenericService {

  /** One column of a table: a heading and the property it shows. */
  public static class Column {
    String mName;
    String mProperty;

    /** Creates a column. */
    public Column(String pName, String pProperty) {
      mName = pName;
      mProperty = pProperty;
    }

    /** Returns the column heading. */
    public String getName() {
      return mName;
    }

    /** Returns the property the column shows. */
    public String getProperty() {
      return mProperty;
    }
  }

  Column[] mTableColumns = new Column[0];
  String mSortString;
  String mPrimarySortString;

  /** Sets the columns, as heading=property pairs in order. */
  public void setColumns(String[] pColumns) {
    mTableColumns = new Column[pColumns.length];
    for (int i = 0; i < pColumns.length; i++) {
      int eq = pColumns[i].indexOf('=');
      mTableColumns[i] = eq < 0 ? new Column(pColumns[i], pColumns[i])
                                : new Column(pColumns[i].substring(0, eq), pColumns[i].substring(eq + 1));
    }
  }

  /** Returns the columns. */
  public Column[] getTableColumns() {
    return mTableColumns;
  }

  /** Sets the sort string, a URL parameter string. */
  public void setSortString(String pSortString) {
    mSortString = pSortString;
  }

  /** Returns the sort string. */
  public String getSortString() {
    return mSortString;
  }

  /** Sets the primary sort string, a URL parameter string. */
  public void setPrimarySortString(String pPrimarySortString) {
    mPrimarySortString = pPrimarySortString;
  }

  /** Returns the primary sort string. */
  public String getPrimarySortString() {
    return mPrimarySortString;
  }
}
