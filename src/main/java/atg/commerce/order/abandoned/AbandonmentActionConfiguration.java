package atg.commerce.order.abandoned;

import atg.nucleus.GenericService;

/**
 * The configuration of the abandoned-order scenario actions (ReanimateAbandonedOrder,
 * SetLastUpdated): the AbandonedOrderTools they work through.
 */
public class AbandonmentActionConfiguration extends GenericService {

  //-------------------------------------
  // property: abandonedOrderTools
  AbandonedOrderTools mAbandonedOrderTools;

  /** Returns the tools the actions work through. */
  public AbandonedOrderTools getAbandonedOrderTools() {
    return mAbandonedOrderTools;
  }

  /** Sets the tools the actions work through. */
  public void setAbandonedOrderTools(AbandonedOrderTools pAbandonedOrderTools) {
    mAbandonedOrderTools = pAbandonedOrderTools;
  }
}
