package atg.commerce.pricing;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.web.messaging.UserMessage;

/**
 * A message that pricing publishes for a user message it produced, e.g. that
 * stacking rules skipped promotions or that a coupon was removed. It is sent
 * through PricingTools.sendPricingMessage when sendPricingMessages is on.
 */
public class PricingMessage
  extends CommerceMessageImpl
{
  /** The JMS type of pricing messages. */
  public static final String TYPE = "atg.commerce.pricing.PricingMessage";

  /**
   * Creates a message of type TYPE.
   */
  public PricingMessage() {
    setType(TYPE);
  }

  //-------------------------------------
  // property: userMessage
  UserMessage mUserMessage;

  /**
   * Sets the user message this message carries.
   */
  public void setUserMessage(UserMessage pUserMessage) {
    mUserMessage = pUserMessage;
  }

  /**
   * Returns the user message this message carries.
   */
  public UserMessage getUserMessage() {
    return mUserMessage;
  }

  //-------------------------------------
  // property: siteId
  String mSiteId;

  /**
   * Sets the id of the site the message belongs to.
   */
  public void setSiteId(String pSiteId) {
    mSiteId = pSiteId;
  }

  /**
   * Returns the id of the site the message belongs to.
   */
  public String getSiteId() {
    return mSiteId;
  }

  /**
   * Returns the type, id and user message identifier.
   */
  @Override
  public String toString() {
    return "PricingMessage[type=" + getType() + "; id=" + getId() + "; siteId=" + getSiteId() +
      "; userMessage=" + (mUserMessage == null ? null : mUserMessage.getIdentifier()) + "]";
  }
}
