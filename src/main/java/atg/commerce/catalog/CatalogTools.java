package atg.commerce.catalog;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.repository.ItemDescriptorImpl;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds products and SKUs in the product catalog.
 * <p>
 * The <code>catalog</code> repository is searched by default. A catalog key
 * (the order code passes the user's locale as a string, e.g. "en_US") names
 * another catalog in <code>catalogsByKey</code>; a lookup with such a key
 * searches only that catalog. A key that names no catalog searches the
 * default catalog.
 */
public class CatalogTools
  extends GenericService
{
  //-------------------------------------
  // property: catalog
  //-------------------------------------
  Repository mCatalog;

  /**
   * Sets the default product catalog.
   * @param pCatalog the catalog repository
   */
  public void setCatalog(Repository pCatalog) {
    mCatalog = pCatalog;
  }

  /**
   * Returns the default product catalog.
   * @return the catalog repository
   */
  public Repository getCatalog() {
    return mCatalog;
  }

  //-------------------------------------
  // property: catalogsByKey
  //-------------------------------------
  ServiceMap mCatalogsByKey;

  /**
   * Sets the catalogs that a catalog key selects, as key=/repository/path.
   * @param pCatalogsByKey the catalog repositories by key
   */
  public void setCatalogsByKey(ServiceMap pCatalogsByKey) {
    mCatalogsByKey = pCatalogsByKey;
  }

  /**
   * Returns the catalogs that a catalog key selects.
   * @return the catalog repositories by key
   */
  public ServiceMap getCatalogsByKey() {
    return mCatalogsByKey;
  }

  //-------------------------------------
  // property: baseProductItemType
  //-------------------------------------
  String mBaseProductItemType = "product";

  /**
   * Sets the item descriptor of products.
   * @param pBaseProductItemType the item descriptor name
   */
  public void setBaseProductItemType(String pBaseProductItemType) {
    mBaseProductItemType = pBaseProductItemType;
  }

  /**
   * Returns the item descriptor of products; its sub-types are products too.
   * @return the item descriptor name
   */
  public String getBaseProductItemType() {
    return mBaseProductItemType;
  }

  //-------------------------------------
  // property: baseSKUItemType
  //-------------------------------------
  String mBaseSKUItemType = "sku";

  /**
   * Sets the item descriptor of SKUs.
   * @param pBaseSKUItemType the item descriptor name
   */
  public void setBaseSKUItemType(String pBaseSKUItemType) {
    mBaseSKUItemType = pBaseSKUItemType;
  }

  /**
   * Returns the item descriptor of SKUs; its sub-types are SKUs too.
   * @return the item descriptor name
   */
  public String getBaseSKUItemType() {
    return mBaseSKUItemType;
  }

  //-------------------------------------
  // property: fractionalQuantitiesAllowedPropertyName
  String mFractionalQuantitiesAllowedPropertyName = "fractionalQuantitiesAllowed";

  /**
   * Sets the name of the SKU and product property telling whether they are
   * sold in fractional quantities.
   */
  public void setFractionalQuantitiesAllowedPropertyName(String pFractionalQuantitiesAllowedPropertyName) {
    mFractionalQuantitiesAllowedPropertyName = pFractionalQuantitiesAllowedPropertyName;
  }

  /**
   * Returns the name of the SKU and product property telling whether they are
   * sold in fractional quantities.
   */
  public String getFractionalQuantitiesAllowedPropertyName() {
    return mFractionalQuantitiesAllowedPropertyName;
  }

  //-------------------------------------
  // property: unitOfMeasurePropertyName
  String mUnitOfMeasurePropertyName = "unitOfMeasure";

  /**
   * Sets the name of the SKU and product property holding the unit of
   * measure id.
   */
  public void setUnitOfMeasurePropertyName(String pUnitOfMeasurePropertyName) {
    mUnitOfMeasurePropertyName = pUnitOfMeasurePropertyName;
  }

  /**
   * Returns the name of the SKU and product property holding the unit of
   * measure id.
   */
  public String getUnitOfMeasurePropertyName() {
    return mUnitOfMeasurePropertyName;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Returns the catalog a catalog key selects: the one configured for the
   * key, or the default catalog for a null key or a key with none.
   * @param pCatalogKey the catalog key, may be null
   * @return the catalog repository
   */
  Repository findCatalog(String pCatalogKey) {
    if (pCatalogKey != null && mCatalogsByKey != null) {
      Repository catalog = (Repository) mCatalogsByKey.get(pCatalogKey);
      if (catalog != null)
        return catalog;
    }
    if (pCatalogKey != null && isLoggingDebug())
      logDebug("No catalog for key " + pCatalogKey + "; using the default catalog");
    return getCatalog();
  }

  /**
   * Finds a SKU in the default catalog.
   * @param pId the SKU id
   * @return the SKU item, or null if there is none with that id
   * @throws RepositoryException if the catalog cannot be read
   */
  public RepositoryItem findSKU(String pId) throws RepositoryException {
    return findSKU(pId, null);
  }

  /**
   * Finds a SKU in the catalog that a catalog key selects.
   * @param pId the SKU id
   * @param pCatalogKey the catalog key, may be null
   * @return the SKU item, or null if there is none with that id
   * @throws RepositoryException if the catalog cannot be read
   */
  public RepositoryItem findSKU(String pId, String pCatalogKey) throws RepositoryException {
    return findItem(pId, pCatalogKey, getBaseSKUItemType());
  }

  /**
   * Finds a product in the default catalog.
   * @param pId the product id
   * @return the product item, or null if there is none with that id
   * @throws RepositoryException if the catalog cannot be read
   */
  public RepositoryItem findProduct(String pId) throws RepositoryException {
    return findProduct(pId, null);
  }

  /**
   * Finds a product in the catalog that a catalog key selects.
   * @param pId the product id
   * @param pCatalogKey the catalog key, may be null
   * @return the product item, or null if there is none with that id
   * @throws RepositoryException if the catalog cannot be read
   */
  public RepositoryItem findProduct(String pId, String pCatalogKey) throws RepositoryException {
    return findItem(pId, pCatalogKey, getBaseProductItemType());
  }

  /**
   * Tells whether a SKU is sold in fractional quantities: the SKU's flag if
   * set, else its product's; false when neither says so.
   * @param pProductId the product id, may be null
   * @param pSkuId the SKU id, may be null
   * @return true if fractional quantities are allowed
   * @throws RepositoryException if the catalog cannot be read
   */
  public boolean isFractionalQuantityAllowed(String pProductId, String pSkuId) throws RepositoryException {
    for (RepositoryItem item : new RepositoryItem[] { findSKU(pSkuId), findProduct(pProductId) }) {
      Object allowed = item == null ? null : item.getPropertyValue(getFractionalQuantitiesAllowedPropertyName());
      if (allowed != null)
        return Boolean.TRUE.equals(allowed);
    }
    return false;
  }

  /**
   * Returns the unit of measure of a SKU: the SKU's unit if set, else its
   * product's; null when neither has one.
   * @param pProductId the product id, may be null
   * @param pSkuId the SKU id, may be null
   * @return the unit of measure id, or null
   * @throws RepositoryException if the catalog cannot be read
   */
  public String getUnitOfMeasure(String pProductId, String pSkuId) throws RepositoryException {
    for (RepositoryItem item : new RepositoryItem[] { findSKU(pSkuId), findProduct(pProductId) }) {
      Object unit = item == null ? null : item.getPropertyValue(getUnitOfMeasurePropertyName());
      if (unit != null)
        return unit.toString();
    }
    return null;
  }

  /**
   * Returns the product and SKU item types of the default catalog: the base
   * types and their sub-types.
   * @return the catalog type information
   * @throws RepositoryException if the catalog cannot be read
   */
  public CatalogTypeInfo getTypeInfo() throws RepositoryException {
    return new CatalogTypeInfo(findSubTypes(getBaseProductItemType()), findSubTypes(getBaseSKUItemType()));
  }

  /**
   * Returns the names of an item type of the default catalog and of its
   * sub-types.
   */
  String[] findSubTypes(String pItemType) throws RepositoryException {
    RepositoryItemDescriptor base = getCatalog().getItemDescriptor(pItemType);
    List<String> names = new ArrayList<String>();
    for (String name : getCatalog().getItemDescriptorNames()) {
      RepositoryItemDescriptor type = getCatalog().getItemDescriptor(name);
      if (type == base || (type instanceof ItemDescriptorImpl && ((ItemDescriptorImpl)type).isSubTypeOf(base)))
        names.add(name);
    }
    return names.toArray(new String[names.size()]);
  }

  /**
   * Looks an item of a type up in the catalog that a key selects.
   */
  RepositoryItem findItem(String pId, String pCatalogKey, String pItemType) throws RepositoryException {
    if (pId == null)
      return null;
    Repository catalog = findCatalog(pCatalogKey);
    if (catalog == null)
      throw new RepositoryException("No product catalog configured for " + getAbsoluteName());
    RepositoryItem item = catalog.getItem(pId, pItemType);
    if (isLoggingDebug())
      logDebug("find " + pItemType + " " + pId + " (catalog key " + pCatalogKey + "): " + item);
    return item;
  }
}
