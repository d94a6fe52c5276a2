package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.FulfillerSystem;
import atg.commerce.fulfillment.OrderFulfillmentTools;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This pipeline processor has one result and a return code of <b>1</b>
 * (<code>SUCCESS</code>).
 *
 * <p>It uses the following pipeline parameters:
 * <dl>
 *   <dt>HashMap of params</dt>
 *   <dd>
 *     A hash map that holds following name/value pair
 *     <dl>
 *       <dt>Order</dt>
 *       <dd>The Order object that has been modified.</dd>
 *       <dt>FulfillerSystem</dt>
 *       <dd>The FulfillerSystem object</dd>
 *       <dt>ModificationsList</dt>
 *       <dd>The list of modifications that have been performed</dd>
 *    </dl>
 *   </dd>
 * </dl>
 *
 * <p>If any modifications were performed, notifies fulfillers using the
 * <code>OrderFulfillmentTools.sendModifyOrderNotification</code> method.
 */
public class ProcSendModifyOrderNotification
  implements PipelineProcessor
{
  //---------------------------------------------------------------------------
  /** Identify the class version */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/processor/ProcSendModifyOrderNotification.java#3 $$Change: 1174377 $";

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
    // runProcess only ever returns SUCCESS, so it is the single code listed.
    int retCodes[] = { SUCCESS };
    
    return retCodes;
  }
    
  //---------------------------------------------------------------------------
  /**
   * This pipeline process has one result and a return code of <b>1</b>
   * (<code>SUCCESS</code>).
   *
   * @see atg.commerce.fulfillment.FulfillmentResources
   *
   * @param pParam This parameter is a HashMap that holds:
   *   <dl>
   *   <dt>Order</dt>
   *   <dd>The Order object that has been modified.</dd>
   *   <dt>FulfillerSystem</dt>
   *   <dd>The FulfillerSystem object.</dd>
   *   <dt>ModificationsList</dt>
   *   <dd>The list of modifications that have been performed.</dd>
   *   </dl>
   * @param pResult Return results in PipelineResult object.
   *
   * @exception InvalidParameterException If order or fulfillment system was
   *   <code>null</code>.
   */
 
  public int runProcess (Object pParam, PipelineResult pResult)
                    throws Exception
  {
    
    // The cast requires pParam to be a HashMap, and the three values are read by exact key names,
    // so a caller using other keys gets nulls here.
    HashMap hmParam = (HashMap) pParam;
    Order pOrder              = (Order) hmParam.get (
      "Order");
    FulfillerSystem fs        = (FulfillerSystem) hmParam.get (
      "FulfillerSystem");
    List modifications        = (List) hmParam.get (
      "ModificationsList");

    // The order is checked before the fulfiller system, so when both are missing the error message
    // names the order.
    if (pOrder == null) {
      throw new InvalidParameterException (
        ResourceUtils.getMsgResource ("InvalidOrderParameter",
                                      MY_RESOURCE_NAME,
                                      sResourceBundle));
    }

    if (fs == null) {
      throw new InvalidParameterException (
        ResourceUtils.getMsgResource ("InvalidOrderFulfillerParameter",
                                      MY_RESOURCE_NAME,
                                      sResourceBundle));
    }
    
    // The tools are taken from the fulfiller system, which is why it must be non-null before this
    // call.
    OrderFulfillmentTools oft = fs.getOrderFulfillmentTools();
    
    // An empty list sends no notification, yet the processor still returns SUCCESS.
    if (modifications.size() > 0) {
      // Only the order id is passed. The message goes out on the fulfiller system's own
      // modify-order notification port.
      oft.sendModifyOrderNotification(pOrder.getId(), modifications, null, fs,
                                        fs.getModifyOrderNotificationPort(),
                                        null);
    }
    // SUCCESS is returned whether or not a notification was sent, so failures reach the caller
    // only as exceptions.
    return SUCCESS;    
  }
}
