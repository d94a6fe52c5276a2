/*
 * Supplies one indexed property value as category path strings. getTextOrMetaPropertyValue tries
 * up to three sources in order: the category node stored in the indexing context when checkContext
 * is set, then every index node for the indexed item's repository id within the context catalog
 * when checkRepositoryItem is set and nothing was found yet, and finally defaultValue. Both
 * lookups share the same options: returnParentPath swaps each node for its parent, and prefixPath
 * puts prefixValue and a colon in front of each path. The item lookup reads the tree through
 * categoryTreeService, which must be set before it runs.
 */
package atg.commerce.endeca.index.dimension;

import atg.commerce.search.IndexConstants;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.PropertyAccessorImpl;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//------------------------------------------------------------------------------
// This PropertyAccessor returns the category path of the category node found
// in the indexing context, or of the category nodes of the indexed item.
//------------------------------------------------------------------------------
public class CategoryNodePathAccessor extends PropertyAccessorImpl {

  //----------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryNodePathAccessor.java#3 $$Change: 1174377 $";

  //----------------------------------------------------------------------------
  String mDefaultValue;

  //----------------------------------------------------------------------------
  boolean mPrefixPath;

  //----------------------------------------------------------------------------
  String mPrefixValue;

  //----------------------------------------------------------------------------
  boolean mReturnParentPath;

  //----------------------------------------------------------------------------
  boolean mCheckContext;

  //----------------------------------------------------------------------------
  boolean mCheckRepositoryItem;

  //----------------------------------------------------------------------------
  CategoryTreeService mCategoryTreeService;

  //----------------------------------------------------------------------------
  public void setDefaultValue (String pDefaultValue) {
      mDefaultValue = pDefaultValue;
  }

  //----------------------------------------------------------------------------
  public String getDefaultValue() {
      return mDefaultValue;
  }

  //----------------------------------------------------------------------------
  public void setPrefixPath (boolean pPrefixPath) {
      mPrefixPath = pPrefixPath;
  }

  //----------------------------------------------------------------------------
  public boolean isPrefixPath() {
      return mPrefixPath;
  }

  //----------------------------------------------------------------------------
  public void setPrefixValue (String pPrefixValue) {
      mPrefixValue = pPrefixValue;
  }

  //----------------------------------------------------------------------------
  public String getPrefixValue() {
      return mPrefixValue;
  }

  //----------------------------------------------------------------------------
  public void setReturnParentPath (boolean pReturnParentPath) {
      mReturnParentPath = pReturnParentPath;
  }

  //----------------------------------------------------------------------------
  public boolean isReturnParentPath() {
      return mReturnParentPath;
  }

  //----------------------------------------------------------------------------
  public void setCheckContext (boolean pCheckContext) {
      mCheckContext = pCheckContext;
  }

  //----------------------------------------------------------------------------
  public boolean isCheckContext() {
      return mCheckContext;
  }

  //----------------------------------------------------------------------------
  public void setCheckRepositoryItem (boolean pCheckRepositoryItem) {
      mCheckRepositoryItem = pCheckRepositoryItem;
  }

  //----------------------------------------------------------------------------
  public boolean isCheckRepositoryItem() {
      return mCheckRepositoryItem;
  }

  //----------------------------------------------------------------------------
  public void setCategoryTreeService (CategoryTreeService pCategoryTreeService) {
      mCategoryTreeService = pCategoryTreeService;
  }

  //----------------------------------------------------------------------------
  public CategoryTreeService getCategoryTreeService() {
      return mCategoryTreeService;
  }

  //----------------------------------------------------------------------------
  String getCategoryNodePath (Context pContext) {
      // The node is read from the context attribute under this fixed key; a missing attribute
      // yields no path.
      CategoryNode node =
          (CategoryNode)pContext.getAttribute("atg.categoryPathVariantProducer.categoryPath");

      String path = null;
      if (node != null) {
          // With returnParentPath a root node has no parent, so path stays null and the caller
          // moves on to the next source. Example: a node at /c1/c2 gives /c1.
          if (isReturnParentPath()) {
              node = node.getParent();
              if (node != null) {
                  path = node.getPathAsString();
              }
          } else {
              path = node.getPathAsString();
          }
      }

      // The prefix goes in front of the whole path, so prefixValue dim and path /c1/c2 give
      // dim:/c1/c2.
      if ((path != null) && isPrefixPath()) {
          path = getPrefixValue() + ":" + path;
      }
      return path;
  }

  //----------------------------------------------------------------------------
  List getCategoryNodePath (Context pContext, RepositoryItem pItem) {
      List categoryPaths = null;

      // The indexed item is taken to be a category: its repository id is the key into the category
      // node index.
      String categoryId = pItem.getRepositoryId();

      String catalogId = null;
      // A catalog in the context restricts matches to nodes whose root catalog id equals its id;
      // with no catalog attribute every node for the category matches.
      RepositoryItem catalogItem = (RepositoryItem)pContext.getAttribute(IndexConstants.CATALOG_ATTR);
      if (catalogItem != null) {
          catalogId = catalogItem.getRepositoryId();
      }

      // Getting the tree may build it first; if it is still absent the error is logged and null
      // returned, which the caller treats as no value.
      CategoryTree catTree = getCategoryTreeService().getCategoryTreeBuildingIfNeeded();
      if (catTree == null) {
          logError("Category tree not built.");
          return null;
      }

      List<CategoryNode> categoryNodeList = catTree.getCategoryNodeIndex().get(categoryId);
      if (categoryNodeList != null) {
        Iterator<CategoryNode> it = categoryNodeList.iterator();

        while (it.hasNext()) {
            CategoryNode categoryNode = it.next();

            // If we found the category in question with the right catalog...
            if (categoryNode.getRootCatalogId().equals(catalogId) || (catalogId == null)) {
                // The parent swap happens after the catalog test, so the test uses the node's own
                // root catalog; a root node has no parent and adds nothing.
                if (isReturnParentPath() && (categoryNode != null)) {
                    categoryNode = categoryNode.getParent();
                }

                String path = null;
                if (categoryNode != null) {
                    path = categoryNode.getPathAsString();

                    if ((path != null) && isPrefixPath()) {
                        path = getPrefixValue() + ":" + path;
                    }

                    // The list is created lazily, so null rather than an empty list comes back
                    // when no matching node gives a path. Under returnParentPath, two matching
                    // nodes with the same parent each add that parent's path, so the list can
                    // repeat a path.
                    if (categoryPaths == null) {
                        categoryPaths = new ArrayList<String>();
                    }

                    if (path != null) {
                        categoryPaths.add(path);
                    }
                }
            }
        }
      }

      return categoryPaths;
  }

  //----------------------------------------------------------------------------
  @Override
  protected Object getTextOrMetaPropertyValue(Context pContext,
                                              RepositoryItem pItem,
                                              String pPropertyName,
                                              PropertyTypeEnum pType)
  {

    if (isLoggingDebug()) {
      logDebug ("getTextOrMetaPropertyValue: context="+ pContext + " item = " + pItem + " propertyName="+pPropertyName);
    }

    Object value = null;

    // The context source is tried first; a non-null path from it means the item lookup is skipped.
    if (isCheckContext()) {
        value = getCategoryNodePath(pContext);
    }

    // The item lookup returns a List of strings, so the value handed back can be either a single
    // String or a List.
    if (isCheckRepositoryItem() && (value == null)) {
        value = getCategoryNodePath(pContext, pItem);
    }

    // Both sources can be switched off or come back empty; defaultValue, which may itself be null,
    // is then returned.
    if (value == null) {
      if (isLoggingDebug()) {
        logDebug ("getting default value: " +  getDefaultValue());
      }

      value = getDefaultValue();

    }

    if (isLoggingDebug()) {
      logDebug("getTextOrMetaPropertyValue: value="+value);
    }

    return value;
  }
}
