package atg.commerce.csr.returns;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemNotFoundException;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupNotFoundException;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

/**
 *
 * Droplet to display details of a non-returnable item that was added 
 * to the return request. It requires an instance of ReturnRequest to be passed
 * in as the input parameter.
 * 
 * The droplet returns various return related parameters(specified in
 * setOutputParamsForNonReturnItem) of the non-returnable item.
 * 
 *
 */
public class NonReturnItemDetailsDroplet extends DynamoServlet {

	// ---------------------------------------------------------------------
	// Class variables
	// ---------------------------------------------------------------------
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/NonReturnItemDetailsDroplet.java#4 $$Change: 1179550 $";
	
	// ---------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------

	// -------------------------------------
	// Input parameters
	// -------------------------------------
	/**
	 * Input parameter name for the return request for which the non-returnable item exists.
	 */
	public static final ParameterName RETURN_REQUEST = ParameterName.getParameterName("returnRequest");
	
	// -------------------------------------
	// Open parameters
	// -------------------------------------
	/**
	 * The name of the open parameter the means return detail.  
	 */
	public static final ParameterName RETURN_DETAIL = ParameterName.getParameterName("returnDetail");
	/** Servlet bean parameter name:  outputStart
	 *  Indicates the opening of a rendering
	 */
	public static final ParameterName OUTPUT_START = ParameterName.getParameterName("outputStart");
	/** Servlet bean parameter name:  outputEnd
	 *  Indicates the ending of a rendering
	 */
	public static final ParameterName OUTPUT_END = ParameterName.getParameterName("outputEnd");
	/** Servlet bean parameter name:  empty
	 *  Indicates the empty of a rendering
	 */
	public static final ParameterName OUTPUT_EMPTY = ParameterName.getParameterName("empty");
	

	// -------------------------------------
	// Output Parameters
	// -------------------------------------

	/**
	 * The name of the request parameter that gives access to the item 
	 * for which details are being fetched.  
	 */
	public static final String COMMERCEITEM = "commerceItem";
	
	/**
	 * The name of the request parameter that gives access to the shipping group for the item 
	 * for which details are being fetched.  
	 */
	public static final String SHIPPINGGROUP = "shippingGroup";
	
	/**
	 * The name of the request parameter that gives access to the quantity adjustment
	 * used for the item.
	 */
	public static final String QUANTITY_ADJUSTED = "quantityAdjusted";
	
	/**
	 * The name of the request parameter that gives access to the quantity with fractions adjustment 
	 * used for the item.
	 */
	public static final String QUANTITY_WITH_FRACTION_ADJUSTED = "quantityWithFractionAdjusted";
	
	/**
	 * The name of the request parameter that gives access to a collection of ItemCostAdjustment 
	 * objects associated with the item for which details are being fetched.  
	 */
	public static final String ITEM_COST_ADJUSTMENTS = "itemCostAdjustments";
	
	/**
	 * The name of the request parameter that gives access to the running total 
	 * of the all the adjustment values in the itemCostAdjustment collection associated with the item
	 * for which details are being fetched.  
	 */
	public static final String  TOTAL_ADJUSTMENT = "totalAdjustment";

	/**
	 * The name of the request parameter that gives access to the amount adjustment for the item in the
	 * itemCostAdjustment associated with the item for which details are being fetched.  
	 */
	public static final String TOTAL_AMOUNT_ADJUSTMENT = "totalAmountAdjustment";
	
	/**
	 * The name of the request parameter that gives access to the order discount adjustment for the item in the
	 * itemCostAdjustment associated with the item for which details are being fetched.  
	 */
	public static final String TOTAL_ORDERDISCOUNT_ADJUSTMENT = "totalOrderDiscountAdjustment";
	
	/**
	 * The name of the request parameter that gives access to the manual adjustment for the item in the
	 * itemCostAdjustment associated with the item for which details are being fetched.  
	 */
	public static final String TOTAL_MANUALADJUSTMENT_ADJUSTMENT = "totalManualAdjustmentAdjustment";
	
	/**
	 * The name of the request parameter that gives access to the tax adjustment for the item in the
	 * itemCostAdjustment associated with the item for which details are being fetched.  
	 */
	public static final String TOTAL_TAX_ADJUSTMENT = "totalTaxAdjustment";

	/**
	 * The name of the request parameter that gives access to the shipping adjustment for the item in the
	 * itemCostAdjustment associated with the item for which details are being fetched.  
	 */
	public static final String TOTAL_SHIPPING_ADJUSTMENT = "totalShippingAdjustment";
	

	
	/**
	 * Class member.
	 */
	protected ReturnTools mReturnTools;
	
	/**
	 * Get the value of the ReturnTools class member.
	 * 
	 * @return mReturnTools The current value of this member variable.
	 */
	public ReturnTools getReturnTools() {
		return mReturnTools;
	}
	
	/**
	 * Set the value of the ReturnTools class member.
	 * 
	 * @param pReturnTools The new value for this member.
	 */
	public void setReturnTools(ReturnTools pReturnTools) {
		mReturnTools = pReturnTools;
	}

	// ---------------------------------------------------------------------
	// Inherited methods
	// ---------------------------------------------------------------------
	/**
	 * @param pRequest - DynamoHttpServletRequest object
	 * @param pResponse - DynamoHttpServletResponse object
	 * @exception ServletException
	 * @exception IOException
	 */
	public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
	{
		if (isLoggingDebug())
			logDebug("Entering service() ::");
		

		// The parameter must hold a ReturnRequest, or the cast throws ClassCastException. Lookup
		// goes through getInputParameter so a subclass can change where the value comes from.
		ReturnRequest returnRequest = (ReturnRequest) getInputParameter(pRequest, RETURN_REQUEST);		
		// With no return request nothing is rendered at all, not even the empty open parameter.
		if( returnRequest == null ) {
			if (isLoggingDebug())
				logDebug("missing return request input parameter");
			
			return;
		}
		
		renderNonReturnItemParams(returnRequest, pRequest, pResponse );
		
	}
	
	/**
	 * @param pReq - DynamoHttpServletRequest object
	 * @param pInputParamter - Input Parameter as an ParameterName attribute
	 * @return The object referenced by pInputParameter
	 */
	public Object getInputParameter(DynamoHttpServletRequest pReq, ParameterName pInputParamter)
	{
		return pReq.getObjectParameter(pInputParamter);
	}
	
	/**
	 * Renders open parameters for a list of non-returnable items 
	 * in the return request.
	 * 
	 * @param pReturnRequest - ReturnRequest object
	 * @param pRequest - DynamoHttpServletRequest object
	 * @param pResponse - DynamoHttpServletResponse object
	 * @exception IOException
	 * @exception ServletException
	 */
	protected void renderNonReturnItemParams(ReturnRequest pReturnRequest, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) throws IOException, ServletException {

		//get item cost collection
		Collection itemCostAdjustments = pReturnRequest.getNonReturnItemCostAdjustments();
		
		// check if the adjustments are null or empty
		if (itemCostAdjustments == null || itemCostAdjustments.size() == 0){
			// A null or empty collection renders only "empty"; outputStart and outputEnd are never
			// rendered in that case.
			pRequest.serviceLocalParameter(OUTPUT_EMPTY, pRequest, pResponse);
			return;
		}
		
		// create a temporary ArrayList to help in sorting.
		List workingAdjustments = new ArrayList();
		// Working on a copy means the removals below never change the return request's own
		// collection.
		workingAdjustments.addAll(itemCostAdjustments);
		
		
		// Sort the item cost adjustments
		// To group adjustments of the same item together 
		Collections.sort(workingAdjustments, new Comparator () {
			
			// Orders only by commerce item id, so items render in id order. A null id throws
			// NullPointerException here.
			public int compare(Object pIca1, Object pIca2) {
				ItemCostAdjustment ica1 = (ItemCostAdjustment) pIca1;
				ItemCostAdjustment ica2 = (ItemCostAdjustment) pIca2;
				return ica1.getCommerceItemId().compareTo(ica2.getCommerceItemId());
			}

			public boolean equals(Object obj) {
				if( obj instanceof ItemCostAdjustment)
					return true;
				else 
					return false;
			}
		
		});
		
		
		// Track when output of details starts to indicate to page designer if list is empty.
		boolean bRenderedStart = false;
		
		// Loop through each list item
		while( workingAdjustments.size() > 0 ) {
		
			// For each list, fetch the commerceItemId
			ItemCostAdjustment ica = (ItemCostAdjustment) workingAdjustments.get(0);

			// Collects every adjustment that matches both the item id and the shipping group id of
			// the head of the list. One item shipped in two groups therefore renders twice.
			Collection adjustments = getReturnTools().findAdjustmentsForItem(workingAdjustments, ica.getCommerceItemId(), ica.getShippingGroupId());
			
			CommerceItem item = null;
			ShippingGroup shippingGroup = null;
						
			// If nothing matched the head element, nothing could be removed. Without the break the
			// loop would spin forever on the same element.
			if( adjustments != null && adjustments.size() > 0 ) {
				
				// Remove once all adjustments for the item have been found
				workingAdjustments.removeAll(adjustments);
												
				// check if the item should be rendered
				if( isRenderLineItemAdjustments( adjustments ) ) {
					
					// Checks to see if the outputStart parameter was already rendered 
					// If not, render it.
					if( bRenderedStart == false ) {
						// outputStart is rendered once, when the first item passes
						// isRenderLineItemAdjustments. If no item ever passes, "empty" is rendered
						// at the end instead.
						pRequest.serviceLocalParameter(OUTPUT_START, pRequest, pResponse);
						bRenderedStart = true;
					}
					
					
					// The originating order is searched first, then each related replacement order
					// in iteration order. The first order that holds the item wins.
					try {
						// Get commerce Item
						item = pReturnRequest.getOriginatingOrder().getCommerceItem(ica.getCommerceItemId());
					} catch (CommerceItemNotFoundException e) {
						// The commerce item may have been from a replacement order
						if( pReturnRequest.getRelatedReplacementOrders().size() > 0) {
							// In a replacement order, not-found is skipped silently, while
							// InvalidParameterException is logged and the search moves on to the
							// next order.
							Iterator replacementOrderator = pReturnRequest.getRelatedReplacementOrders().iterator();
							while( replacementOrderator.hasNext() ) {
								try {
									Order replOrder = (Order) replacementOrderator.next();
									
									item = replOrder.getCommerceItem(ica.getCommerceItemId());
									if( item != null ) {
										break;
									}
								} catch (CommerceItemNotFoundException e1) {
									// do nothing
								} catch (InvalidParameterException e2) {
									if (isLoggingError())
										logError(e2);
								}
							}
							
						}
					} catch (InvalidParameterException e) {
						if (isLoggingError())
							logError(e);
					}
					
					// The shipping group lookup does not depend on the item lookup. The group may
					// stay null, and returnDetail is still rendered with a null shippingGroup.
					try {
						// Get Shipping Group
						shippingGroup = pReturnRequest.getOriginatingOrder().getShippingGroup(ica.getShippingGroupId());
					} catch (ShippingGroupNotFoundException e) {
						// The Shipping Group may have been for an item from a replacement order
						if( pReturnRequest.getRelatedReplacementOrders().size() > 0) {
							Iterator replacementOrderator = pReturnRequest.getRelatedReplacementOrders().iterator();
							while( replacementOrderator.hasNext() ) {
								try {
									Order replOrder = (Order) replacementOrderator.next();
									
									shippingGroup = replOrder.getShippingGroup(ica.getShippingGroupId());
									if( shippingGroup != null ) {
										break;
									}
								} catch (ShippingGroupNotFoundException e1) {
									// do nothing
								} catch (InvalidParameterException e2) {
									if (isLoggingError())
										logError(e2);
								}
							}
							
						}
					} catch (InvalidParameterException e) {
						if (isLoggingError())
							logError(e);
					}
					
					// An item not found in any order is skipped with no output. outputStart may
					// already have been rendered for it.
					if( item != null ) {
						// The currency comes from getOrder(), not from the originating order that
						// the items were looked up in.
						Order order = pReturnRequest.getOrder();
						PricingTools pricingTools = ReturnManager.getReturnManager().getPricingTools();

						String currencyCode = pricingTools.getCurrencyCode(order, null, null);
						
						// The output parameters must be set before returnDetail is serviced,
						// because the open parameter reads them while it renders. Each pass
						// overwrites the values of the previous item.
						setOutputParamsForNonReturnItem(item, shippingGroup, adjustments, pRequest, pResponse, currencyCode);
						pRequest.serviceLocalParameter(RETURN_DETAIL, pRequest, pResponse);
						
					}						

				}
			} else {
				// there are no more adjustments for a particular item
				break;
			}
		}
		
		// If there was line item rendered, put the outputEnd.
		// Else, empty.
		if( bRenderedStart == true ) {
			// outputEnd is only rendered to close an outputStart; the two always come as a pair.
			pRequest.serviceLocalParameter(OUTPUT_END, pRequest, pResponse);			
		} else {
			pRequest.serviceLocalParameter(OUTPUT_EMPTY, pRequest, pResponse);
		}
		
	}

	/**
	 * Sets various return related parameters of the non-returnable item 
	 * for use in a droplet.
	 * 
	 * @param pCommerceItem - CommerceItem object
	 * @param pShippingGroup - ShippingGroup object
	 * @param pItemCostAdjustments - Collection of ItemCostAdjustment obejcts
	 * @param pRequest - DynamoHttpServletRequest object
	 * @param pResponse - DynamoHttpServletResponse object
	 */
	protected void setOutputParamsForNonReturnItem( CommerceItem pCommerceItem, ShippingGroup pShippingGroup, Collection pItemCostAdjustments, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) {
		// A null currency code is passed through unchanged to the ReturnTools totals.
		setOutputParamsForNonReturnItem( pCommerceItem, pShippingGroup, pItemCostAdjustments, pRequest, pResponse, null );
	}
	
	
	/**
	 * Sets various return related parameters of the non-returnable item 
	 * for use in a droplet.
	 * 
	 * @param pCommerceItem - CommerceItem object
	 * @param pShippingGroup - ShippingGroup object
	 * @param pItemCostAdjustments - Collection of ItemCostAdjustment obejcts
	 * @param pRequest - DynamoHttpServletRequest object
	 * @param pResponse - DynamoHttpServletResponse object
	 * @param pCurrencyCode - Currency Code of the order.
	 */
	protected void setOutputParamsForNonReturnItem( CommerceItem pCommerceItem, ShippingGroup pShippingGroup, Collection pItemCostAdjustments, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse, String pCurrencyCode ) {
		ReturnTools returnTools = getReturnTools();
		double tax;
		double amount;
		double shipping;
		double orderdiscount;
		double manualadjustment;
		
		
		pRequest.setParameter( COMMERCEITEM, pCommerceItem );
		pRequest.setParameter( SHIPPINGGROUP, pShippingGroup); 
		
		// Calculates the total line item price regardless of return quantity for that item
		// Add total price of the inputs
		amount = returnTools.getTotalAmountAdjustments(pItemCostAdjustments, pCurrencyCode);
		// Tax and shipping are output separately but are not part of totalAdjustment below.
		tax = returnTools.getTotalTaxAdjustments(pItemCostAdjustments, pCurrencyCode);
		shipping = returnTools.getTotalShippingAdjustments(pItemCostAdjustments, pCurrencyCode);
		orderdiscount = returnTools.getTotalOrderDiscountAdjustments(pItemCostAdjustments, pCurrencyCode);
		manualadjustment = returnTools.getTotalManualAdjustmentAdjustments(pItemCostAdjustments, pCurrencyCode);

		// Set the collection
		pRequest.setParameter( ITEM_COST_ADJUSTMENTS, pItemCostAdjustments );
				
		// Set all the individual adjustments
		pRequest.setParameter( TOTAL_AMOUNT_ADJUSTMENT, amount );
		pRequest.setParameter( TOTAL_ORDERDISCOUNT_ADJUSTMENT, orderdiscount );
		pRequest.setParameter( TOTAL_MANUALADJUSTMENT_ADJUSTMENT, manualadjustment );
		pRequest.setParameter( TOTAL_TAX_ADJUSTMENT, tax );
		pRequest.setParameter( TOTAL_SHIPPING_ADJUSTMENT, shipping );
		
		// Set the quantity adjustment
		// Should be the same for each item in this iterator
		ItemCostAdjustment itemCostAdjustment =
							(ItemCostAdjustment) pItemCostAdjustments.iterator().next();
		
		// The quantity is read from the first adjustment only. The collection must be non-empty,
		// or next() throws NoSuchElementException. renderNonReturnItemParams only calls this with
		// a non-empty collection.
		pRequest.setParameter(QUANTITY_ADJUSTED, itemCostAdjustment.getQuantityAdjusted());
		pRequest.setParameter(QUANTITY_WITH_FRACTION_ADJUSTED, itemCostAdjustment.getQuantityWithFractionAdjusted());

		// Set the calculated total item adjustments
        pRequest.setParameter( TOTAL_ADJUSTMENT, getTotalLineItemAdjustments( pItemCostAdjustments, pCurrencyCode ));
			
	}
	
	
	/**
	 * Calculates the total line item price regardless of return quantity for that item.
	 * Adds total price of the inputs.
	 * 
	 * @param pItemCostAdjustments - a collection of ItemCostAdjustment objects for the associated item.
	 * @return rounded sum of the amount, order discount and manual adjustments
	 */
	protected double getTotalLineItemAdjustments( Collection pItemCostAdjustments ) {
		// Totals and rounding run with a null currency code.
		return getTotalLineItemAdjustments(pItemCostAdjustments,null);
	}
	
	/**
	 * Calculates the total line item price regardless of return quantity for that item.
	 * Adds total price of the inputs.
	 * 
	 * @param pItemCostAdjustments - a collection of ItemCostAdjustment objects for the associated item.
	 * @param pCurrencyCode Currency Code of the order.
	 * @return rounded sum of the amount, order discount and manual adjustments
	 */
	protected double getTotalLineItemAdjustments( Collection pItemCostAdjustments, String pCurrencyCode ) {
		ReturnTools returnTools = getReturnTools();
		
		// Calculates the total line item price regardless of return quantity for that item
		// Add total price of the inputs
		double amount = returnTools.getTotalAmountAdjustments(pItemCostAdjustments, pCurrencyCode);
		double orderdiscount = returnTools.getTotalOrderDiscountAdjustments(pItemCostAdjustments, pCurrencyCode);
		double manualadjustment = returnTools.getTotalManualAdjustmentAdjustments(pItemCostAdjustments, pCurrencyCode);

		// Tax and shipping are left out of this sum. For example, amount 10.00, order discount
		// -1.25 and manual 0.50 give 9.25, which is then rounded.
		double ret = orderdiscount + manualadjustment + amount;
		// Rounding uses the pricing tools held by ReturnTools, with the given currency code.
		return returnTools.getPricingTools().round(ret, pCurrencyCode);
	}
	
	/**
	 * Checks if the a non-returnable item should be rendered.
	 * 
	 * @param pItemCostAdjustments - a collection of ItemCostAdjustment objects for the associated item.
	 * @return true if the item should be rendered, false otherwise.
	 */
	protected boolean isRenderLineItemAdjustments( Collection pItemCostAdjustments ) {
		 // Uses the overload with no currency code, and compares the rounded total exactly with
		 // zero. An item whose only adjustments are tax or shipping sums to zero here and is not
		 // rendered.
		 if ( getTotalLineItemAdjustments( pItemCostAdjustments ) != 0 )
			 return true;
		 else
			 return false;
	}
	
}
