package atg.commerce.order.edit.processor;

import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

//--------------------------------------------------------------
/**
 * This pipeline process applies the changes which are stored on the cloned order, to the original order.
 */
//--------------------------------------------------------------
public class ProcApplyChanges 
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
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcApplyChanges.java#4 $$Change: 1179550 $";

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
 * This method applies changes from the cloned order to the original order. Uses the
 * CloneEditManager applyChanges method to do this work.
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
    // The pipeline parameter must be a HashMap; any other Map type fails this cast with
    // ClassCastException.
    HashMap params = (HashMap)pParam;
    // Both entries are expected from earlier processors in the chain. A missing "cloneEditManager"
    // entry makes the applyChanges call below throw NullPointerException, and a value of the wrong
    // type fails the cast.
    CloneEditState ces = (CloneEditState)params.get("cloneEditState");
    CloneEditManager manager = (CloneEditManager)params.get("cloneEditManager");
    
    // apply changes
    manager.applyChanges(ces);
    
    // Reached only when applyChanges returns normally; any failure leaves as an exception, since
    // SUCCESS is the only declared code.
    return SUCCESS;
  }

}
