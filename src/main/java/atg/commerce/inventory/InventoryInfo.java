package atg.commerce.inventory;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.NumberTable;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.dynamo.LangLicense;

import java.util.Date;
import java.util.ResourceBundle;

//--------------------------------------------------------------------------------------
/**
 * This component is a utility class that checks the inventory levels of a 
 * specific item in the inventory manager.
 */
public class InventoryInfo {
  //------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/InventoryInfo.java#4 $$Change: 1179550 $";

  //------------------------------------
  // Messages
  //------------------------------------
  final static String MY_RESOURCE_NAME = "atg.commerce.inventory.Resources";
  /**
   * The bundle is loaded once, when the class is initialised. A missing key in the lines below
   * makes getString throw MissingResourceException, and the class then fails to initialise.
   */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
                                    LangLicense.getLicensedDefault());

  private static String BACKORDERABLE_MSG  = 
                                  sResourceBundle.getString("backorderable");
  private static String INSTOCK_MSG  = 
                                  sResourceBundle.getString("inStock");
  private static String OUTOFSTOCK_MSG  = 
                                  sResourceBundle.getString("outOfStock");
  private static String PREORDERABLE_MSG  = 
                                  sResourceBundle.getString("preorderable");
  private static String DISCONTINUED_MSG  = 
                                  sResourceBundle.getString("discontinued");

  //======================================================================
  /**
   * This flag determines whether to log missing inventory exceptions as errors.
   * If set to false, missing inventory exceptions are not logged.
   */

  //------------------------------------
  // variable: Flag indicating whether to log missing inventory exceptions as errors.
  boolean mLogMissingInventoryExceptionsAsError = false;

  //------------------------------------
  //** setLogMissingInventoryExceptionsAsError
  //** Sets property LogMissingInventoryExceptionsAsError
  public void setLogMissingInventoryExceptionsAsError(boolean pLogMissingInventoryExceptionsAsError) 
  {
    mLogMissingInventoryExceptionsAsError = pLogMissingInventoryExceptionsAsError;
  }
  //** isLogMissingInventoryExceptionsAsError
  //** Returns property LogMissingInventoryExceptionsAsError
  public boolean isLogMissingInventoryExceptionsAsError() 
  {
    return mLogMissingInventoryExceptionsAsError;
  }

  //======================================================================
  /**
   * This method calls queryStockLevel on the InventoryManager.
   */

  //------------------------------------
  // variable: Where to store the result of getStockLevel
  private Long mStockLevel = null;

  //------------------------------------
  // variable: Whether getStockLevel has been called
  private boolean mStockLevelInit = false;

  //------------------------------------
  /**
   *  Returns the stocklevel for this item. 
   */
  public Long getStockLevel()
  {
    // Wrap the call to the inventory manager in a try block so errors will
    //  be trapped however only make the call once
    if (!mStockLevelInit)
    {
      // What happens on a failed query depends on logInventoryException. If it reports the
      // exception and returns true, the flag stays false and the next call queries again. If it
      // ignores a missing-item exception and returns false, the flag is set and null is cached for
      // the life of this object.
      try {
        // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          // The per-location query runs only when the manager is a LocationInventoryManager and a
          // location id is set. Otherwise the item-wide query below runs, even if a location id is
          // set.
          mStockLevel = NumberTable.getLong(((LocationInventoryManager)mInventoryManager).
                                                queryStockLevel(mInventoryId, mLocationId));
        }
        else
        {
          mStockLevel = NumberTable.getLong(
                          mInventoryManager.queryStockLevel(mInventoryId));
        }
        // Set only after a successful query. From then on the cached value is returned and never
        // refreshed, even if the inventory id or location id is changed later.
        mStockLevelInit = true;
      } catch (InventoryException exc) {
        // Log the exception and don't set mStockLevelInit so that
        // the next call will try the inventory manager again.
        mStockLevelInit = !logInventoryException(exc);
      }
    }
    // Null until a query succeeds. It stays null for good after an ignored missing-item exception.
    return mStockLevel;
  }

  //======================================================================
  /**
   * This method calls queryStockLevelWithFraction on the InventoryManager.
   */

  //------------------------------------
  // variable: Where to store the result of getStockLevelWithFraction
  private Double mStockLevelWithFraction = null;

  //------------------------------------
  // variable: Whether getStockLevelWithFraction has been called
  private boolean mStockLevelWithFractionInit = false;

  //------------------------------------
  /**
   *  Returns the stocklevel for this item with fractional quantity 
   */
  public Double getStockLevelWithFraction()
  {
    // Wrap the call to the inventory manager in a try block so errors will
    //  be trapped however only make the call once
    if (!mStockLevelWithFractionInit)
    {
      // Same retry rule as getStockLevel. A logged failure is retried on the next call; an ignored
      // missing-item exception caches null.
      try {
        // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          mStockLevelWithFraction = NumberTable.getDouble(((LocationInventoryManager)mInventoryManager).
                                              queryStockLevelWithFraction(mInventoryId, mLocationId));
        }
        else
        {
          mStockLevelWithFraction = NumberTable.getDouble(
                          mInventoryManager.queryStockLevelWithFraction(mInventoryId));
        }
        mStockLevelWithFractionInit = true;
      } catch (InventoryException exc) {
        // Log the exception and don't set mStockLevelWithFractionInit so that
        // the next call will try the inventory manager again.
        mStockLevelWithFractionInit = !logInventoryException(exc);
      }
    }
    // Null until a query succeeds.
    return mStockLevelWithFraction;
  }


  //======================================================================
  /**
   * This method returns the stock level with whichever value was set. Since there are two types
   * of getters, we want to make it easier to obtain the stock level without having to check
   * which getter should be used. This method will check if getStockLevelWithFraction is >=0,
   * and return that if so. If not then it will return getStockLevel
   */

  public Double getStockLevelDerivedAsFloatingPoint()
  {
    // getStockLevelWithFraction is called twice, and the second call is served from the cache. A
    // negative fractional level falls back to the whole-number level: -1.0 with a stock level of 7
    // gives 7.0, while 2.5 is returned as is. A null from either getter, as after a failed query,
    // cannot be unboxed and throws NullPointerException.
    return (getStockLevelWithFraction().doubleValue()>=0) ? getStockLevelWithFraction().doubleValue() : (double) getStockLevel().longValue();
  }

  //======================================================================
  /**
   * This method calls queryBackorderLevel on the InventoryManager.
   */
  
  //------------------------------------
  // variable: Where to store the result of getBackorderLevel
  private Long mBackorderLevel = null;

  //------------------------------------
  // variable: Whether getBackorderLevel has been called
  private boolean mBackorderLevelInit = false;

  //------------------------------------
  /**
   *  Returns the backorder level for this item. 
   */
  public Long getBackorderLevel()
  {
    // Wrap the call to the inventory manager in a try block so errors will
    //  be trapped however only make the call once
    if (!mBackorderLevelInit)
    {
      // Same retry rule as getStockLevel. A logged failure is retried; an ignored missing-item
      // exception caches null.
      try {
        // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          mBackorderLevel = NumberTable.getLong(((LocationInventoryManager)mInventoryManager).
                                    queryBackorderLevel(mInventoryId, mLocationId));
        }
        else
        {
          mBackorderLevel = NumberTable.getLong(mInventoryManager.queryBackorderLevel(mInventoryId));
        }
        mBackorderLevelInit = true;
       } catch (InventoryException exc) {
        // Log the exception and don't set mBackorderLevelInit so that
        // the next call will try the inventory manager again.
        mBackorderLevelInit = !logInventoryException(exc);
      }
    }
    // Null until a query succeeds.
    return mBackorderLevel;
  }



  //======================================================================
  /**
   * This method calls queryBackorderLevelWithFraction on the InventoryManager.
   */
  
  //------------------------------------
  // variable: Where to store the result of getBackorderLevelWithFraction
  private Double mBackorderLevelWithFraction = null;

  //------------------------------------
  // variable: Whether getBackorderLevelWithFraction has been called
  private boolean mBackorderLevelWithFractionInit = false;

  //------------------------------------
  /**
   *  Returns the backorder level with fractional quantity for this item. 
   */
  public Double getBackorderLevelWithFraction()
  {
    // Wrap the call to the inventory manager in a try block so errors will
    //  be trapped however only make the call once
    if (!mBackorderLevelWithFractionInit)
    {
      // Same retry rule as getStockLevel. A logged failure is retried; an ignored missing-item
      // exception caches null.
      try {
        // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          mBackorderLevelWithFraction = NumberTable.getDouble(((LocationInventoryManager)mInventoryManager).
                                              queryBackorderLevelWithFraction(mInventoryId, mLocationId));
        }
        else
        {
          mBackorderLevelWithFraction = NumberTable.getDouble(mInventoryManager.queryBackorderLevelWithFraction(mInventoryId));
        }
        mBackorderLevelWithFractionInit = true;
       } catch (InventoryException exc) {
        // Log the exception and don't set mBackorderLevelWithFractionInit so that
        // the next call will try the inventory manager again.
        mBackorderLevelWithFractionInit = !logInventoryException(exc);
      }
    }
    // Null until a query succeeds.
    return mBackorderLevelWithFraction;
  }


  //======================================================================
  /**
   * This method returns the backorder level with whichever value was set. Since there are two types
   * of getters, we want to make it easier to obtain the backorder level without having to check
   * which getter should be used. This method will check if getBackorderLevelWithFraction is >=0,
   * and return that if so. If not then it will return getBackorderLevel
   */

  public Double getBackorderLevelDerivedAsFloatingPoint()
  {
    // Same rule as the stock level: -1.0 with a backorder level of 4 gives 4.0, and 0.0 is
    // returned as is because the test is >= 0. getBackorderLevel is queried only when the fraction
    // is negative. A null from either getter throws NullPointerException on unboxing.
    return (getBackorderLevelWithFraction().doubleValue()>=0) ? getBackorderLevelWithFraction().doubleValue() : (double) getBackorderLevel().longValue();
  }
  
   //======================================================================
  //------------------------------------
  // variable: Where to store the result of getPreorderLevel
  private Long mPreorderLevel;

  //------------------------------------
  // variable: Whether getPreorderLevel has been called
  private boolean mPreorderLevelInit = false;
 
  //------------------------------------
  /**
   *  Returns the preorder level for this item. 
   */
  public Long getPreorderLevel()
  {
    // Wrap the call to the inventory manager in a try block so errors will
    //  be trapped however only make the call once
    if (!mPreorderLevelInit)
    {
      // Same retry rule as getStockLevel. A logged failure is retried; an ignored missing-item
      // exception caches null.
      try {
        // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          mPreorderLevel = NumberTable.getLong(((LocationInventoryManager)mInventoryManager).
                                          queryPreorderLevel(mInventoryId, mLocationId));
        }
        else
        {
          mPreorderLevel = NumberTable.getLong(mInventoryManager.queryPreorderLevel(mInventoryId));
        }
        mPreorderLevelInit = true;
       } catch (InventoryException exc) {
        // Log the exception and don't set mPreorderLevelInit so that
        // the next call will try the inventory manager again.
        mPreorderLevelInit = !logInventoryException(exc);
      }
    }
    // Null until a query succeeds.
    return mPreorderLevel;
  }

  //======================================================================
  //------------------------------------
  // variable: Where to store the result of getPreorderLevelWithFraction
  private Double mPreorderLevelWithFraction;

  //------------------------------------
  // variable: Whether getPreorderLevelWithFraction has been called
  private boolean mPreorderLevelWithFractionInit = false;
 
  //------------------------------------
  /**
   *  Returns the preorder level with fractional quantity for this item. 
   */
  public Double getPreorderLevelWithFraction()
  {
    // Wrap the call to the inventory manager in a try block so errors will
    //  be trapped however only make the call once
    if (!mPreorderLevelWithFractionInit)
    {
      // Same retry rule as getStockLevel. A logged failure is retried; an ignored missing-item
      // exception caches null.
      try {
        // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          mPreorderLevelWithFraction = NumberTable.getDouble(((LocationInventoryManager)mInventoryManager).
                                          queryPreorderLevelWithFraction(mInventoryId, mLocationId));
        }
        else
        {
          mPreorderLevelWithFraction = NumberTable.getDouble(mInventoryManager.queryPreorderLevelWithFraction(mInventoryId));
        }
        mPreorderLevelWithFractionInit = true;
       } catch (InventoryException exc) {
        // Log the exception and don't set mPreorderLevelWithFractionInit so that
        // the next call will try the inventory manager again.
        mPreorderLevelWithFractionInit = !logInventoryException(exc);
      }
    }
    // Null until a query succeeds.
    return mPreorderLevelWithFraction;
  }


  //======================================================================
  /**
   * This method returns the preorder level with whichever value was set. Since there are two types
   * of getters, we want to make it easier to obtain the preorder level without having to check
   * which getter should be used. This method will check if getPreorderLevelWithFraction is >=0,
   * and return that if so. If not then it will return getPreorderLevel
   */

  public Double getPreorderLevelDerivedAsFloatingPoint()
  {
    // Same rule again: -1.0 with a preorder level of 3 gives 3.0, and 1.5 is returned as is. A
    // null from either getter throws NullPointerException on unboxing.
    return (getPreorderLevelWithFraction().doubleValue()>=0) ? getPreorderLevelWithFraction().doubleValue() :(double) getPreorderLevel().longValue();
  }

  //======================================================================
  /**
   * This method calls queryStockThreshold on the InventoryManager.
   */

  //------------------------------------
  // variable: Where to store the result of getStockThreshold
  private Long mStockThreshold;

  //------------------------------------
  // variable: Whether getStockThreshold has been called
  private boolean mStockThresholdInit = false;

  //------------------------------------
  /**
   *  Returns the stock threshold for this item. 
   */

  public Long getStockThreshold()
  {
    // Wrap the call to the inventory manager in a try block so errors will
    //  be trapped however only make the call once
    if (!mStockThresholdInit)
    {
      // Same retry rule as getStockLevel. A logged failure is retried; an ignored missing-item
      // exception caches null.
      try {
        // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          mStockThreshold = NumberTable.getLong(((LocationInventoryManager)mInventoryManager).
                                            queryStockThreshold(mInventoryId, mLocationId));
        }
        else
        {
          mStockThreshold = NumberTable.getLong(mInventoryManager.queryStockThreshold(mInventoryId));
        }
        mStockThresholdInit = true;
      } catch (InventoryException exc) {
        // Log the exception and don't set mStockThresholdInit so that
        // the next call will try the inventory manager again.
        mStockThresholdInit = !logInventoryException(exc);
      }
    }
    // Null until a query succeeds.
    return mStockThreshold;
  }



  //======================================================================
  /**
   * This method calls queryBackorderThreshold on the InventoryManager.
   */
    
  //------------------------------------
  // variable: Where to store the result of getBackorderThreshold
  private Long mBackorderThreshold;

  //------------------------------------
  // variable: Whether getBackorderThreshold has been called
  private boolean mBackorderThresholdInit = false;

  //------------------------------------
  /**
   *  Returns the backorder threshold for this item.
   */
  public Long getBackorderThreshold()
  {
    // Wrap the call to the inventory manager in a try block so errors will
    //  be trapped however only make the call once
    if (!mBackorderThresholdInit)
    {
      // Same retry rule as getStockLevel. A logged failure is retried; an ignored missing-item
      // exception caches null.
      try {
        // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          mBackorderThreshold = NumberTable.getLong(((LocationInventoryManager)mInventoryManager).
                                              queryBackorderThreshold(mInventoryId, mLocationId));
        }
        else
        {
          mBackorderThreshold = NumberTable.getLong(mInventoryManager.queryBackorderThreshold(mInventoryId));
        }
        mBackorderThresholdInit = true;
      } catch (InventoryException exc) {
        // Log the exception and don't set mBackorderThresholdInit so that
        // the next call will try the inventory manager again.
        mBackorderThresholdInit = !logInventoryException(exc);
      }
    }
    // Null until a query succeeds.
    return mBackorderThreshold;
  }

 //======================================================================
  /**
   * This method calls queryPreorderThreshold on the InventoryManager.
   */
    
  //------------------------------------
  // variable: Where to store the result of getPreorderThreshold
  private Long mPreorderThreshold;

  //------------------------------------
  // variable: Whether getPreorderThreshold has been called
  private boolean mPreorderThresholdInit = false;

  
  //------------------------------------
  /**
   *  Returns the preorder threshold for this item.
   */
  public Long getPreorderThreshold()
  {
    // Wrap the call to the inventory manager in a try block so errors will
    //  be trapped however only make the call once
    if (!mPreorderThresholdInit)
    {
      // Same retry rule as getStockLevel. A logged failure is retried; an ignored missing-item
      // exception caches null.
      try {
        // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          mPreorderThreshold = NumberTable.getLong(((LocationInventoryManager)mInventoryManager).
                                            queryPreorderThreshold(mInventoryId, mLocationId));
        }
        else
        {
          mPreorderThreshold = NumberTable.getLong(mInventoryManager.queryPreorderThreshold(mInventoryId));
        }
        mPreorderThresholdInit = true;
      } catch (InventoryException exc) {
        // Log the exception and don't set mPreorderThresholdInit so that
        // the next call will try the inventory manager again.
        mPreorderThresholdInit = !logInventoryException(exc);
      }
    }
    // Null until a query succeeds.
    return mPreorderThreshold;
  }
    
    //------------------------------------
    // variable: Where to store the result of 
    //      getAvailabilityStatus
    private Integer mAvailabilityStatus;

    // variable: Whether getAvailabilityStatus has been called
    private boolean mAvailabilityStatusInit = false;

    //------------------------------------
    /**
     *  Returns the availability status code of this item.
     */
    public Integer getAvailabilityStatus() {

      // Wrap the call to the inventory manager in a try block so errors
      //  will be trapped however only make the call once
      if (!mAvailabilityStatusInit) {
        // Same retry rule as getStockLevel. A logged failure is retried; an ignored missing-item
        // exception caches null, and getAvailabilityStatusMsg then stays null too.
        try {
          // Use the LocationInventoryManager?
          if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
        {
          mAvailabilityStatus = NumberTable.getInteger(((LocationInventoryManager)mInventoryManager).
                                            queryAvailabilityStatus(mInventoryId, mLocationId));
        }
        else
        {
          mAvailabilityStatus = NumberTable.getInteger(mInventoryManager.queryAvailabilityStatus(mInventoryId));
        }
                
        mAvailabilityStatusInit = true;
        }
        catch(InventoryException exc) {
          // Log the exception and don't set
          // mAvailabilityStatusInit so that the next call will try
          // the inventory manager again.
          mAvailabilityStatusInit = !logInventoryException(exc);
        }  
      }
    // Null until a status has been read.
    return mAvailabilityStatus;
    }

  
  //======================================================================
   /**
     *  Returns the status string
     */
    
    
    //------------------------------------
    // variable: Where to store the result of 
    //          getAvailabilityStatusMsg
    private String mAvailabilityStatusMsg; 
    
    // variable: Whether getAvailabilityStatusMsg has been resolved
    private boolean mAvailabilityStatusMsgInit = false;
    
    //------------------------------------
    /**
     *  Returns the localized message for the availability status, or null
     *  if the status is unavailable or has no message.
     */
    public String getAvailabilityStatusMsg() {

      // Only remember the message once a status could be obtained
      if (!mAvailabilityStatusMsgInit) {
        // The status is read here and again two lines below. The second read comes from the cache,
        // so at most one query is made.
        Integer i = this.getAvailabilityStatus();
        // A null status, meaning the query failed, leaves the flag unset so a later call can try
        // again.
        if (i!=null){
         mAvailabilityStatusMsg = 
            getAvailabilityStatusMessage(this.getAvailabilityStatus().intValue());
          // The flag is set even when the code has no message, so a null message, as for
          // AVAILABILITY_STATUS_DERIVED, is cached too.
          mAvailabilityStatusMsgInit = true;
        }
         
        }
 
        
      // Null until a status has been read, and also null when the status code has no message.
      return mAvailabilityStatusMsg;
    }
    
    //======================================================================
   /**
     *  Returns the availability date
     */
    
    //------------------------------------
    // variable: Whether getAvailabilityDate has been called
    private boolean mAvailabilityDateInit = false;

    
    //------------------------------------
    // variable: Where to store the result of 
    //				getAvailabilityDate
    private Date mAvailabilityDate;
        
    //------------------------------------
    /*
     *  Returns the availability date, which may be in the future.
     */
    public Date getAvailabilityDate() {

      // Wrap the call to the inventory manager in a try block so errors
      //  will be trapped however only make the call once
      if (!mAvailabilityDateInit) {
        // Same retry rule as getStockLevel. The date is stored as the manager returns it, and a
        // null date from a successful query is cached like any other value.
        try {
          // Use the LocationInventoryManager?
        if (mInventoryManager instanceof LocationInventoryManager && mLocationId != null)
          {
            mAvailabilityDate = 
            ((LocationInventoryManager) mInventoryManager).
                  queryAvailabilityDate(mInventoryId, 
                  mLocationId);
          }
          else
          {
            mAvailabilityDate = 
              mInventoryManager.queryAvailabilityDate(mInventoryId);
          }

          mAvailabilityDateInit = true;
        }
        catch(InventoryException exc) {
          // Log the exception and don't set mAvailabilityDateInit so that
          // the next call will try the inventory manager again.
          mAvailabilityDateInit = !logInventoryException(exc);
        }
        
      }
        
      // Null until a query succeeds, or when the manager returned null.
      return mAvailabilityDate;
      }
    
    //======================================================================
    /**
     * This method is called to obtain the AvailableToPromise points of the specified item.
     * @return An AvailableToPromise object, or null if the inventory manager is not an
     * instance of LocationInventoryManager
     * @exception InventoryException if the inventory manager query fails
     */
    //------------------------------------
    // variable: The availableToPromise value retrieved from the inventory manager
    private AvailableToPromise mAvailableToPromise = null;

    // variable: Keeps track of inventory manager has been called
    private boolean mAvailableToPromiseInit = false;
    
    //------------------------------------
    /**
     *  Returns the AvailableToPromise level broken up into segments. 
     */
    public AvailableToPromise getAvailableToPromise() throws InventoryException {
      // Only MissingInventoryItemException is caught; any other InventoryException goes to the
      // caller. Success never sets the flag, so every call queries again. Only an ignored
      // missing-item exception sets it, which fixes the result at whatever was last stored.
      if (!mAvailableToPromiseInit) {
      try {
          // Any other manager type leaves the result null. Unlike the other getters, the location
          // id is passed on even when it is null.
          if (mInventoryManager instanceof LocationInventoryManager) {
            mAvailableToPromise = ((LocationInventoryManager) mInventoryManager).
                                                    queryAvailableToPromise(mInventoryId, mLocationId); 
          }
        }
        catch(MissingInventoryItemException exc) {
          // Log the exception and don't set mAvailableToPromiseInit so that
          // the next call will try the inventory manager again.
          mAvailableToPromiseInit = !logInventoryException(exc);
        }
    
    }
    return mAvailableToPromise;
    }
    
    //------------------------------------
    // variable: The inventory manager
    private InventoryManager mInventoryManager;
    /**  
     *  Inventory Manager.  This is required.
     */
    public void setInventoryManager(InventoryManager pInventoryManager) {  mInventoryManager = pInventoryManager; }
    /**  
     *  Inventory Manager.
     */
    public InventoryManager getInventoryManager() { return mInventoryManager; }
    
    //------------------------------------
    // variable: The inventory Id
    private String mInventoryId;
    /**  
     *  Inventory Id.  This is required.
     */
    public void setInventoryId(String pInventoryId) {  mInventoryId = pInventoryId; }
    /**  
     *  Inventory Id.
     */
    public String getInventoryId() { return mInventoryId; }
    
    //------------------------------------
    // variable: The location Id
    private String mLocationId;
    /**  
     *  Location Id.  This is optional.
     */
    public void setLocationId(String pLocationId) {  mLocationId = pLocationId; }
    /**  
     *  Location Id.
     */
    public String getLocationId() { return mLocationId; }
    
    //------------------------------------
    // variable: For logging exceptions
    private ApplicationLogging mLog;
    /**  
     *  Application Logging.  This is used only for error logging.
     */
    public void setLog(ApplicationLogging pLog) {  mLog = pLog; }
    /**  
     *  Application Logging.
     */
    public ApplicationLogging getLog() { return mLog; }
    
    
    //------------------------------------
    // Constructors
    public InventoryInfo() {
    }

    /**
     * With no location id, every query except getAvailableToPromise uses the item-wide form. No
     * logger is set, so reported exceptions go to standard error.
     */
    public InventoryInfo(String pInventoryId, InventoryManager pInventoryManager) {
      setInventoryId(pInventoryId);
      setInventoryManager(pInventoryManager);
    }
    
    /**
     * A null location id here behaves the same as the two-argument constructor.
     */
    public InventoryInfo(String pInventoryId, String pLocationId, InventoryManager pInventoryManager) {
      setInventoryId(pInventoryId);
      setLocationId(pLocationId);
      setInventoryManager(pInventoryManager);
    }
    
    /**
     * Reported exceptions go to this logger, and only when its error logging is enabled.
     */
    public InventoryInfo(String pInventoryId, InventoryManager pInventoryManager, ApplicationLogging pLogging) {
      setInventoryId(pInventoryId);
      setInventoryManager(pInventoryManager);
      setLog(pLogging);
    }

    /**
     * All four properties are set, so queries use the per-location form whenever the manager
     * supports it.
     */
    public InventoryInfo(String pInventoryId, String pLocationId, InventoryManager pInventoryManager, ApplicationLogging pLogging) {
      setInventoryId(pInventoryId);
      setLocationId(pLocationId);
      setInventoryManager(pInventoryManager);
      setLog(pLogging);
    }
    
    /**
     *  Returns the string form of the availability status code.
     */
    protected String getAvailabilityStatusMessage(int pCode) {
      // The code is compared against the InventoryManager constants 1000 to 1005.
      switch (pCode) {
        case InventoryManager.AVAILABILITY_STATUS_IN_STOCK:
          return INSTOCK_MSG;
        case InventoryManager.AVAILABILITY_STATUS_OUT_OF_STOCK:
          return OUTOFSTOCK_MSG;
        case InventoryManager.AVAILABILITY_STATUS_BACKORDERABLE:
          return BACKORDERABLE_MSG;
        case InventoryManager.AVAILABILITY_STATUS_DISCONTINUED:
          return DISCONTINUED_MSG;
        case InventoryManager.AVAILABILITY_STATUS_PREORDERABLE:
          return PREORDERABLE_MSG;
        default:
          // Codes without a case, including AVAILABILITY_STATUS_DERIVED (1004) and any unknown
          // value, map to null.
          return null;
      }
    }

  /**
   * Log an exception raised by a call to the InventoryManager.  A missing
   * inventory item exception is not logged unless
   * mLogMissingInventoryExceptionsAsError is true; all others are logged
   * as errors.
   * @param pException Exception to log
   * @return true if the exception was logged, false if it was ignored
   */
  private boolean logInventoryException(InventoryException pException) 
  {
    // True means the caller leaves its init flag false and retries. Only the ignored branch below
    // turns it false.
    boolean result = true;

    // A missing-item exception is reported only when mLogMissingInventoryExceptionsAsError is set.
    // Every other InventoryException is always reported.
    if (isLogMissingInventoryExceptionsAsError() || !(pException instanceof MissingInventoryItemException)) 
    {
      ApplicationLogging applogging = getLog();
      if (applogging == null) {
        // With no logger set, the trace goes to standard error.
        pException.printStackTrace();
      } else {
        // With error logging disabled nothing is written, but true is still returned, so the
        // caller still retries on its next call.
        if (applogging.isLoggingError()) {
          applogging.logError(pException);
        }
      }
    } 
    else      
    {
      result = false;
    }

    return result;
  }

}
