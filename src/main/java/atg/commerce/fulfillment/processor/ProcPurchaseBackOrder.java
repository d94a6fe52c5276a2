package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.Constants;
import atg.commerce.fulfillment.InventoryFulfiller;
import atg.commerce.fulfillment.OrderFulfillmentTools;
import atg.commerce.inventory.InventoryException;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.inventory.LocationInventoryManager;
import atg.commerce.inventory.MissingInventoryItemException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.states.ShipItemRelationshipStates;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

/**
  * This class is a pipeline processor that attempts to purchase (off backorder) an amount of a particular
  * item.  It is considered successful if the inventory can be allocated from the inventory system, and
  * the item being allocated does not require a preorder.
  * <p>
  * Pipeline Parameters
  * <pre>
  *   FulfillerSystem			- Instance of <code>InventoryFulfiller</code>
  *   ShippingGroupCommerceItemRelationship - Instance of <code>ShippingGroupCommerceItemRelationship</code>
  *   Long sgcirQuantity   – Number of the items purchased
  * </pre>
  * <p>
  * Pipeline Return Values
  * <pre>
  *   SUCCESS				- If the item is requested off backorder
  * </pre>
  * <p>
  * Pipeline Errors
  * <pre>
  *   item_not_found		- If the inventory item is not found
  *   failed				- If there is an inventory exception
  *   ShipItemRelationship	- If the inventory was not allocated
  * </pre>
  *
  * @see atg.commerce.fulfillment.InventoryFulfiller
  * @see atg.commerce.fulfillment.Constants
  * @see atg.commerce.order.ShippingGroupCommerceItemRelationship
  * @see atg.commerce.states.CommerceItemRelationshipStates
  */
public class ProcPurchaseBackOrder implements PipelineProcessor
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/processor/ProcPurchaseBackOrder.java#4 $$Change: 1179550 $";

  /** Resource bundle file name */
  static final String MY_RESOURCE_NAME = "atg.commerce.fulfillment.FulfillmentResources";

  /** Resource bundle **/
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //------------------------------------
  // member variables
  //------------------------------------

  /** success return code */
  private final int SUCCESS  = 1;

  /**
   * Returns an array of return codes
   * @return an array of return codes, in this case only one: SUCCESS
   */
  public int[] getRetCodes()
  {
    // A new array is built on each call, so changes by a caller do not affect later calls.
    int[] ret =
    {
      SUCCESS
    };
    return ret;
  }

  /**
   *  This method purchases inventory for a particular amount of an inventory item.  If successful,
   * the ShippingGroupCommerceItemRelationship state is set to "pending_delivery".
   * @param pParam a HashMap that MUST contain values for FulfillerSystem and ShippingGroupCommerceItemRelationship
   * @param pResult the result of running the pipeline processor
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
 {
    HashMap args = (HashMap)pParam;

    // The cast succeeds on a missing entry; the null check below turns that into an
    // InvalidParameterException.
    InventoryFulfiller pfs = (InventoryFulfiller)args.get("FulfillerSystem");

    ShippingGroupCommerceItemRelationship shipItemRel = (ShippingGroupCommerceItemRelationship)args.get("ShippingGroupCommerceItemRelationship");
    // These values must be Long and Double when present, or the casts throw ClassCastException.
    Long tempQuantity = (Long)args.get("sgcirQuantity");
    Double tempQuantityWithFraction = (Double)args.get("sgcirQuantityWithFraction");
    List mods = (List)args.get("ModificationsList");
    String locationId = null;
    // Only in-store pickup groups supply a location id; for every other group it stays null.
    ShippingGroup sg =  shipItemRel.getShippingGroup();
    if (sg instanceof InStorePickupShippingGroup){
          locationId = ((InStorePickupShippingGroup)sg).getLocationId();
    }

    /*
     * check required parameters
     */
    if (pfs == null)
    {
      throw new InvalidParameterException
        (ResourceUtils.getMsgResource("InvalidOrderFulfillerParameter",
                                      MY_RESOURCE_NAME,
                                      sResourceBundle));
    }

    ShipItemRelationshipStates sirs = pfs.getShipItemRelationshipStates();
    CommerceItem item = shipItemRel.getCommerceItem();
    InventoryManager inm = pfs.getInventoryManager();

    OrderFulfillmentTools pft = pfs.getOrderFulfillmentTools();
    boolean allocated = false;
    String itemname  = item.getCatalogRefId();
    double quantityWithFraction = 0.0;
    if(tempQuantityWithFraction != null){
      quantityWithFraction = tempQuantityWithFraction.doubleValue();
    }

    // With no sgcirQuantity, nothing is purchased. allocated stays false, so the method ends with
    // the "didn't allocate" error.
    if (tempQuantity != null)
    {
      // remember old status
      int oldAtp = 0;
      try {
       long quantity = tempQuantity.longValue();
       int inventoryAvailability;
       // Location-aware calls are used only when the manager supports locations and the shipping
       // group is an in-store pickup carrying a location id. Otherwise the location-less overloads
       // apply.
       if(inm instanceof LocationInventoryManager && locationId != null){
        // The status is read before purchaseOffBackorder because the purchase itself can change
        // it. Later branches rely on this prior value, not the current one.
        oldAtp = ((LocationInventoryManager)inm).queryAvailabilityStatus(itemname,locationId);
        // Fractional relationships send the double quantity, which is 0.0 when
        // sgcirQuantityWithFraction is absent. The whole block still runs only when sgcirQuantity
        // is present.
        if(shipItemRel.isFractional()){
          inventoryAvailability= ((LocationInventoryManager)inm).purchaseOffBackorder(itemname, quantityWithFraction,locationId);
        } else{
          inventoryAvailability= ((LocationInventoryManager)inm).purchaseOffBackorder(itemname, quantity,locationId);
        }
       }else{
        oldAtp = inm.queryAvailabilityStatus(itemname);
          if(shipItemRel.isFractional()){
            inventoryAvailability = inm.purchaseOffBackorder(itemname, quantityWithFraction);
          }else{
            inventoryAvailability = inm.purchaseOffBackorder(itemname, quantity);
          }
       }

       // purchase failed: a backorderable item is an error, otherwise put the quantity back on backorder
       if (inventoryAvailability == InventoryManager.INVENTORY_STATUS_FAIL || inventoryAvailability == InventoryManager.INVENTORY_STATUS_INSUFFICIENT_SUPPLY)
       {
         // The status read before the purchase decides what a failed purchase means. A failure on
         // an item that was backorderable ends the step here with an error and leaves the
         // relationship state and backorder level untouched.
         if (oldAtp == InventoryManager.AVAILABILITY_STATUS_BACKORDERABLE) // backorderable
         {
           pResult.addError("ShipItemRelationship",
                            "The ShipItemRel didn't allocate: " + oldAtp);
           return 0;
         }
         // For any other prior status, the same quantity is put back on backorder at the same
         // location before the status-specific handling below runs.
         if(inm instanceof LocationInventoryManager && locationId != null){
           if(shipItemRel.isFractional()){
             ((LocationInventoryManager)inm).increaseBackorderLevel(itemname, quantityWithFraction,locationId);
           }else{
             ((LocationInventoryManager)inm).increaseBackorderLevel(itemname, quantity,locationId);
           }
         }else{
           if(shipItemRel.isFractional()){
             inm.increaseBackorderLevel(itemname, quantityWithFraction);
           }else{
             inm.increaseBackorderLevel(itemname, quantity);
           }
         }
       }

       // Return codes other than those handled below leave the state unchanged and allocated
       // false.
       switch (inventoryAvailability)
       {
        case 1:  // success
          allocated = true;
          pft.setItemRelationshipState(shipItemRel,
                                      sirs.getStateValue("pending_delivery"),
                                      null, mods);
          break;

        // An unknown item found through the return code is logged and stored on the relationship.
        // It adds no pipeline error here, unlike the exception path below.
        case -3: // item not found
          String msg = MessageFormat.format(Constants.ITEM_NOT_FOUND, 
                                            itemname);
          if(pfs.isLoggingError())
            pfs.logError(msg);
          pft.setItemRelationshipState(shipItemRel,
                                      sirs.getStateValue("item_not_found"),
                                      msg, mods);
          break;

        case -1:
        case -2: // Not available for purchase but not an error !!!!
          allocated = false;  //purchasing is never able to preorder.

          // Prior statuses other than the three handled here leave the relationship state as it
          // was.
          switch (oldAtp)
          {
            case 1001: // out of stock
              if (pfs.isLoggingDebug())
                pfs.logDebug("Item " + itemname + " is OUT OF STOCK.");

              pft.setItemRelationshipState(shipItemRel,
                                          sirs.getStateValue("out_of_stock"),
                                          MessageFormat.format(Constants.ITEM_OUT_OF_STOCK, itemname), mods);

              break;
            case 1002: // preorderable
              if (pfs.isLoggingDebug())
                pfs.logDebug("Item " + itemname + " can be PREORDERED, but is not available.");
              // Try to preorder
              int preorderStatus = 0;
              if(inm instanceof LocationInventoryManager && locationId != null){
                if(shipItemRel.isFractional()){
                  preorderStatus = ((LocationInventoryManager)inm).preorder(itemname, quantityWithFraction,locationId);
                }else{
                  preorderStatus = ((LocationInventoryManager)inm).preorder(itemname, quantity,locationId);
                }
              }else{
                if(shipItemRel.isFractional()){
                  preorderStatus = inm.preorder(itemname, quantityWithFraction);
                }else{
                  preorderStatus = inm.preorder(itemname, quantity);
                }
              }
              // A successful preorder marks the relationship pre_ordered, but allocated stays
              // false. The method therefore still records the "didn't allocate" error at the end.
              if (preorderStatus == InventoryManager.INVENTORY_STATUS_SUCCEED)
              {
                pft.setItemRelationshipState(shipItemRel,
                                            sirs.getStateValue(
                                          "pre_ordered"), null, mods);
              }
              else if (preorderStatus == InventoryManager.INVENTORY_STATUS_ITEM_NOT_FOUND)
              {
                pft.setItemRelationshipState(shipItemRel,
                                            sirs.getStateValue("item_not_found"),
                                            Constants.ITEM_PREORDER_FAILED, mods);
              }
              else if (preorderStatus == InventoryManager.INVENTORY_STATUS_INSUFFICIENT_SUPPLY)
              {
                pft.setItemRelationshipState(shipItemRel,
                                            sirs.getStateValue("out_of_stock"),
                                            Constants.ITEM_PREORDER_FAILED, mods);
              }
              else // Something else
              {
                pft.setItemRelationshipState(shipItemRel,
                                            sirs.getStateValue("failed"),
                                            Constants.ITEM_PREORDER_FAILED, mods);
              }

              break;

            case 1005: // discontinued
              if (pfs.isLoggingDebug())
                pfs.logDebug("Item " + itemname + " is DISCONTINUED.");

              pft.setItemRelationshipState(shipItemRel,
                                          sirs.getStateValue("discontinued"),
                                          MessageFormat.format(Constants.ITEM_DISCONTINUED, itemname), mods);
              break;
          }
          break;
      }
     }catch (MissingInventoryItemException ex) {
        if(pfs.isLoggingError())
          pfs.logError(ex.getMessage());
        pResult.addError("item_not_found", ex.toString());
        pft.setItemRelationshipState(shipItemRel,
                                        sirs.getStateValue("item_not_found"),
                                        ex.toString(), mods);
        return 0;

      } catch (InventoryException ex) {
        if(pfs.isLoggingError())
          pfs.logError(ex);
        pResult.addError("failed", ex.toString());
        pft.setItemRelationshipState(shipItemRel,
                                        sirs.getStateValue("failed"),
                                        ex.toString(), mods);
        return 0;
      }
    } // quantity is not null

    if (allocated == true)
    {
      return SUCCESS;
    }
    else
    {
      // The reported state is the relationship's state after any update above, for example
      // out_of_stock or pre_ordered.
      pResult.addError("ShipItemRelationship",
                       "The ShipItemRel didn't allocate: " +
                       shipItemRel.getState());
      // The not-allocated case still returns SUCCESS; callers learn of it only through the error
      // added to pResult.
      return SUCCESS;
    }
  }
}
