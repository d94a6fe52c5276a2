package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnsPipelineConstants;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This is a processor executes the Return Manager method ReturnManager.setReturnFee(...)
 */
public class ProcCalculateReturnFee
  extends GenericService
  implements PipelineProcessor { 

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcCalculateReturnFee.java#4 $$Change: 1179550 $";

  //=====================================================================
  // CONSTANTS
  //=====================================================================
  
  private static final int SUCCESS = 1;
  
  //=====================================================================
  // FIELDS
  //=====================================================================

  // Return Codes - 1 is the only return code
  protected int[] mRetCodes = new int[] { SUCCESS };

  //-----------------------------------------------------------------------------------------------
  /**
   * Return the array of return codes that this Processor can return when run. In this case
   * only one value is returned.
   */

  public int[] getRetCodes () {
    // Lists the codes runProcess returns. Only SUCCESS is declared.
    return mRetCodes;
  }

  //-----------------------------------------------------------------------------------------------
  /**
   * This is the method that is executed when this processor is executed.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

    // pParam must be the pipeline parameter Map, otherwise the cast throws ClassCastException.
    // Without a ReturnManager entry the value is null and setReturnFee below throws
    // NullPointerException.
    Map params = (Map) pParam;
        
    // Get the ReturnManager property out of the HashMap
    ReturnManager returnManager = (ReturnManager)params.get(ReturnsPipelineConstants.RETURNMANAGER_PIPELINE_PARAM);

    // Get the ReturnRequest property out of the HashMap
    ReturnRequest returnRequest = (ReturnRequest)params.get(ReturnsPipelineConstants.RETURNREQUEST_PIPELINE_PARAM);
        
    // Set the return fee on the return request
    returnManager.setReturnFee(returnRequest);
    // SUCCESS (1) is the only value returned. Any exception from setReturnFee propagates to the
    // caller.
    return SUCCESS;

  } // end runProcess()
  
} // end class ProcCalculateReturnFee
