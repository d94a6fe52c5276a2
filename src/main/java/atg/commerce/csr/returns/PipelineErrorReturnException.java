package atg.commerce.csr.returns;

import atg.service.pipeline.PipelineResult;

/**
 * This exception is used to wrap an error returned by a pipeline.
 * 
 *
 */
public class PipelineErrorReturnException extends ReturnException {
	
	// ---------------------------------------------------------------------
	// Class variables
	// ---------------------------------------------------------------------
		/** Class version string */ 
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/PipelineErrorReturnException.java#4 $$Change: 1179550 $"; 
   
    // ---------------------------------------------------------------------
    // Properties
    // ---------------------------------------------------------------------
    /**
     * Class member.
     */
	PipelineResult mPipelineResult;


	/**
	 * @param pMessage - the message to associate with the exception.
	 * @param pPipelineResult - the pipeline result to wrap.
	 */
	public PipelineErrorReturnException(String pMessage, 
							  PipelineResult pPipelineResult) {

		// The message goes to ReturnException. The pipeline result is only kept so callers can
		// inspect its errors.
		super(pMessage);
		mPipelineResult = pPipelineResult;
	}
	
	/**
	 * Get the value of PipelineResult class member.
	 * 
	 * @return PipelineResult The current value of this member variable.
	 */
	public PipelineResult getPipelineResult() {
		return mPipelineResult;
	}
	
	/**
	 * Set the value of PipelineResult class member.
	 * 
	 * @param pPipelineResult The new value for this member.
	 */
	public void setPipelineResult(PipelineResult pPipelineResult) {
		// The wrapped result can be replaced after construction.
		mPipelineResult = pPipelineResult;
	}

}
