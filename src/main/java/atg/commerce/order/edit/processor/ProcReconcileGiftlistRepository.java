package atg.commerce.order.edit.processor;

import atg.commerce.order.edit.HandlingInstructionEditHandler;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

//--------------------------------------------------------------
/**
 * This processor is the pipeline step for reconciling the giftlist repository after order edits.
 * It currently performs no work and always returns success.
 */
//--------------------------------------------------------------
public class ProcReconcileGiftlistRepository 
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
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcReconcileGiftlistRepository.java#4 $$Change: 1179550 $";

  /**
   * Constant holding process exit status for success(1)
   */
  private static final int SUCCESS = 1;

//---------------------------------------------------------------------
// property: HandlingInstructionEditHandler
// Default: NULL
//---------------------------------------------------------------------
/**
 * This property holds the HandlingInstructionEditHandler.
 */
  protected HandlingInstructionEditHandler mHandlingInstructionEditHandler;

/**
 * @return the component used to reconcile HandlingInstruction objects during order and shipping group
 * editing
 */
  public HandlingInstructionEditHandler getHandlingInstructionEditHandler () 
  {
    return mHandlingInstructionEditHandler;
  }

/**
 * Sets the component used to reconcile HandlingInstruction objects during order
 * and shipping group editing
 * @param pHandlingInstructionEditHandler the component used to reconcile
 * HandlingInstruction objects during order and shipping group editing 
 */
  public void setHandlingInstructionEditHandler (HandlingInstructionEditHandler pHandlingInstructionEditHandler)
  {
    mHandlingInstructionEditHandler = pHandlingInstructionEditHandler;
  }

/**
 *  This property holds legal return values for this processor
 */
  protected int[] mRetCodes = {SUCCESS};

//---------------------------------------------------------------------
// method: getRetCodes
//---------------------------------------------------------------------
/**
 *  This method returns legal return values for this processor
 */
  public int[] getRetCodes () 
  {
    // The field itself is returned, not a copy, so changes to the array by a caller alter the
    // codes reported.
    return mRetCodes;
  }

//---------------------------------------------------------------------
// method: runProcess
//---------------------------------------------------------------------
/**
 * This method does nothing and always returns SUCCESS.
 */
  public int runProcess (Object pParam, PipelineResult pResult) 
    throws java.lang.Exception 
  {
    // pParam and pResult are never read and nothing is added to the result. So this step succeeds
    // whatever the pipeline map holds, even when pParam is null or not a HashMap.
    return SUCCESS;
  }

}
