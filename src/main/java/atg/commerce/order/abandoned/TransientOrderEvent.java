package atg.commerce.order.abandoned;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.repository.RepositoryItem;

/**
 * This class represents a transient order event message.
 **/

public class TransientOrderEvent
extends CommerceMessageImpl {
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/abandoned/TransientOrderEvent.java#3 $$Change: 1174377 $";

  /**
   * This is the default for mType, so instances report this type unless setType() replaces it.
   */
  public static final String TYPE = "atg.commerce.order.abandoned.TransientOrderEvent";
    
  /**
   * The constructor
   */
  public TransientOrderEvent() {
      
  }


  /**
   * The constructor
   * 
   * @param pProfile 
   * @param pOrderId
   * @param pAmount
   * @param pCurrencyCode
   * @param pSubmitted 
   */
  public TransientOrderEvent(RepositoryItem pProfile, String pOrderId, double pAmount, String pCurrencyCode, int pSubmitted) {
    // The no-arg constructor leaves every other field at its default: null profile, order id and
    // currency, 0.0 amount and 0 submitted, with the type already TYPE. This constructor goes
    // through the setters, so a subclass overriding them is called during construction.
    setProfile(pProfile);
    setOrderId(pOrderId);
    setAmount(pAmount);
    setCurrencyCode(pCurrencyCode);
    setSubmitted(pSubmitted);
  }

    /**
     *  The order ID
     */
    String mOrderId;

    /**
     * Set the order ID
     *
     * @param pOrderId
     */
    public void setOrderId(String pOrderId) {
        mOrderId = pOrderId;
    }

    /**
     * Get the order ID
     *
     * @return the order ID
     */
    public String getOrderId() {
        return(mOrderId);
    }

  //-------------------------------------
  /**
   * The profile 
   */
  RepositoryItem mProfile;

  /**
   * Set the mProfile field
   *
   * @param pProfile 
   */
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }

  public RepositoryItem getProfile() {
    return mProfile;
  }

  //-------------------------------------
  /**
   * The order amount of money
   */
  double mAmount;

  /**
   * Set the amount of money.
   * 
   * @param pAmount
   */
  public void setAmount(double pAmount) {
    mAmount = pAmount;
  }

  /**
   * Get the amount of money.
   */
  public double getAmount() {
    return(mAmount);
  }

  //-------------------------------------
  /**
   * The monetary currency associated with the amount
   */
  String mCurrencyCode;

  /**
   * Set the currency code
   *
   * @param pCurrencyCode
   */
  public void setCurrencyCode(String pCurrencyCode) {
    mCurrencyCode = pCurrencyCode;
  }

  /**
   * Get the currency code
   *
   * @return the currency code
   */
  public String getCurrencyCode() {
    return(mCurrencyCode);
  }

  //-------------------------------------
  /**
   * The submitted value
   */
  int mSubmitted;

  /**
   * Set mSubmitted to the given value
   *
   * @param pSubmitted  
   */
  public void setSubmitted( int pSubmitted ) {
    // The int is stored as given. No range is enforced.
    mSubmitted = pSubmitted;
  }

  /**
   * Get the mSubmitted field
   *
   * @return the mSubmitted field
   */
  public int getSubmitted() {
    return mSubmitted;
  }

  //-------------------------------------
  /**
   * The message type
   */
  String mType = TYPE;

  /**
   * 
   * Set the message type
   *
   * @param pType 
   */
  public void setType(String pType) {
    // This replaces the TYPE default. Passing null makes getType() return null.
    mType = pType;
  }
  
  /**
   * Returns the message type
   * 
   * @return the message type
   */
  @Override
  public String getType() {
    return(mType);
  }

  //-------------------------------------
  /**
   * Retrieve message subject
   *
   * @return the profile
   */
  public RepositoryItem getSubject() {
    // This returns the same object as getProfile(), so the subject is null whenever no profile was
    // set.
    return(mProfile);
  }
  
  /**
   * 
   * @return String 
   */
  @Override
  public String toString() {
    // The profile and the type are left out of this text. The amount uses double formatting, so
    // 12.5 prints as "12.5" and 10000000.0 as "1.0E7".
    StringBuffer sb = new StringBuffer();
    sb.append("TransientOrderEvent message");
    sb.append("\n");
    sb.append("Order ID = " + getOrderId() + "\n");
    sb.append("Amount = " + getAmount() + "\n");
    sb.append("Currency code = " + getCurrencyCode() + "\n");
    sb.append("Submitted = " + getSubmitted() + "\n");
    return(sb.toString());
  }
  
}
