package atg.commerce.order.purchase;

import atg.commerce.CommerceException;
import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.ShippingGroup;
import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This component initializes shipping groups of type InStorePickupShippingGroup
 * for shipping groups that are stored on an order.
 * 
 */
public class InStorePickupShippingGroupInitializer
extends GenericService
implements  ShippingGroupInitializer,
		    ShippingGroupMatcher
{
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/InStorePickupShippingGroupInitializer.java#4 $$Change: 1179550 $";


  /** Resource bundle name */
  static final String MY_RESOURCE_NAME =
    "atg.commerce.order.purchase.PurchaseProcessResources";
  
  static final String USER_RESOURCE_NAME =
    "atg.commerce.order.purchase.UserMessages";

  /** Shared resource bundle */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
				    LangLicense.getLicensedDefault());

  
  /**
   * Nothing at this time
   * @param pProfile
   * @param pShippingGroupMapContainer
   * @param pRequest
   * @throws ShippingGroupInitializationException
   */
  public void initializeShippingGroups(Profile pProfile,
                                      ShippingGroupMapContainer pShippingGroupMapContainer,
                                      DynamoHttpServletRequest pRequest)
    throws ShippingGroupInitializationException
  {
    //do nothing
  }

  /**
   * Create a name for a new shipping group of this type, based on the shipping
   * group properties
   * @param pShippingGroup
   * @return the name of the new shipping group
   */
  public String getNewShippingGroupName(ShippingGroup pShippingGroup)
  {
    // The name is the pickup location id, so pickups at the same location share a key. Any other
    // shipping group type gets null.
    if (pShippingGroup instanceof InStorePickupShippingGroup) {
      return ((InStorePickupShippingGroup)pShippingGroup).getLocationId();
    }
    return null;
  }

  /**
   * If there are any in store pickup shipping groups in the map that
   * have the same properties as the provided shipping group, return the
   * group's name, otherwise return null.
   * @param pShippingGroup
   * @param pShippingGroupMapContainer
   * @return the name of the matched shipping group
   */
  public String matchShippingGroup(ShippingGroup pShippingGroup,
                                   ShippingGroupMapContainer pShippingGroupMapContainer)
  {
    // if another type of shipping group was passed in, we can't match
    if (!(pShippingGroup instanceof InStorePickupShippingGroup)) {
      // Only InStorePickupShippingGroup instances can match; any other type yields null.
      return null;
    }
    // get list of all shipping group names and look for another in store shipping group
    // that has the same properties
    Set shippingGroupNames = pShippingGroupMapContainer.getShippingGroupNames();
    if (shippingGroupNames == null) {
      return null;
    }
    ((InStorePickupShippingGroup) pShippingGroup).getLocationId();
    Iterator nameIter = shippingGroupNames.iterator();
    String shippingGroupName = null;
    ShippingGroup shippingGroup = null;
    boolean found = false;
    
    // The scan stops at the first pickup group whose properties match the given one, in key set
    // iteration order.
    while (nameIter.hasNext() && (!found)) {
      shippingGroupName = (String) nameIter.next();
      shippingGroup = pShippingGroupMapContainer.getShippingGroup(shippingGroupName);
      if (shippingGroup instanceof InStorePickupShippingGroup) {
        ((InStorePickupShippingGroup)shippingGroup).getLocationId();
        try {
          // A CommerceException from the property comparison is logged and counts as no match. The
          // scan then continues with the next name.
          found = ((InStorePickupShippingGroup)shippingGroup).doPropertiesMatch((InStorePickupShippingGroup)pShippingGroup);
        } catch (CommerceException ce) {
          if(isLoggingError()){
            logError(ce);
          }
        }
      }
    }

    // shippingGroupName holds the last name inspected, so it is only meaningful when found is
    // true.
    if (found) {
      return shippingGroupName;
    } else {
      return null;
    }
  }
}
