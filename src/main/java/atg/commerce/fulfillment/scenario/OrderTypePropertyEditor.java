/*
 * Offers OrderModified's four subtype strings as choices for a property editor, labeling each one
 * with the EventResources entry whose key is that same string. The bundle is loaded once, when the
 * class initializes, for the locale that LangLicense.getLicensedDefault returns.
 */
package atg.commerce.fulfillment.scenario;

import atg.beans.TaggedPropertyEditor;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * Property editor for the type of OrderModified.
 *
 **/
public class OrderTypePropertyEditor 
  extends TaggedPropertyEditor
{
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/scenario/OrderTypePropertyEditor.java#3 $$Change: 1174377 $";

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
  public OrderTypePropertyEditor() {
    // Labels and values are in the same index order, so a new subtype must go into both arrays at
    // the same position. A key missing from the bundle makes getString throw
    // MissingResourceException.
    super(new String[] {
      RESOURCES.getString(OrderModified.FINISHED), 
      RESOURCES.getString(OrderModified.HASUNAVAILABLEITEMS), 
      RESOURCES.getString(OrderModified.PENDING_MERCHANT_ACTION), 
      RESOURCES.getString(OrderModified.REMOVED)
    },
    new String[] {
      OrderModified.FINISHED,
      OrderModified.HASUNAVAILABLEITEMS,
      OrderModified.PENDING_MERCHANT_ACTION,
      OrderModified.REMOVED
    });
  }
}
