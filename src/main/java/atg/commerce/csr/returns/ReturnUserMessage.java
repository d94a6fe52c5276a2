package atg.commerce.csr.returns;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to encapsulate messages presented to the return user.  It gives the usual
 * ability to have different error messages for different languages through the locale parameter.
 */
public class ReturnUserMessage {

  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnUserMessage.java#4 $$Change: 1179550 $";

  /**
   * Base name of the bundle that every lookup in this class uses. The bundle for each locale is
   * resolved from this one name.
   */
  public static String RESOURCE_BUNDLE = "atg.commerce.csr.returns.UserMessages";

  //-----------------------------------------------------------------------------------------------
  // MESSAGE KEYS FOR USE WITH FORMAT AND GETSTRING
  //-----------------------------------------------------------------------------------------------
  public static final String MSG_NO_ORDER_ID                      = "noOrderId";
  /**
   * Each value is a key in the UserMessages bundle and must match an entry there exactly. A value
   * with no entry makes getString throw MissingResourceException.
   */
  public static final String MSG_ERROR_STORE_CREDIT_NOT_CREATED   = "storeCreditNotCreated";
  public static final String MSG_NO_RECIPIENT                     = "noRecipientIdentified";
  public static final String MSG_MISSING_COMPONENT                = "missingComponent";
  public static final String MSG_NO_RETURN_REQUEST                = "noReturnRequest";
  public static final String MSG_NO_REPLACEMENT_ORDER             = "noReplacementOrder";
  public static final String MSG_NO_REPLACEMENT_ORDER_PRICE_INFO = "noReplacementOrderPriceInfo";
  public static final String MSG_UNABLE_TO_LOAD_RETURN_REQUESTS   = "unableToLoadReturnRequests";
  public static final String MSG_ERROR_WHILE_COPYING_PAYMENT_GROUPS = "errorWhileCopyingPaymentGroups";
  public static final String MSG_ERROR_STORE_CREDIT_NOT_FOUND      = "errorStoreCreditNotFound";
  public static final String MSG_ERROR_STORE_CREDIT_OWNER_PROP_NOT_FOUND = "errorStoreCreditOwnerPropNotFound";
  public static final String MSG_ERROR_WHILE_UPDATING_STORE_CREDIT = "errorWhileUpdatingStoreCredit";
  public static final String MSG_ERROR_WHILE_ADJUSTING_PAYMENT     = "errorWhileAdjustingPayment";
  public static final String MSG_ERROR_WHILE_UPDATING_STORE_CREDIT_AMOUNT = "errorWhileUpdatingStoreCreditAmount";
  public static final String MSG_ERROR_WHILE_RETRIEVING_APPEASEMENTS = "errorWhileRetrievingAppeasements";
  public static final String MSG_ERROR_PRICING_WORKING_ORDER      = "errorPricingWorkingOrder";
  public static final String MSG_ERROR_RCOITEM_NOTFOUND = "rcoItemNotFound";
  public static final String MSG_ERROR_RCOSHIPPINGGROUP_NOTFOUND = "rcoShippingGroupNotFound";
  public static final String MSG_ERROR_AMT_REMAINING_REFUND_METHOD_NOTFOUND = "amtRemainingRefundMethodNotFound";
  public static final String MSG_ERROR_AMT_REMAINING_STORE_CREDIT_REFUND_METHOD_NOTFOUND = "amtRemainingStoreCreditRefundMethodNotFound";
  public static final String MSG_ERROR_GENERATING_REPLACEMENT_ORDER = "errorWhileGeneratingReplacementOrder";
  public static final String MSG_PIPELINE_ERROR_PREPARING_EXCHANGE_ORDER = "pipelineErrorPreparingExchangeOrder";
  public static final String MSG_PIPELINE_ERROR_CREATING_RETURNREQUEST = "pipelineErrorCreatingReturnRequest";
  public static final String MSG_PIPELINE_ERROR_SETTLING_RETURN = "pipelineErrorSettlingReturn";
  public static final String MSG_PIPELINE_ERROR_RECEIVING_MERCHANDISE = "pipelineErrorReceivingMerchandise";
  public static final String MSG_PIPELINE_ERROR_CONFIRMING_RETURN = "pipelineErrorConfirmingReturn";
  public static final String MSG_PIPELINE_ERROR_CALCULATING_REFUND = "pipelineErrorCalculatingRefund";
  public static final String MSG_PIPELINE_ERROR_APPLYING_REFUND_ALLOCATIONS = "pipelineErrorApplyingRefundAllocations";
  public static final String MSG_PIPELINE_ERROR_APPLYING_SELECTED_ITEMS = "pipelineErrorApplyingSelectedItems";
  public static final String MSG_PIPELINE_ERROR_SUBMITTING_REPLACEMENT_ORDER = "pipelineErrorSubmittingReplacementOrder";

  //-----------------------------------------------------------------------------------------------
  /**
   * Looks up the message for pKey in the given locale and formats it using the Object 
   * pParam object.  
   */
  public static String format(String pKey, Object pParam, Locale pLocale){
  
    // The value is wrapped so that it fills placeholder {0}. Format.format(Object) treats its
    // argument as Object[], so passing pParam directly would fail for any non-array value. A null
    // pParam is printed as "null".
    Object[] objParm = {pParam};

    return (getFormat(pKey, pLocale).format(objParm));
  }

  //-----------------------------------------------------------------------------------------------
  /**
   * Looks up the message for pKey in the given locale and returns it without formatting.
   */
  public static String format(String pKey, Locale pLocale) {
    // The text comes back unparsed, so quotes and braces appear exactly as stored. The other
    // overloads treat a single quote as an escape character.
    return (getString(pKey, pLocale));
  }

  //-----------------------------------------------------------------------------------------------
  /**
   * Looks up the message for pKey in the given locale and formats it using the Object[] 
   * pParams array.
   */
  public static String format(String pKey, Object[] pParams, Locale pLocale) {
    // With null or too few pParams, unmatched placeholders stay in the output as "{0}", "{1}" and
    // so on. Extra elements are ignored.
    return (getFormat(pKey, pLocale).format(pParams));
  }

  //-----------------------------------------------------------------------------------------------
  /**
   * Looks up the message for pKey in the given locale and returns a properly configured
   * MessageFormat object.
   */
  public static MessageFormat getFormat(String pKey, Locale pLocale) {
    // MessageFormat(String) uses the JVM default format locale, not pLocale, so numbers and dates
    // in placeholders follow that default. A malformed pattern throws IllegalArgumentException. A
    // new instance on each call means no formatter is shared between threads.
    return (new MessageFormat(getString(pKey, pLocale)));
  }


  //-----------------------------------------------------------------------------------------------
  /**
   * Returns the resource bundles that are associated with the locale passed in.
   */
  public static ResourceBundle getResourceBundle(Locale pLocale) throws MissingResourceException {

    return(ResourceUtils.getBundle(RESOURCE_BUNDLE, pLocale));

  } // end getResourceBundle

  //-----------------------------------------------------------------------------------------------
  /**
   * Returns the resource string that is associated with the locale passed in.
   */
  public static String getString(String pKey, Locale pLocale) {
  
    // There is no fallback here. A missing key throws MissingResourceException and a null key
    // throws NullPointerException, unlike ReturnableStates.getStateDescription.
    return (getResourceBundle(pLocale).getString(pKey));

  } // end getString

} // end ReturnUserMessage
