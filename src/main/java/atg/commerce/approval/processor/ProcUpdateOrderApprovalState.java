package atg.commerce.approval.processor;

import atg.commerce.approval.ApprovalMessage;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.states.OrderStates;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

import javax.jms.ObjectMessage;

/**
 * The receiving end of an approval message (run by the MessagePipelineMapper
 * with the parameter "objectMessage"): sets the order's state to approved for
 * approval_passed, else to failed_approval, and saves the order.
 */
public class ProcUpdateOrderApprovalState extends GenericService implements PipelineProcessor
{
  /** Return value of runProcess: the chain goes on. */
  public static final int SUCCESS = 1;

  int[] mRetCodes = { SUCCESS };

  OrderManager mOrderManager;

  /** Sets the order manager orders are loaded and saved through. */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /** Returns the order manager orders are loaded and saved through. */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  /** Returns the values runProcess returns: SUCCESS. */
  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Reloads the message's order, sets its approval state and saves it.
   * @return SUCCESS
   */
  @Override
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    ApprovalMessage message = (ApprovalMessage) ((ObjectMessage) ((Map) pParam).get("objectMessage")).getObject();
    Order order = getOrderManager().loadOrder(message.getOrder().getId());
    String state = "approval_passed".equals(message.getApprovalStatus())
      ? OrderStates.APPROVED : OrderStates.FAILED_APPROVAL;
    order.setState(StateDefinitions.ORDERSTATES.getStateValue(state));
    getOrderManager().updateOrder(order);
    if (isLoggingDebug())
      logDebug("Order " + order.getId() + " is now " + state);
    return SUCCESS;
  }
}
