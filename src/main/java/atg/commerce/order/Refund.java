package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.io.Serializable;

/**
 * Contains the type and amount of a refund.
 */
public class Refund implements Serializable{
	//-------------------------------------
	// class variables
	//-------------------------------------
  
	/** class version string */
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/Refund.java#2 $$Change: 1180345 $";

	/** Marks no limit on the refund amount. */
	public static final int NO_LIMIT = -1;
  
	// default refund type for unknown
	/** Unknown refund type */
	public static final String UNKNOWN_TYPE = "Unknown";
	
	/** Serial version id */
	private static final long serialVersionUID = 4607850672076379876L;

	//-------------------------------------
	// property: amount
	//-------------------------------------

	protected double mAmount;

	/**
	 * Sets the refund amount.
	 * 
	 * @beaninfo description: the amount of this refund
	 */
	public void setAmount( double pAmount ) {
		mAmount = pAmount;
	} // setAmount


	/**
	 * Returns the refund amount.
	 * 
	 */
	public double getAmount() {
		return mAmount;
	} // getAmount

	//-------------------------------------
	// property: refundType
	//-------------------------------------

	protected String mRefundType;

	/**
	 * Sets the refund type
	 * 
	 * @beaninfo description: the type of this refund
	 */
	public void setRefundType( String pRefundType ) {
		mRefundType = pRefundType;
	} // setRefundType

	/**
	 * Returns the refund type
	 * 
	 */
	public String getRefundType() {
		return mRefundType;
	} // getRefundType

	//-------------------------------------
	// property: maximumRefundAmount
	//-------------------------------------

	protected double mMaximumRefundAmount = -1.0;

	/**
	 * Returns the maximum refundable amount
	 * 
	 */
	public double getMaximumRefundAmount() {
		// Defaults to -1.0, which equals NO_LIMIT, so a new refund starts with no maximum.
		// Comparing against NO_LIMIT works because the int -1 converts exactly to -1.0.
		return mMaximumRefundAmount;
	} // getMaximumRefundAmount

	/**
	 * Sets the maximum refundable amount
	 * 
	 * @beaninfo description: the amount which may be used for this refund
	 * descriptor.
	 */
	public void setMaximumRefundAmount( double pMaximumRefundAmount ) {
		// Pass NO_LIMIT to restore the unlimited default. Any other value is stored as given.
		mMaximumRefundAmount = pMaximumRefundAmount;
	} // setMaximumRefundAmount


	//-------------------------------------
	// constructors
	//-------------------------------------

	/**
	 * Constructor - assigns default refund type
	 */
	public Refund() {
		// The default type is "Unknown" and the default amount is 0.0.
		this( UNKNOWN_TYPE, 0.0 );
	} // Refund


	/**
	 * Constructor that assigns the refundType but defaults the amount
	 * to zero.
	 */
	public Refund( String pRefundType ) {
		this( pRefundType, 0.0 );
	} // Refund


	/**
	 * Constructor that assigns the refundType and the amount.
	 */
	public Refund( String pRefundType, double pAmount ) {
		// Fields are assigned directly, not through the setters, so subclass overrides of
		// setAmount or setRefundType are not run during construction.
		mRefundType = pRefundType;
		mAmount = pAmount;
	} // Refund

	//-------------------------------------
	// persistence
	//-------------------------------------

	/**
	 * Load a refund descriptor from a repository item.
	 */
	public void loadRefund( RepositoryItem pSource, Order pOrder ) throws CommerceException {
	
		// The amount property must hold a non-null Double. A null value throws
		// NullPointerException on unboxing, and another type throws ClassCastException.
		double amount = 0;
		
		// set the amount
		amount = ( (Double) pSource.getPropertyValue( 
			RefundTools.getRefundTools().getAmountPropertyName() ) ).doubleValue();
		// Only the amount is loaded and saved. The refund type and maximum keep whatever values
		// the object already has.
		setAmount( amount );
	
	} // loadRefund
  
	/**
	 * Save a refund descriptor to a repository item.
	 */
	public void saveRefund( MutableRepositoryItem pDestination ) throws CommerceException {

		// set the amount
		pDestination.setPropertyValue(
			RefundTools.getRefundTools().getAmountPropertyName(),
			new Double( getAmount() ));

	} // saveRefund
  

} // Refund
