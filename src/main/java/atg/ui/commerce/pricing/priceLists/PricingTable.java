package atg.ui.commerce.pricing.priceLists;

import atg.ui.commerce.model.CommerceClient;
import atg.ui.common.DevButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The table of a PricingTableModel: prices shown with the agent's fraction digits (inherited
 * ones greyed), paging through the next and previous buttons, which show only when there is more
 * than one page.
 */
public class PricingTable extends JTable
{
  DevButton mNextButton;
  DevButton mPrevButton;
  JPanel mButtonPanel;
  JComponent mQueryComponent;
  boolean mReadOnly;
  NumberFormat mFormat;

  /**
   * Creates the table of a model.
   * @param pModel the model
   */
  public PricingTable(final PricingTableModel pModel) {
    super(pModel);
    setDefaultRenderer(Double.class, new DefaultTableCellRenderer() {
        public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pSelected,
                                                       boolean pFocus, int pRow, int pColumn) {
          super.getTableCellRendererComponent(pTable, pValue, pSelected, pFocus, pRow, pColumn);
          setHorizontalAlignment(RIGHT);
          setText(pValue == null ? "" : format().format(pValue));
          PriceItemState state =
            pModel.getPriceItemState(convertRowIndexToModel(pRow), convertColumnIndexToModel(pColumn));
          if (!pSelected)
            setForeground(state != null && state.isInherited() ? Color.gray : pTable.getForeground());
          return this;
        }
      });
  }

  /** The number format of prices, with the commerce agent's fraction digits (asked once). */
  NumberFormat format() {
    if (mFormat == null) {
      mFormat = NumberFormat.getNumberInstance();
      CommerceClient client = getPricingTableModel().getCommerceClient();
      if (client != null) {
        mFormat.setMinimumFractionDigits(client.getMinFractionDigitsForPrices());
        mFormat.setMaximumFractionDigits(client.getMaxFractionDigitsForPrices());
      }
    }
    return mFormat;
  }

  /** Returns the model. */
  public PricingTableModel getPricingTableModel() {
    return (PricingTableModel) getModel();
  }

  /** Sets the button that shows the next page. */
  public void setNextButton(DevButton pButton) {
    mNextButton = pButton;
    pButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          getPricingTableModel().nextPage();
        }
      });
    updateButtons();
  }

  /** Sets the button that shows the previous page. */
  public void setPrevButton(DevButton pButton) {
    mPrevButton = pButton;
    pButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          getPricingTableModel().previousPage();
        }
      });
    updateButtons();
  }

  /** Sets the panel holding the paging buttons. */
  public void setButtonPanel(JPanel pPanel) {
    mButtonPanel = pPanel;
    updateButtons();
  }

  /** Sets the component in which the products are queried. */
  public void setQueryComponent(JComponent pComponent) {
    mQueryComponent = pComponent;
  }

  /** Enables the paging buttons that apply and shows their panel when there is a page to go to. */
  void updateButtons() {
    PricingTableModel model = getPricingTableModel();
    if (mNextButton != null)
      mNextButton.setEnabled(model.hasNextPage());
    if (mPrevButton != null)
      mPrevButton.setEnabled(model.hasPreviousPage());
    if (mButtonPanel != null)
      mButtonPanel.setVisible(model.hasNextPage() || model.hasPreviousPage());
  }

  /** Also updates the paging buttons. */
  public void tableChanged(TableModelEvent pEvent) {
    super.tableChanged(pEvent);
    if (getModel() instanceof PricingTableModel)
      updateButtons();
  }

  /** Sizes each column to its header, at least 90 pixels. */
  public void adjustColumnWidths() {
    for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
      TableColumn column = getColumnModel().getColumn(i);
      String header = String.valueOf(column.getHeaderValue());
      column.setPreferredWidth(Math.max(90, getFontMetrics(getFont()).stringWidth(header) + 16));
    }
  }

  /** Makes the table read only. */
  public void setReadOnly() {
    mReadOnly = true;
  }

  /** No cell is editable once the table is read only. */
  public boolean isCellEditable(int pRow, int pColumn) {
    return !mReadOnly && super.isCellEditable(pRow, pColumn);
  }
}
