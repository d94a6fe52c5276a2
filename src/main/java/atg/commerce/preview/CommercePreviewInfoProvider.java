package atg.commerce.preview;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.pricing.FilteredCommerceItem;
import atg.commerce.pricing.PricingTools;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.commerce.promotion.GiftWithPurchaseSelection;
import atg.commerce.promotion.PromotionAnalysisModelHolder;
import atg.commerce.promotion.PromotionTools;
import atg.json.JSONArray;
import atg.json.JSONException;
import atg.json.JSONObject;
import atg.multisite.Site;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextException;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteSessionManager;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.naming.ComponentName;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.service.preview.PreviewCommandProcessor;
import atg.service.preview.PreviewInfoProvider;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;
import atg.web.messaging.UserMessage;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CommercePreviewInfoProvider provides JSON-formatted current promotions info for Preview sessions.  This
 * implementation provides information relevant to Commerce.
 */
public class CommercePreviewInfoProvider
  extends GenericService
  implements PreviewInfoProvider
{
  //-------------------------------------
  // Class members
  //-------------------------------------
  
  /** CVS version */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/preview/CommercePreviewInfoProvider.java#4 $$Change: 1179550 $";
  
  //-------------------------------------
  // Resolved component name properties
  //-------------------------------------
  
  /**
   * Component name for the order holder component.
   */
  private ComponentName mOrderHolderComponent;
  
  /**
   * Component name for the SiteSessionManager component.
   */
  private ComponentName mSiteSessionManagerComponent;
  
  /**
   * Component name for the Profile component.
   */
  private ComponentName mProfileComponent;
  
  public static final String PROFILE_PATH = "/atg/userprofiling/Profile";
  public static final String SITE_SESSION_MANAGER_PATH = "/atg/multisite/SiteSessionManager";
  public static final String SHOPPINGCART_PATH = "/atg/commerce/ShoppingCart";
  public static final String INFO_KEY_PROMOTIONS_ANALYSIS = "promotionAnalysis";
  public static final String INFO_KEY_MESSAGE_IDENTIFIER = "id";
  public static final String INFO_KEY_MESSAGE_GROUP = "msgGrp";
  public static final String INFO_KEY_ORDER_ITEMS_NUMBER = "orderItemsNumber";
  public static final String INFO_KEY_ORDER_TOTAL = "orderTotal";
  public static final String INFO_KEY_CURRENCY_LOCALE = "currencyLocale";
  public static final String INFO_KEY_INACTIVE_PROMOTIONS = "inactivePromotions";
  public static final String INFO_KEY_EXCLUDED_PROMOTION = "excludedPromotion";
  public static final String INFO_KEY_EXCLUDING_PROMOTION = "excludingPromotion";
  public static final String INFO_KEY_PROMOTION = "promotion";
  public static final String INFO_KEY_PROMOTION_ID = "promotionId";
  public static final String INFO_KEY_APPLIED = "applied";
  public static final String INFO_KEY_GROUP_INDEX = "groupIndex";
  public static final String INFO_KEY_DATA = "data";
  public static final String INFO_KEY_EVALUATION_MESSAGES = "evaluationMessages";
  public static final String INFO_KEY_PASS = "pass";
  public static final String INFO_KEY_ITERATION = "iteration";
  public static final String INFO_KEY_CONDITION_AND_OFFER = "conditionAndOffer";
  public static final String INFO_KEY_QUALIFIER_ITEMS = "qualifierItems";
  public static final String INFO_KEY_FILTERED_ITEMS = "filteredItems";
  public static final String INFO_KEY_TARGETED_ITEMS = "targetedItems";
  public static final String INFO_KEY_GIFT_SELECTIONS = "giftSelections";
  public static final String INFO_KEY_COMMERCE_ITEM = "commerceItem";
  public static final String INFO_KEY_QUANTITY = "quantity";
  public static final String INFO_KEY_REMAINING = "remaining";
  public static final String INFO_KEY_VALUE = "value";
  public static final String INFO_KEY_GROUP = "group";
  public static final String INFO_KEY_QUALIFIER = "qualifier";
  public static final String INFO_KEY_EVALUATION_MESSAGE_PARAMETER = "evaluationMessageParameter";
  public static final String INFO_KEY_GWP_AUTOMATIC_QUANTITY = "automaticQuantity";
  public static final String INFO_KEY_GWP_AUTOMATIC_QUANTITY_WITH_FRACTION = "automaticQuantityWithFraction";
  public static final String INFO_KEY_GWP_FAILED_QUANTITY = "failedQuantity";
  public static final String INFO_KEY_GWP_FAILED_QUANTITY_WITH_FRACTION = "failedQuantityWithFraction";
  public static final String INFO_KEY_GWP_QUANTITY = "quantity";
  public static final String INFO_KEY_GWP_QUANTITY_WITH_FRACTION = "quantityWithFraction";
  public static final String INFO_KEY_GWP_QUANTITY_AVAILABLE_FOR_SELECTION = "quantityAvailableForSelection";
  public static final String INFO_KEY_GWP_QUANTITY_WITH_FRACTION_AVAILABLE_FOR_SELECTION = "quantityWithFractionAvailableForSelection";
  public static final String INFO_KEY_GWP_QUANTITY_MISSING_FROM_ORDER = "quantityMissingFromOrder";
  public static final String INFO_KEY_GWP_QUANTITY_WITH_FRACTION_MISSING_FROM_ORDER = "quantityWithFractionMissingFromOrder";
  public static final String INFO_KEY_GWP_REMOVED_QUANTITY = "removedQuantity";
  public static final String INFO_KEY_GWP_REMOVED_QUANTITY_WITH_FRACTION = "removedQuantityWithFraction";
  public static final String INFO_KEY_GWP_SELECTED_QUANTITY = "selectedQuantity";
  public static final String INFO_KEY_GWP_SELECTED_QUANTITY_WITH_FRACTION = "selectedQuantityWithFraction";
  public static final String INFO_KEY_GWP_TARGETED_QUANTITY = "targetedQuantity";
  public static final String INFO_KEY_GWP_TARGETED_QUANTITY_WITH_FRACTION = "targetedQuantityWithFraction";
  public static final String INFO_KEY_GWP_GIFT_DETAIL = "giftDetail";
  public static final String INFO_KEY_GWP_GIFT_TYPE = "giftType";
  public static final String INFO_KEY_GWP_ITEM = "item";
  public static final String INFO_KEY_VETO_REASON = "vetoReason";
  /**
   * Maps a message key to the JSON names of its positional params: element i of a message's
   * getParams() is written under name i, so each array must list names in the exact order the
   * message stores its params, and must be at least as long as the params it will see.
   */
  private static final Map<String, String[]> PARAM_NAMES = new HashMap<String, String[]>() {
    {
      put("PromotionVetoed", new String[] {INFO_KEY_PROMOTION_ID});
      put("StackingRuleMessages", new String[] {INFO_KEY_EXCLUDED_PROMOTION,
          INFO_KEY_EXCLUDING_PROMOTION});
      put("MaxCouponsPerOrderMessages", new String[] {INFO_KEY_EXCLUDED_PROMOTION});
      put("PromotionAnalysis", new String[] {INFO_KEY_PROMOTION, INFO_KEY_APPLIED,
          INFO_KEY_GROUP_INDEX, INFO_KEY_DATA, INFO_KEY_EVALUATION_MESSAGES});
      put("ConditionAndOfferAnalysis", new String[] {INFO_KEY_PASS, INFO_KEY_ITERATION,
          INFO_KEY_CONDITION_AND_OFFER});
      put("ConditionAnalysis", new String[] {INFO_KEY_PASS, INFO_KEY_QUALIFIER_ITEMS,
          INFO_KEY_FILTERED_ITEMS});
      put("OfferAnalysis", new String[] {INFO_KEY_PASS, INFO_KEY_TARGETED_ITEMS,
          INFO_KEY_FILTERED_ITEMS, INFO_KEY_GIFT_SELECTIONS});
      put("QualifierItem", new String[] {INFO_KEY_COMMERCE_ITEM, INFO_KEY_QUANTITY,
          INFO_KEY_REMAINING});
      put("FilterItem", new String[] {INFO_KEY_COMMERCE_ITEM, INFO_KEY_QUANTITY,
          INFO_KEY_REMAINING, INFO_KEY_VALUE, INFO_KEY_GROUP_INDEX});
      put("TargetItem", new String[] {INFO_KEY_COMMERCE_ITEM, INFO_KEY_QUANTITY,
          INFO_KEY_REMAINING, INFO_KEY_GROUP});
      put("ClosenessQualifierAnalysis", new String[] {INFO_KEY_QUALIFIER});
      put("EvaluationLimitReached", new String[] {INFO_KEY_EVALUATION_MESSAGE_PARAMETER});
    }
  };

  //-------------------------------------
  // Property: ProfilePath
  //-------------------------------------
  /** Path to the Profile component */
  private String mProfilePath = PROFILE_PATH;

  /**
   * @return path the mProfile component
   */
  public String getProfilePath() {
    return mProfilePath;
  }
  
  /**
   * @param pProfilePath the Profile component path to set
   */
  public void setProfilePath(String pProfilePath) {
    mProfilePath = pProfilePath;
  }
  
  //-------------------------------------
  // Property: SiteSessionManagerPath
  //-------------------------------------
  /** Path to the SiteSessionManager component */
  private String mSiteSessionManagerPath = SITE_SESSION_MANAGER_PATH;

  /**
   * @return path the SiteSessionManager component
   */
  public String getSiteSessionManagerPath() {
    return mSiteSessionManagerPath;
  }
  
  /**
   * @param pSiteSessionManagerPath the SiteSessionManager component path to set
   */
  public void setSiteSessionManagerPath(String pSiteSessionManagerPath) {
    mSiteSessionManagerPath = pSiteSessionManagerPath;
  }
  
  //-------------------------------------
  // Property: OrderHolderPath
  //-------------------------------------
  
  /** Path to the order holder component */
  private String mOrderHolderPath = SHOPPINGCART_PATH;

  /**
   * @return path the order holder component
   */
  public String getOrderHolderPath() {
    return mOrderHolderPath;
  }
  
  /**
   * @param pOrderHolderPath the order holder path to set
   */
  public void setOrderHolderPath(String pOrderHolderPath) {
    mOrderHolderPath = pOrderHolderPath;
  }
  
  //-------------------------------------
  // Property: PromotionTools
  //-------------------------------------
  
  /**
   * PromotionTools component
   */
  private PromotionTools mPromotionTools = null;
  
  /**
   * Get PromotionTools component.
   * @return promotion services component
   */
  public PromotionTools getPromotionTools() {
    return mPromotionTools;
  }

  /**
   * Set PromotionTools component.
   * @param pPromotionTools promotion services component
   */
  public void setPromotionTools(PromotionTools pPromotionTools) {
    this.mPromotionTools = pPromotionTools;
  }
  
  /** The SiteContextManager component. */
  protected SiteContextManager mSiteContextManager;
  
  /**
   * Get reference to SiteContextManager component.
   * @return site context manager component
   **/
  public SiteContextManager getSiteContextManager() {
    return mSiteContextManager;
  }
  
  /**
   * Set reference to SiteContextManager component.
   * @param pSiteContextManager site context manager component
   **/
  public void setSiteContextManager(SiteContextManager pSiteContextManager) {
    mSiteContextManager = pSiteContextManager;
  }
  
  //-------------------------------------
  // Property: PromotionAnalysisModelHolder
  //-------------------------------------

  /** PromotionAnalysisModelHolder component */
  private PromotionAnalysisModelHolder mPromotionAnalysisModelHolder;
  
  /**
   * Return the PromotionAnalysisModelHolder component.
   * 
   * @return the promotion analysis model holder.
   */
  public PromotionAnalysisModelHolder getPromotionAnalysisModelHolder() {
    return mPromotionAnalysisModelHolder;
  }
  
  /**
   * Set PromotionAnalysisModelHolder component.
   * @param pPromotionAnalysisModelHolder the promotion analysis model holder to set
   */
  public void setPromotionAnalysisModelHolder(
      PromotionAnalysisModelHolder pPromotionAnalysisModelHolder) {
    this.mPromotionAnalysisModelHolder = pPromotionAnalysisModelHolder;
  }
  
  //-------------------------------------
  // Property: PromotionSitesPropertyName
  //-------------------------------------
  /**
   * The promotion property name for the associated set of sites.
   */
  private String mPromotionSitesPropertyName = "sites";

  /**
   * Get the promotion property name for the associated set of sites.
   * @return mPromotionSitesPropertyName
   */
  public String getPromotionSitesPropertyName() {
    return mPromotionSitesPropertyName;
  }

  /**
   * Set the promotion property name for the associated set of sites.
   * @param pPromotionSitesPropertyName
   */
  public void setPromotionSitesPropertyName(String pPromotionSitesPropertyName) {
    this.mPromotionSitesPropertyName = pPromotionSitesPropertyName;
  }

  //-------------------------------------
  // Property: PromotionSiteGroupsPropertyName
  //-------------------------------------
  /**
   * The promotion property name for the associated set of site groups.
   */
  private String mPromotionSiteGroupsPropertyName = "siteGroups";

  /**
   * Get the promotion property name for the associated set of site groups.
   * @return mPromotionSiteGroupsPropertyName
   */
  public String getPromotionSiteGroupsPropertyName() {
    return mPromotionSiteGroupsPropertyName;
  }

  /**
   * Set the promotion property name for the associated set of site groups.
   * @param pPromotionSiteGroupsPropertyName
   */
  public void setPromotionSiteGroupsPropertyName(
      String pPromotionSiteGroupsPropertyName) {
    this.mPromotionSiteGroupsPropertyName = pPromotionSiteGroupsPropertyName;
  }

  //-------------------------------------
  // Property: SiteGroupSitesPropertyName
  //-------------------------------------
  /**
   * The siteGroup property name for the associated set of sites.
   */
  private String mSiteGroupSitesPropertyName = "sites";

  /**
   * Get the siteGroup property name for the associated set of sites.
   * @return mSiteGroupSitesPropertyName
   */
  public String getSiteGroupSitesPropertyName() {
    return mSiteGroupSitesPropertyName;
  }

  /**
   * Set the siteGroup property name for the associated set of sites.
   * @param pSiteGroupSitesPropertyName
   */
  public void setSiteGroupSitesPropertyName(String pSiteGroupSitesPropertyName) {
    this.mSiteGroupSitesPropertyName = pSiteGroupSitesPropertyName;
  }
  
  //-------------------------------------
  // Property: PricingTools
  //-------------------------------------
  /** Pricing Tools */
  private PricingTools mPricingTools;
  
  /**
   * Get the Pricing Tools.
   * 
   * @return the PricingTools component
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  /**
   * Set the PricingTools.
   * 
   * @param pPricingTools The PricingTools component reference.
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }
  
  /**
   * Package-visible and set only through configuration; the getter below returns null until it is
   * set.
   */
  RqlStatement mNotUsablePromotionsQuery;
  
  /**
   * Set the query used to find promotions that are not usable.
   * 
   * @param pNotUsablePromotionsQuery query for not usable promotions
   */
  public void setNotUsablePromotionsQuery(RqlStatement pNotUsablePromotionsQuery) {
    mNotUsablePromotionsQuery = pNotUsablePromotionsQuery;
  }
  
  /**
   * If no query has been set, this will return null.
   * 
   * @return The query for not usable promotions
   */
  public RqlStatement getNotUsablePromotionsQuery() {
    return mNotUsablePromotionsQuery;
  }
  
  //-------------------------------------
  // Property: preProcessors
  //-------------------------------------

  /** Array of preProcessors */
  PreviewCommandProcessor[] mPreProcessors = null;

  /**
   * @return array of preProcessor beans
   */
  public PreviewCommandProcessor[] getPreProcessors() {
    return mPreProcessors;
  }

   /**
    * @param pPreProcessors
    *          array of preProcessor beans
    */
  public void setPreProcessors(PreviewCommandProcessor[] pPreProcessors) {
    this.mPreProcessors = pPreProcessors;
  }
  
  //-------------------------------------
  // Property: previewServiceURI
  //-------------------------------------
  /** The URI for the PreviewService servlet */
  private String mPreviewServiceURI;
  
  /**
   * @return mPreviewServiceURI
   */
  public String getPreviewServiceURI() {
    return mPreviewServiceURI;
  }
  /**
   * @param pPreviewServiceURI the mPreviewServiceURI to set
   */
  public void setPreviewServiceURI(String pPreviewServiceURI) {
    mPreviewServiceURI = pPreviewServiceURI;
  }
  
  //-------------------------------------
  // Method: doStartService
  //-------------------------------------
  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();
        
    // Paths are turned into component names once, at start. Changing a path property later has no
    // effect until the service restarts.
    mOrderHolderComponent = ComponentName.getComponentName(mOrderHolderPath);
    mSiteSessionManagerComponent = ComponentName.getComponentName(mSiteSessionManagerPath);
    mProfileComponent = ComponentName.getComponentName(mProfilePath);
  }

  /* (non-Javadoc)
   * @see atg.service.preview.PreviewInfoProvider#getInfoJson()
   */
  @SuppressWarnings("unchecked")
  public JSONObject getInfoJson() {
    // Preprocessors run only when there is a current request whose URI differs from the preview
    // service URI. With no URI configured they run on every request, in array order.
    if (mPreProcessors != null) {
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      if (request != null) {
        // getRequestURI includes the context path, so the configured URI must match it exactly for
        // the skip to apply.
        if (mPreviewServiceURI != null && request.getRequestURI().equals(mPreviewServiceURI)) {
          // Request for the preview service itself; the preprocessors are skipped
        } else {
          for (PreviewCommandProcessor p : mPreProcessors) {
            p.processPreviewCommand(request);
          }
        }
      }
    }
    // First, get the promotion analysis info
    Map<String, List<UserMessage>> paInfo = getPromotionAnalysisModelHolder().getPromotionAnalysisInfo();
    // Empty analysis data is not an error; pricing has to run first to produce it. The JSON is
    // still built with an empty analysis.
    if (paInfo == null || paInfo.isEmpty()) {
      if (isLoggingDebug()) {
        logDebug("No promotion details available ( perform a pricing operation to generate data )");
      }
    }
    
    // Then set up a map for the JSON
    JSONObject json = new JSONObject();
    // If the order details fail, the exception is only printed and the object is returned with
    // whatever keys were put before the failure.
    try {
      json.put(INFO_KEY_PROMOTIONS_ANALYSIS, convertPromotionAnalysisToJSONObject(
          paInfo != null ? paInfo : new HashMap<String, List<UserMessage>>()));
      updatePromotionAnalysisJSONObject(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    return json;
  }
  
  /**
   * Convert the collection of promotion analysis info into a JSONObject.
   */
  @SuppressWarnings("unchecked")
  protected JSONObject convertPromotionAnalysisToJSONObject(Map<String, List<UserMessage>> pData) {
    JSONObject result = new JSONObject();
    try {
      // Each key becomes a JSONArray of all its messages, in list order. An empty map yields an
      // empty object.
      for (Map.Entry<String, List<UserMessage>> entry : pData.entrySet()) {
        // Each key maps to a JSONArray of its messages, so several messages under the
        // same key are all kept rather than overwriting each other.
        JSONArray messages = new JSONArray();
        for (UserMessage promotionAnalysis : entry.getValue()) {
          messages.add(convertPromotionAnalysisToJSONObject(promotionAnalysis));
        }
        result.put(entry.getKey(), messages);
      }
    } catch (JSONException e) {
      if (isLoggingError()) {
        logError("Error converting promotion analysis info to JSON.");
      }
      return null;
    }
    
    return result;
  }

  /**
   * Convert a single promotion analysis message into a JSONObject.
   */
  @SuppressWarnings("unchecked")
  protected JSONObject convertPromotionAnalysisToJSONObject(UserMessage pData) throws JSONException {
    JSONObject result = new JSONObject();
    result.put(INFO_KEY_MESSAGE_IDENTIFIER, pData.getIdentifier());
    result.put(INFO_KEY_MESSAGE_GROUP, pData.getMessageGroup());
    
    // Only veto messages carry a reason, taken from the message summary.
    if (pData.getMessageGroup().equals("VetoMessages")) {
      result.put(INFO_KEY_VETO_REASON, pData.getSummary());
    }
    
    // The lookup key is normally the message identifier. For the two groups below it is the group
    // name instead, because their entries in PARAM_NAMES are keyed by group.
    String paramNamesKey = pData.getIdentifier();
    // For StackingRuleMessages and MaxCouponsPerOrderMessages, the promotion analysis param  
    // names of these messages have a different key as those of RuleMessages. So, key is set with
    // MessageGroup instead of Identifier for these two messages.
    if (pData.getMessageGroup().equals("StackingRuleMessages") ||
        pData.getMessageGroup().equals("MaxCouponsPerOrderMessages")) {
      paramNamesKey = pData.getMessageGroup();
    }
    
    // Every param index is looked up in this array, so a message whose key has no entry here, or
    // has more params than names, cannot be converted.
    String[] paramNames = PARAM_NAMES.get(paramNamesKey);
    Object []params = pData.getParams();
    // Branch order matters: a List or repository item is handled by type before the gift-selection
    // check, which matches on the param name rather than on the value's type.
    for (int i = 0; i < params.length; i++) {
      // There are a few special cases of the param types that require custom handling.  The rest
      // of the values will be in the InfoMap as plain values.
      if (params[i] instanceof List) {
        // The info map will contain additional repeating nested data.
        JSONArray arrayParam = new JSONArray();
        result.put(paramNames[i], arrayParam);
        // Only nested UserMessage elements are converted, each recursively with its own
        // PARAM_NAMES entry; other element types are dropped, so a list with none gives an empty
        // array.
        for (Object innerDataItem : (List) params[i]) {
          if (innerDataItem instanceof UserMessage) {
            arrayParam.add(convertPromotionAnalysisToJSONObject((UserMessage) innerDataItem));
          }
        }
      } else if (params[i] instanceof RepositoryItem) {
        // Represent the repository item by its ID
        result.put(paramNames[i], ((RepositoryItem)params[i]).getRepositoryId());
      } else if (params[i] instanceof FilteredCommerceItem) {
        // A filtered item is reported as the URI of its catalog ref. If the catalog ref is null or
        // not a repository item, this param's key is left out of the result altogether.
        Object catalogRef = ((FilteredCommerceItem)params[i]).getWrappedItem().getAuxiliaryData().getCatalogRef();
        if (catalogRef != null && catalogRef instanceof RepositoryItem) {
          try {
            String assetURI = RepositoryUtils.getUriForRepositoryItem((RepositoryItem)catalogRef);
            result.put(paramNames[i], assetURI);
          } catch (RepositoryException e) {
            // Wrapped as a JSONException so it propagates to the map-level converter, which then
            // returns null for the whole analysis, not just this message.
            throw new JSONException(e);
          }
        }
      } else if (paramNames[i].equals(INFO_KEY_GIFT_SELECTIONS)) {
        Map<GiftWithPurchaseSelection, CommerceItem> selections = (Map<GiftWithPurchaseSelection, CommerceItem>) params[i];
        if (!selections.isEmpty()) {
          JSONArray selectionsArray = new JSONArray();
          for (Map.Entry<GiftWithPurchaseSelection, CommerceItem> entry : selections.entrySet()) {
            GiftWithPurchaseSelection selection = entry.getKey();
            JSONObject singleSelection = new JSONObject();
            // The selection is added before its fields are filled, so every selection appears in
            // the array even when the loop continues below without an item URI.
            selectionsArray.add(singleSelection);
            
            singleSelection.put(INFO_KEY_GWP_AUTOMATIC_QUANTITY, selection.getAutomaticQuantity());
            singleSelection.put(INFO_KEY_GWP_AUTOMATIC_QUANTITY_WITH_FRACTION, selection.getAutomaticQuantityWithFraction());
            singleSelection.put(INFO_KEY_GWP_FAILED_QUANTITY, selection.getFailedQuantity());
            singleSelection.put(INFO_KEY_GWP_FAILED_QUANTITY_WITH_FRACTION, selection.getFailedQuantityWithFraction());
            singleSelection.put(INFO_KEY_GWP_QUANTITY, selection.getQuantity());
            singleSelection.put(INFO_KEY_GWP_QUANTITY_WITH_FRACTION, selection.getQuantityWithFraction());
            singleSelection.put(INFO_KEY_GWP_QUANTITY_AVAILABLE_FOR_SELECTION, selection.getQuantityAvailableForSelection());
            singleSelection.put(INFO_KEY_GWP_QUANTITY_WITH_FRACTION_AVAILABLE_FOR_SELECTION, selection.getQuantityWithFractionAvailableForSelection());
            singleSelection.put(INFO_KEY_GWP_QUANTITY_MISSING_FROM_ORDER, selection.getQuantityMissingFromOrder());
            singleSelection.put(INFO_KEY_GWP_QUANTITY_WITH_FRACTION_MISSING_FROM_ORDER, selection.getQuantityWithFractionMissingFromOrder());
            singleSelection.put(INFO_KEY_GWP_REMOVED_QUANTITY, selection.getRemovedQuantity());
            singleSelection.put(INFO_KEY_GWP_REMOVED_QUANTITY_WITH_FRACTION, selection.getRemovedQuantityWithFraction());
            singleSelection.put(INFO_KEY_GWP_SELECTED_QUANTITY, selection.getSelectedQuantity());
            singleSelection.put(INFO_KEY_GWP_SELECTED_QUANTITY_WITH_FRACTION, selection.getSelectedQuantityWithFraction());
            singleSelection.put(INFO_KEY_GWP_TARGETED_QUANTITY, selection.getTargetedQuantity());
            singleSelection.put(INFO_KEY_GWP_TARGETED_QUANTITY_WITH_FRACTION, selection.getTargetedQuantityWithFraction());
            singleSelection.put(INFO_KEY_GWP_GIFT_DETAIL, selection.getGiftDetail());
            singleSelection.put(INFO_KEY_GWP_GIFT_TYPE, selection.getGiftType());
            singleSelection.put(INFO_KEY_PROMOTION_ID, selection.getPromotionId());
            
            // A selection with no matching commerce item keeps its quantity and promotion fields
            // but gets no item key.
            if (entry.getValue() == null) {
              continue;
            }
            Object catalogRef = entry.getValue().getAuxiliaryData().getCatalogRef();
            if (catalogRef != null && catalogRef instanceof RepositoryItem) {
              try {
                String assetURI = RepositoryUtils.getUriForRepositoryItem((RepositoryItem)catalogRef);
                singleSelection.put(INFO_KEY_GWP_ITEM, assetURI);
              } catch (RepositoryException e) {
                throw new JSONException(e);
              }
            }
          }
          // Written under the same key as paramNames[i], since the branch above only runs when
          // that name is giftSelections.
          result.put(INFO_KEY_GIFT_SELECTIONS, selectionsArray);
        }
      } else {
        // This is a plain value, already in the map.  Simply put the name/value
        // pair int the JSON
        result.put(paramNames[i], params[i]);
      }
    }
    
    return result;
  }
  
  /**
   * Add additional information to the JSON object to be returned.
   * 
   * @param pInfo JSONObject with information from the Promotion Analysis.
   */
  @SuppressWarnings("unchecked")
  protected void updatePromotionAnalysisJSONObject(JSONObject pInfo) throws JSONException {
    // Get additional information about the order.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request == null) {
      return;
    } 
    
    Site site = null;
    SiteContext siteContext = null;
    // Outside multisite, site stays null and that null site is what the price list lookup
    // receives.
    if (mSiteContextManager.getSiteManager().isMultisiteEnabled()) {
      
      // First push a site context.
      if (SiteContextManager.getCurrentSiteContext() == null) {
        SiteSessionManager sessionManager = (SiteSessionManager) request.resolveName(mSiteSessionManagerComponent);
        if (sessionManager != null) {
          Site lastVisitedSite = (Site) sessionManager.getAttribute("lastVisitedSite");
          try {
            siteContext = getSiteContextManager().getSiteContext(lastVisitedSite);
            if (siteContext != null) {
              getSiteContextManager().pushSiteContext(siteContext);
            }
          } catch (SiteContextException e) {
            if (isLoggingError()) {
              logError("Error pushing site context");
            }
            // Nothing has been pushed at this point, so returning here leaves the context stack as
            // it was, but the locale and order keys are not added.
            return;
          }
        }
      }
      
      // Read after the push so it reflects the pushed site when one was needed.
      site = SiteContextManager.getCurrentSite();
    }
    
    Profile profile= (Profile) request.resolveName(mProfileComponent);
    
    // Determine the currency locale
    String currencyLocale = null;
    // Locale precedence: the locale of the price list chosen for this profile and site, when price
    // lists are in use and one is found with a locale; otherwise the user's locale. A repository
    // error is logged and also falls back to the user's locale.
    if (getPricingTools().isUsingPriceLists()) {
      // Determine the appropriate price list using priceList Manager.
      PriceListManager plm = getPricingTools().getPriceListManager();
      RepositoryItem priceList;
      try {
        priceList = plm.determinePriceList(profile, site, plm.getPriceListPropertyName());
        if (priceList != null) {
          currencyLocale = (String) priceList.getPropertyValue(plm.getLocalePropertyName());
        }
      } catch (RepositoryException e) {
        if (isLoggingError()) {
          logError("Error getting price list.", e);
        }
      }
    }
    
    if (currencyLocale == null) {
      // Default to the current user's locale.
      currencyLocale = ServletUtil.getUserLocale().toString();
    }
    
    pInfo.put(INFO_KEY_CURRENCY_LOCALE, currencyLocale);
    
    // See if there is a shopping cart.
    try {
      // The false argument asks Nucleus not to create the cart, so a session without one just gets
      // no order keys.
      OrderHolder shoppingCart = (OrderHolder) request.resolveName(mOrderHolderComponent, false);
      if (shoppingCart == null) return;
      
      Order order = shoppingCart.getCurrent();
      if (order != null) {
        // The count keeps fractional quantities, so it need not be a whole number, e.g. 2 units
        // plus 1.5 of a weighed item gives 3.5.
        pInfo.put(INFO_KEY_ORDER_ITEMS_NUMBER, order.getTotalCommerceItemCountWithFraction());
        // The total is added only once the order has price info.
        if (order.getPriceInfo() != null) {
          pInfo.put(INFO_KEY_ORDER_TOTAL, order.getPriceInfo().getTotal());
        }
      }
    } finally {
      if (siteContext != null) {
        getSiteContextManager().popSiteContext(siteContext);
      }
    }
    
  }

  /**
   * Identify if the promotion can be ineligible promotion on a particular site.
   * @param pPromotion The promotion to check for.
   * @param pSiteId The site id to validate the promtion for.
   * @return true if the promotion is ineligible.
   */
  @SuppressWarnings("unchecked")
  protected boolean isPromotionIneligible(RepositoryItem pPromotion, String pSiteId) {
    // A site matches if it is listed directly on the promotion or in any of its site groups. For
    // example, with sites {A} and one group holding {B, C}, site C is eligible and site D is
    // ineligible.
    Collection<RepositoryItem> promotionSites = (Collection<RepositoryItem>) pPromotion.getPropertyValue(getPromotionSitesPropertyName());
    Collection<RepositoryItem> promotionSiteGroups = (Collection<RepositoryItem>) pPromotion.getPropertyValue(getPromotionSiteGroupsPropertyName());
    // A promotion with neither sites nor site groups is eligible on every site, including when the
    // site id is null.
    if ((promotionSites == null || promotionSites.size() == 0)
        && (promotionSiteGroups == null || promotionSiteGroups.size() <= 0)) {
      // The promotion has no sites associated with it, so it is not
      // excluded from appearing in the currently visited site.
      return false;
    } else if (containsSiteId(pSiteId, promotionSites)) {
      return false;
    }
    // Now look for the id in any site group that's on this promotion
    if (promotionSiteGroups != null) {
      for (RepositoryItem siteGroup : promotionSiteGroups) {
        // Reuses promotionSites for each group's site list; the promotion's direct sites were
        // already checked above.
        promotionSites = (Collection<RepositoryItem>) siteGroup.getPropertyValue(getSiteGroupSitesPropertyName());
        if (promotionSites != null && containsSiteId(pSiteId, promotionSites)) {
          // We found it... so there was no reason to exclude the promotion, even though a site
          // or site group was associated with it.
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Look for a site id in a collection of associated sites.
   * @param pSiteId The site id to look for.
   * @param pSites The collection of sites where the id should be found.
   * @return true if the site is associated with pSites.
   */
  private boolean containsSiteId(String pSiteId, Collection<RepositoryItem> pSites) {
    // Matches by repository id only. Null or missing collections and items with null ids never
    // match, and a null pSiteId never matches.
    boolean containsSiteId = false;
    RepositoryItem siteItem = null;
    String targetSiteId = null;
    if (pSites != null) {
      for (Object siteObj : pSites) {
        siteItem = (RepositoryItem) siteObj;
        targetSiteId = siteItem.getRepositoryId();
        
        if (targetSiteId != null && targetSiteId.equals(pSiteId)) {
          containsSiteId = true;
          break;
        }
      }
    }
    return containsSiteId;
  }

  /**
   * Search for promotions that are inactive or not usable based on site association.
   * 
   * @return An array of promotion RepositoryItems, or null if no query is set or the query fails.
   */
  protected RepositoryItem[]findNotUsablePromotions() {
    RepositoryItem[] allPromotions = null;

    // With no query configured this returns null, not an empty array, so callers must handle null.
    if (getNotUsablePromotionsQuery() == null) {
      return allPromotions;
    }
    
    try {
      RepositoryView view = getPromotionTools().getPromotions().
        getView(getPromotionTools().getBasePromotionItemType());
      // Uses the PromotionTools current date rather than the system clock, so a configured current
      // date applies. The query receives this timestamp as its only positional parameter, index 0.
      Timestamp queryTimestamp = getPromotionTools().getCurrentDate().getTimeAsTimestamp();
      if (isLoggingDebug()) {
        logDebug("Using timestamp " + queryTimestamp + " for not usable promotions query");
      }
      Object[] params = new Object[1];
      params[0] = queryTimestamp;
      allPromotions = getNotUsablePromotionsQuery().executeQuery(view, params);
    } catch (RepositoryException e) {
      if (isLoggingError()) {
        logError("Error getting not usable promotions. ", e);
      }
    }

    return allPromotions;
  }
}
