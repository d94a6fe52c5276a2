package atg.commerce.catalog.comparison;

import atg.commerce.catalog.CatalogTools;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * A comparison list of products. Each item is an {@link Entry}: a product, the
 * category it was chosen in, optionally one of its SKUs, and the site it was
 * chosen on. A product looked up without a category is looked up under its
 * default parent category (the product's <code>parentCategory</code> property).
 *
 * @see ProductListContains
 */
public class ProductComparisonList
  extends ComparisonList
{
  //-------------------------------------
  // property: catalogTools
  CatalogTools mCatalogTools;

  /**
   * Sets the catalog tools used to find products.
   * @param pCatalogTools the catalog tools
   */
  public void setCatalogTools(CatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  /**
   * Returns the catalog tools used to find products.
   * @return the catalog tools
   */
  public CatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Tells whether a product, in a category, is in the list.
   * @param pProductId the product id
   * @param pCategoryId the category id; null for the product's default parent category
   * @param pSkuId the SKU id; null to match the product however it was added
   *   (when <code>pAnySku</code> is true) or only the product added without a SKU
   * @param pCatalogKey the catalog key, may be null
   * @param pSiteId the site id; null matches any site
   * @param pAnySku true if, without a SKU id, an entry of any of the product's SKUs matches
   * @return true if an entry matches
   * @throws RepositoryException if the catalog cannot be read
   */
  public boolean contains(String pProductId, String pCategoryId, String pSkuId, String pCatalogKey,
                          String pSiteId, boolean pAnySku)
    throws RepositoryException
  {
    String categoryId = pCategoryId;
    if (categoryId == null) {
      RepositoryItem product = getCatalogTools().findProduct(pProductId, pCatalogKey);
      categoryId = product == null ? null : getDefaultCategoryId(product);
    }
    synchronized (getItems()) {
      for (Object item : getItems()) {
        Entry entry = (Entry) item;
        if (!pProductId.equals(entry.getProduct().getRepositoryId())
            || !same(categoryId, entry.getCategoryId())
            || (pSiteId != null && !pSiteId.equals(entry.getSiteID())))
          continue;
        String skuId = entry.getSku() == null ? null : entry.getSku().getRepositoryId();
        if (pSkuId != null ? pSkuId.equals(skuId) : (pAnySku || skuId == null))
          return true;
      }
    }
    return false;
  }

  /**
   * Returns the id of a product's default parent category, or null.
   */
  String getDefaultCategoryId(RepositoryItem pProduct) {
    RepositoryItem category = (RepositoryItem) pProduct.getPropertyValue(PropertyNameConstants.PARENT_CATEGORY);
    return category == null ? null : category.getRepositoryId();
  }

  /** Compares two values that may be null. */
  static boolean same(Object pA, Object pB) {
    return pA == null ? pB == null : pA.equals(pB);
  }

  //-------------------------------------
  /**
   * An item of the product comparison list.
   */
  public static class Entry
  {
    RepositoryItem mProduct;
    String mCategoryId;
    RepositoryItem mSku;
    String mSiteID;

    /**
     * Creates an entry.
     * @param pProduct the product
     * @param pCategoryId the id of the category the product was chosen in, may be null
     * @param pSku the SKU, may be null
     * @param pSiteID the site id, may be null
     */
    public Entry(RepositoryItem pProduct, String pCategoryId, RepositoryItem pSku, String pSiteID) {
      mProduct = pProduct;
      mCategoryId = pCategoryId;
      mSku = pSku;
      mSiteID = pSiteID;
    }

    /** Returns the product. */
    public RepositoryItem getProduct() {
      return mProduct;
    }

    /** Returns the id of the category the product was chosen in, or null. */
    public String getCategoryId() {
      return mCategoryId;
    }

    /** Returns the SKU, or null. */
    public RepositoryItem getSku() {
      return mSku;
    }

    /** Returns the site id, or null. */
    public String getSiteID() {
      return mSiteID;
    }

    /** Entries are equal when product, category, SKU and site are. */
    public boolean equals(Object pOther) {
      if (!(pOther instanceof Entry))
        return false;
      Entry other = (Entry) pOther;
      return mProduct.equals(other.mProduct) && same(mCategoryId, other.mCategoryId)
        && same(mSku, other.mSku) && same(mSiteID, other.mSiteID);
    }

    /** {@inheritDoc} */
    public int hashCode() {
      return mProduct.hashCode();
    }
  }
}
