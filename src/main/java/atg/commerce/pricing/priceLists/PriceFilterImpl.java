package atg.commerce.pricing.priceLists;

import atg.repository.RepositoryItem;

import java.util.List;

/**
 * Simple filter implementation which doesn't do any filtering at all. Override the default methods if other behaviour is needed
 * 
 *
 */
public class PriceFilterImpl implements PriceFilter {

	public static String CLASS_VERSION="$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceFilterImpl.java#4 $$Change: 1179550 $";
	
	/**
	 * These two fields are package-private and can be read directly within this package. The other
	 * fields are private.
	 */
	final PriceListManager mPriceListManager;
	final String mPriceListId;
    private final String mProductId;
    private final String mSkuId;
    private final String mParentSkuId;

	public PriceListManager getPriceListManager() {
		return mPriceListManager;
	}
	
	public String getPriceListId() {
		return mPriceListId;
	}
	
	public String getProductId() {
		return mProductId;
	}
	
	public String getSkuId() {
		return mSkuId;
	}

    public String getParentSkuId() {
		return mParentSkuId;
	}
	
	
	public PriceFilterImpl(PriceListManager pPriceListManager, String pPriceListId, String pProductId, String pSkuId, String pParentSkuId) {
		mPriceListManager = pPriceListManager;
		mPriceListId = pPriceListId;
		mProductId  = pProductId;
		mSkuId      = pSkuId;
        mParentSkuId = pParentSkuId;
	}
	

	/**
	 * @see atg.commerce.pricing.priceLists.PriceFilter#filterPrices(java.lang.String, atg.repository.RepositoryItem, java.util.List)
	 */
	@Override
	public List<RepositoryItem> filterPrices( String 						pCurrentPriceListId
											, RepositoryItem 				pCurrentPriceList
			                          		, List<RepositoryItem> 			pPrices) throws PriceListException {
		// The input list is returned as the same instance. This trivially keeps the PriceFilter
		// rule that this result is a subset of the cached set.
		return pPrices;
	}

	/**
	 * this method just returns all items passed in
	 * @see atg.commerce.pricing.priceLists.PriceFilter#filterPricesForCache(java.lang.String, atg.repository.RepositoryItem, java.util.List)
	 */
	@Override
	public List<RepositoryItem> filterPricesForCache( String 					pCurrentPriceListId
													, RepositoryItem 			pCurrentPriceList
													, List<RepositoryItem> 		pPrices) throws PriceListException {
			return pPrices;
	}

	@Override
	public boolean acceptPriceList(String pPriceListId, RepositoryItem pPriceList) throws PriceListException {
		// Every price list is accepted.
		return true;
	}
	
	/**
	 * Do nothing as we don't care about date limits
	 * @param pItems no implementation needed
	 */
	@Override
	public void updateCacheKeyForStorage(PriceCacheKey pOriginKey, Object pItems ) {}	
	
	
}
