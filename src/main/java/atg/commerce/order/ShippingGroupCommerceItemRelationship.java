package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.states.StateDefinitions;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.core.util.ResourceUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.dynamo.LangLicense;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Links one shipping group to one commerce item. Every stored property lives in a
 * MutableRepositoryItem reached through getPropertyValue and setPropertyValue, so a repository
 * item must be set before any accessor other than those for the shipping group, commerce item and
 * range is called.
 */
public class ShippingGroupCommerceItemRelationship extends CommerceIdentifierImpl implements CommerceItemRelationship,
        ShippingGroupRelationship, ChangedProperties {
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ShippingGroupCommerceItemRelationship.java#5 $$Change: 1199632 $";

    // service class constants
    static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";
    /**
     * These are the property names looked up on the relationship's item descriptor when
     * createRange decides whether a range exists.
     */
    protected static String LOW_BOUND_PROPERTY = "lowBound";
    protected static String HIGH_BOUND_PROPERTY = "highBound";
    protected static String LOW_BOUND_WITH_FRACTION_PROPERTY = "lowBoundWithFraction";
    protected static String HIGH_BOUND_WITH_FRACTION_PROPERTY = "highBoundWithFraction";

    // ---- Resources
    private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

    // ---------------------------------------------------------------
    //   Property: RelationshipClassType
    // ---------------------------------------------------------------

    @Override
    public String getRelationshipClassType() {
        return (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE);
    }


    @Override
    public void setRelationshipClassType(String pRelationshipClassType) {
        setPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE, pRelationshipClassType);
    }

    // ---------------------------------------------------------------
    //   Property: RelationshipType
    // ---------------------------------------------------------------

    /**
     * Returns the current relationship type as defined in RelationshipTypes. If none is stored,
     * SHIPPINGQUANTITYREMAINING is stored and returned.
     * 
     * @return the relationship type
     */
    @Override
    public int getRelationshipType() {
        // When no type is stored, this getter writes SHIPPINGQUANTITYREMAINING into the item. A
        // plain read can therefore set the changed flag.
        String relType = (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
        if (relType == null) {
            setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, "SHIPPINGQUANTITYREMAINING");
            return RelationshipTypes.SHIPPINGQUANTITYREMAINING;
        }
        return RelationshipTypes.stringToType(relType);
    }

    /**
     * Sets the relationship type as defined in RelationshipTypes. Only SHIPPINGQUANTITY and
     * SHIPPINGQUANTITYREMAINING are accepted.
     * 
     * @param pType the new relationship type
     */
    @Override
    public void setRelationshipType(int pType)
            throws InvalidTypeException {
        // Only the two shipping types are accepted. Any other value throws InvalidTypeException
        // and leaves the stored type unchanged.
        if (pType != RelationshipTypes.SHIPPINGQUANTITY && pType != RelationshipTypes.SHIPPINGQUANTITYREMAINING) {
            Object[] msgArgs = { RelationshipTypes.typeToString(pType) };
            throw new InvalidTypeException(ResourceUtils.getMsgResource("InvalidRelationshipType", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }
        setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, RelationshipTypes.typeToString(pType));
    }

    /**
     * Returns the relationship type as string.
     * 
     * @return the relationship type as string
     */
    public String getRelationshipTypeAsString() {
        String relType = (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
        if (relType == null) {
            setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, "SHIPPINGQUANTITYREMAINING");
            return "SHIPPINGQUANTITYREMAINING";
        }
        return relType;
    }

    /**
     * Sets the relationship type as string.
     * 
     * @param pType the new relationship type as string
     */
    public void setRelationshipTypeAsString(String pType)
            throws InvalidTypeException {
        // The comparison is exact and case-sensitive. A null pType throws NullPointerException
        // here rather than InvalidTypeException.
        if (!pType.equals("SHIPPINGQUANTITY") && !pType.equals("SHIPPINGQUANTITYREMAINING")) {
            Object[] msgArgs = { pType };
            throw new InvalidTypeException(ResourceUtils.getMsgResource("InvalidRelationshipType", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }
        setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, pType);
    }

    // ---------------------------------------------------------------
    //   Property: State
    // ---------------------------------------------------------------

    private int mState = -1;

    /**
     * The returned integer must be a valid SHIP_ITEM_REL_STATE defined in StateDefinitions.java from the atg.commerce.states package.
     * 
     * @return an integer representing the state
     */
    @Override
    public int getState() {
        // -1 marks the state as not yet resolved. The first read converts the stored string and
        // caches the int for later calls.
        if (mState == -1)
            mState = StateDefinitions.SHIPITEMRELATIONSHIPSTATES.getStateFromString(getStateAsString());
        return mState;
    }

    /**
     * The int parameter must be a valid SHIP_ITEM_REL_STATE defined in StateDefinitions.java from the atg.commerce.states package.
     * 
     * @param pState an integer representing the state
     */
    @Override
    public void setState(int pState) {
        // The string is written to the item first, then the int is cached, so both hold the same
        // state after this call.
        setStateAsString(StateDefinitions.SHIPITEMRELATIONSHIPSTATES.getStateString(pState));
        mState = pState;
    }

    /**
     * Returns a String representing the state. The String returned from this method must be a valid state from StateDefinitions.java from the atg.commerce.states package.
     * 
     * @return a String representing the state
     */
    public String getStateAsString() {
        return (String) getPropertyValue(PropertyNameConstants.STATE);
    }

    /**
     * The String param must be a valid SHIP_ITEM_REL_STATE defined in StateDefinitions.java from the atg.commerce.states package.
     * 
     * @param pState a string representing the state
     */
    public void setStateAsString(String pState) {
        setPropertyValue(PropertyNameConstants.STATE, pState);
        mState = -1;
    }

    /**
     * Returns this relationship's state as a user resource
     * 
     * @return a String representing this relationship's state
     */
    public String getStateAsUserResource() {
        return StateDefinitions.SHIPITEMRELATIONSHIPSTATES.getStateAsUserResource(getStateAsString());
    }

    // ---------------------------------------------------------------
    //   Property: StateDetail
    // ---------------------------------------------------------------

    /**
     * Returns detail of the state
     * 
     * @return String representing detail of the state
     */
    @Override
    public String getStateDetail() {
        return (String) getPropertyValue(PropertyNameConstants.STATEDETAIL);
    }

    /**
     * Sets detail of the state
     * 
     * @param pStateDetail String representing detail of the state
     */
    @Override
    public void setStateDetail(String pStateDetail) {
        setPropertyValue(PropertyNameConstants.STATEDETAIL, pStateDetail);
    }

    // ---------------------------------------------------------------
    //   Property: ShippingGroup
    // ---------------------------------------------------------------

    private ShippingGroup mShippingGroup = null;

    /**
     * Returns the shipping group for this shipping group to commerce item relationship.
     * 
     * @return a ShippingGroup object representing the shipping group
     */
    @Override
    public ShippingGroup getShippingGroup() {
        return mShippingGroup;
    }

    /**
     * Sets the shipping group for this shipping group to commerce item relationship.
     * 
     * @param pGroup a ShippingGroup object representing the shipping group
     */
    @Override
    public void setShippingGroup(ShippingGroup pGroup) {
        // The field is assigned before this relationship registers with the group. A
        // CommerceException from the group is swallowed, so the field and the changed-property
        // entry are still recorded. The group reference is held in memory only; it is never
        // written to the repository item.
        mShippingGroup = pGroup;

        // register this relationship with the shipping group as well
        try {
            pGroup.addCommerceItemRelationship(this);
        } catch (CommerceException e) {
            // ignored
        }

        addChangedProperty(PropertyNameConstants.SHIPPINGGROUP);
    }

    /**
     * Returns the ShippingGroup object's id, or null if there is no shipping group.
     * 
     * @return a String representing the id
     */
    public String getShippingGroupId() {
        ShippingGroup sg = getShippingGroup();
        if (sg == null)
            return null;
        return sg.getId();
    }

    // ---------------------------------------------------------------
    //   Property: CommerceItem
    // ---------------------------------------------------------------

    private CommerceItem mCommerceItem = null;

    /**
     * Returns the CommerceItem object for this shipping group to commerce item relationship.
     * 
     * @return a CommerceItem object representing the CommerceItem
     */
    @Override
    public CommerceItem getCommerceItem() {
        return mCommerceItem;
    }

    /**
     * Sets the CommerceItem object for this shipping group to commerce item relationship.
     * 
     * @param pCommerceItem a CommerceItem object representing the CommerceItem
     */
    @Override
    public void setCommerceItem(CommerceItem pCommerceItem) {
        // This mirrors setShippingGroup. The item is linked back to this relationship, and any
        // CommerceException is ignored.
        mCommerceItem = pCommerceItem;

        // register this relationship with the commerce item as well
        try {
            pCommerceItem.addShippingGroupRelationship(this);
        } catch (CommerceException e) {
            // ignored
        }

        addChangedProperty(PropertyNameConstants.COMMERCEITEM);
    }

    /**
     * Returns the CommerceItem object's id.
     * 
     * @return a String representing the id
     */
    public String getCommerceItemId() {
        CommerceItem ci = getCommerceItem();
        if (ci == null)
            return null;
        return ci.getId();
    }

    /**
     * Returns the CommerceItem externalid.
     * 
     * @return a String representing the id
     */
    public String getCommerceItemExternalId() {
        CommerceItem ci = getCommerceItem();
        if (ci == null)
            return null;
        return ci.getExternalId();
    }

    // ---------------------------------------------------------------
    //   Property: Quantity
    // ---------------------------------------------------------------

    private Range mRange;

    /**
     * Returns the quantity of the relationship. For a SHIPPINGQUANTITYREMAINING relationship with a range,
     * this is the range size minus the returned quantity.
     * 
     * @return a long representing the quantity of the relationship
     */
    @Override
    public long getQuantity() {
        // A SHIPPINGQUANTITYREMAINING relationship that has a range takes its quantity from the
        // range net of returns. For example, a range of size 5 with 2 returned gives 3. Otherwise
        // the stored Long is unboxed, so the item must hold a non-null quantity.
        if (getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING) {
            Range range = getRange();
            if (range != null) {
                return range.getSize() - getReturnedQuantity();
            }
        }
        Long quantity = (Long) getPropertyValue(PropertyNameConstants.QUANTITY);
        return quantity.longValue();
    }

    /**
     * Note that this method will do nothing if the relationship type is SHIPPINGQUANTITYREMAINING.
     * 
     * @param pQuantity a long representing the quantity of the relationship
     */
    @Override
    public void setQuantity(long pQuantity) {
        // While the type is SHIPPINGQUANTITYREMAINING the call is silently ignored. The quantity
        // then comes from the range or the stored value.
        if (getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING) {
            // cant change quantity while the relationship is pointing to a range
            return;
        }

        // The value is written only on a real change, because every setPropertyValue call sets the
        // changed flag.
        if (getQuantity() != pQuantity) {
            setPropertyValue(PropertyNameConstants.QUANTITY, pQuantity);
        }
    }
    
    @Override
	public double getQuantityWithFraction() {
		if (getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING) {
            Range range = getRange();
            if (range != null) {
                return range.getSizeWithFraction() - getReturnedQuantityWithFraction();
            }
        }
        // A missing fractional quantity reads as 0.0.
        Double quantityWithFraction = (Double) getPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION);
        return (quantityWithFraction==null)?0.0:quantityWithFraction.doubleValue();
	}

	@Override
	public void setQuantityWithFraction(double pQuantityWithFraction) {
		if (getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING) {
            // cant change quantity while the relationship is pointing to a range
            return;
        }

        if (getQuantityWithFraction() != pQuantityWithFraction) {
            // A zero is stored as null, so null and 0.0 mean the same thing, and the getter maps
            // null back to 0.0.
            setPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION, (pQuantityWithFraction==0.0)?null:Double.valueOf(pQuantityWithFraction));
        }
	}
	
	@Override
	public double getQuantityDerivedAsFloatingPoint() {
		// A positive fractional quantity wins. Otherwise the whole-number quantity is used. For
		// example, 2.5 stays 2.5, while 0.0 with a quantity of 3 gives 3.0.
		return (getQuantityWithFraction() > 0.0) ? getQuantityWithFraction() : getQuantity();
	}
    

	@Override
	public boolean isFractional() {
		// True only when the fractional quantity is strictly greater than zero.
		return NumberUtils.compareTo(getQuantityWithFraction(),0.0) == 1;
	}

    // ---------------------------------------------------------------
    //   Property: ReturnedQuantity
    // ---------------------------------------------------------------

    /**
     * Returns the returned quantity of the relationship.
     * 
     * @return a long representing the returned quantity of the relationship
     */
    @Override
    public long getReturnedQuantity() {
        // The stored Long is unboxed, so the item must hold a non-null returned quantity.
        Long returnedQuantity = (Long) getPropertyValue(PropertyNameConstants.RETURNEDQUANTITY);
        return returnedQuantity.longValue();
    }

    /**
     * Sets the returned quantity of the relationship if it differs from the current value.
     * 
     * @param pReturnedQuantity a long representing the returned quantity of the relationship
     */
    @Override
    public void setReturnedQuantity(long pReturnedQuantity) {
        if (getReturnedQuantity() != pReturnedQuantity) {
            setPropertyValue(PropertyNameConstants.RETURNEDQUANTITY, pReturnedQuantity);
        }
    }
    
    @Override
	public double getReturnedQuantityWithFraction() {
		Double returnedQuantityWithFraction = (Double) getPropertyValue(PropertyNameConstants.RETURNEDQUANTITYWITHFRACTION);
        return (returnedQuantityWithFraction==null)?0.0d:returnedQuantityWithFraction.doubleValue();
	}

	@Override
	public void setReturnedQuantityWithFraction(double pReturnedQuantityWithFraction) {
		if (getReturnedQuantityWithFraction() != pReturnedQuantityWithFraction) {
			// As with the fractional quantity, a zero is stored as null.
			setPropertyValue(PropertyNameConstants.RETURNEDQUANTITYWITHFRACTION, (pReturnedQuantityWithFraction==0.0)?null:Double.valueOf(pReturnedQuantityWithFraction));
        }
	}

	@Override
	public double getReturnedQuantityDerivedAsFloatingPoint() {
		// Same preference as getQuantityDerivedAsFloatingPoint: a positive fractional value, else
		// the whole-number returned quantity.
		return (getReturnedQuantityWithFraction() > 0.0) ? getReturnedQuantityWithFraction()
				: getReturnedQuantity();
	}

    // ---------------------------------------------------------------
    //   Property: Percentage
    // ---------------------------------------------------------------

    /**
     * This interface is not actually used by the ShippingGroupCommerceItemRelationship.
     */
    public double getPercentage() {
        // This always returns 0.0, and setPercentage ignores its argument.
        return 0.0d;
    }

    /**
     * This interface is not actually used by the ShippingGroupCommerceItemRelationship.
     */
    public void setPercentage(double pPercentage) {
    }

    // ---------------------------------------------------------------
    //   Property: Amount
    // ---------------------------------------------------------------

    /**
     * This interface is not actually used by the ShippingGroupCommerceItemRelationship.
     */
    @Override
    public double getAmount() {
        return 0.0;
    }

    /**
     * This interface is not actually used by the ShippingGroupCommerceItemRelationship.
     */
    @Override
    public void setAmount(double pAmount) {
    }

    /**
     * Return the amount that is appropriate for this ShippingGroup only. The amount returned is the CommerceItem's amount prorated by
     * this relationship's share of the item quantity.
     * 
     * @return the amount
     */
    public double getAmountByAverage() {

        // The commerce item must be set. With no price info the result is 0.0.
        ItemPriceInfo priceInfo = getCommerceItem().getPriceInfo();
        if (priceInfo == null)
            return 0.0;

        double wholeOrderPrice = priceInfo.getAmount();
        // Going through Double.toString gives the BigDecimal the short decimal form of the
        // quantity rather than its exact binary expansion. The item quantity must be non-zero,
        // because it is the divisor.
        BigDecimal wholeOrderQuantity = new BigDecimal(Double.toString(getCommerceItem().getQuantityDerivedAsFloatingPoint()));

        double shipgrpQuantity = getQuantityDerivedAsFloatingPoint();

        // Price times this relationship's quantity, divided by the item's quantity. For example,
        // an amount of 30 over an item quantity of 3, with 2 on this relationship, gives 60 / 3 =
        // 20.
        return NumberUtils.multiply(wholeOrderPrice, shipgrpQuantity).divide(wholeOrderQuantity, MathContext.DECIMAL128).doubleValue();
    }

    /**
     * Return the raw total price that is appropriate for this ShippingGroup only. The value returned is the CommerceItem's raw total
     * price prorated by this relationship's share of the item quantity.
     * 
     * @return the raw total price
     */
    public double getRawtotalByAverage() {
        // Same proration as getAmountByAverage, applied to the raw total price instead of the
        // amount.
        ItemPriceInfo priceInfo = getCommerceItem().getPriceInfo();
        if (priceInfo == null)
            return 0.0;

        double wholeOrderRawTotalPrice = priceInfo.getRawTotalPrice();
        BigDecimal wholeOrderQuantity = new BigDecimal(Double.toString(((CommerceItem) getCommerceItem()).getQuantityDerivedAsFloatingPoint()));

        double shipgrpQuantity = getQuantityDerivedAsFloatingPoint();

        return NumberUtils.multiply(wholeOrderRawTotalPrice, shipgrpQuantity).divide(wholeOrderQuantity, MathContext.DECIMAL128).doubleValue();
    }

    /**
     * Sets the range that will be used instead of a quantity.
     */
    public void setRange(Range pRange) {
        // Setting a range forces the whole item to be saved, not just the changed properties.
        mRange = pRange;
        setSaveAllProperties(true);
    }

    /**
     * Returns the range that will be used instead of a quantity, creating it from the repository item if needed.
     */
    public Range getRange() {
        // When no range can be built, mRange stays null, so createRange runs again on every later
        // call.
        if (mRange == null)
            createRange();
        return mRange;
    }

    /**
     * Creates a RepositoryRange over the repository item if it has a low bound property with a value.
     */
    protected void createRange() {
        // A range is built when either lowBound or lowBoundWithFraction holds a value. Both checks
        // wrap the same repository item. If the descriptor cannot be read, mRange stays null and
        // quantities fall back to the stored values. The repository item must be set.
        if (mRange == null) {
            RepositoryItem item = getRepositoryItem();
            try {
                RepositoryItemDescriptor desc = item.getItemDescriptor();
                if (desc.hasProperty(LOW_BOUND_PROPERTY)) {
                    Object lowBound = item.getPropertyValue(LOW_BOUND_PROPERTY);
                    if (lowBound != null) {
                        mRange = new RepositoryRange((MutableRepositoryItem) item);
                        setSaveAllProperties(true);
                    }
                }
                if (desc.hasProperty(LOW_BOUND_WITH_FRACTION_PROPERTY)) {
                    Object lowBoundWithFraction = item.getPropertyValue(LOW_BOUND_WITH_FRACTION_PROPERTY);
                    if (lowBoundWithFraction != null) {
                        mRange = new RepositoryRange((MutableRepositoryItem) item);
                        setSaveAllProperties(true);
                    }
                }
            } catch (RepositoryException exc) {
                // do nothing, the mRange isn't obtainable
            }
        }
    }

    /**
     * The amount returned from the getAmountByAverage is correct if the quantity of the relationship = the quantity of the item.
     * 
     * @return true if the amount by average is accurate
     */
    public boolean isAmountByAverageAccurate() {
        // True when this relationship covers the item's whole quantity, or when the prorated
        // amount equals the prorated raw total.
        return ((NumberUtils.compareTo(getCommerceItem().getQuantityDerivedAsFloatingPoint(), getQuantityDerivedAsFloatingPoint()) == 0) || (NumberUtils.compareTo(
                getAmountByAverage(), getRawtotalByAverage()) == 0));
    }

    // ---------------------------------------------------------------
    //   Method: update
    // ---------------------------------------------------------------

    /**
     * Called when an observed object changes. The argument must be the String name of the property that has been changed; it is
     * recorded as a changed property. Any other argument type causes a RuntimeException.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only a String property name is accepted. It is recorded as changed without setting the
        // changed flag.
        if (arg instanceof String)
            addChangedProperty((String) arg);
        else
            throw new RuntimeException("Observable update for " + getClass().getName() + " was received with arg type " + arg.getClass().getName() + ":" + arg);
    }

    // ---------------------------------------------------------------
    //   ChangedProperties Implementation
    // ---------------------------------------------------------------

    // ---- saveAllProperties

    /**
     * Normally only those properties that changed in the ShippingGroupCommerceItemRelationship are saved by the repository. This flags indicates whether all the properties are to be saved
     * thereby immaterial of whether a property changed.
     */
    private boolean mSaveAllProperties = false;

    @Override
    public boolean getSaveAllProperties() {
        return mSaveAllProperties;
    }

    @Override
    public void setSaveAllProperties(boolean pSaveAllProperties) {
        mSaveAllProperties = pSaveAllProperties;
    }

    // ---- changed flag

    /**
     * Set when a call to setPropertyValue is made. Indicates that some property of this relationship has changed.
     */
    private boolean mChanged = false;

    /**
     * Returns true if the changed flag is set or if any changed property names have been recorded.
     * 
     * This method is different from the getChangedProperties method which returns the set of the names of the properties that have been changed.
     */
    @Override
    public boolean isChanged() {
        // The null check comes first so that a status query does not allocate the set.
        return mChanged || (mChangedProperties != null && !getChangedProperties().isEmpty());
    }

    /**
     * changes the changed flag. If it is set to false by the user, then there is no real difference between a Property that is set to its original value and one that is set to another value and
     * then set back to the original value.
     */
    @Override
    public void setChanged(boolean pChanged) {
        // Clearing the flag leaves recorded property names in place. isChanged stays true until
        // clearChangedProperties is also called.
        mChanged = pChanged;
    }

    // ---- changedProperties

    /**
     * Names of the properties that have changed.
     */
    private HashSet mChangedProperties = null;

    /**
     * Returns the set of the names of the properties that have changed, creating it if needed.
     */
    @Override
    public Set getChangedProperties() {
        // The set is created lazily with a small initial capacity of 7.
        if (mChangedProperties == null)
            mChangedProperties = new HashSet(7);
        return mChangedProperties;
    }

    /**
     * adds the Name of the property that has changed to a HashSet of changed property object
     * 
     * @param pPropertyName is the name of the property that has been modified.
     */
    @Override
    public void addChangedProperty(String pPropertyName) {
        getChangedProperties().add(pPropertyName);
    }

    /**
     * clears the list of changed properties
     */
    @Override
    public void clearChangedProperties() {
        // Nothing to clear when no property has been recorded, and no set is allocated.
        if (mChangedProperties == null)
            return;
        mChangedProperties.clear();
    }

    // ---- repositoryItem

    private MutableRepositoryItem mRepositoryItem = null;

    /**
     * Returns the repository item that stores the values of the properties of this relationship.
     */
    @Override
    public MutableRepositoryItem getRepositoryItem() {
        return mRepositoryItem;
    }

    /**
     * Sets the MutableRepositoryItem that stores the values of the properties of this relationship.
     */
    @Override
    public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
        mRepositoryItem = pRepositoryItem;
        mState = -1;
    }

    // ---------------------------------------------------------------
    //   Accessor Methods To Get/Set Properties in the Repository Item
    // ---------------------------------------------------------------

    /**
     * A useful method which is invoked by the accessor methods to get property values stored in the repository item associated with this relationship
     */
    @Override
    public Object getPropertyValue(String pPropertyName) {
        // Throws RuntimeException, with this relationship's id in the message, when no repository
        // item is attached.
        MutableRepositoryItem mutItem = getRepositoryItem();
        if (mutItem == null)
            throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP, getId()));

        return mutItem.getPropertyValue(pPropertyName);
    }

    /**
     * A useful method which is invoked by the accessor methods to set property values stored in the repository item associated with this relationship
     */
    @Override
    public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
        MutableRepositoryItem mutItem = getRepositoryItem();
        if (mutItem == null)
            throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP, getId()));

        mutItem.setPropertyValue(pPropertyName, pPropertyValue);
        // The changed flag is set on every write, even when the value is unchanged. This is why
        // the setters compare before writing.
        setChanged(true);
    }
}
