package atg.ui.commerce.model;

import atg.beans.DynamicBeanInfo;
import atg.commerce.catalog.CatalogTypeInfo;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.repository.RepositoryException;
import atg.ui.commerce.pricing.priceLists.PriceItemState;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemState;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * The client side interface to the commerce functionality in the UI.
 * <p>
 * 
 * @see CommerceAgent#COMMERCE_AGENT
 */
public interface CommerceClient {
  /**
   * Client view of the commerce functions, mirroring CommerceAgent without RemoteException, except
   * getSubSkuPrices, which still declares it. COMMERCE_AGENT must equal
   * CommerceAgent.COMMERCE_AGENT. In CommerceClientImpl a failed remote call goes to
   * handleRemoteException. The call then returns null for objects, maps and arrays, false for
   * booleans and 2 for the fraction digit counts, so callers must accept those values in place of
   * a real answer. removePrice takes one PriceItemState that must carry its price list id and
   * product id, and the implementation splits it into the agent's form. updateAll declares
   * PriceListException although the agent's updateAll does not throw it. getCatalogTypeInfo and
   * the order, shipping group and commerce item bean info methods have no agent counterpart; they
   * are answered through component calls on the project model.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/model/CommerceClient.java#3 $$Change: 1174377 $";

  /** The path where an instance of this component is found */
  public static final String COMMERCE_AGENT = "/atg/devtools/CommerceAgent";

  // ---------------------------------------------------------------------

  /**
   * returns a copy of the CatalogTypeInfo object on the server, represents the
   * current CommerceType available in the repository.
   * 
   * @see atg.commerce.catalog.CatalogTypeInfo
   */
  CatalogTypeInfo getCatalogTypeInfo();
  // ---------------------------------------------------------------------

  /**
   * Bean info for SKU.
   */
  DynamicBeanInfo getMergedSKUBeanInfo();
  // ---------------------------------------------------------------------

  /**
   * Returns bean info for Products.
   */
  DynamicBeanInfo getMergedProductBeanInfo();
  // ---------------------------------------------------------------------

  /**
   * Returns bean info for Categories.
   */
  DynamicBeanInfo getMergedCategoryBeanInfo();
  // ---------------------------------------------------------------------

  /**
   * return DynamicBeanInfo for an Order as configured in the OrderTools
   * 
   * @see atg.commerce.order.OrderTools#getDefaultOrderType
   * @see atg.commerce.order.OrderTools#getOrderTypeClassMap
   */
  DynamicBeanInfo getOrderBeanInfo();
  // ---------------------------------------------------------------------

  /**
   * return DynamicBeanInfo for a shipping item as configured in the OrderTools
   * 
   * @see atg.commerce.order.OrderTools#getDefaultShippingGroupType
   * @see atg.commerce.order.OrderTools#getShippingTypeClassMap
   */
  DynamicBeanInfo getShippingGroupBeanInfo();
  // ---------------------------------------------------------------------

  /**
   * return DynamicBeanInfo for a commerce item as configured in the OrderTools
   * 
   * @see atg.commerce.order.OrderTools#getDefaultCommerceItemType
   * @see atg.commerce.order.OrderTools#getCommerceItemTypeClassMap
   */
  DynamicBeanInfo getCommerceItemBeanInfo();
  // ---------------------------------------------------------------------

  boolean getGenerateInfoObjects();
  // ---------------------------------------------------------------------

  /**
   * Check if the category is referenced or not
   * 
   * @param pCategory
   * @param pCatalog
   */
  boolean isCategoryReferenced(ClientRepositoryItem pCategory, 
                               ClientRepositoryItem pCatalog)
    throws RepositoryException;
  // ---------------------------------------------------------------------

  /**
   * Find out which all catalogs contain this Catalog
   * 
   * @param pCatalog
   */
  Collection getCatalogsContainingThisCatalog(ClientRepositoryItem pCatalog)
    throws RepositoryException;
  // ---------------------------------------------------------------------

  /**
   * Returns the collection containing the categories of which this product is
   * child
   * 
   * @param pProduct
   * @return a Collection
   * @exception atg.repository.RepositoryException if no such item exists or if
   *            the repository is unavailable
   */
  Collection getProductsCategories(ClientRepositoryItem pProduct)
    throws RepositoryException;
  // ---------------------------------------------------------------------

  void performCatalogMaintenance();
  // ---------------------------------------------------------------------

  int getMinFractionDigitsForPrices();
  // ---------------------------------------------------------------------

  int getMaxFractionDigitsForPrices();
  // ---------------------------------------------------------------------

  /**
   * Get the prices of products from the product ids
   * 
   * @param pPriceListIds
   * @param pProductIds
   */
  Map[] getProductPricesNoSkus(String[] pPriceListIds, 
                               String[] pProductIds)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pProductIds
   * @param pRowIds
   */
  Map[] getProductPricesWithSkus(String[] pPriceListIds, 
                                 String[] pProductIds, 
                                 String[] pRowIds)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pProductId
   * @param pRowId
   */
  PriceItemState[] getProductSkuPrices(String[] pPriceListIds, 
                                       String pProductId, 
                                       String pRowId)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pProductIds
   */
  Map[] getSkuPrices(String[] pPriceListIds, 
                     String[] pProductIds)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pParentSkuId
   * @param pSkuId
   * @exception java.rmi.RemoteException if the remote call fails
   */
  PriceItemState[] getSubSkuPrices(String[] pPriceListIds, 
                                   String pParentSkuId, 
                                   String pSkuId)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * Get the prices for configurable skus and their subskus
   * 
   * @param pPriceListIds
   * @param pConfigSkuIds
   * @param pRowIds
   */
  Map[] getConfigurableSkuPricesWithSubSkus(String[] pPriceListIds, 
                                            String[] pConfigSkuIds, 
                                            String[] pRowIds)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pItem a price item from a price list which should be removed. This
   *          price item must have its product id and price list id properties
   *          filled in
   * @return a PriceItemState representing the price that was removed
   */
  PriceItemState removePrice(PriceItemState pItem)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pItem the price item to add to this price List. Note that this item
   *          must have its price list id and product id set
   * @return the updated price item
   */
  PriceItemState addPrice(PriceItemState pItem)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pItem the price item to update in this price List. Note that this
   *          item must have its price list id and product id set
   * @return the updated price item
   */
  PriceItemState updatePrice(PriceItemState pItem)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * Commit all modified items, removed items, and added items to repository
   * 
   * @param pModifiedItems
   */
  void updateAll(ArrayList pModifiedItems)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @return the name of the commerce catalog repository in this client.
   */
  String getCatalogRepositoryName();
  // ---------------------------------------------------------------------

  /**
   * @param pPriceList the pricelist to apply the locale to
   * @param pLocale the new locale to apply
   */
  void applyLocaleChangeToDescendantPriceLists(RepositoryItemState pPriceList, 
                                               String pLocale)
    throws RepositoryException, PriceListException;
  // ---------------------------------------------------------------------
  
  /**
   * @return a map of configuration maps for each of the commerce context extensions
   */  
  
  Map <String, Map <String, String>> getCommerceContextExtensionConfiguration();
}
