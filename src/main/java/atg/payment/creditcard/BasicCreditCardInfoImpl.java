package atg.payment.creditcard;

import atg.core.util.Address;

/**
 * A sample implementation of BasicCreditCardInfo that provides all of the attributes
 * required by the Processors in this package
 */
public class BasicCreditCardInfoImpl implements BasicCreditCardInfo {
  
  // Class Version String
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/BasicCreditCardInfoImpl.java#3 $$Change: 1174377 $";


  /** Creates new BasicCreditCardInfoImpl */
  public BasicCreditCardInfoImpl () {
  }

  //-------------------------------------
  // Property: PaymentId
  //-------------------------------------
  private String mPaymentId = null;

  /**
   * This property stores the paymentId value
   */
  public String getPaymentId () {
    return mPaymentId;
  }

  /**
   * This property stores the paymentId value
   */
  public void setPaymentId (String pPaymentId) {
    // Stored as given. Null is accepted and no check runs here.
    mPaymentId = pPaymentId;
  }

  //-------------------------------------
  // Property: Amount
  //-------------------------------------
  private double mAmount;

  /**
   * This property stores the amount value
   */
  public double getAmount () {
    return mAmount;
  }

  /**
   * This property stores the amount value
   */
  public void setAmount (double pAmount) {
    // The amount is a double, so a sum like 0.1 + 0.2 is not exact. It stays 0.0 until set.
    mAmount = pAmount;
  }

  //-------------------------------------
  // Property: CreditCardNumber
  //-------------------------------------
  private String mCreditCardNumber = null;

  /**
   * This property stores the creditCardNumber value
   */
  public String getCreditCardNumber () {
    return mCreditCardNumber;
  }

  /**
   * This property stores the creditCardNumber value
   */
  public void setCreditCardNumber (String pCreditCardNumber) {
    // The number is kept exactly as passed, including any spaces or dashes. Validity checks belong
    // to CreditCardTools.verifyCreditCard, not to this setter.
    mCreditCardNumber = pCreditCardNumber;
  }

  //-------------------------------------
  // Property: CreditCardType
  //-------------------------------------
  private String mCreditCardType = null;

  /**
   * This property stores the creditCardType value
   */
  public String getCreditCardType () {
    return mCreditCardType;
  }

  /**
   * This property stores the creditCardType value
   */
  public void setCreditCardType (String pCreditCardType) {
    // The type is not checked against CreditCardTypes here. Any string, or null, is stored.
    mCreditCardType = pCreditCardType;
  }

  //-------------------------------------
  // Property: ExpirationMonth
  //-------------------------------------
  private String mExpirationMonth = null;

  /**
   * This property stores the expirationMonth value
   */
  public String getExpirationMonth () {
    return mExpirationMonth;
  }

  /**
   * This property stores the expirationMonth value
   */
  public void setExpirationMonth (String pExpirationMonth) {
    // Kept as text with no range check, so "13" or "" is accepted here.
    mExpirationMonth = pExpirationMonth;
  }

  //-------------------------------------
  // Property: ExpirationDayOfMonth
  //-------------------------------------
  private String mExpirationDayOfMonth = null;

  /**
   * This property stores the expirationDayOfMonth value
   */
  public String getExpirationDayOfMonth () {
    return mExpirationDayOfMonth;
  }

  /**
   * This property stores the expirationDayOfMonth value
   */
  public void setExpirationDayOfMonth (String pExpirationDayOfMonth) {
    // Kept as text with no range check. Null is allowed.
    mExpirationDayOfMonth = pExpirationDayOfMonth;
  }

  //-------------------------------------
  // Property: ExpirationYear
  //-------------------------------------
  private String mExpirationYear = null;

  /**
   * This property stores the expirationYear value
   */
  public String getExpirationYear () {
    return mExpirationYear;
  }

  /**
   * This property stores the expirationYear value
   */
  public void setExpirationYear (String pExpirationYear) {
    // Kept as text, so neither two-digit nor four-digit years are enforced here.
    mExpirationYear = pExpirationYear;
  }

  //-------------------------------------
  // Property: CurrencyCode
  //-------------------------------------
  private String mCurrencyCode = null;

  /**
   * This property stores the currencyCode value
   */
  public String getCurrencyCode () {
    return mCurrencyCode;
  }

  /**
   * This property stores the currencyCode value
   */
  public void setCurrencyCode (String pCurrencyCode) {
    // The currency code is stored unvalidated. Null is allowed.
    mCurrencyCode = pCurrencyCode;
  }

  //-------------------------------------
  // Property: BillingAddress
  //-------------------------------------
  private Address mBillingAddress = null;

  /**
   * This property stores the billingAddress value
   */
  public Address getBillingAddress () {
    return mBillingAddress;
  }

  /**
   * This property stores the billingAddress value
   */
  public void setBillingAddress (Address pBillingAddress) {
    // The reference itself is stored, not a copy. Later changes to the passed Address show through
    // getBillingAddress.
    mBillingAddress = pBillingAddress;
  }

}
