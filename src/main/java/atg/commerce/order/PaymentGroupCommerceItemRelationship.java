package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.repository.MutableRepositoryItem;
import atg.service.dynamo.LangLicense;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * PaymentGroupCommerceItemRelationship is a class which defines the relationship
 * between CommerceItem and PaymentGroup objects.  It specifies the amount
 * or partial amount of the CommerceItem's cost to be paid for using the specified
 * PaymentGroup.
 */
public class PaymentGroupCommerceItemRelationship
   extends CommerceIdentifierImpl
   implements CommerceItemRelationship,
              PaymentGroupRelationship,
              ChangedProperties
{

    public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/PaymentGroupCommerceItemRelationship.java#4 $$Change: 1179550 $";

    /**
     * Resource Bundle name
     */
    final static String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

    /**
     * Resource Bundle
     */
    private static ResourceBundle sResourceBundle =
	LayeredResourceBundle.getBundle( MY_RESOURCE_NAME, LangLicense.getLicensedDefault() );



    /**
     * Retrieves the relationshipClassType property.
     * @beans.property
     *  description="A value used to define the relationship class type" 
     */
    public String getRelationshipClassType() {
        // Like every property here, this is read through the repository item and throws a
        // RuntimeException if none is set.
        return (String)(getPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE));
    }

    /**
     * sets relationshipClassType property.
     */
    public void setRelationshipClassType (String pRelationshipClassType) {
        setPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE, pRelationshipClassType);
    }

    /**
     * Returns the relationship type that is used to determine amount or qty
     */
    public int getRelationshipType() {
        int retType = -1;
	String relType = (String)(getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE));
	if( relType == null ) {
	    // A getter that writes: a missing type is stored as PAYMENTAMOUNTREMAINING, which also
	    // sets the changed flag. The constant is returned directly, not looked up through stringToType.
	    setPropertyValue (PropertyNameConstants.RELATIONSHIPTYPE, "PAYMENTAMOUNTREMAINING");
	    retType = RelationshipTypes.PAYMENTAMOUNTREMAINING;
	} else {
	    retType = RelationshipTypes.stringToType( relType );
	}
	return retType;
    }


    /**
     * sets the relationshipType property
     */
    public void setRelationshipType (int pType) throws InvalidTypeException {
	
	// Only types 200 and 203 are accepted. Any other type throws InvalidTypeException, with the
	// type's string form in the message.
	if( (pType != 200) &&
	    (pType != 203) ) {
	    Object [] msgArgs = { RelationshipTypes.typeToString( pType ) };
	    throw new InvalidTypeException( ResourceUtils.getMsgResource( "InvalidRelationshipType",
									  MY_RESOURCE_NAME, 
									  sResourceBundle, 
									  msgArgs ) );
	}
        setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, RelationshipTypes.typeToString( pType ));
    }

    /**
     * Get the property of the relationshipType
     * @beans.property
     *  description="The relationship type that is used to determine amount or qty"
     */
    public String getRelationshipTypeAsString() {
	String relType = (String)(getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE));
	if( relType == null ) {
	    // Same default as getRelationshipType. Whichever getter runs first stores it and marks the
	    // object changed.
	    setPropertyValue (PropertyNameConstants.RELATIONSHIPTYPE, "PAYMENTAMOUNTREMAINING");
	    relType = "PAYMENTAMOUNTREMAINING";
	}
	return relType;
    }

    /**
     * Set the property of the relationshipType
     */
    public void setRelationshipTypeAsString( String pType ) throws InvalidTypeException {
	// A null pType throws NullPointerException, not InvalidTypeException. Only these two names are
	// accepted, and case matters.
	if( (!pType.equals( "PAYMENTAMOUNT" )) &&
	    (!pType.equals( "PAYMENTAMOUNTREMAINING" )) ) {
	    Object [] msgArgs = { pType };
	    throw new InvalidTypeException( ResourceUtils.getMsgResource( "InvalidRelationshipType",
									  MY_RESOURCE_NAME, 
									  sResourceBundle, 
									  msgArgs ) );
	}
        setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, pType);
    }

    /**
     * Get the payment group associated with this relationship
     * @beans.property
     *  description="PaymentGroup associated with this relationship"
     */
    private PaymentGroup mPaymentGroup = null;

    public PaymentGroup getPaymentGroup()
    {
	return mPaymentGroup;
    }

    /**
     * Set the payment group associated with this relationship
     */
    public void setPaymentGroup(PaymentGroup pGroup)
    {
	// The group is a plain field, not a repository property, so setPropertyValue is not involved
	// and the change is recorded by name instead. A CommerceException from the back-link is
	// dropped and the field keeps the group.
	mPaymentGroup = pGroup;
	try {
	    pGroup.addCommerceItemRelationship( this );
	} catch (CommerceException ce) {
	}
	addChangedProperty( PropertyNameConstants.PAYMENTGROUP );
	return;
    }

    /**
     * Get the CommerceItem associated with the relationship
     * @beans.property
     *  description="CommerceItem associated with the relationship"
     */
    private CommerceItem mCommerceItem = null;
    public CommerceItem getCommerceItem()
    {
	return mCommerceItem;
    }

    /**
     * Set the CommerceItem associated with the relationship
     */
    public void setCommerceItem(CommerceItem pCommerceItem)
    {
	// Same pattern as setPaymentGroup: plain field, back-link exception dropped, change recorded
	// by name.
	mCommerceItem = pCommerceItem;
	try {
	    pCommerceItem.addPaymentGroupRelationship( this );
	} catch (CommerceException ce) {
	}
	addChangedProperty( PropertyNameConstants.COMMERCEITEM );
	return;
    }

    /**
     * This is a dummy-method. There is no state for the CommerceItemRelationship.
     */
    public int getState() { return -1; }

    /**
     * This is a dummy-method. There is no state for the CommerceItemRelationship.
     */
    public void setState (int pState) {}

    /**
     * This is a dummy-method. There is no stateDetail for the CommerceItemRelationship.
     */
    public String getStateDetail() { return null; }

    /**
     * This is a dummy-method. There is no stateDetail for the CommerceItemRelationship.
     */
    public void setStateDetail (String pStateDetail) {}

    /**
     * The quantity for which the payment group applies to this CommerceItem.
     * @beans.property
     *  description="A positive integral quantity" 
     *  category = "simple"
     */
    public long getQuantity() {
        Long quantity = (Long) getPropertyValue(PropertyNameConstants.QUANTITY);
        // A quantity that was never stored reads as 0.
        return (quantity == null) ? 0L : quantity.longValue();
    }

    /**
     * set the quantity.
     */
    public void setQuantity(long pQuantity) {
      // The value is written only when it differs, so setting the same quantity again does not set
      // the changed flag.
      if (getQuantity() != pQuantity) {
        setPropertyValue(PropertyNameConstants.QUANTITY, pQuantity);
      }
    }

    /**
     * Set the fractional quantity for a commerce item. This method sets the value of
     * property quantityWithFraction to a given quantity; zero is stored as null.
     */
    public void setQuantityWithFraction(double pQuantityWithFraction){
      if (getQuantityWithFraction() != pQuantityWithFraction) {
        // Zero is stored as null and read back as 0.0. Either way isFractional reports false.
        setPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION, (pQuantityWithFraction == 0.0)?null:new Double(pQuantityWithFraction));
      }
    }
    
    /**
     *  The quantity for which the payment group applies to this CommerceItem (used for business logic when item is fractional).
     *  @beans.property
     *   description="A positive integral or fractional quantity"
     */
    public double getQuantityWithFraction(){
        Double quantityWithFraction = (Double) getPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION);
        return (quantityWithFraction == null) ? 0.0 : quantityWithFraction.doubleValue();
    }

    /**
     * Get the quantity derived as a floating point value.
     * @beans.property
     *  description="The quantity derived as a floating point value"
     *  category = "simple"
     */
    public double getQuantityDerivedAsFloatingPoint(){
        // Read-only here. A missing value reads as 0.0.
        Double quantity = (Double) getPropertyValue(PropertyNameConstants.QUANTITYDERIVEDASFLOATINGPOINT);
        return (quantity == null) ? 0.0 : quantity.doubleValue();
    }

    /**
     *  Find out whether commerceItem is fractional and needs to be bought in decimals, for e.g., Gold
     *  @return Item fraction is true or false
     */
    public boolean isFractional(){
      // Fractional only when quantityWithFraction is above zero. A value of 0 or below counts as a
      // whole quantity.
      if (getQuantityWithFraction() > 0.0D){
        return true;
      }
      else return false;     
    }

    /**
     * This is a dummy-method. There is no state for the CommerceItemRelationship.
     */
    public long getReturnedQuantity() { return (long)-1; }


    /**
     * This is a dummy-method. There is no state for the CommerceItemRelationship.
     */
    public void setReturnedQuantity (long pReturnedQuantity) {}
    
    /**
     * This is a dummy-method. There is no state for the CommerceItemRelationship.
     */
    public double getReturnedQuantityWithFraction() { return (double)-1; }
    
    /**
     * This is a dummy-method. There is no state for the CommerceItemRelationship.
     */    
    public void setReturnedQuantityWithFraction(double pReturnedQuantityWithFraction) {}
    
    /**
     * This is a dummy-method. There is no state for the CommerceItemRelationship.
     */    
    public double getReturnedQuantityDerivedAsFloatingPoint() { return (double)-1; };

    /**
     * The amount of money which this CommerceItem is paying in this PaymentGroup.
     * @beans.property
     *  description="A positive number" 
     *  category = "simple"
     */
    public double getAmount() {
        Double amount = (Double) getPropertyValue(PropertyNameConstants.AMOUNT);
        return (amount == null) ? 0.0 : amount.doubleValue();
    }

    /**
     * setAmount to the PaymentGroup<br>
     */
    public void setAmount(double pAmount) {
        // Only set the property if the value changes.
        if (getAmount() != pAmount) {
            // The comparison is exact on doubles. For example, a stored 0.1+0.2 against a new 0.3
            // counts as a change and is written.
            setPropertyValue(PropertyNameConstants.AMOUNT, new Double(pAmount));
        }
    }

    /**
     * Update
     *
     */
    public void update(Observable o, Object arg) {
        // Property names sent by observed objects become changed properties. Any other argument
        // type throws. A null argument fails with NullPointerException at arg.getClass().
        if (arg instanceof String) {
            addChangedProperty((String)arg);
        } else {
            throw new RuntimeException("Observable update for " + this.getClass().getName() + " was received with arg type " + arg.getClass().getName() + ":" + arg);
        }
    }                  

    //-------------------------------------
    // Members needed to support ChangedProperties interface
    //-------------------------------------    

    private boolean mSaveAllProperties = false;

    /**
     * Used to determine whether order repository properties have changed
     *   and need to be saved/persisted.
     */  
    public boolean getSaveAllProperties() {
        return mSaveAllProperties;
    }

    /**
     * Used to set all-properties save management flag
     */
    public void setSaveAllProperties(boolean pSaveAllProperties) {
        mSaveAllProperties = pSaveAllProperties;
    }

    private boolean mChanged = false;
    /**
     * Used to determine whether order repository properties have changed
     *   and need to be saved/persisted
     */
    public boolean isChanged() {
        // Tests the field for null first so that asking does not create the set.
        return mChanged || ((mChangedProperties != null) && (!getChangedProperties().isEmpty()));
    }

    /**
     * Used to set the changed-properties flag
     */
    public void setChanged(boolean pChanged) {
        mChanged = pChanged;
    }

    private HashSet mChangedProperties = null;
    /**
     * Gets the set of changed properties collected since last update
     */
    public Set getChangedProperties() {
        if (mChangedProperties == null) {
            // The set is created on first use.
            mChangedProperties = new HashSet(7);
        }
        return mChangedProperties;
    }

    /**
     * Signals this object that to add name of property
     *   that has changed since last save/persistence
     */
    public void addChangedProperty(String pPropertyName) {
        getChangedProperties().add(pPropertyName);
    }

    /**
     * Clears changed-properties collection
     */
    public void clearChangedProperties() {
        // Nothing to clear if the set was never created. The mChanged flag is left as it is, so
        // isChanged can still return true afterwards.
        if (mChangedProperties == null)
            return;

        mChangedProperties.clear();
    }    

    //-------------------------------------
    // Members needed to support methods to wrap RepositoryItem for persistence performance
    //-------------------------------------    
    private MutableRepositoryItem mRepositoryItem = null;


    /**
     * Retrieves the repository item associated with this object.
     */
    public MutableRepositoryItem getRepositoryItem(){
      return mRepositoryItem;
    }    

    /**
     * Sets the repository item for this object.
     */
    public void setRepositoryItem(MutableRepositoryItem pRepositoryItem){
            mRepositoryItem = pRepositoryItem;
    }     

    /**
     * Retrieves value of a given a property 
     */
    public Object getPropertyValue(String pPropertyName) {
        MutableRepositoryItem mutItem = getRepositoryItem();
        if (mutItem == null) {
            // Every property access needs the repository item. Without it, the call fails with the
            // relationship id in the message.
            throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP, this.getId()));
        }
        return mutItem.getPropertyValue(pPropertyName);
    }

    /**
     * Sets value of a given a property 
     */
    public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
        MutableRepositoryItem mutItem = getRepositoryItem();
        if (mutItem == null) {
            throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP, this.getId()));
        }
        mutItem.setPropertyValue(pPropertyName, pPropertyValue);
        // Every write sets the changed flag, even when the value is the same. The setters above
        // check for a change first to avoid this.
        setChanged(true);
    }
}
