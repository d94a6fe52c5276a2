package atg.commerce.csr.returns;

import java.io.Serializable;

/**
 * The message sent when a return request is submitted, completed or its merchandise is
 * received. Its type is one of the TYPE_ constants.
 */
public class ReturnEvent implements Serializable {

  private static final long serialVersionUID = 1L;

  /** A return request was confirmed. */
  public static final String TYPE_RETURN_SUBMITTED = "ReturnSubmitted";

  /** A return request was settled. */
  public static final String TYPE_RETURN_COMPLETED = "ReturnCompleted";

  protected String mType;
  protected String mProfileId;
  protected String mSiteId;
  protected ReturnRequest mReturnRequest;

  /** @return the event type */
  public String getType() { return mType; }
  /** Sets the event type. */
  public void setType(String pType) { mType = pType; }

  /** @return the id of the customer's profile */
  public String getProfileId() { return mProfileId; }
  /** Sets the id of the customer's profile. */
  public void setProfileId(String pProfileId) { mProfileId = pProfileId; }

  /** @return the id of the site of the order */
  public String getSiteId() { return mSiteId; }
  /** Sets the id of the site of the order. */
  public void setSiteId(String pSiteId) { mSiteId = pSiteId; }

  /** @return the return request */
  public ReturnRequest getReturnRequest() { return mReturnRequest; }
  /** Sets the return request. */
  public void setReturnRequest(ReturnRequest pReturnRequest) { mReturnRequest = pReturnRequest; }

  public String toString() {
    return "ReturnEvent[type=" + getType() + " profileId=" + mProfileId + " siteId=" + mSiteId
      + " request=" + (mReturnRequest == null ? null : mReturnRequest.getRequestId()) + "]";
  }
}
