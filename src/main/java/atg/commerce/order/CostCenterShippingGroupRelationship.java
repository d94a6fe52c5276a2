/*
 * Links one cost center to one shipping group and records how much of the shipping cost it covers.
 * The relationship type, class type and amount live in a mutable repository item, so
 * setRepositoryItem must run before any of them is read or written. The shipping group and cost
 * center are plain fields; setting either one also registers this relationship with that object.
 * Changes are tracked in two ways: a boolean flag set by every repository write, and a lazily
 * created set of property names. That set is filled by the reference setters and by Observable
 * callbacks to update, and isChanged reports true if either shows a change.
 */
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

public class CostCenterShippingGroupRelationship extends CommerceIdentifierImpl
  implements CostCenterRelationship, ShippingGroupRelationship,  ChangedProperties
{
  /** Class version string */
    public static String CLASS_VERSION= "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CostCenterShippingGroupRelationship.java#3 $$Change: 1174377 $";

  /** Resource string value */
  final static String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  /** Resource bundle */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());


  //-------------------------------------
  // Property: relationshipClassType
  //-------------------------------------

  public String getRelationshipClassType() {
    // The class type is stored and returned without validation; like every property here, it
    // throws a RuntimeException when no repository item is attached.
    return (String)getPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE);
  }
  
  public void setRelationshipClassType(String pRelationshipClassType){
    setPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE, pRelationshipClassType);
  }
  
  
  //-------------------------------------
  // Property: relationshipType
  //-------------------------------------

  /**
   * Returns the relationship type; an unset type defaults to
   * CCSHIPPINGAMOUNTREMAINING (602).
   */
  public int getRelationshipType() {
    // An unset type is written back as the default before it is returned. Because setPropertyValue
    // raises the changed flag, simply reading an unset type marks the relationship as changed.
    String relType = (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
    if (relType == null) {
      setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, 
         "CCSHIPPINGAMOUNTREMAINING");  
      return 602;
    }
    else return RelationshipTypes.stringToType(relType);
  }
  
  /**
   * Sets the relationship type; only CCSHIPPINGAMOUNT (601) and
   * CCSHIPPINGAMOUNTREMAINING (602) are accepted.
   */
  public void setRelationshipType(int pType) throws InvalidTypeException {
    // Only the two codes named above are accepted. Any other code, for example 600, throws
    // InvalidTypeException with a message built from typeToString(600). An accepted code is stored
    // as its string name, which is the value that getRelationshipTypeAsString later returns.
    if ( (pType != 601) 
       && (pType != 602) )
    {
      Object[] msgArgs = { RelationshipTypes.typeToString(pType) };
      throw new InvalidTypeException(
		    ResourceUtils.getMsgResource("InvalidRelationshipType", 
		                    MY_RESOURCE_NAME,
		                    sResourceBundle, msgArgs));
    }
    else setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, 
                RelationshipTypes.typeToString(pType));                            
  }

  public String getRelationshipTypeAsString(){
    // Returns the stored string as is, with no check against the accepted names. It applies the
    // same write-back default as getRelationshipType, including the side effect on the changed
    // flag.
    String relType = (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
    if (relType == null) { 
       setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, 
	      "CCSHIPPINGAMOUNTREMAINING");
       return "CCSHIPPINGAMOUNTREMAINING";
    }else return relType;
  }
  
  public void setRelationshipTypeAsString(String pType) throws InvalidTypeException {
    // The match is exact and case-sensitive, so "ccshippingamount" is rejected.
    if ( pType.equals("CCSHIPPINGAMOUNT")  ||
	 pType.equals("CCSHIPPINGAMOUNTREMAINING") ) {
      setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, pType);
    }else{
      Object[] msgArgs = { pType };
      throw new InvalidTypeException(
		    ResourceUtils.getMsgResource("InvalidRelationshipType",
		                    MY_RESOURCE_NAME,
		                    sResourceBundle, msgArgs));
    }       
  }

  
  //-------------------------------------
  // Property: shippingGroup
  //-------------------------------------

  /** shippingGroup */
  private ShippingGroup mShippingGroup = null;


  /**
   * getter for shippingGroup
   */
  public ShippingGroup getShippingGroup() {
    return mShippingGroup;
  }

  /**
   * setter for shippingGroup
   */
  public void setShippingGroup(ShippingGroup pShippingGroup) {
    // The field is assigned before this relationship is registered with the group, and any
    // CommerceException from that registration is dropped. The group is not kept in the repository
    // item, so it is recorded only as a changed property name; the changed flag is not set.
    mShippingGroup = pShippingGroup;
    try {
		pShippingGroup.addCostCenterRelationship(this);
	} catch (CommerceException e) {}
    addChangedProperty(PropertyNameConstants.SHIPPINGGROUP);
  }

  //-------------------------------------
  // Property: costCenter
  //-------------------------------------

  /** costCenter */
  private CostCenter mCostCenter = null;


  /**
   * getter for costCenter
   */
  public CostCenter getCostCenter() {
    return mCostCenter;
  }

  /**
   * setter for costCenter
   */
  public void setCostCenter(CostCenter pCostCenter) {
    mCostCenter = pCostCenter;
    try {
		// Works the same way as setShippingGroup: assign the field, register with the cost center,
		// then record the property name.
		pCostCenter.addShippingGroupRelationship(this);
	} catch (CommerceException e) {}
    addChangedProperty(PropertyNameConstants.COSTCENTER);
    
  }

  //-------------------------------------
  // Property: amount
  //-------------------------------------

   public double getAmount() {
     Double amount =  (Double) getPropertyValue(PropertyNameConstants.AMOUNT);
     // An amount that was never stored reads as 0.0.
     return (amount == null ? 0.0 : amount.doubleValue());
     
   }

  public void setAmount(double pAmount) {
    // A value is written only when it differs from the current one. With no amount stored,
    // setAmount(0.0) compares 0.0 to 0.0, writes nothing, leaves the property null and leaves the
    // changed state untouched. setAmount(12.5) in the same state writes the value and raises the
    // changed flag.
    if(getAmount()!= pAmount)
      setPropertyValue(PropertyNameConstants.AMOUNT, new Double(pAmount));
  }
  
  //-------------------------------------
  // Method: update
  //-------------------------------------
  /**
   * Synchronize logic to keep track of changed properties.
   *
   * @param pObservable - observable item
   * @param pUpdate - called object
   */
   public void update(Observable pObservable, Object pUpdate)
   {
     // Observed objects report the name of the property that changed. Any argument that is not a
     // String throws a RuntimeException.
     if (pUpdate instanceof String)
     {
       addChangedProperty((String) pUpdate);
     }
     else
     {
       throw new RuntimeException ("Observable update for " + 
       getClass().getName() + " was received with arg type "
       + pUpdate.getClass().getName() + ":" +
       pUpdate);
     }
   }

  //-------------------------------------
  // Property: saveAllProperties
  //-------------------------------------

  /** saveAllProperties */
  private boolean mSaveAllProperties = false;


  /**
   * getter for saveAllProperties
   */
  public boolean getSaveAllProperties() {
    return mSaveAllProperties;
  }

  /**
   * setter for saveAllProperties
   */
  public void setSaveAllProperties(boolean pSaveAllProperties) {
    mSaveAllProperties = pSaveAllProperties;
  }

  //-------------------------------------
  // Property: changed
  //-------------------------------------

  /** changed */
  private boolean mChanged = false;


  /**
   * getter for changed
   */
  public boolean isChanged() {
    // The field is tested for null before the getter is called, so checking for changes never
    // allocates the set.
    return mChanged || (mChangedProperties != null && (!getChangedProperties().isEmpty()));

  }

  /**
   * setter for changed
   */
  public void setChanged(boolean pChanged) {
    mChanged = pChanged;
  }

  //-------------------------------------
  // Property: changedProperties
  //-------------------------------------

  /** changedProperties */
  private HashSet mChangedProperties = null;


  /**
   * getter for changedProperties
   */
  public Set getChangedProperties() {
    if (mChangedProperties == null)
      {
	// The set is created on the first read or add.
	mChangedProperties = new HashSet(7);
      }

    return mChangedProperties;
  }

  /**
   * Add a property to the list of changed properties
   *
   * @param pPropertyName - the name of the property to be added to the list of changed
   * properties.
   */
  public void addChangedProperty(String pPropertyName)
  {
	getChangedProperties().add(pPropertyName);
  }


  /**
   * Clear out the changed properties.
   */
    public void clearChangedProperties()
    {
      // Only the property names are cleared; mChanged is kept. isChanged can therefore stay true
      // until setChanged(false) is also called.
      if (mChangedProperties == null) {
        return;
      }

      mChangedProperties.clear();
    }

  //-------------------------------------
  // Property: repositoryItem
  //-------------------------------------

  /** repositoryItem */
  private MutableRepositoryItem mRepositoryItem = null;


  /**
   * getter for repositoryItem
   */
  public MutableRepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }

  /**
   * setter for repositoryItem
   */
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  /**
   * Returns the property value from the repository item
   */
  public Object getPropertyValue(String pPropertyName)
  {
    // Every repository-backed accessor in this class comes through here and through
    // setPropertyValue. Without an attached item, both throw a RuntimeException that includes this
    // relationship's id.
    MutableRepositoryItem mutItem = getRepositoryItem();

    if(mutItem== null){
      throw new RuntimeException(
         MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP, getId()));
    }
    else
      return mutItem.getPropertyValue(pPropertyName);
  }

  /**
   * Sets the property value in the repository item
   */
   public void setPropertyValue(String pPropertyName, Object pPropertyValue)
   {
    MutableRepositoryItem mutItem = getRepositoryItem();
    if(mutItem==null){
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP, getId()));
    }
    else{
      // Every write raises the changed flag, even when the new value equals the old one; setAmount
      // avoids this with its own comparison.
      mutItem.setPropertyValue(pPropertyName, pPropertyValue);
      setChanged(true);
    }
   }

}
