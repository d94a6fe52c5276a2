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
  private Map<String,Integer> mCurrencyCodeDecimalPlaces = new HashMap<String,Integer> ();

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

}
