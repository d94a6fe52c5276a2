package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.InventoryFulfiller;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * This pipeline process has two return codes, 0 and 1.  A return code of 0
 * indicates that partial shipment is not allowed for the shipping group;
 * a return code of 1 indicates that partial shipment is allowed for the
 * shipping group.
 *
 * <p>It uses the following pipeline parameters:
 * <dl>
 *   <dt>HashMap params</dt>
 *   <dd>A hash map that holds the following:
 *     <dl>
 *       <dt>Order</dt>
 *       <dd>The order to check.</dd>
 *       <dt>FulfillerSystem</dt>
 *       <dd>The inventory fulfiller.</dd>
 *       <dt>ShippingGroup</dt>
 *       <dd>The shipping group.</dd>
 *     </dl>
 *   </dd>
 * </dl>
 */
public class ProcShipAsItemsAreAvailable
  implements PipelineProcessor
{
  //---------------------------------------------------------------------------
  /** Identify the class version */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/processor/ProcShipAsItemsAreAvailable.java#3 $$Change: 1174377 $";

  //---------------------------------------------------------------------------
  static final String MY_RESOURCE_NAME =
    "atg.commerce.fulfillment.FulfillmentResources";

  /** Used for localized messages. */
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle (MY_RESOURCE_NAME,
                              LangLicense.getLicensedDefault());
    
  //---------------------------------------------------------------------------
  /** Return code for success */
  private final int SUCCESS = 1;
  
  /** Return my array of return codes. */
  public int[] getRetCodes()
  {
    int retCodes[] = { SUCCESS };
    
    return retCodes;
  }
    
  //---------------------------------------------------------------------------
  /**
   * Checks for ship as items are available.
   *
   * @param pParam A hash map that holds the following:
   *   <dl>
   *   <dt>Order</dt>
   *   <dd>The order to check.</dd>
   *   <dt>FulfillerSystem</dt>
   *   <dd>The fulfiller system.</dd>
   *   <dt>ShippingGroup</dt>
   *   <dd>The shipping group.</dd>
   *   </dl>
   * @param pResult Return results in PipelineResult object.
   *
   * @exception InvalidParameterException If order, fulfillment system, or
   *   shipping group is <code>null</code>.
   */
 
  public int runProcess (Object pParam, PipelineResult pResult)
                    throws Exception
  {
    
    // The cast requires pParam to be a HashMap. The fulfiller system entry is cast to
    // InventoryFulfiller, so any other fulfiller type fails with ClassCastException before the
    // null checks run.
    HashMap hmParam = (HashMap) pParam;
    Order pOrder                      =
      (Order) hmParam.get ("Order");
    InventoryFulfiller inventoryFs    =
      (InventoryFulfiller) hmParam.get (
        "FulfillerSystem");
    ShippingGroup pShippingGroup      =
      (ShippingGroup) hmParam.get ("ShippingGroup");

    // The checks run in the order order, fulfiller system, shipping group, so the first missing
    // value decides which message is thrown.
    if (pOrder == null) {
      throw new InvalidParameterException (
        ResourceUtils.getMsgResource ("InvalidOrderParameter",
                                      MY_RESOURCE_NAME,
                                      sResourceBundle));
    }

    if (inventoryFs == null) {
      throw new InvalidParameterException (
        ResourceUtils.getMsgResource ("InvalidOrderFulfillerParameter",
                                      MY_RESOURCE_NAME,
                                      sResourceBundle));
    }

    if (pShippingGroup == null) {
      throw new InvalidParameterException (
        ResourceUtils.getMsgResource ("InvalidShippingGroupParameter",
                                      MY_RESOURCE_NAME,
                                      sResourceBundle));
    }

    // check if partial shipment is allowed
    boolean bIsAllowPartialShipment =
      inventoryFs.isAllowPartialShipment (pOrder, pShippingGroup);

    // The guard keeps the string concatenation from running unless debug logging is on.
    if (inventoryFs.isLoggingDebug())
      inventoryFs.logDebug ("isAllowPartialShipment = " + bIsAllowPartialShipment);

    // A return code of 1 means partial shipment is allowed for this shipping group.
    if (bIsAllowPartialShipment) {
      return (SUCCESS);
    } 

    // This is 0 while SUCCESS is 1, the code for partial shipment not allowed. Because it is
    // derived from SUCCESS, changing SUCCESS moves this code as well.
    return (SUCCESS - 1);
  }
}
