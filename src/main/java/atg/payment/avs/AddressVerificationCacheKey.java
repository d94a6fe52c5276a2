package atg.payment.avs;

import atg.core.util.Address;

/**
 * Key built from five address fields. equals and hashCode use the same fields, so equal keys hash
 * alike in hash-based maps.
 */
public class AddressVerificationCacheKey
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/avs/AddressVerificationCacheKey.java#3 $$Change: 1174377 $";


  // instance variables

  /** Property: Address */
  private String mAddress;
  public String getAddress() { return mAddress; }

  /** Property: City */
  private String mCity;
  public String getCity() { return mCity; }

  /** Property: State */
  private String mState;
  public String getState() { return mState; }

  /** Property: PostalCode */
  private String mPostalCode;
  public String getPostalCode() { return mPostalCode; }

  /** Property: Country */
  private String mCountry;
  public String getCountry() { return mCountry; }

  // constructors

  /**
   * Initialize this object with the address1 attributes contained in the
   * specified address object.
   */
  public AddressVerificationCacheKey(Address pAddress) {
    // Only the address1 line is copied; other parts of the Address take no part in the key.
    mAddress = pAddress.getAddress1();
    mPostalCode = pAddress.getPostalCode();
    mCity = pAddress.getCity();
    mState = pAddress.getState();
    mCountry = pAddress.getCountry();
  }

  /**
   * Initialize this object with the specified address attributes.
   */
  public AddressVerificationCacheKey
    (String pAddress, String pPostalCode, String pCity,
     String pState, String pCountry) {
    // Argument order is address, postal code, city, state, country.
    mAddress = pAddress;
    mPostalCode = pPostalCode;
    mCity = pCity;
    mState = pState;
    mCountry = pCountry;
  }

  /**
   * Computes the hashCode as a weighted sum of the hashCodes of the address1 attributes
   */
  public int hashCode() {
    // Null fields add 0, and the weights are 1, 10, 100, 1000 and 10000. Int overflow wraps, which
    // does not affect hashing. For example, only city and state set with hash codes 5 and 2 gives
    // 100*5 + 1000*2 = 2500.
    int code = 0;
    if (getAddress() != null) code += getAddress().hashCode();
    if (getPostalCode() != null) code += 10 * getPostalCode().hashCode();
    if (getCity() != null) code += 100 * getCity().hashCode();
    if (getState() != null) code += 1000 * getState().hashCode();
    if (getCountry() != null) code += 10000 * getCountry().hashCode();
    return code;
  }

  /**
   * See if this object equals the specified object.  Equality is based on
   * matching address1 properties.
   * */
  public boolean equals(Object pObject) {
    if(pObject == this) {
      return true;
    } else if(pObject instanceof AddressVerificationCacheKey) {
      AddressVerificationCacheKey key = (AddressVerificationCacheKey) pObject;

      // Each pair of checks makes a field match only when both sides are null or both are equal.
      if(getAddress() != null && (! getAddress().equals(key.getAddress())))
      { return false; }
      if (getAddress() == null && key.getAddress() != null)
      { return false; }

      if(getPostalCode() != null && (! getPostalCode().equals(key.getPostalCode())))
      { return false; }
      if (getPostalCode() == null && key.getPostalCode() != null)
      { return false; }

      if(getCity() != null && (! getCity().equals(key.getCity())))
      { return false; }
      if (getCity() == null && key.getCity() != null)
      { return false; }

      if(getCountry() != null && (! getCountry().equals(key.getCountry())))
      { return false; }
      if (getCountry() == null && key.getCountry() != null)
      { return false; }

      if(getState() != null && (! getState().equals(key.getState())))
      { return false; }
      if (getState() == null && key.getState() != null)
      { return false; }

      return true;
    } return false;
  }

  /**
   * Returns the AddressVerificationCacheKey as a String
   */
  public String toString() {
    // Output order is address, postal code, city, country, state, which differs from the
    // constructor argument order.
    return "[ " + getAddress() + ", " + getPostalCode() + ", " + getCity() + ", " 
      + getCountry() + ", " + getState() +  " ]";
  }

}
