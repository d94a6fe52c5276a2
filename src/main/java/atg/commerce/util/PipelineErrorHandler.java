package atg.commerce.util;

/**
 * Handles errors reported in a pipeline result.
 */
public interface PipelineErrorHandler {
  
  /**
   * Interface fields are implicitly static and final, so implementations share this one constant.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/PipelineErrorHandler.java#3 $$Change: 1174377 $";

  /**
   * Handle Pipeline Error
   * 
   * @param pError Error to handle
   * @param pErrorKey Pipeline Error Key
   **/
  public void handlePipelineError(Object pError, String pErrorKey);

}
