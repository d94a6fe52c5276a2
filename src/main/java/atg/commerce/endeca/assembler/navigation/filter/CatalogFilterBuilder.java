package atg.commerce.endeca.assembler.navigation.filter;

import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.endeca.assembler.navigation.filter.FilterUtils;
import atg.endeca.assembler.navigation.filter.PropertyConstraint;
import atg.endeca.assembler.navigation.filter.RecordFilterBuilderImpl;
import atg.repository.RepositoryItem;

/**
 * A filter builder to ensure that in the case of multiple aggregated catalogs, we only get products from the current catalog.
 */
public class CatalogFilterBuilder extends RecordFilterBuilderImpl
{
	protected static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/assembler/navigation/filter/CatalogFilterBuilder.java#3 $$Change: 1174377 $";

	// Instance of CustomCatalogTools is injected to retrieve the current catalog.
	private CustomCatalogTools mCatalogTools;

	/**
	 * @param pCatalogTools the catalog tools to set
	 */
	public void setCatalogTools(CustomCatalogTools pCatalogTools) {
		this.mCatalogTools = pCatalogTools;
	}
	/**
	 * @return the catalog tools
	 */
	public CustomCatalogTools getCatalogTools() {
		return mCatalogTools;
	}
	
	// Record property for product catalog
	private String mCatalogIdPropertyName = "product.catalogId";
	/**
	 * @return the catalogIdPropertyName
	 */
	public String getCatalogIdPropertyName() {
		return mCatalogIdPropertyName;
	}
	/**
	 * @param pCatalogIdPropertyName the catalogIdPropertyName to set
	 */
	public void setCatalogIdPropertyName(String pCatalogIdPropertyName) {
		this.mCatalogIdPropertyName = pCatalogIdPropertyName;
	}

	/**
	 * Retrieves the catalog id from the catalog repository using the
	 * injected {@link #mCatalogTools}
	 *
	 * @return An array with one element for the catalog id.
	 */
	public String[] determineCatalogIds(){
		// Catalog tools must be injected before a filter is built. Their current catalog decides
		// the result.
		RepositoryItem catalog = this.getCatalogTools().getCurrentCatalog();
		if (catalog == null)
		{
			// Null, rather than an empty array, means "no catalog", and buildRecordFilter then
			// applies no filtering at all.
			return null;
		}
		// The result is returned as an array so the filter loop can handle several ids, even
		// though here there is only ever one.
		return new String[]{ catalog.getRepositoryId() };
	}
	
	/**
	 * Builds a filter to ensure we only return products from the catalog
	 * currently being used by the shopping user.
	 *
	 * {@inheritDoc}
	 */
	@Override
	public String buildRecordFilter()
	{
		String[] catalogs = determineCatalogIds();
		
		if (catalogs == null)
		{
			if(this.isLoggingDebug())
			{
				logDebug("No catalog filtering applied since no catalogs are given to filter on");
			}
			return null;
		}

		// One property constraint is built for each catalog id.
		PropertyConstraint[] propertyConstraints = new PropertyConstraint[catalogs.length];

		for (int i = 0; i < catalogs.length; i++)
		{
			propertyConstraints[i] =
					FilterUtils.constraint(getCatalogIdPropertyName(), catalogs[i]);
		}

		// The constraints are ORed together, so a record matches when its catalog id property
		// equals any of the ids.
		String filter = FilterUtils.or(propertyConstraints);
		
		if(this.isLoggingDebug())
		{
			logDebug("Catalog filter: " + filter);
		}
		
		return filter;
	}
}
