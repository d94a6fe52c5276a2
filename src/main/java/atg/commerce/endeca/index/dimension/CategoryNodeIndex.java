/*
 * Indexes category nodes in two maps: by category id, where one id can map to several nodes kept
 * in insertion order, and by each node's slash-separated path string. put fills both maps at once
 * and clear empties both; get and getByPath read them back and return null for an unknown key.
 */
package atg.commerce.endeca.index.dimension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

//------------------------------------------------------------------------------
public class CategoryNodeIndex implements Serializable {

  //----------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryNodeIndex.java#4 $$Change: 1179550 $";

  private static final long serialVersionUID = 1L;

  //----------------------------------------------------------------------------
  private Map<String,List<CategoryNode>> mMap = new HashMap<String, List<CategoryNode>>();

  //----------------------------------------------------------------------------
  private Map<String,CategoryNode> mPathToNode = new HashMap<String,CategoryNode>();

  //----------------------------------------------------------------------------
  public void put (String pCategoryId, CategoryNode pNode) {
      // The path map is recreated here if absent, so put never fails for want of it; clear guards
      // against its absence the same way.
      if (mPathToNode == null) {
          mPathToNode = new HashMap<String,CategoryNode>();
      }

      // The path key is computed now from the node's current parent chain, so the node must
      // already be linked under its parents, and re-parenting it later does not move its key. A
      // second node with the same path replaces the first in this map, while both stay in the id
      // list.
      mPathToNode.put(pNode.getPathAsString(), pNode);

    List<CategoryNode> l = mMap.get (pCategoryId);

    if (l == null) {
      l = new ArrayList<CategoryNode>();
      mMap.put (pCategoryId, l);
    }

    l.add (pNode);
  }

  //----------------------------------------------------------------------------
  public List<CategoryNode> get (String pCategoryId) {
    return mMap.get (pCategoryId);
  }

  //----------------------------------------------------------------------------
  public CategoryNode getByPath (String pPath) {
      return mPathToNode.get(pPath);
  }

  //----------------------------------------------------------------------------
  public Set<String> keySet() {
      // This is the live key view of the id map, so it reflects later put and clear calls.
      return mMap.keySet();
  }

  //----------------------------------------------------------------------------
  public void clear() {
      mMap.clear();
      if (mPathToNode != null) {
          mPathToNode.clear();
      }
  }

  //----------------------------------------------------------------------------
  public String toString() {
    // Produces one line per category id: the id, a colon, then each node's own string form, which
    // lists that node's subtree.
    StringBuffer buff = new StringBuffer();
    Set entrySet = mMap.entrySet();

    Iterator it = entrySet.iterator();
    while (it.hasNext()) {
      Map.Entry e = (Map.Entry)it.next();
      buff.append (e.getKey()+ ": ");

      List l = (List)e.getValue();
      Iterator it1 = l.iterator(); 
      while (it1.hasNext()) {
        Object v = it1.next();
        buff.append (v + " ");
      }

      buff.append ("\n");
    }

    return buff.toString();
  }
}
