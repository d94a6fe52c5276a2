package atg.commerce.csr.appeasement;

import atg.commerce.order.Order;
import atg.commerce.order.Refund;
import atg.commerce.order.StoreCreditRefund;
import atg.commerce.states.StateDefinitions;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An appeasement granted to a customer, along with the order, profile, agent,
 * reason and refunds associated with it. The appeasement state is one of the
 * values defined in AppeasementStates.
 */
public class Appeasement implements Serializable {
  //-------------------------------------
  /** Class version string. */
  public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/appeasement/Appeasement.java#2 $$Change: 1180345 $";

  /** The serial version UID. */
  private static final long serialVersionUID = 0;

  /**
   * Values meant for appeasementType. setAppeasementType stores any string and does not check it
   * against these.
   */
  public static final String SHIPPING_TYPE = "shipping";

  public static final String ITEMS_TYPE = "items";

  // -------------------------------------
  // Property: appeasementId
  // -------------------------------------
  protected String mAppeasementId;

  /**
   * Sets the appeasement unique id.
   * 
   * @param pAppeasementId
   *          the appeasement unique id <code>String</code>
   */
  public void setAppeasementId(String pAppeasementId) {
    mAppeasementId = pAppeasementId;
  }

  /**
   * Returns the appeasement unique id <code>String</code>.
   * 
   * @return mAppeasementId
   */
  public String getAppeasementId() {
    return mAppeasementId;
  }

  // -------------------------------------
  // Property: appeasementType
  // -------------------------------------
  protected String mAppeasementType;

  /**
   * Sets the appeasement type, for example SHIPPING_TYPE or ITEMS_TYPE.
   * 
   * @param pAppeasementType
   *          the appeasement type
   */
  public void setAppeasementType(String pAppeasementType) {
    mAppeasementType = pAppeasementType;
  }

  /**
   * Returns the appeasement type.
   * 
   * @return mAppeasementType <code>String</code>
   */
  public String getAppeasementType() {
    return mAppeasementType;
  }

  // -------------------------------------
  // Property: appeasementState
  // -------------------------------------

  protected String mAppeasementState;

  /**
   * Sets the appeasement state.
   * 
   * @param pAppeasementState
   *          the appeasement state (see StateDefinitions, APPEASEMENTSTATES)
   */
  public void setAppeasementState(String pAppeasementState) {
    mAppeasementState = pAppeasementState;
  }

  /**
   * Returns the current appeasement state.
   * 
   * @return mAppeasementState <code>String</code>
   */
  public String getAppeasementState() {
    return mAppeasementState;
  }

  /**
   * Gets the state of this object.
   * 
   * @return the appeasement state as an int.
   * @see #setState(int)
   */
  public int getState() {
    // Derived on each call from the stored string; only the string form is kept.
    // StateDefinitions.APPEASEMENTSTATES must already be set, which the first AppeasementStates
    // constructed does; if it is null this throws NullPointerException.
    return StateDefinitions.APPEASEMENTSTATES.getStateFromString(getAppeasementState());
  }

  /**
   * Sets the appeasement state from its int value. For a list of possible
   * states, see the AppeasementStates class.
   * 
   * @param pState the appeasement state.
   * @see #getState()
   */
  public void setState(int pState) {
    // Stores the string form, so getAppeasementState and getState always agree after this call.
    setAppeasementState(StateDefinitions.APPEASEMENTSTATES.getStateString(pState));
  }

  /**
   * This method returns the state name from APPEASEMENTSTATES as a user
   * resource.
   *
   * @return a String value containing the resource id of the localized state name
   */
  public String getStateAsUserResource() {
    // Returns the resource id of the state name, not the localized text; callers resolve it
    // against the state resource bundle.
    return StateDefinitions.APPEASEMENTSTATES.getStateAsUserResource(getAppeasementState());
  }

  /**
   * This method returns the state description from APPEASEMENTSTATES as a
   * user resource.
   * 
   * @return a String value containing the resource id of the localized
   *         description
   */
  public String getStateDetailAsUserResource() {
    // Like getStateAsUserResource, this returns a resource id for the description, looked up from
    // the current state string.
    return StateDefinitions.APPEASEMENTSTATES.getStateDescriptionAsUserResource(getAppeasementState());
  }
  // -------------------------------------
  // Property: originOfAppeasement
  // -------------------------------------

  protected String mOriginOfAppeasement;

  /**
   * Sets the origin of the appeasement.
   * 
   * @param pOriginOfAppeasement
   *          the origin of the appeasement.
   */
  public void setOriginOfAppeasement(String pOriginOfAppeasement) {
    mOriginOfAppeasement = pOriginOfAppeasement;
  }

  /**
   * @return mOriginOfAppeasement <code>String</code>
   */
  public String getOriginOfAppeasement() {
    return mOriginOfAppeasement;
  }

  // -------------------------------------
  // Property: orderId
  // -------------------------------------
  protected String mOrderId;

  /**
   * Sets the id of the order this appeasement was made for.
   * 
   * @param pOrderId
   *          the order id to associate with this appeasement
   */
  public void setOrderId(String pOrderId) {
    mOrderId = pOrderId;
  }

  /**
   * Gets the order id associated with this appeasement.
   * 
   * @return mOrderId the order id to associated with this appeasement
   */
  public String getOrderId() {
    return mOrderId;
  }

  // -------------------------------------
  // Property: profile
  // -------------------------------------
  /**
   * The profile repository item associated with the appeasement.
   */
  protected RepositoryItem mProfile;

  /**
   * Sets the profile associated with this appeasement assignment.
   * 
   * @param pProfile
   *          the profile to associate with this appeasement
   */
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }

  /**
   * Gets the profile associated with this appeasement assignment.
   * 
   * @return mProfile the profile associated with this appeasement
   */
  public RepositoryItem getProfile() {
    return mProfile;
  }

  // -------------------------------------
  // Property: agentId
  // -------------------------------------
  protected String mAgentId;

  /**
   * Sets the id of the agent who created the appeasement.
   * 
   * @param pAgentId <code>String</code>
   */
  public void setAgentId(String pAgentId) {
    mAgentId = pAgentId;
  }

  /**
   * Returns agent id <code>String</code>.
   * 
   * @return mAgentId <code>String</code>
   */
  public String getAgentId() {
    return mAgentId;
  }

  // -------------------------------------
  // Property: reasonCode
  // -------------------------------------

  protected String mReasonCode;

  /**
   * Sets the reason code associated with the appeasement.
   * 
   * @param pReasonCode
   *          <code>String</code>
   */
  public void setReasonCode(String pReasonCode) {
    mReasonCode = pReasonCode;
  }

  /**
   * Returns reason code <code>String</code>.
   * 
   * @return mReasonCode <code>String</code>
   */
  public String getReasonCode() {
    return mReasonCode;
  }

  // -------------------------------------
  // Property: appeasementNotes
  // -------------------------------------
  protected String mAppeasementNotes;

  /**
   * Sets the appeasement comments.
   * 
   * @param pAppeasementNotes <code>String</code>
   */
  public void setAppeasementNotes(String pAppeasementNotes) {
    mAppeasementNotes = pAppeasementNotes;
  }

  /**
   * Returns notes <code>String</code>.
   * 
   * @return mAppeasementNotes <code>String</code>
   */
  public String getAppeasementNotes() {
    return mAppeasementNotes;
  }
  // -------------------------------------
  // Property: appeasementAmount
  // -------------------------------------

  /**
   * The amount of the appeasement; 0 by default.
   */
  protected double mAppeasementAmount = 0;

  /**
   * Sets the amount associated with the appeasement.
   * 
   * @param pAppeasementAmount
   *          the appeasement amount that is associated with this appeasement.
   */
  public void setAppeasementAmount(double pAppeasementAmount) {
    // Stored as given, with no rounding or range check here.
    mAppeasementAmount = pAppeasementAmount;
  }

  /**
   * Returns the appeasement amount associated with this appeasement object.
   * 
   * @return mAppeasementAmount the amount associated with this appeasement
   */
  public double getAppeasementAmount() {
    return mAppeasementAmount;
  }
  // -------------------------------------
  // Property: creationDate
  // -------------------------------------

  protected Date mCreationDate = new Date();

  /**
   * Sets the creation date of the appeasement object. It defaults to the time
   * this object was constructed.
   * 
   * @param pCreationDate
   *          the creation date <code>Date</code>
   */
  public void setCreationDate(Date pCreationDate) {
    // Replaces the construction-time default; null is accepted and kept.
    mCreationDate = pCreationDate;
  }

  /**
   * Gets the date that the appeasement object was created.
   * 
   * @return mCreationDate the creation date <code>Date</code>
   */
  public Date getCreationDate() {
    // Returns the stored Date itself, so a caller that changes it changes this appeasement's
    // creation date.
    return mCreationDate;
  }

  // -------------------------------------
  // Property: originatingOrder <ref: Order>
  // -------------------------------------
  /*
   * The order for which the appeasement is made.
   */
  protected Order mOriginatingOrder;

  /**
   * Sets the order for which this appeasement is made.
   * 
   * @param pOriginatingOrder the originating order.
   */
  public void setOriginatingOrder(Order pOriginatingOrder) {
    // Independent of orderId. Setting the order does not update mOrderId, and setting orderId does
    // not change this reference.
    mOriginatingOrder = pOriginatingOrder;
  }

  /**
   * Returns the originating Order of this Appeasement object.
   * 
   * @return mOriginatingOrder the originating order in this appeasement object.
   */

  public Order getOriginatingOrder() {
    return mOriginatingOrder;
  }
  // -------------------------------------
  // Property: storeCreditRefund <ref: store_credit_refund>
  // -------------------------------------
  protected StoreCreditRefund mStoreCreditRefund;

  /**
   * Set the refund to be included with this appeasement object.
   * 
   * @param pStoreCreditRefund the refund to include in this appeasement object.
   */
  public void setStoreCreditRefund(StoreCreditRefund pStoreCreditRefund) {
    // Kept apart from refundList; setting this does not add the refund to that list.
    mStoreCreditRefund = pStoreCreditRefund;
  }

  /**
   * Returns a store credit refund included in this Appeasement.
   * 
   * @return the StoreCreditRefund object associated with this appeasement
   */

  public StoreCreditRefund getStoreCreditRefund() {
    return mStoreCreditRefund;
  }

  // -------------------------------------
  // Property: refundList
  // -------------------------------------
  /**
   * <p>
   * refundList contains a list of refunds that were created for this Appeasement
   * </p>
   */
  protected List<Refund> mRefundList = new ArrayList<Refund>();
  /**
   * An instance method to access the mRefundList field of this class
   * 
   * @return mRefundList <code>List<Refund></code>
   */
  public List<Refund> getRefundList() {
    // Returns the live list, so refunds a caller adds become part of this appeasement. It starts
    // as an empty list and is null only after setRefundList(null).
    return mRefundList;
  }
  /**
   * An instance method to set the mRefundList field of this class
   */
  public void setRefundList(List<Refund> pRefundList) {
    // Keeps the caller's list by reference, not a copy; later changes through either reference are
    // shared.
    mRefundList = pRefundList;
  }

  /**
   * This field determines if the appeasement has been processed or not.
   */

  protected boolean mProcessed = false;

  /**
   * Set whether or not the appeasement has been processed.
   * 
   * @param pProcessed
   */
  public void setProcessed(boolean pProcessed) {
    // Independent of appeasementState; marking processed does not change the state, nor the
    // reverse.
    mProcessed = pProcessed;
  }

  /**
   * @return true if the appeasement has been processed, false if it has not.
   */
  public boolean isProcessed() {
    return mProcessed;
  }

  @Override
  public String toString() {
    // Calls toString on the profile, order, store credit refund and each refund, so the output can
    // be long. creationDate is not included.
    return "Appeasement [" + "mAppeasementId=" + mAppeasementId + ", "
        + "mAppeasementType=" + mAppeasementType + ", "
        + "mAppeasementState=" + mAppeasementState + ", "
        + "mOriginOfAppeasement=" + mOriginOfAppeasement + ", "
        + "mOrderId=" + mOrderId + ", "
        + "mProfile=" + mProfile + ", "
        + "mAgentId=" + mAgentId + ", "
        + "mReasonCode=" + mReasonCode + ", "
        + "mAppeasementNotes=" + mAppeasementNotes + ", "
        + "isProcessed=" + mProcessed + ", " 
        + "mAppeasementAmount=" + mAppeasementAmount + ", "
        + "mOriginatingOrder=" + mOriginatingOrder + ", "
        + "mStoreCreditRefund=" + mStoreCreditRefund + ", "
        + "mRefundList=" + mRefundList + "]";
  }
}
