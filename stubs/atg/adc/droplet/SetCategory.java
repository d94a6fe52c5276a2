/*
 * Stand-in for the platform's droplet that records a page's category in the
 * request's activity data. It keeps the service that reads the category
 * parameter and the method that records it in the request's activity data
 * (the component /atg/adc/ADCRequestData).
 */
package atg.adc.droplet;

import atg.adc.ADCRequestData;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

/**
 * Records a category in the request's activity data.
 */
public class SetCategory extends DynamoServlet {

  /** Component path of the request's activity data. */
  public static final String REQUEST_DATA_PATH = "/atg/adc/ADCRequestData";

  /**
   * Records the category parameter in the request's activity data.
   * @param pRequest the request, with the category parameter
   * @param pResponse the response
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    Object requestData = pRequest.resolveName(REQUEST_DATA_PATH);
    String category = pRequest.getParameter("category");
    if (requestData instanceof ADCRequestData && category != null)
      setCategory((ADCRequestData) requestData, category);
  }

  /**
   * Records the category in the request data.
   * @param pRequestData the request's activity data
   * @param pCategory the category
   */
  public void setCategory(ADCRequestData pRequestData, String pCategory) {
    pRequestData.setCategory(pCategory);
  }
}
