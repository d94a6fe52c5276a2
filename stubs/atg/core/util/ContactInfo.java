/*
 * Stand-in for the platform's ContactInfo: an address with phone, fax and
 * e-mail.
 */
package atg.core.util;

/**
 * An address with contact details.
 */
public class ContactInfo extends Address {

  String mPhoneNumber;
  String mFaxNumber;
  String mEmail;

  /** Creates empty contact details. */
  public ContactInfo() {
  }

  /** Returns the phone number. */
  public String getPhoneNumber() { return mPhoneNumber; }
  /** Sets the phone number. */
  public void setPhoneNumber(String pPhoneNumber) { mPhoneNumber = pPhoneNumber; }
  /** Returns the fax number. */
  public String getFaxNumber() { return mFaxNumber; }
  /** Sets the fax number. */
  public void setFaxNumber(String pFaxNumber) { mFaxNumber = pFaxNumber; }
  /** Returns the e-mail address. */
  public String getEmail() { return mEmail; }
  /** Sets the e-mail address. */
  public void setEmail(String pEmail) { mEmail = pEmail; }
}
