package atg.commerce.order.edit.processor;

import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

//--------------------------------------------------------------
/**
 * This pipeline process sends out fulfillment notifications for the edited order.
 */
//--------------------------------------------------------------
public class ProcSendFulfillmentNotifications 
  extends GenericService 
  implements PipelineProcessor 
{
//---------------------------------------------------------------------
// member variables
//---------------------------------------------------------------------
//-------------------------------------
/**
 * Class version string.
 */
  public static final String  CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcSendFulfillmentNotifications.java#4 $$Change: 1179550 $";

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
 * @return the possible return codes from this pipeline process.
 */
  public int[] getRetCodes () 
  {
    // The field itself is returned, not a copy.
    return mRetCodes;
  }

//---------------------------------------------------------------------
// methods
//---------------------------------------------------------------------

//--------------------------------------------------
/**
 * This method sends the fulfillment notifications for the edit using the
 * CloneEditManager sendFulfillmentNotifications method.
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
    // Both entries come from earlier processors; "cloneEditState" is stored by
    // ProcInitializeCloneEditState. A missing manager makes the call below throw
    // NullPointerException.
    CloneEditManager manager = (CloneEditManager)params.get("cloneEditManager");
    CloneEditState ces = (CloneEditState)params.get("cloneEditState");
    // Any exception from sending propagates out of runProcess. SUCCESS is returned only when
    // sendFulfillmentNotifications returns normally.
    manager.sendFulfillmentNotifications(ces);
    return SUCCESS;
  }

}
