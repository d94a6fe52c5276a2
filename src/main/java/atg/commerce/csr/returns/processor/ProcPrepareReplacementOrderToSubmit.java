package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.PipelineErrorReturnException;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This processor prepares the ReplacementOrder for submission.
 * <p><b>Input Parameters: </b> {@link atg.commerce.csr.returns.pipeline.ReplacementOrderParameters ReplacementOrderParameters}
 * <p><b>Output Parameters: </b> {@link atg.commerce.csr.returns.pipeline.ReplacementOrderParameters ReplacementOrderParameters}
 * <p><b>Error Parameters: </b> {@link atg.commerce.csr.returns.pipeline.ErrorParameters ErrorParameters}
 */
public class ProcPrepareReplacementOrderToSubmit
  extends GenericService
  implements PipelineProcessor
{
  /**
   * Returns the live array, not a copy; editing it alters the codes this processor reports.
   */
  public static final String  CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcPrepareReplacementOrderToSubmit.java#4 $$Change: 1179550 $";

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
    // Needs "ReturnManager" and "ReturnRequest" in the map; a missing request makes the null check
    // below throw.
    Map params = (Map) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    // Returns with no replacement order, such as plain refunds, skip preparation and still report
    // SUCCESS.
    if(returnRequest.getReplacementOrder() != null) {
      try {
        returnManager.prepareReplacementOrderToSubmit(returnRequest, params);
      }
      catch(PipelineErrorReturnException e) {
        // The exception's own result is passed to copyInto on pResult, and -1, which is not in
        // mRetCodes, marks this step as failed. Other exceptions are not caught and propagate.
        PipelineResult exErrors = e.getPipelineResult();
        pResult.copyInto(exErrors);
        return -1;
      }
    }
    return SUCCESS;
  }
}
