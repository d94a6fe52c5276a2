package atg.commerce.order;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.fulfillment.OrderFulfillmentTools;
import atg.commerce.gifts.GiftlistManager;
import atg.commerce.order.purchase.ShippingGroupMapContainer;
import atg.commerce.order.purchase.ShippingGroupMatcher;
import atg.commerce.pricing.ShippingPriceInfo;
import atg.commerce.states.ShippingGroupStates;
import atg.commerce.states.StateDefinitions;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.Address;
import atg.core.util.ContactInfo;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;

import java.beans.IntrospectionException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Creates, clones, splits and removes an order's shipping groups, and keeps the shipping-cost
 * relationships between shipping groups and payment groups. The collaborators are set through the
 * setters and are used without null checks.
 */
public class ShippingGroupManager extends GenericService {
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ShippingGroupManager.java#5 $$Change: 1194853 $";
    static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";
    protected static ResourceBundle sResourceBundle;

    static {
        // The bundle is loaded once when the class loads, for the licensed default locale, and
        // every error message in this class is taken from it.
        sResourceBundle = LayeredResourceBundle.getBundle("atg.commerce.order.OrderResources",
                LangLicense.getLicensedDefault());
    }


    private OrderTools mOrderTools = null;

    //-------------------------------------
    public OrderTools getOrderTools() {
        return mOrderTools;
    }

    public void setOrderTools(OrderTools pOrderTools) {
        mOrderTools = pOrderTools;
    }

    private CommerceItemManager mCommerceItemManager = null;

    //-------------------------------------
    public CommerceItemManager getCommerceItemManager() {
        return mCommerceItemManager;
    }

    public void setCommerceItemManager(CommerceItemManager pCommerceItemManager) {
        mCommerceItemManager = pCommerceItemManager;
    }

    private PaymentGroupManager mPaymentGroupManager = null;

    //-------------------------------------
    public PaymentGroupManager getPaymentGroupManager() {
        return mPaymentGroupManager;
    }

    public void setPaymentGroupManager(PaymentGroupManager pPaymentGroupManager) {
        mPaymentGroupManager = pPaymentGroupManager;
    }

    private HandlingInstructionManager mHandlingInstructionManager = null;

    //-------------------------------------
    public HandlingInstructionManager getHandlingInstructionManager() {
        return mHandlingInstructionManager;
    }

    public void setHandlingInstructionManager(HandlingInstructionManager pHandlingInstructionManager) {
        mHandlingInstructionManager = pHandlingInstructionManager;
    }

    /**
     * These are state names compared against the shipping group state strings. Null means no state
     * blocks modification.
     */
    String[] mNonModifiableShippingGroupStates;

    //-------------------------------------
    public void setNonModifiableShippingGroupStates(String[] pNonModifiableShippingGroupStates) {
        mNonModifiableShippingGroupStates = pNonModifiableShippingGroupStates;
    }

    //-------------------------------------
    public String[] getNonModifiableShippingGroupStates() {
        return mNonModifiableShippingGroupStates;
    }

    //==============================================================================================
    // SECTION: GIFT MANAGEMENT
    //==============================================================================================
    private GiftlistManager mGiftlistManager;

    public void setGiftlistManager(GiftlistManager pGiftlistManager) {
        mGiftlistManager = pGiftlistManager;
    }

    public GiftlistManager getGiftlistManager() {
        return mGiftlistManager;
    }

    OrderFulfillmentTools mOrderFulfillmentTools;

    public OrderFulfillmentTools getOrderFulfillmentTools() {
        return mOrderFulfillmentTools;
    }

    public void setOrderFulfillmentTools(OrderFulfillmentTools pOrderFulfillmentTools) {
        mOrderFulfillmentTools = pOrderFulfillmentTools;
    }

    //-------------------------------------
    /**
     * Returns all shipping groups in the specified order from which a gift can be shipped.
     */
    public List getGiftShippingGroups(Order pOrder) {
        // Null is returned both for a null order and when the gift list manager fails, after the
        // failure is logged.
        if (pOrder == null) {
            return null;
        }

        GiftlistManager glManager = getGiftlistManager();

        try {
            return glManager.getGiftShippingGroups(pOrder);
        }
        catch (CommerceException e) {
            if (isLoggingError()) {
                logError(e);
            }
            return null;
        }
    }

    //-------------------------------------
    /**
     * Returns the total number of hardgood shipping groups in the specified order which are *not* gift shipping groups.
     */
    public int getNonGiftHardgoodShippingGroupCount(Order pOrder) {
        // The list is rebuilt on every call. The count includes only groups that have at least one
        // item relationship.
        return getNonGiftHardgoodShippingGroups(pOrder).size();
    }

    //-------------------------------------
    /**
     * Checks for any non-empty hardgood shipping groups.
     */
    public boolean isAnyHardgoodShippingGroups(Order pOrder) {
        Collection shippingGroups = pOrder.getShippingGroups();
        Iterator shippingGroupIterator = shippingGroups.iterator();
        ShippingGroup sg = null;
        while (shippingGroupIterator.hasNext()) {
            sg = (ShippingGroup) shippingGroupIterator.next();
            if (sg instanceof HardgoodShippingGroup) {
                Collection rels = sg.getCommerceItemRelationships();
                // A null relationship collection counts as empty, so only groups with at least one
                // item count.
                if ((rels != null) && (rels.size() > 0)) {
                    return true;
                }
            }
        }
        return false;
    }


    //-------------------------------------
    /**
     * Checks for any non-empty electronic shipping groups.
     */
    public boolean isAnyElectronicShippingGroups(Order pOrder) {
        Collection shippingGroups = pOrder.getShippingGroups();
        Iterator shippingGroupIterator = shippingGroups.iterator();
        ShippingGroup sg = null;
        while (shippingGroupIterator.hasNext()) {
            sg = (ShippingGroup) shippingGroupIterator.next();
            if (sg instanceof ElectronicShippingGroup) {
                Collection rels = sg.getCommerceItemRelationships();
                if ((rels != null) && (rels.size() > 0)) {
                    return true;
                }
            }
        }
        return false;
    }


    //-------------------------------------
    /**
     * Returns true if there are multiple hardgood shipping groups that are not part of a gift registry which have at
     * least one relationship (any, not just non-gift).
     */
    public boolean isMultipleNonGiftHardgoodShippingGroups(Order pOrder) {
        int sgcount = getNonGiftHardgoodShippingGroupCount(pOrder);
        if (sgcount > 1) {
            return true;
        } else {
            return false;
        }
    }

    //-------------------------------------
    /**
     * Returns true if there are multiple hardgood shipping groups with at least one relationship (any, not just
     * non-gift).
     *
     * @param pOrder -- an Order
     */
    public boolean isMultipleHardgoodShippingGroupsWithRelationships(Order pOrder) {
        int count = 0;
        Collection shippingGroups = pOrder.getShippingGroups();
        Iterator shippingGroupIterator = shippingGroups.iterator();
        ShippingGroup sg = null;
        while (shippingGroupIterator.hasNext()) {
            sg = (ShippingGroup) shippingGroupIterator.next();
            if (sg instanceof HardgoodShippingGroup) {
                Collection rels = sg.getCommerceItemRelationships();
                if ((rels != null) && (rels.size() > 0)) {
                    count++;
                }
            }
        }
        if (count > 1) {
            return true;
        } else {
            return false;
        }
    }

    //-------------------------------------
    public boolean isAnyNonGiftHardgoodShippingGroups(Order pOrder) {
        HardgoodShippingGroup hgsg = getFirstNonGiftHardgoodShippingGroupWithRels(pOrder);
        if (hgsg != null) {
            return true;
        } else {
            return false;
        }
    }

    //-------------------------------------
    public List getNonGiftHardgoodShippingGroups(Order pOrder) {
        List sgs = new ArrayList();
        GiftlistManager glManager = getGiftlistManager();

        Collection shippingGroups = pOrder.getShippingGroups();
        Iterator shippingGroupIterator = shippingGroups.iterator();
        ShippingGroup sg = null;
        while (shippingGroupIterator.hasNext()) {
            sg = (ShippingGroup) shippingGroupIterator.next();
            if (sg instanceof HardgoodShippingGroup) {
                Collection rels = sg.getCommerceItemRelationships();
                if ((rels != null) && (rels.size() > 0)) {
                    // The gift check is delegated to the gift list manager, which must be set for
                    // this method to work.
                    if (!glManager.isGiftShippingGroup(sg)) {
                        sgs.add(sg);
                    }
                }
            }
        }
        return sgs;
    }

    //-------------------------------------
    public HardgoodShippingGroup getFirstNonGiftHardgoodShippingGroupWithRels(Order pOrder) {
        GiftlistManager glManager = getGiftlistManager();
        Collection shippingGroups = pOrder.getShippingGroups();
        Iterator shippingGroupIterator = shippingGroups.iterator();
        ShippingGroup sg = null;
        while (shippingGroupIterator.hasNext()) {
            sg = (ShippingGroup) shippingGroupIterator.next();
            if (sg instanceof HardgoodShippingGroup) {
                Collection rels = sg.getCommerceItemRelationships();
                if ((rels != null) && (rels.size() > 0)) {
                    if (!glManager.isGiftShippingGroup(sg)) {
                        return (HardgoodShippingGroup) sg;
                    }
                }
            }
        }
        return null;
    }

    //-------------------------------------
    public HardgoodShippingGroup getFirstNonGiftHardgoodShippingGroup(Order pOrder) {
        GiftlistManager glManager = getGiftlistManager();
        Collection shippingGroups = pOrder.getShippingGroups();
        Iterator shippingGroupIterator = shippingGroups.iterator();
        ShippingGroup sg = null;
        while (shippingGroupIterator.hasNext()) {
            sg = (ShippingGroup) shippingGroupIterator.next();
            // Unlike the WithRels variant, a group with no item relationships qualifies here.
            if (sg instanceof HardgoodShippingGroup) {
                if (!glManager.isGiftShippingGroup(sg)) {
                    return (HardgoodShippingGroup) sg;
                }
            }
        }
        return null;
    }

    //-------------------------------------
    /**
     * Returns all hardgood shipping groups that have ciRelationships
     */
    public List getHardgoodShippingGroups(Order pOrder) {
        List sgs = new ArrayList();
        Collection shippingGroups = pOrder.getShippingGroups();
        Iterator shippingGroupIterator = shippingGroups.iterator();
        ShippingGroup sg = null;
        while (shippingGroupIterator.hasNext()) {
            sg = (ShippingGroup) shippingGroupIterator.next();
            if (sg instanceof HardgoodShippingGroup) {
                Collection rels = sg.getCommerceItemRelationships();
                if ((rels != null) && (rels.size() > 0)) {
                    sgs.add(sg);

                }
            }
        }
        return sgs;
    }

    //-------------------------------------
    /**
     * Returns all electronic shipping groups that have ciRelationships
     */
    public List getElectronicShippingGroups(Order pOrder) {
        List sgs = new ArrayList();
        Collection shippingGroups = pOrder.getShippingGroups();
        Iterator shippingGroupIterator = shippingGroups.iterator();
        ShippingGroup sg = null;
        while (shippingGroupIterator.hasNext()) {
            sg = (ShippingGroup) shippingGroupIterator.next();
            if (sg instanceof ElectronicShippingGroup) {
                Collection rels = sg.getCommerceItemRelationships();
                if ((rels != null) && (rels.size() > 0)) {
                    sgs.add(sg);
                }
            }
        }
        return sgs;
    }

    //-------------------------------------
    /**
     * Returns true if there are multiple hardgood items that are not part of a gift registry.
     *
     * @param pOrder -- an Order
     */
    public boolean isMultipleNonGiftHardgoodItems(Order pOrder) {
        List shippingGroups = getNonGiftHardgoodShippingGroups(pOrder);
        Iterator shippingGroupIterator = shippingGroups.iterator();
        ShippingGroup sg = null;
        BigDecimal totalQuantity = new BigDecimal(0d);
        double relationshipQty = 0d;

        while (shippingGroupIterator.hasNext()) {
            sg = (ShippingGroup) shippingGroupIterator.next();
            // Iterate over all commerceItems within ciRelationships to verify they are not part of a gift registry
            Collection sgRels = sg.getCommerceItemRelationships();
            Iterator sgRelIterator = sgRels.iterator();
            while (sgRelIterator.hasNext()) {
                CommerceItemRelationship rel = (CommerceItemRelationship) sgRelIterator.next();
                if (rel != null) {
                    CommerceItem item = rel.getCommerceItem();
                    if (!isNonGiftItem(item))
                        continue;

                    // relationshipQty is set once, from the first relationship with a positive
                    // fractional quantity while the total is still zero. It is the threshold that
                    // the running total has to exceed.
                    if ((totalQuantity.doubleValue() == 0d) && (rel.getQuantityWithFraction() > 0d))
                        relationshipQty = rel.getQuantityWithFraction();

                    // i.e. if the item quantity is 1.5, and we have a relationship qty of .75 we still have multiple items to ship.
                    totalQuantity = totalQuantity.add(new BigDecimal(Double.toString(rel.getQuantityDerivedAsFloatingPoint())));
                }

                // True once the whole part of the total passes 1, or the total exceeds the first
                // fractional quantity. For example, two relationships of 0.75 each give a total of
                // 0.75 after the first (not more than 0.75) and 1.5 after the second, which
                // returns true.
                if ((totalQuantity.longValue() > 1) || totalQuantity.compareTo(BigDecimal.valueOf(relationshipQty)) == 1)
                    return true;
            }
        }
        return false;
    }

    //-------------------------------------
    /**
     * Returns true if the item is not part of a gift list. This implementation may be overriden to add additional
     * criteria for determining whether an item is a "gift item."
     */
    protected boolean isNonGiftItem(CommerceItem pItem) {
        return true;
    }

    //-------------------------------------
    /**
     * Create an empty shipping group of the default shipping group type with a new default shipping price info.
     */
    public ShippingGroup createShippingGroup() throws CommerceException {
        // create and set priceInfo
        OrderTools ot = getOrderTools();
        ShippingPriceInfo spi;

        try {
            // The default price info class is created by reflection, so it needs an accessible
            // no-argument constructor. Reflection failures are wrapped in CommerceException.
            spi = (ShippingPriceInfo) ot.getDefaultShippingPriceInfoClass().newInstance();
        }
        catch (IllegalAccessException e) {
            throw new CommerceException(e);
        }
        catch (InstantiationException e) {
            throw new CommerceException(e);
        }

        return createShippingGroup(getOrderTools().getDefaultShippingGroupType(), spi);
    }

    //-------------------------------------
    /**
     * Create an empty shipping group of specified type with a new default shipping price info
     */
    public ShippingGroup createShippingGroup(String pShippingGroupType) throws CommerceException {
        // create and set priceInfo
        OrderTools ot = getOrderTools();
        ShippingPriceInfo spi;

        try {
            spi = (ShippingPriceInfo) ot.getDefaultShippingPriceInfoClass().newInstance();
        }
        catch (IllegalAccessException e) {
            throw new CommerceException(e);
        }
        catch (InstantiationException e) {
            throw new CommerceException(e);
        }

        return createShippingGroup(pShippingGroupType, spi);
    }

    //-------------------------------------
    /**
     * Create an empty shipping group of specified type with the given price info. Will throw an exception if
     * the type is invalid.
     */
    public ShippingGroup createShippingGroup(String pShippingGroupType, ShippingPriceInfo pPriceInfo)
            throws CommerceException {
        // A null price info is rejected before any group is created.
        if (pPriceInfo == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidPriceInfoParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        ShippingGroup group;
        try {
            group = getOrderTools().createShippingGroup(pShippingGroupType);
        }
        catch (InvalidTypeException e) {
            throw new ObjectCreationException(
                    ResourceUtils.getMsgResource("InvalidShippingGroupName", MY_RESOURCE_NAME, sResourceBundle), e);
        }
        group.setPriceInfo(pPriceInfo);

        return group;
    }

    //-------------------------------------
    /**
     * Add specified ShippingGroup to specified Order
     */
    public void addShippingGroupToOrder(Order pOrder, ShippingGroup pShippingGroup) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pShippingGroup == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }
        // Only a group with no item relationships may be added. Relationships are created after
        // the group is in the order.
        if (pShippingGroup.getCommerceItemRelationshipCount() > 0) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("CannotAddShippingGroupWithRelationships",
                    MY_RESOURCE_NAME, sResourceBundle));
        }

        try {
            pOrder.addShippingGroup(pShippingGroup);
        }
        catch (DuplicateShippingGroupException e) {
            String[] msgArgs = {pShippingGroup.getId(), pOrder.getId()};
            throw new CommerceException(
                    ResourceUtils.getMsgResource("DuplicateShippingGroupIdDetected", MY_RESOURCE_NAME, sResourceBundle,
                            msgArgs), e);
        }
    }

    //-------------------------------------
    /**
     * Remove all shipping groups from specified order.
     */
    public void removeAllShippingGroupsFromOrder(Order pOrder) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        List list = pOrder.getShippingGroups();
        if (isLoggingDebug()) {
            logDebug("removeAll: " + list.size() + " shipping groups");
        }

        // each removal takes the group out of the list, so always remove the first one
        while (list.size() > 0) {
            ShippingGroup sg = (ShippingGroup) list.get(0);
            removeShippingGroupFromOrder(pOrder, sg.getId());
        }

    }

    //-------------------------------------
    /**
     * Remove all shipping groups from specified order, with the exclusion of the list of shipping groups passed in.
     */
    public void removeAllShippingGroupsFromOrder(Order pOrder, List pExclusions) throws CommerceException {
        if (pExclusions == null || pExclusions.isEmpty()) {
            removeAllShippingGroupsFromOrder(pOrder);
        } else {
            if (pOrder == null) {
                throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME,
                        sResourceBundle));
            }

            List list = pOrder.getShippingGroups();
            // The order's list is copied because each removal shrinks the live list, which would
            // shift the indexes of this loop.
            List full = new ArrayList(list);
            if (isLoggingDebug()) {
                logDebug("removeAll with exclusions: " + full.size() + " shipping groups, " + pExclusions.size() +
                        " exclusions");
            }

            for (int i = 0; i < full.size(); i++) {
                ShippingGroup sg = (ShippingGroup) full.get(i);
                // Exclusions are matched with contains, which uses the groups' equals, not their
                // ids.
                if (!pExclusions.contains(sg)) {
                    removeShippingGroupFromOrder(pOrder, sg.getId());
                } else {
                    if (isLoggingDebug()) {
                        logDebug("removeAll - keeping shipping group " + sg.getId() + " in order " + pOrder.getId());
                    }
                }
            }
        }

    }

    //-------------------------------------
    /**
     * Remove a specified shipping group from specified order.
     */
    public void removeShippingGroupFromOrder(Order pOrder, String pShippingGroupId) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        if (pShippingGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        if (isLoggingDebug()) {
            logDebug("removing shipping group " + pShippingGroupId + " from order " + pOrder.getId());
        }

        // Relationships and handling instructions are detached first, so no item or payment group
        // still refers to the group once the order drops it.
        removeAllRelationshipsFromShippingGroup(pOrder, pShippingGroupId);

        pOrder.removeShippingGroup(pShippingGroupId);


    }

    //-------------------------------------
    /**
     * Remove relationships from shipping group of specified order
     */
    public void removeAllRelationshipsFromShippingGroup(Order pOrder, String pShippingGroupId) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        if (pShippingGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        // Remove handling instructions from shipping group
        getHandlingInstructionManager().removeAllHandlingInstructionsFromShippingGroup(pOrder, pShippingGroupId);

        // An unknown id fails here, after the handling instructions for that id were already asked
        // to be removed.
        ShippingGroup group = pOrder.getShippingGroup(pShippingGroupId);

        // Remove shipping group relationships to commerce items
        if (group.getCommerceItemRelationshipCount() > 0) {
            // use a copy of the relationship array to avoid concurrent modification of the iterator
            ArrayList ciRels = new ArrayList(group.getCommerceItemRelationships());
            Iterator iter = ciRels.iterator();
            ShippingGroupCommerceItemRelationship rel = null;
            while (iter.hasNext()) {
                rel = (ShippingGroupCommerceItemRelationship) iter.next();

                try {
                    rel.getCommerceItem().removeShippingGroupRelationship(rel.getId());
                    rel.getShippingGroup().removeCommerceItemRelationship(rel.getId());
                }
                catch (RelationshipNotFoundException e) {
                    // A relationship missing on either side aborts with ObjectRemovalException.
                    // Relationships handled before it remain removed.
                    String[] msgArgs = {rel.getCommerceItem().getId(), pShippingGroupId};
                    throw new ObjectRemovalException(ResourceUtils.getMsgResource("UnableToRemoveItemFromShippingGroup",
                            MY_RESOURCE_NAME, sResourceBundle, msgArgs));
                }
                pOrder.removeRelationship(rel.getId());
            }
        }

        // Remove shipping groups relationships to payment groups
        if (group.getPaymentGroupRelationshipCount() > 0) {
            // The copy serves the same purpose as for item relationships: removal changes the
            // group's live list.
            ArrayList pgRels = new ArrayList(group.getPaymentGroupRelationships());
            Iterator iter = pgRels.iterator();
            PaymentGroupShippingGroupRelationship rel = null;
            while (iter.hasNext()) {
                rel = (PaymentGroupShippingGroupRelationship) iter.next();

                try {
                    rel.getShippingGroup().removePaymentGroupRelationship(rel.getId());
                    rel.getPaymentGroup().removeShippingGroupRelationship(rel.getId());
                }
                catch (RelationshipNotFoundException e) {
                    String[] msgArgs = {pShippingGroupId, rel.getPaymentGroup().getId()};
                    throw new ObjectRemovalException(ResourceUtils.getMsgResource(
                            "UnableToRemoveShippingGroupFromPaymentGroup", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
                }
                pOrder.removeRelationship(rel.getId());
            }
        }
    }

    //-------------------------------------
    /**
     * Remove commerce item relationships from specified shipping group
     */
    public void removeAllRelationshipsFromShippingGroup(ShippingGroup pShippingGroup) throws CommerceException {
        if (pShippingGroup == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        // Remove shipping group relationships to commerce items
        if (pShippingGroup.getCommerceItemRelationshipCount() > 0) {
            // This overload clears only the group's side. Items, payment groups, handling
            // instructions and the order's relationship list are not touched.
            pShippingGroup.removeAllCommerceItemRelationships();
        }
    }

    //-------------------------------------
    /**
     * Return all shipping group relationships associated with the given order.
     */
    public List getAllShippingGroupRelationships(Order pOrder) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        List allRels = pOrder.getRelationships();
        List sgRels = new ArrayList(pOrder.getRelationshipCount());

        Iterator iter = allRels.iterator();
        while (iter.hasNext()) {
            Relationship rel = (Relationship) iter.next();
            if (rel instanceof ShippingGroupRelationship) {
                // The relationship is re-read from the order by id, so the result holds the
                // order's instance for each id. Capacity is the total relationship count, an upper
                // bound.
                sgRels.add(pOrder.getRelationship(rel.getId()));
            }
        }

        return sgRels;
    }

    //-------------------------------------
    /**
     * Add given amount to specified payment group (creating a new Payment Group/Shipping Group SHIPPINGAMOUNT
     * relationship if one doesn't exist between these two groups)
     */
    public void addShippingCostAmountToPaymentGroup(Order pOrder, String pShippingGroupId, String pPaymentGroupId,
                                                    double pAmount) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        if (pShippingGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        if (pPaymentGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        // Zero is accepted when adding. The remove counterpart requires a positive amount.
        if (pAmount < 0) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidAmountParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        // Only one relationship is expected between a payment group and a shipping group. An
        // existing one of any other type blocks this call with InvalidTypeException instead of
        // creating a second relationship.
        PaymentGroupShippingGroupRelationship rel = null;
        boolean exists = true;
        try {
            rel = getPaymentGroupManager()
                    .getPaymentGroupShippingGroupRelationship(pOrder, pPaymentGroupId, pShippingGroupId);
        }
        catch (RelationshipNotFoundException e) {
            exists = false;
        }

        if (exists) {
            // 301: shipping amount relationship
            if (rel.getRelationshipType() != RelationshipTypes.SHIPPINGAMOUNT) {
                throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType", MY_RESOURCE_NAME,
                        sResourceBundle));
            }
            // Amounts accumulate. For example, an existing 5.0 plus 2.5 becomes 7.5.
            rel.setAmount(rel.getAmount() + pAmount);
        } else {
            rel = (PaymentGroupShippingGroupRelationship)
                    getOrderTools().createRelationship("paymentGroupShippingGroup");
            // The type is set before initializeRelationship, which links the relationship into the
            // order and both groups.
            rel.setRelationshipType(RelationshipTypes.SHIPPINGAMOUNT);
            getOrderTools().initializeRelationship(pOrder, rel, pPaymentGroupId, pShippingGroupId);
            rel.setAmount(pAmount);
        }
    }

    //-------------------------------------
    /**
     * Add remaining shipping cost amount from specified shipping group to specified payment group
     * (creating a new Payment Group/Shipping Group SHIPPINGAMOUNTREMAINING relationship if one doesn't exist
     * between these two groups)
     */
    public void addRemainingShippingCostToPaymentGroup(Order pOrder, String pShippingGroupId, String pPaymentGroupId)
            throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        if (pShippingGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        if (pPaymentGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        PaymentGroupShippingGroupRelationship rel = null;
        boolean exists = true;
        try {
            rel = getPaymentGroupManager()
                    .getPaymentGroupShippingGroupRelationship(pOrder, pPaymentGroupId, pShippingGroupId);
        }
        catch (RelationshipNotFoundException e) {
            exists = false;
        }

        if (exists) {
            // 302: remaining shipping amount relationship
            if (rel.getRelationshipType() != RelationshipTypes.SHIPPINGAMOUNTREMAINING) {
                throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType", MY_RESOURCE_NAME,
                        sResourceBundle));
            }
        } else {
            rel = (PaymentGroupShippingGroupRelationship)
                    getOrderTools().createRelationship("paymentGroupShippingGroup");
            // A remaining-amount relationship has no stored amount. If it already exists, this
            // call changes nothing.
            rel.setRelationshipType(RelationshipTypes.SHIPPINGAMOUNTREMAINING);
            getOrderTools().initializeRelationship(pOrder, rel, pPaymentGroupId, pShippingGroupId);
        }
    }

    //-------------------------------------
    /**
     * Remove given amount from PaymentGroup-ShippingGroup Relationship (SHIPPINGAMOUNT)
     */
    public void removeShippingCostAmountFromPaymentGroup(Order pOrder, String pShippingGroupId, String pPaymentGroupId,
                                                         double pAmount) throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        if (pShippingGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        if (pPaymentGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        if (pAmount <= 0) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidAmountParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        // A missing relationship surfaces here as RelationshipNotFoundException from the payment
        // group manager.
        PaymentGroupShippingGroupRelationship pgSgRel = getPaymentGroupManager()
                .getPaymentGroupShippingGroupRelationship(pOrder, pPaymentGroupId, pShippingGroupId);

        // A relationship of the wrong type is reported as not found, with the expected type name
        // in the message.
        if (pgSgRel.getRelationshipType() != RelationshipTypes.SHIPPINGAMOUNT) {
            String[] msgArgs = {"SHIPPINGAMOUNT", pShippingGroupId, pPaymentGroupId};
            throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("PaymentShippingRelNotFound", MY_RESOURCE_NAME,
                    sResourceBundle, msgArgs));
        }

        // For example, with 10.0 stored, removing 4.0 leaves 6.0. Removing 10.0 or 12.0 removes
        // the relationship entirely instead of storing zero or a negative amount.
        double newAmt = pgSgRel.getAmount() - pAmount;

        // remove the relationship once its amount is <= 0
        if (newAmt <= 0) {
            removeShippingCostFromPaymentGroupInternal(pOrder, pgSgRel);
        } else {
            pgSgRel.setAmount(newAmt);
        }
    }

    //-------------------------------------
    /**
     * Remove any remaining shipping cost amount from relationship between specified order,
     * shipping group, and payment group
     */
    public void removeRemainingShippingCostFromPaymentGroup(Order pOrder, String pShippingGroupId, String pPaymentGroupId)
            throws CommerceException {
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        if (pShippingGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        if (pPaymentGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        PaymentGroupShippingGroupRelationship pgSgRel = getPaymentGroupManager()
                .getPaymentGroupShippingGroupRelationship(pOrder, pPaymentGroupId, pShippingGroupId);

        if (pgSgRel.getRelationshipType() != RelationshipTypes.SHIPPINGAMOUNTREMAINING) {
            String[] msgArgs = {"SHIPPINGAMOUNTREMAINING", pShippingGroupId, pPaymentGroupId};
            throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("PaymentShippingRelNotFound", MY_RESOURCE_NAME,
                    sResourceBundle, msgArgs));
        }

        removeShippingCostFromPaymentGroupInternal(pOrder, pgSgRel);
    }

    //------------------------------------------------------------------------------------------

    /**
     * remove specified PaymentGroup-ShippingGroup relationship from shippingGroup and paymentGoup
     */
    void removeShippingCostFromPaymentGroupInternal(Order pOrder, PaymentGroupShippingGroupRelationship pRel)
            throws CommerceException {

        try {
            // The relationship is detached from the shipping group, then from the payment group,
            // then from the order. A failure on either group side is wrapped in
            // ObjectRemovalException before the order is touched.
            pRel.getShippingGroup().removePaymentGroupRelationship(pRel.getId());
            pRel.getPaymentGroup().removeShippingGroupRelationship(pRel.getId());

        }
        catch (RelationshipNotFoundException e) {
            String[] msgArgs = {pRel.getShippingGroup().getId(), pRel.getPaymentGroup().getId()};
            throw new ObjectRemovalException(
                    ResourceUtils.getMsgResource("UnableToRemoveShippingGroupFromPaymentGroup",
                            MY_RESOURCE_NAME, sResourceBundle, msgArgs), e);
        }

        pOrder.removeRelationship(pRel.getId());
    }

    //-------------------------------------
    /**
     * Split specified quantities of items from the specified shipping group of specified order into a new shipping
     * group of the same type. A quantity of zero is allowed only for items with a remaining-quantity relationship,
     * which are moved entirely.
     * <p/>
     * HandlingInstructions are also moved or split.
     *
     * @param pOrder           order in which the shipping group should be split
     * @param pShippingGroupId id of the shipping group to split
     * @param pItemIds         ids of the CommerceItems to move to the new shipping group
     * @param pQuantities      quantity of each item to move to the new group
     * @return List holding the original and the new shipping group
     */
    public List splitShippingGroup(Order pOrder, String pShippingGroupId, String[] pItemIds, long[] pQuantities)
            throws CommerceException {
        return splitShippingGroup(pOrder, pShippingGroupId, pItemIds, longArrayToNumberArray(pQuantities));
    }

    public List splitShippingGroup(Order pOrder, String pShippingGroupId, String[] pItemIds, Number[] pQuantities)
            throws CommerceException {
        // null arg checking
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        if (pShippingGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        // item array parameter checking
        if ((pItemIds == null) || (pItemIds.length == 0)) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        // quantity array parameter checking
        if ((pQuantities == null)             ||
                (pQuantities.length == 0)         ||
                (pItemIds.length != pQuantities.length)) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        // more parameter checking
        for (int i = 0; i < pItemIds.length; i++) {
            if (pItemIds[i] == null) {
                String[] msgArgs = {Integer.toString(i)};
                throw new InvalidParameterException(
                        ResourceUtils.getMsgResource("NullCommerceItemParameter", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
            }

            //  quantity of zero is allowed only for quantityRemaining (101) relationships
            if (pQuantities[i].doubleValue() <= 0) {
                // The relationship is fetched only for non-positive quantities. Positive
                // quantities are checked against the item's total quantity further down.
                ShippingGroupCommerceItemRelationship rel =
                        getShippingGroupCommerceItemRelationship(pOrder, pItemIds[i], pShippingGroupId);
                // A negative quantity is always rejected. Zero is accepted only when the item's
                // relationship with this group is type 101, because that relationship moves whole.
                // The lookup above throws RelationshipNotFoundException if the item has no
                // relationship with this group at all.
                if (!((pQuantities[i].doubleValue() == 0) && (rel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING))) {
                    String[] msgArgs = {pQuantities[i].toString(), Integer.toString(i)};
                    throw new InvalidParameterException(
                            ResourceUtils.getMsgResource("ZeroOrLessQuantityParameter", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
                }
            }

            CommerceItem item;
            try {
                item = pOrder.getCommerceItem(pItemIds[i]);
            }
            catch (CommerceItemNotFoundException e) {
                String[] msgArgs = {pItemIds[i]};
                throw new InvalidParameterException(
                        ResourceUtils.getMsgResource("InvalidCommerceItemIdParameterSupplied", MY_RESOURCE_NAME,
                                sResourceBundle, msgArgs));
            }

            // A quantity may equal the item's total quantity but not exceed it. For example,
            // moving 3 of an item with quantity 3 passes, while moving 4 throws.
            if (NumberUtils.compareTo(pQuantities[i].doubleValue(), item.getQuantityDerivedAsFloatingPoint()) == 1) {
                String[] msgArgs = {item.getId()};
                throw new InvalidParameterException(
                        ResourceUtils.getMsgResource("InvalidQuantityParameterForItemId", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
            }
        }

        ShippingGroup origGroup;
        try {
            origGroup = pOrder.getShippingGroup(pShippingGroupId);
        }
        catch (ShippingGroupNotFoundException e) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        // if there are no relationships, processing is much easier
        if (origGroup.getCommerceItemRelationshipCount() == 0) {
            // A group with no explicit relationships holds its items implicitly, so no
            // relationships need moving. The work goes to the implicit-relationship variant, which
            // returns its two groups in the opposite order.
            return splitShippingGroupWithImplicitRelationships(pOrder, origGroup, pItemIds, pQuantities);
        }

        List newShippingGroups;
        boolean exceptionThrown = false;
        // The clone is added to the order before anything moves, because the item-manager calls
        // below look up the new group by id within the order. If a CommerceException ends the
        // loop, the finally block takes the clone back out.
        ShippingGroup newGroupCopy = cloneShippingGroup(origGroup);
        pOrder.addShippingGroup(newGroupCopy);
        if (isLoggingDebug()) {
            logDebug("splitting shipping group " + origGroup.getId());
        }

        // move ShippingGroupCommerceItemRelationships, HandlingInstructions
        for (int i = 0; i < pItemIds.length; i++) {
            try {
                pOrder.getCommerceItem(pItemIds[i]);

                // move ShippingGroupCommerceItemRelationships
                ShippingGroupCommerceItemRelationship rel
                        = getShippingGroupCommerceItemRelationship(pOrder, pItemIds[i], pShippingGroupId),
                        sgcir = null;                            // new relationship
                Number remainingQty;

                // The relationship type decides how an item leaves the original group. Per the
                // case comments, 100 is a quantity relationship and may be split. 101 is a
                // remaining-quantity relationship and always moves whole. Any other type aborts
                // the split with InvalidTypeException, and the finally block then drops the clone.
                switch (rel.getRelationshipType()) {
                    case RelationshipTypes.SHIPPINGQUANTITY: // quantity relationship
                        // The remaining quantity is relationship quantity minus requested
                        // quantity. For example, with 5 on the relationship and 2 requested, 3
                        // stay in the original group and a new relationship of 2 is created in the
                        // clone. With 5 requested, the remainder is 0 and the whole relationship
                        // moves instead.
                        remainingQty =
                                NumberUtils.subtract(rel.getQuantityDerivedAsFloatingPoint(), pQuantities[i].doubleValue());
                        if (remainingQty.doubleValue() > 0) {
                            // Fractional relationships pass the moved amount as the fraction
                            // argument and 0 as the whole quantity. Whole relationships do the
                            // reverse, so the two units are never mixed on one relationship.
                            if (rel.isFractional()) {
                                rel.setQuantityWithFraction(remainingQty.doubleValue());
                                sgcir = getCommerceItemManager()
                                        .addItemQuantityToShippingGroupInternal(pOrder, pItemIds[i], newGroupCopy.getId(), 0, pQuantities[i].doubleValue(), true);
                            } else {
                                rel.setQuantity(remainingQty.longValue());
                                sgcir = getCommerceItemManager()
                                        .addItemQuantityToShippingGroupInternal(pOrder, pItemIds[i], newGroupCopy.getId(), pQuantities[i].longValue(), 0, true);
                            }
                            // The split-off relationship takes the original's state and state
                            // detail, so both halves report the same fulfillment progress.
                            sgcir.setState(rel.getState());
                            sgcir.setStateDetail(rel.getStateDetail());

                            if (isLoggingDebug()) {
                                logDebug(
                                        "splitShippingGroup: moved some of item " + pItemIds[i] +
                                                ", quantity moved=" + pQuantities[i]);
                            }
                        } else {
                            // When nothing would be left behind, the existing relationship object
                            // is moved rather than recreated, and its id and state are kept.
                            getCommerceItemManager().moveItemFromShippingGroupInternal(pOrder, rel, origGroup, newGroupCopy);
                            if (isLoggingDebug()) {
                                logDebug("splitShippingGroup: moved full quantity of item " + pItemIds[i]);
                            }
                        }
                        break;

                    case RelationshipTypes.SHIPPINGQUANTITYREMAINING: // remaining quantity relationship
                        getCommerceItemManager().moveItemFromShippingGroupInternal(pOrder, rel, origGroup, newGroupCopy);
                        if (isLoggingDebug()) {
                            logDebug(
                                    "splitShippingGroup: moved item " + pItemIds[i] + " with QUANTITYREMAINING relationship");
                        }
                        break;

                    default:
                        String[] msgArgs = {pItemIds[i]};
                        throw new InvalidTypeException(ResourceUtils.getMsgResource("InvalidRelationshipTypeInItem", MY_RESOURCE_NAME,
                                sResourceBundle, msgArgs));
                }

                // move or split HandlingInstructions
                List hiList = getHandlingInstructionManager().getHandlingInstructionsForCommerceItem(origGroup, pItemIds[i]);

                if (hiList != null) {
                    Iterator handlings = hiList.iterator();

                    while (handlings.hasNext()) {
                        HandlingInstructionImpl hi = (HandlingInstructionImpl) handlings.next();
                        if (hi.isFractional()) {
                            double handlingQuantityWithFraction = hi.getQuantityWithFraction();

                            // A handling instruction moves whole when the moved quantity is at
                            // least its own quantity. Otherwise it is split. For example, an
                            // instruction of 2.5 with 1.0 moved leaves 1.5 on the original and
                            // puts a copy of 1.0 in the new group.
                            if (NumberUtils.compareTo(pQuantities[i].doubleValue(), handlingQuantityWithFraction) != -1) {
                                newGroupCopy.addHandlingInstruction(hi);
                                // The instruction is added to the new group before it is removed
                                // from the original, so it is never held by neither group.
                                origGroup.removeHandlingInstruction(hi.getId());
                                if (isLoggingDebug()) {
                                    logDebug("splitShippingGroup: moved handling instruction " + hi.getId());
                                }
                            } else {
                                // need to add a new handling instruction with remaining quantity
                                double newHandlingQuantityWithFraction =
                                        NumberUtils
                                                .subtract(handlingQuantityWithFraction, pQuantities[i].doubleValue())
                                                .doubleValue();
                                // The original is reduced before it is copied. The copy takes
                                // every other field from it, and the next line then overwrites the
                                // copy's quantity with the moved amount.
                                hi.setQuantityWithFraction(newHandlingQuantityWithFraction);
                                HandlingInstruction newHi = getHandlingInstructionManager().copyHandlingInstruction(hi);
                                newHi.setQuantityWithFraction(pQuantities[i].doubleValue());
                                newGroupCopy.addHandlingInstruction(newHi);

                                if (isLoggingDebug()) {
                                    logDebug("splitShippingGroup: split handling instruction " + hi.getId() +
                                            ", quantity left (with fraction) = " +
                                            newHandlingQuantityWithFraction);
                                }
                            }
                        } else {
                            long handlingQuantity = hi.getQuantity();
                            // Whole-quantity instructions follow the same rule as fractional ones.
                            // For example, an instruction of 4 with 1 moved leaves 3 on the
                            // original and gives the new group a copy of 1.
                            if (pQuantities[i].longValue() >= handlingQuantity) {
                                newGroupCopy.addHandlingInstruction(hi);
                                origGroup.removeHandlingInstruction(hi.getId());
                                if (isLoggingDebug()) {
                                    logDebug("splitShippingGroup: moved handling instruction " + hi.getId());
                                }
                            } else {
                                // need to add a new handling instruction with remaining quantity
                                long newHandlingQuantity = handlingQuantity - pQuantities[i].longValue();
                                hi.setQuantity(newHandlingQuantity);
                                HandlingInstruction newHi = getHandlingInstructionManager().copyHandlingInstruction(hi);
                                newHi.setQuantity(pQuantities[i].longValue());
                                newGroupCopy.addHandlingInstruction(newHi);

                                if (isLoggingDebug()) {
                                    logDebug(
                                            "splitShippingGroup: split handling instruction " + hi.getId() +
                                                    ", quantity left=" +
                                                    newHandlingQuantity);
                                }
                            }
                        }
                    }
                }
            }
            catch (CommerceItemNotFoundException e) {
                exceptionThrown = true;
                String[] msgArgs = {pItemIds[i]};
                throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameterSupplied",
                        MY_RESOURCE_NAME, sResourceBundle, msgArgs), e);
            }
            catch (CommerceException e) {
                exceptionThrown = true;
                throw e;
            }
            finally {
                // The flag is set only in the two catch blocks, so the clone is removed from the
                // order only when a CommerceException leaves the loop.
                if (exceptionThrown) {
                    try {
                        pOrder.removeShippingGroup(newGroupCopy.getId());
                    }
                    catch (ShippingGroupNotFoundException e) {
                        // ignore
                    }
                }
            }
        } // end of for loop

        // The result is always two groups, the original first and the clone second.
        newShippingGroups = new ArrayList(2);
        newShippingGroups.add(origGroup);
        newShippingGroups.add(newGroupCopy);

        return newShippingGroups;
    }

    //-------------------------------------
    /**
     * Splits the given items out of the shipping group into a new one, moving the full quantity of each item's
     * relationship with the shipping group.
     */
    public List splitShippingGroup(Order pOrder, String pShippingGroupId, String[] pItemIds)
            throws CommerceException {
        // The lookup is made only for its exception on an unknown id. Its return value is not
        // used.
        pOrder.getShippingGroup(pShippingGroupId); // triggers validation of shipping group's ID
        List relationships = null;
        List itemQuantities = new ArrayList(pItemIds.length);
        CommerceItemRelationship cir = null;

        for (int i = 0; i < pItemIds.length; i++) {
            cir = getShippingGroupCommerceItemRelationship(pOrder, pItemIds[i], pShippingGroupId);
            // Relationships with a positive fractional quantity produce Double values, and the
            // rest produce Long values. Type 100 relationships request their full quantity. Other
            // types request 0, which the Number overload accepts only for type 101.
            if (cir.getQuantityWithFraction() > 0) {
                if (cir.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITY) {
                    itemQuantities.add(Double.valueOf(cir.getQuantityWithFraction()));
                } else {
                    itemQuantities.add(Double.valueOf(0));
                }
            } else {
                if (cir.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITY) {
                    itemQuantities.add(Long.valueOf(cir.getQuantity()));
                } else {
                    itemQuantities.add(Long.valueOf(0));
                }
            }
        }

        // The list is copied into an array in its original order, so position i still pairs with
        // pItemIds[i].
        Number[] itemQuantityArray = new Number[itemQuantities.size()];
        Iterator itemIterator = itemQuantities.iterator();
        for (int i = 0; i < itemQuantities.size() && itemIterator.hasNext(); i++) {
            itemQuantityArray[i] = (Number) itemIterator.next();
        }

        List shippingGroupList = splitShippingGroup(pOrder, pShippingGroupId, pItemIds, itemQuantityArray);

        return shippingGroupList;
    }

    //-------------------------------------
    /**
     * See splitShippingGroup
     */
    protected List splitShippingGroupWithImplicitRelationships(
            Order pOrder,
            ShippingGroup pShippingGroup,
            String[] pItemIds,
            long[] pQuantities)
            throws CommerceException {
        return splitShippingGroupWithImplicitRelationships(pOrder, pShippingGroup, pItemIds,
                longArrayToNumberArray(pQuantities));
    }

    //----------------------------------------
    private Number[] longArrayToNumberArray(final long[] pLongArray) {
        final int quantitiesLength = pLongArray.length;
        final Number[] numberArray = new Number[quantitiesLength];
        for (int pos = 0; pos < quantitiesLength; pos++) {
            // Each long is boxed to Long, which selects the whole-quantity paths of the split
            // methods.
            numberArray[pos] = pLongArray[pos];
        }
        return numberArray;
    }

    //-------------------------------------
    /**
     * See splitShippingGroup
     */
    protected List splitShippingGroupWithImplicitRelationships(
            Order pOrder,
            ShippingGroup pShippingGroup,
            String[] pItemIds,
            Number[] pQuantities)
            throws CommerceException {
        // The clone is added before items are assigned, for the same lookup-by-id reason as in the
        // explicit path.
        ShippingGroup newGroupCopy = cloneShippingGroup(pShippingGroup);
        boolean exceptionThrown = false;
        pOrder.addShippingGroup(newGroupCopy);

        for (int i = 0; i < pItemIds.length; i++) {
            try {
                CommerceItem item = pOrder.getCommerceItem(pItemIds[i]);    // trigger pItemIds[i] validation

                // Only a Double takes the fractional path. A Long, such as those from
                // longArrayToNumberArray, takes the whole-quantity path. Any other Number type
                // also takes the whole-quantity path and is truncated by longValue().
                if (pQuantities[i] instanceof Double) {
                    ShippingGroupCommerceItemRelationship sgcir = getCommerceItemManager()
                            .addItemQuantityToShippingGroupInternal(pOrder, pItemIds[i], newGroupCopy.getId(), 0,
                                    pQuantities[i].doubleValue(), true);

                    // If the item holds more than was requested, a
                    // remaining-quantity relationship is added back on the original group, so the
                    // rest of the item stays assigned there.
                    if (NumberUtils.subtract(item.getQuantityDerivedAsFloatingPoint(),
                            pQuantities[i].doubleValue()).doubleValue() > 0) {
                        getCommerceItemManager().addRemainingItemQuantityToShippingGroup(pOrder,
                                pItemIds[i], pShippingGroup.getId());
                    }
                } else {
                    ShippingGroupCommerceItemRelationship sgcir = getCommerceItemManager()
                            .addItemQuantityToShippingGroupInternal(pOrder, pItemIds[i], newGroupCopy.getId(),
                                    pQuantities[i].longValue(), 0, true);

                    if (item.getQuantity() - pQuantities[i].longValue() > 0) {
                        getCommerceItemManager().addRemainingItemQuantityToShippingGroup(pOrder,
                                pItemIds[i], pShippingGroup.getId());
                    }
                }

                // get handling instructions
                List hiList = getHandlingInstructionManager()
                        .getHandlingInstructionsForCommerceItem(pShippingGroup, pItemIds[i]);

                if (hiList != null) {
                    Iterator handlings = hiList.iterator();

                    while (handlings.hasNext()) {
                        HandlingInstructionImpl hi = (HandlingInstructionImpl) handlings.next();
                        // Here an instruction moves whole only when the requested quantity is
                        // strictly greater than its own. On equal quantities the split branch
                        // runs: with an instruction of 3 and 3 requested, the original is set to 0
                        // and the new group gets a copy of 3.
                        if (NumberUtils.compareTo(pQuantities[i].doubleValue(), hi.getQuantityDerivedAsFloatingPoint()) ==
                                1) {
                            newGroupCopy.addHandlingInstruction(hi);
                            pShippingGroup.removeHandlingInstruction(hi.getId());
                        } else {
                            if (hi.isFractional()) {
                                hi.setQuantityWithFraction(
                                        NumberUtils.subtract(hi.getQuantityWithFraction(),
                                                pQuantities[i].doubleValue()).doubleValue());
                                HandlingInstruction newHi = getHandlingInstructionManager().copyHandlingInstruction(hi);
                                newHi.setQuantityWithFraction(pQuantities[i].doubleValue());
                                newGroupCopy.addHandlingInstruction(newHi);
                            } else {
                                hi.setQuantity(hi.getQuantity() - pQuantities[i].longValue());
                                HandlingInstruction newHi = getHandlingInstructionManager().copyHandlingInstruction(hi);
                                newHi.setQuantity(pQuantities[i].longValue());
                                newGroupCopy.addHandlingInstruction(newHi);
                            }
                        }
                    }
                }
            }
            catch (CommerceItemNotFoundException e) {
                exceptionThrown = true;
                String[] msgArgs = {pItemIds[i]};
                throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameterSupplied",
                        MY_RESOURCE_NAME, sResourceBundle, msgArgs), e);
            }
            catch (CommerceException e) {
                exceptionThrown = true;
                throw e;
            }
            finally {
                if (exceptionThrown) {
                    try {
                            pOrder.removeShippingGroup(newGroupCopy.getId());
                    }
                    catch (ShippingGroupNotFoundException e) {
                        // ignore
                    }
                }
            }
        }

        // This path lists the new group first and the original second, the reverse of the
        // explicit-relationship path.
        List newShippingGroups = new ArrayList(2);
        newShippingGroups.add(newGroupCopy);
        newShippingGroups.add(pShippingGroup);

        return newShippingGroups;
    }

    //-------------------------------------
    /**
     * Creates a copy of the given shipping group without any commerceItemRelationships or paymentGroupRelationships
     * and with a different id. The copy gets an empty price info of the same class and currency as the original.
     * The copy is *not* added to an order.
     * <p/>
     * Property container values are copied if both groups support them; otherwise the shipping address and email
     * address are copied where available. Use postCloneShippingGroup in a subclass to handle other properties.
     *
     * @param pShippingGroup
     * @return A new shipping group with properties from the given shipping group
     * @throws CommerceException
     */
    public ShippingGroup cloneShippingGroup(ShippingGroup pShippingGroup) throws CommerceException {
        // parameter checking
        if (pShippingGroup == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        ShippingGroupImpl group;
        try {
            // The clone is created from the original's class type, so it is always the same kind
            // of group.
            group = (ShippingGroupImpl) getOrderTools().createShippingGroup(pShippingGroup.getShippingGroupClassType());
        }
        catch (InvalidTypeException e) {
            throw new ObjectCreationException(
                    ResourceUtils.getMsgResource("InvalidShippingGroupName", MY_RESOURCE_NAME, sResourceBundle), e);
        }

        // copy fundamentals
        if (pShippingGroup.getPriceInfo() != null) {
            ShippingPriceInfo newPrice;
            try {
                // The new price info has the original's class and currency but a zero raw shipping
                // and a zero amount, so the clone carries no price until it is repriced.
                newPrice = (ShippingPriceInfo) pShippingGroup.getPriceInfo().getClass().newInstance();
            }
            catch (IllegalAccessException e) {
                throw new CommerceException(e);
            }
            catch (InstantiationException e) {
                throw new CommerceException(e);
            }
            newPrice.setRawShipping(0.0);
            newPrice.setAmount(0.0);
            newPrice.setCurrencyCode(pShippingGroup.getPriceInfo().getCurrencyCode());
            group.setPriceInfo(newPrice);
        }

        // Item relationships, payment relationships and handling instructions are not copied. The
        // split code moves those explicitly.
        group.setState(pShippingGroup.getState());
        group.setStateDetail(pShippingGroup.getStateDetail());
        group.setShippingGroupClassType(pShippingGroup.getShippingGroupClassType());
        group.setShippingMethod(pShippingGroup.getShippingMethod());

        String desc;
        if ((desc = pShippingGroup.getDescription()) != null) {
            group.setDescription(desc);
        }

        Date date;
        if ((date = pShippingGroup.getShipOnDate()) != null) {
            // Dates are cloned because Date is mutable. Changing one group's date later must not
            // change the other's.
            group.setShipOnDate((Date) date.clone());
        }
        if ((date = pShippingGroup.getSubmittedDate()) != null) {
            group.setSubmittedDate((Date) date.clone());
        }

        // we can only copy property values if the subclass supports it
        // try to copy property container values
        if (pShippingGroup instanceof ShippingGroupPropertyContainer &&
                group instanceof ShippingGroupPropertyContainer) {
            ShippingGroupPropertyContainer sgpContainer1 = (ShippingGroupPropertyContainer) pShippingGroup;
            ShippingGroupPropertyContainer sgpContainer2 = (ShippingGroupPropertyContainer) group;
            // Either the property container copy runs or the address copy runs, never both.
            // Special instructions and postCloneShippingGroup always run after either one, so a
            // subclass hook can overwrite anything copied before it.
            sgpContainer2.copyProperties(sgpContainer1);
        } else {
            //  otherwise try to copy the shipping address
            copyShippingAddress(pShippingGroup, group);
        }

        // try to copy special instructions
        copySpecialInstructions(pShippingGroup, group);

        // do any other copies necessary for subclasses of this class
        postCloneShippingGroup(pShippingGroup, group);

        return group;
    }

    //-------------------------------------
    /**
     * Copies the shipping address and email address data from one shipping group to another.
     *
     * @param pFromShippingGroup -- ShippingGroup to copy ATTRIBUTES from
     * @param pToShippingGroup   -- ShippingGroup to copy ATTRIBUTES to
     * @throws CommerceException
     */
    public void copyShippingAddress(ShippingGroup pFromShippingGroup, ShippingGroupImpl pToShippingGroup)
            throws CommerceException {
        if (pToShippingGroup instanceof ShippingAddressContainer) {
            ShippingAddressContainer newHg = (ShippingAddressContainer) pToShippingGroup;
            // The source must be a ShippingAddressContainer whenever the target is one, or this
            // cast fails.
            ShippingAddressContainer oldHg = (ShippingAddressContainer) pFromShippingGroup;

            Address oldAddress = oldHg.getShippingAddress();
            Address newAddress = newHg.getShippingAddress();

            // An address the target already holds is reused and overwritten field by field. A new
            // one is created only when the target has none, which requires the source address to
            // be non-null.
            if (newAddress == null) {
                try {
                    newAddress = (Address) oldAddress.getClass().newInstance();

                    // A new repository-backed address is tied to the target group's repository
                    // item, not to the source's.
                    if (newAddress instanceof RepositoryContactInfo) {
                        ((RepositoryContactInfo) newAddress).setRepositoryItem(pToShippingGroup.getRepositoryItem());
                    } else if (newAddress instanceof RepositoryAddress) {
                        ((RepositoryAddress) newAddress).setRepositoryItem(pToShippingGroup.getRepositoryItem());
                    }
                }
                catch (IllegalAccessException e) {
                    // If the source's address class cannot be reached by reflection, the closest
                    // known address type is chosen from the source address. Any other failure is
                    // wrapped in CommerceException.
                    if (oldAddress instanceof RepositoryContactInfo) {
                        newAddress = new RepositoryContactInfo(pToShippingGroup.getRepositoryItem());
                    } else if (oldAddress instanceof RepositoryAddress) {
                        newAddress = new RepositoryAddress(pToShippingGroup.getRepositoryItem());
                    } else if (oldAddress instanceof ContactInfo) {
                        newAddress = new ContactInfo();
                    } else {
                        newAddress = new Address();
                    }
                }
                catch (Exception e) {
                    throw new CommerceException(e);
                }
            }

            OrderTools.copyAddress(oldAddress, newAddress);
            newHg.setShippingAddress(newAddress);
        }

        if (pToShippingGroup instanceof EmailAddressContainer) {
            // As with the address, the source must be an EmailAddressContainer whenever the target
            // is one. A null email address leaves the target's unchanged.
            EmailAddressContainer eac = (EmailAddressContainer) pFromShippingGroup;
            String addr;
            if ((addr = eac.getEmailAddress()) != null) {
                ((EmailAddressContainer) pToShippingGroup).setEmailAddress(addr);
            }
        }

    }

    //-------------------------------------
    /**
     * Copies Special Instructions from one shipping group to another
     *
     * @param pFromShippingGroup -- ShippingGroup to copy ATTRIBUTES from
     * @param pToShippingGroup   -- ShippingGroup to copy ATTRIBUTES to
     */
    public void copySpecialInstructions(ShippingGroup pFromShippingGroup, ShippingGroupImpl pToShippingGroup) {
        Map oldSI = pFromShippingGroup.getSpecialInstructions();
        if (oldSI != null) {
            // The target gets its own map, but keys and values are shared with the source. A null
            // source map leaves the target's instructions as they are.
            Map newSI = new HashMap();
            Set keySet = oldSI.keySet();

            if (keySet != null) {
                Iterator keys = keySet.iterator();
                while (keys.hasNext()) {
                    Object key = keys.next();
                    newSI.put(key, oldSI.get(key));
                }
            }
            pToShippingGroup.setSpecialInstructions(newSI);

        }
    }

    //-------------------------------------
    /**
     * Override this method to add additional support for subclasses of ShippingGroupImpl.
     */
    protected void postCloneShippingGroup(ShippingGroup pOldGroup, ShippingGroup pNewGroup)
            throws CommerceException {
        //default implementation does nothing
    }

    //-------------------------------------
    // This method only considers whole quantities, not fractional quantities.
    // Use getRemainingQuantityWithFractionForShippingGroup instead
    public long getRemainingQuantityForShippingGroup(CommerceItem pItem) {
        List itemRelationships = pItem.getShippingGroupRelationships();
        Iterator itemRelIter = itemRelationships.iterator();
        ShippingGroupCommerceItemRelationship sgcir = null;
        long quantitySoFar = 0;
        long totalQuantity = pItem.getQuantity();

        while (itemRelIter.hasNext()) {
            sgcir = (ShippingGroupCommerceItemRelationship) itemRelIter.next();
            switch (sgcir.getRelationshipType()) {
                case RelationshipTypes.SHIPPINGQUANTITY: // quantity relationship
                    quantitySoFar = quantitySoFar + sgcir.getQuantity();
                    break;
                default:
                    break;
            }
        }

        // Only type 100 relationships count against the total. For example, an item of 10 with
        // quantity relationships of 3 and 4 leaves 3, and a remaining-quantity relationship adds
        // nothing.
        return totalQuantity - quantitySoFar;
    }

    //-------------------------------------
    // Remaining quantity, including fractional quantities
    public double getRemainingQuantityWithFractionForShippingGroup(CommerceItem pItem) {
        List itemRelationships = pItem.getShippingGroupRelationships();
        Iterator itemRelIter = itemRelationships.iterator();
        ShippingGroupCommerceItemRelationship sgcir = null;
        BigDecimal quantitySoFar = new BigDecimal(0d);
        // BigDecimal.valueOf takes the decimal form of each double, so for example 2.5 minus 1.2
        // returns 1.3 rather than a value that is off in the last binary digits.
        BigDecimal totalQuantity = BigDecimal.valueOf(pItem.getQuantityDerivedAsFloatingPoint());

        while (itemRelIter.hasNext()) {
            sgcir = (ShippingGroupCommerceItemRelationship) itemRelIter.next();
            switch (sgcir.getRelationshipType()) {
                case RelationshipTypes.SHIPPINGQUANTITY: // quantity relationship
                    quantitySoFar = quantitySoFar.add(BigDecimal.valueOf(sgcir.getQuantityDerivedAsFloatingPoint()));
                    break;
                default:
                    break;
            }
        }
        return totalQuantity.subtract(quantitySoFar).doubleValue();
    }


    //-------------------------------------
    /**
     * Returns a shipping group with the specified description in the given list of shipping groups. Returns null if
     * one can't be found.
     */
    public ShippingGroup getShippingGroupByDescription(List pShippingGroups, String pDescription)
            throws CommerceException {
        if (pShippingGroups == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        if (pDescription == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidDescriptionParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        Iterator iter = pShippingGroups.iterator();
        while (iter.hasNext()) {
            ShippingGroup sg = (ShippingGroup) iter.next();
            String desc = sg.getDescription();
            // The first group in list order whose description equals the argument exactly,
            // including case, is returned.
            if ((desc != null) && desc.equals(pDescription)) {
                return sg;
            }
        }

        return null;
    }

    //-------------------------------------
    /**
     * Remove all empty shipping groups from given order. Will always preserve at least one of the shipping groups.
     */
    public void removeEmptyShippingGroups(Order pOrder) throws CommerceException {
        // don't try to remove shipping groups if there's only one
        if (pOrder.getShippingGroupCount() <= 1) {
            // An order with zero or one group is left untouched, even if that group is empty.
            return;
        }

        // Ids are collected first, because removing a group while iterating the order's list would
        // change the list under the iterator.
        List shippingGroups = pOrder.getShippingGroups();
        ArrayList removalList = new ArrayList(shippingGroups.size());

        Iterator iter = shippingGroups.iterator();
        while (iter.hasNext()) {
            ShippingGroup group = (ShippingGroup) iter.next();
            if (group.getCommerceItemRelationshipCount() == 0) {
                removalList.add(group.getId());
            }
        }

        // leave one shipping group in case all were empty
        if (removalList.size() < shippingGroups.size()) {
            // At least one group has items, so every empty group can go.
            iter = removalList.iterator();
            while (iter.hasNext()) {
                removeShippingGroupFromOrder(pOrder, (String) iter.next());
            }
        } else {
            // if we got here, removalList == shippingGroups, so remove all except the first one
            for (int i = 1; i < removalList.size(); i++) {
                // Every group is empty here, so all are removed except the first, keeping the
                // order's first group. For example, with three empty groups, the second and third
                // are removed.
                removeShippingGroupFromOrder(pOrder, (String) removalList.get(i));
            }
        }
    }

    //-------------------------------------
    /**
     * Returns the relationship in the given order between item and shipping group.
     *
     * @param pOrder             -- the order to search in for the item and shipping group
     * @param pCommerceItemId    -- the id of the commerce item
     * @param pShippingGroupId   -- the id of the shipping group
     * @return relationship between the item and shipping group
     * @throws CommerceException if no relationship was found, or any required parameter was null
     * @throws InvalidParameterException if no commerce item or shipping group with the supplied id is found in the
     * given order
     */
    public ShippingGroupCommerceItemRelationship getShippingGroupCommerceItemRelationship(
            Order pOrder,
            String pCommerceItemId,
            String pShippingGroupId)
            throws CommerceException {
        ShippingGroupCommerceItemRelationship rel =
                getShippingGroupCommerceItemRelationshipIfPresent(pOrder, pCommerceItemId, pShippingGroupId);

        if (rel == null) {
            String[] msgArgs = {pCommerceItemId, pShippingGroupId};
            throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("ItemSGRelationshipDoesNotExist", MY_RESOURCE_NAME,
                    sResourceBundle, msgArgs));
        }

        return rel;
    }

    //-------------------------------------
    /**
     * Returns the relationship in the given order between item and shipping group, or null if no relationship was
     * found.
     *
     * @param pOrder             -- the order to search in for the item and shipping group
     * @param pCommerceItemId    -- the id of the commerce item
     * @param pShippingGroupId   -- the id of the shipping group
     * @return relationship between the item and shipping group, or null if none found
     * @throws CommerceException if any required parameter was null
     * @throws InvalidParameterException if no commerce item or shipping group with the supplied id is found in the
     * given order
     */
    public ShippingGroupCommerceItemRelationship getShippingGroupCommerceItemRelationshipIfPresent(
            Order pOrder,
            String pCommerceItemId,
            String pShippingGroupId)
            throws CommerceException {
        // parameter checking
        if (pOrder == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        if (pCommerceItemId == null) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        if (pShippingGroupId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }

        CommerceItem item;
        ShippingGroup group;

        try {
            // An unknown item id or group id throws InvalidParameterException rather than
            // returning null. Null means only that both exist but are not related.
            item = pOrder.getCommerceItem(pCommerceItemId);
            group = pOrder.getShippingGroup(pShippingGroupId);
        }
        catch (CommerceItemNotFoundException e) {
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, sResourceBundle), e);
        }
        catch (ShippingGroupNotFoundException e) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME,
                    sResourceBundle), e);
        }

        Iterator iter = item.getShippingGroupRelationships().iterator();
        ShippingGroupCommerceItemRelationship rel = null;
        while (iter.hasNext()) {
            rel = (ShippingGroupCommerceItemRelationship) iter.next();
            // Groups are compared by reference, not by id. The relationship must point at the same
            // instance that the order returned for this id.
            if (rel.getShippingGroup() == group) {
                return rel;
            }
        }
        return null;
    }

    //-------------------------------------
    /*
     * Copies the given shipping group into the given destination order
     * @param pSrcOrder the source order being merged
     * @param pDstOrder the destination order
     * @param pGroup a shipping group from the source order
     */
    protected ShippingGroup mergeOrdersCopyShippingGroup(Order pSrcOrder, Order pDstOrder, ShippingGroup pGroup)
            throws CommerceException {
        if (isLoggingDebug()) {
            logDebug("copying shipping group id " + pGroup.getId() + " for order merger");
        }

        // see if there is any shipping group data we care about
        if (pGroup instanceof HardgoodShippingGroup) {
            // Hardgood and electronic groups are checked before ShippingGroupPropertyContainer, so
            // a group that is both takes its specific path.
            return mergeOrdersCopyHardgoodShippingGroup(pSrcOrder, pDstOrder,
                    (HardgoodShippingGroup) pGroup);
        } else if (pGroup instanceof ElectronicShippingGroup) {
            return mergeOrdersCopyElectronicShippingGroup(pSrcOrder, pDstOrder,
                    (ElectronicShippingGroup) pGroup);
        } else if (pGroup instanceof ShippingGroupPropertyContainer) {
            return mergeOrdersCopyShippingGroupPropertyContainer(pSrcOrder, pDstOrder, pGroup);
        } else {
            // no copy logic for this shipping group type
            Object[] args = {pGroup.getId(), pGroup.getClass().getName()};
            // A group type with no copy logic stops the merge with CommerceException.
            throw new CommerceException(ResourceUtils.getMsgResource("ShippingGroupNotMergeable", MY_RESOURCE_NAME,
                    sResourceBundle, args));
        }
    }

    //-------------------------------------
    /*
     * Copies the given hardgood shipping group into the given destination order
     * @param pSrcOrder the source order being merged
     * @param pDstOrder the destination order
     * @param pGroup a shipping group from the source order
     */
    protected HardgoodShippingGroup mergeOrdersCopyHardgoodShippingGroup(Order pSrcOrder, Order pDstOrder,
                                                                         HardgoodShippingGroup pGroup)
            throws CommerceException {
        Address addr = pGroup.getShippingAddress();
        HardgoodShippingGroup hsg = null;
        // A group with an empty address yields null rather than a copy. None of the merge copy
        // methods add the new group to the destination order.
        if (!isNullAddress(addr)) {
            // shipping address is not empty. Copy into a new hardgood shipping group
            hsg = (HardgoodShippingGroup) createShippingGroup(pGroup.getShippingGroupClassType());

            // get a shipping address object for this order
            Address newAddress = null;

            // set the address
            try {
                // The new address has the source address's class. It is tied to the new group's
                // repository item only when that class has a repositoryItem bean property.
                newAddress = (Address) addr.getClass().newInstance();
                if (DynamicBeans.getBeanInfo(newAddress).hasProperty("repositoryItem")) {
                    DynamicBeans.setPropertyValue(newAddress, "repositoryItem", hsg.getRepositoryItem());
                }
            }
            catch (IntrospectionException e) {
                throw new CommerceException(e);
            }
            catch (PropertyNotFoundException e) {
                throw new CommerceException(e);
            }
            catch (IllegalAccessException e) {
                throw new CommerceException(e);
            }
            catch (InstantiationException e) {
                throw new CommerceException(e);
            }

            // The address object is attached before copyProperties, so the copy has an address of
            // the right class when the properties are copied in.
            hsg.setShippingAddress(newAddress);
            // copy the shipping group properties
            hsg.copyProperties(pGroup);
        }

        return hsg;
    }

    // ------------------------------------
    /**
     * Copies the given electronic shipping group into the destination order
     *
     * @param pSrcOrder the source order being merged
     * @param pDstOrder the destination order
     * @param pGroup    a shipping group from the source order
     */
    protected ElectronicShippingGroup mergeOrdersCopyElectronicShippingGroup(Order pSrcOrder, Order pDstOrder,
                                                                             ElectronicShippingGroup pGroup)
            throws CommerceException {
        ElectronicShippingGroup esg = null;
        // An electronic group whose properties are all empty is not copied and yields null.
        if (!pGroup.arePropertiesEmpty()) {
            // properties are set. Copy them to a new electronic shipping group
            esg = (ElectronicShippingGroup) createShippingGroup(pGroup.getShippingGroupClassType());
            esg.copyProperties(pGroup);
        }
        return esg;
    }

    // ------------------------------------
    /**
     * Copies the given shipping group into the destination order
     *
     * @param pSrcOrder the source order being merged
     * @param pDstOrder the destination order
     * @param pGroup    a shipping group from the source order
     * @return a ShippingGroup of the appropriate type
     */
    protected ShippingGroup mergeOrdersCopyShippingGroupPropertyContainer(Order pSrcOrder, Order pDstOrder,
                                                                          ShippingGroup pGroup)
            throws CommerceException {

        ShippingGroup newsg = null;
        ShippingGroupPropertyContainer sgpc = (ShippingGroupPropertyContainer) pGroup;
        // The same rule applies to any property container: empty properties yield null.
        if (!sgpc.arePropertiesEmpty()) {
            newsg = createShippingGroup(pGroup.getShippingGroupClassType());
            ((ShippingGroupPropertyContainer) newsg).copyProperties(sgpc);
        }
        return newsg;
    }

    //-------------------------------------
    protected boolean isNullAddress(Address pAddress) {
        return getOrderTools().isNullAddress(pAddress);
    }

    //-------------------------------------

    /**
     * Returns true if the given shipping group is currently in a modifiable state.
     *
     * @param pShippingGroup the shipping group to check
     * @return true if the given ShippingGroup is currently in a modifiable state
     */
    public boolean shippingGroupIsModifiable(ShippingGroup pShippingGroup) {
        String[] nonModifiableShippingGroupStates = getNonModifiableShippingGroupStates();
        // With no states configured, every group is modifiable. An empty array has the same
        // effect.
        if (nonModifiableShippingGroupStates == null) {
            return true;
        }

        ShippingGroupStates shippingGroupStates = StateDefinitions.SHIPPINGGROUPSTATES;
        String stateName = shippingGroupStates.getStateString(pShippingGroup.getState());
        for (int i = 0; i < nonModifiableShippingGroupStates.length; i++) {
            // State names are compared ignoring case, so the configured names need not match the
            // state string's case.
            if (stateName.equalsIgnoreCase(nonModifiableShippingGroupStates[i])) {
                return false;
            }
        }
        return true;
    }

    //-------------------------------------

    /**
     * Returns a List of the non modifiable shipping groups for the given order.
     *
     * @param pOrder the order to check for modifiable shipping groups
     * @return the List of the not modifiable shipping groups
     */
    public List getNonModifiableShippingGroups(Order pOrder) {
        List shippingGroups = pOrder.getShippingGroups();
        // A null list from the order gives null. Otherwise the result is a list, possibly empty.
        if (shippingGroups == null) {
            return null;
        }
        List nonModifiableShippingGroups = new ArrayList();
        Iterator shipGroupIter = shippingGroups.iterator();
        while (shipGroupIter.hasNext()) {
            ShippingGroup shippingGroup = (ShippingGroup) shipGroupIter.next();
            if (!shippingGroupIsModifiable(shippingGroup)) {
                nonModifiableShippingGroups.add(shippingGroup);
            }
        }
        return nonModifiableShippingGroups;
    }

    //-------------------------------------


    /**
     * Get the key for given shipping group in given ShippingGroupMapContainer.
     * ShippingGroupMatchers is the collection of configured ShippingGroupMatchers.
     * Returns null if ShippingGroupMapContainer is null.
     *
     * @param pShippingGroup             shipping group whose name to retrieve
     * @param pShippingGroupMapContainer ShippingGroupMapContainer to which shipping group name belongs
     * @param pShippingGroupMatchers     collection of ShippingGroupMatchers
     */
    public String getShippingGroupName(ShippingGroup pShippingGroup,
                                       ShippingGroupMapContainer pShippingGroupMapContainer,
                                       Collection pShippingGroupMatchers) {
        if (pShippingGroupMapContainer != null) {
            return pShippingGroupMapContainer.getShippingGroupName(pShippingGroup, pShippingGroupMatchers);
        }
        return null;
    }

    //-------------------------------------

    /**
     * Get name of new shipping group from the first matcher that returns one
     *
     * @param pShippingGroup         shipping group whose name to retrieve
     * @param pShippingGroupMatchers collection of ShippingGroupMatchers
     */
    public String getNewShippingGroupName(ShippingGroup pShippingGroup, Collection pShippingGroupMatchers) {
        String shippingGroupName = null;
        Collection matchers = pShippingGroupMatchers;
        // The loop stops at the first matcher that returns a name, so later matchers are never
        // asked. With no matchers, or none that match, the result is null.
        for (Iterator matcherIter = matchers.iterator(); (shippingGroupName == null) && matcherIter.hasNext();) {
            ShippingGroupMatcher matcher = (ShippingGroupMatcher) matcherIter.next();

            shippingGroupName = matcher.getNewShippingGroupName(pShippingGroup);
        }
        return shippingGroupName;
    }
    //-------------------------------------

    /**
     * Returns true if the order contains a shipping group with the given id
     *
     * @param pOrder           instance of Order
     * @param pShippingGroupId id of the shipping group to be checked
     */
    public boolean isShippingGroupInOrder(Order pOrder, String pShippingGroupId) {

        boolean status = false;
        try {
            pOrder.getShippingGroup(pShippingGroupId);
            status = true;

        } catch (ShippingGroupNotFoundException pgnfe) {
            // ignore exception - the shipping group is not in the order
        } catch (InvalidParameterException ipe) {
            // An unknown id returns false quietly. An InvalidParameterException is logged and also
            // returns false.
            if (isLoggingError()) {
                logError(ipe);
            }
        }
        return status;
    }

    //-------------------------------------


    /**
     * Puts given shipping group in given ShippingGroupMapContainer and returns key.
     * ShippingGroupMatchers is the collection of configured ShippingGroupMatchers.
     * Returns null if ShippingGroupMapContainer is null.
     *
     * @param pShippingGroup             ShippingGroup that needs to be put in ShippingGroupMapContainer
     * @param pShippingGroupMapContainer ShippingGroupMapContainer to store the shipping group in
     * @param pShippingGroupMatchers     Collection of ShippingGroupMatchers
     */
    public String addShippingGroupToMap(ShippingGroup pShippingGroup,
                                        ShippingGroupMapContainer pShippingGroupMapContainer,
                                        Collection pShippingGroupMatchers) {
        if (pShippingGroupMapContainer != null) {
            return pShippingGroupMapContainer.addShippingGroupToMap(pShippingGroup, pShippingGroupMatchers);
        }
        return null;
    }

    //-------------------------------------
    /**
     * Returns the shipping group type based on the fulfiller of the sku passed.
     * @param pSkuId
     * @param pCatalogKey
     * @param pCommerceItem
     * @return The first shipping group type the fulfillment system supports, or the default type
     *
     */
    public String getFirstShippingGroupType(String pSkuId, String pCatalogKey, CommerceItem pCommerceItem) throws CommerceException {
        String fulfiller = null;
        fulfiller = getOrderFulfillmentTools().getFulfiller(pSkuId, pCatalogKey, pCommerceItem);
        if (!StringUtils.isEmpty(fulfiller)) {
            List supportedSGClassList = (List) getOrderFulfillmentTools().getFulfillerShippingGroupClassHashMap().get(fulfiller);
            if (supportedSGClassList != null && !supportedSGClassList.isEmpty()) {
                // Only the first class in the fulfiller's list is considered. If several types map
                // to that class, the map's iteration order decides which key is returned.
                for (Map.Entry entry : getOrderTools().getShippingTypeClassMap().entrySet()) {
                    String sgentryValue = (String) entry.getValue();
                    if (sgentryValue != null && sgentryValue.equalsIgnoreCase((String) supportedSGClassList.get(0))) {
                        return (String) entry.getKey();
                    }
                }
            }
        }
        // This default is used when there is no fulfiller, the fulfiller has no class list, or no
        // type maps to the first class.
        return getOrderTools().getDefaultShippingGroupType();
    }

    //-------------------------------------
    /**
     * Returns the shipping group types based on the fulfiller of the sku or SKU ID passed.
     * @param pSkuId
     * @param pCatalogKey
     * @param pCommerceItem
     * @return Returns the shipping group types supported by commerce item
     *
     */
    public Collection<String> getShippingGroupTypes(String pSkuId, String pCatalogKey, CommerceItem pCommerceItem) throws CommerceException {
        String fulfiller = null;
        List supportedSGTypeList = new ArrayList();
        boolean sgTypeFound = false;
        fulfiller = getOrderFulfillmentTools().getFulfiller(pSkuId, pCatalogKey, pCommerceItem);
        if (!StringUtils.isEmpty(fulfiller)) {

            List supportedSGClassList = (List) getOrderFulfillmentTools().getFulfillerShippingGroupClassHashMap().get(fulfiller);
            // If configured the shipping group class list add the supported shipping group types
            if (supportedSGClassList != null && !supportedSGClassList.isEmpty()) {

                for (Iterator iterator = supportedSGClassList.iterator(); iterator.hasNext(); ) {
                    Object entry = iterator.next();
                    for (Iterator sgtypeiterator = getOrderTools().getShippingTypeClassMap().entrySet().iterator(); sgtypeiterator.hasNext(); ) {
                        Map.Entry sgentry = (Map.Entry) sgtypeiterator.next();
                        String sgentryValue = (String) sgentry.getValue();
                        if (sgentryValue != null && entry != null && sgentryValue.equalsIgnoreCase((String) entry)) {
                            supportedSGTypeList.add(sgentry.getKey());
                            sgTypeFound = true;
                            // Only the first type mapped to each class is taken. A class listed
                            // twice for the fulfiller adds its type twice.
                            break;
                        }
                    }
                }
            }
        }

        // If supported shipping group type is not configured for a fulfiller use the default shipping group type
        if (!sgTypeFound) {
            // The default type is added only when no class matched, so the result is never empty.
            supportedSGTypeList.add(getOrderTools().getDefaultShippingGroupType());
        }
        return supportedSGTypeList;
    }

    //-------------------------------------
    /**
     * This method returns the shipping group types of all the commerce items in the order by retrieving the shipping group types from CommerceItem.
     * @param pOrder
     * @return A list of shipping groups by retrieving the shipping group types from commerce item
     *
     */
    public Collection<String> getShippingGroupTypes(Order pOrder) throws CommerceException {
        // A list to hold the unique shipping group type values retrieved from commerce items for the order
        ArrayList uniquesgtypelist = new ArrayList();
        // If the order is not null iterate through each commerce item to retrieve and put it in a list
        if (pOrder != null) {
            for (Iterator iterator = pOrder.getCommerceItems().iterator(); iterator.hasNext(); ) {
                CommerceItem ci = (CommerceItem) iterator.next();
                // Null SKU and catalog key are passed, so the fulfiller is resolved from the item
                // alone.
                Collection<String> cisgTypes = getShippingGroupTypes(null, null, ci);

                if (cisgTypes != null) {
                    for (Iterator iterator1 = cisgTypes.iterator(); iterator1.hasNext(); ) {
                        Object entry = iterator1.next();
                        // If it is a unique value include in the shipping group type list
                        if (!uniquesgtypelist.contains(entry)) {
                            // Types are kept in first-seen order without duplicates. A null order
                            // gives an empty list.
                            uniquesgtypelist.add(entry);
                        }
                    }
                }
            }
        }
        return uniquesgtypelist;
    }

    //-------------------------------------
    /**
     * This method returns the common shipping group types of all the commerce items in the order by retrieving the shipping group types from CommerceItem.
     * A shipping group type is considered common when it is supported by each commerce item in the order.
     * @param pOrder
     * @return A list of shipping group types based on common shipping group types retrieved from all commerce items
     *
     */
    public Collection<String> getCommonShippingGroupTypes(Order pOrder) throws CommerceException {

        boolean initialized = false;

        // A list to hold the shipping group type values retrieved from initial commerce items for the order
        ArrayList<String> commonSGTypes = new ArrayList<String>();

        // Loop through the commerce items and at each iteration take the intersection of the commonsgTypes list with the shipping group types list
        if (pOrder != null) {
            for (Iterator iterator = pOrder.getCommerceItems().iterator(); iterator.hasNext(); ) {
                CommerceItem ci = (CommerceItem) iterator.next();
                Collection<String> cisgTypes = getShippingGroupTypes(null, null, ci);

                if ((cisgTypes != null && !cisgTypes.isEmpty())) {
                    if (!initialized) {
                        // The first item with types seeds the set, and each later item narrows it.
                        // For example, types a and b for one item and b alone for the next leave
                        // b.
                        commonSGTypes.addAll(cisgTypes);
                        initialized = true;
                        if (isLoggingDebug()) {
                            logDebug("The common shipping group type list is initialized and its value is ::" + commonSGTypes.toString());
                        }
                    } else {
                        commonSGTypes.retainAll(cisgTypes);
                        if (isLoggingDebug()) {
                            logDebug("The common shipping group type list is already initialized and intersection of the list is ::" + commonSGTypes.toString());
                        }
                        if (commonSGTypes.isEmpty()) {
                            if (isLoggingDebug()) {
                                logDebug("The common shipping group type list is empty.");
                            }
                            // Once no type is shared, later items are not examined and an
                            // immutable empty list is returned.
                            return Collections.emptyList();
                        }
                    }
                } else {
                    if (isLoggingDebug()) {
                        logDebug("The commerce item shipping group type list is empty.");
                    }
                    // An item with no types also ends the search with an immutable empty list,
                    // since no type could then be common to every item.
                    return Collections.emptyList();
                }
            }
        }

        // A null order or an order without items gives a mutable empty list here.
        return commonSGTypes;
    }

}
