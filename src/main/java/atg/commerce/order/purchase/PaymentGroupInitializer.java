package atg.commerce.order.purchase;

import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

/**
 * This interface provides payment group initialization methods that create
 * PaymentGroups in the PaymentGroupMapContainer
 **/
public interface PaymentGroupInitializer
{
  //--------------------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/PaymentGroupInitializer.java#3 $$Change: 1174377 $";

  //--------------------------------------------------
  /**
   * Initialize all PaymentGroup objects for the given profile
   * @param pProfile
   * @param pPaymentGroupMapContainer
   * @param pRequest
   * @exception PaymentGroupInitializationException
   */
  public void initializePaymentGroups(Profile pProfile,
                                      PaymentGroupMapContainer pPaymentGroupMapContainer,
                                      DynamoHttpServletRequest pRequest)
    throws PaymentGroupInitializationException;
  
}
