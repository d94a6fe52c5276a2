package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.PipelineErrorReturnException;
import atg.commerce.csr.returns.ProcessName;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This processor generates the initial replacement order for exchanges.
 * <p>
 * Parameters: {@link atg.commerce.csr.returns.pipeline.ReturnParameters ReturnParameters}
 */
public class ProcGenerateReplacementOrder
  extends GenericService
  implements PipelineProcessor
{
  /**
   * The whole pipeline's state travels in one map, keyed by name; this step reads it and never
   * replaces the map.
   */
  public static final String  CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcGenerateReplacementOrder.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // constants
  //-------------------------------------
  private static final int SUCCESS = 1;

  //-------------------------------------
  // property: RetCodes
  //-------------------------------------
  protected int[] mRetCodes = { SUCCESS };

  /**
   * Returns the field itself, not a copy, so a caller that edits the array changes the codes this
   * processor reports.
   */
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
    // The map must hold a ReturnRequest under "ReturnRequest" whose process name is set; otherwise
    // the exchange check below throws.
    Map params = (Map) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    // Only exchanges get a replacement order, and only once: when one already exists, a rerun
    // leaves it alone and reports SUCCESS.
    if(returnRequest.getProcessName().equals(ProcessName.Exchange) && returnRequest.getReplacementOrder() == null) {
      try {
        returnManager.generateReplacementOrder(returnRequest, params);
      }
      catch(PipelineErrorReturnException e) {
        // The exception's own result is passed to copyInto on pResult, and -1, which is not in
        // mRetCodes, marks this step as failed.
        PipelineResult exErrors = e.getPipelineResult();
        pResult.copyInto(exErrors);
        return -1;
      }
    }
    return SUCCESS;
  }
}
