/*
 * Stand-in for the platform's processor that records the category of a
 * request. It finds the category set for the request and keeps the
 * product category for the session's next request.
 */
package atg.adc.pipeline;

import atg.adc.ADCRequestData;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * A pipeline processor that records the category of a request.
 */
public class SetCategoryProcessor extends GenericService implements PipelineProcessor {

  /** The only return code */
  public static final int SUCCESS = 1;

  /** Returns the return codes of this processor. */
  public int[] getRetCodes() {
    return new int[] { SUCCESS };
  }

  /** Runs updateADCData on the argument. */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    return updateADCData((ADCPipelineArgs) pParam);
  }

  /**
   * Returns the category set for the request.
   * @param pArgs the pipeline argument
   * @return the category id, or null
   */
  protected String findCategoryId(ADCPipelineArgs pArgs) {
    return pArgs.getADCRequestData().getCategory();
  }

  /**
   * Records the request's product category as the session's previous
   * request category.
   * @param pArgs the pipeline argument
   * @return the return code
   */
  public int updateADCData(ADCPipelineArgs pArgs) {
    ADCRequestData requestData = pArgs.getADCRequestData();
    if (requestData.getProductCategory() != null && pArgs.getADCSessionData() != null)
      pArgs.getADCSessionData().setPreviousRequestCategoryId(requestData.getProductCategory());
    return SUCCESS;
  }
}
