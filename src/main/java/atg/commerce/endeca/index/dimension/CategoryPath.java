/*
 * Turns a category node's chain of ancestors and itself into a slash-separated string of category
 * ids. The node list is taken once at construction, so later re-parenting does not change it, and
 * the string is built on first request and then cached.
 */
package atg.commerce.endeca.index.dimension;

import java.util.Iterator;
import java.util.List;

//------------------------------------------------------------------------------
// Represents the path of a category node from the root category down to
// the node itself.
//------------------------------------------------------------------------------
public class CategoryPath {
    //------------------------------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryPath.java#4 $$Change: 1179550 $";

    //------------------------------------------------------------------------------
    private char PATH_SEPARATOR = '/';

    //------------------------------------------------------------------------------
    private List<CategoryNode> mCategoryNodes = null;

    //------------------------------------------------------------------------------
    private volatile String mPath;

    //------------------------------------------------------------------------------
    CategoryPath(CategoryNode pCategoryNode) {
        init(pCategoryNode);
    }

    //---------------------------------------------------------------------------
    private void init(CategoryNode pCategoryNode) {
      // getAncestorsAndSelf builds a new list ordered from the root down to this node, and the
      // path follows that order.
      mCategoryNodes = pCategoryNode.getAncestorsAndSelf();
    }

    //---------------------------------------------------------------------------
    /**
     * Returns the category path as a string build using the category ids of
     * the categories in the path separated by '/'s 
     */
    public String getPathAsString() {
        // The volatile field is read once into a local; two threads may both build the string, but
        // they build the same value, and the write makes it visible to later readers.
        String result = mPath;
        if (result == null) {
          StringBuilder buff = new StringBuilder();
          Iterator<CategoryNode> it = mCategoryNodes.iterator();

          // Example: root c1 with child c2 gives /c1/c2, and a lone root c1 gives /c1; the leading
          // separator is always written and the check below keeps a trailing one off.
          buff.append(PATH_SEPARATOR);
          while (it.hasNext()) {
              CategoryNode node = it.next();
              buff.append(node.getCategoryId());
              if (it.hasNext()) {
              buff.append(PATH_SEPARATOR);
              }
          }
          
          result = mPath = buff.toString();
        }
        return result;
    }
  
    //---------------------------------------------------------------------------
    public String toString() {
        return getPathAsString();
    }
}
