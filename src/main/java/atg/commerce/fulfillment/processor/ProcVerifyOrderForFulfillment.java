package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.IllegalOrderStateException;
import atg.commerce.fulfillment.OrderFulfiller;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Pipeline step that uses the fulfiller's tools to check that the order can be fulfilled.
 */
public class ProcVerifyOrderForFulfillment implements PipelineProcessor {
    static final String MY_RESOURCE_NAME="atg.commerce.fulfillment.FulfillmentResources";
    private final int SUCCESS = 1;

    private static ResourceBundle sResourceBundle = 
        ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
        
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/processor/ProcVerifyOrderForFulfillment.java#3 $$Change: 1174377 $";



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
	 * @param pParam a HashMap contains parameters, such as Order and FulfillerSystem.
	 *
	 * @param pResult this parameter is not used.
	 *
	 * @return SUCCESS, or 0 if the order fails verification
	 *
	 * @throws InvalidParameterException
	 */

	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

		HashMap    map = (HashMap)pParam;
	    Order      pOrder	= (Order) map.get("Order");
        OrderFulfiller of =  (OrderFulfiller) map.get("FulfillerSystem");

        // Missing parameters throw, unlike a failed check, which returns 0.
        if (pOrder == null) {
            String msg = ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle);

            throw new InvalidParameterException(msg);
        }
        if (of == null) {
            String msg = ResourceUtils.getMsgResource("InvalidOrderFulfillerParameter", MY_RESOURCE_NAME, sResourceBundle);
            throw new InvalidParameterException(msg);
        }
        // Only IllegalOrderStateException becomes the return value 0. Any other exception from the
        // check propagates.
        try {
            of.getOrderFulfillmentTools().verifyOrderFulfillment(pOrder);
        } catch (IllegalOrderStateException c) {
            // The exception is logged only when error logging is on. Otherwise it is dropped and
            // only the 0 remains.
            if (of.isLoggingError()) {
                of.logError(c);
            }
            return 0;
        }
        return SUCCESS;
	}
}
