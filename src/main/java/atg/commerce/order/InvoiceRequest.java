package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.util.Address;

import java.util.Date;

/**
 * When paying by PO, this payment group stores the PO number.
 */
public class InvoiceRequest extends PaymentGroupImpl implements PaymentAddressContainer {


  // -------------------------------------
  /** Class version string.*/

  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/InvoiceRequest.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // property: poNumber
  //-------------------------------------
  /**
   * Set the purchase order number.
   * @param pPONumber
   */
  public void setPONumber(String pPONumber) {
    // The purchase order number is kept in the property map, not in a field.
    setPropertyValue(PropertyNameConstants.PO_NUMBER, pPONumber);
  }

  /**
   * Get the purchase order number.
   * @return The purchase order number.
   */
  public String getPONumber() {
    return (String)getPropertyValue(PropertyNameConstants.PO_NUMBER);
  }

  //-------------------------------------
  // property: BillingAddress
  //-------------------------------------
  protected Address mBillingAddress = null;

  /**
   * Get the billing address.
   * @return the billing address.
   */
  public Address getBillingAddress() {
    // Starts as null. The setter's plain-address branch never creates an instance, so this stays
    // null until a repository-backed address is set.
    return mBillingAddress;
  }

  /**
   * Set the billing address.
   * <p>Repository-backed addresses are stored directly and observed by this
   * payment group; any other address is copied into the current address.
   * @param pBillingAddress the billing address
   */
  public void setBillingAddress(Address pBillingAddress) {
    // A repository-backed address replaces the held reference, and this payment group observes it
    // so changes made to that address reach this group.
    if ((pBillingAddress instanceof RepositoryContactInfo) ||
        (pBillingAddress instanceof RepositoryAddress)) {
      // deleteObservers removes every observer of the old address, not only this group.
      if (mBillingAddress != null) mBillingAddress.deleteObservers();
      mBillingAddress = pBillingAddress;
      mBillingAddress.addObserver(this);
    }
    else {
      try
      {
        // No new address object is created here. Values are copied into whatever mBillingAddress
        // currently holds, and a CommerceException becomes a RuntimeException that keeps only its
        // message.
        OrderTools.copyAddress(pBillingAddress,mBillingAddress);
      }
      catch (CommerceException e)
      {
        throw new RuntimeException(e.getMessage());
      }
    }
    // Runs on both branches, so any billing address change flags all properties for saving.
    setSaveAllProperties(true);
  }

  //-------------------------------------
  // property: PreferredFormat
  //-------------------------------------

  /**
   * Set the preferredFormat of the order
   * @param pPreferredFormat format that the order should be in when sent by email
   */

  public void setPreferredFormat(String pPreferredFormat) {
    setPropertyValue(PropertyNameConstants.PREFERRED_FORMAT, pPreferredFormat);
  }

  /**
   * Get the preferredFormat of the order
   * @return format that the order should be in when sent by email
   */
  public String getPreferredFormat() {
    return (String)getPropertyValue(PropertyNameConstants.PREFERRED_FORMAT);
  }

  //-------------------------------------
  // property: PreferredDeliveryMode
  //-------------------------------------

  /**
   * Set the method preferred for delivering the order
   * @param pPreferredDeliveryMode how to deliver the order
   */
  public void setPreferredDeliveryMode(String pPreferredDeliveryMode) {
    setPropertyValue(PropertyNameConstants.PREFERRED_DELIVERY_MODE, pPreferredDeliveryMode);
  }

  /**
   * Get the method preferred for delivering the order
   * @return  how to deliver the order
   */
  public String getPreferredDeliveryMode() {
    return (String)getPropertyValue(PropertyNameConstants.PREFERRED_DELIVERY_MODE);
  }

  //-------------------------------------
  // property: PaymentDueDate
  //-------------------------------------
  /**
   * Set the date that the payment is due.
   * @param pPaymentDueDate date payment is due
   */
  public void setPaymentDueDate(Date pPaymentDueDate) {
    // The date is stored as given; nothing here derives it from the net days.
    setPropertyValue(PropertyNameConstants.PAYMENT_DUE_DATE, pPaymentDueDate);
  }

  /**
   * Get the date that the payment is due.
   * @return the date payment is due
   */
  public Date getPaymentDueDate() {
    return (Date)getPropertyValue(PropertyNameConstants.PAYMENT_DUE_DATE);
  }

  //-------------------------------------
  // property: PaymentNetDays
  //-------------------------------------
  /**
   * Set the number of days after the invoice will the customer need to pay the invoice
   * @param pPaymentNetDays number of days
   */
  public void setPaymentNetDays(Integer pPaymentNetDays) {
    // Integer rather than int, so null can stand for a value that was never set.
    setPropertyValue(PropertyNameConstants.NET_DAYS, pPaymentNetDays);
  }

  /**
   * Get the payment net of days
   * @return number of days
   */
  public Integer getPaymentNetDays() {
    // A value of another type stored under this name would fail this cast with ClassCastException.
    return (Integer)getPropertyValue(PropertyNameConstants.NET_DAYS);
  }

  //-------------------------------------
  // property: PaymentDiscountDays
  //-------------------------------------
  /**
   * Set the number of days that the customer has to pay the invoice to
   * be eligible for a discount.
   * @param pPaymentDiscountDays
   */
  public void setPaymentDiscountDays(Integer pPaymentDiscountDays) {
    setPropertyValue(PropertyNameConstants.DISCOUNT_DAYS, pPaymentDiscountDays);
  }

  /**
   * Number of days that the customer has to pay the invoice to
   * be eligible for a discount.
   * @return  number of days
   */
  public Integer getPaymentDiscountDays() {
    return (Integer)getPropertyValue(PropertyNameConstants.DISCOUNT_DAYS);
  }

  //-------------------------------------
  // property: PaymentDiscountPercent
  //-------------------------------------
  /**
   * Set the discount percent.
   *
   * @param pPaymentDiscountPercent discount percent expressed as a percent (50.0 is 50%)
   */
  public void setPaymentDiscountPercent(Double pPaymentDiscountPercent) {
    // The value is on a 0 to 100 scale. For example, 2.0 means 2%, so a 500.00 invoice paid within
    // the discount days is reduced by 10.00.
    setPropertyValue(PropertyNameConstants.DISCOUNT_PERCENT, pPaymentDiscountPercent);
  }

  /**
   * Get the discount percent expressed as a percent (50.0 is 50%)
   * @return discount percent
   */
  public Double getPaymentDiscountPercent() {
    return (Double)getPropertyValue(PropertyNameConstants.DISCOUNT_PERCENT);
  }
} // class InvoiceRequest
