package atg.commerce.csr.appeasement;

/**
 * These are the keys to resource bundles holding
 * internationalized messages.
 */
public class AppeasementUserMessage {
  //-------------------------------------
  /**
   * This variable contains the class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/appeasement/AppeasementUserMessage.java#1 $$Change: 1179550 $";
      
  /** This is the resource bundle name that contains translated messages. */
  public static String RESOURCE_BUNDLE =
    "atg.commerce.csr.appeasement.UserMessages";

  // -------------------------------------------
  
  public static final String MSG_UNABLE_TO_LOAD_APPEASEMENTS = "unableToLoadAppeasements";

}
