package atg.commerce.catalog.custom;

import atg.nucleus.GenericService;

/**
 * The names of the item descriptors and properties of the catalog
 * repository that the catalog maintenance code reads and writes. The
 * defaults are the names of the catalog definition files.
 */
public class CatalogProperties
  extends GenericService
{
  //-------------------------------------
  // property: catalogItemName
  String mCatalogItemName = "catalog";

  /**
   * Sets the name of the item descriptor of catalogs.
   * @param pCatalogItemName the name
   */
  public void setCatalogItemName(String pCatalogItemName) {
    mCatalogItemName = pCatalogItemName;
  }

  /**
   * Returns the name of the item descriptor of catalogs; default "catalog".
   * @return the name
   */
  public String getCatalogItemName() {
    return mCatalogItemName;
  }

  //-------------------------------------
  // property: categoryItemName
  String mCategoryItemName = "category";

  /**
   * Sets the name of the item descriptor of categories.
   * @param pCategoryItemName the name
   */
  public void setCategoryItemName(String pCategoryItemName) {
    mCategoryItemName = pCategoryItemName;
  }

  /**
   * Returns the name of the item descriptor of categories; default "category".
   * @return the name
   */
  public String getCategoryItemName() {
    return mCategoryItemName;
  }

  //-------------------------------------
  // property: productItemName
  String mProductItemName = "product";

  /**
   * Sets the name of the item descriptor of products.
   * @param pProductItemName the name
   */
  public void setProductItemName(String pProductItemName) {
    mProductItemName = pProductItemName;
  }

  /**
   * Returns the name of the item descriptor of products; default "product".
   * @return the name
   */
  public String getProductItemName() {
    return mProductItemName;
  }

  //-------------------------------------
  // property: skuItemName
  String mSkuItemName = "sku";

  /**
   * Sets the name of the item descriptor of SKUs.
   * @param pSkuItemName the name
   */
  public void setSkuItemName(String pSkuItemName) {
    mSkuItemName = pSkuItemName;
  }

  /**
   * Returns the name of the item descriptor of SKUs; default "sku".
   * @return the name
   */
  public String getSkuItemName() {
    return mSkuItemName;
  }

  //-------------------------------------
  // property: idPropertyName
  String mIdPropertyName = "id";

  /**
   * Sets the name of the property holding the id of catalog items.
   * @param pIdPropertyName the name
   */
  public void setIdPropertyName(String pIdPropertyName) {
    mIdPropertyName = pIdPropertyName;
  }

  /**
   * Returns the name of the property holding the id of catalog items; default "id".
   * @return the name
   */
  public String getIdPropertyName() {
    return mIdPropertyName;
  }

  //-------------------------------------
  // property: childCategoriesPropertyName
  String mChildCategoriesPropertyName = "fixedChildCategories";

  /**
   * Sets the name of the category property whose changes the catalog changes listener hands to the completion service.
   * @param pChildCategoriesPropertyName the name
   */
  public void setChildCategoriesPropertyName(String pChildCategoriesPropertyName) {
    mChildCategoriesPropertyName = pChildCategoriesPropertyName;
  }

  /**
   * Returns the name of the category property whose changes the catalog changes listener hands to the completion service; default "fixedChildCategories".
   * @return the name
   */
  public String getChildCategoriesPropertyName() {
    return mChildCategoriesPropertyName;
  }

  //-------------------------------------
  // property: fixedChildCategoriesPropertyName
  String mFixedChildCategoriesPropertyName = "fixedChildCategories";

  /**
   * Sets the name of the category property of the child categories set by hand.
   * @param pFixedChildCategoriesPropertyName the name
   */
  public void setFixedChildCategoriesPropertyName(String pFixedChildCategoriesPropertyName) {
    mFixedChildCategoriesPropertyName = pFixedChildCategoriesPropertyName;
  }

  /**
   * Returns the name of the category property of the child categories set by hand; default "fixedChildCategories".
   * @return the name
   */
  public String getFixedChildCategoriesPropertyName() {
    return mFixedChildCategoriesPropertyName;
  }

  //-------------------------------------
  // property: dynamicChildCategoriesPropertyName
  String mDynamicChildCategoriesPropertyName = "dynamicChildCategories";

  /**
   * Sets the name of the category property of the child categories computed by rules.
   * @param pDynamicChildCategoriesPropertyName the name
   */
  public void setDynamicChildCategoriesPropertyName(String pDynamicChildCategoriesPropertyName) {
    mDynamicChildCategoriesPropertyName = pDynamicChildCategoriesPropertyName;
  }

  /**
   * Returns the name of the category property of the child categories computed by rules; default "dynamicChildCategories".
   * @return the name
   */
  public String getDynamicChildCategoriesPropertyName() {
    return mDynamicChildCategoriesPropertyName;
  }

  //-------------------------------------
  // property: childProductsPropertyName
  String mChildProductsPropertyName = "fixedChildProducts";

  /**
   * Sets the name of the category property of the child products.
   * @param pChildProductsPropertyName the name
   */
  public void setChildProductsPropertyName(String pChildProductsPropertyName) {
    mChildProductsPropertyName = pChildProductsPropertyName;
  }

  /**
   * Returns the name of the category property of the child products; default "fixedChildProducts".
   * @return the name
   */
  public String getChildProductsPropertyName() {
    return mChildProductsPropertyName;
  }

  //-------------------------------------
  // property: childSkusPropertyName
  String mChildSkusPropertyName = "childSKUs";

  /**
   * Sets the name of the product property of the child SKUs.
   * @param pChildSkusPropertyName the name
   */
  public void setChildSkusPropertyName(String pChildSkusPropertyName) {
    mChildSkusPropertyName = pChildSkusPropertyName;
  }

  /**
   * Returns the name of the product property of the child SKUs; default "childSKUs".
   * @return the name
   */
  public String getChildSkusPropertyName() {
    return mChildSkusPropertyName;
  }

  //-------------------------------------
  // property: subCatalogsPropertyName
  String mSubCatalogsPropertyName = "subCatalogs";

  /**
   * Sets the name of the catalog and category property of the sub-catalogs.
   * @param pSubCatalogsPropertyName the name
   */
  public void setSubCatalogsPropertyName(String pSubCatalogsPropertyName) {
    mSubCatalogsPropertyName = pSubCatalogsPropertyName;
  }

  /**
   * Returns the name of the catalog and category property of the sub-catalogs; default "subCatalogs".
   * @return the name
   */
  public String getSubCatalogsPropertyName() {
    return mSubCatalogsPropertyName;
  }

  //-------------------------------------
  // property: rootCategoriesPropertyName
  String mRootCategoriesPropertyName = "allRootCategories";

  /**
   * Sets the name of the catalog property of all root categories, those of its sub-catalogs included.
   * @param pRootCategoriesPropertyName the name
   */
  public void setRootCategoriesPropertyName(String pRootCategoriesPropertyName) {
    mRootCategoriesPropertyName = pRootCategoriesPropertyName;
  }

  /**
   * Returns the name of the catalog property of all root categories, those of its sub-catalogs included; default "allRootCategories".
   * @return the name
   */
  public String getRootCategoriesPropertyName() {
    return mRootCategoriesPropertyName;
  }

  //-------------------------------------
  // property: directRootCategoriesPropertyName
  String mDirectRootCategoriesPropertyName = "rootCategories";

  /**
   * Sets the name of the catalog property of its own root categories.
   * @param pDirectRootCategoriesPropertyName the name
   */
  public void setDirectRootCategoriesPropertyName(String pDirectRootCategoriesPropertyName) {
    mDirectRootCategoriesPropertyName = pDirectRootCategoriesPropertyName;
  }

  /**
   * Returns the name of the catalog property of its own root categories; default "rootCategories".
   * @return the name
   */
  public String getDirectRootCategoriesPropertyName() {
    return mDirectRootCategoriesPropertyName;
  }

  //-------------------------------------
  // property: parentCategoriesPropertyName
  String mParentCategoriesPropertyName = "parentCategories";

  /**
   * Sets the name of the computed property of categories, catalogs and products: the categories holding them.
   * @param pParentCategoriesPropertyName the name
   */
  public void setParentCategoriesPropertyName(String pParentCategoriesPropertyName) {
    mParentCategoriesPropertyName = pParentCategoriesPropertyName;
  }

  /**
   * Returns the name of the computed property of categories, catalogs and products: the categories holding them; default "parentCategories".
   * @return the name
   */
  public String getParentCategoriesPropertyName() {
    return mParentCategoriesPropertyName;
  }

  //-------------------------------------
  // property: parentProductsPropertyName
  String mParentProductsPropertyName = "parentProducts";

  /**
   * Sets the name of the computed SKU property: the products holding it.
   * @param pParentProductsPropertyName the name
   */
  public void setParentProductsPropertyName(String pParentProductsPropertyName) {
    mParentProductsPropertyName = pParentProductsPropertyName;
  }

  /**
   * Returns the name of the computed SKU property: the products holding it; default "parentProducts".
   * @return the name
   */
  public String getParentProductsPropertyName() {
    return mParentProductsPropertyName;
  }

  //-------------------------------------
  // property: ancestorCategoriesPropertyName
  String mAncestorCategoriesPropertyName = "ancestorCategories";

  /**
   * Sets the name of the computed property of categories and products: all categories above them.
   * @param pAncestorCategoriesPropertyName the name
   */
  public void setAncestorCategoriesPropertyName(String pAncestorCategoriesPropertyName) {
    mAncestorCategoriesPropertyName = pAncestorCategoriesPropertyName;
  }

  /**
   * Returns the name of the computed property of categories and products: all categories above them; default "ancestorCategories".
   * @return the name
   */
  public String getAncestorCategoriesPropertyName() {
    return mAncestorCategoriesPropertyName;
  }

  //-------------------------------------
  // property: computedCatalogsPropertyName
  String mComputedCatalogsPropertyName = "computedCatalogs";

  /**
   * Sets the name of the computed property of categories, products and SKUs: the catalogs holding them.
   * @param pComputedCatalogsPropertyName the name
   */
  public void setComputedCatalogsPropertyName(String pComputedCatalogsPropertyName) {
    mComputedCatalogsPropertyName = pComputedCatalogsPropertyName;
  }

  /**
   * Returns the name of the computed property of categories, products and SKUs: the catalogs holding them; default "computedCatalogs".
   * @return the name
   */
  public String getComputedCatalogsPropertyName() {
    return mComputedCatalogsPropertyName;
  }
}
