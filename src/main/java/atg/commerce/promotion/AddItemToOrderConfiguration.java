package atg.commerce.promotion;

import atg.commerce.order.OrderManager;
import atg.commerce.pricing.PricingTools;

/**
 * Value object class to configure AddItemToOrder by defining:
 *  1. OrderManager Object
 *  2. PromotionTools Object
 *  3. PricingTools
 *  4. OrderHolder Component
 *  5. Pricing Operation
 * See {@link atg.commerce.promotion.AddItemToOrder AddItemToOrder} for details.
**/ 

public class AddItemToOrderConfiguration  { 
  
  //-------------------------------------------------------------------------
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/AddItemToOrderConfiguration.java#3 $$Change: 1174377 $";

  /**
   * AddItemToOrder.configure rejects a null order manager, promotion tools or pricing tools, so
   * all three must be set.
   */
  OrderManager mOrderManager;
  
  PromotionTools mPromotionTools;
  
  PricingTools mPricingTools;
  
  /**
   * When left null, AddItemToOrder uses /atg/commerce/ShoppingCart. An empty string is not treated
   * as unset.
   */
  String mOrderHolderPath;
  
  /**
   * Passed unchanged to PricingTools.performPricingOperation after an item is added; null is not
   * rejected here or in configure.
   */
  String mPricingOperation;
  
  
  //-------------------------------------------------------------------------
  /** Returns the order manager */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }
  /** Sets the order manager */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }
  
  //-------------------------------------------------------------------------
  /** Returns the order holder path. This is for use where the order is
   *  not accessed directly by the manager, but through an order holder */
  public String getOrderHolderPath() {
    return mOrderHolderPath;
  }
  /** Sets the order holder path. This is for use where the order is
   *  not acessed directly by the manager, but through an order holder */
  public void setOrderHolderPath(String pOrderHolderPath) {
    // Stored as given; AddItemToOrder turns it into a component name once, during configure.
    mOrderHolderPath = pOrderHolderPath;
  }
  
  //-------------------------------------------------------------------------
  /** Returns the promotion tools */
  public PromotionTools getPromotionTools() {
    return mPromotionTools;
  }
  /** Sets the promotion tools */
  public void setPromotionTools(PromotionTools pPromotionTools) {
    mPromotionTools = pPromotionTools;
  }
  
  //-------------------------------------------------------------------------
  /** Returns the pricing tools */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }
  /** Sets the pricing tools */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }
  
  //-------------------------------------------------------------------------
  /** Returns the pricing operation used after an item is added to the order */
  public String getPricingOperation() {
    return mPricingOperation;
  }
  /** Sets the pricing operation used after an item is added to the order */
  public void setPricingOperation(String pPricingOperation) {
    mPricingOperation = pPricingOperation;
  }

}
