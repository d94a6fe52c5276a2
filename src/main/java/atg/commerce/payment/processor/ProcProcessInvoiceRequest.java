package atg.commerce.payment.processor;

import atg.commerce.CommerceException;
import atg.commerce.payment.PaymentManagerPipelineArgs;
import atg.payment.PaymentStatus;
import atg.payment.invoicerequest.InvoiceRequestInfo;
import atg.payment.invoicerequest.InvoiceRequestProcessor;

/**
 * The last step of the invoice request chain: it calls its invoiceRequestProcessor with the
 * InvoiceRequestInfo of the args. A debit goes against the group's last authorization and a
 * credit against its last debit; a decrease of the authorization is not supported.
 */
public class ProcProcessInvoiceRequest extends ProcProcessPaymentGroup
{
  //-------------------------------------
  // property: invoiceRequestProcessor
  //-------------------------------------
  InvoiceRequestProcessor mInvoiceRequestProcessor;

  /**
   * Set the processor of invoice requests.
   */
  public void setInvoiceRequestProcessor(InvoiceRequestProcessor pInvoiceRequestProcessor)
  { mInvoiceRequestProcessor = pInvoiceRequestProcessor; }

  /**
   * Get the processor of invoice requests.
   */
  public InvoiceRequestProcessor getInvoiceRequestProcessor()
  { return mInvoiceRequestProcessor; }

  /** Authorizes the invoice request. */
  protected PaymentStatus authorizePaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    return getInvoiceRequestProcessor().authorize((InvoiceRequestInfo) pArgs.getPaymentInfo());
  }

  /** Debits the invoice request against its last authorization: this creates the invoice. */
  protected PaymentStatus debitPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus authStatus = pArgs.getPaymentManager().getLastAuthorizationStatus(pArgs.getPaymentGroup());
    return getInvoiceRequestProcessor().debit((InvoiceRequestInfo) pArgs.getPaymentInfo(), authStatus);
  }

  /** Credits the invoice request against its last debit. */
  protected PaymentStatus creditPaymentGroup(PaymentManagerPipelineArgs pArgs)
    throws CommerceException
  {
    PaymentStatus debitStatus = pArgs.getPaymentManager().getLastDebitStatus(pArgs.getPaymentGroup());
    return getInvoiceRequestProcessor().credit((InvoiceRequestInfo) pArgs.getPaymentInfo(), debitStatus);
  }
}
