package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Generates the sources of the items' prices for a return request.
 */
public class ProcSetItemPriceSources extends GenericService implements PipelineProcessor {
	
	/**
	 * Identifies this class's source revision; nothing in the class reads it.
	 */
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcSetItemPriceSources.java#4 $$Change: 1179550 $";

	/** Success */
	private static final int SUCCESS = 1;

	/** the return codes */
	protected int[] mRetCodes = { SUCCESS };
	
	/**
	 * Returns int [] array containing success code.
	 */
  public int[] getRetCodes() {
    // runProcess only ever returns SUCCESS, so this single code is the whole set the pipeline has
    // to map.
    return mRetCodes;
  }
	
  /**
   * Generates the item price sources for this return request
   *
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    // The map must hold "ReturnManager" and "ReturnRequest" under these exact keys. Exceptions
    // from the manager propagate unchanged instead of becoming a return code.
    Map params = (Map)pParam;
    ReturnManager returnManager = (ReturnManager)params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest)params.get("ReturnRequest");
    returnManager.generateItemPriceSources(returnRequest);
    return SUCCESS;
  }
}
