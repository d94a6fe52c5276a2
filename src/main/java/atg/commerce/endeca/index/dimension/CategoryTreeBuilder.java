package atg.commerce.endeca.index.dimension;

import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.core.util.function.BiPredicate;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This class builds a category tree from information in the catalog repository by traversing
 * the catalog repository starting with the root catalogs. Note that the products are not part
 * of this tree; the tree only defines the category hierarchy.
 */
public class CategoryTreeBuilder
    implements ApplicationLogging {

  /**
   * The class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryTreeBuilder.java#4 $$Change: 1179550 $";

  /**
   * applicationLogger property
   * 
   * "A component which can be used for logging."
   */
  ApplicationLogging mApplicationLogger;

  /**
   * @param pApplicationLogger the applicationLogger to set
   */
  public void setApplicationLogger(ApplicationLogging pApplicationLogger) {
    mApplicationLogger = pApplicationLogger;
  }

  /**
   * Gets the application logger object associated with this component.
   * 
   * @return the application logger object.
   */
  public ApplicationLogging getApplicationLogger() {
    return mApplicationLogger;
  }

  /**
   * catalogTools property:
   * 
   * The CatalogTools object used to access the product catalog.
   */
  CustomCatalogTools mCatalogTools;

  /**
   * Sets the catalog tools object used to access product catalog.
   * 
   * @param pCatalogTools
   */
  public void setCatalogTools(CustomCatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  /**
   * Gets the catalog tools object used to access product catalog.
   * 
   * @return the catalog tools object
   */
  public CustomCatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  /**
   * categoryFilter property. This predicate takes two arguments - the first argument is the
   * CategoryNode to process to determine whether it should be included in the tree. The second
   * argument is the category RepositoryItem corresponding to the first argument. This predicate can
   * be provided to ignore specific categories.
   */
  private BiPredicate<CategoryNode, RepositoryItem> mCategoryFilter;

  /**
   * Sets the optional category filter used to ignore certain categories.
   * 
   * @param pCategoryFilter
   */
  public void setCategoryFilter(BiPredicate<CategoryNode, RepositoryItem> pCategoryFilter) {
    mCategoryFilter = pCategoryFilter;
  }

  /**
   * Gets the optional category filter used to ignore certain categories.
   * 
   * @return the category filter
   */
  public BiPredicate<CategoryNode, RepositoryItem> getCategoryFilter() {
    return mCategoryFilter;
  }

  /**
   * rootCatalogs property: The property holds the set of root catalogs from which the
   * category tree is built.
   */
  RepositoryItem mRootCatalogs[];

  /**
   * Set the root catalogs used to build the category tree.
   * 
   * @param pRootCatalogs
   */
  public void setRootCatalogs(RepositoryItem[] pRootCatalogs) {
    mRootCatalogs = pRootCatalogs;
  }

  /**
   * Gets the root catalogs used to build the category tree.
   * 
   * @return the root catalogs
   */
  public RepositoryItem[] getRootCatalogs() {
    return mRootCatalogs;
  }

  /**
   * excludeRootCategories property. If true, the root categories of the catalogs are not included
   * in the category tree.
   */
  private boolean mExcludeRootCategories = false;

  public boolean isExcludeRootCategories() {
    return mExcludeRootCategories;
  }

  public void setExcludeRootCategories(boolean pExcludeRootCategories) {
    this.mExcludeRootCategories = pExcludeRootCategories;
  }

  /** excluded categories property. */
  private List<String> mExcludedCategoryIds;

  /**
   * Constructor
   */
  public CategoryTreeBuilder() {
    // With this constructor the exclusion list stays empty, so no category is ever removed by id.
    mExcludedCategoryIds = new ArrayList<>();
  }

  /**
   * Constructor
   * 
   * @param pExcludedCategoryIds The Category ids to be excluded
   */
  public CategoryTreeBuilder(List<String> pExcludedCategoryIds) {
    if (pExcludedCategoryIds == null) {
      mExcludedCategoryIds = new ArrayList<>();
    } else {
      // The caller's list is kept by reference, so later changes to it affect later builds.
      mExcludedCategoryIds = pExcludedCategoryIds;
    }
  }

  /**
   * This method returns true if the child node's category is the parent node or one of the
   * parent's ancestor nodes. This function is used to check for loops in the hierarchy.
   * 
   * @param pParentNode The parent CategoryNode to be tested.
   * @param pChildNode The child CategoryNode to be tested.
   * @return whether the addition would result in a loop
   */
  protected boolean addingChildWouldCreateLoop(CategoryNode pParentNode, CategoryNode pChildNode) {
    if (pParentNode != null) {
      // Loops are detected by category id along the parent chain only. A category may appear on
      // several branches but never beneath itself: A > B > A is refused at the second A.
      List<CategoryNode> ancestorsAndSelf = pParentNode.getAncestorsAndSelf();
      for (CategoryNode n : ancestorsAndSelf) {
        if (n.getCategoryId().equals(pChildNode.getCategoryId())) {
          // Yes, this would create a hierarchy loop, so return true
          return true;
        }
      }
    }
    return false;
  }

  /**
   * This method returns a set of the repositoryId's (String) of the input Collection, which must
   * contain RepositoryItem objects.
   * 
   */
  Set repositoryIdSet(Collection pItems) {
    // Null input gives null, not an empty set. Insertion order of the ids follows the input
    // collection.
    Set s = null;
    if (pItems != null) {
      s = new LinkedHashSet();
      for (final Iterator it = pItems.iterator(); it.hasNext();) {
        final RepositoryItem item = (RepositoryItem) it.next();
        s.add(item.getRepositoryId());
      }
    }
    return s;
  }

  /**
   * This method looks for a child of CategoryNode "pParent" with the same category id as
   * CategoryNode "pNode".
   * 
   * @param pParent The parent CategoryNode to be searched.
   * @param pNode The child CategoryNode to be looked for.
   * @return the matching child node, or null if there is none
   */
  CategoryNode findChild(CategoryNode pParent, CategoryNode pNode) {
    // This is a linear scan by id over the parent's current children.
    List<CategoryNode> children = pParent.getChildren();
    if (children != null) {
      for (final Iterator<CategoryNode> it = children.iterator(); it.hasNext();) {
        final CategoryNode n = it.next();
        // Compare by id, rather than name; note that categories
        // can be renamed
        if (n.getCategoryId().equals(pNode.getCategoryId())) {
          return n;
        }
      }
    }
    return null;
  }

  /**
   * This method determines whether the child node should be added to the parent node.
   * 
   * @param pParentNode
   * @param pChildCategoryNode
   * @param pCategoryItem
   * @return whether the category should be added
   */
  protected boolean shouldAddCategory(CategoryNode pParentNode, CategoryNode pChildCategoryNode,
      RepositoryItem pCategoryItem) {
    // First, check that we won't be creating a cycle
    if (addingChildWouldCreateLoop(pParentNode, pChildCategoryNode)) {
      return false;
    }

    // Next, check the filter property
    BiPredicate<CategoryNode, RepositoryItem> filter = getCategoryFilter();
    // The filter runs after the loop check, so it is never asked about a category that would form
    // a loop.
    if (filter != null) {
      // If we should not include this category, then
      // return false
      if (!(filter.test(pChildCategoryNode, pCategoryItem))) {
        return false;
      }
    }

    return true;
  }

  /**
   * This method adds the category node to the CategoryTree object
   * 
   * @param pCategoryTree the category tree to be built
   * @param pParentCategoryNode
   * @param pRootCatalogItem
   * @param pAncestorCatalogItems
   * @param pCategoryItem
   */
  protected void buildCategory(CategoryTree pCategoryTree, CategoryNode pParentCategoryNode,
      RepositoryItem pRootCatalogItem, Collection pAncestorCatalogItems,
      RepositoryItem pCategoryItem)
      throws RepositoryException {

    if (isLoggingDebug()) {
      logDebug("buildCategory: categoryItem.id = " + pCategoryItem.getRepositoryId());
    }

    // Build the new Category node for the new category
    String categoryId = pCategoryItem.getRepositoryId();
    String rootCatalogId = pRootCatalogItem.getRepositoryId();
    String displayName = pCategoryItem.getItemDisplayName();
    // The node is built before the checks so the loop test and the filter can inspect it. If it is
    // refused, it is discarded and its whole subtree is skipped, because the return comes before
    // the child traversal.
    CategoryNode currentNode = new CategoryNode(categoryId, displayName, rootCatalogId,
        (Set<String>) repositoryIdSet(pAncestorCatalogItems));

    // Check if we should really add this node
    if (!shouldAddCategory(pParentCategoryNode, currentNode, pCategoryItem)) {
      return;
    }

    // Add the new node to the category tree
    if (pParentCategoryNode == null) {
      // This is a root node; add it to the category tree's root nodes
      if (isLoggingDebug()) {
        logDebug("buildCategory: adding root node");
      }

      // The producer reads the index as a list of nodes per category id, one per path. Every
      // attached node must therefore be put here as well as linked into the tree.
      pCategoryTree.getRootCategoryNodes().add(currentNode);

      // Also, add the root node to the categoryNodeIndex so that
      // it can be found later
      pCategoryTree.getCategoryNodeIndex().put(categoryId, currentNode);
    } else {
      CategoryNode result = null;
      // When the same category is reached twice under one parent, for example through two
      // catalogs, it stays one node whose ancestor catalog ids are the union. Example: ancestors
      // [R, X] and [R, Y] give {R, X, Y}. The reused node is not indexed again. Its children are
      // still traversed, so the union spreads to existing descendants.
      if ((result = findChild(pParentCategoryNode, currentNode)) != null) {
        // This category has already been added under this parent.
        // To avoid duplicates, the existing node is reused in place
        // of the new one.
        currentNode = result;

        // we will add the catalogitems to the node
        Set currentAncestorCatalogIds = currentNode.getAncestorCatalogIds();
        currentAncestorCatalogIds.addAll(repositoryIdSet(pAncestorCatalogItems));
      } else {
        // This is the first time we encountered this category parent/child
        // relationship, so the new node is attached to the parent.
        if (isLoggingDebug()) {
          logDebug(
              "buildCategory: adding child node: parent=" + pParentCategoryNode.getCategoryId());
        }

        currentNode.setParent(pParentCategoryNode);
        // Also, add this node to the categoryNodeIndex so that
        // it can be found again later
        pCategoryTree.getCategoryNodeIndex().put(categoryId, currentNode);
      }
    }

    // Traverse the children of the category item we just added
    buildCategoryChildren(pCategoryTree, currentNode, pRootCatalogItem,
        pAncestorCatalogItems, pCategoryItem);
  }

  /**
   * This method traverses the children of a category item. The children of a category item may be:
   * 1) Subcategories: these are sub categories (fixed and dynamic child categories) of the
   * category. 2) Catalogs: these are catalogs which are merged inside the category.
   */
  protected void buildCategoryChildren(CategoryTree pCategoryTree,
      CategoryNode pParentCategoryNode, RepositoryItem pRootCatalogItem,
      Collection pAncestorCatalogItems, RepositoryItem pCategoryItem)
      throws RepositoryException {

    if (isLoggingDebug()) {
      logDebug("buildCategoryChildren: categoryItem.id = " + pCategoryItem.getRepositoryId());
    }

    // Traverse each of the child categories
    String fixedChildCategoriesPropertyName =
        mCatalogTools.getCatalogProperties().getFixedChildCategoriesPropertyName();
    // Fixed children are traversed before dynamic children, and both before subcatalogs. This
    // order decides child order and the order of paths in the index, and so the variant index each
    // path receives.
    Collection fixedChildCategoryItems =
        (Collection) pCategoryItem.getPropertyValue(fixedChildCategoriesPropertyName);
    if (fixedChildCategoryItems != null) {
      buildCategories(pCategoryTree, pParentCategoryNode, pRootCatalogItem, pAncestorCatalogItems,
          fixedChildCategoryItems);
    }

    String dynamicChildCategoriesPropertyName =
        mCatalogTools.getCatalogProperties().getDynamicChildCategoriesPropertyName();
    Collection dynamicChildCategoryItems =
        (Collection) pCategoryItem.getPropertyValue(dynamicChildCategoriesPropertyName);
    if (dynamicChildCategoryItems != null) {
      buildCategories(pCategoryTree, pParentCategoryNode, pRootCatalogItem, pAncestorCatalogItems,
          dynamicChildCategoryItems);
    }

    // Traverse each of the child catalogs
    String subCatalogsPropertyName =
        mCatalogTools.getCatalogProperties().getSubCatalogsPropertyName();
    Collection subCatalogChildItems =
        (Collection) pCategoryItem.getPropertyValue(subCatalogsPropertyName);
    if (subCatalogChildItems != null) {
      // Root categories of a subcatalog attach directly under this category node and keep the same
      // root catalog. Only the ancestor catalog list grows.
      buildCatalogs(pCategoryTree, pParentCategoryNode, pRootCatalogItem, pAncestorCatalogItems,
          subCatalogChildItems);
    }
  }

  /**
   * Returns the size of a collection. If the parameter is null, it returns 0.
   * 
   * @param pCollection
   * @return the size of the collection
   */
  private int getCollectionSize(Collection pCollection) {
    return ((pCollection == null) ? 0 : pCollection.size());
  }

  /**
   * This method loops through each category RepositoryItem in a repeating property, and builds a
   * new CategoryNode for each one (by calling buildCategory).
   */
  protected void buildCategories(CategoryTree pCategoryTree, CategoryNode pParentCategoryNode,
      RepositoryItem pRootCatalogItem, Collection pAncestorCatalogItems, Collection pCategoryItems)
      throws RepositoryException {

    // pCategoryItems must be non-null, because callers check it before calling. Null elements are
    // skipped.
    for (final Iterator it = pCategoryItems.iterator(); it.hasNext();) {
      final RepositoryItem currentCategoryItem = (RepositoryItem) it.next();
      if (currentCategoryItem != null) {
        // Traverse the current category node
        buildCategory(pCategoryTree, pParentCategoryNode, pRootCatalogItem, pAncestorCatalogItems,
            currentCategoryItem);
      }
    }
  }

  /**
   * Retrieves the root categories for a catalog
   * 
   * @param pCatalogItem the catalog to get the root categories for
   * @return an unordered Collection of categories
   * @throws RepositoryException if an error occured getting the categories
   */
  protected Collection<RepositoryItem> getRootCategoriesForCatalog(RepositoryItem pCatalogItem)
      throws RepositoryException {

    // get the root categories from the catalog tools
    Collection<RepositoryItem> result =
        mCatalogTools.getRootCategoriesForCatalog(pCatalogItem, null);

    // if no root categories were found then read the root categories property directly
    if (result == null || result.isEmpty()) {
      // The result can still be null here if the property name is null or the property is unset.
      // buildCatalog treats null as no categories.
      String strRootCategoriesPropName =
              mCatalogTools.getCatalogProperties().getRootCategoriesPropertyName();

      if (strRootCategoriesPropName != null) {
          result = (Collection<RepositoryItem>) pCatalogItem.getPropertyValue(strRootCategoriesPropName);
      } 
    }

    return result;

  }

  /**
   * This method processes a catalog item by traversing through each of its root categories,
   * that is, the categories at the root of the catalog. NOTE: if pParentCategoryNode == null,
   * these are root categories in a root catalog. Otherwise, these are root categories in a
   * subcatalog.
   */
  protected void buildCatalog(CategoryTree pCategoryTree, CategoryNode pParentCategoryNode,
      RepositoryItem pRootCatalogItem, Collection pAncestorCatalogItems,
      RepositoryItem pCatalogItem)
      throws RepositoryException {

    if (isLoggingDebug()) {
      logDebug("buildCatalog: catalogItem.id = " + pCatalogItem.getRepositoryId());
    }

    // result contains the collection of root categories
    Collection<RepositoryItem> currentCategoryItems = getRootCategoriesForCatalog(pCatalogItem);

    if (isLoggingDebug()) {
      logDebug(
          "buildCatalog: Got " + getCollectionSize(currentCategoryItems) + " root categories for "
              + "catalog id " + pCatalogItem.getRepositoryId());
    }

    // Iterate through the root categories of the catalog
    if (currentCategoryItems != null) {
      // Keep track of the root catalog; we will pass this so that
      // categories added to the CategoryTree carry their root catalog
      RepositoryItem rootCatalogItem = pRootCatalogItem;
      // Only a top-level catalog becomes the root catalog. Every category below it, including
      // those merged from subcatalogs, carries that catalog's id.
      if (rootCatalogItem == null) {
        // If pRootCatalogItem is null, then we know that this
        // call is for a root catalog; that is, there is no ancestor
        // catalog that is based on the "subCatalogs" property
        rootCatalogItem = pCatalogItem;
      }

      Collection ancestorCatalogItems = null;
      if (pAncestorCatalogItems == null) {
        // Since this parameter is null, then this is the first
        // catalog and there are no ancestor catalogs; we'll
        // just put the supplied catalog as the ancestor of the
        // categories
        ancestorCatalogItems = new ArrayList();
        ancestorCatalogItems.add(pCatalogItem);
      } else {
        // Create a copy of the list. Add to it.
        ancestorCatalogItems = new ArrayList(pAncestorCatalogItems);
        ancestorCatalogItems.add(pCatalogItem);
      }

      buildCategories(pCategoryTree, pParentCategoryNode, rootCatalogItem, ancestorCatalogItems,
          currentCategoryItems);
    }
  }

  /**
   * This method traverses a group of catalogs and makes descendant trees for each by cycling
   * through each root category of each catalog.
   */
  protected void buildCatalogs(CategoryTree pCategoryTree, CategoryNode pParentCategoryNode,
      RepositoryItem pRootCatalogItem, Collection pAncestorCatalogItems,
      Collection pCatalogItems)
      throws RepositoryException {

    for (final Iterator it = pCatalogItems.iterator(); it.hasNext();) {
      final RepositoryItem currentCatalogItem = (RepositoryItem) it.next();
      if (currentCatalogItem != null) {
        buildCatalog(pCategoryTree, pParentCategoryNode, pRootCatalogItem,
            pAncestorCatalogItems, currentCatalogItem);
      }
    }
  }

  /**
   * This method converts the array received from setRootCatalogs() into a list so that it
   * can be processed by buildCatalogs(), which expects a Collection.
   */
  Collection getRootCatalogsAsCollection() {
    // mRootCatalogs must be non-null, which build checks first. Null elements are copied and later
    // skipped by buildCatalogs.
    ArrayList list = new ArrayList(mRootCatalogs.length);
    for (int i = 0; i < mRootCatalogs.length; i++) {
      list.add(mRootCatalogs[i]);
    }
    return list;
  }

  /**
   * Traverses the catalog repository recursively from the root catalogs and builds a category
   * tree.
   * 
   * @return CategoryTree The category tree built from rootCatalogs
   * @throws RepositoryException if an error occurred retrieving the categories from the repository
   */
  public CategoryTree build()
      throws RepositoryException {

    if (isLoggingDebug()) {
      logDebug("starting build:"
          + " rootCatalogs=" + mRootCatalogs);
    }

    CategoryTree tree = new CategoryTree();

    // A null root catalog array yields an empty tree, which still goes through exclusion.
    if (mRootCatalogs != null) {
      // Traverse the catalog -- start with the root catalogs
      Collection catalogItems = getRootCatalogsAsCollection();

      // Build a tree, rooted in root categories in the root catalogs
      buildCatalogs(tree, null, null, null, catalogItems);
    }

    // Remove any excluded categories from the tree
    tree = removeExcludedCategories(tree);

    // The returned tree is a new one whose index holds only surviving nodes. Index entries made
    // during traversal for pruned nodes do not carry over.
    return tree;
  }

  /**
   * Removes any categories which have been excluded from the input tree by category id and
   * whose descendant categories are all excluded as well.
   * 
   * @param pCategoryTree the category tree being built
   * @return the filtered CategoryTree
   */
  protected CategoryTree removeExcludedCategories(CategoryTree pCategoryTree) {
    CategoryTree newCategoryTree = new CategoryTree();

    // root nodes are the starting point; If we are excluding root
    // categories, start at the children of the root nodes
    Set<CategoryNode> rootNodes;
    if (isExcludeRootCategories()) {
      // Make a new root nodes collection from descendants of the old roots
      Set<CategoryNode> oldRootNodes = pCategoryTree.getRootCategoryNodes();
      // A HashSet drops the insertion order the original root set kept, so the order of the
      // promoted roots is unspecified.
      rootNodes = new HashSet<>();

      for (CategoryNode oldRootNode : oldRootNodes) {
        rootNodes.addAll(oldRootNode.getChildren());
      }

      // Orphan the new root nodes by setting no parent
      for (CategoryNode rootNode : rootNodes) {
        // The input tree's nodes are changed in place, not copied. After this the input tree no
        // longer matches its own index.
        rootNode.setParent(null);
      }
    } else {
      // Just start at the actual root nodes
      rootNodes = pCategoryTree.getRootCategoryNodes();
    }

    // For each root node, add if not excluded, remove children if excluded
    for (CategoryNode rootNode : rootNodes) {
      // A root is dropped only if it and every descendant are excluded. Example: if A is listed
      // but its child B is not, A stays so that B keeps its place.
      if (!(isCategoryExcluded(rootNode))) {
        newCategoryTree.getRootCategoryNodes().add(rootNode);
        newCategoryTree.getCategoryNodeIndex().put(rootNode.getCategoryId(), rootNode);

        removeExcludedCategories(newCategoryTree, rootNode.getChildren());
      }
    }

    return newCategoryTree;
  }

  /**
   * Returns true if this category and all of its descendants are configured as "excluded"
   * 
   * @param pCategoryNode The category to be checked
   * @return true if excluded, false otherwise
   */
  private boolean isCategoryExcluded(CategoryNode pCategoryNode) {
    // Short-circuit on category id; it is cheaper than getting children
    if (!mExcludedCategoryIds.contains(pCategoryNode.getCategoryId())) {
      return false;
    }

    // At this point, we have an excluded category; but we need to
    // check all children to determine if we can remove it

    // If any children are not excluded, the node is not excluded
    for (CategoryNode childNode : pCategoryNode.getChildren()) {
      if (!(isCategoryExcluded(childNode))) {
        return false;
      }
    }

    // All children (if any) are also excluded.
    return true;
  }

  /**
   * Removes child nodes and descendants from a list if the child node is excluded.
   * 
   * @param pNewCategoryTree the newly built tree
   * @param pChildNodes a List of category nodes to be checked
   */
  private void removeExcludedCategories(CategoryTree pNewCategoryTree,
      List<CategoryNode> pChildNodes) {
    // For each node, add if not excluded, remove child if excluded
    Iterator<CategoryNode> childrenIterator = pChildNodes.iterator();
    while (childrenIterator.hasNext()) {
      CategoryNode childNode = childrenIterator.next();

      // Pruning removes the node from its parent's own child list through the iterator. That list
      // must support removal, and the original nodes are changed.
      if (isCategoryExcluded(childNode)) {
        // If excluded, remove the node and all descendants
        // (this is safe since isCategoryExcluded(X) implies
        // isCategoryExcluded(descendant-of-X) )
        childrenIterator.remove();
      } else {
        // Only kept nodes are indexed in the new tree, in the order they are visited.
        pNewCategoryTree.getCategoryNodeIndex().put(childNode.getCategoryId(), childNode);
        removeExcludedCategories(pNewCategoryTree, childNode.getChildren());
      }
    }

  }

  /*
   * Logging implementation that delegates to this builder's ApplicationLogging object.
   */

  @Override
  public boolean isLoggingInfo() {
    // Every logging call, including the debug checks at the start of build, needs the application
    // logger set first. Otherwise a NullPointerException is thrown.
    return mApplicationLogger.isLoggingInfo();
  }

  @Override
  public void setLoggingInfo(boolean pLogging) {
    mApplicationLogger.setLoggingInfo(pLogging);
  }

  @Override
  public boolean isLoggingWarning() {
    return mApplicationLogger.isLoggingWarning();
  }

  @Override
  public void setLoggingWarning(boolean pLogging) {
    mApplicationLogger.setLoggingWarning(pLogging);
  }

  @Override
  public boolean isLoggingError() {
    return mApplicationLogger.isLoggingError();
  }

  @Override
  public void setLoggingError(boolean pLogging) {
    mApplicationLogger.setLoggingError(pLogging);
  }

  @Override
  public boolean isLoggingDebug() {
    return mApplicationLogger.isLoggingDebug();
  }

  @Override
  public void setLoggingDebug(boolean pLogging) {
    mApplicationLogger.setLoggingDebug(pLogging);
  }

  @Override
  public void logInfo(String pMessage) {
    mApplicationLogger.logInfo(pMessage);
  }

  @Override
  public void logInfo(Throwable pThrowable) {
    mApplicationLogger.logInfo(pThrowable);
  }

  @Override
  public void logInfo(String pMessage, Throwable pThrowable) {
    mApplicationLogger.logInfo(pMessage, pThrowable);
  }

  @Override
  public void logWarning(String pMessage) {
    mApplicationLogger.logWarning(pMessage);
  }

  @Override
  public void logWarning(Throwable pThrowable) {
    mApplicationLogger.logWarning(pThrowable);
  }

  @Override
  public void logWarning(String pMessage, Throwable pThrowable) {
    mApplicationLogger.logWarning(pMessage, pThrowable);
  }

  @Override
  public void logError(String pMessage) {
    mApplicationLogger.logError(pMessage);
  }

  @Override
  public void logError(Throwable pThrowable) {
    mApplicationLogger.logError(pThrowable);
  }

  @Override
  public void logError(String pMessage, Throwable pThrowable) {
    mApplicationLogger.logError(pMessage, pThrowable);
  }

  @Override
  public void logDebug(String pMessage) {
    mApplicationLogger.logDebug(pMessage);
  }

  @Override
  public void logDebug(Throwable pThrowable) {
    mApplicationLogger.logDebug(pThrowable);
  }

  @Override
  public void logDebug(String pMessage, Throwable pThrowable) {
    mApplicationLogger.logDebug(pMessage, pThrowable);
  }
}
