package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditManager;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

//--------------------------------------------------------------
/**
 * This pipeline process is used to validate the cloned order after editing. 
 * The validation itself is done by the CloneEditManager validateClonedOrder method.
 */
//--------------------------------------------------------------
public class ProcValidateCloneOrder 
  extends GenericService 
  implements PipelineProcessor 
{
//---------------------------------------------------------------------
// member variables
//---------------------------------------------------------------------

 //----------------------------------------------
 /**
 * Class version string.
 */
  public static final String  CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcValidateCloneOrder.java#4 $$Change: 1179550 $";

 //----------------------------------------------
 /**
 * Pipeline process success.
 */
  private static final int SUCCESS = 1;

  /** Possible return codes for this pipeline process.*/
  protected int[] mRetCodes = {SUCCESS};

//----------------------------------------------------------------------
// member variable accessors
//----------------------------------------------------------------------

//----------------------------------------------
  /**
   * @return the possible pipeline return codes for this pipeline process.
   */
  public int[] getRetCodes () 
  {
    // The field itself is returned, not a copy.
    return mRetCodes;
  }

//---------------------------------------------------------------------
// methods
//---------------------------------------------------------------------
  
//---------------------------------------------------------------------
/**
 * This method validates an order after it has been cloned. The original order
 * and the cloned order are both passed to the CloneEditManager, which does the validation.
 * @param pParam the HashMap parameter passed to the pipeline process. This object should hold the
 * required objects needed to execute this process.
 * @param pResult The PipelineResult object to add results to. Not used in this process.
 * 
 *  @exception java.lang.Exception
 *  @return an int which indicates success of the pipeline process.
 */
  public int runProcess (Object pParam, PipelineResult pResult) 
    throws java.lang.Exception 
  {
    // This needs "Order", "cloneOrder" and "cloneEditManager". The clone is put in the map by
    // ProcCloneOrderForEdit, so that processor must run first. A missing manager throws
    // NullPointerException at the validateClonedOrder call, and a missing order is passed on as
    // null.
    HashMap params = (HashMap)pParam;
    // get the original order
    Order originalOrder = (Order)params.get("Order");
    // get the cloned order
    Order clonedOrder = (Order)params.get("cloneOrder");
    // get the CloneEditManager
    CloneEditManager manager = (CloneEditManager)params.get("cloneEditManager");
    // validate the cloned order
    manager.validateClonedOrder(originalOrder, clonedOrder);
    
    // This processor stops the chain only if validateClonedOrder throws. Any value it returns is
    // not inspected, so otherwise SUCCESS follows.
    return SUCCESS;
  }
}
