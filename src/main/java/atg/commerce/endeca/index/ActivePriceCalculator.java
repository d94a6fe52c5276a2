package atg.commerce.endeca.index;

import atg.commerce.endeca.alias.ActivePriceNameGenerator;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.specifier.OutputProperty;
import atg.service.scheduler.CalendarSchedule;
import atg.service.util.CurrentDate;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class for calculating the active prices of SKUs during indexing.
 */
public class ActivePriceCalculator extends GenericService {

  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/ActivePriceCalculator.java#5 $$Change: 1184060 $";

  /** Property name used for retrieval of the list price from the price objects. */
  protected static String LIST_PRICE_PROPERTY = "listPrice";

  // -------------------------------
  // Constants
  // -------------------------------
  /** Context attribute identifying the activation time used to calculate the active price. */
  public static final String INDEXING_TIME = "indexingTime";
  
  /** Context attribute used to store a map of price list and SKU id pairs to prices. */
  public static final String PRICE_LIST_AND_SKU_TO_PRICE_MAP = "priceListAndSkuToPriceMap"; 
  
  /** Context attribute used to store the current product id. */
  public static final String CURRENT_PRODUCT = "currentProduct"; 
  
  // -------------------------------
  // Member variables
  // -------------------------------
  /** Indexing time in milliseconds since Unix epoch. */
  private Long mIndexingCalculatedTime = null;

  /** Used to calculate an indexing time if a calendar schedule is supplied. */
  private CalendarSchedule mScheduleStringParser = new CalendarSchedule();

  // -------------------------------
  // Properties
  // -------------------------------

  // priceListManager
  /** Price list manager used to look up price lists and prices. */
  private PriceListManager mPriceListManager;

  /**
   * Returns the priceListManager.
   * 
   * @return the priceListManager.
   */
  public PriceListManager getPriceListManager() {
    return mPriceListManager;
  }

  /**
   * Sets the priceListManager.
   * 
   * @param pPriceListManager - the priceListManager.
   */
  public void setPriceListManager(PriceListManager pPriceListManager) {
    mPriceListManager = pPriceListManager;
  }

  private ActivePriceNameGenerator mActivePriceNameGenerator;
  
  /**
   * Return the implementation of ActivePriceNameGenerator being used.  May be
   * null if no dynamic property generation is being used.
   * @return the dynamic property generator
   */
  public ActivePriceNameGenerator getActivePriceNameGenerator() {
    return mActivePriceNameGenerator;
  }
  
  /**
   * Sets the implementation of the ActivePriceNameGenerator.  This must be set if
   * dynamicActivePriceName is true.
   * @param pActivePriceNameGenerator the ActivePriceNameGenerator implementation
   */
  public void setActivePriceNameGenerator(ActivePriceNameGenerator pActivePriceNameGenerator) {
    mActivePriceNameGenerator = pActivePriceNameGenerator;
  }
  
  /*
   * boolean property enabling and disabling dynamic active price
   * name calculation.  By default dynamic active price name generation
   * is disabled.
   */
  private boolean mDynamicActivePriceName = false;

  /**
   * Checks to see if this ActivePriceCalculator is using dynamic
   * active price names.  By default dynamic active price name calculation is
   * disabled.
   * @return true if dynamic active price names are being used
   */
  public boolean isDynamicActivePriceName() {
    return mDynamicActivePriceName;
  }

  /**
   * Enable or disable the calculation of dynamic active price property names.
   * If dynamic name calculation is enabled, the default active price name property will not be
   * populated.  If you enable dynamic active price name calculation you must provide an implementation
   * of the ActivePriceNameGenerator.
   * 
   * @param pDynamicActivePriceName true if dynamic active price property names should be calculated 
   */
  public void setDynamicActivePriceName(boolean pDynamicActivePriceName) {
    mDynamicActivePriceName = pDynamicActivePriceName;
  }

  private String mDefaultActivePriceName = "record.activePrice";
  
  public String getDefaultActivePriceName() {
    return mDefaultActivePriceName;
  }
  
  public void setDefaultActivePriceName(String pDefaultActivePriceName) {
    mDefaultActivePriceName = pDefaultActivePriceName;
  }

  private String mIndexingTimeCalendarString = null;

  public String getIndexingTimeCalendarString() {
    return mIndexingTimeCalendarString;
  }

  /**
   * <p>
   * Set a valid calendar string that will be used to determine the time for which prices should
   * be retrieved. This string must be in a format that atg.service.scheduler.CalendarSchedule can
   * parse.
   * </p>
   */
  public void setIndexingTimeCalendarString(String pIndexingTimeCalendarString) {
    mIndexingTimeCalendarString = pIndexingTimeCalendarString;
  }

  private Double mIndexingTimeOffsetInHours = null;

  public Double getIndexingTimeOffsetInHours() {
    return mIndexingTimeOffsetInHours;
  }

  /**
   * Set an offset to add to the base time for which the retrieval of active prices is based. This will simply
   * add the number of hours that this property is set to to indexingTime.
   * 
   * @param pIndexingTimeOffsetInHours the offset, in hours, to add to the indexing
   * start time of indexingTime.
   */
  public void setIndexingTimeOffsetInHours(Double pIndexingTimeOffsetInHours) {
    mIndexingTimeOffsetInHours = pIndexingTimeOffsetInHours;
  }

  private CurrentDate mCurrentDate;

  /**
   * CurrentDate component used as a fallback for the indexing start time when it 
   * cannot be retrieved from the indexing context.
   * */
  public void setCurrentDate(CurrentDate pCurrentDate) {
    mCurrentDate = pCurrentDate;
  }

  public CurrentDate getCurrentDate() {
    return mCurrentDate;
  }

  // -------------------------------
  // Method implementations
  // -------------------------------

  /**
   * Calculates the active price that should be added to the Endeca record.
   * 
   * @param pSku that will be inspected for prices.
   * @param pContext the indexing context.
   * 
   * @return a map containing the calculated price that should be added to the Endeca
   * record, keyed by price property name.
   */
  public Map<String, Object> calculateActivePrice(RepositoryItem pSku, Context pContext) {
    // The price cache lives on the context, so successive SKUs indexed with the same context share
    // it. It is created and stored on first use.
    Map<PriceListIdAndSkuId, RepositoryItem> priceListAndSkuToPriceMap = 
        (Map) pContext.getAttribute(PRICE_LIST_AND_SKU_TO_PRICE_MAP);
    
    if (priceListAndSkuToPriceMap == null) {
      priceListAndSkuToPriceMap = new HashMap<PriceListIdAndSkuId, RepositoryItem>();
      pContext.setAttribute(PRICE_LIST_AND_SKU_TO_PRICE_MAP, priceListAndSkuToPriceMap);
    }

    RepositoryItem parentProduct = null;
    String productIdForSku = null;

    try {
      // A lookup failure is only logged. The product id then stays null, which clears the cache
      // below for this SKU.
      parentProduct = pContext.getAncestorItemOfType("product");
      if (parentProduct != null) {
        productIdForSku = parentProduct.getRepositoryId();
      }
    } catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }

    // Calculate (or recalculate) our activation time for prices and the current
    // product if it isn't present
    Long indexingTime = (Long) pContext.getAttribute(INDEXING_TIME);

    // A missing time means a fresh context, so the product marker and the cache are reset before
    // any lookup. If the calculation yields null, the attribute stays unset and the next call
    // repeats this reset.
    if (indexingTime == null) {
      indexingTime = calculateAndSetIndexingTime(pContext);
      pContext.setAttribute(CURRENT_PRODUCT, null); // force a reset if the product has changed
      priceListAndSkuToPriceMap.clear();
    }

    // Cached prices are kept only while consecutive SKUs share a parent product. A new product, or
    // no product at all, empties the cache. Clearing the marker above makes this true for any
    // non-null product.
    if (productIdForSku == null || !productIdForSku.equals(pContext.getAttribute(CURRENT_PRODUCT))) {
      pContext.setAttribute(CURRENT_PRODUCT, productIdForSku);
      priceListAndSkuToPriceMap.clear();
    }

    Map<String, Object> activePriceMap = new HashMap<String, Object>();
    // This key must match exactly the one read by PriceListPairAccessor. The array order is the
    // priority order of the price lists.
    String[] allowablePriceLists = (String[]) pContext
        .getAttribute("atg.priceListVariantProdcer.priceListIds");

    if (allowablePriceLists == null) {
      // Is this properly configured?
      if (isLoggingDebug()) {
        logDebug(MessageFormat.format("{0} is not set on the indexing context, active "
                            + "price for SKU {1} will not be added to the index.", 
                            "atg.priceListVariantProdcer.priceListIds",
                            pSku));
      }
      // Without price lists the map is empty, and ActivePriceAccessor turns that into a null
      // value.
      return activePriceMap;
    } else {
      if (isLoggingDebug()) {
        logDebug(MessageFormat.format("Found allowable prices lists {0}",
                                      (Object) allowablePriceLists));
      }

      Object activePrice = null;
      RepositoryItem priceList, price;

      // Iterate price lists for prioritized selection
      for (String priceListId : allowablePriceLists) {
        try {
          // Unknown ids yield null and are skipped. A PriceListException on one list is logged and
          // the next list is tried.
          priceList = getPriceListManager().getPriceList(priceListId);

          if (priceList != null) {
            // Keyed by the repository id of the fetched list, not by the configured id string.
            PriceListIdAndSkuId currentPriceListIdAndSkuId = 
                new PriceListIdAndSkuId(priceList.getRepositoryId(), 
                                        pSku.getRepositoryId());
            price = priceListAndSkuToPriceMap.get(currentPriceListIdAndSkuId);
            
            // Only cache misses reach the price list manager, and they are priced at the
            // calculated indexing time rather than the current clock.
            if (price == null) {
              price = getPriceListManager().getUncachedPriceForTime(priceList, 
                                                                    null, 
                                                                    pSku.getRepositoryId(), 
                                                                    null, 
                                                                    indexingTime);
            }

            if (price != null) {
              // Only found prices are cached, so a SKU missing from a list is looked up again on
              // every call.
              priceListAndSkuToPriceMap.put(currentPriceListIdAndSkuId, price); // cache these
                                                                                  // pricings

              Object p = price.getPropertyValue(LIST_PRICE_PROPERTY);

              // Active price is the price associated with the highest priority
              // price list.
              if (activePrice == null) {
                // The first list that has a price item ends the search, even when its listPrice is
                // null. A null listPrice leaves no active price rather than falling through to
                // lower lists.
                activePrice = p;
                break;
              }
            }
          }
        } catch (PriceListException e) {
          if (isLoggingError())
            logError(MessageFormat.format("An exception has occured determining the "
                                          + "active price for SKU {0}", pSku), e);
        }
      }

      if (activePrice != null) {        
        // The generator must be set when dynamic names are on. The name is derived from all
        // allowable lists, not just the one that supplied the price.
        if(isDynamicActivePriceName()) {
        // Store the price under the price list string which we use to identify dynamic attributes
          activePriceMap.put(getActivePriceNameGenerator().generateActivePriceName(
                                 Arrays.asList(allowablePriceLists)), 
                             activePrice);
        } else {
          if (isLoggingDebug()) {
            logDebug(MessageFormat.format("Adding an active price for SKU {0}, " +
                                          "dynamic price name calculation is disabled. If " + 
                                          "more than one price should exist in this record it " + 
                                          "must be enabled.", 
                                          pSku.getRepositoryId()));
          } 
          activePriceMap.put(getDefaultActivePriceName(), activePrice);
        }
      }
    } // Allowable list validity

    return activePriceMap;
  }

  /**
   * Checks to see if this active price calculator should handle a particular output property.
   * 
   * @param pOutputPropertyName the output property name from a specifier
   * @param pConfig the indexing configuration for the running index job
   * @param pOutputProperty the specifier element for which the property accessor is being requested
   * 
   * @return true if the dynamic property belongs to this active price calculator.
   */
  public boolean ownsDynamicPropertyName(String pOutputPropertyName, 
                                         IndexingOutputConfig pConfig,
                                         OutputProperty pOutputProperty) {
    // Requires a configured generator regardless of the dynamic-name flag.
    return getActivePriceNameGenerator().ownsDynamicPropertyName(pOutputPropertyName, 
                                                                 pConfig, 
                                                                 pOutputProperty);
  }

  /**
   * Convenience method that retrieves the indexing start time from a context. Falls back to the
   * CurrentDate component, or the system time, if the context does not provide it.
   * 
   * @param pContext the context from which to retrieve the indexing start time.
   * @return the indexing start time in Unix format.
   */
  protected Long retrieveIndexingStartTime(Context pContext) {
    // Falls back in order: context start time, then the CurrentDate component, then the system
    // clock. Never returns null.
    Long indexingStartTime = pContext.getIndexingStartTime();

    if (indexingStartTime == null) {
      if (isLoggingWarning())
        logWarning("Attempted to retrieve indexing start time from search context but failed. "
                + "Falling back to CurrentTime component or system time.");
      CurrentDate currentDate = getCurrentDate();
      
      if (currentDate != null) {
        indexingStartTime = getCurrentDate().getTime();
      } else {
        indexingStartTime = System.currentTimeMillis();
      }
    }

    return indexingStartTime;
  }

  /**
   * Calculates the indexing time and places it on the indexing context under the key indexingTime.
   * 
   * @param pContext the indexing context that will be populated with the calculated indexing time.
   * @return the calculated indexing time that will be used to select price list prices at the time
   * of activation.
   */
  protected Long calculateAndSetIndexingTime(Context pContext) {
    // First check to see if the global context attribute has been
    // set so that we have access to this in other views that
    // reference this
    Long indexingTime = (Long) pContext.getGlobalAttribute(INDEXING_TIME);

    // Unlocked fast path: once any thread has stored the global time, later calls copy it to the
    // record without locking.
    if (indexingTime != null) {
      pContext.setAttribute(INDEXING_TIME, indexingTime);
      return indexingTime;
    }

    // Since this attribute was not set at some higher level,
    // we need to calculate it, synchronize the code block to ensure
    // that only one thread goes through this logic
    Long calculatedIndexTime = null;

    // The lock is this calculator instance, so only callers sharing this component are serialized.
    // It also guards mScheduleStringParser, a shared mutable parser used only inside this block.
    synchronized (this) {
      // Check again to see the attribute has been set by another thread
      // since our last check
      indexingTime = (Long) pContext.getGlobalAttribute(INDEXING_TIME);

      // Checks again under the lock, so only the first thread computes the time and later ones
      // reuse its value.
      if (indexingTime != null) {
        pContext.setAttribute(INDEXING_TIME, indexingTime);
        return indexingTime;
      }

      // Otherwise, we need to calculate it and populate it globally
      String calendarString = getIndexingTimeCalendarString();
      Double indexingTimeOffset = getIndexingTimeOffsetInHours();

      // A calendar string takes precedence; the offset applies only when no string is set.
      if (calendarString != null) {
        if (indexingTimeOffset != null) {
          if (isLoggingWarning())
            logWarning("An indexing calendar string was supplied as well as an offset. "
                    + "The offset will be ignored.");
        }

        try {
          // Get the indexing start time
          Long indexingStartTime = retrieveIndexingStartTime(pContext);

          mScheduleStringParser.parse(calendarString, Locale.getDefault());

          // The result is the schedule's next job time relative to the indexing start time, not
          // the start time itself.
          calculatedIndexTime = mScheduleStringParser.getNextJobTime(indexingStartTime);
        } catch (IllegalArgumentException e) {
          // On a parse failure the result stays null and nothing is stored, so every later call
          // tries again.
          if (isLoggingError()) 
            logError("Unable to parse active price calcualtor's calendar string");
        }
      } else {
        // Just use the indexing start time if no calendar string is specified
        calculatedIndexTime = retrieveIndexingStartTime(pContext);

        // Hours become milliseconds, truncated toward zero: 1.5 gives 5400000 ms and -0.25 gives
        // -900000 ms.
        if (indexingTimeOffset != null) {
          // Convert the offset to milliseconds
          calculatedIndexTime += (long) (indexingTimeOffset * 3600000);
        }
      }

      // Set the attribute globally and for this particular record
      if (calculatedIndexTime != null) {
        // Stored globally first so other views reading this context share one time, then on the
        // current record.
        pContext.setGlobalAttribute(INDEXING_TIME, calculatedIndexTime);
        pContext.setAttribute(INDEXING_TIME, calculatedIndexTime);
      }
    }

    // Null only when the calendar string fails to parse.
    return calculatedIndexTime;
  }

  /**
   * Simple class identifying the combination of a price list and a sku.
   * This class is not thread-safe.  It does cache it's hashCode and it's String
   * representation, so no mutation of the class should occur.
   * 
   * Note that it overrides toString() hashCode() and equals().
   */
  protected class PriceListIdAndSkuId {

    /**
     * Lazily filled caches. Both ids are final, so the cached values never go stale.
     */
    private String mCachedStringRepresentation;
    private Integer mCachedHashCode;

    private final String mPriceListId;
    private final String mSkuId;

    /**
     * @return the priceListId
     */
    public String getPriceListId() {
      return mPriceListId;
    }

    /**
     * @return the skuId
     */
    public String getSkuId() {
      return mSkuId;
    }

    /**
     * Creates a new PricelistIdAndSkuId. It is recommended that mutation is not allowed on this
     * class.
     * @param pPriceListId
     * @param pSkuId
     */
    public PriceListIdAndSkuId(String pPriceListId, String pSkuId) {
      mPriceListId = pPriceListId;
      mSkuId = pSkuId;
    }

    /**
     * Creates a String representation of the Price List and the SKU Ids, separated by an
     * underscore. Note that this method caches the result lazily.
     */
    @Override
    public String toString() {
      if (mCachedStringRepresentation == null) {
        // Example: list "plA" and SKU "sku1" give "plA_sku1".
        mCachedStringRepresentation = mPriceListId + "_" + mSkuId;
      }

      return mCachedStringRepresentation;
    }

    /**
     * Note that this method caches the result lazily.
     * @return the cached hash code.
     */
    @Override
    public int hashCode() {
      if (mCachedHashCode == null) {
        // Derived from the same string that equals compares, so equal keys always hash alike.
        mCachedHashCode = toString().hashCode();
      }

      return mCachedHashCode;
    }

    /**
     * Compares the String representation of this object to the supplied object.
     */
    @Override
    public boolean equals(Object pObject) {
      if (this == pObject) {
        return true;
      } else if ((pObject == null) || (pObject.getClass() != this.getClass())) {
        return false;
      }

      // Equality depends only on the joined string, not on the two fields separately.
      return this.toString().equals(pObject.toString());
    }

  }
}
