package atg.projects.b2bstore.order;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.PaymentTypeAuthorizationException;
import atg.commerce.order.UserPaymentTypeAuthorizer;
import atg.nucleus.GenericService;
import atg.userprofiling.Profile;

/**
 * Decides whether a profile may pay by credit card by reading the boolean profile property named
 * by creditCardAuthorizedProperty.
 */
public class UserCreditCardAuthorizer
  extends GenericService
  implements UserPaymentTypeAuthorizer
{

  //-------------------------------------
  // Constants
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/projects/b2bstore/order/UserCreditCardAuthorizer.java#3 $$Change: 1174377 $";
  
  //-------------------------------------
  // member variables
  //-------------------------------------
  String mCreditCardAuthorizedProperty;

  //-------------------------------------
  // Properties
  //-------------------------------------

  //-------------------------------------
  // property: CreditCardAuthorizedProperty
  //-------------------------------------

  /**
      Property Name: CreditCardAuthorizedProperty
      
        @param pCreditCardAuthorizedProperty - the name of a boolean user 
                                          profile property which determines whether the user is
                                          authorized to pay with a credit card
  */
  public void setCreditCardAuthorizedProperty(String pCreditCardAuthorizedProperty)
  {
    // The name is read on every authorization, so a change applies to the next call.
    mCreditCardAuthorizedProperty = pCreditCardAuthorizedProperty;
  }

  /**
      Property Name: CreditCardAuthorizedProperty

      @return the name of a boolean user profile property which determines whether the user is authorized to pay with a credit card
  */
  public String getCreditCardAuthorizedProperty()
  {
    return mCreditCardAuthorizedProperty;
  }





  //-------------------------------------
  // Access methods - Interface UserPaymentTypeAuthorizer
  //-------------------------------------
  
  //-------------------------------------
  @Override
  public boolean authorizePaymentType(Profile pProfile) 
    throws PaymentTypeAuthorizationException
  {
    try {
      // The cast requires the property to hold a Boolean. Any other type throws
      // ClassCastException, which this method does not catch.
      Boolean value = (Boolean)DynamicBeans.getPropertyValue(pProfile, getCreditCardAuthorizedProperty());
      // An unset value is reported as an error rather than as false, so callers can tell "not
      // configured" from "not allowed".
      if (value == null) throw new PaymentTypeAuthorizationException();
      return value;
    } catch (PropertyNotFoundException pnfe) {
      // The cause is logged here and then wrapped, so callers see only
      // PaymentTypeAuthorizationException.
      logError(pnfe);
      throw new PaymentTypeAuthorizationException(pnfe);
    }
  }
  
}
