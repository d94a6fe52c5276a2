// Stand-in for the platform's console renderer of repository table cells: the
// default table cell renderer.
package atg.ui.repository;

import javax.swing.table.DefaultTableCellRenderer;

/** Renders the cells of repository item tables. */
public class MultiRepositoryTableCellRenderer extends DefaultTableCellRenderer
{
}
