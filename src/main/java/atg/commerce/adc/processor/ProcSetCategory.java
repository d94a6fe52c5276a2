package atg.commerce.adc.processor;

import atg.adc.ADCRequestData;
import atg.adc.pipeline.ADCPipelineArgs;
import atg.adc.pipeline.SetCategoryProcessor;

public class ProcSetCategory extends SetCategoryProcessor {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/adc/processor/ProcSetCategory.java#3 $$Change: 1174377 $";

  /**
   * The category set by SetProductCategory has priority.  If it is null,
   * the category id found by findCategoryId is used.
   */
  protected String findProductCategory(ADCPipelineArgs pArgs) {
    ADCRequestData requestData = pArgs.getADCRequestData();
    String category = requestData.getProductCategory();
    // Any non-null value wins, including an empty string. Only null falls through to
    // findCategoryId.
    if (category!=null) {return category;}

    category = findCategoryId(pArgs);
    return category;
  }

  public int updateADCData(ADCPipelineArgs pArgs){
    ADCRequestData requestData = pArgs.getADCRequestData();
    String category = findProductCategory(pArgs);
    // May store null if neither source gives a category. It overwrites the request value before
    // the superclass update runs.
    requestData.setProductCategory(category);
    return super.updateADCData(pArgs);
  }
}
