package atg.commerce.csr.returns;

import atg.commerce.order.edit.CloneEditState;
import atg.commerce.order.edit.CommerceItemEditHandler;
import atg.commerce.order.edit.ShippingGroupEditHandler;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * The last processor of the chains that clone an order for a return (the return adjusted,
 * return calculation and promotion evaluation orders): it hands the clone and the maps between
 * original and cloned items and shipping groups to the return request. Needs "ReturnRequest"
 * and "cloneEditState" in the parameter map.
 */
public abstract class ProcInitializeReturnRequestProperties extends GenericService
  implements PipelineProcessor {

  private static final int SUCCESS = 1;

  /** The parameter holding the edit state of the clone. */
  public static final String CLONE_EDIT_STATE_PARAM = "cloneEditState";

  protected int[] mRetCodes = { SUCCESS };

  /** @return the return codes of this processor */
  public int[] getRetCodes() {
    return mRetCodes;
  }

  protected CommerceItemEditHandler mCommerceItemEditHandler;

  /** Sets the edit handler holding the item maps of a clone. */
  public void setCommerceItemEditHandler(CommerceItemEditHandler pCommerceItemEditHandler) {
    mCommerceItemEditHandler = pCommerceItemEditHandler;
  }

  /** @return the edit handler holding the item maps of a clone */
  public CommerceItemEditHandler getCommerceItemEditHandler() {
    return mCommerceItemEditHandler;
  }

  protected ShippingGroupEditHandler mShippingGroupEditHandler;

  /** Sets the edit handler holding the shipping group maps of a clone. */
  public void setShippingGroupEditHandler(ShippingGroupEditHandler pShippingGroupEditHandler) {
    mShippingGroupEditHandler = pShippingGroupEditHandler;
  }

  /** @return the edit handler holding the shipping group maps of a clone */
  public ShippingGroupEditHandler getShippingGroupEditHandler() {
    return mShippingGroupEditHandler;
  }

  /**
   * Passes the return request and the clone's edit state to setReturnRequestProperties.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map)pParam;
    ReturnRequest returnRequest =
      (ReturnRequest)params.get(ReturnsPipelineConstants.RETURNREQUEST_PIPELINE_PARAM);
    CloneEditState cloneEditState = (CloneEditState)params.get(CLONE_EDIT_STATE_PARAM);
    setReturnRequestProperties(returnRequest, cloneEditState, pParam, pResult);
    return SUCCESS;
  }

  /**
   * Sets the clone and its maps on the return request.
   * @param pReturnRequest the return request
   * @param pCloneEditState the edit state of the clone
   * @param pParam the parameter map of the chain
   * @param pResult the result of the chain
   */
  protected abstract void setReturnRequestProperties(ReturnRequest pReturnRequest,
      CloneEditState pCloneEditState, Object pParam, PipelineResult pResult) throws Exception;
}
