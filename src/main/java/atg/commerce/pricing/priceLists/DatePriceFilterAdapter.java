package atg.commerce.pricing.priceLists;

import atg.repository.RepositoryItem;
import atg.service.util.CurrentDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A DatePriceFilterAdapter is a PriceFilterAdapter that can be used to filter
 * prices based on start and end dates, for the pricelists or prices.
 * <p>
 * Instances of this class return DatePriceFilter objects. Pricelists whose
 * date range does not include the current time are rejected. When filtering
 * prices for the current time, all prices that end in the past, or start in
 * the future, are dropped. Among the remaining prices, only the one whose
 * start time is nearest to the current time is returned.
 * <p>
 * When filtering for caching, the <em>CacheAheadTimeLimitInMillis</em>
 * property widens the window: if a price is valid now, all prices that start
 * no later than <em>now + CacheAheadTimeLimitInMillis</em> and do not end
 * before now are returned. If no price is valid now, no price is returned. A
 * negative limit is treated as practically unlimited.
 * <p>
 * While filtering, the filter narrows the date range that is stored in the
 * cache key, so that a cached entry expires when the validity of the prices it
 * was computed from changes.
 * <p>
 * The names of the date properties of prices and of pricelists are configured
 * separately, so prices and pricelists may use different names for their
 * properties. If a property name is not set, the corresponding bound is not
 * checked.
 */
public class DatePriceFilterAdapter extends PriceFilterAdapter {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/DatePriceFilterAdapter.java#4 $$Change: 1179550 $";

  /**
   * Represents the fact that this pricing node does not have a start date, as an absolute value.
   */
  static final long NO_START_DATE = Long.MIN_VALUE;

  /**
   * Represents the fact that this pricing node does not have an end date, as an absolute value.
   */
  static final long NO_END_DATE = Long.MAX_VALUE;

  //--------------------------------------------------------------------------
  // property: CacheAheadTimeLimitInMillis
  /**
   * The amount of time ahead in the future to use for cache invalidation purposes.
   * When filtering for the cache, pricelists and prices that will become active
   * within the next <em>cacheAheadTimeLimit</em> milliseconds are also considered.
   */
  private long mCacheAheadTimeLimitInMillis = 0L;

  /**
   * @return the cache ahead time limit in milliseconds
   */
  public long getCacheAheadTimeLimitInMillis() {
    return mCacheAheadTimeLimitInMillis;
  }

  /**
   * @param pCacheAheadTimeLimit the cache ahead time limit in milliseconds to set
   */
  public void setCacheAheadTimeLimitInMillis(long pCacheAheadTimeLimit) {
    // Any value is accepted. A negative value becomes a practically unlimited window in
    // retrieveCacheAheadTimeLimit. A value of 0 makes cache filtering select only prices valid
    // now.
    mCacheAheadTimeLimitInMillis = pCacheAheadTimeLimit;
  }

  //--------------------------------------------------------------------------
  // property: CurrentDate
  /** The CurrentDate object to use */
  private CurrentDate mCurrentDate;

  /**
   * Sets the CurrentDate object used by filters created by this adapter to
   * determine the current time.
   *
   * @param pCurrentDate the CurrentDate object to set
   */
  public void setCurrentDate(CurrentDate pCurrentDate) {
    mCurrentDate = pCurrentDate;
  }

  /**
   * Returns the CurrentDate object used by filters created by this adapter to
   * determine the current time.
   *
   * @return the current CurrentDate object
   */
  public CurrentDate getCurrentDate() {
    return mCurrentDate;
  }

  //--------------------------------------------------------------------------
  // property: PriceStartDatePropertyName
  /**
   * The name of the property that holds the start date for a price. If this is
   * not set, the filer assumes that prices don't have a start date field.
   */
  private String mPriceStartDatePropertyName;

  /**
   * Sets the name of the property that holds the start date for a price. If this is
   * not set, the filer assumes that prices don't have a start date field.
   *
   * @param pPriceStartDatePropertyName the name of the price's start date property
   */
  public void setPriceStartDatePropertyName(String pPriceStartDatePropertyName) {
    this.mPriceStartDatePropertyName = pPriceStartDatePropertyName;
  }

  /**
   * Returns the name of the property that holds the start date for a price, if
   * it is known. If this is not set, the filer assumes that prices don't have
   * a start date field.
   *
   * @return the name of the price's start date property
   */
  public String getPriceStartDatePropertyName() {
    return mPriceStartDatePropertyName;
  }

  //--------------------------------------------------------------------------
  // property: PriceEndDatePropertyName
  /**
   * The name of the property that holds the end date for a price. If this is not set,
   * the filer assumes that prices don't have an end date field.
   */
  private String mPriceEndDatePropertyName;

  /**
   * Sets the name of the property that holds the end date for a price. If this is not set,
   * the filer assumes that prices don't have an end date field.
   *
   * @param pPriceEndDatePropertyName the name of the price's end date property
   */
  public void setPriceEndDatePropertyName(String pPriceEndDatePropertyName) {
    this.mPriceEndDatePropertyName = pPriceEndDatePropertyName;
  }

  /**
   * Returns the name of the property that holds the end date for a price, if it
   * is known.
   *
   * @return the name of the price's end date property
   */
  public String getPriceEndDatePropertyName() {
    return mPriceEndDatePropertyName;
  }

  //--------------------------------------------------------------------------
  // property: PriceListStartDatePropertyName
  /**
   * The name of the property that holds the start date for a pricelist. If this is not set,
   * the filer assumes that pricelists don't have a start date field.
   */
  private String mPriceListStartDatePropertyName;

  /**
   * Sets the name of the property that holds the start date for a pricelist. If this is not set,
   * the filer assumes that pricelists don't have a start date field.
   *
   * @param pPriceListStartDatePropertyName
   *          the name of the start date property for the pricelist
   */
  public void setPriceListStartDatePropertyName(String pPriceListStartDatePropertyName) {
    this.mPriceListStartDatePropertyName = pPriceListStartDatePropertyName;
  }

  /**
   * Returns the name of the property that holds the start date for a pricelist, if it
   * is known. If it is not known, the filter assumes that pricelists don't have
   * a start date field.
   *
   * @return the name of the start date property for the pricelist, if it is known
   */
  public String getPriceListStartDatePropertyName() {
    return mPriceListStartDatePropertyName;
  }

  //--------------------------------------------------------------------------
  // property: PriceListEndDatePropertyName
  /**
   * The name of the property that holds the end date for a pricelist. If this is not set,
   * the filer assumes that pricelists don't have an end date field.
   */
  private String mPriceListEndDatePropertyName;

  /**
   * Sets the name of the property that holds the end date for a pricelist. If this is not set,
   * the filer assumes that pricelists don't have an end date field.
   *
   * @param pPriceListEndDatePropertyName
   *          the name of the end date property for the pricelist
   */
  public void setPriceListEndDatePropertyName(String pPriceListEndDatePropertyName) {
    this.mPriceListEndDatePropertyName = pPriceListEndDatePropertyName;
  }

  /**
   * Returns the name of the property that holds the end date for a pricelist, if it
   * is known. If the end date is not known, the filter assumes that pricelists don't have
   * an end date field.
   *
   * @return the of the end date property for the pricelist, if it is known
   */
  public String getPriceListEndDatePropertyName() {
    return mPriceListEndDatePropertyName;
  }

  //--------------------------------------------------------------------------
  // method: createPriceFilter
  /**
   * This method creates a PriceFilter that filters prices by date range,
   * using the cache ahead time limit of this adapter.
   * <p>
   * @param pManager
   *          the PriceListManager used to obtain the priceLists, if needed
   * @param pPriceListId the ID of the priceList that the filter applies to
   * @param pProductId the ID of the product that the filter applies to
   * @param pSkuId the ID of the sku that the filter applies to, or null
   * @param pParentSkuId the ID of the parent SKU there are qualified prices,
   *     or null if not needed
   *
   * @return a date price filter configured for the specified item
   */
  @Override
  public PriceFilter
  createPriceFilter (PriceListManager pManager, String pPriceListId,
                     String pProductId, String pSkuId, String pParentSkuId)
  {
    vlogDebug("createProductPriceFilter({0}, {1}, {2}, {3}, {4})", 
	    pManager, pPriceListId, pProductId, pSkuId, pParentSkuId);
    // The limit is normalized here, so filters never receive a negative value or a null one.
    Long cacheAheadTimeLimit = retrieveCacheAheadTimeLimit();
    return 
      new DatePriceFilter(pManager, pPriceListId, pProductId, pSkuId, pParentSkuId, 
          cacheAheadTimeLimit);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public PriceFilter createPriceFilter (PriceListManager pManager, String pPriceListId,
      String pProductId, String pSkuId, String pParentSkuId, Long pIndexingTime)
  {
      // The indexing time becomes the filter's now for all date checks, while cache expiry still
      // uses the adapter's CurrentDate.
      Long cacheAheadTimeLimit = retrieveCacheAheadTimeLimit();
      return 
        new DatePriceFilter(pManager, pPriceListId, pProductId, pSkuId, pParentSkuId, 
            cacheAheadTimeLimit, pIndexingTime);
  }

  /**
   * Returns the cache ahead time limit to hand to the filters created by this
   * adapter. A negative limit is replaced by a very large value, which makes
   * the limit practically unbounded.
   *
   * @return the cache ahead time limit in milliseconds
   */
  protected Long retrieveCacheAheadTimeLimit() {
      Long cacheAheadTimeLimit = getCacheAheadTimeLimitInMillis();

      if (cacheAheadTimeLimit == null) {
          cacheAheadTimeLimit = 0L;
      } else if (cacheAheadTimeLimit < 0L) {
          // This value is Long.MAX_VALUE / 2, not Long.MAX_VALUE, because filterPricesForCache
          // adds it to the filter's now. With any now below the same amount, now + limit cannot
          // wrap to a negative cache range end.
          cacheAheadTimeLimit = 4611686018427387903L;
      }
  
      return cacheAheadTimeLimit;
  }

  //--------------------------------------------------------------------------
  // method: createPriceCacheKey
  /**
   * This method creates the key that we want to use for the pricing cache. We
   * create this key in a filter specific manner, because different filters will
   * want to store additional bits of information in the key. For example, this
   * filter can store the date range for which the price is valid. Then, when
   * an item is retrieved from the cache, if the current date is not in the
   * saved date range, the entry is invalidated.
   * <p>
   * @param pPriceListId the ID of the pricelist to make a key for
   * @param pSkuId the ID of the SKU to make a key for
   * @param pProductId the ID of the product to make a key for
   * @param pParentSkuId the ID of the SKU's parent
   * @return a price cache key configured for the specific priceList and SKU/product
   */
  @Override
  protected PriceCacheKey
  createPriceCacheKey (String pPriceListId, String pSkuId, String pProductId,
                      String pParentSkuId)
  {
    DatePriceCacheKey result =
      new DatePriceCacheKey (pPriceListId, pSkuId, pProductId, pParentSkuId);
    // The key starts with an unbounded range. It only gets dates when a filter stores its narrowed
    // range into it.
    vlogDebug("createPriceCacheKey {0}", result);
    return result;
  }

  //-------------------------------------
  // class: DatePriceCacheKey
  /**
   * This class is the key that we use in the pricing cache store. We include
   * the time for which the item is valid. That way, when we retrieve the item
   * from the cache, we can verify that the time hasn't been surpassed.
   */
  public static class DatePriceCacheKey
    extends PriceCacheKey
  {
    /** The beginning of the range of times for which this key is valid */
    long mStartDate = Long.MIN_VALUE;
    /** The end of the range of times for which this key is valid */
    long mEndDate = Long.MAX_VALUE;
    
    /**
     * @param priceListId
     * @param skuId
     * @param productId
     * @param parentSkuId
     */
    public DatePriceCacheKey(String priceListId, String skuId,
                                       String productId, String parentSkuId) {
      super(priceListId, skuId, productId, parentSkuId);
    }
  }

  //--------------------------------------------------------------------------
  // method: hasCacheEntryExpired
  /**
   * Determines if the item (price result) should now be considered as expired
   * by the pricing cache. This is determined by comparing the date range that was
   * stored in the key when the item was originally computed, to the current date
   * that this adapter knows about.
   *
   * @param pKey the key object for which we want to know if the item has expired
   * @param pValue the RepositoryItem that might have expired
   * @return <code>true</code> if the item has expired, <code>false</code> if
   *     not
   */
  @Override
  public boolean hasCacheEntryExpired(PriceCacheKey pKey, RepositoryItem pValue) {
      // The cast to Object picks the other overload. Without it, this call would resolve to this
      // same method and recurse.
      return hasCacheEntryExpired(pKey, (Object) pValue);
  }

  /**
   * Determines if the item (price result) should now be considered as expired
   * by the pricing cache. This is determined by comparing the date range that was
   * stored in the key when the item was originally computed, to the current date
   * that this adapter knows about.
   *
   * @param pKey the key object for which we want to know if the item has expired
   * @param pValue the cache value entry that might have expired
   * @return <code>true</code> if the item has expired, <code>false</code> if
   *     not
   */
  @Override
  public boolean
  hasCacheEntryExpired (PriceCacheKey pKey, Object pValue)
  {
    vlogDebug("hasCacheEntryExpired({0}, {1})", pKey, pValue);
    // Only keys built by createPriceCacheKey of this adapter may reach here. Any other
    // PriceCacheKey type fails this cast with a ClassCastException.
    DatePriceCacheKey key = (DatePriceCacheKey)pKey;

    long startDate = key.mStartDate;
    long endDate = key.mEndDate;
    // An unbounded range never expires
    if (startDate == Long.MIN_VALUE && endDate == Long.MAX_VALUE)
      return false;

      // The entry has expired once the current time lies outside the stored range.
      long lNow = getCurrentDate().getTime();
      // A time equal to either stored bound still counts as inside the range, so the entry is not
      // yet expired at that instant.
      boolean bResult = (lNow > endDate || lNow < startDate);
      vlogDebug("Has expired for {0}: {1}", pKey, bResult);
      return bResult;
  }

  //-------------------------------------
  // class: DatePriceFilter
  /**
   * This class is the filter implementation that this adapter returns. We do
   * this so that we can refer to the instance's dates as we filter and narrow
   * things.
   */
  public class DatePriceFilter
    extends PriceFilterImpl {
    /** The start date. Long.MIN_VALUE means no lower bound. */
    long mStartDate = Long.MIN_VALUE;
    /** The end date. Long.MAX_VALUE means no upper bound.   */
    long mEndDate = Long.MAX_VALUE;
    /** Whether debug logging is enabled, captured once for fast access */
    final boolean mLogDebug = DatePriceFilterAdapter.this.isLoggingDebug();
    /** The time against which the prices are filtered */
    long         mNow = DatePriceFilterAdapter.this.getCurrentDate().getTime();

    //----------------------------------------
    // property: StartDate
    /**
     * Returns the earliest time for which the filtering was performed and for 
     * which the prices are valid.
     * <p>
     * @return the early end of the filtering time window
     * @see #setStartDate(long)
     */
    public long getStartDate() {
      return mStartDate;
    }

    /**
     * Sets the earliest time for which the filter performs its filtering.
     *
     * @param pStartDate the start date to set
     * @see #getStartDate()
     */
    public void setStartDate(long pStartDate) {
      mStartDate = pStartDate;
    }

    //----------------------------------------
    // property: EndDate
    /**
     * Returns the later end of the time window for which the filter performs
     * its filtering.
     *
     * @return the later end time for which the filter will work
     * @see #setEndDate(long)
     */
    public long getEndDate() {
      return mEndDate;
    }

    /**
     * Sets the later end of the time window for which the filter performs its
     * filtering.
     *
     * @param pEndDate the later end time for which the filter will work
     */
    public void setEndDate(long pEndDate) {
      mEndDate = pEndDate;
    }

    //---------------------------------------------------------------
    // property: FilterCacheAheadTimeLimitInMillis
    private Long mFilterCacheAheadTimeLimitInMillis = null;
    
    /**
     * A null value means no cache-ahead window, and cache filtering behaves like filterPrices.
     */
    public Long getFilterCacheAheadTimeLimitInMillis() {
      return mFilterCacheAheadTimeLimitInMillis;
    }

    public void setFilterCacheAheadTimeLimitInMillis(Long pFilterCacheAheadTimeLimit) {
      mFilterCacheAheadTimeLimitInMillis = pFilterCacheAheadTimeLimit;
    }
    
    //---------------------------------------------------------------
    /**
     * Creates a DatePriceFilter instance without a cache ahead time limit,
     * using the current time as <em>now</em>.
     *
     * @param pPriceListManager the price list manager 
     * @param pPriceListId the ID of the price list
     * @param pProductId the ID of the product being priced
     * @param pSkuId the ID of the SKU being priced
     * @param pParentSkuId the ID of the parent SKU
     */
    public 
    DatePriceFilter
    (PriceListManager pPriceListManager, String pPriceListId,
     String pProductId, String pSkuId, String pParentSkuId)
    {
      // A filter built this way has a null cache ahead limit, so filterPricesForCache falls back
      // to filterPrices. The filter's now is taken once, when the filter is created, so every
      // check in one filtering pass uses the same instant.
      super(pPriceListManager, pPriceListId, pProductId, pSkuId, pParentSkuId);
    }
    
    public 
      DatePriceFilter
      (PriceListManager pPriceListManager, 
        String pPriceListId,
        String pProductId, 
        String pSkuId, 
        String pParentSkuId,
        Long pFilterCacheAheadTimeLimitInMillis)
    {
      super(pPriceListManager, pPriceListId, pProductId, pSkuId, pParentSkuId);
      // A null limit means no cache-ahead window. Cache filtering then selects a single price
      // exactly as filterPrices does.
      mFilterCacheAheadTimeLimitInMillis = pFilterCacheAheadTimeLimitInMillis;
    }


    /**
     * Constructor using an explicit value for 'now', for filtering
     * that takes indexing time into account.
     * 
     * @param pManager
     *          the PriceListManager used to obtain the priceLists, if needed
     * @param pPriceListId
     *          the ID of the priceList that the filter applies to
     * @param pProductId
     *          the ID of the product that the filter applies to
     * @param pSkuId
     *          the ID of the sku that the filter applies to, or null
     * @param pParentSkuId
     *          the ID of the parent SKU there are qualified prices, or null if
     *          not needed
     * @param pCacheAheadTimeLimit
     *          used for cache invalidation purposes. Filtering for the cache
     *          also considers prices that will become active within the next
     *          cacheAheadTimeLimit milliseconds
     * @param pIndexingTime the time that should be used as <em>now</em>.
     */
    public DatePriceFilter(PriceListManager pManager, String pPriceListId,
        String pProductId, String pSkuId, String pParentSkuId, Long pCacheAheadTimeLimit,
        Long pIndexingTime) {
      this(pManager, pPriceListId, pProductId, 
          pSkuId, pParentSkuId, 
          pCacheAheadTimeLimit);
      // This replaces the now that the field initializer took from the adapter's CurrentDate. That
      // CurrentDate must still be set, because the initializer runs first. A null indexing time
      // fails on unboxing.
      mNow = pIndexingTime;
    }

    //--------------------------------------------------------------------------
    // method: checkAndAdjustDateRange
    /**
     * Narrows the filter's date range according to the given range, then
     * verifies that the given range is valid for the current time.
     * <p>
     * It is okay if the range is not bounded by both start and end dates; a
     * missing bound is not checked.
     *
     * @param pStartDate the start date for this range. null means unbounded.
     * @param pEndDate the end date for this range. null means unbounded.
     * @return true if this time range is valid for the current time
     */
    protected boolean
    checkAndAdjustDateRange (Date pStartDate, Date pEndDate)
    {
      // The range is narrowed before the check, even when the range is then rejected. A cached
      // rejection still carries the time at which the rejected range begins, so it expires then.
      adjustDateRange(pStartDate, pEndDate);

      if (checkDateRange(pStartDate, pEndDate))
        return true;

      return false;
    }
    /**
     * Checks whether the current time lies within the given range: the start
     * must not be after now, and the end must be after now.
     *
     * @param pStartDate the start date for this range. null means unbounded.
     * @param pEndDate the end date for this range. null means unbounded.
     * @return true if this time range is valid for the current time
     */
    protected boolean
    checkDateRange (Date pStartDate, Date pEndDate)
    {
      // If no dates, we assume we are valid always.
      if (pStartDate == null && pEndDate == null)
        return true;

      boolean bInRange = true;
      long lNow = mNow;

      // A start equal to now is valid. Together with the end check below, the accepted range is
      // half-open, [start, end).
      if (pStartDate != null) {
        long lStartDate = pStartDate.getTime();
        if (lStartDate > lNow)
          bInRange = false;
      }

      if (pEndDate != null) {
        long lEndDate = pEndDate.getTime();
        // An end equal to now already rejects the range. Example: with now = 1000, a range ending
        // at 1000 is invalid, while one ending at 1001 is valid.
        if (lEndDate <= lNow)
          bInRange = false;
      }

      return bInRange;
    }

    /**
     * Narrows the range of times for which the filter is valid, depending on the
     * given boundary times. A range that starts in the future limits the filter's
     * end date to that start.
     *
     * @param pStartDate the start date for this range. null means unbounded.
     * @param pEndDate the end date for this range. null means unbounded.
     */
    protected void
    adjustDateRange (Date pStartDate, Date pEndDate)
    {
      // If no dates, there is nothing to narrow.
      if (pStartDate == null && pEndDate == null)
        return;

      // A bound that is missing becomes NO_START_DATE or NO_END_DATE, so it leaves the filter's
      // range unchanged in the max and min below.
      long lStartDate;
      long lEndDate;
      long lNow = mNow;

      if (pStartDate == null) {
        lStartDate = NO_START_DATE;
      } else {
        lStartDate = pStartDate.getTime();
        // A range that starts after now cannot be valid yet. The filter's end is pulled back to
        // that start, so a cached result expires when the range begins. Example: with now = 1000
        // and start = 1500, the end becomes 1500 unless it is already earlier.
        if (lStartDate > lNow) {
            if (lStartDate < getEndDate())
              setEndDate(lStartDate);

            if (mLogDebug) {
                DatePriceFilterAdapter.this.logDebug("Date "+pStartDate+" out of range, since starts after: "+
                                lStartDate+" > "+lNow +
                                "("+new Date(lStartDate) + " > "+new Date(lNow) + ")");
            }
        }
      }

      if (pEndDate == null) {
        lEndDate = NO_END_DATE;
      } else {
        lEndDate = pEndDate.getTime();
        if (lEndDate <= lNow) {
            if (lEndDate > getStartDate())
              setStartDate(lEndDate);

            if (mLogDebug) {
                DatePriceFilterAdapter.this.logDebug("Date "+pEndDate+" out of range, since ends before: "+
                                lEndDate+" <="+lNow +
                                "("+new Date(lEndDate) + " <= "+new Date(lNow) + ")");
            }
        }
      }

      // Keep the latest start and the earliest end seen so far, among bounds that do not exclude
      // now.
      setStartDate(Math.max(getStartDate(), lStartDate <= lNow ? lStartDate : NO_START_DATE));

      setEndDate(Math.min(getEndDate(), lEndDate > lNow ? lEndDate : NO_END_DATE));
    }

    /**
     * Retrieves the named property from the returned item, by delegating to the item's
     * getPropertyValue method if the propertyName parameter is not null.
     * If the property name is null, a null value is returned.
     *
     * @param pItem the item from which the property value is retrieved
     * @param pPropertyName the name of the property
     *
     * @return the property value, or null if no property name is given
     *
     * @see atg.repository.RepositoryItem#getPropertyValue(java.lang.String)
     */
    protected Object getPropertyValueIfNamed(RepositoryItem pItem, String pPropertyName) {
        // A null property name never reaches the repository item. It yields null, which callers
        // treat as an unbounded date.
        return (pPropertyName != null ? pItem.getPropertyValue(pPropertyName) : null);
    }

    //--------------------------------------------------------------------------
    // method: acceptPriceList
    /**
     * This method is called to determine if the pricelist is accepted. We only
     * accept it if the pricelist's date range includes the current time. If no
     * pricelist date property names are configured, every pricelist is
     * accepted. The filter's date range is narrowed by the pricelist's dates.
     *
     * @param pPriceListId the ID of the pricelist
     * @param pPriceList the pricelist, or null to look it up by ID
     * @return true if the pricelist is accepted
     */
    @Override
    public boolean
    acceptPriceList (String pPriceListId, RepositoryItem pPriceList)
      throws PriceListException
    {
      boolean valid = true;

      RepositoryItem priceList = pPriceList;
      
      // The pricelist is only looked up, and its dates only read, when at least one pricelist date
      // property name is configured. Otherwise every pricelist is accepted without touching the
      // repository.
      if (getPriceListStartDatePropertyName() != null ||
          getPriceListEndDatePropertyName() != null) {
        // A null pricelist is fetched by its ID, so a caller may pass only the ID.
        if (pPriceList == null) {
          priceList = getPriceListManager().getPriceList(pPriceListId);
        }

        // The configured properties must hold java.util.Date values, or this cast throws. A
        // property name that is not set reads as null, which means that bound is unbounded.
        Date dateStart =
          (Date) getPropertyValueIfNamed(priceList,
                                         getPriceListStartDatePropertyName());
        Date dateEnd =
          (Date) getPropertyValueIfNamed(priceList,
                                         getPriceListEndDatePropertyName());
        
        valid = checkAndAdjustDateRange(dateStart, dateEnd);
      }

      if (mLogDebug) {
        if (!valid)
          DatePriceFilterAdapter.this.logDebug("Filtering out pricelist " + pPriceList);
        else
          DatePriceFilterAdapter.this.logDebug("Not filtering out pricelist " + pPriceList);
      }
      return valid;
    }

    //--------------------------------------------------------------------------
    // method: updateKeyForStorage
    /**
     * This method stores the range beginning and ending dates in the key that 
     * is used to cache the returned price. That way, when the key is retrieved
     * from the cache, we can verify that the current time still falls within 
     * the required range.
     *
     * @param pKey the key in which the date range is stored
     * @param pItem ignored
     */
    @Override
    public void updateCacheKeyForStorage(PriceCacheKey pKey, Object pItem) {
      DatePriceCacheKey key = (DatePriceCacheKey) pKey;

      // This copies whatever narrowing the filter has done so far. It should run after
      // acceptPriceList and the price filtering, so the key's range covers all of them.
      key.mStartDate = mStartDate;
      key.mEndDate = mEndDate;
    }

    //--------------------------------------------------------------------------
    // method: filterPrices
    /**
     * This method filters the prices by date. Prices that start after now or
     * end before now are not valid. Among the valid prices, the one whose start
     * time is nearest to now is returned, so at most one price is returned.
     * Missing start or end dates are treated as unbounded. The filter's date
     * range is narrowed according to the dates of all prices seen.
     */
    @Override
    public List<RepositoryItem>
    filterPrices(String pPriceListId, RepositoryItem pPriceList, List<RepositoryItem> pPrices)
      throws PriceListException {
      List<RepositoryItem> filteredPrices = new ArrayList<RepositoryItem>();
      // -1 means that no valid price has been found yet.
        long          minDiff = -1;

        Date thisPriceDateStart;
        Date thisPriceDateEnd;
        long startDateAsLong;
        long endDateAsLong;
        long startDateAsLongInt;
        long diff;
        boolean priceNotValid;
        
        String startDatePropertyName = getPriceStartDatePropertyName();
        String endDatePropertyName = getPriceEndDatePropertyName();

        // Holds the best price so far.
        RepositoryItem bestPrice = null;
        
        // Loop over the time ranges, finding the one closest to but
        // not after "now".
        for (RepositoryItem price : pPrices) {
          priceNotValid = false;
          thisPriceDateStart = (Date) getPropertyValueIfNamed(price, startDatePropertyName);
          thisPriceDateEnd = (Date) getPropertyValueIfNamed(price, endDatePropertyName);

          // Missing dates become unbounded ones.
          if (thisPriceDateStart == null) {
            thisPriceDateStart = new Date(NO_START_DATE);
          }
          if (thisPriceDateEnd == null) {
            thisPriceDateEnd = new Date(NO_END_DATE);
          }
          startDateAsLong = thisPriceDateStart.getTime();
          if (startDateAsLong > mNow) {
            priceNotValid = true;
          }
          endDateAsLong = thisPriceDateEnd.getTime();
          // Here a price whose end equals now is still kept, unlike checkDateRange, which rejects
          // an end equal to now.
          if (endDateAsLong < mNow) {
            priceNotValid = true;
          }
          if (thisPriceDateStart != null && !priceNotValid) {
            startDateAsLongInt = thisPriceDateStart.getTime();
            // Every valid price starts no later than now, so the smallest diff picks the most
            // recently started price. Example: with now = 100, prices starting at 20 and 80 give
            // diffs of 80 and 20, and the one starting at 80 wins. On equal diffs the price
            // earlier in the list stays, because the comparison is strict.
            diff = Math.abs(mNow - startDateAsLongInt);
            // If we are the first, we always win.
            // Else, if we are closer in time than previous
            // winner, we become the winner.
            if (minDiff == -1 || diff < minDiff) {
              minDiff = diff;
              bestPrice = price;
            }
          }

          // Every price narrows the filter's range, including rejected ones. A price starting in
          // the future therefore limits how long the result stays cached.
          adjustDateRange(thisPriceDateStart, thisPriceDateEnd);
        }

        if (bestPrice == null) {
          if (mLogDebug) {
              // No valid price leaves the result empty, but the range narrowing done in the loop
              // still applies.
              DatePriceFilterAdapter.this.logDebug("no valid time price found");
          }
        } else {
          thisPriceDateStart = (Date) getPropertyValueIfNamed(bestPrice, startDatePropertyName);
          thisPriceDateEnd = (Date) getPropertyValueIfNamed(bestPrice, endDatePropertyName);

          // A bound that is missing on only one side is left null, and adjustDateRange treats it
          // as unbounded.
          if (thisPriceDateStart == null && thisPriceDateEnd == null) {
            thisPriceDateStart = new Date(NO_START_DATE);
            thisPriceDateEnd = new Date(NO_END_DATE);
          }

          adjustDateRange
            (thisPriceDateStart,
             thisPriceDateEnd);
          
          // At most one price is ever returned. An empty input, or no price valid now, yields an
          // empty list.
          filteredPrices.add(bestPrice);
        }
      return filteredPrices;
    }

    /**
     * Filters the prices for caching. Without a cache ahead time limit, this
     * is the same as {@link #filterPrices(String, RepositoryItem, List)}.
     * <p>
     * Otherwise, all prices that start no later than
     * <b>now + mFilterCacheAheadTimeLimitInMillis</b> and do not end before
     * <b>now</b> are selected. If one of the prices is valid now, the selected
     * prices are returned, the filter's start date is set to now, and the end
     * date is narrowed to the sooner of the end of the selected prices and the
     * start of the nearest omitted price. If no price is valid now, no price is
     * returned, and the end date is narrowed to the earliest start of a selected
     * price, or else of an omitted price.
     */
    @Override
    public List<RepositoryItem>
    filterPricesForCache (String pPriceListId, RepositoryItem pPriceList, List<RepositoryItem> pPrices)
      throws PriceListException {

      Long cacheAheadTimeLimit = getFilterCacheAheadTimeLimitInMillis();

      if (mLogDebug) {
        DatePriceFilterAdapter.this.logDebug("Cache ahead time limit set to:" + getFilterCacheAheadTimeLimitInMillis());
      }
      
      // If no caching limit is active, just do regular filterPrices().
      if (cacheAheadTimeLimit == null) {
        // With no limit, cache filtering is exactly current-time filtering and returns at most one
        // price.
        return filterPrices(pPriceListId, pPriceList, pPrices);
      }

      String priceStartPropertyName = getPriceStartDatePropertyName();
      String priceEndPropertyName = getPriceEndDatePropertyName();

      List<RepositoryItem> filteredPrices = new ArrayList<RepositoryItem>();
      boolean foundValidPriceForNow = false; // Did we find a price with .start <= now <= .end
      Long earliestQualifyingPriceStartDate = null; // Earliest .start of the prices valid within the cache range
      Long nearestOmittedPriceStartTime = null;  // Earliest .start of the omitted prices that end after now
      Long latestExpiryFromValidItems = null;  // Latest .end from prices included in return
      // This sum cannot overflow for limits coming from the adapter, since a negative setting is
      // capped at Long.MAX_VALUE / 2. Example: now = 1000 and limit = 500 give a range end of
      // 1500, so a price starting at 1400 is selected and one starting at 1600 is omitted.
      long cacheRangeEndTime = mNow + cacheAheadTimeLimit;   // End of the cache range
      
      if (mLogDebug) {
        DatePriceFilterAdapter.this.logDebug("For purposes of cache filtering, 'now' is : "+new Date(mNow));
        DatePriceFilterAdapter.this.logDebug("End of the cache range will therefore be : "+new Date(cacheRangeEndTime));
      }

      for (RepositoryItem currentPrice : pPrices) {
        if (mLogDebug) {
          DatePriceFilterAdapter.this.logDebug("Current price id:" + currentPrice.getRepositoryId());
        }

        Date currentPriceStartDate = (Date) getPropertyValueIfNamed(currentPrice, priceStartPropertyName);
        Date currentPriceEndDate = (Date) getPropertyValueIfNamed(currentPrice, priceEndPropertyName);
        long currentPriceStartTime = NO_START_DATE;
        long currentPriceEndTime = NO_END_DATE;

        if (currentPriceStartDate != null) {
          currentPriceStartTime = currentPriceStartDate.getTime();
        }
        if (currentPriceEndDate != null) {
          currentPriceEndTime = currentPriceEndDate.getTime();
        }

        if (mLogDebug) {
          DatePriceFilterAdapter.this.logDebug(
              "After substituting nulls, current price start date is " +
                new Date(currentPriceStartTime) + " and end date is" + new Date(currentPriceEndTime)
            );
        }
      
        // Have we seen a price thats "current"?
        if (!foundValidPriceForNow) {
          // This test includes both bounds, so a price whose end equals now counts as valid now
          // here.
          foundValidPriceForNow = ( mNow >= currentPriceStartTime) && (mNow <= currentPriceEndTime);
        }

        // A price valid now also passes this test whenever the limit is non-negative. A price that
        // ended before now is neither selected nor tracked as omitted.
        boolean isPriceValidWithinCacheRange = (currentPriceStartTime <= cacheRangeEndTime) && (mNow <= currentPriceEndTime );
        if (isPriceValidWithinCacheRange ) {

          if (mLogDebug) {
            DatePriceFilterAdapter.this.logDebug("Added current price to the list we'll return");
          }
          filteredPrices.add(currentPrice);

          if (earliestQualifyingPriceStartDate == null || currentPriceStartTime < earliestQualifyingPriceStartDate) {
            earliestQualifyingPriceStartDate = currentPriceStartTime;
          }

          // Set the latest expiry time, after which none of our picked prices will be valid.
          if (latestExpiryFromValidItems == null || latestExpiryFromValidItems < currentPriceEndTime) {
            latestExpiryFromValidItems = currentPriceEndTime;
          }

        } else {  // the price isn't valid within the cache range
          // Keep track of the omitted price with the nearest start time
          if (
              ( currentPriceEndTime > mNow ) &&
              (nearestOmittedPriceStartTime == null || currentPriceStartTime < nearestOmittedPriceStartTime)) {
            nearestOmittedPriceStartTime = currentPriceStartTime;
            if (mLogDebug) {
              DatePriceFilterAdapter.this.logDebug("The price wasn't valid within the cache range, but it will be valid in the future. Among prices like this, the date which starts soonest is:"
                      +new Date(nearestOmittedPriceStartTime));
            }
          }
        }
      }

      if (mLogDebug) {
        DatePriceFilterAdapter.this.logDebug("Finished iterating over prices");
      }

      if (foundValidPriceForNow) {
        if (mLogDebug) {
          DatePriceFilterAdapter.this.logDebug("Setting filter's start date to "+ new Date(mNow));
        }
        // This overwrites any start narrowing done earlier by acceptPriceList, so the cached entry
        // is valid from now.
        setStartDate(mNow);

        if (filteredPrices.size() == 1) {
          // With a single price, the range ends at the sooner of its end time
          // and the start time of the nearest omitted price.
          if (mLogDebug) {
            DatePriceFilterAdapter.this.logDebug("Only one suitable price was found");
          }
          // The end date is read again from the item rather than taken from the loop. A missing
          // end counts as unbounded.
          Date singleFilteredPriceEndDate = (Date) getPropertyValueIfNamed(filteredPrices.get(0), priceEndPropertyName);
          long singleFilteredPriceEndTime = NO_END_DATE; // the highest value it can possibly be.
          if (singleFilteredPriceEndDate != null) {
            singleFilteredPriceEndTime = singleFilteredPriceEndDate.getTime();
          }
          
          // With a single selected price, the entry expires at its end or when the nearest omitted
          // price starts, whichever is sooner. Example: an end of 2000 and an omitted price
          // starting at 1800 give an end of 1800.
          long nullSafeNearestOmittedPriceStartDate = nearestOmittedPriceStartTime == null ? NO_END_DATE:nearestOmittedPriceStartTime;
          long candidateFilterEndDate = Math.min(singleFilteredPriceEndTime, nullSafeNearestOmittedPriceStartDate);
          // The end is only ever lowered here, never raised above the narrowing the pricelist
          // already applied.
          if (candidateFilterEndDate < getEndDate()) {
            if (mLogDebug) {
              DatePriceFilterAdapter.this.logDebug("There was a date which could cause a narrowing of the filter (nearer of this price's end time or the first omitted price's start time) Setting filter to: "+new Date(candidateFilterEndDate));
            }
            setEndDate(candidateFilterEndDate);
          }
        } else {
          if (mLogDebug) {
            DatePriceFilterAdapter.this.logDebug("Multiple suitable prices were found.");
          }
          long nullSafeNearestOmittedPriceStartDate = nearestOmittedPriceStartTime == null ? NO_END_DATE : nearestOmittedPriceStartTime;
          // With a non-negative limit, as the adapter always supplies, a price valid now also
          // meets the selection test, so at least two prices were selected and
          // latestExpiryFromValidItems is set. Unboxing it here does not meet a null.
          long candidateFilterEndDate = Math.min(latestExpiryFromValidItems, nullSafeNearestOmittedPriceStartDate);
          if (candidateFilterEndDate < getEndDate()) {
            if (mLogDebug) {
              DatePriceFilterAdapter.this.logDebug("Detected that the sooner of our latest expiry or first omitted price will cause a filter narrowing. Narrowing end date to: "+new Date(candidateFilterEndDate));
            }
            setEndDate(candidateFilterEndDate);
          }
        }

      } // end if (foundValidPriceForNow)
      else {
        // With nothing valid now, the entry lasts until the first selected price starts. If none
        // was selected, it lasts until the nearest omitted price starts.
        if (earliestQualifyingPriceStartDate != null && earliestQualifyingPriceStartDate < getEndDate()) {
          setEndDate(earliestQualifyingPriceStartDate);
        } else if (nearestOmittedPriceStartTime != null && nearestOmittedPriceStartTime < getEndDate()) {
          setEndDate(nearestOmittedPriceStartTime);
        }
        // The selected prices are dropped because none is valid now. The cache stores an empty
        // result that expires at the narrowed end.
        filteredPrices.clear();
      }
      return filteredPrices;
    }

  }
}
