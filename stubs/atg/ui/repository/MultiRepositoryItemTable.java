// Stand-in for the platform's console table of repository items: a JTable over a
// bean table model, which can be made read only.
package atg.ui.repository;

import javax.swing.JTable;

/**
 * A table with one row per repository item and one column per property.
 */
public class MultiRepositoryItemTable extends JTable
{
  /** Whether the table is read only. */
  private boolean mReadOnly;

  /** Creates a table over a new, empty bean table model. */
  public MultiRepositoryItemTable()
  {
    super(new MultipleDynamicBeanTableModel());
  }

  /** Returns the bean table model. */
  public MultipleDynamicBeanTableModel getMultipleDynamicBeanTableModel()
  {
    return (MultipleDynamicBeanTableModel) getModel();
  }

  /** Makes the table read only. */
  public void setReadOnly()
  {
    mReadOnly = true;
  }

  /** No cell is editable once the table is read only. */
  public boolean isCellEditable(int pRow, int pColumn)
  {
    return !mReadOnly && super.isCellEditable(pRow, pColumn);
  }
}
