package atg.payment.invoicerequest;

import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.core.util.Address;

import java.util.Date;

/**
 * This interface defines the information necessary for an Invoice Request
 * gateway processor to do invoice authorizations and debits.
  */
public interface InvoiceRequestInfo 
  extends java.io.Serializable 
{
  /**
   * Unlike the other info types, this has no getAmount. Numeric values come as nullable wrappers:
   * Double balance due, Integer net and discount days, and Double discount percent. Because the
   * interface extends Serializable, an implementation that keeps the Order, PaymentGroup or
   * Address as fields needs them to be serializable too.
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/invoicerequest/InvoiceRequestInfo.java#3 $$Change: 1174377 $";

  /**
   * getPONumber - this method returns the PONumber string for the 
   * invoice request
   * @return PONumber string for the invoice request
   */
  public String getPONumber();

  /**
   * getBillingAddress - this method returns the billing address
   * for the invoice request
   * @return the billing address for the invoice request
   */
  public Address getBillingAddress();

  // ---------------------------------------------------
  /**
   * These are the methods which will return information necessary for
   * determining whether an invoice has been paid or not.
   */

  /**
   * getOrder - this method returns the Order object associated with
   * the invoice.
   * @return order object.
   */
  public Order getOrder();

  /**
   * getPaymentGroup - this method returns the Payment Group object associated with
   * the invoice.
   * @return payment group
   */
  public PaymentGroup getPaymentGroup();

  /**
   * getPreferredFormat - this method returns the preferred format object associated with
   * the invoice.
   * @return preferred format
   */
  public String getPreferredFormat();

  /**
   * getPreferredDeliveryMode - this method returns the preferred delivery mode object associated with
   * the invoice.
   * @return preferred delivery mode
   */
  public String getPreferredDeliveryMode();

  /**
   * getBalanceDue - this method returns the balance due on the invoice
   * @return balance due
   */
  public Double getBalanceDue();

  /**
   * getPaymentDueDate - this method returns the date that the invoice is expected
   * to be paid.
   * @return payment due date
   */
  public Date getPaymentDueDate();

  /**
   * getPaymentNetDays - this method returns the net days on the invoice.
   * @return payment net days
   */
  public Integer getPaymentNetDays();

  /**
   * getPaymentDiscountDays - this method returns the discount days on the invoice
   * @return payment discount days
   */
  public Integer getPaymentDiscountDays();

  /**
   * getPaymentDiscountPercent - this method returns the discount percent applicable
   * @return payment discount percent
   */
  public Double getPaymentDiscountPercent();
  // ---------------------------------------------------
}
