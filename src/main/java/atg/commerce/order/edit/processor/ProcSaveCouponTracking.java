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
 * This pipeline process saves the coupon tracking information in the CloneEditState object.
 * The method uses the createPromotionToCouponMap to do this.
 */
//--------------------------------------------------------------
public class ProcSaveCouponTracking 
  extends GenericService 
  implements PipelineProcessor 
{
//---------------------------------------------------------------------
// member variables
//---------------------------------------------------------------------
//-----------------------------------
/**
 * Class version string.
 */
  public static final String  CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcSaveCouponTracking.java#4 $$Change: 1179550 $";

  /**
   * Pipeline process success.
   */
    private static final int SUCCESS = 1;

  protected int[] mRetCodes = {SUCCESS};

//----------------------------------------------------------------------
// member variable accessors
//----------------------------------------------------------------------
//-----------------------------------
/**
 * @return the list of possible pipeline return values for this pipeline process.
 */
  public int[] getRetCodes () 
  {
    return mRetCodes;
  }

//-----------------------------------
/**
 * This method saves a map of coupon to promotion references. This map records
 * all of the promotion relationships the order has with coupons. This
 * allows us to reestablish coupon references on an order.
 * This method uses the CloneEditManager. The data is then stored using the CloneEditState addStateData method.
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
    // "cloneEditState" must already hold the state created by ProcInitializeCloneEditState; if it
    // is null, the addStateData call below throws NullPointerException.
    CloneEditState ces = (CloneEditState)params.get("cloneEditState");
    Order originalOrder = (Order)params.get("Order");
    CloneEditManager manager = (CloneEditManager)params.get("cloneEditManager");
    // The map is taken from the original order, not from the clone.
    Map promotionToCouponMap = manager.createPromotionToCouponMap(originalOrder);
    // The key "promotionToCouponMap" is the one ProcRestoreCouponReferences reads back. Renaming
    // it on one side only leaves that processor with null.
    ces.addStateData("promotionToCouponMap",promotionToCouponMap);
    return SUCCESS;
  }

}
