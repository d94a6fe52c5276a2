package atg.commerce.promotion;

import java.util.Map;

/**
 * Contains all the required information for importing or exporting one coupon.
 * The coupon property values are stored as a map of property name to value.
 * 
 */
public class CouponImportExportInfo {
	//-------------------------------------
	// Class version string

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/CouponImportExportInfo.java#3 $$Change: 1174377 $";
	
	//-------------------------------------
	// Constants:
	//-------------------------------------

	public static final int ACTION_ADD           = 0;
	/**
	 * Action codes stored in the action property; a new instance starts as ACTION_ADD.
	 */
	public static final int ACTION_UPDATE        = 1;    
	public static final int ACTION_DELETE        = 2;
	
	//-------------------------------------
	// Constructors:
	//-------------------------------------
	/**
	 * Constructor -- nothing to do
	 **/
	public CouponImportExportInfo() {
	}

	//-------------------------------------
	// property:  Action
	private int mAction = ACTION_ADD;

	/**
	 * Store the action code.
	 * @beans.property
	 */
	public void setAction(int pAction) {
		// Any int is stored as given; nothing here checks it against the three ACTION_ codes.
		mAction = pAction;
	}
	
	/**
	 * Get the action code.
	 * @beans.property
	 */
	public int getAction() {
		return mAction;
	}

	//-------------------------------------
	// property: CouponPropertyValues
	private Map<String, String> mCouponPropertyValues;
	
	/**
	 * Set the coupon property values.
	 */
	public void setCouponPropertyValues(Map<String, String> pCouponPropertyValues) {
		// The caller's map itself is kept, not a copy, so later changes to it show through
		// getCouponPropertyValues.
		mCouponPropertyValues = pCouponPropertyValues;
	}
	/**
	 * Returns the coupon property values.
	 */
	public Map<String, String> getCouponPropertyValues() {
		return mCouponPropertyValues;
	}

	//-------------------------------------
	// property: CouponFolderPath
	
	private String mCouponFolderPath;
	/**
	 * @param pCouponFolderPath the couponFolderPath to set
	 */
	public void setCouponFolderPath(String pCouponFolderPath) {
		mCouponFolderPath = pCouponFolderPath;
	}
	/**
	 * @return the couponFolderPath
	 */
	public String getCouponFolderPath() {
		return mCouponFolderPath;
	}
	
	/**
	 * Return a string representation of this object.
	 **/
	@Override
	public String toString () {
		StringBuffer info = new StringBuffer ("CouponImportExportInfo[");
		int action = getAction ();
		info.append ("action:").append (action).append ("; ");
		Map<String, String> couponPropertyValues = 
			getCouponPropertyValues ();
		info.append ("property values:");
		// A null map prints "property values:null", while an empty map prints nothing after the
		// colon, so the two can be told apart in logs.
		if (couponPropertyValues != null) {
			// Entries appear in the map's own iteration order as "[key:value]".
			for (String key : couponPropertyValues.keySet ()) {
				String value = couponPropertyValues.get (key);
				info.append ("[" + key + ":" + value + "]");
			}
		}
		else {
			info.append ("null");
		}
		info.append ("; ");
		String folderPath = getCouponFolderPath ();
		// A null folder path is appended as the text "null".
		info.append ("folder path:").append (folderPath).append ("; ");
		info.append ("]");
		return info.toString ();
	}
}
