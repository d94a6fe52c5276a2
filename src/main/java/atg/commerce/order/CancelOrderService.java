package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.fulfillment.GenericRemove;
import atg.commerce.fulfillment.Modification;
import atg.commerce.fulfillment.ModifyOrder;
import atg.commerce.messaging.MessageSender;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import javax.jms.JMSException;

//--------------------------------------------------------------------------
/**
 *
 * This component cancels all or part of an order, depending on the current
 * state of the order.
 *
 **/

public class CancelOrderService extends GenericService
{
  //---------------------------------------------------------------------------
  /** Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CancelOrderService.java#3 $$Change: 1174377 $";

  //---------------------------------------------------------------------------
  /** Order ignored */
  public static final int ORDER_IGNORED = 1;

  /** Order deleted */
  public static final int ORDER_DELETED = 2;

  /** Cancel message sent */
  public static final int CANCEL_MESSAGE_SENT = 3;

  
  //---------------------------------------------------------------------------
  // property: ShoppingCartPath
  //---------------------------------------------------------------------------
  public String SHOPPING_CART_PATH = "/atg/commerce/ShoppingCart";

  //---------------------------------------------------------------------------
  // property: orderManager
  //---------------------------------------------------------------------------

  private OrderManager mOrderManager;

  /**
   * Sets the OrderManager property.
   * @beaninfo description: Order Manager.
   **/
  public void setOrderManager(OrderManager pOrderManager)
  {
    mOrderManager = pOrderManager;
  }

  /**
   * Gets the OrderManager property.
   **/
  public OrderManager getOrderManager()
  {
     return mOrderManager;
  }
  
  //---------------------------------------------------------------------------
  // property: messageSender
  //---------------------------------------------------------------------------

  private MessageSender mMessageSender;

  /**
   * Sets the MessageSender property.
   * @beaninfo description: Message Sender.
   **/
  public void setMessageSender(MessageSender pMessageSender)
  {
    mMessageSender = pMessageSender;
  }

  /**
   * Gets the MessageSender property.
   */
  public MessageSender getMessageSender()
  {
     return mMessageSender;
  }
  
  //---------------------------------------------------------------------------
  // property: MessageSourceName
  //---------------------------------------------------------------------------
  private String mMessageSourceName;

  /**
   * Sets the MessageSourceName property.
   * @beaninfo description: The message source.
   **/
  public void setMessageSourceName(String pMessageSourceName)
  {
    mMessageSourceName = pMessageSourceName;
  }

  /**
   * Gets the MessageSourceName property.
   */
  public String getMessageSourceName()
  {
     return mMessageSourceName;
  }
  
  
  //---------------------------------------------------------------------------
  // property: IgnoreStates
  //---------------------------------------------------------------------------

  /** Array collection of order states for which we should just ignore the cancellation */
  
  private String mIgnoreStates[];

  /**
   * Sets the IgnoreStates property.
   * @beaninfo description: The orders states that should be ignored.
   **/
  public void setIgnoreStates(String[] pIgnore)
  {
    mIgnoreStates = pIgnore;
  }

  /**
   * Gets the IgnoreStates property.
   */
  public String[] getIgnoreStates()
  {
     return mIgnoreStates;
  }


  //---------------------------------------------------------------------------
  // property: DeleteStates
  //---------------------------------------------------------------------------

  /** Array collection of order states for which we should delete the order */
  
  private String mDeleteStates[];

  /**
   * Sets the DeleteStates property.
   * @beaninfo description: The orders states that should be deleted.
   **/
  public void setDeleteStates(String[] pDelete)
  {
     mDeleteStates = pDelete;
  }

  /**
   * Gets the DeleteStates property.
   */
  public String[] getDeleteStates()
  {
     return mDeleteStates;
  }


  //---------------------------------------------------------------------------
  // property: shoppingCartPath
  //---------------------------------------------------------------------------

    /**
  * The component path to resolve when looking for the shopping cart
  */
  private String mShoppingCartPath = SHOPPING_CART_PATH;

  /**
  * Get the shopping cart component path.  
  * @return The component path to resolve when looking for the shopping cart
  */
  public String getShoppingCartPath()
  {
    return mShoppingCartPath;
  }

  /**
  * Set the shopping cart component path.
  * @param pShoppingCartPath The component path to resolve when looking for the shopping cart
  */
  public void setShoppingCartPath(String pShoppingCartPath)
  {
    mShoppingCartPath = pShoppingCartPath;
  }

  //---------------------------------------------------------------------------
  // METHOD: cancelOrder
  //---------------------------------------------------------------------------
  /**
   * Cancels all or part of an order, depending on the current state of the order.
   * @param pOrderId the id of the order to cancel
   *
   * @return the result from canceling the order.  One of the following values:
   *         <UL>
   *           <LI>ORDER_IGNORED</LI>
   *           <LI>ORDER_DELETED</LI>
   *           <LI>CANCEL_MESSAGE_SENT</LI>
   *         </UL>
   * @exception CommerceException if there was a problem accessing the order.
   */
  public int cancelOrder(String pOrderId)
    throws CommerceException
  {
    return cancelOrder(pOrderId, null, null);
  }


  /**
   * Cancels all of an order, depending on the current state of the order.
   * @param pOrder the order to cancel
   * @return the value from cancelOrder(pOrder,null,null);
   * @exception CommerceException if there was a problem accessing the order.
   */
  public int cancelOrder(Order pOrder)
    throws CommerceException
  {
    return cancelOrder(pOrder, null, null);
  }

  
  /**
   * @param pIgnoreStates the states to ignore
   * @param pDeleteStates the states to delete
   * Cancels all or part of an order, depending on the current state of the order.
   * @param pOrderId the id of the order to cancel
   * @return the result from canceling the order.
   * @exception CommerceException if there was a problem accessing the order.
   */
  public int cancelOrder(String pOrderId, String[] pIgnoreStates,
                         String[] pDeleteStates)
    throws CommerceException
  {
    // The order is loaded by id first, so the state tests below run against the stored order. Any
    // CommerceException from loading reaches the caller.
    Order order = getOrderManager().loadOrder(pOrderId);
    return cancelOrder(order, pIgnoreStates, pDeleteStates);
  }
  

  /**
   * @param pDeleteStates the states to delete
   * @param pIgnoreStates the states to ignore
   * @param pOrder the order to cancel
   * @throws CommerceException if there was a problem accessing the order.
   * Cancels all of an order, depending on the current state of the order.
   */
  public int cancelOrder(Order pOrder, String[] pIgnoreStates,
                         String[] pDeleteStates)
    throws CommerceException
  {
    if (isLoggingDebug())
      logDebug("Cancelling order " + pOrder.getId());
    
    // A null argument falls back to the configured list. An empty array is not null, so it
    // replaces the default and matches no state.
    String[] ignoreStates = pIgnoreStates;
    String[] deleteStates = pDeleteStates;
    // Apply defaults if necessary
    if (ignoreStates == null)
      ignoreStates = getIgnoreStates();
    if (deleteStates == null)
      deleteStates = getDeleteStates();
    // The ignore list is tested before the delete list, so a state named in both leaves the order
    // untouched.
    if (isOrderState(pOrder, ignoreStates))
    {
      if (isLoggingDebug())
        logDebug("Ignoring the order: " + pOrder.getId());
      return ORDER_IGNORED;
    }
    else if (isOrderState(pOrder, deleteStates))
    {
      if (isLoggingDebug())
        logDebug("Deleting the order: " + pOrder.getId());
      deleteOrder(pOrder);
      return ORDER_DELETED;
    }
    else
    {
      // Orders in neither list get a cancellation message. This includes the case where both lists
      // are null, or the state has no name.
      requestOrderCancellation(pOrder);
      return CANCEL_MESSAGE_SENT;
    }
  }
  

  /**
   * @param pOrder the order to delete
   * @throws CommerceException if there is a problem deleting the order
   * Deletes this pOrder
   */
  public void deleteOrder(Order pOrder)
    throws CommerceException
  {
    // Delete the order, since we can do so
    String orderId = pOrder.getId();
    // The in-memory cart gets the first chance to delete the order. This keeps the session's cart
    // in step with the repository.
    OrderHolder shoppingCart = getShoppingCart();
    boolean deleted = false;
    if (shoppingCart != null)
      deleted = shoppingCart.deleteOrder(orderId);
    // This covers no current cart, or a cart that reported no deletion. In both cases the order
    // manager removes the order by id.
    if (!deleted)
      getOrderManager().removeOrder(orderId);
  }


  /**
   * Retrieves the ShoppingCart component
   * @return component OrderHolder or null if it can't be found
   */
  public OrderHolder getShoppingCart()
  {
    // With no current request there is no cart to look up, and null is returned.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request != null)
    {
      // Passing false asks the request not to create the cart component if it does not already
      // exist.
      OrderHolder cart = (OrderHolder)request.resolveName(
           getShoppingCartPath(), false);
      if (cart != null)
        return cart;
    }
    
    return null;
  }

  
  /**
   * Sends a message to request cancellation of the order
   * @param pOrder the order to cancel
   * @throws CommerceException if the cancellation message could not be sent
   */
  public void requestOrderCancellation(Order pOrder)
    throws CommerceException
  {
    if (isLoggingDebug())
      logDebug("Requesting the cancellation of order "
               + pOrder.getId() + " by sending a message.");
    try
    {
      ModifyOrder message = new ModifyOrder();
      GenericRemove gr = new GenericRemove();
      Modification mods[] = { gr };
      // the whole order is the removal target
      gr.setTargetType(4);
      gr.setTargetId(pOrder.getId());
      message.setOrderId(pOrder.getId());
      message.setModifications(mods);
      message.setSource(getMessageSourceName());
      message.setOriginalSource(getMessageSourceName());
      // Source and original source use the same configured name. The original id is the message's
      // own id, so this message starts its own chain rather than relaying another.
      message.setOriginalId(message.getId());
      // Only a JMSException from sending is converted into a CommerceException below.
      MessageSender sender = getMessageSender();
      sender.sendCommerceMessage(message);
    }
    catch (JMSException jms)
    {
      throw new CommerceException(jms);
    }
  }


  /**
   * Determine if an order exists in one of a set of states.
   * @param pStates the array of states to check
   * @param pOrder the order to examine
   * @return true if the order is in one of the given states
   */
  protected boolean isOrderState(Order pOrder, String[] pStates)
  {
    // A null list matches no state, so a missing setting never ignores or deletes an order.
    if (pStates == null)
      return false;

    int stateInt = pOrder.getState();
    // States are compared by name, so the configured lists must hold state names, not the numeric
    // values.
    String state = StateDefinitions.ORDERSTATES.getStateString(stateInt);
    if (isLoggingDebug())
      logDebug("State for order " + pOrder.getId() + " is " + state);
    // A state with no name never matches either list.
    if (state == null)
      return false;
    for (int i = 0; i < pStates.length; i++)
    {
      // Matching is exact and case-sensitive. A null entry in the list never matches.
      if (state.equals(pStates[i]))
        return true;
    }
    return false;
  }
}
