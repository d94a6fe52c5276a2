package atg.commerce.pricing;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.messaging.MessageSender;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.OrderManager;
import atg.commerce.order.OrderTools;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.commerce.profile.CommercePropertyManager;
import atg.commerce.promotion.GWPManager;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.core.util.DictionaryThreadKey;
import atg.core.util.RangeComparator;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.service.dynamo.LangLicense;
import atg.service.idgen.IdGenerator;
import atg.servlet.RequestLocale;
import atg.web.messaging.MessageTools;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import atg.commerce.CommerceException;
import atg.commerce.order.AuxiliaryData;
import atg.commerce.order.CommerceIdentifier;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.core.util.DictionaryThread;
import atg.core.util.ResourceUtils;
import atg.multisite.SiteContextManager;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.idgen.IdGeneratorException;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.servlet.ServletUtil;
import atg.web.messaging.UserMessage;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.Collection;
import javax.jms.JMSException;
import atg.commerce.promotion.GWPMultiHashKey;
import atg.commerce.promotion.GiftWithPurchaseSelection;
import atg.commerce.promotion.PromotionAnalysisModelHolder;
import java.util.LinkedHashMap;
import java.util.List;
import atg.commerce.order.ShippingGroup;
import atg.commerce.states.OrderStates;
import atg.commerce.states.StateDefinitions;
import atg.commerce.order.CommerceItemRelationship;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.servlet.DynamoHttpServletRequest;
import java.math.BigDecimal;
import java.util.Iterator;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import java.util.Currency;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.commerce.order.CommerceItemContainer;
import java.util.Vector;
import atg.nucleus.ServiceEvent;
import java.util.Collections;
import java.util.MissingResourceException;

public class PricingTools 
extends SourceSinkTemplate
{
  //-------------------------------------
  // Class Variables
  //-------------------------------------

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PricingTools.java#9 $$Change: 1199632 $";

  /** static path constant to PricingTools object in Nucleus */
  public final static String PRICING_TOOLS_COMPONENT_PATH = 
    "/atg/commerce/pricing/PricingTools";
    
  /** commonly used name */
  public static String ON_SALE = "onSale";

  /** commonly used name */
  public static String LIST_PRICE = "listPrice";

  /** commonly used name */
  public static String SALE_PRICE = "salePrice";
  
  /** 
   * Name of the amount property of a detailed item price.
   */
  public static final String DETAILED_ITEM_PRICE_AMOUNT_PROPERTY = 
    "amount";       
   
  /** 
   * Name of the order discount share property of a detailed item price.
   */
  public static final String DETAILED_ITEM_PRICE_ORDER_DISCOUNT_SHARE_PROPERTY = 
    "orderDiscountShare";
  
  /** 
   * Name of the order manual adjustment share property of a detailed item price.
   */
  public static final String DETAILED_ITEM_PRICE_ORDER_MANUAL_ADJUSTMENT_SHARE_PROPERTY = 
    "orderManualAdjustmentShare";

  // Name used for performance monitoring
  private static final String PERFORM_MONITOR_NAME = "PricingTools";


  /**
   * The bundle with this name is loaded during class initialization, using the licensed default
   * locale. If it cannot be found, ResourceBundle.getBundle throws MissingResourceException and
   * the class fails to initialize.
   */
  static final String MY_RESOURCE_NAME = "atg.commerce.pricing.Resources";

  public static final String GROUP_ONLY = "groupOnly";
  public static final String ALL_BY_GROUP = "allByGroup";
  public static final String GROUP_INDEX = "groupIndex";
  public static final String GROUP_PRICING_MODEL = "groupPricingModel";

  /** value that selects the default number of decimal places */
  public static final String DEFAULT_DECIMAL_PLACES = "default";

  /** Resource bundle for pricing messages */
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  // Resource keys
  public static final String INF_MSG_NULL_PROFILE = "msgNullProfile";
  /**
   * These are keys into the resource bundle named by MY_RESOURCE_NAME. Renaming one requires the
   * same change in that bundle.
   */
  public static final String ERR_CANT_SEND_MESSAGE = "couldNotSendMessage";
  public static final String WRN_NO_PRICELIST_FOR_LOCALE = "noPriceListForLocale";
  public static final String WRN_PARAMS_INVALID_PRICELIST = "paramsInvalidPriceList";
  public static final String WRN_PARAMS_INVALID_PRICELIST_NAME = "paramsInvalidPriceListProp";
  public static final String ERR_PASSED_NULL_PRICE_INFO = "passedNullPriceInfo";
  public static final String ERR_CANT_GET_PRICE_FOR_PROD = "cannotGetPriceForProduct";
  public static final String ERR_PROMOTION_ANALYSIS_MODEL_HOLDER_NOT_FOUND = "promotionAnalysisModelHolderNotFound";
  public static final String ERR_CANNOT_PARSE_DECIMAL_PLACES_NUMBER = "cannotParseDecimalPlacesNumber";

  //-------------------------------------
  // Thread key for PricingCommerceItem
  //-------------------------------------

  /** Creates a PricingCommerceItem for each thread */
  class CommerceItemKey implements DictionaryThreadKey
  {
    /**
     * Every call returns a fresh PricingCommerceItem, so no two holders ever share one.
     */
    public Object createObject()
    {
      return new PricingCommerceItem();
    }
  }

  /**
   * The key belongs to this PricingTools instance, not to the class. Two PricingTools components
   * therefore use separate keys.
   */
  DictionaryThreadKey mCommerceItemKey = new CommerceItemKey();

  //-------------------------------------
  // Property: ItemPriceSourceHandlers
  //-------------------------------------
  protected ItemPriceSourceHandler[] mItemPriceSourceHandlers;

  /**
   * Returns the item price source handlers. If none were set, they are
   * collected from the pre calculators of the item pricing engine.
   *
   * @return the item price source handlers
   */
  public ItemPriceSourceHandler[] getItemPriceSourceHandlers()
  {
    // The handlers are derived lazily, only while the field is null. The derived array is cached
    // even when it is empty, so the pre-calculators are scanned at most once. After that, later
    // changes to the engine's pre-calculators are not picked up.
    if (mItemPriceSourceHandlers == null) {
      ArrayList handlers = new ArrayList();
      // Only an ItemPricingEngineImpl exposes pre-calculators here. Any other engine, or no engine
      // at all, yields an empty handler array rather than null.
      if (getItemPricingEngine() instanceof ItemPricingEngineImpl) {
        ItemPricingEngineImpl engine = (ItemPricingEngineImpl) getItemPricingEngine();
        ItemPricingCalculator[] precalcs = engine.getPreCalculators();
        for (int i = 0; i < precalcs.length; i++) {
          ItemPricingCalculator calc = precalcs[i];
          // The handlers keep the order in which they appear among the engine's pre-calculators.
          // Calculators that are not ItemPriceSourceHandler are skipped.
          if (calc instanceof ItemPriceSourceHandler)
            handlers.add(calc);
        }
      }
      // This copies the collected list into a typed array. The element casts cannot fail, because
      // only ItemPriceSourceHandler instances were added.
      mItemPriceSourceHandlers = new ItemPriceSourceHandler[handlers.size()];
      for (int i = 0; i < handlers.size(); i++)
        mItemPriceSourceHandlers[i] = (ItemPriceSourceHandler) handlers.get(i);
    }
    return mItemPriceSourceHandlers;
  }

  public void setItemPriceSourceHandlers(ItemPriceSourceHandler[] pItemPriceSourceHandlers)
  {
    // An explicitly set array replaces derivation entirely. Setting null makes the next getter
    // call derive the handlers again from the engine.
    mItemPriceSourceHandlers = pItemPriceSourceHandlers;
  }

  //-------------------------------------
  // Property: PricingContextFactory
  //-------------------------------------
  /** PricingContextFactory instance */
  private PricingContextFactory mPricingContextFactory =
    new PricingContextFactory();

    //-------------------------------------
    // Property: CommerceItemManager
    //-------------------------------------
  /** CommerceItemManager instance */
  private CommerceItemManager mCommerceItemManager;

    //-------------------------------------
    // Property: OrderManager
    //-------------------------------------
  /** OrderManager instance */
  private OrderManager mOrderManager;

  public void setPricingContextFactory(PricingContextFactory pPricingContextFactory)
  {
    // A PricingContextFactory is created when the field is initialized. A configured factory
    // replaces it, and setting null leaves no factory at all.
    mPricingContextFactory = pPricingContextFactory;
  }

  public PricingContextFactory getPricingContextFactory()
  {
    return mPricingContextFactory;
  }

  public void setCommerceItemManager(CommerceItemManager pCommerceItemManager)
  {
    mCommerceItemManager = pCommerceItemManager;
  }

  public CommerceItemManager getCommerceItemManager()
  {
    return mCommerceItemManager;
  }

  public void setOrderManager(OrderManager pOrderManager)
  {
    mOrderManager = pOrderManager;
  }

  public OrderManager getOrderManager()
  {
    return mOrderManager;
  }

  //-------------------------------
  // Static Parameters
  //-------------------------------

  /** String that contains the class name of the Range class in use */
  private String mRangeClassType = "atg.core.util.Range";

  /**
   *  Sets the full name of the RangeClass implementation to use
   * 
   *  @param pRangeClassType the name of the Range implementation
   */
  public void setRangeClassType(String pRangeClassType)
  {
    // The default is "atg.core.util.Range". The value is a fully qualified class name held as a
    // string, so it is not checked when set.
    mRangeClassType = pRangeClassType;
  }

  /**
   *  Gets the full name of the Range class in use 
   * 
   *  @return String defining what class is in use for ranges
   */
  public String getRangeClassType()
  {
    return mRangeClassType;
  }

  /** int containing the decimal places to round results to */
  int mRoundingDecimalPlaces = 2;

  /** 
   *  Sets the number of decimal places to round to
   *  @param pRoundingDecimalPlaces the number of decimal places
   */
  public void setRoundingDecimalPlaces(int pRoundingDecimalPlaces)
  {
    // The default is 2 decimal places, so a result such as 3.14159 is kept to two places, as 3.14.
    mRoundingDecimalPlaces = pRoundingDecimalPlaces;
  }

  /**
   *   Gets the number of decimal places to round to
   *
   *   @return the number of decimal places
   */
  public int getRoundingDecimalPlaces()
  {
    return mRoundingDecimalPlaces;
  }


  //-------------------------------------
  // Property: LoggingIdentifier
  //-------------------------------------
  /**
   * String to use as identifier when logging informational, debug, warning,
   * and error messages from this component.
   */
  String mLoggingIdentifier = "PricingTools";

  /**
   *  @param pLoggingIdentifier string to include reference to this
   *                            component when it logs messages
   */
  public void setLoggingIdentifier(String pLoggingIdentifier)
  {
    mLoggingIdentifier = pLoggingIdentifier;
  }

  /**
   * @return string included as reference to this component when it logs messages
   */
  public String getLoggingIdentifier()
  {
    return mLoggingIdentifier;
  }

  //-------------------------------------
  // Property: SubSkuPriceInfoClass
  //-------------------------------------
    
  /**
   * This is the class that will hold the child sku/sub sku information
   * for a particular product.
   */
  Class mSubSkuPriceInfoClass;
    
  /**
   * Sets SubSkuPriceInfoClass class
   * 
   * @param pSubSkuPriceInfoClass class to use for sub SKU price info
   */
  public void setSubSkuPriceInfoClass(Class pSubSkuPriceInfoClass) {
    // There is no default. The field stays null until a class is configured.
    mSubSkuPriceInfoClass = pSubSkuPriceInfoClass;
  }

  /**
   * Returns SubSkuPriceInfo class
   * 
   * @return class used for sub SKU price info
   */
  public Class getSubSkuPriceInfoClass() {
    return mSubSkuPriceInfoClass;
  }

  //-------------------------------------
  // Property: ItemPricingEngine
  //-------------------------------------
    
  /**
   * holds the ItemPricingEngine used by this PricingTools object
   */
  ItemPricingEngine mItemPricingEngine;
    
  /**
   * set the ItemPricingEngine
   * @param pItemPricingEngine the ItemPricingEngine to use
   */
  public void setItemPricingEngine(ItemPricingEngine pItemPricingEngine)
  {
    // Besides pricing items, this engine's pre-calculators decide the derived handler array and
    // the derived usingPriceLists value.
    mItemPricingEngine = pItemPricingEngine;
  }
  
  /**
   * return the ItemPricingEngine currently in use
   * @return the ItemPricingEngine
   */
  public ItemPricingEngine getItemPricingEngine()
  {
    return mItemPricingEngine;
  }  
  
  //-------------------------------------
  // Property: OrderPricingEngine
  //-------------------------------------

  /**
   * holds the OrderPricingEngine used by this PricingTools object
   */
  OrderPricingEngine  mOrderPricingEngine;
    
  /**
   * set the OrderPricingEngine
   * @param pOrderPricingEngine the OrderPricingEngine to use
   */
  public void setOrderPricingEngine(OrderPricingEngine pOrderPricingEngine) {
    mOrderPricingEngine = pOrderPricingEngine;
  }
    
  /**
   * return the OrderPricingEngine currently in use
   * @return the OrderPricingEngine
   */
  public OrderPricingEngine getOrderPricingEngine() {
    return mOrderPricingEngine;
  }

  //-------------------------------------
  // Property: TaxPricingEngine
  //-------------------------------------

  /**
   * holds the TaxPricingEngine used by this PricingTools object
   */
  TaxPricingEngine  mTaxPricingEngine;
    
  /**
   * set the TaxPricingEngine
   * @param pTaxPricingEngine the TaxPricingEngine to use
   */
  public void setTaxPricingEngine(TaxPricingEngine pTaxPricingEngine) {
    mTaxPricingEngine = pTaxPricingEngine;
  }
    
  /**
   * return the TaxPricingEngine currently in use
   * @return the TaxPricingEngine
   */
  public TaxPricingEngine getTaxPricingEngine() {
    return mTaxPricingEngine;
  }
    
  //-------------------------------------
  // Property: ShippingPricingEngine
  //-------------------------------------

  /**
   * Holds the ShippingPricingEngine used by this PricingTools object
   */
  ShippingPricingEngine  mShippingPricingEngine;

  /**
   * Set the ShippingPricingEngine
   * @param pShippingPricingEngine the ShippingPricingEngine to use
   */
  public void setShippingPricingEngine(ShippingPricingEngine pShippingPricingEngine) {
    mShippingPricingEngine = pShippingPricingEngine;
  }

  /**
   * Return the ShippingPricingEngine currently in use
   * @return the ShippingPricingEngine
   */
  public ShippingPricingEngine getShippingPricingEngine() {
    return mShippingPricingEngine;
  }
  
  //-------------------------------------
  // Property: ProfileRepository
  //-------------------------------------
  /**
   *  holds a Repository that contains profiles of users.
   */
  MutableRepository mProfileRepository;
    
  /**
   * set the Repository that contains profiles of users.
   * @param pProfileRepository - profile repository to use
   */
  public void setProfileRepository(MutableRepository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }
    
  /**
   * return the Repository used to contain profiles
   * @return the Repository 
   */
  public MutableRepository getProfileRepository() {
    return mProfileRepository;
  }

  //-------------------------------------
  // Property: ProfileItemType
  //-------------------------------------
  /**
   * the item type inside the mProfileRepository that identifies user profiles
   */
  String mProfileItemType;
    
  public void setProfileItemType(String pProfileItemType) {
    // The value must name an item type that exists in the profile repository.
    mProfileItemType = pProfileItemType;
  }

  public String getProfileItemType() {
    return mProfileItemType;
  }

  //-------------------------------------
  // Property: shippingSubtotalUsesAverageItemPrice
  //-------------------------------------
  /**
   * Whether the shipping subtotal uses the average item price.
   */
  private boolean mShippingSubtotalUsesAverageItemPrice = true;

  public void setShippingSubtotalUsesAverageItemPrice(boolean pShippingSubtotalUsesAverageItemPrice) {
    // This defaults to true, so unless it is reconfigured, the shipping subtotal uses the average
    // item price.
    mShippingSubtotalUsesAverageItemPrice = pShippingSubtotalUsesAverageItemPrice;
  }

  public boolean isShippingSubtotalUsesAverageItemPrice() {
    return mShippingSubtotalUsesAverageItemPrice;
  }
  
  //-------------------------------------
  // Property: RangeComparator
  //-------------------------------------

  /**
   *	Used to compare 2 ranges.
   */

  private RangeComparator mRangeComparator = new RangeComparator();

  /** 
   *  Sets the range comparator
   *  @param pRangeComparator the range comparator to set
   */
  public void setRangeComparator( RangeComparator pRangeComparator )
  {
    // The default is a new RangeComparator, created when the field is initialized. A configured
    // comparator replaces it.
    mRangeComparator = pRangeComparator;
  }

  /**
   *   Gets the range comparator
   *
   *   @return the RangeComparator
   */
  public RangeComparator getRangeComparator()
  {
    return mRangeComparator;
  }


  //-------------------------------------
  // Property: DefaultLocale
  //-------------------------------------

  // Default locale

  Locale mDefaultLocale;

  //-------------------------------
  
  /**
   *  @param pDefaultLocale - the locale to use if no information can be gleaned 
   *                          to determine which is appropriate
   */
  public void setDefaultLocale(Locale pDefaultLocale)
  {
    mDefaultLocale = pDefaultLocale;
  }

  /**
   *  @return the configured default locale, or the JVM default locale
   *          if none is configured
   */
  public Locale getDefaultLocale()
  {
    // The fallback is read on every call rather than stored. A change to the JVM default locale is
    // therefore seen as long as no default locale is configured.
    if (mDefaultLocale!=null) {
      return mDefaultLocale;
    } else {
      return Locale.getDefault();
    }
  }


  //-------------------------------------
  // Detailed Item Price Tools
  //-------------------------------------

  private DetailedItemPriceTools mDetailedItemPriceTools;

  public DetailedItemPriceTools getDetailedItemPriceTools() 
  {
    // The tools object is created on first use and bound to this PricingTools instance, which is
    // passed to its constructor. It is then reused for every later call.
    if( mDetailedItemPriceTools == null )
      mDetailedItemPriceTools = new DetailedItemPriceTools( this );
    return mDetailedItemPriceTools;
  }

  //-------------------------------------
  // Property: DetailedItemPriceInfoClass
  //-------------------------------------
  /**
   *  Sets the class to use for new DetailedItemPriceInfo objects.
   * 
   *  @param pDetailedItemPriceInfoClass class to use for DetailedItemPriceInfo
   *   objects in the order
   */
  private Class mDetailedItemPriceInfoClass = null;
  public void setDetailedItemPriceInfoClass( Class pDetailedItemPriceInfoClass )
  {
    // The default is null, meaning no DetailedItemPriceInfo class has been configured.
    mDetailedItemPriceInfoClass = pDetailedItemPriceInfoClass;
  }

  /**
   *  Gets the class to use for new DetailedItemPriceInfo objects.
   * 
   *  @return the class of the object to use as a DetailedItemPriceInfo, or
   *          null if not set
   */
  public Class getDetailedItemPriceInfoClass( )
  {
    return mDetailedItemPriceInfoClass;
  }

  //-------------------------------------
  // Property: GeneratePriceChangedEvents
  //-------------------------------------
  private boolean mGeneratePriceChangedEvents;

  /**
   *	Sets whether PriceChangedEvents are generated
   */

  public void setGeneratePriceChangedEvents( boolean pGeneratePriceChangedEvents )
  {
    // This defaults to false, so PriceChangedEvents are not generated unless it is enabled.
    mGeneratePriceChangedEvents = pGeneratePriceChangedEvents;
  }

  /**
   *   Returns whether PriceChangedEvents are generated
   *
   *   @return true if PriceChangedEvents are generated
   */
  public boolean isGeneratePriceChangedEvents()
  {
    return mGeneratePriceChangedEvents;
  }

  //----------------------------------------------------------------------
  // property: MessageIdGenerator
  //----------------------------------------------------------------------
  private IdGenerator mMessageIdGenerator;

  /**
   *  Sets the IdGenerator that generates message ids
   */
  public void setMessageIdGenerator(IdGenerator pMessageIdGenerator) {
    mMessageIdGenerator = pMessageIdGenerator;
  }

  /**
   *  Returns the IdGenerator that generates message ids
   */
  public IdGenerator getMessageIdGenerator() {
    return mMessageIdGenerator;
  }

  //-------------------------------------
  // property: MessageIdSpacename
  //-------------------------------------
  private String mMessageIdSpaceName;

  /**
   * The name of the id space to use when generating message ids.
   *
   * @param pMessageIdSpaceName the name of the id space to use
   */
  public void setMessageIdSpaceName(String pMessageIdSpaceName) {
    // This names the id space used together with the MessageIdGenerator when message ids are
    // generated.
    mMessageIdSpaceName = pMessageIdSpaceName;
  }

  /**
   * Gets the name of the id space to use when generating message ids.
   *
   * @return the name of the id space
   */
  public String getMessageIdSpaceName() {
    return mMessageIdSpaceName;
  }

  //-------------------------------------
  // Property: ScenarioEventPort
  //-------------------------------------
  private String mScenarioEventPort;


  /**
   * Sets the scenario event port.
   */
  public void setScenarioEventPort(String pScenarioEventPort) {
    // This is the port name, held as a string, that scenario events are sent on.
    mScenarioEventPort = pScenarioEventPort;
  }

  /**
   * Returns the scenario event port.
   */
  public String getScenarioEventPort() {
    return mScenarioEventPort;
  }

  //-------------------------------------
  // Property: SendEventsWithNoProfile
  //-------------------------------------
  /** 
   *  If there is no profile set on the order, can we send events any way?
   */
  private boolean mSendEventsWithNoProfile = false;
  /** 
   *  Sets the flag indicating if events should be sent even without profile.
   *
   *  @param pSendEventsWithNoProfile send the event if true, otherwise not
   */
  public void setSendEventsWithNoProfile(boolean pSendEventsWithNoProfile) {
    // This defaults to false, so events are sent only when the order carries a profile.
    mSendEventsWithNoProfile = pSendEventsWithNoProfile;
  }

  /**
   *  Returns true if we can send an event even though no profile id specified
   */
  public boolean isSendEventsWithNoProfile() {
    return mSendEventsWithNoProfile;
  }

  private CatalogTools mCatalogTools;

  /** 
   *  Sets the CatalogTools instance
   *  
   *  @param pCatalogTools a CatalogTools instance
   */
  public void setCatalogTools(CatalogTools pCatalogTools) {
    // The instance is stored as given and is not checked for null.
    mCatalogTools = pCatalogTools;
  }

  /** 
   *  Returns the CatalogTools instance
   *
   *  @return the CatalogTools instance
   */
  public CatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  private OrderTools mOrderTools;

  /**
   * Set the OrderTools instance
   *
   * @param  pOrderTools an OrderTools instance
   */
  public void setOrderTools(OrderTools pOrderTools) {
    // The instance is stored as given and is not checked for null.
    mOrderTools = pOrderTools;
  }

  /**
   * @return The OrderTools instance
   */
  public OrderTools getOrderTools () {
    return mOrderTools;
  }

  /**
   * This defaults to false. The property must be enabled explicitly for the default locale to be
   * used when none is specified.
   */
  private boolean mUseDefaultLocaleIfNotSpecified = false;
  public void setUseDefaultLocaleIfNotSpecified(boolean pUseDefaultLocaleIfNotSpecified) {
    mUseDefaultLocaleIfNotSpecified = pUseDefaultLocaleIfNotSpecified;
  }

  public boolean isUseDefaultLocaleIfNotSpecified() {
    return mUseDefaultLocaleIfNotSpecified;
  }

  //-------------------------------
  // Property: ClosenessQualificationMessageSender
  //-------------------------------
  MessageSender mClosenessQualificationMessageSender;
  /**
   *   @param pClosenessQualificationMessageSender - the MessageSender that 
   *          will handle sending promotion closeness qualification/disqualification 
   *          messages.
   */
  public void setClosenessQualificationMessageSender(MessageSender pClosenessQualificationMessageSender) {
    // The qualification and disqualification messages both go through this one sender. The JMS
    // type properties below distinguish the two kinds.
    mClosenessQualificationMessageSender = pClosenessQualificationMessageSender;
  }

  /**
   *   @return the MessageSender for promotion closeness qualification/disqualification 
   *           messages.
   */
  public MessageSender getClosenessQualificationMessageSender() {
    return mClosenessQualificationMessageSender;
  }

  String mPromotionClosenessDisqualificationJMSType;
  public void setPromotionClosenessDisqualificationJMSType(String pPromotionClosenessDisqualificationJMSType)  {
    mPromotionClosenessDisqualificationJMSType = pPromotionClosenessDisqualificationJMSType;
  }
  public String getPromotionClosenessDisqualificationJMSType()
  {
    return mPromotionClosenessDisqualificationJMSType;
  }
  
  String mPromotionClosenessQualificationJMSType;

  public void setPromotionClosenessQualificationJMSType(String pPromotionClosenessQualificationJMSType)  {
    mPromotionClosenessQualificationJMSType = pPromotionClosenessQualificationJMSType;
  }

  public String getPromotionClosenessQualificationJMSType() {
    return mPromotionClosenessQualificationJMSType;
  }
  //-------------------------------
  // Property: SendPromotionClosenessMessages
  //-------------------------------
  boolean mSendPromotionClosenessMessages;
  /**
   *   @param pSendPromotionClosenessMessages - whether promotion closeness
   *          qualification/disqualification messages are sent.
   */
  public void setSendPromotionClosenessMessages(boolean pSendPromotionClosenessMessages) {
    // This defaults to false, so closeness messages are not sent unless it is enabled.
    mSendPromotionClosenessMessages = pSendPromotionClosenessMessages;
  }

  /**
   *   @return true if promotion closeness qualification/disqualification 
   *           messages are sent.
   */
  public boolean isSendPromotionClosenessMessages() {
    return mSendPromotionClosenessMessages;
  }
  //-------------------------------     
  // Property: PriceListManager
  //-------------------------------     

  PriceListManager mPriceListManager = null;

  public void setPriceListManager(PriceListManager pPriceListManager) {
    // The default is null. While it stays null, deriveUsingPriceLists always leaves
    // usingPriceLists false.
    mPriceListManager = pPriceListManager;
  }

  public PriceListManager getPriceListManager() {
    return mPriceListManager;
  }

  //-------------------------------     
  // Property: UsePassedLocaleAsPricingLocale
  //-------------------------------     

  /**
   * Whether the passed-in locale is used as the pricing locale
   */
  boolean mUsePassedLocaleAsPricingLocale = false;

  public void setUsePassedLocaleAsPricingLocale(boolean pUsePassedLocaleAsPricingLocale) {
    // This defaults to false, so the passed-in locale is not used as the pricing locale unless
    // this is set.
    mUsePassedLocaleAsPricingLocale = pUsePassedLocaleAsPricingLocale;
  }
  /**
   * Whether the passed-in locale is used as the pricing locale
   */
  public boolean isUsePassedLocaleAsPricingLocale() {

    return mUsePassedLocaleAsPricingLocale;
  }

  //-------------------------------
  // Property: UsingPriceLists
  //-------------------------------
  /**
   * when this is true, use PriceLists to retrieve product prices.
   * Otherwise, retrieve them from the catalog.
   */
  protected boolean mUsingPriceLists = false;

  /**
   * True if "UsingPriceLists" property was explicitly set.
   */
  private boolean mUsingPriceListsExplicitlySet = false;

  public void setUsingPriceLists(boolean pUsingPriceLists) {
    mUsingPriceLists = pUsingPriceLists;
    // Any call marks the property as explicitly set, including a call with false. Derivation at
    // start-up is then skipped even though the value equals the derived default.
    mUsingPriceListsExplicitlySet = true;
  }

  public boolean isUsingPriceLists() {
    return mUsingPriceLists;
  }

  /**
   * This reports whether the setter was ever called, not whether price lists are in use.
   */
  public boolean isUsingPriceListsExplicitlySet() {
    return mUsingPriceListsExplicitlySet;
  }

  //-------------------------------
  // Property: ChildSKUsPropertyName
  //-------------------------------
  /**
   *  the repository property on the Product item descriptor for childSKUs
   */
  String mChildSKUsPropertyName;

  public void setChildSKUsPropertyName(String pChildSKUsPropertyName) {
    // The value must name the property on the Product item descriptor that holds the child SKUs.
    mChildSKUsPropertyName = pChildSKUsPropertyName;
  }

  public String getChildSKUsPropertyName() {
    return mChildSKUsPropertyName;
  }


  //-------------------------------
  // Property: DiscountablePropertyName
  //-------------------------------
  /**
   *  the repository property on the Sku item descriptor for discountable
   */
  String mDiscountablePropertyName;

  public void setDiscountablePropertyName(String pDiscountablePropertyName) {
    // The value must name the property on the Sku item descriptor that marks whether a SKU is
    // discountable.
    mDiscountablePropertyName = pDiscountablePropertyName;
  }

  public String getDiscountablePropertyName() {
    return mDiscountablePropertyName;
  }

  // Property CommercePropertyManager
  // The manager which handles profile operations for commerce.

  /**
   * Returns the value of CommercePropertyManager.
   * @return the CommercePropertyManager
   **/
  public CommercePropertyManager getCommercePropertyManager() {
    return mCommercePropertyManager;
  }

  CommercePropertyManager mCommercePropertyManager;
    
  /**
   * Sets the value of CommercePropertyManager.
   * @param pCommercePropertyManager
   */
  public void setCommercePropertyManager(CommercePropertyManager pCommercePropertyManager) {
    mCommercePropertyManager = pCommercePropertyManager;
  }

  //-------------------------------
  // Property: GWPManager
  //-------------------------------
  /**
   * The manager for gift with purchase promotions.
   * @beaninfo description: GWPManager
   */
  private GWPManager mGwpManager;

  /**
   * @param pGwpManager The Manager to be used for the Gift Promotions
   */
  public void setGwpManager(GWPManager pGwpManager){
    mGwpManager = pGwpManager;
  }

  /**
   * @return the GWPManager
   */
  public GWPManager getGwpManager(){
    return mGwpManager;
  }

  //-----------------------------------
  // Message Tools
  //-----------------------------------

  private MessageTools mMessageTools = null;

  /**
   *  Set the MessageTools object
   *
   *  @param pMessageTools MessageTools to use for generating localized messages
   */
  public void setMessageTools(MessageTools pMessageTools)
  {
    mMessageTools = pMessageTools;
  }

  /**
   *  Returns the MessageTools object used by this PricingTools instance
   *
   *  @return MessageTools object used to generate localized objects
   */
  public MessageTools getMessageTools()
  {
    return mMessageTools;
  }

  boolean mSendPricingMessages;

  public void setSendPricingMessages(boolean pSendPricingMessages) {
    // This defaults to false, because the boolean field is left uninitialized.
    mSendPricingMessages = pSendPricingMessages;
  }
  
  public boolean isSendPricingMessages() {
    return mSendPricingMessages;
  }

 
  boolean mSendUserMessages;

  public void setSendUserMessages(boolean pSendUserMessages) {
    // This defaults to false. Until it is enabled, the stacking rule, max-coupon and GWP checks
    // all return false.
    mSendUserMessages = pSendUserMessages;
  }
  
  /**
   * Stacking rule, max-coupon and GWP message checks all depend on this value. Setting it false
   * disables all three.
   */
  public boolean isSendUserMessages() {
    return mSendUserMessages;
  }

 
  boolean mSendStackingRuleMessages = true;

  public void setSendStackingRuleMessages(boolean pSendStackingRuleMessages) {
    mSendStackingRuleMessages = pSendStackingRuleMessages;
  }
  
  public boolean isSendStackingRuleMessages() {
    // Stacking rule messages need both this flag and isSendUserMessages(). Turning user messages
    // off silences them whatever this flag says.
    return mSendStackingRuleMessages && isSendUserMessages();
  }
 

  boolean mSendMaxCouponsPerOrderMessages = true;

  public void setSendMaxNoOfCouponsPerOrderMessages(boolean pSendMaxCouponsPerOrderMessages) {
    mSendMaxCouponsPerOrderMessages = pSendMaxCouponsPerOrderMessages;
  }

  public boolean isSendMaxNoOfCouponsPerOrderMessages() {
    // Max-coupon messages are gated on isSendUserMessages() as well, so both must be true for
    // these messages to be sent.
    return mSendMaxCouponsPerOrderMessages && isSendUserMessages();
  }

  boolean mSendGWPMessages = true;
  
  public void setSendGWPMessages(boolean pSendGWPMessages) {
    mSendGWPMessages = pSendGWPMessages;
  }
  
  public boolean isSendGWPMessages() {
    // GWP messages also require isSendUserMessages(). This flag alone, even though it defaults to
    // true, does not enable them.
    return mSendGWPMessages && isSendUserMessages();
  }
  
  //-----------------------------------
  // Promotion Analysis Properties
  //-----------------------------------

  private PromotionAnalysisManager mPromotionAnalysisManager;
  private boolean mGeneratePromotionAnalysisInfo;
  private String mPromotionAnalysisModelHolderPath;

  public void setPromotionAnalysisManager(PromotionAnalysisManager pPromotionAnalysisManager) {
    mPromotionAnalysisManager = pPromotionAnalysisManager;
  }

  public PromotionAnalysisManager getPromotionAnalysisManager() {
    return mPromotionAnalysisManager;
  }

  /**
   *  Returns the flag indicating if pricing engine has to generate the promotion analysis data. 
   *  Returns false if there is no promotion analysis manager even if this flag is set to true.
   *  
   *  @return true if pricing engine has to generate the promotion analysis data and
   *          a promotion analysis manager is set, false otherwise
   */
  public boolean isGeneratePromotionAnalysisInfo() {
    // Both conditions are required: with no PromotionAnalysisManager, this returns false even when
    // the flag was set to true.
    return getPromotionAnalysisManager() != null && mGeneratePromotionAnalysisInfo;
  }

  /**
   *  Sets the flag indicating if pricing engine has to generate the promotion analysis data.
   *  
   *  @param pGeneratePromotionAnalysisInfo true if pricing engine has to generate 
   *                                        the promotion analysis data, false otherwise
   */
  public void setGeneratePromotionAnalysisInfo(boolean pGeneratePromotionAnalysisInfo) {
    // Setting this alone is not enough. A PromotionAnalysisManager must also be set for
    // isGeneratePromotionAnalysisInfo to return true.
    mGeneratePromotionAnalysisInfo = pGeneratePromotionAnalysisInfo;
  }

  /**
   *@beaninfo
   *        description: Path of component that contains PromotionAnalysisModelHolder
   *                     that should be used for promotion analysis data generation.
   */
  public void setPromotionAnalysisModelHolderPath(String pPromotionAnalysisModelHolderPath) {
    // This is a path to a component, stored as a string, and is not resolved when set.
    mPromotionAnalysisModelHolderPath = pPromotionAnalysisModelHolderPath;
  }

  public String getPromotionAnalysisModelHolderPath() {
    return mPromotionAnalysisModelHolderPath;
  }

  //----------------------------------------

  private int mMaxCouponsPerOrder = -1;
  private Map<String,String> mRestrictedPricingOperations;
  /**
   * The values are kept as strings, not integers. DEFAULT_DECIMAL_PLACES ("default") is the value
   * that selects the default number of decimal places.
   */
  private Map<String,String> mCurrencyCodeDecimalPlacesOverrides;

  public int getMaxCouponsPerOrder()
  {
    return mMaxCouponsPerOrder;
  }

  public void setMaxCouponsPerOrder(int pMaxCouponsPerOrder)
  {
    // The default is -1. The value is stored exactly as given, without any range check.
    mMaxCouponsPerOrder = pMaxCouponsPerOrder;
  }

  public Map<String,String> getRestrictedPricingOperations()
  {
    return mRestrictedPricingOperations;
  }

  public void setRestrictedPricingOperations(Map<String,String> pRestrictedPricingOperations)
  {
    // The map is stored as given, not copied, so later changes to it through the caller's
    // reference are visible here.
    mRestrictedPricingOperations = pRestrictedPricingOperations;
  }

  public Map<String,String> getCurrencyCodeDecimalPlacesOverrides()
  {
    return mCurrencyCodeDecimalPlacesOverrides;
  }

  public void setCurrencyCodeDecimalPlacesOverrides(Map<String, String> pCurrencyCodeDecimalPlacesOverrides)
  {
    // Like the restricted operations map, this one is held by reference and not copied.
    mCurrencyCodeDecimalPlacesOverrides = pCurrencyCodeDecimalPlacesOverrides;
  }

  //-------------------------------------
  // Static instance and accessor
  //-------------------------------------

  protected static PricingTools sPricingTools;
  
  /**
   * a convenience to get the PricingTools global component
   *
   * @return the PricingTools global component
   */
  public static PricingTools getPricingTools() 
  {
    // The global component is looked up once and kept in a static field. If resolveName returns
    // null, the lookup is repeated on the next call.
    if(sPricingTools == null) {
      // The component registered at PRICING_TOOLS_COMPONENT_PATH must be a PricingTools or a
      // subclass. Any other type throws ClassCastException here.
      sPricingTools = (PricingTools) Nucleus.getGlobalNucleus().
        resolveName(PRICING_TOOLS_COMPONENT_PATH);
    }
    return sPricingTools;
  }

  //-------------------------------------
  // Constructor(s)
  //-------------------------------------

  /** Creates a new instance of PricingTools */
  public PricingTools() {}

  //-------------------------------------  
  // ServiceDoStart
  //-------------------------------------

  @Override
  public void doStartService()
    throws ServiceException
  {
    // usingPriceLists is derived at start-up, after all properties have been applied. A value set
    // through setUsingPriceLists therefore always wins over the derived one.
    deriveUsingPriceLists();
  }

  /**
   * Override this method if you don't want it to derive 
   * usingPriceLists from the ItemPricingEngine and PriceListManager.
   * 
   */
  public void deriveUsingPriceLists() 
  {
    // In case usingPriceLists was already explicitly set,
    // do nothing here, so that the explicit setting would
    // take precedence.
    if (isUsingPriceListsExplicitlySet())
      return;

    // Set to false at the beginning to at least initialize it to something.
    mUsingPriceLists = false;
    // Price lists are in use only when all three conditions hold: the item engine is an
    // ItemPricingEngineImpl, a PriceListManager is configured, and a priceLists
    // ItemPriceCalculator is among the pre-calculators. If any of these is missing, the value
    // stays false.
    if(getItemPricingEngine() instanceof ItemPricingEngineImpl &&
       getPriceListManager() != null) {
      ItemPricingEngineImpl itemPricing = (ItemPricingEngineImpl) getItemPricingEngine();
      ItemPricingCalculator[] pricingCalculators = itemPricing.getPreCalculators();
      for (int index=0; index < pricingCalculators.length; index++) {
        // The type check names the priceLists package explicitly. Other classes called
        // ItemPriceCalculator do not count.
        if (pricingCalculators[index] instanceof atg.commerce.pricing.priceLists.ItemPriceCalculator) {
          // One matching pre-calculator is enough, so the scan stops at the first hit.
          mUsingPriceLists = true;
          break;
        }  
      } 
    } 
  }

 //-------------------------------------  
  // Internationalization
  //-------------------------------------

  /**
   *  Cached decimal format symbols.
   */
  static Map sDecimalFormatSymbols = new HashMap();

  /**
   * This map lives per instance and is keyed by currency code, unlike sDecimalFormatSymbols, which
   * is static and shared across instances.
   */
  private Map<String,Integer> mCurrencyCodeDecimalPlaces = Collections.synchronizedMap(new HashMap<String,Integer> ());

  /**
   * Returns the International currency symbol corresponding to the Locale of the passed-in string.  
   * For example "USD" for Locale.US, "GBP" for Locale.UK
   * 
   *  @param pLocale string represents locale without white spaces. 
                    Can be in robust internet format. 
                    Example: en_US, en, _US 
   *
   *  @return the InternationalCurrencySymbol corresponding to the Locale 
   *          built from the given String
   */
  public static String getInternationalCurrencySymbol(String pLocale) 
  {
    // The string is turned into a Locale through RequestLocale's cache, so repeated calls with the
    // same string reuse one Locale. The Locale overload then does the actual lookup.
    Locale locale = RequestLocale.getCachedLocale(pLocale);
    return getInternationalCurrencySymbol(locale);
  }

  /** 
   *  Returns the International currency symbol corresponding to the passed-in Locale.  
   *   For example "USD" for Locale.US, "GBP" for Locale.UK
   *
   *  @param pLocale Locale for which we want the international 
   *                 currency symbol
   *
   *  @return the InternationalCurrencySymbol corresponding to the Locale
   */
  public static String getInternationalCurrencySymbol(Locale pLocale)
  {
    // This returns the ISO-style code, for example "USD" for Locale.US, rather than the display
    // symbol.
    return getDecimalFormatSymbols(pLocale).getInternationalCurrencySymbol();
  }

  /**
   * Returns the currency symbol corresponding to the Locale of the passed-in string.  
   * This is the one that will be shown, not the InternationalCurrencySymbol.  
   * For example, "$" is shown for USD NOT "USD"
   * 
   *  @param pLocale string represents locale without white spaces. 
                    Can be in robust internet format. 
                    Example: en_US, en, _US 
   *
   *  @return the CurrencySymbol corresponding to the Locale 
   *          built from the given String
   */
  public static String getCurrencySymbol(String pLocale) 
  {
    // This converts the string the same way as getInternationalCurrencySymbol(String), then
    // delegates to the Locale overload.
    Locale locale = RequestLocale.getCachedLocale(pLocale);
    return getCurrencySymbol(locale);
  }

  /** 
   *  Returns the currency symbol corresponding to the passed-in Locale.  
   *   This is the one that will be shown, not the InternationalCurrencySymbol.  
   *        For example, "$" is shown for USD NOT "USD"
   *
   *  @param pLocale Locale for which we want the currency symbol
   *
   *  @return the CurrencySymbol corresponding to the Locale
   */
  public static String getCurrencySymbol(Locale pLocale)
  {
    // This returns the display symbol, for example "$" for Locale.US, and not the international
    // code.
    return getDecimalFormatSymbols(pLocale).getCurrencySymbol();
  }






  /**
   *  Caches a DecimalFormatSymbols object that contains the specified
   *  locale.  This cache is not thread safe.  The assumption is
   *  that this method is not called very frequently and that hashmap entries are
   *  not removed except for in a full-blown VM restart.
   */

  public static DecimalFormatSymbols getDecimalFormatSymbols(String pLocale) {
    return getDecimalFormatSymbols(RequestLocale.getCachedLocale(pLocale));
  }

  /**
   *  Caches a DecimalFormatSymbols object that contains the specified
   *  locale.  This cache is not thread safe.  The assumption is
   *  that this method is not called very frequently and that hashmap entries are
   *  not removed except for in a full-blown VM restart.
   */

  public static DecimalFormatSymbols getDecimalFormatSymbols(Locale pLocale) {
    String perfName = "getDecimalFormatSymbols";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      DecimalFormatSymbols symbol =
        (DecimalFormatSymbols) sDecimalFormatSymbols.get(pLocale);

      // The first call for a locale creates and stores the symbols, and later calls return that
      // same instance. Changing it changes formatting for every caller using that locale.
      if (symbol == null) {
        symbol = DecimalFormatSymbols.getInstance(pLocale);
        sDecimalFormatSymbols.put(pLocale, symbol);
      }

      return symbol;
    } finally {
      try {
        if(!perfCancelled) {
          // Only the end of the operation is attempted. A stack mismatch is ignored here, while
          // the pricing methods log it as a warning.
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException psme) {
      }
    }
  }

  //---------------------------------------
  // event firing methods

  /**
   * Creates a priceChanged event for the order and source.  This method
   * throws an exception if the repriced object is neither the order
   * nor null.
   */

  public PriceChanged createPriceChangedEvent(Order pOrder, RepositoryItem pProfile,
                                              CommerceIdentifier pRepricedObject, AmountInfo pOldPrice)
         throws PricingException
  {
    // Only the order itself or null is accepted as the repriced object. Anything else is rejected
    // before a message is built.
    if(pRepricedObject != pOrder &&
       pRepricedObject != null) {
      throw new PricingException("Only price change events for the current order are supported.");
    }

    PriceChanged message = new PriceChanged();
    message.setOrder(pOrder);
    message.setProfile(pProfile);
    message.setRepricedObject(pRepricedObject);
    message.setOldPrice(pOldPrice);

    AmountInfo newPrice = null;

    if (pRepricedObject instanceof Order) {
      newPrice = ((Order)pRepricedObject).getPriceInfo();
    } 

    // The new price is always the order's current price info, also when the repriced object is
    // null.
    message.setNewPrice(pOrder.getPriceInfo());
    return message;
  }

  /**
   * Sends a priceChanged message.
   */

  public void sendPriceChangedEvent(PriceChanged pMessage) 
  {
    try {
      // Events without a profile are dropped, with an info log, unless sendEventsWithNoProfile is
      // set.
      if ( (pMessage.getProfile() == null) && !isSendEventsWithNoProfile() ) {
        if (isLoggingInfo()) {
          String msg = ResourceUtils.getMsgResource("msgNullProfile", "atg.commerce.pricing.Resources", sResourceBundle);
          logInfo(MessageFormat.format(msg, pMessage.toString()));
        }
        return;
      }
      // A fresh id is assigned on every send. It is null when no id generator is configured or
      // generation fails.
      pMessage.setId(getNextMessageId());
      if (isLoggingDebug())
        logDebug(pMessage.toString());
      if (isLoggingDebug())
        logDebug("Sending..... " + pMessage);
      sendObjectMessage(pMessage, pMessage.getType(), getScenarioEventPort());
    }
    catch (JMSException j)
    {
      if (isLoggingError())
      {
        String msg = ResourceUtils.getMsgResource("couldNotSendMessage", "atg.commerce.pricing.Resources", sResourceBundle);
        logError(MessageFormat.format(msg, pMessage.getType()), j);      
      }
    }
  }

  /**
   * Adds a UserMessage to the given MessageTools component, or to the
   * configured one if none is given.
   */

  public void sendUserMessage(UserMessage pMessage, MessageTools pMessageTools, Map pExtraParameters)
  {
    if(!isSendUserMessages()) {
      if(isLoggingDebug()) {
        logDebug("UserMessage will not be sent - sendUserMessages set to false");
      }

      return;
    }

    // An explicitly passed MessageTools takes precedence over the configured one. With neither,
    // the message is silently not added.
    MessageTools messageTools = pMessageTools;

    if(messageTools == null) {
      messageTools = getMessageTools();
    }

    if(messageTools != null) {
      messageTools.addMessage(pMessage);
    }
  }

  /**
   * Sends a PricingMessage.
   */

  public void sendPricingMessage(PricingMessage pPricingMessage)
  {
    if(!isSendPricingMessages()) {
      if(isLoggingDebug()) {
        logDebug("PricingMessage will not be sent - sendPricingMessages set to false");
      }

      return;
    }

    try {
      // Only fields still unset are filled. Id and source are filled before originalId and
      // originalSource, because those default to them. If id generation yields null, originalId
      // stays null too.
      if(pPricingMessage.getId() == null) {
        pPricingMessage.setId(getNextMessageId());
      }
      if(pPricingMessage.getSiteId() == null) {
        pPricingMessage.setSiteId(SiteContextManager.getCurrentSiteId());
      }

      if(pPricingMessage.getSource() == null) {
        pPricingMessage.setSource(this.toString());
      }

      if(pPricingMessage.getOriginalSource() == null) {
        pPricingMessage.setOriginalSource(pPricingMessage.getSource());
      }

      if(pPricingMessage.getOriginalId() == null) {
        pPricingMessage.setOriginalId(pPricingMessage.getId());
      }

      if (isLoggingDebug())
        logDebug(pPricingMessage.toString());

      if (isLoggingDebug())
        logDebug("Sending..... " + pPricingMessage);

      sendCommerceMessage(pPricingMessage, getScenarioEventPort());
    }
    catch (JMSException j) {
      if(isLoggingError()) {
        String msg = ResourceUtils.getMsgResource("couldNotSendMessage", "atg.commerce.pricing.Resources", sResourceBundle);
        logError(MessageFormat.format(msg, pPricingMessage.getType()), j);      
      } 
    }
  }

  /**
   * Returns the next available id from the message id generator.
   * If an exception occurs, null is returned.
   */

  public String getNextMessageId()
  {
    // Returns null both when no generator is configured and when generation throws. The exception
    // is swallowed.
    IdGenerator idGen = getMessageIdGenerator();
    String space = getMessageIdSpaceName();

    if (idGen == null) {
      return null;
    }

    try {
      return idGen.generateStringId(space);
    }
    catch (IdGeneratorException ie) {
    }

    return null;
  }

  //---------------------------------------

 /**
  *  Helper methods for making pricing requests
  */

  /**
   * Creates a CommerceItem with a whole quantity.
   */

  public CommerceItem createPricingCommerceItem(String pCatalogRefId,
                                                String pProductId,
                                                long pQuantity)
    throws CommerceException
  {
    return createPricingCommerceItem(pCatalogRefId, pProductId, pQuantity, 0.0);
  }

  /**
   * Creates a CommerceItem with a fractional quantity.
   */

  public CommerceItem createPricingCommerceItem(String pCatalogRefId,
                                                String pProductId,
                                                double pQuantityWithFraction)
    throws CommerceException
  {
    return createPricingCommerceItem(pCatalogRefId, pProductId, 0L, pQuantityWithFraction);
  }

  /**
   * Creates a CommerceItem with the passed in attributes.  Helper method
   * used by several other methods in this class.
   */

  public CommerceItem createPricingCommerceItem(String pCatalogRefId,
                                                String pProductId,
                                                long pQuantity,
                                                double pQuantityWithFraction)
    throws CommerceException
  {
    if(isLoggingDebug()) {
      logDebug("creating CommerceItem: pCatalogRefId=" + pCatalogRefId +
                                 "; pProductId=" + pProductId +
                                 "; pQuantity=" + pQuantity +
                                 "; pQuantityWithFraction =" + pQuantityWithFraction);
    }

    // Whatever the per-thread lookup returns is cleared before its fields are set, so nothing from
    // an earlier use carries over. A null result leads to a new item.
    PricingCommerceItem item = (PricingCommerceItem)DictionaryThread.getObject(mCommerceItemKey);

    if(item == null) {
      item = new PricingCommerceItem();
    }
    else {
      item.clear();
    }

    item.setCatalogRefId(pCatalogRefId);
    // Both quantity fields are always set. The whole-quantity overload passes 0.0 as the fraction,
    // and the fractional one passes 0 as the whole quantity.
    item.setQuantity(pQuantity);
    item.setQuantityWithFraction(pQuantityWithFraction);
    try
    {
      // The configured default price info class needs an accessible no-argument constructor.
      // Otherwise creation fails with a CommerceException.
      item.setPriceInfo((ItemPriceInfo) getOrderTools().getDefaultItemPriceInfoClass().newInstance());
    }
    catch (IllegalAccessException e) 
    {
      throw new CommerceException(e);
    }
    catch (InstantiationException e)
    {
      throw new CommerceException(e);
    }

    AuxiliaryData aux = item.getAuxiliaryData();

    RepositoryItem catalogRef = null;
    RepositoryItem productRef = null;
    try {
      // A null id skips the lookup and leaves that reference null. The product id is stored even
      // when no product is found for it.
      if(pCatalogRefId != null) {
        catalogRef = getCatalogTools().findSKU(pCatalogRefId);
      }

      if(pProductId != null) {
        productRef = getCatalogTools().findProduct(pProductId);
      }
    }
    catch(RepositoryException re) {
      throw new CommerceException(re);
    }

    aux.setCatalogRef(catalogRef);
    aux.setProductId(pProductId);
    aux.setProductRef(productRef);

    return item;
  }

  /**
   * Helper method for loading profile from repository.
   */

  public RepositoryItem getProfile(String pProfileId)
       throws RepositoryException
  {
    String profileType = getProfileItemType();

    if(isLoggingDebug()) {
      logDebug("Searching for profile with id=" + pProfileId + "; type=" + profileType);
    }

    RepositoryItem profile = null;

    // A null id returns null without a repository call.
    if(pProfileId != null) {
      profile = getProfileRepository().getItem(pProfileId, profileType);
      if(isLoggingDebug()) {
        logDebug("Profile found: " + profile + " from id=" + pProfileId + "; type=" + profileType);
      }
    }

    return profile;
  }

  /**
   * Performs full order pricing on an order.  The item pricing engine,
   * order pricing engine, shipping pricing engine, and tax pricing engine
   * are all called in this method.  The resulting order price info is returned.
   *
   * Calls priceOrderTotal(pOrder, null).
   */

  public OrderPriceInfo priceOrderTotal(Order pOrder)
    throws PricingException
  {
    return priceOrderTotal(pOrder, null);
  }

  /**
   * Fetches the profile from the order's profileId, resolves the locale and
   * performs full order pricing.
   */
   
  public OrderPriceInfo priceOrderTotal(Order pOrder, Locale pLocale)
       throws PricingException
  {
    String perfName = "priceOrderTotal";
    // Each overload uses its own operation name, such as priceOrderTotal2, so nested calls show up
    // as separate entries in the performance monitor.
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      String profileId = pOrder.getProfileId();
      RepositoryItem profile = null;

      try {
        profile = getProfile(profileId);
      }
      catch(RepositoryException re) {
        // The operation is cancelled here and the flag set, so the finally block does not also end
        // it.
        try {
          if(!perfCancelled) {
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        } catch(PerfStackMismatchException psm) {
          if(isLoggingWarning()) {
            logWarning(psm);
          }
        }

        throw new PricingException(re);
      }

      // Resolved once here and passed down to every pricing step.
      Locale locale = getLocale(pLocale);

      return priceOrderTotal(pOrder, locale,  profile, null);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        } 
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }

  //-------------------------------------

  /**
   * Returns the locale to use in pricing for the order.
   */

  public Locale getLocale(Locale pLocale) {
    // When no locale is passed in, use the user's current locale unless
    // useDefaultLocaleIfNotSpecified is set to true
    Locale locale = pLocale;

    // A passed locale always wins. Otherwise the configured default locale is used when
    // useDefaultLocaleIfNotSpecified is set, and the current user's locale when it is not.
    if(locale == null) {
      if(isUseDefaultLocaleIfNotSpecified()) {
        locale = getDefaultLocale();
      }
      else {
        locale = ServletUtil.getUserLocale();
      }
    }

    return locale;
  }

  //-------------------------------------
  // start of full order repricing methods

  /**
   * Performs full order pricing on an order, using the pricing models that
   * each pricing engine returns for the profile.  The resulting order price
   * info is returned.
   */

  public OrderPriceInfo priceOrderTotal(Order pOrder, Locale pLocale,
                                        RepositoryItem pProfile, Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderTotal2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    
    try {
      // Models come from each engine for the given profile. They are fetched before the order is
      // locked.
      Collection itemPricingModels =
        getItemPricingEngine().getPricingModels(pProfile);
      Collection shippingPricingModels =
        getShippingPricingEngine().getPricingModels(pProfile);
      Collection orderPricingModels =
        getOrderPricingEngine().getPricingModels(pProfile);
      Collection taxPricingModels =
        getTaxPricingEngine().getPricingModels(pProfile);

      return priceOrderTotal(pOrder,
                             itemPricingModels, shippingPricingModels, orderPricingModels, taxPricingModels,
                             pLocale, pProfile, pExtraParameters);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }

  /**
   * This call is the similar to priceOrderTotal(Order, Locale, RepositoryItem, Map)
   * Instead of passing in lists of pricing models, this call
   * uses the input PricingModelHolder pPricingModels to get lists of
   * each type of pricing models.
   */
  public OrderPriceInfo priceOrderTotal(Order pOrder, PricingModelHolder pPricingModels,
                                        Locale pLocale, RepositoryItem pProfile,
                                        Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderTotal3";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try
    {
      Collection itemPricingModels = null;
      Collection shippingPricingModels = null;
      Collection orderPricingModels = null;
      Collection taxPricingModels = null;
      if (pPricingModels != null) {
        // When a holder is given, it is also placed under "pricingModelHolder" in the extra
        // parameters so engines can reach it. This changes the caller's map, and a new map is
        // created only if none was passed. Without a holder, all model collections go down as
        // null.
        if (pExtraParameters == null)
          pExtraParameters = new HashMap();
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
        shippingPricingModels = pPricingModels.getShippingPricingModels();
        orderPricingModels = pPricingModels.getOrderPricingModels();
        taxPricingModels = pPricingModels.getTaxPricingModels();
      }
      return priceOrderTotal(pOrder, itemPricingModels, shippingPricingModels,
                             orderPricingModels, taxPricingModels,
                             pLocale, pProfile, pExtraParameters);
    } finally {
      try
      {
        if (!perfCancelled)
        {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psm)
      {
        if (isLoggingWarning())
        {
          logWarning(psm);
        }
      }
    }
  }

  /**
   * This call is the similar to priceOrderTotal(Order, Locale, RepositoryItem, Map)
   * However it takes the actual lists of each of the pricing models instead of
   * a PricingModelHolder.
   */
  public OrderPriceInfo priceOrderTotal(Order pOrder,
                                        Collection pItemPricingModels,
                                        Collection pShippingPricingModels,
                                        Collection pOrderPricingModels,
                                        Collection pTaxPricingModels,
                                        Locale pLocale,
                                        RepositoryItem pProfile,
                                        Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderTotal4";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;

    if(pOrder == null) {
      return null;
    }

    // Locks on the order object for the whole pricing run, so two threads pricing the same order
    // cannot interleave the steps below. Any other code that synchronizes on the order blocks
    // until pricing finishes.
    synchronized(pOrder) {
      try {
        double shippingTotal;
        double taxTotal;
        double oldPrice = 0.0;
        OrderPriceInfo oldInfo = null;

        // The old price is captured only when change events are on. With no earlier price info,
        // oldPrice stays 0.0 and oldInfo null, so a first pricing to 12.5 fires an event and a
        // first pricing to 0.0 does not.
        if(isGeneratePriceChangedEvents()) {
          if(pOrder.getPriceInfo() != null) {
            oldInfo = pOrder.getPriceInfo();
            oldPrice = oldInfo.getAmount();
          }
        }

        if(isLoggingDebug()) {
          logDebug("priceOrderTotal: pOrder=" + pOrder
                               + "; pItemPricingModels=" + pItemPricingModels
                               + "; pShippingPricingModels=" + pShippingPricingModels
                               + "; pOrderPricingModels=" + pOrderPricingModels
                               + "; pTaxPricingModels=" + pTaxPricingModels
                               + "; pLocale=" + pLocale
                               + "; pProfile="+ pProfile
                               + "; pExtraParameters=" + pExtraParameters);
        }

        // Runs inside the lock and before any engine, so every pricing step works from ranges
        // generated for the order as it is now.
        getCommerceItemManager().generateRangesForOrder(pOrder);

        // Engines always get a non-null map. A map passed by the caller is used as is, and the
        // same instance is shared by all four steps.
        Map params = pExtraParameters;
        if(params == null) {
          params = new HashMap();
        }

        // Item pricing runs first and order pricing second. Shipping and tax come after that and
        // only return totals, which are copied onto the order price info below. Reordering these
        // calls changes what each later step sees on the order.
        this.priceItemsForOrderTotal(pOrder, pItemPricingModels, pLocale, pProfile,
                                     params, false);
        this.priceOrderForOrderTotal(pOrder, pOrderPricingModels, pLocale, pProfile,
                                     params, false);
        shippingTotal = this.priceShippingForOrderTotal(pOrder, pShippingPricingModels,
                                                 pLocale, pProfile, params, false);
        taxTotal = this.priceTaxForOrderTotal(pOrder, pTaxPricingModels,
                                                 pLocale, pProfile, params, false);

        OrderPriceInfo info = pOrder.getPriceInfo();

        // With no price info on the order after pricing, nothing is set and the method falls
        // through to return null, ending the performance operation normally.
        if (info != null)  {
          info.setShipping(shippingTotal);
          info.setTax(taxTotal);

          if(isLoggingDebug()) {
            logDebug("priceOrderTotal: shipping=" + shippingTotal
                                 + "; taxTotal=" + taxTotal
                                 + "; order amount=" + info.getAmount());
          }

          if(isGeneratePriceChangedEvents()) {
            double newPrice = info.getAmount();
            if(isLoggingDebug()) {
              logDebug("Checking: " + newPrice + " =? " + oldPrice);
            }

            // The comparison is exact on doubles, so 10.0 against 10.000001 counts as a change and
            // fires an event.
            if(newPrice != oldPrice) {
              PriceChanged event = createPriceChangedEvent(pOrder, pProfile, pOrder, oldInfo);
              sendPriceChangedEvent(event);
            }
          }

          return info;
        }
      }
      catch (PricingException pe) {
        cancelPerfMonitor = true;
        throw pe;
      }
      catch(CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } 
      finally {
        try {
          if(cancelPerfMonitor) {
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          }
          else {
           PerformanceMonitor.endOperation("PricingTools", perfName);
          }
        } catch(PerfStackMismatchException psm) {
          if(isLoggingWarning()) {
            logWarning(psm);
          }
        }
      }
    }

    return null;
  }

  // end of full order repricing methods
  //-------------------------------------

  //-------------------------------------
  // start of order subtotal repricing methods

  /**
   * Reprices the order subtotal.  The following steps are performed:
   *
   * runs item pricing engine against order
   * runs order pricing engine against order
   *
   * The pricing models are those that each engine returns for the profile.
   */

  public OrderPriceInfo priceOrderSubtotal(Order pOrder, Locale pLocale,
                                           RepositoryItem pProfile, Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderSubtotal";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      Collection itemPricingModels =
        getItemPricingEngine().getPricingModels(pProfile);
      Collection orderPricingModels =
        getOrderPricingEngine().getPricingModels(pProfile);

      return priceOrderSubtotal(pOrder, itemPricingModels,
                                orderPricingModels, pLocale, pProfile, pExtraParameters);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }

  public OrderPriceInfo priceOrderSubtotal(Order pOrder, 
                                           PricingModelHolder pPricingModels,
                                           Locale pLocale, RepositoryItem pProfile, 
                                           Map pExtraParameters) throws PricingException
  {
    String perfName = "priceOrderSubtotal2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      Collection itemPricingModels = null;
      Collection orderPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null)
          pExtraParameters = new HashMap();
        // Same as the full-total variant: the holder goes into the caller's map, and a map is
        // created only when both a holder is present and no map was passed.
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
        orderPricingModels = pPricingModels.getOrderPricingModels();
      }

      return priceOrderSubtotal(pOrder, itemPricingModels,
                                orderPricingModels, pLocale, pProfile, pExtraParameters);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }

  public OrderPriceInfo priceOrderSubtotal(Order pOrder, Collection pItemPricingModels,
                                           Collection pOrderPricingModels,
                                           Locale pLocale, RepositoryItem pProfile,
                                           Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderSubtotal3";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;

    if(pOrder == null) {
      return null;
    }

    // Same locking and ordering as full order pricing, but only the item and order steps run, so
    // shipping and tax on the price info are left as they were.
    synchronized(pOrder) {
      try {
        double oldPrice = 0.0;
        OrderPriceInfo oldInfo = null;

        if(isGeneratePriceChangedEvents()) {
          if(pOrder.getPriceInfo() != null) {
            oldInfo = pOrder.getPriceInfo();
            oldPrice = oldInfo.getAmount();
          }
        }

        getCommerceItemManager().generateRangesForOrder(pOrder);

        Map params = pExtraParameters;
        if(params == null) {
          params = new HashMap();
        }

        this.priceItemsForOrderTotal(pOrder, pItemPricingModels, pLocale, pProfile,
                                     params, false);
        this.priceOrderForOrderTotal(pOrder, pOrderPricingModels, pLocale, pProfile,
                                     params, false);

        OrderPriceInfo info = pOrder.getPriceInfo();

        if (info != null) {
          if(isGeneratePriceChangedEvents()) {
            double newPrice = info.getAmount();
            if(isLoggingDebug()) {
              logDebug("Checking: " + newPrice + " =? " + oldPrice);
            }

            if(newPrice != oldPrice) {
              PriceChanged event = createPriceChangedEvent(pOrder, pProfile, pOrder, oldInfo);
              sendPriceChangedEvent(event);
            }
          }

          return info;
        }
      }
      catch (PricingException pe) {
        cancelPerfMonitor = true;
        throw pe;
      } catch(CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } finally {
        try {
          if(cancelPerfMonitor) {
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          }
          else {
            PerformanceMonitor.endOperation("PricingTools", perfName);
          }
        } catch(PerfStackMismatchException psm) {
          if(isLoggingWarning()) {
            logWarning(psm);
          }
        }
      }
    }

    return null;
  }

  // end of order subtotal repricing methods
  //-------------------------------------

  /**
   * Reprices the order subtotal and shipping, using the item, shipping and
   * order pricing models that each engine returns for the profile.
   */

  public OrderPriceInfo priceOrderSubtotalShipping(Order pOrder, Locale pLocale,
                                                   RepositoryItem pProfile, Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderSubtotalShipping";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      Collection itemPricingModels =
        getItemPricingEngine().getPricingModels(pProfile);
      Collection shippingPricingModels =
        getShippingPricingEngine().getPricingModels(pProfile);
      Collection orderPricingModels =
        getOrderPricingEngine().getPricingModels(pProfile);

      return priceOrderSubtotalShipping(pOrder,
                                        itemPricingModels, shippingPricingModels, orderPricingModels,
                                        pLocale, pProfile, pExtraParameters);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }



  /**
   * Prices the order's items, the order itself and its shipping with the
   * pricing models taken from the given holder.
   */
  public OrderPriceInfo priceOrderSubtotalShipping(Order pOrder,
                                                   PricingModelHolder pPricingModels,
                                                   Locale pLocale,
                                                   RepositoryItem pProfile,
                                                   Map pExtraParameters)
    throws PricingException
  {
    // Each overload uses its own operation name, so nested calls appear as separate entries on the
    // performance monitor stack.
    final String perfName = "priceOrderSubtotalShipping2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    // This flag is only set inside the finally block. The operation is always ended, never
    // cancelled, even when the delegate throws.
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      Collection shippingPricingModels = null;
      Collection orderPricingModels = null;
      // With no holder, all three model collections stay null and are passed on as null, and the
      // caller's map is left alone. With a holder, the holder is put into the caller's map under
      // "pricingModelHolder", and a new map is created first if none was given.
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
        shippingPricingModels = pPricingModels.getShippingPricingModels();
        orderPricingModels = pPricingModels.getOrderPricingModels();
      }
      return priceOrderSubtotalShipping(pOrder, itemPricingModels, shippingPricingModels,
                                        orderPricingModels, pLocale,
                                        pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        // A monitor stack mismatch is only logged, so it never replaces the return value or an
        // exception already in flight.
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Uses the given collections of pricing models to price the items,
   * the order and the shipping of a given order.
   */
  public OrderPriceInfo priceOrderSubtotalShipping(Order pOrder, 
                                                   Collection pItemPricingModels,
                                                   Collection pShippingPricingModels,
                                                   Collection pOrderPricingModels,
                                                   Locale pLocale,
                                                   RepositoryItem pProfile,
                                                   Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceOrderSubtotalShipping3";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;
    // A null order gives null and nothing is priced.
    if(pOrder == null)
      return null;
    synchronized (pOrder) {
      // Ranges are generated once for the whole order up front. That is why the item step below is
      // passed false and does not generate them again.
      try {
	  
	//Attempt to generate the ranges.
	getCommerceItemManager().generateRangesForOrder(pOrder);

        // A single params map is shared by the item, order and shipping steps, in that order. A
        // null map is replaced by a new one so those steps always get a map.
        Map params = pExtraParameters;
        if(params == null)
          params = new HashMap();

        // price all the items in the order individually
        priceItemsForOrderTotal(pOrder, pItemPricingModels, pLocale, pProfile, params, false);
    
        // price the order itself
        priceOrderForOrderTotal(pOrder, pOrderPricingModels, pLocale, pProfile, params, false);

        // now price for shipping
        double shippingTotal = priceShippingForOrderTotal(pOrder, pShippingPricingModels,
                                                          pLocale, pProfile, params, false);
    
        // Store the shipping total on the order's price info and return it.
        OrderPriceInfo info = pOrder.getPriceInfo();
        // Without a price info on the order, null is returned and the computed shipping total is
        // dropped.
        if (info != null) {
          info.setShipping(shippingTotal);
          return info;
        }
        return null;
      } catch (PricingException pe) {
        cancelPerfMonitor = true;
        throw pe;
      } catch (CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } finally {
        try {
          if(cancelPerfMonitor)
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          else
            PerformanceMonitor.endOperation("PricingTools", perfName);
        }
        catch (PerfStackMismatchException e) {
          if(isLoggingWarning()) logWarning(e);
        }
      }
    }
  }
  
  
  
  /**
   * Prices the order's items, the order itself and its tax with the
   * pricing models the pricing engines return for the given profile.
   */
  public OrderPriceInfo priceOrderSubtotalTax(Order pOrder,
                                              Locale pLocale,
                                              RepositoryItem pProfile,
                                              Map pExtraParameters)
    throws PricingException
  {
    // The models come from the pricing engines for this profile. No "pricingModelHolder" entry is
    // added to the parameters.
    final String perfName = "priceOrderSubtotalTax";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      // get all item pricing models
      Collection itemPricingModels = getItemPricingEngine().getPricingModels(pProfile);
      // get all order pricing models
      Collection orderPricingModels = getOrderPricingEngine().getPricingModels(pProfile);
      // get all tax pricing models
      Collection taxPricingModels = getTaxPricingEngine().getPricingModels(pProfile);

      return priceOrderSubtotalTax(pOrder, itemPricingModels, orderPricingModels,
                                   taxPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Prices the order's items, the order itself and its tax with the
   * pricing models taken from the given holder.
   */
  public OrderPriceInfo priceOrderSubtotalTax(Order pOrder, 
                                              PricingModelHolder pPricingModels,
                                              Locale pLocale,
                                              RepositoryItem pProfile,
                                              Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceOrderSubtotalTax2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      Collection orderPricingModels = null;
      Collection taxPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
        orderPricingModels = pPricingModels.getOrderPricingModels();
        taxPricingModels = pPricingModels.getTaxPricingModels();
      }
      return priceOrderSubtotalTax(pOrder, itemPricingModels, orderPricingModels,
                                   taxPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Uses the given collections of pricing models to price the items,
   * the order and the tax of a given order.
   */
  public OrderPriceInfo priceOrderSubtotalTax(Order pOrder, 
                                              Collection pItemPricingModels,
                                              Collection pOrderPricingModels,
                                              Collection pTaxPricingModels,
                                              Locale pLocale,
                                              RepositoryItem pProfile,
                                              Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceOrderSubtotalTax3";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;
    // A null order gives null and nothing is priced.
    if(pOrder == null)
      return null;
    synchronized (pOrder) {
      
      try {
	  
	//Attempt to generate the ranges.
	getCommerceItemManager().generateRangesForOrder(pOrder);

        // A single params map is shared by the item, order and tax steps, in that order. The item
        // step is passed false because ranges were generated for the whole order just above.
        Map params = pExtraParameters;
        if(params == null)
          params = new HashMap();

        // price all the items in the order individually
        priceItemsForOrderTotal(pOrder, pItemPricingModels, pLocale, pProfile, params, false);
    
        // price the order itself
        priceOrderForOrderTotal(pOrder, pOrderPricingModels, pLocale, pProfile, params, false);

        // now price the tax
        double taxTotal = priceTaxForOrderTotal(pOrder, pTaxPricingModels,
                                                pLocale, pProfile, params, false);
    
        // Store the tax total on the order's price info and return it.
        OrderPriceInfo info = pOrder.getPriceInfo();
        // Without a price info on the order, null is returned and the computed tax total is
        // dropped.
        if (info != null) {
          info.setTax(taxTotal);
          return info;
        }
        return null;
      } catch (PricingException pe) {
        cancelPerfMonitor = true;
        throw pe;
      } catch (CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } finally {
        try {
          if(cancelPerfMonitor)
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          else
            PerformanceMonitor.endOperation("PricingTools", perfName);
        }
        catch (PerfStackMismatchException e) {
          if(isLoggingWarning()) logWarning(e);
        }
      }
    }
  }
  
  
  /**
   * Prices the given commerce item using the item pricing models the
   * item pricing engine returns for the given profile.
   *
   * The created ItemPriceInfo will be set on the provided item.
   */
  public void priceItem(CommerceItem pCommerceItem,
                        Locale pLocale,
                        RepositoryItem pProfile,
                        Map pExtraParameters)
    throws PricingException
  {
    // get all the item pricing models
    Collection itemPricingModels = getItemPricingEngine().getPricingModels(pProfile);
    // Price the item, and set on the associated commerceItem.
    priceItem(pCommerceItem, itemPricingModels, pLocale, pProfile, pExtraParameters);
  }

  
  /**
   * Prices the given commerce item using the item pricing models from
   * pPricingModels, which may be null.
   *
   * The created ItemPriceInfo will be set on the provided item.
   */
  public void priceItem(CommerceItem pCommerceItem,
                        PricingModelHolder pPricingModels,
                        Locale pLocale,
                        RepositoryItem pProfile,
                        Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceItem";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    // This flag is only set inside the finally block. The operation is always ended, even when
    // pricing throws.
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
      }
      // Price the item, and set on the associated commerceItem.
      priceItem(pCommerceItem, itemPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Prices the given commerce item using the given collection of
   * pricing models, generating the item's ranges first.
   *
   * The created ItemPriceInfo will be set on the provided item.
   */
  public void priceItem(CommerceItem pCommerceItem,
                        Collection pPricingModels,
                        Locale pLocale,
                        RepositoryItem pProfile,
                        Map pExtraParameters)
    throws PricingException
  {
    // The public overload always generates the item's ranges before pricing.
    priceItem(pCommerceItem, pPricingModels, pLocale, pProfile, pExtraParameters, true);
  }

  /**
   * Prices the given commerce item using the given collection of
   * pricing models.
   *
   * The created ItemPriceInfo will be set on the provided item.
   */
  protected void priceItem(CommerceItem pCommerceItem,
                        Collection pPricingModels,
                        Locale pLocale,
                        RepositoryItem pProfile,
                        Map pExtraParameters,
                        boolean pGenerateItemRanges)
    throws PricingException
  {
    // Price the item, and set on the associated commerceItem.
    final String perfName = "priceItem2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      // A null item is ignored. Nothing is priced and nothing is thrown.
      if (pCommerceItem != null)  {

	if(pGenerateItemRanges) {
	  //Attempt to generate the ranges.
	  try {
	    getCommerceItemManager().generateRangeForItem(pCommerceItem);
	  } catch (CommerceException ce) {
	    // The operation is cancelled here and the flag is set, so the finally block does not end
	    // it a second time.
	    try {
	      if(!perfCancelled) {
		PerformanceMonitor.cancelOperation("PricingTools", perfName);
		perfCancelled = true;
	      }
	    }
	    catch (PerfStackMismatchException psm) {
	      if(isLoggingWarning()) logWarning(psm);
	    }
	    throw new PricingException(ce);
	  }
	}

	Map params = pExtraParameters;
	if(params == null)
	  params = new HashMap();

        // The engine's result is set on the item as returned, even if it is null.
        ItemPriceInfo info = getItemPricingEngine().priceItem(pCommerceItem, pPricingModels, pLocale,
                                                              pProfile, params);
        pCommerceItem.setPriceInfo(info);
      }
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  
  
  /**
   * Prices the given commerce items individually using the item pricing
   * models the item pricing engine returns for the given profile.
   *
   * The created ItemPriceInfo's will be set on the provided items.
   */
  public void priceEachItem(List pCommerceItems,
                            Locale pLocale,
                            RepositoryItem pProfile,
                            Map pExtraParameters)
    throws PricingException
  {
    // get all the item pricing models
    Collection itemPricingModels = getItemPricingEngine().getPricingModels(pProfile);
    // Price each item, and set on the associated commerceItem.
    priceEachItem(pCommerceItems, itemPricingModels, pLocale, pProfile, pExtraParameters);
  }

  
  /**
   * Prices the given commerce items individually using the item pricing
   * models from pPricingModels, which may be null.
   *
   * The created ItemPriceInfo's will be set on the provided items.
   */
  public void priceEachItem(List pCommerceItems,
                            PricingModelHolder pPricingModels,
                            Locale pLocale,
                            RepositoryItem pProfile,
                            Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceEachItem";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
      }
      // Price each item, and set on the associated commerceItem.
      priceEachItem(pCommerceItems, itemPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Prices the given commerce items individually using the given collection
   * of pricing models, generating the items' ranges first.
   *
   * The created ItemPriceInfo's will be set on the provided items.
   */
  public void priceEachItem(List pCommerceItems,
                            Collection pPricingModels,
                            Locale pLocale,
                            RepositoryItem pProfile,
                            Map pExtraParameters)
    throws PricingException
  {
    // The public overload always generates ranges for every item before pricing.
    priceEachItem(pCommerceItems, pPricingModels, pLocale, pProfile, pExtraParameters, true);
  }

  /**
   * Prices the given commerce items individually using the given collection
   * of pricing models.
   *
   * The created ItemPriceInfo's will be set on the provided items.
   */
  protected void priceEachItem(List pCommerceItems,
                            Collection pPricingModels,
                            Locale pLocale,
                            RepositoryItem pProfile,
                            Map pExtraParameters,
                            boolean pGenerateItemRanges)
    throws PricingException
  {
    // Price each item, and set on the associated commerceItem.
    final String perfName = "priceEachItem2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      // A null list is ignored. Nothing is priced and nothing is thrown.
      if (pCommerceItems != null)  {

	if(pGenerateItemRanges) {
	  try {
	    //Attempt to generate the ranges.
	    for (int i = 0; i < pCommerceItems.size(); i++) {
	      CommerceItem item = (CommerceItem)pCommerceItems.get(i);
	      getCommerceItemManager().generateRangeForItem(item);
	    }
	  } catch (CommerceException ce) {
	    try {
	      if(!perfCancelled) {
		PerformanceMonitor.cancelOperation("PricingTools", perfName);
		perfCancelled = true;
	      }
	    }
	    catch (PerfStackMismatchException psm) {
	      if(isLoggingWarning()) logWarning(psm);
	    }
	    throw new PricingException(ce);
	  }
	}

	Map params = pExtraParameters;
	if(params == null)
	  params = new HashMap();

        List infos = getItemPricingEngine().priceEachItem(pCommerceItems, pPricingModels,
                                                          pLocale, pProfile, params);
        // If the engine returns null, the items keep their old price infos. The size check runs
        // before any item is updated, so a mismatch leaves every item unchanged.
        if (infos != null) {
          int size = pCommerceItems.size();
          if (infos.size() != size)
            throw new PricingException(Constants.ITEM_PRICE_MISMATCH);
          // Set each new price info on its item.
          for (int c=0; c < size; c++) {
            // Price infos are matched to items by list position.
            CommerceItem item = (CommerceItem)pCommerceItems.get(c);
            ItemPriceInfo info = (ItemPriceInfo)infos.get(c);
            item.setPriceInfo(info);
          }
        }
      }
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }

  /**
   * helper function to apply the item pricing models the item pricing
   * engine returns for the given profile to an order's items.
   * This avoids the commerce pipeline.
   *
   * The new price infos are set on the order's commerce items, and the
   * sum of their amounts is returned.
   */
  public double priceItemsForOrderTotal(Order pOrder,
                                        Locale pLocale,
                                        RepositoryItem pProfile,
                                        Map pExtraParameters)
    throws PricingException
  {
    // get all the item pricing models
    Collection itemPricingModels = getItemPricingEngine().getPricingModels(pProfile);
    // Price each item, and set on the associated commerceItem.
    return priceItemsForOrderTotal(pOrder, itemPricingModels, pLocale, pProfile, pExtraParameters);
  }


  /**
   * helper function to apply the item pricing models of the given holder
   * to an order's items.  This avoids the commerce pipeline.
   *
   * The new price infos are set on the order's commerce items, and the
   * sum of their amounts is returned.
   */
  public double priceItemsForOrderTotal(Order pOrder,
                                        PricingModelHolder pPricingModels,
                                        Locale pLocale,
                                        RepositoryItem pProfile,
                                        Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceItemsForOrderTotal";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
      }
      // Price each item, and set on the associated commerceItem.
      return priceItemsForOrderTotal(pOrder, itemPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * updates item price infos for an order, without calling
   * the transaction/commerce pipeline.
   *
   * The new price infos are set on the order's commerce items, and the
   * sum of their amounts is returned.
   */
  protected double priceItemsForOrderTotal(Order pOrder,
                                           Collection pPricingModels,
                                           Locale pLocale,
                                           RepositoryItem pProfile,
                                           Map pExtraParameters)
    throws PricingException
  {
    // Price each item and set on the associated commerceItem.
    // The ranges are generated here on the assumption that they have
    // not been generated already.
    return priceItemsForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters, true);
  }

  /**
   * updates item price infos for an order, without calling
   * the transaction/commerce pipeline.
   *
   * The new price infos are set on the order's commerce items, and the
   * sum of their amounts is returned. Pricing is repeated as long as the
   * gift with purchase manager asks for it.
   */
  protected double priceItemsForOrderTotal(Order pOrder,
                                           Collection pPricingModels,
                                           Locale pLocale,
                                           RepositoryItem pProfile,
                                           Map pExtraParameters,
                                           boolean pGenerateOrderRanges)
    throws PricingException
  {
    // This operation name differs from the five-argument overload, so the nested call appears
    // separately on the monitor stack.
    final String perfName = "priceItemsForOrderTotal2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;
    // This is a snapshot of the caller's parameters, taken before any pricing runs. It is used to
    // restore them before a GWP restart. Only the mappings are copied; the values stay shared with
    // the caller's map.
    Map originalParams = null; 
    if (pExtraParameters != null) {
      originalParams = new HashMap(pExtraParameters);
    }
    // The lock is on the order itself, so pricing runs for the same order are serialized. Callers
    // such as priceOrderSubtotalShipping already hold this monitor, and Java monitors are
    // reentrant, so the nested lock is fine. pOrder must be non-null here; unlike the subtotal
    // methods, there is no null check before the lock.
    synchronized(pOrder) {
      try {
        // This becomes true only when the GWP manager reports that the order must be priced again.
        // If there is no GWP manager, it stays false and the loop runs once.
        boolean restartPricing = false;
        double total = 0.0;
        // Price each item and set on the associated commerceItem.
        do {
	
          //Attempt to generate the ranges.
          if(pGenerateOrderRanges)
            getCommerceItemManager().generateRangesForOrder(pOrder);
	
          // The total is reset on every pass, so only the amounts from the final pass are
          // returned.
          total = 0.0;
          List commerceItems = pOrder.getCommerceItems();
    
          // If the caller passed no map, each pass gets a fresh one. Nothing from an earlier pass
          // carries over, and no restore is needed.
          Map params = pExtraParameters;
          if(params == null)
            params = new HashMap();
    
          // Price infos are matched to items by position in the order's item list. If the result
          // is null, the items keep their old price infos and the total stays 0.
          List infos = getItemPricingEngine().priceItems(commerceItems, pPricingModels,
                                                         pLocale, pProfile, pOrder, params);
          if (infos != null) {
            int size = commerceItems.size();
            // The mismatch is thrown before the loop below, so no item receives a new price info.
            if (infos.size() != size) {
              throw new PricingException(Constants.ITEM_PRICE_MISMATCH);
            }
            for (int c=0; c < size; c++) {
              CommerceItem item = (CommerceItem)commerceItems.get(c);
              ItemPriceInfo info = (ItemPriceInfo)infos.get(c);
              
              // The previous price info is kept so that compareQualifiers can compare it with the
              // new one.
              ItemPriceInfo oldPriceInfo = item.getPriceInfo();
			  
              // Set the new price info on the item.
              item.setPriceInfo(info);
              
              if (isSendPromotionClosenessMessages()) {
                compareQualifiers(oldPriceInfo, info, pOrder, pProfile);
              }
              
              // A null price info is still set on the item but adds nothing to the total.
              if (info != null)
                total = total + info.getAmount();
            }
          }
    
          GWPManager gwpManager = getGwpManager();
          if (gwpManager != null) {
            // The GWP infos are read from the same params map that was given to the item pricing
            // engine on this pass.
            Map<GWPMultiHashKey,GWPInfo> gwpInfos = (Map<GWPMultiHashKey,GWPInfo>)params.get("gwpInfos");
            PricingContext pricingContext = getPricingContextFactory().createPricingContext(commerceItems, null, pProfile, pLocale, pOrder, null);
            restartPricing = getGwpManager().processGWPInfos(gwpInfos, pricingContext, params);
          }
    
          // At this point, we've saved the GWP infos and repriced the items as necessary.         
          // Now remove these GWPInfos from params in preparation for the next time through the loop (if necessary). 
          params.remove("gwpInfos");
          params.remove("appliedGwpPromotions");
          
          // Before looping again, we need the item ranges to be generated.
          pGenerateOrderRanges = true;
          
          // We're going to re-price the whole order. It's possible that the pricing models
          // and other initialization values will have been modified as a result of the recent
          // pricing, so we want to clear these out and reinitialize them as they were initially.
          if (restartPricing && originalParams != null) {
            pExtraParameters.clear();
            pExtraParameters.putAll(originalParams);
          }
    
        } 
        while(restartPricing == true);
    
        // Generate promotion analysis information, if necessary.
        if (pExtraParameters != null && pExtraParameters.containsKey("generatePromotionAnalysis")) {
    
          // Retrieve the list of all granted gift selections for the current order, and for each item.
          Collection<GiftWithPurchaseSelection> allGiftSelections = getGwpManager().getSelections(pOrder);
          // A LinkedHashMap keeps the items in the order's item-list order. Only items with at
          // least one selection are added.
          Map<CommerceItem,Collection<GiftWithPurchaseSelection>> commerceItemGiftSelections = new LinkedHashMap<CommerceItem,Collection<GiftWithPurchaseSelection>>();
          for (Object ci : pOrder.getCommerceItems()) {
            Collection<GiftWithPurchaseSelection> selections = getGwpManager().getSelections(pOrder, (CommerceItem)ci, null, -1);
            if (!selections.isEmpty()) {
              commerceItemGiftSelections.put((CommerceItem)ci, selections);
            }
          }
    
          // Create the gift with purchase information array for analysis.
          PromotionAnalysisManager analysisManager = getPromotionAnalysisManager();
          if (analysisManager != null) {
            analysisManager.createGiftWithPurchaseInfo((PromotionAnalysisModelHolder)pExtraParameters.get("promotionAnalysisModelHolder"),
                (String)pExtraParameters.get("pricingEngineName"), commerceItemGiftSelections, allGiftSelections, pLocale);
          }
          else {
            if (isLoggingDebug()) {
              logDebug("Cannot generate promotion analysis; PromotionAnalysisManager component is null");
            }
          }
    
        }
    
        return total;
      } catch (PricingException pe) {
        // A PricingException or a wrapped CommerceException cancels the monitor operation. Any
        // other exception still reaches the finally block with the flag false, so the operation is
        // ended.
        cancelPerfMonitor = true;
        throw pe;
      } catch (CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } finally {
        // The GWP keys are removed from the caller's map on success and on failure. This keeps
        // them out of later steps that reuse the same map, such as order and shipping pricing in
        // priceOrderSubtotalShipping.
        if (pExtraParameters != null) {
          pExtraParameters.remove("gwpInfos");
          pExtraParameters.remove("appliedGwpPromotions");
        }
        try {
          if(cancelPerfMonitor)
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          else
            PerformanceMonitor.endOperation("PricingTools", perfName);
        }
        catch (PerfStackMismatchException e) {
          if(isLoggingWarning()) logWarning(e);
        }
      }
    }
  }
  
  
  /**
   * Prices the given order's shipping costs using the shipping pricing
   * models the shipping pricing engine returns for the given profile.
   */
  public double priceShippingForOrderTotal(Order pOrder,
                                           Locale pLocale,
                                           RepositoryItem pProfile,
                                           Map pExtraParameters)
    throws PricingException
  {
    // get all the shipping pricing models
    Collection shippingPricingModels = getShippingPricingEngine().getPricingModels(pProfile);
    // Price shipping
    return priceShippingForOrderTotal(pOrder, shippingPricingModels, pLocale, pProfile, pExtraParameters);
  }


    //-------------------------------------
    /**
     * Prices each shipping group of the order and returns the sum of their amounts.
     */
    public double priceShippingForOrderTotal(Order pOrder, PricingModelHolder pPricingModels, 
                                             Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      // Named apart from "priceShippingForOrderTotal2" so the wrapper and the inner call are
      // tracked as separate operations.
      String perfName = "priceShippingForOrderTotal";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean perfCancelled = false;
      try {
        Collection shippingPricingModels = null;

        // With no holder, a null model collection is handed to the pricing engine.
        if (pPricingModels != null)
          shippingPricingModels = pPricingModels.getShippingPricingModels();

        return priceShippingForOrderTotal(pOrder, shippingPricingModels, pLocale, pProfile,
                                          pExtraParameters);
      }
      finally {
        // perfCancelled is false on every path into this block, so endOperation runs exactly once,
        // even when the inner call throws.
        try {
          if (!perfCancelled) {
            PerformanceMonitor.endOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        }
        catch (PerfStackMismatchException e) {
          if (isLoggingWarning())
            logWarning(e);
        }
      }
    }

    //-------------------------------------
    /**
     * Prices each shipping group of the order and returns the sum of their amounts.
     */
    public double priceShippingForOrderTotal(Order pOrder, Collection pPricingModels, 
                                             Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      // The public overload always regenerates ranges; only the protected overload lets a caller
      // skip it.
      return priceShippingForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters, true);
    }

    //-------------------------------------
    /**
     * Prices each shipping group of the order and returns the sum of their amounts.
     */
    protected double priceShippingForOrderTotal(Order pOrder, Collection pPricingModels, 
                                                Locale pLocale, RepositoryItem pProfile, Map pExtraParameters, 
                                                boolean pGenerateOrderRanges)
      throws PricingException
    {
      String perfName = "priceShippingForOrderTotal2";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean cancelPerfMonitor = false;

      // The order's monitor is held across range generation, engine pricing and the price-info
      // swap, so two threads pricing the same order cannot interleave those steps.
      synchronized (pOrder)
      {
        try {
          if (pGenerateOrderRanges) {
            // Ranges are generated before any group is priced; passing false lets a caller that
            // already generated them skip repeating the work.
            getCommerceItemManager().generateRangesForOrder(pOrder);
          }

          double total = 0.0;
          List shippingGroups = pOrder.getShippingGroups();

          if (shippingGroups != null) {
            // The engine always receives a non-null map, but a map created here is discarded after
            // the call.
            Map extras = pExtraParameters;
            if (extras == null){
              extras = new HashMap();
            }
              
            for (int i = 0; i < shippingGroups.size(); i++) {
              ShippingGroup shippingGroup = (ShippingGroup) shippingGroups.get(i);

              if (shippingGroup != null) {
  	            /* if the parameters contain the key "generatePromotionAnalysis", then add
	               the property "groupIndex". And if it is more than the first shipping group
                   then also add the property "multiplePricingEngineExecution". */
  	               
                  if ( ( pExtraParameters != null ) && pExtraParameters.containsKey("generatePromotionAnalysis") ) {
  	               // Only a caller-supplied map receives these keys; when null was passed, the
  	               // engine gets the fresh map in extras without them. The index is one-based and
  	               // counts null entries too: the third list entry gets 3 even if the first was
  	               // null.
  	               pExtraParameters.put("groupIndex", Integer.valueOf(i + 1));  // offset by one
  	       	       // Set from the second list position on and never reset inside the loop, so
  	       	       // every later group also sees true; the finally block removes it.
  	       	       if( i > 0 )
  	       	         pExtraParameters.put("multiplePricingEngineExecution", Boolean.valueOf(true));
                  }
                ShippingPriceInfo info = getShippingPricingEngine().priceShippingGroup(pOrder, shippingGroup, pPricingModels, pLocale, pProfile, extras);

                // The previous info is captured before it is replaced so compareQualifiers can
                // compare old and new.
                ShippingPriceInfo oldPriceInfo = shippingGroup.getPriceInfo();
                shippingGroup.setPriceInfo(info);
                if (isSendPromotionClosenessMessages()) {
                    compareQualifiers(oldPriceInfo, info, pOrder, pProfile);
                }
                // A group whose engine result is null contributes nothing to the total; null
                // groups are skipped entirely.
                if (info != null) {
                  total += info.getAmount();
                }
              }
            }
            // Reached only when the loop completes and the shipping group list is non-null; a
            // thrown exception skips this removal.
            if (pExtraParameters != null)
              pExtraParameters.remove("ATGSHIPPINGPROMOTIONSFORTHISCONTEXT123");
          }
          return total;
        }
        catch (PricingException pe) {
          // Failed runs cancel the monitor operation instead of ending it. A runtime exception
          // sets neither flag, so the finally block ends it normally.
          cancelPerfMonitor = true;
          throw pe;
        }
        catch (CommerceException ce) {
          cancelPerfMonitor = true;
          // Other commerce failures are wrapped so callers only have to handle PricingException.
          throw new PricingException(ce);
        }
        finally {
          if (pExtraParameters  != null) {
            // Removed in finally so it is cleared even when pricing throws. groupIndex is not
            // removed and keeps the last value written, e.g. 3 after three groups.
            pExtraParameters.remove("multiplePricingEngineExecution");
          }
          try {
            if (cancelPerfMonitor)
              PerformanceMonitor.cancelOperation("PricingTools", perfName);
            else
              PerformanceMonitor.endOperation("PricingTools", perfName);
          }
          catch (PerfStackMismatchException e) {
            // Monitor stack mismatches are only logged, so they never replace the pricing result
            // or the exception in flight.
            if (isLoggingWarning())
              logWarning(e);
          }
        }
      }
    }

    //-------------------------------------
    /**
     * Returns the total order price.
     */
    public double priceOrderForOrderTotal(Order pOrder, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
        // Models are taken from the order pricing engine for the given profile rather than from a
        // holder.
        Collection orderPricingModels = getOrderPricingEngine().getPricingModels(pProfile);
        return priceOrderForOrderTotal(pOrder, orderPricingModels, pLocale, pProfile, pExtraParameters);
    }

    //-------------------------------------
    /**
     * Returns the total order price.
     */
    public double priceOrderForOrderTotal(Order pOrder, PricingModelHolder pPricingModels, 
                                          Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      String perfName = "priceOrderForOrderTotal";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean perfCancelled = false;
      try {
        Collection orderPricingModels = null;

        if (pPricingModels != null)
          orderPricingModels = pPricingModels.getOrderPricingModels();

        return priceOrderForOrderTotal(pOrder, orderPricingModels, pLocale, pProfile, pExtraParameters);
      }
      finally {
        try {
          if (!perfCancelled) {
            PerformanceMonitor.endOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        }
        catch (PerfStackMismatchException e) {
          if (isLoggingWarning())
            logWarning(e);
        }
      }
    }

    //-------------------------------------
    /**
     * Returns the total order price.
     */
    protected double priceOrderForOrderTotal(Order pOrder, Collection pPricingModels, 
                                             Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      return priceOrderForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters, true);
    }

    //-------------------------------------
    /**
     * Returns the total order price.
     */
    protected double priceOrderForOrderTotal(Order pOrder, Collection pPricingModels,
                                             Locale pLocale, RepositoryItem pProfile, Map pExtraParameters,
                                             boolean pGenerateOrderRanges)
      throws PricingException
    {
      String perfName = "priceOrderForOrderTotal2";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean cancelPerfMonitor = false;

      // Same locking as shipping pricing: ranges, engine call and the price-info swap happen as
      // one step per order.
      synchronized (pOrder)
      {
        try {
          if (pGenerateOrderRanges) {
            getCommerceItemManager().generateRangesForOrder(pOrder);
          }

          Map extras = pExtraParameters;
          if (extras == null){
            extras = new HashMap();
          }
          OrderPriceInfo info = getOrderPricingEngine().priceOrder(pOrder, pPricingModels, pLocale, pProfile, extras);
          // Saved before setPriceInfo so the closeness comparison sees the info being replaced.
          OrderPriceInfo oldPriceInfo = pOrder.getPriceInfo();
          pOrder.setPriceInfo(info);
          if (isSendPromotionClosenessMessages()) {
              compareQualifiers(oldPriceInfo, info, pOrder, pProfile);
          }
          // A null engine result is still stored on the order, and the method then reports 0.0.
          if (info != null) {
            return info.getAmount();
          }
          return 0.0;
        }
        catch (PricingException pe) {
          cancelPerfMonitor = true;
          throw pe;
        }
        catch (CommerceException ce) {
          cancelPerfMonitor = true;
          throw new PricingException(ce);
        }
        finally {
          try {
            if (cancelPerfMonitor)
              PerformanceMonitor.cancelOperation("PricingTools", perfName);
            else
              PerformanceMonitor.endOperation("PricingTools", perfName);
          }
          catch (PerfStackMismatchException e) {
            if (isLoggingWarning())
              logWarning(e);
          }
        }
      }
    }

    //-------------------------------------
    /**
     * Returns the total tax price for an order.
     */
    public double priceTaxForOrderTotal(Order pOrder, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
        // Models are taken from the tax pricing engine for the given profile.
        Collection taxPricingModels = getTaxPricingEngine().getPricingModels(pProfile);
        return priceTaxForOrderTotal(pOrder, taxPricingModels, pLocale, pProfile, pExtraParameters);
    }

    //-------------------------------------
    /**
     * Returns the total tax price for an order.
     */
    public double priceTaxForOrderTotal(Order pOrder, PricingModelHolder pPricingModels, 
                                        Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      String perfName = "priceTaxForOrderTotal";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean perfCancelled = false;
      try {
        Collection taxPricingModels = null;

        if (pPricingModels != null)
          taxPricingModels = pPricingModels.getTaxPricingModels();

        return priceTaxForOrderTotal(pOrder, taxPricingModels, pLocale, pProfile, pExtraParameters);
      }
      finally {
        try {
          if (!perfCancelled) {
            PerformanceMonitor.endOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        }
        catch (PerfStackMismatchException e) {
          if (isLoggingWarning())
            logWarning(e);
        }
      }
    }

    //-------------------------------------
    /**
     * Returns the total tax price for an order.
     */
    public double priceTaxForOrderTotal(Order pOrder, Collection pPricingModels, 
                                        Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      return priceTaxForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters, true);
    }

    //-------------------------------------
    /**
     * Returns the total tax price for an order.
     */
    protected double priceTaxForOrderTotal(Order pOrder, Collection pPricingModels, 
                                           Locale pLocale, RepositoryItem pProfile, Map pExtraParameters,
                                           boolean pGenerateOrderRanges)
      throws PricingException
    {
      String perfName = "priceTaxForOrderTotal2";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean cancelPerfMonitor = false;

      // Same locking as order pricing: ranges, tax engine call and the tax-info swap happen as one
      // step per order.
      synchronized (pOrder)
      {
        try {
          if (pGenerateOrderRanges) {
            getCommerceItemManager().generateRangesForOrder(pOrder);
          }

          Map extras = pExtraParameters;
          if (extras == null){
            extras = new HashMap();
          }
          TaxPriceInfo info = getTaxPricingEngine().priceTax(pOrder, pPricingModels, pLocale, pProfile, extras);
          // Saved before setTaxPriceInfo so the closeness comparison sees the info being replaced.
          TaxPriceInfo oldPriceInfo = pOrder.getTaxPriceInfo();
          pOrder.setTaxPriceInfo(info);
          if (isSendPromotionClosenessMessages()) {
              compareQualifiers(oldPriceInfo, info, pOrder, pProfile);
          }
          // A null tax result is still stored on the order, and the method then reports 0.0.
          if (info != null) {
            return info.getAmount();
          }
          return 0.0;
        }
        catch (PricingException pe) {
          cancelPerfMonitor = true;
          throw pe;
        }
        catch (CommerceException ce) {
          cancelPerfMonitor = true;
          throw new PricingException(ce);
        }
        finally {
          try {
            if (cancelPerfMonitor)
              PerformanceMonitor.cancelOperation("PricingTools", perfName);
            else
              PerformanceMonitor.endOperation("PricingTools", perfName);
          }
          catch (PerfStackMismatchException e) {
            if (isLoggingWarning())
              logWarning(e);
          }
        }
      }
    }

    //-------------------------------------
    /**
    * Performs pricing according to the following type parameter:
    * 
    * <ul>
    * <li><code>ORDER_TOTAL</code> and <code>null</code>: calls {@link priceOrderTotal}
    * <li><code>ORDER_SUBTOTAL</code>: calls {@link priceOrderSubtotal}
    * <li><code>ORDER_SUBTOTAL_SHIPPING</code>: calls {@link priceOrderSubtotalShipping}
    * <li><code>ORDER_SUBTOTAL_TAX</code>: calls {@link priceOrderSubtotalTax}
    * <li><code>ITEMS</code>: calls {@link priceItemsForOrderTotal}
    * <li><code>SHIPPING</code>: calls {@link priceShippingForOrderTotal}
    * <li><code>ORDER</code>: calls {@link priceOrderForOrderTotal}
    * <li><code>TAX</code>: calls {@link priceTaxForOrderTotal}
    * <li><code>NO_REPRICE</code>: no-op
    * </ul>
    * 
    * Prior to calling the pricing engine, <code>performPricingOperation</code> 
    * will call {@link prePricingOperation}.  If it returns 
    * successfully, it will call {@link postPricingOperation}. By
    * overriding these methods you can customize behavior.
    * 
    * <p>If the pExtraParameters map contains a  Map under the 
    * <code>restrictedPricingOperations</code> key, then this map 
    * must contain key/value pairs mapping basic pricing types to
    * restricted versions.
    */     
    public void performPricingOperation(String pPricingOperation,
                                        Order pOrder,
                                        PricingModelHolder pPricingModels,
                                        Locale pLocale,
                                        RepositoryItem pProfile,
                                        Map pExtraParameters) throws PricingException {

      // This monitor operation wraps whichever pricing method is dispatched below, and that method
      // records its own nested operations.
      String perfName = "performPricingOperation";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean perfCancelled = false;
      String pricingOperation = pPricingOperation;

      try {
             
        // Stored before the restriction check and the pre-pricing hook so both see the holder in
        // the map.
        if (pPricingModels != null) {
            if (pExtraParameters == null) {
                pExtraParameters = new HashMap();
            }
            pExtraParameters.put("pricingModelHolder", pPricingModels);
        }

        // check to see if order is in the quote state
        if (isOrderRestrictedForPricing(pOrder)) {
          // In a restricted order the requested operation is replaced by its mapping, and with no
          // mapping by NO_REPRICE, so the dispatch below may price nothing.
          pricingOperation = getRestrictedPricingOperation(pPricingOperation, pExtraParameters); 
        }

        // From here pExtraParameters is never null, so the null check before storing
        // pricingOperation always passes and postPricingOperation always gets a map.
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put(
          "Locale", pLocale);

        // Runs before dispatch for every operation, including NO_REPRICE.
        prePricingOperation(pOrder, pExtraParameters);

        // Operation names match ignoring case, so "tax" and "TAX" choose the same branch.
        if ((pricingOperation != null) && !pricingOperation.equalsIgnoreCase("ORDER_TOTAL")) {
          if (pricingOperation.equalsIgnoreCase("ORDER_SUBTOTAL")) {
            if (isLoggingDebug()) {
              logDebug("Price Order Subtotal: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceOrderSubtotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderSubtotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("ORDER_SUBTOTAL_SHIPPING")) {
            if (isLoggingDebug()) {
              logDebug("Price Order Subtotal with shipping: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceOrderSubtotalShipping (pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderSubtotalShipping(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("ORDER_SUBTOTAL_TAX")) {
            if (isLoggingDebug()) {
              logDebug("Price Order Subtotal with taxes: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceOrderSubtotalTax(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderSubtotalTax(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("ITEMS")) {
            if (isLoggingDebug()) {
              logDebug("Price CommerceItems: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceItemsForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceItemsForOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("SHIPPING")) {
            if (isLoggingDebug()) {
              logDebug("Price ShippingGroups: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceShippingForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceShippingForOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("ORDER")) {
            if (isLoggingDebug()) {
              logDebug("Price Order object: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }
            if (pPricingModels != null) {
              priceOrderForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderForOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("TAX")) {
            if (isLoggingDebug()) {
              logDebug("Calculate taxes: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceTaxForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceTaxForOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("NO_REPRICE")) {
            if (isLoggingDebug()) {
              logDebug("Perform NO Pricing: pricingOperation="+pricingOperation+"; order="+pOrder+
                       "; pProfile="+pProfile+"; pLocale=" + pLocale+"; pPricingModels="+pPricingModels+
                       "; pExtraParameters=" + pExtraParameters);
            }
            // Returns after prePricingOperation has already run, but before pricingOperation is
            // stored and before postPricingOperation is called.
            return;
          }
          else {
            // Any unrecognized name falls through to full order-total pricing.
            if (isLoggingDebug()) {
              logDebug("Price Order Total: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }
            pricingOperation = "ORDER_TOTAL"; // also stored in the extra parameters before postPricingOperation

            if (pPricingModels != null) {
              priceOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
        }
        else {
          if (isLoggingDebug()) {
            logDebug("Price Order Total: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                     "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                     "; pExtraParameters=" + pExtraParameters);
          }

          // Only null is rewritten here; a spelling like "order_total" is recorded exactly as it
          // was passed.
          if (pricingOperation == null) {
            pricingOperation = "ORDER_TOTAL";
          }

          // this is default pricing for orderTotal
          if (pPricingModels != null) {
            priceOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
          }
          else {
            priceOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
          }
        }

        if (pExtraParameters != null) {
          // Records the operation actually performed after restriction mapping and normalization,
          // overwriting any value already under this key.
          pExtraParameters.put("pricingOperation", pricingOperation);
        }
          
        // Reached only when pricing returned normally; an exception from any pricing call skips
        // it.
        postPricingOperation(pExtraParameters);
      }
      finally {
        try {
          if (!perfCancelled) {
            PerformanceMonitor.endOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        }
        catch (PerfStackMismatchException e) {
          if (isLoggingWarning())
            logWarning(e);
        }
      }
    }

    //-------------------------------------
    /**
     * Returns true if the order is in the restricted pricing context. By default,
     * orders in Quoted state and Submitted after getting a quote are
     * in a restricted pricing mode. <p> 
     * This method can be overridden. <p>
     */    
    public boolean isOrderRestrictedForPricing(Order pOrder) {
      // pOrder must be non-null. Restricted means quoted, or submitted while quote info is
      // present; a submitted order without quote info is priced normally.
      OrderStates orderStates = StateDefinitions.ORDERSTATES;
      
      // check for an order in quote or submitted after getting a quote
      
      if ((pOrder.getState() == orderStates.getStateValue("quoted")) || (
             (pOrder.getState() == orderStates.getStateValue("submitted")) && pOrder.getQuoteInfo() != null)) {
        return true;
      }
      else
        return false;
    }

    //-------------------------------------
    /**
     * Returns the restricted pricing operation mapped to the given one. If there
     * is no mapping for it, then returns "NO_REPRICE". Map used for
     * this method may be passed as an extra parameter 
     * under key <code>restrictedPricingOperations</code> or 
     * by using {@link getRestrictedPricingOperations}.
     */
    public String getRestrictedPricingOperation(String pPricingOperation, Map pExtraParameters) {    
      
      String pricingOp = pPricingOperation;
      Map pricingOperationsMap;
         
      // A map passed in the extras takes precedence over the configured
      // restrictedPricingOperations.
      if (pExtraParameters != null  && pExtraParameters.containsKey("restrictedPricingOperations")) {
        pricingOperationsMap = (Map) pExtraParameters.get("restrictedPricingOperations");  
      }
      else {
        pricingOperationsMap = getRestrictedPricingOperations();
      }
      
      // A null operation is looked up as ORDER_TOTAL, matching how performPricingOperation treats
      // null.
      if (pricingOp == null) {
        pricingOp = "ORDER_TOTAL";
      }
       
      // This lookup is case-sensitive, while the dispatch in performPricingOperation ignores case:
      // "order_total" finds no entry here and becomes NO_REPRICE.
      if (pricingOperationsMap.containsKey(pricingOp)) {
        if (isLoggingDebug())
          logDebug("Found Key = " + pricingOp + ", Value = " + pricingOperationsMap.get(pricingOp));
        pricingOp = (String) pricingOperationsMap.get(pricingOp);
      }
      else {
        // use NO_REPRICE
        pricingOp = "NO_REPRICE";
      }
      
      return pricingOp;
    }
  





  /**
   * Prepares the extra parameters before a pricing operation: resets the
   * maximum coupons per order data, stores the currency code and the
   * messaging and promotion analysis flags, then clears the message tools
   * and the promotion analysis data.
   *
   * @param pOrder The order being priced
   * @param pExtraParameters A Map of Name, Value pairs giving extra
   * information about the operation.
   * @exception PricingException if promotion analysis is requested but the
   * model holder cannot be found
   */
  public void prePricingOperation(Order pOrder,
                                  Map pExtraParameters)
                                    throws PricingException
  {
    if(isLoggingDebug()) 
      logDebug("Entered prePricingOperation.");
    if (pExtraParameters != null) {
      //Removing messages and parameters (related to coupons per order feature) set in case of previous pricing operation.
      pExtraParameters.remove("maxNoOfCouponsPerOrderAppMessages");
      pExtraParameters.remove("maxCouponsPerOrderLimit");
      pExtraParameters.remove(Constants.MAX_COUPONS_PER_ORDER_PROMO_SKIPPED_MESSAGE);
      pExtraParameters.remove("promotionStatusMap");
      pExtraParameters.remove("noOfCouponsUsedInOrder");
      
      // This runs after the removals above because it puts back "promotionStatusMap",
      // "noOfCouponsUsedInOrder" and "maxCouponsPerOrderLimit" for this operation. The two disable
      // flags are never removed here, so on a reused map they stay set from an earlier call.
      if(pExtraParameters.containsKey("pricingModelHolder")) {
        PricingModelHolder pricingModels = 
               (PricingModelHolder) pExtraParameters.get("pricingModelHolder");
        prepareForMaxCouponsPerOrderLimit(pricingModels,pExtraParameters);
      }
      
      Locale locale=(Locale) pExtraParameters.get("Locale");
      //Once Order and Locale object has been passed store CurrencyCode in extraParameters
      if ( getPriceListManager() != null ) {
          String currencyCode =
            getCurrencyCode(pOrder, locale, null,
                            getPriceListManager().getPriceListPropertyName(),
                            Boolean.valueOf(true),
                            pExtraParameters);
          
          pExtraParameters.put("CurrencyCode",currencyCode);
      }
      if(!isSendStackingRuleMessages()) {
        if (isLoggingDebug())
          logDebug("Add disableStackingRuleMessaging flag to extra parameters.");
        // In this branch !isSendStackingRuleMessages() is always true, so Boolean.TRUE is stored.
        pExtraParameters.put("disableStackingRuleMessaging",
                             !isSendStackingRuleMessages());
      }
      
      if(isGeneratePromotionAnalysisInfo()) {
        // A caller-supplied value is kept; the key is added only when absent.
        if(!pExtraParameters.containsKey("generatePromotionAnalysis")) {
          if (isLoggingDebug())
            logDebug("Add generatePromotionAnalysis flag to extra parameters.");
          pExtraParameters.put("generatePromotionAnalysis",
                               true);
        }
      }
      
      // Only the presence of the key counts, not its value, so a caller-supplied false still turns
      // analysis on. The holder is resolved from the current request, so analysis requested with
      // no request or no configured path fails pricing.
      if(pExtraParameters.containsKey("generatePromotionAnalysis")) {
        PromotionAnalysisModelHolder modelHolder = resolvePromotionAnalysisModelHolderComponent();
        if(modelHolder == null) {
          if (isLoggingDebug())
            logDebug("Promotion analysis model holder not found.");
          String msg = ResourceUtils.getMsgResource("promotionAnalysisModelHolderNotFound", "atg.commerce.pricing.Resources", sResourceBundle);
          throw new PricingException(msg);
        }
        if (isLoggingDebug())
          logDebug("Add promotion analysis model holder to extra parameters.");
        pExtraParameters.put("promotionAnalysisModelHolder",modelHolder);
      }
    }
    
    // Both calls also run when pExtraParameters is null.
    clearMessageTools(pExtraParameters);
    clearPromotionAnalysisData(pOrder, pExtraParameters);
    if(isLoggingDebug())
      logDebug("Leaving prePricingOperation.");
  }

  /**
   * This method will post process a pricing operation. It sends out the
   * maximum coupons per order and stacking rule messages and, when promotion
   * analysis is requested, cleans up the promotion analysis model.
   *
   * @param pExtraParameters A Map of Name, Value pairs giving
   *                         extra information about the
   *                         operation.
   */
  public void postPricingOperation(Map pExtraParameters)
  {
    if(isLoggingDebug()) 
      logDebug("Entered postPricingOperation.");
    // Coupon-limit messages are sent before stacking-rule messages.
    sendMaxNoOfCouponsPerOrderMessages(pExtraParameters);
    sendStackingRuleMessages(pExtraParameters);
    if(pExtraParameters != null && pExtraParameters.containsKey("generatePromotionAnalysis")) {
      PromotionAnalysisModelHolder modelHolder = 
              (PromotionAnalysisModelHolder) pExtraParameters.get("promotionAnalysisModelHolder");
      
      List pricingEngines = 
       (List) pExtraParameters.get("processedPricingEngines");
      if(modelHolder != null) {
        //Clean-up the extra data stored as a part of Promotion Analysis model 
        if(pricingEngines != null) {
          // When the list is present it must be non-empty; the class name of the last engine in it
          // is passed on.
          modelHolder.clearDataAfter(pricingEngines.get(pricingEngines.size()-1).getClass().getName());
        }
        if(pExtraParameters.containsKey("pricingOperation")) {
          modelHolder.setPricingOperation((String)pExtraParameters.get("pricingOperation"));
        }
      }
    }
    if(isLoggingDebug())
      logDebug("Leaving postPricingOperation.");
  }
  
  /**
   * Verifies if feature of maximum coupons per order is applicable for the current pricing/ pricing preview operation and 
   * performs required initializations.
   * 
   * @param pPricingModelHolder Pricing model holder containing the pricing models applicable to the current pricing operation. The feature 
   * of maximum coupons per order limit is applicable only to promotions which are linked with coupons. 
   * @param pExtraParameters A Map of Name, Value pairs giving extra information about the operation.
   */
  protected void prepareForMaxCouponsPerOrderLimit(PricingModelHolder pPricingModelHolder, Map pExtraParameters){
    if(isLoggingDebug()) 
      logDebug("Entered prepareForMaxCouponsPerOrderLimit.");
    // A map created here stays local, so flags written to it never reach the caller.
    // prePricingOperation calls this only with a non-null map.
    if(pExtraParameters == null) {
      pExtraParameters = new HashMap();
    }
    
    Map<RepositoryItem,RepositoryItem> promotionStatusMap = null;
    // Any value of -1 or lower means no limit. 0 is a real limit that allows no coupons.
    if( getMaxCouponsPerOrder() <= -1 || 
        pPricingModelHolder == null) {
      if(isLoggingDebug())
        logDebug("Adding disableMaxCouponsPerOrderProcessing" +
                 " flag to extra parameters becuase either " +
                 "PricingModelHolder object is null or maximum coupons per order limit is not defined");
      if(!pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) 
        pExtraParameters.put("disableMaxCouponsPerOrderProcessing",Boolean.TRUE);
    }
    
    // When the limit or the holder is missing, the flag set just above makes this branch skip, so
    // the holder is never dereferenced while null.
    if(!pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) {
      promotionStatusMap = pPricingModelHolder.getPromotionStatusMap();
      // An empty map on the holder is treated like a missing one and rebuilt from the profile when
      // promotion tools are available.
      if((promotionStatusMap == null || promotionStatusMap.size() == 0) 
            && pPricingModelHolder.getPromotionTools() != null) {
          promotionStatusMap = 
            pPricingModelHolder.getPromotionTools().createPromotionStatusMap(pPricingModelHolder.getProfile());
      }
    
      if(promotionStatusMap == null || promotionStatusMap.size() == 0) {
        if(isLoggingDebug())
          logDebug("Adding disableMaxCouponsPerOrderProcessing" + 
                   " flag to extra parameters becuase no coupon related promotions found to be linked to the user profile.");
        if(!pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) 
          pExtraParameters.put("disableMaxCouponsPerOrderProcessing",Boolean.TRUE);
      }
      else {
        // This branch seeds the per-operation coupon counter. For example, getMaxCouponsPerOrder()
        // of 2 stores a limit of 2 and a used count of 0.
        pExtraParameters.put("promotionStatusMap",promotionStatusMap);
        pExtraParameters.put("noOfCouponsUsedInOrder",0);
        pExtraParameters.put("maxCouponsPerOrderLimit",getMaxCouponsPerOrder());
      }
    }
    
    // Coupon messaging is always disabled when coupon processing is, so
    // sendMaxNoOfCouponsPerOrderMessages sees a consistent pair of flags.
    if(!isSendMaxNoOfCouponsPerOrderMessages() 
          || pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) {
      if (isLoggingDebug())
        logDebug("Adding disableMaxCouponsPerOrderMessaging" + 
                 " flag to extra parameters.");
      if(!pExtraParameters.containsKey("disableMaxCouponsPerOrderMessaging")) 
        pExtraParameters.put("disableMaxCouponsPerOrderMessaging",Boolean.TRUE);
    }
    if(isLoggingDebug())
      logDebug("Leaving prepareForMaxCouponsPerOrderLimit.");
  }
  
  /**
   * Called by the pricing operations (priceCart, etc.) to clear messages of
   * the tool.
   * 
   * @param pExtraParameters A Map of Name, Value pairs giving extra
   * information about the operation.
   */
  public void clearMessageTools(Map pExtraParameters)
  {
    boolean clearMessageTools = isSendUserMessages();
    if(clearMessageTools && 
         pExtraParameters != null &&
           pExtraParameters.containsKey("disableClearingMessageTools")){
      clearMessageTools = false;
    }
    if(clearMessageTools){
      MessageTools messageTools = getMessageTools();
      if (messageTools != null)
        messageTools.removeMessages();
    }
  }
  
  /**
   * This method will remove stale data and clear the whole data if
   * promotion analysis is not requested in the extra parameters.
   * 
   * @param pOrder The order being priced
   * @param pExtraParameters A Map of Name, Value pairs giving extra
   * information about the operation.
   */  
  protected void clearPromotionAnalysisData(Order pOrder, Map pExtraParameters) {
    if(isLoggingDebug()) 
      logDebug("Entered clearPromotionAnalysisData.");
    
    PromotionAnalysisModelHolder modelHolder = null;
    
    if(pExtraParameters != null) 
      modelHolder = (PromotionAnalysisModelHolder) pExtraParameters.get(
                                      "promotionAnalysisModelHolder");
    if(modelHolder == null)
      modelHolder = resolvePromotionAnalysisModelHolderComponent();
    
    if(modelHolder != null) {
      // With a null map all data is kept, and only stale data is checked. Any holder found here
      // needs a non-null pOrder.
      if(pExtraParameters != null && !pExtraParameters.containsKey("generatePromotionAnalysis")) {
        modelHolder.clearAllData();
      }
      
      modelHolder.checkForStaleData(pOrder.getId());
    }
    
    if(isLoggingDebug()) 
      logDebug("Leaving clearPromotionAnalysisData.");
    
  }
  
  /**
   * Sends all of the stacking rule messages stored in extra parameters
   * 
   * @param pExtraParameters A Map of Name, Value pairs giving extra information about the operation.
   */
  protected void sendStackingRuleMessages(Map pExtraParameters) {
    if(pExtraParameters == null) {
      if (isLoggingDebug()) 
          logDebug("Stacking rule messages will not be sent; extra parameters map is null");
      return;
    }
    
    // The checks run in order: no map, processing disabled, then the property.
    if(pExtraParameters.containsKey("disableStackingRuleProcessing")) {
      if (isLoggingDebug()) 
        logDebug("Stacking rule messages will not be sent; stacking rules processing disabled");
      return;
    }
    
    if(!isSendStackingRuleMessages()) {
      if (isLoggingDebug()) 
          logDebug("Stacking rule messages will not be sent; sendStackingRuleMessages set to false");
      return;
    }
    
    // The stored value must be a HashMap whose values are UserMessage objects, or the casts fail.
    HashMap messages = (HashMap)pExtraParameters.get
                       ("stackingRuleAppMessages");
    
    if(messages != null && !messages.isEmpty()) {
      Iterator iterator = messages.entrySet().iterator();
    
      while(iterator.hasNext()) {
        Map.Entry entry = (Map.Entry)iterator.next();
        UserMessage usrMesg = (UserMessage)entry.getValue();
        sendUserMessage(usrMesg, null, pExtraParameters); 
      }
      
      if(isSendPricingMessages()) {
        PricingMessage pricingMessage = new PricingMessage();
        // The summary message carries every individual message as its parameters, in HashMap
        // iteration order, which is unspecified. Individual messages are sent first, then one
        // PricingMessage.
        Object[] values = messages.values().toArray(); 
        UserMessage userMessage = new UserMessage
         ("SRPromotionSkipped",
          "StackingRuleMessages", null, -10, 
          "information", values);
        pricingMessage.setUserMessage(userMessage);
        sendPricingMessage(pricingMessage);
      }
    }
  }

  /**
   * Sends all of the maximum coupons per order messages stored in extra parameters
   * 
   * @param pExtraParameters A Map of Name, Value pairs giving extra information about the operation.
   */
  protected void sendMaxNoOfCouponsPerOrderMessages(Map pExtraParameters) {
    if(pExtraParameters == null) {
      if (isLoggingDebug()) 
          logDebug("Maximum Coupons Per Order messages" + 
                  " will not be sent; extra parameters map is null");
      return;
    }
    
    // Processing disabled stops messaging before the property or the messaging flag is consulted.
    if(pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) {
      if (isLoggingDebug()) 
        logDebug("Maximum Coupons Per Order messages" + 
                " will not be sent; Max Coupons Per Order processing disabled");
      return;
    }
    
    if(isSendMaxNoOfCouponsPerOrderMessages() && 
         !pExtraParameters.containsKey("disableMaxCouponsPerOrderMessaging")) {
      
      HashMap messages = (HashMap)pExtraParameters.get
                         ("maxNoOfCouponsPerOrderAppMessages");
      
      if(messages != null && !messages.isEmpty()) {
        Iterator iterator = messages.entrySet().iterator();
      
        while(iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          UserMessage usrMesg = (UserMessage)entry.getValue();
          sendUserMessage(usrMesg, null, pExtraParameters); 
        }
        
        if(isSendPricingMessages()) {
          PricingMessage pricingMessage = new PricingMessage();
          Object[] values = messages.values().toArray(); 
          UserMessage userMessage = new UserMessage
           ("MCPOLimitReached",
            "MaxCouponsPerOrderMessages", null, -10, 
            "information", values);
          pricingMessage.setUserMessage(userMessage);
          sendPricingMessage(pricingMessage);
        }
      }
    }
    else if (isLoggingDebug()) {
      logDebug("Maximum Coupons Per Order messages" + 
              " will not be sent; application messaging is turned off for this feature " +
              "either by property sendMaxNoOfCouponsPerOrderMessages" +
              "or by adding flag to Extra-Parameters");
    }
  }
  
  /**
   * Returns the PromotionAnalysisModelHolder component.
   */
  public PromotionAnalysisModelHolder resolvePromotionAnalysisModelHolderComponent() {
    if(isLoggingDebug()) 
      logDebug("Entered resolvePromotionAnalysisModelHolderComponent.");
    PromotionAnalysisModelHolder holder = null;
    String componentPath = getPromotionAnalysisModelHolderPath();
    if (componentPath != null) {
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      // The holder is null when no component path is configured or no request is current.
      if (request != null) {
        holder = (PromotionAnalysisModelHolder) ServletUtil.getCurrentRequest().resolveName(componentPath);
      }
    }
    if(isLoggingDebug()) 
      logDebug("Leaving resolvePromotionAnalysisModelHolderComponent.");
    return holder;
  }
  
  /**
   * Is this item taxable?  By default, this assumes all items 
   * are taxable.
   * @param pItem The commerce item
   * @param pItemPriceInfo The price info for the item
   * @param pOrderPriceInfo The price info for the whole order
   * @param pOrder The order we are pricing
   * @param pShippingPriceInfo The ShippingGroup price info
   *   if the item's relationships to shipping groups is known
   * @param pShippingGroup The ShippingGroup this item is
   *   in, if known.
   * @param pLocale The user's locale
   * @param pProfile The user's profile
   * @param pExtraParameters a Map of misc parameters
   * @exception PricingException if there was an error while
   *  pricing the order
   */
  public boolean isTaxable(CommerceItem pItem,
                           ItemPriceInfo pItemPriceInfo,
                           OrderPriceInfo pOrderPriceInfo,
                           Order pOrder,
                           ShippingPriceInfo pShippingPriceInfo,
                           ShippingGroup pShippingGroup,
                           Locale pLocale,
                           RepositoryItem pProfile,
                           Map pExtraParameters)
    throws PricingException 
  {
    // Every calculateTaxableAmount variant returns 0.0 when this returns false. Item-level callers
    // pass null for the shipping price info and group.
    return true;
  }

  
  /** Calculate the amount on which taxes are to be calculated after factoring
      in any order-level discounts.  
      @param pItem The commerce item
      @param pOrder The order we are pricing
      @param pLocale The user's locale
      @param pProfile The user's profile
      @param pExtraParameters a Map of misc parameters
      @return amount on which taxes are to be calculated
      @exception PricingException if there was an error while
      calculating taxable amount
  */ 
  public double calculateTaxableAmount(CommerceItem pItem,
                                       Order pOrder,
                                       Locale pLocale,
                                       RepositoryItem pProfile,
                                       Map pExtraParameters)
    throws PricingException
  {
     double taxableAmount = 0.0;

    String perfName = "calculateTaxableAmount";
    PerformanceMonitor.startOperation("PricingTools",
                                      perfName);
    // The operation starts outside the try, so the finally only ends an operation that actually
    // began. The flag makes endOperation run at most once, with the same name passed to
    // startOperation.
    boolean perfCancelled = false;
    try {

      if (isTaxable (pItem, pItem.getPriceInfo(), pOrder.getPriceInfo(), pOrder, null, null, pLocale, pProfile, pExtraParameters)) {
          ItemPriceInfo info = pItem.getPriceInfo();
          // by default taxableAmount is equal to amount
          // starting with taxableAmount == amount, factor in order discounts and order manual adjustments 
          taxableAmount = info.getAmount();
        
          // factor in any order discounts
          double orderDisc = info.getOrderDiscountShare();
          // factor in order manual adjustments
          double manualAdjustmentShare = calculateItemsOrderManualAdjustmentShare(pItem);  
          // Taxable amount is amount minus the order discount share plus the manual adjustment
          // share. For example, 50.00 - 5.00 + 1.25 gives 46.25.
          taxableAmount = taxableAmount - orderDisc;
          taxableAmount = taxableAmount + manualAdjustmentShare;
        }
        return taxableAmount;
    }
    finally {
      try {
        if (! perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools",
                                          perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        // A mismatched monitor stack is only logged, so it cannot replace the returned amount or
        // an exception thrown by the body.
        if (isLoggingWarning())
          logWarning (e);
      }
    }
  }

  
  /** Calculate the amount on which taxes are to be calculated after factoring
      in any order-level discounts.  
      @param pRelationship The relationship between a commerce item and its shipping group
      @param pOrder The order we are pricing
      @param pLocale The user's locale
      @param pProfile The user's profile
      @param pExtraParameters a Map of misc parameters
      @return amount on which taxes are to be calculated
      @exception PricingException if there was an error while
      calculating taxable amount
  */ 
  public double calculateTaxableAmount(ShippingGroupCommerceItemRelationship pRelationship,
                                       Order pOrder,
                                       Locale pLocale,
                                       RepositoryItem pProfile,
                                       Map pExtraParameters)
    throws PricingException
  {
     double taxableAmount = 0.0;

    // Each overload uses its own operation name, so the monitor times them separately.
    String perfName = "calculateTaxableAmount2";
    PerformanceMonitor.startOperation("PricingTools",
                                      perfName);
    boolean perfCancelled = false;
    try {

      CommerceItem item = pRelationship.getCommerceItem();
      ShippingGroup sg = pRelationship.getShippingGroup();

      if (isTaxable (item, item.getPriceInfo(), pOrder.getPriceInfo(), pOrder, sg.getPriceInfo(), sg, pLocale, pProfile, pExtraParameters)) {
        
          // by default taxableAmount is equal to amount
          // starting with taxableAmount == amount, factor in order discounts and order manual adjustments 
          double amount = getShipItemRelPriceTotal(pRelationship,"amount");
        
          // factor in any order discounts
          double orderDiscountShare = getShipItemRelPriceTotal(pRelationship,"orderDiscountShare");
        
          // factor in order manual adjustments
          double orderManualAdjustmentShare = getShipItemRelPriceTotal(pRelationship, "orderManualAdjustmentShare");
  
          taxableAmount = amount - orderDiscountShare;
          taxableAmount = taxableAmount + orderManualAdjustmentShare;
        }

        return taxableAmount;
    }
    finally {
      try {
        if (! perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools",
                                          perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning (e);
      }
    }
  }

  
  /** Calculate the total share of order manual adjustments that apply to the item.
  *
  * @param pCommerceItem The item to get the order manual adjustment price total for.
  * @return The order manual adjustment share for the commerce item
  */
  public double calculateItemsOrderManualAdjustmentShare(CommerceItem pCommerceItem)
  {
    double share = 0.0;
    // An empty detail list yields a share of 0.0.
    List details = pCommerceItem.getPriceInfo().getCurrentPriceDetails(); 
    Iterator detailerator = details.iterator();
    DetailedItemPriceInfo dipi = null;
    while (detailerator.hasNext()) {
      dipi = (DetailedItemPriceInfo)detailerator.next();
      share += dipi.getOrderManualAdjustmentShare();
    }
    return share;
  }
  
  
  /** Calculate the amount on which taxes are to be calculated after factoring
      in any order-level discounts by first calculating the rounded average.
      @param pRelationship The relationship between a commerce item and its shipping group
      @param pOrder The order we are pricing
      @param pLocale The user's locale
      @param pProfile The user's profile
      @param pExtraParameters a Map of misc parameters
      @return amount on which taxes are to be calculated
      @exception PricingException if there was an error while
      calculating taxable amount
  */ 
  public double calculateTaxableAmountByAverage(ShippingGroupCommerceItemRelationship pRelationship,
                                                Order pOrder,
                                                Locale pLocale,
                                                RepositoryItem pProfile,
                                                Map pExtraParameters)
    throws PricingException
  {
    String perfName = "calculateTaxableAmountByAcerage";
    PerformanceMonitor.startOperation("PricingTools",
                                      perfName);
    boolean perfCancelled = false;

    // get the currencycode for rounding
    String currencyCode = null;
    try {

      CommerceItem item = pRelationship.getCommerceItem();
      ShippingGroup sg = pRelationship.getShippingGroup();

      // The average is rounded before it is multiplied, and the product is rounded again. For
      // example, amount 30.00, order discount share 3.00, manual adjustment share 0.50 and item
      // quantity 4 give 27.50/4 = 6.875, which rounds half-down to 6.87. A relationship quantity
      // of 3 then yields 20.61, not the 20.625 a straight proportion would give.
      if (isTaxable (item, item.getPriceInfo(), pOrder.getPriceInfo(), pOrder, sg.getPriceInfo(), sg, pLocale, pProfile, pExtraParameters)) {
      

        // With a non-null map the currency code is read only from "CurrencyCode" and never looked
        // up. prePricingOperation stores that key only when getPriceListManager() is non-null, so
        // without it round() receives a null code.
        if(pExtraParameters != null) {
          currencyCode = (String)pExtraParameters.get("CurrencyCode");
        }
        else {
          currencyCode = getCurrencyCode(pOrder, pLocale, null);
        }
        // first calculate the quantity with decimals remaining
        double quantity =
                   pRelationship.getQuantityDerivedAsFloatingPoint();
        // then calculate the average price
        double averagePrice = getAverageItemPrice(item);
        // then round the average price to be taxed
        double roundedAverage = round(averagePrice, currencyCode);
        // then multiply the rounded average price times the quantity
        double taxableAmount = quantity * roundedAverage;
        // round this to the currency's number of decimal places 
        return round(taxableAmount, currencyCode);
      } else {
        return 0.0;
      }
    }
    finally {
      try {
        if (! perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools",
                                          perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning (e);
      }
    }
  }
  /** Calculate the amount on which taxes are to be calculated after factoring
      in any order-level discounts by first calculating the rounded average.
      @param pRelationship The relationship of the commerce item
      @param pOrder The order we are pricing
      @param pLocale The user's locale
      @param pProfile The user's profile
      @param pExtraParameters a Map of misc parameters
      @return amount on which taxes are to be calculated
      @exception PricingException if there was an error while
      calculating taxable amount
  */ 
  public double calculateTaxableAmountByAverage(CommerceItemRelationship pRelationship,
                                                Order pOrder,
                                                Locale pLocale,
                                                RepositoryItem pProfile,
                                                Map pExtraParameters)
    throws PricingException
  {
    String perfName = "calculateTaxableAmountByAverage";
    PerformanceMonitor.startOperation("PricingTools",
                                      perfName);
    boolean perfCancelled = false;

    // get the currencycode for rounding
    String currencyCode = null;
    try {

      CommerceItem item = pRelationship.getCommerceItem();
      if (isTaxable (item, item.getPriceInfo(), pOrder.getPriceInfo(), pOrder, null, null, pLocale, pProfile, pExtraParameters)) {


        // Same currency rule as the shipping-group overload: a non-null map is trusted for
        // "CurrencyCode".
        if(pExtraParameters != null) {
          currencyCode = (String)pExtraParameters.get("CurrencyCode");
        }
        else {
          currencyCode = getCurrencyCode(pOrder, pLocale, null);
        }
        
        // first calculate the quantity with decimals remaining
        double quantity =
                   pRelationship.getQuantityDerivedAsFloatingPoint();
        // then calculate the average price
        double averagePrice = getAverageItemPrice(item);
        // then round the average price to be taxed
        double roundedAverage = round(averagePrice, currencyCode);
        // then multiply the rounded average price times the quantity
        double taxableAmount = roundedAverage * quantity;
        // round this to the currency's number of decimal places 
        return round(taxableAmount, currencyCode);
      } else {
        return 0.0;
      }     
    }
    finally {
      try {
        if (! perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools",
                                          perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning (e);
      }
    }
  }
  
  
 /** This method is used to calculate the proper average price for a CommerceItem
  as would be needed for the SalesTaxCalculator.
  @param pCommerceItem The commerce item that will be used to calculate the average price
  @return The average price of the Commerce item
 */ 
  public double getAverageItemPrice(CommerceItem pCommerceItem)
  {
    if (pCommerceItem == null) return 0.0;
    
    // by default taxableAmount is equal to amount
    double taxableAmount = pCommerceItem.getPriceInfo().getAmount();
    
    // factor in any order discounts
    ItemPriceInfo info = pCommerceItem.getPriceInfo();
    double orderDisc = info.getOrderDiscountShare();
    // factor in order manual adjustments
    double manualAdjustmentShare = calculateItemsOrderManualAdjustmentShare(pCommerceItem);  
    taxableAmount = taxableAmount - orderDisc;
    taxableAmount = taxableAmount + manualAdjustmentShare;
    // A quantity of 0 gives Infinity when the numerator is non-zero (10.0/0) and NaN when it is
    // zero (0.0/0). The guard below maps both to 0.0, so the byAverage callers never pass round()
    // a value its BigDecimal parsing would reject.
    double averagePrice = taxableAmount/pCommerceItem.getQuantityDerivedAsFloatingPoint();
    
    // Guard against NaN and infinite results
    
    if( Double.isNaN(averagePrice) || Double.isInfinite(averagePrice) ) {
      if( isLoggingDebug() ) {
        String msg = MessageFormat.format(Constants.QUOTIENT_IS_NAN,
           "priceOrder",
           Double.toString(pCommerceItem.getPriceInfo().getAmount()),
           Double.toString(pCommerceItem.getQuantityDerivedAsFloatingPoint()));
        logDebug(msg);
      }
      averagePrice = 0.0;
    }
    
    return averagePrice;
    
  }

  /**
   * @return true if the input number exceeds the number of decimal places specified by 
   * the roundingDecimalPlaces property.
   * @param pNumber The number to check.
   */ 
  public boolean needsRounding(double pNumber)
  {
    
    // Double.toString gives the shortest decimal that identifies the double, so 0.1 has scale 1,
    // where new BigDecimal(0.1) would report 55. For example, 19.999 has scale 3, which exceeds 2
    // places. Whole numbers print as "10.0" with scale 1, so they need rounding only at 0 places.
    // Small values print in exponent form: 1.0E-5 has scale 6.
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    int length = bd.scale();
    return (length > getRoundingDecimalPlaces());
  }
  
  /**
   * @return true if the input number exceeds the number of decimal places used
   * by the provided currency code.
   * @param pNumber The number to check.
   * @param pCurrencyCode The ISO 4217 code for a currency
   * @see java.util.Currency
   */ 
  public boolean needsRounding(double pNumber, String pCurrencyCode)
  {
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    int length = bd.scale();
    return (length > getNumberDecimalPlacesForCurrency(pCurrencyCode));
  }
  
  /**
   * @return true if the input number exceeds the number of decimal places used
   * by the currency of the provided locale.
   * @param pNumber The number to check.
   * @param pLocale The Locale for a currency.
   * @see java.util.Currency
   */ 
  public boolean needsRounding(double pNumber,
                               Locale pLocale)
  {
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    int length = bd.scale();
    return (length > getNumberDecimalPlacesForCurrency(pLocale));
  }
  
  /**
   * Round the number to the setting for decimal places in the
   * roundingDecimalPlaces property.
   * @param pNumber The number that needs rounding.
   */ 
  public double round(double pNumber)
  {
    return round(pNumber, getRoundingDecimalPlaces());
  }
  
  /**
   * Round the number to the number of decimal places used by the
   * currency of the given locale.
   * @param pNumber The number that needs rounding.
   * @param pLocale The Locale to use for finding the currency details.
   */ 
  public double round(double pNumber,
                      Locale pLocale)
  {
    return round(pNumber, getNumberDecimalPlacesForCurrency(pLocale));
  }
  
  /**
   * Round the number to the setting for decimal places based on 
   * the input currency code.
   * @param pNumber The number that needs rounding.
   * @see java.util.Currency
   */ 
  public double round(double pNumber, String pCurrencyCode)
  {
    // For example, a currency with 0 decimal places turns 12.5 into 12 under half-down.
    return round(pNumber, getNumberDecimalPlacesForCurrency(pCurrencyCode));
  }
  
  /**
   * Round the number to the given number of decimal places. This method will
   * actually round the number, no questions asked. 
   * @param pNumber The number that needs rounding.
   * @param pRoundingDecimalPlaces The number of decimal places to round to (ignoring currency details).
   * @see java.util.Currency
   */ 
  public double round(double pNumber, int pRoundingDecimalPlaces)
  {
    // round half-down to the requested number of decimal places
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    // Half-down rounding sends an exact tie toward zero and anything past the tie away from it.
    // With 2 places, 2.345 becomes 2.34, 2.3451 becomes 2.35 and -2.345 becomes -2.34. The
    // BigDecimal is built from Double.toString, so a tie is judged on the printed decimal rather
    // than on the binary value just above or below it. NaN or infinite input prints as "NaN" or
    // "Infinity", which the BigDecimal constructor rejects with NumberFormatException.
    bd = bd.setScale(pRoundingDecimalPlaces, BigDecimal.ROUND_HALF_DOWN);
    return bd.doubleValue();
  }

 /**
  * Round the decimal, keeping only the number of decimal places specified
  * by the getRoundingDecimalPlaces() method.
  * @param pNumber The number that needs rounding.
  */ 
 public double roundDown(double pNumber) { 
   return roundDown(pNumber, getRoundingDecimalPlaces());
 }
 
 /**
  * Round the decimal, keeping only the number of decimal places specified
  * by the getNumberDecimalPlacesForCurrency(pLocale) method.
  * @param pNumber The number that needs rounding.
  * @param pLocale The Locale to use for finding the currency details.
  * @see java.util.Currency
  */ 
 public double roundDown(double pNumber, Locale pLocale) { 
   return roundDown(pNumber, getNumberDecimalPlacesForCurrency(pLocale));
 }
 




  //-------------------------------------
  // property: CurrencyCodeToDecimal
  //-------------------------------------
  


  /**
   * This is a Round Down method. This method returns a value with the
   * specified number of digits after the decimal point.
   * The returned value is equal to or less than this BigDecimal in absolute
   * value.
   * 
   * @param pNumber - unapproximated double value
   * @param pCurrencyCode - Used to look up roundDownDecimalPlaces.
   * @return double - rounded down value
   **/
  public double 
  roundDown(double pNumber, String pCurrencyCode)
  {
    // A null or unknown currency code falls back to getDefaultNumberOfDecimalPlaces.
    return roundDown(pNumber, getNumberDecimalPlacesForCurrency(pCurrencyCode));

  } // roundDown(...)

  /**
   * This is a Round Down method. This method returns a value with the
   * specified number of digits. The returned value is equal to or less than
   * this BigDecimal in absolute value.
   * 
   * @param pNumber - unapproximated double value
   * @param roundDownDecimalPlaces - number of digits after the decimal point
   * @return double - rounded down value
   **/
  public double 
  roundDown(double pNumber, int roundDownDecimalPlaces) {

    // Parsing Double.toString keeps the shortest decimal that reads back as the same double. The
    // literal 0.29 is stored as 0.28999999999999998..., so new BigDecimal(0.29) cut to 2 places
    // gives 0.28, while the string path gives 0.29.
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    // ROUND_DOWN truncates toward zero on both signs: 1.239 becomes 1.23 and -1.239 becomes -1.23.
    // If the value already has fewer places, it is only padded and keeps its value.
    bd = bd.setScale(roundDownDecimalPlaces, BigDecimal.ROUND_DOWN);
    return bd.doubleValue();

  } //roundDown(...)

  //-------------------------------------
  // method: getNumberDecimalPlacesForCurrency
  //-------------------------------------
  
  /**
   * Returns the number of decimal places used for the currency associated
   * with the passed in <code>pLocale</code>.
   * 
   * @param pLocale
   *           Locale whose currency type will be determined, and its number of
   *           decimal places returned.
   * @return the number of decimal places in the currency associated with the
   *         passed in <code>pLocale</code>.
   */
  protected int getNumberDecimalPlacesForCurrency(Locale pLocale)
  {
    int decimals;
    // A null locale falls back to the configured default places, not to the default locale's
    // currency.
    if ( pLocale != null )
    {
      decimals = this.getNumberDecimalPlacesForCurrency(
        getInternationalCurrencySymbol(pLocale));
    }
    else
    {
      decimals = getDefaultNumberOfDecimalPlaces();
    }
    return decimals;
  }
  
  //-------------------------------------
  // method: getNumberDecimalPlacesForCurrency
  //-------------------------------------
  
  /**
   * Returns the number of decimal places used by the currency given by
   * <code>pCurrencyCode</code>.
   * 
   * @param pCurrencyCode
   *           the valid 3 letter ISO 4217 currency code String whose number of
   *           decimal places will be returned.
   * @return the number of decimal places for the currency identified by the
   *         passed in <code>pCurrencyCode</code>.
   */
  public int getNumberDecimalPlacesForCurrency(String pCurrencyCode)
  {
      if (isLoggingTrace()) {
        logTrace("Entered getCurrencyDecimalNumberPlaces.");
      }
      int decimals;
      if (pCurrencyCode != null) {
        // A configured map entry takes precedence over the currency's ISO default. Codes found
        // through Currency are cached here on first use.
        Integer decimalPlaces = this.mCurrencyCodeDecimalPlaces
          .get(pCurrencyCode);
  
        if (decimalPlaces != null) {
          decimals = decimalPlaces.intValue();
        } else {
          Currency currency = null;
          if (isLoggingDebug()) {
            logDebug("CurrencyCodeToDecimal map does not contain the record "
                     + "for the currency code: " + pCurrencyCode);
            logDebug("Instantiating the Currency class for " + pCurrencyCode
                     + " to get the default fraction digits.");
          }
          try {
            // Currency.getInstance throws IllegalArgumentException for codes that are not ISO
            // 4217. Such codes are not cached, so every call repeats the lookup and the error log.
            currency = Currency.getInstance(pCurrencyCode);
            // put this currency code into the CurrencyCodeToDecimal map.
            mCurrencyCodeDecimalPlaces.put(pCurrencyCode, currency
              .getDefaultFractionDigits());
            decimals = currency.getDefaultFractionDigits();
          } catch (IllegalArgumentException e) {
            if (this.isLoggingError()) {
              logError(pCurrencyCode + " is not a valid currency code", e);
            }
            // default
            decimals = getDefaultNumberOfDecimalPlaces();
          }
        }
      } else {
        // default
        decimals = getDefaultNumberOfDecimalPlaces();
      }
      if (isLoggingTrace()) {
        logTrace("Leaving getCurrencyDecimalNumberPlaces.");
      }
  
      return decimals;
  }

  //-------------------------------------
  // method: getDefaultNumberOfDecimalPlaces
  //-------------------------------------
  
  /**
   * Returns the default number of decimal places to use for rounding
   * monetary values.
   * 
   * @return the default number of decimal places to round to.
   */
  protected int getDefaultNumberOfDecimalPlaces()
  {
    // The default places are the rounding decimal places, so unknown currencies round like
    // everything else.
    return getRoundingDecimalPlaces();
  }


  //---------------------------------------------------------------
  
  /**
   * This method will return a subtotal for a specific price
   * of an item in this shipping group.  It will accumulate all items in the
   * range of that relationship via the detailed item price info list of item
   * prices.
   */
  public double getShipItemRelPriceTotal(ShippingGroupCommerceItemRelationship pRelationship, 
                                         String pDetailProperty) 
    throws PricingException
  {
    String perfName = "getShipItemRelPriceTotal";
    // Performance Monitoring Mark: START
    PerformanceMonitor.startOperation("PricingTools", perfName);
    // The flag keeps endOperation from running in the finally block after cancelOperation has
    // already closed the operation, so the monitor's start and end stay paired.
    boolean perfCancelled = false;
    
    try {
      // A null relationship yields 0.0; the finally block still ends the monitor operation.
      if(pRelationship==null) {  // Relationship is null, so return 0.
        if (this.isLoggingDebug()) {
          this.logDebug("Relationship is null, return 0.0 as subtotal");
        }
        return 0.0;
      }
      
      // Var for Range object of the given relationship.
      Range relRange= pRelationship.getRange();
      // A null range is only logged here; it is still passed to getCurrentPriceDetailsForRange
      // below.
      if (relRange == null && this.isLoggingDebug()) {
        this.logDebug("Relationship's range is null, return 0.0 as subtotal");
      }
      
      // Get ci object of the given relationship.
      CommerceItem commerceItem = pRelationship.getCommerceItem();
      
      // Get itemPriceInfo object of the given CommerceItem.
      ItemPriceInfo itemPrice = commerceItem.getPriceInfo();
      
      // Get DetailedItemPriceInfosList.
      List details = itemPrice.getCurrentPriceDetailsForRange(relRange);
      double totalPrice=0.0;
      
      if(details!=null) {
        Iterator detailerator = details.iterator();
    
        // Per DetailedItemPriceInfo,
        while (detailerator.hasNext() ) {
          DetailedItemPriceInfo detail =
            (DetailedItemPriceInfo)detailerator.next();
    
          try {
            // The named detail property must hold a Double. Only a missing property is turned into
            // a PricingException.
            Double amount =
              (Double)DynamicBeans.getPropertyValue(detail,pDetailProperty);
    
            double detailPrice = amount.doubleValue();
            // The sum is not rounded here; getRelationshipsSubtotal rounds after adding each
            // relationship.
            totalPrice+=detailPrice;
    
          } catch (PropertyNotFoundException pnf) {          
            // Performance Monitoring Cancel: Exception will end request
            try {
              // The operation is cancelled before throwing, so the finally block skips
              // endOperation.
              if (!perfCancelled) {
                PerformanceMonitor.cancelOperation("PricingTools", perfName);
                perfCancelled = true;
              }
            } catch (PerfStackMismatchException psm) {
              if (isLoggingWarning())
                logWarning(psm);
            }
            
            throw new PricingException(pnf);
          }
        }//while
      }// if
      return totalPrice;
    }
    finally {
      // Performance Monitoring Mark: END
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }        
    }
  }
  
  //---------------------------------------------------------------
  
  /**
   * This method will return a subtotal for a specific price 
   * of all items in a list of relationships.  It will accumulate all items in
   * the range of each relationship.
   */
  public double getRelationshipsSubtotal(List pRelationships,String pDetailProperty)
    throws PricingException
  {
    String perfName = "getRelationshipsSubtotal";
    // Performance Monitoring Mark: START
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    
    try {
      
      double totalQuantity = 0;
      double totalAmount = 0;
      // pRelationships must be non-null. An empty list returns 0.0.
      Iterator relationshipIterator = pRelationships.iterator();
      
      while(relationshipIterator.hasNext()) {
        
        /** 
         * Relationship is the relation between CommerceItem and Address/ShippingGroup.
         */
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship)relationshipIterator.next();
        double relationshipQuantity = 0d;
        
        
        /** 
         * The item's currency is needed to round the subtotal.
         */
        CommerceItem item = rel.getCommerceItem();
    
        String currencyCode = this.getCurrencyCode(null, null, item.getPriceInfo() );
              
        /** 
         * The relationship's range gives the part of the item this relationship applies to.
         */
        Range range = rel.getRange();
        // Fractional ranges are measured with getSizeWithFraction and whole ranges with getSize;
        // mixing them would drop the fractional part.
        if (range.isFractionalRange()) {
          relationshipQuantity = range.getSizeWithFraction();
        } 
        else {
          relationshipQuantity = range.getSize();
        }
        if (isLoggingDebug()) {
          logDebug("total quantity (with fraction) of item: " + item.getId() + " to add to order total: " + 
              relationshipQuantity);
        }
        
        // No quantity applied to this relationship (range object), skip.
        if (relationshipQuantity == 0) {
          if (isLoggingDebug()) {
            logDebug("no quantity (with fraction) of this relationship to add, continuing.");
          }
          continue;
        }
        totalQuantity += relationshipQuantity;
        
        double relationshipSubtotal = getShipItemRelPriceTotal(rel, pDetailProperty);
    
        totalAmount = totalAmount + relationshipSubtotal;
    
        /** 
         * Round the running subtotal in the item's currency.
         */
        totalAmount = round(totalAmount, currencyCode);
        if (isLoggingDebug()) {
          logDebug("after rounding, relationships subtotal: " + totalAmount);
        }
        
      }// while
      
      return totalAmount;
      
    }
    finally {
      // Performance Monitoring Mark: END
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }        
    }
  }

  /**
   * Utility method used to calculate how much of a given discount
   * applies to a specific item.  This is accomplished by
   * determining the ratio of the discount calculation that the
   * item represents and multiplying this ratio by the discount amount.
   *
   * @param pOrder Order that contains the item and the discount
   * @param pItem CommerceItem that discount amount is being distributed to
   * @param pDiscount Amount of the discount to apply to the item
   * @return The amount of the discount that the item should receive as its share.
   */
  public double getItemsOrderDiscountShare(Order pOrder,CommerceItem pItem,double pDiscount) {

    String perfName = "getItemsOrderDiscountShare";
    // Performance Monitoring Mark: START
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    
    try {
      double orderPrice=pOrder.getPriceInfo().getAmount();
      double itemPrice=pItem.getPriceInfo().getAmount();
      // The discount is split in proportion to the item's share of the order amount. Order 200.00,
      // item 50.00, discount 20.00 gives 0.25 * 20.00 = 5.00. The result is not rounded. With an
      // order amount of 0.0 the double division gives Infinity or NaN instead of throwing.
      double ratio=itemPrice / orderPrice;
      return ratio * pDiscount;
    }
    finally {
      // Performance Monitoring Mark: END
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }      
    }
  }


  //-------------------------------------
  /**
   * This method calculates the price of quantity items of the given SKU.
   * @param pProduct  The product RepositoryItem.
   * @param pSku The SKU RepositoryItem.
   * @param pQuantity  The quantity of the SKU.
   * @return the ItemPriceInfo object giving the prices for the SKU.
   */
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, long pQuantity)
      throws PricingException
  {
    // Whole quantity with no fraction.
    return calculatePrice(pProduct, pSku, pQuantity, 0.0d);
  }

  //-------------------------------------
  /**
   * This method calculates the price of quantity items of the given SKU.
   * @param pProduct  The product RepositoryItem.
   * @param pSku The SKU RepositoryItem.
   * @param pQuantityWithFraction  The quantity of the SKU, which may include a fractional amount.
   * @return the ItemPriceInfo object giving the prices for the SKU.
   */
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, double pQuantityWithFraction)
      throws PricingException
  {
    // A fraction-only quantity; the whole quantity passed on is 0.
    return calculatePrice(pProduct, pSku, 0, pQuantityWithFraction);
  }

  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, long pQuantity, double pQuantityWithFraction)
      throws PricingException
  {
    // Prices are for the current request's profile and the default locale, with promotions ignored
    // and no extra parameters.
    RepositoryItem profile = ServletUtil.getCurrentUserProfile();
    Locale locale = getDefaultLocale();
    return calculatePrice(pProduct, pSku, pQuantity, pQuantityWithFraction, true, profile, locale, null);
  }

  //-------------------------------------
  /**
   * This method calculates the price of quantity items of the given SKU,
   * given the product and SKU and also profile and order.
   *
   * @param pProduct  The product RepositoryItem.
   * @param pSku The SKU RepositoryItem.
   * @param pQuantity  The quantity of the SKU.
   * @param pIgnorePromotions true if no promotions should be applied to this price calculation.
   * @param pProfile  The user's profile.
   * @param pLocale  The locale.
   * @param pExtraParameters Other parameters that might be required to calculate
   * items.
   * @return the ItemPriceInfo object giving the prices for the SKU.
   */
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, long pQuantity,
		   boolean pIgnorePromotions, RepositoryItem pProfile, Locale pLocale, Map pExtraParameters)
      throws PricingException
  {
    return calculatePrice(pProduct, pSku, pQuantity, 0.0d, pIgnorePromotions, pProfile, pLocale, pExtraParameters);
  }

  //-------------------------------------
  /**
   * This method calculates the price of quantity items of the given SKU,
   * given the product and SKU and also profile and order.
   *
   * @param pProduct  The product RepositoryItem.
   * @param pSku The SKU RepositoryItem.
   * @param pQuantityWithFraction  The quantity of the SKU, which may include a fractional amount.
   * @param pIgnorePromotions true if no promotions should be applied to this price calculation.
   * @param pProfile  The user's profile.
   * @param pLocale  The locale.
   * @param pExtraParameters Other parameters that might be required to calculate
   * items.
   * @return the ItemPriceInfo object giving the prices for the SKU.
   */
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, double pQuantityWithFraction,
		   boolean pIgnorePromotions, RepositoryItem pProfile, Locale pLocale, Map pExtraParameters)
      throws PricingException
  {
    return calculatePrice(pProduct, pSku, 0, pQuantityWithFraction, pIgnorePromotions,
                          pProfile, pLocale, pExtraParameters);
  }
  
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, long pQuantity, double pQuantityWithFraction,
                   boolean pIgnorePromotions, RepositoryItem pProfile, Locale pLocale, Map pExtraParameters)
      throws PricingException
  {

    // A per-thread PricingCommerceItem is reused when one is present. clear() is called first so
    // nothing from the previous calculation leaks into this one.
    PricingCommerceItem item = (PricingCommerceItem) DictionaryThread.getObject(mCommerceItemKey);

    if (item == null) {
      item = new PricingCommerceItem();
    } 
    else {
      item.clear();
    }
    // pSku and pProduct must be non-null.
    item.setCatalogRefId(pSku.getRepositoryId());
    item.setQuantity(pQuantity);
    item.setQuantityWithFraction(pQuantityWithFraction);

    // Now set the ItemPriceInfo object.
    item.setPriceInfo(new ItemPriceInfo());
    AuxiliaryData aux = item.getAuxiliaryData();
    aux.setCatalogRef(pSku);
    aux.setProductId(pProduct.getRepositoryId());
    aux.setProductRef(pProduct);

    // With promotions ignored, priceItem gets a null model collection. Otherwise the overload
    // without models is used.
    Collection models = null;

    // When ignoring promotions we obviously just need to get a base price for the item.
    if (pIgnorePromotions) {
      priceItem(item, models, pLocale, pProfile, pExtraParameters);
    } 
    else {
      priceItem(item, pLocale, pProfile, pExtraParameters);    
    }
  
    return item.getPriceInfo();

  }


  /**
   * @return the shipping group relationship whose range lies within the
   * range of the detailed item price info, or null if there is none.
   */
  public ShippingGroupCommerceItemRelationship getShippingGroupCommerceItemRelationship(CommerceItem pItem, 
                                                                                        DetailedItemPriceInfo pPriceInfo) {

    // get price info object's range of actual items
    Range priceRange = pPriceInfo.getRange();
    // The first relationship in list order whose range lies inside the price range wins. Bounds
    // are inclusive: a price range of 0..4 contains 2..3 and 0..4 but not 3..5.
    List commerceItemShippingGroupRelationships = pItem.getShippingGroupRelationships();
    Iterator i = commerceItemShippingGroupRelationships.iterator();
    while (i.hasNext()) {
      ShippingGroupCommerceItemRelationship sgcir = (ShippingGroupCommerceItemRelationship) i.next();
      // find range of shipping group relationship that lies within the price range.
      Range r = sgcir.getRange();
      
      // no ranges associated with one of them.
      if (r == null || priceRange == null) {
        // no match                    
      }
      else if ( !sgcir.isFractional()
                &&
                r.getLowBound() >= priceRange.getLowBound()
                && 
                r.getHighBound() <= priceRange.getHighBound() 
              ) {
        return sgcir;
      }
      else if ( sgcir.isFractional()
                &&
                NumberUtils.compareTo(r.getLowBoundWithFraction(), priceRange.getLowBoundWithFraction() ) != -1
                && 
                NumberUtils.compareTo(r.getHighBoundWithFraction(), priceRange.getHighBoundWithFraction() ) != 1
              ) {
        return sgcir;        
      }

    }
    // This is also reached when either range is null.
    return null;
  }


  /**
   * Method for instantiating an OrderPriceInfo object
   * @return OrderPriceInfo object
   */
  public OrderPriceInfo createOrderPriceInfo() 
    throws PricingException
  {
    // The configured class needs a public no-arg constructor. Reflection failures are wrapped in
    // PricingException.
    Class defaultOrderPriceInfoClass = getOrderTools().getDefaultOrderPriceInfoClass();
    OrderPriceInfo orderPriceInfo = null;

    if (defaultOrderPriceInfoClass == null) {
      String msg = ResourceUtils.getMsgResource("defaultOrderPriceInfoClassIsNull", 
                                                "atg.commerce.pricing.Resources", 
                                                sResourceBundle);
      throw new PricingException(msg);
    }
    
    try {
      orderPriceInfo = (OrderPriceInfo)defaultOrderPriceInfoClass.newInstance();
    }
    catch (InstantiationException ie) {
      throw new PricingException(ie);
    }
    catch (IllegalAccessException ie) {
      throw new PricingException(ie);
    }
    return orderPriceInfo;
  }




  //-------------------------------------------------------------
  /**
   * createSubSkuPriceInfo instantiates an object of the class given by getSubSkuPriceInfoClass.
   */
  protected AmountInfo createSubSkuPriceInfo()  
    throws PricingException
  {
    AmountInfo priceInfo = null;

    // If the price info class is not set, throw exception.
    if (getSubSkuPriceInfoClass() == null) {
      String msg = ResourceUtils.getMsgResource("priceInfoClassIsNull", 
                                                "atg.commerce.pricing.Resources",
                                                sResourceBundle);
      throw new PricingException(msg);
    }

    try {
      // setSubSkuPrice casts the result to ItemPriceInfo, so on that path the class must be an
      // ItemPriceInfo.
      priceInfo = (AmountInfo)getSubSkuPriceInfoClass().newInstance();
    }
    catch (InstantiationException ie) {
      throw new PricingException(ie);
    }
    catch (IllegalAccessException ie) {
      throw new PricingException(ie);
    }

    return priceInfo;
  }
  
  //-------------------------------------
  /**
   * This method creates and returns a DetailedItemPriceInfo instance from the class
   * of object given by getDetailedItemPriceInfoClass().
   *
   * @return the DetailedItemPriceInfo instance.
   */
  public DetailedItemPriceInfo createDetailedItemPriceInfo() 
    throws PricingException
  {

    DetailedItemPriceInfo priceInfo = null;

    // If the detailed price info class is not set, throw exception.
    if (getDetailedItemPriceInfoClass() == null) {
      // Unlike the other create methods, this message comes from a constant, not the resource
      // bundle.
      String msg = Constants.DETAILED_ITEM_PRICE_INFO_CLASS_IS_NULL;
      throw new PricingException(msg);
    }
    
    try {
      priceInfo = (DetailedItemPriceInfo)getDetailedItemPriceInfoClass().newInstance();
    }
    catch (InstantiationException ie) {
      throw new PricingException(ie);
    }
    catch (IllegalAccessException ie) {
      throw new PricingException(ie);
    }

    return priceInfo;

  }
  
  //-------------------------------------
  /**
   * This method creates and returns a DetailedItemPriceInfo instance from the class
   * of object given by getDetailedItemPriceInfoClass() and populates its details with values
   * from the pDetailedItemPriceInfo object.
   *
   * @param pDetailedItemPriceInfo Object to use for populating new instance with values.
   * @return the DetailedItemPriceInfo instance.
   */
  public DetailedItemPriceInfo createDetailedItemPriceInfo(DetailedItemPriceInfo pDetailedItemPriceInfo) 
    throws PricingException
  {
    DetailedItemPriceInfo detail = createDetailedItemPriceInfo();
    // Only the detail properties are copied from the source, into a new instance of the configured
    // class.
    detail.copyDetailProperties(pDetailedItemPriceInfo);
    return detail;
  }

  ///////////////////////////////////////////////////////////////////////////////////
  // Creates the initial detailed price info of a subsku, covering the item's whole
  // quantity (or pRange) with a single adjustment of pTotalPrice.
  ///////////////////////////////////////////////////////////////////////////////////
  protected DetailedItemPriceInfo createInitialSubSkuDetailedPriceInfo(double pTotalPrice,
                                                                       ItemPriceInfo pPriceQuote,
                                                                       CommerceItem pItem,
                                                                       RepositoryItem pPricingModel,
                                                                       Locale pLocale,
                                                                       RepositoryItem pProfile,
                                                                       Map pExtraParameters,
                                                                       String pAdjustmentDescription,
                                                                       Range pRange)
    throws PricingException
  {
    // Create the detail that holds the price and its adjustment.
    DetailedItemPriceInfo details = createDetailedItemPriceInfo();
    
    // Get the quantity of an item, possibly with fraction
    Number quantity = 0;
    // The quantity is boxed as a Double only on the fractional branch. Every later instanceof
    // Double test follows this choice, so range, quantity and adjustment stay either all
    // fractional or all whole.
    if(pItem.isFractional()) {
      quantity = pItem.getQuantityWithFraction();
    }else{
      quantity = pItem.getQuantity();
    }
      
    Range range = null;
    try {
      // The range class is looked up by name and needs a public no-arg constructor. If it cannot
      // be loaded or built, a plain Range is used, so callers must not rely on the subclass.
      range = (Range)Class.forName(getRangeClassType()).newInstance();
    } catch(InstantiationException ie) {
      if (isLoggingDebug())
        logDebug("Cannot instantiate "+getRangeClassType()+", so using atg.core.util.Range instead.");
      range = new Range();
    } catch(IllegalAccessException ie) {
      if (isLoggingDebug())
        logDebug("Illegal access to "+getRangeClassType()+", so using atg.core.util.Range instead.");
      range = new Range();
    } catch(ClassNotFoundException ie) {
      if (isLoggingDebug())
        logDebug("Class "+getRangeClassType()+" not found, so using atg.core.util.Range instead.");
      range = new Range();
    }
    
    // Without pRange the detail covers the whole quantity. Whole items use inclusive indices, so
    // quantity 5 gives 0..4 and quantity 0 gives 0..-1. Fractional quantities use amounts, so 2.5
    // gives 0.0..2.5 and the high bound is the quantity itself.
    if (pRange == null) {
      if(quantity instanceof Double) {
        range.setLowBoundWithFraction(0.0);
        range.setHighBoundWithFraction(quantity.doubleValue());
      }else {
        range.setLowBound(0);
        range.setHighBound(quantity.longValue()-1);
      }
    }
    else {
      if(quantity instanceof Double) {
        range.setLowBoundWithFraction(pRange.getLowBoundWithFraction());
        range.setHighBoundWithFraction(pRange.getHighBoundWithFraction());
      }else {
        range.setLowBound(pRange.getLowBound());
        range.setHighBound(pRange.getHighBound());
      }
    }
    
    details.setRange(range);
      
    // The detail's quantity is always the item's full quantity, even when pRange covers only part
    // of it.
    if(quantity instanceof Double) {
      details.setQuantityWithFraction(quantity.doubleValue());
    } else {
      details.setQuantity(quantity.longValue());
    }
    details.setAmount(pTotalPrice);
    details.setCurrencyCode(pPriceQuote.getCurrencyCode());
    
    if (isLoggingDebug()) {
      logDebug("Creating Detailed price info for subsku. quantity is " + 
               quantity + " price " + pTotalPrice);
    }
    
    // Set the adjustment on the detailed price info.
    String currencyCode = null;
    // When pExtraParameters is non-null, the currency comes only from its CurrencyCode entry, with
    // no fallback to the locale or price quote. The detail's own currency code above always comes
    // from pPriceQuote.
    if(pExtraParameters!=null) {
      currencyCode = (String)pExtraParameters.get("CurrencyCode");
    }
    else {
      currencyCode = getCurrencyCode(null, pLocale, pPriceQuote);
    }
    
    // The adjustment amount is the whole price.
    double adjustAmount = pTotalPrice;
    
    PricingAdjustment adjustment = null;
    if(quantity instanceof Double) {
      adjustment = new PricingAdjustment(pAdjustmentDescription, 
                                         null, 
                                         round(adjustAmount, currencyCode), 
                                         quantity.doubleValue());
    }else {
      adjustment = new PricingAdjustment(pAdjustmentDescription, 
                                         null, 
                                         round(adjustAmount, currencyCode), 
                                         quantity.longValue());
    }
    details.getAdjustments().add(adjustment);
    // The detail keeps a reference back to the price info it belongs to.
    details.setItemPriceInfo(pPriceQuote);

    return details;
  }
  
  ///////////////////////////////////////////////////////////////////////////////////
  /**
   * This method sets the price on a subsku.
   *
   *
   * @param pSubItem  The CommerceItem for the sub-item.
   * @param pUnitPrice  The price of the subsku in money.  The price of the subsku times its
   * quantity (including fraction) is its raw total price.
   * @param pAdjustment The passed in subsku adjustment.
   * @param pPricingModel The pricing model.
   * @param pLocale  The locale.
   * @param pProfile  The current profile.
   * @param pExtraParameters  Other parameters that can be used to calculate the
   * price.  The currency code is read from the key "CurrencyCode".
   * @param pMsg Not used by this method.
   * @param pPriceList  The price list set on the subsku's price info.
   */
  public void setSubSkuPrice(CommerceItem pSubItem,
                             double pUnitPrice,
                             PricingAdjustment pAdjustment,
                             RepositoryItem pPricingModel,
                             Locale pLocale,
                             RepositoryItem pProfile,
                             Map pExtraParameters,
                             String pMsg,
                             RepositoryItem pPriceList)
    throws PricingException
  {
    ItemPriceInfo itemPrice = pSubItem.getPriceInfo();

    // Price is already set to its final value - no need to calculate anything.
    
    // Get the quantity of an item, possibly with fraction
    double quantity = 0;
    
    // A final amount leaves the item untouched. A null price info is allowed here and is replaced
    // below.
    if (itemPrice != null) {
      if (itemPrice.isAmountIsFinal()) {
        return;
      }
    }
    
    // The floating-point quantity covers whole and fractional items alike.
    quantity = pSubItem.getQuantityDerivedAsFloatingPoint();

    // price has not yet been set - do set it.

    // First create the ItemPriceInfo object for the subsku.
    itemPrice = (ItemPriceInfo)createSubSkuPriceInfo();

    // Set the ItemPriceInfo on the commerce item.
    pSubItem.setPriceInfo(itemPrice);

    // Now set the price (which will be the list price).
    String currencyCode = null;

    // Get the Currency Code.
    if(pExtraParameters!=null) {
      currencyCode = (String)pExtraParameters.get("CurrencyCode");
    }
    else {
      // Only the locale is used, since the new price info carries no currency yet.
      currencyCode = getCurrencyCode(null, pLocale, null);
    }

    // Calculate the double amount.
    double totalPrice = round((pUnitPrice*quantity), currencyCode);
    pUnitPrice = round(pUnitPrice, currencyCode);

    itemPrice.setRawTotalPrice(totalPrice);
    itemPrice.setListPrice(pUnitPrice);
    itemPrice.setPriceList(pPriceList);

    // Set the amount.
    itemPrice.setAmount(totalPrice);

    if (isLoggingDebug()) {
      logDebug("Setting the price of subsku. Amount is " + totalPrice + " list price is " + pUnitPrice);
    }

    // Create and set the list of detailed item price infos.
    List detailsList = new ArrayList(1);
    
    // Create a new detailed item price info used to store the list price detail and the adjustment.
    DetailedItemPriceInfo details = 
      createInitialSubSkuDetailedPriceInfo(totalPrice, 
                                           itemPrice,
                                           pSubItem,
                                           pPricingModel,
                                           pLocale,
                                           pProfile,
                                           pExtraParameters,
                                           Constants.LIST_PRICE_ADJUSTMENT_DESCRIPTION,
                                           null);

    // A single detail with a null range covers the item's whole quantity.
    detailsList.add(details);
    // Set the DetailedPriceInfo on the item price info.
    itemPrice.setCurrentPriceDetails(detailsList);
    
    List adjustments = itemPrice.getAdjustments();
    adjustments.add(pAdjustment);
    
  }

  /**
   * This method sets the sale price of a subsku.  It adds an adjustment to the already-existing
   * price.  The adjustment is spread over the current price details of the item.
   *
   *
   * @param pSubItem  The CommerceItem for the sub-item.
   * @param pSalePrice  The sale price of the subsku in money.
   * @param pAdjustment The PricingAdjustment to apply.
   * @param pPricingModel The pricing model.
   * @param pLocale  The locale.
   * @param pProfile  The current profile.
   * @param pExtraParameters  Other parameters that can be used to calculate the
   * price.  The currency code is read from the key "CurrencyCode".
   * @param pMsg The message passed on when adjusting the detailed item prices.
   * @param pPriceList  Not used by this method.
   */
  public void setSubSkuSalePrice(CommerceItem pSubItem,
                                 double pSalePrice,
                                 PricingAdjustment pAdjustment,
                                 RepositoryItem pPricingModel,
                                 Locale pLocale,
                                 RepositoryItem pProfile,
                                 Map pExtraParameters,
                                 String pMsg,
                                 RepositoryItem pPriceList)
    throws PricingException
  {
    ItemPriceInfo itemPrice = pSubItem.getPriceInfo();

    // Price is already set to its final value - no need to calculate anything.
    
    // Get the quantity of an item, possibly with fraction
    double quantity = 0;
    
    // A null price info passes this check but is dereferenced below, so the list price must
    // already be set.
    if (itemPrice != null) {
      if (itemPrice.isAmountIsFinal()) {
        return;
      }
    }
    
    quantity = pSubItem.getQuantityDerivedAsFloatingPoint();

    String currencyCode = null;

    // Get the Currency Code.
    if(pExtraParameters!=null) {
      currencyCode = (String)pExtraParameters.get("CurrencyCode");
    }
    else {
      currencyCode = getCurrencyCode(null, pLocale, itemPrice);
    }

    // Set the sale price on the ItemPriceInfo for the SubSku.
    double salePrice = round(pSalePrice, currencyCode);

    // Sale price and onSale values are set, but NOT the list price.
    itemPrice.setSalePrice(salePrice);
    // Only the sale price and on-sale flag change; the list price and raw total keep their values.
    itemPrice.setOnSale(true);

    // The new amount is the current amount plus the total adjustment.
    double totalAdjustment = pAdjustment.getTotalAdjustment();
    // The new amount adds the adjustment to the current amount. Amount 30.00 with adjustment -6.00
    // gives 24.00.
    double totalPrice = round(itemPrice.getAmount() + totalAdjustment, currencyCode);

    // Set the amount.
    itemPrice.setAmount(totalPrice);

    if (isLoggingDebug()) {
      logDebug("Setting the price of subsku. Amount is " + totalPrice + " sale price is " + salePrice);
    }

    // The per-unit adjustment is the total divided by the quantity, then rounded: -6.00 over 4
    // units gives -1.50. The total adjustment is passed on unrounded.
    double unitAdjustment = round((NumberUtils.divide(totalAdjustment,quantity)).doubleValue(), currencyCode);
    
    // Apply the unit and total adjustment to the current detailed item prices.

    // Get the list of DetailedItemPriceInfo objects.
    List detailsList = itemPrice.getCurrentPriceDetails();
    
    // The adjustment is spread over the existing details, so their ranges must already cover the
    // item, as setSubSkuPrice arranges.
    getDetailedItemPriceTools().adjustDetailedItemPriceInfos(detailsList,
                                                             unitAdjustment,
                                                             totalAdjustment,
                                                             itemPrice,
                                                             pSubItem,
                                                             pPricingModel,
                                                             pLocale,
                                                             pProfile,
                                                             pExtraParameters,
                                                             pMsg);
    
    // Now add the PricingAdjustment to the list of adjustments for this item priceInfo.
    
    List adjustments = itemPrice.getAdjustments();
    adjustments.add(pAdjustment);
    
  }



  /**
   * Sends one message of pJMSType for each qualifier in the first list that is missing from the
   * second. A null second list counts as empty, so every qualifier fires. A null first list sends
   * nothing. Membership uses contains, so equals decides it. A qualifier listed twice in the first
   * list fires twice.
   */
  public void compareClosenessQualifiers(List pClosenessQualifiers1, List pClosenessQualifiers2,
      String pJMSType, Order pOrder, RepositoryItem pProfile) {
    if (isLoggingDebug()) {
      logDebug("Comparing closenessQualifiers.  pClosenessQualifiers1 = " +
          pClosenessQualifiers1 + ", pClosenessQualifiers2 = " + pClosenessQualifiers2);
    }
    if (pClosenessQualifiers1 == null) {
      return;
    }
    Iterator qualifierIterator = pClosenessQualifiers1.iterator();
    while (qualifierIterator.hasNext()) {
      boolean fireMessage =  false;
      RepositoryItem closenessQualifier =  (RepositoryItem)qualifierIterator.next();
      if (pClosenessQualifiers2 == null) {
        fireMessage =  true;
      }
      else if (!pClosenessQualifiers2.contains(closenessQualifier)) {
        fireMessage =  true;
      }
      if (fireMessage) {
        firePromotionClosenessMessage(pJMSType, pOrder, pProfile, closenessQualifier);
      }
    }
  }
  /**
   * pNewPriceInfo must not be null. pOldPriceInfo may be null, and then every new qualifier is
   * reported as a qualification. Qualification messages (new but not old) are sent before
   * disqualification messages (old but not new).
   */
  protected void compareQualifiers(AmountInfo pOldPriceInfo,AmountInfo pNewPriceInfo, Order pOrder,
      RepositoryItem pProfile) {

    List oldPriceInfoClosenessQualifiers = null;
    if (pOldPriceInfo != null) {
      oldPriceInfoClosenessQualifiers = pOldPriceInfo.getClosenessQualifiers();
    }

    List newPriceInfoClosenessQualifiers = pNewPriceInfo.getClosenessQualifiers();
    compareClosenessQualifiers(newPriceInfoClosenessQualifiers,
        oldPriceInfoClosenessQualifiers,
        getPromotionClosenessQualificationJMSType(), pOrder, pProfile);
    compareClosenessQualifiers(oldPriceInfoClosenessQualifiers,
        newPriceInfoClosenessQualifiers,
        getPromotionClosenessDisqualificationJMSType(), pOrder, pProfile);
  }
  /**
   * Returns before building anything when closeness messages are turned off. The site id is read
   * from the current site context at send time, so call this while that context belongs to the
   * order's request.
   */
  public void firePromotionClosenessMessage(String pJMSType, Order pOrder,
      RepositoryItem pProfile, RepositoryItem pClosenessQualifier) {
    if (!isSendPromotionClosenessMessages()) {
      return;
    }
    PromotionClosenessMessage message =
        new PromotionClosenessMessage();
    message.setType(pJMSType);
    message.setOrder(pOrder);
    message.setProfile(pProfile);
    message.setClosenessQualifier(pClosenessQualifier);

    // Add the siteId
    message.setSiteId(SiteContextManager.getCurrentSiteId());

    sendPromotionClosenessQualificationMessage(message);
  }
  /**
   * A JMSException is logged and swallowed, so a failed send never interrupts the pricing that
   * triggered it.
   */
  protected void sendPromotionClosenessQualificationMessage(PromotionClosenessMessage pMessage) {
     if (pMessage == null) {
       return;
     }
     try {

       if (isLoggingDebug()) {
         logDebug("Sending scenario event with message: " + pMessage);
       }
       getClosenessQualificationMessageSender().sendCommerceMessage(pMessage);
     }
     catch (JMSException exc) {
       if (isLoggingError()) {
         logError(exc);
       }
     }
    }
   /**
    * True as soon as any item's price info carries a price list. An order with no items gives
    * false.
    */
   public boolean doesOrderContainPriceLists(Order pOrder) {
     if (pOrder.getCommerceItemCount() > 0) {
       List items = pOrder.getCommerceItems();
       Iterator itemerator = items.iterator();
       while(itemerator.hasNext()) {
         CommerceItem commerceItem = (CommerceItem)itemerator.next();
         ItemPriceInfo priceInfo = commerceItem.getPriceInfo();
         if( priceInfo != null && priceInfo.getPriceList() != null) {
           return true;
         }
       }
     }
     return false;
   }
   /**
    * Returns the price list of the first item that is not on sale. It gives null when every priced
    * item is on sale or none carries a list.
    */
   public RepositoryItem getListPriceListFromOrder(Order pOrder) {
     if (pOrder.getCommerceItemCount() > 0) {
       List items =  pOrder.getCommerceItems();
       Iterator itemerator = items.iterator();
       while(itemerator.hasNext()) {
         CommerceItem commerceItem = (CommerceItem)itemerator.next();
         ItemPriceInfo priceInfo =  commerceItem.getPriceInfo();
         if( priceInfo != null && ! priceInfo.isOnSale()) {
           RepositoryItem priceList = priceInfo.getPriceList();
           if (priceList != null) {
             return priceList;
           }
         }
       }
     }
     return null;
   }
   /**
    * Same as above, but looks only at items flagged on sale.
    */
   public RepositoryItem getSalePriceListFromOrder(Order pOrder) {
     if (pOrder.getCommerceItemCount() > 0) {
       List items =  pOrder.getCommerceItems();
       Iterator itemerator = items.iterator();
       while(itemerator.hasNext()) {
         CommerceItem commerceItem = (CommerceItem)itemerator.next();
         ItemPriceInfo priceInfo =  commerceItem.getPriceInfo();
         if( priceInfo != null && priceInfo.isOnSale()) {
           RepositoryItem priceList = priceInfo.getPriceList();
           if (priceList != null) {
             return priceList;
           }
         }
       }
     }
     return null;
   }
  /**
   * Fallback order: the price list's locale, then the configured default locale, then pLocale. The
   * result can still be null when all three are null.
   */
  public Locale getPricingLocale(RepositoryItem pProfile, String pPriceListPropertyName,
      boolean pUseDefaultPriceList, Map pExtraParameters, Locale pLocale)
  {
    if (isLoggingDebug()) {
      logDebug("Entered getPricingLocale");
      logDebug("pProfile:" + pProfile);
      logDebug("pPriceListPropertyName:" + pPriceListPropertyName);
      logDebug("pUseDefaultPriceList:" + pUseDefaultPriceList);
      logDebug ("pExtraParameters:" + pExtraParameters);
      logDebug("pLocale:" + pLocale);
    }
    Locale locale = getLocaleFromPriceList(pProfile, pPriceListPropertyName, pUseDefaultPriceList,
	    pExtraParameters, pLocale);
    if (locale==null) {
    	locale = getDefaultLocale();
    	if (isLoggingDebug()) {
            logDebug("default locale:" + locale);
        }
    }
    if (locale==null) {
   	 locale = pLocale;
    }
    if (isLoggingDebug()) {
      logDebug("Leaving with locale:" + locale);
   }
  return locale;
  }
  /**
   * Get a pricing locale matching the current pricing list. If the passed
   * locale is configured to be used as the pricing locale, it is returned.
   * Otherwise the price list is looked up and its locale is taken from the
   * priceListManager, if configured.
   * 
   * @param pProfile
   *          The profile
   * @param pPriceListPropertyName
   *          The priceListPropertyName to use to determine the price list
   * @param pUseDefaultPriceList
   *          Whether the default price list may be used
   * @param pExtraParameters
   *          A map of extra parameters passed into the pricing engine.
   * @param pLocale
   * 		The locale sent in (for instance from server)
   * @return The associated pricing locale, or null if none could be determined
   */
	public Locale getLocaleFromPriceList(RepositoryItem pProfile,
			String pPriceListPropertyName, boolean pUseDefaultPriceList,
			Map pExtraParameters, Locale pLocale) {
		Locale locale = null;
		RepositoryItem priceList = null;

		// With this flag set, no price list is looked up. A null pLocale therefore comes back as
		// null, and getPricingLocale then uses the default locale.
		if (isUsePassedLocaleAsPricingLocale()) {
			locale = pLocale;
			if (isLoggingDebug()) {
				logDebug("isUsePassedLocaleAsPricingLocale:"
						+ isUsePassedLocaleAsPricingLocale());
			}
		} else {
			// A failed lookup is only warned about. The locale stays null and the caller's
			// fallbacks apply.
			try {
				priceList = getPriceList(pProfile, pPriceListPropertyName,
						pUseDefaultPriceList, pExtraParameters);
			} catch (PriceListException ple) {
				// No price list could be found; log it as a warning.
				if (isLoggingWarning()) {
					String msg = ResourceUtils.getMsgResource(
							"noPriceListForLocale", "atg.commerce.pricing.Resources",
							sResourceBundle);
					logWarning(msg, ple);
				}
			}
		}
		if (priceList != null) {
			PriceListManager priceListManager = getPriceListManager();
			if (priceListManager != null) {
				locale = priceListManager.getPriceListLocale(priceList);
			} else {
				if (isLoggingDebug()) {
					logDebug("priceListManager not configured so couldn't get locale from price list.");
				}
			}

			if (isLoggingDebug()) {
				logDebug("price list locale:" + locale);
			}
		}
		return locale;
	}
  /**
   * Get the price list that is in effect for this profile.
   *
   * @param pProfile The profile
   * @param pPriceListPropertyName The priceListPropertyName to use to determine
   *   the price list
   * @param pUseDefaultPriceList Whether the default price list may be used
   * @param pExtraParameters A map of extra parameters passed into the pricing
   *   engine.  If an extra parameter with the same name as the
   *   pPriceListPropertyName is found in this map, it will be used.
   * @return The price list for this profile or null if not configured to use
   *   a price list manager or none was found.
   * @throws PriceListException if the price list could not be retrieved
   */
  public RepositoryItem getPriceList(RepositoryItem pProfile, String pPriceListPropertyName,
                                     boolean pUseDefaultPriceList, Map pExtraParameters)
    throws PriceListException
  {
    if (isLoggingDebug()) {
      logDebug("Entered getPriceList");
      logDebug("pProfile:" + pProfile);
      logDebug("pPriceListPropertyName:" + pPriceListPropertyName);
      logDebug("pUseDefaultPriceList:" + pUseDefaultPriceList);
      logDebug ("pExtraParameters:" + pExtraParameters);
    }

    RepositoryItem priceList = null;
    PriceListManager priceListManager = null;

    // A price list supplied in the extra parameters takes precedence over the one stored on the
    // profile. If that lookup yields null, for example from an unresolvable id, the profile lookup
    // is used.
    priceList = getPriceListFromParameters(pExtraParameters, pPriceListPropertyName);

    if (priceList == null) {

      priceListManager = getPriceListManager();
      if (priceListManager != null) {
        String priceListPropertyName = pPriceListPropertyName;
        // A null property name means the manager's configured property name is used.
        if (priceListPropertyName == null) {
          priceListPropertyName = priceListManager.getPriceListPropertyName();
        }

        if (priceListPropertyName != null) {
          priceList =
            priceListManager.getPriceList(pProfile, priceListPropertyName, pUseDefaultPriceList);
        }
        else {
          if (isLoggingDebug()) {
            logDebug("No priceListPropertyName for priceListManager configured so can't get price list.");
          }
        }
      }
      else {
        if (isLoggingDebug()) {
          logDebug("No priceListManager configured for PricingTools so assuming price lists not in use.");
        }
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving with priceList:" + priceList);
    }

    return priceList;
  }
  /**
   * Looks up the entry keyed by the price list property name. A RepositoryItem value is used as
   * is. A String value is resolved as a price list id through the manager. Any other type is
   * warned about and ignored. The two early returns below skip the closing debug log.
   */
  public RepositoryItem getPriceListFromParameters(Map pExtraParameters,
						   String pPriceListPropertyName)
    throws PriceListException
  {
    if (isLoggingDebug()) {
      logDebug("Entered getPriceListFromParameters");
      logDebug("pExtraParameters:" + pExtraParameters);
      logDebug("pPriceListPropertyName:" + pPriceListPropertyName);
    }

    RepositoryItem priceList = null;
    String priceListPropertyName = pPriceListPropertyName;
    if (pExtraParameters != null) {
      PriceListManager priceListManager = getPriceListManager();
      if (priceListManager != null) {
        if (priceListPropertyName == null) {
          priceListPropertyName = priceListManager.getPriceListPropertyName();
        }
        if (priceListPropertyName != null) {
          if (isLoggingDebug()) {
            logDebug("priceListPropertyName:" + priceListPropertyName);
          }

          Object extraPriceList = pExtraParameters.get(priceListPropertyName);
          if (extraPriceList != null) {
            if (isLoggingDebug()) {
              logDebug("Got the extra price list: " + extraPriceList);
            }

            if (extraPriceList instanceof RepositoryItem) {
              priceList = (RepositoryItem)extraPriceList;
            }
            else if (extraPriceList instanceof String) {
              priceList =
                priceListManager.getPriceList((String)extraPriceList);
              if ((priceList == null) && isLoggingWarning()) {
                String msg = ResourceUtils.getMsgResource("paramsInvalidPriceList", "atg.commerce.pricing.Resources",
                    sResourceBundle);
                // The message resource is formatted with the unresolved id as argument {0}.
                logWarning(MessageFormat.format(msg, extraPriceList));
              }
            }
            else {
              if (isLoggingWarning()) {
                String msg = ResourceUtils.getMsgResource("paramsInvalidPriceListProp", "atg.commerce.pricing.Resources",
                    sResourceBundle);
                logWarning(MessageFormat.format(msg,
                                                priceListPropertyName));
              }
            }
          }
        }
        else {
          if (isLoggingDebug()) {
            logDebug("No priceListPropertyName configured for priceListPropertyManager so can't get price list from map.");
          }
          return null;
        }
      }
      else {
        if (isLoggingDebug()) {
          logDebug("No priceListManager configured so can't get price list.");
        }
        return null;
      }
    }
    else {
      if (isLoggingDebug()) {
        logDebug("pExtraParameters is null.");
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving with priceList:" + priceList);
    }

    return priceList;
  }

 // ------------------------ generatePriceBeans methods --------------------------------
 /**
  * This method will generate the necessary PriceBeans associated with the
  * passed in order or commerce item. Based on what is passed in, this will
  * create a different set of beans.
  *
  * 1. If you  pass in both order and commerce item, order will be taken, and commerce
  * item will be ignored.
  * 2. If you pass in only order, it will generate PriceBean structures, based on the
  * requested price beans, for all items in the order.
  * 3. If you pass in only commerce item, it will generate a PriceBean describing the
  * price for the individual commerce item.
  * 4. If you pass in no commerce item and either no order or no requested bean
  * parameter, an exception will be thrown.
  *
  * This method will first get a prioritized list of DetailedItemPriceInfos associated
  * with the object passed in, and generate the price beans associated with each
  * DetailedItemPriceInfo.
  *
  * @param pOrder the order from which the Price beans will be generated. Can be null
  * @param pCommerceItem the commerce item from which the PriceBeans are generated. Can be null
  * @param pRequestedBeans the type of PriceBeans requested. Can be null
  * @return the generated List of price beans
  *
  */
  public List generatePriceBeans(Order pOrder, CommerceItem pCommerceItem, String pRequestedBeans) throws PricingException {

    if (isLoggingDebug()) {
      logDebug ("Entered generatePriceBeans method");
    }
    List priceBeans = new ArrayList();
    // The order path needs both the order and pRequestedBeans. An order with null pRequestedBeans
    // falls through to the commerce item path, and throws when there is no item either.
    if (pOrder != null && pRequestedBeans != null) {
      if (isLoggingDebug() && pCommerceItem != null){
        logDebug("Order and Commerce Item passed in. Commerce Item will be ignored.");
      }
      priceBeans.addAll(generateOrderedPriceBeans(pOrder, pRequestedBeans));
    }
   else if (pCommerceItem != null) {
    priceBeans.addAll(generatePriceBeans(pCommerceItem));
    }
    else {
      String msg = ResourceUtils.getMsgResource("unsupportedGeneratePriceBeanParamCombination", "atg.commerce.pricing.Resources",
          sResourceBundle);
      throw new PricingException(msg);
    }

    return priceBeans;

  }

 /**
  * Generates the necessary price beans based on the priority sorted list of detailed price
  * info objects associated with the commerce item.
  * @param pItem The commerce item for which we are generating price bean info.
  * @return A list of PriceBean objects.
  */
  public List generatePriceBeans(CommerceItem pItem) {
    List beans = new ArrayList();

    // Gives an empty list when the item has no price info or no sorted details.
    ItemPriceInfo priceInfo = pItem.getPriceInfo();
    if (priceInfo != null) {
      List details = priceInfo.getCurrentPriceDetailsSorted();
      if (details != null) {
        beans = generatePriceBeans(details);
      }
    }
    return beans;
  }

  /**
   * Generate a list of price beans that represents the order
   * @param pOrder the order to generate the beans for
   * @param pRequestedBeans the type of price beans requested
   * @return the List of generated priceBeans
   */
  public List generateOrderedPriceBeans(Order pOrder, String pRequestedBeans) throws PricingException {
    if (isLoggingDebug()) {
      logDebug("Generating ordered price beans : " + pOrder.getId() + " requested beans : " + pRequestedBeans);
    }
    List commerceItems = pOrder.getCommerceItems();
    List finalBeanList = new ArrayList();
    // Ungrouped beans that come before the first grouped detail go straight into finalBeanList, so
    // they come first in the result. After any grouped detail this reference is set to null, so
    // the next ungrouped run starts a new list queued behind the groups. Example, in detail order:
    // U1, G0a, U2, G0b, U3 (G0 = group index 0) yields U1, G0a, G0b, U2, U3. All beans of one
    // group index join the list created when that index was first seen.
    List currentUngroupedBeanList = finalBeanList;
    // Used to preserve proper order for each group.
    List<List> listOfBeanLists = new ArrayList<List>();
    Map<Integer, List> groupIndexToBeanListMap = new HashMap<Integer, List>();
    for (Object commerceItemObj : commerceItems) {
      CommerceItem commerceItem = (CommerceItem)commerceItemObj;
      List dipisForCurrentItem = commerceItem.getPriceInfo().getCurrentPriceDetailsSorted();
      for (Object dipiObj : dipisForCurrentItem) {
        DetailedItemPriceInfo currentDipi = (DetailedItemPriceInfo)dipiObj;
        // Get the first grouping adjustment.
        PricingAdjustment groupingAdjustment = getFirstGroupingAdjustment(currentDipi.getAdjustments());
        if (groupingAdjustment == null) {
          // Only "allByGroup" and "groupOnly" are accepted. Any other value throws, but only once
          // a detail is reached, so an order without details returns an empty list for any value.
          // pRequestedBeans must not be null here; generatePriceBeans checks that before calling.
          if (pRequestedBeans.equals("allByGroup")) {
            // Make a new list
            if (currentUngroupedBeanList == null) {
              currentUngroupedBeanList = new ArrayList();
              listOfBeanLists.add(currentUngroupedBeanList);
            }
            
            List newBeans = new ArrayList();
            Map<String, Object> extraBeanInfo = new HashMap<String, Object>();
            addPriceBean(currentDipi, newBeans, commerceItem, extraBeanInfo);
            currentUngroupedBeanList.addAll(newBeans);
          } else if (pRequestedBeans.equals("groupOnly")) {
            // Just continue and don't add anything ungrouped.
            continue;
          } else {
            String msg = ResourceUtils.getMsgResource("unsupportedRequestedUnitPriceBeanType",
                "atg.commerce.pricing.Resources", sResourceBundle);
            throw new PricingException(msg);
          }
        } else if (pRequestedBeans.equals("allByGroup") || pRequestedBeans.equals("groupOnly")) {
          List groupBeanList = groupIndexToBeanListMap.get(groupingAdjustment.getPricingModelGroupIndex());
          if (groupBeanList == null) {
            // Make a new list
            groupBeanList = new ArrayList();
            listOfBeanLists.add(groupBeanList);
            groupIndexToBeanListMap.put(groupingAdjustment.getPricingModelGroupIndex(), groupBeanList);
          }
          
          // Add new beans to the end of the current grouping list
          groupingAdjustment.getPricingModel();
          Map<String, Object> extraBeanInfo = new HashMap<String, Object>();
          
          Integer groupIndex = groupingAdjustment.getPricingModelGroupIndex();
          // Grouped beans carry the group index and pricing model in extraBeanInfo. Ungrouped
          // beans get an empty map.
          extraBeanInfo.put("groupIndex", groupIndex);          
          extraBeanInfo.put("groupPricingModel", groupingAdjustment.getPricingModel());

          List newBeans = new ArrayList();
          addPriceBean(currentDipi, newBeans, commerceItem, extraBeanInfo);
          groupBeanList.addAll(newBeans);
          
          currentUngroupedBeanList = null;
        } else {
          String msg = ResourceUtils.getMsgResource("unsupportedRequestedUnitPriceBeanType",
              "atg.commerce.pricing.Resources", sResourceBundle);
          throw new PricingException(msg);
        }
      }
    }

    // Add all the lists in order to the final bean list
    if (listOfBeanLists.size() > 0) {
      for(List currentList : listOfBeanLists) {
        finalBeanList.addAll(currentList);
      }
    }

    return finalBeanList;
  }

  /**
   * Find the first pricing adjustment within a pricing model group. This
   * could be null if there was no group.
   * @param pPricingAdjustments Pricing adjustments to check for a pricing model group.
   * @return First adjustment within group or null for no group.
   */
  protected PricingAdjustment getFirstGroupingAdjustment(List pPricingAdjustments) {
    PricingAdjustment groupingPricingAdjustment = null;
    // Stops at the first adjustment whose group index is non-null, so later group memberships of
    // the same detail are ignored. An empty list returns null. The non-short-circuit & is harmless
    // because both operands are side-effect-free comparisons.
    for(int pos = 0; ((groupingPricingAdjustment == null) &
      (pos < pPricingAdjustments.size())); pos++) {
      PricingAdjustment pricingAdjustment =
        (PricingAdjustment)pPricingAdjustments.get(pos);
      if (pricingAdjustment.getPricingModelGroupIndex() != null) {
        groupingPricingAdjustment = pricingAdjustment;
      }
    }
    return groupingPricingAdjustment;
  }
  /**
   * Returns a list of PriceBeans based on a sorted list of DetailedItemPriceInfo objects.
   * @param pInfos The DetailedItemInfo objects used to generate the price information.
   */
 public List generatePriceBeans(List<DetailedItemPriceInfo> pInfos) {
   List beans =  new ArrayList();
   if (pInfos != null) {
     for(DetailedItemPriceInfo dpi : pInfos) {
       addPriceBeanForInfo(dpi, beans);
     }
   }
   return beans;
 }

 /**
  * Passes no commerce item and no extra bean info, unlike the order path.
  */
 protected void addPriceBeanForInfo(DetailedItemPriceInfo pInfo, List pBeans) {
   addPriceBean(pInfo, pBeans, null, null);
 }




  /**
   * Creates and adds a UnitPriceBean to pBeans for a particular ItemPriceInfo
   * object.
   */

  protected void addPriceBean(DetailedItemPriceInfo pInfo, List pBeans,
      CommerceItem pItem, Map pExtraPriceBeanInfo) {
    // A null price info is logged and ignored, leaving pBeans unchanged.
    if (pInfo == null) {
      if (isLoggingError()) {
        String msg = ResourceUtils
            .getMsgResource("passedNullPriceInfo",
                "atg.commerce.pricing.Resources", sResourceBundle);
        logError(msg);
      }
      return;
    }
    // The currency used for rounding comes from pInfo alone.
    String currencyCode = getCurrencyCode(null, null, pInfo);
    UnitPriceBean newBean = new UnitPriceBean(pInfo, pItem, pExtraPriceBeanInfo);
    if (isLoggingDebug()) {
      logDebug("Creating new bean for priceInfo" + "\n info = " + pInfo
          + "\n bean = " + newBean);
    }
    UnitPriceBean splitBean = null;

    // Make sure the unit price is properly rounded

    newBean.setUnitPrice(round(newBean.getUnitPrice(), currencyCode));

    // See if we need to generate a split bean.
    double leftovers = pInfo.getAmount()
        - round(newBean.getUnitPrice()
            * newBean.getQuantityDerivedAsFloatingPoint(), currencyCode);
    // The amount not covered by the rounded unit price times the quantity. For a currency rounded
    // to two places, an amount of 10.00 over quantity 3 gives a unit price of 3.33. Then 3 x 3.33
    // = 9.99, leaving 0.01. The bean then covers 2 at 3.33 and a split bean covers 1 at 3.34, so
    // the beans still add up to 10.00.
    if ((leftovers != 0.0) && (newBean.getQuantity() > 1)) {
      double splitUnitPrice = round(newBean.getUnitPrice() + leftovers,
          currencyCode);
      // When the leftover is too small to change the rounded unit price, no split bean is made and
      // the remainder appears in no bean.
      if (splitUnitPrice != newBean.getUnitPrice()) {
        newBean.setQuantity(newBean.getQuantity() - 1);
        splitBean = new UnitPriceBean(pInfo, pItem, pExtraPriceBeanInfo);
        splitBean.setQuantity(1);
        splitBean.setUnitPrice(splitUnitPrice);
      }
    }
    // Fractional quantities are split the same way. A quantity of 1.0 or less cannot give up a
    // whole unit, so it is halved instead.
    if ((leftovers != 0.0) && (newBean.getQuantityWithFraction() > 0.0)) {
      if (newBean.getQuantityWithFraction() > 1.0) {
        double splitUnitPrice = round(newBean.getUnitPrice() + leftovers,
            currencyCode);
        if (splitUnitPrice != newBean.getUnitPrice()) {
          newBean.setQuantityWithFraction(newBean.getQuantityWithFraction() - 1.0);
          splitBean = new UnitPriceBean(pInfo, pItem, pExtraPriceBeanInfo);
          splitBean.setQuantityWithFraction(1.0);
          splitBean.setUnitPrice(splitUnitPrice);
        }
      }
      else {
        //call division method to split the quantityWithFraction into 2 pieces; the first piece will remain in the newBean
        double splitUnitPrice = round(newBean.getUnitPrice() + leftovers,currencyCode);
        if (splitUnitPrice != newBean.getUnitPrice()) {
          //perform division using BigDecimal to preserve scale of the original fractional number
          BigDecimal bd = new BigDecimal(newBean.getQuantityWithFraction());
          // The quantity is halved at the scale of its BigDecimal form, one half rounded up and
          // the other down, so the two halves always add back to the original. For 0.5 the scale
          // is 1, so 0.3 stays here and 0.2 goes to the split bean.
          int numDecimalPlaces = bd.scale();
          BigDecimal newBigDecimal = new BigDecimal(2);
          double split1 = bd.divide(newBigDecimal, numDecimalPlaces, BigDecimal.ROUND_UP).doubleValue();
          double split2 = bd.divide(newBigDecimal, numDecimalPlaces, BigDecimal.ROUND_DOWN).doubleValue();
          if (split1 > 0.0) {
            newBean.setQuantityWithFraction(split1);
          }
          // A zero half gets no bean. A quantity of 1.0 has scale 0, so it splits into 1 and 0:
          // this bean keeps the whole quantity and no split bean is made.
          if (split2 > 0.0) {
            splitBean = new UnitPriceBean(pInfo, pItem, pExtraPriceBeanInfo);
            splitBean.setQuantityWithFraction(split2);
            splitBean.setUnitPrice(splitUnitPrice);
          }
        }
      }
    }

    // See if we find a bean which sufficiently matches the one that we
    // created.

    boolean beanMatch = false;
    boolean splitBeanMatch = false;

    int size = pBeans.size();
    UnitPriceBean upb = null;

    // Beans match on equal unit price and the same set of pricing models. The new bean and the
    // split bean each merge into at most one existing bean. The scan stops once both have merged,
    // and any bean left unmerged is appended after the loop.
    for (int k = 0; k < size; k++) {
      upb = (UnitPriceBean) pBeans.get(k);

      if ((!beanMatch)
          && (upb.getUnitPrice() == newBean.getUnitPrice())
          && (upb.getPricingModels().size() == newBean.getPricingModels()
              .size())
          && (upb.getPricingModels().containsAll(newBean.getPricingModels()))) {
        if (isLoggingDebug()) {
          logDebug("Found matching unit price bean; updating quantity");
        }
        upb.setQuantity(upb.getQuantity() + newBean.getQuantity());
        // Both the whole and the fractional quantity are accumulated, so either view of the merged
        // bean stays current.
        upb.setQuantityWithFraction(NumberUtils.add(upb.getQuantityWithFraction(), newBean.getQuantityWithFraction()).doubleValue());
        beanMatch = true;
      }

      if ((!splitBeanMatch)
          && (splitBean != null)
          && (upb.getUnitPrice() == splitBean.getUnitPrice())
          && (upb.getPricingModels().size() == splitBean.getPricingModels()
              .size())
          && (upb.getPricingModels().containsAll(splitBean.getPricingModels()))) {
        if (isLoggingDebug()) {
          logDebug("Found matching unit price bean; updating quantity");
        }
        upb.setQuantity(upb.getQuantity() + splitBean.getQuantity());
        upb.setQuantityWithFraction(NumberUtils.add(upb.getQuantityWithFraction(), splitBean.getQuantityWithFraction()).doubleValue());
        splitBeanMatch = true;
      }

      if ((splitBeanMatch) && (beanMatch)) {
        break;
      }
    }

    if (!beanMatch) {
      if (isLoggingDebug()) {
        logDebug("No matching bean found, adding bean to list bean=" + newBean);
      }
      pBeans.add(newBean);
    }
    if ((!splitBeanMatch) && (splitBean != null)) {
      if (isLoggingDebug()) {
        logDebug("No matching bean found, adding bean to list bean="
            + splitBean);
      }
      pBeans.add(splitBean);
    }
  }

  /**
   * Creates a new ItemPriceSource.
   */

  public ItemPriceSource createItemPriceSource(String pProductId, String pSkuId,
      String pParentSkuId, String pCommerceItemType, String pCurrencyCode) {
    return new ItemPriceSource(pProductId, pSkuId, pParentSkuId,
        pCommerceItemType, pCurrencyCode);
  }

  /**
   * Creates a new ItemPriceSource from a CommerceItem and parent
   * CommerceItem.
   */

  public ItemPriceSource createItemPriceSource(CommerceItem pCommerceItem,
      CommerceItem pParentCommerceItem, String pCurrencyCode) {
    // A product reference, when set, takes precedence over the stored product id.
    String productId = (pCommerceItem.getAuxiliaryData().getProductRef() == null ? pCommerceItem
        .getAuxiliaryData().getProductId()
        : ((RepositoryItem) pCommerceItem.getAuxiliaryData().getProductRef())
            .getRepositoryId());
    String skuId = pCommerceItem.getCatalogRefId();
    String commerceItemType = pCommerceItem.getCommerceItemClassType();
    // Top-level items have no parent SKU id.
    String parentSkuId = (pParentCommerceItem == null ? null
        : pParentCommerceItem.getCatalogRefId());
    return createItemPriceSource(productId, skuId,
        parentSkuId, commerceItemType, pCurrencyCode);
  }

  /**
   * Loops through all of the CommerceItems in the order and generates items
   * price sources to be stored in a collection.
   */

  public List generateItemPriceSources(Order pOrder, Map pExtraParameters) {
    Map params;
    // The caller's map is handed to every handler as is, so whatever the handlers put into it is
    // visible to the caller.
    if (pExtraParameters != null) {
      params = pExtraParameters;
    }
    else {
      params = new HashMap();
    }
    // pOrder must have a price info, and its currency is used for every source.
    String currencyCode = pOrder.getPriceInfo().getCurrencyCode();
    List priceSources = new ArrayList();
    Collection commerceItems = pOrder.getCommerceItems();
    Iterator commerceItemIterator = commerceItems.iterator();
    while (commerceItemIterator.hasNext()) {
      // Only top-level items are passed here, with a null parent; contained items are reached
      // through the recursion.
      CommerceItem item = (CommerceItem) commerceItemIterator.next();
      generateItemPriceSources(priceSources, pOrder, item, null, currencyCode,
          params);
    }
    return priceSources;
  }

  /**
   * Checks the passed CommerceItem for a valid priceInfo property, and builds a
   * new ItemPriceSource object if it finds an object to add to the list of
   * pItemPriceSources.
   */

  protected void generateItemPriceSources(List pItemPriceSources, Order pOrder,
      CommerceItem pCommerceItem, CommerceItem pParentCommerceItem,
      String pCurrencyCode, Map pExtraParameters) {
    // Items whose price is already final get no price source. Their contained items get none
    // either, because this return comes before the recursion below.
    if ((pCommerceItem.getPriceInfo() != null)
        && (pCommerceItem.getPriceInfo().isAmountIsFinal())) {
      return;
    }
    // A contained item whose parent's price is final is skipped too.
    if ((pParentCommerceItem != null)
        && (pParentCommerceItem.getPriceInfo() != null)
        && (pParentCommerceItem.getPriceInfo().isAmountIsFinal())) {
      return;
    }
    ItemPriceSourceHandler[] itemPriceSourceHandlers = getItemPriceSourceHandlers();
    ItemPriceSource ps = createItemPriceSource(pCommerceItem,
        pParentCommerceItem, pCurrencyCode);
    // With no handlers configured, nothing is added and contained items are never visited.
    if (itemPriceSourceHandlers != null) {
      boolean contributors = false;
      // Every handler is called even after one has contributed, so each can fill its part of the
      // same source. The source is kept only if at least one handler returned true.
      for (int i = 0; i < itemPriceSourceHandlers.length; i++) {
        if (itemPriceSourceHandlers[i].populateItemPriceSource(ps, pOrder,
            pCommerceItem, pParentCommerceItem, pExtraParameters)) {
          contributors = true;
        }
      }
      if (contributors) {
        pItemPriceSources.add(ps);
      }

      // Now find all contained commerce items and generate their price sources

      if (pCommerceItem instanceof CommerceItemContainer) {
        // Contained items are visited whether or not this item's source was kept, with this item
        // passed as their parent.
        CommerceItemContainer container = (CommerceItemContainer) pCommerceItem;
        List containedItems = container.getCommerceItems();
        Iterator containedItemIterator = containedItems.iterator();
        while (containedItemIterator.hasNext()) {
          CommerceItem containedItem = (CommerceItem) containedItemIterator
              .next();
          generateItemPriceSources(pItemPriceSources, pOrder, containedItem,
              pCommerceItem, pCurrencyCode, pExtraParameters);
        }
      }
    }
  }

  /**
   * Maps the id of each commerce item, including items held in containers,
   * to its matching ItemPriceSource.
   */

  public Map generateItemPricingSourceMap(List pItemPriceSources,
      List pCommerceItems, CommerceItem pParentCommerceItem, String pCurrencyCode) {
    if (isLoggingDebug()) {
      logDebug("generateItemPricingSourceMap: started");
    }
    Map itemToPriceSource = new HashMap();
    Iterator commerceItems = pCommerceItems.iterator();
    while (commerceItems.hasNext()) {
      CommerceItem commerceItem = (CommerceItem) commerceItems.next();
      ItemPriceSource priceSource = findMatchingSource(pItemPriceSources,
          commerceItem, pParentCommerceItem, pCurrencyCode);
      if (priceSource != null) {
        if (isLoggingDebug()) {
          logDebug("generateItemPricingSourceMap: ItemPriceSource matched to item");
          logDebug("ItemPriceSource: " + priceSource + ", CommerceItem: "
              + commerceItem);
        }
        itemToPriceSource.put(commerceItem.getId(), priceSource);
      }
      if (commerceItem instanceof CommerceItemContainer) {
        CommerceItemContainer container = (CommerceItemContainer) commerceItem;
        List containedItems = container.getCommerceItems();
        Map overideMap = generateItemPricingSourceMap(pItemPriceSources,
            containedItems, commerceItem, pCurrencyCode);
        // Entries for contained items are added after the parent's and are keyed by item id, so an
        // id seen again deeper replaces the earlier entry.
        itemToPriceSource.putAll(overideMap);
      }
    }
    if (isLoggingDebug()) {
      logDebug("generateItemPricingSourceMap: ended");
    }
    return itemToPriceSource;
  }

  /**
   * return the matching ItemPriceSource for the Commerce Item.
   */

  public ItemPriceSource findMatchingSource(Collection pItemPriceSource,
      CommerceItem pCommerceItem, CommerceItem pParentCommerceItem,
      String pCurrencyCode) {
    ItemPriceSource source = null;
    Iterator sourceIterator = pItemPriceSource.iterator();
    while (sourceIterator.hasNext()) {
      source = (ItemPriceSource) sourceIterator.next();
      if (source.isItemMatch(pCommerceItem, pParentCommerceItem)) {
        // A null currency code accepts any source. Otherwise the first source in list order that
        // matches the item and has the same currency wins.
        if ((pCurrencyCode == null)
            || (pCurrencyCode.equals(source.getCurrencyCode()))) {
          return source;
        }
      }
    }
    return null;
  }

  /**
   * Pulls the ItemPriceSource for the CommerceItem out of the price source
   * map held in the extra parameters.
   */

  public ItemPriceSource getItemPriceSource(ItemPriceInfo pPriceQuote,
      CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale,
      RepositoryItem pProfile, Map pExtraParameters) {
    if (isLoggingDebug()) {
      logDebug("getItemPriceSource: started");
    }
    ItemPriceSource ps = null;
    if (pExtraParameters != null) {
      Map priceSourceMap = (Map) pExtraParameters
          .get("ItemPriceSourceMapParam");
      // Returns null when there are no extra parameters, no map under "ItemPriceSourceMapParam",
      // or no entry for this item's id.
      if ((priceSourceMap != null) && (priceSourceMap.containsKey(pItem.getId()))) {
        ps = (ItemPriceSource) priceSourceMap.get(pItem.getId());
      }
      if (isLoggingDebug()) {
        logDebug("getItemPriceSource: ItemPriceSource found: " + ps);
      }
      if (isLoggingDebug()) {
        logDebug("getItemPriceSource: ended");
      }
    }
    return ps;
  }

  /**
   * Searches the priceInfo for PricingAdjustments of a particular description.
   */

  public List findAdjustmentsByDescription(ItemPriceInfo pItemPriceInfo,
      String pDescription) {
    if (isLoggingDebug()) {
      logDebug("findAdjustmentsByDescription started with description: "
          + pDescription);
    }
    // A null description gives null rather than an empty list. An info with no adjustments gives
    // an empty list, and pItemPriceInfo must not be null.
    if (pDescription == null) {
      return null;
    }
    List returnAdjustments = new ArrayList();
    List adjustments = pItemPriceInfo.getAdjustments();
    if (adjustments != null) {
      Iterator adjustmentIterator = adjustments.iterator();
      while (adjustmentIterator.hasNext()) {
        PricingAdjustment pa = (PricingAdjustment) adjustmentIterator.next();
        if (pDescription.equals(pa.getAdjustmentDescription())) {
          returnAdjustments.add(pa);
        }
      }
    }
    if (isLoggingDebug()) {
      logDebug("findAdjustmentsByDescription adjustments returned: "
          + returnAdjustments);
    }
    if (isLoggingDebug()) {
      logDebug("findAdjustmentsByDescription ended");
    }
    return returnAdjustments;
  }

  /**
   * Loops through the CommerceItems and returns the total quantity of the
   * items that match pItem's product and sku.
   */

  public long getTotalQuantityForBulkPricing(List pItems, CommerceItem pItem) {
    Iterator itemIterator = pItems.iterator();
    long quantity = 0;
    while (itemIterator.hasNext()) {
      CommerceItem item = (CommerceItem) itemIterator.next();
      if (isMatchForBulkPricing(item, pItem)) {
        quantity += item.getQuantity();
      }
    }
    return quantity;
  }

  /**
   * Loops through the CommerceItems and returns the total quantity for a
   * particular product/sku if pItem is fractional.
   */

  public double getTotalQuantityWithFractionForBulkPricing(List pItems,
      CommerceItem pItem) {
    // Non-fractional items sum their whole quantities, widened to double.
    if (!pItem.isFractional())
      return getTotalQuantityForBulkPricing(pItems, pItem);

    Iterator itemIterator = pItems.iterator();
    BigDecimal quantity = new BigDecimal("0.0");
    while (itemIterator.hasNext()) {
      CommerceItem item = (CommerceItem) itemIterator.next();
      if (isMatchForBulkPricing(item, pItem)) {
        // BigDecimal.valueOf goes through the decimal string of each double, so 0.1 plus 0.2 sums
        // to 0.3 before the final conversion rather than 0.30000000000000004.
        quantity = quantity.add(BigDecimal.valueOf(item
            .getQuantityDerivedAsFloatingPoint()));
      }
    }
    return quantity.doubleValue();
  }

  /**
   * returns true if the two CommerceItems match precisely on product and sku.
   */

  protected boolean isMatchForBulkPricing(CommerceItem pItem1, CommerceItem pItem2) {
    // The reference check lets two null ids match. A single null or unequal values fail the match.
    if (pItem1.getAuxiliaryData().getProductId() != pItem2.getAuxiliaryData()
        .getProductId()) {
      if ((pItem1.getAuxiliaryData().getProductId() == null)
          || (pItem2.getAuxiliaryData().getProductId() == null)
          || (!pItem1.getAuxiliaryData().getProductId().equals(pItem2
              .getAuxiliaryData().getProductId()))) {
        return false;
      }
    }
    if (pItem1.getCatalogRefId() != pItem2.getCatalogRefId()) {
      if ((pItem1.getCatalogRefId() == null)
          || (pItem2.getCatalogRefId() == null)
          || (!pItem1.getCatalogRefId().equals(pItem2.getCatalogRefId()))) {
        return false;
      }
    }
    return true;
  }

  /**
   * generates a key which represents the CommerceItem internally for tiered
   * pricing.
   */

  public Object generateKeyForTieredProcessedItem(CommerceItem pItem) {
    // A key looks like "prod1-sku1". Every item without a product id gets the same key "null",
    // whatever its SKU.
    return (pItem.getAuxiliaryData().getProductId() == null ? "null"
        : pItem.getAuxiliaryData().getProductId() + "-"
            + pItem.getCatalogRefId());
  }

  /**
   * method to retrieve the highest price using a RepositoryItem (product)
   * by comparing the prices of each child SKU.  This method only looks at the
   * SKU prices, not prices in any price lists.
   * 
   * @param pProduct Product for which the highest child SKU price is required
   * @return highest child sku price
   */
  
  public double retrieveHighestChildSKUPrice(RepositoryItem pProduct) {
    // Returns 0.0 when the product is null, has no child SKUs, or none of them has a price. Each
    // price property read must hold a Double.
    double highestPrice=0.0;

    //make sure product is not null
    if (pProduct == null) {
      if (isLoggingDebug())
        logDebug("retrieveHighestSkuPrice called with null product will return 0.0");
      return highestPrice;
    }
    
    //get list of child SKUs
    List childSKUs = (List)pProduct.getPropertyValue(getChildSKUsPropertyName());

    if (childSKUs != null) {
      for (int i = 0; i < childSKUs.size(); i++) {
        RepositoryItem childSKU = (RepositoryItem)childSKUs.get(i);

        //if child SKU is on sale, get the salePrice property, otherwise get the listPrice property
        Boolean isOnSale = (Boolean)childSKU.getPropertyValue(ON_SALE);
        Object priceObject;
        if (isOnSale != null && isOnSale.booleanValue())
          priceObject = childSKU.getPropertyValue(SALE_PRICE);
        else
          priceObject = childSKU.getPropertyValue(LIST_PRICE);

        //if sale or list price is not null, compare to highest price found so far
        if (priceObject != null) {
          double price = ((Double)priceObject).doubleValue();
          //if price is higher than current highest price, it becomes the highest price
          if (highestPrice == 0.0 )
            highestPrice = price;
          if (price > highestPrice)
            highestPrice = price;
        }
      }
    }
    
    return highestPrice;
  }

  /**
   * method to retrieve the lowest price using a RepositoryItem (product)
   * by comparing the prices of each child SKU.  This method only looks at the
   * SKU prices, not prices in any price lists.
   * 
   * @param pProduct Product for which the lowest child SKU price is required
   * @return lowest child sku price
   */
  
  public double retrieveLowestChildSKUPrice(RepositoryItem pProduct) {
    // Returns 0.0 when the product is null, has no child SKUs, or none of them has a price. Each
    // price property read must hold a Double.
    double lowestPrice=0.0;

    //make sure product is not null
    if (pProduct == null) {
      if (isLoggingDebug())
        logDebug("retrieveLowestSkuPrice called with null product will return 0.0");
      return lowestPrice;
    }
    
    //get list of child SKUs
    List childSKUs = (List)pProduct.getPropertyValue(getChildSKUsPropertyName());

    if (childSKUs != null) {
      for (int i = 0; i < childSKUs.size(); i++) {
        RepositoryItem childSKU = (RepositoryItem)childSKUs.get(i);

        //if child SKU is on sale, get the salePrice property, otherwise get the listPrice property
        Boolean isOnSale = (Boolean)childSKU.getPropertyValue(ON_SALE);
        Object priceObject;
        if (isOnSale != null && isOnSale.booleanValue())
          priceObject = childSKU.getPropertyValue(SALE_PRICE);
        else
          priceObject = childSKU.getPropertyValue(LIST_PRICE);

        //if sale or list price is not null, compare to lowest price found so far
        if (priceObject != null) {
          // The first price found replaces the 0.0 start value. Without that step no positive
          // price could be lower than it, and the result would stay 0.0.
          double price = ((Double)priceObject).doubleValue();
          //if price is lower than current lowest price, it becomes the lowest price
          if (lowestPrice == 0.0 )
            lowestPrice = price;
          if (price < lowestPrice)
            lowestPrice = price;
        }
      }
    }
    
    return lowestPrice;
  }

  /**
   * Method to retrieve the highest price for the child SKUs of a product from
   * the price list and the sale price list.
   * 
   * @param pProduct product whose child SKUs are priced
   * @param pPriceList price list from which price is retrieved
   * @param pSalePriceList sale price list from which price is retrieved
   * @return highest price
   * @exception PriceListException
   */
  
  public double retrieveHighestPriceListPrice(RepositoryItem pProduct, RepositoryItem pPriceList, RepositoryItem pSalePriceList) throws PriceListException {
    //fall back to the current profile's price list
    if (pPriceList == null)
      pPriceList = getPriceList(ServletUtil.getCurrentUserProfile(), getCommercePropertyManager().getPriceListPropertyName(), true, null);

    // The lists stay empty when no price list is found, and are otherwise filled in child SKU
    // order.
    List listPrices = new Vector();
    List salePrices = new Vector();
    double highestPrice = 0.0;

    //get the price list prices for the catalog keys for all of the child SKUs of the product
    if (pPriceList != null) {
      generatePriceListPrices(pProduct, pPriceList, listPrices);
    } 
      
    //get the sale price list and check for any prices
    if ( pSalePriceList == null)
      pSalePriceList = getPriceList(ServletUtil.getCurrentUserProfile(), getCommercePropertyManager().getSalePriceListPropertyName(), false, null);


    //if we have both a sale price list and a normal price list, check both
    //for the highest price
    if (pSalePriceList != null) {
      generatePriceListPrices(pProduct, pSalePriceList, salePrices);
      
      //now compare the values in listPrices and salePrices to find any price that is higher
      //than the current highest price
      highestPrice = findHighestPrice(listPrices, salePrices);
    }  else {
      //no sale price list so simply check the list price price list
      highestPrice = getHighestPrice(listPrices);
    }
    
    return highestPrice;
  }

  /**
   * Method to retrieve the lowest price for the child SKUs of a product from
   * the price list and the sale price list.
   * 
   * @param pProduct product whose child SKUs are priced
   * @param pPriceList price list from which price is retrieved
   * @param pSalePriceList sale price list from which price is retrieved
   * @return lowest price
   * @exception PriceListException
   */
  
  public double retrieveLowestPriceListPrice(RepositoryItem pProduct, RepositoryItem pPriceList, RepositoryItem pSalePriceList) throws PriceListException {
    //fall back to the current profile's price list
    if (pPriceList == null)
      pPriceList = getPriceList(ServletUtil.getCurrentUserProfile(), getCommercePropertyManager().getPriceListPropertyName(), true, null);

    List listPrices = new Vector();
    List salePrices = new Vector();
    double lowestPrice = 0.0;

    //get the price list prices for the catalog keys for all of the child SKUs of the product
    if (pPriceList != null) {
      generatePriceListPrices(pProduct, pPriceList, listPrices);
    } 
      
    //get the sale price list and check for any prices
    if ( pSalePriceList == null)
      pSalePriceList = getPriceList(ServletUtil.getCurrentUserProfile(), getCommercePropertyManager().getSalePriceListPropertyName(), false, null);


    //if we have both a sale price list and a normal price list, check both
    //for the lowest price
    if (pSalePriceList != null) {
      generatePriceListPrices(pProduct, pSalePriceList, salePrices);
      
      //now find the lowest list and sale price from each list
      double lowlist = getLowestPrice(listPrices);
      double lowsale = getLowestPrice(salePrices);
      
      // On a tie the sale price is used, since the two values are equal then.
      if (lowlist >= lowsale)
        lowestPrice = lowsale;
      else
        lowestPrice = lowlist;
    }  else {
      //no sale price list so simply check the list price price list
      lowestPrice = getLowestPrice(listPrices);
    }
    
    return lowestPrice;
  }


  /**
   * Adds one price item for each child SKU that has a price in pPriceList. SKUs without a price
   * add nothing, so pPrices can be shorter than the SKU list. pProduct must not be null.
   */
  protected void generatePriceListPrices(RepositoryItem pProduct, RepositoryItem pPriceList, List pPrices) {
    List childSKUs = (List)pProduct.getPropertyValue(getChildSKUsPropertyName());

    if (childSKUs != null) {
      for ( int i = 0; i < childSKUs.size(); i++) {
        RepositoryItem sku = (RepositoryItem)childSKUs.get(i);
        // A failure for one SKU is logged and skipped so the remaining SKUs are still priced. The
        // exception never reaches the caller.
        try {
          RepositoryItem price = getPriceListManager().getPrice(pPriceList, pProduct, sku);
          if ( price != null) {
            pPrices.add(price);
          }
        } catch (PriceListException e) {
          if (isLoggingError()) {
            String msg = ResourceUtils.getMsgResource("cannotGetPriceForProduct",
                "atg.commerce.pricing.Resources", sResourceBundle);
            logError(MessageFormat.format(msg, pProduct), e);
          }
        }
      }
    }
  }  




  /**
   *  This method iterates through the price item parameter
   *  and sales parameter lists to find the items with the
   *  highest prices and returns this price.
   *  Section by section, for those prices with an sku id set
   *  on them, this method compares the sale price with respect
   *  to the list price, if there are no price items in the list
   *  with an sku id then the list is simply checked in isolation
   *  of the other. Thus this method will not return a correct
   *  result for scenarios where prices with sku id's set on them
   *  in one list may be expected to relate to prices (that
   *  may be higher) in the opposing list but do not because
   *  their sku id's are perhaps spelt slightly differently,
   *  or one list contains prices with sku ids and another
   *  list contains prices without them.
   *  @param pListPrices - List prices in list form
   *  @param pSalePrices - Sale prices in list form
   *  @return a double representing the highest price item.
   *  An invalid input will force a return of 0.0d.
   */
  protected double findHighestPrice(List pListPrices,List pSalePrices){

    // simple tests

    if(pSalePrices.size() == 0){
      return getHighestPrice(pListPrices);
    }

    if(pListPrices.size() == 0){
      return getHighestPrice(pSalePrices);
    }


    RepositoryItem highestpriceitem = null;
    double highestSoFar = 0.0d;

    // Removals happen on copies so the caller's lists are left unchanged.
    List workinglistprices  = new ArrayList();
    workinglistprices.addAll(pListPrices);
    List workingsaleprices =  new ArrayList();
    workingsaleprices.addAll(pSalePrices);

    getPriceListManager().getListPricePropertyName();
    String skuIdPropertyName = getPriceListManager().getSkuIdPropertyName();

    String listpriceskuid = null;
    String salepriceskuid = null;

    // List prices are visited from highest to lowest. Each pass removes the current top item from
    // the working copy, so the loop runs at most once per list price.
    while(workinglistprices.size() > 0){
      highestpriceitem = getHighestPriceItem(workinglistprices);
      if(highestpriceitem == null){
        // getHighestPriceItem gives null only when no remaining item has a price at or above 0, so
        // negatively priced list items end the scan with the maximum found so far.
        return highestSoFar;
      }
      workinglistprices.remove(highestpriceitem);
      Double price = null;
      try {
        // A failed or null lookup counts as 0.0 and is logged, not thrown. Such an item can never
        // raise the maximum.
        price = getPriceFromItem(highestpriceitem, 1l);
      } catch (PricingException e) {
        if (isLoggingError())
          logError(e);
      }
      double listprice = 0.0;
      if (price != null)
        listprice = price;
      // if this list item is not higher than
      // what we already have no point going on
      if(listprice <= highestSoFar){
        continue;
      }

      // see if we can find a sales price with the
      // same sku id
      boolean foundmatch = false;
      listpriceskuid = (String)highestpriceitem.
        getPropertyValue(skuIdPropertyName);
      // The caller's full sale list is scanned, not the working copy. A sale price already paired
      // with an earlier list price can pair again.
      Iterator salepricerator = pSalePrices.iterator();
      while(salepricerator.hasNext()){
        RepositoryItem salePriceItem = (RepositoryItem)salepricerator.next();
        salepriceskuid = (String)salePriceItem.
          getPropertyValue(skuIdPropertyName);

        // test equality

        if( ( (listpriceskuid == null) && (salepriceskuid != null) ) ||
            ( (listpriceskuid != null) && (salepriceskuid == null) ) ||
            ( (listpriceskuid != null) && (salepriceskuid != null) &&
              (!listpriceskuid.equals(salepriceskuid)) ) ){
          continue; // not equal so they're definitely different
        }else{
          // A matching sale price replaces the list price for that sku, even when it is lower. For
          // example, list 20.0 and sale 15.0 with the same sku contribute 15.0, not 20.0.
          foundmatch = true; // there is a sale price so remove it from
                           // the sale price list
          // remove from list
          workingsaleprices.remove(salePriceItem);

          // and test it against what we have so far
          try {
            price = getPriceFromItem(salePriceItem, 1l);
          } catch (PricingException e) {
            if (isLoggingError())
              logError(e);
          }
          double priceforsale = 0.0;
          if (price != null)
            priceforsale = price;

          if(priceforsale > highestSoFar){
            highestSoFar = priceforsale;
          }
          // Only the first matching sale price in list order is used for this list price.
          break;
        }
      }//eof while

      // With no sale price for this sku the list price stands. It is already known to exceed
      // highestSoFar, so this only ever raises the maximum.
      if(!foundmatch){
        highestSoFar = listprice;
      }

    }//eof while

    // check final considerations
    // if there are any unmatched
    // sales prices higher than what
    // we have so far take them into
    // consideration
    if(workingsaleprices.size() > 0){
      Iterator salepricerator = workingsaleprices.iterator();
      while(salepricerator.hasNext()){
        RepositoryItem salePriceItem = (RepositoryItem)salepricerator.next();
        Double price = null;
        try {
          price = getPriceFromItem(salePriceItem, 1l);
        } catch (PricingException e) {
          if (isLoggingError())
            logError(e);
        }
        double priceforsale = 0.0;
        if (price != null)
          priceforsale = price;
        if(priceforsale > highestSoFar){
          highestSoFar = priceforsale;
        }
      }//eof while
    }


    return highestSoFar;
  }

  /**
   *  This method iterates through the List of prices
   *  and returns the one with the highest price value.
   *  @param pPrices - List of Prices for a Product
   *  @return a double representing the highest price item.
   *  An invalid input will force a return of 0.0d.
   */
  protected double getHighestPrice(List pPrices){

    double highestPrice = 0.0d;

    RepositoryItem highestPriceItem = getHighestPriceItem(pPrices);

    if(highestPriceItem != null) {

      Double price = null;
      try {
        price = getPriceFromItem(highestPriceItem, 1l);
      } catch (PricingException e) {
        if (isLoggingError())
          logError(e);
      }
      if (price != null)
        highestPrice = price;
    }

    return highestPrice;

  }

  /**
   * Get price from a price item
   *
   * @param pPriceItem - level price repository item
   * @param pQuantity The price level quantity.
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(RepositoryItem pPriceItem, long pQuantity)
    throws PricingException {
    // Overloads taking a whole quantity pass 0.0 as the fractional quantity. Those taking a
    // fraction pass 0 as the whole quantity.
    return getPriceFromItem(pPriceItem, pQuantity, 0.0);
  }

  /**
   * Get price from a price item
   *
   * @param pPriceItem - level price repository item
   * @param pQuantityWithFraction The price level quantity as a double
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(RepositoryItem pPriceItem, double pQuantityWithFraction)
    throws PricingException {
    return getPriceFromItem(pPriceItem, 0l, pQuantityWithFraction);
  }

  /**
   * Get price from a price item
   *
   * @param pPriceItem - level price repository item
   * @param pQuantity The price level quantity.
   * @param pQuantityWithFraction The price level quantity as a double
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(RepositoryItem pPriceItem, long pQuantity,
                                 double pQuantityWithFraction)
    throws PricingException {
    // A null item price source means the price is read from the price item alone.
    return getPriceFromItem(null, pPriceItem, pQuantity, pQuantityWithFraction);    
  }
  
  /**
   * Get price from a price item
   *
   * @param pItemPriceSource - item price source
   * @param pPriceItem - level price repository item
   * @param pQuantity The price level quantity.
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(ItemPriceSource pItemPriceSource, RepositoryItem pPriceItem, long pQuantity)
    throws PricingException {
    return getPriceFromItem(pItemPriceSource, pPriceItem, pQuantity, 0.0);
  }

  /**
   * Get price from a price item
   *
   * @param pItemPriceSource - item price source
   * @param pPriceItem - level price repository item
   * @param pQuantityWithFraction The price level quantity as a double
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(ItemPriceSource pItemPriceSource, RepositoryItem pPriceItem, double pQuantityWithFraction)
    throws PricingException {
    return getPriceFromItem(pItemPriceSource, pPriceItem, 0l, pQuantityWithFraction);    
  }

  /**
   * Get price from a price item
   *
   * @param pItemPriceSource - item price source
   * @param pPriceItem - level price repository item
   * @param pQuantity The price level quantity.
   * @param pQuantityWithFraction The price level quantity as a double
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(ItemPriceSource pItemPriceSource, RepositoryItem pPriceItem, long pQuantity,
                                 double pQuantityWithFraction)
    throws PricingException {
    // Delegates to the price list manager when one is configured. Otherwise an explicit item price
    // source takes precedence over the item's list price property.
    Double price = null;
    PriceListManager manager = getPriceListManager();
    if (manager != null) {
      price = manager.getPriceFromItem(pItemPriceSource, pPriceItem, pQuantity, pQuantityWithFraction);
    } else {
      if (pItemPriceSource != null) {
        price = pItemPriceSource.getListPrice();
      } else {
	      price = (Double) pPriceItem.getPropertyValue("listPrice");
      }
    }
    return price;
  }

  /**
   *  This method iterates through the List of prices
   *  and returns the price item with the highest value.
   *  @param pPrices - List of Prices for a sku
   *  @return a RepositoryItem representing the priceItem with highest value.
   *  An invalid input will force a return of null..
   */
  protected RepositoryItem getHighestPriceItem(List pPrices){

    RepositoryItem highItem = null;
    double highestPrice = 0.0d;

    if(pPrices != null){
      for (int i = 0; i < pPrices.size(); i++)
       {
          RepositoryItem priceItem = (RepositoryItem) pPrices.get(i);
          Double listprice = null;
          try {
            listprice =  getPriceFromItem(priceItem, 1l);
          } catch (PricingException e) {
            if (isLoggingError())
              logError(e);
          }
          double doublePrice = 0.0;
          if (listprice != null)
            doublePrice = listprice;

          // Uses >= so that, among equal prices, the last one in the list wins. An item priced at
          // or above 0.0 is always selected over a null result.
          if (doublePrice >= highestPrice)
          {
            highestPrice = doublePrice;
            highItem = priceItem;
          }
       }
    }
    return highItem;

  }

  /**
   *  This method iterates through the list of prices
   *  and returns the lowest price, looked up with a quantity of -1.
   *  @param prices  - List of prices for a sku
   *  @return double - the lowest price, or Double.MAX_VALUE
   *                   if there is no price item in the list.
   */
  protected double getLowestPrice(List prices){

    // Stays at Double.MAX_VALUE when the list is null, empty or holds only null entries. Callers
    // must treat that as no price.
    double lowestPrice = Double.MAX_VALUE;

    if(prices != null){
      for (int i = 0; i < prices.size(); i++)
       {
          RepositoryItem price = (RepositoryItem) prices.get(i);
          if(price != null){
            Double listprice = null;
            try {
              listprice =  getPriceFromItem(price, -1l, -1d);
            } catch (PricingException e) {
              if (isLoggingError())
                logError(e);
            }
            // A failed or null lookup counts as 0.0, which makes the lowest price 0.0 even if
            // every real price is higher.
            double doublePrice = 0.0;
            if (listprice != null)
              doublePrice = listprice;
            if(doublePrice < lowestPrice){
              lowestPrice = doublePrice;
            }
          }
       }
    }

    return lowestPrice;
  }


  /*
   * Search through a list of pricing engine service and find the engine names
   * on which the current engine depends. Verify whether or not this engine
   * already processed.
   */
  public List<PricingEngine> getUnprocessedPricingEngines(
      List<PricingEngineService> pProcessedPricingEngines,
      PricingEngineService pCurrentEngine) {
    
    // Engines are considered in the fixed order item, order, shipping, tax. Only engines before
    // the current one can be returned.
    PricingEngine[] pricingEngineOrder = { getItemPricingEngine(), getOrderPricingEngine(),
        getShippingPricingEngine(), getTaxPricingEngine() };

    List<PricingEngine> unprocessedEngines = new ArrayList<PricingEngine>();
    
    // Engines are checked in the fixed order item, order, shipping, tax
    for (PricingEngine pricingEngine : pricingEngineOrder) {

      // Once we hit the current engine, break the loop
      if (pCurrentEngine == pricingEngine) {
        // Comparison is by identity. If the current engine is none of the four, every unprocessed
        // engine in the array is returned.
        break;
      }

      if (pProcessedPricingEngines != null
          && (pProcessedPricingEngines.contains(pricingEngine))) {
        // already processed in the previous run, so skip it
        continue;
      } else {
        // This is a necessary run in order to price the current engine.
        // Add it the list.
        unprocessedEngines.add(pricingEngine);
        continue;
      }
    }

    return unprocessedEngines;
  }

  /*
   * This method returns a list of applied promotion repository items for 
   * each price engine contained in the input list of unprocessed pricing engines.
   */
  protected List<RepositoryItem> getAppliedPromotionsForUnprocessedEngines(
      PricingContext pPricingContext,
      List<PricingEngine> pUnprocessedPricingEngines,
      PricingEngineService pCurrentEngine,
      Map pExtraParameters) {
    
    List<RepositoryItem> appliedPromotions = new ArrayList<RepositoryItem>();
    // The result is grouped by engine in the order given. Within each engine it is sorted by that
    // engine's pricing model comparator, not across engines.
    for (PricingEngine unprocessedPricingEngine : pUnprocessedPricingEngines) {
      if (unprocessedPricingEngine instanceof PricingEngineService) {
        PricingEngineService unprocessedPES = (PricingEngineService) unprocessedPricingEngine;
        List<AmountInfo> evaluationPriceInfos =
          unprocessedPES.getPriceInfoDetails(
              pPricingContext,
              pExtraParameters);
        if (evaluationPriceInfos != null && !evaluationPriceInfos.isEmpty()) {
          List<RepositoryItem> promotions = new ArrayList<RepositoryItem>();
          for (AmountInfo evaluationPriceInfo : evaluationPriceInfos) {
            promotions.addAll(unprocessedPES.getAppliedPromotions(evaluationPriceInfo));
          }
          if (!promotions.isEmpty()) {
            // sort the unprocessed engine promotions according to precendence
            Collections.sort(promotions,
              unprocessedPES.getPricingModelComparator());
            appliedPromotions.addAll(promotions);
          }
        }
      } else {
        // Engines that are not PricingEngineService contribute no promotions and are only noted in
        // debug logging.
        if (isLoggingDebug()) {
          logDebug("Could not process pricing engine - " +
          "not instance of PricingEngineService.....");
        }
      }            
    }    
    return appliedPromotions;
  }
  
  /**
   * Utility method to ensure that the flag to disable stacking rule processing
   * is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addDisableStackingRuleProcessingParameter(Map pExtraParameters) {
    // When a map is passed it is modified in place and returned. When null is passed a new map is
    // returned, so callers must use the return value. An existing key is never overwritten, even
    // if it holds FALSE.
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("disableStackingRuleProcessing")) {
      params.put("disableStackingRuleProcessing", Boolean.TRUE);
    }

    return params;
  }
  
  /**
   * Utility method to ensure that the flag to disable max coupons per order
   * rule is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addDisableMaxCouponsPerOrderProcessingParameter(Map pExtraParameters) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("disableMaxCouponsPerOrderProcessing")) {
      params.put("disableMaxCouponsPerOrderProcessing", Boolean.TRUE);
    }

    return params;
  }

  /**
   * Utility method to ensure that the flag to disable auto GWP
   * is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addDisableAutoGWPParameter(Map pExtraParameters) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("disableAutoGWP")) {
      params.put("disableAutoGWP", Boolean.TRUE);
    }

    return params;
  }

  /**
   * Utility method to ensure that the flag to disable GWP messaging
   * is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addDisableGWPMessaging(Map pExtraParameters) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("disableGWPMessaging")) {
      params.put("disableGWPMessaging", Boolean.TRUE);
    }

    return params;
  }

  /**
   * Utility method to ensure that the <code>List</code> of <code>ItemPriceSource</code> is
   * added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @param pPricingOverrides 
   * @return The pExtraParameters map with the input list added, if necessary.
   */
  public Map addItemPriceSourceParameter(Map pExtraParameters, List pPricingOverrides) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    // The list is stored as given, including null. A key that is already present keeps its earlier
    // list.
    if (!params.containsKey("ItemPriceSourceListParam")) {
      params.put("ItemPriceSourceListParam", pPricingOverrides);
    }

    return params;
  }
  
  /**
   * Utility method to ensure that the <code>Map</code> of discountable flags
   * is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @param pDiscountable 
   * @return The pExtraParameters map with the input map added, if necessary.
   */
  public Map addDiscountableMapParameter(Map pExtraParameters, Map pDiscountable) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("discountableMap")) {
      params.put("discountableMap", pDiscountable);
    }

    return params;
  }

  /**
   * Utility method to ensure that the flag to bypass promotion vetoers is added to the 
   * extraParams map, if not already present. 
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addBypassPromotionVetoersParameter(Map pExtraParameters) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("DisableVetoing")) {
      params.put("DisableVetoing", Boolean.TRUE);
    }

    return params;
  }

  /**
   * Recreate the initial price details for an item marked final.
   * <p>
   * The item's range is regenerated and its current price details are replaced
   * by initial details built from the given amount.
   *
   * @param pItem - commerce item
   * @param pAmount - amount
   * @param pUserLocale - user locale
   * @param pProfile - user profile
   * @param pDescription - description of item
   * @throws CommerceException if required
   */
  public void recreateInitialDetailsForItemMarkedAsFinal(CommerceItem pItem,
                                                         double pAmount,
                                                         Locale pUserLocale,
                                                         RepositoryItem pProfile,
                                                         String pDescription)
    throws CommerceException
  {
    ItemPriceInfo price = pItem.getPriceInfo();

    try {
      // There is no list price item here because we are creating an ad hoc price.
      getCommerceItemManager().generateRangeForItem(pItem);
      List newDetails =
        getDetailedItemPriceTools().
          createInitialDetailedItemPriceInfos(pAmount, 
                                              price,
                                              pItem,
                                              null, 
                                              pUserLocale,
                                              pProfile,
                                              null,
                                              pDescription);

      // The details list is cleared and refilled in place, so any holder of the same list object
      // sees the new details.
      price.getCurrentPriceDetails().clear();
      price.getCurrentPriceDetails().addAll(newDetails);
    } catch (MissingResourceException e) {
      if (isLoggingError()) {
        logError(e);
      }
    }
  }
  

  /**
   * This method returns whether or not a commerce item is discountable. This method based on product and 
   * sku property value,it will return false in case of commerce item is not discountable.
   * @param pCommerceItem
   * @return true or false whether or not a commerce item is discountable
   */
  public boolean isDiscountableItem(CommerceItem pCommerceItem)
    throws PricingException 
  {
  // Declare data
    RepositoryItem sku = null; 
    RepositoryItem productRef = null;
    // Starts as an empty id so findProduct is never handed null when the item has neither a
    // product reference nor a product id.
    String productId = "";
    
    // Product and sku lookups
  
    try{
      // A product reference takes precedence over the stored product id. A reference that is not a
      // RepositoryItem leaves the id empty.
      if(
        (pCommerceItem.getAuxiliaryData().getProductRef() == null)
        ){
          if( pCommerceItem.getAuxiliaryData().getProductId() != null)
            productId = pCommerceItem.getAuxiliaryData().getProductId();
        }else if (
          (pCommerceItem.getAuxiliaryData().getProductRef() != null)
          &&(pCommerceItem.getAuxiliaryData().getProductRef() instanceof RepositoryItem)
          ) {
            productId = ((RepositoryItem) pCommerceItem.getAuxiliaryData().
                         getProductRef()).getRepositoryId();
          }
      
      if(
        (pCommerceItem.getAuxiliaryData().getCatalogRef() != null)
        &&(pCommerceItem.getAuxiliaryData().getCatalogRef() instanceof RepositoryItem)
        ){
          // The sku stays null unless the catalog ref is a RepositoryItem. A null sku counts as
          // discountable.
          sku = ( RepositoryItem)pCommerceItem.getAuxiliaryData().getCatalogRef();
        }
      
    productRef = getCatalogTools().findProduct(productId);
    } 
    catch (RepositoryException e) {
      throw new PricingException (e);
    }
    // Return derived discountable value
    try{
      return isDiscountableItem(productRef, sku);
    }
    catch (RepositoryException e) {
      throw new PricingException (e);
    }
  }
  /**
   * This method returns whether or not a commerce item is discountable. This method based on product and 
   * sku property value, it will return false in case of commerce item is not discountable
   * @param pProduct  -  product repository item
   * @param pSku  -  sku repository item
   * @return true or false whether or not a commerce item is discountable
   * @exception RepositoryException  if discountble property exists and the value 
   *                                 cannnot be retrieved 
   */
  public boolean isDiscountableItem(RepositoryItem pProduct, 
                                    RepositoryItem pSku)
    throws RepositoryException
  {
    // Both default to true. A missing item, a missing property or a null value never makes an item
    // non-discountable; only an explicit FALSE does.
    boolean productDiscountable = true;
    boolean skuDiscountable = true;
    
    if ((pProduct != null) && 
        (pProduct.getItemDescriptor().hasProperty(getDiscountablePropertyName()))) {
      Boolean discountable = (Boolean) pProduct.getPropertyValue(getDiscountablePropertyName());
      if (discountable == null) {
        if (isLoggingDebug()) {
          logDebug("Product " + pProduct.getRepositoryId() + 
                   " has a discountable value of null; assuming true");
        }
      }
      else {
        productDiscountable = discountable.booleanValue();
      }        
    }
    
    if ((pSku != null) && 
        (pSku.getItemDescriptor().hasProperty(getDiscountablePropertyName()))
        ) {
      Boolean discountable = (Boolean) pSku.getPropertyValue(getDiscountablePropertyName());
      if (discountable == null) {
        if (isLoggingDebug()) {
          logDebug("Sku " + pSku.getRepositoryId() + 
                   " has a discountable value of null; assuming true");
        }
      }
      else {
        skuDiscountable = discountable.booleanValue();
      }        
    }

    
    if (isLoggingDebug()) {
      logDebug("Product " + ((pProduct!=null)?pProduct.getRepositoryId():null) + " discountable value is " + productDiscountable + ". "+
               "Sku " + ((pSku!=null)?pSku.getRepositoryId():null) + " discountable value is " + skuDiscountable + ".");
    }

    // The item is discountable only when both product and sku allow it.
    return productDiscountable && skuDiscountable;
  }

  //-------------------------
  /**
   * This method returns a Map containing the product id joined with the
   * catalogRefId of each CommerceItem in the input order as keys and the
   * corresponding discountable value as a Boolean object.
   *
   * @param pOrder
   * @return A Map containing the discountable flag for each commerceItem.
   * @exception atg.commerce.CommerceException
   */
  public Map getDiscountableMap(Order pOrder)
    throws CommerceException {
    
    Map discountableMap = new HashMap();
    List commerceItems = pOrder.getCommerceItems();
    Iterator itemIterator = commerceItems.iterator();

    while (itemIterator.hasNext()) {
      CommerceItem ci = (CommerceItem) itemIterator.next();
      String productId = ci.getAuxiliaryData().getProductId();
      String skuId = ci.getCatalogRefId();
      
      // A true flag on the price info is used directly. Only a false flag triggers the catalog
      // lookup.
      if (ci.getPriceInfo().getDiscountable()) {
        // The key is the product id and sku id joined with no separator, e.g. "p1" and "sku2" give
        // "p1sku2".
        discountableMap.put(productId + skuId, ci.getPriceInfo().getDiscountable());
      } 
      else {
        try {
          discountableMap.put(productId + skuId, isDiscountableItem(ci));
        } catch (CommerceException e) {
          throw new CommerceException(e);
        }
      }
    }
    return discountableMap;
  }

  /**
   * Overrides the startService method to configure the class when the
   * deployment starts.  If there any currencyCode:numberOfDecimalPlaces
   * combinations to be handled as an exception case they are configured
   * and stored in a saved map.
   */
  @Override
  public void startService(ServiceEvent pEvent)
    throws ServiceException 
  {
    super.startService(pEvent);
    
    if(getCurrencyCodeDecimalPlacesOverrides() != null)
    {
      // Values are whole numbers or the literal "default". The first value that cannot be parsed
      // stops startup, and entries read before it stay in the map.
      for (Map.Entry<String,String> entry : getCurrencyCodeDecimalPlacesOverrides().entrySet()) 
      {
        // An entry that cannot be parsed is logged and stops the
        // service start with a ServiceException.
        try
        {
          // if the value is not actually a number but String "default"
          // then set the default value. If the method is overrriden by
          // sub class, that takes care of it.
          if (entry.getValue().equals("default"))
          {
            if (isLoggingDebug()) 
            {
              logDebug("Default number of decimal places is assigned to the currency code " + entry.getKey());
            }
            mCurrencyCodeDecimalPlaces.put(entry.getKey(), 
                                           getDefaultNumberOfDecimalPlaces());
          } 
          else 
          {
            mCurrencyCodeDecimalPlaces.put(entry.getKey(), Integer.parseInt(entry.getValue()));
          }
        }
        catch(NumberFormatException exception)
        {
          if (isLoggingError())
          {
            String msg = ResourceUtils.getMsgResource ("cannotParseDecimalPlacesNumber", 
                                                       "atg.commerce.pricing.Resources", 
                                                       sResourceBundle); 
            // The whole entry is formatted into the message so both the currency code and the bad
            // value appear.
            logError(MessageFormat.format(msg, new Object [] {entry}), exception);
          }
          throw new ServiceException (exception);
        }
      }
    }
  }
  
  /**
   * Determines the currency code.
   * @param pOrder Order to get the currency code from.
   * @param pLocale Locale to get the currency code from.
   * @param pAmountInfo AmountInfo to get the currency code from.
   * @return Currency code.
   */
  public String getCurrencyCode(Order pOrder, Locale pLocale, 
                                AmountInfo pAmountInfo) {
    // Passing null price-list arguments means the price list branch is never taken here.
    return getCurrencyCode(pOrder, pLocale, pAmountInfo, null, null, null);
  }

  /**
   * Determines the currency code.
   * @param pOrder Order to get the currency code from.
   * @param pLocale Locale to get the currency code from.
   * @param pAmountInfo AmountInfo to get the currency code from.
   * @param pPriceListPropertyName The name of the profile property referencing 
   * the user price list.
   * @param pUseDefaultPriceList A Boolean indicating whether or not to use the
   * default price list if none exists at the property specified by 
   * <CODE>pPriceListPropertyName</CODE>.
   * @param pExtraParameters A Map of name-value pairs that can be used to 
   * influence price list lookup by the strategy.
   * @return Currency code.
   */
  public String getCurrencyCode(Order pOrder, Locale pLocale, 
                                AmountInfo pAmountInfo,
                                String pPriceListPropertyName,
                                Boolean pUseDefaultPriceList,
                                Map pExtraParameters) {
    String currencyCode = null;
    
    if (pOrder != null) {
      OrderPriceInfo orderPriceInfo = pOrder.getPriceInfo();
      if (orderPriceInfo != null) {
        if (isLoggingDebug()){
          logDebug("The currency code is retrieved from Order.");
        }
        // The order's price info may itself hold no currency code, in which case the later sources
        // are still tried.
        currencyCode = orderPriceInfo.getCurrencyCode();
      }
    }

    // Sources are tried in order: order price info, price list, locale, amount info. When both
    // price-list arguments are given, locale and amount info are never consulted, even if the
    // price list yields no locale.
    if (currencyCode == null 
        && pPriceListPropertyName != null 
        && pUseDefaultPriceList != null) {

      Locale locale = 
        getLocaleFromPriceList(null, 
                               pPriceListPropertyName, 
                               pUseDefaultPriceList.booleanValue(), 
                               pExtraParameters, 
                               pLocale);
      if (locale != null) {
        currencyCode = PricingTools.getInternationalCurrencySymbol(locale);
        if (isLoggingDebug()){
          logDebug("The currency code is retrieved from the Price List.");
        }
      }
    } 
    else if (currencyCode == null 
        && pLocale != null) {
      if (isLoggingDebug()){
        logDebug("The currency code is retrieved from Locale.");
      }
      currencyCode = PricingTools.getInternationalCurrencySymbol(pLocale);
    }
    else if (currencyCode == null && pAmountInfo != null) {
      if (isLoggingDebug()){
        logDebug("The currency code is retrieved from Amount info.");
      }
      currencyCode = pAmountInfo.getCurrencyCode();
    }

    return currencyCode;
  }


}
