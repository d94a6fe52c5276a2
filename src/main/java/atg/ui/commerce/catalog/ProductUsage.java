/*
 * Fills the inherited list with one line per category path of a product. setBean clears the list
 * and asks the shared commerce client for the product's ancestor paths. It joins each path's node
 * names with slashes, then calls the parent's setHeaderText() so the label matches the list's new
 * size.
 */
package atg.ui.commerce.catalog;

import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryException;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemNode;

import java.beans.IntrospectionException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ProductUsage extends Usage {

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/catalog/ProductUsage.java#3 $$Change: 1174377 $";

  public ProductUsage() {
  }

  // ---------------------------------------------------------------------
  public void setBean(Object pObj) throws IntrospectionException, PropertyNotFoundException {
    this.mBean = pObj;
    ListModel model = mList.getModel();

    if (model instanceof DefaultListModel) {
      DefaultListModel listModel = (DefaultListModel)model;
      // Clearing first means a null bean, or one that is not a ClientRepositoryItem, leaves an
      // empty list, and the header then shows the empty text.
      listModel.removeAllElements();

      if (mBean != null && mBean instanceof ClientRepositoryItem) {
        try {
          ClientRepositoryItem clientRepositoryItem = (ClientRepositoryItem)mBean;

          Collection col = mCommerceClient.getProductsCategories(clientRepositoryItem);

          if (col != null) {

            Iterator iter = col.iterator();
            while (iter.hasNext()) {
              Object obj = iter.next();
              // Each element should be one path, given as a Collection of RepositoryItemNode;
              // elements that are not Collections are skipped.
              if (obj instanceof Collection) {
                Collection collection = (Collection)obj;
                StringBuffer buffer = new StringBuffer();
                Iterator collIter = collection.iterator();
                while (collIter.hasNext()) {
                  // A slash goes before each name, so a path of nodes named A then B becomes
                  // "/A/B"; an empty path adds an empty string.
                  buffer.append("/");
                  RepositoryItemNode item = (RepositoryItemNode)collIter.next();
                  buffer.append(item.getName());
                }
                listModel.addElement(buffer.toString());
              }
            }
          }
        }
        catch (RepositoryException exc) {
          // On a repository failure the list keeps whatever lines were added before the exception.
          System.out.println("exception " + exc);
        }
      }
    }
    setHeaderText();
  }

  // ---------------------------------------------------------------------
}
