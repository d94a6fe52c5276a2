package atg.commerce.promotion;

import java.util.Map;

/**
 * This class encapsulates information to import or export for a given closeness qualifier.
 * The information to import or export can be looked up using the closeness qualifier
 * item descriptor names and property names.
 * For more information on what closeness qualifier templates and closeness qualifiers contain,
 * see {@link atg.commerce.promotion.ClosenessQualifierTemplateDescriptor ClosenessQualifierTemplateDescriptor}
 * and {@link atg.commerce.promotion.ClosenessQualifierDescriptor ClosenessQualifierDescriptor}, respectively.
 * 
 */
public class ClosenessQualifierImportExportInfo {
	//-------------------------------------
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/ClosenessQualifierImportExportInfo.java#3 $$Change: 1174377 $";

	/**
	 * The information encapsulated by this class applies to the addition of a
	 * new closeness qualifier.
	 */
	public static final int ACTION_ADD = 0;

	/**
	 * The information encapsulated by this class applies to the update of an
	 * existing closeness qualifier.
	 */
	public static final int ACTION_UPDATE = 1;

	/**
	 * The information encapsulated by this class applies to the deletion of an
	 * exising closeness qualifier.
	 */
	public static final int ACTION_DELETE = 2;

	// current action
	private int mAction = ACTION_ADD;

	// stores closeness qualifier property values
	private Map<String,String> mClosenessQualifierPropertyValues;

	// stores closeness qualifier template values
	private Map<String,String> mClosenessQualifierTemplateValues;

	//-------------------------------------
	/**
	 * Current action.
	 */
	public void setAction(int pAction) {
		// Any int is stored; nothing restricts it to ACTION_ADD, ACTION_UPDATE or ACTION_DELETE.
		// The default is ACTION_ADD.
		mAction = pAction;
	}

	//-------------------------------------
	/**
	 * Gets action defining current action.
	 */
	public int getAction() {
		return mAction;
	}

	//-------------------------------------
	/**
	 * Holds closeness qualifier property values. Property names are to be
	 * queried by using names of closeness qualifier descriptors.
	 */
	public void setClosenessQualifierPropertyValues(
			Map<String,String> pClosenessQualifierPropertyValues) {
		// The map is kept by reference, so later changes the caller makes to it show through the
		// getter.
		mClosenessQualifierPropertyValues = pClosenessQualifierPropertyValues;
	}

	//-------------------------------------
	/**
	 * Obtains closeness qualifier property values. Properties can be looked up
	 * by using the names of ClosenessQualifierDescriptors. These can be looked
	 * up by obtaining the ClosenessQualifierDescriptor object for a
	 * ClosenessQualifier template by using the ClosenessQualifier template id
	 * of the ClosenessQualifierTemplateDescriptor object with which the
	 * ClosenessQualifierDescriptor is associated.
	 */
	public Map<String,String> getClosenessQualifierPropertyValues() {
		return mClosenessQualifierPropertyValues;
	}

	//-------------------------------------
	/**
	 * Holds information for a ClosenessQualifierTemplate item. Property names
	 * elements of this map should properly match the names of the properties on
	 * the itemdescriptor.
	 */
	public void setClosenessQualifierTemplateValues(
			Map<String,String> pClosenessQualifierTemplateValues) {
		mClosenessQualifierTemplateValues = pClosenessQualifierTemplateValues;
	}

	//-------------------------------------
	/**
	 * Holds information for a ClosenessQualifierTemplate item. Property names
	 * elements of this map should properly match the names of the properties on
	 * the itemdescriptor.
	 */
	public Map<String,String> getClosenessQualifierTemplateValues() {
		return mClosenessQualifierTemplateValues;
	}

	//-------------------------------------
	/**
	 * Returns a string representing this object's closeness qualifier template
	 * item info. For template values null indicates not-specified whereas
	 * empty-string indicates-empty.
	 */
	@Override
	public String toString() {
		// Example: action 1, property values {name=x}, no template map gives
		// "ClosenessQualifierImportExportInfo[action:1; property values:[name:x]; template
		// values:null; ]".
		StringBuffer info = new StringBuffer();
		info.append("ClosenessQualifierImportExportInfo[");

		// append action
		int action = getAction();
		// Printed as the raw number, not as a constant name.
		info.append("action:").append(action).append("; ");

		// append closeness qualifier property values
		Map<String,String> closenessQualifierPropertyValues = getClosenessQualifierPropertyValues();
		info.append("property values:");
		// A null map prints "null", while an empty map prints nothing after the label, which keeps
		// the two cases apart.
		if (closenessQualifierPropertyValues != null) {
			// Entries appear in the map's own key order, and a null value prints as "null".
			for (String key : closenessQualifierPropertyValues.keySet()) {
				String value = closenessQualifierPropertyValues.get(key);
				info.append("[" + key + ":" + value + "]");
			}
		} else
			info.append("null");
		info.append("; ");

		// append closeness qualifier template values
		Map<String,String> closenessQualifierTemplateValues = getClosenessQualifierTemplateValues();
		info.append("template values:");
		if (closenessQualifierTemplateValues != null) {
			for (String key : closenessQualifierTemplateValues.keySet()) {
				String value = closenessQualifierTemplateValues.get(key);
				info.append("[" + key + ":" + value + "]");
			}
		} else
			info.append("null");
		info.append("; ");

		// append end
		info.append("]");
		return info.toString();
	}
}
