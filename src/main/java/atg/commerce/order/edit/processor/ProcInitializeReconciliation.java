package atg.commerce.order.edit.processor;

import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

//--------------------------------------------------------------
/**
 * This pipeline process initializes the reconciliation process.
 */
//--------------------------------------------------------------
public class ProcInitializeReconciliation 
  extends GenericService 
  implements PipelineProcessor 
{
//---------------------------------------------------------------------
// member variables
//---------------------------------------------------------------------

//---------------------------------------
  /** Class version string*/
  public static final String  CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcInitializeReconciliation.java#4 $$Change: 1179550 $";
  /** Success return code */
  private static final int SUCCESS = 1;
  /** Possible return codes */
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
    // The field itself is returned, so a caller that changes the array alters the codes this
    // processor reports.
    return mRetCodes;
  }

//---------------------------------------------------------------------
// methods
//---------------------------------------------------------------------

//-------------------------------------
/**
 * This method initializes the reconciliation process. The method
 * uses the CloneEditManager initializeReconciliationProcess() method to do its job.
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
    // "cloneEditState" is stored by ProcInitializeCloneEditState, which must run earlier in the
    // chain; without it, null is handed to initializeReconciliationProcess.
    CloneEditState ces = (CloneEditState)params.get("cloneEditState");
    CloneEditManager manager = (CloneEditManager)params.get("cloneEditManager");
    // A missing "cloneEditManager" entry makes this call throw NullPointerException. Any exception
    // it throws propagates, since this processor has no return code other than SUCCESS.
    manager.initializeReconciliationProcess(ces);
    return SUCCESS;
  }

}
