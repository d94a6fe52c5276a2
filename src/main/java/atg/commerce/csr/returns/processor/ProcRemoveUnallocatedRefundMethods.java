package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnTools;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This processor removes the unallocated refund methods from the return
 * request's refund method list.
 */
public class ProcRemoveUnallocatedRefundMethods
  extends GenericService 
  implements PipelineProcessor
{
  /**
   * Returns the live array, not a copy; editing it alters the codes this processor reports.
   */
  public static final String  CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcRemoveUnallocatedRefundMethods.java#4 $$Change: 1179550 $";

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
    // Unlike the other steps, this one reads ReturnTools straight from the map under
    // "ReturnTools", so that key must be present or the call below throws. pResult is never
    // written.
    Map params = (Map) pParam;
    ReturnTools returnTools = (ReturnTools) params.get("ReturnTools");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    returnTools.removeUnallocatedRefundMethods(returnRequest);
    return SUCCESS;
  }  
}
