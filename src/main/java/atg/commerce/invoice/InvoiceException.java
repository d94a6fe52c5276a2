package atg.commerce.invoice;

import atg.commerce.CommerceException;

/**
 * Thrown by the InvoiceManager when an invoice cannot be created.
 */
public class InvoiceException
  extends CommerceException
{
  /**
   * Construct a new InvoiceException
   */
  public InvoiceException()
  { super(); }

  /**
   * Construct a new InvoiceException
   * @param pStr description of the exception
   */
  public InvoiceException(String pStr)
  { super(pStr); }

  /**
   * Construct a new InvoiceException
   * @param pSourceException the underlying exception
   */
  public InvoiceException(Throwable pSourceException)
  { super(pSourceException); }

  /**
   * Construct a new InvoiceException
   * @param pStr description of the exception
   * @param pSourceException the underlying exception
   */
  public InvoiceException(String pStr, Throwable pSourceException)
  { super(pStr, pSourceException); }
}
