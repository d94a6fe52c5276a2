package atg.commerce.payment;

import atg.adapter.gsa.StringEnumProvider;
import atg.commerce.CommerceException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provides the payment types supported by the PaymentManager as a string enumeration,
 * e.g. for a payment type drop down. Clients can extend this for richer/finer-grained
 * ranges of payment types.
 */
public class PaymentTypesStringEnumProvider extends GenericService implements StringEnumProvider {
	
	//---------------------------------------------------
	// class version string
	//---------------------------------------------------
	public static String CLASS_VERSION =
    		"$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/PaymentTypesStringEnumProvider.java#2 $$Change: 1180345 $";

	// Error strings...
	public static final String CANT_DETERMINE_SUPPORTED_PAYMENT_TYPES = "CantDetermineSupportedPaymentTypes";
		
	/** The resource bundle we load from. */
	private static final String RESOURCE_NAME = "atg.commerce.payment.PaymentResources";
	
	/** The resource bundle itself. */
	private static ResourceBundle sResourceBundle = LayeredResourceBundle.
										 getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

	/**
	 * The PaymentManager to use to obtain the software's supported PaymentTypes.
	 */
	private PaymentManager mPaymentManager;
	/**
	 * Returns the payment manager.
	 *
	 * @return The payment manager.
	 */
	public PaymentManager getPaymentManager() {
		return mPaymentManager;
	}

	/**
	 * Sets the payment manager.
	 *
	 * @param pPaymentManager A value for the payment manager.
	 */
	public void setPaymentManager(PaymentManager pPaymentManager) {
		this.mPaymentManager = pPaymentManager;
	}
	
	/***
	 * Enum to specify which payment types are provided.
	 *
	 */
	public static enum PaymentTypePresentationSetting {
		// Each payment type returned by the PaymentManager is presented
		// as an individual option, generic types and variations alike.
		genericAndVariations,
		
		// Generic payment types are presented only when they have no variations;
		// generic payment types that have variations are left out.
		genericOnlyIfNoVariations,
		
		// Only generic payment types are presented as individual options.
		// Variations are not considered.
		genericOnly,
		;
		
	}
	
	/**
	 * Property controlling what kind(s) of payment types will be used to obtain the array
	 * of code/resource objects administrable in the Payment Type drop down.
	 */
	private PaymentTypePresentationSetting mPaymentTypePresentationSetting = PaymentTypePresentationSetting.genericOnlyIfNoVariations;
	
	
	/**
	 * Gets the paymentTypeSetting property which specifies which kinds(s) of payment types to
	 * display.
	 * 
	 * @return the value of the setting.
	 */
	public String getPaymentTypeSetting() {
		return mPaymentTypePresentationSetting.toString();
	}

	/**
	 * Sets the paymentTypeSetting property which determines which kinds(s) of payment types to
	 * display in the Payment Type drop down.
	 */
	public void setPaymentTypePresentationSetting(String mPaymentTypePresentationSetting) {
		// The name must match a constant exactly, case included. valueOf throws
		// IllegalArgumentException for any other string and NullPointerException for null, and in
		// both cases the previous setting is kept.
		this.mPaymentTypePresentationSetting = PaymentTypePresentationSetting.valueOf(mPaymentTypePresentationSetting);
		if (this.mPaymentTypePresentationSetting == null) {
			this.mPaymentTypePresentationSetting = PaymentTypePresentationSetting.genericOnlyIfNoVariations;
		}
	}
	
	/**
	 * Locale to use when producing enumeration-friendly labels for the
	 * PaymentTypes that this provider retrieves from the PaymentManager. May be left null, in which
	 * case this provider will attempt to derive locale info from the current ATG thread data. 
	 */
	private Locale mLocale = null;
	/**
	 * Returns the locale, if set.
	 * @return Either null or the set locale.
	 * @see #setLocale(Locale)
	 */
	public Locale getLocale() {
		return mLocale;
	}
	/**
	 * Supplies a specific Locale to use when building enumeration-friendly
	 * labels for the PaymentTypes that this provider retrieves from the PaymentManager.
	 * May be left null, in which case this provider will attempt
	 * to derive locale info from the current ATG thread data.
	 * @param pLocale The given Locale, or null.
	 */
	public void setLocale(Locale pLocale) {
		this.mLocale = pLocale;
	}
	
	/**
	 * Part of the atg.adapter.gsa.StringEnumProvider interface. This provider
	 * uses no resource bundle property and always returns null.
	 */
	public String getResourceBundle() {
		return null;
	}

	/**
	 * @see atg.adapter.gsa.StringEnumProvider#getResources()
	 */	
	public String[] getResources() {		
		// Labels pair with getCodes by index. Both rebuild the list through getSortedPaymentTypes,
		// so filtering and sort order must come out identical for the two calls. When there are no
		// types, the result is null, not an empty array.
		List<PaymentType> paymentTypes = getSortedPaymentTypes();
		String[] resourceArray = null;
		
		if (paymentTypes != null) {
			resourceArray = new String[paymentTypes.size()];
					
			// See what locale to use to build display labels. If we don't have
			// a specifically supplied locale, get it from the ATG thread data.
			Locale localeToUse = this.mLocale == null ? 
							 ServletUtil.getUserLocale() : this.mLocale; 
			// The JVM default is the last fallback, used when neither a configured locale nor a
			// user locale from thread data is available.
			if (localeToUse == null) {
				localeToUse = Locale.getDefault();
			}			
			
			int pos = 0;
			// Build the resource array from the paymentTypes list returned
			for (PaymentType paymentType : paymentTypes) {
				if (localeToUse == null) {
					resourceArray[pos] = paymentType.getDefaultDisplayName();
				} else {
					// A MissingResourceException for any single type is not caught, so it aborts
					// the whole array.
					resourceArray[pos] = paymentType.getDisplayName(localeToUse);
				}
				pos++;
			}
		}
		return resourceArray; 
	}
	
	/**
	 * Return a list of PaymentType objects from which to build the getResources
	 * and getCodes arrays. This is where we order the payment types supplied by
	 * the PaymentManager before giving them to the Administrator.
	 */
	protected List<PaymentType> getSortedPaymentTypes(){
		List<PaymentType> paymentTypes = null;

		try {
			// A null paymentManager throws NullPointerException here. That is not a
			// CommerceException, so it is not caught below.
			paymentTypes = this.getPaymentManager().retrieveAllSupportedPaymentTypes();
		} catch (CommerceException e) {
			if (isLoggingError()) {
				String message = ResourceUtils.getMsgResource(CANT_DETERMINE_SUPPORTED_PAYMENT_TYPES,
						RESOURCE_NAME, sResourceBundle);
				logError(message,e);
			}				
			// If we can't tell the administrator what the supported payment types are,
			// it can't adjust any price payment settings.
			return null; 
		}

		if (paymentTypes != null) {
			// First, filter out any payment types that this provider doesn't want to represent.
			removeUnrequiredPaymentTypes(paymentTypes); 
					
			if (paymentTypes.size() == 0) {
				return null;
			}

			
			//Sort by payment group identifier and variation for display	
			Collections.sort(paymentTypes, new PaymentTypeComparator());
		}
		return paymentTypes;
	}

	/**
	 * @see atg.adapter.gsa.StringEnumProvider#getCodes()
	 * 
	 * Using the returned codes this provider constructs a string in the form of a "generic" payment
	 * group type with an optional ":variationName" string attached. The format of the String will
	 * look like this: paymentGroupType:paymentGroupVariation ex.: creditCard:ACCOUNT_ON_FILE
	 * 
	 * For a GroupPaymentType only the payment group type is returned.
	 */

	public String[] getCodes() {
		List<PaymentType> paymentTypes = getSortedPaymentTypes();
		String[] codeArray = null;
		
		if (paymentTypes != null) {
			codeArray = new String[paymentTypes.size()];
			
			// Build the code array from the paymentTypes list returned
			int x = 0;
			for (PaymentType paymentType : paymentTypes) {
				String paymentTypeCode = paymentType.getPaymentGroupIdentifier();
				// Non-group types are coded as identifier:variation, e.g.
				// creditCard:ACCOUNT_ON_FILE. A null variation is appended as the text "null", and
				// a null identifier makes the StringBuilder constructor throw
				// NullPointerException.
				if(!(paymentType instanceof GroupPaymentType)){
					StringBuilder paymentTypeCodeBuilder = new StringBuilder(paymentTypeCode);
					paymentTypeCodeBuilder.append(':').append(paymentType.getPaymentGroupVariation());
					codeArray[x] = paymentTypeCodeBuilder.toString();
				}else{
					codeArray[x] = paymentTypeCode;
				}
				x++;
			}
		}
		return codeArray; 
	}
	
	/**
	 * Removes from the payment types collection any payment types which do not match the
	 * setting of this provider's paymentTypeSetting property.
	 * 
	 * @param paymentTypes the payment types collection to filter.
	 */
	protected void removeUnrequiredPaymentTypes(List<PaymentType> paymentTypes) {
		if(mPaymentTypePresentationSetting != PaymentTypePresentationSetting.genericAndVariations){
			// Entries are collected first and removed afterwards, because removing inside a
			// for-each loop throws ConcurrentModificationException. removeAll matches by equals,
			// so every entry equal to a collected one is removed, duplicates included.
			List<PaymentType> paymentTypesToRemove = new ArrayList<PaymentType>();
			
			
			if (mPaymentTypePresentationSetting == PaymentTypePresentationSetting.genericOnly) {
				for (PaymentType type : paymentTypes) {
					if (!(type instanceof GroupPaymentType)) {
						paymentTypesToRemove.add(type);
					}
				}
			} else if (mPaymentTypePresentationSetting == 
										PaymentTypePresentationSetting.genericOnlyIfNoVariations) {
				for (PaymentType type : paymentTypes) {
					// Under genericOnlyIfNoVariations only group types that have variations are
					// dropped. The variation types themselves stay.
					if (type instanceof GroupPaymentType) {
						GroupPaymentType plType = (GroupPaymentType) type;
						if (plType.getHasVariations()) {
							paymentTypesToRemove.add(plType);
						}
					}
				}
			}
			
			// Now, remove the unwanted types from the list of payment types
			paymentTypes.removeAll(paymentTypesToRemove);
		}
	}

	/**
	 * Comparator which compares payment type codes. 
	 */
	class PaymentTypeComparator implements Comparator<PaymentType>{

		/**
		 * The two parts are joined without a separator, so ("ab","c") and ("a","bc") both become
		 * "abc" and compare as equal. A null part becomes "null", making (creditCard, null) sort
		 * as "creditCardnull". compareTo is case-sensitive and puts upper case before lower case.
		 */
		@Override
		public int compare(PaymentType pPaymentTypeOne, PaymentType pPaymentTypeTwo) {
			// Orders by the payment group identifier followed by the payment group variation.
			String comparisonStringOne = pPaymentTypeOne.getPaymentGroupIdentifier() + pPaymentTypeOne.getPaymentGroupVariation();
			String comparisonStringTwo = pPaymentTypeTwo.getPaymentGroupIdentifier() + pPaymentTypeTwo.getPaymentGroupVariation();
			
			return comparisonStringOne.compareTo(comparisonStringTwo);
		}
		
	}
	
}
