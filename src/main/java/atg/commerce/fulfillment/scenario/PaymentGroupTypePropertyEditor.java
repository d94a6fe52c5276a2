/*
 * Offers PaymentGroupModified's three subtype strings as choices for a property editor, labeling
 * each one with the EventResources entry whose key is that same string. The bundle is loaded once,
 * at class initialization, for LangLicense.getLicensedDefault's locale.
 */
package atg.commerce.fulfillment.scenario;

import atg.beans.TaggedPropertyEditor;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * Property editor for the type of PaymentGroupModified.
 *
 **/
public class PaymentGroupTypePropertyEditor 
  extends TaggedPropertyEditor
{
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/scenario/PaymentGroupTypePropertyEditor.java#3 $$Change: 1174377 $";

  //-------------------------------------
  /** Resources in the current language **/
  public static final ResourceBundle RESOURCES = 
    ResourceBundle.getBundle(
      "atg.commerce.fulfillment.scenario.EventResources",
      LangLicense.getLicensedDefault());

  //-------------------------------------
  /**
   * Constructor
   **/
  public PaymentGroupTypePropertyEditor() {
    // The arrays must stay aligned by index: DEBIT_FAILED is at index 2 in both, so its label is
    // the bundle entry for "PaymentGroupDebitFailed". A missing key throws
    // MissingResourceException.
    super(new String[] {
      RESOURCES.getString(PaymentGroupModified.CREDITED), 
      RESOURCES.getString(PaymentGroupModified.DEBITED), 
      RESOURCES.getString(PaymentGroupModified.DEBIT_FAILED)
    },
    new String[] {
      PaymentGroupModified.CREDITED,
      PaymentGroupModified.DEBITED,
      PaymentGroupModified.DEBIT_FAILED
    });
  }
}
