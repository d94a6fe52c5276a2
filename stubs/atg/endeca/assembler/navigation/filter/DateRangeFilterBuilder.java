/*
 * Stand-in for the platform's date range record filter builder. The date
 * range of the search engine is not rebuilt; it builds no filter.
 */
package atg.endeca.assembler.navigation.filter;

/**
 * Builds a record filter by date range.
 */
public class DateRangeFilterBuilder extends RecordFilterBuilderImpl {
}
