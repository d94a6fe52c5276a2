package atg.commerce.order;

import atg.userprofiling.Profile;

/**
 * <p>
 * Classes implementing this interface check if a user has authority to use a payment type.
 */
public interface UserPaymentTypeAuthorizer {
	/**
	 * The check receives only the profile. Which payment type it covers is decided by the
	 * implementation.
	 */
	@SuppressWarnings("unused")
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/UserPaymentTypeAuthorizer.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

	/**
	 * Indicates if the profile is allowed to use a given payment type.
	 * @param pProfile Profile
	 *
	 */	
	boolean authorizePaymentType( Profile pProfile )
		throws PaymentTypeAuthorizationException;
	 
} // end of interface
