package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditState;
import atg.commerce.promotion.PromotionTools;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Map;

//--------------------------------------------------------------
/**
 * This pipeline process saves the count usage of the various promotions applied to the source order before any
 * changes get made.
 */
//--------------------------------------------------------------
public class ProcSetOriginalOrderPromotionCounts 
  extends GenericService 
  implements PipelineProcessor 
{
//---------------------------------------------------------------------
// member variables
//---------------------------------------------------------------------
  /** Class version string */
  public static final String  CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcSetOriginalOrderPromotionCounts.java#4 $$Change: 1179550 $";

  /** Success return code */
  protected static final int SUCCESS = 1;

//---------------------------------------------------------------------
// property: PromotionTools
//---------------------------------------------------------------------
/**
 * Variable for property promotionTools.
 */
  PromotionTools mPromotionTools;

  /**
   * Accessor sets property promotionTools.
   */
  public void setPromotionTools(PromotionTools pPromotionTools) 
  {
    mPromotionTools = pPromotionTools;
  }

  /**
   * Accessor returns property promotionTools.
   */
  public PromotionTools getPromotionTools() 
  {
    return mPromotionTools;
  }

//---------------------------------------------------------------------
// property: RetCodes
//---------------------------------------------------------------------
  protected int[] mRetCodes = {SUCCESS};

//---------------------------------------------------------------------
// method: getRetCodes
//---------------------------------------------------------------------
  @Override
  public int[] getRetCodes () 
  {
    // The field itself is returned, not a copy.
    return mRetCodes;
  }

//---------------------------------------------------------------------
// method: runProcess
//---------------------------------------------------------------------
/**
 * Save a list of initial promotion usage counts.
 *
 * @param pParam an Object which is a required parameter for all PipelineProcessors
 * @param pResult a PipelineResult object used to track errors
 * @exception java.lang.Exception
 */
  @Override
  public int runProcess (Object pParam, PipelineResult pResult)
    throws java.lang.Exception
  {
    HashMap params = (HashMap) pParam;
    CloneEditState ces =
      (CloneEditState)params.get("cloneEditState");
    Order originalOrder =
      (Order)params.get("Order");
    // The getter is used rather than the field, so a subclass override of getPromotionTools is
    // honoured. With no promotionTools configured, this line throws NullPointerException. Counts
    // come from the original order and must be taken before any changes are applied.
    Map promotionCounts = getPromotionTools().createPromotionCountMap(originalOrder);
    // The counts are stored under "promotionCountsBeforeUpdate". A null "cloneEditState" entry
    // throws NullPointerException here.
    ces.addStateData("promotionCountsBeforeUpdate",promotionCounts);
    return(SUCCESS);
  }
}
