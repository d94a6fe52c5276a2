/*
 * Pipeline step that saves an order through the fulfiller system's order manager, but only when
 * the parameter map carries a non-empty modifications list. It reads the order, the fulfiller
 * system and that list from the map. A missing order or fulfiller is rejected with
 * InvalidParameterException. When nothing is thrown, it returns the single success code.
 */
package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.FulfillerSystem;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

public class ProcUpdateOrderRepository implements PipelineProcessor {
    static final String MY_RESOURCE_NAME="atg.commerce.fulfillment.FulfillmentResources";
    /**
     * SUCCESS is 1 and is the only code that getRetCodes lists.
     */
    private final int SUCCESS = 1;

    private static ResourceBundle sResourceBundle = 
        ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/processor/ProcUpdateOrderRepository.java#5 $$Change: 1182933 $";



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
	 * @param pParam a HashMap contains parameters, such as Order, FulfillerSystem..
	 * @param pResult this parameter is not used.
	 *
	 * @return SUCCESS
	 *
	 * @throws InvalidParameterException
	 */

	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

		// A parameter that is not a HashMap fails here with ClassCastException, and any missing
		// key reads as null.
		HashMap    map = (HashMap)pParam;
	    Order      pOrder	= (Order) map.get("Order");
        FulfillerSystem of =  (FulfillerSystem) map.get("FulfillerSystem");
        // The list's contents are never read; only its size decides whether the order is saved.
        List   performedModifications = (List) map.get("ModificationsList");

        if (pOrder == null) {
            String msg = ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle);
            throw new InvalidParameterException(msg);
        }
        if (of == null) {
            String msg = ResourceUtils.getMsgResource("InvalidOrderFulfillerParameter", MY_RESOURCE_NAME, sResourceBundle);            
            throw new InvalidParameterException(msg);
        }
		// A null or empty list (size 0) skips the save and still returns SUCCESS.
		if (performedModifications != null && performedModifications.size() > 0)   {
		    if (of.isLoggingDebug()) {
                of.logDebug("Inside updateOrderRepository");
                // The order is printed only when debug logging is on.
                of.getOrderFulfillmentTools().printOrder(pOrder);
		    }
			// Any exception from the save passes out of runProcess unchanged, so no success code
			// is returned.
			of.getOrderManager().updateOrder(pOrder);
		}
       	return SUCCESS;
	}	
}
