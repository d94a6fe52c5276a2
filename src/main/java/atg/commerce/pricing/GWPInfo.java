package atg.commerce.pricing;

import atg.commerce.pricing.definition.DiscountDetail;
import atg.core.util.NumberUtils;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

//--------------------------------------------------------------------------------
// Class GWPInfo
//--------------------------------------------------------------------------------

/**
 * <p>
 * This class contains information for one particular gift with purchase in a promotion.
 *
 */
public class GWPInfo
{

    /**
     * ClassVersion string
     */
    public static final String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/GWPInfo.java#4 $$Change: 1179550 $";

    // ---------------------------------------

    // Promotion Id

    /**
     * This value corresponds to the promotionId
     */
    protected String mPromotionId = null;

    /**
     * Returns the promotion Id
     */
    public String getPromotionId()
    {
        return mPromotionId;
    }

    /**
     * Sets the promotion id
     */
    public void setPromotionId(String pPromotionId)
    {
        mPromotionId = pPromotionId;
    }

    // ---------------------------------------

    // Gift Hashcode

    /**
     * This value corresponds to the DiscountDetail hashcode
     */
    protected int mGiftHashCode = -1;

    /**
     * Returns the hashcode for which this gift was created
     */
    public int getGiftHashCode()
    {
        return mGiftHashCode;
    }

    /**
     * Sets the gift hashcode
     */
    public void setGiftHashCode(int pGiftHashCode)
    {
        mGiftHashCode = pGiftHashCode;
    }

    // ---------------------------------------

    // Quantity (whole number)

    /**
     * Number of items to be put into the basket for this promotion/gift plus detail. Note that
     * this value is the product of the <i>quantity</i> attribute declared in the discount detail
     * and the <i>offerCount</i> of this particular discount.
     */
    protected long mQuantity = 0;

    /**
     * Return the number of items to be added to the basket for this promotion/gift plus detail.
     */
    public long getQuantity()
    {
        return mQuantity;
    }

    /**
     * Set the quantity of the gift.
     *
     * @param pQuantity - gift quantity
     */
    public void setQuantity(long pQuantity)
    {
        mQuantity = pQuantity;
    }

    // Quantity (fraction)

    /**
     * Number of items (with potential fraction) to be put into the basket for this promotion/gift
     * plus detail. Note that this value is the product of the <i>quantity</i> attribute declared in
     * the discount detail and the <i>offerCount</i> of this particular discount.
     */
    protected double mQuantityWithFraction = 0;

    /**
     * Return the number of items (with potential fraction) to be added to the basket for this
     * promotion/gift plus detail.
     */
    public double getQuantityWithFraction()
    {
        return mQuantityWithFraction;
    }

    /**
     * Set the quantity of the gift.
     *
     * @param pQuantityWithFraction - gift quantity (with potential fraction)
     */
    public void setQuantityWithFraction(double pQuantityWithFraction)
    {
        mQuantityWithFraction = pQuantityWithFraction;
    }

    // Convenience method to get "quantity" consistently either as a whole
    // number or floating point (potentially with fraction)

    /**
     * Returns the desired quantity as a value that is either derived as a 'whole number' or as
     * 'floating point' number (with potential fraction) based on availability of values.
     *
     * @return a double representing the quantity
     */
    public double getQuantityDerivedAsFloatingPoint()
    {
        // The fraction value wins whenever it is above zero; a zero or negative fraction falls
        // back to the whole number. Example: whole 6 and fraction 0.0 gives 6.0; whole 0 and
        // fraction 3.0 gives 3.0.
        return (getQuantityWithFraction() > 0.0) ? getQuantityWithFraction() : getQuantity();
    }

    // ---------------------------------------

    // Targeted Quantity (whole number)

    /**
     * This is the number of items that can be put into the basket for this promotion/gift plus
     * detail. They are limited by the number of targeted items that have been put into the basket.
     */
    protected long mTargetedQuantity = 0;

    /**
     * Returns the TargetedQuantity
     */
    public long getTargetedQuantity()
    {
        return mTargetedQuantity;
    }

    /**
     * Sets the targeted quantity for this gift/promotion
     */
    public void setTargetedQuantity(long pTargetedQuantity)
    {
        mTargetedQuantity = pTargetedQuantity;
    }

    // Targeted Quantity (fraction)

    /**
     * This is the number of items (with potential fraction) that can be put into the basket for
     * this promotion/gift plus detail. They are limited by the number of targeted items that have
     * been put into the basket.
     */
    protected double mTargetedQuantityWithFraction = 0.0;

    /**
     * Returns the TargetedQuantity
     */
    public double getTargetedQuantityWithFraction()
    {
        return mTargetedQuantityWithFraction;
    }

    /**
     * Sets the targeted quantity for this gift/promotion
     */
    public void setTargetedQuantityWithFraction(double pTargetedQuantityWithFraction)
    {
        mTargetedQuantityWithFraction = pTargetedQuantityWithFraction;
    }

    // Convenience method to get "targetQuantity" consistently either as a
    // whole number or floating point (potentially with fraction)

    /**
     * Returns the targeted quantity as a value that is either derived as a 'whole number' or as
     * 'floating point' number (with potential fraction) based on availability of values.
     *
     * @return a double representing the targeted quantity
     */
    public double getTargetedQuantityDerivedAsFloatingPoint()
    {
        // Same rule as the gift quantity: a fraction above zero wins, otherwise the whole-number
        // targeted quantity is used.
        return (getTargetedQuantityWithFraction() > 0.0) ? getTargetedQuantityWithFraction() : getTargetedQuantity();
    }

    // ---------------------------------------

    // Order details map

    /**
     * This is the map of details that will be copied into the gift when it is committed to the
     * transaction. It holds the autoRemove flag, the gift detail and the gift type.
     */
    protected Map mOrderDetailsMap = null;

    /**
     * Returns the OrderDetailsMap
     */
    public Map getOrderDetailsMap()
    {
        return mOrderDetailsMap;
    }

    /**
     * Sets the order details map
     */
    public void setOrderDetailsMap(Map pOrderDetailsMap)
    {
        mOrderDetailsMap = pOrderDetailsMap;
    }

    // ---------------------------------------

    // Targeted items map

    /**
     * The keys in this map are the commerce item identifiers of the items in the basket that
     * currently offer potential demand quantity for this promotion/gift plus detail. The values
     * contain the demand quantity (whole number) available from the item.
     */
    protected Map<String, Long> mTargetedItemsMap = null;

    /**
     * Returns the TargetedItemsMap
     */
    public Map<String, Long> getTargetedItemsMap()
    {
        return mTargetedItemsMap;
    }

    /**
     * Sets the targeted items map
     */
    public void setTargetedItemsMap(Map<String, Long> pTargetedItemsMap)
    {
        mTargetedItemsMap = pTargetedItemsMap;
    }

    /**
     * The keys in this map are the commerce item identifiers of the items in the basket that
     * currently offer potential demand quantity for this promotion/gift plus detail. The values
     * contain the demand quantity (with potential fraction) available from the item.
     */
    protected Map<String, Double> mTargetedItemsWithFractionMap = null;

    /**
     * Returns the TargetedItemsWithFractionMap
     */
    public Map<String, Double> getTargetedItemsWithFractionMap()
    {
        return mTargetedItemsWithFractionMap;
    }

    /**
     * Sets the targeted items with fraction map
     */
    public void setTargetedItemsWithFractionMap(Map<String, Double> pTargetedItemsWithFractionMap)
    {
        mTargetedItemsWithFractionMap = pTargetedItemsWithFractionMap;
    }

    // ---------------------------------------

    // Marker

    /**
     * Marker for this gift plus detail that will be copied into the resulting commerce item.
     */
    protected RepositoryItem mMarker = null;

    /**
     * Returns the marker for this discounted item
     */
    public RepositoryItem getMarker()
    {
        return mMarker;
    }

    /**
     * Sets the marker for this giftWithPurchase
     */
    public void setMarker(RepositoryItem pMarker)
    {
        mMarker = pMarker;
    }

    // ---------------------------------------

    private UUID mLastTargetSetUUID;

    /**
     * Sets the last targetSet UUID this GWP was defined with
     */
    public void setLastTargetSetUUID(UUID pLastTargetSetUUID) {
        mLastTargetSetUUID = pLastTargetSetUUID;
    }

    /**
     * Returns the last targetSet UUID this GWP was defined with
     */
    public UUID getLastTargetSetUUID() {
        return mLastTargetSetUUID;
    }

    // ---------------------------------------
    private Map<QualifiedItem, Integer> mTargetableItems = null;

    /**
     * The keys in this map are the qualified items in the basket that could be marked as
     * "targeted" for gift quantity.
     * The values contain the demand quantity (whole number).
     */
    public Map<QualifiedItem, Integer> getTargetableItems()
    {
        return mTargetableItems;
    }

    /**
     * Sets the targetable items map
     */
    public void setTargetableItems(Map<QualifiedItem, Integer> pTargetableItems)
    {
        this.mTargetableItems = pTargetableItems;
    }

    // ---------------------------------------
    /**
     * Constructor
     *
     * @param pPromotionId - Id for the promotion in which this gift appeared
     * @param pDiscountDetail who's <i>quantity</i> attribute represents the number of units
     *            (per offerCount) to be added to the basket.
     * @param pOfferCount - desired pricing offer occurence count
     * @exception PricingException - the promotion id is null or a required attribute of the
     *            discount detail is missing or invalid
     */
    public GWPInfo(String pPromotionId, DiscountDetail pDiscountDetail, int pOfferCount) throws PricingException
    {
        super();

        // The promotion id is checked before anything else. A null pDiscountDetail is not checked
        // and fails at the hashCode call below with a NullPointerException.
        if (pPromotionId == null) {
            throw new PricingException(MessageFormat.format(Constants.GWP_PARAMETER_NULL, "pPromotionId"));  //$NON-NLS-1$
        }

        this.setPromotionId(pPromotionId);
        // This records the identity of the discount detail that created this gift. The default of
        // -1 means no detail has been recorded.
        this.setGiftHashCode(pDiscountDetail.hashCode());

        // Get quantity attribute from discount.

        String value = null;
        Object attributeValue = pDiscountDetail.getAttribute("quantity");
        // Every attribute read in this constructor must be a non-null String. Any other type is
        // rejected with the attribute's name in the message.
        if ((attributeValue == null) || (attributeValue instanceof String) == false) {
            throw new PricingException(MessageFormat.format(Constants.GWP_INVALID_ATTRIBUTE, "quantity"));
        }
        value = (String) attributeValue;
        try {
            // A whole-number string such as "2" with pOfferCount 3 sets the whole quantity to 6. A
            // string such as "1.5" fails Long.parseLong and falls through to the fraction path.
            // Only one of the two quantity fields is set here; the other keeps its default of 0.
            this.setQuantity(Long.parseLong(value) * pOfferCount);
        } catch (Exception e) {
            try {
                // Example: "1.5" with pOfferCount 2 gives a fraction quantity of 3.0 while the
                // whole quantity stays 0. A string neither parser accepts ends in a
                // PricingException.
                this.setQuantityWithFraction(Double.parseDouble(value) * pOfferCount);
            } catch (Exception ee) {
                throw new PricingException(MessageFormat.format(Constants.GWP_INVALID_ATTRIBUTE, "quantity"), e);
            }
        }

        // Build the order details map...

        Map orderDetailsMap = new HashMap();
        // The map is attached before it is filled, so the puts below on the local reference
        // populate the map this object holds. If an attribute is invalid, the constructor throws
        // and no object is produced.
        this.setOrderDetailsMap(orderDetailsMap);

        // autoRemove attribute

        attributeValue = pDiscountDetail.getAttribute("autoRemove");
        if ((attributeValue == null) || (attributeValue instanceof String) == false) {
            throw new PricingException(MessageFormat.format(Constants.GWP_INVALID_ATTRIBUTE, "autoRemove"));
        }

        value = (String) attributeValue;
        try {
            // Boolean.parseBoolean never throws. Only "true", ignoring case, gives true; "yes",
            // "1" or an empty string all store false.
            boolean autoRemove = Boolean.parseBoolean(value);
            orderDetailsMap.put("autoRemove", Boolean.valueOf(autoRemove));
        } catch (Exception e) {
            throw new PricingException(MessageFormat.format(Constants.GWP_INVALID_ATTRIBUTE, "autoRemove"), e);
        }

        // giftDetail attribute

        attributeValue = pDiscountDetail.getAttribute("giftDetail");
        if ((attributeValue == null) || (attributeValue instanceof String) == false) {
            throw new PricingException(MessageFormat.format(Constants.GWP_INVALID_ATTRIBUTE, "giftDetail"));
        }
        value = (String) attributeValue;
        // The value is stored as given, with no check on its content, and an empty string is
        // accepted.
        orderDetailsMap.put("giftDetail", value);

        // giftType attribute

        attributeValue = pDiscountDetail.getAttribute("giftType");
        if ((attributeValue == null) || (attributeValue instanceof String) == false) {
            throw new PricingException(MessageFormat.format(Constants.GWP_INVALID_ATTRIBUTE, "giftType"));
        }
        value = (String) attributeValue;
        // Same as giftDetail: any String value is stored unchanged.
        orderDetailsMap.put("giftType", value);
    }

    /**
     * Increases the quantity of this item by the quantity specified in the discount <i>multiplied
     * by the offer count parameter</i>.
     *
     * @param pDiscountDetail who's <i>quantity</i> attribute represents the number of units to be
     *            added to this gift.
     * @param pOfferCount - desired pricing offer occurence count for this gift
     * @exception PricingException - an error occurred while attempting to increase the quantity
     *                based upon the specified discount detail
     */
    public void increaseQuantity(DiscountDetail pDiscountDetail, int pOfferCount) throws PricingException
    {
        // Get quantity attribute from discount.

        String value = null;
        Object attributeValue = pDiscountDetail.getAttribute("quantity");
        // The same rules apply as in the constructor: the attribute must be a non-null String, and
        // it is tried as a whole number before a fraction.
        if ((attributeValue == null) || (attributeValue instanceof String) == false) {
            throw new PricingException (MessageFormat.format(Constants.GWP_INVALID_ATTRIBUTE, "quantity"));
        }
        value = (String) attributeValue;
        try {
            // Whole-number strings add to the whole quantity field, or to the fraction field when
            // a fraction above zero is already held.
            long increase = Long.parseLong(value) * pOfferCount;
            if (this.getQuantityWithFraction() > 0.0) {
                this.setQuantityWithFraction(NumberUtils.add(this.getQuantityWithFraction(), (double) increase).doubleValue());
            } else {
                this.setQuantity(this.getQuantity() + increase);
            }
        } catch (Exception e) {
            try {
                // The fraction path adds to the derived value, so a whole quantity already held
                // carries over into the fraction field. Example: whole 4, "0.5" and pOfferCount 2
                // give a fraction of 5.0. The whole field still reads 4, but the derived getter
                // ignores it from then on because the fraction is above zero.
                this.setQuantityWithFraction(NumberUtils.add(this.getQuantityDerivedAsFloatingPoint(), (Double.parseDouble(value) * pOfferCount)).doubleValue());
            } catch (Exception ee) {
                throw new PricingException(MessageFormat.format(Constants.GWP_INVALID_ATTRIBUTE, "quantity"), e);
            }
        }
    }

    /**
     * Merges this <i>GWPInfo</i> object with the specified one. The quantities will be added
     * together and the targeted quantities and items will also be added. Note that the order
     * details are set when the <i>GWPInfo</i> object is created and are assumed to be common
     * across the accumulation of multiple <i>GWPInfo</i> objects.
     *
     * @param pGWPInfo to be merged into this gift object
     */
    public void merge(GWPInfo pGWPInfo)
    {
        // Add quantities

        if (this.getQuantityWithFraction() > 0.0 || pGWPInfo.getQuantityWithFraction() > 0.0) {
            // Once either gift holds a fraction quantity, both quantities are added in their
            // derived form. That covers whichever of the two fields is in use.
            this.setQuantityWithFraction(NumberUtils.add(this.getQuantityDerivedAsFloatingPoint(), pGWPInfo.getQuantityDerivedAsFloatingPoint()).doubleValue());
        } else {
            this.setQuantity(this.getQuantity() + pGWPInfo.getQuantity());
        }
        // Both forms of the targeted quantity are summed independently of each other, whichever
        // one is in use.
        this.setTargetedQuantity(this.getTargetedQuantity() + pGWPInfo.getTargetedQuantity());
        this.setTargetedQuantityWithFraction(NumberUtils.add(this.getTargetedQuantityWithFraction(), pGWPInfo.getTargetedQuantityWithFraction()).doubleValue());

        // Add to targeted items map

        Map<String, Long> targetedItems = this.getTargetedItemsMap();
        Map<String, Long> targetedItemsToBeMerged = pGWPInfo.getTargetedItemsMap();

        if (targetedItemsToBeMerged != null) {

            if (targetedItems == null) {
                // The other gift's map instance is adopted as is, so the two objects then share
                // one map. Later merges into this gift also change the map seen through pGWPInfo.
                this.setTargetedItemsMap(targetedItemsToBeMerged);
            } else {
                // increase quantities of items present in both maps
                Long quantity = null;
                // Shared keys are summed before the missing keys are copied in. In the reverse
                // order, a freshly copied key would be found again here and its quantity counted
                // twice. Replacing the value of an existing key is not a structural change, so it
                // is allowed while iterating.
                for (Map.Entry<String, Long> entry : targetedItems.entrySet()) {
                    quantity = targetedItemsToBeMerged.get(entry.getKey());
                    if (quantity != null) {
                        targetedItems.put(entry.getKey(), (entry.getValue() + quantity));
                    }
                }
                // check if there are any elements in targetedItemsToBeMerged and add them to this
                for (Map.Entry<String, Long> entry : targetedItemsToBeMerged.entrySet()) {
                    // A key that is mapped to null counts as absent here, and it is overwritten
                    // with the other gift's value.
                    if (null == targetedItems.get(entry.getKey())) {
                        targetedItems.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        // Add to targeted items with fraction map

        Map<String, Double> targetedItemsWithFraction = this.getTargetedItemsWithFractionMap();
        Map<String, Double> targetedItemsWithFractionToBeMerged = pGWPInfo.getTargetedItemsWithFractionMap();

        if (targetedItemsWithFractionToBeMerged != null) {
            if (targetedItemsWithFraction == null) {
                // The same sharing applies as for the whole-number map: the other gift's fraction
                // map is adopted, not copied.
                this.setTargetedItemsWithFractionMap(targetedItemsWithFractionToBeMerged);
            } else {
                Double quantityWithFraction = null;
                // increase quantities of items present in both maps
                for (Map.Entry<String, Double> entry : targetedItemsWithFraction.entrySet()) {
                    // Same ordering as the whole-number map: sum the shared keys first, then copy
                    // the remaining ones, so no quantity is counted twice.
                    quantityWithFraction = targetedItemsWithFractionToBeMerged.get(entry.getKey());
                    if (quantityWithFraction != null) {
                        targetedItemsWithFraction.put(entry.getKey(), NumberUtils.add(entry.getValue(), quantityWithFraction).doubleValue());
                    }
                }
                // check if there are any elements in targetedItemsWithFractionToBeMerged and add them to this
                for (Map.Entry<String, Double> entry : targetedItemsWithFractionToBeMerged.entrySet()) {
                    if (null == targetedItemsWithFraction.get(entry.getKey())) {
                        targetedItemsWithFraction.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }


    /**
     * Returns a string representation of this GWPInfo.
     *
     * @return a string representation of this GWPInfo
     */
    @Override
    public String toString()
    {
        StringBuilder desc = new StringBuilder("GWPInfo:");

        desc.append(" promotionId=").append(this.getPromotionId());
        desc.append(" giftHashCode=").append(this.getGiftHashCode());
        // The derived values are printed, so the output does not show which of the two fields
        // holds the quantity.
        desc.append(" quantity=").append(this.getQuantityDerivedAsFloatingPoint());
        desc.append(" targetedQuantity=").append(this.getTargetedQuantityDerivedAsFloatingPoint());
        desc.append(" orderDetailsMap=").append(this.getOrderDetailsMap());
        // The fraction items map and the targetable items map are not part of this string.
        desc.append(" targetedItemsMap=").append(this.getTargetedItemsMap());
        desc.append(" marker=").append(this.getMarker());

        return desc.toString();
    }
}
