package atg.commerce.order;

import java.io.Serializable;

/**
 * The CostCenter defines an amount assigned to a cost center, together
 * with its identifier and description.
 */
public interface CostCenter
  extends CommerceItemRelationshipContainer,
          ShippingGroupRelationshipContainer,
          OrderRelationshipContainer,
          CommerceIdentifier,
          Serializable
{
  /** Class version string */
  public static final String CLASS_VERSION =
  "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CostCenter.java#3 $$Change: 1174377 $";

  // property: costCenterClassType
  public String getCostCenterClassType();
  public void setCostCenterClassType(String pCostCenterClassType);

  // property: identifier
  public String getIdentifier();
  public void setIdentifier(String pIdentifier);

  // property: description
  public String getDescription();
  public void setDescription(String pDescription);

  // property: amount
  public double getAmount();
  /**
   * The amount is a plain double with no currency attached. Binary floating point cannot hold most
   * decimal fractions exactly, so any rounding is left to callers.
   */
  public void setAmount(double pAmount);

} // CostCenter
