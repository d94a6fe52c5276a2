package atg.commerce.promotion;

import atg.commerce.CommerceException;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Retrieves the choices of a selection group so that a customer may have
 * the ability to choose a selection.
 *
 * <p>
 * The giftType / giftDetail parameters are used only when no selection
 * object is passed; otherwise they are taken from the selection.
 * 
 * <p>
 * The selection is usually obtained from the servlet bean 
 * {@link atg.commerce.promotion.GiftWithPurchaseSelectionsDroplet}.
 * 
 * <p>
 * If the <b>alwaysReturnSkus</b> parameter is <b>true</b> the skus are requested
 * along with the choices.
 * <br>
 * If omitted this defaults to <b>false</b>.
 *
 * <p>
 * If promotionId is omitted, the promotion id of the selection is used.
 *
 * @see atg.commerce.promotion.GiftWithPurchaseSelection 
 */
public class GiftWithPurchaseSelectionChoicesDroplet extends DynamoServlet {
  // -------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GiftWithPurchaseSelectionChoicesDroplet.java#3 $$Change: 1174377 $";

  // -------------------------------------
  // Members
  // -------------------------------------
  // Parameters used to call the droplet
  protected static final ParameterName SELECTION = ParameterName.getParameterName("selection");

  protected static final ParameterName GIFT_TYPE = ParameterName.getParameterName("giftType");

  protected static final ParameterName GIFT_DETAIL = ParameterName.getParameterName("giftDetail");

  protected static final ParameterName PROMOTION_ID = ParameterName.getParameterName("promotionId");

  protected static final ParameterName ALWAYS_RETURN_SKUS = ParameterName.getParameterName("alwaysReturnSkus");

  // Parameters referred within the page for rendering
  protected static final String CHOICES = "choices";

  protected static final String ERROR_MESSAGE = "errorMsg";

  // Open parameters
  protected static final ParameterName OUTPUT = ParameterName.getParameterName("output");

  protected static final ParameterName ERROR = ParameterName.getParameterName("error");

  protected static final ParameterName EMPTY = ParameterName.getParameterName("empty");

  // Managers
  protected GWPManager mGwpManager;


  // -------------------------------------
  /**
   * Sets the GWP Manager.
   */
  public void setGwpManager(GWPManager pGwpManager) {
    this.mGwpManager = pGwpManager;
  } // End setGwpManager(GWPManager)


  // -------------------------------------
  /**
   * Gets the GWP Manager.
   */
  public GWPManager getGwpManager() {
    return this.mGwpManager;
  } // End getGwpManager(void)


  // -------------------------------------
  /**
   * Retrieves a collection of gift selection choices and then renders
   * the choices to the client page.
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException,
                                                                                             IOException {
    // Retrieve parameters
    GiftWithPurchaseSelection selection = this.getSelection(pRequest);
    // When a selection is passed, giftType and giftDetail come only from it. The request
    // parameters are then ignored even if the selection holds null, which leads to the
    // missing-type error below.
    String giftType = this.getGiftType(pRequest, selection);
    String giftDetail = this.getGiftDetail(pRequest, selection);
    // Read with a String cast. A value of another type throws ClassCastException outside the try
    // block and is not rendered through the error oparam.
    String promotionId = (String) pRequest.getObjectParameter(GiftWithPurchaseSelectionChoicesDroplet.PROMOTION_ID);
    boolean returnSkus = this.shouldAlwaysReturnSkus(pRequest);

    // An explicit promotionId parameter overrides the selection's own id.
    if (promotionId == null && selection != null)
      promotionId = selection.getPromotionId();

    if (this.isLoggingDebug())
      this.logDebug("selection = " + selection + "; giftType = " + giftType + "; giftDetail = " + giftDetail + "; promotionId = " +
                    promotionId + "; returnSkus = " + returnSkus);

    // Retrieve the selections choices to be rendered to the client, if necessary
    Collection<GiftWithPurchaseSelectionChoice> choices = null;
    try {
      // Both values are required. A null in either skips the manager call.
      if (giftType != null && giftDetail != null) {
        choices = this.getSelectionChoices(promotionId, giftType, giftDetail, returnSkus);
      } // End if

      else {
        String msg = PromotionConstants.getStringResource("gwpMissingGiftTypeOrDetail");
        // choices stays null after this branch. The return keeps empty from also rendering.
        this.serviceError(msg, pRequest, pResponse);
        return;
      } // End else

    } // End try

    catch (Exception e) {
      // Any exception from the manager, checked or runtime, is logged and rendered through error.
      // The return keeps empty from also rendering.
      if (this.isLoggingError())
        this.logError(e);

      String msg = PromotionConstants.getStringResource("gwpErrorGettingSelectionChoices");
      this.serviceError(msg, pRequest, pResponse);
      return;

    } // End catch

    // If we have some choices populate them to the page
    if (choices != null && choices.size() > 0) {
      // output is rendered only for a non-empty collection. A null or zero-length result renders
      // empty.
      pRequest.setParameter(GiftWithPurchaseSelectionChoicesDroplet.CHOICES, choices);
      pRequest.serviceLocalParameter(GiftWithPurchaseSelectionChoicesDroplet.OUTPUT, pRequest, pResponse);
    } // End if

    // Otherwise no choices to be rendered.
    else
      pRequest.serviceLocalParameter(GiftWithPurchaseSelectionChoicesDroplet.EMPTY, pRequest, pResponse);
  } // End service(DynamoHttpServletRequest, DynamoHttpServletResponse)


  // -------------------------------------
  /**
   * Services a error related to the choice-retrieval aspect.
   * This simply uses the <b>errorMsg</b> parameter to setup the error string
   * and then outputs to the client.
   */
  protected void serviceError(String pErrorMsg, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    if (this.isLoggingError())
      this.logError(pErrorMsg);

    pRequest.setParameter(GiftWithPurchaseSelectionChoicesDroplet.ERROR_MESSAGE, pErrorMsg);
    pRequest.serviceLocalParameter(GiftWithPurchaseSelectionChoicesDroplet.ERROR, pRequest, pResponse);
  } // End serviceError(String, DynamoHttpServletRequest, DynamoHttpServletResponse)


  // -------------------------------------
  /**
   * Returns the selection choices for the selection.
   * @see #getSelectionChoices(String, String, String, boolean) 
   */
  protected Collection<GiftWithPurchaseSelectionChoice> getSelectionChoices(String pGiftType, String pGiftDetail, boolean pReturnSkus) throws CommerceException {
    // Delegates with no promotion id, so the manager receives null extra parameters.
    return this.getSelectionChoices(null, pGiftType, pGiftDetail, pReturnSkus);
  } // End getSelectionChoices(String, String, boolean)


  // -------------------------------------
  /**
   * Returns the selection choices for the selection.
   * @param pPromotionId an optional promotionId
   * @param pGiftType The giftType of the selection.
   * @param pGiftDetail  The gift detail of the selection.
   * @param pReturnSkus Whether to return all of the sku eligible items.
   * @return a collection of selection choices, or <code>null</code> if there are none.
   * @throws CommerceException
   */
  @SuppressWarnings("unchecked")
  protected Collection<GiftWithPurchaseSelectionChoice> getSelectionChoices(String pPromotionId, String pGiftType, String pGiftDetail, boolean pReturnSkus) throws CommerceException {
    // extraParameters stays null when there is no promotion id. The manager then gets no map at
    // all, rather than a gwpPromotionId entry holding null.
    Map extraParameters = null;
    if (pPromotionId != null) {
      extraParameters = new HashMap();
      extraParameters.put("gwpPromotionId", pPromotionId);
    } // End if

    // Arrays.asList returns a fixed-size list backed by the array. Callers can read or replace
    // elements, but add and remove throw UnsupportedOperationException. An empty array yields an
    // empty list, which service renders as empty.
    GiftWithPurchaseSelectionChoice[] choices = this.getGwpManager().getGiftSelectionChoices(pGiftType, pGiftDetail, pReturnSkus, extraParameters);
    if (choices != null)
      return Arrays.asList(choices);

    // No choices available
    return null;
  } // End getSelectionChoices(String, String, String, boolean)


  // -------------------------------------
  // Helpers
  // -------------------------------------
  /**
   * Retrieves the selection based on the current request state.
   */
  protected GiftWithPurchaseSelection getSelection(DynamoHttpServletRequest pRequest) {
    // A selection parameter of another type throws ClassCastException here, outside the try block
    // in service.
    return (GiftWithPurchaseSelection) pRequest.getObjectParameter(GiftWithPurchaseSelectionChoicesDroplet.SELECTION);
  } // End getSelection(DynamoHttpServletRequest)


  // -------------------------------------
  /**
   * Retrieves the gift type. It is taken from the selection object if one is given,
   * otherwise from the <b>giftType</b> parameter.
   */
  protected String getGiftType(DynamoHttpServletRequest pRequest, GiftWithPurchaseSelection pSelection) {
    // The selection takes precedence over the request parameter
    String giftType = null;
    if (pSelection != null)
      giftType = pSelection.getGiftType();
    else
      giftType = (String) pRequest.getObjectParameter(GiftWithPurchaseSelectionChoicesDroplet.GIFT_TYPE);

    return giftType;
  } // End getGiftType(DynamoHttpServletRequest, GiftWithPurchaseSelection)


  // -------------------------------------
  /**
   * Retrieves the gift detail. It is taken from the selection object if one is given,
   * otherwise from the <b>giftDetail</b> parameter.
   */
  protected String getGiftDetail(DynamoHttpServletRequest pRequest, GiftWithPurchaseSelection pSelection) {
    // The selection takes precedence over the request parameter
    String giftDetail = null;
    if (pSelection != null)
      giftDetail = pSelection.getGiftDetail();
    else
      giftDetail = (String) pRequest.getObjectParameter(GiftWithPurchaseSelectionChoicesDroplet.GIFT_DETAIL);

    return giftDetail;
  } // End getGiftDetail(DynamoHttpServletRequest, GiftWithPurchaseSelection)


  // -------------------------------------
  /**
   * Returns whether or not the skus associated with the selection should always
   * be returned from the <b>GWPManager</b>. The <b>alwaysReturnSkus</b> parameter is used.
   * <p>
   * Default is <b>FALSE</b>.
   * </p>
   */
  protected boolean shouldAlwaysReturnSkus(DynamoHttpServletRequest pRequest) {
    // See if we've been provided one explicitly
    boolean returnSkus = false;
    // Expects a Boolean object, not text, so a String value such as "true" throws
    // ClassCastException. An absent parameter means false.
    Boolean requestReturnSkus = (Boolean) pRequest.getObjectParameter(GiftWithPurchaseSelectionChoicesDroplet.ALWAYS_RETURN_SKUS);
    if (requestReturnSkus != null)
      returnSkus = requestReturnSkus.booleanValue();

    return returnSkus;
  } // End shouldAlwaysReturnSkus(DynamoHttpServletRequest)



} // End class GiftWithPurchaseSelectionChoicesDroplet
