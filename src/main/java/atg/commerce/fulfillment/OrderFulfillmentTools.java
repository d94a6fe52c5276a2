package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.List;

/**
 * Tools of the fulfillment system: which fulfiller ships a SKU, and which
 * shipping group classes each fulfiller handles.
 */
public class OrderFulfillmentTools
  extends GenericService
{
  //-------------------------------------
  // property: catalogTools
  //-------------------------------------
  CatalogTools mCatalogTools;

  /**
   * Sets the tools that find SKUs in the catalog.
   * @param pCatalogTools the catalog tools
   */
  public void setCatalogTools(CatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  /**
   * Returns the tools that find SKUs in the catalog.
   * @return the catalog tools
   */
  public CatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  //-------------------------------------
  // property: fulfillerPropertyName
  //-------------------------------------
  String mFulfillerPropertyName = "fulfiller";

  /**
   * Sets the name of the SKU property that names its fulfiller.
   * @param pFulfillerPropertyName the property name
   */
  public void setFulfillerPropertyName(String pFulfillerPropertyName) {
    mFulfillerPropertyName = pFulfillerPropertyName;
  }

  /**
   * Returns the name of the SKU property that names its fulfiller.
   * @return the property name
   */
  public String getFulfillerPropertyName() {
    return mFulfillerPropertyName;
  }

  //-------------------------------------
  // property: defaultFulfiller
  //-------------------------------------
  String mDefaultFulfiller;

  /**
   * Sets the fulfiller of SKUs that name none.
   * @param pDefaultFulfiller the fulfiller name
   */
  public void setDefaultFulfiller(String pDefaultFulfiller) {
    mDefaultFulfiller = pDefaultFulfiller;
  }

  /**
   * Returns the fulfiller of SKUs that name none.
   * @return the fulfiller name
   */
  public String getDefaultFulfiller() {
    return mDefaultFulfiller;
  }

  //-------------------------------------
  // property: fulfillerShippingGroupClassHashMap
  //-------------------------------------
  HashMap<String, List<String>> mFulfillerShippingGroupClassHashMap = new HashMap<String, List<String>>();

  /**
   * Sets the shipping group classes each fulfiller handles: fulfiller name to
   * a list of class names, the preferred class first.
   * @param pFulfillerShippingGroupClassHashMap the classes by fulfiller
   */
  public void setFulfillerShippingGroupClassHashMap(HashMap<String, List<String>> pFulfillerShippingGroupClassHashMap) {
    mFulfillerShippingGroupClassHashMap = pFulfillerShippingGroupClassHashMap;
  }

  /**
   * Returns the shipping group classes each fulfiller handles.
   * @return the lists of class names by fulfiller
   */
  public HashMap<String, List<String>> getFulfillerShippingGroupClassHashMap() {
    return mFulfillerShippingGroupClassHashMap;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Returns the fulfiller of a SKU: the value of its fulfiller property, or
   * the default fulfiller if the SKU names none or is not in the catalog.
   * A null SKU id or catalog key is taken from the commerce item, if given.
   * @param pSkuId the SKU id
   * @param pCatalogKey the catalog key, may be null
   * @param pCommerceItem the commerce item of the SKU, may be null
   * @return the fulfiller name
   * @throws CommerceException if the catalog cannot be read
   */
  public String getFulfiller(String pSkuId, String pCatalogKey, CommerceItem pCommerceItem)
    throws CommerceException
  {
    String skuId = pSkuId;
    String catalogKey = pCatalogKey;
    if (pCommerceItem != null) {
      if (skuId == null)
        skuId = pCommerceItem.getCatalogRefId();
      if (catalogKey == null)
        catalogKey = pCommerceItem.getCatalogKey();
    }
    String fulfiller = null;
    try {
      RepositoryItem sku = getCatalogTools().findSKU(skuId, catalogKey);
      if (sku != null)
        fulfiller = (String) sku.getPropertyValue(getFulfillerPropertyName());
    }
    catch (RepositoryException re) {
      throw new CommerceException(re);
    }
    if (fulfiller == null)
      fulfiller = getDefaultFulfiller();
    if (isLoggingDebug())
      logDebug("Fulfiller of sku " + skuId + " is " + fulfiller);
    return fulfiller;
  }
}
