package atg.commerce.promotion;

import atg.nucleus.GenericService;
import atg.web.messaging.UserMessage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the promotion analysis of the last pricing of an order: for each
 * pricing engine (by name, in the order the engines ran) the list of analysis
 * messages, plus the pricing operation that produced them.
 */
public class PromotionAnalysisModelHolder
  extends GenericService
{
  //-------------------------------------
  // property: promotionAnalysisInfo
  Map<String, List<UserMessage>> mPromotionAnalysisInfo = new LinkedHashMap<String, List<UserMessage>>();

  /**
   * Returns the analysis messages per pricing engine name, in the order the
   * engines were added.
   */
  public Map<String, List<UserMessage>> getPromotionAnalysisInfo() {
    return mPromotionAnalysisInfo;
  }

  //-------------------------------------
  // property: pricingOperation
  String mPricingOperation;

  /**
   * Sets the pricing operation the analysis belongs to.
   */
  public void setPricingOperation(String pPricingOperation) {
    mPricingOperation = pPricingOperation;
  }

  /**
   * Returns the pricing operation the analysis belongs to.
   */
  public String getPricingOperation() {
    return mPricingOperation;
  }

  //-------------------------------------
  // property: orderId
  String mOrderId;

  /**
   * Returns the id of the order the analysis belongs to.
   */
  public String getOrderId() {
    return mOrderId;
  }

  //-------------------------------------
  /**
   * Removes all analysis data and the pricing operation.
   */
  public synchronized void clearAllData() {
    if (isLoggingDebug())
      logDebug("Clearing all promotion analysis data");
    mPromotionAnalysisInfo.clear();
    mPricingOperation = null;
  }

  /**
   * Removes the analysis data of the engines added after the given one. The
   * data of an engine that did not run in the last operation is stale.
   * @param pPricingEngineName the name of the last engine that ran
   */
  public synchronized void clearDataAfter(String pPricingEngineName) {
    if (!mPromotionAnalysisInfo.containsKey(pPricingEngineName))
      return;
    boolean found = false;
    for (Iterator<String> names = mPromotionAnalysisInfo.keySet().iterator(); names.hasNext();) {
      String name = names.next();
      if (found)
        names.remove();
      else if (name.equals(pPricingEngineName))
        found = true;
    }
  }

  /**
   * Clears all data when it belongs to another order than the given one, and
   * remembers the given order.
   * @param pOrderId the id of the order being priced
   */
  public synchronized void checkForStaleData(String pOrderId) {
    if (mOrderId != null && !mOrderId.equals(pOrderId))
      clearAllData();
    mOrderId = pOrderId;
  }
}
