/*
 * Holds the payment action identifiers and the localized payment error messages, each message
 * resolved once when the class is initialized. The static block loads the bundle for the licensed
 * default locale into sResourceBundle. Every message field then calls getStringResource, which
 * looks its key up in that shared bundle. A key the bundle lacks raises MissingResourceException
 * inside class initialization, so the class fails to load.
 */
package atg.commerce.payment;

import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Constants for PaymentManagerComponent
 */

public class Constants
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/Constants.java#4 $$Change: 1179550 $";

  // Constants for use in finding the proper resource
  static final String RESOURCE_NAME
   = "atg.commerce.payment.PaymentResources";
  /**
   * Shared by every lookup and assigned once, in the static block below. It stays null until that
   * block has run.
   */
  private static ResourceBundle     sResourceBundle;
  static {
      // Static initializers run in textual order, so this assignment must stay above the message
      // fields. If it were moved below them, their getStringResource calls would read a null
      // bundle and fail during class loading.
      sResourceBundle = ResourceBundle.getBundle(
        RESOURCE_NAME,  LangLicense.getLicensedDefault());
  }


  /**
   * Authorize action identifier
   */
  public static final String AUTH_ACTION = "auth";
  /**
   * Debit action identifier
   */
  public static final String DEBIT_ACTION = "debit";
  /**
   * Credit action identifier
   */
  public static final String CREDIT_ACTION = "credit";
  /**
   * Decrease auth action identifier
   */
  public static final String DECREASE_AUTH_AMOUNT = "decreaseAuthAmount";

  //-------------------------------------------------------
  // Error Numbers / Strings
  //-------------------------------------------------------

  /**
   * Error string - "Amount to be authorized is greater
   *                 than PaymentGroup Amount"
   */
  public static final String ATTEMPT_TO_AUTH_MORE_THAN_PG_AMT =
    getStringResource("AttemptToAuthMoreThanPGAmt");

  /**
   * Error string - "PaymentGroup Debit amount is greater
   *                 than PaymentGroup Amount"
   */
  public static final String ATTEMPT_TO_DEBIT_MORE_THAN_PG_AMT =
    getStringResource("AttemptToDebitMoreThanPGAmt");

  /**
   * Error string - "PaymentGroup Credit amount is greater
   *                 than PaymentGroup Amount"
   */
  public static final String ATTEMPT_TO_CREDIT_MORE_THAN_PG_AMT =
    getStringResource("AttemptToCreditMoreThanPGAmt");

  /**
   * Error string - "Invalid Payment Group passed in"
   */
  public static final String INVALID_PAYMENT_GROUP =
    getStringResource("InvalidPaymentGroup");

  /**
   * Like the documented messages above, each of these is looked up by its key at class load. Its
   * text is fixed for the life of the class and depends on the bundle chosen for the licensed
   * locale.
   */
  public static final String INVALID_PAYMENT_GROUP_LIST =
    getStringResource("InvalidPaymentGroupList");
  public static final String INVALID_AUTH_AMOUNT =
    getStringResource("InvalidAuthAmount");
  public static final String INVALID_CREDIT_AMOUNT =
    getStringResource("InvalidCreditAmount");
  public static final String INVALID_DEBIT_AMOUNT =
    getStringResource("InvalidDebitAmount");
  public static final String INVALID_AUTH_STATUS =
    getStringResource("InvalidAuthStatus");
  public static final String INVALID_DEBIT_STATUS =
    getStringResource("InvalidDebitStatus");
  /**
   * Bundle keys are case sensitive, so this lowercase key must match the bundle entry exactly.
   */
  public static final String NO_LICENSE = getStringResource("noLicense");

  public static final String MISSING_AUTH_STATUS =
   getStringResource("MissingAuthStatus");
  public static final String MISSING_DEBIT_STATUS =
   getStringResource("MissingDebitStatus");

  // More general payment errors
  public static final String PAYMENT_GROUP_AUTH_FAILURE =
                    getStringResource("PaymentGroupAuthFailure");
  public static final String PAYMENT_GROUP_CREDIT_FAILURE =
                    getStringResource("PaymentGroupCreditFailure");
  public static final String PAYMENT_GROUP_DEBIT_FAILURE =
                    getStringResource("PaymentGroupDebitFailure");

  public static final String UNKNOWN_PAYMENT_GROUP_TYPE =
                    getStringResource("UnknownPaymentGroupType");
  public static final String UNSUPPORTED_PAYMENT_GROUP_TYPE =
                    getStringResource("UnsupportedPaymentGroupType");
  public static final String UNPARASABLE_PAYMENT_TYPE_STRING =
                    getStringResource("UnparsablePaymentTypeString");
  public static final String MISSING_PAYMENT_GROUP =
                    getStringResource("MissingPaymentGroup");
  public static final String INVALID_OBJECT_TYPE =
                    getStringResource("InvalidObjectType");
  public static final String INVALID_ITEM_TYPE =
                    getStringResource("InvalidItemType");

  //-------------------------------------
  /**
   * Returns the String resource with the specified name
   * @exception MissingResourceException when the specified
   *            resource cannot be located
   */
  public static String getStringResource(String pResourceName)
    throws MissingResourceException
  {
    // Callers see either the message text or a MissingResourceException that names the class and
    // the missing key.
    try {
      String ret =  sResourceBundle.getString(pResourceName);
      // A null result is turned into the same exception type the bundle throws for an absent key,
      // so callers handle a single failure path.
      if (ret == null) {
        String str =
              "ERROR: Unable to load resource "
              + pResourceName;
          throw new MissingResourceException(str,
                      Constants.class.getName(), pResourceName);
        }
      return (ret);
    }
    catch (MissingResourceException exc) {

      // The exception is rethrown unchanged, keeping its original class name and key details.
      throw (exc);
    }
  }

}
