package atg.commerce.payment;

import atg.core.util.ResourceUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Represents a single payment type. Client sites can use payment types to categorize payment
 * groups, rules that process those payment groups, credit card conversion rules, and anything
 * else that needs to do matching based on payment type.
 */

public class PaymentType {
	//---------------------------------------------------
	// class version string
	//---------------------------------------------------
	public static String CLASS_VERSION =
    		"$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/PaymentType.java#2 $$Change: 1180345 $";

	/**
	 * Payment Group Variation field of the payment type.
	 */
	private String mPaymentGroupVariation;
	
	/**
	 * Returns the payment group variation field of the payment type.
	 * @return payment group variation field of the payment type
	 */
	public String getPaymentGroupVariation()
	{
		return mPaymentGroupVariation;
	}
	/**
	 * Sets the payment group variation field of the payment type.
	 * @param pPaymentGroupVariation the payment group variation field value.
	 */
	public void setPaymentGroupVariation(String pPaymentGroupVariation)
	{
		this.mPaymentGroupVariation = pPaymentGroupVariation;
	}

	/**
	 * Payment group identifier field of the payment type.
	 */
	private String mPaymentGroupIdentifier;
	/**
	 * Returns the payment group identifier of the payment type.
	 * @return the payment group identifier of the payment type.
	 */
	public String getPaymentGroupIdentifier()
	{
		return mPaymentGroupIdentifier;
	}
	/**
	 * Sets the payment group identifier of the payment type.
	 * @param pPaymentGroupIdentifier the payment group identifier of the payment type.
	 */
	public void setPaymentGroupIdentifier(String pPaymentGroupIdentifier)
	{
		this.mPaymentGroupIdentifier = pPaymentGroupIdentifier;
	}

	/**
	 * Display name resource name of the payment type.
	 */
	private String mDisplayNameResource;
	/**
	 * Returns the display name resource name of the payment type.
	 * @return the display name resource name of the payment type.
	 */
	public String getDisplayNameResource()
	{
		return mDisplayNameResource;
	}
	/**
 	 * Sets the display name resource name of the payment type.
 	 * @param pDisplayNameResource the display name resource name. 
 	 */
	public void setDisplayNameResource(String pDisplayNameResource)
	{
		this.mDisplayNameResource = pDisplayNameResource;
	}

	/**
	 * Display name of the payment type.
	 */
	private String mDefaultDisplayName;
	/**
	 * Returns the default display name.
	 * @return default display name
	 */
	public String getDefaultDisplayName()
	{
		return mDefaultDisplayName;
	}
	/**
	 * Sets the default display name.
	 * @param pDefaultDisplayName the default display name.
	 */
	public void setDefaultDisplayName(String pDefaultDisplayName)
	{
		this.mDefaultDisplayName = pDefaultDisplayName;
	}

	/**
	 * Resource bundle name.
	 */
	private String mResourceBundle; 
	/**
	 * Returns the resource bundle name.
	 * @return resource bundle name
	 */
	public String getResourceBundle()
	{
		return mResourceBundle;
	}
	/**
	 * Sets the resource bundle name.
	 * @param pResourceBundle the resource bundle name.
	 */
	public void setResourceBundle(String pResourceBundle)
	{
		this.mResourceBundle = pResourceBundle;
	}
	
	/**
	 * Constructor with all attributes.
	 * 
	 * @param pPaymentGroupIdentifier
	 * @param pDefaultDisplayName
	 * @param pPaymentGroupVariation
	 * @param pResourceName
	 * @param pResourceBundle
	 */
	public PaymentType(String pPaymentGroupIdentifier, String pDefaultDisplayName, String pPaymentGroupVariation,
			String pResourceName, String pResourceBundle) {
		// The parameter order differs from the field order: the third argument becomes the
		// variation and the fourth becomes the display name resource.
		super();
		mPaymentGroupIdentifier = pPaymentGroupIdentifier;
		mDefaultDisplayName = pDefaultDisplayName;
		mPaymentGroupVariation = pPaymentGroupVariation;
		mDisplayNameResource = pResourceName;
		mResourceBundle = pResourceBundle;
	}	
	 /**
	  * This method overrides the equals method in the Object class. 
	  * Two payment types are the same if their attributes are the same. 
	  *
	  * @param   pObject   The payment type to compare with this one.
	  */
	@Override
	public boolean equals(Object pObject)   {
	
		if (pObject == null) {
			return false;
		}

		if (this == pObject) {
			return true;
		}

		if (!(pObject instanceof PaymentType)) {
		    return false;
		}
		
		PaymentType otherPaymentType = (PaymentType)pObject;
		
		// Equality compares the identifier, variation, default display name, display name
		// resource and resource bundle. hashCode uses only the first three, so equal objects still hash alike.
		if (!stringsEqualAllowingNull(this.getPaymentGroupIdentifier(), otherPaymentType.getPaymentGroupIdentifier())) {
		    return false;
		}

		if (!stringsEqualAllowingNull(this.getPaymentGroupVariation(), otherPaymentType.getPaymentGroupVariation())) {
		    return false;
		}

		if (!stringsEqualAllowingNull(this.getDefaultDisplayName(), otherPaymentType.getDefaultDisplayName())) {
		    return false;
		}

		if (!stringsEqualAllowingNull(this.getDisplayNameResource(), otherPaymentType.getDisplayNameResource())) {
		    return false;
		}
		
		if (!stringsEqualAllowingNull(this.getResourceBundle(), otherPaymentType.getResourceBundle())) {
		    return false;
		}

		return true;
   
	}
	
	/**
	 * Two nulls are equal. A null against a non-null string is never equal, whichever side holds
	 * the null.
	 */
	protected boolean stringsEqualAllowingNull(String first, String second) {
	    if (first == null && second == null) return true;
	    if (first != null) {
		if (first.equals(second))
		    return true;
	    }
	    return false;
	}


	@Override
	public int hashCode() {
	    // A null field contributes 1 rather than 0, so it does not zero the product. The product
	    // ignores field order: identifier "a" with variation "b" hashes the same as identifier "b"
	    // with variation "a". Overflow wraps silently in int arithmetic.
	    int pgValue = getPaymentGroupIdentifier() == null ? 1 :
		getPaymentGroupIdentifier().hashCode();	
	    int paymentVariationValue = getPaymentGroupVariation() == null ? 1 :
		getPaymentGroupVariation().hashCode();	
	    int displayNameValue = getDefaultDisplayName() == null ? 1 :
		getDefaultDisplayName().hashCode();	
	    return pgValue * paymentVariationValue * displayNameValue;
	}
	
	/**
	 * This method will check if this paymentType matches the otherPaymentType.
	 * 
	 * A paymentType matches another paymentType when:
	 * 
	 * This paymentTypeIdentifier matches the otherPaymentType's paymentTypeIdentifier (or is both null) AND
	 * One of these conditions is true:
	 * 
	 * - This paymentType has no variation (a group type, whose variation field is null)
	 * - Both have the same variation;
	 * 
	 * Notice that the displayName, resourceBundle and resourceName are not used to check if 
	 * this paymentType matches the otherPaymentType.
	 * 
	 * @param otherPaymentType
	 * @return true if the two paymentTypes are a match, false otherwise.
	 */
	public boolean matches(PaymentType otherPaymentType){
		
		if(otherPaymentType == null){
			return false;
		}
		
		if(this == otherPaymentType){
			return true;
		}
		
		// check if the paymentGroupIdentifier matches. 
		String thisPaymentGroupIdentifier = this.getPaymentGroupIdentifier();
		String otherPaymentGroupIdentifier = otherPaymentType.getPaymentGroupIdentifier();
		
		boolean matchedPaymentGroupIdentifier = false;
		// Identifiers must be equal, with two nulls counting as a match.
		if(thisPaymentGroupIdentifier == null && otherPaymentGroupIdentifier == null){
			matchedPaymentGroupIdentifier = true;
		}else if(thisPaymentGroupIdentifier != null && thisPaymentGroupIdentifier.equals(otherPaymentGroupIdentifier)){
			matchedPaymentGroupIdentifier = true;
		}
		
		if(!matchedPaymentGroupIdentifier){
			return false;
		}
		
		// This check is one-sided. A null variation here matches any variation on the other side,
		// but a non-null variation here matches only an equal one. So (creditCard,
		// null).matches((creditCard, X)) is true, while the reverse call is false.
		String thisPaymentTypeVariation = this.getPaymentGroupVariation();
		String otherPaymentTypeVariation = otherPaymentType.getPaymentGroupVariation();
	
		if(thisPaymentTypeVariation == null && otherPaymentTypeVariation == null){
			return true;
		}
		
		// When this variation is null and the other is not, this test is skipped and the method
		// returns true below.
		if(thisPaymentTypeVariation != null && !thisPaymentTypeVariation.equals(otherPaymentTypeVariation)){
			return false;
		}
	
		return true;
		
	}
		
	
	/**
	 * Returns a string representation of this object.
	 * 
	 * @return a string representing this object. 
	 */
	@Override
	public String toString(){
		StringBuilder stringRepresentation = new StringBuilder();
		
		// The display name resource is not included in this text.
		stringRepresentation.append("paymentGroupIdentifier:");
		stringRepresentation.append(this.getPaymentGroupIdentifier());
		stringRepresentation.append(",");
		
		stringRepresentation.append("paymentGroupVariation:");
		stringRepresentation.append(this.getPaymentGroupVariation());
		stringRepresentation.append(",");
		
		stringRepresentation.append("paymentTypeDefaultDisplayName:");
		stringRepresentation.append(this.getDefaultDisplayName());
		stringRepresentation.append(",");
		
		stringRepresentation.append("resourceBundle:");
		stringRepresentation.append(this.getResourceBundle());
		
		return stringRepresentation.toString();
	}
	
	/**
	 * This method returns the display name for the given locale.
	 * 
	 * @param pLocale
	 * @return the display name for the given locale.
	 * @throws MissingResourceException
	 */
	public String getDisplayName(Locale pLocale) throws MissingResourceException{

		String displayName = null;
		
		// ResourceBundle.getString throws MissingResourceException for an absent key and
		// NullPointerException for a null key. Neither is caught here, so both reach the caller.
		ResourceBundle bundle = ResourceUtils.getBundle(this.getResourceBundle(), pLocale);
		displayName = bundle.getString(this.getDisplayNameResource());
		return displayName;	
	}
	
	
}
