package atg.commerce.invoice;

import atg.service.pipeline.PipelineResult;

/**
 * An InvoiceException raised by a pipeline chain that handles invoices; it carries the
 * PipelineResult holding the chain's errors.
 */
public class InvoicePipelineException
  extends InvoiceException
{
  /**
   * Construct a new InvoicePipelineException
   * @param pStr description of the exception
   * @param pPipelineResult the result of the chain, with its errors
   */
  public InvoicePipelineException(String pStr, PipelineResult pPipelineResult)
  {
    super(pStr);
    mPipelineResult = pPipelineResult;
  }

  //-------------------------------------
  // property: pipelineResult
  //-------------------------------------
  PipelineResult mPipelineResult;

  /**
   * Returns the result of the chain, with its errors.
   */
  public PipelineResult getPipelineResult()
  { return mPipelineResult; }
}
