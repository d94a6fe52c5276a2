/*
 * Rejects checkout of an order whose attached quote has passed its expiration date. runProcess
 * reads the Order, an optional Locale and an OrderManager from a HashMap parameter, picks a
 * resource bundle for the locale, and calls validateQuote only when the order carries quote info.
 * validateQuote compares the order manager's current date with the quote's expiration date and,
 * when the quote has expired, records a localized message through addHashedError. addHashedError
 * groups errors under one key in a map keyed by order id, and any error in the result makes
 * runProcess return -1.
 */
package atg.commerce.order.processor;

import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PropertyNameConstants;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class validates that the price quote submitted by the user when continuing with the quote to checkout, is
 * still valid in the current date/time.  This is done by comparing the current date with the expiration date for the quote.
 *
 */
public class ProcValidateQuoteForCheckout extends ApplicationLoggingImpl implements PipelineProcessor
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/processor/ProcValidateQuoteForCheckout.java#2 $$Change: 1174377 $";


  //---------------------------------------------------------
  // CONSTANTS
  //---------------------------------------------------------

  private final int SUCCESS = 1;

  //-------------------------------------------------------------------------
  // MEMBERS
  //-------------------------------------------------------------------------

  // message resource and resource bundle
  static final String RESOURCE_NAME = "atg.commerce.order.OrderResources";
  /**
   * Loaded once for the licensed default locale; it serves the missing-order message and is the
   * fallback bundle when no Locale is supplied.
   */
  private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Return retcodes
   **/
  protected int[] mRetCodes = {SUCCESS};

  //-------------------------------------------------------------------------

  /**
   * Constructor
   */
  public ProcValidateQuoteForCheckout()
  {
  } // ProcValidateQuoteForCheckout()

  //---------------------------------------------------------
  // METHODS
  //---------------------------------------------------------

  /**
   * Return values for this pipelineprocessor.
   */
  public int[] getRetCodes()
  {
    return mRetCodes;
  }

  /**
   * Runs the pipeline process.
   */
  public int runProcess(Object pParam,
                        PipelineResult pResult) throws Exception
  {
    // The parameter must be a HashMap, since any other type fails this cast.
    HashMap map = (HashMap) pParam;
    Order pOrder = (Order) map.get("Order");
    Locale pLocale = (Locale) map.get("Locale");

    // A missing order is thrown as an exception rather than recorded in pResult.
    if (pOrder == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          RESOURCE_NAME, sResourceBundle));

    ResourceBundle res;

    if (pLocale == null) {
      res = sResourceBundle;
    }
    else {
      res = LayeredResourceBundle.getBundle(RESOURCE_NAME, pLocale);
    }

    // Orders without quote info pass through with no check.
    if ((pOrder.getQuoteInfo()) != null) {
      validateQuote(pOrder, map, pResult, res);
    }

    // hasErrors covers the whole result, so errors recorded by other processors also make this
    // return -1.
    if (pResult.hasErrors())
      return -1;

    return SUCCESS;
  }

  public void validateQuote(Order pOrder, HashMap pMap, PipelineResult pResult, ResourceBundle pResources)
  {
    String msg;
    // Used only when the quote has an expiration date, and must then be present in the map.
    OrderManager orderManager = (OrderManager) pMap.get("OrderManager");
    RepositoryItem quoteInfo = pOrder.getQuoteInfo();
    Date expirationDate = (Date) quoteInfo.getPropertyValue(PropertyNameConstants.EXPIRATIONDATE);

    // A quote with no expiration date never expires.
    if (expirationDate != null) {
      Date currentDate = orderManager.getCurrentDate().getTimeAsDate();

      // after is strict, so a quote whose expiration is 12:00:00.000 is still accepted at exactly
      // 12:00:00.000.
      if (currentDate.after(expirationDate)) {
        msg = ResourceUtils.getMsgResource("QuoteExpired", RESOURCE_NAME,
            pResources, pOrder.getId());
        addHashedError(pResult, "QuoteExpired", pOrder.getId(), msg);
      }
    }
  }

  protected void addHashedError(PipelineResult pResult, String pKey, String pId, Object pError)
  {
    Object prevErrors = pResult.getError(pKey);

    // The first error under a key creates the map and registers it; putting after addError still
    // works because the result holds the same map object.
    if (prevErrors == null) {
      HashMap errors = new HashMap(5);
      pResult.addError(pKey, errors);
      errors.put(pId, pError);
    }
    else if (prevErrors instanceof Map) {
      Map errors = (Map) prevErrors;
      // A second error for the same order id replaces the first.
      errors.put(pId, pError);
    }
  }
} // ProcValidateQuoteForCheckout
