package atg.payment.avs;

import atg.core.util.Address;

/**
 * Marked to hold address verification information that is used to request
 * a verification procedure to take place.
 */

public class GenericAddressVerificationInfo implements AddressVerificationInfo
{

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/avs/GenericAddressVerificationInfo.java#3 $$Change: 1174377 $";
  
  /** Property: PaymentId */
  private String mPaymentId = null;
  /**
   * All properties start null and are filled through setters.
   */
  public String getPaymentId() { return mPaymentId; }
  public void setPaymentId(String pPaymentId) 
  { mPaymentId = pPaymentId; }
  
  /** Property: Address1 */
  private Address mAddress1 = null;
  public Address getAddress1() { return mAddress1; }
  public void setAddress1(Address pAddress1) 
  { mAddress1 = pAddress1; }
  
  /** Property: Address2 */
  private Address mAddress2 = null;
  public Address getAddress2() { return mAddress2; }
  public void setAddress2(Address pAddress2) 
  { mAddress2 = pAddress2; }
  
  /** Property: AddressVerificationItems */
  private AddressVerificationItem[] mAddressVerificationItems = null;
  public AddressVerificationItem[] getAddressVerificationItems() 
  { return mAddressVerificationItems; }
  /**
   * The array is stored as given. getAddressVerificationItem indexes it directly, so it throws
   * NullPointerException until this is set, and ArrayIndexOutOfBoundsException for an index
   * outside 0..length-1.
   */
  public void setAddressVerificationItems
    (AddressVerificationItem[] pAddressVerificationItems) 
  { mAddressVerificationItems = pAddressVerificationItems; }
  
  /** Returns the address verification item at the specified index */
  public AddressVerificationItem getAddressVerificationItem(int pIndex) 
  { return mAddressVerificationItems[pIndex]; }
}
