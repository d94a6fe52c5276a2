/*
 * Supplies one indexed property value by reading a named bean property from category nodes.
 * getTextOrMetaPropertyValue tries the node stored in the indexing context, then the index nodes
 * for the indexed item's repository id within the context catalog, and otherwise falls back to
 * defaultValue. For each node reached, returnParentPropertyValue swaps in the parent,
 * getPropertyValue reads propertyName and, when that name is listed in
 * escapedCategoryPathProperties, rewrites the slash-separated value through makePathSafe, and
 * prefixPropertyValue then adds prefixValue and a colon. A missing categoryTreeService or category
 * tree discards any value and yields the default, logging the problem once per submitter session.
 */
package atg.commerce.endeca.index.dimension;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.search.IndexConstants;
import atg.core.util.Null;
import atg.core.util.StringUtils;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.PropertyAccessorImpl;
import atg.repository.search.indexing.SafeEscaper;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//------------------------------------------------------------------------------
// This PropertyAccessor returns a property value of the category node found
// in the indexing context, or of the category nodes of the indexed item.
//------------------------------------------------------------------------------
public class CategoryNodePropertyAccessor extends PropertyAccessorImpl {

  //----------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryNodePropertyAccessor.java#3 $$Change: 1174377 $";
    
  //----------------------------------------------------------------------------
  final String CATALOG_ATTR = IndexConstants.CATALOG_ATTR;

  //----------------------------------------------------------------------------
  public static final char CATEGORY_PATH_SEP = '.';

  //----------------------------------------------------------------------------
  String mPropertyName;

  //----------------------------------------------------------------------------
  String mDefaultValue;
  
  //----------------------------------------------------------------------------
  boolean mPrefixPropertyValue;

  //----------------------------------------------------------------------------
  String mPrefixValue;

  //----------------------------------------------------------------------------
  boolean mReturnParentPropertyValue;

  //----------------------------------------------------------------------------
  boolean mCheckContext;

  //----------------------------------------------------------------------------
  boolean mCheckRepositoryItem;

  //----------------------------------------------------------------------------
  CategoryTreeService mCategoryTreeService;

  //----------------------------------------------------------------------------
  private String[] mEscapedCategoryPathProperties;

  //----------------------------------------------------------------------------
  public void setPropertyName (String pPropertyName) {
    mPropertyName = pPropertyName;
  }
  
  //----------------------------------------------------------------------------
  public String getPropertyName () {
    return mPropertyName;
  }

  //----------------------------------------------------------------------------
  public void setDefaultValue (String pDefaultValue) {
    mDefaultValue = pDefaultValue;
  }

  //----------------------------------------------------------------------------
  public String getDefaultValue() {
    return mDefaultValue;
  }

  //----------------------------------------------------------------------------
  public void setPrefixPropertyValue (boolean pPrefixPropertyValue) {
      mPrefixPropertyValue = pPrefixPropertyValue;
  }

  //----------------------------------------------------------------------------
  public boolean isPrefixPropertyValue () {
      return mPrefixPropertyValue;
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
  public void setReturnParentPropertyValue (boolean pReturnParentPropertyValue) {
      mReturnParentPropertyValue = pReturnParentPropertyValue;
  }

  //----------------------------------------------------------------------------
  public boolean isReturnParentPropertyValue() {
      return mReturnParentPropertyValue;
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
  // Names of the properties whose values are category paths that are made
  // safe with makePathSafe.
  //----------------------------------------------------------------------------
  public void setEscapedCategoryPathProperties (String[] pEscapedCategoryPathProperties) {
      mEscapedCategoryPathProperties = pEscapedCategoryPathProperties;
  }

  //----------------------------------------------------------------------------
  public String[] getEscapedCategoryPathProperties() {
      return mEscapedCategoryPathProperties;
  }

  //----------------------------------------------------------------------------
  public SafeEscaper getSafeEscaper() {return mSafeEscaper;}
  /**
   * Built once by createSafeEscaper while the instance is initialized, so a subclass override of
   * that method decides the escaper used by every makePathSafe call.
   */
  private SafeEscaper mSafeEscaper = createSafeEscaper();

  //----------------------------------------------------------------------------
  Object getPropertyValue (CategoryNode pNode, String pProperty) {
      Object value = null;

      if (pNode != null) {
          try {
              // Reads the bean property of that name, so a propertyName of displayName resolves
              // through getDisplayName; an unknown name is logged and leaves value null.
              value = DynamicBeans.getPropertyValue(pNode, pProperty);
          } catch (PropertyNotFoundException pnfe) {
              if (isLoggingError()) {
                  logError(pnfe);
              }
          }
      }

      // Escaping is chosen by property name and applies even when the node was null; makePathSafe
      // returns null for null, so a missing node still yields null.
      if (isEscapedCategoryPathProperty(pProperty)) {
          value = makePathSafe((String) value);
      }

      return value;
  }

  //----------------------------------------------------------------------------
  String prefixPropertyValue (Object pValue) {
      // The value is turned into text, so a non-String property comes back as a String;
      // prefixValue cat with value Shoes gives cat:Shoes.
      return getPrefixValue() + ":" + pValue.toString();
  }

  //----------------------------------------------------------------------------
  Object getCategoryNodePropertyValue (Context pContext) {
      // The node comes from the context attribute under this fixed key; without it, or with
      // returnParentPropertyValue on a root node, getPropertyValue gets null and the result is
      // null.
      CategoryNode node =
          (CategoryNode)pContext.getAttribute("atg.categoryPathVariantProducer.categoryPath");

      Object value = null;
      if ((node != null) && isReturnParentPropertyValue()) {
          node = node.getParent();
      }
      value = getPropertyValue (node, getPropertyName());

      if ((value != null) && isPrefixPropertyValue()) {
          value = prefixPropertyValue (value);
      }

      return value;
  }

  //----------------------------------------------------------------------------
  List getCategoryNodePropertyValue (Context pContext, RepositoryItem pItem) {
      List categoryPropertyValues = null;

      // The indexed item's repository id is used as the category id to look up in the node index.
      String categoryId = pItem.getRepositoryId();

      RepositoryItem catalogItem;
      // A context catalog attribute equal to Null.NULL is treated like no catalog, so every node
      // for the category matches; otherwise only nodes whose root catalog id equals the catalog's
      // id are used.
      if (Null.NULL.equals(pContext.getAttribute(CATALOG_ATTR))) {
        catalogItem = null;
      }
      else
      {
        catalogItem = (RepositoryItem)pContext.getAttribute(CATALOG_ATTR);
      }

      String catalogId = null;
      if (catalogItem != null) {
          catalogId = catalogItem.getRepositoryId();
      }

      // Getting the tree may build it first; when it is still absent the error is logged and null
      // returned, so the caller falls back to the default.
      CategoryTree catTree = getCategoryTreeService().getCategoryTreeBuildingIfNeeded();
      if (catTree == null) {
          logError("Category tree not built.");
          return null;
      }

      List<CategoryNode> categoryNodeList = catTree.getCategoryNodeIndex().get(categoryId);
      if (categoryNodeList != null) {
        Iterator<CategoryNode> it = categoryNodeList.iterator();

        while (it.hasNext()) {
            CategoryNode node = it.next();

            // If we found the category in question with the right catalog...
            if (node.getRootCatalogId().equals(catalogId) || (catalogId == null)) {
                // The parent swap comes after the catalog test, so the test uses the node's own
                // root catalog; a root node's null parent gives a null value, which is not added.
                if (isReturnParentPropertyValue()) {
                    node = node.getParent();
                }

                Object value = null;
                value = getPropertyValue(node, getPropertyName());

                if ((value != null) && isPrefixPropertyValue()) {
                    value = prefixPropertyValue (value);
                }

                // The list is created only when a matching node yields a value. If every
                // matching node yields null, null is returned, so the default value is used.
                if ((categoryPropertyValues == null) && (value != null)) {
                    categoryPropertyValues = new ArrayList<Object>();
                }

                if (value != null) {
                    categoryPropertyValues.add (value);
                }
            }
        }
      }

      return categoryPropertyValues;
  }

  //----------------------------------------------------------------------------
  @Override
  protected Object getTextOrMetaPropertyValue (Context pContext,
                                               RepositoryItem pItem,
                                               String pPropertyName,
                                               PropertyTypeEnum pType)
  {

    if (isLoggingDebug()) {
      logDebug ("getTextOrMetaPropertyValue: context="+ pContext + " item = " + pItem + " propertyName="+pPropertyName);
    }

    Object value = null;

    // The context source runs before the service checks below, so its value is still discarded
    // when the service or tree is missing.
    if (isCheckContext()) {
        value = getCategoryNodePropertyValue(pContext);
    }

    // The error is logged only while the global attribute keyed by the submitter session's string
    // form is unset, and storing the message there silences later calls in that session. The tree
    // check below uses the same key, so once this message is stored the tree error is not logged
    // either.
    if (getCategoryTreeService() == null) {
        if (isLoggingError() &&
            (pContext.getGlobalAttribute(pContext.getDocumentSubmitterSession().toString()) == null)) {
            pContext.setGlobalAttribute(pContext.getDocumentSubmitterSession().toString(),
                                  "categoryTreeService not set");
            logError("categoryTreeService property not set");
        }
        value = null;
    }

    // Looking up the tree here may build it; a null service or tree forces the default value.
    CategoryTree categoryTree = (getCategoryTreeService() == null) ? null
        : getCategoryTreeService().getCategoryTreeBuildingIfNeeded();
    if (categoryTree == null) {
        if (isLoggingError() &&
            (pContext.getGlobalAttribute(pContext.getDocumentSubmitterSession().toString()) == null)) {
            pContext.setGlobalAttribute(pContext.getDocumentSubmitterSession().toString(),
                                   "categoryTree not set");
            logError("categoryTreeService.categoryTree property not set");
        }
        value = null;
    }

    // The item lookup is skipped when the context already gave a value, and its result may be a
    // List of property values rather than a single one.
    if (isCheckRepositoryItem() && (value == null) && (categoryTree != null)) {
        value = getCategoryNodePropertyValue(pContext, pItem);
    }

    // defaultValue may itself be null, in which case null is returned.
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


  //----------------------------------------------------------------------------
  /**
  * Makes a category Path "safe" for placement in the catalog hierarchy.
  * The path is split at its '/' path separators, each path element is
  * escaped with the SafeEscaper, and the elements are joined with the
  * CATEGORY_PATH_SEP char ('.').
  * It assumes "properly" escaped string as input. In particular it expects to be
  * able to treat '/' chars that appear in the pPath string as path separators.
  *
  * @param pPath The category path to "sanitize"
  * @return the safe path, or null if pPath is null
  **/
  protected String makePathSafe(String pPath)
  {

    if (pPath == null) {
      return null;
    }

    // In order for the escaping to work properly we have to assume that
    // when we encounter a '/' char, that it really is a path separator and
    // not part of the category name.
    // We have to split on '/' and then take all the tokens
    String[] pathParts = StringUtils.splitStringAtCharacter(pPath, '/');

    // Example: for a/b the parts a and b are each escaped and joined as the escaped a, a dot, then
    // the escaped b.
    StringBuilder strbuf = new StringBuilder();
    SafeEscaper escaper = getSafeEscaper();

    for (String strPart : pathParts)
    {
      // The separator is added only once the buffer holds text, so it falls between parts and
      // never leads; a leading part that appends nothing gets no separator after it.
      if (strbuf.length() != 0) strbuf.append(CATEGORY_PATH_SEP);

      escaper.appendSafeString(strbuf, strPart);
    }

    return strbuf.toString();
  }

  //----------------------------------------------------------------------------
  /**
  * create the category path safe escaper
  */
  protected SafeEscaper createSafeEscaper()
  {
    // Subclasses override this to supply a different escaper; it is called while this object's
    // fields are being initialized, before any subclass fields are set.
    return new SafeEscaper();
  }

  //----------------------------------------------------------------------------
  protected boolean isEscapedCategoryPathProperty(String pPropertyName)
  {
      // A null list means no property is escaped; names are compared exactly, case included.
      String[] propNames = getEscapedCategoryPathProperties();
      if (propNames != null) {
          for (String strCur : propNames) {
              if (strCur.equals(pPropertyName)) {
                  return true;
              }
          }
      }
      return false;
  }

}
