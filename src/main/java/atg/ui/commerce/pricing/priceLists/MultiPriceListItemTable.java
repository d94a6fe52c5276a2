package atg.ui.commerce.pricing.priceLists;

import atg.repository.RepositorySecurityException;
import atg.ui.commerce.model.CommerceClient;
import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.propeditor.ReadOnlyableComponent;
import atg.ui.repository.MultiRepositoryItemTable;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.security.acl.ACLAlert;

import java.util.EventObject;

import javax.swing.JOptionPane;

//-----------------------------------------------------------------------------
/**
 * This is a table containing price list items for a list of price lists.
 */

//-----------------------------------------------------------------------------

public class MultiPriceListItemTable extends MultiRepositoryItemTable
                                     implements ReadOnlyableComponent
{
  //-----------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/priceLists/MultiPriceListItemTable.java#3 $$Change: 1174377 $";
  //-----------------------------------------------------------------------------
  // Variables
  //-----------------------------------------------------------------------------

  /** The resource bundle for this class. **/
  private static final DevResourceBundle BUNDLE =
    DevResourceBundle.getBundle
    ("atg.ui.commerce.pricing.priceLists.PriceListsResources");

  /** The name of the Locale column property. **/
  public static final String LOCALE_COLUMN_NAME = "locale";

  /** The name of the BasePriceList column property. **/
  public static final String BASEPRICELIST_COLUMN_NAME = "basePriceList";

  /** The order of the Locale column. **/
  int mLocaleColumn = -1;
  
  /** The order of the BasePriceList column. **/
  int mBasePriceListColumn = -1;
  
  /** the read only flag **/
  boolean mReadOnly = false;

  //-----------------------------------------------------------------------------
  // Instance Methods
  //-----------------------------------------------------------------------------

  /**
   *  Returns true if the editor at the specified indices is editable,
   *  gets the column order of the locale and 
   *  basePriceList column in case they havent been added yet,
   *  then if this is a cell in the locale column and its base price
   *  list isnt null, it doesnt allow editing.
   *  @param row The row of the cell being checked.
   *  @param col The column of the cell being checked.
   * @return boolean Whether or not the cell is editable.
   */
  public boolean editCellAt(int row, int col) {

    // A read-only table refuses every edit before any column lookup.
    if (mReadOnly) {
      return false;
    } //if

    // Column indexes are looked up lazily, and again on each call while they are still -1, so
    // columns added later are found.
    if (mLocaleColumn == -1) {
      mLocaleColumn =
        getMultipleDynamicBeanTableModel().
        getColumnIndexByName(LOCALE_COLUMN_NAME);
    } //if

    if (mBasePriceListColumn == -1) {
      mBasePriceListColumn =
        getMultipleDynamicBeanTableModel().
        getColumnIndexByName(BASEPRICELIST_COLUMN_NAME);
    } //if

    // The locale cannot be edited on a row whose base price list is set. This check is repeated in
    // the overload below, which also shows a dialog.
    if ((col == mLocaleColumn) &&
        getValueAt(row, mBasePriceListColumn) != null) {
      return false;
    } //if

    return super.editCellAt(row, col);
  } // editCellAt()

  //-----------------------------------------------------------------------------

  /**
   * edit at cell if its an editable cell, else show a message dialog
   * explaining whats wrong.
   * @param row
   * @param column
   * @param e
   * @return boolean Whether or not the cell can be edited.
   */
  public boolean editCellAt (int row, int column, EventObject e) {
    if (mReadOnly) {
      return false;  
    } //if

    if (mLocaleColumn == -1) {
      mLocaleColumn =
        getMultipleDynamicBeanTableModel().
        getColumnIndexByName(LOCALE_COLUMN_NAME);
    } // if

    if (mBasePriceListColumn == -1) {
      mBasePriceListColumn =
        getMultipleDynamicBeanTableModel().
        getColumnIndexByName(BASEPRICELIST_COLUMN_NAME);
    } //if

    if ((column == mLocaleColumn) &&
        getValueAt(row, mBasePriceListColumn) != null) {
      
      // Only this overload explains the refusal to the user.
      DevOptionPane.showMessageDialog
        (
         DevApp.getMainFrame(),
         BUNDLE.getString("localeNotEditableMessage"),
         BUNDLE.getString("localeNotEditableTitle"),
         JOptionPane.ERROR_MESSAGE
         );
      return false;
    } // if
    
    return super.editCellAt(row, column, e);
  } // editCellAt()

  //-----------------------------------------------------------------------------

  /**
   * set the value at a given row in the model, and if the column is a
   * locale, then change all children's locale and base price lists.
   * @param o
   * @param row
   * @param col
   */
  public void setValueAt(Object o, int row, int col) {
    
    // The value is stored first, so the descendants are changed only after this row's locale is
    // set.
    super.setValueAt(o, row, col);

    if (mLocaleColumn == -1) {
      mLocaleColumn =
        getMultipleDynamicBeanTableModel().
        getColumnIndexByName
        (LOCALE_COLUMN_NAME);
    } // if

    //if locale, and now that that has successfully been set, 
    //change children's locales and basepricelists

    if (col == mLocaleColumn) {
      CommerceClient commerceClient =
        (CommerceClient) DevApp.
        getGlobalApp().getProjectModel().
        getTool("commerceClient");
      
      // The locale column is expected to hold String values.
      String locale = (String) o;
      try {
        // A failure here leaves this row changed, but its descendant price lists are not updated.
        commerceClient.applyLocaleChangeToDescendantPriceLists
          (
           (RepositoryItemState) 
           getMultipleDynamicBeanTableModel().
           getBeanAtIndex(row),
           locale
           );
      } 
      catch (Exception re) {
        // Security failures go to the ACL alert. All other failures show a generic server error.
        if (re instanceof RepositorySecurityException) {
          ACLAlert.securityViolation(re);
        } 
        else {
          DevOptionPane.showMessageDialog
            (
             DevApp.getMainFrame(),
             BUNDLE.getString("cantApplyToDescendantsMsg"),
             BUNDLE.getString("serverErrorTitle"),
             JOptionPane.ERROR_MESSAGE
             );
          re.printStackTrace(System.out);
        }
      }
    }
  } // setValueAt()

  //-----------------------------------------------------------------------------

  /**
   * Set this table read only 
   */
  public void setReadOnly() {
    super.setReadOnly();
    mReadOnly = true;
  } // setReadOnly()
} // MultiPriceListItemTable
