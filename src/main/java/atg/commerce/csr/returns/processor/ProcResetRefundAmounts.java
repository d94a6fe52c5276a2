package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This processor resets all refund amounts under a given return request.
 * <p>
 * Parameters: {@link atg.commerce.csr.returns.pipeline.ReturnParameters ReturnParameters}
 */
public class ProcResetRefundAmounts
  extends GenericService
  implements PipelineProcessor
{
  /**
   * Returns the live array, not a copy; editing it alters the codes this processor reports.
   */
  public static final String  CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcResetRefundAmounts.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // constants
  //-------------------------------------
  private static final int SUCCESS = 1;
    
  //-------------------------------------
  // property: RetCodes
  //-------------------------------------
  protected int[] mRetCodes = { SUCCESS };

  public int[] getRetCodes() {
    return mRetCodes;
  }

  //-------------------------------------
  /**
   * Runs the process.
   * 
   * @param pParam - serves as input as well as output for this pipeline processor
   * @param pResult the PipelineResult object to which error objects should be
   *        added
   * @return an integer value indicating the success of the operation. The
   *         legal values that this code returns are defined in getRetCodes().
   *         
   * @exception Exception if there was an error while executing the code.
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
  {
    // Needs "ReturnManager" and "ReturnRequest" in the map; a missing manager makes the call below
    // throw. pResult is never written, so a failure surfaces only as a thrown exception.
    Map params = (Map) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    returnManager.resetRefundAmounts(returnRequest);
    return SUCCESS;
  }  
}
