package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupManager;
import atg.core.util.StringUtils;

/**
 * Performs data copy of payment groups.
 *
 */
public class PaymentGroupCopier extends GenericCopier {
	
	// ---------------------------------------------------------------------
	// Class variables
	// ---------------------------------------------------------------------
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/PaymentGroupCopier.java#4 $$Change: 1179550 $";
	
	// ---------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------
	/**
	 * Class member.
	 */
	String mDestinationObjectType;
	/**
	 * Class member.
	 */
	PaymentGroupManager mPaymentGroupManager;
	
	/**
	 * Get the value of the DestinationObjectType class member.
	 * 
	 * @return mDestinationObjectType The current value of this member variable.
	 */
	public String getDestinationObjectType() {
		return mDestinationObjectType;
	}
	
	/**
	 * Set the value of the DestinationObjectType class member.
	 * 
	 * @param pDestinationObjectType The new value for this member.
	 */
	public void setDestinationObjectType(String pDestinationObjectType) {
		mDestinationObjectType = pDestinationObjectType;
	}

	/**
	 * @param pPaymentGroupManager mPaymentGroupManager to set
	 */
	public void setPaymentGroupManager(PaymentGroupManager pPaymentGroupManager) {
		mPaymentGroupManager = pPaymentGroupManager;
	}

	/**
	 * @return the mPaymentGroupManager
	 */
	public PaymentGroupManager getPaymentGroupManager() {
		return mPaymentGroupManager;
	}
	
	/* (non-Javadoc)
	 * @see atg.commerce.csr.returns.Copier#copy(java.lang.Object, java.lang.Object)
	 */
	public Object copy(Object pSrcObject, Object pDestinationObject)
			throws CopierException {
		Object destination = null;
		// With no destination given, a new one is built from the configured DestinationObjectType.
		// If that type is empty, null is handed to GenericCopier.copy as is.
		if (pDestinationObject == null) {
			destination = createDestination(getDestinationObjectType());
		} else {
			destination = pDestinationObject;
		}
		
		return super.copy(pSrcObject, destination);
	}

	/**
	 * Create an object of the specific type
	 * 
	 * @param pObjectType - The object type of the destination object
	 * @return the created destination object.
	 * @exception CopierException.
	 */    
	public Object createDestination(String pObjectType) throws CopierException {

		// A null or empty type yields null rather than an exception.
		if (StringUtils.isEmpty(pObjectType)) return null;

		PaymentGroupManager pgm = getPaymentGroupManager();
		PaymentGroup destPaymentGroup = null;
		
		try {
			destPaymentGroup = pgm.createPaymentGroup(pObjectType);
		} catch(CommerceException ce) {
			// The CommerceException is wrapped so callers only have to handle CopierException.
			throw new CopierException(ce);
		}
		
		return destPaymentGroup;
	}

}
