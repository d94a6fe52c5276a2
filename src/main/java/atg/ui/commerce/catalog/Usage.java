/*
 * Abstract white panel that shows a disabled list under a header label for one bean at a time. The
 * constructor builds the list on a DefaultListModel and fetches the commerce client from the
 * global application's project model. Subclasses implement setBean to refill the list, then call
 * setHeaderText() so the label shows the header text or the empty header text, depending on
 * whether the list has entries. getBean and getKey return the stored bean and key.
 */
package atg.ui.commerce.catalog;

import atg.beans.PropertyNotFoundException;
import atg.ui.commerce.model.CommerceClient;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevList;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.propeditor.SingleBeanDisplayComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.IntrospectionException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.ListModel;

public abstract class Usage extends JPanel implements SingleBeanDisplayComponent {
  /**
   * Holds the bean passed to setBean by subclasses; getBean returns it.
   */
  Object        mBean;
  String        mKey;

  DevLabel      mLabel;
  DevList       mList;

  String        mHeaderText;
  String        mEmptyHeaderText;

  /**
   * Looked up once in the constructor under the tool name "commerceClient"; subclasses query
   * catalog data through it.
   */
  CommerceClient mCommerceClient;

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/catalog/Usage.java#3 $$Change: 1174377 $";

  /** Default constructor used by subclasses */
  public Usage() {
    setLayout(new BorderLayout());
    setBackground(Color.white);

    // setHeaderText() only updates the label while the list keeps a DefaultListModel, so swapping
    // in another model type freezes the header.
    ListModel model = new DefaultListModel();
    mList = new DevList(model);
    // Disabled so entries are shown but cannot be selected.
    mList.setEnabled(false);
    mLabel = new DevLabel();

    mList.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
    mLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

    add(mList, BorderLayout.CENTER);
    add(mLabel, BorderLayout.NORTH);

    // Construction depends on a global app with a project model; the cast throws
    // ClassCastException if the registered tool is not a CommerceClient.
    DevApp app = DevApp.getGlobalApp();
    ProjectModel projectModel = app.getProjectModel();
    mCommerceClient = (CommerceClient) projectModel.getTool("commerceClient");
  }

  //---------------------------------------------------------------------

  public String getKey() {
    return mKey;
  }
  //---------------------------------------------------------------------

  public void setKey(String pKey) {
    mKey = pKey;
  }
  //---------------------------------------------------------------------

  public void update() throws PropertyNotFoundException {
  }
  //---------------------------------------------------------------------

  public void refresh() throws PropertyNotFoundException {
  }
  //---------------------------------------------------------------------

  void setHeaderText() {
    // Chosen by list size: one or more entries show mHeaderText and zero show mEmptyHeaderText. If
    // the chosen text was never set, the label gets null.
    ListModel model = mList.getModel();

    if (model instanceof DefaultListModel) {
      if (model.getSize() > 0) {
        mLabel.setText(mHeaderText);
      } else {
        mLabel.setText(mEmptyHeaderText);
      }
    }
  }
  //---------------------------------------------------------------------

  public void setEmptyHeaderText(String pEmptyHeader) {
    // Only stores the text; the label changes the next time setHeaderText() runs with an empty
    // list.
    mEmptyHeaderText = pEmptyHeader;
  }
  //---------------------------------------------------------------------

  public void setHeaderText(String pHeaderText) {
    // Only stores the text, unlike the no-argument overload, which applies the stored texts to the
    // label.
    mHeaderText = pHeaderText;
  }
  //---------------------------------------------------------------------

  public Object getBean() {
    return mBean;
  }

  //---------------------------------------------------------------------
  abstract public void setBean(Object pObj) throws IntrospectionException, PropertyNotFoundException;
}
