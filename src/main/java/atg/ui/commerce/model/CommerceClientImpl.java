package atg.ui.commerce.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.commerce.catalog.CatalogTypeInfo;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.repository.RepositoryException;
import atg.ui.commerce.pricing.priceLists.PriceItemState;
import atg.ui.common.model.BasicClientImpl;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemState;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

/**
 * Act as a proxy between client side objects (displayed within the UI) and the
 * CommerceAgent instance
 * <p>
 * 
 * @see CommerceAgent#COMMERCE_AGENT
 */
public class CommerceClientImpl extends BasicClientImpl implements CommerceClient {

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/model/CommerceClientImpl.java#4 $$Change: 1179550 $";
  /**
   * Component paths passed to invokeComponentMethod; the three OrderTools bean info methods share
   * ORDER_TOOLS_COMPONENT.
   */
  public static final String CATALOG_TOOLS_COMPONENT =
    "/atg/commerce/catalog/CatalogTools";
  public static final String ORDER_TOOLS_COMPONENT = "/atg/commerce/order/OrderTools";
  public static final String PRICE_LIST_MANAGER_COMPONENT =
    "/atg/commerce/pricing/priceLists/PriceListManager";

  ProjectModel mModel;
  /**
   * Set only by the two-argument constructor. The agent-backed methods call it directly, so with
   * the one-argument constructor only getCatalogTypeInfo and the OrderTools bean info methods can
   * return anything.
   */
  CommerceAgent mAgent;
  /**
   * Cached after the first successful fetch. It stays null after a failure, so the next call tries
   * again.
   */
  CatalogTypeInfo mCatalogTypeInfo;

  /** Create a new instance of this from a project model */
  public CommerceClientImpl(ProjectModel pModel) {
    mModel = pModel;
  }
  // ---------------------------------------------------------------------

  public CommerceClientImpl(ProjectModel pModel, CommerceAgent pAgent) {
    mModel = pModel;
    mAgent = pAgent;
  }
  // ---------------------------------------------------------------------

  /**
   * returns a copy of the CatalogTypeInfo object on the server, represents the
   * current CommerceType available in the repository.
   * 
   * @see atg.commerce.catalog.CatalogTypeInfo
   */
  public CatalogTypeInfo getCatalogTypeInfo() {
    if (null == mCatalogTypeInfo) {
      try {
        // Empty class and argument arrays select the no-argument getTypeInfo.
        mCatalogTypeInfo = (CatalogTypeInfo)mModel.getComponentClient().invokeComponentMethod(CATALOG_TOOLS_COMPONENT, "getTypeInfo", new Class[]{  }, new Object[]{  }, false);
      }
      catch (Exception exc) {
        // Any failure is printed and null is returned, so callers must handle a null type info.
        exc.printStackTrace();
      }
    }
    return mCatalogTypeInfo;
  }
  // ---------------------------------------------------------------------

  /**
   * Bean info for SKU.
   */
  public DynamicBeanInfo getMergedSKUBeanInfo() {
    try {
      return mAgent.getMergedSKUBeanInfo();
    }
    catch (RemoteException exc) {
      // The RemoteException goes to handleRemoteException and null is returned. Callers get null
      // both when the agent has no bean info and when the call failed. The same pattern is used by
      // the methods below.
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * Returns bean info for Products.
   */
  public DynamicBeanInfo getMergedProductBeanInfo() {
    try {
      return mAgent.getMergedProductBeanInfo();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * Returns bean info for Categories.
   */
  public DynamicBeanInfo getMergedCategoryBeanInfo() {
    try {
      return mAgent.getMergedCategoryBeanInfo();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * return DynamicBeanInfo for an Order as configured in the OrderTools
   * 
   * @see atg.commerce.order.OrderTools#getDefaultOrderType
   * @see atg.commerce.order.OrderTools#getOrderTypeClassMap
   */
  public DynamicBeanInfo getOrderBeanInfo() {
    try {
      // Two calls: the default type name is used as a key into the class map, and the class name
      // found is loaded through the client. A type missing from the map, or any other failure,
      // ends in the catch and returns null.
      String defaultOrder = (String)mModel.getComponentClient().invokeComponentMethod(ORDER_TOOLS_COMPONENT, "getDefaultOrderType", new Class[]{  }, new Object[]{  }, true);
      // Cast to Properties here and for commerce items but to Map for shipping groups, so each
      // cast must match what its OrderTools getter returns.
      Properties classMap = (Properties)mModel.getComponentClient().invokeComponentMethod(ORDER_TOOLS_COMPONENT, "getOrderTypeClassMap", new Class[]{  }, new Object[]{  }, false);
      String className = (String)classMap.get(defaultOrder);
      Class orderClass = mModel.getClient().loadClass(className);

      return DynamicBeans.getBeanInfoFromType(orderClass);
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
    return null;
  }
  // ---------------------------------------------------------------------

  /**
   * return DynamicBeanInfo for a shipping item as configured in the OrderTools
   * 
   * @see atg.commerce.order.OrderTools#getDefaultShippingGroupType
   * @see atg.commerce.order.OrderTools#getShippingTypeClassMap
   */
  public DynamicBeanInfo getShippingGroupBeanInfo() {
    try {
      String defaultShipping = (String)mModel.getComponentClient().invokeComponentMethod(ORDER_TOOLS_COMPONENT, "getDefaultShippingGroupType", new Class[]{  }, new Object[]{  }, true);
      Map classMap = (Map)mModel.getComponentClient().invokeComponentMethod(ORDER_TOOLS_COMPONENT, "getShippingTypeClassMap", new Class[]{  }, new Object[]{  }, false);
      String className = (String)classMap.get(defaultShipping);
      Class shippingClass = mModel.getClient().loadClass(className);

      return DynamicBeans.getBeanInfoFromType(shippingClass);
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
    return null;
  }
  // ---------------------------------------------------------------------

  /**
   * return DynamicBeanInfo for a commerce item as configured in the OrderTools
   * 
   * @see atg.commerce.order.OrderTools#getDefaultCommerceItemType
   * @see atg.commerce.order.OrderTools#getCommerceItemTypeClassMap
   */
  public DynamicBeanInfo getCommerceItemBeanInfo() {
    try {
      String defaultCommerceItem = (String)mModel.getComponentClient().invokeComponentMethod(ORDER_TOOLS_COMPONENT, "getDefaultCommerceItemType", new Class[]{  }, new Object[]{  }, true);
      Properties classMap = (Properties)mModel.getComponentClient().invokeComponentMethod(ORDER_TOOLS_COMPONENT, "getCommerceItemTypeClassMap", new Class[]{  }, new Object[]{  }, false);
      String className = (String)classMap.get(defaultCommerceItem);
      Class itemClass = mModel.getClient().loadClass(className);

      return DynamicBeans.getBeanInfoFromType(itemClass);
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
    return null;
  }
  // ---------------------------------------------------------------------

  public boolean getGenerateInfoObjects() {
    try {
      return mAgent.getGenerateInfoObjects();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    // A failed call reads as false, the same as a real false setting.
    return false;
  }
  // ---------------------------------------------------------------------

  /**
   * Check if the category is referenced or not
   * 
   * @param pCategory
   * @param pCatalog
   */
  public boolean isCategoryReferenced(ClientRepositoryItem pCategory, 
                                      ClientRepositoryItem pCatalog)
    throws RepositoryException {
    try {
      return mAgent.isCategoryReferenced(pCategory, pCatalog);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      // A failed call reads as "not referenced", so callers cannot tell a failed check from a
      // negative answer.
      return false;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * Find out which all catalogs contain this Catalog
   * 
   * @param pCatalog
   */
  public Collection getCatalogsContainingThisCatalog(ClientRepositoryItem pCatalog)
    throws RepositoryException {
    try {
      return mAgent.getCatalogsContainingThisCatalog(pCatalog);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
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
  public Collection getProductsCategories(ClientRepositoryItem pProduct)
    throws RepositoryException {
    try {
      return mAgent.getProductsCategories(pProduct);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      // Null on failure; ProductUsage checks for null and then shows an empty list.
      return null;
    }

  }
  // ---------------------------------------------------------------------

  public void performCatalogMaintenance() {
    try {
      mAgent.performCatalogMaintenance();
    }
    catch (RemoteException exc) {
      // The failure is reported only through handleRemoteException; the caller gets no other sign
      // that maintenance did not run.
      handleRemoteException(exc);
    }
  }
  // ---------------------------------------------------------------------

  public int getMinFractionDigitsForPrices() {
    try {
      return mAgent.getMinFractionDigitsForPrices();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    // Both the minimum and the maximum fall back to 2 on failure, so, for example, 12.5 is shown
    // as 12.50.
    return 2;
  }
  // ---------------------------------------------------------------------

  public int getMaxFractionDigitsForPrices() {
    try {
      return mAgent.getMaxFractionDigitsForPrices();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return 2;
  }
  // ---------------------------------------------------------------------

  /**
   * Get the prices of products from the product ids
   * 
   * @param pPriceListIds
   * @param pProductIds
   */
  public Map[] getProductPricesNoSkus(String[] pPriceListIds, 
                                      String[] pProductIds)
    throws RepositoryException, PriceListException {
    try {
      return mAgent.getProductPricesNoSkus(pPriceListIds, pProductIds);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pProductIds
   * @param pRowIds
   */
  public Map[] getProductPricesWithSkus(String[] pPriceListIds, 
                                        String[] pProductIds, 
                                        String[] pRowIds)
    throws RepositoryException, PriceListException {
    try {
      return mAgent.getProductPricesWithSkus(pPriceListIds, pProductIds, pRowIds);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------  

  /**
   * @param pPriceListIds
   * @param pProductId
   * @param pRowId
   */
  public PriceItemState[] getProductSkuPrices(String[] pPriceListIds, 
                                              String pProductId, 
                                              String pRowId)
    throws RepositoryException, PriceListException {
    try {
      return mAgent.getProductSkuPrices(pPriceListIds, pProductId, pRowId);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pProductIds
   */
  public Map[] getSkuPrices(String[] pPriceListIds, 
                            String[] pProductIds)
    throws RepositoryException, PriceListException {
    try {
      return mAgent.getSkuPrices(pPriceListIds, pProductIds);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * @param pPriceListIds
   * @param pParentSkuId
   * @param pSkuId
   */
  public PriceItemState[] getSubSkuPrices(String[] pPriceListIds, 
                                          String pParentSkuId, 
                                          String pSkuId)
    throws RemoteException, RepositoryException, PriceListException {
    // Declares RemoteException to match the interface, but the agent's RemoteException is caught
    // here.
    try {
      return mAgent.getSubSkuPrices(pPriceListIds, pParentSkuId, pSkuId);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * Get the prices for configurable skus and their subskus
   * 
   * @param pPriceListIds
   * @param pConfigSkuIds
   * @param pRowIds
   */
  public Map[] getConfigurableSkuPricesWithSubSkus(String[] pPriceListIds, 
                                                   String[] pConfigSkuIds, 
                                                   String[] pRowIds)
    throws RepositoryException, 
           PriceListException {
    try {
      return mAgent.getConfigurableSkuPricesWithSubSkus(pPriceListIds, pConfigSkuIds, pRowIds);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * @param pItem a price item from a price list which should be removed. This
   *          price item must have its product id and price list id properties
   *          filled in
   * @return a PriceItemState representing the price that was removed
   */
  public PriceItemState removePrice(PriceItemState pItem)
    throws RepositoryException, PriceListException {

    try {
      // Splits pItem into the agent's form: the price list's item state plus its price list id and
      // product id, which must already be set.
      RepositoryItemState state = pItem.getRepositoryItemState();

      return mAgent.removePrice(state, pItem.getPriceListId(), pItem.getProductId());
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * @param pAddedItem the price item to add to this price List. Note that this
   *          item must have its price list id and product id set
   * @return the updated price item
   */
  public PriceItemState addPrice(PriceItemState pAddedItem)
    throws RepositoryException, PriceListException {

    try {
      // Returns the agent's updated item, or null on a remote failure rather than pAddedItem.
      return mAgent.addPrice(pAddedItem);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * @param pAddedItem the price item to update in this price List. Note that
   *          this item must have its price list id and product id set
   * @return the updated price item
   */
  public PriceItemState updatePrice(PriceItemState pAddedItem)
    throws RepositoryException, PriceListException {

    try {
      return mAgent.updatePrice(pAddedItem);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }
  // ---------------------------------------------------------------------

  /**
   * @param pPriceList the pricelist to apply the locale to
   * @param pLocale the new locale to apply
   */
  public void applyLocaleChangeToDescendantPriceLists(RepositoryItemState pPriceList, 
                                                      String pLocale)
    throws RepositoryException, PriceListException {
    try {
      // No result is returned; a remote failure reaches only handleRemoteException, while
      // RepositoryException and PriceListException propagate.
      mAgent.applyLocaleChangeToDescendantPriceLists(pPriceList, pLocale);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }
  // ---------------------------------------------------------------------

  /**
   * Commit all modified items, removed items, and added items to repository
   * 
   * @param pModifiedItems
   */
  public void updateAll(ArrayList pModifiedItems)
    throws RepositoryException, PriceListException {
      try {
        // RepositoryException from the agent propagates to the caller; PriceListException is
        // declared only because the interface declares it.
        mAgent.updateAll(pModifiedItems);
      }
      catch (RemoteException exc) {
        handleRemoteException(exc);
      }
  }
  // ---------------------------------------------------------------------

  /**
   * @return the name of the commerce catalog repository in this client.
   */
  public String getCatalogRepositoryName() {
    try {
      return mAgent.getCatalogRepositoryName();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    // Null on failure, the same value callers would see if the agent returned no name.
    return null;
  }
  // ---------------------------------------------------------------------
  
  /**
   * @return a map of configuration maps for the commerce context extensions
   */
  public Map <String, Map <String, String>>getCommerceContextExtensionConfiguration() {
    try {
      return mAgent.getCommerceContextExtensionConfiguration();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return null;
  }
  // ---------------------------------------------------------------------
  
}
