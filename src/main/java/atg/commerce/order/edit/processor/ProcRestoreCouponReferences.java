package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Map;

//--------------------------------------------------------------
/**
 * This pipeline process restores the coupon reference information to
 * the order. The coupon references are returned to their saved
 * state.
 */
//--------------------------------------------------------------
public class ProcRestoreCouponReferences 
  extends GenericService 
  implements PipelineProcessor 
{
//---------------------------------------------------------------------
// member variables
//---------------------------------------------------------------------

//---------------------------------------------------------------------
/**
 * Class version string.
 */
  public static final String  CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcRestoreCouponReferences.java#4 $$Change: 1179550 $";

/**
 * Pipeline process success. 
 */
  private static final int SUCCESS = 1;

  protected int[] mRetCodes = {SUCCESS};

//----------------------------------------------------------------------
// member variable accessors
//----------------------------------------------------------------------

//----------------------------------------------------------------------
/**
 * @return The possible pipeline return codes for this process.
 */
  public int[] getRetCodes () 
  {
    return mRetCodes;
  }

//---------------------------------------------------------------------
// methods
//---------------------------------------------------------------------

//---------------------------------------------------------------------
/**
 * This method restores the coupon to promotion reference mappings for the
 * original order, using the mapping saved in the CloneEditState.
 * @param pParam the HashMap parameter passed to the pipeline process. This object should hold the
 * required objects needed to execute this process.
 * @param pResult The PipelineResult object to add results to. Not used in this process.
 * 
 *  @exception java.lang.Exception
 *  @return an int which indicates success of the pipeline process.
 */
  public int runProcess (Object pParam, PipelineResult pResult) 
    throws java.lang.Exception 
  {
    HashMap params = (HashMap)pParam;
    // This reads state written earlier in the chain: ProcInitializeCloneEditState stores
    // "cloneEditState" and ProcSaveCouponTracking stores "promotionToCouponMap". Both must run
    // before this processor.
    CloneEditState ces = (CloneEditState)params.get("cloneEditState");
    Order originalOrder = (Order)params.get("Order");
    CloneEditManager manager = (CloneEditManager)params.get("cloneEditManager");
    // A null state throws NullPointerException here. The key must match the one
    // ProcSaveCouponTracking uses; if no map was saved, null is passed on to
    // restoreCouponReferences.
    Map promotionToCouponMap = (Map)ces.getStateData("promotionToCouponMap");
    // The references are restored on the original order, not on the clone.
    manager.restoreCouponReferences(originalOrder, promotionToCouponMap);
    return SUCCESS;
  }

}
