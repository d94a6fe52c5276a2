// Stand-in for the platform's console table model of beans: one row per bean, one
// column per property name, values read and written through DynamicBeans.
package atg.ui.repository;

import atg.beans.DynamicBeans;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model with a row per bean and a column per property.
 */
public class MultipleDynamicBeanTableModel extends AbstractTableModel
{
  /** The beans, one per row. */
  private List<Object> mBeans = new ArrayList<Object>();

  /** The property names, one per column. */
  private List<String> mColumns = new ArrayList<String>();

  /** Sets the beans and the property names shown. */
  public void setBeans(List<Object> pBeans, List<String> pColumns)
  {
    mBeans = new ArrayList<Object>(pBeans);
    mColumns = new ArrayList<String>(pColumns);
    fireTableStructureChanged();
  }

  /** Returns the index of the column of a property, or -1. */
  public int getColumnIndexByName(String pName)
  {
    return mColumns.indexOf(pName);
  }

  /** Returns the bean of a row. */
  public Object getBeanAtIndex(int pRow)
  {
    return mBeans.get(pRow);
  }

  /** Number of beans. */
  public int getRowCount()
  {
    return mBeans.size();
  }

  /** Number of properties. */
  public int getColumnCount()
  {
    return mColumns.size();
  }

  /** The property name. */
  public String getColumnName(int pColumn)
  {
    return mColumns.get(pColumn);
  }

  /** Cells are editable. */
  public boolean isCellEditable(int pRow, int pColumn)
  {
    return true;
  }

  /** Reads the property of the row's bean. */
  public Object getValueAt(int pRow, int pColumn)
  {
    try {
      return DynamicBeans.getPropertyValue(mBeans.get(pRow), mColumns.get(pColumn));
    }
    catch (Exception exc) {
      return null;
    }
  }

  /** Writes the property of the row's bean. */
  public void setValueAt(Object pValue, int pRow, int pColumn)
  {
    try {
      DynamicBeans.setPropertyValue(mBeans.get(pRow), mColumns.get(pColumn), pValue);
      fireTableCellUpdated(pRow, pColumn);
    }
    catch (Exception exc) {
      System.err.println("Cannot set " + mColumns.get(pColumn) + ": " + exc);
    }
  }
}
