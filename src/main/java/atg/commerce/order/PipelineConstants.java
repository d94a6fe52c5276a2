package atg.commerce.order;

/**
 *
 * Contains constants used by the processes associated with orders and their
 * related objects.
 *
 */
public interface PipelineConstants {
	/**
	 * The class version string
	 */
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/PipelineConstants.java#4 $$Change: 1179550 $";

	/** Operation to validate the order for update */
	public static final String VALIDATEFORUPDATE = "validateForUpdate";
	/** Operation to validate the order for checkout */
	public static final String VALIDATEFORCHECKOUT = "validateForCheckout";

	/** Send scenario event operation */
	public static final String SENDSCENARIOEVENT = "sendScenarioEvent";
	/** Recalculate the amounts for all payment groups */
	public static final String RECALCPAYMENTGROUPAMOUNTS = "recalcPaymentGroupAmounts";
	/** Recalculate the cost centers */
	public static final String RECALCCOSTCENTERAMOUNTS = "recalcCostCenterAmounts";
	/** Operation to specify that the order is being processed. */
	public static final String PROCESSORDER = "processOrder";
	/** Operation to specify that the order is being processed and repriced. */
	public static final String PROCESSORDERWITHREPRICE = "processOrderWithReprice";
	/** Operation to update the order */
	public static final String UPDATEORDER = "updateOrder";
	/** Operation to load the order from a given repository ID. */
	public static final String LOADORDER = "loadOrder";
	/** Operation to refresh the order from a given repository ID. */
	public static final String REFRESHORDER = "refreshOrder";
	/** Operation to reprice the order for invalidation */
	public static final String REPRICEORDERFORINVALIDATION = "repriceOrderForInvalidation";
	/** Operation to request quote for order */
	public static final String REQUESTQUOTE = "requestQuote";
	/** Operation to complete quote for order */
	public static final String COMPLETEQUOTE = "completeQuote";
	/** Operation to reject quote for order */
	public static final String REJECTQUOTE = "rejectQuote";

	/** The key for the Order Manager */
	public static final String ORDERMANAGER = "OrderManager";
	/** The key for the Payment Group Manager */
	public static final String PAYMENTGROUPMANAGER = "PaymentGroupManager";
	/** The key for the Shipping Group Manager */
	public static final String SHIPPINGGROUPMANAGER = "ShippingGroupManager";
	/** The key for the Commerce Item Manager */
	public static final String COMMERCEITEMMANAGER = "CommerceItemManager";
	/** The key for the Handling Instruction Manager */
	public static final String HANDLINGINSTRUCTIONMANAGER = "HandlingInstructionManager";
	/** The key for the order repository */
	public static final String ORDERREPOSITORY = "OrderRepository";
	/** The key for the order repository item */
	public static final String ORDERREPOSITORYITEM = "OrderRepositoryItem";
	/** The key for the Catalog Tools */
	public static final String CATALOGTOOLS = "CatalogTools";
	/** The key for the Inventory Manager */
	public static final String INVENTORYMANAGER = "InventoryManager";
	// for Payment Manager
	public static final String PAYMENT_MANAGER = "PaymentManager";

	// the Cost Center Manager
	public static final String COSTCENTERMANAGER = "CostCenterManager";

	/** The order object passed into the process. */
	public static final String ORDER = "Order";
	/** The order ID passed in for loading from the repository. */
	public static final String ORDERID = "OrderId";
	/** The commerce item object */
	public static final String COMMERCEITEM = "CommerceItem";
	/** The commerce item ID */
	public static final String COMMERCEITEMID = "CommerceItemId";
	/** The profile object. */
	public static final String PROFILE = "Profile";
	/** The event object. */
	public static final String EVENT = "Event";
	/** The locale object. */
	public static final String LOCALE = "Locale";
	/** Parameter for passing errors from an operation to the caller of the process. */
	public static final String RETURNERRORS = "ReturnErrors";
	/** The request object. */
	public static final String REQUEST = "Request";
	/** Parameter telling whether the order was modified by the process. */
	public static final String CHANGED = "Changed";
	/** Quantity of items. */
	public static final String QUANTITY = "Quantity";
	/** Quantity of items with fractional quantities. */
	public static final String QUANTITYWITHFRACTION = "QuantityWithFraction";
	/** The sku. */
	public static final String SKU = "Sku";

	/**
	 * Interface fields are implicitly public static final, and these String literals are
	 * compile-time constants that get inlined into every class that uses them. Changing a value
	 * therefore only takes effect in callers that are recompiled.
	 */
	public static final String LOADORDERPRICEINFO = "LoadOrderPriceInfo";
	public static final String LOADITEMPRICEINFO = "LoadItemPriceInfo";
	public static final String LOADSHIPPINGPRICEINFO = "LoadShippingPriceInfo";
	public static final String LOADTAXPRICEINFO = "LoadTaxPriceInfo";
	/**
	 * These keys keep the capitalized style of the parameter keys above, while flag keys such as
	 * "amount" are lowercase. String keys match case-sensitively, so the exact spelling of each
	 * value is part of the rule.
	 */
	public static final String VALIDATECOMMERCEITEMINORDER = "ValidateCommerceItemInOrder";
	public static final String VALIDATESHIPPINGGROUPINORDER = "ValidateShippingGroupInOrder";
	public static final String VALIDATEPAYMENTGROUPINORDER = "ValidatePaymentGroupInOrder";
	public static final String VALIDATESKUANDPRODUCTIDSINORDER = "ValidateSkuAndProductIdsInOrder";
	/**
	 * A value identical to another constant here would make the two names address the same entry,
	 * so each value must stay unique within this interface.
	 */
	public static final String INVALIDATECACHE = "InvalidateCache";

	/** a parameter for the amount being debited or credited */
	public static final String AMOUNT = "amount";

	/**
	 * The Java name differs in style from the value (underscore versus none). Code that spells the
	 * literal directly must use "PaymentProcAction", not the field name.
	 */
	public static final String PAYMENT_PROC_ACTION = "PaymentProcAction";

	// for the pipeline processes
	public static final String PAYMENT_GROUP = "PaymentGroup";
	/**
	 * Only the value "PaymentInfoObject" is seen at runtime. Renaming the field is
	 * source-compatible only after recompiling, but editing the value changes the key itself.
	 */
	public static final String PAYMENT_INFO_OBJECT = "PaymentInfoObject";

	// generic pipeline return value
	public static final String PAYMENT_STATUS = "PaymentStatus";

	/** Shipping group associated with this operation. */
	public static final String SHIPPING_GROUP = "ShippingGroup";

	/** Source order associated with this operation. */
	public static final String SOURCEORDER = "SourceOrder";

	/** Boolean to indicate whether the source object was removed. */
	public static final String SOURCEREMOVED = "SourceRemoved";

	/** The sales channel. */
        public static final String SALESCHANNEL = "SalesChannel";

        /** The site id. */
        public static final String SITEID = "SiteId";

        //-------------------------------------
	// Cost Center
	//-------------------------------------
	public static final String COST_CENTER = "CostCenter";

	//-------------------------------------
	// Generic flags used by the order subsystem
	//-------------------------------------


	// Boolean flag to indicate a gift with purchase
	public static final String GIFTWITHPURCHASE  = "GiftWithPurchase";

	// Boolean flag to indicate whether an order validation must avoid payment authorization.
	public static final String BYPASSPAYMENTAUTHORIZATIONS = "bypassPaymentAuthorizations";

	// Boolean flag to indicate whether an order validation skips the expired promotions check.
	public static final String BYPASSEXPIREDPROMOTIONSCHECK = "bypassExpiredPromotionsCheck";

        // Flag that tells whether part of the payment amount can be performed in-store and the remaining thru other payment methods.
	public static  final  String ALLOWPARTIALINSTOREPAYMENT = "allowPartialInStorePayment";

	//-------------------------------
	// this is the list of message keys for validation errors passed back in the return
	// errors parameter of the various pipelines.
	//-------------------------------

	// a note
	public static final String  NOTE  = "Note";
	/**
	 * These are message keys returned in the return-errors parameter. The string value is the key,
	 * so editing it breaks anything keyed by the old text.
	 */
	public static final String  INVALIDADDRESS  = "InvalidAddress";
	public static final String  CREDITCARDVERIFYFAILED  = "CreditCardVerifyFailed";

	// commerce item validation messages
	public static final String  CANTFINDPRODUCT  = "CantFindProduct";
	/**
	 * Commerce item messages use the same keying rule: the value, not the field name, identifies
	 * the message.
	 */
	public static final String  PRODUCTDISCONTINUED  = "ProductDiscontinued";
	public static final String  ONLINEONLYITEMWITHINSTORESHIPPING  = "OnlineOnlyItemWithInStoreShipping";

	// payment group validation messages
	public static final String  MISSINGCREDITCARDNUMBER  = "MissingCreditCardNumber";
	public static final String  MISSINGCREDITCARDTYPE  = "MissingCreditCardType";
	public static final String  MISSINGEXPIRATIONMONTH  = "MissingExpirationMonth";
	public static final String  MISSINGEXPIRATIONYEAR  = "MissingExpirationYear";
	public static final String  MISSINGGIFTCERTIFICATENUMBER  = "MissingGiftCertificateNumber";
	public static final String  GIFTCERTIFICATENUMBERNOTFOUND  = "GiftCertificateNumberNotFound";
	public static final String  GIFTCERTIFICATENUMBERCLAIMEXCEPTION  = "GiftCertificateNumberClaimException";
	/**
	 * The store credit keys mirror the three gift certificate keys above. Keep the two groups
	 * parallel when one of them is extended.
	 */
	public static final String  MISSINGSTORECREDITNUMBER  = "MissingStoreCreditNumber";
	public static final String  STORECREDITNUMBERNOTFOUND  = "StoreCreditNumberNotFound";
	public static final String  STORECREDITNUMBERCLAIMEXCEPTION  = "StoreCreditNumberClaimException";

	// billing and shipping address validation messages
	public static final String  MISSINGBILLINGFIRSTNAME  = "MissingBillingFirstName";
	/**
	 * Each billing key below has a shipping counterpart with the same suffix. Adding a field to
	 * one side usually needs the matching key on the other.
	 */
	public static final String  MISSINGBILLINGLASTNAME  = "MissingBillingLastName";
	public static final String  MISSINGBILLINGADDRESS  = "MissingBillingAddress";
	public static final String  MISSINGBILLINGCITY  = "MissingBillingCity";
	public static final String  MISSINGBILLINGCOUNTY  = "MissingBillingCounty";
	public static final String  MISSINGBILLINGSTATE  = "MissingBillingState";
	public static final String  MISSINGBILLINGPOSTALCODE  = "MissingBillingPostalCode";
	public static final String  MISSINGBILLINGCOUNTRY  = "MissingBillingCountry";
	public static final String  MISSINGBILLINGPHONENUMBER  = "MissingBillingPhoneNumber";
	public static final String  MISSINGBILLINGFAXNUMBER  = "MissingBillingFaxNumber";
	public static final String  MISSINGBILLINGEMAIL  = "MissingBillingEmail";
	public static final String  MISSINGSHIPPINGFIRSTNAME  = "MissingShippingFirstName";
	public static final String  MISSINGSHIPPINGLASTNAME  = "MissingShippingLastName";
	public static final String  MISSINGSHIPPINGADDRESS  = "MissingShippingAddress";
	public static final String  MISSINGSHIPPINGCITY  = "MissingShippingCity";
	public static final String  MISSINGSHIPPINGCOUNTY  = "MissingShippingCounty";
	public static final String  MISSINGSHIPPINGSTATE  = "MissingShippingState";
	public static final String  MISSINGSHIPPINGPOSTALCODE  = "MissingShippingPostalCode";
	public static final String  MISSINGSHIPPINGCOUNTRY  = "MissingShippingCountry";
	public static final String  MISSINGSHIPPINGPHONENUMBER  = "MissingShippingPhoneNumber";
	public static final String  MISSINGSHIPPINGFAXNUMBER  = "MissingShippingFaxNumber";
	public static final String  MISSINGSHIPPINGEMAIL  = "MissingShippingEmail";
        /**
         * This key has no billing counterpart, unlike the pairs above.
         */
        public static final String  MISSINGSHIPPINGLOCATIONID  = "MissingShippingLocationId";

	/**
	 * The Invalid* keys are distinct from the Missing* keys above. Reusing one value for both
	 * would merge two separate messages into one key.
	 */
	public static final String  INVALIDBILLINGEMAIL  = "InvalidBillingEmail";
	public static final String  INVALIDSHIPPINGEMAIL  = "InvalidShippingEmail";
        /**
         * Like the missing key above, this location id key exists only for shipping.
         */
        public static final String  INVALIDSHIPPINGLOCATIONID  = "InvalidShippingLocationId";
	public static final String  INVALIDBILLINGPHONENUMBER  = "InvalidBillingPhoneNumber";
	public static final String  INVALIDSHIPPINGPHONENUMBER  = "InvalidShippingPhoneNumber";
	public static final String  INVALIDBILLINGFAXNUMBER  = "InvalidBillingFaxNumber";
	public static final String  INVALIDSHIPPINGFAXNUMBER  = "InvalidShippingFaxNumber";

	// shipping group payment group relationship messages
	public static final String INVALIDINSTORESHIPPINGRELATIONSHIP = "InvalidInStorePaymentShippingRelationship";

	// payment group relationship messages
	public static final String INVALIDINSTOREPAYMENTUSE = "InvalidInStorePaymentUse";
	/**
	 * This key belongs to the in-store payment group and stays separate from the use key above, so
	 * the two conditions can be reported apart.
	 */
	public static final String INVALIDINSTOREPAYMENTAMOUNT = "InvalidInStorePaymentAmount";

	// quote expired
	public static final String QUOTEEXPIRED = "QuoteExpired";

	// validations run during checkout
	public static final String  VALIDATESHIPPINGGROUPSFAILED  = "ValidateShippingGroupsFailed";
	/**
	 * These checkout keys share the "Validate...Failed" pattern. Each names a separate validation
	 * step, so one key per step must remain.
	 */
	public static final String  VALIDATEPAYMENTGROUPSFAILED  = "ValidatePaymentGroupsFailed";
	public static final String  VALIDATESHIPPINGCOSTSFAILED  = "ValidateShippingCostsFailed";
	public static final String  VALIDATETAXCOSTFAILED  = "ValidateTaxCostFailed";
	public static final String  VALIDATECOSTCENTERSFAILED = "ValidateCostCentersFailed";

} // PipelineConstants
