package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Sets the request's origin to the expected value.
 * The originOfReturn already on the request is kept unless there is one
 * in the pipeline parameter.
 * This allows us to override the originOfReturn on the request.
 */
public class ProcSetOriginOfReturn extends GenericService implements PipelineProcessor {
	
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcSetOriginOfReturn.java#4 $$Change: 1179550 $";


	/** Success */
	private static final int SUCCESS = 1;

	/** the return codes */
	protected int[] mRetCodes = { SUCCESS };

	/**
	 * Returns int [] array containing success code.
	 */
    public int[] getRetCodes() {
      return mRetCodes;
    }
    
    /**
	 * Sets the the origin of the return request.
	 * The originOfReturn already on the request is kept unless there is one
	 * in the pipeline parameter.
	 * This allows us to override the originOfReturn on the request.
     * @param pParam pipeline parameter 
     * @param pResult pipeline result
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    	Map params = (Map) pParam;
		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
		// The value must be a String or the cast throws ClassCastException.
		String origin = (String)params.get("originOfReturn");
		// A missing key or a null value keeps the origin already on the request. Any non-null
		// value, even an empty string, replaces it.
		if(origin != null) {
			returnRequest.setOriginOfReturn(origin);
		} 
      // SUCCESS is returned whether or not the origin was changed.
      return SUCCESS;
    }
}
