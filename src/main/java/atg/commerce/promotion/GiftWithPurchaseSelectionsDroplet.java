package atg.commerce.promotion;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;

/**
 * Retrieves an order's gift selections for the order or a given item.
 * If both an order and an item are passed, this will retrieve the
 * gifts for that particular item. At least order should be passed
 * in the request for this servlet to work.
 *
 * @see atg.commerce.promotion.GiftWithPurchaseSelection 
 */
public class GiftWithPurchaseSelectionsDroplet extends DynamoServlet {
  // -------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GiftWithPurchaseSelectionsDroplet.java#4 $$Change: 1179550 $";

  // -------------------------------------
  // Members
  // -------------------------------------
  // Parameters used to call the droplet
  public static final ParameterName ORDER = ParameterName.getParameterName("order");

  public static final ParameterName ITEM = ParameterName.getParameterName("item");

  public static final ParameterName ONLY_AVAILABLE = ParameterName.getParameterName("onlyOutputAvailableSelections");

  // Parameters referred within the page for rendering
  public static final String SELECTIONS = "selections";

  public static final String ERROR_MESSAGE = "errorMsg";

  // Open parameters
  public static final ParameterName OUTPUT = ParameterName.getParameterName("output");

  public static final ParameterName ERROR = ParameterName.getParameterName("error");

  public static final ParameterName EMPTY = ParameterName.getParameterName("empty");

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
   * Retrieves a collection of gift selections for the order or item,
   * for which such selections may exist
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException,
                                                                                             IOException {
    // Retrieve parameters
    Order order = this.getOrder(pRequest);
    // An order is required. Without one only the error oparam renders.
    if (order == null) {
      String msg = PromotionConstants.getStringResource("gwpMissingOrder");
      this.serviceError(msg, pRequest, pResponse);
      return;
    } // End if

    CommerceItem item = this.getItem(pRequest);
    boolean onlyOutputAvailableSelections = this.isOnlyOutputAvailableSelections(pRequest);


    if (this.isLoggingDebug())
      this.logDebug("item = " + item + "; order = " + order + "; onlyOutputAvailableSelections = " + onlyOutputAvailableSelections);

    // Retrieve the selections to be rendered to the client
    Collection<GiftWithPurchaseSelection> selections = null;
    try {
      // With an item, the manager's item-specific lookup is used and onlyOutputAvailableSelections
      // has no effect.
      if(item == null)
        selections = this.getSelections(order, onlyOutputAvailableSelections);
      else
        selections = this.getSelections(order, item);
    } // End try

    catch (Exception e) {
      // Exceptions from the manager end up here and render error instead of empty. These include
      // UnsupportedOperationException from the filtering loop.
      if (this.isLoggingError())
        this.logError(e);

      String msg = PromotionConstants.getStringResource("gwpErrorGettingSelections");
      this.serviceError(msg, pRequest, pResponse);
      return;

    } // End catch

    // If we have some selections populate them to the page
    if (selections != null && selections.size() > 0) {
      // The selections parameter is set only for output. empty renders for a null or zero-size
      // result, including when filtering removed every selection.
      pRequest.setParameter(GiftWithPurchaseSelectionsDroplet.SELECTIONS, selections);
      pRequest.serviceLocalParameter(GiftWithPurchaseSelectionsDroplet.OUTPUT, pRequest, pResponse);
    } // End if

    // Otherwise no selections
    else
      pRequest.serviceLocalParameter(GiftWithPurchaseSelectionsDroplet.EMPTY, pRequest, pResponse);
  } // End service(DynamoHttpServletRequest, DynamoHttpServletResponse)


  // -------------------------------------
  /**
   * Services a error related to the selection-retrieval aspect.
   * This simply uses the <b>errorMsg</b> parameter to setup the error string
   * and then outputs to the client.
   */
  protected void serviceError(String pErrorMsg, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    if (this.isLoggingError())
      this.logError(pErrorMsg);

    pRequest.setParameter(GiftWithPurchaseSelectionsDroplet.ERROR_MESSAGE, pErrorMsg);
    pRequest.serviceLocalParameter(GiftWithPurchaseSelectionsDroplet.ERROR, pRequest, pResponse);
  } // End serviceError(String, DynamoHttpServletRequest, DynamoHttpServletResponse)


  // -------------------------------------
  /**
   * Returns the selections for the associated order.
   * @param pOrder 					The order in context.
   * @param pOnlyOutputAvailableSelections <code>true</code> if we should only output available selections, otherwise <code>false</code>.
   * @return a collection of selections.
   * @exception CommerceException  if the selections cannot be retrieved.
   */
  protected Collection<GiftWithPurchaseSelection> getSelections(Order pOrder, boolean pOnlyOutputAvailableSelections) throws CommerceException {
    Collection<GiftWithPurchaseSelection> selections = this.getGwpManager().getSelections(pOrder);
    
    // Filters in place on the collection the manager returned, so that collection must be non-null
    // and support Iterator.remove.
    if(pOnlyOutputAvailableSelections) {
    	Iterator<GiftWithPurchaseSelection> it = selections.iterator();
      	GiftWithPurchaseSelection selection = null;
    	
      	while(it.hasNext()) {
      		selection = it.next();
      		// Uses fractional availability, which works for both kinds of selection. The
      		// whole-number variant would report 0 for a selection whose quantity is held only as a
      		// fraction. A selection with exactly 0 left is removed.
      		if(selection.getQuantityWithFractionAvailableForSelection() <= 0)
      			it.remove();
      	} // End while
    } // End if
        
    return selections;
  } // End getSelections(Order, boolean)
    
  // -------------------------------------
  /**
   * Returns the selections for the associated order and qualifying item.
   * @param pOrder 	The order in context.
   * @param pItem The associated item
   * @return a collection of selections.
   * @exception CommerceException if the selections cannot be retrieved.
   */
  protected Collection<GiftWithPurchaseSelection> getSelections(Order pOrder, CommerceItem pItem) throws CommerceException {
    return this.getGwpManager().getSelections(pOrder, pItem);
  } // End getSelections(Order, CommerceItem)


  // -------------------------------------
  // Helpers
  // -------------------------------------
  /**
   * Retrieves the order based on the current request state.
   */
  protected Order getOrder(DynamoHttpServletRequest pRequest) {
    return (Order) pRequest.getObjectParameter(GiftWithPurchaseSelectionsDroplet.ORDER);
  } // End getOrder(DynamoHttpServletRequest)


  // -------------------------------------
  /**
   * Retrieves the item
   */
  protected CommerceItem getItem(DynamoHttpServletRequest pRequest) {
    // The item is optional. Null selects the whole-order lookup.
    return (CommerceItem) pRequest.getObjectParameter(GiftWithPurchaseSelectionsDroplet.ITEM);
  } // End getItem(DynamoHttpServletRequest)


  // -------------------------------------
  /**
   * Returns whether the selections should be filtered and only the available selections shown
   */
  protected boolean isOnlyOutputAvailableSelections(DynamoHttpServletRequest pRequest) {
  	boolean onlyOutputAvailableSelections = false;
  	
	// Read as text, unlike the Boolean-typed alwaysReturnSkus parameter in
	// GiftWithPurchaseSelectionChoicesDroplet. new Boolean(String) gives true only for "true" in
	// any letter case. "yes", "1" or an empty value give false.
	String onlyAvailableParameter = pRequest.getParameter(ONLY_AVAILABLE);
	if(onlyAvailableParameter != null)
		onlyOutputAvailableSelections = new Boolean(onlyAvailableParameter).booleanValue();
	
	return onlyOutputAvailableSelections;
  } // End isOnlyOutputAvailableSelections(DynamoHttpServletRequest)




} // End class GiftWithPurchaseSelectionsDroplet
