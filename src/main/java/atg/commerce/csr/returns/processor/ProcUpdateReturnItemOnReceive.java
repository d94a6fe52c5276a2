package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnItem;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipelet updates the return item sent to it
 * for a return request when items are received.
 */
public class ProcUpdateReturnItemOnReceive extends GenericService implements PipelineProcessor  {
	
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcUpdateReturnItemOnReceive.java#5 $$Change: 1199632 $";


	/** Success */
	private static final int SUCCESS = 1;

	/** the return codes */
	protected int[] mRetCodes = { SUCCESS };

	/**
	 * Returns int [] array containing success code.
	 */
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Updates the return item with the received quantity and disposition.
   *  the params parameter is a map containing
   *      ReturnManager - the return manager
   *      ReturnRequest - the return request
   *      ReturnItem - the return item
   *      ReceiveQuantity - the quantity received
   *      ReceiveQuantityWithFraction - the fractional quantity received
   *      ReceiveDisposition - the return disposition
   * @param pParam the parameter
   * @param pResult the pipeline result
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map)pParam;
    ReturnManager returnManager = (ReturnManager)params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest)params.get("ReturnRequest");
    ReturnItem returnItem = (ReturnItem)params.get("ReturnItem");
	// Both quantities are unboxed before the fractional check, so both keys need non-null Long and
	// Double values. A missing entry throws NullPointerException.
	long receiveQuantity = (Long) params.get("ReceiveQuantity");
	double receiveQuantityWithFraction = (Double) params.get("ReceiveQuantityWithFraction");
	// The disposition is passed on as found, including null when the key is absent.
	String receiveDisposition = (String) params.get("ReceiveDisposition");
    // Fractional commerce items take the overload with the fractional quantity. Other items use
    // the whole quantity only.
    if (returnItem.getCommerceItem().isFractional()) {
    	returnManager.updateReturnItemOnReceive(returnRequest, returnItem, receiveQuantity, receiveQuantityWithFraction, receiveDisposition);
	} else {
		returnManager.updateReturnItemOnReceive(returnRequest, returnItem, receiveQuantity, receiveDisposition);
	}
    return SUCCESS;
  }
}
