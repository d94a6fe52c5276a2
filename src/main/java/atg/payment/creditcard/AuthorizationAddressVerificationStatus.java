package atg.payment.creditcard;

import atg.service.dynamo.LangLicense;

import java.util.Hashtable;
import java.util.ResourceBundle;

//-----------------------------------------------------------------------------
// Class
//-----------------------------------------------------------------------------

/**
 * This class maps the possible result codes of Address Verification
 * to their descriptive messages.
 */
public abstract class AuthorizationAddressVerificationStatus implements CreditCardStatus {

  // Class Version String
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/AuthorizationAddressVerificationStatus.java#3 $$Change: 1174377 $";

  // The bundle of resources we use
  static final String RESOURCE_NAME =
      "atg.payment.creditcard.CreditCardResources";

  //-----------------------------------
  //-----------------------------------
  // This is the ResourceBundle for this component
  private static ResourceBundle sResourceBundle = 
            ResourceBundle.getBundle(RESOURCE_NAME,
            LangLicense.getLicensedDefault());

  // This is the Hashtable that will hold the Address Verification result codes
  private static Hashtable mResult = new Hashtable(13);


  //---------------------------------------
  /**
   * static initializer
   */
  static {
    // Each getString throws MissingResourceException when its key is absent, and that fails class
    // initialization. Every code listed here needs a matching result<code> entry in the bundle for
    // the licensed default locale.
    mResult.put("A", sResourceBundle.getString("resultA"));
    mResult.put("E", sResourceBundle.getString("resultE"));
    mResult.put("N", sResourceBundle.getString("resultN"));
    mResult.put("R", sResourceBundle.getString("resultR"));
    mResult.put("S", sResourceBundle.getString("resultS"));
    mResult.put("U", sResourceBundle.getString("resultU"));
    mResult.put("W", sResourceBundle.getString("resultW"));
    mResult.put("X", sResourceBundle.getString("resultX"));
    mResult.put("Y", sResourceBundle.getString("resultY"));
    mResult.put("Z", sResourceBundle.getString("resultZ"));
  }



  //-----------------------------------
  //-----------------------------------
  /**
   * This method returns a text message for the particular resulting
   * code received from the authorizing processor.  If there is no
   * code associated with the processor, it returns NULL.
   * 
   * @param pAvsCode the avs code to get a message for
   * @return String the message associated with the result code
   */
  public
  String
  getAvsDescriptiveValue (String pAvsCode)
  {
    // Hashtable rejects null keys with NullPointerException, so a null code is answered with null
    // here.
    if (pAvsCode == null) return null;
    // The lookup is exact and case sensitive, so "a" or an unlisted code such as "B" returns null.
    return (String)mResult.get (pAvsCode);
  }


} // end class
