package atg.commerce.order.purchase;

import atg.commerce.order.ShippingGroup;

/**
 * This interface defines the required methods used to match a newly
 * created shipping group with an existing one.
 */
public interface ShippingGroupMatcher
{
  //---------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/ShippingGroupMatcher.java#3 $$Change: 1174377 $";

  /**
   * Matches a newly created shipping group with the existing shipping
   * groups in the given container.
   *
   * @param pShippingGroup The newly created but not yet added shipping group.
   * @param pExistingShippingGroupContainer The container of existing shipping groups.
   * @return The name of the matching shipping group.
   */
  public String matchShippingGroup(ShippingGroup pShippingGroup,
                                   ShippingGroupMapContainer pExistingShippingGroupContainer);

  /**
   * This returns the name of the new shipping group.
   *
   * @param pShippingGroup The newly created but not yet added shipping group.
   * @return The new shipping group name.
   */
  public String getNewShippingGroupName(ShippingGroup pShippingGroup);

}   // End, ShippingGroupMatcher interface
