package atg.commerce.order;

import java.util.List;

/**
 * A subsku commerce item that is configurable.
 * <P>
 * This class represents a subsku commerce item that is part of a commerce item.
 */
public class ConfigurableSubSkuCommerceItem
  extends   ConfigurableCommerceItem
  implements ConfigurableSubCommerceItem
{
  /** Class version string */
  public static final String CLASS_VERSION =
  "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ConfigurableSubSkuCommerceItem.java#2 $$Change: 1180345 $";

  //-------------------------------------
  // Common commerce item properties
  //-------------------------------------

  //-------------------------------------
  // property: configurablePropertyId
  //-------------------------------------
  /**
   * Get the value of the configurablePropertyId property of the SubCommerceItem.
   *
   * @beaninfo
   *    description: the value of the configurablePropertyId property of the SubCommerceItem.
   *
   * @return a string indicating the value of the configurablePropertyId property of the SubCommerceItem.
   *
   * @see ConfigurableSubCommerceItem#setConfigurablePropertyId
   */
  public String getConfigurablePropertyId() {
    // The value is read from the property store under CONFIGURABLEPROPERTYID and cast to String.
    return (String)getPropertyValue(PropertyNameConstants.CONFIGURABLEPROPERTYID);
  }

  //-------------------------------------
  /**
   * Sets the value of the configurablePropertyId property of the SubCommerceItem.
   *
   * @param  pConfigurablePropertyId the value of the configurablePropertyId property that will be set in the SubCommerceItem.
   *
   * @beaninfo
   *    description: the value of the configurablePropertyId property of the SubCommerceItem.
   *
   * @see ConfigurableSubCommerceItem#getConfigurablePropertyId
   */
  public void setConfigurablePropertyId(String pConfigurablePropertyId) {
    // This compares references (!=), not equals. An equal but distinct String still causes a
    // write; only the same instance, or two nulls, skips it.
    if (getConfigurablePropertyId() != pConfigurablePropertyId) {
      setPropertyValue
        (PropertyNameConstants.CONFIGURABLEPROPERTYID, pConfigurablePropertyId);
    }
  }

  //-------------------------------------
  /**
   * Get the value of the configurationOptionId property of the SubCommerceItem.
   *
   * @beaninfo
   *    description: the value of the configurationOptionId property of the SubCommerceItem.
   *
   * @return a string indicating the value of the configurationOptionId property of the SubCommerceItem.
   *
   * @see ConfigurableSubCommerceItem#setConfigurationOptionId
   */
  public String getConfigurationOptionId() {
    return (String)getPropertyValue(PropertyNameConstants.CONFIGURATIONOPTIONID);
  }

  //-------------------------------------
  /**
   * Sets the value of the configurationOptionId property of the SubCommerceItem.
   *
   * @param  pConfigurationOptionId the value of the configurationOptionId property that will be set in the SubCommerceItem.
   *
   * @beaninfo
   *    description: the value of the configurationOptionId property of the SubCommerceItem
   *
   * @see ConfigurableSubCommerceItem#getConfigurationOptionId
   */
  public void setConfigurationOptionId(String pConfigurationOptionId) {
    // Same reference comparison as setConfigurablePropertyId.
    if (getConfigurationOptionId() != pConfigurationOptionId) {
      setPropertyValue
        (PropertyNameConstants.CONFIGURATIONOPTIONID, pConfigurationOptionId);
    }
  }

  //-------------------------------------
  // Relationship container overrides
  //-------------------------------------

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public List getShippingGroupRelationships()
  {
    // A subsku item holds no shipping group relationships. Every shipping accessor throws, even
    // the read-only ones, instead of returning an empty result, so callers that walk items must
    // skip subsku items first.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public void addShippingGroupRelationship
    (ShippingGroupRelationship pShippingGroupRelationship)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    // UnsupportedOperationException is unchecked, so the declared checked exceptions are never
    // raised by this method.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public void addShippingGroupRelationship
    (ShippingGroupRelationship pShippingGroupRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    // The index form is refused the same way, whatever index is given.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public ShippingGroupRelationship removeShippingGroupRelationship
    (String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public void removeAllShippingGroupRelationships()
  {
    // Clearing also throws, even though there is nothing to clear.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public ShippingGroupRelationship getShippingGroupRelationship
    (String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public int getShippingGroupRelationshipCount()
  {
    // The count throws rather than returning zero.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public List getPaymentGroupRelationships()
  {
    // Payment group relationships follow the same rule as the shipping ones. Each accessor throws
    // with the payment message.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public void addPaymentGroupRelationship
    (PaymentGroupRelationship pPaymentGroupRelationship)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public void addPaymentGroupRelationship
    (PaymentGroupRelationship pPaymentGroupRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public PaymentGroupRelationship removePaymentGroupRelationship
    (String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public void removeAllPaymentGroupRelationships(){
    // Clearing throws here too, even though there is nothing to clear.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public PaymentGroupRelationship getPaymentGroupRelationship
    (String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public int getPaymentGroupRelationshipCount()
  {
    // The count throws rather than returning zero.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public List getCostCenterRelationships()
  {
    // Cost center relationships follow the same rule. Each accessor throws with the cost center
    // message.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public CostCenterRelationship removeCostCenterRelationship(String pCostCenterRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public void removeAllCostCenterRelationships()
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public CostCenterRelationship getCostCenterRelationship
    (String pCostCenterRelationshipId)
      throws RelationshipNotFoundException, InvalidParameterException
  {
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  }

  //-------------------------------------
  /**
   * This method is invalid on a ConfigurableSubSkuCommerceItem object.
   *
   * @throws
   * UnsupportedOperationException method is invalid on a ConfigurableSubSkuCommerceItem object.
   */
  public int getCostCenterRelationshipCount()
  {
    // The count throws rather than returning zero.
    throw new UnsupportedOperationException
      (Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  }

} // ConfigurableSubSkuCommerceItem
