package atg.commerce.pricing.priceLists;

import atg.repository.RepositoryItem;

import java.util.List;

/**
 * A pricefilter has the responsibility to filter a list of price objects for a certain price queried with repository items for
 * pricelist, product, sku and (optional) parent sku. This API is used when the prices are retrieved from the repository and the results
 * should be cached locally. Note, that the filter is only called when the results were loaded from the repository. If a price was found in
 * the local cache, the filter is not called.
 * 
 * The method {@link #filterPricesForCache(String, RepositoryItem, List)} is called to expose all potential matching
 * repository items instead of just a single one.
 * 
 * The method {@link #filterPrices(String, RepositoryItem, List)} is called to modifty the list according to the matching repository items.
 * 
 * The filter implementor must make sure that a subsequent call to {@link #filterPrices} will provide a subset of the result of the {@link #filterPricesForCache} 
 * to a call with other arguments given. Otherwise the cache can get inconsistent
 * 
 * 
 */
public interface PriceFilter {

	/**
	 * Interface fields are implicitly public static final, so unlike the classes' CLASS_VERSION
	 * fields this one cannot be reassigned.
	 */
	static String CLASS_VERSION="$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceFilter.java#4 $$Change: 1179550 $";

	/**
	 * This method is called to allow the filter to control if a price should be cached or not
	 * @param pCurrentPriceListId The current price list id
	 * @param pCurrentPriceList The current price list
	 * @param pPrices the prices found for all queried price lists
	 * @return the list of repository items to be stored for caching purposes
	 * @throws PriceListException
	 */
	List<RepositoryItem> filterPricesForCache(  String 						pCurrentPriceListId
			                          		  , RepositoryItem 				pCurrentPriceList
			                          		  , List<RepositoryItem> 		pPrices) throws PriceListException;

	/**
	 * This method is called to allow the filter to modify the set of results already filtered for cache 
	 * it is the same as filterPricesForCache, allowing the refining of the list of prices.
	 * @param pCurrentPriceListId The current price list id
	 * @param pCurrentPriceList The current price list
	 * @param pPrices the prices found for all queried price lists
	 * @return the list of repository items to be stored for caching purposes
	 * @throws PriceListException
	 */
	List<RepositoryItem> filterPrices( String 						pCurrentPriceListId
			                         , RepositoryItem 				pCurrentPriceList
			                         , List<RepositoryItem> 		pPrices) throws PriceListException;

	/**
	 * This method is called to decide if a price list id is acceptable
	 * @param pPriceListId the currently considered price list id
	 * @param pPriceList the currently considered price list
	 * @return <code>true</code> if acceptable, <code>false</code> if invisible for this filter
	 */
	boolean acceptPriceList(String pPriceListId, RepositoryItem pPriceList) throws PriceListException;
	
	/**
	 * This method allows the price filter to decide which keys the price should be cached under.
	 * In most cases a price filter will not be rely on price date limits and will return an unmodified input key.
	 * However, some implementers might need to register the price under different keys.
	 * @param pOriginKey the key which would be used to store the rerieved item
	 * @param pItems the returned items to decide with which keys it should be stored or if it should be stored at all
	 */
	void updateCacheKeyForStorage(PriceCacheKey pOriginKey, Object pItems ); 

	
}
