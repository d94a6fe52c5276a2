package atg.payment.invoicerequest;

import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.core.util.Address;

import java.util.Date;

/**
 * This class provides a generic implementation of the {@link atg.payment.invoicerequest.InvoiceRequestInfo}
 * interface
 */
public class GenericInvoiceRequestInfo implements InvoiceRequestInfo {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/invoicerequest/GenericInvoiceRequestInfo.java#3 $$Change: 1174377 $";

  /**
   * None of the setters validate their input, and null is accepted everywhere.
   */
  public void setPONumber(String pPONumber) {
    this.mPONumber = pPONumber;
  }

  public void setBillingAddress(Address pBillingAddr) {
    this.mBillingAddr = pBillingAddr;
  }

  /**
   * Only the reference to the order is stored, so later changes to that Order show through
   * getOrder.
   */
  public void setOrder(Order pOrder) {
    this.mOrder = pOrder;
  }

  public void setPaymentGroup(PaymentGroup pPaymentGroup) {
    this.mPaymentGroup = pPaymentGroup;
  }

  public void setPreferredFormat(String pPreferredFormat) {
    this.mPreferredFormat = pPreferredFormat;
  }

  public void setPreferredDeliveryMode(String pPreferredDeliveryMode) {
    this.mPreferredDeliveryMode = pPreferredDeliveryMode;
  }

  /**
   * This takes a Double, not the primitive double the other info classes use, so null is accepted
   * and means "not set".
   */
  public void setBalanceDue(Double pBalanceDue) {
    this.mBalanceDue = pBalanceDue;
  }

  public void setPaymentDueDate(Date pPaymentDueDate) {
    this.mPaymentDueDate = pPaymentDueDate;
  }

  public void setPaymentNetDays(Integer pPaymentNetDays) {
    this.mPaymentNetDays = pPaymentNetDays;
  }

  public void setPaymentDiscountDays(Integer pPaymentDiscountDays) {
    this.mPaymentDiscountDays = pPaymentDiscountDays;
  }

  public void setPaymentDiscountPercent(Double pPaymentDiscountPercent) {
    this.mPaymentDiscountPercent = pPaymentDiscountPercent;
  }

  /**
   * These fields capture basic information about the invoice request.
   */
  String mPONumber;
  /**
   * These fields have no access modifier, so any class in atg.payment.invoicerequest can read or
   * assign them directly and bypass the setters.
   */
  Address mBillingAddr;
  // ---------------------------------------------------
  /**
   * These fields capture information necessary for determining the payment
   * status of an invoice.
   */
  Order mOrder;
  PaymentGroup mPaymentGroup;
  String mPreferredFormat;
  String mPreferredDeliveryMode;
  /**
   * Balance, day counts and discount percent are wrapper types that stay null until set. Unboxing
   * a null into a primitive throws NullPointerException.
   */
  Double mBalanceDue;
  /**
   * The Date reference is stored as passed, not copied, so changes to that Date show through
   * getPaymentDueDate.
   */
  Date mPaymentDueDate;
  Integer mPaymentNetDays;
  Integer mPaymentDiscountDays;
  Double mPaymentDiscountPercent;
  // ---------------------------------------------------

  /**
   * This method returns the ponumber
   * @return PO number
   */
  @Override
  public String getPONumber() {
    return mPONumber;
  }

  /**
   * This method returns the billing address
   * @return billing address
   */
  @Override
  public Address getBillingAddress() {
    return mBillingAddr;
  }

  /**
   * This method returns the order
   * @return order
   */
  @Override
  public Order getOrder() {
    return mOrder;
  }

  /**
   * This method returns the payment group
   * @return payment group
   */
  @Override
  public PaymentGroup getPaymentGroup() {
    return mPaymentGroup;
  }

  /**
   * This method returns the preferred format
   * @return preferred format
   */
  @Override
  public String getPreferredFormat() {
    return mPreferredFormat;
  }

  /**
   * This method returns the preferred delivery mode
   * @return preferred delivery mode
   */
  @Override
  public String getPreferredDeliveryMode() {
    return mPreferredDeliveryMode;
  }

  /**
   * This method returns the balance due
   * @return balance due
   */
  @Override
  public Double getBalanceDue() {
    return mBalanceDue;
  }

  /**
   * This method returns the payment due date
   * @return payment due date
   */
  @Override
  public Date getPaymentDueDate() {
    return mPaymentDueDate;
  }

  /**
   * This method returns the net days
   * @return net days
   */
  @Override
  public Integer getPaymentNetDays() {
    return mPaymentNetDays;
  }

  /**
   * This method returns the discount days
   * @return discount days
   */
  @Override
  public Integer getPaymentDiscountDays() {
    return mPaymentDiscountDays;
  }

  /**
   * This method returns the discount percent
   * @return discount percent
   */
  @Override
  public Double getPaymentDiscountPercent() {
    return mPaymentDiscountPercent;
  }
}
