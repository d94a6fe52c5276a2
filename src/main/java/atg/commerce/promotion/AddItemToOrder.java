package atg.commerce.promotion;

import atg.commerce.CommerceException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.OrderManager;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.PricingTools;
import atg.commerce.states.StateDefinitions;
import atg.core.util.StringUtils;
import atg.nucleus.naming.ComponentName;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This action adds the specified item to the order.
 **/
public class AddItemToOrder extends ActionImpl {
	// -------------------------------------
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/AddItemToOrder.java#4 $$Change: 1179550 $";

	/**
	 * Used as the order holder path when the configuration gives none; only a null path falls back
	 * to it, so an empty string is passed on as is.
	 */
	public String SHOPPINGCART_PATH = "/atg/commerce/ShoppingCart";
	public String PROMOTION_TOOLS_PATH = "/atg/commerce/promotion/PromotionTools";
	public String PRICING_TOOLS_PATH = "/atg/commerce/pricing/PricingTools";

	// parameter names
	public static final String PRODUCT_PARAM = "product_id";
	public static final String SKU_PARAM = "sku_id";
	public static final String QUANTITY_PARAM = "quantity";
	public static final String SITE_ID_PARAM = "site_id";

	// order manager
	protected OrderManager mOrderManager = null;

	// promotion tools
	protected PromotionTools mPromotionTools = null;

	// pricing tools
	protected PricingTools mPricingTools = null;

	// order holder component
	protected ComponentName mOrderHolderComponent = null;

	// pricing operation
	protected String mPricingOperation = null;

	// -------------------------------------
	/**
	 * Configures this action with the OrderManager, OrderHolder component
	 * and/or promotion tools that the configuration object returns.
	 * 
	 **/
	public void configure(Object pConfiguration) throws ProcessException {
		// Any other configuration type fails here with a ClassCastException rather than a
		// ProcessException.
		AddItemToOrderConfiguration config = (AddItemToOrderConfiguration) pConfiguration;

		// use the OrderManager from configuration
		mOrderManager = config.getOrderManager();
		// Order manager, promotion tools and pricing tools are each required, and a missing one
		// fails configuration. The pricing operation is not checked and may stay null.
		if (mOrderManager == null)
			throw new ProcessException(
					PromotionConstants.getStringResource("orderManagerNotFound"));

		// use Promotion Tools from configuration
		mPromotionTools = config.getPromotionTools();
		if (mPromotionTools == null)
			throw new ProcessException(
					PromotionConstants.getStringResource("promotionToolsNotFound"));

		// use pricing tools from configuration
		mPricingTools = config.getPricingTools();
		if (mPricingTools == null)
			throw new ProcessException(
					PromotionConstants.getStringResource("pricingToolsNotFound"));

		// use specified order holder component 
		String orderHolderPath = config.getOrderHolderPath();
		if (orderHolderPath == null)
			orderHolderPath = SHOPPINGCART_PATH;

		// Resolved against the request on each execution in getOrderToAddItemTo, not looked up
		// here.
		mOrderHolderComponent = ComponentName.getComponentName(orderHolderPath);

		// use specified pricing operation
		mPricingOperation = config.getPricingOperation();

	}

	/**
	 * Verifies that the input parameters were properly defined.
	 * 
	 **/
	public void initialize(Map pParameters) throws ProcessException {

		// verify sku id parameter
		storeRequiredParameter(pParameters, SKU_PARAM, String.class);

		// verify product id parameter
		storeOptionalParameter(pParameters, PRODUCT_PARAM, String.class);

		// verify quantity parameter
		storeOptionalParameter(pParameters, QUANTITY_PARAM, String.class);

		// verify site id parameter
		storeOptionalParameter(pParameters, SITE_ID_PARAM, String.class);
	}

	// -------------------------------------
	protected void executeAction(ProcessExecutionContext pContext)
			throws ProcessException {
		// add item
		String skuId = null;

		// get sku id 
		skuId = (String) getParameterValue(SKU_PARAM, pContext);

		// get product id parameter
		String productId = (String) getParameterValue(PRODUCT_PARAM, pContext);

		// get site id
		String siteId = (String) getParameterValue(SITE_ID_PARAM, pContext);

		// Empty product and site ids become null, so later calls see one form of "absent".
		if (StringUtils.isEmpty(productId))
			productId = null;

		if (StringUtils.isEmpty(siteId))
			siteId = null;

		// determine if fractional quantities are supported
		CatalogTools catalogTools = mOrderManager.getCatalogTools();
		// This flag decides which of quantity and quantityWithFraction carries the amount; the
		// other stays 0. An absent or zero amount later becomes 1 in whichever field applies.
		boolean isFractionalQuantityAllowed = false;
		// verify quantity
		long quantity = 0;
		double quantityWithFraction = 0.0;

		// Must run before the quantity is parsed, because the flag picks the long or the double
		// path. A repository failure aborts the action.
		try {
			isFractionalQuantityAllowed = catalogTools
					.isFractionalQuantityAllowed(productId, skuId);
		} catch (RepositoryException re) {
			throw new ProcessException(re);
		}

		try {
			String quantityParamValue = (String) getParameterValue(
					QUANTITY_PARAM, pContext);

			try {
				if (quantityParamValue != null)
					quantity = Long.parseLong(quantityParamValue);

				// setup fractional quantity parameter if fractional quantities
				// are allowed
				if (isFractionalQuantityAllowed) {
					// A whole value still goes into the double field for fractional skus, e.g. "3"
					// gives quantityWithFraction 3.0 and quantity 0. A value like "2.5" fails
					// Long.parseLong and is read by Double.parseDouble below.
					quantityWithFraction = (double) quantity;
					quantity = 0;
				}
			} catch (Exception nfe) {
				// customer should have specified fractional quantity, since the
				// sku does not support whole
				// quantities
				if (!isFractionalQuantityAllowed)
					throw new ProcessException(
							PromotionConstants.getStringResource("invalidQuantity"));

				// parsing as long failed, parse as double
				try {
					quantityWithFraction = Double.parseDouble(quantityParamValue);
				} catch (NumberFormatException dnfe) {
					throw new ProcessException(
							PromotionConstants.getStringResource("invalidQuantity"));
				}
			}

		} catch (ProcessException pe) {
			throw pe;
		} catch (Exception e) {
		}

		// adjust quantity if order did not have it specified
		if (quantity == 0 && quantityWithFraction == 0.0
				&& !isFractionalQuantityAllowed)
			quantity = 1;
		else if (quantity == 0 && quantityWithFraction == 0.0
				&& isFractionalQuantityAllowed)
			quantityWithFraction = 1;

		// The sku id is checked only here, after the fractional lookup has already used it, but
		// before any commerce item is created.
		if (skuId == null)
			throw new ProcessException(
					PromotionConstants.getStringResource("skuDoesNotExist"));

		// Callers of the action see only ProcessException, with the commerce or repository cause
		// wrapped.
		try {
			addItem(skuId, productId, quantity, quantityWithFraction, siteId,
					pContext);
		} catch (CommerceException ce) {
			throw new ProcessException(ce);
		} catch (RepositoryException re) {
			throw new ProcessException(re);
		}
	}

	/**
	 * 
	 * Gets the order to which to add an item.
	 */
	public Order getOrderToAddItemTo(ProcessExecutionContext pContext)
			throws CommerceException, RepositoryException {
		// use order from request if available
		DynamoHttpServletRequest request = pContext.getRequest();
		// Inside a request, the order comes from the configured order holder. Otherwise it is the
		// profile's first incomplete order.
		if (request != null) {
			OrderHolder oh = (OrderHolder) request
					.resolveName(mOrderHolderComponent);
			return oh.getCurrent();
		}

		// otherwise use order from order manager for profileId
		String profileId = pContext.getSubject().getRepositoryId();
		List l = mOrderManager.getOrdersForProfileInState(profileId,
				StateDefinitions.ORDERSTATES.getStateValue("incomplete"));

		// Null when the profile has no incomplete order, which makes addItem a no-op.
		return (l != null && l.size() > 0) ? (Order) l.get(0) : null;

	}

	/**
	 * Adds the sku and quantity to the order.
	 */
	protected void addItem(String pSkuId, String pProductId, long pQuantity,
			String pSiteId, ProcessExecutionContext pContext)
			throws CommerceException, RepositoryException {
		// Whole-quantity form; the fractional amount is passed as 0.
		addItem(pSkuId, pProductId, pQuantity, 0, pSiteId, pContext);
	}

	/**
	 * Add item to order.
	 * 
	 */
	protected void addItem(String pSkuId, String pProductId, long pQuantity,
			double pQuantityWithFraction, String pSiteId,
			ProcessExecutionContext pContext) throws CommerceException,
			RepositoryException {

		// create the commerce item
		String pItemType = mOrderManager.getCommerceItemManager()
				.getOrderTools().getDefaultCommerceItemType();

		// The item is built before the order is looked up. If no order is found, it is added
		// nowhere.
		CommerceItem ci = mOrderManager.getCommerceItemManager()
				.createCommerceItem(pItemType, pSkuId, null, pProductId, null,
						pQuantity, pQuantityWithFraction, null, null, pSiteId,
						null);

		DynamoHttpServletRequest request = pContext.getRequest();

		// get the order to add item to
		Order o = getOrderToAddItemTo(pContext);

		if (o != null) {
			// add item to order
			ci = mOrderManager.getCommerceItemManager().addItemToOrder(o, ci);

			// assume that item has been added to first shipping grp
			List sgs = o.getShippingGroups();
			// Only the first shipping group receives the quantity. With no shipping groups this
			// step is skipped.
			if (sgs != null && sgs.size() > 0) {
				ShippingGroup sg = (ShippingGroup) o.getShippingGroups().get(0);

				// add item to shipping group in quantity of sku specified
				mOrderManager.getCommerceItemManager()
						.addItemQuantityToShippingGroup(o, ci.getId(), sg.getId(),
								pQuantity, pQuantityWithFraction);
			}

			// now, will need to do some pricing ops and add promotion to order
			RepositoryItem profile = mPricingTools.getProfile(o.getProfileId());
			Locale locale = mPricingTools.getLocale(null);
			// Pricing runs after the item is placed and before the promotion step and updateOrder,
			// so the saved order holds the new item, its pricing and any promotion.
			mPricingTools.performPricingOperation(mPricingOperation, o, null,
					locale, profile, null);

			// add promotion for new item 
			mPromotionTools.scenarioAddedItemToOrder(o, ci, pQuantity, pQuantityWithFraction,
					pSiteId);

			// save the order
			mOrderManager.updateOrder(o);
		}
	}
}
