package atg.commerce.impression.tracking.event;

import atg.commerce.order.Order;
import atg.impression.tracking.Impression;
import atg.impression.tracking.event.ImpressionMessage;

/**
 * This class will have Impression and Order related to the purchased Impression.
 */
public class ImpressionPurchasedMessage extends ImpressionMessage {

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/impression/tracking/event/ImpressionPurchasedMessage.java#3 $$Change: 1174377 $";

	
	/**
	 * Fixed at zero. Changing it stops messages serialized under the old value from deserializing.
	 */
	static final long serialVersionUID = 0L;

	/**
	 * The Impression passed.
	 */
	Impression mImpression;
	
	/**
	 * Accessor method Impression
	 * @return The Impression passed.
	 */
	public Impression getImpression() {
		return mImpression;
	}
	

	/**
	 * Setter method of Impression.
	 * @param pImpression
	 */
	public void setImpression(Impression pImpression) {
		mImpression = pImpression;
	}
	
	/**
	 * The Order passed.
	 */
	Order mOrder;

	/**
	 * Getter method of Order.
	 * @return The Order passed. 
	 */
	public Order getOrder() {
		return mOrder;
	}
	
	/**
	 * Setter method of Order.
	 * @param pOrder
	 */
	public void setOrder(Order pOrder) {
		// Stored by reference with no null check. Later changes to the Order are visible through
		// getOrder.
		mOrder = pOrder;
	}
	
	

	
}
