package atg.commerce.order;

import atg.commerce.fulfillment.scenario.ScenarioEvent;

/**
 * Scenario event for a commerce item quantity change. The caller sets the old values, while
 * setCommerceItem fills in the new quantity, fractional quantity and amount.
 */
public class ItemQuantityChanged extends ScenarioEvent {
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ItemQuantityChanged.java#4 $$Change: 1179550 $";

  /**
   * The fully qualified class name serves as the event type returned by getType.
   */
  public static final String TYPE = "atg.commerce.order.ItemQuantityChanged";

  //-------------------------------------
  // property: id
  //-------------------------------------
  private String mId;
  public void setId(String pId) {
    mId = pId;
  } // setId accessor method

  public String getId() {
    return mId;
  } // getId accessor method

  //-------------------------------------
  // property: Order
  //-------------------------------------
  private Order mOrder;
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  } // setOrder accessor method

  public Order getOrder() {
    return mOrder;
  } // getOrder accessor method

  //-------------------------------------
  // property: CatalogRef
  //-------------------------------------
  private Object mCatalogRef;
  public void setCatalogRef(Object pCatalogRef) {
    mCatalogRef = pCatalogRef;
  } // setCatalogRef accessor method

  public Object getCatalogRef() {
    return mCatalogRef;
  } // getCatalogRef accessor method

  //-------------------------------------
  // property: Product
  //-------------------------------------
  private Object mProduct;
  public void setProduct(Object pProduct) {
    mProduct = pProduct;
  }
  public Object getProduct() {
    return mProduct;
  }

  //-------------------------------------
  // property: CommerceItem
  //-------------------------------------
  private CommerceItem mCommerceItem;
  /**
   * Order matters here. Any new quantity, fractional quantity or amount set earlier is overwritten
   * from the item, and a null item throws NullPointerException.
   */
  public void setCommerceItem(CommerceItem pCommerceItem) {
    mCommerceItem = pCommerceItem;
    setNewQuantity(pCommerceItem.getQuantity());
    setNewQuantityWithFraction(pCommerceItem.getQuantityWithFraction());
    // Without price info the amount keeps its earlier value, which is 0.0 if it was never set.
    if(pCommerceItem.getPriceInfo() != null) {
      setAmount(pCommerceItem.getPriceInfo().getAmount());
    }
  } // setCommerceItem accessor method

  public CommerceItem getCommerceItem() {
    return mCommerceItem;
  } // getCommerceItem accessor method

  //-------------------------------------
  // property: oldQuantity
  //-------------------------------------
  private long mOldQuantity;
  /**
   * Never derived from the item; it stays 0 unless the caller sets it.
   */
  public void setOldQuantity(long pOldQuantity) {
    mOldQuantity = pOldQuantity;
  } // setOldQuantity accessor method

  public long getOldQuantity() {
    return mOldQuantity;
  } // getOldQuantity accessor method

  //-------------------------------------
  // property: newQuantity
  //-------------------------------------
  private long mNewQuantity;
  public void setNewQuantity(long pNewQuantity) {
    mNewQuantity = pNewQuantity;
  } // setNewQuantity accessor method

  public long getNewQuantity() {
    return mNewQuantity;
  } // getNewQuantity accessor method

  //-------------------------------------
  // property: oldQuantityWithFraction
  //-------------------------------------
  private double mOldQuantityWithFraction;
  public void setOldQuantityWithFraction(double pOldQuantityWithFraction) {
    mOldQuantityWithFraction = pOldQuantityWithFraction;
  } // setOldQuantityWithFraction accessor method

  public double getOldQuantityWithFraction() {
    return mOldQuantityWithFraction;
  } // getOldQuantityWithFraction accessor method

  //-------------------------------------
  // property: newQuantityWithFraction
  //-------------------------------------
  private double mNewQuantityWithFraction;
  public void setNewQuantityWithFraction(double pNewQuantityWithFraction) {
    mNewQuantityWithFraction = pNewQuantityWithFraction;
  } // setNewQuantityWithFraction accessor method

  public double getNewQuantityWithFraction() {
    return mNewQuantityWithFraction;
  } // getNewQuantityWithFraction accessor method

  //-------------------------------------
  // property: Amount
  //-------------------------------------
  private double mAmount;
  public void setAmount(double pAmount) {
    mAmount = pAmount;
  } // setAmount accessor method

  public double getAmount() {
    return mAmount;
  } // getAmount accessor method

  //-------------------------------------
  // property: GiftWithPurchase
  //-------------------------------------
  private boolean mGiftWithPurchase =  false;
  public void setGiftWithPurchase(boolean pGiftWithPurchase) {
    mGiftWithPurchase = pGiftWithPurchase;
  } // setGiftWithPurchase accessor method

  public boolean getGiftWithPurchase() {
    return mGiftWithPurchase;
  } // getGiftWithPurchase accessor method

  /**
   * Returns the type of event that this represents, for inclusion
   * or exclusion from a ScenarioDefinition.
   * @return the type of event that this represents
   */
  @Override
  public String getType() {
    return TYPE;
  }
  /**
   * Returns a string representation of this object.
   *
   * @return a string representation of this object.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("ItemQuantityChanged:\n");

    // Only ids are printed, to keep the text short; a null order or item prints as "null".
    if (getOrder() != null) {
      sb.append("          order  = " + getOrder().getId() + "\n");
    } else {
      sb.append("          order  = " + getOrder() + "\n");
    }

    if (getCommerceItem() != null) {
      sb.append("          item   = " + getCommerceItem().getId() + "\n");
    } else {
      sb.append("          item   = " + getCommerceItem() + "\n");
    }

    sb.append("     catalog ref = " + getCatalogRef() + "\n");
    sb.append("    old quantity = " + getOldQuantity() + "\n");
    sb.append("    new quantity = " + getNewQuantity() + "\n");
    sb.append("    old quantity with fraction = " + getOldQuantityWithFraction() + "\n");
    sb.append("    new quantity with fraction = " + getNewQuantityWithFraction() + "\n");
    sb.append("          amount = " + getAmount() + "\n");
    // The base class adds its own fields to the same buffer and produces the returned string.
    return appendBaseToString(sb);
  }
} // class ItemQuantityChanged
