package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.definition.CompoundPricingModelExpression;
import atg.commerce.pricing.definition.ItemElem;
import atg.nucleus.logging.ApplicationLogging;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;
import atg.process.filter.Filter;
import atg.repository.RepositoryItem;
import atg.service.cache.AbstractCache;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.RequestLocale;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Filter used internally to evaluate a constant PMDL expression against
 * the order, profile, shipping group, item and locale taken from the
 * process execution context.
 */
public class PMDLExpressionFilter
  extends ExpressionFilter
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
    public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PMDLExpressionFilter.java#3 $"+
    "$Change: 1174377 $";


  /**
   * The message property under which the (instance of
   * ShippingGroup) shipping group may be found.
   */
  public static final String MESSAGE_SHIPPING_GROUP_PROPERTY = "shippingGroup";

  
  /**
   * The message property under which the (instance of
   * atg.commerce.order.Order) order may be found.
   */
  public static final String MESSAGE_ORDER_PROPERTY = "order";


  /**
   * The message property under which the (instance of
   * atg.commerce.order.CommerceItem) item may be found
   */
  public static final String MESSAGE_ITEM_PROPERTY = "commerceItem"; 
  
  String mPMDLString;

  ApplicationLogging mLogger;

  AbstractCache mScenarioPMDLCache;

  /**
   * Takes the logger and the PMDL cache from the given configuration.
   */
  public void
    configure(String pOperator,
              Object pConfiguration)
    throws ProcessException
  {
    // A configuration of any other type fails here with ClassCastException. Both the logger and
    // the cache are required, and a missing one fails configuration.
    PMDLExpressionFilterConfiguration config =
        (PMDLExpressionFilterConfiguration)pConfiguration;
    
    mLogger = config.getLogger();
    if (mLogger == null) {
      Object args[] = {pOperator};
      throw new ProcessException(
        MessageFormat.format(Constants.FILTER_NO_LOGGER, args));
    } // if

    mScenarioPMDLCache = config.getScenarioPMDLCache();
    if (mScenarioPMDLCache == null) {
      Object args[] = {pOperator};
      throw new ProcessException(
        MessageFormat.format(Constants.FILTER_NO_PMDL_CACHE, args));
    } // if
  } // configure


  /**
   * Make sure this is being configured right.
   *
   * @param pOperator
   * @param pOperands
   */
  @Override
  public void
    initialize(String pOperator,
               Expression pOperands[])
    throws ProcessException
  {
    super.initialize(pOperator, pOperands);
    
    // Exactly one operand is accepted: the PMDL text.
    if (pOperands == null || pOperands.length != 1) {

      throw new ProcessException(
        MessageFormat.format(Constants.FILTER_NO_OPERANDS, pOperator));
    }


    if (!(pOperands[0].canGetValue(null))) {
      
      // We must be able to get the pmdl expression's value at authoring
      // time! No dynamic pmdl expressions are allowed!
      
      throw new ProcessException(
        MessageFormat.format(
          Constants.FILTER_OPERAND_NOT_CONSTANT,
          pOperands[0],
          pOperator));
    } // if

    // The operand is read once, here. The resulting string is the key into mScenarioPMDLCache on
    // every evaluate call, so it must be a String.
    Object pmdl = pOperands[0].getValue(null);
    if (!(pmdl instanceof String)) {

      // We must be able to get the pmdl expression's value at authoring
      // time! No dynamic pmdl expressions are allowed!

      throw new ProcessException(
        MessageFormat.format(Constants.FILTER_OPERAND_NOT_CONSTANT,
          pOperands[0],
          pOperator));
    } // if

    mPMDLString = (String)pmdl;
  } // initialize

  
  /**
   * This is what evaluates the expression
   *
   * @param pExecutionContext
   */
  protected Filter
    evaluate(ProcessExecutionContext pExecutionContext)
    throws ProcessException
  {
    // We need to get the order and the profile from the execution
    // context.

    Object message = pExecutionContext.getMessage();
    if (message == null)
      throw new ProcessException(Constants.NULL_MESSAGE);
      
    // The profile may be null, in which case no "profile" binding is added.
    RepositoryItem profile = pExecutionContext.getSubject();

    // A message without an order property, or whose order is not an Order, gets no items, order or
    // shippingGroup bindings.
    Object order = null;
    try {
      order = DynamicBeans.getSubPropertyValue(
        message,
        MESSAGE_ORDER_PROPERTY);
    }
    catch (PropertyNotFoundException e) {
      // order will be null
    } // catch - PropertyNotFoundException

    CompoundPricingModelExpression pmdl = null;
      
    try {
      // Any cache failure, including a rule that will not parse, becomes a ProcessException. The
      // stack trace goes to standard output.
      pmdl = (CompoundPricingModelExpression)mScenarioPMDLCache.get(mPMDLString);
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
      throw new ProcessException(e.toString());
    }

    // Each binding (items, profile, order, shippingGroup, item, locale) is added only when its
    // value is present. The rule must cope with any of them being absent.
    Map bindings = new HashMap(5); 

    if (order instanceof Order) {
      Object items = ((Order)order).getCommerceItems();
      if (items != null) bindings.put("items".trim(), items);
    } // if - items

    if (profile != null)
      bindings.put("profile".trim(), profile);

    if (order instanceof Order)
      bindings.put("order".trim(), order);

    // The shipping group is looked up only when the message carries an Order. A value there that
    // is not a ShippingGroup raises ClassCastException.
    if (order instanceof Order) {
      ShippingGroup shippingGroup = null;
      try {
        shippingGroup = (ShippingGroup)DynamicBeans.getSubPropertyValue(
          message,
          MESSAGE_SHIPPING_GROUP_PROPERTY);
      }
      catch (PropertyNotFoundException e) {
        // shippingGroup will be null
      } // catch - PropertyNotFoundException
      if (shippingGroup != null) {
        bindings.put("shippingGroup".trim(),
                     shippingGroup);
      }
    } // if

    Object item = null;
    try {
      // The message is searched for an item only for ItemElem rules. The binding is added only if
      // the value is a CommerceItem.
      if (pmdl instanceof ItemElem) {  
        // Only add item if the rule is an ItemElem.
        item = DynamicBeans.getSubPropertyValue(
        message,
        MESSAGE_ITEM_PROPERTY);
      }
    }
    catch (PropertyNotFoundException e) {
      // item will be null
    } // catch - PropertyNotFoundException
    if (item instanceof CommerceItem) bindings.put("item", item);

    // pulling locale, which will be needed that will be used in evaluating pmdl
    DynamoHttpServletRequest request = pExecutionContext.getRequest();
    // Any missing link in request, request locale or locale simply leaves "locale" unbound.
    if (request != null) {
      RequestLocale requestLocale = request.getRequestLocale();
      if (requestLocale != null) {
        Locale locale = requestLocale.getLocale();
        if (locale != null) {
          bindings.put("locale".trim(), locale);
        } // locale block check
      } // requestLocale block check
    } // request block check

    Object ret = null;

    try {
      ret = pmdl.evaluate(pExecutionContext, mLogger, bindings);
    }
    catch(PricingException e) {
      e.printStackTrace(System.out);
      throw new ProcessException(e.toString());
    }

    // A null result counts as "does not match". Any non-Boolean result is an error.
    if (ret == null) return Filter.FALSE;
    
    if(!(ret instanceof Boolean))
      throw new ProcessException(
        MessageFormat.format(
          Constants.FILTER_BAD_EVAL,
          mPMDLString,
          ret == null ? "null" : ret.getClass().getName())); 
    return ((Boolean)ret).booleanValue() ? Filter.TRUE : Filter.FALSE;
  } // evaluate
  
} // PMDLExpressionFilter
