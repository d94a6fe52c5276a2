package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemNotFoundException;
import atg.commerce.order.ElectronicShippingGroup;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.RelationshipNotFoundException;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.ShippingGroupNotFoundException;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Service for operations related to return management.
 *
 */
public class ReturnManager extends GenericService {

    /**
     * Resource bundle for user messages
     */
    protected static ResourceBundle sResourceBundle = ResourceBundle
            .getBundle(ReturnUserMessage.RESOURCE_BUNDLE, Locale.getDefault());

    /**
     * copies the payment groups of the given source order into the
     * destination order
     * @param pReturnRequest
     *            the return request
     * @param pSrcOrder
     *            the order to pull payment groups from
     * @param pDestinationOrder
     *            the order to add the payment groups to
     * @exception ReturnException if an error occurs while copying the payment groups
     */
    public void copyPaymentGroups(ReturnRequest pReturnRequest, Order pSrcOrder, Order pDestinationOrder)
        throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("Entering copyPaymentGroups()");
        }
        // A missing order on either side is a silent no-op. The return request is not used.
        if (pSrcOrder == null || pDestinationOrder == null) {
            return;
        }

        try {
            getPaymentGroupCopyManager().copyPaymentGroup(pSrcOrder, pDestinationOrder);
        } catch (CopierException ce) {
            // Copier failures are rethrown with a localized message and the original cause
            // attached.
            throw new ReturnException(ResourceUtils
                    .getMsgResource("errorWhileCopyingPaymentGroups",
                            ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), ce);
        }
    }

    /**
     * updates the amount of the given pStoreCreditRefundMethod
     * @param pStoreCreditRefundMethod the refund method being processed
     * @param pRefundMethodsList the list of refund methods
     * @param pReturnRequest the return request
     * @exception ReturnException if an error occurs while updating the store credit amount
     */
    public void updateStoreCreditAmount(StoreCreditRefundMethod pStoreCreditRefundMethod, List pRefundMethodsList,
            ReturnRequest pReturnRequest) throws ReturnException {
        // update the amount
        if (pStoreCreditRefundMethod != null
                && !pStoreCreditRefundMethod.isAppGeneratedStoreCredit()
                && pStoreCreditRefundMethod.isNoUpperLimit()
                && pStoreCreditRefundMethod.getStoreCredit() != null) {
            double storeCreditAmount = pStoreCreditRefundMethod.getAmount();

            try {
                // For a user-supplied store credit with no upper limit, the refund amount is
                // passed for both amount arguments, so the claimable is re-initialised to exactly
                // that amount.
                getClaimableManager().initializeClaimableStoreCredit(pStoreCreditRefundMethod.getStoreCredit(),
                        storeCreditAmount, storeCreditAmount, null, null);
            } catch (CommerceException ce) {
                throw new ReturnException(ResourceUtils
                        .getMsgResource("errorWhileUpdatingStoreCreditAmount",
                                ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), ce);
            }
        }

        // The two branches are exclusive on isAppGeneratedStoreCredit. A method meeting neither
        // set of conditions is left unchanged.
        PaymentGroupManager paymentGroupManager = getPaymentGroupManager();
        // For an app generated store credit, make the generated store credit
        // payment group in the replacement order match the amount of the
        // refund method.
        if (pStoreCreditRefundMethod != null
                && pStoreCreditRefundMethod.isAppGeneratedStoreCredit()
                && pStoreCreditRefundMethod.getStoreCredit() != null
                && pReturnRequest != null
                && pReturnRequest.getReplacementOrder() != null
                && pReturnRequest.getGeneratedStoreCredit() != null) {
            double storeCreditAmount = pStoreCreditRefundMethod.getAmount();

            try {
                Order replacementOrder = pReturnRequest.getReplacementOrder();
                String pgId = pReturnRequest.getGeneratedStoreCredit().getId();
                PaymentGroup pg = replacementOrder.getPaymentGroup(pgId);
                // only adjust when the new amount is
                // different from the previous amount
                if (pg.getAmount() != storeCreditAmount) {
                    // The generated store credit is removed, re-added and then given the new
                    // amount. updateOrder must follow for the change to be saved.
                    paymentGroupManager.removePaymentGroupFromOrder(replacementOrder, pgId);
                    paymentGroupManager.addPaymentGroupToOrder(replacementOrder, pReturnRequest
                            .getGeneratedStoreCredit());
                    getOrderManager().addOrderAmountToPaymentGroup(replacementOrder, pgId, storeCreditAmount);
                    getOrderManager().updateOrder(replacementOrder);
                }
            } catch (CommerceException ce) {
                throw new ReturnException(ResourceUtils
                        .getMsgResource("errorWhileAdjustingPayment",
                                ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), ce);
            }
        }
    }

    /**
     * Iterates through the list of refund methods listed in the given return
     * request and calls <code>updateStoreCreditAmount</code> for each store
     * credit refund method
     * @param pReturnRequest
     *            the return request
     * @exception ReturnException if an error occurs while updating the store credit amounts
     */
    public void updateAmountOfStoreCredits(ReturnRequest pReturnRequest) throws ReturnException {
        // The request and its refund method list must be non-null. Refund methods of other types
        // are skipped.
        for (Iterator refundMethodIterator = pReturnRequest.getRefundMethodList().iterator(); refundMethodIterator
                .hasNext();) {
            Object refundMethod = refundMethodIterator.next();
            if (refundMethod instanceof StoreCreditRefundMethod) {
                updateStoreCreditAmount((StoreCreditRefundMethod) refundMethod, pReturnRequest.getRefundMethodList(),
                        pReturnRequest);
            }
        }
    }

    /**
     * creates the process order parameter <code>HashMap</code> for the given
     * locale
     * @param pLocale
     *            the locale
     * @return the generated <code>HashMap</code>
     * @exception CommerceException if an error occurs while generating the map
     */
    public HashMap getProcessOrderMap(Locale pLocale) throws CommerceException {
        // No return request or extra parameters are passed. The cast requires the order manager to
        // return a HashMap, otherwise a ClassCastException is thrown.
        return (HashMap) generateSubmitReplacementOrderParameterMap(null, pLocale, null);
    }

    /**
     * Creates a <code>Map</code> of the parameters used when the process
     * order pipeline is run for the replacement order.
     * @param pReturnRequest
     *            the return request to submit replacement order
     * @param pLocale
     *            the user's locale
     * @param pExtraParmeters
     *            extra parameters passed on to the order manager
     * @exception CommerceException
     *             if an error occurs while generating the map
     * @return the process order parameter <code>Map</code>
     */
    public Map generateSubmitReplacementOrderParameterMap(ReturnRequest pReturnRequest, Locale pLocale,
            Map pExtraParmeters) throws CommerceException {
        // Each helper returns the map to use, so the result is reassigned after every call. The
        // return request is not consulted.
        Map pomap = getOrderManager().getProcessOrderMap(pLocale, pExtraParmeters);
        pomap = getOrderManager().getOrderTools().addBypassPaymentGroupAuthorizationParameter(pomap);
        pomap = getOrderManager().getOrderTools().addBypassExpiredPromotionsCheckParameter(pomap);
        pomap = getOrderManager().getOrderTools().addAllowPartialInStorePayment(pomap);
        return pomap;
    }

    /**
     * sets returnShipmentRequired for the given return item
     * @param pReturnItem
     *            the return item
     * @param pReturnRequest
     *            the return request
     * @exception ReturnException if an error occurs while setting return shipment
     */
    public void setReturnShipmentRequiredForReturnItem(ReturnItem pReturnItem,
                                                       ReturnRequest pReturnRequest) throws ReturnException {
        // This method only ever sets the flag to false. On every other path the item keeps its
        // existing value.
        if (pReturnItem == null || pReturnRequest == null) {
            return;
        }

        //if the return request is processed immediately, no
        // shipment is required
        if (pReturnRequest.isProcessImmediately()) {
            pReturnItem.setReturnShipmentRequired(false);
            return;
        }

        /*
         * check the item's shipping group: items in an electronic shipping
         * group do not require a return shipment.
         */

        ShippingGroup sg = null;
        Order order = pReturnRequest.getOrder();
        if (order == null) {
            return;
        }
        // An empty shipping group id leaves the flag as it is.
        String shippingGroupId = pReturnItem.getShippingGroupId();
        if (!StringUtils.isEmpty(shippingGroupId)) {
            try {
                sg = order.getShippingGroup(shippingGroupId);
            } catch (ShippingGroupNotFoundException e) {
                // A failed shipping group lookup is wrapped rather than treated as "no shipment
                // required".
                throw new ReturnException(e);
            } catch (InvalidParameterException e) {
                throw new ReturnException(e);
            }
            if (sg instanceof ElectronicShippingGroup) {
                pReturnItem.setReturnShipmentRequired(false);
            }
        }
    }

    /**
     * this method generates <code>ItemCostAdjustment</code>s for the shipping
     * group relationships of the items being returned in the given return
     * request. The shipping cost is set to negative for refund.
     * @param pReturnRequest
     *            the return request
     * @exception ReturnException if an error occurs while generating the shipping refund adjustments
     * @return collection of ItemCostAdjustments, or null if the request has no shipping costs
     */
    protected Collection generateShippingRefundAdjustments(ReturnRequest pReturnRequest)
            throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("generateShippingRefundAdjustments started");
        }

        Collection adjustments = new HashSet();
        Map shippingShareMap = pReturnRequest.getShippingCostMap();

        // Null, not an empty collection, signals that there are no shipping costs to refund.
        if (shippingShareMap == null || shippingShareMap.size() == 0) {
            return null;
        }

        Order order = pReturnRequest.getOrder();
        String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

        List returnItems = pReturnRequest.getReturnItemList();
        for (Iterator returnItemIterator = returnItems.iterator(); returnItemIterator.hasNext();) {
            ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
            // Items with nothing to process in this return add no shipping refund.
            if (returnItem.getQuantityToProcessDerivedAsFloatingPoint() > 0) {
                CommerceItem item = returnItem.getCommerceItem();
                String shippingGroupId = returnItem.getShippingGroupId();

                for (Iterator relIterator = item.getShippingGroupRelationships().iterator(); relIterator.hasNext();) {
                    ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relIterator
                            .next();
                    // Only the relationship in the shipping group the return item came from is
                    // refunded; other groups holding the same item are skipped.
                    if (rel.getShippingGroup().getId().equals(shippingGroupId)) {
                        double returnedAlready = rel.getReturnedQuantityDerivedAsFloatingPoint();
                        // The relationship quantity excludes units already returned, so adding
                        // them back restores the original quantity used as the divisor.
                        double totalRelQuantity = NumberUtils.add(rel.getQuantityDerivedAsFloatingPoint(),
                                returnedAlready).doubleValue();
                        double quantityBeingReturned = returnItem.getQuantityToProcessDerivedAsFloatingPoint();
                        // The shipping cost map is keyed by relationship id. The cast expects a
                        // Double for every relationship matched below.
                        double relationshipCost = ((Double) shippingShareMap.get(rel.getId())).doubleValue();

                        // Unit cost spreads the relationship's shipping cost over the quantity
                        // originally on it, rounded to the currency. Example: 10.00 over 3 units
                        // gives 3.33.
                        double unitcost = getPricingTools().round(
                                NumberUtils.divide(relationshipCost, totalRelQuantity).doubleValue(), currencyCode);
                        double shippingRefund = 0.0;
                        // When this return takes everything still on the relationship, the refund
                        // is the full relationship cost minus what earlier returns were credited,
                        // so rounding remainders land here and the total refunded equals the cost.
                        // Example: 10.00 over 3 units with 1 already returned at 3.33; returning
                        // the last 2 gives 6.67, not 6.66.
                        if (NumberUtils.compareTo(rel.getQuantityDerivedAsFloatingPoint(),
                                quantityBeingReturned) == 0) {
                            double costofothers = getPricingTools().round(returnedAlready * unitcost, currencyCode);
                            shippingRefund = relationshipCost - costofothers;
                        } else {
                            // A partial return is credited at the rounded unit cost. Example: 1 of
                            // 3 remaining at 3.33 gives 3.33.
                            shippingRefund = NumberUtils.multiply(unitcost,
                                    quantityBeingReturned).doubleValue();
                        }
                        shippingRefund = getPricingTools().round(shippingRefund, currencyCode);

                        // shipping cost is positive - negate the amount
                        // for refund
                        shippingRefund = -shippingRefund;

                        ItemCostAdjustment adjustment = getReturnTools().createItemCostAdjustment();
                        adjustment.setCommerceItemId(returnItem.getCommerceItem().getId());
                        adjustment.setShippingGroupId(shippingGroupId);
                        adjustment.setShippingShareAdjustment(shippingRefund);

                        // Adjustments that report no content are dropped, so the result can be
                        // empty even when the map is not.
                        if (adjustment.containsAdjustments()) {
                            adjustments.add(adjustment);
                            if (isLoggingDebug()) {
                                logDebug("generateShippingRefundAdjustments shipping adjustment created: "
                                        + adjustment);
                            }
                        }
                    }
                }
            }
        }

        if (isLoggingDebug()) {
            logDebug("generateShippingRefundAdjustments adjustments: " + adjustments);
        }

        if (isLoggingDebug()) {
            logDebug("generateShippingRefundAdjustments ended");
        }
        return adjustments;
    }

    /**
     * generates <code>ItemCostAdjustment</code>s by comparing the return
     * adjusted order with the return calculation order
     * @param pReturnRequest
     *            the return request
     * @return collection of ItemCostAdjustments, or null if either order is missing
     * @exception ReturnException if an error occurs while generating the return calculation adjustments
     */
    protected Collection generateReturnCalculationAdjustments(ReturnRequest pReturnRequest)
            throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("generateReturnCalculationAdjustments started");
        }

        Order returnAdjustedOrder = pReturnRequest.getReturnAdjustedOrder();
        Order returnCalculationOrder = pReturnRequest.getReturnCalculationOrder();

        if (returnAdjustedOrder == null || returnCalculationOrder == null) {
            return null;
        }

        // The return adjusted order is iterated and the return calculation order is the
        // counterpart, so differences read calculation minus adjusted.
        Collection adjustments = generateOrderComparisonAdjustments(pReturnRequest, returnAdjustedOrder,
                returnCalculationOrder, pReturnRequest.getRAOToRCOItemMap(), pReturnRequest
                        .getRAOToRCOShippingGroupMap());

        // The comparison works on working-order ids because the maps above are keyed by them. The
        // ids are translated to original-order ids only afterwards.
        resetCommerceIds(pReturnRequest, adjustments);

        if (isLoggingDebug()) {
            logDebug("generateReturnCalculationAdjustments adjustments: " + adjustments);
        }

        if (isLoggingDebug()) {
            logDebug("generateReturnCalculationAdjustments ended");
        }

        return adjustments;
    }

    /**
     * sets commerce item ids and shipping group ids to the original order ids
     * corresponding to the working order ids in the collection
     * @param pReturnRequest
     *            the return request
     * @param pAdjustments
     *            the ItemCostAdjustments to update
     */
    protected void resetCommerceIds(ReturnRequest pReturnRequest, Collection pAdjustments) {
        ReturnTools returnTools = getReturnTools();
        for (Iterator adjustmentIterator = pAdjustments.iterator(); adjustmentIterator.hasNext();) {
            ItemCostAdjustment adjustment = (ItemCostAdjustment) adjustmentIterator.next();
            // Each adjustment is rewritten in place; the collection itself is not replaced.
            adjustment.setCommerceItemId(returnTools.findOriginalItemForWorkingItem(pReturnRequest, adjustment
                    .getCommerceItemId()));
            adjustment.setShippingGroupId(returnTools.findOriginalShippingGroupForWorkingShippingGroup(
                    pReturnRequest, adjustment.getShippingGroupId()));
        }
    }

    /**
     * generates <code>ItemCostAdjustment</code>s by comparing the return
     * calculation order with the promotion evaluation order
     * @param pReturnRequest
     *            the return request
     * @return collection of ItemCostAdjustments, or null if either order is missing
     * @exception ReturnException if an error occurs while generating the promotion evaluation adjustments
     */
    protected Collection generatePromotionEvaluationAdjustments(ReturnRequest pReturnRequest)
            throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("generatePromotionEvaluationRefundAdjustments started");
        }

        Order promotionEvaluationOrder = pReturnRequest.getPromotionEvaluationOrder();
        Order returnCalculationOrder = pReturnRequest.getReturnCalculationOrder();

        if (promotionEvaluationOrder == null || returnCalculationOrder == null) {
            return null;
        }

        // Here the return calculation order is iterated and the promotion evaluation order is the
        // counterpart, so differences read evaluation minus calculation.
        Collection adjustments = generateOrderComparisonAdjustments(pReturnRequest, returnCalculationOrder,
                promotionEvaluationOrder, pReturnRequest.getRCOToPEOItemMap(), pReturnRequest
                        .getRCOToPEOShippingGroupMap());

        // Translation to original ids must follow the comparison, which relies on working ids.
        resetCommerceIds(pReturnRequest, adjustments);

        if (isLoggingDebug()) {
            logDebug("generatePromotionEvaluationRefundAdjustments adjustments: " + adjustments);
        }

        if (isLoggingDebug()) {
            logDebug("generatePromotionEvaluationRefundAdjustments ended. ");
        }

        return adjustments;
    }

    /**
     * For each commerce item : shipping group relationship in the given order,
     * generates an adjustment against the corresponding relationship in the
     * corresponding order, and collects those that contain adjustments.
     * @param pReturnRequest
     *            the return request
     * @param pOrder
     *            the order being iterated over
     * @param pCorrespondingOrder
     *            the corresponding order to compare the order to
     * @param pItemToCorrespondingItemMap
     *            map used to map CommerceItemIds to counterpart CommerceItemIds
     * @param pShippingGroupToCorrespondingShippingGroupMap
     *            map used to map SGIds to counterpart SGIds
     * @return Collection of ItemCostAdjustments, each one corresponding to a
     *         commerce item: shipping group relationship in the order being
     *         iterated over.
     * @exception ReturnException
     *                Signals that a problem occurred
     */
    protected Collection generateOrderComparisonAdjustments(ReturnRequest pReturnRequest, Order pOrder,
            Order pCorrespondingOrder, Map pItemToCorrespondingItemMap,
            Map pShippingGroupToCorrespondingShippingGroupMap) throws ReturnException {
        if (isLoggingDebug()) {
            logDebug("generateOrderComparisonAdjustments: started ");
        }
        Collection adjustments = new HashSet();
        // One adjustment is built per item and shipping group relationship of pOrder. Counterpart
        // items with no match in pOrder are never visited.
        for (Iterator commerceItemIterator = pOrder.getCommerceItems().iterator(); commerceItemIterator.hasNext();) {
            CommerceItem item = (CommerceItem) commerceItemIterator.next();

            String itemId = item.getId();
            // Both maps are keyed by this order's ids. An item or shipping group absent from a map
            // gives a null counterpart id.
            String correspondingItemId = (String) pItemToCorrespondingItemMap.get(itemId);

            Collection shippingGroupRelationships = item.getShippingGroupRelationships();
            for (Iterator relationshipIterator = shippingGroupRelationships.iterator(); relationshipIterator
                    .hasNext();) {
                ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relationshipIterator
                        .next();
                String shippingGroupId = rel.getShippingGroup().getId();

                ItemCostAdjustment adjustment;
                try {
                    adjustment = generateItemComparisonAdjustment(pReturnRequest, pOrder, pCorrespondingOrder,
                            itemId, correspondingItemId, shippingGroupId, (String) pShippingGroupToCorrespondingShippingGroupMap
                                    .get(shippingGroupId));
                } catch (CommerceException e) {
                    // Any lookup failure aborts the whole comparison as a ReturnException.
                    throw new ReturnException(e);
                }
                if (adjustment.containsAdjustments()) {
                    adjustments.add(adjustment);
                }
            }
        }
        if (isLoggingDebug()) {
            logDebug("generateOrderComparisonAdjustments: ended");
        }

        return adjustments;
    }

    /**
     * returns an ItemCostAdjustment representing an adjustment value between an
     * item:shipping group relationship. This adjustment is calculated by
     * looking at the detail amounts of the counterpart item:shipping group
     * relationship in the corresponding order, and comparing them with the
     * given item's detail amounts. This method accounts for
     * noninteger item quantities.
     * @param pReturnRequest
     *            the return request
     * @param pOrder
     *            the order being iterated over for adjustments
     * @param pCounterpartOrder
     *            the counterpart order
     * @param pItemId
     *            the id of the item being compared
     * @param pCounterpartItemId
     *            the id of the counterpart item being compared
     * @param pShippingGroupId
     *            the shipping group id
     * @param pCounterpartShippingGroupId
     *            the counterpart shipping group id
     * @return the generated adjustment
     * @exception CommerceException if an error occurs while creating the item comparison adjustment
     */
    protected ItemCostAdjustment generateItemComparisonAdjustment(ReturnRequest pReturnRequest, Order pOrder,
            Order pCounterpartOrder, String pItemId, String pCounterpartItemId, String pShippingGroupId,
            String pCounterpartShippingGroupId) throws CommerceException {
        if (isLoggingDebug()) {
            logDebug("generateItemComparisonAdjustment: started");
        }
        // Lookups on pOrder are not guarded here; if the item or relationship is missing, the
        // exception reaches the caller.
        CommerceItem pItem = pOrder.getCommerceItem(pItemId);
        ShippingGroupManager sgm = getOrderManager().getShippingGroupManager();
        PricingTools pricingTools = getPricingTools();

        double counterpartAmount = 0.0;
        double counterpartOrderDiscounts = 0.0;
        double counterpartTaxShare = 0.0;
        double counterpartManualAdjustShare = 0.0;

        ReturnTools returnTools = getReturnTools();

        ShippingGroupCommerceItemRelationship itemRel = sgm.getShippingGroupCommerceItemRelationship(
                pOrder, pItem.getId(), pShippingGroupId);
        // Each value is summed from the item's price details over the unit range this relationship
        // covers, so an item split across shipping groups is compared per group.
        double amount = returnTools.sumDetails(pItem, itemRel.getRange(), "amount");
        double orderDiscounts = returnTools.sumDetails(pItem, itemRel.getRange(), "orderDiscountShare");
        double taxShare = returnTools.sumDetails(pItem, itemRel.getRange(), "tax");
        double manualAdjustShare = returnTools.sumDetails(pItem, itemRel.getRange(), "orderManualAdjustmentShare");
        long itemRelQuantity = itemRel.getQuantity();
        double itemRelQuantityWithFraction = itemRel.getQuantityWithFraction();
        CommerceItem countpartItem = null;
        long counterpartRelQuantity = 0;
        double counterpartRelQuantityWithFraction = 0.0;
        // If the counterpart item, shipping group or relationship is not found, the counterpart
        // values stay zero. The amount, tax and manual shares then become the negatives of this
        // relationship's values and the discount share its own value. Any other CommerceException
        // is rethrown as ReturnException.
        try {
            // attempt to find the counterpart of this relationship in the other order
            countpartItem = pCounterpartOrder.getCommerceItem(pCounterpartItemId);
            // ensure that the counterpart shipping group exists before
            // looking up the relationship
            pCounterpartOrder.getShippingGroup(pCounterpartShippingGroupId);
            ShippingGroupCommerceItemRelationship counterpartRel = sgm
                    .getShippingGroupCommerceItemRelationship(pCounterpartOrder, countpartItem.getId(),
                    pCounterpartShippingGroupId);

            // A null relationship is treated like a missing one and leaves the counterpart values
            // at zero.
            if (counterpartRel != null) {
                Range relrange = counterpartRel.getRange();
                counterpartAmount = returnTools.sumDetails(countpartItem, relrange, "amount");
                counterpartOrderDiscounts = returnTools.sumDetails(countpartItem, relrange, "orderDiscountShare");
                counterpartTaxShare = returnTools.sumDetails(countpartItem, relrange, "tax");
                counterpartManualAdjustShare = returnTools.sumDetails(countpartItem, relrange,
                        "orderManualAdjustmentShare");
                counterpartRelQuantity = counterpartRel.getQuantity();
                counterpartRelQuantityWithFraction = counterpartRel.getQuantityWithFraction();
            }
        } catch (ShippingGroupNotFoundException e) {
            //do nothing
        } catch (RelationshipNotFoundException rnfe) {
            //do nothing
        } catch (CommerceItemNotFoundException e) {
            //do nothing
        } catch (CommerceException ce) {
            throw new ReturnException(ce);
        }
        ItemCostAdjustment itemAdjustment = getReturnTools().createItemCostAdjustment();
        itemAdjustment.setCommerceItemId(pItemId);
        itemAdjustment.setShippingGroupId(pShippingGroupId);

        Order order = pReturnRequest.getOrder();
        // Rounding uses the currency of the request's original order, not that of pOrder or the
        // counterpart.
        String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

        // Amount, tax and manual adjustment share are counterpart minus this order, but the order
        // discount share below is this order minus counterpart. Example: amount 20.00 vs
        // counterpart 15.00 gives -5.00; discount 2.00 vs counterpart 1.00 gives 1.00.
        double totaladjustment = pricingTools.round((counterpartAmount - amount), currencyCode);

        // A NaN or infinite difference is stored as zero instead of being passed into the
        // adjustment.
        if (Double.isNaN(totaladjustment) || Double.isInfinite(totaladjustment)) {
            totaladjustment = 0.0d;
        }

        itemAdjustment.setAmountAdjustment(totaladjustment);
        totaladjustment = pricingTools.round((orderDiscounts - counterpartOrderDiscounts), currencyCode);

        if (Double.isNaN(totaladjustment) || Double.isInfinite(totaladjustment)) {
            totaladjustment = 0.0d;
        }
        itemAdjustment.setOrderDiscountShareAdjustment(totaladjustment);
        totaladjustment = pricingTools.round((counterpartTaxShare - taxShare), currencyCode);

        if (Double.isNaN(totaladjustment) || Double.isInfinite(totaladjustment)) {
            totaladjustment = 0.0d;
        }

        itemAdjustment.setTaxShareAdjustment(totaladjustment);
        totaladjustment = pricingTools.round((counterpartManualAdjustShare - manualAdjustShare), currencyCode);

        if (Double.isNaN(totaladjustment) || Double.isInfinite(totaladjustment)) {
            totaladjustment = 0.0d;
        }

        itemAdjustment.setManualAdjustmentShareAdjustment(totaladjustment);

        // When both quantities match, the adjusted quantity is the full quantity on this
        // relationship, not zero; otherwise it is the difference. Fractional relationships use
        // quantities with fractions, others whole quantities. Example: 3 vs 3 gives 3, 3 vs 1
        // gives 2, and no counterpart gives 3.
        if (itemRel.isFractional()) {
            itemAdjustment.setQuantityWithFractionAdjusted(NumberUtils.compareTo(
                    itemRelQuantityWithFraction, counterpartRelQuantityWithFraction) == 0 ? itemRelQuantityWithFraction
                    : NumberUtils.subtract(itemRelQuantityWithFraction,
                            counterpartRelQuantityWithFraction).doubleValue());
        } else {
            itemAdjustment.setQuantityAdjusted((itemRelQuantity == counterpartRelQuantity) ? itemRelQuantity
                    : itemRelQuantity - counterpartRelQuantity);
        }
        if (isLoggingDebug()) {
            logDebug("generateItemComparisonAdjustment adjustment: " + itemAdjustment);
        }
        if (isLoggingDebug()) {
            logDebug("generateItemComparisonAdjustment: ended");
        }
        return itemAdjustment;
    }

}
