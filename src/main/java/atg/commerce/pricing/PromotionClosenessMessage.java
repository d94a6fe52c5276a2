package atg.commerce.pricing;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

/**
 * Tells that an order came close to a promotion (qualified for one of its
 * closeness qualifiers) or no longer does. The sender sets the JMS type: the
 * qualification or the disqualification type configured on PricingTools.
 */
public class PromotionClosenessMessage
  extends CommerceMessageImpl
{
  //-------------------------------------
  // property: order
  Order mOrder;

  /**
   * Sets the order the closeness qualifier was evaluated on.
   */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }

  /**
   * Returns the order the closeness qualifier was evaluated on.
   */
  public Order getOrder() {
    return mOrder;
  }

  //-------------------------------------
  // property: profile
  RepositoryItem mProfile;

  /**
   * Sets the profile of the order's owner.
   */
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }

  /**
   * Returns the profile of the order's owner.
   */
  public RepositoryItem getProfile() {
    return mProfile;
  }

  //-------------------------------------
  // property: closenessQualifier
  RepositoryItem mClosenessQualifier;

  /**
   * Sets the closeness qualifier the order gained or lost.
   */
  public void setClosenessQualifier(RepositoryItem pClosenessQualifier) {
    mClosenessQualifier = pClosenessQualifier;
  }

  /**
   * Returns the closeness qualifier the order gained or lost.
   */
  public RepositoryItem getClosenessQualifier() {
    return mClosenessQualifier;
  }

  //-------------------------------------
  // property: siteId
  String mSiteId;

  /**
   * Sets the id of the site the order belongs to.
   */
  public void setSiteId(String pSiteId) {
    mSiteId = pSiteId;
  }

  /**
   * Returns the id of the site the order belongs to.
   */
  public String getSiteId() {
    return mSiteId;
  }

  /**
   * Returns the type, order id and closeness qualifier id.
   */
  @Override
  public String toString() {
    return "PromotionClosenessMessage[type=" + getType() +
      "; order=" + (mOrder == null ? null : mOrder.getId()) +
      "; closenessQualifier=" + (mClosenessQualifier == null ? null : mClosenessQualifier.getRepositoryId()) + "]";
  }
}
