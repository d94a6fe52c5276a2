package atg.commerce.payment;

import atg.commerce.invoice.InvoiceException;
import atg.commerce.invoice.InvoiceManager;
import atg.commerce.invoice.InvoicePipelineException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.payment.PaymentStatus;
import atg.payment.PaymentStatusImpl;
import atg.payment.invoicerequest.InvoiceRequestInfo;
import atg.payment.invoicerequest.InvoiceRequestProcessor;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineResult;
import atg.service.util.CurrentDate;

import java.util.ResourceBundle;

/**
 * A dummy processor implementation to validate and create an invoice
 * request.  This illustrates the use of an invoice manager service to
 * create an invoice.
 */
public class InvoiceRequestProcessorImpl
  extends GenericService
  implements InvoiceRequestProcessor
{
  public static String CLASS_VERSION =
   "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/InvoiceRequestProcessorImpl.java#3 $$Change: 1174377 $";

  /**
   * Same bundle name as Constants.RESOURCE_NAME, so one properties file serves both classes.
   */
  static final String RESOURCE_NAME =
    "atg.commerce.payment.PaymentResources";

  /**
   * Loaded once at class initialization. It is the fallback handed to ResourceUtils.getMsgResource
   * when building failure messages.
   */
  protected static ResourceBundle sDefaultResources =
    LayeredResourceBundle.getBundle
      (RESOURCE_NAME, LangLicense.getLicensedDefault());
  
  //-------------------------------------
  //  Properties
  //-------------------------------------

  //-------------------------------------
  // property: InvoiceManager
  //-------------------------------------
  InvoiceManager mInvoiceManager;

  /**
   * register a InvoiceManager component with this adapter
   */
  public void setInvoiceManager (InvoiceManager pInvoiceManager)
  { mInvoiceManager = pInvoiceManager; }

  /**
   * Retrieve the currently configured InvoiceManager component.
   */
  public InvoiceManager getInvoiceManager ()
  { return mInvoiceManager; }

  //-------------------------------------
  // property: Clock
  //-------------------------------------

  CurrentDate mClock;
  
  /**
   * Set the Clock property.
   *
   * @beaninfo description: Clock
   */
  public void setClock (CurrentDate pClock)
  {
    mClock = pClock;
  }
   
  /** Get the Clock property.
   */
  public CurrentDate getClock ()
  {
    return mClock;
  }

  //-------------------------------------
  //  atg.payment.invoicerequest.InvoiceRequestProcessor methods
  //-------------------------------------

  /**
   * Authorize the given invoice request info object.  This
   * implementation always returns success.
   */
  public PaymentStatus authorize (InvoiceRequestInfo pInvoiceInfo) 
  {
    // The amount comes from the payment group, not the info object, so getPaymentGroup() must be
    // non-null.
    double amount = pInvoiceInfo.getPaymentGroup().getAmount();

    if ( isLoggingDebug() )
      logDebug( "Authorizing invoice request with PO number "
                + pInvoiceInfo.getPONumber() + " for " + amount );
    
    // Authorization never calls the invoice manager, so it succeeds even when none is configured.
    return createSuccessStatus(amount);
  }
  

  /**
   * Debit the given invoice request info.  This method
   * creates a new invoice object, and persists it.
   */
  public PaymentStatus debit (InvoiceRequestInfo pInvoiceInfo,
                              PaymentStatus pPreviousStatus)
  {
    double amount = pInvoiceInfo.getPaymentGroup().getAmount();

    if ( isLoggingDebug() )
      logDebug( "Debiting invoice request with PO number "
                + pInvoiceInfo.getPONumber() + " for " + amount );
    
    try {
      // invoiceManager must be set. A null manager throws NullPointerException, which neither
      // catch below handles.
      this.getInvoiceManager().createInvoice(pInvoiceInfo);
      // Success is reported only after the invoice has been created.
      return createSuccessStatus(amount);
    } catch (InvoicePipelineException ipe) {
      if ( isLoggingError() ) {
        logError(ipe);
        // Only evaluated when error logging is on. The pipeline result must then be non-null and
        // return a key array.
        PipelineResult result = ipe.getPipelineResult();
        Object[] keys = result.getErrorKeys();
        // Logs every pipeline error key with its message. Each key must map to a non-null error,
        // or toString throws.
        for (int n=0; n<keys.length; n++)
          logError(keys[n].toString() + ": " +
                   result.getError(keys[n]).toString());
      }
      // Failures come back as an unsuccessful status rather than an exception. The amount stays
      // the requested one.
      return createErrorStatus
        (amount, 
         ResourceUtils.getMsgResource
           ("invoiceCreationFailed", RESOURCE_NAME, sDefaultResources));
    } catch (InvoiceException ie) {
      if ( isLoggingError() )
        logError(ie);
      // Same message key as the pipeline case, so callers cannot tell the two failures apart from
      // the status.
      return createErrorStatus
       (amount,
        ResourceUtils.getMsgResource
          ("invoiceCreationFailed", RESOURCE_NAME, sDefaultResources));
    }
  }

  /**
   * Credit the given invoice request info to the given payment status object.
   */
  public PaymentStatus credit (InvoiceRequestInfo pInvoiceInfo,
                               PaymentStatus pPreviousStatus)
  {
    double amount = pInvoiceInfo.getPaymentGroup().getAmount();

    if ( isLoggingDebug() )
      logDebug( "Crediting invoice request with PO number "
                + pInvoiceInfo.getPONumber() + " for " + amount );
    
    // Crediting does not touch any invoice created by debit.
    return createSuccessStatus(amount);
  }

  /**
   * Credit the given invoice request info to a new PaymentStatus.
   */
  public PaymentStatus credit (InvoiceRequestInfo pInvoiceInfo)
  {
    double amount = pInvoiceInfo.getPaymentGroup().getAmount();

    if ( isLoggingDebug() )
      logDebug( "Crediting invoice request with PO number "
                + pInvoiceInfo.getPONumber() + " and no order for " + amount );
    
    return createSuccessStatus(amount);
  }

  
  //-------------------------------------
  /**
   * @return the next transaction id
   */
  protected synchronized String nextTransactionId ()
  { return Long.toString(System.currentTimeMillis());
  }

  //-------------------------------------
  /**
   * @return a successful PaymentStatus
   */
  protected PaymentStatus
    createSuccessStatus (double pAmount)
  {
    // mClock must be set. Ids come from epoch milliseconds, so statuses made in the same
    // millisecond share an id.
    return new PaymentStatusImpl
      (nextTransactionId(),                 // id
       pAmount,                             // amount
       true,                                // success
       "",                                  // message
       mClock.getTimeAsDate());             // timestamp 
  }

  //-------------------------------------
  /**
   * @return an unsuccessful PaymentStatus
   */
  protected PaymentStatus
    createErrorStatus (double pAmount, String pErrorMsg)
  {
    // Same id and clock rules as createSuccessStatus, with success false and the given message.
    return new PaymentStatusImpl
      (nextTransactionId(),                 // id
       pAmount,                             // amount
       false,                               // success
       pErrorMsg,                           // message
       mClock.getTimeAsDate());             // timestamp
  }
}
