package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * 
 * This droplet reports promotions that are applicable for the supplied input
 * parameters.
 * 
 * Input parameters: item A CommerceItem that is to be priced quantity The
 * quantity of the item to price order Optional order pricingModels An array of
 * pricing models that should be considered profile Repository item representing
 * the current customer elementName Used to name the above item parameter for
 * output to the servlet. Defaults to element if not set
 * 
 * Output parameters: elementName The item specified via the elementName
 * parameter, or element if elementName parameter was not set promotions A list
 * of applicable promotions
 * 
 * Open parameters: output This parameter is rendered once for each applicable
 * promotion
 * 
 * 
 * 
 * @see PriceItemDroplet
 * @deprecated Use GetApplicableItemPromotions
 * 
 *  
 */
@Deprecated
public class GetApplicablePromotions extends PriceItemDroplet
{

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/GetApplicablePromotions.java#3 $$Change: 1174377 $";

	public static final String OUTPUT_PARAM_PROMOTIONS = "promotions";

	/**
	 * 
	 * 
	 * After calling the price method of the Droplet the list of pricing
	 * adjustments for the price quote is evaluated and the applicable pricing
	 * models for each PricingAdjustment are added to the newly created
	 * promotions list parameter.
	 * 
	 * @param pRequest
	 *            The request parameter
	 * @param pResponse
	 *            The response parameter
	 * @return The object returned by performing the price operation
	 * 
	 */

	@Override
	protected Object performPricing(DynamoHttpServletRequest pRequest,
			DynamoHttpServletResponse pResponse) throws ServletException, IOException
	{

		// The result of super.performPricing is treated as a CommerceItem, and its price info must
		// be set for the next line.
		CommerceItem item = (CommerceItem) super.performPricing(pRequest, pResponse);
		List adjustments = item.getPriceInfo().getAdjustments();
		if (adjustments != null)
		{

			Iterator adjustmenterator = item.getPriceInfo().getAdjustments().iterator();
			List promotions = new ArrayList();
			while (adjustmenterator.hasNext())
			{
				PricingAdjustment adjustment = (PricingAdjustment) adjustmenterator
						.next();
				RepositoryItem promotion = adjustment
						.getPricingModel();
				// Adjustments without a pricing model are skipped. The list is not de-duplicated,
				// so a model behind two adjustments appears twice.
				if (promotion != null)
				{
					promotions.add(promotion);
				}          
			} 

			// Set only when adjustments exist; otherwise the promotions parameter stays unset.
			pRequest.setParameter(OUTPUT_PARAM_PROMOTIONS, promotions);
		}
		return item;

	}
  
  /**
   * This method is overridden to set the disableStackingRuleProcessing to true.
   * 
   * @param pRequest - the request object
   * @param pResponse - the response object
   * @return - map of extra parameters
   */
  @Override
  protected Map getExtraParams(DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse) throws ServletException
  {
    Map params = super.getExtraParams(pRequest, pResponse);

    // A null map is returned as is, and stacking rules are then not disabled.
    if (params != null)
      params.put("disableStackingRuleProcessing", true);

    return params;
  } // getExtraParams(pRequest, pResponse)

} // GetApplicablePromotions
