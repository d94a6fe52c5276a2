/*
 * Stand-in for the platform's Address: a postal address bean that its
 * holders observe.
 */
package atg.core.util;

import java.io.Serializable;

/**
 * A postal address.
 */
public class Address extends java.util.Observable implements Serializable {

  String mFirstName;
  String mMiddleName;
  String mLastName;
  String mAddress1;
  String mAddress2;
  String mAddress3;
  String mCompanyName;
  String mCity;
  String mState;
  String mPostalCode;
  String mCounty;
  String mCountry;

  /** Creates an empty address. */
  public Address() {
  }

  /** Returns the first name. */
  public String getFirstName() { return mFirstName; }
  /** Sets the first name. */
  public void setFirstName(String pFirstName) { mFirstName = pFirstName; }
  /** Returns the middle name. */
  public String getMiddleName() { return mMiddleName; }
  /** Sets the middle name. */
  public void setMiddleName(String pMiddleName) { mMiddleName = pMiddleName; }
  /** Returns the last name. */
  public String getLastName() { return mLastName; }
  /** Sets the last name. */
  public void setLastName(String pLastName) { mLastName = pLastName; }
  /** Returns the first address line. */
  public String getAddress1() { return mAddress1; }
  /** Sets the first address line. */
  public void setAddress1(String pAddress1) { mAddress1 = pAddress1; }
  /** Returns the second address line. */
  public String getAddress2() { return mAddress2; }
  /** Sets the second address line. */
  public void setAddress2(String pAddress2) { mAddress2 = pAddress2; }
  /** Returns the city. */
  public String getCity() { return mCity; }
  /** Sets the city. */
  public void setCity(String pCity) { mCity = pCity; }
  /** Returns the state. */
  public String getState() { return mState; }
  /** Sets the state. */
  public void setState(String pState) { mState = pState; }
  /** Returns the postal code. */
  public String getPostalCode() { return mPostalCode; }
  /** Sets the postal code. */
  public void setPostalCode(String pPostalCode) { mPostalCode = pPostalCode; }
  /** Returns the county. */
  public String getCounty() { return mCounty; }
  /** Sets the county. */
  public void setCounty(String pCounty) { mCounty = pCounty; }
  /** Returns the country. */
  public String getCountry() { return mCountry; }
  /** Sets the country. */
  public void setCountry(String pCountry) { mCountry = pCountry; }

  /** Returns the third address line. */
  public String getAddress3() { return mAddress3; }
  /** Sets the third address line. */
  public void setAddress3(String pAddress3) { mAddress3 = pAddress3; }
  /** Returns the company name. */
  public String getCompanyName() { return mCompanyName; }
  /** Sets the company name. */
  public void setCompanyName(String pCompanyName) { mCompanyName = pCompanyName; }
}
