package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.List;

/**
 * An SimpleOrderManager provides methods to manipulate Order objects. OrderManager provides helpful methods for manipulating Order and ShippingGroup objects.
 */
public class SimpleOrderManager extends atg.commerce.order.OrderManager {
    //-------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/SimpleOrderManager.java#4 $$Change: 1179550 $";

    /**
     * Adds CommerceItem to ShippingGroup with id pShippingGroupId. If CommerceItem with specified catalogRefId already exists in order, quantity increased by pQuantity. If CommerceItem with specified catalogRefId does not already exist, the sku and product are looked up in the catalog and the commerce item manager is used to create one.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCatalogRefId
     *            catalogRefId of item to add
     * @param pProductId
     *            productId of item to add
     * @param pQuantity
     *            quantity of item to add
     * @param pShippingGroupId
     *            ShippingGroup id to add item to
     * @return the new or existing CommerceItem
     * @exception InvalidParameterException
     *                any of the parameters were invalid, ie, null, blank, etc.
     */
    public CommerceItem addItemToShippingGroup(Order pOrder, String pCatalogRefId, String pProductId, long pQuantity,
            String pShippingGroupId) throws CommerceException {
        // Looks up the shipping group by id in pOrder, then delegates. All validation happens in
        // the six-argument overload.
        return addItemToShippingGroup(pOrder, pCatalogRefId, pProductId, pQuantity, pOrder.getShippingGroup(pShippingGroupId));
    }

    /**
     * Adds CommerceItem to ShippingGroup. If CommerceItem with specified catalogRefId already exists in order, quantity increased by pQuantity. If CommerceItem with specified catalogRefId does not already exist, the sku and product are looked up in the catalog and the commerce item manager is used to create one.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCatalogRefId
     *            catalogRefId of item to add
     * @param pProductId
     *            productId of item to add
     * @param pQuantity
     *            quantity of item to add
     * @param pShippingGroup
     *            ShippingGroup to add item to
     * @return the new or existing CommerceItem
     * @exception InvalidParameterException
     *                any of the parameters were invalid, ie, null, blank, etc.
     */
    public CommerceItem addItemToShippingGroup(Order pOrder, String pCatalogRefId, String pProductId, long pQuantity,
            ShippingGroup pShippingGroup) throws CommerceException {
        // Passes a fractional quantity of 0.0, so pQuantity must be positive to pass the quantity
        // check.
        return addItemToShippingGroup(pOrder, pCatalogRefId, pProductId, pQuantity, 0.0, pShippingGroup);
    }

    /**
     * Adds <pQuantity, pQuantityWithFraction> pieces of an item identified by its catalog reference id and product id to the shipping group. If the order already holds a commerce item with pCatalogRefId, the first such item gets its quantity increased and is returned; otherwise a new commerce item is created, added to the order and returned.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCatalogRefId
     *            catalogRefId of item to add
     * @param pProductId
     *            productId of item to add
     * @param pQuantity
     *            <real> quantity of item to add
     * @param pQuantityWithFraction
     *            <fractional> quantity of item to add
     * @param pShippingGroup
     *            ShippingGroup to add item to
     * @return the new or existing CommerceItem.
     * @exception InvalidParameterException
     *                any of the parameters were invalid, ie, null, the sku or product was not found, or both quantities are not positive.
     */
    public CommerceItem addItemToShippingGroup(Order pOrder, String pCatalogRefId, String pProductId, long pQuantity,
            double pQuantityWithFraction, ShippingGroup pShippingGroup) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }
        if (pCatalogRefId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCatalogRefIdParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }
        if (pProductId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidProductIdParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }

        // at least one of the real or fractional quantities must be positive
        if (pQuantity <= 0 && pQuantityWithFraction <= 0.0) {
            // Example: (2, 0.0) and (0, 0.5) pass and (0, 0.0) is rejected. (-1, 0.5) also passes,
            // since only one of the two values needs to be positive.
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }
        if (pShippingGroup == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }

        // found starts true and is cleared only by CommerceItemNotFoundException. A null list also
        // leads to the creation branch.
        List items = null;
        CommerceItem item = null;
        boolean found = true;

        // Find all commerce items with the catalog ref id to
        // see if we need to add more to our quantity, or add a new
        // item altogether
        try {
            items = pOrder.getCommerceItemsByCatalogRefId(pCatalogRefId);
        } catch (CommerceItemNotFoundException e) {
            // No existing items so we have to create one new one.
            found = false;
        }

        // Only the first matching item is reused, even if the order holds several with this
        // catalogRefId.
        if (found && items != null) {
            // Grab the first commerce item.  
            item = (CommerceItem)items.get(0);
            // For a fractional item only pQuantityWithFraction is added and pQuantity is ignored;
            // for a whole-unit item it is the reverse. Example: 1.5 plus 0.25 gives 1.75.
            if (item != null) {
                // increase the item's existing quantity
                if (item.isFractional()) {
                    item.setQuantityWithFraction(NumberUtils.add(item.getQuantityWithFraction(), pQuantityWithFraction).doubleValue());
                } else {
                    item.setQuantity(item.getQuantity() + pQuantity);
                }
            }
        } else {
            // The new item is created already carrying the requested quantities and is then added
            // to the order. The shipping group share is added after this branch, on both paths.
            try {
                // Look up the sku and the product
                RepositoryItem catalogRef = getCatalogTools().findSKU(pCatalogRefId);
                // The SKU is looked up before the product, so when both ids are unknown the error
                // names the catalogRefId.
                if (catalogRef == null) {
                    throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCatalogRefIdParameter", "atg.commerce.order.OrderResources",
                            sResourceBundle));
                }
                RepositoryItem productRef = getCatalogTools().findProduct(pProductId);
                if (productRef == null) {
                    throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidProductIdParameter", "atg.commerce.order.OrderResources",
                            sResourceBundle));
                }

                // The quantity with fraction is passed as-is.
                item = getCommerceItemManager().createCommerceItem(pCatalogRefId, catalogRef, pProductId,
                productRef, pQuantity, pQuantityWithFraction);

                // Add the new item to the cart
                item = getCommerceItemManager().addItemToOrder(pOrder, item);

            } catch (RepositoryException re) {
                // Repository failures are rethrown as CommerceException, so callers handle one
                // checked type.
                throw new CommerceException(re);
            }
        }
        // add quantity to existing/new item
        getCommerceItemManager().addItemQuantityToShippingGroup(pOrder, item.getId(), pShippingGroup.getId(), pQuantity, pQuantityWithFraction);
        // On both paths the same quantities were applied to the item and to its share in
        // pShippingGroup.
        return item;
    } // end of addItemToShippingGroup

    /**
     * Removes pQuantity of a CommerceItem from a ShippingGroup. If quantity goes <= 0, CommerceItem is deleted from Order.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCommerceItemId
     *            CommerceItem to remove
     * @param pShippingGroupId
     *            ShippingGroup id to remove item from
     * @param pQuantity
     *            quantity of item to remove, must be positive
     * @exception InvalidParameterException
     *                any of the parameters were invalid, ie, null, blank, etc
     */
    public void removeItemFromShippingGroup(Order pOrder, String pCommerceItemId, String pShippingGroupId, long pQuantity)
            throws CommerceException {
        // Whole-unit removal. The 0.0 fraction means pQuantity must be positive.
        removeItemFromShippingGroup(pOrder, pCommerceItemId, pShippingGroupId, pQuantity, 0.0);
    } // end of removeItemFromShippingGroup

    /**
     * Removes <pQuantityWithFraction> pieces of a fractional commerce item from the specified shipping group. If the commerce item's quantity goes <= 0, then the item is removed from the order.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCommerceItemId
     *            CommerceItem to remove
     * @param pShippingGroupId
     *            ShippingGroup id to remove item from
     * @param pQuantityWithFraction
     *            fractional quantity of item to remove, greater than 0.0
     * @exception InvalidParameterException
     *                any of the parameters were invalid, ie, null, blank, etc
     */
    public void removeItemFromShippingGroup(Order pOrder, String pCommerceItemId, String pShippingGroupId, double pQuantityWithFraction)
            throws CommerceException {
        // Fraction-only removal. The quantity of 0 means pQuantityWithFraction must be above 0.0.
        removeItemFromShippingGroup(pOrder, pCommerceItemId, pShippingGroupId, 0, pQuantityWithFraction);
    } // end of removeItemFromShippingGroup

    /**
     * Removes pQuantity/pQuantityWithFraction of the CommerceItem with pCommerceItemId from the ShippingGroup with pShippingGroupId.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCommerceItemId
     *            CommerceItem to remove
     * @param pShippingGroupId
     *            ShippingGroup id to remove item from
     * @param pQuantity
     *            quantity of CommerceItem to remove
     * @param pQuantityWithFraction
     *            fractional quantity of CommerceItem to remove
     * @exception InvalidParameterException
     *                any of the parameters were invalid, ie, null, blank, etc
     */
    public void removeItemFromShippingGroup(Order pOrder, String pCommerceItemId, String pShippingGroupId, long pQuantity,
            double pQuantityWithFraction) throws CommerceException {
        // Looks up the item and the group by id in pOrder before delegating.
        removeItemFromShippingGroup(pOrder, pOrder.getCommerceItem(pCommerceItemId), pOrder.getShippingGroup(pShippingGroupId),
                pQuantity, pQuantityWithFraction);
    } // end of removeItemFromShippingGroup

    /**
     * Removes pQuantity of pCommerceItem from pShippingGroup.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCommerceItem
     *            CommerceItem to remove
     * @param pShippingGroup
     *            ShippingGroup to remove item from
     * @param pQuantity
     *            quantity of item to remove
     * @exception InvalidParameterException
     *                any of the parameters were invalid, ie, null, blank, etc.
     */
    public void removeItemFromShippingGroup(Order pOrder, CommerceItem pCommerceItem, ShippingGroup pShippingGroup, long pQuantity)
            throws CommerceException {
        removeItemFromShippingGroup(pOrder, pCommerceItem, pShippingGroup, pQuantity, 0.0);
    } // end of removeItemFromShippingGroup

    /**
     * Removes pQuantity/pQuantityWithFraction of pCommerceItem from pShippingGroup. Delegates to CommerceItemManager.removeItemQuantityFromShippingGroup(), then lowers the item's quantity and removes the item from the order once its quantity goes <= 0.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCommerceItem
     *            CommerceItem to remove
     * @param pShippingGroup
     *            ShippingGroup to remove item from
     * @param pQuantity
     *            quantity of item to remove
     * @param pQuantityWithFraction
     *            fractional quantity to remove. This variable only applies to items that are purchased in <fractional> quantities.
     * @exception InvalidParameterException
     *                any of the parameters were invalid, ie, null, blank, etc.
     */
    public void removeItemFromShippingGroup(Order pOrder, CommerceItem pCommerceItem, ShippingGroup pShippingGroup, long pQuantity,
            double pQuantityWithFraction) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }
        if (pCommerceItem == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }
        if (pShippingGroup == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }
        if (pQuantity <= 0 && pQuantityWithFraction <= 0.0) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }

        // The shipping group share is reduced first, then the item's own totals. The item leaves
        // the order only after both steps.
        getCommerceItemManager().removeItemQuantityFromShippingGroup(pOrder, pCommerceItem.getId(), pShippingGroup.getId(),
                pQuantity, pQuantityWithFraction);

        // lower the item's own quantity
        pCommerceItem.setQuantity(pCommerceItem.getQuantity() - pQuantity);
        // Both counters are lowered whatever the item type. A whole-unit call passes 0.0 here and
        // leaves the fraction unchanged.
        pCommerceItem.setQuantityWithFraction(NumberUtils.subtract(pCommerceItem.getQuantityWithFraction(),
                pQuantityWithFraction).doubleValue());

        // Example: quantity 3 with 3 removed gives 0, so the item leaves the order; removing 2
        // leaves 1 and the item stays. The derived floating-point quantity lets fractional items
        // follow the same rule.
        if (pCommerceItem.getQuantityDerivedAsFloatingPoint() <= 0.0) {
            getCommerceItemManager().removeItemFromOrder(pOrder, pCommerceItem.getId());
        }
    } // end of removeItemFromShippingGroup

    /**
     * Moves pQuantity of the first CommerceItem with pCatalogRefId from the source to the destination shipping group.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCatalogRefId
     *            catalogRefId of the CommerceItem to move
     * @param pQuantity
     *            quantity to move
     * @param pSrcShippingGroupId
     *            source ShippingGroup id
     * @param pDestShippingGroupId
     *            Destination ShippingGroup id
     * @exception InvalidParameterException
     *                one or more parameters are null or not in the proper range, i.e. pQuantity is not positive
     */
    public void moveItemToShippingGroup(Order pOrder, String pCatalogRefId, long pQuantity, String pSrcShippingGroupId,
            String pDestShippingGroupId) throws CommerceException {
        // Uses the first item with this catalogRefId, as addItemToShippingGroup does.
        List items = pOrder.getCommerceItemsByCatalogRefId(pCatalogRefId);
        moveItemToShippingGroup(pOrder, (CommerceItem)items.get(0), pQuantity, pOrder.getShippingGroup(pSrcShippingGroupId),
                pOrder.getShippingGroup(pDestShippingGroupId));
    }

    /**
     * Moves pQuantity of pCommerceItem from pSrcShippingGroup to pDestShippingGroup.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCommerceItem
     *            CommerceItem to move
     * @param pQuantity
     *            quantity to move
     * @param pSrcShippingGroup
     *            source ShippingGroup
     * @param pDestShippingGroup
     *            Destination ShippingGroup
     * @exception InvalidParameterException
     *                one or more parameters are null or not in the proper range, i.e. pQuantity is not positive
     */
    public void moveItemToShippingGroup(Order pOrder, CommerceItem pCommerceItem, long pQuantity, ShippingGroup pSrcShippingGroup,
            ShippingGroup pDestShippingGroup) throws CommerceException {
        // Passes a fractional quantity of 0.0, so pQuantity must be positive.
        moveItemToShippingGroup(pOrder, pCommerceItem, pQuantity, 0.0, pSrcShippingGroup, pDestShippingGroup);
    }

    /**
     * Moves <pQuantity, pQuantityWithFraction> pieces of pCommerceItem from the source to destination shipping groups by removing the quantity from the source and adding it to the destination. If the source and destination shipping groups are the same, then this method is a noop.
     * 
     * @param pOrder
     *            Order to modify
     * @param pCommerceItem
     *            CommerceItem to move
     * @param pQuantity
     *            quantity of item to move
     * @param pQuantityWithFraction
     *            fractional quantity to move
     * @param pSrcShippingGroup
     *            ShippingGroup to move item from
     * @param pDestShippingGroup
     *            ShippingGroup to send item to
     * @exception InvalidParameterException
     *                one or more parameters are null or not in the proper range, quantity <= 0 and quantityWithFraction <= 0.0
     */
    public void moveItemToShippingGroup(Order pOrder, CommerceItem pCommerceItem, long pQuantity, double pQuantityWithFraction,
            ShippingGroup pSrcShippingGroup, ShippingGroup pDestShippingGroup) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }
        if (pCommerceItem == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }
        if (pSrcShippingGroup == null || pDestShippingGroup == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }
        if (pQuantity <= 0 && pQuantityWithFraction <= 0.0) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", "atg.commerce.order.OrderResources",
                    sResourceBundle));
        }

        // Reference comparison: only the same ShippingGroup object makes the move a no-op. This
        // runs after validation, so bad arguments still throw.
        if (pSrcShippingGroup == pDestShippingGroup) {
            if (isLoggingDebug()) {
                logDebug("moveItemToShippingGroup: Source and destination shipping groups are the same.");
            }
            return;
        }

        // The quantity is removed from the source before it is added to the destination. If the
        // removal throws, the destination is unchanged.
        getCommerceItemManager().removeItemQuantityFromShippingGroup(pOrder, pCommerceItem.getId(), pSrcShippingGroup.getId(), pQuantity, pQuantityWithFraction);
        getCommerceItemManager().addItemQuantityToShippingGroup(pOrder, pCommerceItem.getId(), pDestShippingGroup.getId(), pQuantity, pQuantityWithFraction);
    } // end of moveItemToShippingGroup
}
