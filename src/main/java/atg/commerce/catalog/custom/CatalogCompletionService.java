package atg.commerce.catalog.custom;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryChangedItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the computed catalog structure in step with the structure set by
 * hand (catalog root categories and sub-catalogs, category child categories,
 * child products and sub-catalogs, product child SKUs):
 * <ul>
 * <li><code>parentCategories</code> of categories, catalogs and products:
 *   the categories holding them;</li>
 * <li><code>parentProducts</code> of SKUs: the products holding them;</li>
 * <li><code>ancestorCategories</code> of categories and products: every
 *   category above them;</li>
 * <li><code>computedCatalogs</code> of categories, products and SKUs: every
 *   catalog above them.</li>
 * </ul>
 * The catalog changes listener calls the add and remove methods when child
 * categories or sub-catalogs of a category change; the catalog update
 * service recomputes products and SKUs in batches. The service writes only
 * the computed properties, never the properties whose changes call it.
 */
public class CatalogCompletionService
  extends GenericService
{
  //-------------------------------------
  // property: catalogProperties
  CatalogProperties mCatalogProperties;

  /**
   * Sets the names of the catalog item descriptors and properties.
   * @param pCatalogProperties the catalog properties
   */
  public void setCatalogProperties(CatalogProperties pCatalogProperties) {
    mCatalogProperties = pCatalogProperties;
  }

  /**
   * Returns the names of the catalog item descriptors and properties.
   * @return the catalog properties
   */
  public CatalogProperties getCatalogProperties() {
    return mCatalogProperties;
  }

  //-------------------------------------
  // Structure changes
  //-------------------------------------

  /**
   * A category was added to the child categories of another: records the
   * parent and recomputes the child and everything below it.
   * @param pParent the changed parent category
   * @param pChild the added child category
   * @throws RepositoryException if the catalog cannot be read or written
   * @throws CatalogLoopException if the child is the parent or above it;
   *   nothing is recorded then
   */
  public void addCategoryToCategory(RepositoryChangedItem pParent, MutableRepositoryItem pChild)
    throws RepositoryException, CatalogLoopException
  {
    RepositoryItem parent = pParent.getItem();
    checkLoop(parent, pChild);
    if (isLoggingDebug())
      logDebug("addCategoryToCategory: " + pChild + " under " + parent);
    setParent(pChild, parent, true);
    updateCategoryTree(Collections.singletonList((RepositoryItem) pChild));
  }

  /**
   * A category was removed from the child categories of another: forgets the
   * parent and recomputes the child and everything below it.
   * @param pParent the changed parent category
   * @param pChild the removed child category
   * @throws RepositoryException if the catalog cannot be read or written
   */
  public void removeCategoryFromCategory(RepositoryChangedItem pParent, MutableRepositoryItem pChild)
    throws RepositoryException
  {
    if (isLoggingDebug())
      logDebug("removeCategoryFromCategory: " + pChild + " from " + pParent.getItem());
    setParent(pChild, pParent.getItem(), false);
    updateCategoryTree(Collections.singletonList((RepositoryItem) pChild));
  }

  /**
   * A catalog was added to the sub-catalogs of a category: records the
   * category as parent of the catalog and recomputes the catalog's categories.
   * @param pParent the changed category
   * @param pCatalog the added catalog
   * @throws RepositoryException if the catalog cannot be read or written
   * @throws CatalogLoopException if the catalog is above the category;
   *   nothing is recorded then
   */
  public void addCatalogToCategory(RepositoryChangedItem pParent, MutableRepositoryItem pCatalog)
    throws RepositoryException, CatalogLoopException
  {
    RepositoryItem parent = pParent.getItem();
    checkLoop(parent, pCatalog);
    if (isLoggingDebug())
      logDebug("addCatalogToCategory: " + pCatalog + " under " + parent);
    setParent(pCatalog, parent, true);
    updateCategoryTree(getRootCategories(pCatalog));
  }

  /**
   * A catalog was removed from the sub-catalogs of a category: forgets the
   * category as parent and recomputes the catalog's categories.
   * @param pParent the changed category
   * @param pCatalog the removed catalog
   * @throws RepositoryException if the catalog cannot be read or written
   */
  public void removeCatalogFromCategory(RepositoryChangedItem pParent, MutableRepositoryItem pCatalog)
    throws RepositoryException
  {
    if (isLoggingDebug())
      logDebug("removeCatalogFromCategory: " + pCatalog + " from " + pParent.getItem());
    setParent(pCatalog, pParent.getItem(), false);
    updateCategoryTree(getRootCategories(pCatalog));
  }

  //-------------------------------------
  // Batch updates
  //-------------------------------------

  /**
   * Recomputes the parent categories, ancestor categories and catalogs of
   * products from the categories that hold them.
   * @param pProducts the products
   * @throws RepositoryException if the catalog cannot be read or written
   */
  public void updateProducts(Collection<RepositoryItem> pProducts) throws RepositoryException {
    CatalogProperties props = getCatalogProperties();
    for (RepositoryItem product : pProducts) {
      Set<RepositoryItem> parents =
        findHolders(product, props.getCategoryItemName(), props.getChildProductsPropertyName());
      Set<RepositoryItem> ancestors = new LinkedHashSet<RepositoryItem>();
      Set<RepositoryItem> catalogs = new LinkedHashSet<RepositoryItem>();
      for (RepositoryItem parent : parents) {
        ancestors.add(parent);
        collectAbove(parent, ancestors, catalogs);
      }
      update(product, new String[] {props.getParentCategoriesPropertyName(),
                                    props.getAncestorCategoriesPropertyName(),
                                    props.getComputedCatalogsPropertyName()},
             new Set[] {parents, ancestors, catalogs});
    }
  }

  /**
   * Recomputes the parent products and catalogs of SKUs from the products
   * that hold them; the products' catalogs must be current.
   * @param pSkus the SKUs
   * @throws RepositoryException if the catalog cannot be read or written
   */
  public void updateSkus(Collection<RepositoryItem> pSkus) throws RepositoryException {
    CatalogProperties props = getCatalogProperties();
    for (RepositoryItem sku : pSkus) {
      Set<RepositoryItem> products =
        findHolders(sku, props.getProductItemName(), props.getChildSkusPropertyName());
      Set<RepositoryItem> catalogs = new LinkedHashSet<RepositoryItem>();
      for (RepositoryItem product : products)
        catalogs.addAll(values(product, props.getComputedCatalogsPropertyName()));
      update(sku, new String[] {props.getParentProductsPropertyName(), props.getComputedCatalogsPropertyName()},
             new Set[] {products, catalogs});
    }
  }

  //-------------------------------------
  // Helpers
  //-------------------------------------

  /**
   * Throws CatalogLoopException if pChild is pParent or above it.
   */
  void checkLoop(RepositoryItem pParent, RepositoryItem pChild) throws RepositoryException, CatalogLoopException {
    Set<RepositoryItem> above = new HashSet<RepositoryItem>();
    collectAbove(pParent, above, above);
    if (pChild.equals(pParent) || above.contains(pChild))
      throw new CatalogLoopException("Adding " + pChild + " under " + pParent + " makes a loop");
  }

  /**
   * Recomputes the ancestor categories and catalogs of categories, of the
   * categories and catalogs below them, and of their products and SKUs.
   */
  void updateCategoryTree(List<RepositoryItem> pCategories) throws RepositoryException {
    CatalogProperties props = getCatalogProperties();
    List<RepositoryItem> categories = new ArrayList<RepositoryItem>(pCategories);
    Set<RepositoryItem> seen = new HashSet<RepositoryItem>();
    Set<RepositoryItem> products = new LinkedHashSet<RepositoryItem>();
    for (int i = 0; i < categories.size(); i++) {
      RepositoryItem category = categories.get(i);
      if (!seen.add(category))
        continue;
      Set<RepositoryItem> ancestors = new LinkedHashSet<RepositoryItem>();
      Set<RepositoryItem> catalogs = new LinkedHashSet<RepositoryItem>();
      collectAbove(category, ancestors, catalogs);
      update(category, new String[] {props.getAncestorCategoriesPropertyName(),
                                     props.getComputedCatalogsPropertyName()},
             new Set[] {ancestors, catalogs});
      categories.addAll(values(category, props.getChildCategoriesPropertyName()));
      for (RepositoryItem catalog : values(category, props.getSubCatalogsPropertyName()))
        categories.addAll(getRootCategories(catalog));
      products.addAll(values(category, props.getChildProductsPropertyName()));
    }
    updateProducts(products);
    Set<RepositoryItem> skus = new LinkedHashSet<RepositoryItem>();
    for (RepositoryItem product : products)
      skus.addAll(values(product, props.getChildSkusPropertyName()));
    updateSkus(skus);
  }

  /**
   * Gathers the categories and the catalogs above a category or catalog:
   * categories through parentCategories and through the catalogs holding a
   * category as root category; catalogs holding a category as root category
   * or a catalog as sub-catalog, and the catalogs above their parent categories.
   * pCategories and pCatalogs may be the same set.
   */
  void collectAbove(RepositoryItem pItem, Set<RepositoryItem> pCategories, Set<RepositoryItem> pCatalogs)
    throws RepositoryException {
    CatalogProperties props = getCatalogProperties();
    List<RepositoryItem> work = new ArrayList<RepositoryItem>();
    work.add(pItem);
    Set<RepositoryItem> seen = new HashSet<RepositoryItem>();
    for (int i = 0; i < work.size(); i++) {
      RepositoryItem item = work.get(i);
      if (!seen.add(item))
        continue;
      if (item != pItem)
        (isCatalog(item) ? pCatalogs : pCategories).add(item);
      work.addAll(values(item, props.getParentCategoriesPropertyName()));
      String holdingProperty = isCatalog(item) ? props.getSubCatalogsPropertyName()
        : props.getDirectRootCategoriesPropertyName();
      work.addAll(findHolders(item, props.getCatalogItemName(), holdingProperty));
    }
  }

  /** Returns true if the item is a catalog. */
  boolean isCatalog(RepositoryItem pItem) {
    try {
      return getCatalogProperties().getCatalogItemName().equals(pItem.getItemDescriptor().getItemDescriptorName());
    }
    catch (RepositoryException exc) {
      return false;
    }
  }

  /** Returns the root categories of a catalog and of its sub-catalogs. */
  List<RepositoryItem> getRootCategories(RepositoryItem pCatalog) {
    CatalogProperties props = getCatalogProperties();
    List<RepositoryItem> catalogs = new ArrayList<RepositoryItem>();
    catalogs.add(pCatalog);
    Set<RepositoryItem> roots = new LinkedHashSet<RepositoryItem>();
    for (int i = 0; i < catalogs.size(); i++) {
      if (catalogs.indexOf(catalogs.get(i)) < i)
        continue;
      roots.addAll(values(catalogs.get(i), props.getDirectRootCategoriesPropertyName()));
      catalogs.addAll(values(catalogs.get(i), props.getSubCatalogsPropertyName()));
    }
    return new ArrayList<RepositoryItem>(roots);
  }

  /**
   * Returns the items of a type whose multi-valued property includes pItem;
   * empty if the type has no such property.
   */
  Set<RepositoryItem> findHolders(RepositoryItem pItem, String pItemType, String pPropertyName)
    throws RepositoryException {
    Set<RepositoryItem> holders = new LinkedHashSet<RepositoryItem>();
    try {
      Repository repository = pItem.getRepository();
      if (!repository.getItemDescriptor(pItemType).hasProperty(pPropertyName))
        return holders;
      RepositoryView view = repository.getView(pItemType);
      QueryBuilder qb = view.getQueryBuilder();
      RepositoryItem[] items = view.executeQuery(qb.createIncludesQuery(
        qb.createPropertyQueryExpression(pPropertyName), qb.createConstantQueryExpression(pItem)));
      if (items != null)
        Collections.addAll(holders, items);
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("Cannot find the " + pItemType + " items holding " + pItem + " in " + pPropertyName, exc);
      throw exc;
    }
    return holders;
  }

  /** Returns the items of a multi-valued item property; empty for null. */
  @SuppressWarnings("unchecked")
  static Collection<RepositoryItem> values(RepositoryItem pItem, String pPropertyName) {
    Object value = pItem.getPropertyValue(pPropertyName);
    return value instanceof Collection ? new ArrayList<RepositoryItem>((Collection<RepositoryItem>) value)
      : Collections.<RepositoryItem>emptyList();
  }

  /** Adds or removes a parent category of a category or catalog. */
  void setParent(RepositoryItem pItem, RepositoryItem pParent, boolean pAdd) throws RepositoryException {
    String property = getCatalogProperties().getParentCategoriesPropertyName();
    Set<RepositoryItem> parents = new LinkedHashSet<RepositoryItem>(values(pItem, property));
    if (pAdd)
      parents.add(pParent);
    else
      parents.remove(pParent);
    update(pItem, new String[] {property}, new Set[] {parents});
  }

  /**
   * Writes the changed ones of some computed properties of an item and
   * updates it.
   */
  void update(RepositoryItem pItem, String[] pPropertyNames, Set<?>[] pValues) throws RepositoryException {
    MutableRepository repository = (MutableRepository) pItem.getRepository();
    MutableRepositoryItem item = null;
    for (int i = 0; i < pPropertyNames.length; i++) {
      if (!pItem.getItemDescriptor().hasProperty(pPropertyNames[i])
          || new HashSet<Object>(values(pItem, pPropertyNames[i])).equals(pValues[i]))
        continue;
      if (item == null)
        item = repository.getItemForUpdate(pItem.getRepositoryId(),
                                           pItem.getItemDescriptor().getItemDescriptorName());
      item.setPropertyValue(pPropertyNames[i], pValues[i]);
    }
    if (item != null) {
      if (isLoggingDebug())
        logDebug("update " + item);
      repository.updateItem(item);
    }
  }
}
