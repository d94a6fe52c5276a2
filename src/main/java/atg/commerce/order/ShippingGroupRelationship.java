package atg.commerce.order;

/**
 * A relationship that has a ShippingGroup at one of its ends.
 */
public interface ShippingGroupRelationship extends Relationship
{
  /**
   * @return the ShippingGroup end of this relationship
   */
  public ShippingGroup getShippingGroup();

  /**
   * @param pShippingGroup the ShippingGroup end of this relationship
   */
  public void setShippingGroup(ShippingGroup pShippingGroup);
}
