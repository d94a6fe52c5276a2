package atg.commerce.csr.returns;

import java.util.HashMap;

import javax.transaction.Status;
import javax.transaction.Synchronization;

/**
 * Registered with the transaction that updates a return request's promotion evaluation order.
 * If the transaction rolls back, the request's promotion evaluation order and its item maps no
 * longer match what is stored, so they are dropped and the next pass rebuilds them.
 */
public class ProcessPEOSynchronization implements Synchronization {

  protected ReturnRequest mReturnRequest;

  /** Creates the synchronization for a return request. */
  public ProcessPEOSynchronization(ReturnRequest pReturnRequest) {
    mReturnRequest = pReturnRequest;
  }

  /** @return the return request */
  public ReturnRequest getReturnRequest() {
    return mReturnRequest;
  }

  /** Nothing to do before completion. */
  public void beforeCompletion() {
  }

  /**
   * On rollback, clears the request's promotion evaluation order and the maps to it.
   * @param pStatus the transaction's final status
   */
  public void afterCompletion(int pStatus) {
    if (pStatus != Status.STATUS_ROLLEDBACK || mReturnRequest == null)
      return;
    mReturnRequest.setPromotionEvaluationOrder(null);
    mReturnRequest.setRCOToPEOItemMap(new HashMap());
    mReturnRequest.setPEOToRCOItemMap(new HashMap());
    mReturnRequest.setRCOToPEOShippingGroupMap(new HashMap());
    mReturnRequest.setPEOToRCOShippingGroupMap(new HashMap());
    mReturnRequest.setExchangeToPEOItemMap(new HashMap());
    mReturnRequest.setExchangeToPEOShippingGroupMap(new HashMap());
  }
}
