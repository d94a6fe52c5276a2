package atg.payment.invoicerequest;

import atg.payment.PaymentStatus;

/**
 * This interface defines the authorize, credit and debit methods.  This interface should be
 * implemented to perform these operations on whatever system would handle
 * this.
  */
public interface InvoiceRequestProcessor {
  /**
   * Each method may return null instead of a status, as its documentation states, so callers must
   * check the result before reading it. No amount parameter is passed, and InvoiceRequestInfo has
   * no getAmount. There is no expireAuthorization here.
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/invoicerequest/InvoiceRequestProcessor.java#3 $$Change: 1174377 $";

  /**
   * authorize - this method authorizes an invoice request on some external system
   * and returns a PaymentStatus object describing the results of the authorization.
   * @param pInvoiceRequestInfo - an object that implements the InvoiceRequestInfo interface
   * @return an object that implements the PaymentStatus interface or null
   */
  public PaymentStatus authorize(InvoiceRequestInfo pInvoiceRequestInfo);
    
  /**
   * debit - this method debits an invoice request on some external system
   * and returns a PaymentStatus object describing the results of the debit
   * operation.
   * @param pInvoiceRequestInfo - an object that implements the InvoiceRequestInfo interface
   * @return an object that implements the PaymentStatus interface or null
   */
  public PaymentStatus debit(InvoiceRequestInfo pInvoiceRequestInfo, PaymentStatus pPreviousStatus);

  /**
   * credit - this method credits an invoice request on some external system
   * and returns a PaymentStatus object describing the results of the credit
   * operation.
   * @param pInvoiceRequestInfo - an object that implements the InvoiceRequestInfo interface
   * @return an object that implements the PaymentStatus interface or null
   */
  public PaymentStatus credit(InvoiceRequestInfo pInvoiceRequestInfo, PaymentStatus pPreviousStatus);

  /**
   * credit - this method credits an invoice request on some external system
   * and returns a PaymentStatus object describing the results of the credit
   * operation.
   * @param pInvoiceRequestInfo - an object that implements the InvoiceRequestInfo interface
   * @return an object that implements the PaymentStatus interface or null
   */
  public PaymentStatus credit(InvoiceRequestInfo pInvoiceRequestInfo);
    
}
