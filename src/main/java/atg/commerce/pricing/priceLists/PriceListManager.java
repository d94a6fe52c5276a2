package atg.commerce.pricing.priceLists;

import atg.commerce.multisite.CommerceSitePropertiesManager;
import atg.commerce.pricing.ItemPriceSource;
import atg.commerce.pricing.PricingException;
import atg.commerce.profile.CommerceProfileTools;
import atg.commerce.profile.CommercePropertyManager;
import atg.commerce.util.ContextValueRetriever;
import atg.commerce.util.ContextValueRetrieverArguments;
import atg.core.i18n.LocaleUtils;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.multisite.Site;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextManager;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.ItemDescriptorImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SortDirectives;
import atg.service.cache.AbstractCache;
import atg.service.dynamo.LangLicense;
import atg.service.idgen.TransientIdGenerator;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Handling of all price lists is the responsibility of the price list manager.
 * It encapsulates all the business rules, yet makes no assumptions about the
 * repository used to hold the price list information.
 * 
 * <p>
 * A price list contains one or more price items. Each price item comprises a
 * pricing scheme, a product ID, [an SKU ID,] and a price. Alternatively, an SKU
 * price can be related to a parent SKU ID.
 * 
 * <p>
 * The structure of price list information is defined by item descriptors in the
 * repository used to store it.
 */
@SuppressWarnings("rawtypes") 
public class PriceListManager extends GenericService
  implements PropertiesChangedListener
{
  //---------------------------------------------------------------------------
  // Constants
  
  /** Class version string. */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceListManager.java#4 $$Change: 1179550 $";

  /** User performance monitor name. */
  private static final String PERFORM_MONITOR_NAME = "PriceListManager";

  /** Resource bundle name constant */
  protected static final String RESOURCE_BUNDLE_NAME =
    "atg.commerce.pricing.priceLists.Resources";

  /** Resource bundle. */
  private static ResourceBundle sResourceBundle =
    ResourceUtils.getBundle(RESOURCE_BUNDLE_NAME, LangLicense
      .getLicensedDefault());

  /** Constant for list price*/
  public static int LIST_PRICE = 0;

  /** Constant for bulk prices*/
  public static int BULK_PRICE = 1;

  /** Constant for tiered prices*/
  public static int TIERED_PRICE = 2;

  /** String constant for list price*/
  public static String LIST_PRICE_STRING = "listPrice";

  /** String constant for bulk prices */
  public static String BULK_PRICE_STRING = "bulkPrice";
 
  /** String constant for tiered prices */
  public static String TIERED_PRICE_STRING = "tieredPrice";
  
  /** String constant for profile price list property */
  public static String PROFILE_PRICE_LIST_PROPERTY_NAME = "priceList";

  /** String constant for pricelist item type */
  public static String PRICE_LIST_ITEM_TYPE = "priceList";

  /** String constant for price item type */
  public static String PRICE_ITEM_TYPE = "price";

  /** String constant for complex price item type */
  public static String COMPLEX_PRICE_ITEM_TYPE = "complexPrice";

  /** String constant for price level item type */
  public static String PRICE_LEVEL_ITEM_TYPE = "priceLevel";

  /** String constant for priceList id property. */
  public static String PRICE_LIST_ID_PROPERTY_NAME = "id";

  /** String constant for base price list property */
  public static String BASE_PRICE_LIST_PROPERTY_NAME = "basePriceList";

  /** String constant for price list property */
  public static String PRICE_LIST_PROPERTY_NAME = "priceList";

  /** String constant for sale price list property */
  public static String SALE_PRICE_LIST_PROPERTY_NAME = "salePriceList";

  /** String constant for price item pricingScheme property */
  public static String PRICING_SCHEME_PROPERTY_NAME = "pricingScheme";

  /** String constant for price item productId property */
  public static String PRODUCT_ID_PROPERTY_NAME = "productId";

  /** String constant for price item skuId property */
  public static String SKU_ID_PROPERTY_NAME = "skuId";

  /** String constant for price item parentSkuId property */
  public static String PARENT_SKU_ID_PROPERTY_NAME = "parentSkuId";

  /** String constant for price item listPrice property */
  public static String LIST_PRICE_PROPERTY_NAME = "listPrice";

  /** String constant for price item complexPrice property */
  public static String COMPLEX_PRICE_PROPERTY_NAME = "complexPrice";

  /** String constant for price list locale property. */
  public static String LOCALE_PROPERTY_NAME = "locale";

  /** String constant for price item item start date property */
  public static String PRICE_START_DATE_PROPERTY_NAME = "startDate";

  /** String constant for price item end date property */
  public static String PRICE_END_DATE_PROPERTY_NAME = "endDate";

  /** String constant for price item sale price property */
  public static String SALE_PRICE_PROPERTY_NAME = "salePrice";

  /** String constant for price item complexSalePrice property */
  public static String SALE_COMPLEX_PRICE_PROPERTY_NAME = "saleComplexPrice";

  /** String constant for complex price item priceLevels property. */
  public static String COMPLEX_PRICE_LEVELS_PROPERTY_NAME = "levels";

  /** String constant for price item priceLevel quantity property */
  public static String QUANTITY_PROPERTY_NAME = "quantity";

  /** String constant for price item priceLevel price property. */
  public static String LEVEL_PRICE_PROPERTY_NAME = "price";

  /** String constant for price view name */
  public static String PRICE_VIEW_NAME = "price";

  /** String constant for price list view name. */
  public static String PRICE_LIST_VIEW_NAME = "priceList";

  //---------------------------------------------------------------------------
  // Property: transientPriceLevelIdGenerator
  protected TransientIdGenerator mTransientPriceLevelIdGenerator;

  /**
   * Get the transient id generator for price levels.
   */
  public TransientIdGenerator getTransientPriceLevelIdGenerator()
  {
    return mTransientPriceLevelIdGenerator;
  }
  /**
   * Set the transient id generator for price levels.
   */
  public void setTransientPriceLevelIdGenerator (TransientIdGenerator pTransientIdGenerator)
  {
    mTransientPriceLevelIdGenerator = pTransientIdGenerator;
  }
  //---------------------------------------------------------------------------
  // Property: ProfileTools
  protected CommerceProfileTools mProfileTools;

  /**
   * Set the CommerceProfileTools.
   */
  public void setProfileTools(CommerceProfileTools pProfileTools) {
    mProfileTools = pProfileTools;
  }

  /**
   * @return the CommerceProfileTools
   */
  public CommerceProfileTools getProfileTools() {
    return mProfileTools;
  }
  //---------------------------------------------------------------------------
  // Property: PriceCache

  private AbstractCache mPriceCache;

  public void setPriceCache(AbstractCache pPriceCache) {
    mPriceCache = pPriceCache;
  }

  public AbstractCache getPriceCache() {
    return mPriceCache;
  }

  //---------------------------------------------------------------------------
  // Property: UseCache

  private boolean mUseCache = true;

  /**
   * Set the flag to indicate that cache should be used.
   */
  public void setUseCache(boolean useCache) {
    // When false, the getPrice overloads without a flag query the repository on every call and
    // never read priceCache.
    mUseCache = useCache;  
  }

  /**
   * @return the flag to indicate if cache should be used.
   */
  public boolean isUseCache() {
    return mUseCache;  
  }

  //---------------------------------------------------------------------------
  // Property: automaticallyUseDefaultPriceList

  private boolean mAutomaticallyUseDefaultPriceList = true;

  /**
   * Set the automatically use default price list flag.
   */
  public void setAutomaticallyUseDefaultPriceList(boolean pAutomaticallyUseDefaultPriceList)
  {
    mAutomaticallyUseDefaultPriceList = pAutomaticallyUseDefaultPriceList;
  }

  /**
   * Get the automatically use default price list flag.
   */
  public boolean isAutomaticallyUseDefaultPriceList()
  {
    return mAutomaticallyUseDefaultPriceList;
  }

  //---------------------------------------------------------------------------
  // Property: defaultPriceListId

  private String mDefaultPriceListId;
  private RepositoryItem mDefaultPriceList;

  /**
   * Get the default price list id.
   */
  public String getDefaultPriceListId() {
    return mDefaultPriceListId;
  }

  /**
   * Set the default price list id.
   */
  public void setDefaultPriceListId(String pDefaultPriceListId)
  {
    mDefaultPriceListId = pDefaultPriceListId;
    // set the default priceList to null so that it has to be
    // reloaded the next time it is requested
    mDefaultPriceList = null;
  }

  /**
   * Get the default price list item.
   */
  public RepositoryItem getDefaultPriceList()
  {
    // Loaded lazily on first request and then kept. A failed load is logged and leaves the field
    // null, so the next call tries again. A null id always yields null.
    if ((mDefaultPriceList == null) && (mDefaultPriceListId != null)) {
      try {
        mDefaultPriceList = getPriceList(mDefaultPriceListId);
      } catch (PriceListException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
    return mDefaultPriceList;
  }

  /**
   * Return the default price list that matches the given profile property
   * name (price list or sale price list).
   * 
   * @param pPropertyName
   *          the name of the property
   * @return the default price list or <code>null</code> if the property name
   *         is neither the price list nor the sale price list property name
   */
  public RepositoryItem getDefaultPriceList(String pPropertyName) {
    // pPropertyName must be non-null, and profileTools must be set, with a CommercePropertyManager
    // as its property manager.
    CommercePropertyManager cpm = (CommercePropertyManager)getProfileTools().getPropertyManager();
    if (pPropertyName.equals(cpm.getPriceListPropertyName())) {
      return getDefaultPriceList();
    }
    else if (pPropertyName.equals(cpm.getSalePriceListPropertyName())){
      return getDefaultSalePriceList();
    }
    return null;
  }
  //---------------------------------------------------------------------------
  // Property: defaultSalePriceListId

  private String mDefaultSalePriceListId;
  private RepositoryItem mDefaultSalePriceList;

  /**
   * Get the default sale price list id.
   */
  public String getDefaultSalePriceListId() {
    return mDefaultSalePriceListId;
  }

  /**
   * Set the default sale price list id.
   */
  public void setDefaultSalePriceListId(String pDefaultSalePriceListId)
  {
    mDefaultSalePriceListId = pDefaultSalePriceListId;
    // set the default priceList to null so that it has to be
    // reloaded the next time it is requested
    mDefaultSalePriceList = null;
  }

  /**
   * Get the default sale price list item.
   */
  public RepositoryItem getDefaultSalePriceList()
  {
    if ((mDefaultSalePriceList == null) && (mDefaultSalePriceListId != null)) {
      try {
        // Same lazy load, and the same retry on the next call after a failure, as
        // getDefaultPriceList().
        mDefaultSalePriceList = getPriceList(mDefaultSalePriceListId);
      } catch (PriceListException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
    return mDefaultSalePriceList;
  }
  //---------------------------------------------------------------------------
  // Property: priceListRepository

  private MutableRepository mPriceListRepository;

  /**
   * Set the price list repository.
   */
  public void setPriceListRepository(MutableRepository pPriceListRepository)
  {
    mPriceListRepository = pPriceListRepository;
  }

  /**
   * Get the price list repository.
   */
  public MutableRepository getPriceListRepository()
  {
    return mPriceListRepository;
  }
  //---------------------------------------------------------------------------
  // Property: priceListItemType

  private String mPriceListItemType = PRICE_LIST_ITEM_TYPE;

  /**
   * Set the price list type name.
   */
  public void setPriceListItemType(String pPriceListItemType)
  {
    mPriceListItemType = pPriceListItemType;
  }

  /**
   * Get the price list type name.
   */
  public String getPriceListItemType()
  {
    return mPriceListItemType;
  }
  //---------------------------------------------------------------------------
  // Property: priceItemType

  private String mPriceItemType = PRICE_ITEM_TYPE;

  /**
   * Set the price type name.
   */
  public void setPriceItemType(String pPriceItemType)
  {
    mPriceItemType = pPriceItemType;
  }

  /**
   * Get the price type name.
   */
  public String getPriceItemType()
  {
    return mPriceItemType;
  }
  //---------------------------------------------------------------------------
  // Property: complexPriceItemType

  private String mComplexPriceItemType = COMPLEX_PRICE_ITEM_TYPE;

  /**
   * Set the complex price type name.
   */
  public void setComplexPriceItemType(String pComplexPriceItemType)
  {
    mComplexPriceItemType = pComplexPriceItemType;
  }

  /**
   * Get the complex price type name.
   */
  public String getComplexPriceItemType()
  {
    return mComplexPriceItemType;
  }
  //---------------------------------------------------------------------------
  // Property: priceLevelItemType

  private String mPriceLevelItemType = PRICE_LEVEL_ITEM_TYPE;
  
  /**
   * Set the price level type name.
   */
  public void setPriceLevelItemType(String pPriceLevelItemType)
  {
    mPriceLevelItemType = pPriceLevelItemType;
  }
  
  /**
   * Get the price level type name.
   */
  public String getPriceLevelItemType()
  {
    return mPriceLevelItemType;
  }

  //---------------------------------------------------------------------------
  // Property: useBasePriceList
  private boolean mUseBasePriceList = true;
  /**
   * @param pUseBasePriceList The useBasePriceList to set.
   *
   * If this property is true, then when looking for prices, if not found
   * in the indicated price list, look in that price list's basePriceList.
   *
   * If this property is false, then when looking for prices, only look
   * in the indicated price list.
   */
  public void setUseBasePriceList (boolean pUseBasePriceList)
  {
    mUseBasePriceList = pUseBasePriceList;
  }
  /**
   * @return Returns the useBasePriceList.
   */
  public boolean isUseBasePriceList ()
  {
    return mUseBasePriceList;
  }


  //---------------------------------------------------------------------------
  // Property: ignoreProductFirst

  private boolean mIgnoreProductFirst = true;
  
  /**
   * @param pIgnoreProductFirst The ignoreProductFirst to set.
   *
   * If true, then when looking for a price, look first for the price using the
   * original SKU id without the product id. Then look with the product and sku.
   *
   * If false, then when looking for a product, look first for the price using
   * both the product and sku before trying with the sku only.
   */
  public void setIgnoreProductFirst (boolean pIgnoreProductFirst)
  {
    mIgnoreProductFirst = pIgnoreProductFirst;
  }
  /**
   * @return The ignoreProductFirst property.
   */
  public boolean isIgnoreProductFirst ()
  {
    return mIgnoreProductFirst;
  }


  //---------------------------------------------------------------------------
  // Property: useSkuOnly

  private boolean mUseSkuOnly = false;
  
  /**
   * @param pUseSkuOnly The UseSkuOnly to set.
   *
   * If true, then when looking for a price, if not found using the given price
   * list, product, or sku, then attempt a final search using only the SKU id.
   *
   * If false, then just return null without looking using just the SKU id.
   */
  public void setUseSkuOnly (boolean pUseSkuOnly)
  {
    mUseSkuOnly = pUseSkuOnly;
  }
  /**
   * @return The UseSkuOnly property.
   */
  public boolean isUseSkuOnly ()
  {
    return mUseSkuOnly;
  }


  //---------------------------------------------------------------------------
  // Property: priceListIdPropertyName

  private String mPriceListIdPropertyName = PRICE_LIST_ID_PROPERTY_NAME;
  
  /**
   * Set the price list id property name.
   */
  public void setPriceListIdPropertyName(String pPriceListIdPropertyName)
  {
    mPriceListIdPropertyName = pPriceListIdPropertyName;
  }

  /**
   * Get the price list id property name.
   */
  public String getPriceListIdPropertyName()
  {
    return mPriceListIdPropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: basePriceListPropertyName

  private String mBasePriceListPropertyName = BASE_PRICE_LIST_PROPERTY_NAME;

  /**
   * Set the base price list property name.
   */
  public void setBasePriceListPropertyName(String pBasePriceListPropertyName)
  {
    mBasePriceListPropertyName = pBasePriceListPropertyName;
  }

  /**
   * Get the base price list property name.
   */
  public String getBasePriceListPropertyName()
  {
    return mBasePriceListPropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: priceListPropertyName

  private String mPriceListPropertyName = PRICE_LIST_PROPERTY_NAME;

  /**
   * Set the price list property name.
   */
  public void setPriceListPropertyName(String pPriceListPropertyName)
  {
    mPriceListPropertyName = pPriceListPropertyName;
  }

  /**
   * Get the price list property name.
   */
  public String getPriceListPropertyName()
  {
    return mPriceListPropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: salePriceListPropertyName

  String mSalePriceListPropertyName = SALE_PRICE_LIST_PROPERTY_NAME;

  /**
   * Set the sale price list property name.
   */
  public void setSalePriceListPropertyName(String pSalePriceListPropertyName)
  {
    mSalePriceListPropertyName = pSalePriceListPropertyName;
  }

  /**
   * Get the sale price list property name.
   */
  public String getSalePriceListPropertyName()
  {
    return mSalePriceListPropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: pricingSchemePropertyName

  private String mPricingSchemePropertyName = PRICING_SCHEME_PROPERTY_NAME;

  /**
   * Set the pricing scheme property name.
   */
  public void setPricingSchemePropertyName(String pPricingSchemePropertyName)
  {
    mPricingSchemePropertyName = pPricingSchemePropertyName;
  }

  /**
   * Get the pricing scheme property name.
   */
  public String getPricingSchemePropertyName()
  {
    return mPricingSchemePropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: productIdPropertyName

  private String mProductIdPropertyName = PRODUCT_ID_PROPERTY_NAME;

  /**
   * Set the product id property name.
   */
  public void setProductIdPropertyName(String pProductIdPropertyName)
  {
    mProductIdPropertyName = pProductIdPropertyName;
  }

  /**
   * Get the product id property name.
   */
  public String getProductIdPropertyName()
  {
    return mProductIdPropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: skuIdPropertyName

  private String mSkuIdPropertyName = SKU_ID_PROPERTY_NAME;

  /**
   * Set the sku id property name.
   */
  public void setSkuIdPropertyName(String pSkuIdPropertyName)
  {
    mSkuIdPropertyName = pSkuIdPropertyName;
  }

  /**
   * Get the sku id property name.
   */
  public String getSkuIdPropertyName()
  {
    return mSkuIdPropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: parentSkuIdPropertyName

  private String mParentSkuIdPropertyName = PARENT_SKU_ID_PROPERTY_NAME;

  /**
   * Set the parent sku id property name.
   * This property is used when storing prices for configurable sub SKUs.
   */
  public void setParentSkuIdPropertyName(String pParentSkuIdPropertyName)
  {
    mParentSkuIdPropertyName = pParentSkuIdPropertyName;
  }

  /**
   * Get the parent sku id property name.
   */
  public String getParentSkuIdPropertyName()
  {
    return mParentSkuIdPropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: listPricePropertyName

  private String mListPricePropertyName = LIST_PRICE_PROPERTY_NAME;

  /**
   * Set the list price property name.
   */
  public void setListPricePropertyName(String pListPricePropertyName)
  {
    mListPricePropertyName = pListPricePropertyName;
  }

  /**
   * Get the list price property name.
   */
  public String getListPricePropertyName()
  {
    return mListPricePropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: complexPricePropertyName

  private String mComplexPricePropertyName = COMPLEX_PRICE_PROPERTY_NAME;

  /**
   * Set the complex price property name.
   */
  public void setComplexPricePropertyName(String pComplexPricePropertyName)
  {
    mComplexPricePropertyName = pComplexPricePropertyName;
  }

  /**
   * Get the complex price property name.
   */
  public String getComplexPricePropertyName()
  {
    return mComplexPricePropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: salePricePropertyName

  private String mSalePricePropertyName = SALE_PRICE_PROPERTY_NAME;

  /**
   * Set the sale price property name.
   */
  public void setSalePricePropertyName(String pSalePricePropertyName)
  {
    mSalePricePropertyName = pSalePricePropertyName;
  }

  /**
   * Get the sale price property name.
   */
  public String getSalePricePropertyName()
  {
    return mSalePricePropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: saleComplexPricePropertyName

  private String mSaleComplexPricePropertyName = SALE_COMPLEX_PRICE_PROPERTY_NAME;

  /**
   * Set the sale complex price property name.
   */
  public void setSaleComplexPricePropertyName(String pSaleComplexPricePropertyName)
  {
    mSaleComplexPricePropertyName = pSaleComplexPricePropertyName;
  }

  /**
   * Get the sale complex price property name.
   */
  public String getSaleComplexPricePropertyName()
  {
    return mSaleComplexPricePropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: complexPriceLevelsPropertyName

  private String mComplexPriceLevelsPropertyName = COMPLEX_PRICE_LEVELS_PROPERTY_NAME;

  /**
   * Set the complex price levels property name.
   */
  public void setComplexPriceLevelsPropertyName(String pComplexPriceLevelsPropertyName)
  {
    mComplexPriceLevelsPropertyName = pComplexPriceLevelsPropertyName;
  }

  /**
   * Get the complex price levels property name.
   */
  public String getComplexPriceLevelsPropertyName()
  {
    return mComplexPriceLevelsPropertyName;
  }

  //---------------------------------------------------------------------------
  // Property: quantityPropertyName

  private String mQuantityPropertyName = QUANTITY_PROPERTY_NAME;

  /**
   * Set the quantity property name.
   */
  public void setQuantityPropertyName(String pQuantityPropertyName)
  {
    mQuantityPropertyName = pQuantityPropertyName;
  }

  /**
   * Get the quantity property name.
   */
  public String getQuantityPropertyName()
  {
    return mQuantityPropertyName;
  }

  //---------------------------------------------------------------------------
  // Property: levelPricePropertyName

  private String mLevelPricePropertyName = LEVEL_PRICE_PROPERTY_NAME;

  /**
   * Set the level price property name.
   */
  public void setLevelPricePropertyName(String pLevelPricePropertyName)
  {
    mLevelPricePropertyName = pLevelPricePropertyName;
  }
  /**
   * Get the level price property name.
   */
  public String getLevelPricePropertyName()
  {
    return mLevelPricePropertyName;
  }
  //---------------------------------------------------------------------------
  // Property: priceListViewName

  private String mPriceListViewName = PRICE_LIST_VIEW_NAME;

  /**
   * Set the price list view name.
   */
  public void setPriceListViewName(String pPriceListViewName)
  {
    mPriceListViewName = pPriceListViewName;
  }

  /**
   * Get the price list view name.
   */
  public String getPriceListViewName()
  {
    return mPriceListViewName;
  }
  //---------------------------------------------------------------------------
  // Property: priceViewName

  private String mPriceViewName = PRICE_VIEW_NAME;

  /**
   * Set the price view name.
   */
  public void setPriceViewName(String pPriceViewName)
  {
    mPriceViewName = pPriceViewName;
  }

  /**
   * Get the price view name.
   */
  public String getPriceViewName()
  {
    return mPriceViewName;
  }
  
  //---------------------------------------------------------------------------
  // Property: localePropertyName

  private String mLocalePropertyName = LOCALE_PROPERTY_NAME;

  /**
   * Set the locale property name.
   */
  public void setLocalePropertyName(String pLocalePropertyName)
  {
    mLocalePropertyName = pLocalePropertyName;
  }

  /**
   * Get the locale property name.
   */
  public String getLocalePropertyName()
  {
    return mLocalePropertyName;
  }

  //---------------------------------------------------------------------------
  // Property: priceStartDatePropertyName

  private String mPriceStartDatePropertyName = PRICE_START_DATE_PROPERTY_NAME;

  /**
   * Set the price start date property name.
   */
  public void setPriceStartDatePropertyName(String pPriceStartDatePropertyName)
  {
    mPriceStartDatePropertyName = pPriceStartDatePropertyName;
  }

  /**
   * Get the price start date property name.
   */
  public String getPriceStartDatePropertyName()
  {
    return mPriceStartDatePropertyName;
  }

  //---------------------------------------------------------------------------
  // Property: priceEndDatePropertyName

  private String mPriceEndDatePropertyName = PRICE_END_DATE_PROPERTY_NAME;
  private String mPriceListStartDatePropertyName;
  private String mPriceListEndDatePropertyName;

  /**
   * Set the price end date property name.
   */
  public void setPriceEndDatePropertyName(String pPriceEndDatePropertyName)
  {
    mPriceEndDatePropertyName = pPriceEndDatePropertyName;
  }

  /**
   * Get the price end date property name.
   */
  public String getPriceEndDatePropertyName()
  {
    return mPriceEndDatePropertyName;
  }

  //---------------------------------------------------------------------------
  // Property: priceListStartDatePropertyName

  /**
   * Set the price list start date property name.
   */
  public void setPriceListStartDatePropertyName(String pPriceListStartDatePropertyName)
  {
    mPriceListStartDatePropertyName = pPriceListStartDatePropertyName;
  }

  /**
   * Get the price list start date property name.
   */
  public String getPriceListStartDatePropertyName()
  {
    return mPriceListStartDatePropertyName;
  }

  //---------------------------------------------------------------------------
  // Property: priceListEndDatePropertyName

  /**
   * Set the price list end date property name.
   */
  public void setPriceListEndDatePropertyName(String pPriceListEndDatePropertyName)
  {
    mPriceListEndDatePropertyName = pPriceListEndDatePropertyName;
  }

  /**
   * Get the price list end date property name.
   */
  public String getPriceListEndDatePropertyName()
  {
    return mPriceListEndDatePropertyName;
  }

  //---------------------------------------------------------------------------
  // Property: contextValueRetriever
  private ContextValueRetriever mContextValueRetriever;

  /*
   * Get the context value retriever property
   */
  public ContextValueRetriever getContextValueRetriever() {
    return mContextValueRetriever;
  }

  /*
   * Set the context value retriever property
   */
  public void setContextValueRetriever(ContextValueRetriever pContextValueRetriever) {
    mContextValueRetriever = pContextValueRetriever;
  }

  //---------------------------------------------------------------------------
  // Property:  commerceSitePropertiesManager

  private CommerceSitePropertiesManager mCommerceSitePropertiesManager;
    
  public CommerceSitePropertiesManager getCommerceSitePropertiesManager() {
    return mCommerceSitePropertiesManager;
  }

  public void setCommerceSitePropertiesManager(CommerceSitePropertiesManager pCommerceSitePropertiesManager) {
    mCommerceSitePropertiesManager = pCommerceSitePropertiesManager;
  }

  //---------------------------------------------------------------------------
  // Property PriceFilterAdapter
  private PriceFilterAdapter mPriceFilterAdapter;

  /**
   * @param pPriceFilterAdapter The priceFilterAdapter to set.
   */
  public void setPriceFilterAdapter(PriceFilterAdapter pPriceFilterAdapter) {
    mPriceFilterAdapter = pPriceFilterAdapter;
  }
  
  /**
   * @return priceFilterAdapter
   */
  public PriceFilterAdapter getPriceFilterAdapter() {
    return mPriceFilterAdapter;
  }
  
  //---------------------------------------------------------------------------
  public RepositoryItem createPriceList ()
    throws PriceListException
  {
    String priceListType = getPriceListItemType();
    try {
      // The new price list item is not added to the repository here. The caller adds it once
      // filled in.
      return getPriceListRepository().createItem(priceListType);
    } catch (RepositoryException exc) {
      throw new PriceListException(exc);
    }
  }

  //---------------------------------------------------------------------------
  /**
   * get the appropriate price list based on the passed in profile and the property
   * specified by pProfilePropertyName (either priceList or salePriceList), falling
   * back to the default price list if automaticallyUseDefaultPriceList is true
   */
  public RepositoryItem getPriceList (RepositoryItem pProfile, String pProfilePropertyName)
    throws PriceListException
  {
    return getPriceList(pProfile,pProfilePropertyName, isAutomaticallyUseDefaultPriceList());
  }

  //---------------------------------------------------------------------------
  /**
   * get the indicated price list of the profile specified by pProfilePropertyName.
   * If that profilePriceList is null, and pUseDefaultPriceList is true, then get
   * the defaultPriceList.
   */
  public RepositoryItem getPriceList (RepositoryItem pProfile,
                                      String pProfilePropertyName,
                                      boolean pUseDefaultPriceList)
    throws PriceListException
  { 
    String perfName = "getPriceList(profile,property,priceList)";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    // A catch block that cancels the operation sets perfCancelled, so the finally block does not
    // also end it. A PerfStackMismatchException from the monitor is only logged, never passed to
    // the caller.
    boolean perfCancelled = false;
    try {    
      
      // see if there is anything in the Profile.priceList property
      RepositoryItem priceList = null;
      if (pProfile != null){
        try {
          // A profile whose item type lacks the property is treated like one whose property is
          // empty. A repository error while reading it is logged, and the default, if allowed, is
          // used instead.
          if (pProfile.getItemDescriptor().hasProperty(pProfilePropertyName)) {
            priceList = (RepositoryItem)pProfile.getPropertyValue(pProfilePropertyName);
          }
        } catch (RepositoryException re) {
          if (isLoggingError()) {
            logError(re);
          }
        }
      }
      
      if ((priceList == null) && pUseDefaultPriceList) {
        if (isLoggingDebug()) {
          logDebug("Profile.priceList is null, use defaultPriceList.");
        }
        // The default chosen follows the property name, list or sale price list. Any other name
        // yields null here.
        priceList = getDefaultPriceList(pProfilePropertyName);
      }
      return priceList;
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  public Collection getPriceLists ()
    throws PriceListException
  {
    // Asks for every price list, unsorted, with 0 to -1 passed as the index range.
    return getPriceLists(0, -1, null);
  }

  //---------------------------------------------------------------------------
  public Collection getPriceLists (int pStartingIndex, int pEndingIndex,
                                   SortDirectives pSortDirectives)
    throws PriceListException
  {
    String perfName = "getPriceLists()";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      String priceListType = getPriceListItemType();
      try {
        RepositoryView priceListView = getPriceListRepository().getView(priceListType);
        QueryBuilder qb = priceListView.getQueryBuilder();
        Query query = qb.createUnconstrainedQuery();
        RepositoryItem[] items = 
          priceListView.executeQuery(query, pStartingIndex, pEndingIndex, pSortDirectives);
        Collection listCollection = null;
        if (items != null) {
          // A null query result is returned as null. A non-null result is a fixed-size list over
          // the result array.
          listCollection = Arrays.asList(items);
        }
        return listCollection;
      } catch (RepositoryException exc) {
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(exc);
      }
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  public int getPriceListsCount ()
    throws PriceListException
  {
    String priceListType = getPriceListItemType();
    try {
      RepositoryView priceListView = getPriceListRepository().getView(priceListType);
      QueryBuilder qb = priceListView.getQueryBuilder();
      Query query = qb.createUnconstrainedQuery();
      return priceListView.executeCountQuery(query);
    } catch (RepositoryException exc) {
      throw new PriceListException(exc);
    }
  }


  //---------------------------------------------------------------------------
  /**
   * Search for a price list by id.
   * @param pId
   * @return the matching price list
   * @throws PriceListException
   */
  public RepositoryItem getPriceList (String pId)
    throws PriceListException
  {
    String perfName = "getPriceList(id)";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      String priceListType = getPriceListItemType();
      if (isLoggingDebug()) {
        logDebug("Searching for price list with id=" + pId + "; type=" + priceListType);
      }
      // A null id returns null without touching the repository. The debug line above still runs
      // first.
      if (pId == null) return null;
      try {
        RepositoryItem item = getPriceListRepository().getItem(pId, priceListType);
        if (isLoggingDebug()) {
          logDebug("PriceList found: " + item +
            " from id=" + pId + "; type=" + priceListType);
        }
        return item;
      } catch (RepositoryException exc) {          
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(exc);
      }
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  public RepositoryItem createPrice (RepositoryItem pPriceList, String pPricingScheme)
    throws PriceListException
  {
    String perfName = "createPrice(priceList,pricingScheme)";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // The item is created but not added to the repository, and only the pricing scheme is set.
      // The caller completes it and adds it.
      String priceType = getPriceItemType();
      MutableRepositoryItem item = getPriceListRepository().createItem(priceType);
      item.setPropertyValue(getPricingSchemePropertyName(), pPricingScheme);
      return item;
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  public RepositoryItem createPrice (RepositoryItem pPriceList, String pPricingScheme,
                                     String pProductId, String pSkuId)
    throws PriceListException
  {
    String perfName = "createPrice(pricelist,pricingScheme,productid,skuid)";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // Only scheme, product and SKU are set, and the item is not yet added to the repository.
      String priceType = getPriceItemType();
      MutableRepositoryItem item = getPriceListRepository().createItem(priceType);
      item.setPropertyValue(getPricingSchemePropertyName(), pPricingScheme);
      item.setPropertyValue(getProductIdPropertyName(), pProductId);
      item.setPropertyValue(getSkuIdPropertyName(), pSkuId);
      return item;
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  public RepositoryItem createPrice (RepositoryItem pPriceList, String pPricingScheme,
                                     String pProductId, String pSkuId,
                                     Date pStartDate, Date pEndDate)
    throws PriceListException
  {
    String perfName = "createPrice(pricelist,pricingScheme,productid,skuid,startDate,endDate)";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // Only scheme, product, SKU and dates are set, and the item is not yet added. A null date is
      // stored as null.
      String priceType = getPriceItemType();
      MutableRepositoryItem item = getPriceListRepository().createItem(priceType);
      item.setPropertyValue(getPricingSchemePropertyName(), pPricingScheme);
      item.setPropertyValue(getProductIdPropertyName(), pProductId);
      item.setPropertyValue(getSkuIdPropertyName(), pSkuId);
      item.setPropertyValue(getPriceStartDatePropertyName(), pStartDate);
      item.setPropertyValue(getPriceEndDatePropertyName(), pEndDate);
      return item;
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  public RepositoryItem createListPrice (RepositoryItem pPriceList,
                                         String pProductId, String pSkuId,
                                         double pListPrice)
    throws PriceListException
  {
    String perfName = "createListPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // create the new list price item and fill in the data
      String priceType = getPriceItemType();
      // Unlike createPrice, this item is added to the repository here, with its scheme fixed to
      // listPrice and the price boxed as a Double.
      MutableRepositoryItem item = getPriceListRepository().createItem(priceType);
      item.setPropertyValue(getPricingSchemePropertyName(), LIST_PRICE_STRING);
      item.setPropertyValue(getProductIdPropertyName(), pProductId);
      item.setPropertyValue(getSkuIdPropertyName(), pSkuId);
      item.setPropertyValue(getListPricePropertyName(), new Double(pListPrice));
      item.setPropertyValue(getPriceListPropertyName(), pPriceList);
      // update
      getPriceListRepository().addItem(item);
      return item;
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }




  //---------------------------------------------------------------------------

  /**
   * Create the price record for a configurable sub sku.
   * The price is the price of the sub sku only, stored with a reference
   * to its parent sku.
   * 
   * @param pPriceList - the price list to use
   * @param pProductId - the assembled product id for which this price is for
   * @param pSkuId - the configurable sub sku for which this price is for
   * @param pParentSkuId - the assembled sku for which this price is for
   * @param pListPrice - list price of the configurable sub sku
   * @return a new price repository item 
   * @throws PriceListException
   */
  public RepositoryItem createSubSkuPrice (RepositoryItem pPriceList,
                                         String pProductId, String pSkuId,
                                         String pParentSkuId, double pListPrice)
    throws PriceListException
  {
    String perfName = "createSubSkuPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // create the new list price item and fill in the data
      String priceType = getPriceItemType();
      // Like createListPrice but also records the parent SKU. Exact lookups then need that parent
      // SKU id, and expanded SKU queries find the row through its parent.
      MutableRepositoryItem item = getPriceListRepository().createItem(priceType);
      item.setPropertyValue(getPricingSchemePropertyName(), LIST_PRICE_STRING);
      item.setPropertyValue(getProductIdPropertyName(), pProductId);
      item.setPropertyValue(getSkuIdPropertyName(), pSkuId);
      item.setPropertyValue(getParentSkuIdPropertyName(), pParentSkuId);
      item.setPropertyValue(getListPricePropertyName(), new Double(pListPrice));
      item.setPropertyValue(getPriceListPropertyName(), pPriceList);
      // update
      getPriceListRepository().addItem(item);
      return item;
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }




  //---------------------------------------------------------------------------
  // Price item creation
  //---------------------------------------------------------------------------

  public RepositoryItem createPriceWithComplexPrice (RepositoryItem pPriceList,
                                                     String pProductId, String pSkuId,
                                                     List pLevelQuantities,
                                                     List pLevelPrices,
                                                     String pPricingScheme)
    throws PriceListException
  {
    String perfName = "createPriceWithComplexPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    // Only the bulkPrice and tieredPrice schemes are accepted, and pPricingScheme must be
    // non-null. Any other value cancels the monitor operation and throws PriceListException.
    try {
      // create the new price item and fill in the data
      if (!pPricingScheme.equals(BULK_PRICE_STRING) &&
          !pPricingScheme.equals(TIERED_PRICE_STRING)) 
      {
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(Constants.INVALID_PRICING_SCHEME);
      }
      String priceType = getPriceItemType();
      MutableRepositoryItem item = getPriceListRepository().createItem(priceType);
      item.setPropertyValue(getPricingSchemePropertyName(), pPricingScheme);
      item.setPropertyValue(getProductIdPropertyName(), pProductId);
      item.setPropertyValue(getSkuIdPropertyName(), pSkuId);
      item.setPropertyValue(getPriceListPropertyName(), pPriceList);
                             
      // create the complex price item and fill in data
      RepositoryItem complexPrice = createComplexPrice(pLevelQuantities,
                                                  pLevelPrices);    
      // createComplexPrice has already added the complex price and its levels to the repository
      // before this item refers to it. The price item itself is added last.
      item.setPropertyValue(getComplexPricePropertyName(), complexPrice);
      // update
      getPriceListRepository().addItem(item);
      return item;
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

    //---------------------------------------------------------------------------
  public RepositoryItem createComplexPrice()
    throws PriceListException
  {
    String perfName = "createComplexPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      String complexPriceType = getComplexPriceItemType();
      MutableRepositoryItem item =
        getPriceListRepository().createItem(complexPriceType);
      // The complex price is added with no levels. Levels are appended afterward through
      // addPriceLevel.
      getPriceListRepository().addItem(item);    
      return item;
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }
  
  
  public RepositoryItem createComplexPrice(List pQuantities,
                                 List pLevelPrices)
    throws PriceListException
  {    
    String perfName = "createComplexPrice(quantities,levelPrices)";    
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // Both lists must be non-null and of equal length, and entry i of pQuantities pairs with
      // entry i of pLevelPrices. Entries must be Long and Double, or the casts below fail.
      if (pQuantities == null) {
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(Constants.QUANTITIES_IS_NULL);
      }
      if (pLevelPrices == null) {
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(Constants.PRICES_IS_NULL);
      }    
      if (pQuantities.size() != pLevelPrices.size()) {
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(Constants.QUANTITIES_OR_PRICES_WRONG_SIZE);
      }
      
      MutableRepositoryItem complexPrice =
        (MutableRepositoryItem) createComplexPrice();
      
      // add the complexPriceLevels
      int size = pQuantities.size();
      // Example: quantities [1, 10] with prices [5.0, 4.5] add two levels: 1 at 5.0 and 10 at 4.5.
      // The given order is kept, and getPriceLevelsFromItem sorts by quantity when reading. Empty
      // lists give a complex price with no levels, which getPriceLevelsFromItem later rejects.
      for(int i= 0; i < size; i++){
        Long quantity = (Long) pQuantities.get(i);
        Double price = (Double) pLevelPrices.get(i);
        addPriceLevel(complexPrice, quantity, price);
      }
      
      return complexPrice;
    } finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }    
  }


  //---------------------------------------------------------------------------
  public void setSaleListPrice(MutableRepositoryItem pPrice, double pSalePrice)
    throws PriceListException
  {
    // Only the property is set here; no repository update call is made.
    pPrice.setPropertyValue(getSalePricePropertyName(), new Double(pSalePrice));
  }

  //---------------------------------------------------------------------------
  public void setSaleSubSkuPrice(MutableRepositoryItem pPrice, double pSalePrice)
    throws PriceListException
  {
    // Sub-SKU prices keep their sale price in the same property as list prices.
    setSaleListPrice(pPrice, pSalePrice);
  }

  //---------------------------------------------------------------------------
  public void setSaleComplexPrice(MutableRepositoryItem pPrice, RepositoryItem pComplexPrice)
    throws PriceListException
  {
    pPrice.setPropertyValue(getSaleComplexPricePropertyName(), pComplexPrice);
  }

  //---------------------------------------------------------------------------
  public void setSaleComplexPrice(MutableRepositoryItem pPrice, List pLevelQuantities,
                                  List pLevelPrices)
    throws PriceListException
  {
    
    // Each call creates and adds a new complex price with its levels, and replaces the item's
    // reference with it.
    RepositoryItem complexPrice = createComplexPrice(pLevelQuantities, 
                                                pLevelPrices);
    pPrice.setPropertyValue(getSaleComplexPricePropertyName(), complexPrice);
  }

  //---------------------------------------------------------------------------
  public RepositoryItem addPriceLevel(RepositoryItem pComplexPrice, 
        long pQuantity, double pPrice) throws PriceListException
  {
    return addPriceLevel(pComplexPrice,Long.valueOf(pQuantity), Double.valueOf(pPrice));
  }

  //---------------------------------------------------------------------------
  public RepositoryItem addPriceLevel(RepositoryItem pComplexPrice, 
              Long pQuantity, Double pPrice) 
  throws PriceListException
  {
    String perfName = "addPriceLevel";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      String priceLevelType = getPriceLevelItemType();
      
      // Each level is added to the repository before being appended to the complex price's levels
      // list. That list must be non-null and is changed in place.
      MutableRepositoryItem item = createPriceLevel(null, priceLevelType);
      item.setPropertyValue(getQuantityPropertyName(), pQuantity);
      item.setPropertyValue(getLevelPricePropertyName(), pPrice);
      getPriceListRepository().addItem(item);
      
      // now add this pricelevel to the complexprice's priceLevels list
      ((List) pComplexPrice.getPropertyValue(
              getComplexPriceLevelsPropertyName())).add(item);
      return item;
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }
  
  //---------------------------------------------------------------------------
  public MutableRepositoryItem createPriceLevel(String pId, String pType)
      throws RepositoryException
  {
    String priceLevelType = pType;
    // A null type falls back to the configured price level type, and a null id lets the repository
    // generate one.
    if (pType == null) priceLevelType = getPriceLevelItemType();
    
    MutableRepositoryItem item;
    if (pId == null) 
      item = getPriceListRepository().createItem(priceLevelType);
    else 
      item = getPriceListRepository().createItem(pId, priceLevelType);
    return item;
    
  }

  //---------------------------------------------------------------------------
  // Price retrieval
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  // Note that a price not found is returned as NULL
  //---------------------------------------------------------------------------

  public RepositoryItem getPrice(String pPriceListId, 
      String pProductId, String pSkuId) throws PriceListException 
  {
    return getPrice(pPriceListId, pProductId, pSkuId, isUseCache());
  }

  public RepositoryItem getPrice(String pPriceListId, 
      String pProductId, String pSkuId, boolean pUseCache) 
      throws PriceListException 
  {
    String perfName = "getPrice(priceList,productid,skuid,usecache)";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // if not using the cache, do the old work
      if (pUseCache == false) {
        
        // With the cache off, the price list item is fetched by id and the lookup runs with the
        // current-time filter. A repository error is wrapped in PriceListException.
        Repository priceListRep = getPriceListRepository();
        RepositoryItem priceList = null;
        
        // get the price list if not using cache
        try {
          priceList = priceListRep.getItem(pPriceListId, getPriceListItemType());
        } catch (RepositoryException exc) {
          try {
            if (!perfCancelled) { 
              PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
              perfCancelled = true; 
            }
          } catch (PerfStackMismatchException psm) {
            if (isLoggingWarning()) logWarning(psm);
          }
          throw new PriceListException(exc);
        }
        
        // get the price out of the list
        return getUncachedPrice(priceList, pProductId, pSkuId, null, null, true);
      } 

      // see if the price is in the cache
      RepositoryItem price = null;
      try {
        // Any failure from the cache is wrapped in PriceListException, and the monitor operation
        // is cancelled rather than ended.
        price = getCachedPrice(pPriceListId, pSkuId, pProductId, null);
      } catch (Exception ex) {
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(ex);
      }
      return price;
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }
  
  //---------------------------------------------------------------------------
  public RepositoryItem getPrice(String pPriceListId, 
      String pProductId, String pSkuId, String pParentSkuId)
    throws PriceListException
  {
    return getPrice(pPriceListId, pProductId, pSkuId, pParentSkuId, isUseCache());
  }

  public RepositoryItem getPrice(String pPriceListId, 
      String pProductId, String pSkuId, String pParentSkuId, boolean pUseCache)
    throws PriceListException
  {
    String perfName = "getPrice(pricelistid,productid,skuid,parentskuid,usecache)";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // if not using the cache, do the old work
      if (pUseCache == false) {
        
        Repository priceListRep = getPriceListRepository();
        RepositoryItem priceList = null;
        
        // get the price list if not using cache
        try {
          priceList = priceListRep.getItem(pPriceListId, getPriceListItemType());
        } catch (RepositoryException exc) {
          try {
            if (!perfCancelled) { 
              PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
              perfCancelled = true; 
            }
          } catch (PerfStackMismatchException psm) {
            if (isLoggingWarning()) logWarning(psm);
          }
          throw new PriceListException(exc);
        }
        
        // get the price out of the list
        return getUncachedPrice(priceList, pProductId, pSkuId, pParentSkuId);
      } 

      // see if the price is in the cache
      RepositoryItem price = null;
      try {
        price = getCachedPrice(pPriceListId, pSkuId, pProductId, pParentSkuId);
      } catch (Exception ex) {
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(ex);
      }
      return price;
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }

    
  }

  //---------------------------------------------------------------------------
  public RepositoryItem getPrice(RepositoryItem pPriceList, 
                                  RepositoryItem pProduct, RepositoryItem pSku) 
    throws PriceListException
  {
    return getPrice(pPriceList, pProduct, pSku, isUseCache());
  }

  public RepositoryItem getPrice(RepositoryItem pPriceList, 
                                  RepositoryItem pProduct, RepositoryItem pSku,
                                  boolean pUseCache) 
    throws PriceListException
  {
    String productId = null;
    String skuId = null;
    // Null product or SKU items are passed on as null ids. With both null the lookup returns null
    // without querying.
    if (pProduct != null) {
      productId = pProduct.getRepositoryId();
    }
    if (pSku != null) {
      skuId = pSku.getRepositoryId();
    }
    return getPrice(pPriceList, productId, skuId, pUseCache);
  }
  
  //---------------------------------------------------------------------------
  public RepositoryItem getPrice(RepositoryItem pPriceList, 
                                  RepositoryItem pProduct, RepositoryItem pSku,
                                  RepositoryItem pParentSku) 
    throws PriceListException
  {
    return getPrice(pPriceList, pProduct, pSku, pParentSku, isUseCache());
  }

  public RepositoryItem getPrice(RepositoryItem pPriceList, 
                                  RepositoryItem pProduct, RepositoryItem pSku,
                                  RepositoryItem pParentSku,
                                  boolean pUseCache) 
    throws PriceListException
  {
    String productId = null;
    String skuId = null;
    String parentSkuId = null;
    if (pProduct != null) {
      productId = pProduct.getRepositoryId();
    }
    if (pSku != null) {
      skuId = pSku.getRepositoryId();
    }
    if (pParentSku != null) {
      parentSkuId = pParentSku.getRepositoryId();
    }
    return getPrice(pPriceList, productId, skuId, parentSkuId, pUseCache);
  }

  //---------------------------------------------------------------------------

  public RepositoryItem getPrice(RepositoryItem pPriceList, 
                                  String pProductId, String pSkuId) 
    throws PriceListException
  {
    return getPrice(pPriceList, pProductId, pSkuId, isUseCache());
  }

  public RepositoryItem getPrice(RepositoryItem pPriceList, 
                                  String pProductId, String pSkuId,
                                  boolean pUseCache) 
    throws PriceListException
  {
    String perfName = "getPrice(pricelistid,productid,skuid,usecache)";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // if not using the cache, do the old work
      if (pUseCache == false) {
        
        
        // get the price from the price list
        return getUncachedPrice(pPriceList, pProductId, pSkuId, null, null, true);
      } 
  
      // The cached path reads the id through the configured id property, so pPriceList must be
      // non-null here.
      String priceListId = 
        (String)pPriceList.getPropertyValue(getPriceListIdPropertyName());
      
      // see if the price is in the cache
      RepositoryItem price = null;
      try {
        price = getCachedPrice(priceListId, pSkuId, pProductId, null);
      } catch (Exception ex) {
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(ex);
      }
      return price;
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  public RepositoryItem getPrice(RepositoryItem pPriceList, 
                                  String pProductId, String pSkuId,
                                  String pParentSkuId) 
    throws PriceListException
  {
    return getPrice(pPriceList, pProductId, pSkuId, pParentSkuId, isUseCache());
  }

  public RepositoryItem getPrice(RepositoryItem pPriceList, 
                                  String pProductId, String pSkuId,
                                  String pParentSkuId, boolean pUseCache) 
    throws PriceListException
  {
    String perfName = "getPrice(pricelist,productid,skuid,parentskuid,usecache)";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // if not using the cache, do the old work
      if (pUseCache == false) {
        
        
        // get the price from the price list
        return getUncachedPrice(pPriceList, pProductId, pSkuId, pParentSkuId, null, true);
      } 
  
      String priceListId = 
        (String)pPriceList.getPropertyValue(getPriceListIdPropertyName());
      
      // see if the price is in the cache
      RepositoryItem price = null;
      try {
        price = getCachedPrice(priceListId, pSkuId, pProductId, pParentSkuId);
      } catch (Exception ex) {
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new PriceListException(ex);
      }
      return price;
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
    
  }

  //---------------------------------------------------------------------------
  /**
   * get the price for the given product and sku in the given price list,
   * looking in the base price lists if needed, filtered for the current time.
   * 
   * @param pPriceList
   * @param pProductId
   * @param pSkuId
   * @param pParentSkuId
   * @return the price from repository
   * @throws PriceListException
   */
  protected RepositoryItem getUncachedPrice(RepositoryItem pPriceList, 
      String pProductId, String pSkuId, 
      String pParentSkuId) throws PriceListException 
  {
    // Applies the current-time filter and passes no cache key. More than one match throws
    // PriceListException.
    return getUncachedPrice(pPriceList, pProductId, pSkuId, pParentSkuId, null, true);
  }
  
  /**
   * get the single price for the given product and sku, starting with the
   * given price list and walking its base price lists if needed.
   * If a key and a filter are available, the filter may update the key
   * for storage.
   * 
   * @param pPriceList the price list to start with
   * @param pProductId the product ID
   * @param pSkuId the SKU id
   * @param pParentSkuId the parent SKU id (where the SKU is a sub SKU of a parent SKU)
   * @param pKey a cacheKey which could be filled in more
   * @param pFilter whether or not to filter the prices for the current time.
   * @return a repository item which is the price
   * @throws PriceListException if there is an exception, or if the search finds more than one
   */

  protected RepositoryItem getUncachedPrice(RepositoryItem pPriceList, 
      String pProductId, String pSkuId, 
      String pParentSkuId, PriceCacheKey pKey, boolean pFilter) throws PriceListException 
  {
    RepositoryItem priceToReturn = null;
    List<RepositoryItem> repoItems = null;
    
    // With pFilter false no PriceFilter is created, so every date-limited price for the item is
    // returned. Several matches, and so the exception below, become more likely.
    if(pFilter){
      repoItems = getUncachedPrices(pPriceList, pProductId, pSkuId, pParentSkuId, pKey,
                             FilterMode.FILTER_FOR_CURRENT_TIME, null);
   }
    else{
    repoItems = getUncachedPrices(pPriceList, pProductId, pSkuId, pParentSkuId, pKey,
          FilterMode.NONE, null);
    }

    // This form is strict: more than one matching price after filtering is an error, even though
    // the first was already taken. getUncachedPriceForTime and getUncachedPrices tolerate several
    // matches.
    if ((repoItems != null) && (repoItems.size()> 0))
    {
      priceToReturn = repoItems.get(0);
      
      if (repoItems.size() > 1){
        throw new PriceListException("Multiple prices returned where only one is allowed. Filtering : "+pFilter);
      }
    }
    
    return priceToReturn;
  }
  
  /**
   * get the prices for the given product and sku, starting with the given
   * price list and walking its base price lists if needed, filtered for the
   * current time.
   * 
   * @param pPriceList the price list to start with
   * @param pProductId the product ID
   * @param pSkuId the SKU id
   * @param pParentSkuId the parent SKU id (where the SKU is a sub SKU of a parent SKU)
   * @param pKey a cacheKey which could be filled in more
   * @return the matching prices, or null if none is found
   * @throws PriceListException
   */
  protected List<RepositoryItem> getUncachedPrices(RepositoryItem pPriceList, String pProductId, String pSkuId,
                                        String pParentSkuId, PriceCacheKey pKey) throws PriceListException
  {
    // Current-time filtering with no explicit time, so the filter adapter's own notion of now
    // applies.
    return getUncachedPrices(pPriceList, pProductId, pSkuId, pParentSkuId, pKey,
                             FilterMode.FILTER_FOR_CURRENT_TIME, null);
  }

  /**
   * get the price for the given product and sku in the given price list for the given time,
   * looking in the base price lists if needed.
   * If more than one price is found, an error is logged and the first is returned.
   * 
   * @param pPriceList
   * @param pProductId
   * @param pSkuId
   * @param pParentSkuId
   * @param pTime
   * @return the price from repository
   * @throws PriceListException
   */
  public RepositoryItem getUncachedPriceForTime(RepositoryItem pPriceList, String pProductId, String pSkuId, String pParentSkuId,
                                                Long pTime) throws PriceListException
  {
    RepositoryItem uncachedPrice = null;
    // The time reaches only the price filter, so it has effect only when a PriceFilterAdapter is
    // configured. Without one, every matching price is kept.
    List<RepositoryItem> pricesForTime = getUncachedPrices(pPriceList, pProductId, pSkuId, pParentSkuId, null,
                             FilterMode.FILTER_FOR_CURRENT_TIME, pTime);
    if (pricesForTime != null) {
      if (pricesForTime.size() > 0) {
        uncachedPrice = pricesForTime.get(0);
      }
      // Unlike getUncachedPrice, several matches are logged here and the first is returned instead
      // of throwing.
      if (pricesForTime.size() > 1) {
        if (isLoggingError()) {
          logError("Expected one price to be returned by getUncachedPrices, but " + pricesForTime.size() + " were returned. Returning price 0.");
        }
      }
    }
    return uncachedPrice;
  }

  /**
   * get the price(s) for the given product and sku in the given price list and return them.
   * If none is found and useBasePriceList is true, the base price lists are searched.
   * In the case that the price returned is used for caching ( pFilterMode=FILTER_FOR_CACHING),
   * the filter selects prices for the cache instead of prices in effect now.
   * @param pPriceList - RepositoryItem
   * @param pProductId - String
   * @param pSkuId - String
   * @param pParentSkuId - String
   * @param pKey - PriceCacheKey
   * @param pFilterMode - FilterMode
   * @param pTime - the time to use for filtering, relative to now (or null if now).
   * @return list of price items that match the pricelist/product/sku.  It's possible that none may be returned.  This is different from the singular method which will throw
   * an exception if more than one is returned.
   * @throws PriceListException
   */
  protected List<RepositoryItem> getUncachedPrices(RepositoryItem pPriceList, String pProductId, String pSkuId,
      String pParentSkuId, PriceCacheKey pKey, FilterMode pFilterMode, Long pTime) throws PriceListException {
    String perfName = "getUncachedPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      List<RepositoryItem> uncachedPrices = null;

      // With neither a product nor a SKU id, nothing is looked up and null comes back. The monitor
      // operation is still ended in the finally block.
      if (pProductId == null && pSkuId == null) { return null; }

      // The filter is built once, from the starting price list id, and is reused for every base
      // price list visited below. With FilterMode.NONE, or with no PriceFilterAdapter configured,
      // it stays null and no date filtering or cache-key refinement takes place.
      PriceFilter filter = null;
      if (pFilterMode != FilterMode.NONE && pPriceList != null) {
        filter = createPriceFilter(pPriceList.getRepositoryId(), pProductId, pSkuId, pParentSkuId, pTime);
      }

      // Tracks base price lists already visited, so checkForLoop throws PriceListException instead
      // of walking a cyclic basePriceList chain forever.
      Set seenSoFar = new HashSet();
      seenSoFar.add(pPriceList);

      RepositoryItem curPriceList = pPriceList;
      while (curPriceList != null) {
        // check the price list is in range.
        boolean bFetchPrice = true;
        // A price list the filter rejects is not searched at all. The walk still moves on to its
        // base price list below when useBasePriceList is true.
        if (filter != null && !filter.acceptPriceList(curPriceList.getRepositoryId(), curPriceList)) {
          uncachedPrices = null;
          bFetchPrice = false;
        }
        else {
          // Lookup order inside one price list: with ignoreProductFirst true, first the SKU with
          // its parent SKU, then the product with SKU and parent SKU. With it false, those two are
          // swapped. After them comes the product alone, and last, only when useSkuOnly is true,
          // the SKU with no parent SKU. The first query that returns anything wins. Every query
          // treats a null id as "must be null", never as "any value".
          if (isIgnoreProductFirst()) {
            if (isLoggingDebug()) { logDebug("Ignore product first, look for sku."); }
            uncachedPrices = lookForPrices(curPriceList, null, pSkuId, pParentSkuId);
          }
          else {
            if (isLoggingDebug()) { logDebug("Ignore product is false, use product and sku."); }
            uncachedPrices = lookForPrices(curPriceList, pProductId, pSkuId, pParentSkuId);
          }
        }
       
 
        // bFetchPrice keeps the fallback queries from running against a price list the filter
        // rejected.
        if ((uncachedPrices == null) && (bFetchPrice)) {
          if (isIgnoreProductFirst()) {
            if (isLoggingDebug()) { logDebug("Ignore product first, we looked for sku, now use product and sku"); }
            uncachedPrices = lookForPrices(curPriceList, pProductId, pSkuId, pParentSkuId);
          }
          else {
            if (isLoggingDebug()) { logDebug("Ignore product is false, we used product and sku, now use just the sku"); }
            uncachedPrices = lookForPrices(curPriceList, null, pSkuId, pParentSkuId);
          }
          if (uncachedPrices == null) {
            if (isLoggingDebug()) { logDebug("Use just the product."); }
            uncachedPrices = lookForPrices(curPriceList, pProductId, null, null);
          }
          if ((uncachedPrices == null) && (isUseSkuOnly())) {
            if (isLoggingDebug()) { logDebug("Everything else failed, use just the sku."); }
            uncachedPrices = lookForPrices(curPriceList, null, pSkuId, null);
          }
        }

        // run the filter over the prices
        if (uncachedPrices != null && filter != null) {
          // In caching mode the filter keeps the prices worth caching rather than only those in
          // effect at the filter time. Either filter call may leave the list empty, and then the
          // walk continues with the base price list as if nothing had matched.
          if (pFilterMode == FilterMode.FILTER_FOR_CACHING) {
            uncachedPrices = filter.filterPricesForCache(null, null, uncachedPrices);
          }
          else {
            uncachedPrices = filter.filterPrices(null, null, uncachedPrices);
          }
        }

        // if found, update the cache key and return them
        if (uncachedPrices != null && uncachedPrices.size() > 0) {
          // The cache key is refined only when both a key and a filter exist, and only from the
          // prices actually being returned.
          if (pKey != null && filter != null) {
            filter.updateCacheKeyForStorage(pKey, uncachedPrices);
          }
          return uncachedPrices;
        }

        // if not found check to see if we should use the base price list
        if (isUseBasePriceList()) { 
          if (isLoggingDebug()) { logDebug("We haven't found it, try the base price list."); }
          RepositoryItem basePriceList = 
            (RepositoryItem)curPriceList.getPropertyValue(getBasePriceListPropertyName());
          // A price list that is its own base price list ends the walk quietly. Longer cycles
          // reach checkForLoop, which throws.
          if (basePriceList == curPriceList) { 
            if (isLoggingDebug()) { logDebug("priceList and basePriceList are the same.  Stop."); }
            curPriceList = null;  // they are the same, stop
          } else {
            if(basePriceList != null){
              checkForLoop(seenSoFar, pPriceList.getRepositoryId(), basePriceList.getRepositoryId()); 
            }
            curPriceList = basePriceList;
          }
        } else {
          // With useBasePriceList false, only the given price list is searched.
          curPriceList = null;
        }
      }

      if (isLoggingDebug()) { logDebug("Could not find it, return null."); }
      return null;
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  // Price retrieval helpers
  //---------------------------------------------------------------------------

  public RepositoryItem getSkuPrice (RepositoryItem pPriceList, String pSkuId)
    throws PriceListException
  {
    return lookForPrice(pPriceList, null, pSkuId, null);
  }

  public RepositoryItem getSkuPrice (RepositoryItem pPriceList, 
                                    String pProductId, String pSkuId)
    throws PriceListException
  {
    return lookForPrice(pPriceList, pProductId, pSkuId, null);
  }

  public RepositoryItem getProductPrice (RepositoryItem pPriceList, String pProductId)
    throws PriceListException
  {
    return lookForPrice(pPriceList, pProductId, null, null);
  }

  public RepositoryItem getSkuPrice (RepositoryItem pPriceList, 
                                    String pProductId, String pSkuId, String pParentId)
    throws PriceListException
  {
    return lookForPrice(pPriceList, pProductId, pSkuId, pParentId);
  }

  //---------------------------------------------------------------------------
  protected RepositoryItem lookForPrice(RepositoryItem pPriceList, 
      String pProductId, String pSkuId,
      String pParentSkuId) throws PriceListException 
  {
    String perfName = "lookForPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false; 
    try {
      List<RepositoryItem> prices = lookForPrices(pPriceList, pProductId, pSkuId, pParentSkuId);
      if (prices == null) {
        if (isLoggingDebug()) {
          logDebug("Query returned nothing.");
        }
        return null;
      }
      int length = prices.size();
      if (length == 0) {
        if (isLoggingDebug()) {
          logDebug("Query returned nothing.");
        }
        return null;
      }
      // Duplicates are logged, not rejected, and the first row of the unsorted query result is
      // returned.
      if (length > 1) {
        // somebody has entered more than one price for the same product/sku
        if (isLoggingError()) {
          // The message names the product id when there is one, else the SKU id.
          logError(MessageFormat.format(Constants.QUERY_RETURNED_TOO_MANY_PRICES,
                                        pProductId == null ? pSkuId : pProductId));
        }
      }
      return (prices.get(0));
    }
    catch (PriceListException ple){
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
    throw ple;
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  protected List<RepositoryItem> lookForPrices (RepositoryItem pPriceList, 
      String pProductId, String pSkuId,
      String pParentSkuId) throws PriceListException 
  {
    String perfName = "lookForPrices";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      Repository priceListRep = getPriceListRepository();
      RepositoryView priceView = priceListRep.getView(getPriceViewName());
      
      QueryBuilder qb = priceView.getQueryBuilder();

      // match on the price list
      QueryExpression priceListProperty = 
        qb.createPropertyQueryExpression(getPriceListPropertyName());
      QueryExpression priceList = qb.createConstantQueryExpression(pPriceList);
      Query priceListMatch =
          qb.createComparisonQuery(priceList, priceListProperty, QueryBuilder.EQUALS);
      
      // match on the productId
      QueryExpression productProperty = 
        qb.createPropertyQueryExpression(getProductIdPropertyName());
      // A null product id adds an IS NULL condition, so it matches only prices without a product,
      // not prices for any product. SKU and parent SKU ids below follow the same rule. Example:
      // product null, SKU "s1", parent null matches only a price row with SKU s1 and neither
      // product nor parent set.
      Query productMatch = null;
      if (pProductId == null) {
        productMatch = qb.createIsNullQuery(productProperty);
      } else {
        QueryExpression product = qb.createConstantQueryExpression(pProductId);
        productMatch =
          qb.createComparisonQuery(product, productProperty, QueryBuilder.EQUALS);
      }

      // match on the skuId
      QueryExpression skuProperty = 
        qb.createPropertyQueryExpression(getSkuIdPropertyName());
      Query skuMatch = null;
      if (pSkuId == null) {
        skuMatch = qb.createIsNullQuery(skuProperty);
      } else {
        QueryExpression sku = qb.createConstantQueryExpression(pSkuId);
        skuMatch =
          qb.createComparisonQuery(sku, skuProperty, QueryBuilder.EQUALS);
      }

      // match on the pParentSkuId
      QueryExpression parentSkuProperty = 
        qb.createPropertyQueryExpression(getParentSkuIdPropertyName());
      Query parentSkuMatch = null;
      if (pParentSkuId == null) {
        parentSkuMatch = qb.createIsNullQuery(parentSkuProperty);
      } else {
        QueryExpression parentSku = 
          qb.createConstantQueryExpression(pParentSkuId);
        parentSkuMatch =
          qb.createComparisonQuery(parentSku, parentSkuProperty, QueryBuilder.EQUALS);
      }

      // and them all together
      Query findPrices = 
        qb.createAndQuery(new Query[] {priceListMatch, productMatch, 
                                      skuMatch, parentSkuMatch});
      
      // execute the query
      if (isLoggingDebug()) {
        logDebug("Executing query:" + priceView + ", query= " + findPrices);
      }

      RepositoryItem[] prices = priceView.executeQuery(findPrices);
      if (prices == null) {
        if (isLoggingDebug()) {
          logDebug("Query returned nothing.");
        }
        return null;
      }
      int length = prices.length;
      // No match is always reported as null, never as an empty list, and callers test for null.
      // The list from Arrays.asList is backed by the result array and has a fixed size.
      if (length == 0) return null;
      return Arrays.asList(prices);

    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //----------------------------------------------------------------------------

  /**
   * Search for a particular complex price given its repository ID.
   * @param pComplexPriceId the repository ID of the complex price
   * @return a pricing complex price items
   */
  public RepositoryItem getComplexPrice(String pComplexPriceId)
    throws PriceListException
  {
    String perfName = "getComplexPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      Repository rep = getPriceListRepository();
      return rep.getItem(pComplexPriceId, getComplexPriceItemType());
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  // Product prices
  //---------------------------------------------------------------------------

  public Collection getProductPrices(String pPriceListId, List pProductIds,
                                     boolean pIncludeSkuPrices) 
    throws PriceListException
  {
    return getProductPrices(pPriceListId, pProductIds, pIncludeSkuPrices, isUseCache());
  }

  @SuppressWarnings("unchecked")
  public Collection getProductPrices(String pPriceListId, List pProductIds,
                                     boolean pIncludeSkuPrices,
                                     boolean pUseCache)
    throws PriceListException
  {
    String perfName = "getProductPrices";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      if (isLoggingDebug()) {
        logDebug("Getting product prices: " + pPriceListId);
      }

      // if we aren't given anything, do nothing.
      if (pProductIds == null || pProductIds.size() == 0) return null;

      // create the list of prices to be returned.
      Collection prices;

      // if we don't need to include sku prices, just get the prices for the products.
      if (pIncludeSkuPrices == false) {
        // Null or empty input, and an empty result, are both reported as null, never as an empty
        // collection.
        prices = getProductPricesNoSkus(pPriceListId, pProductIds, pUseCache);
        if (isLoggingDebug()) {
          logDebug("getProductPricesNoSkus returned " + prices);
        }
        if (prices != null && prices.size() != 0) return prices;
        return null;
      }

      // we need to get the sku prices as well as the product prices.

      // get all the prices we can find, walking up the price list hierarchy.

      prices = getProductPricesWithSkus(pPriceListId, pProductIds, pUseCache);
      if (isLoggingDebug()) {
        logDebug("getProductPricesWithSkus returned " + prices);
      }
      if (prices == null || prices.size() == 0) return null;
      return prices;
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  
  /**
   * Generally, this method is used for admin and this bypasses any caching.
   * A price is looked up in the given price list for the given product, sku
   * and parent sku ids; if none is found there, the base price lists are
   * searched in turn.  If more than one price matches in a price list, an
   * error is logged and the first is used.  Returns null if no price is found.
   */
  @SuppressWarnings("unchecked")
  public RepositoryItem getPriceAdmin(String pPriceListId, String pProductId, String pSkuId, String pParentSkuId)
      throws PriceListException
  {
    String perfName = "getPriceAdmin";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      if (isLoggingDebug()) {
        logDebug("Getting prices admin: " + pPriceListId);
      }

      // start the price list with the topmost price list
      String priceListId = pPriceListId;
      RepositoryItem price = null;
      RepositoryItem priceList;
      Set seenSoFar = new HashSet();
      // Ignores useCache, the price filter, ignoreProductFirst and useBasePriceList. It always
      // walks the base chain with one exact query per price list and stops at the first hit.
      seenSoFar.add(priceListId);

      // loop through all the price lists we can find (based on loop over
      // base price lists
      while ((price == null) && (priceListId != null)) {
        // get the next price list
        priceList = getPriceList(priceListId);

        // search the price list for the prices
        price = lookForPrice(priceList, pProductId, pSkuId, pParentSkuId);
        if (price != null) {
          break;
        }

        // we didn't find it, try the next base price list in line if any
        RepositoryItem base = (RepositoryItem)priceList.getPropertyValue(getBasePriceListPropertyName());
        if (base != null) {
          String baseId = base.getRepositoryId();
          checkForLoop(seenSoFar, pPriceListId, baseId);
          priceListId = baseId;
        }
        else {
          priceListId = null;
        }
      }
      if (price == null) {
        if (isLoggingDebug()) {
          logDebug("No price found in prices admin");
        }
        return null;
      }
      return price;
    }
    finally {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  @SuppressWarnings("unchecked")
  private Collection getProductPricesNoSkus(String pPriceListId, List pProductIds,
                                            boolean pUseCache)
    throws PriceListException
  {
    String perfName = "getProductPricesNoSkus";
    // These literals must stay equal to PERFORM_MONITOR_NAME and perfName and to the names passed
    // to endOperation in the finally block, or the start and end do not pair up.
    PerformanceMonitor.startOperation("PriceListManager", "getProductPricesNoSkus");
    boolean perfCancelled = false;
    try {
      if (isLoggingDebug()) {
        logDebug("Getting product prices with no sku prices: " + pPriceListId);
      }

      // get out if nothing is passed in
      if (pProductIds == null || pProductIds.size() == 0) return null;

      // create the list of prices to be returned.
      List<RepositoryItem> prices = new ArrayList();
      // pricesToGet is never shrunk as prices are found, so every price list in the base chain is
      // queried for all requested products.
      List pricesToGet = new ArrayList();
      // Keys are the product id followed by the start and end times in milliseconds. The first
      // price stored for a key wins. Price lists are visited from the starting list toward its
      // bases, so a nearer list overrides a base list for the same product and date range.
      // Example: product "p1" with start 1000 and end 2000 gives "p110002000". The same product
      // with no dates gives "p1".
      Map retrievedPrices = new HashMap();  // price information hashed by product key

      // we only have to get prices for the products (no sku) in
      // the pProductIds list.
      pricesToGet.addAll(pProductIds);

      // start the price list with the topmost price list
      String priceListId = pPriceListId;
      RepositoryItem[] uncachedPrices;
      RepositoryItem price;
      RepositoryItem priceList;
      String productId, productKey;
      Date dateStart, dateEnd;
      Long dateStartAsLong, dateEndAsLong;
      Set seenSoFar = new HashSet();
      seenSoFar.add(priceListId);

      // loop through all the price lists we can find (based on loop over
      // base price lists
      while (priceListId != null) {
        // look for all the prices in this price list that match

        // always query the repository, so that any pricelist
        // in the hierarchy can overlay any other pricelist.
        uncachedPrices = getUncachedProductPrices(priceListId, pricesToGet, false);
        if (isLoggingDebug()) {
          vlogDebug("getUncachedProductPrices(" + priceListId + ", " + uncachedPrices + ", false returned "
                      + (uncachedPrices == null ? 0 : uncachedPrices.length) + " items.", new Object[0]);
        }

        // don't bother to check if there were no prices found.
        if (uncachedPrices != null) {
          // prepare a productkey from the productid and
          // the price start/end dates. figure out if we've
          // already got a price for this key.
          // if we don't already have a price, add the
          // price to the list and remember it's info.

          for (int u = 0; u < uncachedPrices.length; u++) {
            price = uncachedPrices[u];
            productId = (String)price.getPropertyValue(getProductIdPropertyName());
            dateStart = (Date)price.getPropertyValue(getPriceStartDatePropertyName());
            dateEnd = (Date)price.getPropertyValue(getPriceEndDatePropertyName());
            productKey = "";
            if (productId != null) {
              productKey = productId;
            }
            if (dateStart != null) {
              dateStartAsLong = dateStart.getTime();
              productKey += dateStartAsLong.toString();
            }
            if (dateEnd != null) {
              dateEndAsLong = dateEnd.getTime();
              productKey += dateEndAsLong.toString();
            }
            RepositoryItem oldPrice = (RepositoryItem)retrievedPrices.get(productKey);
            if (oldPrice == null) {
              prices.add(price);
              retrievedPrices.put(productKey, price);
            }
          }
        }

        // continue looking for prices in the next base price list.
        priceList = getPriceList(priceListId);
        if (priceList == null) {
          if (isLoggingWarning()) {
            logWarning(Constants.PRICE_LIST_DOESNT_EXIST + ": " + priceListId);
          }
          break;
        }
        RepositoryItem base = (RepositoryItem)priceList.getPropertyValue(getBasePriceListPropertyName());
        if (base != null) {
          String baseId = base.getRepositoryId();
          checkForLoop(seenSoFar, pPriceListId, baseId);
          priceListId = baseId;
        } else {
          priceListId = null;
        }
      }
      // we are done with all the price lists, return what we have.
      return prices;
    }
    finally {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.endOperation("PriceListManager", "getProductPricesNoSkus"); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  @SuppressWarnings("unchecked")
  private Collection getProductPricesWithSkus(String pPriceListId, List pProductIds,
                                              boolean pUseCache)
    throws PriceListException
  {
    String perfName = "getProductPricesWithSkus";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
    if (isLoggingDebug()) {
      logDebug("Getting product prices with sku prices: " + pPriceListId);
    }

    // get out if nothing is passed in
    if (pProductIds == null || pProductIds.size() == 0) return null;

    // create the list of prices to be returned.
    List prices = new ArrayList();
    List pricesToGet = new ArrayList();
    // Two-level map: product id, then SKU key. The SKU key is the SKU id or the null marker,
    // followed by the start and end times in milliseconds. The first price found for a product and
    // SKU key is kept, so nearer price lists override base ones. Example: product p1, SKU s1,
    // start 1000, no end is stored at retrievedPrices["p1"]["s11000"].
    Map retrievedPrices = new HashMap();  // price information hashed by product id

    // Walk up the price list hierarchy starting with the given price list.
    // Where a price appears more than once, keep the one found first, that
    // is the one closest to the starting price list.

    String nullSkuPriceKey = "THISHORRENDOUSSTRINGREPRESENTSANULLSKUZZZ";

    // start by looking for the product prices to be retrieved.
    pricesToGet.addAll(pProductIds);

    // start the price list with the topmost price list
    String priceListId = pPriceListId;
    RepositoryItem[] uncachedPrices;
    RepositoryItem price;
    RepositoryItem priceList;
    String productId, skuId, skuKey;
    Date dateStart, dateEnd;
    Long dateStartAsLong, dateEndAsLong;
    Set seenSoFar = new HashSet();
    seenSoFar.add(priceListId);
    // Loop errors name the starting price list id, not the list at which the repeat was found.
    String startingPriceList = priceListId;

    // loop through all the price lists we can find (based on loop over
    // base price lists
    while (pricesToGet.size() > 0 && priceListId != null) {
      // look for all the prices that match in this price list

      // always query the repository, so that any pricelist
      // in the hierarchy can overlay any other pricelist.
      uncachedPrices = getUncachedProductPrices(priceListId, pricesToGet, true);

      if (uncachedPrices != null) {

        // prepare a skukey from the skuid and price start/end
        // dates, grouped by product id.  figure out if we already have
        // a price for this product and key.  if we don't already have a price,
        // add the price to the list and remember it's info.

        for (int u = 0; u < uncachedPrices.length; u++) {
          price = uncachedPrices[u];
          productId = (String)price.getPropertyValue(getProductIdPropertyName());
          skuId = (String)price.getPropertyValue(getSkuIdPropertyName());
          dateStart = (Date)price.getPropertyValue(getPriceStartDatePropertyName());
          dateEnd = (Date)price.getPropertyValue(getPriceEndDatePropertyName());
          skuKey = skuId;
          if (skuId == null) skuKey = nullSkuPriceKey;
          if (dateStart != null) {
            dateStartAsLong = dateStart.getTime();
            skuKey += dateStartAsLong.toString();
          }
          if (dateEnd != null) {
            dateEndAsLong = dateEnd.getTime();
            skuKey += dateEndAsLong.toString();
          }
          Map skusForProduct = (Map)retrievedPrices.get(productId);
          if (skusForProduct == null) {
            skusForProduct = new HashMap();
            retrievedPrices.put(productId, skusForProduct);
          }
          RepositoryItem oldPrice = (RepositoryItem)skusForProduct.get(skuKey);
          if (oldPrice == null) {
            prices.add(price);
            skusForProduct.put(skuKey, price);
          }
        }
      }

      // continue looking for prices in the next base price list.
      priceList = getPriceList(priceListId);
      if (priceList == null) {
        if (isLoggingWarning()) {
          logWarning(Constants.PRICE_LIST_DOESNT_EXIST + ": " + priceListId);
        }
        break;
      }
      RepositoryItem base = (RepositoryItem) priceList.
        getPropertyValue(getBasePriceListPropertyName());
      if (base != null) {
        String baseId = base.getRepositoryId();
        checkForLoop(seenSoFar, startingPriceList, baseId);
        priceListId = baseId;
      }
      else {
        priceListId = null;
      }
    }
    // we are done with all the price lists, return what we have.
    return prices;
  }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  protected RepositoryItem[]
    getUncachedProductPrices (String pPriceListId, List pProductIds,
                              boolean pIncludeSkuPrices)
    throws PriceListException
  {
    String perfName = "getUncachedProductPrices";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      Repository priceListRep = getPriceListRepository();
      RepositoryView priceView = priceListRep.getView(getPriceViewName());

      QueryBuilder qb = priceView.getQueryBuilder();
      // match on the price list id
      QueryExpression priceListProperty =
        qb.createPropertyQueryExpression(getPriceListPropertyName());
      // Matches on the id property reached through the priceList reference, so a price list id
      // string is enough. lookForPrices instead compares the price list item itself.
      QueryExpression priceListIdProperty =
        qb.createPropertyQueryExpression(priceListProperty, getPriceListIdPropertyName());
      QueryExpression priceList =
        qb.createConstantQueryExpression(pPriceListId);
      Query priceListMatch =
        qb.createComparisonQuery(priceList, priceListIdProperty, QueryBuilder.EQUALS);

      // match on the productIds
      QueryExpression productProperty =
        qb.createPropertyQueryExpression(getProductIdPropertyName());
      QueryExpression product =
        qb.createConstantQueryExpression((Collection)pProductIds);
      Query productMatch =
        qb.createIncludesQuery(product, productProperty);

      // unless sku prices are included, require a null sku id
      QueryExpression skuProperty =
        qb.createPropertyQueryExpression(getSkuIdPropertyName());
      Query skuMatch = null;
      // With pIncludeSkuPrices true the SKU id is unconstrained, so product-level and SKU-level
      // prices both come back. The parent SKU id must still be null, so sub-SKU prices are never
      // included.
      if (pIncludeSkuPrices == false) {
        skuMatch = qb.createIsNullQuery(skuProperty);
      }

      // but match on a null parentid.
      QueryExpression parentSkuProperty =
        qb.createPropertyQueryExpression(getParentSkuIdPropertyName());
      Query parentSkuMatch = qb.createIsNullQuery(parentSkuProperty);

      Query[] queries = null;
      if (skuMatch == null) {
        queries = new Query[] {priceListMatch, productMatch, parentSkuMatch};
      } else {
        queries = new Query[] {priceListMatch, productMatch,
                               skuMatch, parentSkuMatch};
      }
      Query findPrice = qb.createAndQuery(queries);
      if (isLoggingDebug()) {
        logDebug("Executing query:" + priceView + ", query= " + findPrice);
      }
      RepositoryItem[] prices = priceView.executeQuery(findPrice);
      if (prices == null) {
        if (isLoggingDebug()) {
          logDebug("Query returned nothing.");
        }
        return null;
      }
      int length = prices.length;
      if (length == 0) return null;
      return prices;
    } catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  public List<RepositoryItem> getSkuPrices(RepositoryItem pPriceList, 
      String pProductId, String pSkuId) throws PriceListException
  {
    return lookForPrices(pPriceList, pProductId, pSkuId, null);
  }

  //---------------------------------------------------------------------------
  public List<RepositoryItem> getSkuPrices(RepositoryItem pPriceList, 
                                    String pProductId, String pSkuId, String pParentId)
    throws PriceListException
  {
    return lookForPrices(pPriceList, pProductId, pSkuId, pParentId);
  }

  //---------------------------------------------------------------------------
  public List<RepositoryItem> getProductPrices(RepositoryItem pPriceList, String pProductId)
    throws PriceListException
  {
    return lookForPrices(pPriceList, pProductId, null, null);
  }

  //---------------------------------------------------------------------------
  /**
   * Get the sku prices, using the specified price list
   */
  public Collection getSkuPrices(String pPriceListId, List pSkuIds,
                                  boolean pExpandConfigurableSkus)
    throws PriceListException
  {
    return getSkuPrices(pPriceListId, pSkuIds, pExpandConfigurableSkus, isUseCache());
  }

  public Collection getSkuPrices(String pPriceListId, List pSkuIds,
                                  boolean pExpandConfigurableSkus,
                                  boolean pUseCache)
    throws PriceListException
  {
    String perfName = "getSkuPrices";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      if (isLoggingDebug()) {
        logDebug("Getting sku prices: " + pPriceListId);
      }

      // if we aren't given anything, do nothing.
      if (pSkuIds == null || pSkuIds.size() == 0) return null;

      // if we aren't to expand configurable skus, this is simple.
      if (pExpandConfigurableSkus == false) {
        // Null or empty input, and an empty result, are both reported as null, never as an empty
        // collection.
        Collection prices = getSkuPricesNoExpansion(pPriceListId, pSkuIds, pUseCache);
        if (prices != null && prices.size() != 0) return prices;
        return null;
      }

      // get all the prices we can find, walking up the price list hierarchy.
      Collection prices = getSkuPricesWithExpansion(pPriceListId, pSkuIds, pUseCache);
      if (prices == null || prices.size() == 0) return null;
      return prices;
    }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  @SuppressWarnings("unchecked")
  private Collection getSkuPricesNoExpansion(String pPriceListId, List pSkuIds,
                                              boolean pUseCache)
    throws PriceListException
  {
    String perfName = "getSkuPricesNoExpansion";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
    if (isLoggingDebug()) {
      logDebug("Getting sku prices with no expansion: " + pPriceListId);
    }

    // get out if nothing is passed in
    if (pSkuIds == null || pSkuIds.size() == 0) return null;

    // create the list of prices to be returned.
    List<RepositoryItem> prices = new ArrayList<RepositoryItem>();
    List<String> pricesToGet = new ArrayList<String>();
    // Keyed by SKU id, then by product key. Because getUncachedSkuPrices without expansion
    // requires a null product id, the product key is in practice the null marker followed by any
    // dates.
    Map retrievedPrices = new HashMap();  // price information hashed by sku id

    // Walk up the price list hierarchy starting with the given price list.
    // Where a price appears more than once, keep the one found first, that
    // is the one closest to the starting price list.

    String nullProductPriceKey = "THISHORRENDOUSSTRINGREPRESENTSANULLPRODUCTZZZ";
    // start by looking for all the skus to be retrieved.
    pricesToGet.addAll(pSkuIds);

    // start the price list with the topmost price list
    String priceListId = pPriceListId;
    RepositoryItem[] uncachedPrices;
    RepositoryItem price;
    RepositoryItem priceList;
    String skuId, productId, productKey;
    Date dateStart, dateEnd;
    Long dateStartAsLong, dateEndAsLong;
    Set seenSoFar = new HashSet();
    seenSoFar.add(priceListId);
    String startingPriceList = priceListId;

    // loop through all the price lists we can find (based on loop over
    // base price lists
    while (pricesToGet.size() > 0 && priceListId != null) {
      // look for all the prices that match in this price list

      // always query the repository, so that any pricelist
      // in the hierarchy can overlay any other pricelist.
      uncachedPrices = getUncachedSkuPrices(priceListId, pricesToGet, false);

      if (uncachedPrices != null) {

        // prepare a productKey from the productId and the price start/end
        // dates, grouped by sku id.  figure out if we already have a price
        // for this sku and key.  if we don't already have a price, add the
        // price to the list and remember it's info.

        for (int u = 0; u < uncachedPrices.length; u++) {
          price = uncachedPrices[u];
          productId = (String)price.getPropertyValue(getProductIdPropertyName());
          skuId = (String)price.getPropertyValue(getSkuIdPropertyName());
          dateStart = (Date)price.getPropertyValue(getPriceStartDatePropertyName());
          dateEnd = (Date)price.getPropertyValue(getPriceEndDatePropertyName());
          productKey = productId;
          if (productId == null) productKey = nullProductPriceKey;
          if (dateStart != null) {
            dateStartAsLong = dateStart.getTime();
            productKey += dateStartAsLong.toString();
          }
          if (dateEnd != null) {
            dateEndAsLong = dateEnd.getTime();
            productKey += dateEndAsLong.toString();
          }
          Map productsForSku = (Map)retrievedPrices.get(skuId);
          if (productsForSku == null) {
            productsForSku = new HashMap();
            retrievedPrices.put(skuId, productsForSku);
          }
          RepositoryItem oldPrice = (RepositoryItem)productsForSku.get(productKey);
          if (oldPrice == null) {
            prices.add(price);
            productsForSku.put(productKey, price);
          }
        }
      }
      // continue looking for prices in the next base price list.
      priceList = getPriceList(priceListId);
      // A price list id that does not resolve ends the walk with a warning, and the prices
      // gathered so far are still returned.
      if(priceList != null) {
        RepositoryItem base = (RepositoryItem) priceList.
          getPropertyValue(getBasePriceListPropertyName());
        if (base != null) {
          String baseId = base.getRepositoryId();
          checkForLoop(seenSoFar, startingPriceList, baseId);
          priceListId = baseId;
        }
        else {
          priceListId = null;
        }
      }else{
        if(isLoggingWarning()) {
          logWarning(Constants.PRICE_LIST_DOESNT_EXIST + ": " + priceListId);
        }
        priceListId = null;
      }
    }
    // we are done with all the price lists, return what we have.
    return prices;
    }
    finally {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  @SuppressWarnings("unchecked")
  private Collection getSkuPricesWithExpansion(String pPriceListId, List pSkuIds,
                                        boolean pUseCache)
    throws PriceListException
  {
    String perfName = "getSkuPricesWithExpansion";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
    if (isLoggingDebug()) {
      logDebug("Getting sku prices with expansion: " + pPriceListId);
    }

    // get out if nothing is passed in
    if (pSkuIds == null || pSkuIds.size() == 0) return null;

    // create the list of prices to be returned.
    List prices = new ArrayList();
    List pricesToGet = new ArrayList();
    // Three levels: SKU id, parent SKU key, product key, with one null marker shared by parent and
    // product. The first price for each combination is kept, so sub-SKU prices under different
    // parents never override one another.
    Map retrievedPrices = new HashMap();  // price information hashed by sku id, parent id and product key

    // Walk up the price list hierarchy starting with the given price list.
    // Where a price appears more than once, keep the one found first, that
    // is the one closest to the starting price list.

    String nullKeyPriceKey = "THISHORRENDOUSSTRINGREPRESENTSANULLKEYZZZ";

    // start by looking for all the skus to be retrieved.
    pricesToGet.addAll(pSkuIds);

    // start the price list with the topmost price list
    String priceListId = pPriceListId;
    RepositoryItem[] uncachedPrices;
    RepositoryItem price;
    RepositoryItem priceList;
    String skuId, parentId, productId, productKey;
    Date dateStart, dateEnd;
    Long dateStartAsLong, dateEndAsLong;
    Set seenSoFar = new HashSet();
    seenSoFar.add(priceListId);
    String startingPriceList = priceListId;

    // loop through all the price lists we can find (based on loop over
    // base price lists
    while (pricesToGet.size() > 0 && priceListId != null) {
      // look for all the prices that match in this price list

      // always query the repository, so that any pricelist
      // in the hierarchy can overlay any other pricelist.
      uncachedPrices = getUncachedSkuPrices(priceListId, pricesToGet, true);

      if (uncachedPrices != null) {
        for (int u = 0; u < uncachedPrices.length; u++) {
          price = uncachedPrices[u];
          productId = (String)price.getPropertyValue(getProductIdPropertyName());
          skuId = (String)price.getPropertyValue(getSkuIdPropertyName());
          parentId = (String)price.getPropertyValue(getParentSkuIdPropertyName());
          dateStart = (Date)price.getPropertyValue(getPriceStartDatePropertyName());
          dateEnd = (Date)price.getPropertyValue(getPriceEndDatePropertyName());
          productKey = "";
          // Example: SKU s1, no parent, no product, start 1000, end 2000 is stored at s1, then the
          // marker, then the marker followed by "10002000".
          if (productId == null) productKey = nullKeyPriceKey;
          else productKey = productId;
          if (dateStart != null) {
            dateStartAsLong = dateStart.getTime();
            productKey += dateStartAsLong.toString();
          }
          if (dateEnd != null) {
            dateEndAsLong = dateEnd.getTime();
            productKey += dateEndAsLong.toString();
          }

          String parentKey = parentId;
          if (parentId == null) parentKey = nullKeyPriceKey;

          // here the structure is:  [skuId][parentId][productKey]
          Map parentsForSku = (Map)retrievedPrices.get(skuId);
          if (parentsForSku == null) {
            parentsForSku = new HashMap();
            retrievedPrices.put(skuId, parentsForSku);
          }
          Map productsForParent = (Map)parentsForSku.get(parentKey);
          if (productsForParent == null) {
            productsForParent = new HashMap();
            parentsForSku.put(parentKey, productsForParent);
          }
          RepositoryItem oldPrice = (RepositoryItem)productsForParent.get(productKey);
          if (oldPrice == null) {
            prices.add(price);
            productsForParent.put(productKey, price);
          }
        }
      }

      // continue looking for prices in the next base price list.
      priceList = getPriceList(priceListId);
      if (priceList == null) {
        if (isLoggingWarning()) {
          logWarning(Constants.PRICE_LIST_DOESNT_EXIST + ": " + priceListId);
        }
        break;
      }
      RepositoryItem base = (RepositoryItem) priceList.
                                  getPropertyValue(getBasePriceListPropertyName());
      if (base != null) {
        String baseId = base.getRepositoryId();
        checkForLoop(seenSoFar, startingPriceList, baseId);
        priceListId = baseId;
      }
      else {
        priceListId = null;
      }
    }
    // we are done with all the price lists, return what we have.
    return prices;
  }
    finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  @SuppressWarnings("unchecked")
  protected RepositoryItem[]
    getUncachedSkuPrices (String pPriceListId, List pSkuIds,
                          boolean pExpandConfigurableSkus)
    throws PriceListException
  {
    String perfName = "getUncachedSkuPrices";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      Repository priceListRep = getPriceListRepository();
      RepositoryView priceView = priceListRep.getView(getPriceViewName());
      Query[] queries = null;
      Query skuMatch = null;
      Query productMatch = null;
      Query parentSkuMatch = null;

      QueryBuilder qb = priceView.getQueryBuilder();
      if (pExpandConfigurableSkus == false) {
        // match on the price list id
        QueryExpression priceListProperty =
          qb.createPropertyQueryExpression(getPriceListPropertyName());
        QueryExpression priceListIdProperty =
          qb.createPropertyQueryExpression(priceListProperty, getPriceListIdPropertyName());
        QueryExpression priceList =
          qb.createConstantQueryExpression(pPriceListId);
        Query priceListMatch =
          qb.createComparisonQuery(priceList, priceListIdProperty, QueryBuilder.EQUALS);

        // match on the sku ids
        QueryExpression skuProperty =
          qb.createPropertyQueryExpression(getSkuIdPropertyName());
        QueryExpression sku = qb.createConstantQueryExpression((Collection)pSkuIds);
        skuMatch = qb.createIncludesQuery(sku, skuProperty);

        // with a null product id
        QueryExpression productProperty =
          qb.createPropertyQueryExpression(getProductIdPropertyName());
        productMatch = qb.createIsNullQuery(productProperty);

        // and a null parent
        QueryExpression parentSkuProperty =
          qb.createPropertyQueryExpression(getParentSkuIdPropertyName());
        parentSkuMatch = qb.createIsNullQuery(parentSkuProperty);

        // make the final query
        queries = new Query[] {priceListMatch, skuMatch, productMatch,
                                      parentSkuMatch};
      } else {
        // match on the price list id
        QueryExpression priceListProperty =
          qb.createPropertyQueryExpression(getPriceListPropertyName());
        QueryExpression priceListIdProperty =
          qb.createPropertyQueryExpression(priceListProperty, getPriceListIdPropertyName());
        QueryExpression priceList =
          qb.createConstantQueryExpression(pPriceListId);
        Query priceListMatch =
          qb.createComparisonQuery(priceList, priceListIdProperty, QueryBuilder.EQUALS);

        // match on the sku ids
        QueryExpression skuProperty =
          qb.createPropertyQueryExpression(getSkuIdPropertyName());
        QueryExpression sku = qb.createConstantQueryExpression((Collection)pSkuIds);
        skuMatch = qb.createIncludesQuery(sku, skuProperty);

        // when we're looking for prices which might belong to configurable
        // parents or subskus, we need a null product id and either:
        //   a parentSkuId in the list of skuids
        //   OR
        //   a sku id in the list of skuids with a null parentSkuId

        // so look for a null product
        QueryExpression productProperty =
          qb.createPropertyQueryExpression(getProductIdPropertyName());
        productMatch = qb.createIsNullQuery(productProperty);

        // match parents in the list...
        QueryExpression parentSkuProperty =
          qb.createPropertyQueryExpression(getParentSkuIdPropertyName());
        // Example with pSkuIds [c1]: a price with SKU c1 and no parent matches, and so does a
        // sub-SKU price with SKU x and parent c1. A price with SKU c1 and parent p2 does not.
        // Product id must be null in every case.
        Query parentSkuInList =
          qb.createIncludesQuery(sku, parentSkuProperty);

        // match skus in the list with null parentSkuIds...
        Query nullParent = qb.createIsNullQuery(parentSkuProperty);
        Query[] nullParents = {skuMatch, nullParent};
        Query skuWithNullParent = qb.createAndQuery(nullParents);

        // either of the two
        Query[] parents = {parentSkuInList, skuWithNullParent};
        parentSkuMatch = qb.createOrQuery(parents);

        // make the final query
        queries = new Query[] {priceListMatch, productMatch, parentSkuMatch};
      }

      Query findPrice = qb.createAndQuery(queries);
      if (isLoggingDebug()) {
        logDebug("Executing query:" + priceView + ", query= " + findPrice);
      }
      RepositoryItem[] prices = priceView.executeQuery(findPrice);
      if (prices == null) {
        if (isLoggingDebug()) {
          logDebug("Query returned nothing.");
        }
        return null;
      }
      int length = prices.length;
      if (length == 0) return null;
      return prices;
    }
    catch (RepositoryException exc) {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Get all the prices for a given priceList.
   * This ignores any inheriting from base price lists and ignores filtering.
   */
  @SuppressWarnings("unchecked")
  public RepositoryItem[] getAllPrices (String pPriceListId)
    throws PriceListException
  {
    String perfName = "getAllPrices";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      Repository priceListRep = getPriceListRepository();
      RepositoryView priceView = priceListRep.getView(getPriceViewName());
      QueryBuilder qb = priceView.getQueryBuilder();
      // match on the price list id
      QueryExpression priceListProperty =
        qb.createPropertyQueryExpression(getPriceListPropertyName());
      QueryExpression priceListIdProperty =
          qb.createPropertyQueryExpression(priceListProperty, getPriceListIdPropertyName());
      QueryExpression priceList =
          qb.createConstantQueryExpression(pPriceListId);
      Query priceListMatch =
          qb.createComparisonQuery(priceList, priceListIdProperty, QueryBuilder.EQUALS);
      
      if (isLoggingDebug()) {
        logDebug("Executing query:" + priceView + ", query= " + priceListMatch);
      }
      RepositoryItem[] prices = priceView.executeQuery(priceListMatch);
      if (prices == null) {
        if (isLoggingDebug()) {
          logDebug("Query returned nothing.");
        }
        return null;
      }
      int length = prices.length;
      if (length == 0) return null;
      return prices;
    } catch (RepositoryException exc) {
      try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
        
      throw new PriceListException(exc);
    }
    finally {
      try {
        if (!perfCancelled) { 
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); 
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Get all price lists that inherit from the given price list.
   */
  public Collection getDescendantPriceLists(RepositoryItem pPriceList) throws PriceListException
  {
    String perfName = "getDescendantPriceLists";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      Repository priceListRep = getPriceListRepository();
      RepositoryView priceListView = priceListRep.getView(getPriceListViewName());

      QueryExpression basePriceListProperty = null;
      QueryExpression thesePriceLists = null;
      Query basePriceListQuery = null;
      QueryBuilder qb = priceListView.getQueryBuilder();
      List priceLists = new ArrayList();
      priceLists.add(pPriceList);
      Set descendants = new HashSet();

      // Breadth-first: each round finds price lists whose base is any list in the current
      // frontier, adds them to the result set, and makes them the next frontier. It ends when a
      // round finds no new ones. Example: A is the base of B and C, and B is the base of D. Round one
      // finds B and C, round two finds D, round three finds nothing, and the result is {B, C, D}.
      while (true) {
        // find the price lists whose base is one of the current price lists
        basePriceListProperty = qb.createPropertyQueryExpression(getBasePriceListPropertyName());
        thesePriceLists = qb.createConstantQueryExpression(priceLists);
        basePriceListQuery = qb.createIncludesQuery(thesePriceLists, basePriceListProperty);

        RepositoryItem[] results = priceListView.executeQuery(basePriceListQuery);

        // didn't find any descendants, so we're done.
        if (results == null || results.length == 0) {
          break;
        }

        // null out the list of price lists.
        priceLists.clear();

        // we found at least one price list. add them to the
        // list of price lists which we'd like additional descendants
        // for, and also to the descendants which we will ultimately return.
        for (int i = 0; i < results.length; i++) {
          if (descendants.add (results[i])) {
            priceLists.add(results[i]);
          }
        }
        if (priceLists.isEmpty()) {
          break;
        }
      }
      return descendants;
    } catch (RepositoryException exc) {
      try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    } finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Get the price lists whose base price list is the given price list.
   */
  public Collection getFirstDescendantPriceLists(RepositoryItem pPriceList) throws PriceListException
  {
    String perfName = "getFirstDescendantPriceLists";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      Repository priceListRep = getPriceListRepository();
      RepositoryView priceListView = priceListRep.getView(getPriceListViewName());

      QueryExpression basePriceListProperty = null;
      QueryExpression thisPriceList = null;
      Query basePriceListQuery = null;
      QueryBuilder qb = priceListView.getQueryBuilder();
      List priceLists = new ArrayList();
      Set descendants = new HashSet();

      // find the price lists whose base is the given price list
      basePriceListProperty = qb.createPropertyQueryExpression(getBasePriceListPropertyName());
      thisPriceList = qb.createConstantQueryExpression(pPriceList);
      basePriceListQuery = qb.createComparisonQuery(thisPriceList, basePriceListProperty, QueryBuilder.EQUALS);

      // Only direct children are returned, as an empty list, never null, when there are none.
      RepositoryItem[] results = priceListView.executeQuery(basePriceListQuery);
      for (int i = 0; results != null && i < results.length; i++) {
        priceLists.add(results[i]);
      }
      return priceLists;
    } catch (RepositoryException exc) {
      try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); 
            perfCancelled = true; 
        }
      } catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) logWarning(psm);
      }
      throw new PriceListException(exc);
    } finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Get all pricelists that are ancestors of this price list.
   */
  public List getAncestorPriceLists(RepositoryItem pPriceList) throws PriceListException
  {
    // Nearest base first, with the given list itself excluded. A null price list gives an empty
    // list.
    List ancestors = new ArrayList();
    RepositoryItem basePriceList = pPriceList;
    if (isLoggingDebug() && (pPriceList != null)) {
      logDebug("get ancestors of " + pPriceList.getItemDisplayName());
    }
    while (basePriceList != null) {
      basePriceList = (RepositoryItem)
      basePriceList.getPropertyValue(getBasePriceListPropertyName());
      if (basePriceList != null) {
        ancestors.add(basePriceList);
        if (isLoggingDebug()) {
          logDebug("ancestor " + basePriceList.getItemDisplayName());
        }
      } else {
        if (isLoggingDebug()) {
          logDebug("ancestor is null");
        }
      }
    }
    return ancestors;
  }

  //---------------------------------------------------------------------------
  /**
   * Checks for a loop in the price list inheritance.  It checks
   * to see if pBasePriceListId was already seen in some previous price
   * list, where all the ids seen so are in pPriceListsSeenSoFar.
   * If it is found in pPriceListsSeenSoFar, it throws a price list exception
   */
  private void checkForLoop(Set pPriceListsSeenSoFar,
                            String pStartingPriceListId,
                            String pBasePriceListId) throws PriceListException {
        // Example: chain A, B, A with seen starting as {A}. B is new and is added. A is already
        // present, so PriceListException is thrown naming the starting list. A chain that ends in
        // a null base never throws.
        if (pPriceListsSeenSoFar.contains(pBasePriceListId)) {
          String[] args = {pStartingPriceListId};
          throw new PriceListException(ResourceUtils.
              getMsgResource("priceListLoop",
                             RESOURCE_BUNDLE_NAME,
                             sResourceBundle, args));
        } else {
          pPriceListsSeenSoFar.add(pBasePriceListId);
        }
      }

  //---------------------------------------------------------------------------
  // Price cache
  //---------------------------------------------------------------------------

  private ConcurrentHashMap<String, Set<PriceCacheKey>> mPriceIdToCacheKeys =
        new ConcurrentHashMap<String, Set<PriceCacheKey>> (89);


  /**
   * The argument order is price list, SKU, product, parent SKU, unlike the public getPrice
   * signatures. The callers swap product and SKU when calling.
   */
  private RepositoryItem getCachedPrice(String pPriceListId, String pSkuId, String pProductId, String pParentSkuId)
      throws Exception {
    PriceCacheKey key = createPriceCacheKey(pPriceListId, pSkuId, pProductId, pParentSkuId);
    AbstractCache cache = getPriceCache();

    RepositoryItem price = (RepositoryItem)cache.get(key);

    // A hit records the key under the price's repository id, so a later change event for that
    // price can evict this entry.
    if (price != null) {
      String id = price.getRepositoryId();
      addPriceIdToPriceIdToKeyMap(price, key);
    }

    return price;
  }

  /**
   * Builds the key, lets the filter refine it for the stored price, stores the price, then records
   * the key under the price id for removeCachedPrice. Being synchronized on this manager, like
   * removeCachedPrice, keeps an eviction from running between the store and the record.
   */
  private synchronized void cachePrice(String pPriceListId, String pSkuId, String pProductId, String pParentSkuId,
                                       RepositoryItem pPrice, PriceFilter pPriceFilter) {
    AbstractCache cache = getPriceCache();
    // from the price and price list, compute a list key.
    PriceCacheKey key = createPriceCacheKey(pPriceListId, pSkuId, pProductId, pParentSkuId);
    if (pPriceFilter != null) {
      pPriceFilter.updateCacheKeyForStorage(key, pPrice);
    }
    // make an entry into the cache with this key and price
    cache.put(key, pPrice);
    // update the reverse lookup from price id to cache key that caused it
    // to be cached.
    String id = pPrice.getRepositoryId();

    Set<PriceCacheKey> keySet = mPriceIdToCacheKeys.get(id);
    boolean bAdded = false;
    // putIfAbsent settles a race with addPriceIdToPriceIdToKeyMap, which is not synchronized on
    // this manager. If another thread installed a set first, that set is returned, and the key is
    // added to it below instead.
    if (keySet == null) {
      // The per-price sets are synchronized because addPriceIdToPriceIdToKeyMap and
      // removeFromPriceIdToCachedKeys change them outside this method's lock.
      Set<PriceCacheKey> keySetNew = Collections.synchronizedSet(new HashSet<PriceCacheKey> ());
      synchronized(keySetNew) {
        keySetNew.add(key);
        keySet = mPriceIdToCacheKeys.putIfAbsent(id, keySetNew);
        if ( keySet== null) {
          keySet = keySetNew;
          bAdded = true;
        }
      }
    } // keyset empty
    if (! bAdded) {
      synchronized(keySet) {
        keySet.add(key);
        mPriceIdToCacheKeys.put(id, keySet);
      }
    }
  }

  private synchronized void removeCachedPrice(PropertiesChangedEvent pEvent) {
    String priceId = pEvent.getRepositoryId();
    // Event type 2 clears the whole cache and the whole reverse map together, so no recorded key
    // is left pointing at a flushed entry. Any other event type evicts only the keys recorded for
    // the changed price's repository id.
    if (pEvent.getType() == 2) {
      // for this event type, flush the whole cache
      mPriceCache.flush();
      mPriceIdToCacheKeys.clear();
      return;
    }
    // otherwise, just the single price is involved ...
    Set<PriceCacheKey> keySet = mPriceIdToCacheKeys.get(priceId);
    // A price never read through the cache has no recorded keys and needs no eviction.
    if (keySet == null) {
      return; // nothing cached for this price
    }
    AbstractCache cache = getPriceCache();

    synchronized(keySet) {
      // Every cache entry stored under a key recorded for this price is removed. The price id is
      // then dropped from the reverse map while its set is still locked.
      for (PriceCacheKey key : new ArrayList<PriceCacheKey> (keySet)) {
        cache.remove(key);
      }
      mPriceIdToCacheKeys.remove(priceId);
    }
  }

  // Records the cache key under the price id in the reverse lookup map.
  void addPriceIdToPriceIdToKeyMap(RepositoryItem pPriceItem, PriceCacheKey pKey) {
    // Relies on ConcurrentHashMap.putIfAbsent and per-set locks rather than the manager lock. If
    // another thread installs a set for the same id first, the key goes into that set instead.
    String id = pPriceItem.getRepositoryId();
    // check the reverse mapping to see if it didn't already exist, update if not
    Set<PriceCacheKey> keySet = mPriceIdToCacheKeys.get(id);
    boolean bAdded = false;
    if (keySet == null) {
      Set<PriceCacheKey> keySetNew = Collections.synchronizedSet(new HashSet<PriceCacheKey> ());
      synchronized(keySetNew) {
        keySetNew.add(pKey);
        keySet = mPriceIdToCacheKeys.putIfAbsent(id, keySetNew);
        if ( keySet== null) {
          keySet = keySetNew;
          bAdded = true;
        }
      }
    } // keyset empty
    if (! bAdded) {
      synchronized(keySet) {
        keySet.add(pKey);
      }
    }
  }

  void removeFromPriceIdToCachedKeys (String pPriceId, PriceCacheKey pKey) {
    Set<PriceCacheKey> keySet = mPriceIdToCacheKeys.get(pPriceId);
    if (keySet != null) {
      synchronized(keySet) {
        keySet.remove(pKey);
        // An emptied set is dropped, so the reverse map keeps no entries for prices without cached
        // keys.
        if (keySet.isEmpty()) {
          // remove the key set from the reverse map
          mPriceIdToCacheKeys.remove(pPriceId);
        }
      }
    }
  }

  //---------------------------------------------------------------------------
// PropertiesChangedListener interface implementation

  public void propertiesChanged(PropertiesChangedEvent pEvent) {
    AbstractCache priceCache = getPriceCache();
    // Without a configured cache there is nothing to invalidate, and removeCachedPrice, which
    // flushes the cache field directly, is never reached.
    if (priceCache == null) {
      return;
    }

  if(pEvent == null) {
    return;
  }

  removeCachedPrice(pEvent);
  return;
}

  //---------------------------------------------------------------------------
  /**
   * doStartService
   */
  @Override
  public void doStartService() throws ServiceException
  {
    String perfName = "doStartService";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      // register as a properties changed listener on the price item
      // descriptor so that cached prices can be invalidated.
  
      Repository priceListRep = getPriceListRepository();
      // A missing repository fails service start, since every lookup needs it and the listener
      // below is registered on it.
      if(priceListRep == null){
        try {
          if (!perfCancelled) { 
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; 
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) logWarning(psm);
        }
        throw new ServiceException(MessageFormat.format(Constants.PROPERTY_NOT_SET, "priceListRepository"));
      }
      try {
        // The price view name doubles as the item descriptor name here. The listener can be added
        // only to an ItemDescriptorImpl. With any other descriptor, or if this lookup fails (which
        // is only logged), cached prices are not evicted on change.
        RepositoryItemDescriptor priceDesc = priceListRep.getItemDescriptor(getPriceViewName());
        if (priceDesc instanceof ItemDescriptorImpl) {
          ((ItemDescriptorImpl)priceDesc).addPropertiesChangedListener(this);
        }
      }
      catch (RepositoryException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    } finally {
      try {
        if (!perfCancelled) { PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName); perfCancelled = true; }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) logWarning(e);
      }
    }
  }
  //---------------------------------------------------------------------------
  /*
  *  isItemInPriceList
  */
  
  public boolean isItemInPriceList(String pProductId, String pSkuId, String pPriceListId)
   {
     Object price = null;
     // A lookup failure is logged and reported as false, the same as no price. The useCache
     // setting decides how the price is looked up.
     try{
       price = getPrice(pPriceListId, pProductId, pSkuId);
     }
     catch(PriceListException e){
       if(isLoggingError()) logError(e.toString());
     }
     if(price == null )
       return false;
     else return true;
   }
  //---------------------------------------------------------------------------
  /**
   * Get the Locale for the PriceList
   * @return The Locale object of the PriceList
   * @param pPriceList the price list
   */
  public Locale getPriceListLocale(RepositoryItem pPriceList) {

    if (isLoggingDebug()) {
        logDebug("Entered getPriceListLocale");
        logDebug("pPriceList:" + pPriceList);
      }

    Locale locale = null;
    String localePropertyName = getLocalePropertyName();
    if ( (pPriceList != null) && (localePropertyName !=null)) {
      String localeStr = (String)pPriceList.getPropertyValue(localePropertyName);
      // A null or blank locale string, or no configured locale property name, gives null rather
      // than a default locale.
      if ( (localeStr != null) && (!localeStr.trim().equals(""))) {
         locale = LocaleUtils.constructLocale(localeStr);
      }
    }

    if (isLoggingDebug()) {
        logDebug("Leaving with locale:" + locale);
      }

    return locale;
  }

  /**
   * Get the price list for the current site.
   *
   * @param  pPriceListPropertyName Name of the site property that contains the price
   *         list.
   * 
   * @return The PriceList object of the Site
   */
   public RepositoryItem getPriceListForSite (String pPriceListPropertyName)
    throws RepositoryException {
    Site site = null;
    SiteContext context =  SiteContextManager.getCurrentSiteContext();
    // With no current site context the site stays null, and the overload then returns null.
    if(context != null){
       site = context.getSite();
    }
    return this.getPriceListForSite(site, pPriceListPropertyName);
  }

  /**
   * Get the price list for a site.
   *
   * @param pSite Site object
   * @param  pPriceListPropertyName Name of the site property that contains the price
   *         list.
   * 
   * @return The PriceList object of the Site
   */
   public RepositoryItem getPriceListForSite (RepositoryItem pSite, String pPriceListPropertyName)
    throws RepositoryException {
    if (pSite == null) {
      if (isLoggingDebug()) {
        logDebug("Passed Site is Null, cannot get priceList for site");
      }
      return null;
    }
    // A site item type without the property yields null, not an exception.
    if (pSite.getItemDescriptor().hasProperty(pPriceListPropertyName)) {
      return (RepositoryItem) pSite.getPropertyValue(pPriceListPropertyName);
    }
    if (isLoggingDebug()) {
      logDebug("Cannot get catalog for site. Site does not contain a " + pPriceListPropertyName + " property.");
    }
    return null;
  }
  /*
   * Determine the price list using the default information
   * contained in the arguments
  */
  public RepositoryItem determinePriceList(RepositoryItem pProfile, RepositoryItem pSite,
                         String pPriceListPropertyName)
    throws RepositoryException {

    ContextValueRetrieverArguments args = new ContextValueRetrieverArguments();
    args.setProfile(pProfile);
    args.setProfilePropertyName(pPriceListPropertyName);
    args.setSite(pSite);
    CommerceSitePropertiesManager commerceSiteProperties = getCommerceSitePropertiesManager();
    // A site property name is set only when a CommerceSitePropertiesManager is configured and the
    // name is the profile's list or sale price list property. Otherwise the retriever gets no site
    // property name.
    if (commerceSiteProperties != null) {
      CommercePropertyManager cpm = (CommercePropertyManager)getProfileTools().getPropertyManager();
      if (pPriceListPropertyName.equals(cpm.getPriceListPropertyName())) {
        args.setSitePropertyName(commerceSiteProperties.getDefaultListPriceListPropertyName());
      }
      else if(pPriceListPropertyName.equals(cpm.getSalePriceListPropertyName())){
        args.setSitePropertyName(commerceSiteProperties.getDefaultSalePriceListPropertyName());
      }
    }
    return determinePriceList(args, pPriceListPropertyName);
  }
  /*
   * Determine the price list using the context value retriever
   * with the arguments specified.  If that has no value, then return
   * the default priceList value according to pPriceListPropertyName
   * value (by using the getDefaultPriceList(String) method).
   */
  public RepositoryItem determinePriceList(ContextValueRetrieverArguments pArguments, String pPriceListPropertyName)
    throws RepositoryException {

    // contextValueRetriever must be set. A null from it falls back to the matching default price
    // list, which is itself null for other property names.
    RepositoryItem priceList = getContextValueRetriever().retrieveValue(pArguments);
    if (priceList == null) {
      priceList = getDefaultPriceList(pPriceListPropertyName);
    }
    return priceList;
  }

  /**
   * This method retrieves a price from an item price source or from a price
   * item object.  If a price source has been specified, it is used.
   *
   * @param pItemPriceSource - this contains the price information to use
   * @param pPriceItem - this optionally contains the price information to use
   * @param pQuantity - the quantity to use when retrieving a price based
   * on quantity or tiered pricing.
   */
  public Double getPriceFromItem (ItemPriceSource pItemPriceSource,
                                  RepositoryItem pPriceItem,
                                  long pQuantity)
    throws PricingException {
      return getPriceFromItem(pItemPriceSource, pPriceItem, pQuantity, 0d);
  }
  
  /**
   * This method retrieves a price from an item price source or from a price
   * item object.  If a price source has been specified, it is used.  Note
   * that if pQuantity and pQuantityWithFraction are both -1, the price level
   * with the largest quantity is used.
   *
   * @param pItemPriceSource - this contains the price information to use
   * @param pPriceItem - this optionally contains the price information to use
   * @param pQuantity - the quantity to use when retrieving a price based
   * on quantity or tiered pricing.
   * @param pQuantityWithFraction - the fractional quantity to use when
   * retrieving a price based on quantity or tiered pricing.
   */
  public Double getPriceFromItem (ItemPriceSource pItemPriceSource,
                                  RepositoryItem pPriceItem,
                                  long pQuantity, double pQuantityWithFraction)
    throws PricingException
  {
    if (isLoggingDebug()) {
        logDebug("Entered getPriceFromItem()");
        logDebug("pItemPriceSource:" + pItemPriceSource);
        logDebug("pPriceItem:" + pPriceItem);
        logDebug("pQuantity:" + pQuantity);
        logDebug("pQuantityWithFraction:" + pQuantityWithFraction);
    }

    // initialize some things
    String scheme = null;
    Double price = null;
    RepositoryItem priceLevel = null;

    // first get the pricing scheme

    // get it from the price source or directly from the item
    if (pItemPriceSource == null) {
      // With no price source, pPriceItem must be non-null and carry a pricing scheme. A null
      // scheme fails on the comparison below. With a price source, the scheme and prices come only
      // from the source.
      scheme = (String) pPriceItem.getPropertyValue(getPricingSchemePropertyName());
    } else {
      scheme = pItemPriceSource.getPriceListScheme();
    }

    if (isLoggingDebug()) {
        logDebug("scheme:" + scheme);
    }

    // depending on the scheme, get the source of the price
    // either an order item or price item
    if (scheme.equals(BULK_PRICE_STRING) ||
        scheme.equals(TIERED_PRICE_STRING)) {

      List<RepositoryItem> levels = getPriceLevelsFromItem(pItemPriceSource, pPriceItem);
      // Both quantities equal to -1 means "use the largest level". Otherwise the levels come in
      // ascending quantity order, and the loop keeps the last level whose quantity fits the whole
      // or the fractional quantity (callers pass one and 0 for the other), stopping at the first
      // level that fits neither. Example: levels at 1, 10 and 50 with a quantity of 12: 1 and 10
      // pass, 50 fails, so the level at 10 is used.
      if (pQuantity != -1 || pQuantityWithFraction != -1d) {
        for (RepositoryItem level : levels) {
          Long quantity = (Long)level.getPropertyValue(getQuantityPropertyName());
          if (quantity <= pQuantity || NumberUtils.compareTo(quantity.longValue(), pQuantityWithFraction) != 1) {
            priceLevel = level;
          }
          else {
            break;
          }
        }
      }
      else {
        // The list is sorted ascending, so the last entry has the largest quantity.
        // getPriceLevelsFromItem guarantees the list is not empty.
        priceLevel = levels.get(levels.size() - 1);
      }

      // if no price level was found, throw an exception
      if (priceLevel == null) {
        String msgArgs[] = {pPriceItem.getRepositoryId(), pQuantityWithFraction > 0d ? Double.toString(pQuantityWithFraction) : Long.toString(pQuantity)};
        String msg = ResourceUtils.getMsgResource("priceLevelNotFound", RESOURCE_BUNDLE_NAME, sResourceBundle, msgArgs);
        throw new PricingException(msg);
      }

      price = (Double)priceLevel.getPropertyValue(getLevelPricePropertyName());
    }
    else {
      // get the list price
      if (pItemPriceSource != null) {
        // Any scheme other than bulk or tiered, including listPrice, yields the list price, which
        // may be null if none is set.
        price = pItemPriceSource.getListPrice();
      }
      else {
        String listPricePropertyName = getListPricePropertyName();
        price = (Double)pPriceItem.getPropertyValue(listPricePropertyName);
      }
    }

    if (isLoggingDebug()) {
        logDebug("Leaving getPriceFromItem() with: " + price);
    }

    return price;
  }

  /**
   * This method returns a sorted list of price levels
   * from either the item price source or the pPriceItem.
   * If the price item has no complex price or there aren't any levels, a
   * pricing exception is thrown.
  */
  public List<RepositoryItem> getPriceLevelsFromItem(ItemPriceSource pItemPriceSource,
                                     RepositoryItem pPriceItem)
    throws PricingException {
      
    List<RepositoryItem> priceLevels = null;

    // get the levels
    if (pItemPriceSource != null) {
      // A price source takes precedence. pPriceItem is read only when no source is given, and then
      // it must have a complex price.
      priceLevels = pItemPriceSource.getListVolumeLevels();
    } else {
      RepositoryItem complexPrice = null;
      complexPrice =
        (RepositoryItem) pPriceItem.getPropertyValue(getComplexPricePropertyName());

          if (complexPrice == null) {
            String msgArgs[] = {pPriceItem.getRepositoryId()};
            String msg = ResourceUtils.getMsgResource("nullComplexPrice",
                                 RESOURCE_BUNDLE_NAME,
                                 sResourceBundle, msgArgs);
        throw new PricingException(msg);
      }

      priceLevels = (List) complexPrice.getPropertyValue(
                                          getComplexPriceLevelsPropertyName());
    }
    // A missing levels list and an empty one are both errors, so callers can rely on at least one
    // level.
    if ((priceLevels == null) || (priceLevels.size() == 0)) {
      String msg = ResourceUtils.getMsgResource("levelsNotProvided",
                                 RESOURCE_BUNDLE_NAME,
                                 sResourceBundle);
      throw new PricingException(msg);
    }

    // sort the levels by quantity
    List<RepositoryItem> sortedLevels = new ArrayList<RepositoryItem>(priceLevels.size());
    sortedLevels.addAll(priceLevels);
    Collections.sort(sortedLevels, new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        RepositoryItem ri1 = (RepositoryItem)o1;
        RepositoryItem ri2 = (RepositoryItem)o2;
        long quantity1 = (Long)ri1.getPropertyValue(getQuantityPropertyName());
        long quantity2 = (Long)ri2.getPropertyValue(getQuantityPropertyName());
        // Ascending quantity order is what lets getPriceFromItem stop at the first level above the
        // requested quantity.
        return (int)(quantity1 - quantity2);
      }});

    return sortedLevels;

  }
  /**
   * Create the price filter from the passed in data and the filterAdapter.
   * If no filter adapter has been specified, null is returned.
   * If no filter time is given, the filter is created without one.
   * Otherwise, a filter is created for the given time.
   * The classes which use this protected method should handle null
   * and any exceptions from created classes.
   */
  protected PriceFilter createPriceFilter(String pPriceListId, String pProductId, String pSkuId, String pParentSkuId,
                                          Long pFilterConceptOfNow) {

    if (getPriceFilterAdapter()== null) {
      return null; // no filter is specified
    }

    // A null time lets the adapter use its own notion of now. A null return means no adapter, and
    // callers must handle it.
    if (pFilterConceptOfNow == null) {
      return getPriceFilterAdapter().createPriceFilter(this, pPriceListId, pProductId, pSkuId, pParentSkuId);
    }
    else {
      return getPriceFilterAdapter().createPriceFilter(this, pPriceListId, pProductId, pSkuId, pParentSkuId, pFilterConceptOfNow);
    }
  }
  /**
   * Create a price cache key, using the priceFilterAdapter if one is set.
   */
  protected PriceCacheKey createPriceCacheKey(String pPriceListId, String pSkuId, String pProductId, String pParentSkuId) {
    PriceFilterAdapter filterAdapter = getPriceFilterAdapter();
    // Without an adapter a plain PriceCacheKey is built. Lookup and storage both build keys here,
    // so both use the same adapter.
    if (filterAdapter == null) {
      return new PriceCacheKey(pPriceListId, pSkuId, pProductId, pParentSkuId);
    }
    return filterAdapter.createPriceCacheKey(pPriceListId, pSkuId, pProductId, pParentSkuId);
  }

} // PriceListManager
