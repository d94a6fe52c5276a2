package atg.commerce.endeca.index.dimension;

import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.core.util.function.BiPredicate;
import atg.endeca.index.EndecaIndexingOutputConfig;
import atg.endeca.index.ExtendedIndexable;
import atg.endeca.index.admin.IndexingJob;
import atg.endeca.index.admin.IndexingTask;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MembershipContext;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;
import atg.repository.search.indexing.BulkLoaderResults;
import atg.repository.search.indexing.IncrementalLoaderResults;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.LoaderResults;
import atg.service.filter.bean.CollectionFilterPropertyCustomizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CategoryTreeService manages and hosts the CategoryTree instance used
 * for an indexing update run.
 * <p>
 * Additionally, it implements {@link ExtendedIndexable}.
 * <p>
 * {@link #isForceToBaseline()} is implemented to detect whether a change to the
 * category tree has occurred.  Completion of a baseline update causes
 * the internal category tree to be saved to a user-specified persistence
 * file so its state can be detected across JVM restarts.
 */
public class CategoryTreeService
  extends GenericService
  implements ExtendedIndexable
{

  /** CLASS_VERSION */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryTreeService.java#4 $$Change: 1179550 $";


  /** Prefix of the job attribute name for the category tree checksum */
  public String CATEGORY_TREE_CHECKSUM_JOB_ATTRIBUTE_NAME_PREFIX =
    "CategoryTreeService.checksum-";


  /** Prefix of the job attribute name recording that the tree has been built */
  public String HAVE_BUILT_TREE_JOB_ATTRIBUTE_NAME_PREFIX =
    "CategoryTreeService.haveBuiltTree-";


  //-------------------------------------
  // property: categoryTree
  //-------------------------------------
  volatile CategoryTree mCategoryTree;

  /**
   * Explicitly set the CategoryTree instance.
   * <p>
   * This is typically set at build or baseline time.
   */
  public void setCategoryTree(CategoryTree pCategoryTree) {
    mCategoryTree = pCategoryTree;
  }

  /**
   * Return the CategoryTree instance, typically set during
   * baseline time, or possibly by explicit call to
   * {@link #build}.
   *
   * @return a {@link CategoryTree} instance, or <code>null</code>
   * if {@link #build} has not been called.
   */
  public CategoryTree getCategoryTree() {
    return mCategoryTree;
  }


  //-------------------------------------
  // property: lastBaselineCategoryTree
  //-------------------------------------
  volatile CategoryTree mLastBaselineCategoryTree;

  /**
   * Explicitly set the CategoryTree instance that was used
   * in a prior executed baseline indexing update.
   */
  public void setLastBaselineCategoryTree(CategoryTree pLastBaselineCategoryTree) {
    mLastBaselineCategoryTree = pLastBaselineCategoryTree;
  }

  /**
   * Return the Category instance that was used in a prior
   * executed baseline indexing update.
   *
   * @see #postIndexingCleanup
   */
  public CategoryTree getLastBaselineCategoryTree() {
    return mLastBaselineCategoryTree;
  }


  //-------------------------------------
  // property: categoryFilter
  //-------------------------------------

  /** The filter used to select which categories are included in the tree */
  private BiPredicate<CategoryNode, RepositoryItem> mCategoryFilter;

  /**
   * Optional filter for filtering categories.
   *
   * @see CategoryTreeService.RepositoryPropertyFilter
   */
  public void setCategoryFilter(BiPredicate<CategoryNode, RepositoryItem> pCategoryFilter) {
    mCategoryFilter = pCategoryFilter;
  }

  public BiPredicate<CategoryNode, RepositoryItem> getCategoryFilter() {
    return mCategoryFilter;
  }


  //-------------------------------------
  // property: excludedCategoryIds
  //-------------------------------------
  private String[] mExcludedCategoryIds;

  /**
   * Optional list of category IDs to be explicitly excluded from the tree.
   */
  public void setExcludedCategoryIds(String[] pExcludedCategoryIds) {
    mExcludedCategoryIds = pExcludedCategoryIds;
  }

  /**
   * @return the optional list of category IDs to be explicitly excluded
   * from the tree.
   */
  public String[] getExcludedCategoryIds() {
    return mExcludedCategoryIds;
  }


  //-------------------------------------
  // property: excludedItemsCategoryIds
  //-------------------------------------
  // If unset, the excluded items ancestor IDs of the
  // indexingOutputConfig are used instead.
  private String[] mExcludedItemsCategoryIds = null;

  /**
   * Optional list of category IDs to be excluded from
   * the categoryIds property value.
   */
  public void setExcludedItemsCategoryIds(String[] pExcludedItemsCategoryIds) {
    mExcludedItemsCategoryIds = pExcludedItemsCategoryIds;
  }

  /**
   * @return the optional list of category IDs to be excluded
   * from the categoryIds property value.
   */
  public String[] getExcludedItemsCategoryIds() {
    if (mExcludedItemsCategoryIds == null) {
      // When no explicit value is set, indexingOutputConfig must be set, since the fallback calls
      // it.
      return getIndexingOutputConfig().getExcludedItemsAncestorIds();
    }
    else {
      return mExcludedItemsCategoryIds;
    }
  }


  /**
   * Return's this service's CategoryTree instance, or builds
   * it (using {@link #build}).
   *
   * @return this service's CategoryTree instance, or builds
   * it (using {@link #build}).
   *
   * @see #getCategoryTree
   */
  public CategoryTree getCategoryTreeBuildingIfNeeded() {
    // The unlocked read relies on mCategoryTree being volatile, so a tree published by another
    // thread is seen without taking the lock.
    CategoryTree treeFound = getCategoryTree();
    if (treeFound != null) return treeFound;

    synchronized (this) {
      // Check again in case another caller built the tree
      // while we were waiting for the lock.
      treeFound = getCategoryTree();
      // The second check under the lock stops two callers from both building.
      // build(RepositoryItem[]) also synchronizes on this, so holding the monitor here simply
      // re-enters it.
      if (treeFound != null) return treeFound;

      try {
        return build();
      }
      catch (RepositoryException e)
      {
        logError(e);
        // A repository failure yields null rather than an exception, so callers must handle a null
        // tree.
        return null;
      }
    }
  }


  //-------------------------------------
  // property: categoryTreeFile
  //-------------------------------------
  File mCategoryTreeFile;

  /**
   * File used to persist the category tree across server restarts.
   */
  public void setCategoryTreeFile(File pCategoryTreeFile) {
    mCategoryTreeFile = pCategoryTreeFile;
  }

  public File getCategoryTreeFile() {
    return mCategoryTreeFile;
  }


  //-------------------------------------
  // property: catalogTools
  //-------------------------------------
  CustomCatalogTools mCatalogTools;

  /**
   * CatalogTools component from which catalog and category
   * items are retrieved.
   */
  public void setCatalogTools(CustomCatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  /**
   * @see #setCatalogTools
   */
  public CustomCatalogTools getCatalogTools() {
    return mCatalogTools;
  }


  //-------------------------------------
  // property: rootCatalogsRQLString
  //-------------------------------------
  String mRootCatalogsRQLString;

  /**
   * Optional RQL string which identifies root catalogs from which
   * to generate the tree. In this case, note that the RQL string
   * will be applied to the current base catalog repository, which
   * in Site-Aware installations is based on the CatalogTools
   * MembershipContext currently in effect.<p>
   *
   * Note that if <em>all</em> catalogs should be processed, this
   * property should be unset, otherwise as much as possible should
   * be done within the RQL query in order to handle things efficiently
   * and minimize the amount of data considered for filtering.<p>
   *
   * NOTE: For all takes, both {@link #setRootCatalogsRQLString} and
   * {@link #setRootCatalogIds} should not be set.
   */
  public void setRootCatalogsRQLString(String pRootCatalogsRQLString) {
    mRootCatalogsRQLString = pRootCatalogsRQLString;
  }

  /**
   * @see #setRootCatalogsRQLString
   */
  public String getRootCatalogsRQLString() {
    return mRootCatalogsRQLString;
  }


  //-------------------------------------
  // property: rootCatalogIds
  //-------------------------------------
  String[] mRootCatalogIds;

  /**
   * Optional array of catalog IDs, each of which is identified as
   * a root. The corresponding catalog items will be instantiated from
   * the current base CatalogTools (thus taking into account the
   * MembershipContext currently in effect, if using a Site-Aware configuration).
   * <p>
   * NOTE: For all takes, both {@link #setRootCatalogsRQLString} and
   * {@link #setRootCatalogIds} should not be set.
   */
  public void setRootCatalogIds(String[] pRootCatalogIds) {
    mRootCatalogIds = pRootCatalogIds;
  }

  /**
   * @see #setRootCatalogIds(String[])
   * @return identifies root catalogs from which to generate the tree
   * @see #setRootCatalogIds
   */
  public String[] getRootCatalogIds() {
    return mRootCatalogIds;
  }


  //-------------------------------------
  // property: indexingOutputConfig
  //-------------------------------------
  private EndecaIndexingOutputConfig mIndexingOutputConfig;

  /**
   * Explicitly set the indexingOutputConfig component.
   */
  public void setIndexingOutputConfig(EndecaIndexingOutputConfig pIndexingOutputConfig) {
    mIndexingOutputConfig = pIndexingOutputConfig;
  }

  /**
   * @see #setIndexingOutputConfig
   * @return the indexingOutputConfig.
   * @see #setIndexingOutputConfig
   */
  public EndecaIndexingOutputConfig getIndexingOutputConfig() {
    return mIndexingOutputConfig;
  }

  //-------------------------------------
  // property: limitCatalogsToSites
  //-------------------------------------
  private boolean mLimitCatalogsToSites = true;

  /**
   * If <code>true</code>, the category tree will
   * only include catalogs associated with
   * {@link atg.endeca.index.EndecaIndexingOutputConfig#getSitesToIndex},
   * otherwise all catalogs are included in the tree.<p>
   *
   * The default is <code>true</code>.
   */
  public void setLimitCatalogsToSites(boolean pLimitCatalogsToSites) {
    mLimitCatalogsToSites = pLimitCatalogsToSites;
  }

  /**
   * @see #setLimitCatalogsToSites(boolean)
   */
  public boolean isLimitCatalogsToSites() { return mLimitCatalogsToSites; }



  /**
   * @return the sites to be indexed, or <code>null</code> if
   * catalogs are not to be limited to sites.
   *
   * @throws RepositoryException if a repository error occurs
   */
  public RepositoryItem[] getSitesForCatalogs()
  throws RepositoryException
  {
    // Null means no site limitation. That covers both limitCatalogsToSites being false and
    // indexingOutputConfig being unset.
    if (!shouldLimitCatalogsToSites()) {
      return null;
    }

    return getIndexingOutputConfig().getSitesToIndex();
  }

  /**
   * @return the default CatalogRepository items for any sites
   * for which indexing is configured to occur.
   *
   * @throws RepositoryException if a repository error occurs
   */
  public RepositoryItem[] getDefaultCatalogsForSites()
  throws RepositoryException
  {
    if (!shouldLimitCatalogsToSites()) return null;
    // A null result tells build() to fall back to rootCatalogIds or the RQL string.
    if (getSitesForCatalogs() == null) return null;

    // The LinkedHashSet keeps site order and drops repeated catalogs. For example, sites A and B
    // sharing catalog X and site C with catalog Y give [X, Y].
    HashSet<RepositoryItem> setCatalogs = new LinkedHashSet<RepositoryItem>();
    for (RepositoryItem siteCur : getSitesForCatalogs()) {
      RepositoryItem catalog;

      if (getCatalogTools() instanceof CustomCatalogTools) {
        catalog =
          getCatalogTools().getCatalogForSite(
            siteCur);
      }
      else {
        catalog =
          (RepositoryItem)siteCur.getPropertyValue("defaultCatalog");
      }

      // A site without a default catalog is skipped with a warning, so the array can be empty but
      // never null here.
      if (catalog == null) {
        vlogWarning("Failed to find default catalog for site {0}",
          siteCur);
      }
      else {
        setCatalogs.add(catalog);
      }
    }

    return setCatalogs.toArray(new RepositoryItem[0]);
  }


  //-------------------------------------
  // property: forceToBaselineOnChange
  //-------------------------------------

  /** forceToBaselineOnChange */
  private boolean mForceToBaselineOnChange;

  /**
   * If true, then {@link #isForceToBaseline()} determines whether
   * a baseline update is needed due to changes in the category tree.
   */
  public void setForceToBaselineOnChange(boolean pForceToBaselineOnChange) {
    mForceToBaselineOnChange = pForceToBaselineOnChange;
  }

  /**
   * @see #setForceToBaselineOnChange
   */
  public boolean isForceToBaselineOnChange() {
    return mForceToBaselineOnChange;
  }


  //-------------------------------------
  // property: excludeRootCategories
  //-------------------------------------

  /** excludeRootCategories */
  private boolean mExcludeRootCategories = false;

  /**
   * Return true if root categories are to be excluded.
   * The default value is false.
   */
  public boolean isExcludeRootCategories() { return mExcludeRootCategories; }

  /**
   * Explicitly set whether to exclude root categories.
   */
  public void setExcludeRootCategories(boolean pExcludeRootCategories) {
    mExcludeRootCategories = pExcludeRootCategories;
  }


  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Returns true, as a means of subclass configurability of this
   * behavior.
   * <p>
   * If true, {@link #performPartialUpdate} rebuilds the category tree;
   * subclasses may return <code>false</code> to skip that rebuild.
   */
  public boolean isNeededForIncremental() { return true; }


  @Override
  public void doStartService()
  throws ServiceException
  {
    File f = getCategoryTreeFile();

    // The exists and canRead checks keep load() from logging an error on a first start, before any
    // file has been written.
    if (f != null &&
        f.exists() && f.canRead())
    {
      // This fills mLastBaselineCategoryTree, not mCategoryTree. After a restart, the current tree
      // stays null until built, but isForceToBaseline has a reference to compare against.
      load();
    }

    if (isForceToBaselineOnChange() && (f == null)) {
      vlogWarning("The categoryTreeFile property should be non-null " +
        "when forceToBaselineOnChange is true, so that category tree " +
        "change detection will work across JVM restarts.");
    }
  } // doStartService()


  /** Indicate whether to limit catalog to sites that index is limited to */
  public boolean shouldLimitCatalogsToSites() {
    return isLimitCatalogsToSites() &&
      (getIndexingOutputConfig() != null);
  }


  /**
   * Save the category tree state using Java serialization to
   * the file specified by the categoryTreeFile property.
   */
  public void save() {
    File f = getCategoryTreeFile();

    FileOutputStream fos = null;
    ObjectOutputStream oos = null;

    vlogDebug("saving filename= {0}",
      ((f != null) ? f.getAbsolutePath() : "null"));

    if (f != null) {
      try {
        fos = new FileOutputStream(f);
        oos = new ObjectOutputStream(fos);
        // Java serialization requires the tree and everything it references to be Serializable. A
        // null tree is written as null.
        oos.writeObject(mCategoryTree);
      }
      catch (IOException ioe) {
        if (isLoggingError()) {
          logError(ioe);
        }
      }
      finally {
        try {
          // Closing the object stream also closes the underlying file stream. The file stream is
          // closed directly only when the object stream could not be created.
          if (oos != null) oos.close();
          else if (fos != null) fos.close();
        }
        catch (IOException ioe) {
          if (isLoggingError()) {
            logError(ioe);
          }
        }
      }
    }
    else {
      if (isLoggingError()) {
        logError("unable to write file: " +
          ((f != null) ? f.getAbsolutePath() : "null"));
      }
    }
  } // save()


  /**
   * Load the category tree state using Java serialization from
   * the file specified by the categoryTreeFile property.
   */
  public void load() {
    File f = getCategoryTreeFile();

    FileInputStream fis = null;
    ObjectInputStream ois = null;

    vlogDebug("loading filename={0}",
      ((f != null) ? f.getAbsolutePath() : "null"));

    if (f != null && f.exists() && f.canRead()) {
      try {
        fis = new FileInputStream(f);
        ois = new ObjectInputStream(fis);
        // If reading fails, the field keeps its prior value (null at startup), so the next check
        // forces a baseline.
        mLastBaselineCategoryTree = (CategoryTree)ois.readObject();
      }
      catch (IOException ioe) {
        if (isLoggingError()) {
          logError(ioe);
        }
      }
      catch (ClassNotFoundException cnfe) {
        if (isLoggingError()) {
          logError(cnfe);
        }
      }
      finally {
        try {
          // Closing the object stream also closes the file stream. The file stream is closed
          // directly only when the object stream could not be created.
          if (ois != null) ois.close();
          else if (fis != null) fis.close();
        }
        catch (IOException ioe) {
          if (isLoggingError()) {
            logError(ioe);
          }
        }
      }
    }
    else {
      if (isLoggingError()) {
        logError("unable to read file: " +
          ((f != null) ? f.getAbsolutePath() : "null"));
      }
    }
  } // load()


  /**
   * Build the category tree, creating a {@link CategoryTreeBuilder},
   * providing it the root catalogs (if configured), and specifying that
   * builder's category filter (if configured).
   * <p>
   * The CategoryTree instance returned by this method is
   * also available from {@link #getCategoryTree()}.
   *
   * @return the CategoryTree resulting from the build
   *
   * @throws RepositoryException if a repository error occurs
   *
   * @see #createCategoryTreeBuilder
   * @see CategoryTreeBuilder
   * @see #getCategoryTree
   */
  public CategoryTree build()
  throws RepositoryException
  {
    CustomCatalogTools catalogTools =
      getCatalogTools();

    String[] catalogIds = getRootCatalogIds();
    RepositoryItem[] catalogItems = getDefaultCatalogsForSites();

    // Precedence is: default catalogs of the indexed sites, then rootCatalogIds, then the RQL
    // string. When site limiting is on, the result is a non-null array (possibly empty), so
    // rootCatalogIds and the RQL string are never consulted. If nothing is configured, null is
    // passed on to the builder.
    if (catalogItems == null) {
      if (catalogIds != null) {
        //
        // ID array version.
        //
        catalogItems =
          catalogTools.findCatalogItems(catalogIds);
      }
      else {
        // Check if a RQL string version is to be used.
        //
        String rootCatalogsRQLString = getRootCatalogsRQLString();

        if (catalogItems == null &&
            rootCatalogsRQLString != null)
        {
          RqlStatement stmtRQL =
            RqlStatement.parseRqlStatement(rootCatalogsRQLString, true);

          catalogItems =
            stmtRQL.executeQuery(
              catalogTools.getCatalog().getView(
                catalogTools.getBaseCatalogItemType()),
                null);
        }
      }
    }

    // catalogItems may still be null here when no root source is configured.
    return build(catalogItems);
  }


  /**
   * Build the category tree, creating a {@link CategoryTreeBuilder}
   * and providing the root catalogs.  The builder's category filter will
   * also be set (if not <code>null</code>).
   * <p>
   * The CategoryTree instance returned by this method is available
   * from {@link #getCategoryTree()}.
   *
   * @return the CategoryTree resulting from the build
   *
   * @throws RepositoryException if a repository error occurs
   *
   * @see #createCategoryTreeBuilder
   * @see CategoryTreeBuilder
   * @see #getCategoryTree()
   */
  public synchronized CategoryTree build(RepositoryItem[] pRootCatalogs)
  throws RepositoryException
  {
    // The context set is pushed only when site limiting applies, so catalog and category lookups
    // during the build see just the indexed sites. shouldLimitCatalogsToSites() is evaluated again
    // in the finally block and must give the same answer both times, or the push and pop no longer
    // pair up. Changing limitCatalogsToSites or indexingOutputConfig while a build runs would
    // break that pairing.
    if (shouldLimitCatalogsToSites()) {
      MembershipContext.pushMembershipContexts(
        createMembershipContextSet());
    }

    try {
      CategoryTreeBuilder builder =
        createCategoryTreeBuilder(pRootCatalogs);

      CategoryTree treeReturn = builder.build();
      // The field is assigned only after a successful build, so a failed build leaves the previous
      // tree in place.
      mCategoryTree = treeReturn;

      return treeReturn;
    }
    finally {
      // The push MembershipContext set might be empty, but that is ok.
      if (shouldLimitCatalogsToSites()) {
        MembershipContext.popMembershipContexts();
      }
    }
  } // build()


  /**
   * Create a CategoryTreeBuilder instance with repository
   * items corresponding to the root catalogs.
   *
   * @param pRootCatalogs - array of catalog items ot be used a root catalogs
   * from which to construct the CategoryTree
   *
   * @return a {@link CategoryTreeBuilder} instance
   */
  protected CategoryTreeBuilder createCategoryTreeBuilder(RepositoryItem[] pRootCatalogs) {
    List<String> excluded = new LinkedList<String>();

    // The null is replaced in the field itself, so afterwards getExcludedCategoryIds() returns an
    // empty array rather than null.
    if (mExcludedCategoryIds == null) {
      mExcludedCategoryIds = new String[0];
    }

    String[] excludedItemsCategoryIds;

    if (getExcludedItemsCategoryIds()!= null) {
      excludedItemsCategoryIds = getExcludedItemsCategoryIds();
    } else {
      excludedItemsCategoryIds = new String[0];
    }

    // Explicit exclusions come first and excluded-items IDs follow. Duplicates across the two
    // lists are kept.
    excluded.addAll(Arrays.asList(mExcludedCategoryIds));
    excluded.addAll(Arrays.asList(excludedItemsCategoryIds));

    vlogDebug("createCategoryTreeBuilder w/ excluded categories {0}",
      excluded);

    CategoryTreeBuilder builder =
      new CategoryTreeBuilder(excluded);

    builder.setCatalogTools(getCatalogTools());
    builder.setRootCatalogs(pRootCatalogs);
    builder.setApplicationLogger(this);
    // The filter may be null when none is configured.
    builder.setCategoryFilter(getCategoryFilter());

    builder.setExcludeRootCategories(isExcludeRootCategories());
    return builder;
  } // createCategoryTreeBuilder


  /**
   * Dump CategoryTree to application logger.
   * This will only occur if {@link #isLoggingDebug()} returns <code>true</code>.
   *
   * NOTE: This method requires that a category tree has been loaded or
   * created by the build step.
   *
   * @see #stringRepresentation
   */
  public void dump() {
    if (isLoggingDebug()) {
      logDebug(stringRepresentation());
    }
  } // dump


  /*
   *
   * Create a string representation of the category
   * tree.
   *
   * @return a string representation of the category tree.
   *
   * @see #dump
   */
  public String stringRepresentation() {
    StringBuilder buff = new StringBuilder();

    // mCategoryTree must be non-null. Each line looks like "c1:
    // rootA:P?ancestorCatalogIds=rootA,rootB", where P is node.getPath(), and every node of that
    // ID is appended on the same line.
    Set<String> keySet = mCategoryTree.getCategoryNodeIndex().keySet();


    for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
      String id = it.next();

      buff.append(id + ": ");

      List<CategoryNode> nodes =
        mCategoryTree.getCategoryNodeIndex().get(id);

      for (Iterator<CategoryNode> nodeIt = nodes.iterator(); nodeIt.hasNext();) {
        CategoryNode node = nodeIt.next();

        buff.append("  " + node.getRootCatalogId() + ":" + node.getPath() +
          "?ancestorCatalogIds=");

        Set ancestorCatalogIds = node.getAncestorCatalogIds();

        for (Iterator ancestorIt = ancestorCatalogIds.iterator(); ancestorIt.hasNext();) {
          String ancestorCatalogId = (String)ancestorIt.next();
          buff.append(ancestorCatalogId);

          // Commas go only between IDs, never after the last one.
          if (ancestorIt.hasNext()) {
            buff.append(",");
          }
        }
      }

      buff.append("\n");
    }

    return buff.toString();
  } // stringRepresentation()


  //-------------------------------------
  // ExtendedIndexable methods
  //-------------------------------------

  @Override
  public BulkLoaderResults performBaselineUpdate(IndexingTask pTask)
  throws IndexingException
  {
    try {
      // Each indexing job has a flag attribute identifying
      // whether build() has already been called for it, so
      // the build work only occurs once per job.
      //
      vlogDebug("performBaselineUpdate: started");

      Map<String, Object> attrsJob = null;
      boolean evalHaveBuiltTree = false;

      // The name is suffixed with this component's absolute name, so several instances of this
      // service sharing one job keep separate flags.
      String strHaveBuildAttr = HAVE_BUILT_TREE_JOB_ATTRIBUTE_NAME_PREFIX +
        getAbsoluteName();

      // Check the attribute.
      attrsJob = pTask.getIndexingJob().getAttributes();
      // A missing attribute (null) counts as not yet built.
      evalHaveBuiltTree = Boolean.TRUE.equals(attrsJob.get(strHaveBuildAttr));

      //
      // If no build() call has been done for this indexing job yet,
      // then do so and indicate that this has occurred.
      //
      if (!evalHaveBuiltTree)
      {
        build();

        // And set the attribute to indicate that the tree has been built
        // already.
        attrsJob.put(strHaveBuildAttr, Boolean.TRUE);
      }

      vlogDebug("performBaselineUpdate: complete");

      // No records are loaded, so the count is zero.
      BulkLoaderResults results = new BulkLoaderResults(0);
      results.setBulkLoadUnnecessary(false);

      return results;
    }
    catch (RepositoryException re)
    {
      throw new IndexingException(re);
    }
  } // performBaselineUpdate


  @Override
  public LoaderResults performPartialUpdate(IndexingTask pTask)
  throws IndexingException
  {
    try {
      vlogDebug("performPartialUpdate: started");

      // Partial updates carry no per-job flag, so every partial update rebuilds.
      if (isNeededForIncremental()) {
        build();
      }

      vlogDebug("performPartialUpdate: complete");
    }
    catch (RepositoryException re)
    {
      throw new IndexingException(re);
    }

    return new IncrementalLoaderResults(true /* success */, null /* exception */);
  } // performPartialUpdate


  @Override
  public boolean mayNeedCleanup() {
    // postIndexingCleanup records the tree that isForceToBaseline compares against, and that
    // comparison only happens when forceToBaselineOnChange is true.
    return isForceToBaselineOnChange();
  }


  @Override
  public boolean cancel(
    IndexingTask pTask,
    boolean pBaseline)
  throws IndexingException
  {
    // No cancellation is offered; the work is a single build call.
    return false;
  }


  @Override
  public boolean isSupportsStatusCounts() { return false; }


  @Override
  public Set<String> getIndexingOutputConfigPaths() {
    // The empty set means this component writes no records to any indexing output config.
    return Collections.emptySet();
  }


  /**
   * Create a set of MemershipContext instances using
   * the result of {@link #getSitesForCatalogs()}.
   *
   * @return a set of one or more MembershipContext instances, or
   * <code>null</code> if site limitation is not to be applied.
   *
   * @throws RepositoryException if a repository error occurs
   */
  public Set<MembershipContext> createMembershipContextSet()
  throws RepositoryException
  {
    // One context per site repository ID, in site order. Null here matches the null returned by
    // getSitesForCatalogs().
    if (!shouldLimitCatalogsToSites() ||
        getSitesForCatalogs() == null)
    {
      return null;
    }

    Set<MembershipContext> contexts = new LinkedHashSet<MembershipContext>();

    for (RepositoryItem siteCur : getSitesForCatalogs()) {
      contexts.add(new MembershipContext(siteCur.getRepositoryId()));
    }

    return contexts;
  }


  //-------------------------------------
  // ExtendedIndexable force-to-baseline detection
  //-------------------------------------

  @Override
  public boolean isForceToBaseline() {
    // With no job, no flag is recorded, so a baseline run that follows will build the tree a
    // second time.
    return isForceToBaseline(null);
  }


  /**
   * Re-builds the CategoryTree instance, comparing it against the
   * last baseline tree (if any), to determine whether a baseline
   * update is needed. If a job is given, an attribute recording that
   * the tree has been built is set on it.
   */
  public boolean isForceToBaseline(IndexingJob pJob) {
    if (isForceToBaselineOnChange()) {
      String strHaveBuildAttr =
        HAVE_BUILT_TREE_JOB_ATTRIBUTE_NAME_PREFIX +
          getAbsoluteName();

      // A build failure is logged and reported as "no baseline needed" rather than propagated.
      try {
        // Builds the CategoryTree instance.
        build();
      }
      catch (RepositoryException re)
      {
        logError(re);
        return false;
      }

      // Setting the job flag lets performBaselineUpdate in the same job reuse this tree instead of
      // building again.
      if (pJob != null) {
        Map<String, Object> attrsJob = pJob.getAttributes();
        attrsJob.put(strHaveBuildAttr, Boolean.TRUE);
      }

      // With no previous baseline tree (first run, or the file was absent or unreadable), a
      // baseline is always forced. Otherwise the comparer decides from the new tree against the old.
      if ((mLastBaselineCategoryTree != null) &&
          !(new CategoryTreeComparer().needsBaseline(
              mCategoryTree, mLastBaselineCategoryTree)))
      {
        return false;
      }

      return true;
    }
    else {
      return false;
    }
  }


  @Override
  public void postIndexingCleanup(IndexingTask pTask,
    boolean pSuccess,
    LoaderResults pResults)
  {
    // pTask is not inspected, so any successful run, partial or baseline, records the current
    // tree. A failed run keeps the old baseline, so the next check still sees the change.
    if (pSuccess) {
      //
      // Update the last baseline tree state to reflect this latest
      // build() call's work, saving it to the category tree file
      // if one is configured.
      //
      File f = getCategoryTreeFile();
      // save() logs an error when no file is set, so it is only called when one is configured.
      if (f != null) {
        save();
      }

      // This must follow save(), which writes mCategoryTree, so the file and the in-memory
      // baseline hold the same tree. A failed write is only logged, and the in-memory baseline is
      // still updated.
      mLastBaselineCategoryTree = mCategoryTree;
    }
  } // postIndexingCleanup


  //-------------------------------------
  /**
   * RepositoryPropertyFilter is a convenience subclass which can be used as a
   * CollectionFilterPropertyCustomizer.  Registering the customizer with a
   * CollectionFilterController will cause that controller to filter a Collection
   * using an implementation of {@link #accept} in this class. <p>
   *
   * For additional information please see
   * the superclass {@link atg.service.filter.bean.CollectionFilterPropertyCustomizer}
   * <p>
   * Another option for filtering using this class would be to set the
   * {@link CategoryTreeService#setCategoryFilter category filter} property.
   */
  public static class RepositoryPropertyFilter
    extends CollectionFilterPropertyCustomizer.PropertyCollectionFilterPropertyCustomizer<RepositoryItem, Collection<RepositoryItem>>
      implements BiPredicate<CategoryNode, RepositoryItem>
  {

    /**
     * RepositoryPropertyFilter is a class to be used by collection controllers to
     * filter a collection of repository items
     */
    public RepositoryPropertyFilter() {
    }

    @Override
    public boolean test(CategoryNode pNode, RepositoryItem pItem) {
      // The node is ignored, so the decision depends only on the item.
      return accept(pItem);
    }
  }
}
