package atg.commerce.order;

import atg.commerce.pricing.ShippingPriceInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * An interface that contains the minimum set of methods that are required to manage
 * shipping methods in the ATG Commerce Services Platform.
 *
 */
public interface ShippingGroup extends HandlingInstructionContainer,
                                       CommerceItemRelationshipContainer,
                                       PaymentGroupRelationshipContainer,
                                       CostCenterRelationshipContainer,
                                       CommerceIdentifier,
                                       Serializable
{
  /**
   * Interface fields are implicitly static and final, so this version string is shared by all
   * implementations. The interface combines handling instruction, commerce item, payment group and
   * cost center relationship containers with CommerceIdentifier. Because it extends Serializable,
   * an implementation's non-transient fields, including its price info, dates and special
   * instructions map, must also be serializable for a shipping group to be written out. No
   * shipping address is declared here; that property is declared separately in
   * ShippingAddressContainer, which this interface does not extend. State is a plain int with a
   * free-text detail string, and no range for it is enforced at this level. The submitted date is
   * kept apart from the requested and actual ship dates.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ShippingGroup.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // property: shippingGroupClassType
  //-------------------------------------
  
  /**
   * Returns the class type of this <code>ShippingGroup</code> instance.
   * @beaninfo description: The value of the property
   */
  String getShippingGroupClassType();
  /**
   * Sets the class type of this <code>ShippingGroup</code> instance.
   * @beaninfo description: The value of the property
   */
  void setShippingGroupClassType(String pShippingGroupClassType);
  
  //-------------------------------------
  // property: shippingMethod
  //-------------------------------------
  
  /**
   * Returns the shipping method that should be used when shipping the
   * <code>ShippingGroup</code> <CODE>CommerceItem</CODE> objects associated by this relationship.
   * @beaninfo description: The value of the property
   */
  String getShippingMethod();
  /**
   * Sets the shipping method that should be used when shipping the
   * <code>ShippingGroup</code> <CODE>CommerceItem</CODE> objects associated by this relationship.
   * @beaninfo description: The value of the property
   */
  void setShippingMethod(String pShippingMethod);
  
  //-------------------------------------
  // property: description
  //-------------------------------------
  
  /**
   * Returns the Shipping Group description.
   * @beaninfo description: The value of the property
   */
  String getDescription();
  
  /**
   * Sets the Shipping Group description.
   * @beaninfo description: The value of the property
   */
  void setDescription(String pDescription);
  
  //-------------------------------------
  // property: shipOnDate
  //-------------------------------------
  
  /**
   * Returns the requested ship date for this <code>ShippingGroup</code>.
   * @beaninfo description: The value of the property
   */
  Date getShipOnDate();
  
  /**
   * Sets the requested ship date for this <code>ShippingGroup</code>.
   * @beaninfo description: The value of the property
   */
  void setShipOnDate(Date pShipOnDate);
  
  //-------------------------------------
  // property: actualShipDate
  //-------------------------------------
  
  /**
   * Returns the actual ship date for this <code>ShippingGroup</code>.
   * @beaninfo description: The value of the property
   */
  Date getActualShipDate();
  
  /**
   * Sets the actual ship date for this <code>ShippingGroup</code>.
   * @beaninfo description: The value of the property
   */
  void setActualShipDate(Date pActualShipDate);
  
  
  //-------------------------------------
  // property: state
  //-------------------------------------
  
  /**
   * Returns the current state of this <code>ShippingGroup</code>.
   * @beaninfo description: The value of the property
   */
  int getState();
  /**
   * Sets the current state of this <code>ShippingGroup</code>.
   * @beaninfo description: The value of the property
   */
  void setState(int pState);
  
  //-------------------------------------
  // property: stateDetail
  //-------------------------------------
  
  /**
   * Returns a string describing further details about this shipping group's state.
   * @beaninfo description: The value of the property
   */
  String getStateDetail();
  /**
   * Sets a string describing further details about this shipping group's state.
   * @beaninfo description: The value of the property
   */
  void setStateDetail(String pStateDetail);
  
  //-------------------------------------
  // property: priceInfo
  //-------------------------------------
  
  /**
   * @return <code>atg.commerce.pricing.ShippingPriceInfo</code> This <code>ShippingGroup</code>'s
   * pricing information.
   * @beaninfo description: The value of the property
   */
  ShippingPriceInfo getPriceInfo();
  
  /**
   * Sets the price information for this <code>ShippingGroup</code>.
   *
   * @param pPriceInfo <code>atg.commerce.pricing.ShippingPriceInfo</code> This <code>ShippingGroup<code>'s
   * pricing information.
   * @beaninfo description: The value of the property
   */
  void setPriceInfo(ShippingPriceInfo pPriceInfo);

  //-------------------------------------
  // property: submittedDate
  //-------------------------------------

  /**
   * @return The date this shipping group was placed into the submitted state as <code>Date</code>.
   * @beaninfo description: The value of the property
   */
  Date getSubmittedDate();

  /**
   * Sets the date this shipping group was placed into the submitted state as <code>Date</code>.
   * 
   * @param pSubmittedDate The date this shipping group was placed into the submitted state.
   * @beaninfo description: The value of the property
   */
  void setSubmittedDate(Date pSubmittedDate);

  /**
   * Gets the special instructions for this shipping group.
   * 
   * @return A map containing special instructions keyed by name.
   */
  Map getSpecialInstructions();

}
