package atg.commerce.order.purchase;

import atg.commerce.CommerceException;
import atg.commerce.order.InStorePayment;
import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.ShippingGroup;
import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This component initializes/matches the in store payment group for the order.
 * 
 */
public class InStorePaymentInitializer 
implements  PaymentGroupInitializer,
		    PaymentGroupMatcher
{
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/InStorePaymentInitializer.java#4 $$Change: 1179550 $";


  /** Resource bundle name */
  static final String MY_RESOURCE_NAME =
    "atg.commerce.order.purchase.PurchaseProcessResources";

  /** Shared resource bundle */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
				    LangLicense.getLicensedDefault());

  //-------------------------------------
  // Property: PaymentGroupManager
  PaymentGroupManager mPaymentGroupManager;

  /**
   * Sets property PaymentGroupManager
   **/
  public void setPaymentGroupManager(PaymentGroupManager pPaymentGroupManager) {
    mPaymentGroupManager = pPaymentGroupManager;
  }

  /**
   * Returns property PaymentGroupManager
   **/
  public PaymentGroupManager getPaymentGroupManager() {
    return mPaymentGroupManager;
  }

  //-------------------------------------
  // Property: InStorePaymentType
  String mInStorePaymentType;

  /**
   * Sets property InStorePaymentType
   **/
  public void setInStorePaymentType(String pInStorePaymentType) {
    mInStorePaymentType = pInStorePaymentType;
  }

  /**
   * Returns property InStorePaymentType
   **/
  public String getInStorePaymentType() {
    return mInStorePaymentType;
  }

  //-------------------------------------
  // Property: Configuration
   PurchaseProcessConfiguration mConfiguration;

  /**
   * Sets property Configuration
   **/
  public void setConfiguration(PurchaseProcessConfiguration pConfiguration) {
    mConfiguration = pConfiguration;
  }

  /**
   * Returns property Configuration
   **/
  public PurchaseProcessConfiguration getConfiguration() {
    return mConfiguration;
  }

  //-------------------------------------
  public boolean mAllowInStorePaymentWhenOtherShippingGroupTypesExist;
  /**
   * Is in store payment allowed when there are other types of shipping groups too. 
   */
  public boolean isAllowInStorePaymentWhenOtherShippingGroupTypesExist() {
    return mAllowInStorePaymentWhenOtherShippingGroupTypesExist;
  }

  /**
   * Allow in store payment when there are other types of shipping groups too.
   */
  public void setAllowInStorePaymentWhenOtherShippingGroupTypesExist(boolean pAllowInStorePaymentWhenOtherShippingGroupTypesExist) {
    mAllowInStorePaymentWhenOtherShippingGroupTypesExist = pAllowInStorePaymentWhenOtherShippingGroupTypesExist;
  }

  
  //-------------------------------------
  /**
   * Match the in store payment group in the payment group map container.
   * @param pPaymentGroup
   * @param pPaymentGroupMapContainer
   * @return name of the payment group 
   */
  public String matchPaymentGroup(PaymentGroup pPaymentGroup,
                                  PaymentGroupMapContainer pPaymentGroupMapContainer)
  {
    // if another type of payment group was passed in, we can't match
    if (!(pPaymentGroup instanceof InStorePayment)) {
      // Only InStorePayment groups can match; any other payment group type yields null.
      return null;
    }
    
    // get list of all payment group names and look for an in store payment group
    Set<String> paymentGroupNames = pPaymentGroupMapContainer.getPaymentGroupMap().keySet();
    // Treat a missing key set like an empty map: there is nothing to match.
    if (paymentGroupNames == null) {
      return null;
    }
    Iterator<String> nameIter = paymentGroupNames.iterator();
    String paymentGroupName = null;
    PaymentGroup paymentGroup = null;
    boolean found = false;
    
    // The scan stops at the first InStorePayment in the key set's iteration order. Properties are
    // not compared, so every InStorePayment passed in maps to that one key.
    while (nameIter.hasNext() && (!found)) {
      paymentGroupName = nameIter.next();
      paymentGroup = pPaymentGroupMapContainer.getPaymentGroup(paymentGroupName);
      if (paymentGroup instanceof InStorePayment) {
        found = true;
      }
    }
    
    // if found, return the name, or else return null - there can only be
    // one in store payment group, so all past payment groups will be matched
    // by the same one
    if (found) {
      // paymentGroupName holds the last key read, so it is returned only when found is true.
      // Otherwise it would name a non-matching group.
      return paymentGroupName;
    } else {
      return null;
    }
  }

  /**
   * Create a name for the given payment group
   * @param pPaymentGroup
   * @return the name of the new payment
   */
  public String getNewPaymentGroupName(PaymentGroup pPaymentGroup) {
    // The key is the group's own id, so two groups with the same id would collide in the
    // container.
    return pPaymentGroup.getId();
  }

  /**
   * Initialize the payment groups for the in store payment
   * @param pProfile
   * @param pPaymentGroupMapContainer
   * @param pRequest
   * @throws PaymentGroupInitializationException
   */
  public void initializePaymentGroups(Profile pProfile,
                                      PaymentGroupMapContainer pPaymentGroupMapContainer,
                                      DynamoHttpServletRequest pRequest)
  	throws PaymentGroupInitializationException
  {
    // With no current order, nothing is added and no exception is thrown.
    Order order = getConfiguration().getShoppingCart().getCurrent();
    if (order == null) return;
    // see if there are any in store pickup shipping groups
    boolean anyInStorePickup = false;
    boolean allInStorePickup = true;
    List<ShippingGroup> shippingGroups = order.getShippingGroups();
    // An empty shipping group list leaves anyInStorePickup false, so no payment group is created.
    for (ShippingGroup group : shippingGroups) {
      if(group instanceof InStorePickupShippingGroup) {
    	anyInStorePickup = true;
      } else if (group.getCommerceItemRelationshipCount() > 0) {
    	allInStorePickup = false;
      }
    }
    // if there is an in store pickup shipping group, create an in store payment group 
    if (anyInStorePickup) {
      if (allInStorePickup) {
        // if there only are in store shipping groups, the in store payment becomes the default
        try {
          // The cast requires InStorePaymentType to name a type that creates an InStorePayment.
          // Otherwise a ClassCastException escapes, because the catch below handles only
          // CommerceException.
          InStorePayment isp = (InStorePayment) getPaymentGroupManager().
              createPaymentGroup(getInStorePaymentType());
          String name = getNewPaymentGroupName(isp);
          pPaymentGroupMapContainer.addPaymentGroup(name, isp);
          // The new group becomes the default only when every group holding items is an in-store
          // pickup.
          pPaymentGroupMapContainer.setDefaultPaymentGroupName(name);
        } catch (CommerceException e) {
          // The creation failure is wrapped so callers see only the initializer's declared
          // exception.
          throw new PaymentGroupInitializationException(e);
        }
      } else if (isAllowInStorePaymentWhenOtherShippingGroupTypesExist()) {
        // if there are other shippin group types:
        // if in store payment is allowed when there are other shipping group types,
        // we need to add a separate in store payment group
        try {
          // In the mixed case the group is added, but the existing default payment group name is
          // left unchanged.
          InStorePayment isp = (InStorePayment) getPaymentGroupManager().
              createPaymentGroup(getInStorePaymentType());
          pPaymentGroupMapContainer.addPaymentGroup(getNewPaymentGroupName(isp), isp);
        } catch (CommerceException e) {
          throw new PaymentGroupInitializationException(e);
        }
      }
    }
  }
}
