package atg.commerce.csr.returns;

import atg.commerce.order.CommerceItemImpl;
import atg.commerce.order.OrderImpl;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This servlet is used to determine whether an order or item is 
 * returnable. If it is returnable, the true oparam of the servlet 
 * is serviced, otherwise the false oparam is serviced. The returnable 
 * state and its description are set as parameters.
 * 
 */


public class IsReturnable
  extends DynamoServlet
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/IsReturnable.java#4 $$Change: 1179550 $";

  //----------------------------------------------------------------
  // CONSTANTS
  //----------------------------------------------------------------

  /** Convenience constant for item */
  public static final ParameterName ITEM_PARAM =	
    ParameterName.getParameterName("item");
  /** Convenience constant for order */
  public static final ParameterName ORDER_PARAM =	
    ParameterName.getParameterName("order");
  /** Convenience constant for true param */
  public static final String TRUE_OPARAM =
    "true";
  /** Convenience constant for false param */
  public static final String FALSE_OPARAM =
    "false";
  /** Convenience constant for returnableDescription */
  public static final String RETURNABLE_DESCRIPTION =
    "returnableDescription";
  /** Convenience constant for returnableState */
  public static final String RETURNABLE_STATE = "returnableState";

  //----------------------------------------------------------------
  // PROPERTIES
  //----------------------------------------------------------------
  
  // property: ReturnManager
  /** A method to get the return manager */
  protected ReturnManager mReturnManager;

  /** Sets a property which may be used to get the return manager.
   * @param pReturnManager the ReturnManager instance
   */
  public void setReturnManager(ReturnManager pReturnManager) {
    mReturnManager = pReturnManager;
  }
  
  /** Returns a property which may be used to get the return manager.
   * @return the ReturnManager instance
   */
  public ReturnManager getReturnManager() {
    return mReturnManager;
  }

  //----------------------------------------------------------------
  // SERVLET METHODS
  //----------------------------------------------------------------
  
  /**
   * This servlet determines whether an item is returnable based on the item
   * state and on whether the order is in a returnable state. If not, the
   * FALSE_OPARAM is serviced. Otherwise, the TRUE_OPARAM is serviced.
   *
   * If the service call contains an order parameter, isReturnable 
   * will only determine whether the order may be returned. If the service call does 
   * not contain an order or an item, nothing is serviced.
   *
   * @param  pRequest   the servlet's request object
   * @param  pResponse  the servlet's response object
   * @exception  ServletException  if an exception occurs in servicing
   * @exception  IOException       if an I/O error occurs
   */
  public void service(DynamoHttpServletRequest pRequest, 
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  { 
    Object item = null;
    Object order = null;

    RepositoryItem commerceItemRepositoryItem = null;
    RepositoryItem orderRepositoryItem = null;

    item = pRequest.getObjectParameter(ITEM_PARAM);
    order = pRequest.getObjectParameter(ORDER_PARAM);

    // With neither input, nothing is rendered and no parameters are set.
    if(item == null && order == null) {
      if(isLoggingDebug()) {
        logDebug("no commerce item or order provided");
      }
      return;
    }

    // If we don't have a repository item, we expect an OrderImpl or a
    // CommerceItemImpl and take its repository item.
    if(order != null) {
      if(order instanceof RepositoryItem) {
        orderRepositoryItem = (RepositoryItem)order;
      }
      else {
        // Anything that is not a RepositoryItem must be an OrderImpl, otherwise the cast throws
        // ClassCastException.
        orderRepositoryItem = ((OrderImpl)order).getRepositoryItem();
      }
    }
    else {
      if(item instanceof RepositoryItem) {
        commerceItemRepositoryItem = (RepositoryItem)item;
      } else {
        // Anything that is not a RepositoryItem must be a CommerceItemImpl, otherwise the cast
        // throws ClassCastException.
        commerceItemRepositoryItem = ((CommerceItemImpl)item).getRepositoryItem();
      }
    }

    // Starts true, and only a failed state check below can clear it.
    boolean isReturnable = true;
    String description = null;
    String state = null;

    // If Order, then only get the order state. If there is an item, check
    // its order first and then the item's state.
    if(orderRepositoryItem != null) {
      state = getOrderReturnableState(orderRepositoryItem);
      description = ReturnableStates.getStateDescription(state, null);
      // The state is compared to a fixed literal, so ReturnTools must report exactly
      // "ORDER_RETURNABLE" for a returnable order.
      if(!state.equals("ORDER_RETURNABLE")) {
        // This means that the order has a problem with its return state.
        isReturnable = false;
      }
    }
    else if(commerceItemRepositoryItem!=null){
      // The item's "order" property gives its order. If it is null, the order check is skipped and
      // only the item state decides.
      orderRepositoryItem = (RepositoryItem) commerceItemRepositoryItem.
        getPropertyValue("order");

      // If we got passed only the item, check the order state first.
      if(orderRepositoryItem != null) {
        state = getOrderReturnableState(orderRepositoryItem);
        description = ReturnableStates.getStateDescription(state, null);
        if(!state.equals("ORDER_RETURNABLE")) {
          // This means that the order has a problem with its return state.
          isReturnable = false;
        }
      }

      // If the order was returnable, check if the item is returnable.
      // If the order wasn't returnable, the item can't be returned either,
      // so there is no reason to check it.
      if(isReturnable) {
        // The item check overwrites the order's state and description. The exposed parameters
        // therefore always come from the last check made, and stay the order's when the order
        // failed.
        state = getItemReturnableState(commerceItemRepositoryItem);
        description = ReturnableStates.getStateDescription(state, null);
        if(!state.equals("ITEM_RETURNABLE")) {
          // This means that the item has a problem with its return state.
          isReturnable = false;
        }
      }
    }

    // Add the state and description parameters regardless of whether the
    // item is returnable or not.
    if(state != null) {
      pRequest.setParameter(RETURNABLE_STATE, state);
    }
    if(description != null) {
      pRequest.setParameter(RETURNABLE_DESCRIPTION, description);
    }

    // Lastly, service the true or false local param
    if(isReturnable) {
      pRequest.serviceLocalParameter(TRUE_OPARAM, pRequest, pResponse);
    }
    else{
      pRequest.serviceLocalParameter(FALSE_OPARAM, pRequest, pResponse);
    }

  }

  /**
   * This method gets the order returnable state of the order.
   * @param pOrder the order to check for returnable state.
   * @return the returnable state of the order.
   */
  protected String getOrderReturnableState(RepositoryItem pOrder) {
    // service reads states only through these methods, so a subclass can override them to change
    // where states come from.
    return getReturnManager().getReturnTools().getOrderReturnableState(pOrder);
  }

  /**
   * This method gets the item returnable state of an item.
   * @param pCommerceItem the item to check for returnable state.
   * @return the returnable state of the item.
   */
  protected String getItemReturnableState(RepositoryItem pCommerceItem) {
    return getReturnManager().getReturnTools().
      getItemReturnableState(pCommerceItem);
  }

  /**
   * This method checks whether the order is returnable.
   * @param pOrder the order to check for returnable state.
   * @return whether the order is returnable.
   */
  protected boolean isOrderReturnable(RepositoryItem pOrder) {
    return getReturnManager().getReturnTools().isReturnable(pOrder);
  }

  /**
   * This method checks whether the commerce item is returnable.
   * @param pItem the commerce item to check for returnable state.
   * @return whether the commerce item is returnable.
   */
  protected boolean isItemReturnable(RepositoryItem pItem) {
    return getReturnManager().getReturnTools().
      isItemReturnable(pItem);
  }

}
