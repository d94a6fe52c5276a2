package atg.ui.commerce.model;

import atg.beans.DynamicBeanInfo;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.repository.RepositoryException;
import atg.ui.commerce.pricing.priceLists.PriceItemState;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemState;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * The remote agent interface that provides the commerce functionality used by
 * the UI.
 */
public interface CommerceAgent extends Remote {
  /**
   * Remote interface behind CommerceClient. Every method declares RemoteException. Parameters and
   * results cross the RMI boundary, so they must be serializable or remote themselves. This path
   * must stay equal to CommerceClient.COMMERCE_AGENT. getProductsCategories returns a Collection
   * of paths, and ProductUsage casts each element of each path to RepositoryItemNode, so that
   * element type is part of the contract. removePrice here takes the price list's item state plus
   * the price list id and product id separately, unlike the client form, which takes one
   * PriceItemState. addPrice and updatePrice need the item's price list id and product id already
   * set. updateAll declares only RemoteException and RepositoryException, not PriceListException.
   * The price lookups take arrays of price list ids and return arrays of maps or price item
   * states. Type info and the order, shipping group and commerce item bean info are not on this
   * interface; the client gets them through component calls instead.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/model/CommerceAgent.java#4 $$Change: 1179550 $";

  /** The path where an instance of this component is found */
  public static final String COMMERCE_AGENT =
    "/atg/devtools/CommerceAgent";


  /**
   * Retrieves the generateInfoObjects setting
   * 
   * @exception java.rmi.RemoteException if the remote call fails
   */
  boolean getGenerateInfoObjects() throws RemoteException;
  // ---------------------------------------------------------------------

  /**
   * Check if the category is referenced or not
   * 
   * @param pCategory
   * @param pCatalog
   * @exception java.rmi.RemoteException if the remote call fails
   * @exception atg.repository.RepositoryException if the repository lookup fails
   */
  boolean isCategoryReferenced(ClientRepositoryItem pCategory, 
                               ClientRepositoryItem pCatalog)
    throws RemoteException, RepositoryException;
  // ---------------------------------------------------------------------

  /**
   * Find out which catalogs contain this Catalog
   * 
   * @param pCatalog
   * @exception atg.repository.RepositoryException if the repository lookup fails
   * @exception java.rmi.RemoteException if the remote call fails
   */
  Collection getCatalogsContainingThisCatalog(ClientRepositoryItem pCatalog) throws RepositoryException,
    RemoteException;
  // ---------------------------------------------------------------------

  /**
   * Returns the collection containing the categories of which this product is
   * child.
   * 
   * @param pProduct the product to find the category of
   * @return a Collection of ancestor paths, each a Collection of
   *         RepositoryItemNode
   * @exception atg.repository.RepositoryException if no such item exists or if
   *            the repository is unavailable
   * @exception java.rmi.RemoteException if the remote call fails
   */
  Collection getProductsCategories(ClientRepositoryItem pProduct) throws RepositoryException, RemoteException;
  // ---------------------------------------------------------------------

  /**
   * Retrieves the minimum number of fraction digits to display for prices
   * 
   * @exception java.rmi.RemoteException if the remote call fails
   */
  int getMinFractionDigitsForPrices() throws RemoteException;
  // ---------------------------------------------------------------------

  /**
   * Retrieves the maximum number of fraction digits to display for prices
   * 
   * @exception java.rmi.RemoteException if the remote call fails
   */
  int getMaxFractionDigitsForPrices() throws RemoteException;
  // ---------------------------------------------------------------------

  /**
   * Get the prices of products from the product ids
   * 
   * @param pPriceListIds
   * @param pProductIds
   * @exception java.rmi.RemoteException if the remote call fails
   */
  Map[] getProductPricesNoSkus(String[] pPriceListIds, 
                               String[] pProductIds)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pProductIds
   * @param pRowIds
   * @exception java.rmi.RemoteException if the remote call fails
   */
  Map[] getProductPricesWithSkus(String[] pPriceListIds, 
                                 String[] pProductIds, 
                                 String[] pRowIds)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pProductId
   * @param pRowId
   * @exception java.rmi.RemoteException if the remote call fails
   */
  PriceItemState[] getProductSkuPrices(String[] pPriceListIds, 
                                       String pProductId, 
                                       String pRowId)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pSkuIds
   * @exception java.rmi.RemoteException if the remote call fails
   */
  Map[] getSkuPrices(String[] pPriceListIds, 
                     String[] pSkuIds)
    throws RemoteException, RepositoryException, PriceListException;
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
   * @param pSkuIds
   * @param pRowIds
   * @exception java.rmi.RemoteException if the remote call fails
   */
  Map[] getConfigurableSkuPricesWithSubSkus(String[] pPriceListIds, 
                                            String[] pSkuIds, 
                                            String[] pRowIds)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListId
   * @param pProductId
   * @exception java.rmi.RemoteException if the remote call fails
   */
  PriceItemState getPrice(String pPriceListId, 
                          String pProductId)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pState a repositoryItem state representing a priceList
   * @param pPriceListId the id of the priceList
   * @param pProductId the id of the product to remove from this priceList
   * @return a PriceItemState representing the price that was removed
   * @exception java.rmi.RemoteException if the remote call fails
   */
  PriceItemState removePrice(ClientRepositoryItem pState, 
                             String pPriceListId, 
                             String pProductId)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pItem the price item to add to this price List. Note that this item
   *          must have its price list id and product id set
   * @return the updated price item
   * @exception java.rmi.RemoteException if the remote call fails
   */
  PriceItemState addPrice(PriceItemState pItem)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pItem the price item to update in this price List. Note that this
   *          item must have its price list id and product id set
   * @return the updated price item
   * @exception java.rmi.RemoteException if the remote call fails
   */
  PriceItemState updatePrice(PriceItemState pItem)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * @param pPriceList the pricelist to apply the locale to
   * @param pLocale the new locale to apply
   * @exception java.rmi.RemoteException if the remote call fails
   */
  void applyLocaleChangeToDescendantPriceLists(RepositoryItemState pPriceList, 
                                               String pLocale)
    throws RemoteException, RepositoryException, PriceListException;
  // ---------------------------------------------------------------------

  /**
   * Commit all modified items, removed items, and added items to repository
   * 
   * @param pModifiedItems
   * @exception java.rmi.RemoteException if the remote call fails
   */
  void updateAll(ArrayList pModifiedItems) throws RemoteException, RepositoryException;
  // ---------------------------------------------------------------------

  /**
   * @return the name of the commerce catalog repository
   * @exception java.rmi.RemoteException if the remote call fails
   */
  String getCatalogRepositoryName() throws RemoteException;
  // ---------------------------------------------------------------------

  /**
   * @exception java.rmi.RemoteException if the remote call fails
   */
  void performCatalogMaintenance() throws RemoteException;
  // ---------------------------------------------------------------------
  
  /**
   * @return a map of maps for each of the commerce context extensions with string key value pairs
   * @exception java.rmi.RemoteException if the remote call fails
   */
  Map <String, Map <String, String>>getCommerceContextExtensionConfiguration() throws RemoteException;
  // ---------------------------------------------------------------------

  
  /**
   * @return Bean info for SKU.
   * @exception java.rmi.RemoteException if the remote call fails
   */
  DynamicBeanInfo getMergedSKUBeanInfo() throws RemoteException;
  // ---------------------------------------------------------------------
  
  /**
   * @return Bean info for Products.
   * @exception java.rmi.RemoteException if the remote call fails
   */  
  DynamicBeanInfo getMergedProductBeanInfo() throws RemoteException;
  // ---------------------------------------------------------------------

  /**
   * @return Bean info for Categories.
   * @exception java.rmi.RemoteException if the remote call fails
   */
  DynamicBeanInfo getMergedCategoryBeanInfo() throws RemoteException;
  // ---------------------------------------------------------------------  

}
