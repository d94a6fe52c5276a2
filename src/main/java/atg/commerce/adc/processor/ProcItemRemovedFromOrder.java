/*
 * Handles an item-removed-from-order message in the ADC event pipeline. It reads the event from
 * the message, finds the removed product's ProductViewed entry in the session map by repository
 * id, and clears its in-cart flag. The entry itself stays in the map, so the product is still
 * recorded as viewed.
 */
package atg.commerce.adc.processor;

import atg.adc.ADCException;
import atg.adc.pipeline.ADCEventPipelineProcessor;
import atg.adc.pipeline.ADCPipelineArgs;
import atg.commerce.adc.CommerceADCSessionData;
import atg.commerce.adc.ProductViewed;
import atg.commerce.order.ItemRemovedFromOrder;
import atg.repository.RepositoryItem;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * This processor marks the removed product in the session
 * ProductViewed collection as no longer in the cart.
 */
public class ProcItemRemovedFromOrder extends ADCEventPipelineProcessor {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/adc/processor/ProcItemRemovedFromOrder.java#3 $$Change: 1174377 $";

  public int processEvent(ADCPipelineArgs pArgs, Message pMessage) {
    ItemRemovedFromOrder event = null;
    // Each return gives 1, including when the event cannot be read from the message; such errors
    // are only logged.
    int status = 1;
    try {
      event = (ItemRemovedFromOrder)getObjectFromMessage(pMessage);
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

    CommerceADCSessionData sessionData = (CommerceADCSessionData)pArgs.getADCSessionData();
    Hashtable productsViewed = sessionData.getProductsViewed();

    // get the removed product and mark it as not in the cart
    RepositoryItem product = (RepositoryItem)event.getProduct();
    // A product never recorded as viewed has no entry, so nothing changes.
    if (product != null) {
      ProductViewed productViewed = (ProductViewed)productsViewed.get(product.getRepositoryId());
      if (productViewed != null) {
        productViewed.setInCart(false);
        
      }
    }

    return status;
  }
}
