package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.InventoryFulfiller;
import atg.commerce.order.Order;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.List;

/**
 * Pipeline step of a submitted order that takes its hard-good items from the
 * inventory through the inventory fulfiller, setting the state of each item
 * relationship. Pipeline parameters: Order, ModificationsList. Returns SUCCESS.
 */
public class ProcAllocateHardgoods implements PipelineProcessor {
  private final int SUCCESS = 1;

  InventoryFulfiller mInventoryFulfiller;

  /**
   * Sets the fulfiller that takes items from the inventory.
   * @param pInventoryFulfiller the inventory fulfiller
   */
  public void setInventoryFulfiller(InventoryFulfiller pInventoryFulfiller) {
    mInventoryFulfiller = pInventoryFulfiller;
  }

  /**
   * Returns the fulfiller that takes items from the inventory.
   * @return the inventory fulfiller
   */
  public InventoryFulfiller getInventoryFulfiller() {
    return mInventoryFulfiller;
  }

  /**
   * Returns the return codes: SUCCESS.
   * @return the return codes
   */
  public int[] getRetCodes() {
    return new int[] { SUCCESS };
  }

  /**
   * Takes the order's hard-good items from the inventory.
   * @param pParam a HashMap holding Order and ModificationsList
   * @param pResult not used
   * @return SUCCESS
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    HashMap map = (HashMap) pParam;
    getInventoryFulfiller().allocateHardgoods((Order) map.get("Order"), (List) map.get("ModificationsList"));
    return SUCCESS;
  }
}
