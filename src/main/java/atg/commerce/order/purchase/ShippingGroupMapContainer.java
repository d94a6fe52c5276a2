package atg.commerce.order.purchase;

import atg.commerce.order.ShippingGroup;

import java.util.Collection;

/**
 * A container of shipping groups kept by name while a shopper sets up
 * shipping, before the groups are added to the order.
 */
public interface ShippingGroupMapContainer
{
  /**
   * Returns the name under which the container holds a shipping group, or
   * that one of the matchers finds for it.
   * @param pShippingGroup the shipping group
   * @param pShippingGroupMatchers the ShippingGroupMatchers to try
   * @return the name, or null if the group is not held
   */
  public String getShippingGroupName(ShippingGroup pShippingGroup, Collection pShippingGroupMatchers);

  /**
   * Puts a shipping group into the container under a name: the name of a
   * matching group that is already held, or a new name.
   * @param pShippingGroup the shipping group
   * @param pShippingGroupMatchers the ShippingGroupMatchers to try
   * @return the name the group is held under
   */
  public String addShippingGroupToMap(ShippingGroup pShippingGroup, Collection pShippingGroupMatchers);
}
