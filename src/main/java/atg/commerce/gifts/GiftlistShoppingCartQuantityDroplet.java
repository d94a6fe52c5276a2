package atg.commerce.gifts;

import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.HandlingInstructionManager;
import atg.commerce.order.Order;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.NumberTable;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.ServletException;

/**
 * This class sums the quantities of a commerce item per giftlist, using the
 * giftlist handling instructions of an order. It renders OUTPUT (oparam)
 * multiple times, setting the quantity and giftlist id for each iteration.
 * Input parameters: order (must be of type Order) and commerceItemId. The
 * element, index and key parameter names default to 'element', 'index' and
 * 'key', but other names can be given through the quantity, indexName and
 * giftlistId parameters.
 * 
 */
public class GiftlistShoppingCartQuantityDroplet extends DynamoServlet
{
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/GiftlistShoppingCartQuantityDroplet.java#4 $$Change: 1179550 $";

  // Constants
  //////////////////////////////////////////////////////////////////////

  static final String MY_RESOURCE_NAME = "atg.commerce.gifts.UserMessages";
  /**
   * Loaded once at class load with the licensed default locale, so the error message is not
   * localized per request.
   */
  private static ResourceBundle sResourceBundle = LayeredResourceBundle
      .getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
  // the current key
  /** Key Used to write the key value of the current record into the JSP. */
  public static final String KEY = "key";
  /**
   * Key Used to write the value of the current record into the JSP.
   */
  public static final String ELEMENT = "element";
  /** Key Used to write the index number of the current record into the JSP. */
  public static final String INDEX = "index";
  /**
   * Key Used to write the number of times that the output loop has been
   * executed into the JSP.
   */
  public static final String COUNT = "count";
  /**
   * Key Used to write the number of giftlist quantities found into the JSP.
   */
  public static final String SIZE = "size";

  // parameter names
  static final ParameterName COMMERCE_ITEM_ID = ParameterName
      .getParameterName("commerceItemId");
  /**
   * Parameter used to pass in the Order object to the droplet.
   */
  static final ParameterName ORDER = ParameterName.getParameterName("order");
  /** Parameter used to indicate that an error occurred while executing. */
  static final ParameterName ERROR = ParameterName.getParameterName("error");
  /** Parameter used to indicate the droplet was able to execute successfully. */
  static final ParameterName OUTPUT = ParameterName.getParameterName("output");

  /**
   * Parameter used to indicate the droplet is starting to iterate over the
   * giftlist quantities.
   */
  public static final ParameterName OUTPUT_START = ParameterName
      .getParameterName("outputStart");
  /**
   * Parameter used to indicate the droplet has iterated over all of the
   * giftlist quantities.
   */
  public static final ParameterName OUTPUT_END = ParameterName
      .getParameterName("outputEnd");
  /**
   * Rendered instead of outputStart, output and outputEnd when the item has no giftlist handling
   * instructions.
   */
  public static final ParameterName EMPTY = ParameterName.getParameterName("empty");
  /**
   * Parameter name to be use when writting the value of the current entry
   * into the JSP.
   */
  public static final ParameterName ELEMENT_NAME = ParameterName
      .getParameterName("quantity");
  /**
   * Parameter name to be use when writting the index of the current entry
   * into the JSP.
   */
  public static final ParameterName INDEX_NAME = ParameterName
      .getParameterName("indexName");
  /**
   * Parameter name to be use when writting the key (giftlist id) of the
   * current entry into the JSP.
   */
  public static final ParameterName KEY_NAME = ParameterName.getParameterName("giftlistId");

  /**
   * Constant used to identify the type of the error. 
   */
  public static final String ERRORMESSAGE = "errorMsg";

  // localized constants
  protected static final String MSG_NO_COMMERCE_ITEM_ID = "noCommerceId"; // no
                                                                          // commerce
                                                                          // item
                                                                          // id
                                                                          // specified
  protected static final String MSG_EXCEPTION = "exception"; // exception
                                                             // occurred

  // Member Vaiables
  
  protected HandlingInstructionManager mHandlingInstructionManager = null;

  /**
   * Returns the handling instruction manager (for retrieving details about a
   * handling instruction for an order.
   */
  public HandlingInstructionManager getHandlingInstructionManager()
  {
    return mHandlingInstructionManager;
  }

  /**
   * Set the handling instruction manager (for retrieving details about a handling
   * instruction for an order.).
   */
  public void setHandlingInstructionManager(
      HandlingInstructionManager pHandlingInstructionManager)
  {
    mHandlingInstructionManager = pHandlingInstructionManager;
  }

  /**
   * Store the quantity away to be used in the next iteration of the output
   * parameter. Subclasses may override this to output something else.
   */
  protected void setElementParameter(DynamoHttpServletRequest pReq,
      String pElementName, Object pValue)
  {
    // Called once per giftlist entry. The value is a Long for whole quantities and a Double for
    // fractional ones.
    pReq.setParameter(pElementName, pValue);
  }

  /**
   * Gets the giftlist handling instructions for an Order and commerce item
   * id. Once obtained, it will iterate over all giftlist Ids associated with that
   * commerce item, and output their respective quantities and giftlist id.
   */
  public void service(DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse) throws ServletException,
      IOException
  {
    String commerceItemId = pRequest.getParameter(COMMERCE_ITEM_ID);

    Object order = pRequest.getObjectParameter(ORDER);
    // A missing order is only logged. Processing continues and null reaches the manager call, and
    // any exception from it ends in the error oparam.
    if (order == null)
    {
      if (isLoggingError())
      {
        logError("no order parameter");
      }
    }

    // These three parameters supply the names under which values are set, not the values. For
    // example, quantity="qty" makes each quantity readable as "qty".
    String elementName = pRequest.getParameter(ELEMENT_NAME);
    if (elementName == null)
    {
      // use the default name
      elementName = ELEMENT;
    }
    String indexName = pRequest.getParameter(INDEX_NAME);
    if (indexName == null)
    {
      // use the default name
      indexName = INDEX;
    }
    String keyName = pRequest.getParameter(KEY_NAME);
    if (keyName == null)
    {
      // use the default name
      keyName = KEY;
    }

    // A missing commerceItemId logs and renders no oparam at all, not even error.
    if (commerceItemId == null)
    {
      if (isLoggingError())
      {
        logError("no commerce item Id parameter");
      }
    }
    else
    {
      try
      {
        // Keyed by giftlist id. Iteration order over a HashMap is unspecified, so index does not
        // follow instruction order.
        HashMap hm = new HashMap();

        // A non-Order value fails this cast and is handled by the catch below as an error.
        List handlingForItem = getHandlingInstructionManager()
            .getAllHandlingInstructionsForCommerceItem((Order) order,
                commerceItemId);
        HandlingInstruction hi;
        GiftlistHandlingInstruction ghi;
        for (Iterator handlings = handlingForItem.iterator(); handlings
            .hasNext();)
        {
          hi = (HandlingInstruction) handlings.next();
          // Handling instructions of other types are skipped and add nothing to any total.
          if (hi instanceof GiftlistHandlingInstruction)
          {
            ghi = (GiftlistHandlingInstruction) hi;

            // Sums quantities per giftlist. The stored type follows the current instruction: a
            // fractional one reads the running total as a double and stores a Double, a whole one
            // reads it as a long and stores a Long.
            if (hm.containsKey(ghi.getGiftlistId()))
            {
              if (ghi.isFractional())
              {
                double originalQuantityWithFraction = ((Number) hm
                    .get(ghi.getGiftlistId())).doubleValue();
                // For example, 1.25 already stored plus 0.5 stores 1.75.
                hm.put(ghi.getGiftlistId(), NumberUtils.add(
                    originalQuantityWithFraction,
                    ghi.getQuantityDerivedAsFloatingPoint()).doubleValue());
              }
              else
              {
                long originalQuantity = ((Number) hm.get(ghi
                    .getGiftlistId())).longValue();
                // For example, 2 already stored plus 3 stores 5 as a Long.
                hm.put(ghi.getGiftlistId(), originalQuantity + ghi.getQuantity());
              }

            }
            else
            {
              if (ghi.isFractional())
              {
                hm.put(ghi.getGiftlistId(), ghi
                    .getQuantityDerivedAsFloatingPoint());
              }
              else
              {
                hm.put(ghi.getGiftlistId(), ghi.getQuantity());
              }
            }
          }
        }

        Set entries = hm.entrySet();
        // return the number of elements of entries:
        pRequest.setParameter(SIZE, NumberTable.getInteger(hm.size()));

        if (entries.isEmpty())
        {
          pRequest.serviceLocalParameter(EMPTY, pRequest, pResponse);
        }
        else
        {
          // outputStart renders once before the loop and outputEnd once after it.
          pRequest.serviceLocalParameter(OUTPUT_START, pRequest, pResponse);
          Iterator pIterator = entries.iterator();
          Object key;
          Object value;
          Map.Entry entry;
          if (isLoggingDebug())
          {
            logDebug("Key Value pairs:");
          }
          int count = 0;

          while (pIterator.hasNext())
          {
            entry = (Map.Entry) pIterator.next();

            key = entry.getKey();
            value = entry.getValue();
            if (isLoggingDebug())
            {
              logDebug("   (" + key.toString() + "," + value.toString() + ")");
            }

            // count is 1-based and index 0-based, so the second entry gets count 2 and index 1.
            pRequest.setParameter(COUNT, NumberTable.getInteger(count + 1));
            pRequest.setParameter(indexName, NumberTable.getInteger(count));

            setElementParameter(pRequest, elementName, value);
            pRequest.setParameter(keyName, key);
            pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);

            count++;
          }

          pRequest.serviceLocalParameter(OUTPUT_END, pRequest, pResponse);
          // end of loop
        }
        // end of else
      }
      catch (Exception e)
      {

        // an error occurred while getting the commerce items
        if (isLoggingError())
        {
          // This catch also takes failures thrown while rendering oparams, so error can render
          // after some output iterations have already run.
          logError(e);
        }

        // The message comes from the class-level bundle and is exposed as errorMsg before error
        // renders.
        String errMsg = ResourceUtils.getMsgResource(MSG_EXCEPTION,
            MY_RESOURCE_NAME, sResourceBundle);
        pRequest.setParameter(ERRORMESSAGE, errMsg);
        pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      }
    }
  }
}
