package atg.commerce.impression.tracking.event;

import atg.commerce.fulfillment.scenario.ScenarioEvent;
import atg.impression.tracking.Impression;
import atg.impression.tracking.event.ImpressionMessage;

/**
 * This class  will have Impression and ScenarioEvent related to the modification of Cart.
 */
public class ImpressionCartModifyMessage extends ImpressionMessage {

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/impression/tracking/event/ImpressionCartModifyMessage.java#3 $$Change: 1174377 $";

	/**
	 * Fixed at zero. Changing it stops messages serialized under the old value from deserializing.
	 */
	static final long serialVersionUID = 0L;

	
	/**
	 * The Impression passed.
	 */
	Impression mImpression;

	/**
	 * Getter method of Impression
	 * @return The Impression passed.
	 */
	public Impression getImpression() {
		return mImpression;
	}

	/**
	 * Setter method of Impression
	 * @param pImpression
	 */
	public void setImpression(Impression pImpression) {
		// Stored by reference. Null is accepted and is returned as-is by getImpression.
		mImpression = pImpression;
	}
	
	/**
	 * The quantity passed.
	 */
	long mQuantity;

	/**
	 * Getter method of quantity.
	 * @return The quantity passed.
	 */
	public long getQuantity() {
		return mQuantity;
	}

	/**
	 * Setter method of quantity.
	 * @param pQuantity
	 */
	public void setQuantity(long pQuantity) {
		// Stored as given, with no check for zero or negative quantities.
		mQuantity = pQuantity;
	}
	
	/**
	 * The ScenarioEvent passed.
	 */
	ScenarioEvent mCartEvent;
	
	/**
	 * Getter method of ScenarioEvent.
	 * @return The ScenarioEvent passed.
	 */
	public ScenarioEvent getCartEvent() {
		return mCartEvent;
	}
	
	/**
	 * Setter method of ScenarioEvent.
	 * @param pScenarioEvent
	 */
	public void setCartEvent(ScenarioEvent pScenarioEvent) {
		// Stored by reference with no null check. Later changes to the event are visible through
		// getCartEvent.
		mCartEvent = pScenarioEvent;
	}




}
