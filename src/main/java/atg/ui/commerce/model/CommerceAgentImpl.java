package atg.ui.commerce.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.commerce.catalog.custom.CatalogProperties;
import atg.commerce.catalog.custom.CatalogUpdateService;
import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.ui.commerce.pricing.priceLists.PriceItemState;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server side of the console's commerce functions: catalog checks and category paths over the
 * catalog tools, prices of price lists over the price list manager, and the merged bean infos of
 * the catalog item types. When started it exports itself over RMI (its stub is
 * CommerceAgentImpl_Stub) and binds itself under CommerceAgent.COMMERCE_AGENT in the RMI registry
 * at rmiHost:rmiPort, creating that registry when none runs there.
 */
public class CommerceAgentImpl extends GenericService implements CommerceAgent
{
  //-------------------------------------
  // property: catalogTools
  CustomCatalogTools mCatalogTools;

  /** Sets the catalog tools. */
  public void setCatalogTools(CustomCatalogTools pCatalogTools) { mCatalogTools = pCatalogTools; }

  /** Returns the catalog tools. */
  public CustomCatalogTools getCatalogTools() { return mCatalogTools; }

  //-------------------------------------
  // property: catalogUpdateService
  CatalogUpdateService mCatalogUpdateService;

  /** Sets the service that recomputes the computed catalog structure. */
  public void setCatalogUpdateService(CatalogUpdateService pCatalogUpdateService) {
    mCatalogUpdateService = pCatalogUpdateService;
  }

  /** Returns the service that recomputes the computed catalog structure. */
  public CatalogUpdateService getCatalogUpdateService() { return mCatalogUpdateService; }

  //-------------------------------------
  // property: priceListManager
  PriceListManager mPriceListManager;

  /** Sets the price list manager. */
  public void setPriceListManager(PriceListManager pPriceListManager) { mPriceListManager = pPriceListManager; }

  /** Returns the price list manager. */
  public PriceListManager getPriceListManager() { return mPriceListManager; }

  //-------------------------------------
  // property: generateInfoObjects
  boolean mGenerateInfoObjects;

  /** Sets whether the console generates info objects. */
  public void setGenerateInfoObjects(boolean pGenerateInfoObjects) { mGenerateInfoObjects = pGenerateInfoObjects; }

  /** {@inheritDoc} */
  public boolean getGenerateInfoObjects() { return mGenerateInfoObjects; }

  //-------------------------------------
  // property: minFractionDigitsForPrices
  int mMinFractionDigitsForPrices = 2;

  /** Sets the minimum number of fraction digits shown for prices. */
  public void setMinFractionDigitsForPrices(int pDigits) { mMinFractionDigitsForPrices = pDigits; }

  /** {@inheritDoc} */
  public int getMinFractionDigitsForPrices() { return mMinFractionDigitsForPrices; }

  //-------------------------------------
  // property: maxFractionDigitsForPrices
  int mMaxFractionDigitsForPrices = 2;

  /** Sets the maximum number of fraction digits shown for prices. */
  public void setMaxFractionDigitsForPrices(int pDigits) { mMaxFractionDigitsForPrices = pDigits; }

  /** {@inheritDoc} */
  public int getMaxFractionDigitsForPrices() { return mMaxFractionDigitsForPrices; }

  //-------------------------------------
  // property: commerceContextExtensionConfiguration
  Map<String, Map<String, String>> mCommerceContextExtensionConfiguration =
    new HashMap<String, Map<String, String>>();

  /** Sets the configuration of each commerce context extension, by extension name. */
  public void setCommerceContextExtensionConfiguration(Map<String, Map<String, String>> pConfiguration) {
    mCommerceContextExtensionConfiguration = pConfiguration;
  }

  /** {@inheritDoc} */
  public Map<String, Map<String, String>> getCommerceContextExtensionConfiguration() {
    return new HashMap<String, Map<String, String>>(mCommerceContextExtensionConfiguration);
  }

  //-------------------------------------
  // property: rmiHost
  String mRmiHost = "localhost";

  /** Sets the host name the agent and its registry are reached at (a loopback name). */
  public void setRmiHost(String pRmiHost) { mRmiHost = pRmiHost; }

  /** Returns the host name the agent and its registry are reached at. */
  public String getRmiHost() { return mRmiHost; }

  //-------------------------------------
  // property: rmiPort
  int mRmiPort;

  /** Sets the port of the RMI registry the agent is bound in. */
  public void setRmiPort(int pRmiPort) { mRmiPort = pRmiPort; }

  /** Returns the port of the RMI registry the agent is bound in. */
  public int getRmiPort() { return mRmiPort; }

  /** The registry this agent created, or null if it bound itself in a running one. */
  Registry mCreatedRegistry;

  //-------------------------------------
  // Service
  //-------------------------------------

  /** Exports the agent and binds it in the registry. */
  public void doStartService() throws ServiceException {
    try {
      if (System.getProperty("java.rmi.server.hostname") == null)
        System.setProperty("java.rmi.server.hostname", mRmiHost);
      InetAddress address = InetAddress.getByName(mRmiHost);
      RMIServerSocketFactory sockets = new LoopbackSockets(address);
      UnicastRemoteObject.exportObject(this, 0, null, sockets);
      Registry registry;
      try {
        mCreatedRegistry = LocateRegistry.createRegistry(mRmiPort, null, sockets);
        registry = mCreatedRegistry;
      }
      catch (RemoteException exc) {
        registry = LocateRegistry.getRegistry(mRmiHost, mRmiPort);
      }
      registry.rebind(COMMERCE_AGENT, this);
      if (isLoggingInfo())
        logInfo("CommerceAgent bound at " + mRmiHost + ":" + mRmiPort);
    }
    catch (Exception exc) {
      throw new ServiceException(exc);
    }
  }

  /** Unbinds and unexports the agent. */
  public void doStopService() throws ServiceException {
    try {
      if (mCreatedRegistry != null) {
        UnicastRemoteObject.unexportObject(mCreatedRegistry, true);
        mCreatedRegistry = null;
      }
      else {
        LocateRegistry.getRegistry(mRmiHost, mRmiPort).unbind(COMMERCE_AGENT);
      }
    }
    catch (Exception exc) {
      if (isLoggingWarning())
        logWarning("Cannot unbind the agent: " + exc);
    }
    try {
      UnicastRemoteObject.unexportObject(this, true);
    }
    catch (NoSuchObjectException exc) {
      // not exported
    }
  }

  //-------------------------------------
  // Catalog
  //-------------------------------------

  /** Returns the catalog item of the console's item, or null. */
  RepositoryItem catalogItem(ClientRepositoryItem pItem, String pType) throws RepositoryException {
    return pItem == null ? null : mCatalogTools.getCatalog().getItem(pItem.getRepositoryId(), pType);
  }

  /** Returns a collection property value, never null. */
  static Collection values(RepositoryItem pItem, String pProperty) {
    Object value = pItem.getPropertyValue(pProperty);
    return value instanceof Collection ? (Collection) value : new ArrayList();
  }

  /** The display name of an item, else its id. */
  static String name(RepositoryItem pItem) {
    String name = pItem.getItemDisplayName();
    return name == null ? pItem.getRepositoryId() : name;
  }

  /**
   * True if the category is a root category of the catalog or, through its parent categories, under
   * one; with no catalog, true if it is a child of any category.
   */
  public boolean isCategoryReferenced(ClientRepositoryItem pCategory, ClientRepositoryItem pCatalog)
    throws RepositoryException
  {
    CatalogProperties props = mCatalogTools.getCatalogProperties();
    RepositoryItem category = catalogItem(pCategory, props.getCategoryItemName());
    RepositoryItem catalog = catalogItem(pCatalog, props.getCatalogItemName());
    if (category == null)
      throw new RepositoryException("No category " + pCategory.getRepositoryId());
    if (catalog == null)
      return !values(category, props.getParentCategoriesPropertyName()).isEmpty();
    return isUnder(category, values(catalog, props.getDirectRootCategoriesPropertyName()),
                   props.getParentCategoriesPropertyName(), new HashSet<RepositoryItem>());
  }

  /** True if the category is one of the root categories or has a parent that is under one. */
  boolean isUnder(RepositoryItem pCategory, Collection pRoots, String pParents, Set<RepositoryItem> pSeen) {
    if (pRoots.contains(pCategory))
      return true;
    if (!pSeen.add(pCategory))
      return false;
    for (Object parent : values(pCategory, pParents)) {
      if (isUnder((RepositoryItem) parent, pRoots, pParents, pSeen))
        return true;
    }
    return false;
  }

  /** The catalogs that hold the catalog as a sub-catalog, directly or not, as item states. */
  public Collection getCatalogsContainingThisCatalog(ClientRepositoryItem pCatalog) throws RepositoryException {
    CatalogProperties props = mCatalogTools.getCatalogProperties();
    RepositoryItem catalog = catalogItem(pCatalog, props.getCatalogItemName());
    if (catalog == null)
      throw new RepositoryException("No catalog " + pCatalog.getRepositoryId());
    RepositoryView view = mCatalogTools.getCatalog().getView(props.getCatalogItemName());
    QueryBuilder qb = view.getQueryBuilder();
    List<RepositoryItem> found = new ArrayList<RepositoryItem>();
    List<RepositoryItem> work = new ArrayList<RepositoryItem>(List.of(catalog));
    while (!work.isEmpty()) {
      Query holders = qb.createIncludesQuery(qb.createPropertyQueryExpression(props.getSubCatalogsPropertyName()),
                                             qb.createConstantQueryExpression(work.remove(0)));
      RepositoryItem[] items = view.executeQuery(holders);
      for (int i = 0; items != null && i < items.length; i++) {
        if (!found.contains(items[i]) && items[i] != catalog) {
          found.add(items[i]);
          work.add(items[i]);
        }
      }
    }
    List<RepositoryItemState> result = new ArrayList<RepositoryItemState>();
    for (RepositoryItem holder : found)
      result.add(new RepositoryItemState(holder.getRepositoryId(), name(holder)));
    return result;
  }

  /**
   * Every path of categories from a top category down to a parent category of the product, each
   * an ArrayList of RepositoryItemNode named by the categories' display names.
   */
  public Collection getProductsCategories(ClientRepositoryItem pProduct) throws RepositoryException {
    RepositoryItem product = catalogItem(pProduct, mCatalogTools.getBaseProductItemType());
    if (product == null)
      throw new RepositoryException("No product " + pProduct.getRepositoryId());
    List<ArrayList<RepositoryItemNode>> paths = new ArrayList<ArrayList<RepositoryItemNode>>();
    String parents = mCatalogTools.getCatalogProperties().getParentCategoriesPropertyName();
    for (Object parent : values(product, parents))
      addPaths((RepositoryItem) parent, new ArrayList<RepositoryItemNode>(), parents, paths);
    return paths;
  }

  /** Adds the paths that end with the category (above pBelow) to pPaths. */
  void addPaths(RepositoryItem pCategory, ArrayList<RepositoryItemNode> pBelow, String pParents,
                List<ArrayList<RepositoryItemNode>> pPaths)
  {
    ArrayList<RepositoryItemNode> path = new ArrayList<RepositoryItemNode>(pBelow);
    path.add(0, new RepositoryItemNode(name(pCategory)));
    Collection parents = values(pCategory, pParents);
    if (parents.isEmpty() || path.size() > 100)
      pPaths.add(path);
    for (Object parent : parents) {
      if (path.size() <= 100)
        addPaths((RepositoryItem) parent, path, pParents, pPaths);
    }
  }

  /** {@inheritDoc} */
  public String getCatalogRepositoryName() {
    return mCatalogTools.getCatalog().getRepositoryName();
  }

  /** Recomputes the computed catalog structure (parent categories, ancestors, catalogs). */
  public void performCatalogMaintenance() throws RemoteException {
    try {
      mCatalogUpdateService.updateCatalog();
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("Catalog maintenance failed", exc);
      throw new RemoteException("Catalog maintenance failed", exc);
    }
  }

  /** {@inheritDoc} */
  public DynamicBeanInfo getMergedSKUBeanInfo() {
    return beanInfo(mCatalogTools.getBaseSKUItemType());
  }

  /** {@inheritDoc} */
  public DynamicBeanInfo getMergedProductBeanInfo() {
    return beanInfo(mCatalogTools.getBaseProductItemType());
  }

  /** {@inheritDoc} */
  public DynamicBeanInfo getMergedCategoryBeanInfo() {
    return beanInfo(mCatalogTools.getCatalogProperties().getCategoryItemName());
  }

  /** A serializable copy of the bean info of a catalog item type, or null. */
  DynamicBeanInfo beanInfo(String pType) {
    try {
      return new BeanInfoCopy(mCatalogTools.getCatalog().getItemDescriptor(pType));
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("No item type " + pType, exc);
      return null;
    }
  }

  //-------------------------------------
  // Prices
  //-------------------------------------

  /** Returns the price list, or throws. */
  RepositoryItem priceList(String pId) throws PriceListException {
    RepositoryItem list = mPriceListManager.getPriceList(pId);
    if (list == null)
      throw new PriceListException("No price list " + pId);
    return list;
  }

  /**
   * The state of the price of a product, sku or sub-sku in a price list: the list's own price, or
   * the one it inherits from its base lists (with no price id); null if there is none.
   */
  PriceItemState state(String pPriceListId, String pProductId, String pSkuId, String pParentSkuId)
    throws PriceListException
  {
    RepositoryItem list = priceList(pPriceListId);
    RepositoryItem price = mPriceListManager.getPriceAdmin(pPriceListId, pProductId, pSkuId, pParentSkuId);
    if (price == null)
      return null;
    PriceItemState state = new PriceItemState(pPriceListId, pProductId, pSkuId, pParentSkuId);
    state.setRepositoryItemState(new RepositoryItemState(pPriceListId, name(list)));
    state.setListPrice((Double) price.getPropertyValue(mPriceListManager.getListPricePropertyName()));
    RepositoryItem owner = (RepositoryItem) price.getPropertyValue(mPriceListManager.getPriceListPropertyName());
    if (owner != null && pPriceListId.equals(owner.getRepositoryId()))
      state.setPriceId(price.getRepositoryId());
    return state;
  }

  /** The states of one price in each of the price lists (null where there is none). */
  PriceItemState[] states(String[] pPriceListIds, String pProductId, String pSkuId, String pParentSkuId)
    throws PriceListException
  {
    PriceItemState[] states = new PriceItemState[pPriceListIds.length];
    for (int i = 0; i < states.length; i++)
      states[i] = state(pPriceListIds[i], pProductId, pSkuId, pParentSkuId);
    return states;
  }

  /** Returns the catalog item, or throws. */
  RepositoryItem catalogItem(String pId, String pType) throws RepositoryException {
    RepositoryItem item = mCatalogTools.getCatalog().getItem(pId, pType);
    if (item == null)
      throw new RepositoryException("No " + pType + " " + pId);
    return item;
  }

  /**
   * One map per product: the product id to the product's prices, one per price list.
   */
  public Map[] getProductPricesNoSkus(String[] pPriceListIds, String[] pProductIds)
    throws RepositoryException, PriceListException
  {
    Map[] result = new Map[pProductIds.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = new LinkedHashMap();
      result[i].put(pProductIds[i], states(pPriceListIds, pProductIds[i], null, null));
    }
    return result;
  }

  /**
   * One map per product: the product's row id to the product's prices, then each child sku id to
   * the prices of that sku of the product; the prices one per price list.
   */
  public Map[] getProductPricesWithSkus(String[] pPriceListIds, String[] pProductIds, String[] pRowIds)
    throws RepositoryException, PriceListException
  {
    String skus = mCatalogTools.getCatalogProperties().getChildSkusPropertyName();
    Map[] result = new Map[pProductIds.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = new LinkedHashMap();
      result[i].put(pRowIds[i], states(pPriceListIds, pProductIds[i], null, null));
      RepositoryItem product = catalogItem(pProductIds[i], mCatalogTools.getBaseProductItemType());
      for (Object sku : values(product, skus)) {
        String skuId = ((RepositoryItem) sku).getRepositoryId();
        result[i].put(skuId, states(pPriceListIds, pProductIds[i], skuId, null));
      }
    }
    return result;
  }

  /** The prices of the product's sku pRowId, one per price list. */
  public PriceItemState[] getProductSkuPrices(String[] pPriceListIds, String pProductId, String pRowId)
    throws RepositoryException, PriceListException
  {
    return states(pPriceListIds, pProductId, pRowId, null);
  }

  /** One map per sku: the sku id to the sku's prices, one per price list. */
  public Map[] getSkuPrices(String[] pPriceListIds, String[] pSkuIds)
    throws RepositoryException, PriceListException
  {
    Map[] result = new Map[pSkuIds.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = new LinkedHashMap();
      result[i].put(pSkuIds[i], states(pPriceListIds, null, pSkuIds[i], null));
    }
    return result;
  }

  /** The prices of the sub-sku within its configurable parent sku, one per price list. */
  public PriceItemState[] getSubSkuPrices(String[] pPriceListIds, String pParentSkuId, String pSkuId)
    throws RepositoryException, PriceListException
  {
    return states(pPriceListIds, null, pSkuId, pParentSkuId);
  }

  /**
   * One map per configurable sku: its row id to the sku's prices, then each sub-sku id (the skus
   * of the options of its configurable properties) to the sub-sku's prices within it.
   */
  public Map[] getConfigurableSkuPricesWithSubSkus(String[] pPriceListIds, String[] pSkuIds, String[] pRowIds)
    throws RepositoryException, PriceListException
  {
    Map[] result = new Map[pSkuIds.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = new LinkedHashMap();
      result[i].put(pRowIds[i], states(pPriceListIds, null, pSkuIds[i], null));
      RepositoryItem sku = catalogItem(pSkuIds[i], mCatalogTools.getBaseSKUItemType());
      for (Object property : values(sku, "configurableProperties")) {
        for (Object option : values((RepositoryItem) property, "configurationOptions")) {
          RepositoryItem subSku = (RepositoryItem) ((RepositoryItem) option).getPropertyValue("sku");
          if (subSku != null)
            result[i].put(subSku.getRepositoryId(),
                          states(pPriceListIds, null, subSku.getRepositoryId(), pSkuIds[i]));
        }
      }
    }
    return result;
  }

  /** The product's price in the price list, or null. */
  public PriceItemState getPrice(String pPriceListId, String pProductId)
    throws RepositoryException, PriceListException
  {
    return state(pPriceListId, pProductId, null, null);
  }

  /** Removes the product's own price from the price list; returns it, or null if it had none. */
  public PriceItemState removePrice(ClientRepositoryItem pState, String pPriceListId, String pProductId)
    throws RepositoryException, PriceListException
  {
    PriceItemState state = getPrice(pPriceListId, pProductId);
    if (state == null || state.getPriceId() == null)
      return null;
    removePriceItem(state.getPriceId());
    state.setPriceId(null);
    state.setState(PriceItemState.REMOVED);
    return state;
  }

  /** Removes a price item. */
  void removePriceItem(String pPriceId) throws RepositoryException {
    mPriceListManager.getPriceListRepository().removeItem(pPriceId, mPriceListManager.getPriceItemType());
  }

  /** Adds the item's list price to its price list. */
  public PriceItemState addPrice(PriceItemState pItem) throws RepositoryException, PriceListException {
    RepositoryItem list = priceList(pItem.getPriceListId());
    double price = pItem.getListPrice().doubleValue();
    RepositoryItem added = pItem.getParentSkuId() != null
      ? mPriceListManager.createSubSkuPrice(list, pItem.getProductId(), pItem.getSkuId(), pItem.getParentSkuId(), price)
      : mPriceListManager.createListPrice(list, pItem.getProductId(), pItem.getSkuId(), price);
    pItem.setPriceId(added.getRepositoryId());
    pItem.setState(PriceItemState.UNCHANGED);
    return pItem;
  }

  /** Sets the list price of the item's price in its price list (adding it if the list has none). */
  public PriceItemState updatePrice(PriceItemState pItem) throws RepositoryException, PriceListException {
    String priceId = pItem.getPriceId();
    if (priceId == null) {
      PriceItemState current = state(pItem.getPriceListId(), pItem.getProductId(), pItem.getSkuId(),
                                     pItem.getParentSkuId());
      priceId = current == null ? null : current.getPriceId();
    }
    if (priceId == null)
      return addPrice(pItem);
    MutableRepository repository = mPriceListManager.getPriceListRepository();
    MutableRepositoryItem price = repository.getItemForUpdate(priceId, mPriceListManager.getPriceItemType());
    price.setPropertyValue(mPriceListManager.getListPricePropertyName(), pItem.getListPrice());
    repository.updateItem(price);
    pItem.setPriceId(priceId);
    pItem.setState(PriceItemState.UNCHANGED);
    return pItem;
  }

  /** Sets the locale of every price list based, directly or not, on the given one. */
  public void applyLocaleChangeToDescendantPriceLists(RepositoryItemState pPriceList, String pLocale)
    throws RepositoryException, PriceListException
  {
    MutableRepository repository = mPriceListManager.getPriceListRepository();
    for (Object descendant : mPriceListManager.getDescendantPriceLists(priceList(pPriceList.getRepositoryId()))) {
      MutableRepositoryItem list = repository.getItemForUpdate(((RepositoryItem) descendant).getRepositoryId(),
                                                               mPriceListManager.getPriceListItemType());
      list.setPropertyValue(mPriceListManager.getLocalePropertyName(), pLocale);
      repository.updateItem(list);
    }
  }

  /** Adds, changes and removes the prices of the PriceItemStates by their state. */
  public void updateAll(ArrayList pModifiedItems) throws RepositoryException {
    try {
      for (Object element : pModifiedItems) {
        PriceItemState item = (PriceItemState) element;
        switch (item.getState()) {
          case PriceItemState.ADDED: addPrice(item); break;
          case PriceItemState.MODIFIED: updatePrice(item); break;
          case PriceItemState.REMOVED:
            if (item.getPriceId() != null)
              removePriceItem(item.getPriceId());
            break;
          default: break;
        }
      }
    }
    catch (PriceListException exc) {
      throw new RepositoryException(exc.getMessage(), exc);
    }
  }

  //-------------------------------------
  // Helpers
  //-------------------------------------

  /** Server sockets on the agent's host address only. */
  static class LoopbackSockets implements RMIServerSocketFactory, Serializable {
    InetAddress mAddress;

    LoopbackSockets(InetAddress pAddress) { mAddress = pAddress; }

    public ServerSocket createServerSocket(int pPort) throws java.io.IOException {
      return new ServerSocket(pPort, 0, mAddress);
    }

    public boolean equals(Object pOther) {
      return pOther instanceof LoopbackSockets && mAddress.equals(((LoopbackSockets) pOther).mAddress);
    }

    public int hashCode() { return mAddress.hashCode(); }
  }

  /** A serializable copy of a bean info, sent to the console. */
  static class BeanInfoCopy implements DynamicBeanInfo, Serializable {
    private static final long serialVersionUID = 1L;
    String[] mNames;
    String[] mDisplayNames;
    Class[] mTypes;
    Class[] mComponentTypes;
    boolean[] mWritable;
    boolean[] mHidden;
    transient Map<String, DynamicPropertyDescriptor> mDescriptors;

    BeanInfoCopy(DynamicBeanInfo pInfo) {
      DynamicPropertyDescriptor[] descriptors = pInfo.getPropertyDescriptors();
      int n = descriptors.length;
      mNames = new String[n]; mDisplayNames = new String[n];
      mTypes = new Class[n]; mComponentTypes = new Class[n];
      mWritable = new boolean[n]; mHidden = new boolean[n];
      for (int i = 0; i < n; i++) {
        mNames[i] = descriptors[i].getName();
        mDisplayNames[i] = descriptors[i].getDisplayName();
        mTypes[i] = descriptors[i].getPropertyType();
        mComponentTypes[i] = descriptors[i].getComponentPropertyType();
        mWritable[i] = descriptors[i].isWritable();
        mHidden[i] = descriptors[i].isHidden();
      }
    }

    /** The descriptors, rebuilt after deserialization. */
    synchronized Map<String, DynamicPropertyDescriptor> descriptors() {
      if (mDescriptors == null) {
        mDescriptors = new LinkedHashMap<String, DynamicPropertyDescriptor>();
        for (int i = 0; i < mNames.length; i++) {
          DynamicPropertyDescriptor descriptor = new DynamicPropertyDescriptor(mNames[i], mTypes[i]);
          descriptor.setDisplayName(mDisplayNames[i]);
          descriptor.setComponentPropertyType(mComponentTypes[i]);
          descriptor.setWritable(mWritable[i]);
          descriptor.setHidden(mHidden[i]);
          mDescriptors.put(mNames[i], descriptor);
        }
      }
      return mDescriptors;
    }

    public DynamicPropertyDescriptor[] getPropertyDescriptors() {
      return descriptors().values().toArray(new DynamicPropertyDescriptor[mNames.length]);
    }

    public DynamicPropertyDescriptor getPropertyDescriptor(String pName) {
      return descriptors().get(pName);
    }

    public boolean hasProperty(String pName) {
      return descriptors().containsKey(pName);
    }
  }
}
