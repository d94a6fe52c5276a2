package atg.commerce.invoice;

import atg.nucleus.GenericService;
import atg.payment.invoicerequest.InvoiceRequestInfo;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * Creates invoices: for an invoice request (a purchase order payment) it stores an
 * <code>invoice</code> item in the invoice repository, with the purchase order number, the order
 * and payment group ids, the balance due and the payment terms of the request.
 */
public class InvoiceManager
  extends GenericService
{
  /** The item descriptor of an invoice. */
  public static final String INVOICE_ITEM_DESCRIPTOR = "invoice";

  //-------------------------------------
  // property: invoiceRepository
  //-------------------------------------
  MutableRepository mInvoiceRepository;

  /**
   * Set the repository the invoices are stored in.
   */
  public void setInvoiceRepository(MutableRepository pInvoiceRepository)
  { mInvoiceRepository = pInvoiceRepository; }

  /**
   * Get the repository the invoices are stored in.
   */
  public MutableRepository getInvoiceRepository()
  { return mInvoiceRepository; }

  //-------------------------------------
  /**
   * Creates and stores the invoice of an invoice request.
   * @param pInvoiceRequestInfo the invoice request; its order and payment group give the ids
   * @return the invoice item
   * @exception InvoiceException if the invoice could not be stored
   */
  public RepositoryItem createInvoice(InvoiceRequestInfo pInvoiceRequestInfo)
    throws InvoiceException
  {
    try {
      MutableRepositoryItem invoice = getInvoiceRepository().createItem(INVOICE_ITEM_DESCRIPTOR);
      invoice.setPropertyValue("PONumber", pInvoiceRequestInfo.getPONumber());
      if (pInvoiceRequestInfo.getOrder() != null)
        invoice.setPropertyValue("orderId", pInvoiceRequestInfo.getOrder().getId());
      if (pInvoiceRequestInfo.getPaymentGroup() != null)
        invoice.setPropertyValue("paymentGroupId", pInvoiceRequestInfo.getPaymentGroup().getId());
      invoice.setPropertyValue("balanceDue", pInvoiceRequestInfo.getBalanceDue());
      invoice.setPropertyValue("paymentDueDate", pInvoiceRequestInfo.getPaymentDueDate());
      invoice.setPropertyValue("paymentNetDays", pInvoiceRequestInfo.getPaymentNetDays());
      invoice.setPropertyValue("paymentDiscountDays", pInvoiceRequestInfo.getPaymentDiscountDays());
      invoice.setPropertyValue("paymentDiscountPercent", pInvoiceRequestInfo.getPaymentDiscountPercent());
      invoice.setPropertyValue("preferredFormat", pInvoiceRequestInfo.getPreferredFormat());
      invoice.setPropertyValue("preferredDeliveryMode", pInvoiceRequestInfo.getPreferredDeliveryMode());
      RepositoryItem added = getInvoiceRepository().addItem(invoice);
      if (isLoggingDebug())
        logDebug("Created invoice " + added.getRepositoryId() + " for PO number " +
                 pInvoiceRequestInfo.getPONumber());
      return added;
    }
    catch (RepositoryException re) {
      throw new InvoiceException(re);
    }
  }
}
