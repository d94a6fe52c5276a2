package atg.commerce.pricing.priceLists;

import atg.commerce.CommerceException;

/**
 * Exception type for this package. All four constructors only pass their arguments to
 * CommerceException, so the message and cause behave exactly as in that superclass.
 */
public class MigrationException extends CommerceException {
	
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/MigrationException.java#3 $$Change: 1174377 $";
	
	//-------------------------------------
	/** 
	 * Creates an instance of MigrationException with
	 * null message and null source exception
	 */
	public MigrationException() {}

	//-------------------------------------
	/** 
	 * Creates an instance of MigrationException with
	 * the string argument and null source exception
	 * @param pStr the string which is passed to super class constructor
	 */
	public MigrationException(String pStr) {
		super(pStr);
	}

	//-------------------------------------
	/**
	 * Creates an instance of MigrationException with
	 * the source exception given as argument and
	 * null message string
	 * @param pSourceException Throwable
	 */
	public MigrationException(Throwable pSourceException) {
		super(pSourceException);
	}

	//-------------------------------------
	/**
	 * Creates an instance  of MigrationException with
	 * the given string and given source exception
	 * @param pStr - message string
	 * @param pSourceException
	 */
	public MigrationException(String pStr, Throwable pSourceException) {
		super(pStr, pSourceException);
	}

}
