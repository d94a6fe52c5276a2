/*
 * Stand-in for the platform's droplet that records a page's category in the
 * request's activity data. It keeps the method that records it.
 */
package atg.adc.droplet;

import atg.adc.ADCRequestData;
import atg.servlet.DynamoServlet;

/**
 * Records a category in the request's activity data.
 */
public class SetCategory extends DynamoServlet {

  /**
   * Records the category in the request data.
   * @param pRequestData the request's activity data
   * @param pCategory the category
   */
  public void setCategory(ADCRequestData pRequestData, String pCategory) {
    pRequestData.setCategory(pCategory);
  }
}
