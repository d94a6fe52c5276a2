package atg.commerce.adc.processor;

import atg.adc.ADCException;
import atg.adc.pipeline.ADCPipelineArgs;
import atg.commerce.promotion.ScenarioAddedItemToOrder;
import atg.repository.RepositoryItem;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * This processor adds a ProductViewed to the collection of product viewed
 * in session, with a configurable scenario category, since the category
 * the product was viewed in is not known.
 */
public class ProcScenarioAddedItemToOrder extends ProcAddProductViewed {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/adc/processor/ProcScenarioAddedItemToOrder.java#3 $$Change: 1174377 $";
  
  private String mScenarioCategoryId;
  
  /**
   * Scenario Product Category ID
   */
  public void setScenarioCategoryId(String pScenarioCategoryId){
    mScenarioCategoryId = pScenarioCategoryId;
  }
  
  public String getScenarioCategoryId(){
    return mScenarioCategoryId;
  }

  // This is the event processor method
  public int processEvent(ADCPipelineArgs pArgs, Message pMessage) {
    ScenarioAddedItemToOrder event = null;
    // Returns 1 whether or not the message could be read; read failures are only logged.
    int status = 1;
    try {
      event = (ScenarioAddedItemToOrder)getObjectFromMessage(pMessage);
    }
    catch (ADCException e) {
      if (isLoggingError()){logError(e);}
      return 1;
    }
    catch (JMSException e) {
      if (isLoggingError()){logError(e);}
      return 1;
    }
    if (isLoggingDebug()){logDebug("Event in message: "+event);}

    // record the added product as viewed and in the cart
    RepositoryItem product = (RepositoryItem)event.getProduct();
    // The product must be non-null. It uses the configured scenario category, not the request
    // category. A product already recorded but not in the cart gets this category and is marked in
    // the cart.
    addProductViewedObject(pArgs,product.getRepositoryId(), getScenarioCategoryId(), true);
    
    return status;
  }
}
