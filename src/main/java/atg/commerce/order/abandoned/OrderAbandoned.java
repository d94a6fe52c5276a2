package atg.commerce.order.abandoned;

import atg.commerce.messaging.CommerceMessageImpl;

/**
 *  This class represents an order abandonment notification message.
 **/
public class OrderAbandoned
  extends CommerceMessageImpl {

	/**
	 * Class version string
	 */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/abandoned/OrderAbandoned.java#3 $$Change: 1174377 $";

  // Instance Variables
  
  //-------------------------------------
  /**
   * The order id
   */
  String mOrderId;
  
  /**
   * 
   * Sets the order id
   *
   * @param pOrderId order id
   */
  public void setOrderId( String pOrderId ) {
    mOrderId = pOrderId;
  }

  /**
   * Gets the order id
   *
   * @return order id
   */
  public String getOrderId() {
    return( mOrderId );
  }

  //-------------------------------------
  /**
   * The profile id
   */
  String mProfileId;

  /**
   * 
   * Sets the profile id
   *
   * @param pProfileId profile id
   */
  public void setProfileId( String pProfileId ) {
    mProfileId = pProfileId;
  }

  /**
   * 
   * Gets the profile id
   *
   * @return profile id
   */
  public String getProfileId() {
    return( mProfileId );
  }

  //-------------------------------------
  /**
   * The abandonment state
   */
  String mAbandonmentState;

  /**
   * 
   * Sets the abandonment state
   *
   * @param pAbandonmentState the abandonment state
   */
  public void setAbandonmentState( String pAbandonmentState ) {
    // Any string is accepted. No set of allowed states is enforced here.
    mAbandonmentState = pAbandonmentState;
  }

  /**
   * 
   * Gets the abandonment state
   *
   * @return the abandonment state
   */
  public String getAbandonmentState() {
    return( mAbandonmentState );
  }

  //-------------------------------------
  /**
   * The abandoned amount of money
   */
  double mAmount;

  /**
   * 
   * Sets the abandoned amount of money
   *
   * @param pAmount the abandoned amount of money
   */
  public void setAmount( double pAmount ) {
    // The amount is a binary double, so decimal cents are not exact. For example, 0.1 + 0.2 is
    // stored as 0.30000000000000004.
    mAmount = pAmount;
  }

  /**
   * 
   * Gets the abandoned amount of money
   *
   * @return the abandoned amount of money
   */
  public double getAmount() {
    return( mAmount );
  }

  //-------------------------------------
  /**
   * The currency code
   */
  String mCurrencyCode;

  /**
   * 
   * Sets the currency code
   *
   * @param pCurrencyCode the currency code
   */
  public void setCurrencyCode( String pCurrencyCode ) {
    mCurrencyCode = pCurrencyCode;
  }

  /**
   * 
   * Gets the currency code
   *
   * @return the currency code
   */
  public String getCurrencyCode() {
    return( mCurrencyCode );
  }

  //-------------------------------------
  /**
   * The type of message
   */
  String mType;

  /**
   * 
   * Sets the type of event
   *
   * @param pType the type of event
   */
  public void setType( String pType ) {
    mType = pType;
  }

  /**
   * 
   * Gets the type of event
   *
   * @return the type of event
   */
  @Override
  public String getType() {
    // There is no default type. The value is null until setType() is called.
    return( mType );
  }

  /**
   * 
   * @return String
   */
  @Override
  public String toString() {
    // The fields are read through their getters, so a subclass override of getType() is what gets
    // printed. Unset strings print as "null" and an unset amount as "0.0". Double formatting
    // switches to exponent form at ten million: 10000000.0 prints as "1.0E7".
    StringBuffer sb = new StringBuffer();
    sb.append( "OrderAbandoned message" );
    sb.append( "\n" );
    sb.append( "Order ID = " + getOrderId() + "\n" );
    sb.append( "Profile ID = " + getProfileId() + "\n" );
    sb.append( "Abandonment State = " + getAbandonmentState() + "\n" );
    sb.append( "Amount = " + getAmount() + "\n" );
    sb.append( "Currency code = " + getCurrencyCode() + "\n" );
    sb.append( "Type = " + getType() + "\n" );
    return( sb.toString() );
  }

}
