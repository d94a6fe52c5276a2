/*
 * Links one commerce item to one cost center, with its stored values (type, state detail,
 * quantity, fractional quantity, amount) held in a mutable repository item. Every stored getter
 * and setter goes through getPropertyValue and setPropertyValue, and both throw RuntimeException
 * when no repository item is set, so setRepositoryItem must be called before any of them. Each
 * repository write sets the changed flag. setCostCenter, setCommerceItem and update instead record
 * property names in a changed-property set that is created on first use, and isChanged reports
 * either kind of change. The cost center and commerce item are plain fields, and each setter also
 * registers this relationship with the other object.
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

/**
 * <p>
 * This class implements the {@link atg.commerce.order.CommerceItemRelationship} and
 * {@link atg.commerce.order.CostCenterRelationship} interfaces.
 */
public class CostCenterCommerceItemRelationship extends CommerceIdentifierImpl
  implements CommerceItemRelationship, CostCenterRelationship, ChangedProperties
{

  //-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CostCenterCommerceItemRelationship.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // Properties
  //-------------------------------------

  //-------------------------------------
  // property: RelationshipClassType
  /** Class type of the relationship **/
  public String getRelationshipClassType() {
    // The cast assumes a String is stored; a property the item does not know comes back as null
    // from getPropertyValue.
    return (String)getPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE);
  }

  /** Class type of the relationship **/
  public void setRelationshipClassType(String pRelationshipClassType) {
    setPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE, pRelationshipClassType);
  }


  //-------------------------------------
  // property: RelationshipType
  /** Type of the relationship.  Defaults to CCQUANTITYREMAINING (502) when not set **/
  public int getRelationshipType() {
    // Reading an unset type writes the default string into the repository item, so a plain get can
    // set the changed flag.
    String relType = (String)getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
    if (relType == null){
        setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE,"CCQUANTITYREMAINING");
        return 502;
      }
      // The stored string is mapped back to its numeric code by RelationshipTypes.stringToType.
      return RelationshipTypes.stringToType(relType);
    }

  /** Type of the relationship.  Only the types 501 to 504 are accepted;
   *  any other value makes this method throw InvalidTypeException **/
  public void setRelationshipType(int pType)  throws InvalidTypeException
  {
    // The numeric code is checked before conversion; a rejected code is still converted with
    // typeToString so the message can name it.
    if(pType != 501 && pType != 502 
       && pType != 503 && pType != 504) 
      {
      Object [] msgArgs = {RelationshipTypes.typeToString(pType)};
      throw new InvalidTypeException(ResourceUtils.getMsgResource("InvalidRelationshipType",
                                               MY_RESOURCE_NAME, sResourceBundle, msgArgs));
      }
    // The type is stored as its string form, which is what getRelationshipTypeAsString later
    // returns.
    setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, RelationshipTypes.typeToString(pType));
  }

  //-------------------------------------
  // property: RelationshipTypeAsString
  /** Type of the relationship as stored in the repository item; defaults to CCQUANTITYREMAINING **/
  public String getRelationshipTypeAsString() {
    String relType = (String)getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
    if (relType == null){
      setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE,"CCQUANTITYREMAINING");
      return "CCQUANTITYREMAINING";
    }
    return relType;
  }

  /** Only CCQUANTITY or CCQUANTITYREMAINING are accepted **/
  public void setRelationshipTypeAsString(String pType)  throws InvalidTypeException {
    // A null pType throws NullPointerException at equals rather than InvalidTypeException.
    if ((!pType.equals("CCQUANTITY"))
        && (!pType.equals("CCQUANTITYREMAINING")))
      {
        Object [] msgArgs = {pType};
        throw new InvalidTypeException(ResourceUtils.getMsgResource("InvalidRelationshipType",
                                                                 MY_RESOURCE_NAME, sResourceBundle, msgArgs));
      }
    setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, pType);
  }


  //-------------------------------------
  // property: CostCenter
  /** CostCenter whose quantity is quantity. */
  private CostCenter mCostCenter = null;

  /** CostCenter whose quantity is quantity. */
  public CostCenter getCostCenter() {
    return mCostCenter;
  }

  /** CostCenter whose quantity is quantity. */
  public void setCostCenter(CostCenter pCostCenter) {
    // The field is assigned before the back-link call, and a CommerceException from that call is
    // ignored, so the field and the changed mark are set either way.
    mCostCenter = pCostCenter;
    try {
      pCostCenter.addCommerceItemRelationship(this);
    } catch (CommerceException ce) {
      // ignore exception
    }
    // The cost center is not written to the repository item here, so the change is recorded by
    // name in the changed-property set.
    addChangedProperty(PropertyNameConstants.COSTCENTER);
  }

  //-------------------------------------
  // property: CommerceItem
  private CommerceItem mCommerceItem = null;
    public CommerceItem getCommerceItem()
    {
	return mCommerceItem;
    }
    public void setCommerceItem(CommerceItem pCommerceItem)
    {
	// Same order as setCostCenter: the field first, then the back link, with any CommerceException
	// ignored.
	mCommerceItem = pCommerceItem;
	try {
            pCommerceItem.addCostCenterRelationship(this);
	} catch (CommerceException ce) {
	    // ignore exception
	}
        addChangedProperty(PropertyNameConstants.COMMERCEITEM);
    }

  //-------------------------------------
  // property: State
    public int getState()
    {
	// The state is fixed at -1, and setState does not store anything.
	return -1;
    }
    public void setState(int pState)
    {

    }


  //-------------------------------------
  // property: StateDetail
  /** Auxiliary state information. */
  public String getStateDetail() {
    return (String)getPropertyValue(PropertyNameConstants.STATEDETAIL);
  }
  public void setStateDetail(String pStateDetail) {
    setPropertyValue(PropertyNameConstants.STATEDETAIL, pStateDetail);
  }

  //-------------------------------------
  // property: Quantity
  /** Number of "things" or resources or whatever. */
  public long getQuantity() {
    // A missing quantity reads as 0.
    Long quantity = (Long)getPropertyValue(PropertyNameConstants.QUANTITY);
    return (quantity == null)?0:quantity.longValue();
  }
  public void setQuantity(long pQuantity) {
    // Writing only on a real change keeps setPropertyValue from setting the changed flag; for
    // example, setQuantity(0) on an unset quantity writes nothing.
    if (getQuantity() != pQuantity) {
      setPropertyValue(PropertyNameConstants.QUANTITY, new Long(pQuantity));
    }
  }

  public void setQuantityWithFraction(double pQuantityWithFraction) {
    if (getQuantityWithFraction() != pQuantityWithFraction) {
      // Zero is stored as null, so it reads back as 0 and isFractional stays false.
      setPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION, pQuantityWithFraction==0? null:new Double(pQuantityWithFraction));
    }
  }

  public double getQuantityWithFraction() {
    Double quantityWithFraction = (Double)getPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION);
    return (quantityWithFraction == null)? 0 : quantityWithFraction.doubleValue();
  }

  public double getQuantityDerivedAsFloatingPoint() {
    // The value is only read here and this class sets nothing under this property; when it is
    // missing, the result is 0.
    Double quantity = (Double)getPropertyValue(PropertyNameConstants.QUANTITYDERIVEDASFLOATINGPOINT);
    return (quantity == null)? 0 : quantity.doubleValue();
  }

  public boolean isFractional() {
    // Only a positive fractional quantity counts; zero or a negative value gives false.
    if (getQuantityWithFraction() > 0) {
      return true;
    } else {
      return false;
    }
  }

  //-------------------------------------
  // returnedQuantity properties
  /** returnedQuantity not implemented */
  public long getReturnedQuantity() { 
    return -1;
  }

  /** returnedQuantity not implemented */
  public void setReturnedQuantity(long pReturnedQuantity) {
    // not implemented
  }

  /** returnedQuantity not implemented */
  public double getReturnedQuantityWithFraction() { 
    return -1;
  }

  /** returnedQuantity not implemented */
  public void setReturnedQuantityWithFraction(double pReturnedQuantityWithFraction) {
    // not implemented
  }
  /** returnedQuantity not implemented */
  public double getReturnedQuantityDerivedAsFloatingPoint() {
    // Both stubs return -1, so the test -1 > 0 fails and the result is getReturnedQuantity(),
    // which is -1.
    return (getReturnedQuantityWithFraction()>0)? getReturnedQuantityWithFraction():getReturnedQuantity();
  }

  //-------------------------------------
  // property: Amount
  /** Monetary amount, that is, currency. */
  public double getAmount() {
    Double amount = (Double)getPropertyValue(PropertyNameConstants.AMOUNT);
    return (amount == null)? 0 : amount.doubleValue();
  }
  public void setAmount(double pAmount) {
    // Same change guard as setQuantity, so an equal amount does not set the changed flag.
    if (getAmount() != pAmount)
      setPropertyValue(PropertyNameConstants.AMOUNT, new Double(pAmount));
  }

  /**
   * Get notified when something (e.g., a CostCenter) has changed.
   */
  public void update(Observable o, Object arg) {
    // Observers are expected to pass a property name. A null arg fails instanceof and then throws
    // NullPointerException while the message is built.
    if ( arg instanceof String ) { // mark that property as having changed
      addChangedProperty((String)arg);
    } else {
      throw new RuntimeException("Observable update for " + this.getClass().getName()
                                 + " was received with arg type " + arg.getClass().getName()
                                 + ":" + arg);
    }
  }


  //-------------------------------------
  // Property: SaveAllProperties
  private boolean mSaveAllProperties = false;

  /**
   * The flag is only held here; nothing in this class reads it.
   */
  public boolean getSaveAllProperties() { return mSaveAllProperties; }
  public void setSaveAllProperties(boolean pSaveAllProperties) { mSaveAllProperties = pSaveAllProperties; }


  //-------------------------------------
  // property: Changed
  private boolean mChanged = false;
  /**
   * The null check on the field keeps isChanged from creating the set just to find it empty.
   */
  public boolean isChanged() { return (mChanged || (mChangedProperties != null && ! getChangedProperties().isEmpty())); }
  public void setChanged(boolean pChanged) { mChanged = pChanged; }

  //-------------------------------------
  // property: ChangedProperties
  private HashSet mChangedProperties = null;

  public Set getChangedProperties() {
    if (mChangedProperties == null) {
      // The set is created only when first needed.
      mChangedProperties = new HashSet(7);
    }
    return mChangedProperties;
  }

  public void addChangedProperty(String pPropertyName) {
    // Because a set is used, recording the same name twice keeps a single entry.
    getChangedProperties().add(pPropertyName);
  }
  
  public void clearChangedProperties() {
    // If the set was never created, there is nothing to clear, and no set is allocated.
    if (mChangedProperties == null) {
      return;
    }
    
    mChangedProperties.clear();
  }

  //-------------------------------------
  // property: RepositoryItem
  private MutableRepositoryItem mRepositoryItem = null;

  public MutableRepositoryItem getRepositoryItem() 
  { return mRepositoryItem; }
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem)
  { mRepositoryItem = pRepositoryItem; }

  //-------------------------------------
  /** Get a property from the repository. */
  public Object getPropertyValue(String pPropertyName) {
    MutableRepositoryItem mutItem = getRepositoryItem();
    if (mutItem == null) {
      // The message is formatted with this relationship's id.
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP,this.getId()));
    }
    Object retValue = null;
    try {
      // An IllegalArgumentException from the item, which is treated as an unknown property,
      // becomes null, so typed getters fall back to their defaults.
      retValue = mutItem.getPropertyValue(pPropertyName);
    } catch (IllegalArgumentException iae) {
      // unknown property: return null
    }
    return retValue;   
  }

  //-------------------------------------
  /** Convenience method to set a value in the repository item for a particular property. */
  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    MutableRepositoryItem mutItem = getRepositoryItem();
    if (mutItem == null) {
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP,this.getId()));
    }

    // The changed flag is set even when the value is equal; setQuantity, setQuantityWithFraction
    // and setAmount guard against that themselves.
    mutItem.setPropertyValue(pPropertyName, pPropertyValue);

    setChanged(true);
  }

  /* Resources */
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";
  /**
   * The bundle is loaded once when the class is initialized and supplies the
   * InvalidRelationshipType messages.
   */
  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

}  // end of class
