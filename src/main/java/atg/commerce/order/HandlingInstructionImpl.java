package atg.commerce.order;

import atg.core.util.NumberUtils;
import atg.repository.MutableRepositoryItem;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

/**
 * This is the default implementation of HandlingInstruction.
 * 
 */
public class HandlingInstructionImpl 
       extends CommerceIdentifierImpl
       implements HandlingInstruction, ChangedProperties {

    /** Source revision string */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/HandlingInstructionImpl.java#5 $$Change: 1199632 $";

    //-------------------------------------
    // methods
    //-------------------------------------

    /**
     * @return Returns the HandlingInstructionClassType.
     */
    public String getHandlingInstructionClassType() {
        // Every property of this class lives in the repository item. Any getter or setter throws a
        // RuntimeException until setRepositoryItem has been called.
        return (String) 
                getPropertyValue(PropertyNameConstants.HANDLINGINSTRUCTIONCLASSTYPE);
    }

    /**
     * @param pHandlingInstructionClassType is a String of the class type to set
     *        associated with this HandlingInstruction.
     * @see HandlingInstruction#setHandlingInstructionClassType(java.lang.String)
     */
    public void setHandlingInstructionClassType(
                    String pHandlingInstructionClassType) {
        setPropertyValue(
            PropertyNameConstants.HANDLINGINSTRUCTIONCLASSTYPE, 
            pHandlingInstructionClassType);
    }

    /**
     * @return Returns the HandlingMethod.
     * @see HandlingInstruction#getHandlingMethod()
     */
    public String getHandlingMethod() {
        return (String) getPropertyValue(PropertyNameConstants.HANDLINGMETHOD);
    }

    /**
     * @param pHandlingMethod is a String to set as the HandlingMethod associated 
     *        with this HandlingInstruction.
     * @see HandlingInstruction#setHandlingMethod(java.lang.String)
     */
    public void setHandlingMethod(String pHandlingMethod) {
        setPropertyValue(PropertyNameConstants.HANDLINGMETHOD, 
                             pHandlingMethod);
    }

    /**
     * @return the commerce item id associated with this 
     *         HandlingInstruction.
     * @see HandlingInstruction#getCommerceItemId()
     */
    public String getCommerceItemId() {
        return (String) getPropertyValue(PropertyNameConstants.COMMERCEITEMID);
    }    
    
    /**
     * @param pCommerceItemId String the CommerceItem id associated 
     *        with this HandlingInstruction.
     * @see HandlingInstruction#setCommerceItemId(java.lang.String)
     */
    public void setCommerceItemId(String pCommerceItemId) {
        setPropertyValue(PropertyNameConstants.COMMERCEITEMID, pCommerceItemId);
    }    
    
    /**
     * @return the ShippingGroup id associated with this HandlingInstruction.
     * @see HandlingInstruction#getShippingGroupId()
     */
    public String getShippingGroupId() {
        return (String) getPropertyValue(PropertyNameConstants.SHIPPINGGROUPID);
    }    
    
    /**
     * @param pShippingGroupId String the ShippingGroup id associated 
     *        with this HandlingInstruction.
     * @see HandlingInstruction#setShippingGroupId(java.lang.String)
     */
    public void setShippingGroupId(String pShippingGroupId) {
        setPropertyValue(PropertyNameConstants.SHIPPINGGROUPID, 
                             pShippingGroupId);
    }    
    
    /**
     * @return the quantity associated with this HandlingInstruction.
     * @see HandlingInstruction#getQuantity()
     */
    public long getQuantity() {
        Long quantity = (Long) getPropertyValue(PropertyNameConstants.QUANTITY);
        // An unset quantity reads as 0, so unset and zero cannot be told apart here.
        return quantity == null ? 0l : quantity.longValue();
    }

    /**
     * @param pQuantity the quantity associated with this 
     *        HandlingInstruction. 
     */
    public void setQuantity(long pQuantity) {
        // The write happens only on a change. Setting the same value does not mark the object
        // changed, and setting 0 on an unset quantity leaves it unset.
        if (getQuantity() != pQuantity) {
            setPropertyValue(PropertyNameConstants.QUANTITY, Long.valueOf(pQuantity));
        }
    }   
    
    /**
     * @return Returns the quantity of the HandlingInstruction. This value can be fractional.
     */
    public double getQuantityWithFraction() {
         Double quantity = ((Double) 
                 getPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION));
         return quantity == null ? (double) 0 : quantity.doubleValue();
    }
    
    /**
     * @param pQuantity  the quantity associated with this HandlingInstruction;
     *        zero is stored as null
     */
    public void setQuantityWithFraction(double pQuantity) {
        // An unchanged value returns early, so it is not written and does not mark the object
        // changed.
        if( getQuantityWithFraction() == pQuantity ) {
            return;
        }
        // Zero is stored as null, and the getter turns null back into 0. For example, going from
        // 2.5 to 0 clears the property and a later read gives 0.0.
        setPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION, 
                pQuantity == 0 ? null : Double.valueOf(pQuantity));  
    }

    /**
     *  This method returns the quantity derived as a floating point value,
     *  or 0 if it is not set.
     */
    public double getQuantityDerivedAsFloatingPoint ()
    {
        Double quantity = (Double)
            getPropertyValue(PropertyNameConstants.QUANTITYDERIVEDASFLOATINGPOINT);
        // An unset derived quantity reads as 0.
        return quantity == null ? 0 : quantity.doubleValue ();
    }

    /**
     *  <p>Returns true if <code>quantityWithFraction</code> is greater than zero
     *  
     *  @return true if the <code>quantityWithFraction</code> is greater than zero
     */
    public boolean isFractional() {
        // An unset fractional quantity reads as 0, so it counts as not fractional.
        return NumberUtils.compareTo( getQuantityWithFraction(), 0.0 ) == 1;
    }
   
    //-------------------------------------
    // ChangedProperties interface methods
    //-------------------------------------
    
    /**
     * update receives the arg from an Observable,
     * and adds it to the list of changed properties if it is a String.
     * 
     *@param pObservable the Observable
     *@param pArg the Object
     */       
    public void update(Observable pObservable, Object pArg) {
    
        // Only String arguments are recorded as property names. A null arg fails the instanceof
        // test, and pArg.getClass() then throws NullPointerException instead of the
        // RuntimeException.
        if (pArg instanceof String) {
            addChangedProperty( (String) pArg );
            return;
        } else {
            throw new RuntimeException("Observable update for " + 
              getClass().getName() + 
              " was received with arg type " + pArg.getClass().getName() + 
              ":" + pArg);
        }           
    } //end update

    //-------------------------------------
    // member variables
    //-------------------------------------
    // flag used to indicate whether all properties have changed,
    // tells PropertyManager to not bother checking each property,
    // just save all properties 
    private boolean mSaveAllProperties = false;

    //-------------------------------------
    // property: SaveAllProperties
    //-------------------------------------

    /** A method named get<i>Property()</i> will return the
     * value of the property.
     *
     * @return boolean - SaveAllProperties
     */
    public boolean getSaveAllProperties() {
        return mSaveAllProperties;
    }// end getSaveAllProperties()
    
    /** A method named set<i>Property</i> will set the
     * value of the property.
     *
     * @param pSaveAllProperties - SaveAllProperties
     */
    public void setSaveAllProperties( boolean pSaveAllProperties ) {
        mSaveAllProperties = pSaveAllProperties;
        return;
    }// end setSaveAllProperties()

    private boolean mChanged = false;

    /**
     * This method will return true if the object has changed.
     *
     * @return true if the object has changed 
     * @see ChangedProperties#isChanged()
     */
    public boolean isChanged() {
      // The null check avoids creating the set just to ask whether it is empty.
      return mChanged || 
             (mChangedProperties != null && !getChangedProperties().isEmpty());
    }

    /**
     * This method will set the changed flag to the input parameter 
     * pChanged.   This can be used as a way to make an object appear 
     * unchanged or as a more time efficient way to say everything is 
     * changed.
     *
     * @param pChanged The new status of this object, whether it is 
     *                 changed or unchanged.
     * @see ChangedProperties#setChanged(boolean)
     */
    public void setChanged(boolean pChanged) {
      // This sets only the flag. setChanged(false) leaves recorded property names in place, so
      // isChanged can still return true.
      mChanged = pChanged;
    }

    /**
     * @return the properties that have been changed in this object
     */
    private HashSet mChangedProperties = null;
    public Set getChangedProperties() {
        // The set is created lazily on first use. Calling this getter always leaves a non-null set
        // behind.
        if (mChangedProperties == null) {
            mChangedProperties = new HashSet(7);
        }
        return mChangedProperties;
    } // end getChangedProperties

    /**
     * If property is not already in changed properties 
     * list then add it
     * @param pPropertyName the name of the property that is to be added to  
     *        changed properties list for this object
     */
    public void addChangedProperty(String pPropertyName) {
        // A Set is used, so recording the same property twice keeps one entry.
        getChangedProperties().add(pPropertyName);
    } // end addChangedProperty

    /**
     * This method will clear all the properly changed states.
     */
    public void clearChangedProperties() {
      // If nothing was ever recorded there is nothing to clear, and the set is not created.
      if (mChangedProperties == null) return;
        mChangedProperties.clear();
    } // end clearChangedProperties()


    //-------------------------------------
    // property: RepositoryItem
    //-------------------------------------
    private MutableRepositoryItem mRepositoryItem = null;

    /**
     * @return the RepositoryItem that contains the properties for this 
     *         object
     */
    public MutableRepositoryItem getRepositoryItem() {
        return mRepositoryItem;
    } // end getRepositoryItem

    /**
     * @param pRepositoryItem RepositoryItem the RepositoryItem  that is 
     *        containing the properties for this object
     */
    public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
        mRepositoryItem = pRepositoryItem;
    } // end setRepositoryItem
    
    //-------------------------------------
    // utils
    //-------------------------------------

    /**
     * Returns a property contained in the MutableRepositoryItem
     * @param pPropertyName property name to get value from
     * @return property value
     */
    public Object getPropertyValue(String pPropertyName) { 
        MutableRepositoryItem mutItem = getRepositoryItem();
        if (mutItem == null) {
            // The message is formatted with this instruction's id, which identifies the
            // instruction that has no backing item.
            throw new RuntimeException(MessageFormat.
               format(Constants.NULL_REPITEM_IN_HANDLINGINSTRUCTION, getId()));
        } // end if
        return mutItem.getPropertyValue(pPropertyName);
    } // end getPropertyValue(String)

    /**
     * Sets a property in the MutableRepositoryItem
     * @param pPropertyName property name in repository item to set value for
     * @param pPropertyValue value to set for property
     */
    public void setPropertyValue(String pPropertyName, Object pPropertyValue) { 
        MutableRepositoryItem mutItem = getRepositoryItem();
        if (mutItem == null) {
            throw new RuntimeException(MessageFormat.
               format(Constants.NULL_REPITEM_IN_HANDLINGINSTRUCTION, getId()));
        } // end if
        mutItem.setPropertyValue(pPropertyName, pPropertyValue);
        // Any successful write marks the whole object changed. It does not add the property name
        // to the changed-property set.
        setChanged(true);
    } // end setPropertyValue(String)

} // end class
