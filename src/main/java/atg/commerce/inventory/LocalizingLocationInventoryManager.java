package atg.commerce.inventory;

import atg.commerce.messaging.SourceSinkTemplate;
import atg.nucleus.ServiceMap;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Routes each inventory call to a LocationInventoryManager chosen by locale key from the
 * inventoryManagers ServiceMap. Calls made without a key use defaultLocaleKey. Calls made without
 * a location id pass a null location id.
 */
public
class LocalizingLocationInventoryManager
  extends SourceSinkTemplate
  implements LocationInventoryManager
{
    //-------------------------------------
    // Class version string
    //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/LocalizingLocationInventoryManager.java#4 $$Change: 1179550 $";

    //-------------------------------------
    // Class constants
    //-------------------------------------
  static final String DEFAULT_INVENTORY_NAME = "LocalizingLocationInventoryManager";

    //-------------------------------------
    // Properties
    //-------------------------------------

    //-----------------------------------
    // property: DefaultLocaleKey
    //-----------------------------------

  String mDefaultLocaleKey;

  /**
   * sets the default locale key value
   **/
  public void setDefaultLocaleKey(String pDefaultLocaleKey) { mDefaultLocaleKey = pDefaultLocaleKey; }


  /**
   * returns the default locale key value
   **/
  public String getDefaultLocaleKey() { return mDefaultLocaleKey; }


    //-----------------------------------
    // property: DefaultInventoryManager
    //-----------------------------------

  LocationInventoryManager mDefaultInventoryManager;

  /**
   * sets the default inventory manager
   **/
  public void setDefaultInventoryManager(LocationInventoryManager pDefaultInventoryManager) { mDefaultInventoryManager = pDefaultInventoryManager; }


  /**
   * returns the default inventory manager
   **/
  public LocationInventoryManager getDefaultInventoryManager() { return mDefaultInventoryManager; }


    //-----------------------------------
    // property: InventoryManagers
    //-----------------------------------

  ServiceMap mInventoryManagers;

  /**
   * sets the key value pairs
   **/
  public void setInventoryManagers(ServiceMap pInventoryManagers) { mInventoryManagers = pInventoryManagers; }


  /**
   * returns the key value pairs
   **/
  public ServiceMap getInventoryManagers() { return mInventoryManagers; }

    //-----------------------------------
    // property: UseDefaultInventoryManager
    //-----------------------------------

  boolean mUseDefaultInventoryManager = true;

  /**
   * sets the flag to use the default inventory manager or not
   **/
  public void setUseDefaultInventoryManager(boolean pUseDefaultInventoryManager) { mUseDefaultInventoryManager = pUseDefaultInventoryManager; }


  /**
   * returns the flag to use the default inventory manager or not
   **/
  public boolean isUseDefaultInventoryManager() { return mUseDefaultInventoryManager; }

  /**
   * Returns the inventory manager that corresponds to the key passed in.
   * If the key is not found in the inventory managers service map, the
   * default inventory manager is returned when useDefaultInventoryManager
   * is set, otherwise null.
   *
   * @param pLocaleKey the key for the inventory manager inventory
   * @return the inventory manager corresponding to pLocaleKey
   **/
  public LocationInventoryManager getInventoryManager(String pLocaleKey) {
    // Starting from the default manager means a null key, or an unset inventoryManagers map,
    // returns the default directly without checking useDefaultInventoryManager. The flag only
    // applies to a key that the map fails to resolve.
    LocationInventoryManager mgr = getDefaultInventoryManager();

    // For example, with the flag false and a null key, the default manager is still returned. Only
    // a non-null key that misses the map can produce null.
    if(pLocaleKey != null && getInventoryManagers() != null) {
      // Entries are looked up on every call, so changes to the map or to the default manager take
      // effect on the next call. Nothing here caches a resolved manager.
      Object obj = getInventoryManagers().get(pLocaleKey);
      // A missing key gives a null entry, and instanceof is false for null, so it takes the same
      // branch as an entry of the wrong type.
      if(obj instanceof LocationInventoryManager)
      {
        // A mapped manager takes priority over the default, whatever the value of
        // useDefaultInventoryManager.
        mgr = (LocationInventoryManager) obj;
        if(isLoggingDebug())
          logDebug("Using alternate location inventory manager: " + mgr);
      }
      else
      {
        // With the flag false, an unresolved key gives null rather than the default. Every
        // locale-keyed method below dereferences the result directly, so that case surfaces as a
        // NullPointerException instead of an InventoryException.
        if(!isUseDefaultInventoryManager())
        {
          if(isLoggingDebug())
          {
            logDebug("Alternate location inventory manager not found; not using the default");
          }
          return null;
        }

        // The manager logged here can be null if no default manager has been set.
        if(isLoggingDebug())
        {
          logDebug("Using default location inventory manager: " + mgr);
        }
      }
    }

    // This can be null when defaultInventoryManager is unset and the key did not resolve to a
    // mapped manager.
    return mgr;
  }


  //-------------------------------------
  // Methods corresponding to LocationInventoryManager methods
  /**
   * Returns the inventory name of the inventory manager selected by the
   * given locale key.
   *
   * @param pLocaleKey key in the InventoryManagers ServiceMap
   * @return the inventory name of the selected inventory manager
   **/
  public String getInventoryName(String pLocaleKey)
  {
    // Each locale-keyed method resolves its manager on every call and forwards the remaining
    // arguments unchanged. A null key falls back to the default manager.
    return getInventoryManager(pLocaleKey).getInventoryName();
  }


  /**
   * Attempts to purchase the given quantity of the given item  at
   * very moment the request is made.
   *
   * @return transaction id
   **/
  public int purchase (String pId, long pQuantity, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // This three-argument call goes to the resolved manager, not back into this class, so locale
    // resolution happens exactly once per request.
    return getInventoryManager(pLocaleKey).purchase(pId, pQuantity, pLocationId);
  }


  /**
   * purchase method for double quantities
   **/
  public int purchase (String pId, double pQuantity, String pLocationId, String pLocaleKey) throws InventoryException
  {
    // Long and double quantities are kept in separate overloads all the way down. If the long
    // variant were removed, a long quantity would widen to double and reach the delegate's double
    // method instead.
    return getInventoryManager(pLocaleKey).purchase(pId, pQuantity, pLocationId);
  }


  /**
   * Attempts to purchase the given item to fill a backorder.
   **/
  public int purchaseOffBackorder (String pId, long pQuantity, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).purchaseOffBackorder(pId, pQuantity, pLocationId);
  }


  /**
   * Attempts to purchase the given item off of backorder, double quantities
   **/
  public int purchaseOffBackorder (String pId, double pQuantity, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).purchaseOffBackorder(pId, pQuantity, pLocationId);
  }


  /**
   * Attempts to purchase up to the quantity requested of the given item off of preorder
   * <p />
   * @param pId The item Id.
   * @param pQuantity The number to purchase off preorder.
   * @return transaction id.
   **/
  public int purchaseOffPreorder (String pId, long pQuantity, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).purchaseOffPreorder(pId, pQuantity, pLocationId);
  }


  /**
   * Attempts to purchase up to the quantity requested of the given item off of preorder
   **/
  public int purchaseOffPreorder(String pId, double pQuantity, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).purchaseOffPreorder(pId, pQuantity, pLocationId);
  }


  /**
   * Attempts to preorder the given quantity of the given item.
   * @param pId The itemId.
   * @param pQuantity The number to preorder.
   * @return transaction id
   **/
  public int preorder (String pId, long pQuantity, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).preorder(pId, pQuantity, pLocationId);
  }


  /**
   * Attempts to preorder the given quantity of the given item.
   **/
  public int preorder (String pId, double pQuantity, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).preorder(pId, pQuantity, pLocationId);
  }


  /**
   * Attempts to backorder the given quantity of the given item.
   *
   * @return transaction id
   **/
  public int backorder (String pId, long pQuantity, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).backorder(pId, pQuantity, pLocationId);
  }


  /**
   * Attempts to backorder the given quantity of the given item.
   **/
  public int backorder (String pId, double pQuantity, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).backorder(pId, pQuantity, pLocationId);
  }


  /**
   * Sets the stock status of an item.
   *
   * @return transaction id
   **/
  public int setStockLevel (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // The level setters, the increase and decrease methods, and the threshold setters below all
    // follow the same pattern. They resolve by locale key and pass the item id, number and
    // location id through unchanged.
    return getInventoryManager(pLocaleKey).setStockLevel(pId, pNumber, pLocationId);
  }


  /**
   * sets the stock status of an item, double quantities
   **/
  public int setStockLevel (String pId, double pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setStockLevel(pId, pNumber, pLocationId);
  }


  /**
   * Sets the backorder status of an item.
   *
   * @return transaction id
   **/
  public int setBackorderLevel (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setBackorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Sets the backorder status of an item, double quantities
   **/
  public int setBackorderLevel (String pId, double pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setBackorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Sets the preorder status of an item.
   *
   * @return transaction id
   **/
  public int setPreorderLevel (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setPreorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Sets the preorder status of an item.
   **/
  public int setPreorderLevel (String pId, double pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setPreorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Increases the stock amount for the given item by the given number.
   *
   * @return transaction id
   **/
  public int increaseStockLevel (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).increaseStockLevel(pId, pNumber, pLocationId);
  }


  /**
   * Increases the stock amount for the given item by the given number, double
   * quantities
   **/
  public int increaseStockLevel (String pId, double pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).increaseStockLevel(pId, pNumber, pLocationId);
  }


  /**
   * Decreases the stock amount for the given item by the given number.
   *
   * @return transaction id
   **/
  public int decreaseStockLevel (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).decreaseStockLevel(pId, pNumber, pLocationId);
  }


  /**
   * Decreases the stock amount for the given item by the given number.
   **/
  public int decreaseStockLevel (String pId, double pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).decreaseStockLevel(pId, pNumber, pLocationId);
  }


  /**
   * Increases the backorder amount for the given item by the given number.
   *
   * @return transaction id
   **/
  public int increaseBackorderLevel (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).increaseBackorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Increases the backorder amount for the given item by the given number.
   **/
  public int increaseBackorderLevel (String pId, double pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).increaseBackorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Decreases the backorder amount for the given item by the given number.
   *
   * @return transaction id
   **/
  public int decreaseBackorderLevel (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).decreaseBackorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Decreases the backorder amount for the given item by the given number.
   **/
  public int decreaseBackorderLevel (String pId, double pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).decreaseBackorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Increases the preorder amount for the given item by the given number.
   *
   * @return transaction id
   **/
  public int increasePreorderLevel (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).increasePreorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Increases the preorder amount for the given item by the given number.
   **/
  public int increasePreorderLevel (String pId, double pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).increasePreorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Decreases the preorder amount for the given item by the given number.
   *
   * @return transaction id
   **/
  public int decreasePreorderLevel (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).decreasePreorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Decreases the preorder amount for the given item by the given number.
   **/
  public int decreasePreorderLevel (String pId, double pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).decreasePreorderLevel(pId, pNumber, pLocationId);
  }


  /**
   * Sets the stock level for an item that generates an availability change event.
   *
   * @return transaction id
   **/
  public int setStockThreshold (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // Thresholds exist only as long values here; there is no double overload.
    return getInventoryManager(pLocaleKey).setStockThreshold(pId, pNumber, pLocationId);
  }


  /**
   * Sets the backorder level for an item that generates an availability change event
   *
   * @return transaction id
   **/
  public int setBackorderThreshold (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setBackorderThreshold(pId, pNumber, pLocationId);
  }


  /**
   * Sets the preorder level for an item that generates an availability change.
   *
   * @return transaction id
   **/
  public int setPreorderThreshold (String pId, long pNumber, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setPreorderThreshold(pId, pNumber, pLocationId);
  }


  /**
   * Sets the AvailabilityStatus explicitly.
   *
   * @param pId The itemId.
   * @param pStatus The availabilityStatus int to set for status.
   * @return transaction id
   **/
  public int setAvailabilityStatus(String pId, int pStatus, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // The status int is forwarded as given and is not checked against any range here.
    return getInventoryManager(pLocaleKey).setAvailabilityStatus(pId, pStatus, pLocationId);
  }


  /**
   * Sets the AvailabilityDate explicitly.
   * <p />
   * @param pId The itemId.
   * @param pDate The Date to set for availability.
   * @return transaction id
   **/
  public int setAvailabilityDate(String pId, Date pDate, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).setAvailabilityDate(pId, pDate, pLocationId);
  }


  /**
   * Queries the current availability status of the item.
   * <p />
   * @param pId The itemId.
   * @return The current availability status of this item.
   **/
  public int queryAvailabilityStatus(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // Query methods return whatever the resolved manager returns. Two different locale keys can
    // report different levels for the same item and location.
    return getInventoryManager(pLocaleKey).queryAvailabilityStatus(pId, pLocationId);
  }


  /**
   * Returns the amount available for the given item id.
   **/
  public long queryStockLevel(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryStockLevel(pId, pLocationId);
  }


  /**
   * Returns the amount available of pId
   **/
  public double queryStockLevelWithFraction(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryStockLevelWithFraction(pId, pLocationId);
  }


  /**
   * Returns the backorder amount available for the given item id.
   **/
  public long queryBackorderLevel(String pId, String pLocationId, String pLocaleKey) throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryBackorderLevel(pId, pLocationId);
  }


  /**
   * Returns the backorder amount available of pId
   **/
  public double queryBackorderLevelWithFraction(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryBackorderLevelWithFraction(pId, pLocationId);
  }


  /**
   * Returns the preorder amount available for the given item id.
   **/
  public long queryPreorderLevel(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryPreorderLevel(pId, pLocationId);
  }


  /**
   * Returns the preorder amount available of pId
   **/
  public double queryPreorderLevelWithFraction(String pId, String pLocationId, String pLocaleKey) throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryPreorderLevelWithFraction(pId, pLocationId);
  }


  /**
   * Returns the stock level threshold for pId
   **/
  public long queryStockThreshold(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryStockThreshold(pId, pLocationId);
  }


  /**
   * Returns the backorder level threshold for pId
   **/
  public long queryBackorderThreshold(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryBackorderThreshold(pId, pLocationId);
  }


  /**
   * Returns the preorder level threshold for pId
   **/
  public long queryPreorderThreshold(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryPreorderThreshold(pId, pLocationId);
  }


  /**
   * Returns the AvailabilityDate explicitly.
   * <p />
   * @param pId The itemId.
   * @return Date The availability date.
   **/
  public Date queryAvailabilityDate(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryAvailabilityDate(pId, pLocationId);
  }


  /**
   * Resolves by locale key like the other methods, then forwards the item id list and location id
   * as given.
   */
  public int inventoryWasUpdated(List pItemIds, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).inventoryWasUpdated(pItemIds, pLocationId);
  }


  /**
   * Locks are taken on the manager resolved from pLocaleKey.
   */
  public void acquireInventoryLocks(List pItemIds, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // The matching release must be made with the same locale key. Otherwise it may resolve to a
    // different manager than the one holding the locks.
    getInventoryManager(pLocaleKey).acquireInventoryLocks(pItemIds, pLocationId);
  }


  public void releaseInventoryLocks(List pItemIds, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // This resolves independently of acquireInventoryLocks. If the map or default manager changes
    // between the two calls, the release can reach a different manager.
    getInventoryManager(pLocaleKey).releaseInventoryLocks(pItemIds, pLocationId);
  }


  /**
   * Returns the comprehensive inventory information for the specified
   * item id.
   *
   * @return the inventory record matching the specified item id.
   **/
  public InventoryInfo queryInventoryInformation(String pId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryInventoryInformation(pId, pLocationId);
  }

  /**
   * return the comprehensive inventory information for the specified list
   * of items.
   *
   * @param pItemIds the list of the id objects to be looked up
   * @return an ordered list of inventory records corresponding to the
   *         request
   **/
  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pItemIds, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    // The collection of ids is handed over as given. Ordering and handling of unknown ids are left
    // to the resolved manager.
    return getInventoryManager(pLocaleKey).queryInventoryInformation(pItemIds, pLocationId);
  }

  /**
   * return the comprehensive inventory information for a specified item at a
   * specified list of Location Ids.
   * @param pId The itemId.
   * @param pLocationIds List of <code>String</code> identifying specific Locations
   * @param pLocaleKey The locale used to process the inventory request
   * @return a collection of inventory records corresponding to the request
   **/
  public Collection<InventoryInfo> queryInventoryInformation(String pId, Collection<String> pLocationIds, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryInventoryInformation(pId, pLocationIds);
  }

  /**
   * return the comprehensive inventory information for the specified list
   * of items at a specified list of Location Ids.
   * <p />
   * @param pItemIds the list of the id objects to be looked up
   * @param pLocationIds Collection of <code>String</code> identifying specific Locations
   * @param pLocaleKey The locale used to process the inventory request
   * @return a collection of inventory records corresponding to the request
   **/
  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pItemIds, Collection<String> pLocationIds, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryInventoryInformation(pItemIds, pLocationIds);
  }


  /**
   * Returns the available to promise information for an item and
   * a location.
   *
   * @param pItemId a catalog ref id
   * @param pLocationId a location id
   * @param pLocaleKey A locale key identifying a specific InventoryManager
   * @return available to promise information
   **/
  public AvailableToPromise queryAvailableToPromise(String pItemId, String pLocationId, String pLocaleKey)
    throws InventoryException
  {
    return getInventoryManager(pLocaleKey).queryAvailableToPromise(pItemId, pLocationId);
  }



  //------------------------------------------------
  // InventoryManager interface methods
  /**
   * Returns a String that is the unique identifier of this inventory source,
   * taken from the inventory manager of the default locale key.
   *
   * @return a name uniquely identifying the inventory source.
   **/
  @Override
  public String getInventoryName()
  {
    // The inventory name comes from the manager selected by defaultLocaleKey. With that key unset,
    // this is the default manager's name.
    return getInventoryName(getDefaultLocaleKey());
  }


  /**
   * Attempts to purchase the given quantity of the given item  at
   * very moment the request is made.
   *
   * @return transaction id
   **/
  @Override
  public int purchase(String pId, long pQuantity)
    throws InventoryException
  {
    // Methods without a location id pass a null location id down to the three-argument overload in
    // this class. That overload then adds defaultLocaleKey, so the call goes two arguments, then
    // three, then four. How a null location id is treated is up to the resolved manager.
    return purchase(pId, pQuantity, null);
  }


  /**
   * purchase method for double quantities
   **/
  @Override
  public int purchase(String pId, double pQuantity)
    throws InventoryException
  {
    // The literal null matches the String location parameter, so this resolves to the
    // double-quantity three-argument overload in this class.
    return purchase(pId, pQuantity, null);
  }


  /**
   * Attempts to purchase the given item to fill a backorder.
   **/
  @Override
  public int purchaseOffBackorder(String pId, long pQuantity)
    throws InventoryException
  {
    return purchaseOffBackorder(pId, pQuantity, null);
  }


  /**
   * Attempts to purchase the given item off of backorder, double quantities
   **/
  @Override
  public int purchaseOffBackorder(String pId, double pQuantity)
    throws InventoryException
  {
    return purchaseOffBackorder(pId, pQuantity, null);
  }


  /**
   * Attempts to purchase up to the quantity requested of the given item off of preorder
   * <p />
   * @param pId The item Id.
   * @param pQuantity The number to purchase off preorder.
   * @return transaction id.
   **/
  @Override
  public int purchaseOffPreorder(String pId, long pQuantity)
    throws InventoryException
  {
    return purchaseOffPreorder(pId, pQuantity, null);
  }


  /**
   * Attempts to purchase up to the quantity requested of the given item off of preorder
   **/
  @Override
  public int purchaseOffPreorder(String pId, double pQuantity)
    throws InventoryException
  {
    return purchaseOffPreorder(pId, pQuantity, null);
  }


  /**
   * Attempts to preorder the given quantity of the given item.
   * @param pId The itemId.
   * @param pQuantity The number to preorder.
   * @return transaction id
   **/
  @Override
  public int preorder(String pId, long pQuantity)
    throws InventoryException
  {
    return preorder(pId, pQuantity, null);
  }


  /**
   * Attempts to preorder the given quantity of the given item.
   **/
  @Override
  public int preorder(String pId, double pQuantity)
    throws InventoryException
  {
    return preorder(pId, pQuantity, null);
  }


  /**
   * Attempts to backorder the given quantity of the given item.
   *
   * @return transaction id
   **/
  @Override
  public int backorder(String pId, long pQuantity)
    throws InventoryException
  {
    return backorder(pId, pQuantity, null);
  }


  /**
   * Attempts to backorder the given quantity of the given item.
   **/
  @Override
  public int backorder(String pId, double pQuantity)
    throws InventoryException
  {
    return backorder(pId, pQuantity, null);
  }


  /**
   * Sets the stock status of an item.
   *
   * @return transaction id
   **/
  @Override
  public int setStockLevel(String pId, long pNumber)
    throws InventoryException
  {
    return setStockLevel(pId, pNumber, null);
  }


  /**
   * sets the stock status of an item, double quantities
   **/
  @Override
  public int setStockLevel(String pId, double pNumber)
    throws InventoryException
  {
    return setStockLevel(pId, pNumber, null);
  }


  /**
   * Sets the backorder status of an item.
   *
   * @return transaction id
   **/
  @Override
  public int setBackorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return setBackorderLevel(pId, pNumber, null);
  }


  /**
   * Sets the backorder status of an item, double quantities
   **/
  @Override
  public int setBackorderLevel(String pId, double pNumber)
    throws InventoryException
  {
    return setBackorderLevel(pId, pNumber, null);
  }


  /**
   * Sets the preorder status of an item.
   *
   * @return transaction id
   **/
  @Override
  public int setPreorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return setPreorderLevel(pId, pNumber, null);
  }


  /**
   * Sets the preorder status of an item.
   **/
  @Override
  public int setPreorderLevel(String pId, double pNumber)
    throws InventoryException
  {
    return setPreorderLevel(pId, pNumber, null);
  }


  /**
   * Increases the stock amount for the given item by the given number.
   *
   * @return transaction id
   **/
  @Override
  public int increaseStockLevel(String pId, long pNumber)
    throws InventoryException
  {
    return increaseStockLevel(pId, pNumber, null);
  }


  /**
   * Increases the stock amount for the given item by the given number, double
   * quantities
   **/
  @Override
  public int increaseStockLevel(String pId, double pNumber)
    throws InventoryException
  {
    return increaseStockLevel(pId, pNumber, null);
  }


  /**
   * Decreases the stock amount for the given item by the given number.
   *
   * @return transaction id
   **/
  @Override
  public int decreaseStockLevel(String pId, long pNumber)
    throws InventoryException
  {
    return decreaseStockLevel(pId, pNumber, null);
  }


  /**
   * Decreases the stock amount for the given item by the given number.
   **/
  @Override
  public int decreaseStockLevel(String pId, double pNumber)
    throws InventoryException
  {
    return decreaseStockLevel(pId, pNumber, null);
  }


  /**
   * Increases the backorder amount for the given item by the given number.
   *
   * @return transaction id
   **/
  @Override
  public int increaseBackorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return increaseBackorderLevel(pId, pNumber, null);
  }


  /**
   * Increases the backorder amount for the given item by the given number.
   **/
  @Override
  public int increaseBackorderLevel(String pId, double pNumber)
    throws InventoryException
  {
    return increaseBackorderLevel(pId, pNumber, null);
  }


  /**
   * Decreases the backorder amount for the given item by the given number.
   *
   * @return transaction id
   **/
  @Override
  public int decreaseBackorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return decreaseBackorderLevel(pId, pNumber, null);
  }


  /**
   * Decreases the backorder amount for the given item by the given number.
   **/
  @Override
  public int decreaseBackorderLevel(String pId, double pNumber)
    throws InventoryException
  {
    return decreaseBackorderLevel(pId, pNumber, null);
  }


  /**
   * Increases the preorder amount for the given item by the given number.
   *
   * @return transaction id
   **/
  @Override
  public int increasePreorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return increasePreorderLevel(pId, pNumber, null);
  }


  /**
   * Increases the preorder amount for the given item by the given number.
   **/
  @Override
  public int increasePreorderLevel(String pId, double pNumber)
    throws InventoryException
  {
    return increasePreorderLevel(pId, pNumber, null);
  }


  /**
   * Decreases the preorder amount for the given item by the given number.
   *
   * @return transaction id
   **/
  @Override
  public int decreasePreorderLevel(String pId, long pNumber)
    throws InventoryException
  {
    return decreasePreorderLevel(pId, pNumber, null);
  }


  /**
   * Decreases the preorder amount for the given item by the given number.
   **/
  @Override
  public int decreasePreorderLevel(String pId, double pNumber)
    throws InventoryException
  {
    return decreasePreorderLevel(pId, pNumber, null);
  }


  /**
   * Sets the stock level for an item that generates an availability change event.
   *
   * @return transaction id
   **/
  @Override
  public int setStockThreshold(String pId, long pNumber)
    throws InventoryException
  {
    return setStockThreshold(pId, pNumber, null);
  }


  /**
   * Sets the backorder level for an item that generates an availability change event
   *
   * @return transaction id
   **/
  @Override
  public int setBackorderThreshold(String pId, long pNumber)
    throws InventoryException
  {
    return setBackorderThreshold(pId, pNumber, null);
  }


  /**
   * Sets the preorder level for an item that generates an availability change.
   *
   * @return transaction id
   **/
  @Override
  public int setPreorderThreshold(String pId, long pNumber)
    throws InventoryException
  {
    return setPreorderThreshold(pId, pNumber, null);
  }


  /**
   * Sets the AvailabilityStatus explicitly.
   *
   * @param pId The itemId.
   * @param pStatus The availabilityStatus int to set for status.
   * @return transaction id
   **/
  @Override
  public int setAvailabilityStatus(String pId, int pStatus)
    throws InventoryException
  {
    return setAvailabilityStatus(pId, pStatus, null);
  }


  /**
   * Sets the AvailabilityDate explicitly.
   * <p />
   * @param pId The itemId.
   * @param pDate The Date to set for availability.
   * @return transaction id
   **/
  @Override
  public int setAvailabilityDate(String pId, Date pDate)
    throws InventoryException
  {
    return setAvailabilityDate(pId, pDate, null);
  }


  /**
   * Returns the current availability status of the item.
   * <p />
   * @param pId The itemId.
   * @return The current availability status of this item.
   **/
  @Override
  public int queryAvailabilityStatus(String pId)
    throws InventoryException
  {
    // Like the other location-less queries, this asks the default-key manager with a null location
    // id.
    return queryAvailabilityStatus(pId, null);
  }


  /**
   * Returns the amount available for the given item id.
   **/
  @Override
  public long queryStockLevel(String pId)
    throws InventoryException
  {
    return queryStockLevel(pId, null);
  }


  /**
   * Returns the backorder amount available for the given item id.
   **/
  @Override
  public long queryBackorderLevel(String pId)
    throws InventoryException
  {
    return queryBackorderLevel(pId, null);
  }


  /**
   * Returns the preorder amount available for the given item id.
   **/
  @Override
  public long queryPreorderLevel(String pId)
    throws InventoryException
  {
    return queryPreorderLevel(pId, null);
  }


  /**
   * Returns the amount available of pId
   **/
  @Override
  public double queryStockLevelWithFraction(String pId)
    throws InventoryException
  {
    return queryStockLevelWithFraction(pId, null);
  }


  /**
   * Returns the backorder amount available of pId
   **/
  @Override
  public double queryBackorderLevelWithFraction(String pId)
    throws InventoryException
  {
    return queryBackorderLevelWithFraction(pId, null);
  }


  /**
   * Returns the preorder amount available of pId
   **/
  @Override
  public double queryPreorderLevelWithFraction(String pId)
    throws InventoryException
  {
    return queryPreorderLevelWithFraction(pId, null);
  }


  /**
   * Returns the stock level threshold for pId
   **/
  @Override
  public long queryStockThreshold(String pId)
    throws InventoryException
  {
    return queryStockThreshold(pId, null);
  }


  /**
   * Returns the backorder level threshold for pId
   **/
  @Override
  public long queryBackorderThreshold(String pId)
    throws InventoryException
  {
    return queryBackorderThreshold(pId, null);
  }


  /**
   * Returns the preorder level threshold for pId
   **/
  @Override
  public long queryPreorderThreshold(String pId)
    throws InventoryException
  {
    return queryPreorderThreshold(pId, null);
  }


  /**
   * Returns the AvailabilityDate explicitly.
   * <p />
   * @param pId The itemId.
   * @return Date The availability date.
   **/
  @Override
  public Date queryAvailabilityDate(String pId)
    throws InventoryException
  {
    return queryAvailabilityDate(pId, null);
  }


  /**
   * This passes a null location id and then follows the default-key path.
   */
  @Override
  public int inventoryWasUpdated(List pItemIds)
    throws InventoryException
  {
    return inventoryWasUpdated(pItemIds, null);
  }


  /**
   * Lock acquisition without a location passes a null location id. Release it through
   * releaseInventoryLocks(List), so both calls resolve the same way.
   */
  @Override
  public void acquireInventoryLocks(List pItemIds)
    throws InventoryException
  {
    acquireInventoryLocks(pItemIds, null);
  }


  /**
   * This mirrors acquireInventoryLocks(List): null location id and the default locale key.
   */
  @Override
  public void releaseInventoryLocks(List pItemIds)
    throws InventoryException
  {
    releaseInventoryLocks(pItemIds, null);
  }


  //------------------------------------------------
  // LocationInventoryManager interface methods, delegated with the default locale key

  @Override
  public int purchase(String pId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Each three-argument interface method fills in defaultLocaleKey and delegates to the
    // four-argument form. With defaultLocaleKey unset, the key is null and the default manager is
    // used whatever useDefaultInventoryManager says.
    return purchase(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int purchase(String pId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    // The double quantity reaches the double overload of the four-argument method, keeping
    // fractional quantities intact.
    return purchase(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int purchaseOffBackorder(String pId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    return purchaseOffBackorder(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int purchaseOffBackorder(String pId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return purchaseOffBackorder(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int purchaseOffPreorder(String pId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    return purchaseOffPreorder(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int purchaseOffPreorder(String pId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return purchaseOffPreorder(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int preorder(String pId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    return preorder(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int preorder(String pId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return preorder(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int backorder(String pId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    return backorder(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int backorder(String pId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return backorder(pId, pQuantity, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int setStockLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setStockLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int setStockLevel(String pId, double pNumber, String pLocationId)
    throws InventoryException
  {
    return setStockLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int setBackorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setBackorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int setBackorderLevel(String pId, double pNumber, String pLocationId)
    throws InventoryException
  {
    return setBackorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int setPreorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setPreorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int setPreorderLevel(String pId, double pNumber, String pLocationId)
    throws InventoryException
  {
    return setPreorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int increaseStockLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return increaseStockLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int increaseStockLevel(String pId, double pNumber, String pLocationId)
    throws InventoryException
  {
    return increaseStockLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int decreaseStockLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return decreaseStockLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int decreaseStockLevel(String pId, double pNumber, String pLocationId)
    throws InventoryException
  {
    return decreaseStockLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int increaseBackorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return increaseBackorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int increaseBackorderLevel(String pId, double pNumber, String pLocationId)
    throws InventoryException
  {
    return increaseBackorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int decreaseBackorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return decreaseBackorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int decreaseBackorderLevel(String pId, double pNumber, String pLocationId)
    throws InventoryException
  {
    return decreaseBackorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int increasePreorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return increasePreorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int increasePreorderLevel(String pId, double pNumber, String pLocationId)
    throws InventoryException
  {
    return increasePreorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int decreasePreorderLevel(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return decreasePreorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int decreasePreorderLevel(String pId, double pNumber, String pLocationId)
    throws InventoryException
  {
    return decreasePreorderLevel(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  /**
   * The three threshold setters take only long numbers, matching their four-argument forms.
   */
  @Override
  public int setStockThreshold(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setStockThreshold(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int setBackorderThreshold(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setBackorderThreshold(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int setPreorderThreshold(String pId, long pNumber, String pLocationId)
    throws InventoryException
  {
    return setPreorderThreshold(pId, pNumber, pLocationId, getDefaultLocaleKey());
  }


  /**
   * The status value is passed through unchanged along with the default locale key.
   */
  @Override
  public int setAvailabilityStatus(String pId, int pStatus, String pLocationId)
    throws InventoryException
  {
    return setAvailabilityStatus(pId, pStatus, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int setAvailabilityDate(String pId, Date pDate, String pLocationId)
    throws InventoryException
  {
    return setAvailabilityDate(pId, pDate, pLocationId, getDefaultLocaleKey());
  }


  /**
   * Each three-argument query uses the default locale key. Asking a specific locale requires the
   * four-argument form.
   */
  @Override
  public int queryAvailabilityStatus(String pId, String pLocationId)
    throws InventoryException
  {
    return queryAvailabilityStatus(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public long queryStockLevel(String pId, String pLocationId)
    throws InventoryException
  {
    return queryStockLevel(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public double queryStockLevelWithFraction(String pId, String pLocationId)
    throws InventoryException
  {
    return queryStockLevelWithFraction(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public long queryBackorderLevel(String pId, String pLocationId)
    throws InventoryException
  {
    return queryBackorderLevel(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public double queryBackorderLevelWithFraction(String pId, String pLocationId)
    throws InventoryException
  {
    return queryBackorderLevelWithFraction(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public long queryPreorderLevel(String pId, String pLocationId)
    throws InventoryException
  {
    return queryPreorderLevel(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public double queryPreorderLevelWithFraction(String pId, String pLocationId)
    throws InventoryException
  {
    return queryPreorderLevelWithFraction(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public long queryStockThreshold(String pId, String pLocationId)
    throws InventoryException
  {
    return queryStockThreshold(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public long queryBackorderThreshold(String pId, String pLocationId)
    throws InventoryException
  {
    return queryBackorderThreshold(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public long queryPreorderThreshold(String pId, String pLocationId)
    throws InventoryException
  {
    return queryPreorderThreshold(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public Date queryAvailabilityDate(String pId, String pLocationId)
    throws InventoryException
  {
    return queryAvailabilityDate(pId, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public int inventoryWasUpdated(List pItemIds, String pLocationId)
    throws InventoryException
  {
    return inventoryWasUpdated(pItemIds, pLocationId, getDefaultLocaleKey());
  }


  /**
   * Locks taken here resolve through defaultLocaleKey. They must be released through the same key
   * path to reach the same manager.
   */
  @Override
  public void acquireInventoryLocks(List pItemIds, String pLocationId)
    throws InventoryException
  {
    acquireInventoryLocks(pItemIds, pLocationId, getDefaultLocaleKey());
  }


  @Override
  public void releaseInventoryLocks(List pItemIds, String pLocationId)
    throws InventoryException
  {
    releaseInventoryLocks(pItemIds, pLocationId, getDefaultLocaleKey());
  }


  /**
   * Returns the comprehensive inventory information for the specified
   * item id.
   *
   * @return the inventory record matching the specified item id.
   **/
  @Override
  public InventoryInfo queryInventoryInformation(String pId, String pLocationId)
    throws InventoryException
  {
    // The default locale key is appended, and the query goes to the four-argument overload of the
    // same shape (a single id or a collection).
    return queryInventoryInformation(pId, pLocationId, getDefaultLocaleKey());
  }


  /**
   * return the comprehensive inventory information for the specified list
   * of items.
   *
   * @param pItemIds the list of the id objects to be looked up
   * @return an ordered list of inventory records corresponding to the
   *         request
   **/
  @Override
  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pItemIds, String pLocationId)
    throws InventoryException
  {
    return queryInventoryInformation(pItemIds, pLocationId, getDefaultLocaleKey());
  }


  /**
   * return the comprehensive inventory information for a specified item at a
   * specified list of Location Ids.
   * <p />
   * @param pId The itemId.
   * @param pLocationIds List of <code>String</code> identifying specific Locations
   * @return a collection of inventory records corresponding to the request
   **/
  @Override
  public Collection<InventoryInfo> queryInventoryInformation(String pId, Collection<String> pLocationIds)
    throws InventoryException
  {
    return queryInventoryInformation(pId, pLocationIds, getDefaultLocaleKey());
  }


  /**
   * return the comprehensive inventory information for the specified list
   * of items at a specified list of Location Ids.
   *
   * @param pItemIds the list of the id objects to be looked up
   * @param pLocationIds Collection of <code>String</code> identifying specific Locations
   * @return a collection of inventory records corresponding to the request
   **/
  @Override
  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pItemIds, Collection<String> pLocationIds)
    throws InventoryException
  {
    return queryInventoryInformation(pItemIds, pLocationIds, getDefaultLocaleKey());
  }


  /**
   * Returns the available to promise information for an item and
   * a location.
   *
   * @param pItemId a catalog ref id
   * @param pLocationId a location id
   * @return available to promise information
   **/
  @Override
  public AvailableToPromise queryAvailableToPromise(String pItemId, String pLocationId)
    throws InventoryException
  {
    // The default locale key selects the manager that answers the available-to-promise query for
    // this item and location.
    return queryAvailableToPromise(pItemId, pLocationId, getDefaultLocaleKey());
  }
}
