package atg.commerce.promotion;

import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;

/**
 * This droplet is used to retrieve an order's closeness qualifiers for purposes
 * of rewarding promotions based on a customer's propensity to purchase an item
 * defined by a closeness qualifier.
 * 
 * <p>Sample usage:
 * 
 * <p>In the below example, a droplet is used to retrieve the closeness qualifiers for all
 * the items in the cart. Then a for each block is used to loop through the individual qualifiers.
 * In this example, the closeness qualifier name is obtained using a droplet.
 * 
 * <pre>
 * 
 * &lt;dsp:droplet name="ClosenessQualifierDroplet"&gt;
 *   &lt;dsp:param bean="ShoppingCart.order" name="order"/&gt;
 *   &lt;dsp:param name="elementName" value="closeQs" /&gt;
 *   &lt;dsp:param name="type" value="all" /&gt;
 *   &lt;dsp:oparam name="output"&gt;
 *     &lt;dsp:droplet name="ForEach"&gt;
 *       &lt;dsp:param name="array" param="closeQs" /&gt;
 *       &lt;dsp:param name="elementName" value="closenessQualifier" /&gt;
 *       &lt;dsp:oparam name="output"&gt;
 *         &lt;dsp:droplet name="ClosenessQualifierInfoDroplet"&gt;
 *           &lt;dsp:param name="id" param="closenessQualifier.closenessQualifierId" /&gt;
 *           &lt;dsp:param name="type" value="name" /&gt;
 *           &lt;dsp:param name="elementName" value="closenessQualName" /&gt;
 *           &lt;dsp:oparam name="output"&gt;
 *             &lt;dsp:valueof param="closenessQualName"/&gt;
 *           &lt;/dsp:oparam&gt;
 *         &lt;/dsp:droplet&gt;
 *       &lt;/dsp:oparam&gt;
 *     &lt;/dsp:droplet&gt;
 *   &lt;/dsp:oparam&gt;
 * &nbsp;&lt;/dsp:droplet&gt;
 * 
 * </pre>
 * 
 */
public class ClosenessQualifierDroplet extends DynamoServlet
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/ClosenessQualifierDroplet.java#3 $$Change: 1174377 $";

  /**
   * Specifies types of items, of the order, for which closeness qualifiers are
   * to be retrieved.
   * 
   * <ul>
   * <li>item gives a list of closeness qualifiers for the items in the order.
   * <li>order gives the closeness qualifiers for the order
   * <li>shipping gives a list of closeness qualifiers for the shipping charges
   * <li>tax gives a list of closeness qualifiers for the tax charges
   * <li>all gives a list of closeness qualifiers for the shipping charges, tax
   * charges, and the order
   * </ul>
   * 
   * <p>Optional.
   */
  public static final ParameterName TYPE = ParameterName.getParameterName("type");

  /**
   * Specifies an optional name to use for output parameter that specifies the
   * closeness qualifiers for the specified type of items, charges, or order.
   * 
   * <p>Default, "closenessQualifiers".
   */
  public static final ParameterName ELEMENT_NAME = ParameterName.getParameterName("elementName");

  /**
   * This output parameter is referenced when there are no closeness qualifiers
   * associated with the order.
   */
  public static final ParameterName EMPTY = ParameterName.getParameterName("empty");

  /**
   * This output parameter is referenced when the closeness qualifiers have been
   * successfully retrieved.
   */
  public static final ParameterName OUTPUT = ParameterName.getParameterName("output");

  /** Specifies the an output parameter for the error message. */
  public static final ParameterName ERROR_OPARAM = ParameterName.getParameterName("error");

  /** Output parameter name in which the error message is put */
  public static final String ERROR = "errorMsg";

  /** Default name to be used when naming output parameter */
  public static final String CLOSENESS_QUALIFIERS = "closenessQualifiers";

  /** Type value for the closeness qualifiers of the order's items. */
  public static final String ITEM_TYPE = "item";

  /** Type value for the closeness qualifiers of the order. */
  public static final String ORDER_TYPE = "order";

  /** Type value for the closeness qualifiers of the shipping charges. */
  public static final String SHIPPING_TYPE = "shipping";

  /** Type value for the closeness qualifiers of the tax charges. */
  public static final String TAX_TYPE = "tax";

  /** Type value for all closeness qualifiers. */
  public static final String ALL_TYPE = "all";

  /** Signifies the shopping cart's current order is to be used. */
  public static final String ORDER = "order";

  /**
   * This parameter specifies the PromotionUpsellTools component, which is used to
   * get closeness qualifiers.
   */
  PromotionUpsellTools mPromotionUpsellTools;

  /**
   * Sets mPromotionUpsellTools property.
   * 
   * @beaninfo description: Specifies PromotionUpsellTools.
   */
  public void setPromotionUpsellTools(PromotionUpsellTools pPromotionUpsellTools) {
    mPromotionUpsellTools = pPromotionUpsellTools;
  }

  /**
   * Returns mPromotionUpsellTools property.
   */
  public PromotionUpsellTools getPromotionUpsellTools() {
    return mPromotionUpsellTools;
  }

  /**
   * Renders exactly one open parameter: error for an unknown type, empty for a null or empty list,
   * otherwise output.
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
    String msg = null;
    String type = pRequest.getParameter(TYPE);
    PromotionUpsellTools promotionUpsellTools = getPromotionUpsellTools();
    // An explicit "order" parameter takes precedence over the shopping cart.
    Order order = (Order) pRequest.getObjectParameter(ORDER);

    if (order == null) {
      // The fallback uses the shopping cart path from PromotionUpsellTools, so that property must
      // be set when no order is passed.
      OrderHolder shoppingCart = (OrderHolder) pRequest.resolveName(promotionUpsellTools.getShoppingCartPath());
      order = shoppingCart.getCurrent();
    }

    if (isLoggingDebug())
      logDebug("Type = " + type + "; Order = " + order);

    List closenessQualifiers;

    // A missing type means all, and matching ignores case, so "ALL" or "Item" are accepted too.
    if (type == null || type.equalsIgnoreCase(ALL_TYPE))
      closenessQualifiers = promotionUpsellTools.compileAllClosenessQualifiers(order);

    else if (type.equalsIgnoreCase(ITEM_TYPE)) {
      closenessQualifiers = promotionUpsellTools.compileItemClosenessQualifiers(order);

    }
    else if (type.equalsIgnoreCase(ORDER_TYPE)) {
      closenessQualifiers = promotionUpsellTools.compileOrderClosenessQualifiers(order);
    }

    else if (type.equalsIgnoreCase(SHIPPING_TYPE)) {
      closenessQualifiers = promotionUpsellTools.compileShippingClosenessQualifiers(order);
    }

    else if (type.equalsIgnoreCase(TAX_TYPE)) {
      closenessQualifiers = promotionUpsellTools.compileTaxClosenessQualifiers(order);
    }

    else {
      // Any other type value ends here.
      msg = PromotionConstants.getStringResource("invalidTypeParameter");
      if (isLoggingError())
        logError(msg);

      // put msg as parameter and serve the error output param
      pRequest.setParameter(ERROR, msg);
      // The message is set under errorMsg before the error open parameter is rendered, so the
      // error markup can read it. The return below keeps empty and output from also rendering.
      pRequest.serviceLocalParameter(ERROR_OPARAM, pRequest, pResponse);
      return;
    }

    // Process the closeness qualifiers we got
		if ((closenessQualifiers == null) || (closenessQualifiers.size() == 0))
		{
			// set output param
			pRequest.serviceLocalParameter(EMPTY, pRequest, pResponse);
			if (isLoggingDebug())
				logDebug("No closeness qualifiers associated with order");
		} else {
			// get the element name
			String elementName = pRequest.getParameter(ELEMENT_NAME);
			// When the page gives no name, the list is published as closenessQualifiers.
			if (elementName == null)
				elementName = CLOSENESS_QUALIFIERS;

			if (isLoggingDebug())
				logDebug("Returning closeness qualifiers = "
						+ closenessQualifiers);

			// Set before output is rendered so that markup nested in output can reference the list
			// by this name.
			pRequest.setParameter(elementName, closenessQualifiers);

			// set output param
			pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
		}

}
}
