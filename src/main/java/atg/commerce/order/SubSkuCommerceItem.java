package atg.commerce.order;

import java.util.List;

/**
 * A commerce item held inside a configurable item. Quantity and configuration ids live in the
 * property map. Every shipping, payment and cost center relationship method throws
 * UnsupportedOperationException, so code that walks the relationships of all items must skip
 * these.
 */
public class SubSkuCommerceItem extends CommerceItemImpl implements ConfigurableSubCommerceItem {

  @SuppressWarnings("unused")
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/SubSkuCommerceItem.java#4 $$Change: 1179550 $"; //$NON-NLS-1$

  //---------------------------------------
  // property: IndividualQuantity
  //---------------------------------------
  /**
   * <p>
   * Return the quantity of THIS instance of the commerce item.
   * 
   * @return the quantity of THIS instance of the commerce item.
   */
  public long getIndividualQuantity() {
    // A quantity that was never set reads as 0. A stored value that is not a Long fails the cast
    // with ClassCastException.
    Long indQuantity = (Long) getPropertyValue(PropertyNameConstants.INDIVIDUALQUANTITY);
    return (indQuantity == null) ? 0 : indQuantity.longValue();
  } // getIndividualQuantity

  /**
   * <p>
   * Set the quantity of THIS instance of the commerce item.
   * 
   * @param pIndividualQuantity
   *          the quantity of THIS instance of the commerce item.
   */
  public void setIndividualQuantity(long pIndividualQuantity) {
    // The write is skipped when the value is unchanged. Because the getter maps an unset value to
    // 0, setting 0 on a fresh item leaves the property unset.
    if (getIndividualQuantity() != pIndividualQuantity)
      setPropertyValue(PropertyNameConstants.INDIVIDUALQUANTITY, pIndividualQuantity);
  } // setIndividualQuantity

  /**
   * 
   * Return the configurablePropertyId. The configurablePropertyId represents the property on the product that <code>this</code>
   * item may configure.
   * 
   * @return the configurablePropertyId
   */
  @Override
  public String getConfigurablePropertyId() {
    return (String) getPropertyValue(PropertyNameConstants.CONFIGURABLEPROPERTYID);
  } // getConfigurablePropertyId

  /**
   * Set the configurablePropertyId. The configurablePropertyId represents the property on the product that <code>this</code>
   * item configures
   * 
   * @param pConfigurablePropertyId
   */
  @Override
  public void setConfigurablePropertyId(String pConfigurablePropertyId) {
    // This compares references, not equals. A write is skipped only for the same String object or
    // null to null; an equal but distinct String is still written.
    if (getConfigurablePropertyId() != pConfigurablePropertyId)
      setPropertyValue(PropertyNameConstants.CONFIGURABLEPROPERTYID, pConfigurablePropertyId);
  } // setConfigurablePropertyId

  /**
   * 
   * Return the configurationOptionId. The configurationOptionId represents the option on the property that <code>this</code>
   * item selects.
   * 
   * @return the configurationOptionId
   */
  @Override
  public String getConfigurationOptionId() {
    return (String) getPropertyValue(PropertyNameConstants.CONFIGURATIONOPTIONID);
  } // getConfigurationOptionId

  /**
   * Set the configurationOptionId. The configurationOptionId represents the option on the property that <code>this</code>
   * item selects.
   * 
   * @param pConfigurationOptionId
   */
  @Override
  public void setConfigurationOptionId(String pConfigurationOptionId) {
    // This compares references as in setConfigurablePropertyId, so an equal but distinct String is
    // still written.
    if (getConfigurationOptionId() != pConfigurationOptionId)
      setPropertyValue(PropertyNameConstants.CONFIGURATIONOPTIONID, pConfigurationOptionId);
  } // setConfigurationOptionId

  //---------------------------------------
  // property: ShippingGroupRelationships
  //---------------------------------------
  /**
   * Not supported: a sub sku item has no shipping group relationships.
   * 
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public List getShippingGroupRelationships() {
    // This throws instead of returning an empty list, so callers cannot iterate it as they would
    // for a top-level item.
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  } // getShippingGroupRelationships

  /**
   * Not supported: a sub sku item has no shipping group relationships.
   * 
   * @param pShippingGroupRelationship
   *          the shipping group relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship) throws DuplicateRelationshipException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  } // addShippingGroupRelationship

  /**
   * Not supported: a sub sku item has no shipping group relationships.
   * 
   * @param pShippingGroupRelationship
   *          the shipping group relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  @SuppressWarnings("rawtypes")
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship, int pIndex) throws DuplicateRelationshipException,
      InvalidParameterException {
    // The declared checked exceptions are never thrown here. Catching them does not catch the
    // UnsupportedOperationException.
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  } // addShippingGroupRelationship

  /**
   * Not supported: a sub sku item has no shipping group relationships.
   * 
   * @param pShippingGroupRelationshipId
   *          the id of the shipping group relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public ShippingGroupRelationship removeShippingGroupRelationship(String pShippingGroupRelationshipId) throws RelationshipNotFoundException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  } // removeShippingGroupRelationship

  /**
   * Not supported: a sub sku item has no shipping group relationships.
   * 
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public void removeAllShippingGroupRelationships() {
    // Even clearing throws, so a bulk removal over all items must leave sub sku items out.
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  } // removeAllShippingGroupRelationships

  /**
   * <p>
   * Not supported: a sub sku item has no shipping group relationships.
   * 
   * @param pShippingGroupRelationshipId
   *          - id of the shipping group relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public ShippingGroupRelationship getShippingGroupRelationship(String pShippingGroupRelationshipId) throws RelationshipNotFoundException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  } // getShippingGroupRelationship

  /**
   * <p>
   * Not supported: a sub sku item has no shipping group relationships.
   * 
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public int getShippingGroupRelationshipCount() {
    // The count throws too, so a zero-count check cannot be used to detect that none exist.
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS);
  } // getShippingGroupRelationshipCount

  //---------------------------------------
  // property: PaymentGroupRelationships
  //---------------------------------------
  /**
   * Not supported: a sub sku item has no payment group relationships.
   * 
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public List getPaymentGroupRelationships() {
    // Payment relationships are refused the same way as shipping ones. Every payment relationship
    // method throws.
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  } // getPaymentGroupRelationships

  /**
   * Not supported: a sub sku item has no payment group relationships.
   * 
   * @param pPaymentGroupRelationship
   *          the payment group relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship) throws DuplicateRelationshipException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  } // addPaymentGroupRelationship

  /**
   * Not supported: a sub sku item has no payment group relationships.
   * 
   * @param pPaymentGroupRelationship
   *          the payment group relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  @SuppressWarnings("rawtypes")
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship, int pIndex) throws DuplicateRelationshipException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  } // addPaymentGroupRelationship

  /**
   * Not supported: a sub sku item has no payment group relationships.
   * 
   * @param pPaymentGroupRelationshipId
   *          the id of the payment group relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public PaymentGroupRelationship removePaymentGroupRelationship(String pPaymentGroupRelationshipId) throws RelationshipNotFoundException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  } // removePaymentGroupRelationship

  /**
   * Not supported: a sub sku item has no payment group relationships.
   * 
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public void removeAllPaymentGroupRelationships() {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  } // removeAllPaymentGroupRelationships

  /**
   * <p>
   * Not supported: a sub sku item has no payment group relationships.
   * 
   * @param pPaymentGroupRelationshipId
   *          - id of the payment group relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public PaymentGroupRelationship getPaymentGroupRelationship(String pPaymentGroupRelationshipId) throws RelationshipNotFoundException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  } // getPaymentGroupRelationship

  /**
   * <p>
   * Not supported: a sub sku item has no payment group relationships.
   * 
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public int getPaymentGroupRelationshipCount() {
    // The count throws rather than returning 0.
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS);
  } // getPaymentGroupRelationshipCount

  //---------------------------------------
  // property: CostCenterRelationships
  //---------------------------------------
  /**
   * Not supported: a sub sku item has no cost center relationships.
   * 
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public List getCostCenterRelationships() {
    // Cost center relationships are refused the same way. Every cost center relationship method
    // throws.
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  } // getCostCenterRelationships

  /**
   * Not supported: a sub sku item has no cost center relationships.
   * 
   * @param pCostCenterRelationship
   *          the cost center relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship) throws DuplicateRelationshipException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  } // addCostCenterRelationship

  /**
   * Not supported: a sub sku item has no cost center relationships.
   * 
   * @param pCostCenterRelationship
   *          the cost center relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  @SuppressWarnings("rawtypes")
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship, int pIndex) throws DuplicateRelationshipException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  } // addCostCenterRelationship

  /**
   * Not supported: a sub sku item has no cost center relationships.
   * 
   * @param pCostCenterRelationshipId
   *          the id of the cost center relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public CostCenterRelationship removeCostCenterRelationship(String pCostCenterRelationshipId) throws RelationshipNotFoundException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  } // removeCostCenterRelationship

  /**
   * Not supported: a sub sku item has no cost center relationships.
   * 
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public void removeAllCostCenterRelationships() {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  } // removeAllCostCenterRelationships

  /**
   * <p>
   * Not supported: a sub sku item has no cost center relationships.
   * 
   * @param pCostCenterRelationshipId
   *          - id of the cost center relationship
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public CostCenterRelationship getCostCenterRelationship(String pCostCenterRelationshipId) throws RelationshipNotFoundException,
      InvalidParameterException {
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  } // getCostCenterRelationship

  /**
   * <p>
   * Not supported: a sub sku item has no cost center relationships.
   * 
   * @exception UnsupportedOperationException
   *              always
   **/
  @Override
  public int getCostCenterRelationshipCount() {
    // The count throws rather than returning 0.
    throw new UnsupportedOperationException(Constants.SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS);
  } // getCostCenterRelationshipCount

} // end of class
