package atg.commerce.fulfillment.processor;

import atg.commerce.order.ConfigurableCommerceItem;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Pipeline branch step whose return code tells the chain which path to take for a shipping group
 * item relationship.
 */
public class ProcSwitchOnCommerceItemType implements PipelineProcessor {
    static final String MY_RESOURCE_NAME="atg.commerce.fulfillment.FulfillmentResources";
    private final int COMMERCEITEM = 1;
    private final int CONFIGURABLECOMMERCEITEM = 2;

    private static ResourceBundle sResourceBundle = 
        ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/processor/ProcSwitchOnCommerceItemType.java#3 $$Change: 1174377 $";



	/**
	 * Specifies what value the runProcess method may return.
	 *
	 * @return an array of integer return values.
	 */

	public int[] getRetCodes() {
		// Both codes are listed because either one may be returned.
		int[] ret={COMMERCEITEM, CONFIGURABLECOMMERCEITEM};
		return ret;
	}
	/**
	 * Runs the pipeline process.
	 *
	 * @param pParam a HashMap contains parameters, such as the
	 *               ShippingGroupCommerceItemRelationship to examine.
	 *
	 * @param pResult this parameter is not used.
	 *
	 * @return either COMMERCEITEM or CONFIGURABLECOMMERCEITEM
	 */

	public int runProcess(Object pParam, PipelineResult pResult) 
	  throws Exception {
	  
		HashMap    map = (HashMap)pParam;
        ShippingGroupCommerceItemRelationship sgcir = (ShippingGroupCommerceItemRelationship) map.get("ShippingGroupCommerceItemRelationship");
    	// A missing relationship throws NullPointerException. A null item yields COMMERCEITEM,
    	// because instanceof is false for null. Subclasses of ConfigurableCommerceItem take the
    	// configurable branch.
    	if (sgcir.getCommerceItem() instanceof ConfigurableCommerceItem) {
    	    return CONFIGURABLECOMMERCEITEM;
    	} else return COMMERCEITEM;
	}	
}
