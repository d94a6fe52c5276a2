package atg.commerce.approval;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

/**
 * The message sent when an approver has approved or rejected an order: it
 * carries the order, the approver's profile, the order owner's profile and
 * the approval status (approval_passed or approval_failed).
 */
public class ApprovalMessage extends CommerceMessageImpl
{
  static final long serialVersionUID = 0L;

  /** The message type of approval messages. */
  public static final String TYPE = "atg.commerce.approval.ApprovalUpdate";

  Order mOrder;
  RepositoryItem mProfile;
  RepositoryItem mOrderOwnerProfile;
  String mApprovalStatus;
  String mSiteId;

  /** Creates a message of type {@link #TYPE}. */
  public ApprovalMessage() {
    setType(TYPE);
  }

  /** Returns the order approved or rejected. */
  public Order getOrder() {
    return mOrder;
  }

  /** Sets the order approved or rejected. */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }

  /** Returns the approver's profile. */
  public RepositoryItem getProfile() {
    return mProfile;
  }

  /** Sets the approver's profile. */
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }

  /** Returns the profile of the order's owner. */
  public RepositoryItem getOrderOwnerProfile() {
    return mOrderOwnerProfile;
  }

  /** Sets the profile of the order's owner. */
  public void setOrderOwnerProfile(RepositoryItem pOrderOwnerProfile) {
    mOrderOwnerProfile = pOrderOwnerProfile;
  }

  /** Returns the approval status: approval_passed or approval_failed. */
  public String getApprovalStatus() {
    return mApprovalStatus;
  }

  /** Sets the approval status. */
  public void setApprovalStatus(String pApprovalStatus) {
    mApprovalStatus = pApprovalStatus;
  }

  /** Returns the id of the order's site. */
  public String getSiteId() {
    return mSiteId;
  }

  /** Sets the id of the order's site. */
  public void setSiteId(String pSiteId) {
    mSiteId = pSiteId;
  }
}
