package atg.commerce.pricing.priceLists;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * Default factory for {@link PriceFilter} instances
 * 
 */
public class PriceFilterAdapter extends GenericService {

	public static String CLASS_VERSION="$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceFilterAdapter.java#4 $$Change: 1179550 $";

	/**
	 * This method is called to create a price filter to be used with price lookup. It supplies all information the filter would need from the price list manager
	 * @param pManager the calling price list manager
	 * @param pPriceListId the price list id requested from the caller
	 * @param pSkuId the sku id requested from the caller
	 * @param pProductId the product id requested from the caller
	 * @return a filter to be used by the pricelist manager
	 */
	public PriceFilter createPriceFilter(PriceListManager pManager, String pPriceListId, String pProductId, String pSkuId,
			String pParentSkuId) {
		// A new filter is created per request and holds the requested ids. Note the argument order
		// is product then sku here, while PriceCacheKey takes sku before product.
		return new PriceFilterImpl(pManager, pPriceListId, pProductId, pSkuId, pParentSkuId);
	}

	/**
	 * Date-aware filters are not supported by this adapter.
	 */
	public PriceFilter createPriceFilter(PriceListManager pManager, String pPriceListId, String pProductId, String pSkuId,
			String pParentSkuId, Long pFilterConceptOfNow) {
		// This always throws, so date-aware lookups need a subclass that overrides this overload.
		throw new UnsupportedOperationException(Constants.PRICE_FILTER_DATE_AWARE_ONLY);
	}

	/**
	 * Create the cache keys. This method might be overridden to add more information based on requesting products and returned prices.
	 */
	protected PriceCacheKey createPriceCacheKey(String pPriceListId, String pSkuId, String pProductId, String pParentSkuId) {
		// PriceCacheKey takes sku before product, the reverse of the createPriceFilter parameters.
		return new PriceCacheKey(pPriceListId, pSkuId, pProductId, pParentSkuId);
	}

	/**
	 * Checks the validity of an entry
	 * 
	 * @return <tt>false</tt>, stating that there is no expired information found for now.
	 */
	public boolean hasCacheEntryExpired(PriceCacheKey pKey, Object pValue) {
		// Entries never expire here. A RepositoryItem argument binds to the overload below at
		// compile time, so a subclass should override both.
		return false;
	}
	
	public boolean hasCacheEntryExpired(PriceCacheKey pKey, RepositoryItem pValue) {
		return false;
	}
}
