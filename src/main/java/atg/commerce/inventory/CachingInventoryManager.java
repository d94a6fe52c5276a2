package atg.commerce.inventory;

import atg.service.cache.AbstractCache;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

//------------------------------------------------------------------------------

/**
 * This class maintains a cache of InventoryInfo objects for items and
 * forwards all inventory changes to the InventoryManager that it
 * currently holds. It must be only used with the InventoryManager if a
 * single instance of ATG is accessing inventory. Otherwise, use another
 * InventoryManager that does not cache information. This class will only
 * hold inventory information for items and availability information. It
 * will not cache pricing information. When inventory levels are modified,
 * this CachingInventoryManager will remove the affected entry from its cache.
 */

public class CachingInventoryManager
  implements LocationInventoryManager
{
  //---------------------------------------
  /** Class version string */

  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/CachingInventoryManager.java#4 $$Change: 1179550 $";

  //-------------------------------------
  /**
   * Error code returned when no InventoryManager has been set
   */
  public static final int UNCACHED_INVENTORY_MANAGER_NOT_SET = 100;
  
  //-------------------------------------
  // Properties
  //-------------------------------------

  /**
   * Cache for storing inventory information
   */
  AbstractCache mInventoryCache;

  /**
   * Set the Cache used by this CachingInventoryManager
   * @param pInventoryCache the Cache used by this CachingInventoryManager
   * @beaninfo description: Get the InventoryInfo cache
   */
  public void setInventoryCache(AbstractCache pInventoryCache) {
    mInventoryCache = pInventoryCache;
  }

  /**
   * Returns the InventoryInfo cache
   * @return The Cache used by this CachingInventoryManager
   */
  public AbstractCache getInventoryCache() {
    return mInventoryCache;
  }

  //-------------------------------------
  
  /**
   * The inventory manager used to retrieve item information
   */
  InventoryManager mUncachedInventoryManager;

  /**
   * Set the InventoryManager this InventoryManager should not cache and
   * where inventory requests should be forwarded to.
   * @param pUncachedInventoryManager The InventoryManager to forward
   * inventory requests to.
   * @beaninfo description: Get the InventoryManager that will be cached
   */
  public void setUncachedInventoryManager(InventoryManager pUncachedInventoryManager) {
    mUncachedInventoryManager = pUncachedInventoryManager;
  }

  /**
   * Get the InventoryManager that this InventoryManager is forwarding requests
   * and caching return values of.
   * @return The InventoryManager that is cached.
   */
  public InventoryManager getUncachedInventoryManager() {
    return mUncachedInventoryManager;
  }

  //-------------------------------------
  
  /**
   * delimites each itemId/locationId when creating cache key
   * in <itemId>-<locationId> delimeter is '-'
   */
  String mDelimiter = "-";
  
  /**
   * Set the delimeter used to separate locationId and itemId in key within 
   * cache. Default value is "-" (a dash).
   */
  public void setDelimiter( String pDelimiter ){
    mDelimiter = pDelimiter;
  }
  
  /** 
   * Get the value used as a delimiter between itemId and locationId when 
   * creating key to store items in the inventory cache. If locationId is
   * non-null, cache key has format:
   *   <itemId>DELIMITER<locationId> 
   */
  public String getDelimiter(){
    return mDelimiter;
  }
  
  /**
   * Name of this inventory manager
   */
  private String mInventoryName = "CachingInventoryManager";

  /**
   * The name of the inventory system this component communicates with.
   * These options could refer to the table names and/or tablespaces in
   * which inventory lives or systems to which inventory requests should
   * be directed.
   * 
   * @beaninfo description: The name of the inventory this component is
   *   communicating with
   */
  public void setInventoryName(String pInventoryName)
  { 
    mInventoryName = pInventoryName;
  }

  /**
   * @return The name of the inventory system this component is
   * communicating with
   */
  public String getInventoryName()  { return mInventoryName; }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Purchase the specified quantity of the specified item by removing
   * the quantity from the inventory.
   *
   * @param pItemId the id for the item
   * @param pQuantity the quantity to be purchased
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the return values defined on InventoryManager
   * @exception InventoryException if an error occurs during the operation
   */
  public int purchase(String pItemId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // The manager check comes before the cache is touched, so with no manager set the call returns
    // 100 and any cached entry stays. The entry is removed before forwarding, so even if the
    // forwarded call throws, a later read cannot return the value cached before this call.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        purchase( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.purchase( pItemId, pQuantity );
  } // end purchase()


  /**
   * Purchase the specified quantity of the specified item by removing
   * the quantity from the inventory.
   *
   * @param pItemId the id for the item
   * @param pQuantity the quantity to be purchased
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the return values defined on InventoryManager
   * @exception InventoryException if an error occurs during the operation
   */
  public int purchase(String pItemId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    // Same order as the long overload: manager check, then removal under getKey(item, location),
    // then forwarding. The double quantity is passed through unchanged in both branches, so the
    // wrapped manager decides how fractions are handled.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        purchase( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.purchase( pItemId, pQuantity );
  } // end purchase()


  /**
   * Purchase items by taking a quantity off backorder at the specified
   * locationId.
   *
   * @param pItemId the id of the item to purchase
   * @param pQuantity the quantity to take off backorder
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status constants defined on
   * @exception InventoryException if an error occurs during the operation
   */
  public int purchaseOffBackorder(String pItemId, long pQuantity, 
                                  String pLocationId)
    throws InventoryException
  {
    // The location reaches the wrapped manager only when that manager is a
    // LocationInventoryManager. Otherwise the item-only call runs, and the location is used only
    // to build the cache key that gets removed.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        purchaseOffBackorder( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.purchaseOffBackorder( pItemId, 
                                                              pQuantity );
  } // end purchaseOffBackorder()


  /**
   * Purchase items by taking a quantity off backorder at the specified
   * locationId.
   *
   * @param pItemId the id of the item to purchase
   * @param pQuantity the quantity to take off backorder
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status constants defined on
   * @exception InventoryException if an error occurs during the operation
   */
  public int purchaseOffBackorder(String pItemId, double pQuantity, 
                                  String pLocationId)
    throws InventoryException
  {
    // Removal uses the location-qualified key whenever pLocationId is non-null, whichever branch
    // forwards the call. An entry cached under the bare item id is not removed by a call that
    // names a location.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        purchaseOffBackorder( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.purchaseOffBackorder( pItemId, 
                                                              pQuantity );
  } // end purchaseOffBackorder()


  /**
   * Purchase items by taking a quantity off preorder at the specified 
   * locationId.
   *
   * @param pItemId the id of the item to purchase
   * @param pQuantity the quantity to take off preorder
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status constants defined on
   * @exception InventoryException if an error occurs during the operation
   */
  public int purchaseOffPreorder(String pItemId, long pQuantity, 
                                 String pLocationId)
    throws InventoryException
  {
    // With pLocationId null, the key is the bare item id and the item-only preorder method of the
    // wrapped manager is called, even when that manager is location aware.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        purchaseOffPreorder( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.purchaseOffPreorder( pItemId, 
                                                            pQuantity );
  } // end purchaseOffPreorder


  /**
   * Purchase items by taking a quantity off preorder at the specified
   * locationId.
   *
   * @param pItemId the id of the item to purchase
   * @param pQuantity the quantity to take off preorder
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status constants defined on
   * @exception InventoryException if an error occurs during the operation
   */
  public int purchaseOffPreorder(String pItemId, double pQuantity, 
                                 String pLocationId)
    throws InventoryException
  {
    // Returns the wrapped manager's status unchanged. The only code produced here is
    // UNCACHED_INVENTORY_MANAGER_NOT_SET.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        purchaseOffPreorder( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.purchaseOffPreorder( pItemId, 
                                                            pQuantity );
  } // end purchaseOffPreorder()


  /**
   * Add this quantity of the specified item to the specified 
   * locationId's preorder
   *
   * @param pItemId the id of the item to add to the preorder
   * @param pQuantity the quantity to add to the preorder
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status values defined in InventoryManager
   * @exception InventoryException if an error occurs during the operation
   */
  public int preorder(String pItemId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Adding to preorder changes the cached level, so the entry is dropped first. Reads of this
    // item at this location then miss until the cache holds a new entry for the key.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        preorder( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.preorder( pItemId, pQuantity );
  } // end preorder()


  /**
   * Add this quantity of the specified item to the specified 
   * locationId's preorder
   *
   * @param pItemId the id of the item to add to the preorder
   * @param pQuantity the quantity to add to the preorder
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status values defined in InventoryManager
   * @exception InventoryException if an error occurs during the operation
   */
  public int preorder(String pItemId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    // The double variant follows the same rules as the long variant. Keep the two in step when
    // either changes.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        preorder( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.preorder( pItemId, pQuantity );
  } // end preorder()


  /**
   * Add this quantity of the specified item to the specified 
   * locationId's backorder
   *
   * @param pItemId the id of the item to add to the backorder
   * @param pQuantity the quantity to add the the backorder
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values defined in InventoryManager
   * @exception InventoryException if an error occurs during the operation
   */
  public int backorder(String pItemId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // With no manager set, the cache field is never dereferenced on this path, so a missing cache
    // does not surface here.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        backorder( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.backorder( pItemId, pQuantity );
  } // end backorder()


  /**
   * Add this quantity of the specified item to the specified 
   * locationId's backorder
   *
   * @param pItemId the id of the item to add to the backorder
   * @param pQuantity the quantity to add the the backorder
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values defined in InventoryManager
   * @exception InventoryException if an error occurs during the operation
   */
  public int backorder(String pItemId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    // The return value comes straight from whichever overload of the wrapped manager was chosen.
    // No status is translated here.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        backorder( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.backorder( pItemId, pQuantity );
  } // end backorder()


  /**
   * Set the stock level of the specified item for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new stock level
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public int setStockLevel(String pItemId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Setting an absolute level still removes the entry rather than writing the new value into the
    // cache. The cache is never written from this class.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setStockLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.setStockLevel( pItemId, pQuantity );
  } // end setStockLevel()


  /**
   * Set the stock level of the specified item for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new stock level
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public int setStockLevel(String pItemId, double pQuantity, 
                           String pLocationId)
    throws InventoryException
  {
    // The same removal happens whether the stock level ends up higher, lower or unchanged. A call
    // with the current value still empties the entry.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setStockLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.setStockLevel( pItemId, pQuantity );
  } // end setStockLevel()


  /**
   * Set the backorder level of the specified item for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new backorder level
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public int setBackorderLevel(String pItemId, long pQuantity, 
                               String pLocationId)
    throws InventoryException
  {
    // Only the entry for this exact item and location key is removed. Entries for the same item at
    // other locations, or under the bare id, stay cached.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setBackorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.setBackorderLevel( pItemId, pQuantity );
  } // end setBackorderLevel()


  /**
   * Set the backorder level of the specified item for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new backorder level
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public int setBackorderLevel(String pItemId, double pQuantity, 
                               String pLocationId)
    throws InventoryException
  {
    // The double form dispatches to the double overloads of the wrapped manager in both branches,
    // never to the long ones.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setBackorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.setBackorderLevel( pItemId, pQuantity );
  } // end setBackorderLevel()


  /**
   * Set the preorder level of the specified item for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new preorder level
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public int setPreorderLevel(String pItemId, long pQuantity, 
                              String pLocationId)
    throws InventoryException
  {
    // An exception from the wrapped manager propagates as is. The cache entry has already been
    // removed by then.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setPreorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.setPreorderLevel( pItemId, pQuantity );
  } // end setPreorderLevel()


  /**
   * Set the preorder level of the specified item for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new preorder level
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public int setPreorderLevel(String pItemId, double pQuantity, 
                              String pLocationId)
    throws InventoryException
  {
    // With no manager this returns 100 rather than throwing. Callers must check the returned int
    // to notice that nothing was changed.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setPreorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.setPreorderLevel( pItemId, pQuantity );
  } // end setPreorderLevel()


  /**
   * Increase the stock level of the specified item by the specified
   * quantity for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new quantity to increase by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the return values on InventoryInfo
   * @exception InventoryException if an error occurs during the operation
   */
  public int increaseStockLevel(String pItemId, long pQuantity, 
                                String pLocationId)
    throws InventoryException
  {
    // The increase is applied only in the wrapped manager. This class never adjusts a cached count
    // itself, so removal is the only way the cache learns of the change.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        increaseStockLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.increaseStockLevel( pItemId, pQuantity );
  } // end increaseStockLevel()


  /**
   * Increase the stock level of the specified item by the specified
   * quantity for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new quantity to increase by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the return values on InventoryInfo
   * @exception InventoryException if an error occurs during the operation
   */
  public int increaseStockLevel(String pItemId, double pQuantity, 
                                String pLocationId)
    throws InventoryException
  {
    // The double increase follows the same steps as the long one: check, remove, forward.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        increaseStockLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.increaseStockLevel( pItemId, pQuantity );
  } // end increaseStockLevel()


  /**
   * Decrease the stock level of the specified item by the specified quantity
   * for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the quantity to decrease by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status constants defined on InventoryInfo
   * @exception InventoryException if an error occurs during the operation
   */
  public int decreaseStockLevel(String pItemId, long pQuantity, 
                                String pLocationId)
    throws InventoryException
  {
    // Decreasing can make the wrapped manager report a failure status. The entry is removed even
    // then, because removal happens before the outcome is known.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        decreaseStockLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.decreaseStockLevel( pItemId, pQuantity );
  } // end decreaseStockLevel()

  
  /**
   * Decrease the stock level of the specified item by the specified quantity
   * for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the quantity to decrease by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status constants defined on InventoryInfo
   * @exception InventoryException if an error occurs during the operation
   */
  public int decreaseStockLevel(String pItemId, double pQuantity, 
                                String pLocationId)
    throws InventoryException
  {
    // Same rules as the long decrease. The location is dropped when the wrapped manager is not
    // location aware.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        decreaseStockLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.decreaseStockLevel( pItemId, pQuantity );
  } // end decreaseStockLevel()

  
  /**
   * Increase the backorder level of the specified item by the specified
   * quantity for the specified locationId.
   *
   * @param pItemId the id of the item to increase
   * @param pQuantity the quantity to increase the backorder by
   * @param pLocationId the locationId to retrieve inventory information for 
   * @return one of the status constants defined on InventoryInfo
   * @exception InventoryException if an error occurs during the operation
   */
  public int increaseBackorderLevel(String pItemId, long pQuantity, 
                                    String pLocationId)
    throws InventoryException
  {
    // Raising the backorder level removes the whole cached entry, so stock, preorder and
    // availability values for this key are also read fresh afterwards.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        increaseBackorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.increaseBackorderLevel( pItemId, 
                                                               pQuantity );
  } // end increaseBackorderLevel()


  /**
   * Increase the backorder level of the specified item by the specified
   * quantity for the specified locationId.
   *
   * @param pItemId the id of the item to increase
   * @param pQuantity the quantity to increase the backorder by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status constants defined on InventoryInfo
   * @exception InventoryException if an error occurs during the operation
   */
  public int increaseBackorderLevel(String pItemId, double pQuantity, 
                                    String pLocationId)
    throws InventoryException
  {
    // The double form matches the long form step for step.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        increaseBackorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.increaseBackorderLevel( pItemId, 
                                                               pQuantity );
  } // end increaseBackorderLevel()


  /**
   * Decrease the backorder level of the specified item by the specified
   * quantity for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the quantity to decrease by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status constants defined on InventoryInfo
   * @exception InventoryException if an error occurs during the operation
   */
  public int decreaseBackorderLevel(String pItemId, long pQuantity, 
                                    String pLocationId)
    throws InventoryException
  {
    // Duplicate calls are harmless to the cache: removing an entry that is already absent leaves
    // the cache unchanged.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        decreaseBackorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.decreaseBackorderLevel( pItemId, 
                                                               pQuantity );
  } // end decreaseBackorderLevel()


  /**
   * Decrease the backorder level of the specified item by the specified
   * quantity for the specified locationId.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the quantity to decrease by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the status constants defined on InventoryInfo
   * @exception InventoryException if an error occurs during the operation
   */
  public int decreaseBackorderLevel(String pItemId, double pQuantity, 
                                    String pLocationId)
    throws InventoryException
  {
    // Dispatch is the same as in the long overload. The location is forwarded only to a
    // LocationInventoryManager.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        decreaseBackorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.decreaseBackorderLevel( pItemId, 
                                                               pQuantity );
  } // end decreaseBackorderLevel()


  /**
   * Increase the preorder level of the specified item by the specified
   * quantity for the specified location id.
   *
   * @param pItemId the id of the item to increase
   * @param pQuantity the quantity to increase preorder by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values of InventoryInfo defining the final status
   * @exception InventoryException if an error occurs during the operation
   */
  public int increasePreorderLevel(String pItemId, long pQuantity, 
                                   String pLocationId)
    throws InventoryException
  {
    // Raising the preorder level invalidates the entry for this key only. Callers that cache
    // InventoryInfo objects elsewhere are not affected by this removal.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        increasePreorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.increasePreorderLevel( pItemId, 
                                                              pQuantity );
  } // end increasePreorderLevel()


  /**
   * Increase the preorder level of the specified item by the specified
   * quantity for the specified location id.
   *
   * @param pItemId the id of the item to increase
   * @param pQuantity the quantity to increase preorder by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values of InventoryInfo defining the final status
   * @exception InventoryException if an error occurs during the operation
   */
  public int increasePreorderLevel(String pItemId, double pQuantity, 
                                   String pLocationId)
    throws InventoryException
  {
    // Same as the long overload of increasePreorderLevel.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        increasePreorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.increasePreorderLevel( pItemId,
                                                              pQuantity );
  } // end increasePreorderLevel()


  /**
   * Decrease the preorder level of the specified item by the specified
   * quantity for the specified location id.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the quantity to decrease by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values of InventoryInfo defining the final status
   * @exception InventoryException if an error occurs during the operation
   */
  public int decreasePreorderLevel(String pItemId, long pQuantity, 
                                   String pLocationId)
    throws InventoryException
  {
    // The removal happens whether or not the wrapped manager later accepts the decrease.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        decreasePreorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.decreasePreorderLevel( pItemId, 
                                                              pQuantity );
  } // end decreasePreorderLevel()


  /**
   * Decrease the preorder level of the specified item by the specified
   * quantity for the specified location id.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the quantity to decrease by
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values of InventoryInfo defining the final status
   * @exception InventoryException if an error occurs during the operation
   */
  public int decreasePreorderLevel(String pItemId, double pQuantity, 
                                   String pLocationId)
    throws InventoryException
  {
    // Same sequence as the long overload: check, remove, forward.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        decreasePreorderLevel( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.decreasePreorderLevel( pItemId, 
                                                              pQuantity );
  } // end decreasePreorderLevel()


  /**
   * Set the stock threshold of the specified item. The specified quantity
   * must be greater than or equal to zero.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new threshold value
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values defined on InventoryInfo defining the final 
   *  status
   * @exception InventoryException if an error occurs during the operation
   */
  public int setStockThreshold(String pItemId, long pQuantity, 
                               String pLocationId)
    throws InventoryException
  {
    // Thresholds are cached alongside levels in the same entry, so changing one removes the whole
    // entry. Only a long form exists for thresholds.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setStockThreshold( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.setStockThreshold( pItemId, pQuantity );
  } // end setStockThreshold()

  
  /**
   * Set the backorder threshold of the specified item. The specified quantity
   * must be greater than or equal to zero.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new threshold value
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values defined on InventoryInfo defining the final 
   *  status
   * @exception InventoryException if an error occurs during the operation
   */
  public int setBackorderThreshold(String pItemId, long pQuantity,
                                   String pLocationId)
    throws InventoryException
  {
    // Same rules as setStockThreshold. The location is honoured only by a location-aware wrapped
    // manager.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setBackorderThreshold( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.setBackorderThreshold( pItemId, 
                                                              pQuantity );
  } // end setBackorderThreshold()


  /**
   * Set the preorder threshold of the specified item. The specified quantity
   * must be greater than or equal to zero.
   *
   * @param pItemId the id of the item to modify
   * @param pQuantity the new threshold value
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values defined on InventoryInfo defining the final 
   *  status
   * @exception InventoryException if an error occurs during the operation
   */
  public int setPreorderThreshold(String pItemId, long pQuantity,
                                  String pLocationId)
    throws InventoryException
  {
    // The threshold change removes the entry for this key, and later preorder threshold reads come
    // from a fresh entry.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory level will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setPreorderThreshold( pItemId, pQuantity, pLocationId );
    else
      return mUncachedInventoryManager.setPreorderThreshold( pItemId, 
                                                             pQuantity );
  } // end setPreorderThreshold()


  /**
   * Set the availability status of the specified item to the specified
   * value.
   *
   * @param pItemId the id of the item to modify
   * @param pStatus the new status to set to
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values defined on InventoryInfo defining the final 
   *  status
   * @exception InventoryException if an error occurs during the operation
   */
  public int setAvailabilityStatus(String pItemId, int pStatus, 
                                   String pLocationId)
    throws InventoryException
  {
    // The status value is passed through unchanged. Nothing here checks that it is one of the
    // InventoryInfo status constants.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory information will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setAvailabilityStatus( pItemId, pStatus, pLocationId );
    else
      return mUncachedInventoryManager.setAvailabilityStatus( pItemId, pStatus );
  } // end setAvailabilityStatus()


  /**
   * Set the availability date of the specified item to the specified
   * value.
   *
   * @param pItemId the id of the item to modify
   * @param pDate the new availability date
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the values defined on InventoryInfo defining the final 
   *  status
   * @exception InventoryException if an error occurs during the operation
   */
  public int setAvailabilityDate(String pItemId, Date pDate, 
                                 String pLocationId)
    throws InventoryException
  {
    // The Date is handed to the wrapped manager as the same reference, and the cached entry is
    // dropped first. A null date is forwarded as null.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    // Flush the cache since the inventory information will be modified.
    mInventoryCache.remove( getKey( pItemId, pLocationId ) );

    // actual messaging
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
        setAvailabilityDate( pItemId, pDate, pLocationId );
    else
      return mUncachedInventoryManager.setAvailabilityDate( pItemId, pDate );
  } // end setAvailabilityDate()


  /**
   * Return the stock threshold of the specified item.
   *
   * @param pItemId the item id of the item to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @return the threshold for the specified item
   * @exception InventoryException if an error occurs during the operation
   */
  public long queryStockThreshold(String pItemId, String pLocationId)
    throws InventoryException
  {
    // Queries never consult the wrapped manager directly. They read only what
    // getCachedInventoryInfo returns, so a key with no entry throws MissingInventoryItemException
    // instead of returning zero.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getStockThreshold();
  } // end queryStockThreshold()


  /**
   * Return the backorder threshold of the specified item.
   *
   * @param pItemId the item id of the item to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @return the backorder threshold for the specified item
   * @exception InventoryException if an error occurs during the operation
   */
  public long queryBackorderThreshold(String pItemId, String pLocationId)
    throws InventoryException
  {
    // The same cached entry serves all query methods for a key. After any mutator removes it, all
    // of these reads miss together.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getBackorderThreshold();
  } // end queryBackorderThreshold()


  /**
   * Return the preorder threshold of the specified item.
   *
   * @param pItemId the item id of the item to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @return the preorder threshold for the specified item
   * @exception InventoryException if an error occurs during the operation
   */
  public long queryPreorderThreshold(String pItemId, String pLocationId)
    throws InventoryException
  {
    // With pLocationId null, the bare item id is the key. An entry cached for a specific location
    // is not found by that read.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getPreorderThreshold();
  } // end queryPreorderThreshold()


  /**
   * Return the stock level of the specified item should be a long.
   *
   * @param pItemId the item id of the item to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public long queryStockLevel(String pItemId, String pLocationId)
    throws InventoryException
  {
    // The whole-number stock level comes from the cached entry. The fractional form is read by
    // queryStockLevelWithFraction from the same entry.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getStockLevel();
  } // end queryStockLevel()


  /**
   * Return the value of the stock level of the specified item. 
   * If the item does not exist, then throw a MissingInventoryItemException. 
   * The value returned is allowed to be a double. If the true value of the 
   * stock level is not a double value, it may be cast to a double before 
   * returning.
   *
   * @param pItemId the ID of the item to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @throws InventoryException if there is an error accessing any inventory.
   */
  public double queryStockLevelWithFraction(String pItemId, String pLocationId)
    throws InventoryException
  {
    // Reads the fractional stock level from the same entry as queryStockLevel, so the two always
    // come from one cached snapshot.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getStockLevelWithFraction();
  } // end queryStockLevelWithFraction


  /**
   * Return the backorder level of the specified item should be a long.
   *
   * @param pItemId the item id
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public long queryBackorderLevel(String pItemId, String pLocationId)
    throws InventoryException
  {
    // No manager check here. A missing manager does not stop queries; only the cache contents
    // matter.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getBackorderLevel();
  } // end queryBackorderLevel()


  /**
   * Return the value of the backorder level of the specified item. 
   * If the item does not exist, then throw a MissingInventoryItemException. 
   * The value returned is allowed to be a double. If the true value of the 
   * backorder level is not a double value, it may be cast to a double before 
   * returning.
   *
   * @param pItemId the ID of the item to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @throws InventoryException if there is an error accessing any inventory.
   */
  public double queryBackorderLevelWithFraction(String pItemId, 
                                                String pLocationId)
    throws InventoryException
  {
    // The fractional backorder level comes from the same cached entry as the long value.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getBackorderLevelWithFraction();
  } // end queryBackorderLevelWithFraction


  /**
   * Return the preorder level of the specified item should be a long
   *
   * @param pItemId the item id
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public long queryPreorderLevel(String pItemId, String pLocationId)
    throws InventoryException
  {
    // A cache failure, such as a null cache, reaches the caller as an InventoryException, not a
    // runtime exception.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getPreorderLevel();
  } // end queryPreorderLevel()


  /**
   * Return the value of the preorder level of the specified item. 
   * If the item does not exist, then throw a MissingInventoryItemException. 
   * The value returned is allowed to be a double. If the true value of the 
   * preorder level is not a double value, it may be cast to a double before 
   * returning.
   *
   * @param pItemId the ID of the item to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @throws InventoryException if there is an error accessing any inventory.
   */
  public double queryPreorderLevelWithFraction(String pItemId, 
                                               String pLocationId)
    throws InventoryException
  {
    // Same lookup and failure rules as the other queries.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getPreorderLevelWithFraction();
  } // end queryPreorderLevelWithFraction()


  /**
   * Return the availability status of the specified item.
   *
   * @param pItemId the item id
   * @param pLocationId the locationId to retrieve inventory information for
   * @return the availability status
   * @exception InventoryException if an error occurs during the operation
   */
  public int queryAvailabilityStatus(String pItemId, 
                                     String pLocationId)
    throws InventoryException
  {
    // The status is returned as cached, with no mapping applied here.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getAvailabilityStatus();
  } // end queryAvailabilityStatus()


  /**
   * Return the availability date of the specified item
   *
   * @param pItemId the item id
   * @param pLocationId the locationId to retrieve inventory information for
   * @return the date
   * @exception InventoryException if an error occurs during the operation
   */
  public Date queryAvailabilityDate(String pItemId, String pLocationId)
    throws InventoryException
  {
    // The returned Date is whatever object the cached entry hands back.
    CachedInventoryInfo info = getCachedInventoryInfo( pItemId, 
                                                       pLocationId );
    return info.getAvailabilityDate();
  } // end queryAvailabilityDate()


  /**
   * Lets the inventory manager know that inventory was updated
   * from the inventory system such as a bulk update or a file update.
   *
   * @param pItemIds the item id of the item to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @return one of the above return values
   * @exception InventoryException if an error occurs during the operation
   */
  public int inventoryWasUpdated(List pItemIds, String pLocationId)
    throws InventoryException
  {
    // Like the mutators, this removes the cached entries for pItemIds at pLocationId before
    // forwarding. A null list clears the whole cache, as flushCache does.
    if( mUncachedInventoryManager == null )
      return UNCACHED_INVENTORY_MANAGER_NOT_SET;

    flushCache( pItemIds, pLocationId );

    // The item list is forwarded as given. Null or empty handling is up to the wrapped manager.
    if( mUncachedInventoryManager instanceof LocationInventoryManager && 
        pLocationId != null )
      return ((LocationInventoryManager) mUncachedInventoryManager).
                inventoryWasUpdated(pItemIds, pLocationId);
    else
      return mUncachedInventoryManager.inventoryWasUpdated( pItemIds );
  } // end inventoryWasUpdated()


  /**
   * Acquires locks for all the items in the passed List.
   *
   * @param pItemIds a list of itemIds
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public void acquireInventoryLocks(List pItemIds, String pLocationId)
    throws InventoryException
  {
    // Being void, this cannot report a missing manager. With none set, it returns without taking
    // any lock, and the caller cannot tell.
    if( mUncachedInventoryManager != null ) {
      // Which overload of the wrapped manager takes the locks depends on pLocationId. Releases
      // should pass the same location so they reach the same overload.
      if( mUncachedInventoryManager instanceof LocationInventoryManager && 
          pLocationId != null )
        ((LocationInventoryManager) mUncachedInventoryManager).
                acquireInventoryLocks( pItemIds, pLocationId );
      else
        mUncachedInventoryManager.acquireInventoryLocks( pItemIds );
    }
  } // end acquireInventoryLocks()


  /**
   * Release locks for all the items in the passed List.
   *
   * @param pItemIds the item id of the item to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @exception InventoryException if an error occurs during the operation
   */
  public void releaseInventoryLocks(List pItemIds, String pLocationId)
    throws InventoryException
  {
    // With no manager set, this does nothing, matching acquireInventoryLocks.
    if( mUncachedInventoryManager != null ) {
      // Uses the same dispatch rule as acquireInventoryLocks, so a lock taken with a location is
      // released only by a call with that same location.
      if( mUncachedInventoryManager instanceof LocationInventoryManager && 
          pLocationId != null )
        ((LocationInventoryManager) mUncachedInventoryManager).
                releaseInventoryLocks( pItemIds, pLocationId );
      else
        mUncachedInventoryManager.releaseInventoryLocks( pItemIds );
    }
  } // end releaseInventoryLocks()


  //-------------------------------------
  /**
   * Query inventory information for the given itemIds at the specified
   * locationId. If the itemId does not exist, a MissingInventoryItemException
   * should be thrown.
   *
   * @param pItemIds a list of itemIds
   * @param pLocationId the locationId to retrieve inventory information for
   * @return a <code>Collection</code> of <code>InventoryInfo</code>s
   * @exception InventoryException if an error occurs during the operation
   */
  public Collection<InventoryInfo> queryInventoryInformation( 
      Collection<String> pItemIds, String pLocationId)
    throws InventoryException
  {
    // Nothing is looked up in this method, so an unknown item does not throw here. Each
    // InventoryInfo receives this manager, and what it reads from it is decided by its
    // constructor. An empty collection gives an empty list, and a null one throws
    // NullPointerException from the loop.
    List<InventoryInfo> infos = new ArrayList<InventoryInfo>();

    for(String itemId : pItemIds){
      infos.add(new InventoryInfo(itemId, pLocationId, this));
    }

    return infos;
  } // end queryInventoryInformation()
  
  //-------------------------------------
  /**
   * Query inventory information for the given locationId's at the specified
   * itemId. If the itemId does not exist, a MissingInventoryItemException
   * should be thrown.
   *
   * @param pItemId the itemId to query
   * @param pLocationIds a list of locationIds in collection
   * @return a <code>Collection</code> of <code>InventoryInfo</code>s
   * @exception InventoryException if an error occurs during the operation
   */
  public Collection<InventoryInfo> queryInventoryInformation(
      String pItemId, Collection<String> pLocationIds)
    throws InventoryException
  {
    // One InventoryInfo per location, in iteration order. Duplicate location ids produce duplicate
    // entries.
    List<InventoryInfo> infos = new ArrayList<InventoryInfo>();

    for(String locationId : pLocationIds){
      infos.add(new InventoryInfo(pItemId, locationId, this));
    }

    return infos;
  } // end queryInventoryInformation()
  
  //-------------------------------------
  /**
   * Query inventory information for the given locationIds for the given
   * list of itemIds. If the itemId does not exist, a 
   * MissingInventoryItemException should be thrown.
   *
   * @param pItemIds a list of itemIds
   * @param pLocationIds a list of locationIds
   * @return a <code>Collection</code> of <code>InventoryInfo</code>s
   * @exception InventoryException if an error occurs during the operation
   */
  public Collection<InventoryInfo> 
      queryInventoryInformation( Collection<String> pItemIds, 
                                 Collection<String> pLocationIds)
    throws InventoryException
  {
    // Locations form the outer loop and items the inner loop. For items [i1, i2] and locations
    // [L1, L2], the order is (i1,L1), (i2,L1), (i1,L2), (i2,L2). The list holds items times
    // locations entries, and none if either collection is empty.
    List<InventoryInfo> infos = new ArrayList<InventoryInfo>();
    
    for(String locationId : pLocationIds){
      for(String itemId : pItemIds){
        infos.add(new InventoryInfo(itemId, locationId, this));
      }
    }

    return infos;
  } // end queryInventoryInformation()
  
  /**
   * Query inventory information for the given itemId at the specified
   * locationId. If the itemId does not exist, a MissingInventoryItemException
   * should be thrown.
   *
   * @param pItemId an item ID
   * @param pLocationId the locationId to retrieve inventory information for
   * @return a new InventoryInfo for the item at the location
   *
   * @exception InventoryException if an error occurs during the operation
   */
  public InventoryInfo queryInventoryInformation( String pItemId, 
                                                  String pLocationId )
    throws InventoryException
  {
    // A new object on every call. No cache lookup happens here.
    return new InventoryInfo(pItemId, pLocationId, this);
  } // end queryInventoryInformation( String pItemId, String pLocationId )

  
  /**
   * query for available-to-promise locationally for this item
   *
   * @param pItemId the id for which available-to-promise will be returned
   * @param pLocationId the locationId to retrieve inventory information for
   * @throws InventoryException if some error occurs reading the
   *         available-to-promise for the given item
   */
  public AvailableToPromise queryAvailableToPromise(String pItemId, 
                                                    String pLocationId)
    throws InventoryException
  {
    // Available-to-promise comes from the cached entry, so it can reflect state from before a
    // change made by another InventoryManager.
    CachedInventoryInfo info = getCachedInventoryInfo(pItemId, pLocationId);

    return info.getAvailableToPromise();
  } // end queryAvailableToPromise( String pItemId, String pLocationId )


  /**
   * Flush the cache. Future calls to this CachingInventoryManager will
   * retrieve all values from the next InventoryManager in the cache.
   */
  public void flushCache()
  {
    // Passing null clears every entry, at every location and under bare item ids.
    flushCache(null);
  } // end flushCache()


  /**
   * Remove the specified items from the cache.  If the specified list
   * is null, clear the entire cache.If the specified list is not null,
   * but contains items with a null itemId, these entries will be cleared.
   * Future calls on these items will retrieve data from the next
   * InventoryManager in the cache.
   * @param pItemIds remove the values for the specified ids.  
   */
  public void flushCache(List pItemIds) {
    // The cast is needed: with a plain null, the call would match both flushCache(List, List) and
    // flushCache(List, String), and the compiler would reject it as ambiguous.
    flushCache(pItemIds, (String)null);
  } // end flushCache()
  
  //-------------------------------------
  /**
   * Remove the specified itemIds from the cache at each of the specified
   * locations. If the specified item list is null, clear the entire cache.
   * 
   * @param pItemIds remove the values for the specified ids.  
   * @param pLocationIds remove the values for the specified locationsIds.  
   */
  public void flushCache( List<String> pItemIds, 
                          List<String> pLocationIds )
  {
    // A null pLocationIds throws NullPointerException, and an empty list removes nothing even when
    // item ids are given. A null pItemIds flushes the whole cache once per location. Entries keyed
    // by the bare item id are never removed by this overload.
    for(String pLocationId : pLocationIds){
      flushCache(pItemIds, pLocationId);
    }
  } // end flushCache()
  
  //-------------------------------------
  /**
   * Remove the specified itemIds from the cache.If the specified list is 
   * null, clear the entire cache. If the specified list is not null, but 
   * contains items with a null itemId, these entries will be cleared. 
   * Future calls on these items will retrieve data from the next 
   * InventoryManager in the cache.
   * 
   * If pLocationId is null, remove the entries keyed by the itemId alone,
   * else remove the specified itemIds at only the specified location from
   * the cache.
   * 
   * @param pItemIds remove the values for the specified ids.  
   * @param pLocationId remove the values for the specified locationId.  
   */
  public void flushCache(List pItemIds, String pLocationId)
  {
    // A null list clears the entire cache, not just the entries for pLocationId.
    if(pItemIds == null){
      mInventoryCache.flush();
    } else {
      // Each element is cast to String. A non-String element throws ClassCastException partway
      // through, and the removals already done remain. A null element with location "s2" becomes
      // the key "null-s2" through string concatenation.
      for(Iterator items = pItemIds.iterator(); items.hasNext();){
        mInventoryCache.remove(getKey((String)items.next(), pLocationId));
      }
    }
  } // end flushCache()

  //-------------------------------------
  /**
   * Returns cached inventory information. If the item is not found, a
   * MissingInventoryItemException will be thrown.
   * 
   * @param pItemId the itemId to query
   * @param pLocationId the locationId to retrieve inventory information for
   * @return the cached inventory information that holds information for the 
   *  item. This method should not create new InventoryInfo objects in the 
   *  cache.
   * 
   * @exception InventoryException if some error occurs reading the inventory
   *   information for the given item
   */  
  CachedInventoryInfo getCachedInventoryInfo( String pItemId, 
                                              String pLocationId )
    throws InventoryException
  {
    // Generate cache key for item 
    String key = pItemId;
    // This key must be built exactly as getKey builds it. If the two differ, the mutators remove a
    // key that reads never use. Example: item "sku1" at "s2" with "-" gives "sku1-s2".
    if( pLocationId != null )
      key = pItemId + getDelimiter() + pLocationId;
    try{
      // Get cached data for this item
      CachedInventoryInfo info = (CachedInventoryInfo) mInventoryCache.get(key); 

      // A null from the cache is reported as missing, and the message carries the full key,
      // location included.
      if (info == null) {
        // Throw exception if item does no exist
        throw new MissingInventoryItemException(
          MessageFormat.format( Constants.NO_SUCH_ITEM, key ));
      } else
        return info;

    } catch (InventoryException i){
      // Rethrown as is, so a MissingInventoryItemException thrown just above is not wrapped a
      // second time.
      throw i;
    } catch (Exception e){
      // Any other failure, including a NullPointerException from an unset cache, is wrapped so
      // callers only see InventoryException.
      throw new InventoryException (e);
    }
  } // end getCachedInventoryInfo()

  
  /**
   * Returns cached inventory information for pItemId without a location.
   * 
   * @param pItemId an itemId to query
   * @return the cached inventory information that holds information for the 
   *  item. This method should not create new <code>InventoryInfo</code> 
   *  objects in the cache.
   * 
   * @exception InventoryException if some error occurs reading the inventory
   *   information for the given item
   */  
  CachedInventoryInfo getCachedInventoryInfo( String pItemId )
    throws InventoryException
  {
    // Reads the entry keyed by the bare item id.
    return getCachedInventoryInfo(pItemId, null);
  } // end getCachedInventoryInfo( String pItemId )

  
  /**
   * Get the key for the item in the cache.
   */
  protected String getKey( String pItemId ){
    return getKey( pItemId, null );
  } // end getKey( String pItemId )
  
  
  /**
   * Get the key for the item/location pair in the cache.
   */
  protected String getKey( String pItemId, String pLocationId ){
    // Item "sku1" at location "s2" gives "sku1-s2", and a null location gives "sku1". Ids must not
    // contain the delimiter: item "a" at location "b" and item "a-b" with no location both map to
    // "a-b".
    if (pLocationId != null) {
      return pItemId + getDelimiter() + pLocationId;
    } else {
      return pItemId;
    }
  } // end getKey()
  
  //-------------------------------------
  // Methods defined to override calls from old inventory interface
  //-------------------------------------

  /**
   * Purchase the specified quantity of the specified item by removing
   * the quantity from the inventory.
   *
   * @param pItemId the id for the item
   * @param pQuantity the quantity to be purchased
   * @return one of the return values defined in the InventoryManager class
   * @exception InventoryException if an error occurs during the operation
   */
  public int purchase(String pItemId, long pQuantity) throws InventoryException {
    // Every overload in this group passes a null location, so it uses the bare item id as the key
    // and the item-only method of the wrapped manager.
    return purchase(pItemId, pQuantity, (String)null);
  }
    

  /**
   * Routes to the double overload with no location, keeping the fractional quantity.
   */
  public int purchase(String pItemId, double pQuantity) throws InventoryException {
    return purchase(pItemId, pQuantity, (String)null);
  }

  public int purchaseOffBackorder(String pItemId, long pQuantity) throws InventoryException {
    return purchaseOffBackorder(pItemId, pQuantity, (String)null);
  }
  
  public int purchaseOffBackorder(String pItemId, double pQuantity) throws InventoryException {
    return purchaseOffBackorder(pItemId, pQuantity, (String)null);
  }

  public int purchaseOffPreorder(String pItemId, long pQuantity) throws InventoryException {
    return purchaseOffPreorder(pItemId, pQuantity, (String)null);
  }

  public int purchaseOffPreorder(String pItemId, double pQuantity) throws InventoryException {
    return purchaseOffPreorder(pItemId, pQuantity, (String)null);
  }

  public int preorder(String pItemId, long pQuantity) throws InventoryException {
    return preorder(pItemId, pQuantity, (String)null);
  }

  public int preorder(String pItemId, double pQuantity) throws InventoryException {
    return preorder(pItemId, pQuantity, (String)null);
  }

  public int backorder(String pItemId, long pQuantity) throws InventoryException {
    return backorder(pItemId, pQuantity, (String)null);
  }

  public int backorder(String pItemId, double pQuantity) throws InventoryException {
    return backorder(pItemId, pQuantity, (String)null);
  }

  public int setStockLevel(String pItemId, long pQuantity) throws InventoryException {
    return setStockLevel(pItemId, pQuantity, (String)null);
  }

  public int setStockLevel(String pItemId, double pQuantity) throws InventoryException {
    return setStockLevel(pItemId, pQuantity, (String)null);
  }

  public int setBackorderLevel(String pItemId, long pQuantity) throws InventoryException {
    return setBackorderLevel(pItemId, pQuantity, (String)null);
  }

  public int setBackorderLevel(String pItemId, double pQuantity) throws InventoryException {
    return setBackorderLevel(pItemId, pQuantity, (String)null);
  }

  public int setPreorderLevel(String pItemId, long pQuantity) throws InventoryException {
    return setPreorderLevel(pItemId, pQuantity, (String)null);
  }

  public int setPreorderLevel(String pItemId, double pQuantity) throws InventoryException {
    return setPreorderLevel(pItemId, pQuantity, (String)null);
  }

  public int increaseStockLevel(String pItemId, long pQuantity) throws InventoryException {
    return increaseStockLevel(pItemId, pQuantity, (String)null);
  }

  public int increaseStockLevel(String pItemId, double pQuantity) throws InventoryException {
    return increaseStockLevel(pItemId, pQuantity, (String)null);
  }

  public int decreaseStockLevel(String pItemId, long pQuantity) throws InventoryException {
    return decreaseStockLevel(pItemId, pQuantity, (String)null);
  }

  public int decreaseStockLevel(String pItemId, double pQuantity) throws InventoryException {
    return decreaseStockLevel(pItemId, pQuantity, (String)null);
  }

  public int increaseBackorderLevel(String pItemId, long pQuantity) throws InventoryException {
    return increaseBackorderLevel(pItemId, pQuantity, (String)null);
  }

  public int increaseBackorderLevel(String pItemId, double pQuantity) throws InventoryException {
    return increaseBackorderLevel(pItemId, pQuantity, (String)null);
  }

  public int decreaseBackorderLevel(String pItemId, long pQuantity) throws InventoryException {
    return decreaseBackorderLevel(pItemId, pQuantity, (String)null);
  }

  public int decreaseBackorderLevel(String pItemId, double pQuantity) throws InventoryException {
    return decreaseBackorderLevel(pItemId, pQuantity, (String)null);
  }

  public int increasePreorderLevel(String pItemId, long pQuantity) throws InventoryException {
    return increasePreorderLevel(pItemId, pQuantity, (String)null);
  }

  public int increasePreorderLevel(String pItemId, double pQuantity) throws InventoryException {
    return increasePreorderLevel(pItemId, pQuantity, (String)null);
  }

  public int decreasePreorderLevel(String pItemId, long pQuantity) throws InventoryException {
    return decreasePreorderLevel(pItemId, pQuantity, (String)null);
  }

  public int decreasePreorderLevel(String pItemId, double pQuantity) throws InventoryException {
    return decreasePreorderLevel(pItemId, pQuantity, (String)null);
  }

  /**
   * The threshold overloads exist only for long quantities, in line with the three-argument forms.
   */
  public int setStockThreshold(String pItemId, long pQuantity) throws InventoryException {
    return setStockThreshold(pItemId, pQuantity, (String)null);
  }

  public int setBackorderThreshold(String pItemId, long pQuantity) throws InventoryException {
    return setBackorderThreshold(pItemId, pQuantity, (String)null);
  }

  public int setPreorderThreshold(String pItemId, long pQuantity) throws InventoryException {
    return setPreorderThreshold(pItemId, pQuantity, (String)null);
  }

  public int setAvailabilityStatus(String pItemId, int pStatus) throws InventoryException {
    return setAvailabilityStatus(pItemId, pStatus, (String)null);
  }

  public int setAvailabilityDate(String pItemId, Date pDate) throws InventoryException {
    return setAvailabilityDate(pItemId, pDate, (String)null);
  }

  /**
   * The item-only queries read entries keyed by the bare id and never see entries cached for a
   * location.
   */
  public int queryAvailabilityStatus(String pItemId) throws InventoryException {
    return queryAvailabilityStatus(pItemId, (String)null);
  }

  public long queryStockLevel(String pItemId) throws InventoryException {
    return queryStockLevel(pItemId, (String)null);
  }

  public double queryStockLevelWithFraction(String pItemId) throws InventoryException {
    return queryStockLevelWithFraction(pItemId, (String)null);
  }

  public long queryBackorderLevel(String pItemId) throws InventoryException {
    return queryBackorderLevel(pItemId, (String)null);
  }

  public double queryBackorderLevelWithFraction(String pItemId) throws InventoryException {
    return queryBackorderLevelWithFraction(pItemId, (String)null);
  }

  public long queryPreorderLevel(String pItemId) throws InventoryException {
    return queryPreorderLevel(pItemId, (String)null);
  }

  public double queryPreorderLevelWithFraction(String pItemId) throws InventoryException {
    return queryPreorderLevelWithFraction(pItemId, (String)null);
  }

  public long queryPreorderThreshold(String pItemId) throws InventoryException {
    return queryPreorderThreshold(pItemId, (String)null);
  }

  public Date queryAvailabilityDate(String pItemId) throws InventoryException {
    return queryAvailabilityDate(pItemId, (String)null);
  }

  public long queryStockThreshold(String pItemId) throws InventoryException {
    return queryStockThreshold(pItemId, (String)null);
  }

  public long queryBackorderThreshold(String pItemId) throws InventoryException {
    return queryBackorderThreshold(pItemId, (String)null);
  }

  /**
   * Forwards with no location. Cached entries are removed, as in the three-argument form.
   */
  public int inventoryWasUpdated(List pItemIds) throws InventoryException {
    return inventoryWasUpdated(pItemIds, (String)null);
  }

  /**
   * Lock and release without a location both go to the item-only overloads of the wrapped manager,
   * so pairs stay matched.
   */
  public void acquireInventoryLocks(List pItemIds) throws InventoryException {
    acquireInventoryLocks(pItemIds, (String)null);
  }

  public void releaseInventoryLocks(List pItemIds) throws InventoryException {
    releaseInventoryLocks(pItemIds, (String)null);
  }

} // end of class
