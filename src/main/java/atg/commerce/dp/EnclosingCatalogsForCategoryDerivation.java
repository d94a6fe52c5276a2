package atg.commerce.dp;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.UnsupportedFeatureException;
import atg.repository.dp.Derivation;
import atg.repository.dp.DerivationMethodImpl;
import atg.repository.dp.Expression;
import atg.repository.dp.PropertyExpression;
import atg.repository.query.PropertyQueryExpression;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Derivation for a category item. It walks up through parent categories and gathers every catalog
 * that directly encloses the category or any of its ancestors.
 */
public class EnclosingCatalogsForCategoryDerivation
     extends DerivationMethodImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/dp/EnclosingCatalogsForCategoryDerivation.java#3 $$Change: 1174377 $";

  //---------------------------------------------------------------------------
  // static members
  //---------------------------------------------------------------------------

  /** Name of this derivation. **/
  protected static final String DERIVATION_NAME =
     "EnclosingCatalogsForCategoryDerivation";

  /** Name of this derivation for user interfaces. **/
  protected static final String DISPLAY_NAME =
     "EnclosingCatalogsForCategoryDerivation";

  /** Description of this derivation for user interfaces. **/
  protected static final String SHORT_DESCRIPTION =
     "Determines the closest direct parent or ancestor catalog of a category RepositoryItem";

  //---------------------------------------

  protected static final String CATEGORYS_DIRECT_PARENT_CATEGORIES_PROPERTY_NAME =
    "directParentCategoriesProperty";

  protected static final String DEBUG_ATTRIBUTE_NAME =
    "debug";

  //---------------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------------

  /** A boolean determining logging output **/
  protected Boolean mDebug = null;

  //---------------------------------------

  /**
   * Convenience method for logging status messages
   *
   * @return true if debug logging is enabled, false otherwise
   */
  protected boolean isLoggingDebug() {
    // Read once and cached. A missing attribute or any value other than "true" means false.
    if(mDebug == null) {
      RepositoryPropertyDescriptor pd = getDerivation().getPropertyDescriptor();
      mDebug = Boolean.valueOf((String) pd.getValue(DEBUG_ATTRIBUTE_NAME));
    }

    return mDebug;
  }

  //---------------------------------------

  /** The name of the parent categories property to use in the self recursive call **/
  protected String mCategoryDirectParentCategoriesProperty = null;

  /**
   * Returns the name of the parent categories property to use in the self recursive call.
   *
   * @return getDerivation().getPropertyDescriptor().getValue(CATEGORYS_DIRECT_PARENT_CATEGORIES_PROPERTY_NAME)
   */
  protected String getCategoryDirectParentCategoriesProperty()
    throws RepositoryException
  {
    // Cached after the first lookup; a missing attribute stays null and is looked up again.
    if (mCategoryDirectParentCategoriesProperty == null) {
      RepositoryPropertyDescriptor pd =
        getDerivation().getPropertyDescriptor();
      mCategoryDirectParentCategoriesProperty = (String)
        pd.getValue(CATEGORYS_DIRECT_PARENT_CATEGORIES_PROPERTY_NAME);
    }

    return mCategoryDirectParentCategoriesProperty;
  }

  //---------------------------------------

  /** The PropertyExpression to the 'directParentCatalogs' property in either the
      catalog or product item descriptors. **/
  protected PropertyExpression mDirectParentCatalogsPE = null;

  //---------------------------------------------------------------------------
  // static initializer
  //---------------------------------------------------------------------------

  static {
    Derivation.registerDerivationMethod(DERIVATION_NAME, EnclosingCatalogsForCategoryDerivation.class);
  }

  //---------------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------------

  /**
   * Creates a new EnclosingCatalogsForCategoryDerivation object.
   */
  public EnclosingCatalogsForCategoryDerivation() {
    setName(DERIVATION_NAME);
    setDisplayName(DISPLAY_NAME);
    setShortDescription(SHORT_DESCRIPTION);
  }

  //---------------------------------------------------------------------------
  // overridden methods
  //---------------------------------------------------------------------------

  //---------------------------------------

  /**
   * Validates the derived property and its expressions: each expression must
   * resolve, must not reference the derived property, and must be readable or
   * queryable when the derived property is.
   **/
  public List<RepositoryException> validate() {
    // Errors are collected, not thrown, so one call reports every problem found.
    LinkedList<RepositoryException> errors = new LinkedList<RepositoryException>();

    RepositoryPropertyDescriptor prop = getPropertyDescriptor();
    if (prop == null) {
      // Without a derived property the remaining checks have nothing to compare against, so only
      // this error is returned.
      errors.add(new RepositoryException(Constants.ERR_NO_DP));
      return errors;
    }

    List expressions = null;
    try {
      // If the expression list can't be built, none of the checks below can run.
      expressions = getDerivation().getDepthFirstExpressionList();
    } catch (RepositoryException re) {
      errors.add(re);
      return errors;
    }

    // An empty list is reported but is not fatal; the loop below simply does nothing.
    if (expressions.size() == 0) 
      errors.add(new RepositoryException(Constants.EMPTY_EXPRESSION_LIST));

    boolean readable = prop.isReadable();
    boolean queryable = prop.isQueryable();
    Iterator i = expressions.iterator();
    while (i.hasNext()) {
      PropertyExpression pe = (PropertyExpression) i.next();
      try {
        // An expression that fails to resolve has no descriptor to check, so its other checks are
        // skipped.
        pe.resolve();
      } catch (RepositoryException re) {
        errors.add(re);
        continue;
      }

      RepositoryPropertyDescriptor epd = pe.getPropertyDescriptor();
      
      // An expression may not reference the derived property it feeds.
      if (pe.references(prop)) {
        errors.add(new RepositoryException(MessageFormat.format(Constants.ERR_DP_EXP_REFERENCES_DP, pe.toString())));
      }

      // Readable derived properties can only use readable attributes
      if (readable) {
        if (!epd.isReadable()) {
          errors.add(new RepositoryException(MessageFormat.format(Constants.ERR_DP_READABLE_OP_NOT, pe.toString())));
        }
      }

      // Queryable derived properties can only use queryable attributes         
      if (queryable) {
        if (!epd.isQueryable()) {
          errors.add(new RepositoryException(MessageFormat.format(Constants.ERR_DP_QUERYABLE_OP_NOT, pe.toString())));
        }
      }
    }

    return errors;
  }

  //---------------------------------------

  /**
   * The derivation algorithm works as follows
   *
   * <pre>
   * 1.  check is the directParentCatalogs of the category is populated - if so simply add the values
   * 2.  recurse through directParentCategories
   *       - for each parent category item add its directParentCatalogs and
   *           recurse through its own parent categories
   * </pre>
   **/
  public Object derivePropertyValue(RepositoryItemImpl pItem)
    throws RepositoryException
  {
    return derivePropertyValue((Object) pItem);
  }

  //---------------------------------------

  /**
   * The derivation algorithm works as follows
   *
   * <pre>
   * 1.  check is the directParentCatalogs of the category is populated - if so simply add the values
   * 2.  recurse through directParentCategories
   *       - for each parent category item add its directParentCatalogs and
   *           recurse through its own parent categories
   * </pre>
   **/
  public Object derivePropertyValue(Object pBean)
    throws RepositoryException
  {
    if (isLoggingDebug()) {
      logMessage("Entered derivePropertyValue(). pBean == " + pBean);
    }

    List exps = getDerivation().getExpressionList();
    // The first configured expression is taken as directParentCatalogs. It must be set before
    // recurseCategories runs.
    mDirectParentCatalogsPE = (PropertyExpression) exps.get(0);
    Set enclosingCatalogs = new HashSet();
    // One visited set is shared across the whole walk. A category reachable through two parents is
    // expanded once, and cycles end.
    Set path = new HashSet();

    try {
      // A missing property stops the walk, but catalogs already added to enclosingCatalogs stay in
      // the result.
      recurseCategories(pBean, path, enclosingCatalogs);
    } catch (PropertyNotFoundException e) {
      logMessage(e.getMessage());
    }

    if (isLoggingDebug()) {
      logMessage("Returning enclosingCatalogs == " + enclosingCatalogs);
      logMessage("Leaving derivePropertyValue(). pBean == " + pBean);
    }

    return wrap(pBean, enclosingCatalogs);
  }

  //---------------------------------------------------------------------------
  // protected methods
  //---------------------------------------------------------------------------

  /*
   * A self-recursive method that fills out the result set pEnclosingCatalogs
   *
   * The set pPath is used to avoid looping infinitely
   *
   * @param pBean The category repository item to start from
   * @param pPath The categories that have already been visited.
   * @param pEnclosingCatalogs the set to be filled out
   */
  protected void recurseCategories(Object pBean, Set pPath, Set pEnclosingCatalogs)
    throws RepositoryException, PropertyNotFoundException
  {
    if (isLoggingDebug()) {
      logMessage("Entered recurseCategories(). pCategory == " + pBean);
      logMessage("Initial pEnclosingCatalogs == " + pEnclosingCatalogs);
    }

    // Add the catalogs that directly enclose the bean.
    List catalogs = getDirectParentCatalogs(pBean);
    // Catalogs are gathered for the starting category and for every ancestor alike.
    if (catalogs != null && !catalogs.isEmpty()) {
      pEnclosingCatalogs.addAll(catalogs);
    }

    // Recurse on parent categories.
    Set directParentCategories =
      (Set) DynamicBeans.getPropertyValue(pBean, getCategoryDirectParentCategoriesProperty());

    if (directParentCategories != null) {
      Iterator parents = directParentCategories.iterator();
      while (parents.hasNext()) {
        Object parentCategory = parents.next();

        // The starting category is never put in the path. In a cycle A→B→A, starting from A, A is
        // expanded a second time before B is found in the path. The result set absorbs the
        // repeats.
        if(pPath.contains(parentCategory)) {
          // already visited
        } else {
          pPath.add(parentCategory);
          recurseCategories(parentCategory, pPath, pEnclosingCatalogs);
        }
      }
    }

    if (isLoggingDebug()) {
      logMessage("Updated pEnclosingCatalogs == " + pEnclosingCatalogs);
      logMessage("Leaving getDirectParentCatalog(). pCategory == " + pBean);
    }
  }

  //---------------------------------------

  /**
   * Retrieve the 'directParentCatalogs' of a category item
   *
   * @param pCategory The RepositoryItem to retrieve the 'directParentCatalogs' from
   *
   * @return A list of catalog RepositoryItems - the 'directParentCatalogs' property of the supplied category item
   *
   */
  private List getDirectParentCatalogs(Object pCategory)
    throws RepositoryException
  {
    if (isLoggingDebug()) {
      logMessage("Entered getDirectParentCatalog(). pCategory == " + pCategory);
    }

    List directParentCatalogs = new ArrayList();
    // The expression may yield one catalog item or a collection of them. Anything else, including
    // null, gives an empty list.
    Object object = mDirectParentCatalogsPE.evaluate(pCategory);

    if (object instanceof RepositoryItem) {
      directParentCatalogs.add(object);
    } else if (object instanceof Collection) {
      directParentCatalogs.addAll((Collection) object);
    }

    if (isLoggingDebug()) {
      logMessage("directParentCatalogs == " + directParentCatalogs);
      logMessage("Leaving getDirectParentCatalog(). pCategory == " + pCategory);
    }

    return directParentCatalogs;
  }

  //---------------------------------------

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
    // Not queryable, matching createQuery below, which always throws.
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
    System.out.println("[" + DERIVATION_NAME + "] " + pDebug);
  }

  //---------------------------------------
}
