/*
 * Takes all date range filtering behavior unchanged from the base builder of the same simple name,
 * adding only a version constant.
 */
package atg.commerce.endeca.assembler.navigation.filter;

/**
 * Commerce subclass of the default DateRangeFilterBuilder.
 */
public class DateRangeFilterBuilder extends atg.endeca.assembler.navigation.filter.DateRangeFilterBuilder
{
	/**
	 * Version identifier string; nothing in this class reads it.
	 */
	protected static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/assembler/navigation/filter/DateRangeFilterBuilder.java#3 $$Change: 1174377 $";
}
