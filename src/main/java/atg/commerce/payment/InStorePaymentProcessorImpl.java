package atg.commerce.payment;

import atg.nucleus.GenericService;
import atg.payment.PaymentStatus;
import atg.payment.PaymentStatusImpl;
import atg.payment.instorepayment.InStorePaymentInfo;
import atg.payment.instorepayment.InStorePaymentProcessor;
import atg.service.util.CurrentDate;

/**
 * A dummy processor implementation to validate an in-store payment.
 */
public class InStorePaymentProcessorImpl
extends GenericService
implements InStorePaymentProcessor
{
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/InStorePaymentProcessorImpl.java#4 $$Change: 1179550 $";

	//-------------------------------------
	// Propeties
	//-------------------------------------

	//-------------------------------------
	/** Clock
	 */
	CurrentDate mClock;

	//-------------------------------------
	/**
	 * Construct a new InStorePaymentProcessorImpl object
	 */
	public InStorePaymentProcessorImpl ()
	{  }

	//-------------------------------------
	//  atg.payment.InStorePaymentProcessor methods
	//-------------------------------------

	//-------------------------------------
	/**
	 * Authorize payment info.  This implementation will always return success!
	 */

	public PaymentStatus 
	authorize ( InStorePaymentInfo pPaymentInfo ) 
	{
		// pPaymentInfo must be non-null. The amount is not checked, so zero or negative amounts
		// are also approved.
		double amount = pPaymentInfo.getAmount();
		if ( isLoggingDebug() )
			logDebug( "Authorizing in store payment for " + amount );

		// Approval does not depend on the amount or on any other state.
		return createSuccessStatus(amount);
	}

	//-------------------------------------
	/**
	 * Debit payment info.  This implementation will always return success!
	 */

	public PaymentStatus debit ( InStorePaymentInfo pPaymentInfo, PaymentStatus pPreviousStatus )
	{
		// pPreviousStatus is ignored. The debit does not depend on an earlier authorization.
		double amount = pPaymentInfo.getAmount();
		if ( isLoggingDebug() )
			logDebug( "Debiting in store payment for " + amount );

		return createSuccessStatus(amount);
	}

	//-------------------------------------
	/**
	 * Credit payment info to a PaymentStatus.
	 * This implementation will always return success!
	 */

	public PaymentStatus 
	credit ( InStorePaymentInfo pPaymentInfo, PaymentStatus pPreviousStatus )
	{
		// Both credit overloads behave the same. The previous status is not consulted.
		double amount = pPaymentInfo.getAmount();
		if ( isLoggingDebug() )
			logDebug( "Crediting in store payment for " + amount );

		return createSuccessStatus(amount);
	}

	//-------------------------------------
	/**
	 * Credit payment info.  This implementation will always return success!
	 */

	public PaymentStatus 
	credit ( InStorePaymentInfo pPaymentInfo )
	{
		double amount = pPaymentInfo.getAmount();
		if ( isLoggingDebug() )
			logDebug( "Crediting in store payment for " + amount );

		return createSuccessStatus(amount);
	}
	//-------------------------------------
	/**
	 * @return the next transaction id
	 */
	protected synchronized String nextTransactionId ()
	{ return Long.toString(System.currentTimeMillis());
	}

	//-------------------------------------
	/**
	 * @return a successful PaymentStatus
	 */
	protected PaymentStatus
	createSuccessStatus(double pAmount)
	{ 
		// mClock must be set before any transaction, or this throws NullPointerException.
		// Synchronization does not make ids distinct: two calls in the same millisecond get the
		// same id.
		return new PaymentStatusImpl( nextTransactionId(),   // id
			                      pAmount,          // amount
			                      true,             // success
			                      "",               // message
			                      mClock.getTimeAsDate()     // timestamp
		);
	}

	//-------------------------------------
	//  properties
	//-------------------------------------

	//-------------------------------------
	// property: Clock
	//-------------------------------------
	/**
	 * Set the Clock property.
	 *
	 * @beaninfo description: Clock
	 */
	public void setClock( CurrentDate pClock )
	{ mClock = pClock; }
	/** Get the Clock property.
	 */
	public CurrentDate getClock()
	{ return mClock; }

}
