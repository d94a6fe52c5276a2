package atg.commerce.pricing;

import atg.commerce.order.CommerceIdentifier;
import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.io.Serializable;

/**
 * Event describing a change of price of an order, shipping group or
 * commerce item, holding the old and the new price of the repriced object.
 */
public class PriceChanged
  implements Serializable
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
    public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PriceChanged.java#3 $"+
    "$Change: 1174377 $";

  //-------------------------------------
  /**
   * The type of this event.
   */
  public static final String EVENT_TYPE = "atg.commerce.pricing.PriceChanged";

  /**
   * price change constants to use with PriceChanged.
   */
  public static final String ORDER_SUBTOTAL_CHANGE = "OrderSubtotal";
  /**
   * These values are also the resource keys that PriceChangePropertyEditor uses for its labels. A
   * new change type needs a matching resource entry there.
   */
  public static final String ORDER_TOTAL_CHANGE = "OrderTotal";
  public static final String ORDER_TAX_CHANGE = "OrderTax";
  public static final String ORDER_SHIPPING_CHANGE = "OrderShipping";
  public static final String SHIPPING_GROUP_CHANGE = "ShippingGroup";
  public static final String COMMERCE_ITEM_CHANGE = "CommerceItem";
  public static final String OTHER_CHANGE = "Other";

  //-------------------------------------
  
  /**
   * An id identifying the event
   */
  private String mId;

  /**
   * set the event id
   */
  public void setId(String pId) {
    mId = pId;
  }

  /**
   * get the event id
   */
  public String getId() {
    return mId;
  }  

  //-------------------------------------
  /**
   * A string indicating the event type. For this event, this will be 
   * PriceChanged.EVENT_TYPE;
   */
  private String mType = EVENT_TYPE;
  
  /** set the event type information */
  public void setType(String pType) {
    // This replaces the EVENT_TYPE default; nothing checks the new value.
    mType = pType;
  }
  
  /** get the event type information  */
  public String getType() {
    return mType;
  }

  //-------------------------------------
  /**
   * The type of price change being notified to the user.
   */
  private String mPriceChangeType = ORDER_SUBTOTAL_CHANGE;
  
  /** set the type of price change being notified to the user. */
  public void setPriceChangeType(String pPriceChangeType) {
    // The value is not checked against the change constants. It defaults to ORDER_SUBTOTAL_CHANGE
    // when never set.
    mPriceChangeType = pPriceChangeType;
  }
  
  /** get the type of price change being notified to the user.  */
  public String getPriceChangeType() {
    return mPriceChangeType;
  }
  
  //-------------------------------------
  /**
   * A reference to the profile in place when this event was generated.
   */
  private RepositoryItem mProfile;
  
  /** set the order profile in place when this event was generated */
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }
  
  /** get the order profile in place when this event was generated */
  public RepositoryItem getProfile() {
    return mProfile;
  }
  
  //-------------------------------------
  /**
   * The order whose price changed
   */
  private Order mOrder;
  
  /** set the order that we are notifying about */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }
  
  /** get the order that we are notifying about */
  public Order getOrder() {
    return mOrder;
  }
  
  //-------------------------------------
  /**
   * The commerce item, shipping group, or order for which the 
   * price changed.
   */
  private CommerceIdentifier mRepricedObject;
  
  /** set the object whose price changed */
  public void setRepricedObject(CommerceIdentifier pRepricedObject) {
    mRepricedObject = pRepricedObject;
  }
  
  /** get the object whose price changed */
  public CommerceIdentifier getRepricedObject() {
    return mRepricedObject;
  }
  
  //-------------------------------------
  /**
   * The price before the change
   */
  private AmountInfo mOldPrice;
  
  /** set the old price amount info information */
  public void setOldPrice(AmountInfo pOldPrice) {
    mOldPrice = pOldPrice;
  }
  
  /** get the old price amount info information  */
  public AmountInfo getOldPrice() {
    return mOldPrice;
  }
  
  //-------------------------------------
  /**
   * The price after the change
   */
  private AmountInfo mNewPrice;
  
  /** set the new price amount info information */
  public void setNewPrice(AmountInfo pNewPrice) {
    mNewPrice = pNewPrice;
  }
  
  /** get the new price amount info information  */
  public AmountInfo getNewPrice() {
    return mNewPrice;
  }
  
  //-------------------------------------
  /**
   * Generate a string for this instance
   */
  @Override
  public String toString() {
    // Every field may be null. Each null is printed as "null" instead of being dereferenced, so
    // toString never throws on an unpopulated event.
    StringBuffer sb = new StringBuffer();
    
    // A never-set id prints as "null".
    sb.append("PriceChanged: "+getId()+"\n");
    if (getOrder() != null) {
      sb.append("             orderId = "+getOrder().getId()+"\n");
    } else {
      sb.append("             orderId = "+getOrder()+"\n");
    } // else
    if (getProfile() != null) {
      sb.append("             profile = "+getProfile().getRepositoryId()+"\n");
    } else {
      sb.append("             profile = "+getProfile()+"\n");
    } // else
    sb.append("        price change = "+getPriceChangeType()+"\n");
    // The class name is printed because the repriced object may be an order, a shipping group or a
    // commerce item.
    if (getRepricedObject() != null) {
      sb.append("  repricedObjectType = "+getRepricedObject().getClass().getName()+"\n");
    } else {
      sb.append("  repricedObjectType = "+getRepricedObject()+"\n");
    } // else
    if (getRepricedObject() != null) {
      sb.append("    repricedObjectId = "+getRepricedObject().getId()+"\n");
    } else {
      sb.append("    repricedObjectId = "+getRepricedObject()+"\n");
    } // else
    // Only the amount of each price is printed, not the rest of the AmountInfo.
    if (getOldPrice() != null) {
      sb.append("           old price = "+getOldPrice().getAmount()+"\n");
    } else {
      sb.append("           old  price = "+getOldPrice()+"\n");
    } // else
    if (getNewPrice() != null) {
      sb.append("            new price = "+getNewPrice().getAmount()+"\n");
    } else {
      sb.append("            new price = "+getNewPrice()+"\n");
    } // else

    return sb.toString();
  } // toString
  

} // PriceChanged
