package atg.commerce.csr.appeasement;

import java.io.Serializable;

/**
 * Serializable payload that AppeasementEventMessageSource sends as a JMS ObjectMessage. Its type
 * should be one of the TYPE_ constants.
 */
public class AppeasementEvent 
implements Serializable
{
  //-------------------------------------
  /** The serial version UID */
  private static final long serialVersionUID = 1L;
  /** Class version string */
  public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/appeasement/AppeasementEvent.java#2 $$Change: 1180345 $";
  
  /**
   * Event Types. One of these values should be used for the
   * type string
   */
  public static final String TYPE_APPEASEMENT_COMPLETED = "AppeasementCompleted";
  public static final String TYPE_APPEASEMENT_PENDING = "AppeasementPending";
  public static final String TYPE_APPEASEMENT_PROCESSED = "AppeasementProcessed";

  // -------------------------------------
  // Property : type
  // -------------------------------------
  /** Event type */
  protected String mType;
  
  /**
   * Returns the Event Type
   * @return mType the event type
   */
  public String getType(){
    return mType;
  }
  
  /**
   * Sets the event type
   * @param pType describing the the event type
   */
  
  public void setType( String pType ){
    // The type is also the key used to pick the output port and JMS type, so an unmapped value
    // goes to the default port with a null JMS type.
    mType = pType;
  }

  // -------------------------------------
  // Property : siteId
  // -------------------------------------

  protected String mSiteId;

  /**
   * Sets the site id associated with the event.
   * 
   * @param pSiteId
   */
  public void setSiteId(String pSiteId) {
    mSiteId = pSiteId;
  }

  /**
   * Gets the site id associated with the event.
   * 
   * @return mSiteId
   */
  public String getSiteId() {
    return mSiteId;
  }

  // -------------------------------------
  // Property : profile id
  // -------------------------------------

  protected String mProfileId;

  /**
   * Sets the profile id.
   * 
   * @param pProfileId
   */
  public void setProfileId(String pProfileId) {
    mProfileId = pProfileId;
  }

  /**
   * Gets the profile id.
   * 
   * @return mProfileId
   */
  public String getProfileId() {
    return mProfileId;
  }


  // -------------------------------------
  // Property : appeasement
  // -------------------------------------

  protected Appeasement mAppeasement;
  
  /**
   * Returns the associated appeasement object.
   * @return mAppeasement object
   */
  public Appeasement getAppeasement(){
    return mAppeasement;
  }
  
  /**
   * Sets the associated appeasement object.
   * @param pAppeasement 
   */
  
  public void setAppeasement( Appeasement pAppeasement ){
    // The appeasement's id is not copied here; getAppeasementId reads it on each call.
    mAppeasement = pAppeasement;
  }

  // -------------------------------------
  // Property: AppeasementId
  // -------------------------------------

  protected String mAppeasementId;

  /**
   * Sets the Appeasement id.
   * 
   * @param pAppeasementId
   */
  public void setAppeasementId(String pAppeasementId) {
    mAppeasementId = pAppeasementId;
  }

  /**
   * Gets the Appeasement id, falling back to the id of the associated
   * appeasement when none was set.
   * 
   * @return mAppeasementId
   */
  public String getAppeasementId() {
    // An explicitly set id wins. Otherwise the associated appeasement's current id is used, and
    // the result is null when neither is set.
    if( mAppeasementId == null ){
      if( mAppeasement != null ){
        return mAppeasement.getAppeasementId();
      }
    }
    return mAppeasementId;
  }

  // -------------------------------------
  // Property : session id
  // -------------------------------------

  protected String mSessionId;

  /**
   * Sets the ATG session id for the session in which the event was
   * sent.
   * 
   * @param pSessionId
   */
  public void setSessionId(String pSessionId) {
    mSessionId = pSessionId;
  }

  /**
   * Gets the ATG session id for the session in which the event was
   * sent.
   * 
   * @return mSessionId
   */
  public String getSessionId() {
    return mSessionId;
  }

  // -------------------------------------
  // Property : parent session id
  // -------------------------------------

  protected String mParentSessionId;

  /**
   * Sets the ATG parent session id for the session in which the event was
   * sent.
   * 
   * @param pParentSessionId
   */
  public void setParentSessionId(String pParentSessionId) {
    mParentSessionId = pParentSessionId;
  }

  /**
   * Gets the ATG parent session id for the session in which the event was
   * sent.
   * 
   * @return mParentSessionId
   */
  public String getParentSessionId() {
    return mParentSessionId;
  }
  
  // -------------------------------------
  // Property : orderId
  // -------------------------------------

  protected String mOrderId;
  
  /**
   * Returns the order id of the order associated with this event.
   * @return <code>String</code> mOrderId <br/>
   */
  
  public String getOrderId() {
    return mOrderId;
  }
  
  /**
   * Held separately from the appeasement's own orderId; the two are not kept in sync.
   */
  public void setOrderId( String pOrderId ){
    mOrderId = pOrderId;
  }
  
  
  
}
