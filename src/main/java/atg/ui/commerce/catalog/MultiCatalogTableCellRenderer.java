/*
 * Renders a catalog table cell through the parent renderer, then restyles it. If the table's
 * client properties mark this exact cell as single-clicked and it is in column 1, its text becomes
 * hyperlink text. The foreground is then taken from the table.
 */
package atg.ui.commerce.catalog;

import atg.ui.common.UIUtilities;
import atg.ui.repository.MultiRepositoryTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class MultiCatalogTableCellRenderer extends MultiRepositoryTableCellRenderer {

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/catalog/MultiCatalogTableCellRenderer.java#3 $$Change: 1174377 $";

  public MultiCatalogTableCellRenderer() {
  }

  public Component getTableCellRendererComponent(JTable table, 
                                                 Object value, 
                                                 boolean isSelected, 
                                                 boolean hasFocus, 
                                                 int row, 
                                                 int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    // check to see if row and col indicate that cell
    // single-clicked (ie a hyperlink)

    int hoveredRow = -1;
    // Both indices start at -1, which matches no real row or column, so a missing or non-Integer
    // property never marks any cell.
    int hoveredCol = -1;
    Object obj = table.getClientProperty("SingleClickSelectedRow");
    if (obj != null && obj instanceof Integer) {
      hoveredRow = ((Integer)obj).intValue();
    }
    obj = table.getClientProperty("SingleClickSelectedCol");
    if (obj != null && obj instanceof Integer) {
      hoveredCol = ((Integer)obj).intValue();
    }
    // Both stored indices must match this cell, and only column 1 gets the hyperlink look.
    if ((hoveredRow == row) && (hoveredCol == column)) {
      if (column == 1) {
        setText(UIUtilities.createHyperlinkText(getText(), getFont()));
      }
    }
    // The foreground comes from the table's own colours on each call, chosen by selection state,
    // after the parent has rendered.
    if (isSelected) {
      setForeground(table.getSelectionForeground());
    } else {
      setForeground(table.getForeground());
    }
    return this;
  }

}
