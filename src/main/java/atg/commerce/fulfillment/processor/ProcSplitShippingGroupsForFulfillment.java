package atg.commerce.fulfillment.processor;

import atg.commerce.CommerceException;
import atg.commerce.fulfillment.OrderFulfiller;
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
 * Pipeline step that splits the listed shipping groups of an order by fulfiller. It always returns
 * SUCCESS, so failures surface only as exceptions.
 */
public class ProcSplitShippingGroupsForFulfillment implements PipelineProcessor {
    static final String MY_RESOURCE_NAME="atg.commerce.fulfillment.FulfillmentResources";
    private final int SUCCESS = 1;

    private static ResourceBundle sResourceBundle = 
        ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/processor/ProcSplitShippingGroupsForFulfillment.java#3 $$Change: 1174377 $";



	/**
	 * Specifies what value the runProcess method may return.
	 *
	 * @return an array of integer return values.
	 */

	public int[] getRetCodes() {
		int[] ret={SUCCESS};
		return ret;
	}

	/**
	 * Runs the pipeline process.
	 *
	 * @param pParam a HashMap contains parameters, such as Order, FulfillerSystem,
	 *               and shipping groups to be split.
	 *
	 * @param pResult this parameter is not used.
	 *
	 * @return SUCCESS
	 *
	 * @throws InvalidParameterException
	 */

	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

		HashMap    map = (HashMap)pParam;
	    Order      pOrder	= (Order) map.get("Order");
        // The entry is cast to OrderFulfiller, so any other object stored under "FulfillerSystem"
        // throws ClassCastException here.
        OrderFulfiller of =  (OrderFulfiller) map.get("FulfillerSystem");
        List   shippingGroupsToBeSplit = (List) map.get("ShippingGroupIds");
        List   performedModifications = (List) map.get("ModificationsList");
        
        // Order and fulfiller are required even when there is nothing to split, and both are
        // checked before any work.
        if (pOrder == null) {
            String msg = ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle);

            throw new InvalidParameterException(msg);
        }
        if (of == null) {
            String msg = ResourceUtils.getMsgResource("InvalidOrderFulfillerParameter", MY_RESOURCE_NAME, sResourceBundle);            

            throw new InvalidParameterException(msg);
        }
		// A null or empty id list skips the split. The modifications list is passed on without a
		// null check.
		if (shippingGroupsToBeSplit != null && shippingGroupsToBeSplit.size() > 0) {
		    splitShippingGroups(of, pOrder, shippingGroupsToBeSplit, performedModifications);
		}
        
        	return SUCCESS;
	}	
	
	/**
	 * Split shipping groups by fulfiller, using the fulfiller's OrderFulfillmentTools.
	 *
     * @throws CommerceException			 
	 */
	protected List splitShippingGroups(OrderFulfiller of,
	                        Order pOrder,
	                        List pShippingGroupsToBeSplit,
	                        List pModificationList)
	  throws CommerceException
	{
       // runProcess ignores the returned list.
       return of.getOrderFulfillmentTools().splitShippingGroupsByFulfiller(pOrder, pShippingGroupsToBeSplit, pModificationList);
	}
}
