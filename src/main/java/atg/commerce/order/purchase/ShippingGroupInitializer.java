package atg.commerce.order.purchase;

import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

/**
 * This interface defines the required methods used to initialize
 * shipping groups.
 */
public interface ShippingGroupInitializer
{
  //---------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/ShippingGroupInitializer.java#3 $$Change: 1174377 $";

  /**
   * Initializes shipping groups.
   *
   * @param pProfile The users profile.
   * @param pCommerceItemRelationshipContainer The container the shipping
   * groups are initialized into.
   * @param pRequest The request
   * @exception ShippingGroupInitializationException Thrown to signify that the
   * shipping group should not be added.
   */
  public void initializeShippingGroups(Profile pProfile,
                                       ShippingGroupMapContainer pCommerceItemRelationshipContainer,
                                       DynamoHttpServletRequest pRequest)
    throws ShippingGroupInitializationException;
}   // End, ShippingGroupInitializer interface
