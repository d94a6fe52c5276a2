package atg.commerce.payment;

import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.PaymentGroup;

import java.util.Set;

/**
 * Represents a service that makes payment types available for other ATG components.
 * It is used by other ATG components when they need to manipulate payment types.
 * To minimize the placement of payment types across the ATG system and to help
 * preserve consistency of payment types among features of the system (e.g. price lists), 
 * it is recommended to always use an implementation of this API when manipulating payment types.
 */
public interface PaymentTypeProvider {
	//---------------------------------------------------
	// class version string
	//---------------------------------------------------
	public static String CLASS_VERSION =
    		"$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/PaymentTypeProvider.java#2 $$Change: 1180345 $";

	/**
	 * Returns the supported payment types for a given payment group type.
	 * 
	 * @param paymentGroupType (ex.: creditCard)
	 * @return a Set of the supported payment types for the payment group type informed. 
	 * @throws InvalidParameterException
	 */
	Set<PaymentType> getSupportedPaymentTypes(String paymentGroupType) throws InvalidParameterException;
	/**
	 * Returns the PaymentType under which the payment group would be categorized.
	 * 
	 * @param paymentGroup
	 * @return the payment type
	 * @throws InvalidParameterException is thrown when this Provider is in a configuration that 
	 * cannot resolve a payment type constant for the payment group provided.
	 */
	PaymentType getPaymentTypeForPaymentGroup(PaymentGroup paymentGroup) throws InvalidParameterException;
	/**
	 * Returns the appropriate PaymentType when the payment group type and/or variation are specified.
	 * Returns null if the paymentGroupType is null. If the paymentGroupVariation is
	 * null, than a generic payment type will be returned.
	 * @param paymentGroupType
	 * @param paymentGroupVariation
	 * @return the payment type
	 * @throws InvalidParameterException is thrown when this Provider is in a configuration that 
	 * cannot resolve a payment type from the provided parameters.
	 */
	PaymentType getPaymentTypeForString(String paymentGroupType,
			String paymentGroupVariation) throws InvalidParameterException;

}
