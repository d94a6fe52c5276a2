package atg.commerce.order;

import atg.commerce.messaging.CommerceMessageImpl;

/**
 * <p>
 * SwitchOrder messages announce that an order has been replaced by another one.
 * The message carries the old order and the new order.
 */
public class SwitchOrder extends CommerceMessageImpl {
	@SuppressWarnings("unused")
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/SwitchOrder.java#3 $$Change: 1174377 $"; //$NON-NLS-1$
  /**
   * getType returns this string for every instance, and messages of this class are identified by
   * it.
   */
  public static final String    TYPE            = "atg.commerce.order.SwitchOrder"; //$NON-NLS-1$

  //-------------------------- 
  // fields:
  //-------------------------- 
  Order                         mOldOrder;
  /**
   * The new order is exposed as the "order" property through getOrder and setOrder, not as
   * newOrder.
   */
  Order                         mNewOrder;

  //-------------------------- 
  // property: oldOrder
  //-------------------------- 

  /**
   * <p>
   * Set the old order
   * 
   * @param pOldOrder
   */
  public void setOldOrder(Order pOldOrder) {
    this.mOldOrder = pOldOrder;
  } // setOldOrder

  /**
   * <p>
   * Get the old order
   * 
   * @return the old order
   */
  public Order getOldOrder() {
    return this.mOldOrder;
  } // getOldOrder

  //-------------------------- 
  // property: order
  //-------------------------- 

  /**
   * <p>
   * Set the new order
   * 
   * @param pNewOrder
   */
  public void setOrder(Order pNewOrder) {
    this.mNewOrder = pNewOrder;
  } // setOrder

  /**
   * <p>
   * Get the new order
   * 
   * @return the new order
   */
  public Order getOrder() {
    return this.mNewOrder;
  } // getOrder

  //-------------------------- 
  // method: getType
  //-------------------------- 
  @Override
  public String getType() {
    return TYPE;
  } // getType

  //-------------------------- 
  /**
   * <p>
   * Returns a string representing this object
   * 
   * @return a string representing this message
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("SwitchOrder:\n"); //$NON-NLS-1$
    // Either order may be null. A null order is left out, so the text can be just the header line.
    if (getOldOrder() != null) {
      sb.append("    Old Order  = " + getOldOrder().getId() + "\n"); //$NON-NLS-2$//$NON-NLS-1$
    }
    if (getOrder() != null) {
      sb.append("    New Order  = " + getOrder().getId() + "\n"); //$NON-NLS-2$//$NON-NLS-1$
    }

    return sb.toString();
  } // toString

} // end of class
