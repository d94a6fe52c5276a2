package atg.commerce.payment;

import atg.payment.avs.AddressVerificationInfo;
import atg.payment.avs.AddressVerificationProcessor;
import atg.payment.avs.AddressVerificationStatus;
import atg.payment.avs.AddressVerificationStatusImpl;

import java.util.Date;

/**
 * A dummy AddressVerificationProcessor to verify the address. This class will always return true if the attempt to to verify the
 * address.
 */

public class DummyAddressVerificationProcessor implements AddressVerificationProcessor {

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/DummyAddressVerificationProcessor.java#3 $$Change: 1174377 $";

	/**
	 * verifyAddress method will always returns true
	 * 
	 * @param pAvsInfo
	 * @return AddressVerificationStatus
	 */
	public AddressVerificationStatus verifyAddress(AddressVerificationInfo pAvsInfo) {
		// pAvsInfo is never read, so every address verifies. The id is the current epoch
		// milliseconds, so calls within the same millisecond share an id.
		return new AddressVerificationStatusImpl(Long.toString(System.currentTimeMillis()), true, "", new Date());
	}
}
