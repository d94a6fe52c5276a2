package atg.commerce.promotion;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.purchase.PurchaseProcessFormHandler;
import atg.commerce.pricing.PricingContext;
import atg.commerce.util.RepeatingRequestMonitor;
import atg.core.util.NumberUtils;
import atg.core.util.StringUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.transaction.Transaction;

/**
 * Handles all the operations for the GWP gift selection.
 */

public class GiftWithPurchaseFormHandler extends PurchaseProcessFormHandler {
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GiftWithPurchaseFormHandler.java#5 $$Change: 1199632 $";
	
	public static final String MSG_ERROR_MAKE_GIFT_SELECTION = "errorMakeGiftSelection";
	/**
	 * Shared by both the single and the remove-all handlers, so their errors are reported under
	 * one key.
	 */
	public static final String MSG_ERROR_REMOVE_SELECTABLE_QUANTITY = "errorRemoveSelectableQuantity";

	protected String mMakeGiftSelectionSuccessURL;
	protected String mMakeGiftSelectionErrorURL;
	/**
	 * Every operation reaches the manager through getGwpManager without a null check, so it must
	 * be configured. In the selection and removal steps, a missing manager ends up as a recorded
	 * form error through the catch-all.
	 */
	protected GWPManager mGwpManager;

	//-----------------------------------------------------------------------------------------------------
	// METHOD:setMakeGiftSelectionSuccessURL
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Sets the URL to redirect the user to after a successful gift selection
	 * @param pMakeGiftSelectionSuccessURL the URL to redirect to after a successful gift selection
	 */

	public void setMakeGiftSelectionSuccessURL(String pMakeGiftSelectionSuccessURL) {
		mMakeGiftSelectionSuccessURL = pMakeGiftSelectionSuccessURL;
	}

	//-----------------------------------------------------------------------------------------------------
	// METHOD:getMakeGiftSelectionSuccessURL
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Returns the URL to redirect the user to after a successful gift selection
	 * @return the URL to redirect to after a successful gift selection
	 */

	public String getMakeGiftSelectionSuccessURL() {
		return mMakeGiftSelectionSuccessURL;
	}

	//-----------------------------------------------------------------------------------------------------
	// METHOD:setMakeGiftSelectionErrorURL
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Sets the URL to redirect the user to after a failed gift selection
	 * @param pMakeGiftSelectionErrorURL the URL to redirect to after a failed gift selection
	 */

	public void setMakeGiftSelectionErrorURL(String pMakeGiftSelectionErrorURL) {
		mMakeGiftSelectionErrorURL = pMakeGiftSelectionErrorURL;
	}

	//-----------------------------------------------------------------------------------------------------
	// METHOD:getMakeGiftSelectionErrorURL
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Returns the URL to redirect the user to after a failed gift selection
	 * @return the URL to redirect to after a failed gift selection
	 */

	public String getMakeGiftSelectionErrorURL() {
		return mMakeGiftSelectionErrorURL;
	}

	//-----------------------------------------------------------------------------------------------------
	// METHOD:setGwpManager
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Sets the GWP manager.
	 * @param pGwpManager the GWP manager
	 */

	public void setGwpManager(GWPManager pGwpManager) {
		mGwpManager = pGwpManager;
	}

	//-----------------------------------------------------------------------------------------------------
	// METHOD:getGwpManager
	//-----------------------------------------------------------------------------------------------------
	/**
	 * @return the GWP manager
	 */

	public GWPManager getGwpManager() {
		return mGwpManager;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// Property: PromotionId
	//-----------------------------------------------------------------------------------------------------
	/** The promotion Id for the gift selection */
	protected String mPromotionId = null;

	/**
	 * Returns the promotion Id.
	 * @return The promotion Id
	 */
	public String getPromotionId() {
		return mPromotionId;
	}

	/**
	 * Sets the promotion Id for the selection.
	 * @param pPromotionId The promotion Id
	 */
	public void setPromotionId(String pPromotionId) {
		mPromotionId = pPromotionId;
	}

	//-----------------------------------------------------------------------------------------------------
	// Property: GiftHashCode
	//-----------------------------------------------------------------------------------------------------
	/** The gift hash code. */
	protected int mGiftHashCode = -1;

	/**
	 * Returns the gift hash code.
	 * @return The gift hash code
	 */
	public int getGiftHashCode() {
		return mGiftHashCode;
	}

	/**
	 * Sets the gift hash code the gift to be selected.
	 * @param pGiftHashCode The gift hash code of the gift
	 */
	public void setGiftHashCode(int pGiftHashCode) {
		mGiftHashCode = pGiftHashCode;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// Property: CurrentSelectedItemId
	//-----------------------------------------------------------------------------------------------------
	/** The current selected item Id for the selection */
	protected String mCurrentSelectedItemId = null;

	/**
	 * Returns the current selected item Id.
	 * @return The current selected item Id
	 */
	public String getCurrentSelectedItemId() {
		return mCurrentSelectedItemId;
	}

	/**
	 * Sets the current selected item Id for the selection.
	 * @param pCurrentSelectedItemId The current selected item Id
	 */
	public void setCurrentSelectedItemId(String pCurrentSelectedItemId) {
		mCurrentSelectedItemId = pCurrentSelectedItemId;
	}

	//-----------------------------------------------------------------------------------------------------
	// Property: ProductId
	//-----------------------------------------------------------------------------------------------------
	/** The product Id for the gift selection */
	protected String mProductId = null;

	/**
	 * Returns the product Id.
	 * @return The product Id
	 */
	public String getProductId() {
		return mProductId;
	}

	/**
	 * Sets the product Id for the selection.
	 * @param pProductId The product Id
	 */
	public void setProductId(String pProductId) {
		mProductId = pProductId;
	}

	//-----------------------------------------------------------------------------------------------------
	// Property: SkuId
	//-----------------------------------------------------------------------------------------------------
	/** The skuId for the gift selection */
	protected String mSkuId = null;

	/**
	 * Returns the skuId.
	 * @return The skuId
	 */
	public String getSkuId() {
		return mSkuId;
	}

	/**
	 * Sets the skuId for the selection.
	 * @param pSkuId The skuId
	 */
	public void setSkuId(String pSkuId) {
		mSkuId = pSkuId;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// Property: Quantity
	//-----------------------------------------------------------------------------------------------------
	/** The quantity for the gift selection */
	protected long mQuantity = 0L;

	/**
	 * Returns the quantity.
	 * @return The quantity
	 */
	public long getQuantity() {
		return mQuantity;
	}

	/**
	 * Sets the quantity for the selection.
	 * @param pQuantity The quantity
	 */
	public void setQuantity(long pQuantity) {
		mQuantity = pQuantity;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// Property: QuantityWithFraction
	//-----------------------------------------------------------------------------------------------------
	/** The quantity (with fraction) for the gift selection */
	protected double mQuantityWithFraction = 0.0;

	/**
	 * Returns the quantity (with fraction).
	 * @return The quantity (with fraction)
	 */
	public double getQuantityWithFraction() {
		return mQuantityWithFraction;
	}

	/**
	 * Sets the quantity (with fraction) for the selection.
	 * @param pQuantityWithFraction The quantity (with fraction)
	 */
	public void setQuantityWithFraction(double pQuantityWithFraction) {
		mQuantityWithFraction = pQuantityWithFraction;
	}

	//-----------------------------------------------------------------------------------------------------
	// Property: ShippingGroup
	//-----------------------------------------------------------------------------------------------------
	/** The shipping group for the new commerce item to be added to */
	protected ShippingGroup mShippingGroup = null;
	
	/**
	 * Sets the shipping group.
	 * @param pShippingGroup The shipping group
	 */
	public void setShippingGroup(ShippingGroup pShippingGroup) {
		mShippingGroup = pShippingGroup;
	}
	
	/**
	 * Returns the shipping group.
	 * @return the shipping group
	 */
	public ShippingGroup getShippingGroup() {
		return mShippingGroup;
	}

	//-----------------------------------------------------------------------------------------------------
	// Property: CommerceItemType
	//-----------------------------------------------------------------------------------------------------
	/** The commerce item type */
	protected String mCommerceItemType = "default";
	
	/**
	 * Sets the commerce item type.
	 * @param pCommerceItemType The commerce item type
	 */
	public void setCommerceItemType(String pCommerceItemType) {
		mCommerceItemType = pCommerceItemType;
	}

	/**
	 * Returns the commerce item type.
	 * @return the commerce item type
	 */
	public String getCommerceItemType() {
		return mCommerceItemType;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// Property: ReplaceRemovedQuantity
	//-----------------------------------------------------------------------------------------------------
	/** The replace removed quantity */
	protected boolean mReplaceRemovedQuantity = false;

	/**
	 * Sets the replace removed quantity value.
	 * @param pReplaceRemovedQuantity The replace removed quantity value.
	 */
	public void setReplaceRemovedQuantity(boolean pReplaceRemovedQuantity) {
		mReplaceRemovedQuantity = pReplaceRemovedQuantity;
	}
	
	/**
	 * Returns the replace removed quantity value.
	 * @return the replace removed quantity value 
	 */
	public boolean getReplaceRemovedQuantity() {
		return mReplaceRemovedQuantity;
	}

	//-----------------------------------------------------------------------------------------------------
	// Property: ReplaceFailedQuantity
	//-----------------------------------------------------------------------------------------------------
	/** The replace failed quantity */
	protected boolean mReplaceFailedQuantity = false;

	/**
	 * Sets the replace failed quantity value.
	 * @param pReplaceFailedQuantity The replace failed quantity value.
	 */
	public void setReplaceFailedQuantity(boolean pReplaceFailedQuantity) {
		mReplaceFailedQuantity = pReplaceFailedQuantity;
	}
	
	/**
	 * Returns the replace failed quantity value.
	 * @return the replace failed quantity value
	 */
	public boolean getReplaceFailedQuantity() {
		return mReplaceFailedQuantity;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// Property: SiteId
	//-----------------------------------------------------------------------------------------------------
	/** The site Id */
	protected String mSiteId;
	
	/**
	 * Sets the site Id.
	 * @param pSiteId - the site Id
	 */
	public void setSiteId(String pSiteId) {
		mSiteId = pSiteId;
	}

	/**
	 * Returns the site Id.
	 * @return the site Id
	 */
	public String getSiteId() {
		return mSiteId;
	}
	
    //-----------------------------------------------------------------------------------------------------
	// Property: "extraParameters"
	//-----------------------------------------------------------------------------------------------------
	/** A Map holding additional information such as item attributes */
	protected Map mExtraParameters = null;

	/**
	 * Returns a Map instance holding extra parameters to need to put in newly created commerce item. 
	 * @return a Map of extra parameters, such as item info
	 */
	public Map getExtraParameters() {
		return mExtraParameters;
	}

	/**
	 * Sets the Map instance with extra parameters such as item info.
	 * @param pExtraParameters The Map instance holding extra info
	 */
	public void setExtraParameters(Map pExtraParameters) {
		mExtraParameters = pExtraParameters;
	}
	
	
	//-----------------------------------------------------------------------------------------------------
	// METHOD:getCatalogKey
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Gets the catalog key.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 * @return the catalog key
	 */
	protected String getCatalogKey(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {
		// The catalog key is the locale's string form; Locale.US gives "en_US". The key is null
		// when no locale can be resolved.
		Locale usersLocale = getUserLocale(pRequest, pResponse);
		if (usersLocale==null) return null;
		return usersLocale.toString();
	}
	
	//-----------------------------------------------------------------------------------------------------
	// METHOD:getPricingContext
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Gets the pricing context.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 * @return the pricing context
	 */
	protected PricingContext getPricingContext(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException
	{
		// A new pricing context is built on every call and filled from the handler's current
		// order, shipping group, locale, profile and user pricing models. The values must
		// therefore be set before the selection step runs.
		PricingContext pricingContext = getGwpManager().getPricingTools().getPricingContextFactory().createPricingContext();

		pricingContext.setOrder(getOrder());
		pricingContext.setShippingGroup(getShippingGroup());
		pricingContext.setLocale(getUserLocale(pRequest, pResponse));
		pricingContext.setProfile(getProfile());
		pricingContext.setUserPricingModels(getUserPricingModels());
		
		return pricingContext;
	}
	
	
	//-----------------------------------------------------------------------------------------------------
	// METHOD:updateOrder
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Updates the order. Subclasses can override this method to process the order as they see fit. This method
	 * is called in the same transaction scope in which the initial order change took place.
	 * @param pOrder the order
	 * @param pMsgId message Id
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	protected void updateOrder(Order pOrder, String pMsgId, DynamoHttpServletRequest pRequest,
			DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {
		//--------------------------------------------------------------------------------------
		// Perform the update
		//--------------------------------------------------------------------------------------
		try {
			getOrderManager().updateOrder(pOrder);
		}
		catch(Exception exc) {
			// Any exception from the update is turned into a form error under pMsgId instead of
			// being thrown. Callers learn of it only through the form's error state.
			processException(exc, pMsgId, pRequest, pResponse);
		}
	}


	//-----------------------------------------------------------------------------------------------------
	// METHOD:preMakeGiftSelection
	//-----------------------------------------------------------------------------------------------------
	/**
	 * The pre make gift selection operation.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	public void preMakeGiftSelection(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {
		// The request parameter named promotionId + "_" + productId (promotion "p1" and product
		// "x9" give "p1_x9") carries the chosen SKU. When present it replaces any skuId bound from
		// the form; when absent, skuId is left unchanged.
		Object value = pRequest.getParameter(getPromotionId() + "_" + getProductId());
		if (value != null) {
			String skuId = (String)value;
			setSkuId(skuId);
		}
	}
	
	//-----------------------------------------------------------------------------------------------------
	// METHOD:postMakeGiftSelection
	//-----------------------------------------------------------------------------------------------------
	/**
	 * The post make gift selection operation.
	 * Override this method to perform your own post operation.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	public void postMakeGiftSelection(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {
	}
	
	//-----------------------------------------------------------------------------------------------------
	// METHOD:handleMakeGiftSelection 
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Creates a new commerce item for the selected gift.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 * @return true, if redirect is OK; otherwise, false
	 */
	public boolean handleMakeGiftSelection(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {
		RepeatingRequestMonitor rrm = getRepeatingRequestMonitor();
		String myHandleMethod = "GiftWithPurchaseFormHandler.handleMakeGiftSelection";


		if (rrm != null) {
			// A second submission while this handler's entry is still registered returns false
			// with no redirect. This return happens before the try block, so the finally never
			// removes an entry owned by the first request.
			if (! rrm.isUniqueRequestEntry(myHandleMethod)) {
				// repeating request - handle as apropriate.
				return false;
			}
		}

		Transaction tr = null;
		try {
			tr = ensureTransaction();

			// The locale is resolved from the request only once and then kept on the handler.
			// getCatalogKey and getPricingContext still resolve it from the request themselves.
			if (getUserLocale() == null)
				setUserLocale(getUserLocale(pRequest, pResponse));
			
			// Checked before touching the order. With a null success URL this returns true only
			// when no form errors have been recorded yet, for example from binding request values,
			// and otherwise sends the user to the error URL.
			if (!checkFormRedirect(null, getMakeGiftSelectionErrorURL(), pRequest, pResponse))
				return false;
			
			// Locking the order serializes changes from concurrent requests on the same order. The
			// pre hook, the change, the post hook and updateOrder all run inside the lock, so no
			// other request sees or saves a half-applied change.
			synchronized(getOrder()) {
				// A subclass overriding preMakeGiftSelection must keep the SKU lookup from the
				// request parameter, or skuId comes only from form binding.
				preMakeGiftSelection(pRequest, pResponse);
				if (!checkFormRedirect(null, getMakeGiftSelectionErrorURL(), pRequest, pResponse))
					return false;

				makeGiftSelection(pRequest, pResponse);
				// makeGiftSelection catches every exception and records it as a form error, so
				// this check is the only thing that stops a failed selection from reaching the
				// post hook and updateOrder.
				if (!checkFormRedirect(null, getMakeGiftSelectionErrorURL(), pRequest, pResponse))
					return false;
	
				// The post hook runs under the order lock and before updateOrder, and only when no
				// errors were recorded by the earlier steps.
				postMakeGiftSelection(pRequest, pResponse);
	

				// Perform the update
				updateOrder(getOrder(), MSG_ERROR_MAKE_GIFT_SELECTION, pRequest, pResponse);
		    }
			// Redirects to the success URL only if no step, including updateOrder, recorded a form
			// error; otherwise it redirects to the error URL.
			return checkFormRedirect(getMakeGiftSelectionSuccessURL(), getMakeGiftSelectionErrorURL(), pRequest, pResponse);
		}
		finally {
			// Commit runs in the finally so the transaction from ensureTransaction is always
			// ended, even when a step returns false early or throws.
			if (tr != null) {
				commitTransaction(tr);
			}	
			
			// The entry is removed on every path out of the try, including early returns and
			// exceptions. Without this, every later submission would be rejected as repeating.
			if (rrm != null) 
				rrm.removeRequestEntry(myHandleMethod);
		}
	}
	
	/**
	 * Makes the gift selection through the GWP manager, passing the fractional quantity when it is positive.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	protected void makeGiftSelection(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {

		try {
			// The extra parameters are merged into the reprice map, and putAll lets them overwrite
			// any key of the same name. When createRepriceParameterMap returns null, the handler's
			// own extra parameter map is passed on directly rather than a copy.
			Map params = createRepriceParameterMap();
			
			if (getExtraParameters() != null) {
				if (params != null)
					params.putAll(getExtraParameters());
				else // params was not set
					params = getExtraParameters();
			}
			
			// NumberUtils.compareTo returns 1 only when the first value is greater, so the
			// fractional overload is used only for a strictly positive quantityWithFraction. With
			// 0.5 the fractional call is made; with the default 0.0, or a negative value, the
			// whole-number quantity alone is passed.
			if (NumberUtils.compareTo(getQuantityWithFraction(), 0.0) == 1)
				getGwpManager().makeGiftSelection(StringUtils.isBlank(getCurrentSelectedItemId())? null: getCurrentSelectedItemId(), 
			                                      getOrder(), getPromotionId(), getGiftHashCode(), getProductId(), 
			                                      getSkuId(), getQuantity(), getQuantityWithFraction(), 
			                                      getCatalogKey(pRequest, pResponse), getShippingGroup(), 
			                                      getCommerceItemType(), getSiteId(), getReplaceRemovedQuantity(), 
			                                      getReplaceFailedQuantity(), getPricingContext(pRequest, pResponse), params);
			else
				getGwpManager().makeGiftSelection(StringUtils.isBlank(getCurrentSelectedItemId())? null: getCurrentSelectedItemId(), 
			                                      getOrder(), getPromotionId(), getGiftHashCode(), getProductId(), 
				                                  getSkuId(), getQuantity(), 
				                                  getCatalogKey(pRequest, pResponse), getShippingGroup(), 
				                                  getCommerceItemType(), getSiteId(), getReplaceRemovedQuantity(), 
				                                  getReplaceFailedQuantity(), getPricingContext(pRequest, pResponse), params);
		}
		catch(Exception e) {
			// Exceptions are recorded, not rethrown, including one raised while building the
			// pricing context or catalog key for the call.
			processException(e, MSG_ERROR_MAKE_GIFT_SELECTION, pRequest, pResponse);
		}		
	}
	

	//-----------------------------------------------------------------------------------------------------
	// Property: RemoveSelectableQuantitySuccessURL
	//-----------------------------------------------------------------------------------------------------
	/** The URL to redirect the user to after a successful gift selection removal */
	protected String mRemoveSelectableQuantitySuccessURL;
	
	/**
	 * Sets the URL to redirect the user to after a successful gift selection removal.
	 * @param pRemoveSelectableQuantitySuccessURL the URL to redirect to after a successful gift selection removal
	 */
	public void setRemoveSelectableQuantitySuccessURL(String pRemoveSelectableQuantitySuccessURL) {
		mRemoveSelectableQuantitySuccessURL = pRemoveSelectableQuantitySuccessURL;
	}
	
	/**
	 * Returns the URL to redirect the user to after a successful gift selection removal.
	 * @return the URL to redirect to after a successful gift selection removal
	 */
	public String getRemoveSelectableQuantitySuccessURL() {
		return mRemoveSelectableQuantitySuccessURL;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// Property: RemoveSelectableQuantityErrorURL
	//-----------------------------------------------------------------------------------------------------
	/** The URL to redirect the user to after a failed gift selection removal */
	protected String mRemoveSelectableQuantityErrorURL;
	
	/**
	 * Sets the URL to redirect the user to after a failed gift selection removal.
	 * @param pRemoveSelectableQuantityErrorURL the URL to redirect to after a failed gift selection removal
	 */
	public void setRemoveSelectableQuantityErrorURL(String pRemoveSelectableQuantityErrorURL) {
		mRemoveSelectableQuantityErrorURL = pRemoveSelectableQuantityErrorURL;
	}
	
	/**
	 * Returns the URL to redirect the user to after a failed gift selection removal.
	 * @return the URL to redirect to after a failed gift selection removal
	 */
	public String getRemoveSelectableQuantityErrorURL() {
		return mRemoveSelectableQuantityErrorURL;
	}

	//-----------------------------------------------------------------------------------------------------
	// Property: SelectableQuantityToRemove
	//-----------------------------------------------------------------------------------------------------
	/** The quantity of the gift to be removed from the selection */
	protected long mSelectableQuantityToRemove = 0L;

	/**
	 * Returns the selectable quantity to remove.
	 * @return The selectable quantity to remove
	 */
	public long getSelectableQuantityToRemove() {
		return mSelectableQuantityToRemove;
	}

	/**
	 * Sets the selectable quantity to remove.
	 * @param pSelectableQuantityToRemove The quantity selectable quantity to remove
	 */
	public void setSelectableQuantityToRemove(long pSelectableQuantityToRemove) {
		mSelectableQuantityToRemove = pSelectableQuantityToRemove;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// Property: SelectableQuantityWithFractionToRemove
	//-----------------------------------------------------------------------------------------------------
	/** The "quantity with fraction" of the gift to be removed from the selection */
	protected double mSelectableQuantityWithFractionToRemove = 0.0;

	/**
	 * Returns the "quantity with fraction" of the gift to be removed from the selection.
	 * @return The selectable quantity with fraction to remove
	 */
	public double getSelectableQuantityWithFractionToRemove() {
		return mSelectableQuantityWithFractionToRemove;
	}

	/**
	 * Sets the selectable quantity with fraction to remove.
	 * @param pSelectableQuantityWithFractionToRemove The quantity selectable quantity with fraction to remove
	 */
	public void setSelectableQuantityWithFractionToRemove(double pSelectableQuantityWithFractionToRemove) {
		mSelectableQuantityWithFractionToRemove = pSelectableQuantityWithFractionToRemove;
	}


	//-----------------------------------------------------------------------------------------------------
	// METHOD:preRemoveSelectableQuantity
	//-----------------------------------------------------------------------------------------------------
	/**
	 * The pre remove selectable quantity operation.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	public void preRemoveSelectableQuantity(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {
	}
	
	//-----------------------------------------------------------------------------------------------------
	// METHOD:postRemoveSelectableQuantity
	//-----------------------------------------------------------------------------------------------------
	/**
	 * The post remove selectable quantity operation.
	 * Override this method to perform your own operation.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	public void postRemoveSelectableQuantity(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {
	}

	//-----------------------------------------------------------------------------------------------------
	// METHOD:handleRemoveSelectableQuantity 
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Remove the selectable quantity for the selected gift
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 * @return true, if redirect is OK; otherwise, false
	 */
	public boolean handleRemoveSelectableQuantity(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {
		RepeatingRequestMonitor rrm = getRepeatingRequestMonitor();
        String myHandleMethod = "GiftWithPurchaseFormHandler.handleRemoveSelectableQuantity";

        if (rrm != null) {
            if (! rrm.isUniqueRequestEntry(myHandleMethod)) {
                // repeating request - handle as apropriate.
                return false;
            }
        }

        Transaction tr = null;
        try {
            tr = ensureTransaction();
            
            if (getUserLocale() == null)
            	setUserLocale(getUserLocale(pRequest, pResponse));
            
			if (!checkFormRedirect(null, getRemoveSelectableQuantityErrorURL(), pRequest, pResponse))
				return false;
			
			synchronized(getOrder()) {
				preRemoveSelectableQuantity(pRequest, pResponse);
				// Stops before the removal when the pre hook has recorded an error.
				if (!checkFormRedirect(null, getRemoveSelectableQuantityErrorURL(), pRequest, pResponse))
					return false;
	
				removeSelectableQuantity(pRequest, pResponse);
				if (!checkFormRedirect(null, getRemoveSelectableQuantityErrorURL(), pRequest, pResponse))
					return false;
	
				// Runs under the order lock and before updateOrder, so order changes made here are
				// saved with the removal.
				postRemoveSelectableQuantity(pRequest, pResponse);

				// Perform the update
				updateOrder(getOrder(), MSG_ERROR_REMOVE_SELECTABLE_QUANTITY, pRequest, pResponse);
				
			}
			return checkFormRedirect(getRemoveSelectableQuantitySuccessURL(), getRemoveSelectableQuantityErrorURL(), pRequest, pResponse);
			
		}
        finally {
        	if (tr != null) {
            	commitTransaction(tr);
        	}	
        	
        	if (rrm != null) 
        		rrm.removeRequestEntry(myHandleMethod);
        }
	}

	/**
	 * Updates the selectable quantity of the gift through the GWP manager, passing the fractional quantity
	 * when it is positive.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	protected void removeSelectableQuantity(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {

		try {
			// Same rule as in makeGiftSelection: the fractional overload is used only when the
			// fractional quantity to remove is greater than 0.0. Otherwise only the whole-number
			// quantity to remove is sent.
			if (NumberUtils.compareTo(getSelectableQuantityWithFractionToRemove(), 0.0) == 1)
				getGwpManager().updateSelectableQuantity(getOrder(), getPromotionId(), getGiftHashCode(), 
		                                                 getSelectableQuantityToRemove(), getSelectableQuantityWithFractionToRemove());
			else
				getGwpManager().updateSelectableQuantity(getOrder(), getPromotionId(), getGiftHashCode(), 
		                                                 getSelectableQuantityToRemove());
		}
		catch(Exception e) {
			// As with selection, a failure is recorded as a form error and reported by the
			// caller's next checkFormRedirect.
			processException(e, MSG_ERROR_REMOVE_SELECTABLE_QUANTITY, pRequest, pResponse);
		}		
	}
	

	//-----------------------------------------------------------------------------------------------------
	// Property: RemoveAllSelectableQuantitySuccessURL
	//-----------------------------------------------------------------------------------------------------
	/** The URL to redirect the user to after a successful removing all selections */
	protected String mRemoveAllSelectableQuantitySuccessURL;
	
	/**
	 * Sets the URL to redirect the user to after a successful removing all selections.
	 * @param pRemoveAllSelectableQuantitySuccessURL the URL to redirect to after a successful removing all selections
	 */
	public void setRemoveAllSelectableQuantitySuccessURL(String pRemoveAllSelectableQuantitySuccessURL) {
		mRemoveAllSelectableQuantitySuccessURL = pRemoveAllSelectableQuantitySuccessURL;
	}
	
	/**
	 * Returns the URL to redirect the user to after a successful removing all selections.
	 * @return the URL to redirect to after a successful removing all selections
	 */
	public String getRemoveAllSelectableQuantitySuccessURL() {
		return mRemoveAllSelectableQuantitySuccessURL;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// Property: RemoveAllSelectableQuantityErrorURL
	//-----------------------------------------------------------------------------------------------------
	/** The URL to redirect the user to after a failed removing all gifts selections */
	protected String mRemoveAllSelectableQuantityErrorURL;
	
	/**
	 * Sets the URL to redirect the user to after a failed removing gift selections.
	 * @param pRemoveAllSelectableQuantityErrorURL the URL to redirect to after a failed removing gift selections
	 */
	public void setRemoveAllSelectableQuantityErrorURL(String pRemoveAllSelectableQuantityErrorURL) {
		mRemoveAllSelectableQuantityErrorURL = pRemoveAllSelectableQuantityErrorURL;
	}
	
	/**
	 * Returns the URL to redirect the user to after a failed removing gift selections.
	 * @return the URL to redirect to after a failed removing gift selections
	 */
	public String getRemoveAllSelectableQuantityErrorURL() {
		return mRemoveAllSelectableQuantityErrorURL;
	}

	/**
	 * Remove all the selectable quantity existed in the order.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 * @return true, if redirect is OK; otherwise, false
	 */
	public boolean handleRemoveAllSelectableQuantity(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {
		RepeatingRequestMonitor rrm = getRepeatingRequestMonitor();
		// This string is the key registered with and removed from the repeating request monitor.
		// Registration and removal must use the same value, and each handler keeps its own key so
		// different handlers do not block each other.
		String myHandleMethod = "StoreGiftWithPurchaseFormHandler.handleRemoveAllSelectableQuantity";


		if (rrm != null) {
			if (! rrm.isUniqueRequestEntry(myHandleMethod)) {
				// repeating request - handle as apropriate.
				return false;
			}
		}

		Transaction tr = null;
		try {
			tr = ensureTransaction();

			if (getUserLocale() == null)
				setUserLocale(getUserLocale(pRequest, pResponse));
			
			if (!checkFormRedirect(null, getRemoveAllSelectableQuantityErrorURL(), pRequest, pResponse))
				return false;
			
			synchronized(getOrder()) {
				preRemoveAllSelectableQuantity(pRequest, pResponse);
				// Stops before any removal when the pre hook has recorded an error.
				if (!checkFormRedirect(null,getRemoveAllSelectableQuantityErrorURL(), pRequest, pResponse))
					return false;

				removeAllSelectableQuantity(pRequest, pResponse);
				// Errors recorded by removeAllSelectableQuantity stop the post hook and
				// updateOrder from running.
				if (!checkFormRedirect(null, getRemoveAllSelectableQuantityErrorURL(), pRequest, pResponse))
					return false;

				// Runs under the order lock and before updateOrder, so order changes made here are
				// saved with the removals.
				postRemoveAllSelectableQuantity(pRequest, pResponse);

				// Perform the update
				updateOrder(getOrder(), MSG_ERROR_REMOVE_SELECTABLE_QUANTITY, pRequest, pResponse);
			}
			return checkFormRedirect(getRemoveAllSelectableQuantitySuccessURL(), getRemoveAllSelectableQuantityErrorURL(), pRequest, pResponse);
		}
		finally {
			if (tr != null) {
				commitTransaction(tr);
			}	
			
			if (rrm != null) 
				rrm.removeRequestEntry(myHandleMethod);
		}
	}
	
	//-----------------------------------------------------------------------------------------------------
	// METHOD:preRemoveAllSelectableQuantity
	//-----------------------------------------------------------------------------------------------------
	/**
	 * The pre remove all selectable quantity operation.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	public void preRemoveAllSelectableQuantity(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
			throws ServletException, IOException {
	}
	
	//-----------------------------------------------------------------------------------------------------
	// METHOD:postRemoveAllSelectableQuantity
	//-----------------------------------------------------------------------------------------------------
	/**
	 * The post remove all selectable quantity operation.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	public void postRemoveAllSelectableQuantity(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
			throws ServletException, IOException {
	}
	
	/**
	 * Updates the selectable quantity of every selection in the order that still has quantity available.
	 * @param pRequest servlet request
	 * @param pResponse servlet response
	 */
	protected void removeAllSelectableQuantity(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws ServletException, IOException {

		try {
			Collection<GiftWithPurchaseSelection> selections = getGwpManager().getSelections(getOrder());
			
			// drop the selections with nothing left to select
			Iterator<GiftWithPurchaseSelection> it = selections.iterator();
			GiftWithPurchaseSelection selection = null;
			while (it.hasNext()) {
				selection = it.next();
				if (selection.getQuantityWithFractionAvailableForSelection() <= 0.0) {
					it.remove();
				}			
			}
			
			if (selections != null) {
				double quantityAvailableForSelection;
				double quantityWithFractionAvailableForSelection;
				for (GiftWithPurchaseSelection sel : selections) {
					quantityAvailableForSelection = sel.getQuantityAvailableForSelection();
					quantityWithFractionAvailableForSelection = sel.getQuantityWithFractionAvailableForSelection();
					
					// A selection whose whole and fractional available quantities differ (say 2
					// and 2.5) needs the fractional overload so the fraction is not lost. When
					// they are equal (2 and 2.0), the whole-number overload is used.
					if (NumberUtils.compareTo(quantityAvailableForSelection, quantityWithFractionAvailableForSelection) != 0)
						getGwpManager().updateSelectableQuantity(getOrder(), sel.getPromotionId(), sel.getGiftHashCode(), 
						                                         sel.getQuantityAvailableForSelection(),
						                                         sel.getQuantityWithFractionAvailableForSelection());
					else
						getGwpManager().updateSelectableQuantity(getOrder(), sel.getPromotionId(), sel.getGiftHashCode(), 
						                                         sel.getQuantityAvailableForSelection());
				}
			}
		}
		catch(Exception e) {
			// A failure on any one selection stops the loop; later selections are not updated, and
			// the error is recorded for the caller's check.
			processException(e, MSG_ERROR_REMOVE_SELECTABLE_QUANTITY, pRequest, pResponse);
		}		
	}
}
