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
 * Links a payment group to the order: the order or tax amount (or what remains of it) that the payment group pays. The type, class type and amount live in the backing repository item, so their
 * accessors throw a RuntimeException until setRepositoryItem has been called. The two ends are
 * plain fields.
 */
public class PaymentGroupOrderRelationship extends CommerceIdentifierImpl
  implements OrderRelationship, PaymentGroupRelationship, ChangedProperties
{
  /** Resource bundle name */
  final static String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  /** Resource bundle */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Class constructor
   */
  public PaymentGroupOrderRelationship() {
  }

  /** @return the relationship class type */
  public String getRelationshipClassType() {
    return (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE);
  }

  /** @param pRelationshipClassType the relationship class type */
  public void setRelationshipClassType(String pRelationshipClassType) {
    setPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE, pRelationshipClassType);
  }

  /**
   * Returns the relationship type; an unset type is stored and returned as ORDERAMOUNTREMAINING.
   * @return one of ORDERAMOUNT, ORDERAMOUNTREMAINING, TAXAMOUNT, TAXAMOUNTREMAINING
   */
  public int getRelationshipType() {
    return RelationshipTypes.stringToType(getRelationshipTypeAsString());
  }

  /**
   * Sets the relationship type.
   * @param pType one of ORDERAMOUNT, ORDERAMOUNTREMAINING, TAXAMOUNT, TAXAMOUNTREMAINING
   * @exception InvalidTypeException for any other type
   */
  public void setRelationshipType(int pType) throws InvalidTypeException {
    if ((pType != RelationshipTypes.ORDERAMOUNT)
        && (pType != RelationshipTypes.ORDERAMOUNTREMAINING)
        && (pType != RelationshipTypes.TAXAMOUNT)
        && (pType != RelationshipTypes.TAXAMOUNTREMAINING)) {
      Object[] msgArgs = { RelationshipTypes.typeToString(pType) };
      throw new InvalidTypeException(ResourceUtils.getMsgResource("InvalidRelationshipType",
                                       MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }
    setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, RelationshipTypes.typeToString(pType));
  }

  /** @return the relationship type name; an unset type is stored as ORDERAMOUNTREMAINING */
  public String getRelationshipTypeAsString() {
    String relType = (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
    if (relType == null) {
      relType = RelationshipTypes.ORDERAMOUNTREMAINING_STR;
      setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, relType);
    }
    return relType;
  }

  /**
   * @param pType the relationship type name, one of ORDERAMOUNT, ORDERAMOUNTREMAINING, TAXAMOUNT, TAXAMOUNTREMAINING
   * @exception InvalidTypeException for any other name
   */
  public void setRelationshipTypeAsString(String pType) throws InvalidTypeException {
    if (!(pType.equals(RelationshipTypes.ORDERAMOUNT_STR)
          || pType.equals(RelationshipTypes.ORDERAMOUNTREMAINING_STR)
          || pType.equals(RelationshipTypes.TAXAMOUNT_STR)
          || pType.equals(RelationshipTypes.TAXAMOUNTREMAINING_STR))) {
      Object[] msgArgs = { pType };
      throw new InvalidTypeException(ResourceUtils.getMsgResource("InvalidRelationshipType",
                                       MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }
    setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, pType);
  }

  private Order mOrder = null;

  /** @return the Order end of this relationship */
  public Order getOrder() {
    return mOrder;
  }

  /**
   * Sets the Order end and adds this relationship to its relationships; an add that fails
   * (e.g. already added) is ignored.
   * @param pOrder the Order end
   */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
    try {
      pOrder.addPaymentGroupRelationship(this);
    }
    catch (CommerceException exc) {
    }
    addChangedProperty(PropertyNameConstants.ORDERREF);
  }

  private PaymentGroup mPaymentGroup = null;

  /** @return the PaymentGroup end of this relationship */
  public PaymentGroup getPaymentGroup() {
    return mPaymentGroup;
  }

  /**
   * Sets the PaymentGroup end and adds this relationship to its relationships; an add that fails
   * (e.g. already added) is ignored.
   * @param pPaymentGroup the PaymentGroup end
   */
  public void setPaymentGroup(PaymentGroup pPaymentGroup) {
    mPaymentGroup = pPaymentGroup;
    try {
      pPaymentGroup.addOrderRelationship(this);
    }
    catch (CommerceException exc) {
    }
    addChangedProperty(PropertyNameConstants.PAYMENTGROUP);
  }

  /** @return the amount of this relationship; 0 when none is stored */
  public double getAmount() {
    Double amount = (Double) getPropertyValue(PropertyNameConstants.AMOUNT);
    return (amount == null) ? 0.0 : amount.doubleValue();
  }

  /** @param pAmount the amount of this relationship */
  public void setAmount(double pAmount) {
    if (getAmount() != pAmount)
      setPropertyValue(PropertyNameConstants.AMOUNT, Double.valueOf(pAmount));
  }

  //-------------------------------------
  // API for Observer and ChangedProperties
  //-------------------------------------

  /**
   * Records a property name sent by an observed object (e.g. an address) as changed.
   * @param pObs the observable
   * @param pArg the name of the changed property; any other argument is an error
   */
  public void update(Observable pObs, Object pArg) {
    if (pArg instanceof String) {
      addChangedProperty((String) pArg);
    }
    else {
      throw new RuntimeException("Observable update for " + getClass().getName()
                                 + " was received with arg type "
                                 + (pArg == null ? null : pArg.getClass().getName()) + ":" + pArg);
    }
  }

  private boolean mSaveAllProperties = false;

  /** @return true if every property is to be saved */
  public boolean getSaveAllProperties() {
    return mSaveAllProperties;
  }

  /** @param pSaveAllProperties true to save every property */
  public void setSaveAllProperties(boolean pSaveAllProperties) {
    mSaveAllProperties = pSaveAllProperties;
  }

  private boolean mChanged = false;

  /** @return true if this object or one of its properties has been changed */
  public boolean isChanged() {
    return mChanged || ((mChangedProperties != null) && !mChangedProperties.isEmpty());
  }

  /** @param pChanged whether this object has been changed */
  public void setChanged(boolean pChanged) {
    mChanged = pChanged;
  }

  private HashSet mChangedProperties = null;

  /** @return the names of the changed properties */
  public Set getChangedProperties() {
    if (mChangedProperties == null)
      mChangedProperties = new HashSet(7);
    return mChangedProperties;
  }

  /** @param pPropertyName the name of a changed property */
  public void addChangedProperty(String pPropertyName) {
    getChangedProperties().add(pPropertyName);
  }

  /** Forgets the changed property names. */
  public void clearChangedProperties() {
    if (mChangedProperties != null)
      mChangedProperties.clear();
  }

  //-------------------------------------
  // API for the repository item
  //-------------------------------------

  private MutableRepositoryItem mRepositoryItem = null;

  /** @return the repository item holding this object's properties */
  public MutableRepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }

  /** @param pRepositoryItem the repository item holding this relationship's properties */
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  /**
   * Reads a property from the repository item.
   * @param pPropertyName the repository property name
   * @return its value
   */
  public Object getPropertyValue(String pPropertyName) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP, getId()));
    return mRepositoryItem.getPropertyValue(pPropertyName);
  }

  /**
   * Writes a property to the repository item and marks this object changed.
   * @param pPropertyName the repository property name
   * @param pPropertyValue the new value
   */
  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_RELATIONSHIP, getId()));
    mRepositoryItem.setPropertyValue(pPropertyName, pPropertyValue);
    setChanged(true);
  }
}
