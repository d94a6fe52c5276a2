package atg.payment.creditcard;

import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.PaymentGroup;
import atg.commerce.payment.Constants;
import atg.commerce.payment.GroupPaymentType;
import atg.commerce.payment.PaymentType;
import atg.commerce.payment.PaymentTypeProvider;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.dynamo.LangLicense;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This class contains various methods that are used to validate credit card
 * information when submitting credit card payment methods.
 *
 * <P>This class also acts as a PaymentTypeProvider.
 */
public class CreditCardTools extends GenericService implements PaymentTypeProvider {
  // this is the classversion ID data for the repository
  public static String  CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/CreditCardTools.java#4 $$Change: 1179550 $";

  // The bundle of resources we use
  static final String RESOURCE_NAME = "atg.payment.creditcard.CreditCardResources";

  // The constants that are returned by our various services
  public static final int SUCCESS                        = 0;
  /**
   * These codes are the int results of the verify methods. Each is passed to getStatusCodeMessage
   * to get its text, and SUCCESS (0) means no problem was found.
   */
  public static final int CARD_EXPIRED                   = 1;
  public static final int CARD_NUMBER_HAS_INVALID_CHARS  = 2;
  public static final int CARD_NUMBER_DOESNT_MATCH_TYPE  = 3;
  public static final int CARD_LENGTH_NOT_VALID          = 4;
  public static final int CARD_NUMBER_NOT_VALID          = 5;
  public static final int CARD_INFO_NOT_VALID            = 6;
  public static final int CARD_EXP_DATE_NOT_VALID        = 7;
  public static final int CARD_TYPE_NOT_VALID            = 8;
  
  public static final String SUPPORTED_PAYMENT_GROUP = "creditCard";

// This is the ResourceBundle for this component
  private static ResourceBundle sResourceBundle =
            ResourceBundle.getBundle(RESOURCE_NAME,
            LangLicense.getLicensedDefault());

  
  //the handle into the static tool kit that the static methods delegate to.
  private static ExtendableCreditCardTools sCreditCardTools;
  /**
   * The delegate is held in a static field behind instance accessors, so every CreditCardTools
   * instance shares one delegate and the last setter call wins.
   */
  public ExtendableCreditCardTools getCreditCardTools(){
    return sCreditCardTools;
    }
	  
    /**
     * Every static method below dereferences sCreditCardTools, so this must be set before any of
     * them is called.
     */
    public void setCreditCardTools(ExtendableCreditCardTools pCreditCardTools){
	    sCreditCardTools=pCreditCardTools;
        }


  /**
   * Only the keys are read here. Each key becomes a payment type variation and part of a resource
   * key in createSupportedPaymentTypesMap.
   */
  private Properties mCardTypesMap;
  public Properties getCardTypesMap () {
    return mCardTypesMap;
  }
  public void setCardTypesMap (Properties pCardTypesMap) {
    mCardTypesMap = pCardTypesMap;
  }


  private String mSupportedPaymentGroup;
  public String getSupportedPaymentGroup () {
    return mSupportedPaymentGroup;
  }
  public void setSupportedPaymentGroup (String pSupportedPaymentGroup) {
    mSupportedPaymentGroup = pSupportedPaymentGroup;
  }

  private Properties mCardCodesMap;
  public Properties getCardCodesMap () {
    return mCardCodesMap;
  }
  public void setCardCodesMap (Properties pCardCodesMap) {
    mCardCodesMap = pCardCodesMap;
  }

  private Properties mCardPrefixesMap;
  public Properties getCardPrefixesMap () {
    return mCardPrefixesMap;
  }
  public void setCardPrefixesMap (Properties pCardPrefixesMap) {
    mCardPrefixesMap = pCardPrefixesMap;
  }

  private Properties mCardLengthsMap;
  public Properties getCardLengthsMap () {
    return mCardLengthsMap;
  }
  public void setCardLengthsMap (Properties pCardLengthsMap) {
    mCardLengthsMap = pCardLengthsMap;
  }




  //--------------------------
  // Property: PaymentGroupSubstitutionMap
  //--------------------------
  private Map<String, String> mPaymentGroupSubstitutionMap = null;

  /**
   * This property is a map to handle any variation on the names of the payment groups dealing 
   * credit cards. 
   */
  public Map<String, String> getPaymentGroupSubstitutionMap () {
    return mPaymentGroupSubstitutionMap;
  }

  /**
   * This property is a map to handle any variation on the names of the payment groups dealing 
   * credit cards. 
   */
  public void setPaymentGroupSubstitutionMap (Map<String, String> pPaymentGroupSubstitutionMap) {
    // The lookup is one step, not chained. With "a"->"b" and "b"->"c", the identifier "a" becomes
    // "b".
    mPaymentGroupSubstitutionMap = pPaymentGroupSubstitutionMap;
  }



  //-----------------------------------
  //-----------------------------------
  /**
   * Delegates to the ExtendableCreditCardTools instance.
   **/
  public static
  String
  getStatusCodeMessage (int pCode) {
    // Requires setCreditCardTools to have been called. Until then sCreditCardTools is null.
    return sCreditCardTools.getStatusCodeMessage(pCode);
  }


  //-----------------------------------
  //-----------------------------------
  /**
   * Delegates to the ExtendableCreditCardTools instance.
   **/
  public static
  String
  getStatusCodeMessage (int pCode, Locale pLocale) {
    return sCreditCardTools.getStatusCodeMessage(pCode, pLocale);
  }


  //-----------------------------------
  //-----------------------------------
  /**
   * Delegates to the ExtendableCreditCardTools instance.
   **/
  public static
  int
  verifyCreditCard (CreditCardInfo pCreditCard) {
    return sCreditCardTools.verifyCreditCard(pCreditCard);
  }


  //-----------------------
  //-----------------------
  /**
   * Delegates to the ExtendableCreditCardTools instance.
   **/
  protected static
  int
  verifyCreditCardDate (CreditCardInfo pCreditCard,
                        String pExpMonth, String pExpDayOfMonth,
                        String pExpYear)
  {
    return sCreditCardTools.verifyCreditCardDate(pCreditCard, pExpMonth, pExpDayOfMonth, pExpYear);
  }



  //-------------------------------
  ///-------------------------------
  /**
   * Delegates to the ExtendableCreditCardTools instance.
   **/
  protected static
  int
  verifyCreditCard (CreditCardInfo pCreditCard,
                    String number, String type)
  {
    return sCreditCardTools.verifyCreditCard(pCreditCard, number, type);
  }

//--------------------------------
// here is implmentation as payment type provider
//--------------------------------

  protected Map<String, PaymentType> mSupportedPaymentTypesByVariation = null;

  /**
   * Delegates to the ExtendableCreditCardTools instance.
   **/
  protected 
  static 
  boolean 
  validateCheckDigit (String iNumber)
  {
    return sCreditCardTools.validateCheckDigit(iNumber);
  }


  protected
  static
  boolean 
  isNumber (String pNumber)
  {    
    return sCreditCardTools.isNumber(pNumber);
  }
  
  /**
   * Delegates to the ExtendableCreditCardTools instance.
   **/
  protected static String Code(String iName)
  {
    return sCreditCardTools.Code(iName);
  }


  //-----------------------------------
  //-----------------------------------
    /**
     * Delegates to the ExtendableCreditCardTools instance.
     **/
  protected static String Name(String iCode)
  {
    return sCreditCardTools.Name(iCode);
  }


  //-----------------------------------
  //-----------------------------------
    /**
     * Delegates to the ExtendableCreditCardTools instance.
     **/
  protected static boolean isValidCardType(String iTypeName, String iNumber)
  {
    return sCreditCardTools.isValidCardType(iTypeName,iNumber);
  }

  //-----------------------------------
  //-----------------------------------
  /**
   * Delegates to the ExtendableCreditCardTools instance.
   **/
  protected static boolean isValidCardNumberLength( String iTypeName, String iNumber )
  {
    return sCreditCardTools.isValidCardNumberLength(iTypeName, iNumber);
  }


  /**
   * This method returns all the payment types supported for the given
   * payment group identifier.
   * 
   * Throws an InvalidParameterException if the identifier is not
   * supported by this provider.
   */
  public 
  Set<PaymentType>
  getSupportedPaymentTypes (String pPaymentGroupIdentifier) 
    throws InvalidParameterException 
  {
    String paymentGroup = getSupportedPaymentGroup();
    // The identifier is substituted before comparing. If the supported group is null, every
    // identifier takes the throwing branch.
    if (paymentGroup != null && paymentGroup.equals(substitutePaymentGroupIdentifier(pPaymentGroupIdentifier))){
      // Returns a new set on each call, so callers can change it without touching the stored map.
      return new HashSet(mSupportedPaymentTypesByVariation.values());
    }else{
      if (isLoggingError()){
        logError("While acting as a payment type provider, CreditCardTools received an identifier it doesn't support:" + pPaymentGroupIdentifier);
      }
      // Logs before throwing, so the unsupported identifier is recorded even if the caller
      // discards the exception.
      throw new InvalidParameterException(MessageFormat.format(Constants.UNKNOWN_PAYMENT_GROUP_TYPE, pPaymentGroupIdentifier));
    }
  }

  /**
   * This method returns the identifier that goes with a PaymentGroup.
   * This will make it easy to create support for several kinds of
   * payment groups without creating a new kind of payment group
   * for every one.
   */
  protected String substitutePaymentGroupIdentifier (String pPaymentGroupIdentifier){

    Map<String, String> substitutionMap = getPaymentGroupSubstitutionMap();
    if (substitutionMap != null){
      //substitute an identifier
      String substituteValue = substitutionMap.get(pPaymentGroupIdentifier);
      // A key mapped to null counts as no substitution, and the original identifier is returned.
      if (substituteValue != null){
        return substituteValue;
      }
    }
    //if we don't have a substitution map or we didn't get a substitution, return the original 
    return pPaymentGroupIdentifier;
  }



  /**
   * This method returns the payment type used to pay for a particular payment group.
   * When a PaymentGroup has no payment type variation, the generic payment type
   * of the payment group is returned.
   */
  public
  PaymentType
  getPaymentTypeForPaymentGroup (PaymentGroup pPaymentGroup) 
    throws InvalidParameterException
  {
    // pPaymentGroup must be non-null. A null payment type variation selects the generic type for
    // the group.
    String paymentGroupType = pPaymentGroup.getPaymentGroupClassType();
    String paymentTypeVariation = pPaymentGroup.getPaymentTypeVariation();
    return getPaymentType(substitutePaymentGroupIdentifier(paymentGroupType),
			  paymentTypeVariation);
  }


  /**
   * This method returns the payment type for the given payment group
   * identifier and payment type string.
   * 
   * May throw an InvalidParameterException if the provided
   * identifier does not match anything.
   */
  public 
  PaymentType
  getPaymentTypeForString (String pPaymentGroupIdentifier, 
			   String pPaymentTypeString) 
    throws InvalidParameterException
  {
    // Substitution happens here and again inside getPaymentType. The second pass leaves the value
    // alone only if substituted values are not themselves keys in the map.
    return getPaymentType(substitutePaymentGroupIdentifier(pPaymentGroupIdentifier),
			  pPaymentTypeString);
  }

  /**
   * May throw an InvalidParameterException if the provided 
   * identifier does not match anything.
   */
  protected 
  PaymentType 
  getPaymentType (String pPaymentGroupIdentifier,
		  String pPaymentTypeVariation)
    throws InvalidParameterException
  {
    String paymentGroup = getSupportedPaymentGroup();
    // This substitutes again, so the check also passes for unsubstituted identifiers from
    // subclasses.
    String paymentGroupIdentifier = substitutePaymentGroupIdentifier(pPaymentGroupIdentifier);
    if (paymentGroupIdentifier != null && paymentGroup != null &&
	paymentGroup.equals(paymentGroupIdentifier)){
      //By the time we get down here, the provided " pPaymentGroupIdentifier"
      //has been substituted if necessary, so it will match the value in
      // "getSupportedPaymentGroup"
      String mapKey;
      // Shown callers pass an already substituted identifier, so this key equals the supported
      // group name under which the generic type is stored.
      if (pPaymentTypeVariation == null){
	//If there is no payment type variation, then we use the payment group
	//as the key
	mapKey = pPaymentGroupIdentifier;
      }else{
	//If they provided a payment type variation, first look for that
	//for back-compatibility, I'm not going to require the payment group
	//here and I'll just use the payment type as the key
	mapKey = pPaymentTypeVariation;
      }
      PaymentType paymentType = null;
      if (mSupportedPaymentTypesByVariation != null){
	//This should be non-null, but somebody could have messed with
	//the service variables, so I'll just check.
	paymentType = mSupportedPaymentTypesByVariation.get(mapKey);
      }
      // Returns null rather than throwing when the group matches but the variation is unknown, for
      // example "creditCard" with variation "foo".
      return paymentType;
    }else{
	if (isLoggingError()){
	  logError("While acting as a payment type provider, CreditCardTools received an identifier it doesn't support:" + 
		   pPaymentGroupIdentifier);
	}
	throw new InvalidParameterException(MessageFormat.format(Constants.UNKNOWN_PAYMENT_GROUP_TYPE, 
								 pPaymentGroupIdentifier));
    }
  }
  
  /**
   * A convenience method for creating a key that can be used to retrieve a resource
   * from the credit card resources file.
   */
  protected String createCreditCardResourceKey (String pFirstPartOfResourceName, 
						String pSecondPartOfResourceName){
    //This method will concatenate the passed values with the first letter of the second string capitalized
    String firstPartOfResourceName = pFirstPartOfResourceName;
    // A null first part becomes "", so (null, "visa") yields "Visa".
    if (firstPartOfResourceName == null){
      firstPartOfResourceName = "";
    }
    // Only strings longer than one character are capitalized. ("creditCard", "visa") gives
    // "creditCardVisa", but ("creditCard", "x") gives "creditCardx".
    if (pSecondPartOfResourceName != null && pSecondPartOfResourceName.length() > 1){
      char firstChar = Character.toUpperCase(pSecondPartOfResourceName.charAt(0));
      pSecondPartOfResourceName = firstChar + pSecondPartOfResourceName.substring(1);
      
    }
    return firstPartOfResourceName + 
      ((pSecondPartOfResourceName == null)?"":pSecondPartOfResourceName);
  }
  
  /**
   * This method creates a Map that will contain all the payment types supported
   * by this particular service, the map key will be the payment type variations
   * and the values will be the actual payment types.
   *
   * Each payment type will have a display name filled in with the resource string
   * corresponding to the correct resource key formed from the payment group class type
   * first on its own and then combined with the payment type variation (the card type)
   */
  protected Map<String, PaymentType> createSupportedPaymentTypesMap () {

    // The generic type is stored under the group name and each card under its identifier. A card
    // identifier equal to the group name would replace the generic entry, because card entries are
    // added afterwards.
    Map<String, PaymentType> supportedPaymentTypesByVariation = new HashMap();

    String supportedPaymentGroup = getSupportedPaymentGroup();
    Map supportedCards = getCardTypesMap();

    //First, we'll create the generic credit card
    String resourceKey = createCreditCardResourceKey(supportedPaymentGroup, null);
    String paymentTypeDefaultDisplayName = null;
    // A missing resource leaves the display name null instead of failing service start.
    try {
      paymentTypeDefaultDisplayName = sResourceBundle.getString(resourceKey);
    }catch (MissingResourceException e){
      if (isLoggingDebug()){
	logDebug("Unable to find resource string for:" + resourceKey, e);
      }
    }
    PaymentType genericPaymentType = 
      new GroupPaymentType(supportedPaymentGroup, paymentTypeDefaultDisplayName, 
			   resourceKey,
			   RESOURCE_NAME, true);
    supportedPaymentTypesByVariation.put(supportedPaymentGroup, genericPaymentType);

    //Now, we'll create each one of the individual credit cards types
    //So the map from the resource key will be the combination of the
    //supported payment group name with the current card identifier
    if (supportedCards != null){
      // Properties keys are cast to String, so a non-String key raises ClassCastException.
      // Iteration order is undefined but does not matter, since each key is unique.
      Set cardIdentifiers = supportedCards.keySet();
      Iterator cardIterator = cardIdentifiers.iterator();
      while (cardIterator.hasNext()){
	String currentCardIdentifier = (String)cardIterator.next();
	resourceKey = createCreditCardResourceKey(supportedPaymentGroup, currentCardIdentifier);
	String defaultDisplayName = null;
	try {
	  defaultDisplayName = sResourceBundle.getString(resourceKey);
	}catch (MissingResourceException e){
	  if (isLoggingDebug()){
	    logDebug("Unable to find resource string for:" + resourceKey, e);
	  }
	}
	PaymentType newCardPaymentType = 
	  new PaymentType(supportedPaymentGroup, defaultDisplayName,
			  currentCardIdentifier, 
			  resourceKey,
			  RESOURCE_NAME);
	//The value is the card type, which is also the variation
	supportedPaymentTypesByVariation.put(currentCardIdentifier, newCardPaymentType);
      }
    }
    return supportedPaymentTypesByVariation;
  }

  /**
   * When the service starts up, this method will create a Map
   * of payment type variations to payment types.
   */
  public void doStartService () throws ServiceException {
    // The whole map is replaced on each start. Until this runs the map is null, so payment type
    // lookups must wait for service start.
    mSupportedPaymentTypesByVariation = createSupportedPaymentTypesMap();
  }
}


// EOF
