package atg.commerce.endeca.index.dimension;

/**
 * This class compares two category trees in order to determine whether the current tree contains
 * new or changed data with respect to a previous tree. It returns a true/false value depending on
 * the result.
 */
public class CategoryTreeComparer {

  /** class version string */
  public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryTreeComparer.java#1 $";

  private boolean mAllowLeafAdditions = true;

  public void setAllowLeafAdditions(boolean pAllowLeafAdditions) {
    mAllowLeafAdditions = pAllowLeafAdditions;
  }

  public boolean isAllowLeafAdditions() {
    return mAllowLeafAdditions;
  }

  /**
   * If an Endeca baseline index is required between the old category tree and the new category
   * tree, then this returns true. Both trees are checked against each other for changed category
   * branches.
   */
  public boolean needsBaseline(CategoryTree pTreeNew, CategoryTree pTreeOld) {
    // The first pass checks new against old, with leaf additions allowed per the setting. The
    // second pass checks old against new with additions never allowed, so any category missing
    // from the new tree forces a baseline.
    for (final CategoryNode rootCur : pTreeNew.getRootCategoryNodes()) {
      if (needsBaseline(pTreeNew, rootCur, pTreeOld, isAllowLeafAdditions())) {
        return true;
      }
    }
    for (final CategoryNode rootCur : pTreeOld.getRootCategoryNodes()) {
      if (needsBaseline(pTreeOld, rootCur, pTreeNew, false)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true if the given node or one of its descendants has no counterpart by path in the
   * old tree, unless it is a leaf addition under an existing parent and such additions are
   * allowed.
   */
  protected boolean needsBaseline(CategoryTree pTreeNew, CategoryNode pNewNode, CategoryTree pTreeOld,
      boolean pAllowLeafAdditions) {
    final String strPath = pNewNode.getPathAsString();
    // Nodes are matched only by path string. Two nodes with the same path count as unchanged
    // whatever else differs.
    final CategoryNode nodeOld = pTreeOld.getCategoryNodeIndex().getByPath(strPath);

    if (nodeOld == null) {
      if (!(pAllowLeafAdditions)) {
        return true;
      }
      final CategoryNode nodeParent = pNewNode.getParent();
      // With additions allowed, a missing node is tolerated only when its parent's path exists in
      // the old tree, or when it has no parent at all. Example: a new leaf under an existing
      // parent passes, but a two-level new branch fails at its second level.
      if (nodeParent != null &&
          null == pTreeOld.getCategoryNodeIndex().getByPath(nodeParent.getPathAsString())) {
        return true;
      }
    }
    for (final CategoryNode nodeChildCur : pNewNode.getChildren()) {
      if (needsBaseline(pTreeNew, nodeChildCur, pTreeOld, pAllowLeafAdditions)) {
        return true;
      }
    }
    return false;
  }
}
