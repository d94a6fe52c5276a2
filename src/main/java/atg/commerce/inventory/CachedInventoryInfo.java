package atg.commerce.inventory;

import atg.nucleus.logging.ApplicationLogging;

import java.util.Date;

/**
 * This class represents the inventory information about an inventory item.
 * It caches the information so that multiple calls to getXXX methods on
 * this object will result in only one call to the inventory manager. Please
 * see the documentation for the InventoryManager for a more complete
 * description of the inventory attributes.
 *
 * This class requires an inventory manager reference and an inventory id to
 * be present in order to retrieve inventory information. There are various
 * constructors which allow definition of the inventory id, the location id,
 * and the inventory manager. If the location id is set, then the inventory
 * manager is assumed to either be a 
 * <code>{@link atg.commerce.inventory.LocationInventoryManager}</code> 
 * or be able to resolve
 * it to a LocationInventoryManager. If it cannot resolve the location id, then
 * it assumes the inventory manager is an ordinary InventoryManager.
 *
 * @version $Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/CachedInventoryInfo.java#4 $
 */
public class CachedInventoryInfo {
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/CachedInventoryInfo.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // Constants

    static private final long INITIALIZED_LONG_VALUE = -1;
    /**
     * The -1 starting values never mean "not loaded". Each property has its own Init flag for
     * that, so a manager that really reports -1 is cached like any other value. The double fields
     * start at -1.0.
     */
    static private final int  INITIALIZED_INT_VALUE = -1;
    static private final double INITIALIZED_DOUBLE_VALUE = -1;
 
  //-------------------------------------

  //-------------------------------------
  // Property: StockLevel
  private long mStockLevel = INITIALIZED_LONG_VALUE;
  /**
   * Each property uses three fields: the value, a flag set once a lookup has finished, and the
   * MissingInventoryItemException from that lookup if there was one. Only the flag decides whether
   * the manager is queried again.
   */
  private boolean mStockLevelInit = false;
  private InventoryException mStockLevelException = null;

  /**
   * Returns the current stock level of the inventory item. The stock level
   * represents the level of available non-backorderable units for the item.
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryStockLevel for the possible exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager#queryStockLevel(String)
   */
  public long getStockLevel() throws InventoryException
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mStockLevelInit) {
      // Only MissingInventoryItemException is caught and cached. Any other InventoryException
      // propagates and leaves mStockLevelInit false, so the next call asks the manager again.
      try {
        // The location query is used only when both conditions hold. A null location id, or a
        // manager that is not a LocationInventoryManager, falls through to the item-wide query and
        // the location is ignored.
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          mStockLevel = ((LocationInventoryManager)mInventoryManager).
            queryStockLevel(mInventoryId, mLocationId);
        } else {
          // A null manager fails the instanceof test above and ends up here, where the call throws
          // NullPointerException. The inventory id is passed on unchecked, even when null.
          mStockLevel = mInventoryManager.queryStockLevel(mInventoryId); 
        }
        // This is set only after the assignment succeeds, so a failed query never marks the -1
        // starting value as loaded.
        mStockLevelInit = true;
      } catch (MissingInventoryItemException exc) {
        mStockLevelException = exc;
        // Marking the property loaded on a missing item makes that outcome final for this
        // instance. Every later call rethrows this same exception object without a new query.
        mStockLevelInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mStockLevelException != null) throw mStockLevelException;

    return mStockLevel;
  }

  //-------------------------------------
  // Property: StockLevelWithFraction
  private double mStockLevelWithFraction = INITIALIZED_DOUBLE_VALUE;
  private boolean mStockLevelWithFractionInit = false;
  private InventoryException mStockLevelWithFractionException = null;

  /**
   * Returns the current stock level of the inventory item. The stock level
   * represents the level of available non-backorderable units for the item.
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryStockLevel for the possible exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager#queryStockLevelWithFraction(String)
   */
  public double getStockLevelWithFraction() throws InventoryException
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mStockLevelWithFractionInit) {
      // This is cached separately from getStockLevel. Loading one neither fills in nor refreshes
      // the other, so the two can come from separate queries made at different times.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) {
          mStockLevelWithFraction = 
            ((LocationInventoryManager)mInventoryManager).
              queryStockLevelWithFraction(mInventoryId, mLocationId);
        } else {
          mStockLevelWithFraction = 
            mInventoryManager.queryStockLevelWithFraction(mInventoryId); 
        }
        mStockLevelWithFractionInit = true;
      } catch (MissingInventoryItemException exc) {
        // As with the whole-unit level, only a missing item is remembered. Other inventory errors
        // escape before the flag is set and are retried.
        mStockLevelWithFractionException = exc;
        mStockLevelWithFractionInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mStockLevelWithFractionException != null) 
      throw mStockLevelWithFractionException;

    return mStockLevelWithFraction;
  }

  //-------------------------------------
  // Property: BackorderLevel
  private long mBackorderLevel = INITIALIZED_LONG_VALUE;
  private boolean mBackorderLevelInit = false;
  private InventoryException mBackorderLevelException = null;

  /**
   * Returns the current backorder level of the inventory item. The backorder 
   * level represents the level of orderable backordered units for the item. A 
   * backorder represents a unit that is on order (back ordered) and ready to 
   * ship. 
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryBackorderLevel for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager#queryBackorderLevel(String)
   */
  public long getBackorderLevel() throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mBackorderLevelInit) {
      // Same caching rule: the first completed lookup, or a missing item, is kept for the life of
      // this object. Other InventoryExceptions are retried on the next call.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          mBackorderLevel = ((LocationInventoryManager)mInventoryManager).
            queryBackorderLevel(mInventoryId, mLocationId); 
        } else {
          mBackorderLevel = mInventoryManager.queryBackorderLevel(mInventoryId);
        }
        // Once loaded, the value is never refreshed. Only a new instance sees later backorder
        // changes.
        mBackorderLevelInit = true;
      } catch (MissingInventoryItemException exc) {
        mBackorderLevelException = exc;
        mBackorderLevelInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mBackorderLevelException != null) throw mBackorderLevelException;

    return mBackorderLevel;
  }

  //-------------------------------------
  // Property: BackorderLevelWithFraction
  private double mBackorderLevelWithFraction = INITIALIZED_DOUBLE_VALUE;
  private boolean mBackorderLevelWithFractionInit = false;
  private InventoryException mBackorderLevelWithFractionException = null;

  /**
   * Returns the current backorder level of the inventory item. The backorder 
   * level represents the level of orderable backordered units for the item. A 
   * backorder represents a unit that is on order (back ordered) and ready to 
   * ship. 
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryBackorderLevel for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager
   *   #queryBackorderLevelWithFraction(String)
   */
  public double getBackorderLevelWithFraction() throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mBackorderLevelWithFractionInit) {
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          // The manager's value is stored unchanged. Nothing here relates it to the whole-unit
          // backorder level.
          mBackorderLevelWithFraction = 
            ((LocationInventoryManager)mInventoryManager).
              queryBackorderLevelWithFraction(mInventoryId, mLocationId);
        } else {
          mBackorderLevelWithFraction = 
            mInventoryManager.queryBackorderLevelWithFraction(mInventoryId);
        }
        mBackorderLevelWithFractionInit = true;
      } catch (MissingInventoryItemException exc) {
        mBackorderLevelWithFractionException = exc;
        mBackorderLevelWithFractionInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mBackorderLevelWithFractionException != null) 
      throw mBackorderLevelWithFractionException;

    return mBackorderLevelWithFraction;
  }

  //-------------------------------------
  // Property: PreorderLevel
  private long mPreorderLevel = INITIALIZED_LONG_VALUE;
  private boolean mPreorderLevelInit = false;
  private InventoryException mPreorderLevelException = null;

  /**
   * Returns the current preorder level of the inventory item. The preorder 
   * level represents the level of orderable preorderable units for the item. A
   * preorder represents and unavailable unit ready to guarantee sale. 
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryPreorderLevel for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager#queryPreorderLevel(String)
   */
  public long getPreorderLevel() throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mPreorderLevelInit) {
      // Same location rule as getStockLevel: the location id is honoured only by a
      // LocationInventoryManager.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          mPreorderLevel = ((LocationInventoryManager)mInventoryManager).
            queryPreorderLevel(mInventoryId, mLocationId); 
        } else {
          mPreorderLevel = mInventoryManager.queryPreorderLevel(mInventoryId);
        }
        mPreorderLevelInit = true;
      } catch (MissingInventoryItemException exc) {
        mPreorderLevelException = exc;
        mPreorderLevelInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mPreorderLevelException != null) throw mPreorderLevelException;

    return mPreorderLevel;
  }

  //-------------------------------------
  // Property: PreorderLevelWithFraction
  private double mPreorderLevelWithFraction = INITIALIZED_DOUBLE_VALUE;
  private boolean mPreorderLevelWithFractionInit = false;
  private InventoryException mPreorderLevelWithFractionException = null;

  /**
   * Returns the current preorder level of the inventory item. The preorder 
   * level represents the level of orderable preorderable units for the item. A
   * preorder represents and unavailable unit ready to guarantee sale. 
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryPreorderLevel for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager
   *   #queryPreorderLevelWithFraction(String)
   */
  public double getPreorderLevelWithFraction() throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mPreorderLevelWithFractionInit) {
      // The same lazy lookup applies: at most one successful query per instance, with a missing
      // item cached as a permanent failure.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          mPreorderLevelWithFraction = 
            ((LocationInventoryManager)mInventoryManager).
              queryPreorderLevelWithFraction(mInventoryId, mLocationId);
        } else {
          mPreorderLevelWithFraction = 
            mInventoryManager.queryPreorderLevelWithFraction(mInventoryId);
        }
        mPreorderLevelWithFractionInit = true;
      } catch (MissingInventoryItemException exc) {
        mPreorderLevelWithFractionException = exc;
        mPreorderLevelWithFractionInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mPreorderLevelWithFractionException != null) 
      throw mPreorderLevelWithFractionException;

    return mPreorderLevelWithFraction;
  }

  //-------------------------------------
  // Property: StockThreshold
  private long mStockThreshold = INITIALIZED_LONG_VALUE;
  private boolean mStockThresholdInit = false;
  private InventoryException mStockThresholdException = null;

  /**
   * Returns the current stock threshold value of the inventory item. The stock
   * threshold indicates the level at which an alert is sent to an administrator 
   * to add more units to stock.
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryStockThreshold for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager#queryStockThreshold(String)
   */
  public long getStockThreshold() throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mStockThresholdInit) {
      // Thresholds are cached per instance just like levels. Comparing getStockLevel with
      // getStockThreshold therefore relies on two separate manager queries.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          mStockThreshold = ((LocationInventoryManager)mInventoryManager).
            queryStockThreshold(mInventoryId, mLocationId); 
        } else {
          mStockThreshold = mInventoryManager.queryStockThreshold(mInventoryId);
        }
        mStockThresholdInit = true;
      } catch (MissingInventoryItemException exc) {
        mStockThresholdException = exc;
        mStockThresholdInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mStockThresholdException != null) throw mStockThresholdException;

    return mStockThreshold;
  }

  //-------------------------------------
  // Property: BackorderThreshold
  private long mBackorderThreshold = INITIALIZED_LONG_VALUE;
  private boolean mBackorderThresholdInit = false;
  private InventoryException mBackorderThresholdException = null;

  /**
   * Returns the current backorder threshold of the inventory item. The backorder 
   * level represents the level of orderable backordered units for the item. A 
   * backorder represents a unit that is on order (back ordered) and ready to 
   * ship. 
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryBackorderThreshold for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager#queryBackorderThreshold(String)
   */
  public long getBackorderThreshold() throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mBackorderThresholdInit) {
      // Only a MissingInventoryItemException is cached here. Other failures leave the flag unset
      // and the threshold is fetched again next time.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          mBackorderThreshold = ((LocationInventoryManager)mInventoryManager).
            queryBackorderThreshold(mInventoryId, mLocationId); 
        } else {
          mBackorderThreshold = 
            mInventoryManager.queryBackorderThreshold(mInventoryId);
        }
        mBackorderThresholdInit = true;
      } catch (MissingInventoryItemException exc) {
        mBackorderThresholdException = exc;
        mBackorderThresholdInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mBackorderThresholdException != null) 
      throw mBackorderThresholdException;

    return mBackorderThreshold;
    }

  //-------------------------------------
  // Property: PreorderThreshold
  private long mPreorderThreshold = INITIALIZED_LONG_VALUE;
  private boolean mPreorderThresholdInit = false;
  private InventoryException mPreorderThresholdException = null;

  /**
   * Returns the current preorder threshold of the inventory item. The preorder 
   * level represents the level of orderable preorderable units for the item. A
   * preorder represents and unavailable unit ready to guarantee sale. 
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryPreorderThreshold for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager#queryPreorderThreshold(String)
   */
  public long getPreorderThreshold() throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mPreorderThresholdInit) {
      // The preorder threshold follows the same rules: location query only with a
      // LocationInventoryManager and a non-null location id, otherwise the item-wide query.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          mPreorderThreshold = ((LocationInventoryManager)mInventoryManager).
            queryPreorderThreshold(mInventoryId, mLocationId); 
        } else {
          mPreorderThreshold = 
            mInventoryManager.queryPreorderThreshold(mInventoryId);
        }
        mPreorderThresholdInit = true;
      } catch (MissingInventoryItemException exc) {
        mPreorderThresholdException = exc;
        mPreorderThresholdInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mPreorderThresholdException != null) 
      throw mPreorderThresholdException;

    return mPreorderThreshold;
    }

  //-------------------------------------
  // Property: AvailabilityStatus
  private int mAvailabilityStatus = INITIALIZED_INT_VALUE;
  private boolean mAvailabilityStatusInit = false;
  private InventoryException mAvailabilityStatusException = null;
  /**
   * This is declared with the availability status fields, but it holds the value cached by
   * getAvailabilityDate and is guarded by mAvailabilityDateInit.
   */
  private Date mAvailabilityDate;

  /**
   * Returns the availability status of the inventory item. Availability
   * status indicates whether the inventory item is available to ship in the
   * immediate future, whether the item is backable or preorderable or whether
   * the item is not available at all.
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryAvailabilityStatus for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager#queryAvailabilityStatus(String)
   * @see AvailabilityStatus
   */
  public int getAvailabilityStatus() throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mAvailabilityStatusInit) {
      // The returned int is cached as is. Nothing here checks that it is a known availability
      // status.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          mAvailabilityStatus = ((LocationInventoryManager)mInventoryManager).
            queryAvailabilityStatus(mInventoryId, mLocationId); 
        } else {
          mAvailabilityStatus = 
            mInventoryManager.queryAvailabilityStatus(mInventoryId);
        }
        mAvailabilityStatusInit = true;
      } catch (MissingInventoryItemException exc) {
        mAvailabilityStatusException = exc;
        mAvailabilityStatusInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mAvailabilityStatusException != null) 
      throw mAvailabilityStatusException;

    return mAvailabilityStatus;
    }

  //-------------------------------------
  // Property: AvailabilityDate
    private boolean mAvailabilityDateInit = false;
    private InventoryException mAvailabilityDateException = null;

  /**
   * Returns the availability date of the inventory item. Availability date
   * indicates the date until which the status of the item is valid. After 
   * this date, the status of the item becomes unknown.
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryAvailabilityDate for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.InventoryManager#queryAvailabilityDate(String)
   */
  public Date getAvailabilityDate() throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mAvailabilityDateInit) {
      // Whatever date the manager returns, including null, is cached. Once the flag is set, a null
      // date is returned without another query.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) {
          mAvailabilityDate = 
            ((LocationInventoryManager)mInventoryManager).
              queryAvailabilityDate(mInventoryId, mLocationId);
        } else {
          mAvailabilityDate = 
            mInventoryManager.queryAvailabilityDate(mInventoryId);
        }
        mAvailabilityDateInit = true;
      } catch (MissingInventoryItemException exc) {
        mAvailabilityDateException = exc;
        mAvailabilityDateInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mAvailabilityDateException != null) 
      throw mAvailabilityDateException;

    return mAvailabilityDate;
  }

  //-------------------------------------
  // Property: AvailableToPromise
    private AvailableToPromise mAvailableToPromise = null;
    private boolean mAvailableToPromiseInit = false;
    private InventoryException mAvailableToPromiseException = null;

  /**
   * Returns the available to promise values if any. Availability to promise
   * indicates what (if any) another shipping is available for a given item.
   * This method returns what the next available shipping date is that can be
   * guaranteed to the customer (if the present order goes through) and what
   * the next available shipping date is that can be used to match a quantity
   * by a given target date. 
   * <p>
   * This method requires that the getInventoryManager() and getInvenorytId()
   * methods both return some useful value. See the class description for
   * further details.
   * @exception InventoryException if there was some error finding the value,
   *     this will be thrown. See queryAvailableToPromise for the possible 
   *     exceptions
   * @see #getInventoryId
   * @see #getInventoryManager
   * @see atg.commerce.inventory.LocationInventoryManager
   *   #queryAvailableToPromise(String, String)
   * @see AvailableToPromise
   */
  public AvailableToPromise getAvailableToPromise() 
    throws InventoryException 
  {
    // the first time this gets called, lets look up the value and save it 
    // off for future calls.
    if (!mAvailableToPromiseInit) {
      // Unlike the other getters, there is no item-wide fallback. Without a
      // LocationInventoryManager and a non-null location id, the result stays null and that null
      // is cached.
      try {
        if ((mInventoryManager instanceof LocationInventoryManager) &&
            (mLocationId != null)) { 
          mAvailableToPromise = ((LocationInventoryManager)mInventoryManager).
            queryAvailableToPromise(mInventoryId, mLocationId);
        }
        mAvailableToPromiseInit = true;
      } catch (MissingInventoryItemException exc) {
        mAvailableToPromiseException = exc;
        mAvailableToPromiseInit = true;
      }
    }
    
    // if we found an exception previously, throw it
    if (mAvailableToPromiseException != null) 
      throw mAvailableToPromiseException;

    return mAvailableToPromise;
  }

  //-------------------------------------

  //-------------------------------------
  // Property: InventoryManager

  /**
   * This property is used by this class and subclasses to resolve an
   * inventory manager to be used.
   */
  private InventoryManager mInventoryManager;
  /**
   * Changing the manager, inventory id or location id does not clear values already loaded. Only
   * properties not yet fetched use the new settings.
   */
  public void setInventoryManager(InventoryManager pInventoryManager) 
  {
    mInventoryManager = pInventoryManager;
  }
  public InventoryManager getInventoryManager()
  {
    return mInventoryManager;
  }
  //-------------------------------------

  //-------------------------------------
  // Property: InventoryId

  /**
   * This property is used by this class and subclasses to determine the 
   * inventory id of the inventory item which data is being queried for.
   */
  private String mInventoryId;
  /**
   * As with the manager, a new id affects only properties not yet loaded.
   */
  public void setInventoryId(String pValue)
  {
    mInventoryId = pValue;
  }
  public String getInventoryId()
  {
    return mInventoryId;
  }
  //-------------------------------------

  //-------------------------------------
  // Property: Location Id

  /**
   * This property is used by this class and subclasses to determine the
   * location id to be used in any calls.
   */
  private String mLocationId;
  /**
   * Setting this to null makes later first-time lookups use the plain InventoryManager queries.
   */
  public void setLocationId(String pLocationId) {
    mLocationId = pLocationId;
  }
  public String getLocationId()
  {
    return mLocationId;
  }
  //-------------------------------------

  //-------------------------------------
  // Property: Log
  
  /**
   * This class uses this property to do any form of logging
   */
  private ApplicationLogging mLog;
  /**
   * The log is only stored. Nothing in this class writes to it.
   */
  public void setLog(ApplicationLogging pLog)
  {
    mLog = pLog;
  }
  public ApplicationLogging getLog()
  {
    return mLog;
  }
  //-------------------------------------

  //-------------------------------------
  // Constructors
  //-----------------
  /**
   * Default constructor
   */
  public CachedInventoryInfo()
  {
  }
  //-----------------
  /**
   * Constructor
   * @param pInventoryId - id of the inventory item
   * @param pInventoryManager - inventory manager to retrieve the data
   */
  public CachedInventoryInfo(String pInventoryId, 
                             InventoryManager pInventoryManager) 
  {
    setInventoryId(pInventoryId);
    setInventoryManager(pInventoryManager);
    // if the inventory manager is applicationlogging, then
    // set the log.
    if (pInventoryManager instanceof ApplicationLogging) {
      // When the manager also implements ApplicationLogging, it doubles as the log. Otherwise the
      // log stays null.
      setLog((ApplicationLogging)pInventoryManager);
    }
  }
  //----------------- 
  /**
   * Constructor. The inventory manager is assumed to either be a 
   * LocationInventoryManager or be able to resolve it to a 
   * LocationInventoyManager if a location id is specified. If the location
   * id is null then the inventory manager is treated as a standard 
   * InventoryManager.
   *
   * @param pInventoryId - id of the inventory item 
   * @param pLocationId - id of the location to query
   * @param pInventoryManager - inventory manager to retrieve the data
   */
  public CachedInventoryInfo(String pInventoryId, 
                             String pLocationId, 
                             InventoryManager pInventoryManager) 
  {
    setInventoryId(pInventoryId);
    // With a null location id, every getter uses the item-wide InventoryManager queries.
    setLocationId(pLocationId);
    setInventoryManager(pInventoryManager);
    // if the inventory manager is applicationlogging, then
    // set the log.
    if (pInventoryManager instanceof ApplicationLogging) {
      setLog((ApplicationLogging)pInventoryManager);
    }
  }
  //----------------- 
  /**
   * Constructor
   * @param pInventoryId - id of the inventory item
   * @param pInventoryManager - inventory manager to retrieve the data
   * @param pLog - application logging to be used
   */
  public CachedInventoryInfo(String pInventoryId, 
                             InventoryManager pInventoryManager,
                             ApplicationLogging pLog) 
  {
    setInventoryId(pInventoryId);
    setInventoryManager(pInventoryManager);
    // The given log is used even when it is null, and even when the manager itself implements
    // ApplicationLogging.
    setLog(pLog);
  }
  //----------------- 
  /**
   * Constructor  The inventory manager is assumed to either be a 
   * LocationInventoryManager or be able to resolve it to a 
   * LocationInventoyManager if a location id is specified. If the location
   * id is null then the inventory manager is treated as a standard 
   * InventoryManager.
   * @param pInventoryId - id of the inventory item
   * @param pLocationId - id of the location to query
   * @param pInventoryManager - inventory manager to retrieve the data
   * @param pLog - application logging to be used
   */
  public CachedInventoryInfo(String pInventoryId, 
                             String pLocationId,
                             InventoryManager pInventoryManager,
                             ApplicationLogging pLog) 
  {
    setInventoryId(pInventoryId);
    setLocationId(pLocationId);
    setInventoryManager(pInventoryManager);
    setLog(pLog);
  }
  //----------------- 
  /**
   * This constructor constructs an instance where the inventory
   * properties have been prefilled with the given values. This
   * object should not be used for live data, only historical data.
   *
   * @param pStockLevel - current level of inventory available for sale
   * @param pBackorderLevel - current level of inventory available for 
   *     backorder sale
   * @param pPreorderLevel - current level of inventory available for 
   *     preorder sale
   * @param pStockThreshold - stock level threshhold before notifications begin
   * @param pBackorderThreshold - stock level threshhold before notifications begin
   * @param pPreorderThreshold - stock level threshold before notifications begin
   * @param pAvailabilityStatus - availability status of the inventory 
   * @param pAvailabilityDate - availability date of the inventory
   */
  public CachedInventoryInfo(long pStockLevel,
                             long pBackorderLevel,
                             long pPreorderLevel,
                             long pStockThreshold,
                             long pBackorderThreshold,
                             long pPreorderThreshold,
                             int pAvailabilityStatus,
                             Date pAvailabilityDate)
  {
    // These constructors write the cached fields directly. Inventory id, location id, manager and
    // log all stay null.
    mStockLevelInit = mBackorderLevelInit = mPreorderLevelInit = true;
    mStockThresholdInit = mBackorderThresholdInit = mPreorderThresholdInit = true;
    mAvailabilityStatusInit = mAvailabilityDateInit = true;
    mStockLevel = pStockLevel;
    mBackorderLevel = pBackorderLevel;
    mPreorderLevel = pPreorderLevel;
    mStockThreshold = pStockThreshold;
    mBackorderThreshold = pBackorderThreshold;
    mPreorderThreshold = pPreorderThreshold;
    mAvailabilityStatus = pAvailabilityStatus;
    mAvailabilityDate = pAvailabilityDate;
  }
  //----------------- 
  /**
   * This constructor constructs an instance where the inventory
   * properties have been prefilled with the given values. This
   * object should not be used for live data, only historical data.
   *
   * @param pStockLevelWithFraction - current level of inventory available for sale
   * @param pBackorderLevelWithFraction - current level of inventory available for 
   *     backorder sale
   * @param pPreorderLevelWithFraction - current level of inventory available for 
   *     preorder sale
   * @param pStockThreshold - stock level threshhold before notifications begin
   * @param pBackorderThreshold - stock level threshhold before notifications begin
   * @param pPreorderThreshold - stock level threshold before notifications begin
   * @param pAvailabilityStatus - availability status of the inventory 
   * @param pAvailabilityDate - availability date of the inventory
   */
  public CachedInventoryInfo(double pStockLevelWithFraction,
                             double pBackorderLevelWithFraction,
                             double pPreorderLevelWithFraction,
                             long pStockThreshold,
                             long pBackorderThreshold,
                             long pPreorderThreshold,
                             int pAvailabilityStatus,
                             Date pAvailabilityDate)
  {
    // Only the fraction levels are filled in. The whole-unit level fields keep their -1 starting
    // values.
    mStockLevelWithFractionInit = mBackorderLevelWithFractionInit = true;
    mPreorderLevelWithFractionInit = true;
    mStockThresholdInit = mBackorderThresholdInit = mPreorderThresholdInit = true;
    mAvailabilityStatusInit = mAvailabilityDateInit = true;
    mStockLevelWithFraction = pStockLevelWithFraction;
    mBackorderLevelWithFraction = pBackorderLevelWithFraction;
    mPreorderLevelWithFraction = pPreorderLevelWithFraction;
    mStockThreshold = pStockThreshold;
    mBackorderThreshold = pBackorderThreshold;
    mPreorderThreshold = pPreorderThreshold;
    mAvailabilityStatus = pAvailabilityStatus;
    mAvailabilityDate = pAvailabilityDate;
  }
  //----------------- 
  /**
   * This constructor constructs an instance where the inventory
   * properties have been prefilled with the given values. This
   * object should not be used for live data, only historical data.
   *
   * @param pStockLevel - current level of inventory available for sale
   * @param pStockLevelWithFraction - current level of inventory available for sale
   * @param pBackorderLevel - current level of inventory available for 
   *     backorder sale
   * @param pBackorderLevelWithFraction - current level of inventory available for 
   *     backorder sale
   * @param pPreorderLevel - current level of inventory available for 
   *     preorder sale
   * @param pPreorderLevelWithFraction - current level of inventory available for 
   *     preorder sale
   * @param pStockThreshold - stock level threshhold before notifications begin
   * @param pBackorderThreshold - stock level threshhold before notifications begin
   * @param pPreorderThreshold - stock level threshold before notifications begin
   * @param pAvailabilityStatus - availability status of the inventory 
   * @param pAvailabilityDate - availability date of the inventory
   */
  public CachedInventoryInfo(long pStockLevel,
                             double pStockLevelWithFraction,
                             long pBackorderLevel,
                             double pBackorderLevelWithFraction,
                             long pPreorderLevel,
                             double pPreorderLevelWithFraction,
                             long pStockThreshold,
                             long pBackorderThreshold,
                             long pPreorderThreshold,
                             int pAvailabilityStatus,
                             Date pAvailabilityDate)
  {
    // Whole-unit and fraction levels are both taken as given. Nothing checks that they agree; for
    // example, 3 and 3.5 are accepted together.
    mStockLevelInit = mBackorderLevelInit = mPreorderLevelInit = true;
    mStockLevelWithFractionInit = mBackorderLevelWithFractionInit = true;
    mPreorderLevelWithFractionInit = true;
    mStockThresholdInit = mBackorderThresholdInit = mPreorderThresholdInit = true;
    mAvailabilityStatusInit = mAvailabilityDateInit = true;
    mStockLevel = pStockLevel;
    mStockLevelWithFraction = pStockLevelWithFraction;

    mBackorderLevel = pBackorderLevel;
    mBackorderLevelWithFraction = pBackorderLevelWithFraction;

    mPreorderLevel = pPreorderLevel;
    mPreorderLevelWithFraction = pPreorderLevelWithFraction;

    mStockThreshold = pStockThreshold;
    mBackorderThreshold = pBackorderThreshold;
    mPreorderThreshold = pPreorderThreshold;
    mAvailabilityStatus = pAvailabilityStatus;
    mAvailabilityDate = pAvailabilityDate;
  }
  //-------------------------------------

  /**
   * Returns a short string representing this object
   */
  public String toString()
  {
    // For an instance built by a prefilled constructor the id is null, giving
    // CachedInventoryInfo[null].
    return "CachedInventoryInfo[" + getInventoryId() + "]";
  }
}
