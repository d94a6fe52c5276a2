/*
 * Offers six of ShippingGroupModified's subtype strings as choices for a property editor, labeling
 * each one with the EventResources entry whose key is that same string. PARTIALSHIPMENT,
 * MULTIPLEFULFILLERS and UNKNOWN are not among the choices. The bundle is loaded once, at class
 * initialization, for the locale that LangLicense.getLicensedDefault returns.
 */
package atg.commerce.fulfillment.scenario;

import atg.beans.TaggedPropertyEditor;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * Property editor for the type of ShippingGroupModified.
 *
 **/
public class ShippingGroupTypePropertyEditor 
  extends TaggedPropertyEditor
{
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/scenario/ShippingGroupTypePropertyEditor.java#3 $$Change: 1174377 $";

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
  public ShippingGroupTypePropertyEditor() {
    // Labels and values are in the same index order: SHIPPED is at index 1 in both, so its label
    // is the bundle entry for "ShippingGroupShipped". A key missing from the bundle throws
    // MissingResourceException whenever an editor is constructed.
    super(new String[] {
      RESOURCES.getString(ShippingGroupModified.REMOVED), 
      RESOURCES.getString(ShippingGroupModified.SHIPPED), 
      RESOURCES.getString(ShippingGroupModified.SPLIT), 
      RESOURCES.getString(ShippingGroupModified.SPLITFORSHIPPING), 
      RESOURCES.getString(ShippingGroupModified.SPLITFORFULFILLER), 
      RESOURCES.getString(ShippingGroupModified.PENDING_MERCHANT_ACTION)
    },
    new String[] {
      ShippingGroupModified.REMOVED,
      ShippingGroupModified.SHIPPED,
      ShippingGroupModified.SPLIT,
      ShippingGroupModified.SPLITFORSHIPPING,
      ShippingGroupModified.SPLITFORFULFILLER,
      ShippingGroupModified.PENDING_MERCHANT_ACTION
    });
  }
}
