package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline step that asks the ReturnManager to build the return-adjusted order for the request
 * held in the parameter map.
 */
public class ProcInitReturnAdjustedOrder
  extends GenericService
  implements PipelineProcessor
{
  public static final String  CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcInitReturnAdjustedOrder.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // constants
  //-------------------------------------
  private static final int SUCCESS = 1;
    
  //-------------------------------------
  // property: RetCodes
  //-------------------------------------
  protected int[] mRetCodes = { SUCCESS };

  /**
   * Returns the live array, not a copy; editing it alters the codes this processor reports.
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
   *         <p>
   *         Parameter: {@link atg.commerce.csr.returns.pipeline.ReturnParameters ReturnParameters}
   *       
   * @exception Exception if there was an error while executing the code.
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
  {
    // Needs "ReturnManager" and "ReturnRequest" in the map. Nothing is added to pResult; any error
    // escapes as an exception instead of a return code.
    Map params = (Map) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    returnManager.initReturnAdjustedOrder(returnRequest);
    return SUCCESS;
  }  
}
