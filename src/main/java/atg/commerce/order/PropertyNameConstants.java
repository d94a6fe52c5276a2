package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Contains names of repository properties used for orders.
 * 
 */
public class PropertyNameConstants {

	//--------------------------------------------------------------------------
	// CLASS VARIABLES
	//--------------------------------------------------------------------------

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/PropertyNameConstants.java#4 $$Change: 1179550 $";

	/** Resource bundle holding the property names */
	private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle("atg.commerce.order.PropertyNameResources", LangLicense.getLicensedDefault());

	//--------------------------------------------------------------------------
	// CONSTANTS
	//--------------------------------------------------------------------------

	/** version */
	public static final String VERSION = getStringResource("version");
	/** The name of the property holding the class type of the order */
	public static final String ORDERCLASSTYPE = getStringResource("orderclasstype");
	/** The profile that owns this order */
	public static final String PROFILEID = getStringResource("profileId");
	/** The description of the order */
	public static final String DESCRIPTION = getStringResource("description");
	/** The state */
	public static final String STATE = getStringResource("state");
	/** The state of the order */
	public static final String ORDERSTATE = getStringResource("orderstate");
	/** The state of the commerce items */
	public static final String COMMERCESTATE = getStringResource("commercestate");        
	/** The state of the payment groups */
	public static final String PAYMENTSTATE = getStringResource("paymentstate");
	/** The state of the shipping groups */
	public static final String SHIPPINGSTATE = getStringResource("shippingstate");
	/** Extra status information beyond that provided by the state property */
	public static final String STATEDETAIL = getStringResource("statedetail");
	/** Extra status information beyond that provided by the orderstate property */
	public static final String ORDERSTATEDETAIL = getStringResource("orderstatedetail");
	/** Extra status information beyond that provided by the commercestate property */
	public static final String COMMERCESTATEDETAIL = getStringResource("commercestatedetail");
	/** Extra status information beyond that provided by the paymentstate property */
	public static final String PAYMENTSTATEDETAIL = getStringResource("paymentstatedetail");
	/** Extra status information beyond that provided by the shippingstate property */
	public static final String SHIPPINGSTATEDETAIL = getStringResource("shippingstatedetail");
	/** The id of the order this one was created by. */
	public static final String CREATEDBYORDERID = getStringResource("createdByOrderId");
	/** boolean flag to indicate whether the user explicitly saved the order */
	public static final String EXPLICITLYSAVED = getStringResource("explicitlySaved");
	/** Orders related to this order. */
	public static final String RELATEDORDERS = getStringResource("relatedOrders");
	/** Time the order was submitted  */
	public static final String SUBMITTEDDATE = getStringResource("submitteddate");
	/** Time the order was first created */
	public static final String CREATIONDATE = getStringResource("creationdate");
	/** Time the order was last modified */
	public static final String LASTMODIFIEDDATE = getStringResource("lastmodifieddate");
	/** Time the order was completed */
	public static final String COMPLETEDDATE = getStringResource("completeddate");
	/** Any special instructions note associated with this order */
	public static final String SPECIALINSTRUCTIONS = getStringResource("specialinstructions");
	/** A requisition number associated with this order */
	public static final String REQUISITION_NUMBER = getStringResource("requisitionNumber");
	/** This is the name of the property containing the class type
	 * of the commerce item */
	public static final String COMMERCEITEMCLASSTYPE = getStringResource("commerceitemclasstype");
	/** Catalog ID */
	public static final String CATALOGID = getStringResource("catalogid");
	/** Catalog reference ID */
	public static final String CATALOGREFID = getStringResource("catalogrefid");
	/** The product ID for this commerce item */
	public static final String PRODUCTID = getStringResource("productId");
	/** catalog key */
	public static final String CATALOGKEY = getStringResource("catalogkey");
	/** quantity of items */
	public static final String QUANTITY = getStringResource("quantity");
	/** quantity of items, including fraction amounts */
	public static final String QUANTITYWITHFRACTION = getStringResource("quantitywithfraction");
	/** flag to indicate whether the quantity is derived as a floating point */
	public static final String QUANTITYDERIVEDASFLOATINGPOINT = getStringResource("quantityderivedasfloatingpoint");
	/** This is the name of the property containing the class type
	 * of the payment group */
	public static final String PAYMENTGROUPCLASSTYPE = getStringResource("paymentgroupclasstype");
	/** Method of payment */
	public static final String PAYMENTMETHOD = getStringResource("paymentmethod");
	/** An amount */
	public static final String AMOUNT = getStringResource("amount");
	/** amount authorized */
	public static final String AMOUNTAUTHORIZED = getStringResource("amountauthorized");
	/** amount debited against a payment group */
	public static final String AMOUNTDEBITED = getStringResource("amountdebited");
	/** amount credited against a payment group */
	public static final String AMOUNTCREDITED = getStringResource("amountcredited");
	/** The ISO currency code of the order. */
	public static final String CURRENCYCODE = getStringResource("currencycode");
	/** This is the name of the property containing the class type
	 * of the shipping group */
	public static final String SHIPPINGGROUPCLASSTYPE = getStringResource("shippinggroupclasstype");
	/** Method of shipping */
	public static final String SHIPPINGMETHOD = getStringResource("shippingmethod");
	/** Desired ship date  */
	public static final String SHIPONDATE = getStringResource("shipondate");
	/** Date of actual shipment */
	public static final String ACTUALSHIPDATE = getStringResource("actualshipdate");
	/** Shipping handling instructions */
	public static final String HANDLINGINSTRUCTIONS = getStringResource("handlinginstructions");
	/** This is the name of the property containing the class type
	 * of the handling instruction */
	public static final String HANDLINGINSTRUCTIONCLASSTYPE = getStringResource("handlinginstructionclasstype");
	/** Method of handling the shipment */
	public static final String HANDLINGMETHOD = getStringResource("handlingmethod");
	/** commerce Item ID */
	public static final String COMMERCEITEMID = getStringResource("commerceitemid");
	/** Shipping Group ID */
	public static final String SHIPPINGGROUPID = getStringResource("shippinggroupid");
	/** The shipping group */
	public static final String SHIPPINGGROUP = getStringResource("shippinggroup");
	/** credit card number used for this payment group */
	public static final String CREDITCARDNUMBER = getStringResource("creditcardnumber");
	/** credit card type used for this payment group */
	public static final String CREDITCARDTYPE = getStringResource("creditcardtype");
	/** The expiration month for the credit card. */
	public static final String EXPIRATIONMONTH = getStringResource("expirationmonth");
	/** The expiration year for the credit card. */
	public static final String EXPIRATIONYEAR = getStringResource("expirationyear");
	/** The expiration day of month for the credit card. */
	public static final String EXPIRATIONDAYOFMONTH = getStringResource("expirationdayofmonth");
	/** Gift certificate number */
	public static final String GIFTCERTIFICATENUMBER = getStringResource("giftcertificatenumber");
	/** Store credit number */
	public static final String STORECREDITNUMBER = getStringResource("storecreditnumber");
	/** An email address */
	public static final String EMAILADDRESS = getStringResource("emailaddress");
	/** tracking number */
	public static final String TRACKINGNUMBER = getStringResource("trackingnumber");
	/** ID of the location */
	public static final String LOCATION_ID = getStringResource("locationId");
	/** This is the name of the property containing the class type
	 * of the relationship */
	public static final String RELATIONSHIPCLASSTYPE = getStringResource("relationshipclasstype");
	/** This is the property that specifies the type of
	 * a relationship */
	public static final String RELATIONSHIPTYPE = getStringResource("relationshiptype");
	/** payment group */
	public static final String PAYMENTGROUP = getStringResource("paymentgroup");
	/** commerce item */
	public static final String COMMERCEITEM = getStringResource("commerceitem");
	/** prefix in a personal name or title */
	public static final String PREFIX = getStringResource("prefix");
	/** first name in a personal name */
	public static final String FIRSTNAME = getStringResource("firstname");
	/** middle name in a personal name */
	public static final String MIDDLENAME = getStringResource("middlename");
	/** last name in a personal name */
	public static final String LASTNAME = getStringResource("lastname");
	/** suffix in a personal name or title */
	public static final String SUFFIX = getStringResource("suffix");
	/** Job title */
	public static final String JOBTITLE = getStringResource("jobtitle");
	/** Company name */
	public static final String COMPANYNAME = getStringResource("companyname");
	/** Address */
	public static final String ADDRESS1 = getStringResource("address1");
	/** Address */
	public static final String ADDRESS2 = getStringResource("address2");
	/** Address */
	public static final String ADDRESS3 = getStringResource("address3");
	/** City */
	public static final String CITY = getStringResource("city");
	/** County */
	public static final String COUNTY = getStringResource("county");
	/** State */
	public static final String STATEADDRESS = getStringResource("stateaddress");
	/** Postal code */
	public static final String POSTALCODE = getStringResource("postalcode");
	/** Country */
	public static final String COUNTRY = getStringResource("country");
	/** Phone number */
	public static final String PHONENUMBER = getStringResource("phonenumber");
	/** Fax number */
	public static final String FAXNUMBER = getStringResource("faxnumber");
	/** Email */
	public static final String EMAIL = getStringResource("email");
	/** Hardgood shipping group */
	public static final String HARDGOODSHIPPINGGROUP = getStringResource("hardgoodshippinggroup");
	/** credit card */
	public static final String CREDITCARD = getStringResource("creditcard");
	/** Invoice request */
	public static final String INVOICEREQUEST = getStringResource("invoicerequest");
	/** Order reference */
	public static final String ORDERREF = getStringResource("orderref");
	/** The quantity of the item that has been returned */
	public static final String RETURNEDQUANTITY = getStringResource("returnedquantity");
	/** The quantity of the item that has been returned, including fraction amounts */
	public static final String RETURNEDQUANTITYWITHFRACTION = getStringResource("returnedquantitywithfraction");
	/** flag to indicate whether the returned quantity is derived as a floating point */
	public static final String RETURNEDQUANTITYDERIVEDASFLOATINGPOINT = getStringResource("returnedquantityderivedasfloatingpoint");
	/** Notes on the item */
	public static final String NOTES = getStringResource("notes");
	/** Individual quantity
	 */
	public static final String INDIVIDUALQUANTITY = getStringResource("individualquantity");
	/** Reconfiguration data
	 */
	public static final String RECONFIGURATIONDATA = getStringResource("reconfigurationdata");

	/** Commerce items associated with the order. */
	public static final String COMMERCEITEMS = getStringResource("commerceitems");
	/** Shipping groups associated with the order. */
	public static final String SHIPPINGGROUPS = getStringResource("shippinggroups");
	/** Payment groups associated with the order. */
	public static final String PAYMENTGROUPS = getStringResource("paymentgroups");
	/** Relationships associated with the order. */
	public static final String RELATIONSHIPS = getStringResource("relationships");
    /** The price information associated with the object */
	public static final String PRICEINFO = getStringResource("priceinfo");
    /** The taxprice information associated with the object */
	public static final String TAXPRICEINFO = getStringResource("taxpriceinfo");
	/** The pricingModel */
	public static final String PRICINGMODEL = getStringResource("pricingmodel");    
    /** The adjustments associated with the object's pricing. */
	public static final String ADJUSTMENTS = getStringResource("adjustments");	
	/** The pricelist */
	public static final String PRICELIST = getStringResource("pricelist");
    /** All shipping items subtotal prices. */
	public static final String SHIPPINGITEMSSUBTOTALPRICEINFOS = getStringResource("shippingitemssubtotalpriceinfos");
    /** Taxable shipping items' subtotal prices. */
	public static final String TAXABLESHIPPINGITEMSSUBTOTALPRICEINFOS = getStringResource("taxableshippingitemssubtotalpriceinfos");	
    /** Non taxable shipping items subtotal prices. */
	public static final String NONTAXABLESHIPPINGITEMSSUBTOTALPRICEINFOS = getStringResource("nontaxableshippingitemssubtotalpriceinfos");
    /** Current price details.*/
	public static final String CURRENTPRICEDETAILS = getStringResource("currentpricedetails");   	 
    /** Shipping tax price infos. */
	public static final String SHIPPINGITEMSTAXPRICEINFOS = getStringResource("shippingitemstaxpriceinfos");
	/** Records the client that originated the order */
	public static final String ORIGINOFORDER = getStringResource("originoforder");
	/** manual adjustments */
	public static final String MANUALADJUSTMENTS = getStringResource("manualadjustments");
	/** manual Adjustment adjustmentType */
	public static final String ADJUSTMENTTYPE = getStringResource("adjustmenttype");
	/** manual Adjustment  reason Code */
	public static final String REASONCODE = getStringResource("reasoncode");
	/** manual Adjustment  Pricing Adjustment */
	public static final String MANUALPRICINGADJUSTMENT = getStringResource("manualpricingadjustment");	
	/** property name of the Order agentId property */
	public static final String AGENT_ID = getStringResource("agentId");
	/** The sales channel */
    public static final String SALES_CHANNEL = getStringResource("salesChannel");
     /** The site */
	public static final String SITEID = getStringResource("siteId");
    /** The creation site */
	public static final String CREATIONSITEID = getStringResource("creationSiteId");
	/** The ids of the approvers of this order*/
	public static final String APPROVERIDS = getStringResource("approverids");
	/** The ids of the authorized approvers to this order*/
	public static final String AUTHORIZEDAPPROVERIDS = getStringResource("authorizedapproverids");	
	/** The approval system messages*/
	public static final String APPROVALSYSTEMMESSAGES = getStringResource("approvalsystemmessages");	
	/** The approver messages */
	public static final String APPROVERMESSAGES = getStringResource("approvermessages");	
	/** the cost center class type */
	public static final String COSTCENTERCLASSTYPE = getStringResource("costcenterclasstype");




	/** property name of the cost center identifier property */
	public static final String IDENTIFIER = getStringResource("identifier");
	/** property name for the cost center */
	public static final String COSTCENTER = getStringResource("costcenter");
	/** property name for the cost centers */
	public static final String COSTCENTERS = getStringResource("costcenters");
	/** property name of the purchase order number */
	public static final String PO_NUMBER = getStringResource("PONumber");
	/** property name of the preferred format of the order */
	public static final String PREFERRED_FORMAT = getStringResource("preferredFormat");
	/** property name of preferred delivery mode of the order */
	public static final String PREFERRED_DELIVERY_MODE = getStringResource("preferredDeliveryMode");
	/** property name of the payment due date */
	public static final String PAYMENT_DUE_DATE = getStringResource("paymentDueDate");
	/** property name of the net days */
	public static final String NET_DAYS = getStringResource("netDays");
	/** property name of the discount days */
	public static final String DISCOUNT_DAYS = getStringResource("discountDays");
	/** property name of the discount percentage */
	public static final String DISCOUNT_PERCENT = getStringResource("discountPercent");

	/** property name of the external id */
	public static final String EXTERNAL_ID = getStringResource("externalId");

        /** Quote information */
	public static final String QUOTEINFO =  getStringResource("quoteinfo");
	/** Date on which the quote was requested */
	public static final String REQUESTDATE = getStringResource("quoterequestdate");
	/** Requester's notes */
	public static final String REQUESTERNOTE = getStringResource("quoterequesternote");
	/** Quote expiration date*/
	public static final String EXPIRATIONDATE = getStringResource("quoteexpirationdate");
	/** Provider's notes */
	public static final String PROVIDERNOTE = getStringResource("quoteprovidernote");
	/** External ID of the quote provider. */
	public static final String PROVIDEREXTERNALID = getStringResource("quoteexternalid");
	/** Agent ID of the quote provider. */
	public static final String PROVIDERAGENTID = getStringResource("quoteagentid");
	/** Note explaining the rejection */
	public static final String REJECTIONNOTE = getStringResource("quoterejectionnote");
	/** Date on which the quote was rejected */
	public static final String REJECTIONDATE = getStringResource("quoterejectiondate");

	//organization ID
	public static final String ORGANIZATIONID = getStringResource("organizationid");

	//Active Quote Order ID
	public static final String ACTIVEQUOTEORDERID = getStringResource("activequoteorderid");

    /**
     * Unlike PipelineConstants, these fields are not compile-time constants. They are read from
     * the bundle when this class is initialized, so callers see bundle changes without
     * recompiling. The value is fixed once per class load.
     */
    public static final String CONFIGURATORID = getStringResource("configuratorid");
    
    /**
     * Each name passed to getStringResource must exist in the bundle. One missing key stops this
     * whole class from initializing.
     */
    public static final String CONFIGURED = getStringResource("configured");

    /**
     * Because the value comes from the bundle, the field name and the bundle key may differ. Edit
     * the bundle entry, not this line, to rename a property.
     */
    public static final String CONFIGURABLEPROPERTYID = getStringResource("configurablepropertyid");
    
    public static final String CONFIGURATIONOPTIONID = getStringResource("configurationoptionid");

	
	/**
	 * Called from the static initializers above, so it relies on sResourceBundle being declared
	 * before every constant. Static fields initialize in textual order, and a bundle declared
	 * later would still be null here. A MissingResourceException thrown during class init surfaces
	 * as ExceptionInInitializerError, and later uses of the class fail with NoClassDefFoundError.
	 */
	public static String getStringResource(String pResourceName) throws MissingResourceException {
		try {
			String ret = null;
			// ResourceBundle.getString throws MissingResourceException when the key is absent from
			// the bundle and its parents, rather than returning a value.
			ret = sResourceBundle.getString(pResourceName);
			if (ret == null) {
				String msg = "ERROR: Unable to load resource " + pResourceName;
				throw new MissingResourceException(msg,"atg.commerce.order.Constants",pResourceName);
			}
			return ret;
		} catch (MissingResourceException exc) {
			throw exc;
		}
	}

}
