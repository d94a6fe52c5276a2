/*
 * Builds a price-list table panel from an XCL template, wiring a query panel, paging buttons and a
 * PricingTable over a PricingTableModel into the named containers the template provides. The
 * constructor runs initialize once, so the other methods can rely on mTable and mTableModel. Price
 * lists arrive through setBeans, which first saves pending edits and then rebuilds the model's
 * columns from the lists' ids and names; removeBean clears those columns. doSave asks the user
 * before saving unsaved edits when the canvas closes.
 */
package atg.ui.commerce.pricing.priceLists;

import atg.beans.PropertyNotFoundException;
import atg.ui.bizui.PersonalizationTools;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.propeditor.MultiBeanDisplayComponent;
import atg.ui.common.propeditor.ReadOnlyableComponent;
import atg.ui.repository.QueryExpressionPanel;
import atg.ui.repository.RepositoryResources;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.beans.IntrospectionException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

//--------------------------------------------------------------------------
/**
 * Used by multiple XCL price list panel
 */
//--------------------------------------------------------------------------

public class MultiPricingTable
  extends JPanel
  implements MultiBeanDisplayComponent,
             ReadOnlyableComponent
{
  //-----------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/priceLists/MultiPricingTable.java#3 $$Change: 1174377 $";
  //-----------------------------------------------------------------------------
  // Class Variables
  //-----------------------------------------------------------------------------

  static final String BUNDLE_NAME =
    "atg.ui.commerce.pricing.priceLists.PriceListsResources";

  static final DevResourceBundle BUNDLE =
    DevResourceBundle.getBundle (BUNDLE_NAME);

  /**
   * Resolved when the class loads, so the global app's project model must already exist by then.
   */
  public static final RepositoryClient REPOSITORY_CLIENT =
    (RepositoryClient)DevApp.getGlobalApp().getProjectModel().getTool ("repositoryClient");

  //-----------------------------------------------------------------------------
  // Instance Variables
  //-----------------------------------------------------------------------------

  ProjectModel mProjectModel;

  /** template context. **/
  XclContext mContext        = null;
  
  /** table. **/
  private PricingTable      mTable;

  /** table model. **/
  private PricingTableModel mTableModel;
  
  /** key.  **/
  String                    mKey;

  //-----------------------------------------------------------------------------
  // Constructors
  //-----------------------------------------------------------------------------
  
  /** Constructor. **/
  public MultiPricingTable ()
  {
    super (new BorderLayout(), false);
    // The project model is captured before initialize builds the components.
    mProjectModel = DevApp.getGlobalApp().getProjectModel();
    initialize();
  } // MultiPricingTable()
  
  //-----------------------------------------------------------------------------
  // Instance Methods
  //-----------------------------------------------------------------------------
  
  /** Initialize. **/
  void initialize ()
  {
    // The null check makes repeated calls do nothing once the context exists.
    if (mContext == null) {
      //-----------------------------------------------------------------------------
      // Create the XCL context and build the template
      
      mContext = new XclContext();
      // This panel is placed in the context under PriceListPanel before the template builds, so it
      // is already present when buildContext runs.
      mContext.putElement ("PriceListPanel", this);
      Xuill.getTemplate ("atg.ui.commerce.pricing.priceLists.MultiPricingTableTemplate").
        buildContext (mContext); 
      
      //-----------------------------------------------------------------------------
      // Create the components
      
      QueryExpressionPanel queryPanel = new QueryExpressionPanel();
      // Containers are fetched by name from the built template, so these names must match the ones
      // the template defines.
      JPanel queryPanelPanel = (JPanel) mContext.getElement ("QueryPanelPanel");
      queryPanelPanel.add (queryPanel, BorderLayout.CENTER);
      
      // The model and table are created here and kept for the panel's whole life; every later
      // method uses them.
      mTableModel = new PricingTableModel();
      mTable = new PricingTable (mTableModel);
      
      //-----------------------------------------------------------------------------
      // Wire the components to the table
      
      DevButton nextButton = (DevButton) mContext.getElement("NextButton");
      // The label joins the localized "next" text, a space and the repository batch size; for
      // example, a batch size of 25 gives the next text followed by " 25".
      String buttonText =
        RepositoryResources.getString ("next") +
        " " +
        PersonalizationTools.getRepositoryPreferences().getBatchSize();
      
      nextButton.setText (buttonText);
      // Margins are 4 pixels on the left and right and zero on top and bottom, which keeps the
      // buttons compact.
      nextButton.setMargin(new Insets(0,4,0,4));
      mTable.setNextButton (nextButton);
      
      DevButton prevButton = (DevButton) mContext.getElement("PrevButton");
      // The previous button uses the same label scheme as the next button.
      buttonText = RepositoryResources.getString("prev") +
        " " +
        PersonalizationTools.getRepositoryPreferences().getBatchSize();
      
      prevButton.setText(buttonText);
      prevButton.setMargin(new Insets(0,4,0,4));
      mTable.setPrevButton(prevButton);
      
      mTable.setButtonPanel ((JPanel) mContext.getElement ("ButtonPanel"));
      // The query panel is handed to the table as its query component.
      mTable.setQueryComponent (queryPanel);
      // Autoresize is off, so columns keep the widths set by adjustColumnWidths in setBeans, and
      // the scroll pane scrolls sideways when they overflow.
      mTable.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
      // The table is registered in the context under Table only after it is fully configured.
      mContext.putElement ("Table", mTable);
      
      //-----------------------------------------------------------------------------
      // Add the table to the scroll pane
      
      JPanel pricingTablePanel = (JPanel) mContext.getElement ("PricingTablePanel");
      JScrollPane scroll = new JScrollPane (mTable);
      // The viewport takes the table's background, so empty space below the rows matches the
      // table.
      scroll.getViewport().setBackground (mTable.getBackground());      
      pricingTablePanel.add (scroll, BorderLayout.CENTER);
      
      //-----------------------------------------------------------------------------
      // Done
      
      add ((JComponent) mContext.getElement ("TopPanel"), BorderLayout.CENTER);
    } // if
  } // initialize()

  //----------------------------------------------------------------
  /**
   * Canvas asks for save when it is closed
   * @return true if save was done properly
   */

  public boolean doSave()
  {
    // The user is asked nothing when the model has no unsaved edits.
    if (mTableModel.needsSaving()) {
      int result =
        DevOptionPane.showConfirmDialog(
                                        DevApp.getMainFrame(), 
                                        BUNDLE.getString ("priceListSaveConfirm"),
                                        BUNDLE.getString ("priceListSaveTitle"),
                                        JOptionPane.YES_NO_CANCEL_OPTION,
                                        JOptionPane.WARNING_MESSAGE);

      // YES saves and then returns true; NO returns true without saving, and closing the dialog
      // also skips the save.
      if (result == JOptionPane.YES_OPTION) {
        mTableModel.save();
      }
      else if (result == JOptionPane.CANCEL_OPTION) {
        // CANCEL is the only answer that returns false.
        return false;
      }
    }

    // Returns true unless the user picks CANCEL, which keeps the canvas open.
    return true;
  } // doSave()
  
  //-----------------------------------------------------------------------------
  /**
   * Toggles the sub-SKU view.
   */

  public void toggleSubSkuView ()
  {
    // Each call flips the model's sub-SKU flag.
    mTableModel.setIncludeSkus (!mTableModel.isIncludeSkus());
  } // toggleSubSkuView()

  //-----------------------------------------------------------------------------
  /**
   * Deletes an item. Used when this is loaded as a spreadsheet view.
   */

  public void deleteItem ()
  {
    // Deletion sets the selected cell's value to null through the table.
    mTable.setValueAt (null, mTable.getSelectedRow(), mTable.getSelectedColumn());
  } // deleteItem()
  
  //-----------------------------------------------------------------------------
  // setBeans
  //-----------------------------------------------------------------------------
  
  public void setBeans (

    Object[]                  pObjectIds,
    Object[]                  pObjects

    )
      throws IntrospectionException,
             PropertyNotFoundException
    {
      // Pending edits are saved without asking before the columns are replaced.
      mTableModel.save();

      // Null ids mean zero price lists, so the arrays below are empty.
      int size = 0;

      if (pObjectIds != null)
        size = pObjectIds.length;

      // Three parallel arrays, with one slot per price list.
      String []           priceListIds    = new String [size];
      String []           priceListNames  = new String [size];
      RepositoryItemState[] priceLists     = 
        new RepositoryItemState [size];

      for (int i = 0; i < size; i++) {
        // pObjects must hold at least as many entries as pObjectIds, each one a
        // RepositoryItemState; for example, two ids fill indices 0 and 1 of every array.
        priceLists[i]    = (RepositoryItemState)pObjects[i];
        priceListIds[i]  = priceLists[i].getRepositoryId();
        priceListNames[i] = priceLists[i].getName();
      }

      // The model rebuilds its columns from the lists, and then the column widths are adjusted to
      // fit the new columns.
      mTableModel.constructColumnList (priceLists, priceListIds, priceListNames);
      mTable.adjustColumnWidths();
    } // setBeans()
  
  //-----------------------------------------------------------------------------
  // getBeans
  //-----------------------------------------------------------------------------
  
  public Object[] getBeans ()
  {
    // Always returns null.
    return null;
  } // getBeans()
  
  //-----------------------------------------------------------------------------
  // addBean
  //-----------------------------------------------------------------------------
  
  public void addBean (

    Object                    pObjectId, 
    Object                    pObject

    )
      throws IntrospectionException, 
             PropertyNotFoundException
    {
      // Only prints a line to standard output; price lists are loaded through setBeans instead.
      System.out.println ("SHOULD NEVER BE CALLED");
    } // addBean()
  
  //-----------------------------------------------------------------------------
  // removeBean
  //-----------------------------------------------------------------------------
  
  public void removeBean (
                          Object                    pObjectId, 
                          Object                    pObject
                          )
  {
    // Any removal clears all price-list columns, whichever bean is passed, and the
    // structure-change event makes the table rebuild its columns.
    mTableModel.constructColumnList (null, null, null);
    mTableModel.fireTableStructureChanged();

  } // removeBean()
  
  //-----------------------------------------------------------------------------
  // update
  //-----------------------------------------------------------------------------
  
  public void update ()
    throws PropertyNotFoundException
  {
  } // update()
  
  //-----------------------------------------------------------------------------
  // refresh
  //-----------------------------------------------------------------------------
  
  public void refresh ()
    throws PropertyNotFoundException
  {
  } // refresh();
  
  //-----------------------------------------------------------------------------
  // getKey : String
  //-----------------------------------------------------------------------------
  
  public String getKey ()
  {
    return mKey;
  } // getKey()
  
  //-----------------------------------------------------------------------------
  // setKey : void
  //-----------------------------------------------------------------------------
  
  public void setKey (
                      String pKey
                      )
  {
    // The key is only stored here and returned by getKey.
    mKey       = pKey;
  } // setKey()
  
  //-----------------------------------------------------------------------------
  /** Sets the table read only. **/
  public void setReadOnly() {
    // Delegates to the table, which the constructor creates, so mTable is set by the time this
    // runs.
    mTable.setReadOnly();
  } // setReadOnly()
  
  //-----------------------------------------------------------------------------
} // MultiPricingTable
