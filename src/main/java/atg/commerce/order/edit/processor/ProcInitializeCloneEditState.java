package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

//--------------------------------------------------------------
/**
 * This pipeline process creates a CloneEditState and assigns it to the object map passed in.
 */
//--------------------------------------------------------------
public class ProcInitializeCloneEditState 
  extends GenericService 
  implements PipelineProcessor 
{
//---------------------------------------------------------------------
// member variables
//---------------------------------------------------------------------

//---------------------------------------------------------------------
/**
 * Class version string.
 */
  public static final String  CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcInitializeCloneEditState.java#4 $$Change: 1179550 $";

/**
 * Pipeline process success.
 */
  private static final int SUCCESS = 1;

  protected int[] mRetCodes = {SUCCESS};

//---------------------------------------------------------------------
// member variable accessors
//---------------------------------------------------------------------

//-------------------------------------
  /**
   * Retrieves the possible return codes for this pipeline process.
   */
  public int[] getRetCodes () 
  {
    return mRetCodes;
  }

//---------------------------------------------------------------------
// methods
//---------------------------------------------------------------------

//-------------------------------------
/**
 * This method creates the CloneEditState object to be used by most of the commerce editing framework.
 * It uses the CloneEditManager createCloneEditStateObject method. Following this
 * it calls the initializeCloneEditState method to initialize this object. The created object 
 * is placed at the "cloneEditState" key inside of the HashMap object
 * passed in as the value of the pParam argument.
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
    HashMap params = (HashMap)pParam;
    Order originalOrder = (Order)params.get("Order");
    // "cloneOrder" is put there by ProcCloneOrderForEdit, which must run first; otherwise null is
    // passed as the cloned order.
    Order clonedOrder = (Order)params.get("cloneOrder");
    CloneEditManager manager = (CloneEditManager)params.get("cloneEditManager");
    
    // A missing "cloneEditManager" entry makes this call throw NullPointerException. The state is
    // initialized before it is stored, so later processors reading "cloneEditState" never see it
    // uninitialized. Any existing entry under that key is replaced.
    CloneEditState ces = manager.createCloneEditStateObject();
    // initialize the cloned edit state object
    manager.initializeCloneEditState(ces, originalOrder, clonedOrder);
    // store the cloned edit state object for later use.
    params.put("cloneEditState",ces);
    
    // Reached only when both manager calls return normally.
    return SUCCESS;
  }

}
