package atg.commerce.dp;

import atg.adapter.gsa.query.Clause;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.repository.UnsupportedFeatureException;
import atg.repository.dp.Derivation;
import atg.repository.dp.DerivationMethodImpl;
import atg.repository.dp.Expression;
import atg.repository.dp.PropertyExpression;
import atg.repository.query.PropertyQueryExpression;
import atg.ui.repository.model.RepositoryItemState;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Derivation for a catalog item. It returns the catalogs that enclose it, drawn from its own
 * directParentCatalogs and from the enclosing catalogs of each category that lists it as a
 * sub-catalog. Repeated catalogs appear once, since results collect in a HashSet.
 */
public class EnclosingCatalogsForCatalogDerivation
  extends DerivationMethodImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/dp/EnclosingCatalogsForCatalogDerivation.java#3 $$Change: 1174377 $";

  //---------------------------------------------------------------------------
  // static members
  //---------------------------------------------------------------------------

  /** Name of this derivation. **/
  protected static final String DERIVATION_NAME =
     "EnclosingCatalogsForCatalogDerivation";

  /** Name of this derivation for user interfaces. **/
  protected static final String DISPLAY_NAME =
     "EnclosingCatalogsForCatalogDerivation";

  /** Description of this derivation for user interfaces. **/
  protected static final String SHORT_DESCRIPTION =
     "Determines the closest direct parent or ancestor catalog of a catalog RepositoryItem";

  /**
   * Attribute on the derived property whose value names the category property that holds that
   * category's enclosing catalogs.
   */
  protected static final String CATEGORY_ENCLOSING_CATALOGS_PROPERTY_NAME =
    "categoryEnclosingCatalogsProperty";

  protected static final String CATEGORY_ITEM_DESCRIPTOR_NAME =
    "category";

  protected static final String DEBUG_ATTRIBUTE_NAME =
    "debug";

  protected static final String ID_PROPERTY_NAME =
    "id";

  protected static final String IS_HEAD_PROPERTY_NAME =
    "is_head";

  protected static final String CHECKIN_DATE =
    "checkin_date";

  protected static final String SUBCATALOGS_PROPERTY_NAME =
    "subCatalogs";

  protected static final String PARENT_CATEGORIES_PROPERTY_NAME =
    "parentCategories";

  //---------------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------------

  /** A boolean determining logging output **/
  private Boolean mDebug = null;

  //---------------------------------------

  /**
   * Convenience method for logging status messages
   *
   * @return true if debug logging is enabled, false otherwise
   */
  protected boolean isLoggingDebug() {
    // Read once and cached, so later changes to the attribute are not seen by this instance.
    if (mDebug == null) {
      RepositoryPropertyDescriptor pd = getDerivation().getPropertyDescriptor();
      // Boolean.valueOf gives false for a missing attribute or any text other than "true" in any
      // case.
      mDebug = Boolean.valueOf((String) pd.getValue(DEBUG_ATTRIBUTE_NAME));
    }

    return mDebug;
  }

  //---------------------------------------

  /** A property name containing for a given category the set of catalogs that
      enclose it. **/
  private String mCategoryEnclosingCatalogsProperty = null;

  /**
   * Returns a property name containing for a given category the set of catalogs
   * that enclose it.
   *
   * @return getDerivation().getPropertyDescriptor().getValue(CATEGORY_ENCLOSING_CATALOGS_PROPERTY_NAME)
   */
  protected String getCategoryEnclosingCatalogsProperty()
    throws RepositoryException
  {
    // Cached after the first lookup. A missing attribute stays null and is looked up again on
    // every call.
    if (mCategoryEnclosingCatalogsProperty == null) {
      RepositoryPropertyDescriptor pd = getDerivation().getPropertyDescriptor();
      mCategoryEnclosingCatalogsProperty = (String)
        pd.getValue(CATEGORY_ENCLOSING_CATALOGS_PROPERTY_NAME);
    }

    return mCategoryEnclosingCatalogsProperty;
  }

  //---------------------------------------

  /** The PropertyExpression to the 'directParentCatalogs' property in either the
      catalog or product item descriptors. **/
  protected PropertyExpression mDirectParentCatalogsPE = null;

  //---------------------------------------------------------------------------
  // static initializer
  //---------------------------------------------------------------------------

  static {
    // Registers the name at class load, so derivation definitions can refer to this method by
    // name.
    Derivation.registerDerivationMethod(DERIVATION_NAME, EnclosingCatalogsForCatalogDerivation.class);
  }

  //---------------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------------

  /**
   * Creates a new EnclosingCatalogsForCatalogDerivation object.
   */
  public EnclosingCatalogsForCatalogDerivation() {
    setName(DERIVATION_NAME);
    setDisplayName(DISPLAY_NAME);
    setShortDescription(SHORT_DESCRIPTION);
  }

  //---------------------------------------------------------------------------
  // overridden methods
  //---------------------------------------------------------------------------

  //---------------------------------------

  /**
   * The derivation algorithm works as follows
   *
   * <pre>
   * 1.  check is the directParentCatalogs of the catalog is populated - if so simply add the values
   * 2.  go through the direct parent categories
   *       - for each category item retrieve the catalog-valued property that defines
   *         the set of enclosing catalogs and add that set to the resultant enclosingCatalogs set
   * </pre>
   **/
  public Object derivePropertyValue(RepositoryItemImpl pItem)
    throws RepositoryException
  {
    // Both entry points share one implementation; the item is handled as a plain bean.
    return derivePropertyValue((Object) pItem);
  }

  //---------------------------------------

  /**
   * The derivation algorithm works as follows
   *
   * <pre>
   * 1.  check is the directParentCatalogs of the catalog is populated - if so simply add the values
   * 2.  go through the direct parent categories
   *       - for each category item retrieve the catalog-valued property that defines
   *         the set of enclosing catalogs and add that set to the resultant enclosingCatalogs set
   * </pre>
   **/
  public Object derivePropertyValue(Object pBean)
    throws RepositoryException
  {
    if (isLoggingDebug()) {
      logMessage("Entered derivePropertyValue(). pBean == " + pBean);
    }

    List exps = getDerivation().getExpressionList();
    // The first configured expression is taken to be directParentCatalogs. It is set on every call
    // before determineEnclosingCatalogs runs, which depends on it.
    mDirectParentCatalogsPE = (PropertyExpression) exps.get(0);
    Set enclosingCatalogs = new HashSet();

    try {
      // If a property is missing, the assignment never happens and the result is the empty set
      // from above, not a partial one.
      enclosingCatalogs = determineEnclosingCatalogs(pBean);
    } catch (PropertyNotFoundException e) {
      logMessage(e.getMessage());
    }

    if (isLoggingDebug()) {
      logMessage("Returning enclosingCatalogs == " + enclosingCatalogs);
      logMessage("Leaving derivePropertyValue(). pBean == " + pBean);
    }

    // The result is wrapped for pBean even when it is empty.
    return wrap(pBean, enclosingCatalogs);
  }

  //---------------------------------------------------------------------------
  // protected methods
  //---------------------------------------------------------------------------

  /**
   * Determines the set of catalogs that enclose the supplied pCatalog.
   *
   * @param pCatalog The catalog RepositoryItem
   * @return A set of catalog repository items that are the closest enclosing catalogs
   */
  protected Set determineEnclosingCatalogs(Object pCatalog)
    throws RepositoryException, PropertyNotFoundException
  {
    if (isLoggingDebug()) {
      logMessage("Entered determineEnclosingCatalog(). pCatalog == " + pCatalog);
    }

    Set enclosingCatalogs = new HashSet();
    // The expression must yield a Collection or null. A single item here fails the cast.
    Collection parentCatalogs = (Collection) mDirectParentCatalogsPE.evaluate(pCatalog);

    // add the directParentCatalogs first, if populated
    if (parentCatalogs != null && !parentCatalogs.isEmpty()) {
      // Direct parents go in first; category-derived catalogs are merged into the same set, so
      // duplicates collapse.
      enclosingCatalogs.addAll(parentCatalogs);
    }

    // Retrieve the category items that directly encloses the Catalog
    Collection directParentCategories =
      retrieveDirectParentCategories(pCatalog);

    // If there is no defined direct parent category ...
    if (directParentCategories == null || directParentCategories.size() <= 0) {
      // The supplied Catalog is a 'root' Catalog and no enclosing root
      // Catalog set need be worked out, so do nothing.
    } else { // Iterate over the parentCategories property
      Iterator it = directParentCategories.iterator();
      while (it.hasNext()) {
        // directParentCategories is a set of direct parent Category RepositoryItems ...
        Object parentCategory = it.next();
        // ... for each Category item determine the set of enclosing Catalog items
        parentCatalogs = (Collection) DynamicBeans.getPropertyValue(parentCategory, getCategoryEnclosingCatalogsProperty());

        if (isLoggingDebug()) {
          logMessage("parent category  == " + parentCategory + "; enclosingCatalogs == " + parentCatalogs);
        }

        // ... add the above set of catalogs to the resultant set being built up
        if (parentCatalogs != null) {
          enclosingCatalogs.addAll(parentCatalogs);
        }
      }

      if (isLoggingDebug()) {
        logMessage("Catalog [" + pCatalog + "] must be a ROOT catalog");
      }
    }

    if (isLoggingDebug()) {
      logMessage("Returning enclosingCatalogs == " + enclosingCatalogs);
      logMessage("Leaving determineEnclosingCatalog(). pCatalog == " + pCatalog);
    }

    return enclosingCatalogs;
  }

  //---------------------------------------

  /*
   * Determine the direct parent Category items of the supplied Catalog item.
   */
  protected Collection<RepositoryItem> retrieveDirectParentCategories(Object pCatalog)
    throws RepositoryException, PropertyNotFoundException
  {
    if (isLoggingDebug()) {
      logMessage("Entered retrieveDirectParentCategories(). pCatalog == " + pCatalog);
    }

    Set<RepositoryItem> directParentCategories = null;

    // 1.  check to see is we have a RepositoryItemState
    if (pCatalog instanceof RepositoryItemState) {
      // An item state from the editing UI already carries parentCategories, so no query is run;
      // the value must be a Set.
      directParentCategories = (Set) DynamicBeans.getPropertyValue(pCatalog, PARENT_CATEGORIES_PROPERTY_NAME);
    } else {
      // 2.  get a handle on the category view
      RepositoryView categoryView = getCategoryView(pCatalog);

      // The view is null only when pCatalog is not a RepositoryItem. The method then returns null,
      // which the caller treats as a root catalog.
      if (categoryView != null) { // if something went wrong earlier bail here with NULL
        String catalogId = (String) DynamicBeans.getPropertyValue(pCatalog, ID_PROPERTY_NAME);

        QueryBuilder queryBuilder = categoryView.getQueryBuilder();
        QueryExpression property = queryBuilder.createPropertyQueryExpression(SUBCATALOGS_PROPERTY_NAME);
        QueryExpression value = queryBuilder.createConstantQueryExpression(catalogId);
        // Matches every category whose subCatalogs collection includes this catalog's id.
        Query directParentCategoriesQuery = queryBuilder.createIncludesQuery(property, value);

        // Mark the context filter as already applied so that it doesn't restrict the categories returned
        if (directParentCategoriesQuery instanceof Clause) {
          ((Clause) directParentCategoriesQuery).setContextFilterApplied(true);
        }

        // No matches may come back as null or as an empty array. Both leave the result null.
        RepositoryItem parentCategories[] = categoryView.executeQuery(directParentCategoriesQuery);

        if (isLoggingDebug()) {
          logMessage("Unfiltered parentCategories == " + parentCategories);
        }

        if (parentCategories != null && parentCategories.length > 0) {
          // A versioned repository can return several versions of one category; only current ones
          // should contribute catalogs.
          directParentCategories = filterOldVersions(parentCategories); // keep only head or unversioned items
        }
      }
    }

    if (isLoggingDebug()) {
      logMessage("directParentCategories == " + directParentCategories);
      logMessage("Leaving retrieveDirectParentCategories(). pCatalog == " + pCatalog);
    }

    return directParentCategories;
  }

  //---------------------------------------

  /**
   * Returns a set that contains the filtered view of the supplied parent categories - all versioned out-of-date RepositoryItems are ignored
   *
   * @param pVersionedParentCategories An array of RepositoryItems as returned from the executeQuery() method
   * @return A Set representing the filtered set of the supplied parentCategories
   */
  protected Set<RepositoryItem> filterOldVersions(RepositoryItem pVersionedParentCategories[]) {
    // Expects a non-null array; the caller only passes arrays with at least one element.
    if (isLoggingDebug()) {
      logMessage("Entered filterOldVersions(). parentCategories == " + pVersionedParentCategories);
    }

    Set<RepositoryItem> filteredParentCategories = new HashSet<RepositoryItem>();

    for (int i = 0; i < pVersionedParentCategories.length; i++) {
      RepositoryItem nextCategory = pVersionedParentCategories[i]; // get the next RepositoryItem
      // An item with no is_head property counts as current, so unversioned repositories keep every
      // match.
      if (isHeadOrUnversioned(nextCategory)) { // is this the head?
        filteredParentCategories.add(nextCategory); // ok
      }
    }

    if (isLoggingDebug()) {
      logMessage("Leaving filterOldVersions(). filteredParentCategories == " + filteredParentCategories);
    }

    return filteredParentCategories;
  }

  //---------------------------------------

  /**
   * Return a Boolean value determining is the supplied RepositoryItem is the head/current version or not.
   *
   * @param pRepositoryItem The RepositoryItem to be examined.
   * @return A Boolean value determining if the supplied RepositoryItem is the head/current version
   */
  protected Boolean isHeadOrUnversioned(RepositoryItem pRepositoryItem) {
    if (isLoggingDebug()) {
      logMessage("Entered isHeadOrUnversioned(). pRepositoryItem == " + pRepositoryItem);
    }

    // Stays true when is_head is missing, because the exception below leaves this default
    // untouched.
    Boolean isHeadOrUnversioned = new Boolean(true); // assume it is the head or unversioned

    try {
      // Overwrites the default with the item's actual is_head flag.
      isHeadOrUnversioned = (Boolean) DynamicBeans.getPropertyValue(pRepositoryItem, IS_HEAD_PROPERTY_NAME);

      // Not head, and no checkin date, means an item that was never checked in; it is kept. Not
      // head with a checkin date is an older version and is dropped.
      if (!isHeadOrUnversioned) { // if it's not the 'head' look at the checkin_date value ...
        Object rawValue = DynamicBeans.getPropertyValue(pRepositoryItem, CHECKIN_DATE);

        // if the checkin_date value is 'null' then this item is unversioned -
        // otherwise, it's an older version so ignore it
        if (rawValue == null) {
          isHeadOrUnversioned = true;
        }
      }
    } catch (PropertyNotFoundException pnfe) {
      if (isLoggingDebug()) {
        logMessage("Exception occurred retrieving property [is_head] from item [" + pRepositoryItem + "]. " + pnfe +
                     "Not a problem if this is an unversioned repository");

      }
    }

    if (isLoggingDebug()) {
      logMessage("isHeadOrUnversioned(). isHeadOrUnversioned == " + isHeadOrUnversioned);
      logMessage("Leaving isHeadOrUnversioned(). pRepositoryItem == " + pRepositoryItem);
    }

    return isHeadOrUnversioned;
  }

  //---------------------------------------
  protected RepositoryView getCategoryView(Object pBean)
    throws RepositoryException
  {
    RepositoryView categoryView = null;

    if (pBean instanceof RepositoryItem) {
      // Categories are looked up in the same repository as the catalog, through its "category"
      // descriptor.
      categoryView = ((RepositoryItem) pBean).getRepository().getItemDescriptor(CATEGORY_ITEM_DESCRIPTOR_NAME).getRepositoryView();
    } else {
      logMessage("ERROR - Type of pBean parameter is not recognised!!");
    }

    return categoryView;
  }

  //---------------------------------------------------------------------------

  /* (non-Javadoc)
   * @see atg.repository.dp.DerivationMethod#getPropertyOrigin(atg.repository.RepositoryItemImpl)
   */
  public Expression getPropertyOrigin(RepositoryItemImpl pItem)
    throws RepositoryException
  {
    // Reports the same first expression that derivation uses as directParentCatalogs.
    List exps = getDerivation().getExpressionList();

    Iterator i = exps.iterator();

    if (i.hasNext()) {
      return (PropertyExpression) i.next();
    }

    return null;
  }

  //---------------------------------------

  /* (non-Javadoc)
   * @see atg.repository.dp.DerivationMethod#isQueryable()
   */
  public boolean isQueryable()
  {
    // Not queryable, matching createQuery below, which refuses to build queries.
    return false;
  }

  //---------------------------------------

  /* (non-Javadoc)
   * @see atg.repository.dp.DerivationMethod#createQuery(int, boolean, boolean, atg.repository.QueryExpression, int, boolean, atg.repository.QueryExpression, atg.repository.QueryExpression, atg.repository.Query, atg.repository.QueryBuilder, atg.repository.query.PropertyQueryExpression, java.util.List)
   */
  protected Query createQuery(int pQueryType, boolean pDerivedPropertyOnLeft, boolean pCountDerivedProperty, QueryExpression pOther, int pOperator, boolean pIgnoreCase, QueryExpression pMinScore, QueryExpression pSearchStringFormat, Query pItemQuery, QueryBuilder pBuilder, PropertyQueryExpression pParentProperty, List pChildPropertyList)
    throws RepositoryException
  {
    throw new UnsupportedFeatureException();
  }

  //---------------------------------------

  protected void logMessage(String pDebug)
  {
    // Writes straight to standard output. Callers decide whether to check the debug flag; error
    // messages here do not.
    System.out.println("[" + DERIVATION_NAME + "] " + pDebug);
  }

  //---------------------------------------
}
