package atg.commerce.endeca.index.dimension;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This class represents a product category tree. The category tree is an in-memory structure
 * which keeps the category hierarchy.
 */
public class CategoryTree
    implements Serializable {

  /**
   * The class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryTree.java#4 $$Change: 1179550 $";

  /**
   * property: SerialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * rootCategoryNodes property
   * 
   * A collection with all the root categories in this category tree
   */
  Set<CategoryNode> mRootCategoryNodes = new LinkedHashSet<>();

  /**
   * Sets the root categories in this tree.
   * 
   * @param pRootCategoryNodes The root categories.
   */
  public void setRootCategoryNodes(Set<CategoryNode> pRootCategoryNodes) {
    // The given set is stored by reference, not copied. The default LinkedHashSet keeps roots in
    // insertion order; a replacement set need not.
    mRootCategoryNodes = pRootCategoryNodes;
  }

  /**
   * Gets the root categories in this tree.
   * 
   * @return the root categories
   */
  public Set<CategoryNode> getRootCategoryNodes() {
    // The live set is returned, and the builder adds root nodes through it.
    return mRootCategoryNodes;
  }

  /**
   * this property holds a CategoryNodeIndex object to enable quicker access to the categories.
   */
  CategoryNodeIndex mCategoryNodeIndex = new CategoryNodeIndex();

  /**
   * Sets the category node index.
   * 
   * @param pCategoryNodeIndex A CategoryNodeIndex object to enable quicker access to the
   *        categories.
   */
  public void setCategoryNodeIndex(CategoryNodeIndex pCategoryNodeIndex) {
    // Nothing here checks the index against the root nodes. The builder keeps the two in step by
    // indexing each node as it attaches it.
    mCategoryNodeIndex = pCategoryNodeIndex;
  }

  /**
   * Gets the category node index.
   * 
   * @return the category node index
   */
  public CategoryNodeIndex getCategoryNodeIndex() {
    return mCategoryNodeIndex;
  }

}
